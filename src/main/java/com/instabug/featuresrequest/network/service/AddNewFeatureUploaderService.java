/*
 * Background task that uploads feature requests queued in the local cache. Each cached request is
 * sent through NewFeatureRequestService. When a send succeeds, that request is removed from the
 * cache and the cache is written back to disk. When a send fails, the failure is only logged and
 * the request stays in the cache.
 */
package com.instabug.featuresrequest.network.service;

import com.instabug.featuresrequest.cache.NewFeatureRequestsCacheManager;
import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.library.network.InstabugNetworkBasedBackgroundService;
import com.instabug.library.network.Request;
import com.instabug.library.util.InstabugSDKLogger;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class AddNewFeatureUploaderService extends InstabugNetworkBasedBackgroundService {

    @Override
    protected void runBackgroundTask() throws IOException, JSONException {
        // Runs the send for every request that was cached when the task began.
        final List<FeatureRequest> newFeatureRequests = NewFeatureRequestsCacheManager.getNewFeatureRequests();
        InstabugSDKLogger.d(this, "Found " + newFeatureRequests.size() + " new featureRequests in cache");
        for (final FeatureRequest request : newFeatureRequests) {
            InstabugSDKLogger.d(this, "Sending featureRequest:  " + request);

            NewFeatureRequestService.getInstance().sendFeatureRequest(this, request, new Request.Callbacks() {
                @Override
                public void onSucceeded(Object o) {
                    InstabugSDKLogger.d(AddNewFeatureUploaderService.this, "featureRequest " + request + " synced successfully");
                    // The entry is removed only after the server confirms it, so an unconfirmed
                    // request is kept for a later run.
                    FeatureRequest deletedFeatureRequest = NewFeatureRequestsCacheManager.deleteNewFeatureRequest(request);
                    InstabugSDKLogger.d(AddNewFeatureUploaderService.this, "featureRequest deleted: " + deletedFeatureRequest);
                    // The cache is persisted after each deletion, so a removal still holds if the
                    // process stops partway through the loop.
                    NewFeatureRequestsCacheManager.saveCacheToDisk();
                }

                @Override
                public void onFailed(Object o) {
                    InstabugSDKLogger.d(AddNewFeatureUploaderService.this, "Something went wrong while sending featureRequest: " + request);
                }
            });
        }
    }
}
