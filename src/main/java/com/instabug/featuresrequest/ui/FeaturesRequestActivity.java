/*
 * Hosts the feature request screens in one fragment container. The list is always the root screen,
 * and the details and add screens are stacked above it with back stack entries. Each menu choice
 * of sort or trending rebuilds the list through showList, which first drops every stacked screen.
 * While the activity's state is saved, showList only marks itself pending, and onResumeFragments
 * runs it once fragments can be committed again.
 */
package com.instabug.featuresrequest.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.instabug.featuresrequest.R;
import com.instabug.featuresrequest.cache.NewFeatureRequestsCacheManager;
import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.featuresrequest.network.service.AddNewFeatureUploaderService;
import com.instabug.featuresrequest.ui.add.AddFeatureRequestFragment;
import com.instabug.featuresrequest.ui.details.FeatureRequestDetailsFragment;
import com.instabug.featuresrequest.ui.list.view.FeatureRequestListFragment;
import com.instabug.featuresrequest.ui.utils.FeatureRequestUtils;

/**
 * The feature requests screen the invocation opens: the list, sorted by votes or date, all or
 * trending; a request's details; a new request.
 */
public class FeaturesRequestActivity extends AppCompatActivity {
    /**
     * Menu item ids run 1 to 4, since Menu.FIRST is 1; only onOptionsItemSelected reads them back.
     */
    private static final int MENU_ADD = Menu.FIRST;
    private static final int MENU_TOP_VOTES = Menu.FIRST + 1;
    private static final int MENU_RECENTLY_UPDATED = Menu.FIRST + 2;
    private static final int MENU_TRENDING = Menu.FIRST + 3;

    private static final String KEY_TRENDING = "trending";

    /**
     * Whether the list shows trending requests. It is kept across recreation under KEY_TRENDING
     * and passed to each new list fragment.
     */
    private boolean trending;
    /**
     * True from onSaveInstanceState until the next onResumeFragments. A fragment commit in that
     * window would throw IllegalStateException.
     */
    private boolean stateSaved;
    /**
     * Set when showList was asked for during that window, so the request is replayed instead of
     * lost.
     */
    private boolean listPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        setTheme(R.style.IbFrTheme);
        super.onCreate(savedInstanceState);
        setTitle(R.string.ib_fr_title);
        setContentView(R.layout.ib_fr_lyt_features_request_activity);
        // The helper is set up before the first list is built, since the sort choice is stored in
        // it.
        FeatureRequestViewHelper.init(getApplicationContext());
        // On recreation the fragment manager restores the shown fragments itself, so only the
        // trending flag is read back. Calling showList here would throw away a restored details or
        // add screen.
        if (savedInstanceState == null) {
            showList();
        } else {
            trending = savedInstanceState.getBoolean(KEY_TRENDING);
        }
        // requests queued while offline go now if the device is online
        if (!NewFeatureRequestsCacheManager.getNewFeatureRequests().isEmpty()) {
            startService(new Intent(this, AddNewFeatureUploaderService.class));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_TRENDING, trending);
        // From here on, any showList call, such as from a late network callback, is deferred.
        stateSaved = true;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Fragments are resumed, so commits are allowed again, and a list requested meanwhile is
        // built now.
        stateSaved = false;
        if (listPending) {
            listPending = false;
            showList();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_ADD, 0, R.string.ib_fr_add);
        menu.add(0, MENU_TOP_VOTES, 0, R.string.ib_fr_sort_top_votes);
        menu.add(0, MENU_RECENTLY_UPDATED, 0, R.string.ib_fr_sort_recently_updated);
        // A checkable item whose tick mirrors trending, also after recreation, because trending is
        // restored before the menu is made.
        menu.add(0, MENU_TRENDING, 0, R.string.ib_fr_trending).setCheckable(true).setChecked(trending);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_ADD:
                showFragment(new AddFeatureRequestFragment());
                return true;
            case MENU_TOP_VOTES:
                // The sort choice lives in the helper, not in this activity's saved state, so this
                // list and later ones share it.
                FeatureRequestViewHelper.getInstance().setLastSortBy(FeatureRequestUtils.SORT_BY_TOP_VOTES);
                showList();
                return true;
            case MENU_RECENTLY_UPDATED:
                FeatureRequestViewHelper.getInstance().setLastSortBy(FeatureRequestUtils.SORT_BY_RECENTLY_UPDATED);
                showList();
                return true;
            case MENU_TRENDING:
                // Toggles, so a second tap returns to the unfiltered list. The tick is set by hand
                // because checkable menu items don't flip themselves.
                trending = !trending;
                item.setChecked(trending);
                showList();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showList() {
        if (stateSaved) {
            listPending = true;
            return;
        }
        // A null name with the inclusive flag pops every back stack entry, dropping any details or
        // add screen. The new list then becomes the only screen, and Back can't reopen a stale
        // one.
        getSupportFragmentManager().popBackStackImmediate(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Not added to the back stack, so Back from the list leaves the activity.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ib_fr_fragment_container, FeatureRequestListFragment.newInstance(trending))
                .commit();
    }

    private void showFragment(android.support.v4.app.Fragment fragment) {
        // Added to the back stack, so Back returns to the list underneath.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ib_fr_fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void showDetails(FeatureRequest featureRequest) {
        showFragment(FeatureRequestDetailsFragment.newInstance(featureRequest));
    }

    /**
     * Back to a fresh list, e.g. after a new request was sent.
     */
    public void onFeatureRequestAdded() {
        showList();
    }
}
