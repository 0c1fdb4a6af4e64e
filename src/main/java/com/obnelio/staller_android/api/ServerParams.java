/*
 * Builds the key-value parameter maps that the app's API calls send to the server. Each static
 * method allocates a new HashMap<String, String>, puts its arguments under the wire-name constants
 * declared at the top, and returns the map. No state is kept between calls, so the order of calls
 * does not matter and each caller owns the map it gets back. Most builders store every argument as
 * given, so a null argument becomes a null mapping. The search builders instead skip some optional
 * keys when the value is null or empty.
 */
package com.obnelio.staller_android.api;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Holds only constants and static factory methods, and it is final. Callers use it through
 * ServerParams.methodName(...) and never need an instance.
 */
public final class ServerParams {

	// Common Params
	public static final String STRIPE_TOKEN = "stripe_token";
	/**
	 * The public key constants are the wire names the server expects. Changing a value here
	 * changes the key in every map that uses it, so the matching server field must change with it.
	 */
	public static final String EMAIL = "email";
	public static final String ID = "id";
	public static final String PROPERTY_ID = "property_id";
	public static final String STRIPE_CARD = "card";
	public static final String CARD_ID = "card_id";
	public static final String TOKEN = "token";
	public static final String PASSWORD = "password";
	public static final String VERIFY_CODE = "code";
	public static final String CANCELLATION_REASONS = "cancellation_reasons";
	public static final String BOOKING_ID = "booking_id";
	public static final String CATEGORY = "category";
	public static final String TYPE = "type";
	public static final String PLAID_PUBLIC_TOKEN = "public_token";
	public static final String PLAID_ACCOUNT_ID = "account_id";
	/**
	 * Private keys like this one can be written only by builders in this class, so a caller can
	 * set payment_type only through payOrder.
	 */
	private static final String PAYMENT_TYPE = "payment_type";
	public static final String CHECKIN = "checkin";
	public static final String CHECKOUT = "checkout";
	public static final String NO_OF_STALLS = "no_of_stall";
	public static final String NO_OF_FULL_STALLS = "no_of_full_stall";
	private static final String ADD_ON = "addons";
	private static final String ADD_ON_QUANTITY = "addons_quantity";
	public static final String RATINGS = "ratings";
	public static final String ADDRESS = "address";
	private static final String HORSE_ID = "horse_id";
	private static final String HORSE_NAME = "horse_name";
	private static final String BOOKING_TOKEN = "booking_token";
	/**
	 * Has the same wire value, "size", as REQUIRED_SIZE. A map written through either constant
	 * holds one "size" entry, and a later put under the other constant replaces it.
	 */
	public static final String SIZE = "size";
	public static final String FROM_DATE = "from_date";
	public static final String TO_DATE = "to_date";
	public static final String PAGE = "page";
	public static final String EVENTS = "events";
	public static final String DISTANCE = "distance";
	public static final String RENT_FROM = "rent_from";
	public static final String RENT_TO = "rent_to";
	public static final String PRICE = "price";
	public static final String PROXIMITY = "proximity";
	public static final String SORT_BY = "sort_by";
	public static final String SORT_LEVEL = "sort_level";
	public static final String TYPE_OF_STALLS = "type_of_stall";
	public static final String VOUCHER = "voucher";

	// User Data
	public static final String USER_TYPE = "user_type";

	public static final String USER_ID = "user_id";

	public static final String DISPLAY_NAME = "display_name";

	public static final String FIRST_NAME = "first_name";

	public static final String LAST_NAME = "last_name";

	public static final String CITY = "city";
	public static final String CONTACT_NUMBER = "contact_number";

	/**
	 * Maps to the bare wire name "name", not "user_name". Keep this in mind when matching server
	 * fields to constants.
	 */
	public static final String USER_NAME = "name";

	public static final String USER_PHONE = "phone";

	/**
	 * Shares the wire name "size" with SIZE. The notification builder uses this constant and the
	 * short-term barns builder uses SIZE, but both send the same key.
	 */
	public static final String REQUIRED_SIZE = "size";

	// Facebook Data
	public static final String FACEBOOK_EMAIL = "facebook_email";
	public static final String FACEBOOK_ID = "facebook_id";

	// Device Parameter
	public static final String DEVICE_NAME = "device";
	public static final String DEVICE_TOKEN = "device_token";

	// ServerParams for Chat section
	private static final String OLD_MESSAGE_ID = "old_message_id";
	private static final String NEW_MESSAGE_ID = "new_message_id";
	private static final String MESSAGE_CONTENT = "content";
	private static final String PAYMENT_ID = "payment_id";
	private static final String MESSAGE = "message";
	public static final String PAGE_INDEX = "index";
	/**
	 * The plural wire name "notification_ids" is filled only by clearNotificationsPostParams, and
	 * only when its id string is non-empty.
	 */
	private static final String NOTIFICATION_ID = "notification_ids";
	private static final String BANK_ID = "bank_id";
	public static final String CURRENT_PWD = "currentpassword";
	public static final String NEW_PWD = "newpassword";
	/**
	 * Filled by deleteUser from an int, so the server receives a decimal string such as "1" rather
	 * than a boolean.
	 */
	public static final String PROFILE_PIC = "clear_profile_pic";

	// Login_Signup Section
	public static HashMap<String, String> getResendOTP(String emailId) {
		// The result holds exactly one entry, email, so it has the same shape as the maps from
		// resendEmailOTP and forgotPwdResendOTP.
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.EMAIL, emailId);
		return hashmap;
	}

	/**
	 * The login identifier in userName is sent under the email key. The device name and token ride
	 * along in the same map, under device and device_token.
	 */
	public static HashMap<String, String> postLoginDetails(String userName, String password,
			String userType, String DeviceName, String DeviceId) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.EMAIL, userName);
		hashmap.put(ServerParams.PASSWORD, password);
		hashmap.put(ServerParams.USER_TYPE, userType);
		hashmap.put(ServerParams.DEVICE_NAME, DeviceName);
		hashmap.put(ServerParams.DEVICE_TOKEN, DeviceId);
		return hashmap;
	}

	/**
	 * Builds ten entries: the six sign-up fields, then the two Facebook fields, then the two
	 * device fields. Nothing is skipped when a value is null or empty.
	 */
	public static HashMap<String, String> postLoginFbDetails(String firstName,
			String lastName, String emailId, String password,
			String userType, String contactNumber, String facebookEmail,
			String facebookId, String DeviceName, String DeviceToken) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.FIRST_NAME, firstName);
		hashmap.put(ServerParams.LAST_NAME, lastName);
		hashmap.put(ServerParams.EMAIL, emailId);
		hashmap.put(ServerParams.PASSWORD, password);
		hashmap.put(ServerParams.USER_TYPE, userType);
		hashmap.put(ServerParams.CONTACT_NUMBER, contactNumber);
		hashmap.put(ServerParams.FACEBOOK_EMAIL, facebookEmail);
		hashmap.put(ServerParams.FACEBOOK_ID, facebookId);
		hashmap.put(ServerParams.DEVICE_NAME, DeviceName);
		hashmap.put(ServerParams.DEVICE_TOKEN, DeviceToken);
		return hashmap;
	}

	/**
	 * Uses the same six keys as the first six entries of postLoginFbDetails, but carries no
	 * Facebook or device data.
	 */
	public static HashMap<String, String> postSignUpDetails(String firstName,
			String lastName, String emailId, String password, String userType,
			String contactNumber) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.FIRST_NAME, firstName);
		hashmap.put(ServerParams.LAST_NAME, lastName);
		hashmap.put(ServerParams.EMAIL, emailId);
		hashmap.put(ServerParams.PASSWORD, password);
		hashmap.put(ServerParams.USER_TYPE, userType);
		hashmap.put(ServerParams.CONTACT_NUMBER, contactNumber);
		return hashmap;
	}

	/**
	 * The userToken argument is stored under email, not token. The server therefore looks up the
	 * code by the address the user entered.
	 */
	public static HashMap<String, String> verifyEmailOTP(String userToken,
			String OTP) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.EMAIL, userToken);
		hashmap.put(ServerParams.VERIFY_CODE, OTP);
		return hashmap;
	}

	/**
	 * Produces a single email entry, the same map as getResendOTP builds.
	 */
	public static HashMap<String, String> resendEmailOTP(String userToken) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.EMAIL, userToken);
		return hashmap;
	}

	// ||====================Home Page-Section=====================||
	public static HashMap<String, String> getUserData(String userId) {
		// Sends the user id under the generic id key, not user_id.
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.ID, userId);
		return hashmap;
	}

	/**
	 * Authenticates with the token entry, and the other three entries carry the new profile
	 * values.
	 */
	public static HashMap<String, String> updateUserData(String userToken,
			String firstName, String lastName, String contactNumber) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.TOKEN, userToken);
		hashmap.put(ServerParams.FIRST_NAME, firstName);
		hashmap.put(ServerParams.LAST_NAME, lastName);
		hashmap.put(ServerParams.CONTACT_NUMBER, contactNumber);
		return hashmap;
	}

	/**
	 * The map holds only the token entry.
	 */
	public static HashMap<String, String> uploadIdProof(String userToken) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.TOKEN, userToken);
		return hashmap;
	}

	public static HashMap<String, String> changePwdData(String userToken,
			String firstName, String lastName) {
		// Builds the same entries as updateUserData, without contact_number.
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.TOKEN, userToken);
		hashmap.put(ServerParams.FIRST_NAME, firstName);
		hashmap.put(ServerParams.LAST_NAME, lastName);
		return hashmap;
	}

	/**
	 * The int is turned into text by String.valueOf, so 0 becomes "0" and 1 becomes "1" under
	 * clear_profile_pic.
	 */
	public static HashMap<String, String> deleteUser(String userToken,
			int profilePic) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.TOKEN, userToken);
		hashmap.put(ServerParams.PROFILE_PIC, String.valueOf(profilePic));
		return hashmap;
	}

	/**
	 * All six keys are always present. The sort choice goes under type rather than sort_by, unlike
	 * the ratings, price and proximity variants below.
	 */
	public static HashMap<String, String> getSearchResults(String city,
			String checkIn, String checkOut, String noOfStalls, String index,
			String sortBy) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.CITY, city);
		hashmap.put(ServerParams.CHECKIN, checkIn);
		hashmap.put(ServerParams.CHECKOUT, checkOut);
		hashmap.put(ServerParams.NO_OF_STALLS, noOfStalls);
		hashmap.put(ServerParams.PAGE, index);
		hashmap.put(ServerParams.TYPE, sortBy);
		return hashmap;
	}

	/**
	 * The five base entries are always written. sort_by and ratings are added only when
	 * TextUtils.isEmpty is false, meaning the value is neither null nor "". For example, sortBy ""
	 * with ratings "4" yields the five base keys plus ratings=4 and no sort_by.
	 */
	public static HashMap<String, String> getSearchResultsByRatings(
			String city, String checkIn, String checkOut, String noOfStalls,
			String index, String sortBy, String ratings) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.CITY, city);
		hashmap.put(ServerParams.CHECKIN, checkIn);
		hashmap.put(ServerParams.CHECKOUT, checkOut);
		hashmap.put(ServerParams.NO_OF_STALLS, noOfStalls);
		hashmap.put(ServerParams.PAGE, index);
		// Leaving the key out, rather than sending an empty string, keeps an unset sort out of the
		// request entirely.
		if (!TextUtils.isEmpty(sortBy)) {
			hashmap.put(ServerParams.SORT_BY, sortBy);
		}
		if (!TextUtils.isEmpty(ratings)) {
			hashmap.put(ServerParams.RATINGS, ratings);
		}
		return hashmap;
	}

	/**
	 * Follows the same pattern as the ratings variant, with price as the optional filter. A null
	 * or empty price sends no price key at all.
	 */
	public static HashMap<String, String> getSearchResultsByPrice(String city,
			String checkIn, String checkOut, String noOfStalls, String index,
			String sortBy, String price) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.CITY, city);
		hashmap.put(ServerParams.CHECKIN, checkIn);
		hashmap.put(ServerParams.CHECKOUT, checkOut);
		hashmap.put(ServerParams.NO_OF_STALLS, noOfStalls);
		hashmap.put(ServerParams.PAGE, index);
		if (!TextUtils.isEmpty(sortBy)) {
			hashmap.put(ServerParams.SORT_BY, sortBy);
		}
		if (!TextUtils.isEmpty(price)) {
			hashmap.put(ServerParams.PRICE, price);
		}
		return hashmap;
	}

	/**
	 * Follows the same pattern again, with proximity as the optional filter.
	 */
	public static HashMap<String, String> getSearchResultsByProximity(
			String city, String checkIn, String checkOut, String noOfStalls,
			String index, String sortBy, String proximity) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.CITY, city);
		hashmap.put(ServerParams.CHECKIN, checkIn);
		hashmap.put(ServerParams.CHECKOUT, checkOut);
		hashmap.put(ServerParams.NO_OF_STALLS, noOfStalls);
		hashmap.put(ServerParams.PAGE, index);
		if (!TextUtils.isEmpty(sortBy)) {
			hashmap.put(ServerParams.SORT_BY, sortBy);
		}
		if (!TextUtils.isEmpty(proximity)) {
			hashmap.put(ServerParams.PROXIMITY, proximity);
		}
		return hashmap;
	}

	/**
	 * Like getSearchResults, it always writes six entries, with the sort choice under type.
	 * rent_from, rent_to, distance and events are each added on their own only when non-empty. For
	 * example, rentFrom "100" with an empty rentTo sends rent_from=100 and no rent_to.
	 */
	public static HashMap<String, String> getSearchResultsByFilter(
			String city, String checkIn, String checkOut, String noOfStalls,
			String index, String sortBy, String rentFrom, String rentTo,
			String distance, String events) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.CITY, city);
		hashmap.put(ServerParams.CHECKIN, checkIn);
		hashmap.put(ServerParams.CHECKOUT, checkOut);
		hashmap.put(ServerParams.NO_OF_STALLS, noOfStalls);
		hashmap.put(ServerParams.PAGE, index);
		hashmap.put(ServerParams.TYPE, sortBy);
		if (!TextUtils.isEmpty(rentFrom)) {
			hashmap.put(ServerParams.RENT_FROM, rentFrom);
		}
		if (!TextUtils.isEmpty(rentTo)) {
			hashmap.put(ServerParams.RENT_TO, rentTo);
		}
		if (!TextUtils.isEmpty(distance)) {
			hashmap.put(ServerParams.DISTANCE, distance);
		}
		if (!TextUtils.isEmpty(events)) {
			hashmap.put(ServerParams.EVENTS, events);
		}
		return hashmap;
	}

	/**
	 * Extends the ten-argument overload with sort_by and a dynamic sort-level entry. Java picks
	 * this overload only when all twelve arguments are passed.
	 */
	public static HashMap<String, String> getSearchResultsByFilter(
			String city, String checkIn, String checkOut, String noOfStalls,
			String index, String sortBy, String rentFrom, String rentTo,
			String distance, String events, String sortByValue, String sortLvl) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.CITY, city);
		hashmap.put(ServerParams.CHECKIN, checkIn);
		hashmap.put(ServerParams.CHECKOUT, checkOut);
		hashmap.put(ServerParams.NO_OF_STALLS, noOfStalls);
		hashmap.put(ServerParams.PAGE, index);
		hashmap.put(ServerParams.TYPE, sortBy);
		if (!TextUtils.isEmpty(rentFrom)) {
			hashmap.put(ServerParams.RENT_FROM, rentFrom);
		}
		if (!TextUtils.isEmpty(rentTo)) {
			hashmap.put(ServerParams.RENT_TO, rentTo);
		}
		if (!TextUtils.isEmpty(distance)) {
			hashmap.put(ServerParams.DISTANCE, distance);
		}
		if (!TextUtils.isEmpty(events)) {
			hashmap.put(ServerParams.EVENTS, events);
		}
		if (!TextUtils.isEmpty(sortByValue)) {
			hashmap.put(ServerParams.SORT_BY, sortByValue);
		}
		// the sort value itself is used as the key for the sort level
		if (!TextUtils.isEmpty(sortByValue)
				&& !TextUtils.isEmpty(sortLvl)) {
			hashmap.put(sortByValue, sortLvl);
		}
		return hashmap;
	}

	/**
	 * The old and new passwords go under currentpassword and newpassword, with the token for
	 * authentication.
	 */
	public static HashMap<String, String> changePwd(String userToken,
			String oldPwd, String newPwd) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.TOKEN, userToken);
		hashmap.put(ServerParams.CURRENT_PWD, oldPwd);
		hashmap.put(ServerParams.NEW_PWD, newPwd);
		return hashmap;
	}

	/**
	 * deviceType fills the device key, the same key the login builders fill with the device name.
	 */
	public static HashMap<String, String> logoutUser(String userToken,
			String deviceType, String deviceToken) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.TOKEN, userToken);
		hashmap.put(ServerParams.DEVICE_NAME, deviceType);
		hashmap.put(ServerParams.DEVICE_TOKEN, deviceToken);
		return hashmap;
	}

	/**
	 * The address is sent under email along with user_type, so one address can be resolved per
	 * user type.
	 */
	public static HashMap<String, String> forgotPwd(String userToken,
			String userType) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.EMAIL, userToken);
		hashmap.put(ServerParams.USER_TYPE, userType);
		return hashmap;
	}

	/**
	 * Has the same shape as verifyEmailOTP, with email and code.
	 */
	public static HashMap<String, String> forgotPwdOTP(String userToken,
			String OTP) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.EMAIL, userToken);
		hashmap.put(ServerParams.VERIFY_CODE, OTP);
		return hashmap;
	}

	/**
	 * Produces the same single email entry as resendEmailOTP.
	 */
	public static HashMap<String, String> forgotPwdResendOTP(String userToken) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.EMAIL, userToken);
		return hashmap;
	}

	// ====================Payment Card-Section=====================
	public static HashMap<String, String> stripeTokenAddCards(String userToken,
			String stripeToken) {
		// Pairs the user token with the card token under stripe_token.
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.TOKEN, userToken);
		hashmap.put(ServerParams.STRIPE_TOKEN, stripeToken);
		return hashmap;
	}

	public static HashMap<String, String> stripeCardsList(String userToken) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.TOKEN, userToken);
		return hashmap;
	}

	/**
	 * Builds a map identical to the one from stripeUpdateCard, with token plus the card id under
	 * card.
	 */
	public static HashMap<String, String> stripeDeleteCard(String userToken,
			String stripeCardId) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.TOKEN, userToken);
		hashmap.put(ServerParams.STRIPE_CARD, stripeCardId);
		return hashmap;
	}

	/**
	 * Has the same entries as stripeDeleteCard, with token and card.
	 */
	public static HashMap<String, String> stripeUpdateCard(String userToken,
			String stripeCardId) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.TOKEN, userToken);
		hashmap.put(ServerParams.STRIPE_CARD, stripeCardId);
		return hashmap;
	}

	// ||====================Facebook-Section=====================||
	public static HashMap<String, String> facebookLogin(String emailId,
			String firstName, String lastName, String facebookId,
			String DeviceName, String DeviceToken) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.EMAIL, emailId);
		hashmap.put(ServerParams.FIRST_NAME, firstName);
		hashmap.put(ServerParams.LAST_NAME, lastName);
		hashmap.put(ServerParams.FACEBOOK_ID, facebookId);
		hashmap.put(ServerParams.DEVICE_NAME, DeviceName);
		hashmap.put(ServerParams.DEVICE_TOKEN, DeviceToken);
		return hashmap;
	}

	/**
	 * Sends email and newpassword without any token entry.
	 */
	public static HashMap<String, String> resetPassword(String userToken,
			String userPwd) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.EMAIL, userToken);
		hashmap.put(ServerParams.NEW_PWD, userPwd);
		return hashmap;
	}

	public static HashMap<String, String> getPropertyDetails(String userToken) {
		// Puts the argument under the generic id key.
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.ID, userToken);
		return hashmap;
	}

	public static HashMap<String, String> getOrdersParam(String userToken,
			String orderType, String BookingStatus) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.PAGE_INDEX, userToken);
		hashmap.put(ServerParams.REQUIRED_SIZE, orderType);
		hashmap.put(ServerParams.USER_ID, BookingStatus);
		return hashmap;
	}

	public static HashMap<String, String> getOrdersDetailsParam(
			String userToken, String orderType) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.BOOKING_ID, userToken);
		hashmap.put(ServerParams.TOKEN, orderType);
		return hashmap;
	}

	public static HashMap<String, String> sendRatingsParams(String userToken,
			String orderType, String comments, String rating) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.BOOKING_ID, userToken);
		hashmap.put(ServerParams.TOKEN, orderType);
		// These two keys are string literals, not constants. "rating" is a different key from
		// RATINGS ("ratings"), which the search builders use.
		hashmap.put("comments", comments);
		hashmap.put("rating", rating);
		return hashmap;
	}

	/**
	 * Puts the user token under token, and the Plaid public token and account id under
	 * public_token and account_id.
	 */
	public static HashMap<String, String> getPlaidAddAchRequestParam(
			String accessToken, String publicToken, String AccountID) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.TOKEN, accessToken);
		hashmap.put(ServerParams.PLAID_PUBLIC_TOKEN, publicToken);
		hashmap.put(ServerParams.PLAID_ACCOUNT_ID, AccountID);
		return hashmap;
	}

	public static HashMap<String, String> getPlaidBankAccountRequestParam(
			String accessToken) {
		// The map holds only the token entry.
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.TOKEN, accessToken);
		return hashmap;
	}

	public static HashMap<String, String> getCategAddonProd(String orderID,
			String addonId, String addonName) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.ID, orderID);
		hashmap.put(ServerParams.TYPE, addonId);
		hashmap.put(ServerParams.CATEGORY, addonName);
		return hashmap;
	}

	/**
	 * Puts the page number under page, alongside id and type.
	 */
	public static HashMap<String, String> getAddonProducts(String id,
			String type, String page) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.ID, id);
		hashmap.put(ServerParams.TYPE, type);
		hashmap.put(ServerParams.PAGE, page);
		return hashmap;
	}

	/**
	 * The booking is identified by booking_id, and the caller authenticates with token.
	 */
	public static HashMap<String, String> getLeaseAgreementParams(
			String orderID, String token) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.BOOKING_ID, orderID);
		hashmap.put(ServerParams.TOKEN, token);
		return hashmap;
	}

	/**
	 * Uses index and size for paging, where several other builders use page. REQUIRED_SIZE and
	 * SIZE both send the key "size".
	 */
	public static HashMap<String, String> getNotificationsParams(
			String pageIndex, String pageSize, String token) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.PAGE_INDEX, pageIndex);
		hashmap.put(ServerParams.REQUIRED_SIZE, pageSize);
		hashmap.put(ServerParams.TOKEN, token);
		return hashmap;
	}

	/**
	 * The map holds a single property_id entry.
	 */
	public static HashMap<String, String> getServicTaxParams(String propertyId) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.PROPERTY_ID, propertyId);
		return hashmap;
	}

	/**
	 * Sends bank_id with the token. Nothing is checked, so an empty bankId is sent as an empty
	 * value.
	 */
	public static HashMap<String, String> deleteAccount(String token,
			String bankId) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.TOKEN, token);
		hashmap.put(ServerParams.BANK_ID, bankId);
		return hashmap;
	}

	/**
	 * Writes all nine entries with no emptiness checks. An empty addOn is still sent as addons="",
	 * and stallSize goes under no_of_full_stall.
	 */
	public static HashMap<String, String> bookOrder(String propertyId,
			String checkIn, String checkOut, String stallCount,
			String stallSize, String userToken, String bookingToken,
			String addOn, String addOnCount) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.PROPERTY_ID, propertyId);
		hashmap.put(ServerParams.CHECKIN, checkIn);
		hashmap.put(ServerParams.CHECKOUT, checkOut);
		hashmap.put(ServerParams.NO_OF_STALLS, stallCount);
		hashmap.put(ServerParams.NO_OF_FULL_STALLS, stallSize);
		hashmap.put(ServerParams.TOKEN, userToken);
		hashmap.put(ServerParams.BOOKING_TOKEN, bookingToken);
		hashmap.put(ServerParams.ADD_ON, addOn);
		hashmap.put(ServerParams.ADD_ON_QUANTITY, addOnCount);
		return hashmap;
	}

	public static HashMap<String, String> payOrder(String userToken,
			String orderID, String paymentType, String paymentId) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		// The device entry is always the fixed text "android", whatever the caller passes.
		hashmap.put(ServerParams.DEVICE_NAME, "android");
		hashmap.put(ServerParams.TOKEN, userToken);
		hashmap.put(ServerParams.BOOKING_ID, orderID);
		hashmap.put(PAYMENT_ID, paymentId);
		hashmap.put(PAYMENT_TYPE, paymentType);
		return hashmap;
	}

	/**
	 * The selected distance is sent under events. There is no page entry, so this map has five
	 * keys.
	 */
	public static HashMap<String, String> getEventsDistanceParams(
			String city, String checkIn, String checkout, String stalls,
			String selectedEventDistance) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.CITY, city);
		hashmap.put(ServerParams.CHECKIN, checkIn);
		hashmap.put(ServerParams.CHECKOUT, checkout);
		hashmap.put(ServerParams.NO_OF_STALLS, stalls);
		hashmap.put(ServerParams.EVENTS, selectedEventDistance);
		return hashmap;
	}

	/**
	 * Paginates by page and scopes the list to user_id.
	 */
	public static HashMap<String, String> getMessageListParams(String userId,
			String pageIndex) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.USER_ID, userId);
		hashmap.put(ServerParams.PAGE, pageIndex);
		return hashmap;
	}

	public static HashMap<String, String> getMessageDeleteParams(String userId,
			String orderId) {
		// Identifies the conversation by booking_id together with user_id.
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.USER_ID, userId);
		hashmap.put(ServerParams.BOOKING_ID, orderId);
		return hashmap;
	}

	/**
	 * Scopes by booking_id. The third argument goes under old_message_id, unlike
	 * getMessageNewParams, which uses new_message_id.
	 */
	public static HashMap<String, String> getMessageOldParams(String userId,
			String bookingId, String pageIndex) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.BOOKING_ID, bookingId);
		hashmap.put(ServerParams.USER_ID, userId);
		hashmap.put(ServerParams.OLD_MESSAGE_ID, pageIndex);
		return hashmap;
	}

	/**
	 * Builds the same entries as getMessageOldParams but scopes by property_id instead of
	 * booking_id.
	 */
	public static HashMap<String, String> getChatParams(String userId,
			String propertyId, String pageIndex) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.PROPERTY_ID, propertyId);
		hashmap.put(ServerParams.USER_ID, userId);
		hashmap.put(ServerParams.OLD_MESSAGE_ID, pageIndex);
		return hashmap;
	}

	/**
	 * Scopes by booking_id, with the third argument under new_message_id.
	 */
	public static HashMap<String, String> getMessageNewParams(String userId,
			String bookingId, String pageIndex) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.BOOKING_ID, bookingId);
		hashmap.put(ServerParams.USER_ID, userId);
		hashmap.put(ServerParams.NEW_MESSAGE_ID, pageIndex);
		return hashmap;
	}

	/**
	 * Scopes by property_id, with the third argument under new_message_id.
	 */
	public static HashMap<String, String> getChatNewParams(String userId,
			String propertyId, String pageIndex) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.PROPERTY_ID, propertyId);
		hashmap.put(ServerParams.USER_ID, userId);
		hashmap.put(ServerParams.NEW_MESSAGE_ID, pageIndex);
		return hashmap;
	}

	/**
	 * The message text goes under content, next to booking_id and user_id.
	 */
	public static HashMap<String, String> getMessagePostParams(String bookingId,
			String userId, String userMessageType) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.BOOKING_ID, bookingId);
		hashmap.put(ServerParams.USER_ID, userId);
		hashmap.put(ServerParams.MESSAGE_CONTENT, userMessageType);
		return hashmap;
	}

	/**
	 * Builds the same entries as getMessagePostParams, except that the first argument fills
	 * property_id instead of booking_id.
	 */
	public static HashMap<String, String> getChatPostParams(String bookingId,
			String userId, String userMessageType) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.PROPERTY_ID, bookingId);
		hashmap.put(ServerParams.USER_ID, userId);
		hashmap.put(ServerParams.MESSAGE_CONTENT, userMessageType);
		return hashmap;
	}

	/**
	 * The reasons text goes under cancellation_reasons, and the second argument authenticates
	 * under token.
	 */
	public static HashMap<String, String> cancelOrderPostParams(
			String bookingId, String userId, String userMessageType) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.BOOKING_ID, bookingId);
		hashmap.put(ServerParams.TOKEN, userId);
		hashmap.put(ServerParams.CANCELLATION_REASONS, userMessageType);
		return hashmap;
	}

	/**
	 * bookingId must not be null, because isEmpty is called on it directly. An empty string leaves
	 * out notification_ids, so only the token entry is sent.
	 */
	public static HashMap<String, String> clearNotificationsPostParams(
			String bookingId, String userId) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		if (!bookingId.isEmpty())
			hashmap.put(NOTIFICATION_ID, bookingId);
		hashmap.put(ServerParams.TOKEN, userId);
		return hashmap;
	}

	public static HashMap<String, String> checkPromoCode(String bookingId,
			String userId, String userMessageType) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.CHECKIN, bookingId);
		hashmap.put(ServerParams.CHECKOUT, userId);
		hashmap.put(ServerParams.TOKEN, userMessageType);
		return hashmap;
	}

	/**
	 * Sends booking_id together with token.
	 */
	public static HashMap<String, String> sendInvoice(String bookingId,
			String userId) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.BOOKING_ID, bookingId);
		hashmap.put(ServerParams.TOKEN, userId);
		return hashmap;
	}

	/**
	 * The map holds a single type entry.
	 */
	public static HashMap<String, String> cancelReasonsPostParams(
			String bookingId) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.TYPE, bookingId);
		return hashmap;
	}

	/**
	 * This two-argument overload pages with page. The three-argument overload below pages with
	 * index and size, and Java picks between them by argument count.
	 */
	public static HashMap<String, String> getShortTermBarnsParams(String type,
			String page) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.TYPE, type);
		hashmap.put(ServerParams.PAGE, page);
		return hashmap;
	}

	/**
	 * Writes index, size and type. The SIZE constant sends the same "size" key as REQUIRED_SIZE.
	 */
	public static HashMap<String, String> getShortTermBarnsParams(String index,
			String size, String type) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.PAGE_INDEX, index);
		hashmap.put(ServerParams.SIZE, size);
		hashmap.put(ServerParams.TYPE, type);
		return hashmap;
	}

	public static HashMap<String, String> getCheckAvailabiltyParams(String id,
			String type, String page, String stalls) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.PROPERTY_ID, id);
		hashmap.put(ServerParams.CHECKIN, type);
		hashmap.put(ServerParams.CHECKOUT, page);
		hashmap.put(ServerParams.NO_OF_STALLS, stalls);
		return hashmap;
	}

	/**
	 * The map holds a single user_id entry.
	 */
	public static HashMap<String, String> getInboxCountParams(String id) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.USER_ID, id);
		return hashmap;
	}

	/**
	 * Pairs user_id with property_id.
	 */
	public static HashMap<String, String> getPropertyMessage(String id,
			String propertyId) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.USER_ID, id);
		hashmap.put(ServerParams.PROPERTY_ID, propertyId);
		return hashmap;
	}

	/**
	 * Writes eleven entries with no emptiness checks. The phone goes under phone, the text under
	 * the private message key, and the stall type under type_of_stall.
	 */
	public static HashMap<String, String> getPropertyContact(String firstName,
			String lastName, String phone, String email, String message,
			String userId, String propertyId, String fromDate, String toDate,
			String noOfStalls, String type) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(ServerParams.FIRST_NAME, firstName);
		hashmap.put(ServerParams.LAST_NAME, lastName);
		hashmap.put(ServerParams.USER_PHONE, phone);
		hashmap.put(ServerParams.EMAIL, email);
		hashmap.put(ServerParams.MESSAGE, message);
		hashmap.put(ServerParams.USER_ID, userId);
		hashmap.put(ServerParams.PROPERTY_ID, propertyId);
		hashmap.put(ServerParams.FROM_DATE, fromDate);
		hashmap.put(ServerParams.TO_DATE, toDate);
		hashmap.put(ServerParams.NO_OF_STALLS, noOfStalls);
		hashmap.put(ServerParams.TYPE_OF_STALLS, type);
		return hashmap;
	}

}
