// Stand-in for the Facebook SDK's AccessToken: the signed-in user's token, kept in the app's
// preferences like the real one (see FacebookSdk for the identity setting).
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public final class AccessToken {

    private static final String PREFS = "facebook_access_token";
    private static AccessToken current;

    private final String token;
    private final String applicationId;
    private final String userId;

    public AccessToken(String token, String applicationId, String userId) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Sets (null: clears) the current token and stores it. */
    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
        Context context = FacebookSdk.getApplicationContext();
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear();
        if (accessToken != null) {
            editor.putString("token", accessToken.token)
                    .putString("application_id", accessToken.applicationId)
                    .putString("user_id", accessToken.userId);
        }
        editor.apply();
    }

    /** Nothing to renew: the stand-in's tokens do not expire. */
    public static void refreshCurrentAccessTokenAsync() {
    }

    static synchronized void load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        current = token == null ? null
                : new AccessToken(token, prefs.getString("application_id", null), prefs.getString("user_id", null));
    }
}
