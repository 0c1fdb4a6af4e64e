/*
 * Drives bug reports end to end, both through the report screen and through direct sends, and
 * checks what the SdkServer receives and what stays in BugsCacheManager's cache. startServer gives
 * each test a freshly started server and stopServer stops it. The server's received bugs and the
 * local cache are the state the assertions read. The send does not finish within the call that
 * starts it, so assertions about the server come only after waiting for the cache to empty.
 */
package com.instabug.bug;

import com.obnelio.staller_android.AppTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.instabug.bug.cache.BugsCacheManager;
import com.instabug.bug.view.BugReportingActivity;
import com.instabug.library.core.eventbus.coreeventbus.BugReportingBridge;
import com.instabug.library.model.NetworkLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.sdkserver.SdkServer;

/**
 * Bug reports sent to the SDK server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class BugReportSendTest {

    /**
     * Reassigned in the second test after it is stopped and restarted, so stopServer stops
     * whichever instance is current.
     */
    private SdkServer server;

    @Before
    public void startServer() throws Exception {
        server = SdkServer.startForSdk();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) {
        AppTestSupport.waitUntil("the report", condition);
    }

    @Test
    public void aSentReportReachesTheServerWithItsFieldsAndLeavesTheCache() throws Exception {
        // A network log inserted before the report starts is expected in the sent body, with the
        // first network_logs entry carrying this url.
        NetworkLog log = new NetworkLog();
        log.setUrl("http://127.0.0.1/api/v2/login");
        log.setMethod("POST");
        log.setResponseCode(200);
        log.setDate("1");
        BugReportingBridge.insertNetworkLog(log);

        // startReport launches the report screen from a host activity. The launched Intent is read
        // back from the shadow and used to build BugReportingActivity, because Robolectric records
        // the start but does not create the activity itself.
        Activity appScreen = Robolectric.buildActivity(Activity.class).setup().get();
        BugReporting.getInstance().startReport(appScreen);
        Intent reportIntent = shadowOf(appScreen).getNextStartedActivity();
        BugReportingActivity report = Robolectric.buildActivity(BugReportingActivity.class, reportIntent).setup().get();
        ((EditText) report.findViewById(R.id.instabug_edit_email)).setText("rider@example.com");
        ((EditText) report.findViewById(R.id.instabug_edit_description)).setText("The booking button does nothing");

        // A fake menu item with the send id goes down the same path as tapping Send in the
        // toolbar.
        report.onOptionsItemSelected(new RoboMenuItem(R.id.instabug_bugreporting_send));

        // the server has taken it
        waitFor(() -> BugsCacheManager.getBugs().isEmpty());
        // The cache emptying marks the end of the upload, so exactly one bug must be on the server
        // by then.
        assertEquals(1, SdkServer.getBugs().size());
        JsonObject body = SdkServer.getBugs().get(0);
        assertEquals("The booking button does nothing", body.get("message").getAsString());
        assertEquals("rider@example.com", body.get("email").getAsString());
        assertEquals("http://127.0.0.1/api/v2/login",
                body.getAsJsonArray("network_logs").get(0).getAsJsonObject().get("url").getAsString());
        // User steps and screenshot data are checked only for presence, not content. The
        // screenshot must be the first attachment, with type image.
        assertTrue(body.getAsJsonArray("user_steps").size() > 0);
        JsonObject screenshot = body.getAsJsonArray("attachments").get(0).getAsJsonObject();
        assertEquals("image", screenshot.get("type").getAsString());
        assertTrue(screenshot.get("data").getAsString().length() > 0);

        // Advancing the main looper clock by 300 ms lets work posted with a delay run before the
        // thanks fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotNull(report.getSupportFragmentManager().findFragmentByTag("Instabug-Thanks-Fragment"));
    }

    @Test
    public void aReportThatDidNotReachTheServerIsKeptAndSentWithTheNextOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stopping the server before the first send makes that upload fail, so the report has to
        // stay cached.
        server.stop();
        BugReporting.getInstance().getBug().setMessage("first");
        BugReporting.getInstance().sendBugReport(app);
        // the failure reaches the main thread a moment later
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, BugsCacheManager.getBugs().size());

        // After a restart a second send must flush both reports: the server ends with two bugs and
        // the cache is empty, so the earlier failed one went out with it.
        server = SdkServer.startForSdk();
        BugReporting.getInstance().getBug().setMessage("second");
        BugReporting.getInstance().sendBugReport(app);
        waitFor(() -> BugsCacheManager.getBugs().isEmpty());
        assertEquals(2, SdkServer.getBugs().size());
    }
}
