/*
 * Presenter for the feature request list. It loads pages from the remote service into the shared
 * pager and moves the view between loading, empty, network-error and list states. The constructor
 * fetches the pager's current page. loadNextPage fetches the next page while the pager still
 * reports more. refreshFeatureRequests fetches page 1 and replaces the pager contents once data
 * arrives. Votes change the request locally, store it in the cache, queue a background sync and
 * ask the view to sync with the cache.
 */
package com.instabug.featuresrequest.ui.list.view;

import android.content.Context;
import android.content.Intent;

import com.instabug.featuresrequest.R;
import com.instabug.featuresrequest.cache.FeatureRequestCacheManager;
import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.featuresrequest.models.FeatureRequestResponse;
import com.instabug.featuresrequest.network.service.FeatureRequestService;
import com.instabug.featuresrequest.network.service.FeaturesRequestVoteService;
import com.instabug.featuresrequest.ui.utils.FeatureRequestUtils;
import com.instabug.featuresrequest.ui.list.FeatureRequestPager;
import com.instabug.library.Feature;
import com.instabug.library.Instabug;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.core.ui.BasePresenter;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter class which is used as a connector between list UI and FR Service and model to add desired logic on View.
 */

public class FeatureRequestListPresenter extends BasePresenter<FeatureRequestListView> implements FeatureRequestListContract {
    FeatureRequestPager pager;

    /**
     * The fetch starts in the constructor, so the view must be ready for loading and error calls
     * as soon as the presenter is created.
     */
    public FeatureRequestListPresenter(FeatureRequestListView view, FeatureRequestPager pager, boolean isTrending) {
        super(view);
        this.pager = pager;
        fetchFeatureRequests(pager, pager.getPage(), false, FeatureRequestUtils.isSortedByVotes(), isTrending, false);
    }

    /**
     * isLoadMore is not read here, and the service is always called with false in that slot; only
     * isRefresh changes how the callback handles the result.
     */
    private void fetchFeatureRequests(final FeatureRequestPager pager, int page, boolean isLoadMore, boolean isSortedByVotes, boolean isTrending, final boolean isRefresh) {

        final FeatureRequestListPresenter presenter = this;
        // When the feature is off or the device is offline, no request is sent: an empty pager
        // gets the full network-error view, while a pager that already has items keeps them and
        // gets a load error.
        if (!FeatureRequestUtils.isFeatureEnabled() || !NetworkManager.isOnline(Instabug.getApplicationContext())) {
            if (pager.getCount() == 0) {
                view.get().showNetworkErrorView();
            } else {
                view.get().showLoadError();
            }
            return;
        }

        /**
         * If it was the first page we show progress bar
         */
        if (page == 1) {
            view.get().setLoadingVisible(true);
        }
        FeatureRequestService.getInstance().fetchFeatureRequests(Instabug.getApplicationContext(), page, false,
                isSortedByVotes, isTrending, new Request.Callbacks() {
                    @Override
                    public void onSucceeded(Object result) {
                        JSONObject resultJson = (JSONObject) result;
                        try {
                            FeatureRequestResponse response =
                                    FeatureRequestResponse.fromJson(resultJson);


                            // A null or empty page leaves the pager untouched, including on
                            // refresh, so the old items stay and updateView shows them, or shows
                            // the empty state if there are none.
                            if (response != null && response.getFeatureRequestList().size() > 0) {
                                //A refresh replaces whatever the pager already holds
                                if (isRefresh) {
                                    // The reset happens only after data arrives and sets the page
                                    // back to 1; for example, a refresh with a next page ends with
                                    // page 2 and only the new items.
                                    pager.reset();
                                }

                                pager.addFeatureRequests(response.getFeatureRequestList());

                                // Paging advances only when the server reports another page;
                                // otherwise hasMore turns off, so later loadNextPage calls reach
                                // onNoMorePages instead of fetching.
                                if (response.hasNextPage()) {
                                    pager.incrementPage();
                                } else {
                                    pager.setHasMore(false);
                                }
                            }
                            presenter.updateView();
                        } catch (JSONException e) {
                            //Api parsing exception happened
                            handleError(e);
                        }
                    }

                    private void handleError(Throwable error) {
                        InstabugSDKLogger.e(FeatureRequestListPresenter.class, error.getMessage());
                        presenter.updateView();
                    }

                    @Override
                    public void onFailed(Object error) {
                        // The failure object is cast to Throwable; handleError logs its message
                        // and then updates the view like a success.
                        handleError((Throwable) error);

                    }
                });
    }

    protected final void updateView() {
        // The callback can arrive after the view has gone away, so an empty weak reference ends
        // the update early.
        if (view.get() == null) return;

        view.get().setLoadingVisible(false);

        if (pager.getCount() == 0) {
            // With no items, connectivity chooses between the empty-list view and the
            // network-error view.
            if (NetworkManager.isOnline(view.get().getViewContext().getContext())) {
                view.get().showNoFeatureRequestsView();
            } else {
                view.get().showNetworkErrorView();
            }
        } else if (view.get() != null) {
            view.get().refreshList();
        }
    }


    public final void bindFeatureRequest(int index) {
        // The index is a pager position, the same one the adapter passes to
        // onFeatureRequestClicked.
        view.get().openFeatureRequestDetails(pager.getFeatureRequest(index));
    }


    /**
     * Mark local feature request object as voted
     */
    public final void voteFeatureRequest(FeatureRequest mFr) {
        // The local object is marked voted and saved to the cache on disk before the sync service
        // is queued, so that the service has the vote to send.
        mFr.setUserVoteStatus(FeatureRequest.UserVoteStatus.USER_VOTED_UP);
        FeatureRequestCacheManager.addFeature(mFr);
        FeatureRequestCacheManager.saveCacheToDisk();

        syncVote();
        /**
         * Let all featureRequest lists and details if it was opened sync with cache
         */
        view.get().syncWithCache();
    }

    /**
     * No work is queued if the view's context is null.
     */
    private void syncVote() {
        Context context = view.get().getViewContext().getContext();
        if (context != null) {
            Intent intent = new Intent(context, FeaturesRequestVoteService.class);
            FeaturesRequestVoteService.enqueueWork(context, intent);
        }
    }


    /**
     * Mark local feature request object as unvoted
     */
    public final void unvoteFeatureRequest(FeatureRequest mFr) {
        mFr.setUserVoteStatus(FeatureRequest.UserVoteStatus.USER_UN_VOTED);

        FeatureRequestCacheManager.addFeature(mFr);
        FeatureRequestCacheManager.saveCacheToDisk();
        syncVote();
        /**
         * Let all featureRequest lists and details if it was opened sync with cache
         */
        view.get().syncWithCache();
    }


    public final void loadNextPage() {
        // The page fetched is the one the last success moved to: after page 1 reported a next
        // page, the pager holds 2 and this requests page 2.
        if (pager.isHasMore()) {
            view.get().showLoadMoreProgress();
            //hard check to prevent calling in worst scenarios
            fetchFeatureRequests(pager, pager.getPage(), false, FeatureRequestUtils.isSortedByVotes(), view.get().isTrending(), false);
        } else {
            view.get().onNoMorePages();
        }
    }

    public final void updateWhiteLabelingState() {
        if (view != null) {
            FeatureRequestListView listView = view.get();
            if (listView != null) {
                if (InstabugCore.getFeatureState(Feature.WHITE_LABELING)
                        == Feature.State.ENABLED) {
                    listView.onWhiteLabelingEnabled();
                } else {
                    listView.onWhiteLabelingDisabled();
                }
            }
        }

    }

    public final void refreshFeatureRequests() {
        // hasMore is turned back on before the fetch so paging can resume after a refresh, even
        // one that ends offline.
        pager.setHasMore(true);
        if (NetworkManager.isOnline(Instabug.getApplicationContext())) {
            view.get().hideErrorViews();//hide any error views
            view.get().showLoadingView();//hide empty view and enable loading view
            // The request always asks for page 1 with isRefresh set, so the pager is reset inside
            // the success callback rather than before the request.
            fetchFeatureRequests(pager, 1, false, FeatureRequestUtils.isSortedByVotes(), view.get().isTrending(), true);
        } else {
            // In the offline branch the connectivity check is run again before choosing between
            // the empty view and the network-error view; a pager with items keeps its list and
            // shows an error string instead.
            if (pager.getCount() == 0) {
                if (NetworkManager.isOnline(Instabug.getApplicationContext())) {
                    view.get().showNoFeatureRequestsView();
                } else {
                    view.get().showNetworkErrorView();
                }
            } else {
                view.get().showError(view.get().getViewContext().getString(R.string.feature_requests_error_state_sub_title));
            }
        }
    }

    public final void showEmptyView() {
        view.get().showEmptyView();
    }

    /**
     * The loading view is shown here, and again by refreshFeatureRequests when online.
     */
    public final void onRetryClicked() {
        //Show loading
        view.get().showLoadingView();
        refreshFeatureRequests();
    }
}
