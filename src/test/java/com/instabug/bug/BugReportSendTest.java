package com.instabug.bug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.instabug.bug.cache.BugsCacheManager;
import com.instabug.bug.view.BugReportingActivity;
import com.instabug.library.Instabug;
import com.instabug.library.core.eventbus.coreeventbus.BugReportingBridge;
import com.instabug.library.invocation.InstabugInvocationEvent;
import com.instabug.library.model.NetworkLog;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Until the SDK server replacement lands, a tiny server here takes POST /bugs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BugReportSendTest {

    private HttpServer server;
    private final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
    private final AtomicInteger replyStatus = new AtomicInteger(200);

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/sdk/v3/bugs", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                try {
                    received.add(new JSONObject(body.toString("UTF-8")));
                } catch (Exception e) {
                    throw new IOException(e);
                }
                byte[] reply = "{\"id\":\"bug-1\"}".getBytes("UTF-8");
                exchange.sendResponseHeaders(replyStatus.get(), reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        System.setProperty("instabug.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/sdk/v3");
    }

    @After
    public void stopServer() {
        System.clearProperty("instabug.api.url");
        server.stop(0);
    }

    @Test
    public void aSentReportReachesTheServerWithItsFieldsAndLeavesTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new Instabug.Builder(app, "YOUR_INSTABUG_TOKEN").setInvocationEvent(InstabugInvocationEvent.SHAKE).build();
        NetworkLog log = new NetworkLog();
        log.setUrl("http://127.0.0.1/api/v2/login");
        log.setMethod("POST");
        log.setResponseCode(200);
        log.setDate("1");
        BugReportingBridge.insertNetworkLog(log);

        Activity appScreen = Robolectric.buildActivity(Activity.class).setup().get();
        BugReporting.getInstance().startReport(appScreen);
        Intent reportIntent = shadowOf(appScreen).getNextStartedActivity();
        BugReportingActivity report = Robolectric.buildActivity(BugReportingActivity.class, reportIntent).setup().get();
        ((EditText) report.findViewById(R.id.instabug_edit_email)).setText("rider@example.com");
        ((EditText) report.findViewById(R.id.instabug_edit_description)).setText("The booking button does nothing");

        report.onOptionsItemSelected(new RoboMenuItem(R.id.instabug_bugreporting_send));

        JSONObject body = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(body);
        assertEquals("The booking button does nothing", body.getString("message"));
        assertEquals("rider@example.com", body.getString("email"));
        assertEquals("http://127.0.0.1/api/v2/login", body.getJSONArray("network_logs").getJSONObject(0).getString("url"));
        assertTrue(body.getJSONArray("user_steps").length() > 0);
        JSONObject screenshot = body.getJSONArray("attachments").getJSONObject(0);
        assertEquals("image", screenshot.getString("type"));
        assertTrue(screenshot.getString("data").length() > 0);

        long deadline = System.currentTimeMillis() + 10000;
        while (!BugsCacheManager.getBugs().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(BugsCacheManager.getBugs().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotNull(report.getSupportFragmentManager().findFragmentByTag("Instabug-Thanks-Fragment"));
    }

    @Test
    public void aReportTheServerRefusedIsKeptAndSentWithTheNextOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new Instabug.Builder(app, "YOUR_INSTABUG_TOKEN").setInvocationEvent(InstabugInvocationEvent.SHAKE).build();
        replyStatus.set(500);
        BugReporting.getInstance().getBug().setMessage("first");
        BugReporting.getInstance().sendBugReport(app);
        assertNotNull(received.poll(10, TimeUnit.SECONDS));
        // the refusal reaches the main thread a moment after the server answered
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, BugsCacheManager.getBugs().size());

        replyStatus.set(200);
        BugReporting.getInstance().getBug().setMessage("second");
        BugReporting.getInstance().sendBugReport(app);
        assertNotNull(received.poll(10, TimeUnit.SECONDS));
        assertNotNull(received.poll(10, TimeUnit.SECONDS));
        long deadline = System.currentTimeMillis() + 10000;
        while (!BugsCacheManager.getBugs().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(BugsCacheManager.getBugs().isEmpty());
    }
}
