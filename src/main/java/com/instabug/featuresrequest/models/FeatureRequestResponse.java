/*
 * Parses one page of the server's feature request list into FeatureRequest objects, together with
 * a flag saying whether another page can be requested.
 */
package com.instabug.featuresrequest.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the feature request list and whether the server has another.
 */
public class FeatureRequestResponse {
    private List<FeatureRequest> featureRequestList = new ArrayList<>();
    private boolean hasNextPage;

    public static FeatureRequestResponse fromJson(JSONObject json) throws JSONException {
        FeatureRequestResponse response = new FeatureRequestResponse();
        // The array is required; without it the whole page fails with JSONException.
        JSONArray items = json.getJSONArray("feature_requests");
        for (int i = 0; i < items.length(); i++) {
            response.featureRequestList.add(FeatureRequest.fromJson(items.getJSONObject(i)));
        }
        // A missing flag reads as false, so that page is treated as the last.
        response.hasNextPage = json.optBoolean("has_next_page");
        return response;
    }

    public List<FeatureRequest> getFeatureRequestList() {
        // This returns the live list, not a copy.
        return featureRequestList;
    }

    public boolean hasNextPage() {
        return hasNextPage;
    }
}
