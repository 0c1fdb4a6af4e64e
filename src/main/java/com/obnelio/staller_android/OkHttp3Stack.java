/*
 * Carries each Volley request over OkHttp and turns the reply into Volley's HttpResponse.
 * executeRequest derives a client with the request's timeout and merges the headers. It then maps
 * GET and POST onto the OkHttp builder, runs the call synchronously on the calling thread, and
 * copies the status, headers and body stream back.
 */
package com.obnelio.staller_android;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley's network stack over an OkHttpClient (MyVolley).
 */
public class OkHttp3Stack extends BaseHttpStack {

    private final OkHttpClient client;

    public OkHttp3Stack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        int timeoutMs = request.getTimeoutMs();
        // newBuilder shares the base client's connection pool. The one Volley timeout applies to
        // connect, read and write separately, so a 2500 ms timeout allows up to 2500 ms for each
        // phase.
        OkHttpClient requestClient = client.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();

        Map<String, String> headers = new HashMap<>(request.getHeaders());
        // Added second so that an additional header overrides a request header of the same name.
        headers.putAll(additionalHeaders);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(request.getUrl())
                .headers(Headers.of(headers));

        // The app sends GET and form POST requests only.
        if (request.getMethod() == Request.Method.POST) {
            byte[] body = request.getBody();
            // OkHttp requires a body on POST, so a null body goes out as zero bytes.
            builder.post(RequestBody.create(MediaType.parse(request.getBodyContentType()),
                    body != null ? body : new byte[0]));
        } else if (request.getMethod() == Request.Method.GET) {
            builder.get();
        } else {
            throw new IllegalStateException("Unsupported method " + request.getMethod());
        }

        Response response = requestClient.newCall(builder.build()).execute();
        List<Header> responseHeaders = new ArrayList<>();
        Headers okHeaders = response.headers();
        // Copies the headers pair by pair, so each repeated header name keeps its own entry.
        for (int i = 0; i < okHeaders.size(); i++) {
            responseHeaders.add(new Header(okHeaders.name(i), okHeaders.value(i)));
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return new HttpResponse(response.code(), responseHeaders);
        }
        // contentLength is -1 when the length is unknown. The stream stays open for Volley's
        // BasicNetwork to read.
        return new HttpResponse(response.code(), responseHeaders, (int) responseBody.contentLength(),
                responseBody.byteStream());
    }
}
