/*
 * Stores and reads lists of FeatureRequest in one private SharedPreferences file. Each cache key
 * holds one JSON array string. The cache managers call load once, to fill their in-memory copy,
 * and call save when they want that copy written back.
 */
package com.instabug.featuresrequest.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.library.Instabug;
import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps the feature request caches on disk, one JSON array per key.
 */
final class CacheStore {
    private static final String TAG = CacheStore.class.getSimpleName();

    private CacheStore() {
    }

    private static SharedPreferences prefs() {
        return Instabug.getApplicationContext().getSharedPreferences("instabug_feature_requests_cache", Context.MODE_PRIVATE);
    }

    /**
     * A key that was never saved reads as "[]" and yields an empty list. If an element fails to
     * parse, the error is logged and the elements parsed before it are still returned.
     */
    static List<FeatureRequest> load(String key) {
        List<FeatureRequest> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs().getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(FeatureRequest.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            InstabugSDKLogger.e(TAG, "Could not read the " + key + " cache", e);
        }
        return list;
    }

    /**
     * All elements are converted before anything is written. If one fails, nothing is stored and
     * the previous value for the key stays.
     */
    static void save(String key, Collection<FeatureRequest> featureRequests) {
        JSONArray array = new JSONArray();
        try {
            for (FeatureRequest featureRequest : featureRequests) {
                array.put(featureRequest.toJson());
            }
        } catch (JSONException e) {
            InstabugSDKLogger.e(TAG, "Could not write the " + key + " cache", e);
            return;
        }
        // apply() writes asynchronously, so the method returns before the data reaches disk.
        prefs().edit().putString(key, array.toString()).apply();
    }
}
