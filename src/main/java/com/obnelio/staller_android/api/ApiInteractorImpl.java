/*
 * Turns an ApiModel into a Volley StringRequest and reports the outcome to the listener along with
 * the model's service type. hitRequest resolves the path and fails early through
 * onSuccessException when there is none. It copies the non-null parameters; a GET appends them to
 * the URL, while other methods send them as a form body. The anonymous request keeps the
 * NetworkResponse seen in parseNetworkResponse so that deliverResponse can log it. Both deliver
 * paths log to the bug-reporting SDK before they call the listener.
 */
package com.obnelio.staller_android.api;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.instabug.library.Instabug;
import com.instabug.library.core.eventbus.coreeventbus.BugReportingBridge;
import com.instabug.library.model.NetworkLog;
import com.obnelio.staller_android.MyVolley;
import com.obnelio.staller_android.environment.Environment;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an ApiModel as a form request to the base URL plus ServerApi.getApiType(code) on
 * MyVolley's queue, tagged with FROM_TAG. A GET carries its parameters in the query string.
 */
public class ApiInteractorImpl implements ApiInteractor {

    /**
     * The setting that points the app at another server; when unset, Environment.PROD_EP.
     */
    private static final String API_URL_PROPERTY = "staller.api.url";

    private static String getBaseUrl() {
        String url = System.getProperty(API_URL_PROPERTY);
        // An empty property counts as unset, so "" also selects the production endpoint.
        return url != null && !url.isEmpty() ? url : Environment.PROD_EP.url();
    }

    @Override
    public void hitRequest(Object apiParameters, final OnApiFinishedListener apiFinishedListener) {
        // Throws ClassCastException for anything that is not an ApiModel.
        final ApiModel apiModel = (ApiModel) apiParameters;
        final int serviceType = apiModel.serviceType;
        String path = ServerApi.getApiType(serviceType);
        if (path == null) {
            final String error = "No path for request code " + serviceType;
            // Posted rather than called directly, so the listener runs on the main thread like
            // Volley's callbacks and only after hitRequest has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    apiFinishedListener.onSuccessException(error, new IllegalArgumentException(error), serviceType);
                }
            });
            return;
        }

        // Volley refuses a null key or value, so those are left out.
        final Map<String, String> params = new HashMap<>();
        if (apiModel.params != null) {
            for (Map.Entry<String, String> entry : apiModel.params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }

        String url = getBaseUrl() + path;
        final boolean isGet = apiModel.method == Request.Method.GET;
        if (isGet && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.build().toString();
        }

        // Taken before queueing, so the logged duration includes the time spent waiting in the
        // queue.
        final long startedAt = System.currentTimeMillis();
        StringRequest request = new StringRequest(apiModel.method, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        apiFinishedListener.onSuccessData(response, serviceType);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        apiFinishedListener.onErrorData(error, serviceType);
                    }
                }) {
            // Set on Volley's network thread in parseNetworkResponse and read in deliverResponse
            // on the delivery thread, because the string passed to deliverResponse does not carry
            // the status or headers.
            private NetworkResponse networkResponse;

            @Override
            protected Map<String, String> getParams() {
                // Null for a GET, so its parameters, already in the query string, are not sent
                // again as a body.
                return isGet ? null : params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                networkResponse = response;
                return super.parseNetworkResponse(response);
            }

            @Override
            protected void deliverResponse(String response) {
                logRequest(getUrl(), isGet, params, networkResponse, response, startedAt);
                super.deliverResponse(response);
            }

            @Override
            public void deliverError(VolleyError error) {
                // Without a response, such as on a timeout, the logged body is the error's text.
                // Otherwise it is the raw error bytes decoded in the platform charset.
                logRequest(getUrl(), isGet, params, error.networkResponse, error.networkResponse == null
                        ? String.valueOf(error) : new String(error.networkResponse.data), startedAt);
                super.deliverError(error);
            }
        };
        // The tag lets a screen cancel its requests with the queue's cancelAll.
        request.setTag(apiModel.FROM_TAG);
        MyVolley.getInstance(apiModel.context).getRequestQueue().add(request);
    }

    /**
     * Records a finished request in the bug-reporting SDK's network log, which bug reports carry.
     */
    private static void logRequest(String url, boolean isGet, Map<String, String> params,
                                   NetworkResponse response, String body, long startedAt) {
        if (!Instabug.isBuilt()) {   // the SDK starts only on API 23+
            return;
        }
        NetworkLog log = new NetworkLog();
        log.setUrl(url);
        log.setMethod(isGet ? "GET" : "POST");
        // A POST logs its form parameters as a JSON object; a GET already has them in the URL.
        log.setRequest(isGet ? null : new JSONObject(params).toString());
        log.setResponse(body);
        // 0 marks a request that got no response.
        log.setResponseCode(response == null ? 0 : response.statusCode);
        log.setHeaders(response == null || response.headers == null ? null : new JSONObject(response.headers).toString());
        log.setTotalDuration(System.currentTimeMillis() - startedAt);
        log.setDate(String.valueOf(System.currentTimeMillis()));
        BugReportingBridge.insertNetworkLog(log);
        BugReportingBridge.trimNetworkLogs();
    }
}
