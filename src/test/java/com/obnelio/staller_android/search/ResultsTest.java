/*
 * Robolectric tests check ResultsActivity, the list of barns a search returns, against the test
 * server. Three static helpers are shared with the other search tests. search builds the intent
 * the dashboard sends, list waits for a row count and lays the list out, and text reads one field
 * from one row. The tests cover paging to the end, the map's card count, sorting by rating both
 * ways, and opening a property. They also cover the empty result and a reload while the network is
 * reported absent.
 */
package com.obnelio.staller_android.search;

import static com.obnelio.staller_android.search.DashboardSearchTest.click;
import static com.obnelio.staller_android.search.DashboardSearchTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obnelio.staller_android.AppTestSupport;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.views.activity.PropertyDetails;
import com.obnelio.staller_android.views.activity.ResultsActivity;
import com.obnelio.staller_android.views.activity.SearchResultMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    /**
     * Started before and stopped after each test.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The intent the dashboard's search button sends (dates unpadded, as the picker gives them). */
    static Intent search(String cityId, String stalls) {
        Calendar in = Calendar.getInstance();
        // Check-in is five days from now and check-out two days after it, so the stay is two
        // nights and stays in the future.
        in.add(Calendar.DATE, 5);
        Calendar out = (Calendar) in.clone();
        out.add(Calendar.DATE, 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultsActivity.class);
        intent.putExtra("city_id", cityId);
        // Calendar months start at zero, hence the + 1. There is no zero padding, so the 7th of
        // March gives "3-7", not "03-07".
        intent.putExtra("start_date", in.get(Calendar.YEAR) + "-" + (in.get(Calendar.MONTH) + 1) + "-" + in.get(Calendar.DATE));
        intent.putExtra("end_date", out.get(Calendar.YEAR) + "-" + (out.get(Calendar.MONTH) + 1) + "-" + out.get(Calendar.DATE));
        intent.putExtra("stalls", stalls);
        intent.putExtra("FROM_TAG", "DashboardFragment");
        return intent;
    }

    /**
     * Returns the list only after the adapter exists and reports exactly rows items, then lays it
     * out so view holders exist for reading.
     */
    static RecyclerView list(ResultsActivity results, int rows) {
        RecyclerView list = results.findViewById(R.id.searchResultsRecyclerView);
        // The adapter is null until the first response arrives.
        waitUntil(rows + " results", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Scrolls the row into view and lays the list out again so its holder exists. If the row is
     * still not laid out, findViewHolderForAdapterPosition returns null and the cast line fails.
     */
    static String text(RecyclerView list, int row, int id) {
        list.scrollToPosition(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void resultsPageOnScrollSortByRatingAndOpenProperty() {
        // With AppServer.copyProperty(3, 9) applied, this search returns 10 rows on its first page
        // and 12 in all.
        AppServer.copyProperty(3, 9);
        ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class, search("1", "2")).setup().get();
        RecyclerView list = list(results, 10);
        assertEquals("Ann's Barn", text(list, 0, R.id.txtPoName));
        assertEquals("20 Stalls", text(list, 0, R.id.txtStalls));
        assertEquals("$35/day", text(list, 0, R.id.txtPerDay));
        assertEquals(View.VISIBLE, results.findViewById(R.id.filterTv).getVisibility());

        // The end of the list brings the next page.
        list.scrollToPosition(9);
        list.scrollBy(0, 100);
        list(results, 12);
        // After the last page, another load raises this toast.
        waitUntil("the end of the results", () -> "No More Data Available".equals(ShadowToast.getTextOfLatestToast()));
        // Copied barns open on the map too.
        click(results.findViewById(R.id.mapViewTv));
        SearchResultMap map = Robolectric.buildActivity(SearchResultMap.class, shadowOf(results).getNextStartedActivity()).setup().get();
        // The map gets every loaded row, 12 cards, not just the first page.
        waitUntil("the map's cards", () -> ((ViewPager) map.findViewById(R.id.searchViewPager)).getAdapter().getCount() == 12);

        // Ratings sort high first, then low on the next tap.
        click(results.findViewById(R.id.ratingsLL));
        // Sorting reloads from the first page, so the count drops back to 10.
        list(results, 10);
        assertEquals("4.8", text(list, 0, R.id.ratingTxt));
        click(results.findViewById(R.id.ratingsLL));
        // The second tap reverses the order. The reload is awaited by polling the top rating.
        waitUntil("low first", () -> text(list, 0, R.id.ratingTxt).equals("3.3"));

        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parentLL));
        Intent details = shadowOf(results).getNextStartedActivity();
        assertEquals(PropertyDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("Elkhorn Creek Stables", details.getStringExtra("name"));
        // The available extra travels with the name, here 8 for the lowest-rated barn.
        assertEquals(8, details.getIntExtra("available", -1));
    }

    @Test
    public void noResultsShowsTheEmptyTextAndResultsStayOffline() {
        // City 5 with 50 stalls returns no rows.
        ResultsActivity none = Robolectric.buildActivity(ResultsActivity.class, search("5", "50")).setup().get();
        waitUntil("the empty text", () -> none.findViewById(R.id.noMessageTv).getVisibility() == View.VISIBLE);
        // With nothing to show on the map, its button is hidden.
        assertEquals(View.GONE, none.findViewById(R.id.mapViewTv).getVisibility());

        ResultsActivity online = Robolectric.buildActivity(ResultsActivity.class, search("2", "1")).setup().get();
        // Loads the same search online first.
        list(online, 2);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        ResultsActivity offline = Robolectric.buildActivity(ResultsActivity.class, search("2", "1")).setup().get();
        RecyclerView list = list(offline, 2);
        // The offline screen still shows the rows for the same search, with $45 and 30 Stalls on
        // the first row.
        assertEquals("$45/day", text(list, 0, R.id.txtPerDay));
        assertEquals("30 Stalls", text(list, 0, R.id.txtStalls));
    }
}
