// Stand-in for the Facebook SDK's FacebookSdk. The whole Facebook stand-in (sign-in, access token,
// Graph "me" request) contacts nothing: it plays Facebook's part for the identity given by the
// system property facebook.identity = "Full Name,email@example.com,123456[,picture URL]"
// (name, email (may be empty), user id, optional picture address). When it is unset, sign-in
// reports an error to the FacebookCallback.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static final String IDENTITY_PROPERTY = "facebook.identity";

    private static Context applicationContext;
    private static String applicationId;

    private FacebookSdk() {
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    /** Keeps the application context and restores the access token stored by an earlier sign-in. */
    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
        AccessToken.load(applicationContext);
    }

    static Context getApplicationContext() {
        return applicationContext;
    }

    /** The identity setting as {name, email, id, picture URL}, or null when it is unset or lacks a name or id. */
    public static String[] getIdentity() {
        String setting = System.getProperty(IDENTITY_PROPERTY, "");
        String[] parts = setting.split(",", 4);
        if (parts.length < 3 || parts[0].trim().isEmpty() || parts[2].trim().isEmpty()) {
            return null;
        }
        return new String[]{parts[0].trim(), parts[1].trim(), parts[2].trim(), parts.length > 3 ? parts[3].trim() : ""};
    }
}
