/*
 * Sends every SDK server call. isOnline checks connectivity. doRequest runs doRequestSync on a
 * single background thread and posts the outcome to the main thread. doRequestSync builds the URL
 * from the system property plus the endpoint and sends parameters as a query or a JSON body. It
 * adds the app token header, and it returns the parsed JSON object or throws for a transport
 * failure or a reply outside 2xx.
 */
package com.instabug.library.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.instabug.library.Instabug;
import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the SDK's requests to the SDK server, whose base address is the system property
 * "instabug.api.url" (e.g. http://127.0.0.1:8080/api/sdk/v3). Without it, networking is off and
 * every request fails.
 */
public class NetworkManager {

    private static final String TAG = NetworkManager.class.getSimpleName();
    public static final String API_URL_PROPERTY = "instabug.api.url";
    private static final int TIMEOUT_MS = 15000;

    /**
     * Asynchronous requests share this one thread, so they run one after another in call order,
     * and a slow request delays every later one.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no connectivity service or no active network.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Sends the request on a background thread; the callbacks run on the main thread with the
     * server's JSON object, or with the error.
     */
    public static void doRequest(final Request request, final Request.Callbacks<JSONObject, Throwable> callbacks) {
        // Bound to the main looper, so both callbacks run on the main thread whichever thread
        // called doRequest.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject response = doRequestSync(request);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callbacks.onSucceeded(response);
                        }
                    });
                } catch (final IOException | JSONException e) {
                    InstabugSDKLogger.e(TAG, "Request " + request.getEndpoint() + " failed: " + e.getMessage());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callbacks.onFailed(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the request on the calling thread. A reply outside 2xx is an IOException.
     */
    public static JSONObject doRequestSync(Request request) throws IOException, JSONException {
        // Read on each request, so setting the property later turns networking on without a
        // restart.
        String base = System.getProperty(API_URL_PROPERTY);
        if (base == null || base.isEmpty()) {
            throw new IOException("Networking is off: " + API_URL_PROPERTY + " is not set");
        }
        String url = base + request.getEndpoint();
        boolean hasBody = request.getRequestMethod() == Request.RequestMethod.POST
                || request.getRequestMethod() == Request.RequestMethod.PUT;
        if (!hasBody && request.getParameters().length() > 0) {
            url += (url.contains("?") ? "&" : "?") + toQuery(request.getParameters());
        }
        InstabugSDKLogger.v(TAG, request.getRequestMethod() + " " + url);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(request.getRequestMethod().name());
            connection.setRequestProperty("Accept", "application/json");
            // The token header is sent only when an app token is available.
            if (Instabug.getAppToken() != null) {
                connection.setRequestProperty("token", Instabug.getAppToken());
            }
            if (hasBody) {
                byte[] body = request.getParameters().toString().getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // The length must be the UTF-8 byte count, not the character count ("é" is two
                // bytes). Fixed-length mode sends Content-Length and streams the body without
                // buffering it.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            // Codes of 400 and above are read from the error stream, which may be null. In that
            // case the text is empty.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : readAll(in);
            // Anything outside 2xx becomes an IOException carrying the code and body, for example
            // "HTTP 404 from /x: ...".
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " from " + request.getEndpoint() + ": " + text);
            }
            // An empty or whitespace-only body, as with a 204, gives an empty object. A body that
            // is not a JSON object throws JSONException.
            return text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * UTF-8 URL-encodes each key and value and joins the pairs with '&' in keys() order. Values go
     * through String.valueOf, so {"q":"a b"} gives "q=a+b", JSON null becomes "null", and nested
     * objects become their JSON text.
     */
    private static String toQuery(JSONObject parameters) throws IOException {
        StringBuilder query = new StringBuilder();
        Iterator<String> keys = parameters.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(parameters.opt(key)), "UTF-8"));
        }
        return query.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // Collects raw bytes in 4 KB chunks and decodes only at the end, so a multibyte character
        // split across two chunks still decodes correctly.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
