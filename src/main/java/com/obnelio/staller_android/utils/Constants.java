/*
 * Holds app-wide fixed values and static helpers, and wraps one private SharedPreferences file in
 * typed getters and setters. The image bases are computed once, when the class loads, from a
 * system property with a built-in fallback. Because of that, changing the property later affects
 * only loadResponsive. Every preference accessor goes through getPreferences, so all keys share
 * one file and clearPreferences wipes them together. Getters return a fixed default when a key was
 * never set: an empty string, 0 or false, except the push count.
 */
package com.obnelio.staller_android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obnelio.staller_android.App;

import java.nio.charset.Charset;
import java.text.DecimalFormat;

/**
 * Shared values of the app: the image and web addresses, formats, helpers, and the values kept
 * between screens and starts in SharedPreferences.
 */
public class Constants {

    /**
     * Renaming this file makes every value stored under the old name unreachable, including the
     * session and the login flag.
     */
    private static final String PREFERENCES = "staller_preferences";

    /**
     * The setting that points the image and web addresses at another server; when unset, the
     * app's own addresses.
     */
    public static final String WEB_URL_PROPERTY = "staller.web.url";

    // The support line; the callers dial it as "tel:" + CUSTOMER_SUPPORT.
    public static final String CUSTOMER_SUPPORT = "+15550100200";

    // Placeholders: the app's own payment keys are not part of the source.
    public static final String STRIPE_KEY = "pk_test_placeholder";
    public static final String PLAID_PUBLIC_KEY = "plaid_public_key_placeholder";
    public static final String PLAID_CLIENT_NAME = "Staller";
    public static final String PLAID_ENVIRONMENT = "sandbox";

    /**
     * Initialized before the image bases below, which concatenate it; since it is fixed at class
     * load, setting the property afterwards does not change them. A property value must end in
     * "/", or it runs straight into "images/" with no separator.
     */
    private static final String WEB_URL = webUrl("https://www.app.example/");

    // Image bases: each ends in "/" and is followed by an optional "filters:blur(80)/" and the path.
    public static final String IMAGE_URL = WEB_URL + "images/800x500/";
    /**
     * Holds the same string as IMAGE_URL under a separate name; the bases below differ from these
     * only in the size segment of the path.
     */
    public static final String PROPERTY_URL = WEB_URL + "images/800x500/";
    public static final String MAP_PROPERTY_URL = WEB_URL + "images/300x200/";
    public static final String RESULTS_IMAGE_URL = WEB_URL + "images/600x400/";
    public static final String SHORT_TERMS_IMAGE_URL = WEB_URL + "images/400x300/";

    /**
     * Always prints two fractional digits but no forced integer digit: 12.5 formats as "12.50" and
     * 0.5 as ".50".
     */
    public static final DecimalFormat withDecimalFormat = new DecimalFormat("#.00");
    /**
     * Rounds to a whole number with DecimalFormat's default HALF_EVEN mode: 2.5 becomes "2" and
     * 3.5 becomes "4".
     */
    public static final DecimalFormat withoutDecimalFormat = new DecimalFormat("#");

    /**
     * Indexed from 0, which is why nameOfTheMonth subtracts 1 from the 1-based month.
     */
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
            "Sep", "Oct", "Nov", "Dec"};

    /**
     * Returns the property when it is set and non-empty, and the given fallback otherwise, so an
     * empty property behaves like an unset one.
     */
    private static String webUrl(String url) {
        String web = System.getProperty(WEB_URL_PROPERTY);
        return web != null && !web.isEmpty() ? web : url;
    }

    /**
     * The address of a web page, on the web server the setting names when it is set.
     */
    public static String loadResponsive(String url) {
        // Unlike the image bases, this reads the property on every call. When the property is set,
        // it replaces the passed address whole rather than being joined with a path, so any path
        // in url is dropped.
        return webUrl(url);
    }

    /**
     * Gets the system service through App.getInstance, so callers need no context of their own. It
     * reports only whether the active network says it is connected, not whether a given server can
     * be reached.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) App.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the result is null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Any view in the window will do, since only its window token is used to find the keyboard to
     * close.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Encodes the UTF-8 bytes of value on one line with no line breaks, so "ab" becomes "YWI="; a
     * null value throws NullPointerException.
     */
    public static String getBase64String(String value) {
        return Base64.encodeToString(value.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * The short name of a month given as "5" or "05" (1-based).
     */
    public static String nameOfTheMonth(String month) {
        // Surrounding spaces are trimmed, so "05" and " 5" both parse to 5 and give "May". A
        // non-number throws NumberFormatException, and 0 or 13 throw
        // ArrayIndexOutOfBoundsException.
        return MONTHS[Integer.parseInt(month.trim()) - 1];
    }

    /**
     * Plain concatenation; a null argument appears as the text "null".
     */
    public static String strConcat(String first, String second) {
        return first + second;
    }

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app. Within the process the same name gives the
        // same shared instance, so a value set with apply is visible to the next get at once, even
        // before the disk write finishes.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void clearPreferences(Context context) {
        // Removes every key in the file, including the session, user fields and login flag. The
        // device id is not affected, because it comes from system settings.
        getPreferences(context).edit().clear().apply();
    }

    public static String getFcmId(Context context) {
        // An unset id reads as an empty string, so callers should test for "" rather than null.
        return getPreferences(context).getString("fcm_id", "");
    }

    public static String getDeviceId(Context context) {
        // Comes from system settings, not from this preferences file, so clearPreferences leaves
        // it unchanged.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // The push count is written as CataPushCount and read as CatapushCount: one key serves both.
    public static void setCataPushCount(Context context, String value) {
        getPreferences(context).edit().putString("catapush_count", value).apply();
    }

    public static String getCatapushCount(Context context) {
        // Defaults to "0" rather than an empty string, so a count that was never set still parses
        // as a number.
        return getPreferences(context).getString("catapush_count", "0");
    }

    /**
     * apply makes the value readable in this process at once, while the write to disk happens in
     * the background.
     */
    public static void setSession(Context context, String value) {
        getPreferences(context).edit().putString("session", value).apply();
    }

    public static String getSession(Context context) {
        return getPreferences(context).getString("session", "");
    }

    /**
     * User fields are stored as strings, and their getters return "" when unset.
     */
    public static void setUserId(Context context, String value) {
        getPreferences(context).edit().putString("user_id", value).apply();
    }

    public static String getUserId(Context context) {
        return getPreferences(context).getString("user_id", "");
    }

    public static void setUserEmail(Context context, String value) {
        getPreferences(context).edit().putString("user_email", value).apply();
    }

    public static String getUserEmail(Context context) {
        return getPreferences(context).getString("user_email", "");
    }

    public static void setUserName(Context context, String value) {
        getPreferences(context).edit().putString("user_name", value).apply();
    }

    public static String getUserName(Context context) {
        return getPreferences(context).getString("user_name", "");
    }

    public static void setUserPhoneContact(Context context, String value) {
        getPreferences(context).edit().putString("user_phone_contact", value).apply();
    }

    public static String getUserPhoneContact(Context context) {
        return getPreferences(context).getString("user_phone_contact", "");
    }

    public static void setFBUserId(Context context, String value) {
        getPreferences(context).edit().putString("fbuser_id", value).apply();
    }

    public static String getFBUserId(Context context) {
        return getPreferences(context).getString("fbuser_id", "");
    }

    public static void setPushType(Context context, String value) {
        getPreferences(context).edit().putString("push_type", value).apply();
    }

    public static String getPushType(Context context) {
        return getPreferences(context).getString("push_type", "");
    }

    /**
     * Check-in and check-out dates are kept exactly as passed in; nothing here parses or checks
     * their format.
     */
    public static void setCheckIn(Context context, String value) {
        getPreferences(context).edit().putString("check_in", value).apply();
    }

    public static String getCheckIn(Context context) {
        return getPreferences(context).getString("check_in", "");
    }

    public static void setCheckOut(Context context, String value) {
        getPreferences(context).edit().putString("check_out", value).apply();
    }

    public static String getCheckOut(Context context) {
        return getPreferences(context).getString("check_out", "");
    }

    public static void setCityID(Context context, String value) {
        getPreferences(context).edit().putString("city_id", value).apply();
    }

    public static String getCityID(Context context) {
        return getPreferences(context).getString("city_id", "");
    }

    /**
     * Rent values are stored as strings, unlike the int costs further down, so they must be parsed
     * before any arithmetic.
     */
    public static void setRent(Context context, String value) {
        getPreferences(context).edit().putString("rent", value).apply();
    }

    public static String getRent(Context context) {
        return getPreferences(context).getString("rent", "");
    }

    public static void setFullRent(Context context, String value) {
        getPreferences(context).edit().putString("full_rent", value).apply();
    }

    public static String getFullRent(Context context) {
        return getPreferences(context).getString("full_rent", "");
    }

    public static void setAmenities(Context context, String value) {
        getPreferences(context).edit().putString("amenities", value).apply();
    }

    public static String getAmenities(Context context) {
        return getPreferences(context).getString("amenities", "");
    }

    public static void setProof(Context context, String value) {
        getPreferences(context).edit().putString("proof", value).apply();
    }

    public static String getProof(Context context) {
        return getPreferences(context).getString("proof", "");
    }

    public static void setFirstName(Context context, String value) {
        getPreferences(context).edit().putString("first_name", value).apply();
    }

    public static void setLastName(Context context, String value) {
        getPreferences(context).edit().putString("last_name", value).apply();
    }

    public static void setUserDisplayName(Context context, String value) {
        getPreferences(context).edit().putString("user_display_name", value).apply();
    }

    public static void setUserPic(Context context, String value) {
        getPreferences(context).edit().putString("user_pic", value).apply();
    }

    public static void setUserAddress(Context context, String value) {
        getPreferences(context).edit().putString("user_address", value).apply();
    }

    public static void setUserType(Context context, String value) {
        getPreferences(context).edit().putString("user_type", value).apply();
    }

    public static void setUserPhone(Context context, String value) {
        getPreferences(context).edit().putString("user_phone", value).apply();
    }

    public static void setCountryCode(Context context, String value) {
        getPreferences(context).edit().putString("country_code", value).apply();
    }

    public static void setCity(Context context, String value) {
        getPreferences(context).edit().putString("city", value).apply();
    }

    public static void setDescryption(Context context, String value) {
        getPreferences(context).edit().putString("descryption", value).apply();
    }

    public static void setPropertyName(Context context, String value) {
        getPreferences(context).edit().putString("property_name", value).apply();
    }

    /**
     * Kept until it is overwritten or the file is cleared; getBookingToken returns "" when none
     * was set.
     */
    public static void setBookingToken(Context context, String value) {
        getPreferences(context).edit().putString("booking_token", value).apply();
    }

    public static String getBookingToken(Context context) {
        return getPreferences(context).getString("booking_token", "");
    }

    public static void setResetPassword(Context context, String value) {
        getPreferences(context).edit().putString("reset_password", value).apply();
    }

    /**
     * Numeric values are written with putInt; reading one of these keys with getString instead
     * would throw ClassCastException.
     */
    public static void setDays(Context context, int value) {
        getPreferences(context).edit().putInt("days", value).apply();
    }

    public static int getDays(Context context) {
        return getPreferences(context).getInt("days", 0);
    }

    public static void setStalls(Context context, int value) {
        getPreferences(context).edit().putInt("stalls", value).apply();
    }

    public static int getStalls(Context context) {
        return getPreferences(context).getInt("stalls", 0);
    }

    /**
     * Stored as an int, so a cost kept here has no fractional part.
     */
    public static void setDryStallsCost(Context context, int value) {
        getPreferences(context).edit().putInt("dry_stalls_cost", value).apply();
    }

    public static int getDryStallsCost(Context context) {
        return getPreferences(context).getInt("dry_stalls_cost", 0);
    }

    public static void setFullBoardCost(Context context, int value) {
        getPreferences(context).edit().putInt("full_board_cost", value).apply();
    }

    public static int getFullBoardCost(Context context) {
        return getPreferences(context).getInt("full_board_cost", 0);
    }

    public static void setBasicQnty(Context context, int value) {
        getPreferences(context).edit().putInt("basic_qnty", value).apply();
    }

    public static int getBasicQnty(Context context) {
        return getPreferences(context).getInt("basic_qnty", 0);
    }

    public static void setFullBoardQnty(Context context, int value) {
        getPreferences(context).edit().putInt("full_board_qnty", value).apply();
    }

    public static int getFullBoardQnty(Context context) {
        return getPreferences(context).getInt("full_board_qnty", 0);
    }

    public static void setDryCount(Context context, int value) {
        getPreferences(context).edit().putInt("dry_count", value).apply();
    }

    public static int getDryCount(Context context) {
        return getPreferences(context).getInt("dry_count", 0);
    }

    public static void setFullCount(Context context, int value) {
        getPreferences(context).edit().putInt("full_count", value).apply();
    }

    public static int getFullCount(Context context) {
        return getPreferences(context).getInt("full_count", 0);
    }

    /**
     * Returns 0 when nothing was stored, so a stored id of 0 looks the same as an unset one.
     */
    public static void setPropertyID(Context context, int value) {
        getPreferences(context).edit().putInt("property_id", value).apply();
    }

    public static int getPropertyID(Context context) {
        return getPreferences(context).getInt("property_id", 0);
    }

    public static void setPropertyType(Context context, int value) {
        getPreferences(context).edit().putInt("property_type", value).apply();
    }

    public static int getPropertyType(Context context) {
        return getPreferences(context).getInt("property_type", 0);
    }

    public static void setNewMsg(Context context, int value) {
        getPreferences(context).edit().putInt("new_msg", value).apply();
    }

    public static int getNewMsg(Context context) {
        return getPreferences(context).getInt("new_msg", 0);
    }

    public static void setCartCost(Context context, int value) {
        getPreferences(context).edit().putInt("cart_cost", value).apply();
    }

    public static void setStallsAvailable(Context context, int value) {
        getPreferences(context).edit().putInt("stalls_available", value).apply();
    }

    public static void setInboxCount(Context context, int value) {
        getPreferences(context).edit().putInt("inbox_count", value).apply();
    }

    /**
     * Reads as false when unset, so a fresh install or a cleared file counts as logged out.
     */
    public static void setLoginStatus(Context context, boolean value) {
        getPreferences(context).edit().putBoolean("login_status", value).apply();
    }

    public static boolean getLoginStatus(Context context) {
        return getPreferences(context).getBoolean("login_status", false);
    }

    public static void setFullBoardUpgrade(Context context, boolean value) {
        getPreferences(context).edit().putBoolean("full_board_upgrade", value).apply();
    }

    public static boolean getFullBoardUpgrade(Context context) {
        return getPreferences(context).getBoolean("full_board_upgrade", false);
    }

    public static void setFilterBackPress(Context context, boolean value) {
        getPreferences(context).edit().putBoolean("filter_back_press", value).apply();
    }

    public static boolean getFilterBackPress(Context context) {
        return getPreferences(context).getBoolean("filter_back_press", false);
    }

    /**
     * Like the other boolean flags here, it reads as false until first written and again after
     * clearPreferences.
     */
    public static void setPageRedirectStatus(Context context, boolean value) {
        getPreferences(context).edit().putBoolean("page_redirect_status", value).apply();
    }

    public static boolean getPageRedirectStatus(Context context) {
        return getPreferences(context).getBoolean("page_redirect_status", false);
    }

    public static void setResultsPageStatus(Context context, boolean value) {
        getPreferences(context).edit().putBoolean("results_page_status", value).apply();
    }

    public static boolean getResultsPageStatus(Context context) {
        return getPreferences(context).getBoolean("results_page_status", false);
    }
}
