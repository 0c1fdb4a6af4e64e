/*
 * Pairs each server endpoint with an integer request code and a relative path that starts with a
 * slash, and getApiType turns a code into its path. Callers keep the int code and call getApiType
 * when they need the path string. The class holds no state beyond these compile-time constants.
 * Codes run from 0 to 54 with no gaps, but some paths are shared, so the mapping only works from
 * code to path.
 */
package com.obnelio.staller_android.api;

/**
 * Holds only static constants and one static lookup, so everything is reached through the class
 * name and no instance is needed.
 */
public final class ServerApi {

    /**
     * Each endpoint is a pair: an int code that getApiType switches on and a path string it
     * returns. Every code must be unique, because two case labels with the same value in one
     * switch will not compile. A new endpoint needs both constants and a matching case in
     * getApiType, or its code resolves to null.
     */
    public static final int CODE_LOGIN = 0;
    public static final String URL_LOGIN = "/login";

    public static final int CODE_SIGN_UP = 1;
    public static final String URL_SIGN_UP = "/userSignup";

    public static final int CODE_VERIFY_SIGN_OTP = 2;
    public static final String URL_VERIFY_SIGN_OTP = "/verifySignupOTP";

    public static final int CODE_RESEND_SIGN_OTP = 3;
    public static final String URL_RESEND_SIGN_OTP = "/resendSignupOTP";

    public static final int CODE_SEARCH_CITY = 4;
    public static final String URL_SEARCH_CITY = "/city";

    public static final int CODE_PROPERTY_TYPE = 5;
    public static final String URL_PROPERTY_TYPE = "/propertyTypes";

    /**
     * The code and path constants here are not named alike (CODE_USER_PROFILE_TYPE against
     * URL_PROFILE_TYPE). Only the case in getApiType links them, so rely on that case rather than
     * on matching names.
     */
    public static final int CODE_USER_PROFILE_TYPE = 6;
    public static final String URL_PROFILE_TYPE = "/profile";

    public static final int CODE_USER_PROFILE_UPDATE_TYPE = 7;
    public static final String URL_PROFILE_UPDATE_TYPE = "/updateuser";

    /**
     * This path equals URL_PROFILE_UPDATE_TYPE, so getApiType(7) and getApiType(8) both return
     * /updateuser. Anything that must tell the two requests apart has to keep the code, because
     * the path cannot recover it.
     */
    public static final int CODE_REMOVE_PROFILE_PHOTO_TYPE = 8;
    public static final String URL_REMOVE_PROFILE_PHOTO_TYPE = "/updateuser";

    public static final int CODE_SEARCH_RESULTS = 9;
    public static final String URL_SEARCH_RESULTS = "/search";

    public static final int CODE_CHANGE_PWD_TYPE = 10;
    public static final String URL_CHANGE_PWD_TYPE = "/changePassword";

    public static final int CODE_FORGOT_PWD_TYPE = 11;
    public static final String URL_FORGOT_PWD_TYPE = "/forgotPassword";

    public static final int CODE_FORGOT_PWD_OTP_TYPE = 12;
    public static final String URL_FORGOT_PWD_OTP_TYPE = "/verifyForgotOTP";

    public static final int CODE_RESEND_FORGOT_PWD_OTP_TYPE = 13;
    public static final String URL_RESEND_FORGOT_PWD_OTP_TYPE = "/resendForgotOTP";

    public static final int CODE_LEASE_AGREEMENT_TYPE = 14;
    public static final String URL_LEASE_AGREEMENT_TYPE = "/userLeaseAgreement";

    public static final int CODE_LOGOUT_TYPE = 15;
    public static final String URL_LOGOUT_TYPE = "/logout";

    public static final int CODE_STRIPE_TOKEN_TYPE = 16;
    public static final String URL_STRIPE_TOKEN_TYPE = "/stripeToken";

    public static final int CODE_STRIPE_CARDS_LIST_TYPE = 17;
    public static final String URL_STRIPE_CARDS_LIST_TYPE = "/stripeListCards";

    public static final int CODE_STRIPE_CARDS_DELETE_TYPE = 18;
    public static final String URL_STRIPE_CARDS_DELETE_TYPE = "/stripeDeleteCards";

    public static final int CODE_STRIPE_CARDS_UPDATE_TYPE = 19;
    public static final String URL_STRIPE_CARDS_UPDATE_TYPE = "/stripeUpdateDefaultCards";

    public static final int CODE_LOGIN_FACEBOOK_TYPE = 20;
    public static final String URL_LOGIN_FACEBOOK_TYPE = "/loginWithFacebook";

    public static final int CODE_RESET_PASSWORD_TYPE = 21;
    public static final String URL_RESET_PASSWORD_TYPE = "/resetPassword";

    public static final int CODE_PROPERTY_DETAILS_TYPE = 22;
    public static final String URL_PROPERTY_DETAILS_TYPE = "/propertyDetail";

    public static final int CODE_ADDON_CATEGORIES_TYPE = 23;
    public static final String URL_ADDON_CATEGORIES_TYPE = "/getAddonCategories";

    public static final int CODE_PROPERTY_ADDON_TYPE = 24;
    public static final String URL_PROPERTY_ADDON_TYPE = "/getPropertyAddons";

    public static final int CODE_SERVICE_TAX_TYPE = 25;
    public static final String URL_SERVICE_TAX_TYPE = "/serviceTax";

    public static final int CODE_PLAID_STRIPE_ACH_TYPE = 26;
    public static final String URL_PLAID_STRIPE_ACH_TYPE = "/stripeAddAch";

    public static final int CODE_PLAID_BANK_ACCOUNT_TYPE = 27;
    public static final String URL_PLAID_BANK_ACCOUNT_TYPE = "/stripeBankAccount";

    public static final int CODE_ORDER_LISTS = 28;
    public static final String URL_ORDER_LISTS = "/listorder";

    public static final int CODE_ORDER_DETAILS = 29;
    public static final String URL_ORDER_DETAILS = "/orderdetail";

    public static final int CODE_LEASE_AGREEMENT_SIGNATURE_TYPE = 30;
    public static final String URL_LEASE_AGREEMENT_SIGNATURE_TYPE = "/leaseAgreement";

    public static final int CODE_NOTIFICATIONS_LIST = 31;
    public static final String URL_NOTIFICATIONS_LIST = "/getNotifications";

    /**
     * The pairing of this code with its path is fixed only by the CODE_DELETE_ACCOUNT_TYPE case in
     * getApiType. Renaming either constant leaves the lookup working as long as that case still
     * pairs them.
     */
    public static final int CODE_DELETE_ACCOUNT_TYPE = 32;
    public static final String URL_DELETE_ACCOUNT_TYPE = "/stripeDeleteBankAccount";

    public static final int CODE_BOOK_PROPERTY = 33;
    public static final String URL_BOOK_PROPERTY = "/book";

    /**
     * This path constant drops the _TYPE suffix its code has. getApiType still pairs
     * CODE_PAY_ORDER_TYPE (34) with /payOrder through its own case.
     */
    public static final int CODE_PAY_ORDER_TYPE = 34;
    public static final String URL_PAY_ORDER = "/payOrder";

    public static final int CODE_GET_EVENT_MAX_DISTANCE = 35;
    public static final String URL_GET_EVENT_MAX_DISTANCE = "/getEventMaxDistance";

    public static final int CODE_MESSAGE_TAB_LIST = 36;
    public static final String URL_MESSAGE_TAB_LIST = "/messageTab";

    public static final int CODE_MESSAGE_POST = 37;
    public static final String URL_MESSAGE_POST = "/message";

    public static final int CODE_GET_OLD_MESSAGE = 38;
    public static final String URL_GET_OLD_MESSAGE = "/getMessage";

    public static final int CODE_MESSAGE_DELETE = 39;
    public static final String URL_MESSAGE_DELETE = "/messageDelete";

    public static final int CODE_RATINGS_TYPE = 40;
    public static final String URL_RATINGS_TYPE = "/ratingsType";

    public static final int CODE_SUBMIT_RATINGS = 41;
    public static final String URL_SUBMIT_RATINGS = "/rating";

    public static final int CODE_ORDER_CANCEL = 42;
    public static final String URL_ORDER_CANCEL = "/cancelOrder";

    public static final int CODE_CLEAR_NOTIFICATION = 43;
    public static final String URL_CLEAR_NOTIFICATION = "/clearnotifications";

    /**
     * URL_PROMO_CODE resolves to /isFirstNightFreeEligible. The constant names describe nothing
     * that the lookup checks; only the string value is returned.
     */
    public static final int CODE_PROMO_CODE = 44;
    public static final String URL_PROMO_CODE = "/isFirstNightFreeEligible";

    public static final int CODE_EMAIL_INVOICE = 45;
    public static final String URL_EMAIL_INVOICE = "/emailInvoice";

    public static final int CODE_PRIVACY_POLICY_TYPE = 46;
    public static final String URL_PRIVACY_POLICY_TYPE = "/privacyPolicy";

    public static final int CODE_GET_NEW_MESSAGE = 47;
    public static final String URL_GET_NEW_MESSAGE = "/getNewMessage";

    public static final int CODE_POPULAR_CITY = 48;
    public static final String URL_POPULAR_CITY = "/featuredCity";

    public static final int CODE_CANCELLATION_REASONS = 49;
    public static final String URL_CANCELLATION_REASONS = "/getCancellationReasons";

    public static final int CODE_FEATURED_PROPERTY = 50;
    public static final String URL_FEATURED_PROPERTY = "/getFeaturedProperty";

    public static final int CODE_CHECK_AVAILABILITY = 51;
    public static final String URL_CHECK_AVAILABILITY = "/checkAvailability";

    public static final int CODE_INBOX_NOTIFICATION_COUNT = 52;
    public static final String URL_INBOX_NOTIFICATION_COUNT = "/getInboxNotificationCount";

    public static final int CODE_CONTACT_OWNER = 53;
    public static final String URL_CONTACT_OWNER = "/propertyContactForm";

    /**
     * This path is the same string as URL_CONTACT_OWNER, so getApiType(53) and getApiType(54) both
     * yield /propertyContactForm. As with codes 7 and 8, only the code distinguishes the two
     * requests.
     */
    public static final int CODE_USER_CONTACT_MSG = 54;
    public static final String URL_USER_CONTACT_MSG = "/propertyContactForm";

    /**
     * Resolves a request code to its endpoint path through a switch over the CODE_ constants. For
     * example, getApiType(CODE_LOGIN) passes in 0 and returns /login, and getApiType(45) returns
     * /emailInvoice. Any int outside 0..54, such as -1 or 55, matches no case and returns null.
     * Callers must check the result before concatenating it or building a request with it.
     */
    public static String getApiType(int apiCode) {
        String apiType = null;
        // Case labels must be compile-time constants, which is why every CODE_ field is a static
        // final int. With no default branch, an unmatched code leaves apiType at its initial null.
        switch (apiCode) {
            case CODE_LOGIN:
                apiType = URL_LOGIN;
                break;
            case CODE_SIGN_UP:
                apiType = URL_SIGN_UP;
                break;
            case CODE_VERIFY_SIGN_OTP:
                apiType = URL_VERIFY_SIGN_OTP;
                break;
            case CODE_RESEND_SIGN_OTP:
                apiType = URL_RESEND_SIGN_OTP;
                break;
            case CODE_SEARCH_CITY:
                apiType = URL_SEARCH_CITY;
                break;
            case CODE_PROPERTY_TYPE:
                apiType = URL_PROPERTY_TYPE;
                break;
            case CODE_USER_PROFILE_TYPE:
                apiType = URL_PROFILE_TYPE;
                break;
            case CODE_USER_PROFILE_UPDATE_TYPE:
                apiType = URL_PROFILE_UPDATE_TYPE;
                break;
            case CODE_REMOVE_PROFILE_PHOTO_TYPE:
                apiType = URL_REMOVE_PROFILE_PHOTO_TYPE;
                break;
            case CODE_SEARCH_RESULTS:
                apiType = URL_SEARCH_RESULTS;
                break;
            case CODE_CHANGE_PWD_TYPE:
                apiType = URL_CHANGE_PWD_TYPE;
                break;
            case CODE_FORGOT_PWD_TYPE:
                apiType = URL_FORGOT_PWD_TYPE;
                break;
            case CODE_FORGOT_PWD_OTP_TYPE:
                apiType = URL_FORGOT_PWD_OTP_TYPE;
                break;
            case CODE_RESEND_FORGOT_PWD_OTP_TYPE:
                apiType = URL_RESEND_FORGOT_PWD_OTP_TYPE;
                break;
            case CODE_LEASE_AGREEMENT_TYPE:
                apiType = URL_LEASE_AGREEMENT_TYPE;
                break;
            case CODE_LOGOUT_TYPE:
                apiType = URL_LOGOUT_TYPE;
                break;
            case CODE_STRIPE_TOKEN_TYPE:
                apiType = URL_STRIPE_TOKEN_TYPE;
                break;
            case CODE_STRIPE_CARDS_LIST_TYPE:
                apiType = URL_STRIPE_CARDS_LIST_TYPE;
                break;
            case CODE_STRIPE_CARDS_DELETE_TYPE:
                apiType = URL_STRIPE_CARDS_DELETE_TYPE;
                break;
            case CODE_STRIPE_CARDS_UPDATE_TYPE:
                apiType = URL_STRIPE_CARDS_UPDATE_TYPE;
                break;
            case CODE_LOGIN_FACEBOOK_TYPE:
                apiType = URL_LOGIN_FACEBOOK_TYPE;
                break;
            case CODE_RESET_PASSWORD_TYPE:
                apiType = URL_RESET_PASSWORD_TYPE;
                break;
            case CODE_PROPERTY_DETAILS_TYPE:
                apiType = URL_PROPERTY_DETAILS_TYPE;
                break;
            case CODE_ADDON_CATEGORIES_TYPE:
                apiType = URL_ADDON_CATEGORIES_TYPE;
                break;
            case CODE_PROPERTY_ADDON_TYPE:
                apiType = URL_PROPERTY_ADDON_TYPE;
                break;
            case CODE_SERVICE_TAX_TYPE:
                apiType = URL_SERVICE_TAX_TYPE;
                break;
            case CODE_PLAID_STRIPE_ACH_TYPE:
                apiType = URL_PLAID_STRIPE_ACH_TYPE;
                break;
            case CODE_PLAID_BANK_ACCOUNT_TYPE:
                apiType = URL_PLAID_BANK_ACCOUNT_TYPE;
                break;
            case CODE_ORDER_LISTS:
                apiType = URL_ORDER_LISTS;
                break;
            case CODE_ORDER_DETAILS:
                apiType = URL_ORDER_DETAILS;
                break;
            case CODE_LEASE_AGREEMENT_SIGNATURE_TYPE:
                apiType = URL_LEASE_AGREEMENT_SIGNATURE_TYPE;
                break;
            case CODE_NOTIFICATIONS_LIST:
                apiType = URL_NOTIFICATIONS_LIST;
                break;
            case CODE_DELETE_ACCOUNT_TYPE:
                apiType = URL_DELETE_ACCOUNT_TYPE;
                break;
            case CODE_BOOK_PROPERTY:
                apiType = URL_BOOK_PROPERTY;
                break;
            // From here the labels are qualified with ServerApi. Inside the class this names the
            // same constants, so the qualified and unqualified forms are interchangeable.
            case ServerApi.CODE_PAY_ORDER_TYPE:
                apiType = URL_PAY_ORDER;
                break;
            case ServerApi.CODE_GET_EVENT_MAX_DISTANCE:
                apiType = URL_GET_EVENT_MAX_DISTANCE;
                break;
            case ServerApi.CODE_MESSAGE_TAB_LIST:
                apiType = URL_MESSAGE_TAB_LIST;
                break;
            case ServerApi.CODE_MESSAGE_POST:
                apiType = URL_MESSAGE_POST;
                break;
            case ServerApi.CODE_GET_OLD_MESSAGE:
                apiType = URL_GET_OLD_MESSAGE;
                break;
            case ServerApi.CODE_MESSAGE_DELETE:
                apiType = URL_MESSAGE_DELETE;
                break;
            case ServerApi.CODE_RATINGS_TYPE:
                apiType = URL_RATINGS_TYPE;
                break;
            case ServerApi.CODE_SUBMIT_RATINGS:
                apiType = URL_SUBMIT_RATINGS;
                break;
            case ServerApi.CODE_ORDER_CANCEL:
                apiType = URL_ORDER_CANCEL;
                break;
            case ServerApi.CODE_CLEAR_NOTIFICATION:
                apiType = URL_CLEAR_NOTIFICATION;
                break;
            case ServerApi.CODE_PROMO_CODE:
                apiType = URL_PROMO_CODE;
                break;
            case ServerApi.CODE_EMAIL_INVOICE:
                apiType = URL_EMAIL_INVOICE;
                break;
            case ServerApi.CODE_PRIVACY_POLICY_TYPE:
                apiType = URL_PRIVACY_POLICY_TYPE;
                break;
            case ServerApi.CODE_GET_NEW_MESSAGE:
                apiType = URL_GET_NEW_MESSAGE;
                break;
            case ServerApi.CODE_POPULAR_CITY:
                apiType = URL_POPULAR_CITY;
                break;
            case ServerApi.CODE_CANCELLATION_REASONS:
                apiType = URL_CANCELLATION_REASONS;
                break;
            case ServerApi.CODE_FEATURED_PROPERTY:
                apiType = URL_FEATURED_PROPERTY;
                break;
            case ServerApi.CODE_CHECK_AVAILABILITY:
                apiType = URL_CHECK_AVAILABILITY;
                break;
            case ServerApi.CODE_INBOX_NOTIFICATION_COUNT:
                apiType = URL_INBOX_NOTIFICATION_COUNT;
                break;
            case ServerApi.CODE_CONTACT_OWNER:
                apiType = URL_CONTACT_OWNER;
                break;
            case ServerApi.CODE_USER_CONTACT_MSG:
                apiType = URL_USER_CONTACT_MSG;
                break;
        }

        // Single exit point. Each matched case breaks out to here carrying its path, and each
        // unmatched code arrives with null.
        return apiType;
    }

}
