/*
 * Shows the feature request list together with its loading, empty, error, load-more and powered-by
 * views, and changes them as FeatureRequestListPresenter asks through FeatureRequestListView. User
 * actions go back to the presenter: reaching the bottom asks for the next page, a pull refreshes
 * and the retry button retries. Row taps and votes are forwarded, taps by position and votes by
 * request. The presenter works on a FeatureRequestPager over a FeatureRequestListSource and is
 * told whether the list is trending. The loadingMore flag keeps the scroll listener from asking
 * for pages while load-more progress is shown.
 */
package com.instabug.featuresrequest.ui.list.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.instabug.featuresrequest.R;
import com.instabug.featuresrequest.callbacks.FeatureRequestVoteListener;
import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.featuresrequest.ui.FeaturesRequestActivity;
import com.instabug.featuresrequest.ui.list.FeatureRequestListSource;
import com.instabug.featuresrequest.ui.list.FeatureRequestPager;
import com.instabug.library.core.ui.BaseFragment;

/**
 * The feature request list: loads pages as it scrolls, refreshes on a pull, retries after an
 * error and votes from its rows.
 */
public class FeatureRequestListFragment extends BaseFragment<FeatureRequestListPresenter>
        implements FeatureRequestListView, FeatureRequestVoteListener {

    private static final String ARG_TRENDING = "trending";

    private ListView listView;
    private SwipeRefreshLayout swipeRefresh;
    private View loadingView, emptyView, errorView, loadMoreView, poweredByView;
    private FeatureRequestAdapter adapter;
    /**
     * True between showLoadMoreProgress and either setLoadingVisible(false) or showLoadError.
     * While it is true, scrolling asks for no page.
     */
    private boolean loadingMore;

    /**
     * The trending flag goes into the arguments so a recreated fragment keeps it, and isTrending
     * reads it back.
     */
    public static FeatureRequestListFragment newInstance(boolean trending) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_TRENDING, trending);
        FeatureRequestListFragment fragment = new FeatureRequestListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.ib_fr_lyt_feature_request_list;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        listView = (ListView) findViewById(R.id.ib_fr_list);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.ib_fr_swipe_refresh);
        loadingView = findViewById(R.id.ib_fr_loading);
        emptyView = findViewById(R.id.ib_fr_empty_view);
        errorView = findViewById(R.id.ib_fr_error_view);
        loadMoreView = findViewById(R.id.ib_fr_load_more);
        poweredByView = findViewById(R.id.ib_fr_powered_by);

        // the presenter fetches the first page as it is made, so the views come first
        presenter = new FeatureRequestListPresenter(this, new FeatureRequestPager(new FeatureRequestListSource()), isTrending());
        adapter = new FeatureRequestAdapter(presenter, this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires on every scroll event, so both guards matter. totalItemCount > 0
                // stops an empty list from asking for pages, and loadingMore stops repeats. With
                // 10 rows, 3 as the first visible and 7 visible, 3 + 7 >= 10 means the last row is
                // on screen, so the next page is requested.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !loadingMore) {
                    presenter.loadNextPage();
                }
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner this starts stops in setLoadingVisible(false), showNetworkErrorView
                // or showError.
                presenter.refreshFeatureRequests();
            }
        });
        findViewById(R.id.ib_fr_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onRetryClicked();
            }
        });
        presenter.updateWhiteLabelingState();
    }

    @Override
    public void showNetworkErrorView() {
        // Hides the loading and empty views so only the error view shows, and ends any
        // pull-to-refresh spinner.
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showLoadError() {
        // Clears the load-more state so scrolling can ask for the page again, then reports the
        // failure as a toast.
        loadingMore = false;
        loadMoreView.setVisibility(View.GONE);
        showError(getString(R.string.feature_requests_error_state_sub_title));
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Hiding the loading view ends every kind of progress: the main view, the pull spinner and
        // the load-more row. It also lets scrolling load pages again.
        if (!visible) {
            swipeRefresh.setRefreshing(false);
            loadMoreView.setVisibility(View.GONE);
            loadingMore = false;
        }
    }

    @Override
    public void showNoFeatureRequestsView() {
        // Hides the error view as well, unlike showEmptyView, which only shows the empty view.
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshList() {
        // The rows come from the presenter's source, so notifying the adapter is what redraws
        // them. The error and empty views are hidden first.
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Assumes the host is FeaturesRequestActivity; any other host would throw ClassCastException
     * here.
     */
    @Override
    public void openFeatureRequestDetails(FeatureRequest featureRequest) {
        ((FeaturesRequestActivity) getActivity()).showDetails(featureRequest);
    }

    @Override
    public void syncWithCache() {
        // Redraws the rows without touching the error or empty views, unlike refreshList.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadMoreProgress() {
        loadingMore = true;
        loadMoreView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isTrending() {
        // False when no arguments were set, as for a fragment made without newInstance.
        return getArguments() != null && getArguments().getBoolean(ARG_TRENDING);
    }

    @Override
    public void onNoMorePages() {
        loadMoreView.setVisibility(View.GONE);
    }

    @Override
    public void onWhiteLabelingEnabled() {
        poweredByView.setVisibility(View.GONE);
    }

    @Override
    public void onWhiteLabelingDisabled() {
        poweredByView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideErrorViews() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingView() {
        // Hides the empty view but leaves the error view as it was; hideErrorViews handles that
        // one.
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String message) {
        // Ends the pull spinner so a failed refresh doesn't keep spinning, then shows the message
        // as a short toast.
        swipeRefresh.setRefreshing(false);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFeatureRequestClicked(int position) {
        // Taps arrive by position and votes by request, and both go to the presenter unchanged.
        presenter.bindFeatureRequest(position);
    }

    @Override
    public void onFeatureRequestVoted(FeatureRequest featureRequest) {
        presenter.voteFeatureRequest(featureRequest);
    }

    @Override
    public void onFeatureRequestUnvoted(FeatureRequest featureRequest) {
        presenter.unvoteFeatureRequest(featureRequest);
    }
}
