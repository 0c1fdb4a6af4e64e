/*
 * Tests the home dashboard against the local server. The city, date-range and stall fields must
 * each be filled before Search opens ResultsActivity with the chosen values. The second test
 * covers the short-term carousel, the slideshow, the tooltip and Learn More. DetailsContactTest
 * imports the click and waitUntil helpers, and waitUntil moves the main looper's clock on 200 ms
 * per check so delayed posts come due while waiting.
 */
package com.obnelio.staller_android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.obnelio.staller_android.AppTestSupport;
import com.obnelio.staller_android.R;
import android.support.v4.view.ViewPager;

import com.obnelio.staller_android.views.activity.AboutUs;
import com.obnelio.staller_android.views.activity.HomeActivity;
import com.obnelio.staller_android.views.activity.PropertyDetails;
import com.obnelio.staller_android.views.activity.ResultsActivity;

import android.widget.DatePicker;

import com.obnelio.staller_android.models.CityMod;
import com.obnelio.staller_android.multidatepicker.date.DatePickerDialog;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.adapter.SearchCityAdapter;
import com.obnelio.staller_android.views.adapter.SearchPopularCityAdapter;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardSearchTest {

    /**
     * A new server for each test, stopped in tearDown.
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

    /** A tap, then the main looper runs what it posted (the bindings take one tap per frame). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits as AppTestSupport does, letting the screens' delayed steps (replies, offline reads) come due. */
    static void waitUntil(String what, BooleanSupplier condition) {
        AppTestSupport.waitUntil(what, () -> {
            // idleFor moves the looper's fake clock forward, which idle() alone does not do, so
            // postDelayed work runs while the condition is polled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void cityDatesStallsThenSearchOpensResults() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AutoCompleteTextView city = home.findViewById(R.id.editAutoCompleteSearchCity);
        // The wait is for the adapter to become SearchPopularCityAdapter, which only happens once
        // the featured cities have been loaded.
        waitUntil("the popular cities", () -> city.getAdapter() instanceof SearchPopularCityAdapter);
        // The search is refused until each field is given, with the screen's own words.
        click(home.findViewById(R.id.searchBtn));
        // With nothing filled in, the city is the first missing field to be reported.
        assertEquals("Enter City", ShadowToast.getTextOfLatestToast());

        // Focus shows the popular (featured) cities; typing shows the cities that start so.
        city.requestFocus();
        // Focusing the field with nothing typed shows the three popular cities.
        assertEquals(3, city.getAdapter().getCount());
        city.setText("oc");
        // The wait requires both the switch to SearchCityAdapter and a single match, because the
        // popular list could otherwise still be in place.
        waitUntil("the matches", () -> city.getAdapter() instanceof SearchCityAdapter
                && city.getAdapter().getCount() == 1);
        assertEquals("Ocala", ((CityMod) city.getAdapter().getItem(0)).getCityName());
        // What the drop-down does on a tap: the row's text, then the screen's listener.
        AdapterView.OnItemClickListener pick = city.getOnItemClickListener();
        city.setText("Ocala");
        pick.onItemClick(null, null, 0, 0);
        assertEquals("Ocala", city.getText().toString());
        // The pick stores city id 2 in Constants, the same id that Search later sends to results.
        assertEquals("2", Constants.getCityID(home));
        click(home.findViewById(R.id.searchBtn));
        assertEquals("Select Dates", ShadowToast.getTextOfLatestToast());

        // The range picker starts three days on and refuses earlier days.
        TextView dates = home.findViewById(R.id.txtDates);
        click(dates);
        // The dates field adds the picker as a fragment tagged Datepickerdialog, and the pending
        // transaction is run so the tag lookup finds it.
        home.getFragmentManager().executePendingTransactions();
        DatePickerDialog dpd = (DatePickerDialog) home.getFragmentManager().findFragmentByTag("Datepickerdialog");
        DatePicker start = dpd.getView().findViewById(R.id.mdtp_start_picker);
        DatePicker end = dpd.getView().findViewById(R.id.mdtp_end_picker);
        // The expected first day is today plus three days, worked out with Calendar in the same
        // way.
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DATE, 3);
        assertEquals(first.get(Calendar.DAY_OF_MONTH), start.getDayOfMonth());
        // Trying two days before the first allowed day leaves the start unchanged, so earlier days
        // are refused.
        start.updateDate(first.get(Calendar.YEAR), first.get(Calendar.MONTH), first.get(Calendar.DAY_OF_MONTH) - 2);
        assertEquals(first.get(Calendar.DAY_OF_MONTH), start.getDayOfMonth());
        // The end is two days after the start, giving a three-day span.
        Calendar last = (Calendar) first.clone();
        last.add(Calendar.DATE, 2);
        end.updateDate(last.get(Calendar.YEAR), last.get(Calendar.MONTH), last.get(Calendar.DAY_OF_MONTH));
        dpd.getView().findViewById(R.id.mdtp_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dates field shows both ends in MMM d, yyyy form, joined by " - ".
        assertEquals(new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH).format(first.getTime()) + " - "
                + new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH).format(last.getTime()), dates.getText().toString());
        click(home.findViewById(R.id.searchBtn));
        // With city and dates set, the stall count is the last missing field.
        assertEquals("Select Stalls", ShadowToast.getTextOfLatestToast());

        // The stall count comes from its list.
        click(home.findViewById(R.id.txtStalls));
        RecyclerView stalls = home.findViewById(R.id.stallsCountRecyclerView);
        assertEquals(View.VISIBLE, stalls.getVisibility());
        // Measuring and laying out by hand creates the view holders; without a layout pass
        // findViewHolderForAdapterPosition returns null.
        stalls.measure(1000, 200);
        stalls.layout(0, 0, 1000, 200);
        // Position 1 is the second row, shown as 2 Stalls, and the list hides after the pick.
        stalls.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.stallsRL).performClick();
        assertEquals("2 Stalls", ((TextView) home.findViewById(R.id.txtStalls)).getText().toString());
        assertEquals(View.GONE, stalls.getVisibility());

        click(home.findViewById(R.id.searchBtn));
        Intent results = shadowOf(home).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("2", results.getStringExtra("city_id"));
        assertEquals("2", results.getStringExtra("stalls"));
        // start_date has a 1-based month without zero padding, for example 2027-2-3.
        assertEquals(first.get(Calendar.YEAR) + "-" + (first.get(Calendar.MONTH) + 1) + "-" + first.get(Calendar.DAY_OF_MONTH),
                results.getStringExtra("start_date"));
        // Three days is the inclusive count from the first chosen day to the last.
        assertEquals(3, Constants.getDays(home));
    }

    @Test
    public void homeCarouselSlideshowTooltipAndAboutUs() {
        // Server data is changed before the screen is built, so the carousel's first request
        // already sees it.
        AppServer.copyProperty(1, 8);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView barns = home.findViewById(R.id.shortterms_rv);
        // The first page holds ten barns.
        waitUntil("the short-term barns", () -> barns.getAdapter() != null && barns.getAdapter().getItemCount() == 10);
        barns.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        barns.layout(0, 0, 480, 300);
        // Tapping the first card opens PropertyDetails with id 1.
        click(barns.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parentLL));
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(PropertyDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("id"));

        // The end of the carousel offers more; a tap brings the next page.
        barns.scrollToPosition(9);
        barns.scrollBy(200, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, barns.getAdapter().getItemCount());
        // A second layout pass is needed so the new row's holder exists for the tap.
        barns.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        barns.layout(0, 0, 480, 300);
        click(barns.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.txtMore));
        // Tapping More loads the next page, and the wait ends once the adapter holds 13 items.
        waitUntil("the next barns", () -> barns.getAdapter().getItemCount() == 13);

        // The slideshow's three slides, one dot each (it moves on by a timer of its own).
        ViewPager slides = home.findViewById(R.id.viewpager);
        assertEquals(3, slides.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.indicator)).getChildCount());

        // The info icon toggles the tooltip: the first tap shows it and the second hides it.
        click(home.findViewById(R.id.info_iv));
        assertEquals(View.VISIBLE, home.findViewById(R.id.short_terms_tooltip).getVisibility());
        click(home.findViewById(R.id.info_iv));
        assertEquals(View.GONE, home.findViewById(R.id.short_terms_tooltip).getVisibility());

        click(home.findViewById(R.id.learnMoreBtn));
        assertEquals(AboutUs.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
