/*
 * Lists the calls FeatureRequestListPresenter makes to drive the list screen. They switch among
 * loading, empty, error and list states, show load-more progress, toggle the powered-by view and
 * open details. isTrending is the only query; every other method returns nothing.
 */
package com.instabug.featuresrequest.ui.list.view;

import android.support.v4.app.Fragment;

import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.library.core.ui.BaseContract;

/**
 * The list screen as FeatureRequestListPresenter drives it.
 */
public interface FeatureRequestListView extends BaseContract.View<Fragment> {
    void showNetworkErrorView();

    void showLoadError();

    void setLoadingVisible(boolean visible);

    void showNoFeatureRequestsView();

    void refreshList();

    void openFeatureRequestDetails(FeatureRequest featureRequest);

    void syncWithCache();

    void showLoadMoreProgress();

    boolean isTrending();

    void onNoMorePages();

    void onWhiteLabelingEnabled();

    void onWhiteLabelingDisabled();

    void hideErrorViews();

    void showLoadingView();

    void showError(String message);

    void showEmptyView();
}
