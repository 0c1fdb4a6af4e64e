/*
 * Keeps the fetched feature requests in one list and appends each new page at the end, so
 * positions follow arrival order; clear empties it.
 */
package com.instabug.featuresrequest.ui.list;

import com.instabug.featuresrequest.models.FeatureRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The fetched feature requests of a list screen, in the order their pages arrived.
 */
public final class FeatureRequestListSource extends FeatureRequestSource {
    private final List<FeatureRequest> featureRequests = new ArrayList<>();

    @Override
    protected FeatureRequest getFeatureRequest(int position) {
        // Positions run from 0 to getCount() - 1. Any other position makes ArrayList throw
        // IndexOutOfBoundsException.
        return featureRequests.get(position);
    }

    @Override
    protected void addFeatureRequests(List<FeatureRequest> featureRequests) {
        this.featureRequests.addAll(featureRequests);
    }

    @Override
    protected int getCount() {
        return featureRequests.size();
    }

    @Override
    protected void clear() {
        featureRequests.clear();
    }
}
