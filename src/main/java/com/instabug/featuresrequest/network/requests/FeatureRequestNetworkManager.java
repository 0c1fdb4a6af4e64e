/*
 * Loads a feature request's comment timeline and submits new feature requests, sending both
 * through the shared FeatureRequestService. Both methods adapt the untyped Request.Callbacks
 * results into the typed RequestCallback that the caller passes in. The single manager keeps the
 * Context from its first creation and reuses it for every request.
 */
package com.instabug.featuresrequest.network.requests;

import android.content.Context;

import com.instabug.featuresrequest.cache.TimelineCacheManager;
import com.instabug.featuresrequest.models.FeatureRequestBody;
import com.instabug.featuresrequest.models.Timeline;
import com.instabug.featuresrequest.network.service.FeatureRequestService;
import com.instabug.library.network.Request;
import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeatureRequestNetworkManager {

    private Context context;
    private static FeatureRequestNetworkManager instance;

    /**
     * The context is captured only on the first call; contexts passed later are ignored.
     */
    public static FeatureRequestNetworkManager getInstance(Context context) {
        if (instance != null)
            return instance;
        instance = new FeatureRequestNetworkManager(context);
        return instance;
    }

    private FeatureRequestNetworkManager(Context context) {
        this.context = context;
    }

    /**
     * The callback can fire twice: once right away with cached comments, if any exist, and again
     * with the network result or failure.
     */
    public void fetchComments(final long id, final RequestCallback<Timeline> callback) {
        final Timeline cachedComments = TimelineCacheManager.getComments(id);
        if (cachedComments != null)
            callback.onSucceeded(cachedComments);

        try {
            FeatureRequestService.getInstance().fetchTimeline(context, id, new Request.Callbacks() {
                @Override
                public void onSucceeded(Object response) {
                    JSONObject jsonResponse;
                    // Assumes the service always delivers a JSONObject on success; any other type
                    // throws ClassCastException.
                    jsonResponse = (JSONObject) response;
                    // A response that fails to parse is printed and reported to the callback as a
                    // failure.
                    try {
                        Timeline timeline = Timeline.fromJson(jsonResponse);
                        // The parsed timeline is tagged with the requested id before it is handed
                        // to the caller.
                        timeline.setId(id);
                        callback.onSucceeded(timeline);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailed(e);
                    }
                }

                @Override
                public void onFailed(Object throwable) {
                    InstabugSDKLogger.e(this, ((Throwable) throwable).getMessage(), ((Throwable) throwable));
                    callback.onFailed((((Throwable) throwable)));
                }
            });
        } catch (JSONException e) {
            InstabugSDKLogger.e(this, e.getMessage(), e);
        }

    }

    /**
     * Passes the raw JSON response to the caller on success, with no parsing.
     */
    public void submitFeatureRequest(final FeatureRequestBody featureReqBody, final RequestCallback<JSONObject> callback) {
        try {
            FeatureRequestService.getInstance().submitFeatureRequest(context, featureReqBody, new Request.Callbacks() {
                @Override
                public void onSucceeded(Object response) {
                    JSONObject jsonResponse;
                    jsonResponse = (JSONObject) response;
                    callback.onSucceeded(jsonResponse);
                }

                @Override
                public void onFailed(Object throwable) {
                    InstabugSDKLogger.e(this, ((Throwable) throwable).getMessage(), ((Throwable) throwable));
                    callback.onFailed((((Throwable) throwable)));
                }
            });
        } catch (JSONException e) {
            InstabugSDKLogger.e(this, e.getMessage(), e);
        }

    }

}
