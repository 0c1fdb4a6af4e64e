package com.instabug.featuresrequest.ui.list;

import com.instabug.featuresrequest.models.FeatureRequest;

import java.util.List;

/**
 * This is a base class that is used by pager to manage fetched Feature Request list data
 */
public abstract class FeatureRequestSource {
    /**
     * Pages are 1-based. Only incrementPage moves this forward, and the pager's reset puts it back
     * to 1.
     */
    protected int page = 1;

    protected final void incrementPage(){
        page = page + 1;
    }


    protected abstract FeatureRequest getFeatureRequest(int position);

    protected abstract void addFeatureRequests(List<FeatureRequest> featureRequests);

    protected abstract int getCount();

    protected abstract void clear();
}
