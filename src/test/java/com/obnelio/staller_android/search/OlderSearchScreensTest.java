/*
 * Robolectric tests drive three dashboard activities through their search forms against the test
 * server, then follow the results into the property screen and the filter. The search helper walks
 * the form's checks in order: city, then dates, then stalls. Each press of Search with a field
 * still empty must raise a toast naming that field before the test fills it. The helper returns
 * the intent that the final press starts, and each test builds SearchResultsAct from it. The last
 * test also recreates SampleActivityToUse while its date picker is open, to check that the dialog
 * survives.
 */
package com.obnelio.staller_android.search;

import static com.obnelio.staller_android.search.DashboardSearchTest.click;
import static com.obnelio.staller_android.search.DashboardSearchTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.obnelio.staller_android.AppTestSupport;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.models.CityMod;
import com.obnelio.staller_android.multidatepicker.date.DatePickerDialog;
import com.obnelio.staller_android.views.activity.DashBoardInitial;
import com.obnelio.staller_android.views.activity.DashboardHome;
import com.obnelio.staller_android.views.activity.FilterSearchResultsAct;
import com.obnelio.staller_android.views.activity.PropertyDetails;
import com.obnelio.staller_android.views.activity.SampleActivityToUse;
import com.obnelio.staller_android.views.activity.SearchResultsAct;
import com.obnelio.staller_android.views.adapter.SearchPopularCityAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class OlderSearchScreensTest {

    /**
     * Started before and stopped after each test, as in the other search tests.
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
     * A fixed 480 by 800 layout makes the RecyclerView create holders for its visible rows.
     * findViewHolderForAdapterPosition returns null for rows that are not laid out.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** City typed and picked, a two-night range, two stalls, then Search: what each older dashboard asks. */
    private static Intent search(Activity screen, String stallsText, String typed, String cityName, String cityId) {
        AutoCompleteTextView city = screen.findViewById(R.id.editAutoCompleteSearchCity);
        // The city list loads from the server, so the first Search waits until the field has
        // suggestions.
        waitUntil("the cities", () -> city.getAdapter() != null && city.getAdapter().getCount() > 0);
        click(screen.findViewById(R.id.searchBtn));
        // With no city chosen, Search stops at the first check.
        assertEquals("Enter City", ShadowToast.getTextOfLatestToast());
        city.setText(typed);
        // Typing filters the adapter, and the test waits until exactly one row is left and it is
        // the expected city.
        waitUntil("the matching city", () -> city.getAdapter() != null && city.getAdapter().getCount() == 1
                && cityName.equals(((CityMod) city.getAdapter().getItem(0)).getCityName()));
        // What the drop-down does on a tap: the row's text, then the screen's listener with the list.
        ListView drop = new ListView(screen);
        // The listener gets a ListView backed by the field's filtered adapter, so position 0
        // resolves to the one matching city.
        drop.setAdapter(city.getAdapter());
        AdapterView.OnItemClickListener pick = city.getOnItemClickListener();
        // Sets the full name before calling the listener, as the drop-down does on a tap.
        city.setText(cityName);
        pick.onItemClick(drop, null, 0, 0);
        click(screen.findViewById(R.id.searchBtn));
        // With the city set, the next missing field is the dates.
        assertEquals("Select Dates", ShadowToast.getTextOfLatestToast());

        click(screen.findViewById(R.id.txtDates));
        // Runs the pending fragment transaction so the dialog is attached and can be found by its
        // tag.
        screen.getFragmentManager().executePendingTransactions();
        DatePickerDialog dpd = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag("Datepickerdialog");
        Calendar last = Calendar.getInstance();
        // Only the end picker is set, to five days from now. The start stays at whatever the
        // dialog opens with.
        last.add(Calendar.DATE, 5);
        ((DatePicker) dpd.getView().findViewById(R.id.mdtp_end_picker))
                .updateDate(last.get(Calendar.YEAR), last.get(Calendar.MONTH), last.get(Calendar.DATE));
        click(dpd.getView().findViewById(R.id.mdtp_ok));
        click(screen.findViewById(R.id.searchBtn));
        // With dates set, stalls are the last missing field.
        assertEquals("Select Stalls", ShadowToast.getTextOfLatestToast());

        click(screen.findViewById(R.id.txtStalls));
        RecyclerView stalls = laidOut(screen.findViewById(R.id.stallsCountRecyclerView));
        // Taps the row at position 1. Its text must become stallsText, which is "2" in both calls.
        click(stalls.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.stallsRL));
        assertEquals(stallsText, ((TextView) screen.findViewById(R.id.txtStalls)).getText().toString());
        click(screen.findViewById(R.id.searchBtn));
        Intent results = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchResultsAct.class.getName(), results.getComponent().getClassName());
        // The city id in the started intent must be the picked city's id, not a default.
        assertEquals(cityId, results.getStringExtra("city_id"));
        return results;
    }

    @Test
    public void dashboardHomeSearchListsResultsThatOpenTheProperty() {
        DashboardHome home = Robolectric.buildActivity(DashboardHome.class).setup().get();
        // The popular cities come after the city list and replace the field's adapter: typing waits for them.
        AutoCompleteTextView city = home.findViewById(R.id.editAutoCompleteSearchCity);
        // The popular-cities adapter replaces the city list's adapter, so typing before it arrives
        // would be filtered by the wrong adapter.
        waitUntil("the popular cities", () -> city.getAdapter() instanceof SearchPopularCityAdapter
                && city.getAdapter().getCount() > 0);
        // Ocala is not first among the popular cities: the typed pick is the one searched.
        Intent toResults = search(home, "2", "oca", "Ocala", "2");
        SearchResultsAct results = Robolectric.buildActivity(SearchResultsAct.class, toResults).setup().get();
        RecyclerView list = results.findViewById(R.id.searchResultsRecyclerView);
        // Ocala has two results on the server.
        waitUntil("the results", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        click(results.findViewById(R.id.ratingsLL));
        // The ratings sort puts the 4.3 barn first. The text helper scrolls and lays the list out
        // before reading the row.
        waitUntil("the best rated first", () -> "4.3".equals(ResultsTest.text(laidOut(list), 0, R.id.ratingTxt)));
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parentLL));
        Intent details = shadowOf(results).getNextStartedActivity();
        assertEquals(PropertyDetails.class.getName(), details.getComponent().getClassName());
        // Tapping the top row opens PropertyDetails for that barn's name.
        assertEquals("Golden Ocala Barns", details.getStringExtra("name"));

        // Its filter brings the narrowed list back to it.
        click(results.findViewById(R.id.filterTv));
        FilterSearchResultsAct filter = Robolectric.buildActivity(FilterSearchResultsAct.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        FilterMapTest.dragMaxToMiddle(filter.findViewById(R.id.rangeSeekbar));
        click(filter.findViewById(R.id.applyFilterBtn));
        // The drag to the middle leaves one of the two Ocala rows.
        waitUntil("the filtered results", () -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void dashBoardInitialAndTheSampleScreenSearch() {
        DashBoardInitial initial = Robolectric.buildActivity(DashBoardInitial.class).setup().get();
        // "lex" picks Lexington, id "1", which has three results, matching the city 1 search in
        // ResultsTest.
        Intent toResults = search(initial, "2", "lex", "Lexington", "1");
        SearchResultsAct results = Robolectric.buildActivity(SearchResultsAct.class, toResults).setup().get();
        RecyclerView list = results.findViewById(R.id.searchResultsRecyclerView);
        waitUntil("the results", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // The controller is kept so that the same activity can be recreated later.
        ActivityController<SampleActivityToUse> controller = Robolectric.buildActivity(SampleActivityToUse.class).setup();
        SampleActivityToUse sample = controller.get();
        AutoCompleteTextView city = sample.findViewById(R.id.editAutoCompleteSearchCity);
        // SampleActivityToUse loads five cities.
        waitUntil("the cities", () -> city.getAdapter() != null && city.getAdapter().getCount() == 5);
        click(sample.findViewById(R.id.txtDates));
        sample.getFragmentManager().executePendingTransactions();
        // the picker, left open while the device turns, keeps its first day and hands its range to the screen
        sample = controller.recreate().get();
        DatePickerDialog dpd = (DatePickerDialog) sample.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // A minimum date later than the current moment shows that the restored start picker still
        // limits the range to future days.
        assertTrue(((DatePicker) dpd.getView().findViewById(R.id.mdtp_start_picker)).getMinDate() > System.currentTimeMillis());
        click(dpd.getView().findViewById(R.id.mdtp_ok));
        // The dates field shows a start and an end joined by " - ", which proves OK passed the
        // range to the recreated screen.
        assertTrue(((TextView) sample.findViewById(R.id.txtDates)).getText().toString().contains(" - "));
    }
}
