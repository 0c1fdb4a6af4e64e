/*
 * Exercises the feature request list in FeaturesRequestActivity against a local SdkServer. It
 * covers paging on scroll and pull to refresh, a vote undone before upload, the sort menu items,
 * and the offline error view with retry. It reuses openList, runService and waitFor from
 * FeatureRequestsTest. Loading therefore waits until the adapter holds laid-out rows, and queued
 * vote work is run by building the started service by hand. Each test starts its own server in
 * setUp and stops it in tearDown.
 */
package com.instabug.featuresrequest;

import static com.instabug.featuresrequest.FeatureRequestsTest.openList;
import static com.instabug.featuresrequest.FeatureRequestsTest.runService;
import static com.instabug.featuresrequest.FeatureRequestsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.instabug.featuresrequest.ui.FeaturesRequestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

import standin.sdkserver.SdkServer;

/**
 * The rules the feature request list rests on: paging and refresh, votes, sorting, errors.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureRequestRulesTest {
    private SdkServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.startForSdk();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a fresh row from the adapter instead of reading a child view, so positions scrolled
     * off screen can be read too.
     */
    private static String titleAt(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.instabug_txt_feature_request_title)).getText().toString();
    }

    /**
     * Reads the first visible child, so it reflects vote changes on the first row after the list
     * redraws.
     */
    private static TextView voteCountOfFirstRow(ListView list) {
        return list.getChildAt(0).findViewById(R.id.instabug_txt_feature_request_vote_count);
    }

    @Test
    public void pagesLoadOnScrollUntilTheLastAndRefreshStartsOver() throws Exception {
        ActivityController<FeaturesRequestActivity> controller = Robolectric.buildActivity(FeaturesRequestActivity.class).setup();
        final ListView list = openList(controller);
        assertEquals(SdkServer.PAGE_SIZE, list.getAdapter().getCount());

        // Selecting the last row of the first page triggers loading of the next page. The wait
        // ends once 12 rows are held.
        list.setSelection(SdkServer.PAGE_SIZE - 1);
        waitFor(() -> list.getAdapter().getCount() == 12);
        // the last page reached: scrolling to the end fetches nothing more
        list.setSelection(11);
        // Idling, sleeping and idling again gives any fetch time to start and post back, so an
        // unwanted extra load would push the count above 12.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, list.getAdapter().getCount());
        // Twelve distinct titles show the pages were appended without repeats.
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < 12; i++) titles.add(titleAt(list, i));
        assertEquals(12, titles.size());

        // a pull to refresh (from the top) replaces the pages with page 1
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        SwipeRefreshLayout swipe = controller.get().findViewById(R.id.ib_fr_swipe_refresh);
        // The refresh callback is read from SwipeRefreshLayout's private mListener field by
        // reflection and called directly, as a user pull would call it.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Refresh drops the later pages: the count returns to one page, and the first title is
        // page 1's first item again.
        waitFor(() -> list.getAdapter().getCount() == SdkServer.PAGE_SIZE);
        assertEquals("Dark mode", titleAt(list, 0));
    }

    @Test
    public void voteThenUnvoteSendsOnlyTheLastChoice() throws Exception {
        ActivityController<FeaturesRequestActivity> controller = Robolectric.buildActivity(FeaturesRequestActivity.class).setup();
        ListView list = openList(controller);

        // Two clicks on the same row move the shown count from 42 to 43 and back to 42.
        list.getChildAt(0).findViewById(R.id.ib_btn_fr_vote).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("43", voteCountOfFirstRow(list).getText().toString());
        list.getChildAt(0).findViewById(R.id.ib_btn_fr_vote).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42", voteCountOfFirstRow(list).getText().toString());

        // Only one service start is read. Running it must leave the cached feature with no vote
        // status and the server at 42 and not liked, so the server sees only the final choice.
        Intent voteWork = shadowOf(app).getNextStartedService();
        runService(voteWork, () -> com.instabug.featuresrequest.cache.FeatureRequestCacheManager.getFeature(1).getUserVoteStatus() == null);
        assertEquals(42, server.getFeatureRequest(1).get("likes_count").getAsInt());
        assertFalse(server.getFeatureRequest(1).get("liked").getAsBoolean());
    }

    @Test
    public void sortedByDateAndTrending() throws Exception {
        ActivityController<FeaturesRequestActivity> controller = Robolectric.buildActivity(FeaturesRequestActivity.class).setup();
        openList(controller);

        // Menu.FIRST + 2 is the date sort and Menu.FIRST + 3 the trending sort, as the titles
        // asserted after each click show.
        shadowOf(controller.get()).clickMenuItem(Menu.FIRST + 2);
        ListView byDate = openList(controller);
        assertEquals("Weekly rates", titleAt(byDate, 0));
        assertEquals("Dark mode", titleAt(byDate, 1));

        shadowOf(controller.get()).clickMenuItem(Menu.FIRST + 3);
        final ListView trending = openList(controller);
        // Scrolling to the last row first lets any further trending page load before the count is
        // checked.
        trending.setSelection(trending.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // the requests that moved in the last 30 days, newest first
        assertEquals(8, trending.getAdapter().getCount());
        assertEquals("Weekly rates", titleAt(trending, 0));
    }

    @Test
    public void offlineListShowsTheErrorAndRetryLoadsIt() throws Exception {
        // The live network info is saved so it can be restored later. Setting null makes the app
        // see no connection.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<FeaturesRequestActivity> controller = Robolectric.buildActivity(FeaturesRequestActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View errorView = controller.get().findViewById(R.id.ib_fr_error_view);
        // Offline, the first load brings nothing and the error view shows instead.
        assertEquals(View.VISIBLE, errorView.getVisibility());
        ListView list = controller.get().findViewById(R.id.ib_fr_list);
        assertEquals(0, list.getAdapter().getCount());

        // The network is restored before retry is pressed, so the reload succeeds, hides the error
        // view and fills one page.
        shadowOf(cm).setActiveNetworkInfo(network);
        controller.get().findViewById(R.id.ib_fr_retry).performClick();
        openList(controller);
        assertEquals(View.GONE, errorView.getVisibility());
        assertEquals(SdkServer.PAGE_SIZE, list.getAdapter().getCount());
    }
}
