/*
 * Sends requests through ApiViewPresenterImpl to an in-process HTTP server and records both ends:
 * what the server received, and which ApiResponseView callbacks fired and in what order. Each test
 * starts a JDK HttpServer on a free loopback port, points the app at it with the staller.api.url
 * system property, fills an ApiModel and waits in RecordingView.await until hideProgress.
 * hideProgress is the last call on every path checked here. The tests cover a POST login form, a
 * GET with query parameters, a failing path and a device with no network.
 */
package com.obnelio.staller_android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.volley.Request;
import com.instabug.library.core.eventbus.coreeventbus.BugReportingBridge;
import com.obnelio.staller_android.utils.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Requests go through the presenter, the interactor and MyVolley's queue to a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiViewPresenterImplTest {

    /**
     * The body every path under /api/v2/ receives; the first test expects onSuccessData to be
     * given it unchanged.
     */
    private static final String REPLY = "{\"success\":1,\"message\":\"ok\",\"data\":[]}";

    private HttpServer server;
    private String base;
    /**
     * Filled by the server's handler thread and read by the test thread, so additions are
     * synchronized on the list itself.
     */
    private final List<String> received = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port; the real one is read back below to build the
        // base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The whole body is read before replying; each entry joins the method, the full
                // URI with its query and the body, separated by spaces.
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                synchronized (received) {
                    received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                            + body.toString("UTF-8"));
                }
                // Only /api/v2/ paths succeed; anything else gets a 404 with a plain-text body,
                // which the second test uses to force an error.
                boolean known = exchange.getRequestURI().getPath().startsWith("/api/v2/");
                byte[] reply = (known ? REPLY : "no such path").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(known ? 200 : 404, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Set again for each test, so the second test's change in mid-test does not last past the
        // next setUp.
        System.setProperty("staller.api.url", base + "/api/v2");
    }

    @After
    public void stopServer() {
        // stop(0) closes the server at once, without waiting for exchanges in progress.
        server.stop(0);
    }

    @Test
    public void loginFormReachesServerAndReplyReachesView() throws Exception {
        RecordingView view = new RecordingView();
        ApiModel model = new ApiModel();
        model.FROM_TAG = "LoginPage";
        model.context = RuntimeEnvironment.getApplication();
        model.method = Request.Method.POST;
        model.serviceType = ServerApi.CODE_LOGIN;
        // The device token may be missing; Volley refuses a null value, so it must be left out.
        model.params = ServerParams.postLoginDetails("rider@example.com",
                Constants.getBase64String("secret1"), "1", "android", null);

        // The presenter checks connectivity and then sends the model's request; replies reach the
        // view through the main looper, which await idles.
        new ApiViewPresenterImpl(view).validateToHitRequest(model);
        view.await();

        // The number in each recorded call is the parseType passed to the view.
        assertEquals("showProgress 0|onSuccessData 0 " + REPLY + "|hideProgress 0", view.calls());
        String request = received.get(0);
        assertTrue(request, request.startsWith("POST /api/v2/login "));
        // The form is URL-encoded, so '@' arrives as %40 and the '=' padding of the Base64
        // password as %3D.
        assertTrue(request, request.contains("email=rider%40example.com"));
        assertTrue(request, request.contains("password=c2VjcmV0MQ%3D%3D"));
        assertTrue(request, request.contains("user_type=1"));
        assertTrue(request, request.contains("device=android"));
        // The null token must leave no device_token key at all in the body.
        assertTrue(request, !request.contains("device_token"));
        // the SDK's network log, which bug reports carry, has the request
        assertEquals(base + "/api/v2/login", new JSONArray(BugReportingBridge.getNetworkLogsAsJson()).getJSONObject(0).getString("url"));
    }

    @Test
    public void getCarriesParamsInQueryAndErrorsStillHideProgress() {
        RecordingView view = new RecordingView();
        ApiModel model = new ApiModel();
        model.FROM_TAG = "PropertyContact";
        model.context = RuntimeEnvironment.getApplication();
        model.method = Request.Method.GET;
        model.serviceType = ServerApi.CODE_USER_CONTACT_MSG;
        // For GET the parameters go into the query string, so the checks below look at the
        // recorded URI.
        model.params = ServerParams.getPropertyMessage("7", "12");
        ApiViewPresenterImpl presenter = new ApiViewPresenterImpl(view);
        presenter.validateToHitRequest(model);
        view.await();

        String request = received.get(0);
        assertTrue(request, request.startsWith("GET /api/v2/propertyContactForm?"));
        assertTrue(request, request.contains("user_id=7") && request.contains("property_id=12"));

        // A failed request ends in onErrorData, then hideProgress, so the screen can send again.
        System.setProperty("staller.api.url", base + "/gone");
        view = new RecordingView();
        new ApiViewPresenterImpl(view).validateToHitRequest(model);
        view.await();
        assertEquals("showProgress 54|onErrorData 54|hideProgress 54", view.calls());
    }

    @Test
    public void offlineGivesNoInternetAndSendsNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the presenter reports onNoInternet and hideProgress only: there
        // is no showProgress and no request.
        shadowOf(cm).setActiveNetworkInfo(null);
        RecordingView view = new RecordingView();
        ApiModel model = new ApiModel();
        model.FROM_TAG = "Splash";
        model.context = RuntimeEnvironment.getApplication();
        model.method = Request.Method.POST;
        model.serviceType = ServerApi.CODE_CANCELLATION_REASONS;
        model.params = ServerParams.cancelReasonsPostParams("1");

        new ApiViewPresenterImpl(view).validateToHitRequest(model);
        view.await();

        assertEquals("onNoInternet 49|hideProgress 49", view.calls());
        assertTrue(received.isEmpty());
    }

    /**
     * Records each callback as its name and parseType (the success callbacks add their text) and
     * treats hideProgress as the end of the request.
     */
    private static class RecordingView implements ApiResponseView {

        private final List<String> calls = new ArrayList<>();
        private boolean done;

        /**
         * Polls for up to 10 seconds, idling the main looper every 20 ms so posted callbacks run.
         * If hideProgress never comes it fails and shows the calls so far.
         */
        void await() {
            long deadline = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; the loop still runs until done or the deadline.
                    Thread.currentThread().interrupt();
                }
            }
            assertTrue("no hideProgress before the deadline: " + calls(), done);
        }

        /**
         * Joins the calls with '|' and no leading separator, e.g. "onNoInternet 49|hideProgress
         * 49".
         */
        String calls() {
            StringBuilder sb = new StringBuilder();
            for (String call : calls) {
                sb.append(sb.length() == 0 ? "" : "|").append(call);
            }
            return sb.toString();
        }

        @Override
        public void showProgress(int parseType) {
            calls.add("showProgress " + parseType);
        }

        @Override
        public void hideProgress(int parseType) {
            calls.add("hideProgress " + parseType);
            // Completion is tied to hideProgress, so await does not wait for any call that comes
            // after it.
            done = true;
        }

        @Override
        public void onErrorData(Throwable error, int parseType) {
            calls.add("onErrorData " + parseType);
        }

        @Override
        public void onNoInternet(int parseType) {
            calls.add("onNoInternet " + parseType);
        }

        @Override
        public void onSuccessData(String response, int parseType) {
            calls.add("onSuccessData " + parseType + " " + response);
        }

        @Override
        public void onSuccessException(String error, Throwable exception, int parseType) {
            calls.add("onSuccessException " + parseType + " " + error);
        }
    }
}
