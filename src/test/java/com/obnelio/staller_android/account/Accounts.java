package com.obnelio.staller_android.account;

import static com.obnelio.staller_android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.obnelio.staller_android.MyVolley;
import com.obnelio.staller_android.AppTestSupport;
import com.obnelio.staller_android.views.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.AppServer;

/**
 * Shared by the account tests: accounts made on the server replacement, screens opened from the
 * intents the app starts, and a count of the requests the app sends.
 */
final class Accounts {

    private Accounts() {
    }

    /** Signs up on the server (as SignUpPage sends it) and, when asked, verifies the email. */
    static void createUser(String email, String password, boolean verified) throws IOException {
        post("/userSignup", "first_name", "Dana", "last_name", "Rider", "email", email,
                "password", Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP),
                "user_type", "1", "contact_number", "+1" + (5550000000L + Math.abs(email.hashCode() % 10000)));
        if (verified) {
            post("/verifySignupOTP", "email", email, "code", AppServer.oneTimeCode(email));
        }
    }

    static void post(String path, String... keysAndValues) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("staller.api.url") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            while (in.read() != -1) {
                // drain
            }
        }
    }

    /** HomeActivity as Splash opens it. */
    static HomeActivity openHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        intent.putExtra("nav_pos", 1);
        intent.putExtra("FROM_TAG", "Splash");
        intent.putExtra("FROM_FCM_PUSH", false);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** Clicks a view and lets the click's work (and ButterKnife's debounce reset) run. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    /** Waits for the next activity the app starts, checks its class and builds it from its intent. */
    static <T extends Activity> T next(Class<T> cls) {
        Intent intent = AppTestSupport.waitForStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The number of requests the app queues from now on. */
    static AtomicInteger countRequests() {
        final AtomicInteger count = new AtomicInteger();
        MyVolley.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue()
                .addRequestEventListener((request, event) -> {
                    if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                        count.incrementAndGet();
                    }
                });
        return count;
    }

    static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
