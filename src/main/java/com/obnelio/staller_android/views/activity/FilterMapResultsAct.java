/*
 * Shows a filter screen over map search results, with a price range slider, an event picker, a
 * distance slider for the chosen event and a price, rating or proximity sort whose direction flips
 * on each tap. onCreate reads the current filter state from the launching intent's extras,
 * rebuilds the spinner and sliders from it, and replays the saved sort highlight after a short
 * delay. Choosing an event sends a max-distance request through the presenter, whose success
 * callback is posted through apiCallHandler back into handleMessage, which parses the reply and
 * sets up the distance slider. Apply broadcasts every field under the same keys onCreate reads and
 * then closes, Clear resets the fields in place, and back or the cross icon close without
 * broadcasting after setting a flag through Constants.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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
 * Serves as the presenter's ApiResponseView, the Handler.Callback for apiCallHandler, and the item
 * listener for the event spinner, so all three paths end in methods of this activity.
 */
public class FilterMapResultsAct extends AppCompatActivity implements ApiResponseView, Handler.Callback, AdapterView.OnItemSelectedListener {

    /**
     * Price range slider spanning minRent to maxRent; its selected thumbs become filterMinRent and
     * filterMaxRent.
     */
    @BindView(R.id.rangeSeekbar)
    RangeSeekBar priceSeekbarJ;
    @BindView(R.id.cross_back_img)
    ImageView cross_back_imgJ;

    @BindView(R.id.spinnerEvents)
    Spinner spinnerEventsJ;
    @BindView(R.id.sort_proximity)
    LinearLayout sortRL;
    @BindView(R.id.txtProximityInitial)
    TextView txtProximityInitialJ;
    /**
     * Distance slider for the chosen event; its range is set only from a server reply in
     * successJsonResponse, and its max thumb becomes filterFromActMaxDistance.
     */
    @BindView(R.id.rangeSeekbarSignleDist)
    RangeSeekBar rangeSeekbarSignleDist;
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
    @BindView(R.id.textMaxProximity)
    TextView textMaxProximityJ;
    @BindView(R.id.txtSeekMinValue)
    TextView txtSeekMinValueJ;
    @BindView(R.id.txtSeekMaxValue)
    TextView txtSeekMaxValueJ;
    @BindView(R.id.txtNoEvents)
    TextView txtNoEvents;
    @BindView(R.id.eventSpinRL)
    RelativeLayout eventSpinRL;
    @BindView(R.id.proximityRL)
    RelativeLayout proximityRL;
    @BindView(R.id.txtMaxDistanceZero)
    TextView txtMaxDistanceZeroJ;
    @BindView(R.id.txtMaxDistance)
    TextView txtMaxDistanceJ;

    ApiViewPresenter apiViewPresenter;
    /**
     * Created in init with this activity as its callback; both the delayed sort replay in onCreate
     * and the delivery of server replies depend on it, so init must run first.
     */
    private Handler apiCallHandler;
    /**
     * Whole-mile distance as text, set from the server reply and then from slider moves.
     */
    private String maxDistance;
    private ProgressBar m_ProgressBar;
    private boolean apiCallInvoked = false;
    /**
     * Guards apiCall so a second event selection sends nothing while a request is outstanding;
     * cleared again in hideProgress.
     */
    private boolean apiCallAlreadyInvoked = false;
    private String minRent;
    private String maxRent;
    private ArrayList<EventsListMod> eventsList;
    /**
     * Distance picked earlier; it comes from the extras or the slider, is reapplied when a reply
     * arrives, and is emptied by Clear and by every spinner selection after the first.
     */
    private String filterFromActMaxDistance;
    private String filterMinRent;
    /**
     * User-chosen price bounds; an empty value means that end of the range stays at minRent or
     * maxRent.
     */
    private String filterMaxRent = "";
    private double roundedMaxDistance;
    private String cityID;
    private String startDate;
    private String endDate;
    private String stalls;
    private String typeID;
    private String eventID;
    private String[] eventNamesArray;
    /**
     * Sort direction flags; each sort method clears the other two, so at most one of them is true
     * after any sort tap.
     */
    private boolean priceClicked = false;
    private boolean ratingClicked = false;
    private boolean proximityClicked = false;
    private String fromTag;
    /**
     * Set only by Clear and reset by any sort tap or slider move; sent to the receiver as
     * "ClearFilter".
     */
    private boolean clearFilter = false;
    /**
     * View id of the chosen sort (price_ll, rating_ll or proximity_img), or -1 for none; it
     * round-trips through the extras as "selectedSortPosId".
     */
    private int selectedSortPos = -1;
    private ArrayList<String> strList;
    private String eventName = "";
    /**
     * Static, but assigned on every onCreate from the application's default tracker.
     */
    static Tracker mTracker;
    private Handler handler;
    private Dialog m_Dialog;
    /**
     * Delays dismissing the loader after a request finishes.
     */
    private Handler proximityHandler = new Handler();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter);
        ButterKnife.bind(this);
        mTracker = ((App) getApplication()).getDefaultTracker();
        handler = new Handler();
        // One loader dialog is built up front and reused; making it non-cancellable keeps it up
        // until hideProgress dismisses it.
        m_Dialog = new Dialog(this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);

        // init must come before the extras are read, because the spinner listener set below uses
        // the presenter and apiCallHandler that it creates.
        init();

        // Any failure while restoring from the extras is printed, and the screen keeps whatever
        // state was set up to that point.
        try {

            Bundle mapBundle = getIntent().getExtras();
            if (mapBundle != null) {
                fromTag = mapBundle.getString("FROM_TAG", "");
                cityID = mapBundle.getString("city_id", "");
                startDate = mapBundle.getString("start_date", "");
                endDate = mapBundle.getString("end_date", "");
                stalls = mapBundle.getString("stalls", "");
                typeID = mapBundle.getString("type_id", "");
                eventID = mapBundle.getString("event_id", "");
                eventName = mapBundle.getString("event_name", "");
                selectedSortPos =  mapBundle.getInt("selectedSortPosId", -1);

                priceClicked =  mapBundle.getBoolean("priceClicked", false);
                ratingClicked =  mapBundle.getBoolean("ratingClicked", false);
                proximityClicked =  mapBundle.getBoolean("proximityClicked", false);

                minRent = mapBundle.getString("minrent");
                maxRent = mapBundle.getString("maxrent");

                // Moves the price thumbs to the full range right away; the slider's range itself
                // is set 500 ms later by priceSeekbarRefresh.
                setClearRangeSeekbar(minRent, maxRent);

                filterMinRent = mapBundle.getString("filter_minrent");
                filterMaxRent = mapBundle.getString("filter_maxrent");
                filterFromActMaxDistance = mapBundle.getString("maxdistance");

                // The spinner shows these names after a "Select an Event" entry, so spinner
                // position i matches eventsList index i - 1. For example, [A, B] becomes [Select
                // an Event, A, B], and picking B at position 2 reads eventsList.get(1).
                strList = mapBundle.getStringArrayList("events_array");
                Log.d(TAG, "strList: " + strList);
                if (strList != null) {
                    String[] eventsArray = new String[strList.size()];
                    for (int j = 0; j < strList.size(); j++) {
                        eventsArray[j] = strList.get(j).toString();
                    }
                    Log.i(TAG, " items events data " + Arrays.toString(eventsArray));
                    List<String> l = new ArrayList<String>(Arrays.asList(eventsArray));
                    l.add(0, "Select an Event");
                    String[] s = l.toArray(new String[l.size()]);
                    Log.i(TAG, " items positions " + s.length);

                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, s); //selected item will look like a spinner set from XML
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerEventsJ.setAdapter(spinnerArrayAdapter);

                    // With a saved event id, the spinner is moved to the entry whose text equals
                    // eventName, ignoring case, so the listener attached below sees that event as
                    // its first selection.
                    if (!TextUtils.isEmpty(eventID)) {
                        sortRL.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(filterFromActMaxDistance)) {
                            rangeSeekbarSignleDist.setEnabled(true);
                        }
                        if (spinnerArrayAdapter != null && spinnerArrayAdapter.getCount() > 0) {
                            for (int i = 0; i < spinnerArrayAdapter.getCount(); i++) {
                                String pos = spinnerEventsJ.getItemAtPosition(i).toString();
                                if (eventName.equalsIgnoreCase("" + pos)) {
                                    Log.i(TAG, "Spinner Set Selection Pos : " + pos);
                                    spinnerEventsJ.setSelection(i);
                                    break;
                                }
                            }
                        }
                    }

                    spinnerEventsJ.setOnItemSelectedListener(this);
                    rangeSeekbarSignleDist.setEnabled(false);

                }

                // Without an events list, the event and distance sections are hidden and the "no
                // events" text is shown instead; the spinner's position lookup relies on this list
                // being in the same order as events_array.
                if (mapBundle.getSerializable("events_list") != null) {
                    eventsList = (ArrayList<EventsListMod>) mapBundle.getSerializable("events_list");
                    Log.i(TAG, "listObj is size " + eventsList.size());
                } else {
                    Log.i(TAG, "listObj is null ");
                    eventsList = new ArrayList<>();
                    rangeSeekbarSignleDist.setEnabled(false);
                    txtNoEvents.setVisibility(View.VISIBLE);
                    eventSpinRL.setVisibility(View.GONE);
                    proximityRL.setVisibility(View.GONE);
                }
            }
            Log.d(TAG, "filterFromActMaxDistance: " + filterFromActMaxDistance);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The sort highlight is replayed 140 ms later without flipping the saved direction; any
        // saved id other than price_ll or rating_ll is treated as proximity.
        if (apiCallHandler != null) {
            apiCallHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(selectedSortPos != -1) {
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
     * Restores the price sort look from the saved priceClicked as it is (up_price when true,
     * price_low otherwise), whereas priceLlImag flips it.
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
     * Same as priceLlImagIntent, but for rating, keeping the saved ratingClicked.
     */
    private void ratingLlImagIntent() {
        clearFilter = false;
        selectedSortPos = R.id.rating_ll;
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
     * Same as priceLlImagIntent, but for proximity, keeping the saved proximityClicked.
     */
    private void proxmityLlImagIntent() {
        clearFilter = false;
        selectedSortPos = R.id.proximity_img;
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
    /**
     * The presenter reports back to this activity; the price slider setup waits 500 ms, after
     * onCreate has loaded minRent, maxRent and the filter bounds.
     */
    private void init() {
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                priceSeekbarRefresh();
            }
        }, 500);
    }

    /**
     * Resets the sort and the price and distance filters to empty, puts back the default icons and
     * grey labels, rebuilds the spinner from the original extras and moves the price thumbs to the
     * full range. The screen stays open, and clearFilter stays true until the user changes
     * something.
     */
    private void clearFilterValue() {
        try {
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
            Bundle mapBundle = getIntent().getExtras();
            if (mapBundle != null) {
                minRent = mapBundle.getString("minrent");
                maxRent = mapBundle.getString("maxrent");
                strList = mapBundle.getStringArrayList("events_array");
                if (strList != null) {
                    String[] eventsArray = new String[strList.size()];
                    for (int j = 0; j < strList.size(); j++) {
                        eventsArray[j] = strList.get(j).toString();
                    }
                    Log.i(TAG, " items events data " + Arrays.toString(eventsArray));
                    List<String> l = new ArrayList<String>(Arrays.asList(eventsArray));
                    l.add(0, "Select an Event");
                    String[] s = l.toArray(new String[l.size()]);
                    Log.i(TAG, " items positions " + s.length);
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                            android.R.layout.simple_spinner_item, s); //selected item will look like a spinner set from XML
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerEventsJ.setAdapter(spinnerArrayAdapter);
                    spinnerEventsJ.setOnItemSelectedListener(this);
                    rangeSeekbarSignleDist.setEnabled(false);
                }
                if (mapBundle.getSerializable("events_list") != null) {
                    eventsList = (ArrayList<EventsListMod>) mapBundle.getSerializable("events_list");
                    Log.i(TAG, "listObj is size " + eventsList.size());
                } else {
                    Log.i(TAG, "listObj is null ");
                    eventsList = new ArrayList<>();
                    rangeSeekbarSignleDist.setEnabled(false);
                    txtNoEvents.setVisibility(View.VISIBLE);
                    eventSpinRL.setVisibility(View.GONE);
                    proximityRL.setVisibility(View.GONE);
                }
            }

            setClearRangeSeekbar(minRent, maxRent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when both bounds are non-empty. Integer.parseInt throws on non-integer text such
     * as "10.5", and in onCreate that is caught by the outer try, so the remaining extras are then
     * not read.
     */
    private void setClearRangeSeekbar(String minRent, String maxRent) {
        Log.d(TAG, "setClearRangeSeekbar minRent: " + minRent);
        Log.d(TAG, "setClearRangeSeekbar maxRent: " + maxRent);
        if (!TextUtils.isEmpty(minRent) && !TextUtils.isEmpty(maxRent)) {
            int minValue = Integer.parseInt(minRent);
            int maxValue = Integer.parseInt(maxRent);
            priceSeekbarJ.setSelectedMinValue(minValue);
            priceSeekbarJ.setSelectedMaxValue(maxValue);
            txtSeekMinValueJ.setText("$" + minRent);
            txtSeekMaxValueJ.setText("$" + maxRent);
        }
    }

    /**
     * Sets the range to minRent..maxRent, selects all of it, then applies any saved bounds. For
     * example, minRent "20", maxRent "200" and filterMaxRent "150" give thumbs at 20 and 150 with
     * labels "$20" and "$150". A bad saved bound hits only the inner catch and leaves the
     * full-range selection.
     */
    private void setRangeSeekbar() {
        if (minRent != null && maxRent != null) {
            try {
                priceSeekbarJ.setEnabled(true);
                priceSeekbarJ.setRangeValues(Integer.valueOf(Integer.parseInt(minRent)), Integer.valueOf(Integer.parseInt(maxRent)));
                priceSeekbarJ.setSelectedMinValue(Integer.parseInt(minRent));
                priceSeekbarJ.setSelectedMaxValue(Integer.parseInt(maxRent));
                txtSeekMinValueJ.setText("$" + minRent);
                txtSeekMaxValueJ.setText("$" + maxRent);
                try {
                    if (!TextUtils.isEmpty(filterMinRent)) {
                        priceSeekbarJ.setSelectedMinValue(Integer.parseInt(filterMinRent));
                        txtSeekMinValueJ.setText("$" + filterMinRent);
                    }
                    if (!TextUtils.isEmpty(filterMaxRent)) {
                        priceSeekbarJ.setSelectedMaxValue(Integer.parseInt(filterMaxRent));
                        txtSeekMaxValueJ.setText("$" + filterMaxRent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * resetSelectedValues moves the thumbs to the range ends, so setRangeSeekbar runs again
     * afterwards to put the saved bounds back.
     */
    private void priceSeekbarRefresh() {
        setRangeSeekbar();
        priceSeekbarJ.resetSelectedValues();
        priceSeekbarJ.refreshDrawableState();
        setRangeSeekbar();

        // Each drag stores both thumbs as whole-number strings, so Apply sends the dragged bounds,
        // and clears clearFilter.
        priceSeekbarJ.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<Integer> bar, Integer minValue, Integer maxValue) {

                Log.i("Valuesss ", "Min Value: " + minValue + "  " + "maxValue= " + maxValue);
                clearFilter = false;
                String min = String.valueOf(minValue);
                String max = String.valueOf(maxValue);

                filterMinRent = min;
                filterMaxRent = max;
                txtSeekMinValueJ.setText("$" + minValue);
                txtSeekMaxValueJ.setText("$" + maxValue);
            }
        });
    }

    /**
     * The "##.##" pattern keeps at most two fraction digits, so 3.14159 formats as "3.14" and
     * parses back to 3.14.
     */
    double roundTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("##.##");
        return Double.valueOf(twoDForm.format(d));
    }

    /**
     * The price and rating rows and icons pick those sorts, and both sortRL and the proximity icon
     * pick proximity. The cross sets the back-press flag and closes without broadcasting. Clear
     * sets the flag false and stays open, and Apply broadcasts and closes.
     */
    @OnClick({R.id.clearFilterBtn, R.id.cross_back_img,
            R.id.price_img, R.id.rating_img, R.id.proximity_img, R.id.price_ll,
            R.id.rating_ll, R.id.sortRL,
            R.id.applyFilterBtn})
    void onClickEventsFilter(View v) {
        switch (v.getId()) {
            case R.id.price_ll:
                priceLlImag();
                break;
            case R.id.rating_ll:
                ratingLlImag();
                break;
            case R.id.sortRL:
                proxmityLlImag();
                break;
            case R.id.price_img:
                priceLlImag();
                break;
            case R.id.rating_img:
                ratingLlImag();
                break;
            case R.id.proximity_img:
                proxmityLlImag();
                break;
            case R.id.cross_back_img:
                Constants.setFilterBackPress(this, true);
                finish();
                overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                break;
            case R.id.clearFilterBtn:
                Log.d(TAG, "onClickEventsFilter triggered..: ");
                Constants.setFilterBackPress(this, false);
                clearFilterValue();
                break;
            case R.id.applyFilterBtn:
                // The keys match those read in onCreate, so the receiver can pass them back to
                // reopen this screen in the same state; events_array and events_list are not
                // included.
                Intent mapIntent = new Intent("MapBroadCastForFilter");
                mapIntent.putExtra("FROM_TAG", fromTag);
                mapIntent.putExtra("minrent", minRent);
                mapIntent.putExtra("maxrent", maxRent);
                mapIntent.putExtra("filter_minrent", filterMinRent);
                mapIntent.putExtra("filter_maxrent", filterMaxRent);
                mapIntent.putExtra("maxdistance", filterFromActMaxDistance);
                mapIntent.putExtra("event_id", eventID);
                mapIntent.putExtra("event_name", eventName);
                mapIntent.putExtra("selectedSortPosId", selectedSortPos);
                mapIntent.putExtra("priceClicked", priceClicked);
                mapIntent.putExtra("ratingClicked", ratingClicked);
                mapIntent.putExtra("proximityClicked", proximityClicked);
                mapIntent.putExtra("city_id", cityID);
                mapIntent.putExtra("start_date", startDate);
                mapIntent.putExtra("end_date", endDate);
                mapIntent.putExtra("stalls", stalls);
                mapIntent.putExtra("type_id", typeID);
                mapIntent.putExtra("ClearFilter", clearFilter);
                sendBroadcast(mapIntent);
                finish();
                overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                break;
        }
    }

    /**
     * Selects the price sort and flips its direction: the first tap sets priceClicked true with
     * up_price, the next sets it false with price_low. Picking another sort resets priceClicked,
     * so coming back to price starts at up again.
     */
    private void priceLlImag() {
        clearFilter = false;
        selectedSortPos = R.id.price_ll;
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
     * Rating counterpart of priceLlImag; the first tap shows rating_up, the next rating_loe.
     */
    private void ratingLlImag() {
        clearFilter = false;
        selectedSortPos = R.id.rating_ll;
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
     * Proximity counterpart of priceLlImag; the first tap shows distance_up, the next
     * distance_down. It records proximity_img as the sort id.
     */
    private void proxmityLlImag() {
        clearFilter = false;
        selectedSortPos = R.id.proximity_img;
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

    /**
     * The first call keeps the distance from the extras so a restored event keeps it, and later
     * calls empty it. The placeholder hides the distance and sort sections, clears eventID and
     * zeroes the slider; a real event shows them and fetches that event's max distance.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        String e = spinnerEventsJ.getSelectedItem().toString();
        Log.d(TAG, "onItemSelected: " + e);
        if (filterDistanceClearCount == -1) {
            filterDistanceClearCount = 1;
        } else {
            filterFromActMaxDistance = "";
        }
        if (e.equalsIgnoreCase("Select an Event")) {
            Log.d(TAG, "emptyEvent: " + e);
            proximityRL.setVisibility(View.GONE);
            sortRL.setVisibility(View.GONE);
            eventID = "";
            rangeSeekbarSignleDist.setRangeValues(0, 0, 0);
            rangeSeekbarSignleDist.setEnabled(false);
            txtProximityInitialJ.setText("0");
            textMaxProximityJ.setText("0");
        } else {
            Log.d(TAG, "getEvent: " + e);
            proximityRL.setVisibility(View.VISIBLE);
            sortRL.setVisibility(View.VISIBLE);
            rangeSeekbarSignleDist.setEnabled(true);
            // Position minus one skips the placeholder at position 0.
            eventID = eventsList.get(position - 1).getEventId();
            eventName = eventsList.get(position - 1).getEventName();
            if (Constants.isNetworkAvailable()) {
                apiCall();
            } else {
                Toast.makeText(this, "No internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
        Log.d(TAG, "eventID: " + eventID);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Builds a max-distance request from the search fields and the event id and hands it to the
     * presenter; the guard is set before the hand-off so another selection during the request does
     * nothing.
     */
    private void apiCall() {
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_GET_EVENT_MAX_DISTANCE;
            apiModel.context = getApplicationContext();
            apiModel.method = 1;
            apiModel.params = ServerParams.getEventsDistanceParams(cityID, startDate, endDate, stalls, eventID);
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    /**
     * apiCallHandler was created on the main thread in onCreate, so this runs there and may update
     * views. Returning false leaves the message to the handler's own handling.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == ServerApi.CODE_GET_EVENT_MAX_DISTANCE) {
            Bundle b = msg.getData();
            String response = b.getString("response", null);
            parseResponseData(response);
        }
        return false;
    }

    private static final String TAG = "FilterMapResultsAct";

    private int filterDistanceClearCount = -1;

    @Override
    public void showProgress(int serviceType) {
        showProgressDialog();
    }

    /**
     * The request guard is cleared immediately, but the loader stays up 500 ms longer.
     */
    @Override
    public void hideProgress(int serviceType) {
        apiCallAlreadyInvoked = false;
        proximityHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
            }
        }, 500);

    }

    /**
     * The reply is not parsed here; it is posted through apiCallHandler with a 100 ms delay and
     * parsed in handleMessage.
     */
    @Override
    public void onSuccessData(String response, int serviceType) {
        if (ServerApi.CODE_GET_EVENT_MAX_DISTANCE == serviceType) {
            onCallbackReleaseToUpdateUI(serviceType, response, 100);
        }
    }

    @Override
    public void onSuccessException(String response, Throwable excption, int serviceType) {

    }

    @Override
    public void onErrorData(Throwable error, int serviceType) {

    }

    @Override
    public void onNoInternet(int serviceType) {

    }

    /**
     * Packs the reply under "response", the key handleMessage reads back.
     */
    private void onCallbackReleaseToUpdateUI(int serviceType, String response, int delay) {
        Message msg = apiCallHandler.obtainMessage();
        msg.what = serviceType;
        Bundle bdl = new Bundle();
        bdl.putString("response", response);
        msg.setData(bdl);
        apiCallHandler.sendMessageDelayed(msg, delay);
    }


    /**
     * Only "success" equal to 1 is acted on; optInt returns 0 when the key is absent, so such
     * replies are ignored silently. An unparseable reply shows a toast instead.
     */
    private void parseResponseData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject != null && jsonObject.optInt("success") == 1) {
                successJsonResponse(jsonObject);
            }
        } catch (Exception ex) {
            Log.i(TAG, "parseResponseData Exception ", ex);
            Toast.makeText(getApplicationContext(), "Get Events " + " having trouble!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The distance is rounded to two decimals and then up to whole miles. For example, 12.341
     * becomes 1234.1, which rounds to 1234, giving 12.34 and then 13.0. The labels show "13.0" and
     * "13mi", and the slider spans 1 to 13. A missing max_distance yields "", which parseDouble
     * rejects, and parseResponseData then shows its toast.
     */
    private void successJsonResponse(JSONObject jsonObject) {
        JSONObject json = jsonObject.optJSONObject("data");
        Log.i(TAG, "json ::: " + json);
        if (json != null) {
            String maxdis = json.optString("max_distance");
            Log.i(TAG, "maxDismaxDis " + maxdis);
            double roundedValue = Math.round(Double.parseDouble(maxdis) * 100.0) / 100.0;
            roundedMaxDistance = Math.ceil(roundedValue);

            txtProximityInitialJ.setText("1m");
            textMaxProximityJ.setText("" + roundedMaxDistance);
            maxDistance = "" + (int) roundedMaxDistance;
            txtMaxDistanceJ.setText((int) roundedMaxDistance + "mi");
            rangeSeekbarSignleDist.setEnabled(true);
            rangeSeekbarSignleDist.setRangeValues(Integer.valueOf(1), (int) roundedMaxDistance, Integer.valueOf(1));
            rangeSeekbarSignleDist.resetSelectedValues();
            rangeSeekbarSignleDist.refreshDrawableState();
            // A saved distance such as "8.0" is parsed as a float and cut to 8 for the max thumb;
            // this runs after resetSelectedValues so the reset does not undo it.
            if (!TextUtils.isEmpty(filterFromActMaxDistance)) {
                maxDistance = filterFromActMaxDistance;
                try {
                    rangeSeekbarSignleDist.setSelectedMaxValue((int) Float.parseFloat(filterFromActMaxDistance));
                    txtMaxDistanceJ.setText(rangeSeekbarSignleDist.getSelectedMaxValue() + "mi");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Each move stores the max thumb as whole miles in maxDistance and
            // filterFromActMaxDistance, which is what Apply sends as "maxdistance".
            rangeSeekbarSignleDist.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar<Integer> bar, Integer minValue, Integer maxValue) {
                    Log.i("Valuesss ", "Min Value: " + minValue + "  " + "maxValue= " + maxValue);
                    clearFilter = false;
                    txtMaxDistanceJ.setText(maxValue + "mi");
                    roundedMaxDistance = Double.parseDouble("" + maxValue);
                    maxDistance = "" + (int) roundedMaxDistance;
                    filterFromActMaxDistance = maxDistance;
                    Log.d(TAG, "onRangeSeekBarValuesChanged filterFromActMaxDistance: " + filterFromActMaxDistance);
                }
            });
        }
    }

    /**
     * Reports a screen view named "FilterMapResults", which is TAG with "Act" removed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mTracker.setScreenName(TAG.replace("Act", ""));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Sets the same back-press flag as the cross icon, and no broadcast is sent.
     */
    @Override
    public void onBackPressed() {
        Constants.setFilterBackPress(this, true);
        super.onBackPressed();
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }

    /**
     * The isShowing check keeps a second request start from showing the dialog twice.
     */
    private void showProgressDialog() {
        if (!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    /**
     * Runs from the delayed post in hideProgress; the check skips a dialog that is already
     * dismissed.
     */
    private void hideProgressDialog() {
        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }

}
