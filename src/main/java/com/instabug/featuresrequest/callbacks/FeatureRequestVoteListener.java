package com.instabug.featuresrequest.callbacks;

import com.instabug.featuresrequest.models.FeatureRequest;

/**
 * Taps on a feature request row: the row itself, or its vote button.
 */
public interface FeatureRequestVoteListener {
    void onFeatureRequestClicked(int position);

    void onFeatureRequestVoted(FeatureRequest featureRequest);

    void onFeatureRequestUnvoted(FeatureRequest featureRequest);
}
