/*
 * Holds an in-memory map of feature requests by id, loaded from CacheStore on first use and
 * written back only when saveCacheToDisk is called. Callers add or fetch entries and mark votes on
 * them. The vote service later reads the entries and clears the synced votes. All access goes
 * through the same class lock.
 */
package com.instabug.featuresrequest.cache;

import com.instabug.featuresrequest.models.FeatureRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Feature requests the user voted on, by id, with the vote still to be synced.
 */
public final class FeatureRequestCacheManager {
    private static final String KEY = "features";
    private static Map<Long, FeatureRequest> features;

    private FeatureRequestCacheManager() {
    }

    private static synchronized Map<Long, FeatureRequest> features() {
        if (features == null) {
            // A LinkedHashMap keeps entries in their loaded and first-added order. Adding an
            // existing id replaces the value but keeps its place.
            features = new LinkedHashMap<>();
            for (FeatureRequest featureRequest : CacheStore.load(KEY)) {
                features.put(featureRequest.getId(), featureRequest);
            }
        }
        return features;
    }

    public static synchronized void addFeature(FeatureRequest featureRequest) {
        features().put(featureRequest.getId(), featureRequest);
    }

    public static synchronized FeatureRequest getFeature(long id) {
        return features().get(id);
    }

    public static synchronized List<FeatureRequest> getFeatures() {
        // Only the list is a copy: its elements are the same objects held in the map, so changing
        // their vote status changes the cache.
        return new ArrayList<>(features().values());
    }

    public static synchronized void saveCacheToDisk() {
        CacheStore.save(KEY, features().values());
    }
}
