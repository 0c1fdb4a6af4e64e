/*
 * Shows property search results as rent-labelled markers on a Google map next to a swipeable card
 * pager, and reloads them through a filter screen. The first results come from a JSON array in the
 * launching intent. Later, a filter broadcast triggers a POST search; the response passes through
 * a Handler, is parsed into the same list, and is used to rebuild the markers and pages. The
 * result list, the marker list and the pager pages are kept in step by index, so marker i and card
 * i describe result i. Marker icons are bitmaps rendered from layouts, and the info-window adapter
 * swaps each one between a plain and a highlighted look using a one-shot flag. Tapping a marker or
 * a card stores that property's details through Constants and opens PropertyDetails.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obnelio.staller_android.App;
import com.obnelio.staller_android.MyVolley;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.api.ApiModel;
import com.obnelio.staller_android.api.ApiResponseView;
import com.obnelio.staller_android.api.ApiViewPresenter;
import com.obnelio.staller_android.api.ApiViewPresenterImpl;
import com.obnelio.staller_android.api.ServerApi;
import com.obnelio.staller_android.api.ServerParams;
import com.obnelio.staller_android.models.EventsListMod;
import com.obnelio.staller_android.models.MapLocationMod;
import com.obnelio.staller_android.utils.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback to receive the map, ApiResponseView for the presenter's request
 * callbacks, and Handler.Callback so that responses posted to apiCallHandler are parsed in
 * handleMessage on the main thread.
 */
public class SearchResultMap extends AppCompatActivity implements OnMapReadyCallback, ApiResponseView, Handler.Callback{

    private static final String TAG = "SearchResultMap";
    /**
     * Static, so every instance of this screen shares the chosen event filter. It is read when
     * filtered requests are built, is passed to the filter screen, and is reset to an empty string
     * in onDestroy.
     */
    public static String filterEventID;
    ApiViewPresenter apiViewPresenter;
    private Activity mActivity;
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;
    private Handler apiCallHandler;
    private Context mContext;
    @BindView(R.id.header_title)TextView headerTitleTv;
    @BindView(R.id.btnBackPS)ImageView backBtnIv;
    @BindView(R.id.filterTv)TextView filterTv;


    private String cityID;
    private String stalls;
    private String startDate;
    private String endDate;
    private String typeID;
    private String eventID;
    private String minRent;
    private String maxRent;

    private String filterMaxRent = "";
    private String filterMinRent;
    private String eventName= "";
    private String filterMaxDistnce;
    private ArrayList<String> strList;
    private String[] eventNamesArray;
    private ArrayList<EventsListMod> eventsList;

    /**
     * Sort direction flags: true asks for "high" and false for "low". priceClicked, ratingsClicked
     * and proximityClicked go to the filter screen and come back in its broadcast. clearFilter,
     * when the broadcast sets it, blanks every filter.
     */
    private boolean ratingClicked = false, ratingsClicked= false, priceClicked = false, proximityClicked = false, clearFilter = false;
    /**
     * Selects the request that apiCall builds: 0 is the plain search, 1 to 3 toggle the rating,
     * price or proximity sort, and 4 is the filtered search. The filter broadcast sets 0 when
     * filters are cleared and 4 otherwise.
     */
    private int fromWhere = 0;
    /**
     * Records that at least one request was sent, so onDestroy cancels pending Volley requests.
     * apiCallAlreadyInvoked on the next line blocks a second request until hideProgress clears it.
     */
    private boolean apiCallInvoked = false;
    private boolean apiCallAlreadyInvoked = false;
    private int positionV = 0;//initialized this v in onPageSelected method after scrolling and using in marker click for getting property ID
    private String checkInDate = "";
    private String checkOutDate = "";

    // Define a SearchResultMapModel object type ArrayList
    private ArrayList<MapLocationMod> searchResultMapMods = new ArrayList<>();
    /**
     * Markers in the same order as searchResultMapMods, so a pager position or result index
     * doubles as a marker index. The refresh paths clear both lists together before refilling
     * them.
     */
    private ArrayList<Marker> markerArrayList = new ArrayList<>();

    private Handler handler = new Handler();
    /**
     * One-shot flag read by getInfoWindow. When true, the next showInfoWindow call draws the
     * highlighted icon and resets the flag to false. When false, the marker gets the plain icon.
     */
    private boolean markerShownInfo = false;
    /**
     * successJsonResponse replaces the results only for page 1, and the filter broadcast resets
     * this to 1 before each search.
     */
    private int page = 1;
    /**
     * -1 means no sort has been chosen. Otherwise it holds the view id of the chosen sort row,
     * which apiCall compares with R.id.price_ll and R.id.rating_ll.
     */
    private int selectedSortPosId = -1;
    GoogleMap googleMap;
    private JSONArray mapJsonObj = new JSONArray();
    private SupportMapFragment mapFragment = null;
    /**
     * Posts the delayed reload scheduled in onResume.
     */
    private Handler mapDataHadler =new Handler();

    @BindView(R.id.noMessageTv)
    TextView noMessageTv;

    /**
     * Set from the application's default tracker in onCreate and used in onResume to report a
     * screen view.
     */
    private static Tracker mTracker;
    private String FROM_TAG;

    private CustomPagerAdapter pageAdapter;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_map);

        mActivity = this;
        mContext = this;
        ButterKnife.bind(this);
        App application = (App) getApplication();
        mTracker = application.getDefaultTracker();

        headerTitleTv.setText("Search Results");
        // Filter results arrive as a broadcast with this action. onDestroy unregisters the
        // receiver, so each registration made here is paired with one removal.
        registerReceiver(broadcastReceiver, new IntentFilter("MapBroadCastForFilter"));

        // Load the map asynchronously
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady builds markers from searchResultMapMods as it stands when the map arrives,
        // and the refresh paths call it again after refilling the list.
        mapFragment.getMapAsync(this);
        Bundle getExtras = getIntent().getExtras();
        // When there are no extras, the search fields stay null, while checkInDate and
        // checkOutDate keep their empty-string defaults.
        if (getExtras != null){
            cityID = getExtras.getString("city_id", "");
            stalls = getExtras.getString("stalls", "");
            checkInDate = getExtras.getString("checkIn", "");
            checkOutDate = getExtras.getString("checkOut", "");
            minRent = getExtras.getString("minrent");
            maxRent = getExtras.getString("maxrent");
            // The event names and event list are not used on this screen; they are only carried
            // through to the filter screen.
            strList = getExtras.getStringArrayList("events_array");
            eventsList  = (ArrayList<EventsListMod>) getExtras.getSerializable("events_list");
        }
        // Must run before any request, because apiCall uses the presenter and onSuccessData posts
        // to apiCallHandler.
        init();
        //Define a dialog and hide after receiving response
        m_Dialog = new Dialog(this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        // Not cancelable, so the loader stays until hideProgress dismisses it.
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);

        //load the search results passed in with the intent
        getSearchResult();
        // The adapter reads searchResultMapMods directly, so the first pages show the results
        // parsed from the intent just above.
        if (pageAdapter == null) {
            pageAdapter = new CustomPagerAdapter(this, mActivity);
        }
        pager = (ViewPager)findViewById(R.id.searchViewPager);
        pager.setAdapter(pageAdapter);
        // listening when the user scrolls ViewPager or clicks list
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // If the map is not ready yet, selecting a page changes nothing else.
                if (googleMap != null) {
                    if (searchResultMapMods != null) {
                        // Calling showInfoWindow while the flag is false makes getInfoWindow
                        // redraw every marker with the plain icon, which clears the previous
                        // highlight.
                        for (int i = 0; i < markerArrayList.size(); i++) {
                            markerShownInfo = false;
                            markerArrayList.get(i).showInfoWindow();
                        }
                    }

                    // The default getItemPosition of PagerAdapter keeps existing pages, so this
                    // mainly refreshes the page count rather than rebuilding cards.
                    pageAdapter.notifyDataSetChanged();
                try {
                    // Any failure in this block, such as a latitude that does not parse, is caught
                    // and logged, and the camera stays where it was.
                    positionV = position;
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng
                            (Double.parseDouble(searchResultMapMods.get(positionV).getLat()), Double.parseDouble(searchResultMapMods.get(positionV).getLon())), 14.0f));
                    googleMap.getUiSettings().setZoomControlsEnabled(false);
                    googleMap.getUiSettings().setZoomGesturesEnabled(false);
                    // Set just before showInfoWindow so that only the selected marker is drawn
                    // highlighted; getInfoWindow resets the flag.
                    markerShownInfo = true;
                    markerArrayList.get(positionV).showInfoWindow();
                } catch (Exception e) {e.printStackTrace();}
            }
        }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Creates the presenter, which sends requests and reports back through this activity's
     * ApiResponseView methods. Also creates a main-thread Handler whose messages reach
     * handleMessage.
     */
    private void init() {
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);
    }

    /**
     * Called once by getMapAsync and again by the refresh paths after the list is refilled. It
     * adds one marker per result with the rent as its icon, centres on the first result at zoom 14
     * and highlights its marker, then sets listeners and UI options. Integer.parseInt on the rent
     * and Double.parseDouble on the coordinates throw NumberFormatException for values such as ""
     * or "12.5", and nothing here catches it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        for (int i = 0;i<searchResultMapMods.size();i++) {
            Marker marker = createMarker(Double.parseDouble(searchResultMapMods.get(i).getLat()),
                    Double.parseDouble(searchResultMapMods.get(i).getLon()), searchResultMapMods.get(i).getDescription(), "$ " + Constants.withoutDecimalFormat.format(Integer.parseInt(searchResultMapMods.get(i).getRent())), R.mipmap.horse);
            // Appended in list order, so marker i belongs to result i.
            markerArrayList.add(marker);
            marker.showInfoWindow();
        }

        if (searchResultMapMods.size() > 0) {
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom
                    (new LatLng(Double.parseDouble(searchResultMapMods.get(0).getLat()), Double.parseDouble(searchResultMapMods.get(0).getLon())), 14.0f));
            // Installed only when the list is non-empty, and before the first marker is
            // highlighted, so getInfoWindow draws that highlight.
            this.googleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
            markerShownInfo = true;
            markerArrayList.get(0).showInfoWindow();

        }
        // Repeats the first-marker highlight 500 ms later. The size check matters because the list
        // may have been cleared by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (markerArrayList != null && markerArrayList.size() > 0) {
                    markerShownInfo = true;
                    markerArrayList.get(0).showInfoWindow();
                }
            }
        }, 500);

        // Both listeners are fields, and setting them on each run replaces the previous listener
        // rather than adding another.
        this.googleMap.setOnMarkerClickListener(onMarkerClickedListener);
        this.googleMap.setOnInfoWindowClickListener(onInfoWindowClickListener);
        // Zoom gestures and controls stay off, so the zoom only changes through the fixed 14.0
        // used with each camera move.
        this.googleMap.getUiSettings().setZoomControlsEnabled(false);
        this.googleMap.getUiSettings().setZoomGesturesEnabled(false);
        this.googleMap.getUiSettings().setCompassEnabled(false);
        this.googleMap.getUiSettings().setIndoorLevelPickerEnabled(false);
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
    }


    /**
     * Renders the custom_info_window_default layout with the snippet text into a bitmap and uses
     * it as the marker icon, so the rent label is the marker itself. Measuring with UNSPECIFIED
     * lets the layout take its natural size, and layout() must follow measure() before the drawing
     * cache can hold a bitmap of that size. The title and snippet are also stored on the marker,
     * and getInfoWindow reads the snippet back when it redraws the icon.
     */
    protected Marker createMarker(double latitude, double longitude, String title, String snippet, int iconResID) {
        LinearLayout inflatedLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.custom_info_window_default, null, false);
        TextView snippetTextView = (TextView) inflatedLayout.findViewById(R.id.snippet);
        snippetTextView.setText(snippet);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        inflatedLayout.measure(widthSpec, heightSpec);
        inflatedLayout.layout(0, 0, inflatedLayout.getMeasuredWidth(), inflatedLayout.getMeasuredHeight());
        inflatedLayout.setDrawingCacheEnabled(true);
        inflatedLayout.buildDrawingCache();
        Bitmap bitmap = inflatedLayout.getDrawingCache();
        return this.googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(title).snippet(snippet).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).visible(true));
    }

    //custom infoWindow mapPoint
    private class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        /**
         * Inflated once and returned, set to GONE, from every getInfoWindow call; the visible
         * change comes from the marker icon swapped inside that call.
         */
        private View view;

        public CustomInfoWindowAdapter() {
            view = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
        }

        /**
         * The map calls this when showInfoWindow runs on a marker, and the icon is chosen by
         * markerShownInfo. When the flag is true, the custom_info_window layout is rendered as the
         * highlighted icon and the flag is reset, so it covers a single call. When it is false,
         * the plain custom_info_window_default icon is rendered, matching createMarker. Both
         * branches reuse the snippet stored on the marker, which is the rent text given at
         * creation.
         */
        @Override
        public View getInfoWindow(Marker marker) {
            view.setVisibility(View.GONE);
            if (markerShownInfo) {
                markerShownInfo = false;
                //drawable form
                LinearLayout inflatedLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.custom_info_window, null, false);
                TextView snippetTextView = (TextView) inflatedLayout.findViewById(R.id.snippet);
                snippetTextView.setText(marker.getSnippet());
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                inflatedLayout.measure(widthSpec, heightSpec);
                inflatedLayout.layout(0, 0, inflatedLayout.getMeasuredWidth(), inflatedLayout.getMeasuredHeight());
                inflatedLayout.setDrawingCacheEnabled(true);
                inflatedLayout.buildDrawingCache();
                Bitmap bitmap = inflatedLayout.getDrawingCache();
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));

            } else {
                LinearLayout inflatedLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.custom_info_window_default, null, false);
                TextView snippetTextView = (TextView) inflatedLayout.findViewById(R.id.snippet);
                snippetTextView.setText(marker.getSnippet());
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                inflatedLayout.measure(widthSpec, heightSpec);
                inflatedLayout.layout(0, 0, inflatedLayout.getMeasuredWidth(), inflatedLayout.getMeasuredHeight());
                inflatedLayout.setDrawingCacheEnabled(true);
                inflatedLayout.buildDrawingCache();
                Bitmap bitmap = inflatedLayout.getDrawingCache();
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            if (marker != null && marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            }
            return null;
        }
    }

    //propertyName_Rent_distance Marker click event listener
    private GoogleMap.OnMarkerClickListener onMarkerClickedListener = new GoogleMap.OnMarkerClickListener() {
        // Finds the tapped marker's index by comparing its position with each stored marker, so
        // two results at identical coordinates resolve to the first. It highlights that marker,
        // moves the pager to the same index, stores the property through Constants and opens
        // PropertyDetails. Returning true consumes the tap, so the map does not run its default
        // centring and info window.
        @Override
        public boolean onMarkerClick(Marker marker) {
            markerShownInfo = true;
            for (int i=0; i<searchResultMapMods.size(); i++) {
                Marker markerV = markerArrayList.get(i);
                if (marker.getPosition().equals(markerV.getPosition())) {
                    positionV = i;
                    markerArrayList.get(positionV).setVisible(true);
                    markerArrayList.get(positionV).showInfoWindow();
                    // If the page changes, this fires onPageSelected, which redraws every icon and
                    // highlights this index again.
                    pager.setCurrentItem(positionV);//automatically swipes to Current(viewpager) property details

                    int totalStalls = Integer.parseInt(searchResultMapMods.get(positionV).getNoOfStalls());

                    String bookedStall = searchResultMapMods.get(positionV).getBookedStalls();
                    Log.d(TAG, "bookedStall: "+bookedStall);
                    int  stallsAvailableMap = 0;
                    // Available stalls are total minus booked. For example, no_of_stall "10" and
                    // booked "3" give 7, and booked "0" gives 10. A booked value of "" is not "0"
                    // and makes parseInt throw.
                    if (!bookedStall.equals("0")) {
                        stallsAvailableMap = totalStalls - Integer.parseInt(bookedStall);
                    } else {
                        stallsAvailableMap = totalStalls - 0;
                    }
                    Log.d(TAG, "stallsAvailableMap: "+stallsAvailableMap);
                    // These values are stored through Constants as well as passed as extras below.
                    // The check-in and check-out dates come from this screen's fields, not from
                    // the result.
                    Constants.setCheckIn(SearchResultMap.this, checkInDate);
                    Constants.setCheckOut(SearchResultMap.this, checkOutDate);
                    Constants.setPropertyName(SearchResultMap.this, searchResultMapMods.get(positionV).getName());
                    Constants.setPropertyID(SearchResultMap.this, Integer.parseInt(searchResultMapMods.get(positionV).getPropertyID()));
                    Constants.setDescryption(getApplicationContext(), searchResultMapMods.get(positionV).getDescription());
                    Constants.setCity(getApplicationContext(), searchResultMapMods.get(positionV).getCity_name());
                    Constants.setStallsAvailable(getApplicationContext(), stallsAvailableMap);

                    Intent propertyDetailsIntent = new Intent(SearchResultMap.this, PropertyDetails.class);
                    propertyDetailsIntent.putExtra("id", searchResultMapMods.get(positionV).getPropertyID());
                    propertyDetailsIntent.putExtra("name", searchResultMapMods.get(positionV).getName());
                    // The image path is passed with a fixed host prefix removed.
                    propertyDetailsIntent.putExtra("property_img", searchResultMapMods.get(positionV).getPropertyImg().replace("https://cdn.example/", ""));

                    propertyDetailsIntent.putExtra("checkin", checkInDate);
                    propertyDetailsIntent.putExtra("checkout", checkOutDate);
                    propertyDetailsIntent.putExtra("distance", searchResultMapMods.get(positionV).getDistance());
                    propertyDetailsIntent.putExtra("description", searchResultMapMods.get(positionV).getDescription());
                    propertyDetailsIntent.putExtra("city_name", searchResultMapMods.get(positionV).getCity_name());
                    propertyDetailsIntent.putExtra("ownerName", searchResultMapMods.get(positionV).getOwnerName());
                    propertyDetailsIntent.putExtra("available", stallsAvailableMap);

                    startActivity(propertyDetailsIntent);
                    // Stops at the first marker whose position matches.
                    break;
                }
            }
            return true;
        }

    };

    //hide infowindow when it is clicked
    private GoogleMap.OnInfoWindowClickListener onInfoWindowClickListener = new GoogleMap.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            // Only the window is hidden; the marker icon set by getInfoWindow is left as it is.
            marker.hideInfoWindow();
        }
    };

    /**
     * ButterKnife binds this to the back and filter views, and the clicked view is matched against
     * the bound fields.
     */
    @OnClick({R.id.btnBackPS, R.id.filterTv})
    public void clickListener(View view) {
        if (view.equals(backBtnIv)) {
            finish();
        } else if (view.equals(filterTv)) {
            // The results are emptied before the filter screen opens. The pager then shows no
            // cards until a filter response arrives or onResume reloads from the intent.
            searchResultMapMods.clear();
            pageAdapter.notifyDataSetChanged();

            Intent intentMapFilter = new Intent(this, FilterMapResultsAct.class);
            intentMapFilter.putExtra("start_date", checkInDate);
            intentMapFilter.putExtra("end_date", checkOutDate);

            intentMapFilter.putExtra("selectedSortPosId", selectedSortPosId);
            intentMapFilter.putExtra("priceClicked", priceClicked);
            // ratingsClicked goes out under the "ratingClicked" key, and the broadcast receiver
            // reads that same key back into ratingsClicked, so the key names on both sides are
            // matched.
            intentMapFilter.putExtra("ratingClicked", ratingsClicked);
            intentMapFilter.putExtra("proximityClicked", proximityClicked);

            intentMapFilter.putExtra("event_id", filterEventID);
            intentMapFilter.putExtra("event_name", eventName);
            intentMapFilter.putExtra("city_id", cityID);
            intentMapFilter.putExtra("stalls", stalls);
            intentMapFilter.putExtra("type_id", typeID);
            intentMapFilter.putExtra("minrent", minRent);
            intentMapFilter.putExtra("maxrent", maxRent);
            intentMapFilter.putExtra("filter_minrent", filterMinRent);
            intentMapFilter.putExtra("filter_maxrent", filterMaxRent);
            intentMapFilter.putExtra("maxdistance", filterMaxDistnce);
            intentMapFilter.putExtra("events_array", strList);
            intentMapFilter.putExtra("events_list", eventsList);
            // The receiver below acts only on broadcasts whose FROM_TAG equals TAG, ignoring case,
            // so this value identifies the screen that asked for filtering.
            intentMapFilter.putExtra("FROM_TAG", TAG);

            startActivity(intentMapFilter);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
    }

    /**
     * Builds one search request from the current fields and sends it through the presenter. If the
     * previous request has not finished, the call is dropped, not queued. For fromWhere 1 to 3,
     * each call flips the matching flag, so successive calls alternate between "high" and "low":
     * with priceClicked false the request is price high and the flag becomes true, and the next
     * call sends price low. For fromWhere 4 the flags are only read.
     */
    private void apiCall(){
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_SEARCH_RESULTS;
            apiModel.context = getApplicationContext();
            apiModel.method = Request.Method.POST;
            if (fromWhere == 0) {
                apiModel.params = ServerParams.getSearchResults(cityID, startDate, endDate, stalls, "1", typeID);
            } else if (fromWhere == 1) {
                if (!ratingsClicked) {
                    apiModel.params = ServerParams.getSearchResultsByRatings(cityID, startDate, endDate, stalls, "1", "ratings", "high");
                    ratingsClicked = true;
                } else {
                    apiModel.params = ServerParams.getSearchResultsByRatings(cityID, startDate, endDate, stalls, "1", "ratings", "low");
                    ratingsClicked = false;
                }
            } else if (fromWhere == 2) {
                if (!priceClicked) {
                    apiModel.params = ServerParams.getSearchResultsByPrice(cityID, startDate, endDate, stalls, "1", "price", "high");
                    priceClicked = true;
                } else {
                    apiModel.params = ServerParams.getSearchResultsByPrice(cityID, startDate, endDate, stalls, "1", "price", "low");
                    priceClicked = false;
                }
            } else if (fromWhere == 3) {
                if (!proximityClicked) {
                    apiModel.params = ServerParams.getSearchResultsByProximity(cityID, startDate, endDate, stalls, "1", "proximity", "high");
                    proximityClicked = true;
                } else {
                    apiModel.params = ServerParams.getSearchResultsByProximity(cityID, startDate, endDate, stalls, "1", "proximity", "low");
                    proximityClicked = false;
                }
            } else if (fromWhere == 4) {
                // Any id other than -1, price_ll or rating_ll falls to the proximity branch. For
                // example, rating_ll with ratingsClicked false sends ratings low.
                if (selectedSortPosId != -1){//if any of sort selected, then send that key val with api
                    if (selectedSortPosId == R.id.price_ll) {
                        if (priceClicked) {
                            apiModel.params = ServerParams.getSearchResultsByFilter(cityID,startDate,endDate,stalls, "1", typeID, filterMinRent,filterMaxRent, filterMaxDistnce, filterEventID, "price", "high");
                        } else {
                            apiModel.params = ServerParams.getSearchResultsByFilter(cityID,startDate,endDate,stalls, "1", typeID, filterMinRent,filterMaxRent, filterMaxDistnce, filterEventID, "price", "low");
                        }
                    } else if (selectedSortPosId == R.id.rating_ll) {
                        if (ratingsClicked) {
                            apiModel.params = ServerParams.getSearchResultsByFilter(cityID,startDate,endDate,stalls, "1", typeID, filterMinRent,filterMaxRent, filterMaxDistnce, filterEventID, "ratings", "high");
                        } else {
                            apiModel.params = ServerParams.getSearchResultsByFilter(cityID,startDate,endDate,stalls, "1", typeID, filterMinRent,filterMaxRent, filterMaxDistnce, filterEventID, "ratings", "low");
                        }
                    } else {
                        if (proximityClicked) {
                            apiModel.params = ServerParams.getSearchResultsByFilter(cityID, startDate, endDate, stalls, "1", typeID, filterMinRent, filterMaxRent, filterMaxDistnce, filterEventID, "proximity", "high");
                        } else {
                            apiModel.params = ServerParams.getSearchResultsByFilter(cityID, startDate, endDate, stalls, "1", typeID, filterMinRent, filterMaxRent, filterMaxDistnce, filterEventID, "proximity", "low");
                        }
                    }
                }else{//other wise,just call normal api without sort key
                    // The same filter values are sent, without the sort field and direction.
                    apiModel.params = ServerParams.getSearchResultsByFilter(cityID,startDate,endDate,stalls, "1", typeID, filterMinRent,filterMaxRent, filterMaxDistnce, filterEventID);
                }
            }
            // Both flags are set before the request starts. hideProgress clears only
            // apiCallAlreadyInvoked, so apiCallInvoked stays true for the cancel in onDestroy.
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    /**
     * Parses the intent's "mapJsonObj" string as a JSON array and appends one MapLocationMod per
     * element. It never clears the list, so callers that reload must clear it first. A
     * JSONException stops the loop and is only logged, and elements added before it remain.
     */
    private void getSearchResult() {
        try {
            JSONArray receivedMapJsonArray = new JSONArray(getIntent().getExtras().getString("mapJsonObj"));
            Log.i(TAG, "getSearchResult: "+receivedMapJsonArray.toString());
            JSONObject jsonObject;
            for (int i=0; i<receivedMapJsonArray.length(); i++) {
                // Each element is parsed again from its text, so an element that is not a JSON
                // object throws a JSONException.
                jsonObject = new JSONObject(receivedMapJsonArray.get(i).toString());
                searchResultMapMods.add(getJsonMapLocationData(jsonObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies fields from one result object with optString, which gives "" for a missing key and
     * the text "null" for a JSON null; this is why instantiateItem compares ratings with "null".
     * The "booked" value is stored twice, as booked stalls and as booked. Nothing here is
     * converted to a number, so bad rent, stall or coordinate values only fail later, where they
     * are parsed.
     */
    private MapLocationMod getJsonMapLocationData(JSONObject obj) {
        // Store received data into the SearchResultMapModel object
        MapLocationMod mapLocationListModel = new MapLocationMod();
        mapLocationListModel.setPropertyID(obj.optString("id"));
        mapLocationListModel.setName(obj.optString("name"));
        mapLocationListModel.setRatings(obj.optString("ratings"));
        mapLocationListModel.setAddress(obj.optString("address"));
        mapLocationListModel.setLat(obj.optString("latitude"));
        mapLocationListModel.setLon(obj.optString("longitude"));
        mapLocationListModel.setCityID(obj.optString("city_id"));
        mapLocationListModel.setRent(obj.optString("rent"));
        mapLocationListModel.setNoOfStalls(obj.optString("no_of_stall"));

        mapLocationListModel.setBookedStalls(obj.optString("booked"));
        mapLocationListModel.setCount(obj.optString("count"));
        mapLocationListModel.setDistance(obj.optString("distance"));
        mapLocationListModel.setImages(obj.optString("images_name"));
        mapLocationListModel.setPropertyImg(obj.optString("property_img"));
        mapLocationListModel.setBooked(obj.optString("booked"));

        mapLocationListModel.setDays(obj.optString("days"));
        mapLocationListModel.setMonthlyRent(obj.optString("monthly_rent"));

        mapLocationListModel.setDescription(obj.optString("description"));
        mapLocationListModel.setCity_name(obj.optString("city_name"));
        mapLocationListModel.setOwnerName(obj.optString("ownerName"));
        return mapLocationListModel;
    }

    /*---- CustomPagerAdapter which inflates and replaces layout in ViewPager element ----*/

    public class CustomPagerAdapter extends PagerAdapter {
        private Context mContext;
        /**
         * setDestroyAct clears this in onDestroy, and the Glide callbacks check it before starting
         * the full-size load.
         */
        private Activity mActivity;
        private LayoutInflater mLayoutInflater;

        /**
         * Takes a context for the inflater and the activity used by the second Glide load; this
         * activity passes itself as both.
         */
        public CustomPagerAdapter(Context context, Activity activity) {
            mContext = context;
            mActivity = activity;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setDestroyAct(){
            mActivity=null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            final MapLocationMod modelObject = searchResultMapMods.get(position);
            View itemView = mLayoutInflater.inflate(R.layout.search_result_map_adapter, container, false);

            LinearLayout searchResultMapLL = (LinearLayout) itemView.findViewById(R.id.searchResultMapLL);
            final ImageView farmIV = (ImageView) itemView.findViewById(R.id.farmsIV);
            TextView farmsNameTV = (TextView) itemView.findViewById(R.id.farmsNameTV);
            TextView farmsPriceTV = (TextView) itemView.findViewById(R.id.farmsPriceTv);
            TextView noOfStallTV = (TextView) itemView.findViewById(R.id.no_of_stall_tv);
            TextView ratingTV = (TextView) itemView.findViewById(R.id.ratingTv);
            ImageView ratingIV = (ImageView) itemView.findViewById(R.id.ratingIv);

            String ratingMod = modelObject.getRatings();
            String description = modelObject.getDescription();
            String cityName = modelObject.getCity_name();

            farmsNameTV.setText(Constants.strConcat(modelObject.getOwnerName(), "'s Barn"));
            // An empty distance is written back as "0" into the shared model, so PropertyDetails
            // later receives "0" instead of an empty value.
            if (modelObject.getDistance().equals(""))
                modelObject.setDistance("0");
            // The rent must parse as a whole number; a value such as "12.5" throws here.
            farmsPriceTV.setText("$" + Constants.withoutDecimalFormat.format(Integer.parseInt(modelObject.getRent())) + "/day");
            int totalStalls = Integer.parseInt(modelObject.getNoOfStalls());
            String bookedStall = modelObject.getBookedStalls();
            int  stallsAvailableMap = 0;
            if (!bookedStall.equals("0")) {
                stallsAvailableMap = totalStalls - Integer.parseInt(bookedStall);
            } else {
                stallsAvailableMap = totalStalls + 0;
            }
            Log.d(TAG, "stallsAvailableMap: "+stallsAvailableMap);
            // The available count above is only logged, and the card shows the total number of
            // stalls.
            noOfStallTV.setText(totalStalls+" Stalls");
            // The text "null" comes from optString on a JSON null and hides both rating views.
            // Otherwise the rating is rounded to two decimals: "4.256" times 100 is about 425.6,
            // which rounds to 426 and divides to 4.26. A value that is not a number makes
            // Float.valueOf throw NumberFormatException.
            if (!ratingMod.equals("null")) {
                ratingTV.setText("" + Math.round(Float.valueOf(ratingMod) * 100.0) / 100.0);
                ratingIV.setVisibility(View.VISIBLE);
            } else {ratingTV.setVisibility(View.INVISIBLE);ratingIV.setVisibility(View.INVISIBLE);}

            // Mirrors the marker tap: it resets and highlights the matching marker, then stores
            // the result and opens PropertyDetails.
            searchResultMapLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (googleMap != null) {
                        if (searchResultMapMods != null) {
                            for (int i = 0; i < markerArrayList.size(); i++) {
                                markerShownInfo = false;
                                markerArrayList.get(i).showInfoWindow();
                            }
                        }

                        // positionV is updated only inside this map branch. The stall count, the
                        // stored values, the description and the city are read at positionV, while
                        // the other extras use this card's position.
                        positionV = position;
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom
                                (new LatLng(Double.parseDouble(modelObject.getLat()), Double.parseDouble(modelObject.getLon())), 14.0f));
                        googleMap.getUiSettings().setZoomControlsEnabled(false);
                        markerShownInfo = true;
                        // Depends on markerArrayList matching the list by index; markers for the
                        // current list exist only after onMapReady has run for it.
                        markerArrayList.get(positionV).showInfoWindow();

                    }
                    int totalStalls = Integer.parseInt(searchResultMapMods.get(positionV).getNoOfStalls());
                    String bookedStall = searchResultMapMods.get(positionV).getBookedStalls();
                    int  stallsAvailableMap = 0;
                    if (!bookedStall.equals("0")) {
                        stallsAvailableMap = totalStalls - Integer.parseInt(bookedStall);
                    } else {
                        stallsAvailableMap = totalStalls - 0;
                    }
                    Log.d(TAG, "stallsAvailableMap: "+stallsAvailableMap);
                    Constants.setCheckIn(SearchResultMap.this, checkInDate);
                    Constants.setCheckOut(SearchResultMap.this, checkOutDate);
                    Constants.setPropertyName(SearchResultMap.this, searchResultMapMods.get(positionV).getName());
                    Constants.setPropertyID(SearchResultMap.this, Integer.parseInt(searchResultMapMods.get(positionV).getPropertyID()));
                    Constants.setDescryption(getApplicationContext(), searchResultMapMods.get(positionV).getDescription());
                    Constants.setCity(getApplicationContext(), searchResultMapMods.get(positionV).getCity_name());
                    Constants.setStallsAvailable(getApplicationContext(), stallsAvailableMap);

                    final Intent propertyDetailsSSIntent = new Intent(SearchResultMap.this, PropertyDetails.class);
                    propertyDetailsSSIntent.putExtra("id", searchResultMapMods.get(position).getPropertyID());
                    propertyDetailsSSIntent.putExtra("name", searchResultMapMods.get(position).getName());
                    propertyDetailsSSIntent.putExtra("property_img", searchResultMapMods.get(position).getPropertyImg().replace("https://cdn.example/", ""));

                    propertyDetailsSSIntent.putExtra("checkin", checkInDate);
                    propertyDetailsSSIntent.putExtra("checkout", checkOutDate);
                    propertyDetailsSSIntent.putExtra("ownerName", searchResultMapMods.get(position).getOwnerName());
                    propertyDetailsSSIntent.putExtra("distance", searchResultMapMods.get(position).getDistance());
                    propertyDetailsSSIntent.putExtra("description", searchResultMapMods.get(positionV).getDescription());
                    propertyDetailsSSIntent.putExtra("city_name", searchResultMapMods.get(positionV).getCity_name());
                    propertyDetailsSSIntent.putExtra("available", stallsAvailableMap);

                    startActivity(propertyDetailsSSIntent);
                }
            });
            Log.d(TAG, "instantiateItem: "+ modelObject.getImages());
            // The images field holds array text, so brackets, spaces and double quotes are
            // stripped and the first comma-separated name is used. For example, ["a.jpg", "b.jpg"]
            // becomes a.jpg,b.jpg and then a.jpg, and an empty field gives an empty name.
            String str = modelObject.getImages().replace("[", "").replace("]", "").replace(" ","").replace("\"","");
            String[] imgArr = str.split(",");
            final String imageUri = imgArr.length > 0 ? imgArr[0] : "";
            Log.i(TAG, "imageUri: " + imageUri);
            // Backslashes are removed so that escaped slashes in the name become plain path
            // separators. The blurred variant adds a blur filter segment in front of the name.
            Log.i(TAG, "blurredUri: " + Constants.MAP_PROPERTY_URL + "filters:blur(80)/" +imageUri.replace("\\",""));
            Log.i(TAG, "origUri: " + Constants.MAP_PROPERTY_URL +imageUri.replace("\\",""));
            // load a blurred preview first, then the full image
            Glide.with(App.getInstance().getApplicationContext())
                    .load(Constants.MAP_PROPERTY_URL + "filters:blur(80)/" + imageUri.replace("\\",""))
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The first load uses the application context, so it outlives the
                            // activity. This check returns once setDestroyAct has run, so no load
                            // is started for a destroyed activity. Otherwise the blurred bitmap is
                            // shown and then replaced when the full image arrives.
                            if (mActivity == null) return;
                            farmIV.setImageBitmap(resource);
                            Log.d(TAG, "onResourceReady: ");
                            Glide.with(mActivity)
                                    .load(Constants.MAP_PROPERTY_URL + imageUri.replace("\\",""))
                                    .asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            farmIV.setImageBitmap(resource);
                                        }
                                    });
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // If the blurred variant fails, the full image is requested directly,
                            // with the same destroyed-activity check.
                            if (mActivity == null) return;
                            Log.d(TAG, "onLoadFailed: ");
                            Glide.with(mActivity)
                                    .load(Constants.MAP_PROPERTY_URL + imageUri.replace("\\",""))
                                    .asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            farmIV.setImageBitmap(resource);
                                        }
                                    });
                        }
                    });

            ((ViewPager) container).addView(itemView);
            return itemView;
        }

        @Override
        public int getCount() {
            // Reads the live list size, so clearing searchResultMapMods and then notifying empties
            // the pager.
            return searchResultMapMods.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned as the page key.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return searchResultMapMods.get(position).getName();
        }
    }

    @Override
    public void showProgress(int serviceType) {
        // The presenter calls this when a request starts; showProgressDialog shows the dialog only
        // if it is not already showing.
        showProgressDialog();
    }

    @Override
    public void hideProgress(int serviceType) {
        // Clearing the guard here lets apiCall send the next request once the presenter reports
        // that the current one has finished.
        apiCallAlreadyInvoked = false;
        hideProgressDialog();
    }

    @Override
    public void onSuccessData(String response, int serviceType) {
        // Only search responses are handled. Each one is posted to apiCallHandler with a 100 ms
        // delay and parsed in handleMessage on the main thread.
        if (ServerApi.CODE_SEARCH_RESULTS == serviceType) {
            onCallbackReleaseToUpdateUI(serviceType, response, 100);
        }
    }

    @Override
    public void onSuccessException(String response, Throwable throwable, int serviceType) {}

    /**
     * Errors, exceptions and lost connectivity show nothing on this screen.
     */
    @Override
    public void onErrorData(Throwable throwable, int serviceType) {}

    @Override
    public void onNoInternet(int serviceType) {}


    //Release To UI
    @Override
    public boolean handleMessage(Message message) {
        // The response text arrives in the message bundle under the "response" key that
        // onCallbackReleaseToUpdateUI writes.
        if (message.what == ServerApi.CODE_SEARCH_RESULTS) {
            parseResponseData(message.getData().getString("response", null));
        }
        // Returning false lets the Handler also pass the message to its own handleMessage.
        return false;
    }

    /**
     * Packs the response into a message for apiCallHandler. delayTime is in milliseconds, for
     * example 100 from onSuccessData.
     */
    private void onCallbackReleaseToUpdateUI(int serviceCode, String response, int delayTime) {
        Message message = apiCallHandler.obtainMessage();
        message.what = serviceCode;
        Bundle bundle = new Bundle();
        bundle.putString("response", response);
        message.setData(bundle);
        apiCallHandler.sendMessageDelayed(message, delayTime);
    }

    /**
     * Routes a response by its "success" field. A value of 1 fills the results; any other value,
     * or a missing field for which optInt gives 0, shows the server message. Any exception,
     * including malformed JSON, is logged and nothing more is done.
     */
    private void parseResponseData(final String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            Log.i(TAG, "response ::::  " + response);
            if (jObj != null) {
                if (jObj.optInt("success") == 1) {
                    successJsonResponse(jObj);
                } else {
                    jsonSccessNotOne(jObj);
                }
            }
        } catch (final Exception e) {
            Log.i(TAG, "parseResponseData Exception ", e);
        }
    }

    /**
     * Shows the "message" text as a short toast; a missing message gives an empty toast.
     */
    private void jsonSccessNotOne(JSONObject jObj) {
        String message = "";
        try {
            message = jObj.optString("message");
            if (jObj != null) {Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();}
        } catch (Exception e) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the map and pager first. For page 1 it then either replaces the results with the "map"
     * array, rebuilds the markers through onMapReady and reattaches the adapter, or shows the
     * no-results message. For any other page only the visibility changes.
     */
    private void successJsonResponse(JSONObject jObj) {
        Log.d(TAG, "successJsonResponse: "+jObj.toString());
        noMessageTv.setVisibility(View.GONE); mapFragment.getView().setVisibility(View.VISIBLE); pager.setVisibility(View.VISIBLE);
        try {
            Log.d(TAG, "successJsonResponse page: "+page);
            if (page == 1) {
                mapJsonObj = jObj.optJSONArray("map");
                if(mapJsonObj != null && mapJsonObj.length() > 0) {
                    if(mapJsonObj.length() > 0){
                        // Old results, marker references and map markers are dropped together so
                        // the index match between them holds. An empty "map" array skips this
                        // block and is handled as no results below.
                        searchResultMapMods.clear(); markerArrayList.clear(); googleMap.clear();
                        ArrayList<MapLocationMod> mapLocationList = new ArrayList<>();
                        String propertyName, propertyID;
                        JSONObject jsonObject;
                        for (int i=0; i<mapJsonObj.length(); i++) {
                            jsonObject = new JSONObject(mapJsonObj.get(i).toString());
                            propertyName = jsonObject.optString("name");
                            propertyID = jsonObject.optString("id");
                            mapLocationList.add(getJsonMapLocationData(jsonObject));
                        }

                        searchResultMapMods.addAll(mapLocationList);
                        // Running onMapReady again adds markers for the new list and centres on
                        // its first result. If the map is not ready yet, the later call from
                        // getMapAsync does this instead.
                        if(googleMap != null) onMapReady(googleMap);
                        if (pageAdapter == null) {pageAdapter = new CustomPagerAdapter(this, mActivity);}
                        // Setting the adapter again makes the pager drop and re-create its pages.
                        // notifyDataSetChanged alone would keep the existing pages, because this
                        // adapter does not override getItemPosition.
                        pager.setAdapter(pageAdapter);
                        pageAdapter.notifyDataSetChanged();
                        Log.i(TAG, "mapLocationList size ::  " + searchResultMapMods.size());
                    }
                }else{
                    // A missing, null or empty "map" array counts as no results: the list and
                    // markers are cleared, the map and pager are hidden and the message is shown.
                    if(searchResultMapMods !=null)
                        searchResultMapMods.clear();
                    markerArrayList.clear(); if (googleMap != null) {googleMap.clear();}
                    pageAdapter.notifyDataSetChanged();
                    noMessageTv.setVisibility(View.VISIBLE); mapFragment.getView().setVisibility(View.GONE); pager.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // To show Progress Bar in UI
    private void showProgressDialog() {
        // The isShowing check stops repeated calls from showing the dialog twice.
        if (!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    private void hideProgressDialog() {
        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }

    /**
     * The adapter is detached from the activity before anything else, so late image callbacks
     * return early. Pending response messages are then removed so that parseResponseData does not
     * run afterwards, requests are cancelled if any were sent, and the receiver registered in
     * onCreate is removed.
     */
    @Override
    protected void onDestroy() {
        if (pageAdapter != null) {pageAdapter.setDestroyAct();}
        super.onDestroy();
        if (apiCallHandler != null) {
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        apiViewPresenter.onDestroy();
        if (apiCallInvoked) {
            // Cancels requests in the shared Volley queue that are tagged with TAG.
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        }
        unregisterReceiver(broadcastReceiver);
        // The static event filter is reset so the next instance of this screen starts without it.
        filterEventID = "";
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        // When Constants.getFilterBackPress is set, it is cleared and results are re-read from the
        // launching intent after 1 s. The list is cleared first because getSearchResult only
        // appends, and the pager and markers are then rebuilt.
        if (Constants.getFilterBackPress(SearchResultMap.this)) {
            Constants.setFilterBackPress(SearchResultMap.this, false);
            mapDataHadler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // markerArrayList and the map are cleared as well, so that onMapReady below
                    // starts both lists at the same result.
                    searchResultMapMods.clear(); markerArrayList.clear();
                    if (googleMap != null) {googleMap.clear();}
                    getSearchResult();
                    pageAdapter.notifyDataSetChanged();
                    if (googleMap != null) onMapReady(googleMap);
                    Log.d(TAG, "searchResultMapDatas: "+ searchResultMapMods.toString());
                }
            }, 1000);
        }
        // TAG contains no "Activity", so the screen name sent is "SearchResultMap" unchanged.
        mTracker.setScreenName(TAG.replace("Activity", ""));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
    }

    /**
     * Handles the filter screen's result broadcast. It copies every search and filter value from
     * the extras, falls back to the unfiltered rent range when a filtered bound is empty, and
     * sends a new search. Broadcasts whose FROM_TAG names another screen are ignored.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "  BroadcastonReceive:: ");
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    FROM_TAG = extras.getString("FROM_TAG");
                    Log.d(TAG, "fromTag: "+FROM_TAG);
                    if (FROM_TAG.equalsIgnoreCase(TAG)) {
                        // page 1 makes successJsonResponse replace the current results. eventName
                        // is reset and then read again below.
                        page = 1; eventName = "";
                        selectedSortPosId = extras.getInt("selectedSortPosId", -1);
                        priceClicked = extras.getBoolean("priceClicked", false);
                        ratingsClicked = extras.getBoolean("ratingClicked", false);
                        proximityClicked = extras.getBoolean("proximityClicked", false);
                        clearFilter = extras.getBoolean("ClearFilter", false);
                        cityID = extras.getString("city_id");
                        eventName = extras.getString("event_name");
                        // start_date and end_date set both the check-in and check-out dates passed
                        // to PropertyDetails and the dates sent in requests.
                        checkInDate = extras.getString("start_date");
                        startDate = extras.getString("start_date");
                        endDate = extras.getString("end_date");
                        checkOutDate = extras.getString("end_date");
                        stalls = extras.getString("stalls");
                        typeID = extras.getString("type_id");
                        minRent = extras.getString("minrent");
                        maxRent = extras.getString("maxrent");
                        filterMinRent = extras.getString("filter_minrent");
                        filterMaxRent = extras.getString("filter_maxrent");

                        // An empty filtered bound falls back to the unfiltered one, so
                        // filter_minrent "" with minrent "100" gives "100".
                        if (TextUtils.isEmpty(filterMinRent)) {filterMinRent = minRent;}
                        if (TextUtils.isEmpty(filterMaxRent)) {filterMaxRent = maxRent;}

                        filterMaxDistnce = extras.getString("maxdistance");
                        filterEventID = extras.getString("event_id");

                        // Clearing blanks the filters and the sort and selects the plain search,
                        // which sends only the city, dates, stalls and type. Otherwise the
                        // filtered search uses the values above.
                        if (clearFilter) {
                            filterMaxDistnce = filterMinRent = filterMaxRent = eventName = filterEventID = "";
                            selectedSortPosId = -1;
                            priceClicked = ratingsClicked = proximityClicked = false;
                            fromWhere = 0;
                        }else fromWhere = 4;
                        // Dropped if an earlier request is still in progress, because apiCall
                        // checks apiCallAlreadyInvoked.
                        apiCall();
                    }
                }
            }
        }
    };
}
