package com.instabug.library.network;

import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call to the SDK server: an endpoint under the server base, a method and JSON parameters
 * (sent as the JSON body, or as the query of a GET).
 */
public class Request {

    private static final String TAG = Request.class.getSimpleName();

    public enum RequestMethod {
        GET, POST, PUT, DELETE
    }

    /**
     * The answer to a request: the server's JSON on success, the error on failure.
     */
    public interface Callbacks<T, K> {
        void onSucceeded(T response);

        void onFailed(K error);
    }

    private final String endpoint;
    private final RequestMethod requestMethod;
    private final JSONObject parameters = new JSONObject();

    public Request(String endpoint, RequestMethod requestMethod) {
        this.endpoint = endpoint;
        this.requestMethod = requestMethod;
    }

    /**
     * A null value is sent as JSON null.
     */
    public Request addParameter(String key, Object value) {
        try {
            parameters.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            InstabugSDKLogger.e(TAG, "Parameter " + key + " not added", e);
        }
        return this;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public RequestMethod getRequestMethod() {
        return requestMethod;
    }

    public JSONObject getParameters() {
        return parameters;
    }
}
