/*
 * Sends a feature request that was queued on the device through FeatureRequestService. Only title,
 * description, name and email are copied into the request body. The lazy singleton keeps one
 * shared instance.
 */
package com.instabug.featuresrequest.network.service;

import android.content.Context;

import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.featuresrequest.models.FeatureRequestBody;
import com.instabug.library.network.Request;

import org.json.JSONException;

/**
 * Sends a feature request that was queued on the device.
 */
public final class NewFeatureRequestService {
    private static NewFeatureRequestService instance;

    private NewFeatureRequestService() {
    }

    public static synchronized NewFeatureRequestService getInstance() {
        if (instance == null) {
            instance = new NewFeatureRequestService();
        }
        return instance;
    }

    /**
     * The id, status, counts and date of the queued object are not sent. The server's reply goes
     * to the given callbacks.
     */
    public void sendFeatureRequest(Context context, FeatureRequest featureRequest, Request.Callbacks callbacks) throws JSONException {
        FeatureRequestBody body = new FeatureRequestBody(featureRequest.getTitle(), featureRequest.getDescription(),
                featureRequest.getName(), featureRequest.getEmail());
        FeatureRequestService.getInstance().submitFeatureRequest(context, body, callbacks);
    }
}
