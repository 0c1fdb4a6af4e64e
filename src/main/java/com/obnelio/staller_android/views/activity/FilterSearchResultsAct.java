/*
 * Lets the user narrow a list of results by price range, by a sort order (price, rating or
 * proximity, each with a direction that flips on every tap) and by one event with a maximum
 * distance around it. onCreate restores the previous choices from the launching Intent's extras,
 * fills the event spinner, queues a delayed setup of the price slider and a delayed redraw of the
 * saved sort. Choosing an event sends a distance request through the presenter; the reply goes
 * onSuccessData → apiCallHandler message → parseResponseData → successJsonResponse, which
 * configures the distance slider. Apply broadcasts the whole state under the same extra keys
 * onCreate reads and closes; Clear resets it from the original extras.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obnelio.staller_android.App;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.api.ApiModel;
import com.obnelio.staller_android.api.ApiResponseView;
import com.obnelio.staller_android.api.ApiViewPresenter;
import com.obnelio.staller_android.api.ApiViewPresenterImpl;
import com.obnelio.staller_android.api.ServerApi;
import com.obnelio.staller_android.api.ServerParams;
import com.obnelio.staller_android.models.EventsListMod;
import com.obnelio.staller_android.utils.Constants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.json.JSONObject;

/**
 * Implements ApiResponseView so the presenter reports request progress and results here,
 * Handler.Callback so delayed response messages arrive in handleMessage, and
 * OnItemSelectedListener for the event spinner.
 */
public class FilterSearchResultsAct extends AppCompatActivity implements ApiResponseView, Handler.Callback, AdapterView.OnItemSelectedListener {
    /**
     * Static, reassigned from the App on every onCreate and used in onResume to report the screen
     * view.
     */
    static Tracker mTracker;
    /**
     * Main-thread handler used only to delay the price slider setup queued by init.
     */
    private Handler handler;

    @BindView(R.id.price_img)
    ImageView price_img;

    @BindView(R.id.rating_img)
    ImageView rating_img;

    @BindView(R.id.proximity_img)
    ImageView proximity_img;

    @BindView(R.id.tvPrice)
    TextView tvPrice;

    @BindView(R.id.tvRating)
    TextView tvRating;

    @BindView(R.id.tvProximity)
    TextView tvProximity;

    @BindView(R.id.eventSpinRL)
    RelativeLayout eventSpinRL;

    @BindView(R.id.proximityRL)
    RelativeLayout proximityRL;

    @BindView(R.id.sort_proximity)
    LinearLayout sortRL;

    @BindView(R.id.cross_back_img)
    ImageView cross_back_img;

    @BindView(R.id.rangeSeekbarSignleDist)
    RangeSeekBar rangeSeekbarSignleDist;

    @BindView(R.id.rangeSeekbar)
    RangeSeekBar priceSeekbar;

    @BindView(R.id.txtMaxDistanceZero)
    TextView txtMaxDistanceZero;

    @BindView(R.id.txtMaxDistance)
    TextView txtMaxDistance;

    @BindView(R.id.txtNoEvents)
    TextView txtNoEvents;

    @BindView(R.id.spinnerEvents)
    Spinner spinnerEventsJ;

    @BindView(R.id.textMaxProximity)
    TextView textMaxProximityJ;

    @BindView(R.id.txtProximityInitial)
    TextView txtProximityInitialJ;

    @BindView(R.id.txtSeekMinValue)
    TextView txtSeekMinValue;

    @BindView(R.id.txtSeekMaxValue)
    TextView txtSeekMaxValue;

    /**
     * Whole miles after rounding the server's maximum distance up, later overwritten by the
     * distance slider's value.
     */
    private double maxDistanceRounded;
    /**
     * Integer miles as text, taken from the rounded maximum, a restored filter value or the
     * slider.
     */
    private String maxDistance;
    private String eventID;
    /**
     * Upper price the user picked; empty or null means the full maximum applies.
     */
    private String filterMaxRent = "";
    /**
     * minRent and maxRent are the full price bounds taken from the extras; the slider range is
     * built from them.
     */
    private String maxRent;
    private String minRent;
    private String fromTag;
    private String eventName = "";
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;
    private boolean apiCallInvoked = false;
    ApiViewPresenter apiViewPresenter;
    private Handler apiCallHandler;
    /**
     * True from the moment a distance request is sent until hideProgress, so spinner changes
     * during a request send nothing new.
     */
    private boolean apiCallAlreadyInvoked = false;
    private String filterMinRent;
    /**
     * Maximum distance carried in from the extras or set on the slider, broadcast as
     * "maxdistance"; emptied by Clear and by every event change after the first spinner callback.
     */
    private String filterFromActMaxDistance;
    private boolean priceClicked = false;
    private boolean ratingClicked = false;
    private boolean proximityClicked = false;
    private String cityID;
    /**
     * True only after Clear until the next sort tap or slider move; broadcast as "ClearFilter".
     */
    private boolean clearFilter = false;
    private ArrayList<EventsListMod> eventsList;
    private String[] eventNamesArray;
    /**
     * View id of the active sort control, or -1 for none; proximity is stored as
     * R.id.proximity_img.
     */
    private int selectedSortPos = -1;
    private String typeID;
    /**
     * -1 until the first onItemSelected call, which is how that first call is told apart from
     * later user changes.
     */
    private int filterDistanceClearCount = -1;
    private String startDate;
    private String endDate;
    private String stalls;
    /**
     * Delays dismissal of the loading dialog after a request completes.
     */
    private Handler proximityHandler = new Handler();
    private ArrayList<String> strList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        ButterKnife.bind(this);
        // Obtain the shared Tracker instance.
        App application = (App) getApplication();
        mTracker = application.getDefaultTracker();

        handler = new Handler();
        // Full-screen transparent loader that can't be dismissed by back or outside touches, shown
        // while the distance request runs.
        m_Dialog = new Dialog(this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        Drawable drawable = getResources().getDrawable(R.drawable.loader_anim);
        m_ProgressBar.setIndeterminateDrawable(drawable);
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);

        // Must run before the extras are read: it creates apiCallHandler, used below, and queues
        // the price slider setup that reads minRent and filter values assigned further down.
        init();

        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                fromTag = extras.getString("FROM_TAG", "");
                cityID = extras.getString("city_id", "");
                startDate = extras.getString("start_date", "");
                endDate = extras.getString("end_date", "");
                stalls = extras.getString("stalls", "");
                typeID = extras.getString("type_id", "");
                eventID = extras.getString("event_id", "");
                eventName = extras.getString("event_name", "");
                selectedSortPos = extras.getInt("selectedSortPosId", -1);
                priceClicked = extras.getBoolean("priceClicked", false);
                ratingClicked = extras.getBoolean("ratingClicked", false);
                proximityClicked = extras.getBoolean("proximityClicked", false);
                minRent = extras.getString("minrent");
                maxRent = extras.getString("maxrent");

                // Moves the thumbs to the full bounds now; the range itself is only set by the
                // delayed priceSeekbarRefresh.
                setClearRangeSeekbar(minRent, maxRent);

                filterMinRent = extras.getString("filter_minrent");
                filterMaxRent = extras.getString("filter_maxrent");
                filterFromActMaxDistance = extras.getString("maxdistance");

                // Event names for the spinner; when absent the spinner gets no adapter.
                strList = extras.getStringArrayList("events_array");
                if (strList != null) {
                    String[] items = new String[strList.size()];
                    for (int i = 0; i < strList.size(); i++) {

                        items[i] = strList.get(i).toString();

                    }
                    Log.i(TAG, " items events data " + (items.length > 0 ? items[0] : ""));

                    List<String> stringList = new ArrayList<String>(Arrays.asList(items));
                    // The placeholder takes position 0, so spinner position i maps to eventsList
                    // index i - 1. With names [A, B], items become ["Select an Event", "A", "B"],
                    // and picking B (position 2) reads eventsList.get(1).
                    stringList.add(0, "Select an Event");
                    items = stringList.toArray(new String[stringList.size()]);

                    Log.i(TAG, " items positions " + items.length);

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    spinnerEventsJ.setAdapter(adapter);
                    // Restores the previously chosen event by a case-insensitive name match,
                    // selecting it before the listener is attached.
                    if (!TextUtils.isEmpty(eventID)) {
                        sortRL.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(filterFromActMaxDistance)) {
                            rangeSeekbarSignleDist.setEnabled(true);
                        }

                        for (int i = 0; i < adapter.getCount(); i++) {
                            String spinnerString = spinnerEventsJ.getItemAtPosition(i).toString();

                            if (eventName.equalsIgnoreCase("" + spinnerString)) {
                                Log.i(TAG, "Spinner Set Selection Pos : " + spinnerString);
                                spinnerEventsJ.setSelection(i);
                                break;
                            }

                        }
                    }
                    // The first onItemSelected call afterwards keeps the restored distance because
                    // filterDistanceClearCount is still -1.
                    spinnerEventsJ.setOnItemSelectedListener(this);
                    // Leaves the distance slider disabled until successJsonResponse enables it
                    // with the event's range.
                    rangeSeekbarSignleDist.setEnabled(false);
                }
                //////////////////////////EVENTS LIST

                if (extras.getSerializable("events_list") != null) {
                    // Position mapping in onItemSelected requires this list to be in the same
                    // order as events_array and at least as long.
                    eventsList = (ArrayList<EventsListMod>) extras.getSerializable("events_list");
                    Log.i(TAG, "listObj is size " + eventsList.size());
                } else {
                    Log.i(TAG, "listObj is null ");
                    // With no event list, the event and proximity sections are hidden and the
                    // no-events message shows.
                    eventsList = new ArrayList<EventsListMod>();

                    rangeSeekbarSignleDist.setEnabled(false);
                    txtNoEvents.setVisibility(View.VISIBLE);
                    eventSpinRL.setVisibility(View.GONE);
                    proximityRL.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any failure while reading extras is only logged; the screen stays usable with
            // whatever fields were already set.
            e.printStackTrace();
        }

        // Always non-null here because init created it.
        if (apiCallHandler != null) {
            apiCallHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 140 ms later, after the layout is up, and uses the *Intent variants,
                    // which show the carried direction flag without flipping it. Any id other than
                    // price or rating, including R.id.proximity_img, restores proximity.
                    if (selectedSortPos != -1) {
                        if (selectedSortPos == R.id.price_ll) {
                            priceLlImagIntent();
                        } else if (selectedSortPos == R.id.rating_ll) {
                            ratingLlImagIntent();
                        } else {
                            proxmityLlImagIntent();
                        }
                    }
                }
            }, 140);
        }
    }


    /**
     * Marks price as the active sort and greys the other two. Unlike priceLlImag it keeps
     * priceClicked, so the arrow reflects the direction passed in: true shows up_price, false
     * price_low.
     */
    private void priceLlImagIntent() {
        clearFilter = false;
        selectedSortPos = R.id.price_ll;
        rating_img.setImageResource(R.mipmap.rating_default);
        proximity_img.setImageResource(R.mipmap.distance_default);

        tvPrice.setTextColor(Color.parseColor("#AB351B"));
        tvRating.setTextColor(Color.parseColor("#6D6D6D"));
        tvProximity.setTextColor(Color.parseColor("#6D6D6D"));

        ratingClicked = false;
        proximityClicked = false;

        if (priceClicked) {
            price_img.setImageResource(R.mipmap.up_price);
        } else {
            price_img.setImageResource(R.mipmap.price_low);
        }
    }

    /**
     * Same as priceLlImagIntent for rating: keeps ratingClicked and only draws it.
     */
    private void ratingLlImagIntent() {
        selectedSortPos = R.id.rating_ll;
        clearFilter = false;
        price_img.setImageResource(R.mipmap.price_default);
        proximity_img.setImageResource(R.mipmap.distance_default);

        tvRating.setTextColor(Color.parseColor("#AB351B"));
        tvPrice.setTextColor(Color.parseColor("#6D6D6D"));
        tvProximity.setTextColor(Color.parseColor("#6D6D6D"));

        priceClicked = false;
        proximityClicked = false;

        if (ratingClicked) {
            rating_img.setImageResource(R.mipmap.rating_up);
        } else {
            rating_img.setImageResource(R.mipmap.rating_loe);
        }
    }

    /**
     * Same as priceLlImagIntent for proximity: keeps proximityClicked and only draws it.
     */
    private void proxmityLlImagIntent() {
        selectedSortPos = R.id.proximity_img;
        clearFilter = false;
        rating_img.setImageResource(R.mipmap.rating_default);
        price_img.setImageResource(R.mipmap.price_default);

        tvProximity.setTextColor(Color.parseColor("#AB351B"));
        tvRating.setTextColor(Color.parseColor("#6D6D6D"));
        tvPrice.setTextColor(Color.parseColor("#6D6D6D"));

        priceClicked = false;
        ratingClicked = false;

        if (proximityClicked) {
            proximity_img.setImageResource(R.mipmap.distance_up);
        } else {
            proximity_img.setImageResource(R.mipmap.distance_down);
        }
    }

    private void init() {
        // The presenter reports back to this activity, and apiCallHandler delivers its messages to
        // handleMessage on the main thread.
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);

        // Waits 500 ms so the extras read later in onCreate have filled minRent, maxRent and the
        // filter values.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                priceSeekbarRefresh();
            }
        }, 500);
    }

    /**
     * Drops every sort and filter choice, then rebuilds the spinner and the price thumbs from the
     * original Intent extras. eventID and eventName are left as they are.
     */
    private void clearFilterValue() {
        try {
            // Set first so the flag is true in the broadcast unless the user touches a sort or
            // slider again.
            clearFilter = true;
            filterFromActMaxDistance = "";
            selectedSortPos = -1;

            priceClicked = false;
            ratingClicked = false;
            proximityClicked = false;

            filterMinRent = "";
            filterMaxRent = "";

            price_img.setImageResource(R.mipmap.price_default);
            rating_img.setImageResource(R.mipmap.rating_default);
            proximity_img.setImageResource(R.mipmap.distance_default);

            tvPrice.setTextColor(Color.parseColor("#6D6D6D"));
            tvRating.setTextColor(Color.parseColor("#6D6D6D"));
            tvProximity.setTextColor(Color.parseColor("#6D6D6D"));

            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                minRent = extras.getString("minrent");
                maxRent = extras.getString("maxrent");

                strList = extras.getStringArrayList("events_array");

                if (strList != null) {
                    String[] items = new String[strList.size()];
                    for (int i = 0; i < strList.size(); i++) {

                        items[i] = strList.get(i).toString();

                    }
                    Log.i(TAG, " items events data " + (items.length > 0 ? items[0] : ""));

                    List<String> stringList = new ArrayList<String>(Arrays.asList(items));
                    stringList.add(0, "Select an Event");
                    items = stringList.toArray(new String[stringList.size()]);

                    Log.i(TAG, " items positions " + items.length);

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // A fresh adapter restarts the spinner at the placeholder.
                    spinnerEventsJ.setAdapter(adapter);

                    spinnerEventsJ.setOnItemSelectedListener(this);
                    rangeSeekbarSignleDist.setEnabled(false);

                }

                if (extras.getSerializable("events_list") != null) {
                    eventsList = (ArrayList<EventsListMod>) extras.getSerializable("events_list");
                    Log.i(TAG, "listObj is size " + eventsList.size());
                } else {
                    Log.i(TAG, "listObj is null ");
                    eventsList = new ArrayList<EventsListMod>();
                    rangeSeekbarSignleDist.setEnabled(false);
                    txtNoEvents.setVisibility(View.VISIBLE);
                    eventSpinRL.setVisibility(View.GONE);
                    proximityRL.setVisibility(View.GONE);
                }
            }
            // filterMinRent and filterMaxRent are now empty, so this puts the thumbs back at the
            // full bounds with matching labels.
            setClearRangeSeekbar(minRent, maxRent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless both strings are non-empty. A non-numeric value makes Integer.parseInt
     * throw, which both callers catch inside their try blocks.
     */
    private void setClearRangeSeekbar(String minRent, String maxRent) {

        Log.d(TAG, "setClearRangeSeekbar minRent: " + minRent);
        Log.d(TAG, "setClearRangeSeekbar maxRent: " + maxRent);

        if (!TextUtils.isEmpty(minRent) && !TextUtils.isEmpty(maxRent)) {
            int minInt = Integer.parseInt(minRent);
            int maxInt = Integer.parseInt(maxRent);

            priceSeekbar.setSelectedMinValue(minInt);
            priceSeekbar.setSelectedMaxValue(maxInt);

            txtSeekMinValue.setText("$" + minRent);
            txtSeekMaxValue.setText("$" + maxRent);
        }

    }

    /**
     * Builds the full range from minRent and maxRent, then moves the thumbs to any saved filter
     * values. Example: minrent "10", maxrent "500", filter_minrent "50" gives range 10–500, thumbs
     * at 50 and 500, labels "$50" and "$500". Only nulls are skipped; an empty or non-numeric
     * bound is caught by the outer try.
     */
    private void setRangeSeekbar() {

        if (minRent != null && maxRent != null) {
            try {
                priceSeekbar.setEnabled(true);
                priceSeekbar.setRangeValues(Integer.valueOf(Integer.parseInt(minRent)), Integer.valueOf(Integer.parseInt(maxRent)));
                priceSeekbar.setSelectedMinValue(Integer.parseInt(minRent));
                priceSeekbar.setSelectedMaxValue(Integer.parseInt(maxRent));
                txtSeekMinValue.setText("$" + minRent);
                txtSeekMaxValue.setText("$" + maxRent);
                // The inner try means a bad saved filter value still leaves the full-range
                // selection in place.
                try {
                    if (!TextUtils.isEmpty(filterMinRent)) {
                        priceSeekbar.setSelectedMinValue(Integer.parseInt(filterMinRent));
                        txtSeekMinValue.setText("$" + filterMinRent);
                    }
                    if (!TextUtils.isEmpty(filterMaxRent)) {
                        priceSeekbar.setSelectedMaxValue(Integer.parseInt(filterMaxRent));
                        txtSeekMaxValue.setText("$" + filterMaxRent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void priceSeekbarRefresh() {
        // The range is applied, reset, then applied again, so the thumbs end on the saved filter
        // values after resetSelectedValues moves them.
        setRangeSeekbar();

        priceSeekbar.resetSelectedValues();
        priceSeekbar.refreshDrawableState();

        setRangeSeekbar();
        // Attached last; from then on each drag stores both values as strings for the broadcast
        // and cancels a pending Clear.
        priceSeekbar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<Integer> bar, Integer minValue, Integer maxValue) {
                Log.i("Valuesss ", "Min Value: " + minValue + "  maxValue= " + maxValue);

                clearFilter = false;
                filterMinRent = String.valueOf(minValue);
                filterMaxRent = String.valueOf(maxValue);

                txtSeekMinValue.setText("$" + minValue);
                txtSeekMaxValue.setText("$" + maxValue);
            }
        });
    }

    /**
     * Formats to at most two fraction digits and parses back, e.g. 3.14159 → "3.14" → 3.14.
     */
    double roundTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("##.##");
        return Double.valueOf(twoDForm.format(d));
    }

    @OnClick({R.id.cross_back_img, R.id.sortRL, R.id.price_ll, R.id.rating_ll,
            R.id.proximity_img, R.id.price_img, R.id.rating_img, R.id.clearFilterBtn, R.id.applyFilterBtn})
    void onClickEventsFilter(View v) {
        switch (v.getId()) {
            case R.id.price_ll:
                priceLlImag();
                break;
            case R.id.price_img:
                priceLlImag();
                break;

            case R.id.rating_ll:
                ratingLlImag();
                break;
            case R.id.rating_img:
                ratingLlImag();
                break;

            case R.id.proximity_img:
                proxmityLlImag();
                break;
            case R.id.sortRL:
                proxmityLlImag();
                break;
            case R.id.cross_back_img:
                // Records true through Constants.setFilterBackPress, as onBackPressed does, then
                // closes with the slide-down animation without broadcasting.
                Constants.setFilterBackPress(FilterSearchResultsAct.this, true);
                finish();
                overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                break;
            case R.id.clearFilterBtn:
                Log.d(TAG, "onClickEventsFilter triggered..: ");
                // Records false and resets the screen in place; nothing is sent until Apply.
                Constants.setFilterBackPress(FilterSearchResultsAct.this, false);

                clearFilterValue();
                break;

            case R.id.applyFilterBtn:
                Log.d(TAG, "onClickEventsFilter applyFilterBtn: " + fromTag);
                // Carries the full state under the same keys onCreate reads, so a receiver can
                // reopen this screen with these extras and see the same choices. The event name
                // list and event list are not included.
                Intent intent = new Intent("BroadCastForFilter");
                intent.putExtra("FROM_TAG", fromTag);
                intent.putExtra("minrent", minRent);
                intent.putExtra("maxrent", maxRent);
                intent.putExtra("filter_minrent", filterMinRent);
                intent.putExtra("filter_maxrent", filterMaxRent);
                intent.putExtra("maxdistance", filterFromActMaxDistance);
                intent.putExtra("event_id", eventID);
                intent.putExtra("event_name", eventName);
                intent.putExtra("selectedSortPosId", selectedSortPos);
                intent.putExtra("priceClicked", priceClicked);
                intent.putExtra("ratingClicked", ratingClicked);
                intent.putExtra("proximityClicked", proximityClicked);
                intent.putExtra("city_id", cityID);
                intent.putExtra("start_date", startDate);
                intent.putExtra("end_date", endDate);
                intent.putExtra("stalls", stalls);
                intent.putExtra("type_id", typeID);
                intent.putExtra("ClearFilter", clearFilter);
                sendBroadcast(intent);
                finish();
                overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                break;
        }
    }

    /**
     * Makes price the active sort and flips its direction on each tap: first tap sets priceClicked
     * true (up_price), the next false (price_low). The other flags reset, so leaving and returning
     * to price starts at up again.
     */
    private void priceLlImag() {
        selectedSortPos = R.id.price_ll;
        clearFilter = false;
        rating_img.setImageResource(R.mipmap.rating_default);
        proximity_img.setImageResource(R.mipmap.distance_default);

        tvPrice.setTextColor(Color.parseColor("#AB351B"));
        tvRating.setTextColor(Color.parseColor("#6D6D6D"));
        tvProximity.setTextColor(Color.parseColor("#6D6D6D"));

        ratingClicked = false;
        proximityClicked = false;

        if (!priceClicked) {
            priceClicked = true;
            price_img.setImageResource(R.mipmap.up_price);
        } else {
            priceClicked = false;
            price_img.setImageResource(R.mipmap.price_low);
        }
    }

    /**
     * Same toggle as priceLlImag for rating: ratingClicked alternates between rating_up and
     * rating_loe.
     */
    private void ratingLlImag() {
        selectedSortPos = R.id.rating_ll;
        clearFilter = false;
        price_img.setImageResource(R.mipmap.price_default);
        proximity_img.setImageResource(R.mipmap.distance_default);

        tvRating.setTextColor(Color.parseColor("#AB351B"));
        tvPrice.setTextColor(Color.parseColor("#6D6D6D"));
        tvProximity.setTextColor(Color.parseColor("#6D6D6D"));

        priceClicked = false;
        proximityClicked = false;

        if (!ratingClicked) {
            ratingClicked = true;
            rating_img.setImageResource(R.mipmap.rating_up);
        } else {
            ratingClicked = false;
            rating_img.setImageResource(R.mipmap.rating_loe);
        }
    }

    /**
     * Same toggle as priceLlImag for proximity, recorded with the R.id.proximity_img id that the
     * onCreate restore treats as proximity.
     */
    private void proxmityLlImag() {
        selectedSortPos = R.id.proximity_img;
        clearFilter = false;
        rating_img.setImageResource(R.mipmap.rating_default);
        price_img.setImageResource(R.mipmap.price_default);

        tvProximity.setTextColor(Color.parseColor("#AB351B"));
        tvRating.setTextColor(Color.parseColor("#6D6D6D"));
        tvPrice.setTextColor(Color.parseColor("#6D6D6D"));

        priceClicked = false;
        ratingClicked = false;

        if (!proximityClicked) {
            proximityClicked = true;
            proximity_img.setImageResource(R.mipmap.distance_up);
        } else {
            proximityClicked = false;
            proximity_img.setImageResource(R.mipmap.distance_down);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Reads the label from the spinner itself, so the placeholder check depends on the exact
        // text "Select an Event".
        String eventSelected = spinnerEventsJ.getSelectedItem().toString();
        Log.d(TAG, "onItemSelected: " + eventSelected);

        // The first call keeps the restored distance; every later selection empties it, so a new
        // event starts at its own maximum.
        if (filterDistanceClearCount == -1) {
            filterDistanceClearCount = 1;
        } else {
            filterFromActMaxDistance = "";
        }

        // The placeholder clears the event, hides the distance and sort controls, and zeroes the
        // distance slider and its labels.
        if (eventSelected.equalsIgnoreCase("Select an Event")) {
            Log.d(TAG, "emptyEvent: " + eventSelected);
            proximityRL.setVisibility(View.GONE);
            sortRL.setVisibility(View.GONE);
            eventID = "";
            rangeSeekbarSignleDist.setRangeValues(Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
            rangeSeekbarSignleDist.setEnabled(false);
            txtProximityInitialJ.setText("0");
            textMaxProximityJ.setText("0");
        } else {
            Log.d(TAG, "getEvent: " + eventSelected);
            proximityRL.setVisibility(View.VISIBLE);
            sortRL.setVisibility(View.VISIBLE);
            rangeSeekbarSignleDist.setEnabled(true);

            // Subtracts one for the placeholder.
            eventID = eventsList.get(i - 1).getEventId();
            eventName = eventsList.get(i - 1).getEventName();

            // Without a connection no request is sent, and the slider keeps its previous range.
            if (Constants.isNetworkAvailable()) {
                apiCall();
            } else {
                Toast.makeText(this, "No internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
        Log.d(TAG, "eventID: " + eventID);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void showProgress(int serviceType) {
        // Repeated calls don't stack dialogs because showProgressDialog checks isShowing.
        showProgressDialog();
    }

    @Override
    public void hideProgress(int serviceType) {
        // The guard is cleared at once so the next event choice can send a request; only the
        // dialog dismissal waits 500 ms.
        apiCallAlreadyInvoked = false;
        proximityHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
            }
        }, 500);
    }

    @Override
    public void onSuccessData(String response, int serviceType) {
        // Only the max-distance reply is handled. It is passed through apiCallHandler with a 100
        // ms delay rather than parsed inline.
        if (ServerApi.CODE_GET_EVENT_MAX_DISTANCE == serviceType) {
            onCallbackReleaseToUpdateUI(serviceType, response, 100);
        }
    }

    @Override
    public void onSuccessException(String response, Throwable throwable, int serviceType) {
    }

    @Override
    public void onErrorData(Throwable error, int serviceType) {
    }

    @Override
    public void onNoInternet(int serviceType) {
    }

    //********************API PARAMS ********************//
    private void apiCall() {
        // Sends at most one request at a time; a selection made while a request runs is dropped,
        // not queued.
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_GET_EVENT_MAX_DISTANCE;
            apiModel.context = getApplicationContext();
            apiModel.method = 1;
            // The request is keyed by the city, dates, stalls and event id that were in effect
            // when the event was chosen.
            apiModel.params = ServerParams.getEventsDistanceParams(cityID, startDate, endDate,stalls, eventID);
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    private void onCallbackReleaseToUpdateUI(int ServiceType, String response, int delayedMilli) {
        // The response text rides in the message's Bundle under "response", and message.what
        // carries the service type so handleMessage can route it.
        Message msg = apiCallHandler.obtainMessage();
        msg.what = ServiceType;
        Bundle b = new Bundle();
        b.putString("response", response);
        msg.setData(b);
        apiCallHandler.sendMessageDelayed(msg, delayedMilli);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case ServerApi.CODE_GET_EVENT_MAX_DISTANCE:
                String response = message.getData().getString("response", null);
                parseResponseData(response);
                break;
        }
        // Returning false lets the Handler fall through to its own handleMessage, which does
        // nothing for a plain Handler.
        return false;
    }

    //********************API RESPONSE PARSING********************//

    private void parseResponseData(String response) {
        // Only a reply whose "success" is 1 is applied; optInt gives 0 when the key is missing, so
        // such replies are silently ignored. Malformed JSON, or any exception from applying the
        // data, shows a short toast.
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject != null) {
                int success = jsonObject.optInt("success");
                if (1 == success) {
                    successJsonResponse(jsonObject);
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "parseResponseData Exception ", e);
            Toast.makeText(getApplicationContext(), "Get Events " + " having trouble!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns "data.max_distance" into a whole-mile slider range. Example: "12.345" →
     * round(1234.5)/100 = 12.35 → ceil = 13.0, labels "13.0" and "13mi", slider 1 to 13. A missing
     * value is "" from optString, so parseDouble throws and parseResponseData shows its toast.
     */
    private void successJsonResponse(JSONObject jsonObject) {
        JSONObject json = jsonObject.optJSONObject("data");
        Log.i(TAG, "json ::: " + json);
        if (json != null) {
            String maxDistanceStr = json.optString("max_distance");
            Log.i(TAG, "maxDismaxDis " + maxDistanceStr);
            double roundedDistance = Math.round(Double.parseDouble(maxDistanceStr) * 100.0) / 100.0;
            maxDistanceRounded = Math.ceil(roundedDistance);
            txtProximityInitialJ.setText("1m");
            textMaxProximityJ.setText("" + maxDistanceRounded);

            this.maxDistance = "" + (int) maxDistanceRounded;
            txtMaxDistance.setText((int) maxDistanceRounded + "mi");

            rangeSeekbarSignleDist.setEnabled(true);
            // The slider range is 1 to the rounded maximum, and the reset puts the thumb at that
            // maximum before any saved value is applied.
            rangeSeekbarSignleDist.setRangeValues(Integer.valueOf(1), Integer.valueOf((int) maxDistanceRounded), Integer.valueOf(1));
            rangeSeekbarSignleDist.resetSelectedValues();
            rangeSeekbarSignleDist.refreshDrawableState();

            // A restored distance overrides the server maximum. It is truncated to whole miles:
            // "7.8" puts the thumb at 7.
            if (!TextUtils.isEmpty(filterFromActMaxDistance)) {
                maxDistance = filterFromActMaxDistance;
                try {
                    rangeSeekbarSignleDist.setSelectedMaxValue((int) (Float.parseFloat(filterFromActMaxDistance)));
                    txtMaxDistance.setText(rangeSeekbarSignleDist.getSelectedMaxValue() + "mi");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // From now on each move stores the thumb's whole-mile value in
            // filterFromActMaxDistance, which Apply broadcasts, and cancels a pending Clear.
            rangeSeekbarSignleDist.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar<Integer> bar, Integer minValue, Integer maxValue) {
                    Log.i("Valuesss ", "Min Value: " + minValue + "  maxValue= " + maxValue);
                    clearFilter = false;
                    txtMaxDistance.setText(maxValue + "mi");
                    maxDistanceRounded = Double.parseDouble("" + maxValue);

                    maxDistance = "" + (int) maxDistanceRounded;

                    filterFromActMaxDistance = maxDistance;
                }
            });
        }
    }

    private void showProgressDialog() {
        // Showing an already visible dialog is skipped, so overlapping progress calls are
        // harmless.
        if (!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    private void hideProgressDialog() {
        // Dismisses only when showing, so the delayed hide after the activity's dialog is gone
        // does nothing.
        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen as "FilterSearchResults", the tag with "Act" removed.
        mTracker.setScreenName(TAG.replace("Act", ""));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private static final String TAG = "FilterSearchResultsAct";

    @Override
    public void onBackPressed() {
        // Back records the same true flag as the cross button before the default finish and
        // slide-down animation.
        Constants.setFilterBackPress(FilterSearchResultsAct.this, true);
        super.onBackPressed();
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }
}
