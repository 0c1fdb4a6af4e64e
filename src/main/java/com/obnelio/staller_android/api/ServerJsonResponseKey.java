/*
 * Collects the string keys used to name JSON fields exchanged with the server, as static final
 * constants shared by the rest of the app. Key lookups are exact, so each string's spelling and
 * case decide which field is reached, whatever the constant is called. Several constants hold the
 * same string, and several near-identical strings differ only by an underscore or by case. When in
 * doubt, go by the value, not the name.
 */
package com.obnelio.staller_android.api;

/**
 * Has only static final String fields and no methods, so it is used purely as a namespace for key
 * literals.
 */
public final class ServerJsonResponseKey {

    public static final String CODE = "code";
    public static final String MESSAGE = "message";
    public static final String DATA = "data";

    /**
     * GET_USER_ID is user_id with an underscore, while USER_ID further down is camel-case userId.
     * Under exact matching these reach different fields.
     */
    public static final String GET_USER_ID = "user_id";
    public static final String GET_USER_SESSION = "session";


    public static final String RESPONSE = "response";
    public static final String NEW_MSG = "new_message_id";
    public static final String COUNT = "count";
    public static final String CARD = "card";
    public static final String DESCRIPTION = "description";
    public static final String IMAGE = "image";
    public static final String CODES = "codes";
    public static final String DISTANCE = "distance";
    public static final String ADDRESS = "address";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    /**
     * MAX_DISTANCE and MAX_DISTANCE1 differ only by an underscore in their values, maxdistance
     * against max_distance, so they name two separate keys.
     */
    public static final String MAX_DISTANCE = "maxdistance";
    public static final String MAX_DISTANCE1 = "max_distance";
    public static final String MIN_RENT = "minrent";
    public static final String MAX_RENT = "maxrent";
    /**
     * _ID holds the same string id as DISC_ID, so either constant reads the same field of whatever
     * object it is applied to.
     */
    public static final String _ID = "id";
    public static final String NAME = "name";
    public static final String COUNTRY_ID = "country_id";
    public static final String COUNTRY_CODE = "country_code";
    public static final String IMAGE_URL = "imageurl";
    public static final String OTP = "otp";
    public static final String NOTIFY_ID = "notify_id";
    public static final String INDEX = "index_notify";
    public static final String REASONS_ID = "reasons_id";
    public static final String CANCELLATION_REASON = "reason";

    public static final String USER_ID = "userId";
    public static final String FULL_STATUS = "full_status";
    public static final String MIN_LENGTH = "min_length";
    public static final String MAX_LENGTH = "max_length";
    public static final String LENGTH = "length";
    public static final String USER_EMAIL = "email";

    public static final String LAST_NAME = "last_name";
    public static final String PROFILE_PIC = "profile_pic";
    public static final String LEASE_AGREEMENT = "lease_agreement";

    public static final String FIRST_NAME = "first_name";
    public static final String USER_NUMBER = "number";
    /**
     * BARN_OWNER_NAME is po_name. This is distinct from PO_NAME (poname) and OWNER_NAME
     * (ownername), giving three spellings that do not match one another.
     */
    public static final String BARN_OWNER_NAME = "po_name";
    public static final String TYPE_NAME = "type_name";
    /**
     * TYPE and DISC_TYPE both hold type, so they are interchangeable as keys.
     */
    public static final String TYPE = "type";

    public static final String PROPERTY_ID = "property_id";
    public static final String PROP_NAME = "property_name";
    public static final String PROP_DESCP = "property_description";

    public static final String IMAGES_NAME = "images_name";
    /**
     * The value is spelled aggrement and is matched character for character. AGREEMENT and
     * LEASE_AGREEMENT (lease_agreement) are separate keys, and changing this spelling changes
     * which field is read.
     */
    public static final String AGREEMENT = "aggrement";
    public static final String ORDER_ID = "order_id";
    public static final String TOTAL = "total";
    public static final String USER_INVOICE = "user_invoice";
    public static final String SUCCESS = "success";
    public static final String PRODUCT = "product";
    public static final String QUANTITY = "quantity";
    public static final String PRICE = "price";
    public static final String STATE_NAME = "state_name";
    public static final String CITY_ID = "city_id";
    public static final String CITY_NAME = "city_name";

    public static final String MONTHLY_RENT = "monthly_rent";
    public static final String RENT_PER_DAY = "rent_per_day";
    public static final String FULL_RENT = "full_rent";
    public static final String SECURITY_DEPOSIT = "security_deposit";
    public static final String SECURITY_DEPOSIT_TOTAL = "security_deposit_total";
    public static final String SERVICE_TAX = "service_tax";
    public static final String SERVICE_TAX_TOTAL = "service_tax_total";

    public static final String BUCKET_URL = "bucket_url";
    public static final String PROPERTY_IMG = "property_img";
    public static final String SIZE = "size";
    public static final String RENT = "rent";
    public static final String STATUS = "status";
    public static final String BARNS_IMAGES = "images";
    public static final String MAP = "map";

    public static final String SUB_TOTAL = "sub_total";
    /**
     * TOTAL_RENT holds rent, the same string as RENT, not a separate total key.
     */
    public static final String TOTAL_RENT = "rent";
    public static final String PAYMENT_CHARGE = "payment_charge";

    public static final String PAYMENT_CHARGE_TOTAL = "payment_charge_total";
    public static final String TOTAL_DUE = "total_due";
    public static final String NO_OF_STALL = "no_of_stall";
    public static final String CHECKIN = "checkin";
    public static final String CHECKOUT = "checkout";
    public static final String DAYS = "days";

    public static final String RATING = "rating";
    public static final String COMMENTS = "comments";
    public static final String CREATED_AT = "created_at";

    public static final String PO_NAME = "poname";
    public static final String READ_STATUS = "read_status";

    public static final String USER_READ_STATUS = "user_read_status";
    public static final String BOOKED = "booked";
    public static final String STALLS_AVAILABLE = "available";
    public static final String APPROVED_STATUS = "approved_status";
    public static final String PROPERTY_IMAGE = "property_image";

    /**
     * OWNERNAME is camel-case ownerName, while OWNER_NAME near the end is all lower-case
     * ownername. Under exact matching these are different keys.
     */
    public static final String OWNERNAME = "ownerName";
    public static final String PROPERTY_ADDRESS = "property_address";
    public static final String OWNER_IMAGE = "ownerImage";
    public static final String CANCELLATION_DAYS = "cancellation_days";
    public static final String CANCELLATION_PERCENT = "cancellation_percent";

    public static final String TO_USER_ID = "to_user_id";
    public static final String FROM_USER_ID = "from_user_id";

    public static final String NOTIFICATION_TYPE = "notification_type";
    public static final String EVENT_NAME = "event_name";

    public static final String TOTAL_AMOUNT = "total_amount";

    /**
     * PAYMENT_STATUS (paymentStatus) and PAYMENT_ORDER_STATUS (payment_status) name different
     * fields, although their constant names are similar.
     */
    public static final String PAYMENT_STATUS = "paymentStatus";
    public static final String TOKEN = "token";

    public static final String EVENTS = "events";
    public static final String FILTER_MIN_RENT = "filter_minrent";
    public static final String FILTER_MAX_RENT = "filter_maxrent";

    public static final String FROM_DATE = "from_date";
    public static final String TO_DATE = "to_date";
    /**
     * BASIC_STALLS_QTY shares no_of_stall with NO_OF_STALL and NO_OF_STALLS, so all three read one
     * field. FULL_STALLS_QTY is no_of_full_stall.
     */
    public static final String BASIC_STALLS_QTY = "no_of_stall";
    public static final String FULL_STALLS_QTY = "no_of_full_stall";

    public static final String PROPERTY_DISCOUNTS = "discounts";
    public static final String DISC_ID = "id";
    public static final String DISC_BOOKING_ID = "booking_id";
    public static final String DISC_AMOUNT = "amount";
    public static final String DISC_TYPE = "type";
    public static final String VOUC_ID = "voucher_id";

    public static final String NO_OF_STALLS = "no_of_stall";
    /**
     * Despite the PRICE in their names, these two hold total_no_of_stall and
     * total_no_of_full_stall. Code using them gets whatever the server stores under those keys.
     */
    public static final String BASIC_STALLS_PRICE = "total_no_of_stall";
    public static final String FULL_STALLS_PRICE = "total_no_of_full_stall";

    public static final String BARN_PROPERTY_ID = "barn_id";
    public static final String FULL_AMENITIES = "full_amenities";
    public static final String DRY_AMENITIES = "dry_amenities";

    public static final String RATINGS = "ratings";

    public static final String MSG_ID = "msgid";

    public static final String PAYMENT_ORDER_STATUS = "payment_status";
    /**
     * BOOKING_ID repeats DISC_BOOKING_ID's value booking_id, so both constants reach the same
     * field.
     */
    public static final String BOOKING_ID = "booking_id";

    public static final String BOOKING_DATE = "booking_date";
    public static final String BOOKINGS = "bookings";

    public static final String TOTAL_PRODUCT_PRICE = "total_product_price";

    public static final String PAGINATION = "pagination";
    public static final String PER_PAGE = "perpage";

    public static final String OWNER_NAME = "ownername";

    /**
     * PROPERTY_NAME is propertyname, with no underscore. It does not match PROP_NAME
     * (property_name), so choose the constant by the exact key a response carries.
     */
    public static final String PROPERTY_NAME = "propertyname";

}
