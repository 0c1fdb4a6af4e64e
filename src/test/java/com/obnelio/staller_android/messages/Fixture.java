package com.obnelio.staller_android.messages;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.obnelio.staller_android.AppTestSupport;
import com.obnelio.staller_android.utils.Constants;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import standin.server.AppServer;

/**
 * The other side of the jobs: a signed-in member, bookings and owners' messages made on the server
 * replacement the way the app's requests make them.
 */
final class Fixture {

    static final String PASSWORD = "Secret123";

    private Fixture() {
    }

    static JSONObject post(String path, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("staller.api.url") + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        return new JSONObject(body.toString("UTF-8"));
    }

    /**
     * Runs the main looper, with its clock moving as a phone's would, until the condition holds:
     * the screens hand replies on with delays of their own.
     */
    static void await(String what, BooleanSupplier condition) {
        AppTestSupport.waitUntil(what, condition);
    }

    /** Lets the requests a screen chains on its own finish, as a person's pause would. */
    static void settle() {
        long end = System.currentTimeMillis() + 1500;
        await("a pause", () -> System.currentTimeMillis() > end);
    }

    /** Waits for the next activity a screen starts (some start it after a delay of their own). */
    static Intent startedBy(android.app.Activity screen) {
        final Intent[] started = new Intent[1];
        await("an activity to start", () -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return started[0];
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes());
    }

    /** Signs a new member up and in, and keeps the session the way LoginPage does. */
    static JSONObject signIn(Context context, String email) throws Exception {
        post("/userSignup", "first_name", "Rita", "last_name", "Lane", "email", email,
                "password", b64(PASSWORD), "contact_number", "+15550100" + (100 + email.length()));
        JSONObject user = post("/verifySignupOTP", "email", email, "code", AppServer.oneTimeCode(email))
                .getJSONObject("data");
        Constants.setUserId(context, user.optString("user_id"));
        Constants.setUserEmail(context, user.optString("email"));
        Constants.setSession(context, user.optString("sessionToken"));
        Constants.setLoginStatus(context, true);
        return user;
    }

    /** Books one stall of a property for a night some days ahead; answers the booking id. */
    static String book(Context context, int propertyId, int daysAhead) throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, daysAhead);
        String from = String.format(Locale.US, "%tY-%<tm-%<td", day);
        day.add(Calendar.DAY_OF_YEAR, 1);
        String to = String.format(Locale.US, "%tY-%<tm-%<td", day);
        return post("/book", "token", Constants.getSession(context), "property_id", String.valueOf(propertyId),
                "checkin", from, "checkout", to, "no_of_stall", "1").getJSONObject("data").getString("booking_id");
    }
}
