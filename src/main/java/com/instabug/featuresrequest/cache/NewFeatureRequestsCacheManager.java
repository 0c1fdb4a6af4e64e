/*
 * Queues new feature requests in memory, loaded lazily from CacheStore and written back only by
 * saveCacheToDisk. Callers add entries, read a snapshot, and delete an entry once it has been
 * sent.
 */
package com.instabug.featuresrequest.cache;

import com.instabug.featuresrequest.models.FeatureRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * New feature requests made while offline, waiting for AddNewFeatureUploaderService.
 */
public final class NewFeatureRequestsCacheManager {
    private static final String KEY = "new_features";
    private static List<FeatureRequest> newFeatureRequests;

    private NewFeatureRequestsCacheManager() {
    }

    private static synchronized List<FeatureRequest> list() {
        if (newFeatureRequests == null) {
            newFeatureRequests = CacheStore.load(KEY);
        }
        return newFeatureRequests;
    }

    public static synchronized void addNewFeatureRequest(FeatureRequest featureRequest) {
        list().add(featureRequest);
    }

    public static synchronized List<FeatureRequest> getNewFeatureRequests() {
        // This is a copy of the list holding the same FeatureRequest objects, so an element can be
        // passed back to deleteNewFeatureRequest.
        return new ArrayList<>(list());
    }

    /**
     * Returns the removed entry, or null when it was not queued.
     */
    public static synchronized FeatureRequest deleteNewFeatureRequest(FeatureRequest featureRequest) {
        // FeatureRequest defines no equals, so only the very same object is removed. An
        // equal-looking copy is not. Only the first occurrence is removed.
        return list().remove(featureRequest) ? featureRequest : null;
    }

    public static synchronized void saveCacheToDisk() {
        CacheStore.save(KEY, list());
    }
}
