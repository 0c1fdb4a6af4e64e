package com.instabug.featuresrequest.ui.list;

import com.instabug.featuresrequest.models.FeatureRequest;

import java.util.List;

/**
 * This class is used for managing the fetched Feature Request list and its paging state
 */

public final class FeatureRequestPager {
    /**
     * Starts true so the first loadNextPage fetches. It is cleared once the server reports no next
     * page, and only a refresh sets it back.
     */
    private boolean hasMore = true;// To check if we can load more
    private FeatureRequestSource source;

    public FeatureRequestPager(FeatureRequestSource featureRequests) {
        this.source = featureRequests;
    }


    public final int getCount() {
        return source.getCount();
    }

    public FeatureRequest getFeatureRequest(int position) {
        return source.getFeatureRequest(position);
    }

    public void addFeatureRequests(List<FeatureRequest> featureRequests) {
        source.addFeatureRequests(featureRequests);
    }

    public final int getPage() {
        return source.page;
    }

    public final void incrementPage() {
        source.incrementPage();
    }

    /**
     * Clears the items and rewinds to page 1 but leaves hasMore unchanged; callers that need
     * paging restarted must also call setHasMore(true).
     */
    public final void reset() {
        source.clear();
        source.page = 1;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
