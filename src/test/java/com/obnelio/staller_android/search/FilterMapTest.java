/*
 * Robolectric tests drive the results screen's filter and map screens against a test server that
 * is started before each test and stopped after it. Each test builds ResultsActivity from
 * ResultsTest.search, waits for its rows and taps a control. The next screen is then built from
 * the intent the shadow recorded, because Robolectric records started activities without launching
 * them. Price is narrowed by a simulated finger drag on the range bar, and the tests check that
 * the list or the map markers shrink. dragMaxToMiddle is static so that OlderSearchScreensTest can
 * reuse the same drag.
 */
package com.obnelio.staller_android.search;

import static com.obnelio.staller_android.search.DashboardSearchTest.click;
import static com.obnelio.staller_android.search.DashboardSearchTest.waitUntil;
import static com.obnelio.staller_android.search.ResultsTest.list;
import static com.obnelio.staller_android.search.ResultsTest.search;
import static com.obnelio.staller_android.search.ResultsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.obnelio.staller_android.AppTestSupport;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.views.activity.FilterMapResultsAct;
import com.obnelio.staller_android.views.activity.FilterSearchResultsAct;
import com.obnelio.staller_android.views.activity.PropertyDetails;
import com.obnelio.staller_android.views.activity.ResultsActivity;
import com.obnelio.staller_android.views.activity.SearchResultMap;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class FilterMapTest {

    /**
     * Holds the server that setUp starts so that tearDown can stop the same instance.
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

    /**
     * Sends a down and then an up at one point 50 ms later, which is a tap with no movement. x and
     * y are in the view's own coordinates, so the caller must lay the view out first, as the map
     * test does.
     */
    static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Drags the bar's upper thumb to the middle, as a finger would; returns the new upper value. */
    static int dragMaxToMiddle(RangeSeekBar<Integer> bar) {
        // The screens set the bar's range half a second after they open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Measures and places the bar at a fixed 1000 by 80 pixels, which gives the touch
        // coordinates below a known scale.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 80);
        // Aims the down event 2 pixels inside the right padding, at the end of the bar where the
        // upper thumb rests when the range is full.
        float right = 1000 - bar.getPaddingRight() - 2;
        long t = SystemClock.uptimeMillis();
        // Down, move and up go out 50 ms apart, all at y = 40, half the bar's height. The move to
        // x = 500 carries the thumb to the middle of the 1000-pixel width.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, 40, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500, 40, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 500, 40, 0));
        // Read after the up event, so it is the value the drag left behind, which callers compare
        // with the screen's own label.
        return bar.getSelectedMaxValue();
    }

    @Test
    public void filterByPriceEventAndSortThenClear() {
        // Searches city 1 with one stall. The list helper waits for the three rows the server
        // returns for this search.
        ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class, search("1", "1")).setup().get();
        RecyclerView list = list(results, 3);
        click(results.findViewById(R.id.filterTv));
        // The filter screen is built from the intent the results screen recorded, so it gets
        // whatever extras that screen put in.
        Intent toFilter = shadowOf(results).getNextStartedActivity();
        FilterSearchResultsAct filter = Robolectric.buildActivity(FilterSearchResultsAct.class, toFilter).setup().get();

        // An event brings its farthest barn's distance (request 35).
        Spinner events = filter.findViewById(R.id.spinnerEvents);
        // Position 0 is the prompt entry, so selecting 1 picks the first real event.
        assertEquals("Select an Event", events.getItemAtPosition(0));
        events.setSelection(1);
        TextView distance = filter.findViewById(R.id.txtMaxDistance);
        // The distance arrives after a request, so the test polls until the text ends in mi and is
        // no longer 0mi.
        waitUntil("the event's distance", () -> distance.getText().toString().endsWith("mi")
                && !distance.getText().toString().equals("0mi"));

        // Price range narrowed to under the top rent, sorted by price high to low.
        @SuppressWarnings("unchecked")
        RangeSeekBar<Integer> price = filter.findViewById(R.id.rangeSeekbar);
        int max = dragMaxToMiddle(price);
        // The map test shows rents of 25, 35 and 55 for this search. A middle value strictly
        // between 25 and 55 keeps two rows. The exact value depends on the bar's range and
        // padding, so only the bounds are checked.
        assertTrue(max > 25 && max < 55);
        assertEquals("$" + max, ((TextView) filter.findViewById(R.id.txtSeekMaxValue)).getText().toString());
        click(filter.findViewById(R.id.price_ll));
        click(filter.findViewById(R.id.applyFilterBtn));
        assertTrue(filter.isFinishing());
        // Two of the three rows survive, because the $55 row is above the narrowed maximum. The
        // rows below confirm the high-to-low order.
        waitUntil("the filtered results", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("$35/day", text(list, 0, R.id.txtPerDay));
        assertEquals("$25/day", text(list, 1, R.id.txtPerDay));

        // Clear, then Apply, brings every result back.
        click(results.findViewById(R.id.filterTv));
        // A second filter screen opens from the results screen's next recorded intent. It gets the
        // same one-second idle as the drag helper so its range is in place before the label is
        // read.
        FilterSearchResultsAct again = Robolectric.buildActivity(FilterSearchResultsAct.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The label still shows the earlier maximum, so the previous choice is restored when the
        // filter reopens.
        assertEquals("$" + max, ((TextView) again.findViewById(R.id.txtSeekMaxValue)).getText().toString());
        click(again.findViewById(R.id.clearFilterBtn));
        click(again.findViewById(R.id.applyFilterBtn));
        // Clear followed by Apply returns all three rows to the same list object.
        waitUntil("all results", () -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void mapMarkersFollowTheCardsOpenThePropertyAndRedrawOnFilter() {
        ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class, search("1", "1")).setup().get();
        list(results, 3);
        click(results.findViewById(R.id.mapViewTv));
        SearchResultMap map = Robolectric.buildActivity(SearchResultMap.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        // Reads the map's markerArrayList field by reflection. waitUntil then polls that same list
        // object for three entries.
        List<Marker> markers = ReflectionHelpers.getField(map, "markerArrayList");
        waitUntil("a marker per result", () -> markers.size() == 3);
        List<String> prices = new ArrayList<>();
        for (Marker m : markers) {
            prices.add(m.getSnippet());
        }
        // Checks membership only, not order, because the marker order is not asserted anywhere.
        assertTrue(prices.containsAll(java.util.Arrays.asList("$ 35", "$ 55", "$ 25")));

        // The card pager moves the map to its marker.
        SupportMapFragment fragment = (SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map);
        // A one-element array lets the lambda store the map, since a lambda can only capture
        // effectively final locals.
        GoogleMap[] google = new GoogleMap[1];
        fragment.getMapAsync(g -> google[0] = g);
        // getMapAsync may deliver the map later, so the test polls until the callback has run.
        waitUntil("the map", () -> google[0] != null);
        ViewPager pager = map.findViewById(R.id.searchViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // Every card shows its own barn's image.
        waitUntil("each card's image", () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (!(((ImageView) pager.getChildAt(i).findViewById(R.id.farmsIV)).getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
            }
            // True only when three pages are attached and each has a bitmap. The loop alone would
            // pass on a pager with no children.
            return pager.getChildCount() == 3;
        });
        // Moving to card 1 centres the camera on marker 1, so card and marker share an index.
        assertEquals(markers.get(1).getPosition(), google[0].getCameraPosition().target);

        // A tap on the marker at the centre opens its property.
        View surface = fragment.getView();
        // Lays the map's view out at 480 by 800, so the tap at (240, 396) falls just above the
        // centre (240, 400) where the camera put marker 1.
        surface.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        surface.layout(0, 0, 480, 800);
        touch(surface, 240, 396);
        Intent details = shadowOf(map).getNextStartedActivity();
        assertEquals(PropertyDetails.class.getName(), details.getComponent().getClassName());
        // The description extra carries the tapped marker's title.
        assertEquals(markers.get(1).getTitle(), details.getStringExtra("description"));

        // The map's filter redraws the markers.
        click(map.findViewById(R.id.filterTv));
        // The map has its own filter activity, separate from the results screen's
        // FilterSearchResultsAct.
        FilterMapResultsAct filter = Robolectric.buildActivity(FilterMapResultsAct.class,
                shadowOf(map).getNextStartedActivity()).setup().get();
        @SuppressWarnings("unchecked")
        RangeSeekBar<Integer> price = filter.findViewById(R.id.rangeSeekbar);
        // The returned value is not needed here; only the narrowing matters.
        dragMaxToMiddle(price);
        click(filter.findViewById(R.id.applyFilterBtn));
        List<Marker> redrawn = ReflectionHelpers.getField(map, "markerArrayList");
        // Read again instead of reusing markers, so the check holds whether the map refills its
        // old list or assigns a new one. Two markers remain, as two rows did in the list.
        waitUntil("the filtered markers", () -> redrawn.size() == 2);
    }
}
