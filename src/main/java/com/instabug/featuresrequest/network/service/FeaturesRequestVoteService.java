/*
 * Runs in the background to push pending votes to the server. It walks a snapshot of
 * FeatureRequestCacheManager, sends each marked entry one at a time on the service's thread,
 * clears the mark on success, and finally saves the cache to disk.
 */
package com.instabug.featuresrequest.network.service;

import android.content.Context;
import android.content.Intent;

import com.instabug.featuresrequest.cache.FeatureRequestCacheManager;
import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.library.network.InstabugNetworkBasedBackgroundService;
import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONException;

import java.io.IOException;

/**
 * Sends the votes and unvotes kept in FeatureRequestCacheManager; a vote that fails stays in the
 * cache for the next run.
 */
public class FeaturesRequestVoteService extends InstabugNetworkBasedBackgroundService {

    public static void enqueueWork(Context context, Intent intent) {
        // The work starts through startService with the intent the caller built.
        context.startService(intent);
    }

    @Override
    protected void runBackgroundTask() throws IOException, JSONException {
        for (FeatureRequest featureRequest : FeatureRequestCacheManager.getFeatures()) {
            FeatureRequest.UserVoteStatus status = featureRequest.getUserVoteStatus();
            // A null status means there is nothing pending for this entry.
            if (status == null) continue;
            // sendVote runs synchronously. If it throws, the loop and the save below are skipped,
            // so the remaining entries keep their status.
            FeatureRequestService.getInstance().sendVote(featureRequest.getId(), status == FeatureRequest.UserVoteStatus.USER_VOTED_UP);
            // a newer vote made meanwhile stays queued
            if (featureRequest.getUserVoteStatus() == status) {
                featureRequest.setUserVoteStatus(null);
            }
            InstabugSDKLogger.d(this, "Vote synced: " + featureRequest + " " + status);
        }
        // Saving only after the loop writes all the cleared statuses in one call.
        FeatureRequestCacheManager.saveCacheToDisk();
    }
}
