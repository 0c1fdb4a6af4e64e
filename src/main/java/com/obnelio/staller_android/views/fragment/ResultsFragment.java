/*
 * Shows a paged list of stall properties for a city, date range and stall count. Pages come from
 * the server through ApiViewPresenter when the network is up, and from the SQLite cache in
 * DBHelper when it is not. apiCall() builds a first-page request from the search fields and the
 * sort or filter mode in fromWhere; scrolling to the end calls apiCall(int) or getDBSearchData for
 * the next page. Server replies reach onSuccessData, are posted to apiCallHandler and parsed in
 * handleMessage into propertyListMods, the event lists and the map pins. The filter screen sends
 * its choices back by broadcast, which resets the mode and reloads page one, and
 * apiCallAlreadyInvoked lets only one request run until hideProgress clears it.
 */
package com.obnelio.staller_android.views.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.android.volley.Request;
import com.facebook.AccessToken;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obnelio.staller_android.App;
import com.obnelio.staller_android.MyVolley;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.api.ApiModel;
import com.obnelio.staller_android.api.ApiResponseView;
import com.obnelio.staller_android.api.ApiViewPresenter;
import com.obnelio.staller_android.api.ApiViewPresenterImpl;
import com.obnelio.staller_android.api.ServerApi;
import com.obnelio.staller_android.api.ServerParams;
import com.obnelio.staller_android.database.DBHelper;
import com.obnelio.staller_android.models.EventsListMod;
import com.obnelio.staller_android.models.MapLocationMod;
import com.obnelio.staller_android.models.PropertyListMod;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.utils.EqualSpacingItemDecoration;
import com.obnelio.staller_android.views.activity.FilterSearchResultsAct;
import com.obnelio.staller_android.views.activity.LoginPage;
import com.obnelio.staller_android.views.activity.Notifications;
import com.obnelio.staller_android.views.activity.ResultsActivity;
import com.obnelio.staller_android.views.activity.SearchResultMap;
import com.obnelio.staller_android.views.adapter.SearchResultsAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApiResponseView so the presenter's progress and result callbacks land here, and
 * Handler.Callback so that apiCallHandler, built with this as its callback, hands each posted
 * server response to handleMessage.
 */
public class ResultsFragment extends Fragment implements ApiResponseView, Handler.Callback {

    /**
     * Created in init with this fragment as its view. Both apiCall variants send their ApiModel
     * through validateToHitRequest, and onDestroy calls its onDestroy.
     */
    ApiViewPresenter apiViewPresenter;

    /**
     * Used as the log tag and as ApiModel.FROM_TAG. It is the value the broadcast receiver matches
     * and the tag onDestroy passes to the Volley queue's cancelAll. It is also compared with the
     * "fromTag" argument to decide whether the host header is changed.
     */
    public static final String TAG = "ResultsFragment";

    @BindView(R.id.searchResultsRecyclerView)
    RecyclerView searchResultsRecyclerViewJ;

    /**
     * Full-screen progress dialog built in onCreateView. It is shown and hidden only through
     * showProgressDialog and hideProgressDialog, which check isShowing first.
     */
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;

    /**
     * Created in init with this fragment as its callback. onCallbackReleaseToUpdateUI posts
     * responses to it, and onDestroy removes its pending messages and sets it to null.
     */
    private Handler apiCallHandler;
    private LinearLayoutManager layoutManager;
    private SearchResultsAdapter searchResultsAdapter;
    /**
     * Filled from the "events" array of a successful response and passed to the filter and map
     * screens as "events_list".
     */
    private ArrayList<EventsListMod> eventsList;
    /**
     * Parsed pins from the "map" array of the first page; rebuilt when a first-page response has
     * pins and cleared when one has no "map" array.
     */
    private ArrayList<MapLocationMod> mapLocationList;
    private Activity mActivity;
    private Context mContext;

    /**
     * Event names from the last response with events, in the same order as eventsList.
     */
    private String[] items;

    /**
     * Event names in the same order as eventsList; sent to the filter and map screens as
     * "events_array".
     */
    ArrayList<String> list;

    /**
     * startDate and endDate must be three parts split by "-", year first, because init splits them
     * and reads the parts at positions 0, 1 and 2. index holds the list offset of the latest
     * request: "0" for page one, or the adapter's item count for a next page.
     */
    private String FROM_TAG, cityID, startDate, endDate, searcEndDate,
            stalls, typeID, perPage, maxRent,
            searchStartDate, index, maxDistance;

    /**
     * minRent and maxRent hold the overall rent bounds, taken from the first response with rows or
     * from a filter broadcast. The filter* fields are sent only in filter mode (fromWhere 4).
     * after10Days is today plus ten days, set in init.
     */
    private String after10Days, minRent, filterMinRent,filterMaxRent , filterMaxDistnce;

    /**
     * Static, so every instance shares one value. The filter broadcast sets it, filter-mode
     * requests send it, and onDestroy resets it to an empty string.
     */
    public static String filterEventID = "";

    public String eventName = "";

    /**
     * selectedSortPosId is -1 when the filter screen chose no sort field; otherwise it holds the
     * view id of the chosen sort row. In filter mode, R.id.price_ll selects price, R.id.rating_ll
     * selects ratings, and any other id selects proximity. bottomNavPosition comes from the
     * "nav_pos" extra, defaulting to 1.
     */
    private int selectedSortPosId = -1, bottomNavPosition = 1;

    /**
     * Set when any request is sent and never cleared. onDestroy uses it to decide whether to
     * cancel queued Volley requests tagged TAG.
     */
    private boolean apiCallInvoked = false;

    /**
     * Guard for the request in flight. Both apiCall variants set it before sending and return
     * without doing anything while it is true; only hideProgress clears it.
     */
    private boolean apiCallAlreadyInvoked = false;

    /**
     * Static, assigned in onCreate from the App's default tracker and used in onResume to send a
     * screen view.
     */
    private static Tracker mTracker;

    private static String clickStartDateSelection, clickEndDateSelection;

    /**
     * Backing list for SearchResultsAdapter, shared by the online and offline paths. New pages are
     * appended, and a first-page server response that has rows clears it first.
     */
    private ArrayList<PropertyListMod> propertyListMods = new ArrayList<>();
    /**
     * Raw "map" array from the latest first-page response. It starts empty and becomes null when a
     * first-page response has no "map" array. The map button opens the map only when it is
     * non-null and has at least one entry.
     */
    private JSONArray mapJsonObj = new JSONArray();

    @BindView(R.id.filterTv)
    TextView filterTv;
    /**
     * Request mode: 0 plain search, 1 by ratings, 2 by price, 3 by proximity, 4 filter from the
     * filter screen. The broadcast sets 0 or 4, and the ratings row sets 1.
     */
    private int fromWhere = 0;

    /**
     * The three *Clicked flags give the sort direction: true sends "high", false sends "low". In
     * modes 1 to 3, apiCall() flips the flag after choosing the direction; apiCall(int) and filter
     * mode only read them.
     */
    private boolean ratingsClicked = false;
    private boolean priceClicked = false;
    private boolean proximityClicked = false;
    /**
     * Read from the broadcast. When true, every filter and sort field is reset and the mode
     * returns to plain search.
     */
    private boolean clearFilter = false;

    @BindView(R.id.mapViewTv)
    TextView mapViewTv;
    @BindView(R.id.noMessageTv)
    TextView noMessageTv;
    /**
     * Offline cache: search rows are written in getJsonSuccessData and read back in
     * getDBSearchData; event rows are replaced in successJsonResponse.
     */
    private DBHelper dbHelper;

    private EqualSpacingItemDecoration spacingItemDecoration;
    /**
     * These handlers run delayed work on the main thread: the map-button check and the two offline
     * loads. onDestroy removes all their callbacks.
     */
    private final Handler listHandler = new Handler();
    private final Handler offlineHandler = new Handler(), offlineLoadMoreHandler = new Handler();
    /**
     * 1-based page number. apiCall() and the filter broadcast reset it to 1, and the scroll
     * listener increments it before each next-page load.
     */
    private int page = 1;
    /**
     * True while a next-page load is pending. It stops the scroll listener from starting another
     * load, and it stops a server response from clearing the list. It becomes false when rows
     * arrive and lastCount is above 0, or when apiCall() starts a first page.
     */
    private boolean mLoadMore = false;
    /**
     * Set to the list size minus one when rows are added. The scroll listener loads more only
     * while it differs from the list size, so an empty list (both 0) never triggers paging.
     */
    private int lastCount = 0;
    /**
     * Rows per page. It is sent as the size string and used as the cache query limit. The scroll
     * listener needs at least this many items before paging, and offline paging scrolls back by
     * this many rows.
     */
    private final int PAGE_LIMIT = 10;
    private String userId = "";
    /**
     * Offset used by the offline next-page load: the adapter's item count at the time the load
     * runs.
     */
    private String list_index = "";
    /**
     * Set to "10" in onCreateView and stored on every parsed row.
     */
    private String size = "";
    /**
     * Taken from the "type_name" extra and copied onto every parsed row.
     */
    private String typeName;
    /**
     * Makes minRent and maxRent come from the first response with rows only, so later filtered
     * responses do not narrow the bounds passed to the filter screen.
     */
    private boolean apiCallCalledForRent = false;
    private Handler handler = new Handler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for inflation, the dialog, the adapter, the toasts and the Volley queue; this is
        // the earliest point it is set.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Casts the host's Application to App, so the fragment needs App as its application class.
        mTracker = ((App) mActivity.getApplication()).getDefaultTracker();
    }

    public static ResultsFragment newInstance() {
        Bundle args = new Bundle();
        ResultsFragment fragment = new ResultsFragment();
        // The bundle is left empty.
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated through mContext without attaching to container, since the fragment manager
        // adds the returned view itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.search_results, container, false);

        // Binds the RecyclerView and text views; every later step here uses them.
        ButterKnife.bind(this, v);

        // Both objects must exist before init, which adds spacingItemDecoration to the list.
        dbHelper = new DBHelper();
        spacingItemDecoration = new EqualSpacingItemDecoration(40, 1);

        size = String.valueOf(PAGE_LIMIT);
        // Registered before any request so filter results are not missed. onDestroy unregisters it
        // through mActivity, the same activity.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("BroadCastForFilter"));
        // receive Filter data from dashboard and activities
        receiveData();

        m_Dialog = new Dialog(mContext, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog
                .findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources()
                .getDrawable(R.drawable.loader_anim));

        // Not cancelable by back or an outside touch, so only hideProgressDialog or onDestroy
        // closes it.
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);

        // Switches the host ResultsActivity's header to "Search Results" only when the argument
        // "fromTag" equals TAG; this casts the host to ResultsActivity.
        if (getArguments().getString("fromTag").equals(TAG)) {
            ((ResultsActivity) getActivity()).backImg.setVisibility(View.VISIBLE);
            ((ResultsActivity) getActivity()).stallerIv.setVisibility(View.GONE);
            ((ResultsActivity) getActivity()).headerTitle.setVisibility(View.VISIBLE);
            ((ResultsActivity) getActivity()).headerTitle.setText("Search Results");
        }

        // This listener only logs state changes; paging uses recyclerViewOnScrollListener, added
        // in showSearchResultView.
        searchResultsRecyclerViewJ.addOnScrollListener(onScrollListener);

        // init must come first: it creates the presenter and apiCallHandler that the first request
        // in showSearchResultView uses.
        init();

        showSearchResultView();

        listHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty JSONArray prints as "[]", which is not empty, so the button also
                // appears when there are no pins; the click handler then shows a toast. After a
                // response with no "map" array, mapJsonObj is null and the button is hidden.
                if (mapJsonObj != null && !TextUtils.isEmpty(mapJsonObj.toString())) {
                    mapViewTv.setVisibility(View.VISIBLE);
                } else {
                    mapViewTv.setVisibility(View.GONE);
                }
            }
        }, 1000);

        return v;
    }

    private void receiveData() {
        Intent intent = getActivity().getIntent();
        // The host intent must carry "FROM_TAG", since equalsIgnoreCase is called on it directly.
        FROM_TAG = intent.getExtras().getString("FROM_TAG");
        // Search fields are read only for the two dashboard tags, compared without regard to case.
        // Start and end dates are copied into both the working and search fields.
        if (FROM_TAG.equalsIgnoreCase("DashboardFragment") || FROM_TAG.equalsIgnoreCase("DashBoardInitial")) {
            // Receive Data
            Log.i(TAG, " FROM TAGs :: " + FROM_TAG);
            cityID = intent.getExtras().getString("city_id");
            startDate = intent.getExtras().getString("start_date");
            searchStartDate = intent.getExtras().getString("start_date");
            endDate = intent.getExtras().getString("end_date");
            searcEndDate = intent.getExtras().getString("end_date");
            stalls = intent.getExtras().getString("stalls");
            typeID = intent.getExtras().getString("type_id");
            typeName = intent.getExtras().getString("type_name");
            // Defaults to 1 when the extra is absent.
            bottomNavPosition = intent.getExtras().getInt("nav_pos", 1);
        }

        Log.i(TAG, " cityID :: " + cityID);
        Log.i(TAG, " startDate :: " + startDate);
        Log.i(TAG, " endDate :: " + endDate);
        Log.i(TAG, " stalls :: " + stalls);
        Log.i(TAG, " typeID :: " + typeID);
        Log.i(TAG, " filterMinRent :: " + filterMinRent);
        Log.i(TAG, " filterMaxRent :: " + filterMaxRent);
        Log.i(TAG, " filterMaxDistnce :: " + filterMaxDistnce);
    }

    /**
     * This method get data from sqlite database.
     */
    private void getDBSearchData( String page_index,  int page) {
        Log.d(TAG, "page_index: "+page_index);
        Log.d(TAG, "page: "+page);
        // Reads up to PAGE_LIMIT cached rows for cityID from offset page_index. For example, the
        // second offline page asks with offset "10" and page 2, and each row is copied into a new
        // PropertyListMod.
        List<PropertyListMod> list = dbHelper.getSearchList(page_index, String.valueOf(PAGE_LIMIT), cityID, page);
        for (int i = 0; i < list.size(); i++) {
            String propertyID = list.get(i).getPropertyID();
            String name = list.get(i).getName();
            String ratings = list.get(i).getRatings();
            String address = list.get(i).getAddress();
            String noOfStalls = list.get(i).getNoOfStalls();
            String rent = list.get(i).getRent();
            String distance = list.get(i).getDistance();
            String checkin = list.get(i).getCheckin();
            String checkout = list.get(i).getCheckout();
            String days = list.get(i).getDays();
            String monthlyRent = list.get(i).getMonthlyRent();
            String propertyImg = list.get(i).getPropertyImg();
            String bookedStalls = list.get(i).getBookedStalls();
            String description = list.get(i).getDescription();
            String city_name = list.get(i).getCity_name();
            String index = list.get(i).getIndex();
            String size = list.get(i).getSize();

            propertyListMods.add(new PropertyListMod(propertyID, name, ratings, address, noOfStalls, rent,
                    distance, checkin, checkout, days, monthlyRent, propertyImg, bookedStalls, description, city_name, index, size));
            // Updated per row. When a next page is loading, the first row whose lastCount is above
            // 0 scrolls the list there and ends the load. With 10 rows already shown, the first
            // new row makes the size 11 and lastCount 10.
            lastCount = propertyListMods.size() - 1;
            if (mLoadMore && lastCount > 0) {
                mLoadMore = false;
                searchResultsRecyclerViewJ.scrollToPosition(lastCount);
            }
        }

        Log.d(TAG, "propertyListMods: " + propertyListMods.size());
        if (propertyListMods.size() > 0) {
            // The adapter is rebuilt over the same shared list on every load.
            searchResultsAdapter = new SearchResultsAdapter(mActivity, mContext, propertyListMods, this);
            // The divider is added only for page one, so later pages do not stack another divider
            // decoration.
            if (page == 1) {
                searchResultsRecyclerViewJ.addItemDecoration(new DividerItemDecoration(mContext, LinearLayout.VERTICAL));
            }
            searchResultsRecyclerViewJ.setItemAnimator(new DefaultItemAnimator());
            searchResultsRecyclerViewJ.setHasFixedSize(true);
            searchResultsRecyclerViewJ.setLayoutManager(layoutManager);
            if (page > 1) {
                // Aims at the first row of the newest page: with 20 rows the position is 20 - 10 =
                // 10.
                int position = (searchResultsAdapter.getItemCount() - PAGE_LIMIT);
                searchResultsRecyclerViewJ.scrollToPosition(position);
            }
            searchResultsRecyclerViewJ.setAdapter(searchResultsAdapter);
            searchResultsAdapter.notifyDataSetChanged();

        } else {
            // An empty result, including an empty cache, hides the map button and shows the
            // no-results message.
            mapViewTv.setVisibility(View.GONE);
            noMessageTv.setVisibility(View.VISIBLE);
        }

        // Closes the dialog opened by the offline first load or the offline next-page load.
        hideProgressDialog();
    }

    @Override
    public void onResume() {
        // TAG holds no "Act", so the screen name is sent as "ResultsFragment".
        mTracker.setScreenName(TAG.replace("Act", ""));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
    }

    // This initialises defaults variables and widgets.
    private void init() {
        // showSearchResultView later replaces this instance with another LinearLayoutManager. The
        // one it sets on the list is the one the scroll listener reads.
        layoutManager = new LinearLayoutManager(mContext);
        searchResultsRecyclerViewJ.addItemDecoration(spacingItemDecoration);
        apiViewPresenter = new ApiViewPresenterImpl(this);
        // Created on the main thread, so posted responses are parsed on the main thread, where
        // they can touch views.
        apiCallHandler = new Handler(this);

        // For Start date
        String _startDate = startDate;
        // Builds "day monthName year" from the dash-separated year, month and day, with the month
        // name from Constants.nameOfTheMonth. The result stays local to this method.
        String[] sDate = _startDate.split("-");
        String month = Constants.nameOfTheMonth(sDate[1]);
        _startDate = sDate[2] + " " + month + " " + sDate[0];

        // For end date
        String _endDate = endDate;
        String[] eDate = _endDate.split("-");
        String eMonth = Constants.nameOfTheMonth(eDate[1]);
        _endDate = eDate[2] + " " + eMonth + " " + eDate[0];

        // Pattern "yyyy-M-dd" writes the month without a leading zero and the day with one;
        // Calendar.add carries the extra ten days over month and year ends.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DAY_OF_MONTH, 10);
        after10Days = simpleDateFormat.format(cal.getTime());
        Log.i(TAG, "Current days after 10 days :: " + after10Days);

    }

    /**
     * It sends a request to server to hit the API.
     */
    private void apiCall() {

        // A first-page request always starts at offset 0 and asks for page "1"; its rows replace the
        // list even when an earlier load-more found no further page.
        index = "0";
        page = 1;
        mLoadMore = false;

        // While a request is in flight, this call does nothing, so a tap or broadcast arriving
        // then does not reload page one.
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_SEARCH_RESULTS;
            apiModel.context = mContext;
            apiModel.method = Request.Method.POST;

            // Every branch asks for page "1". The mode picks the ServerParams builder and the sort
            // key.
            if (fromWhere == 0)
                apiModel.params = ServerParams.getSearchResults(cityID, startDate, endDate, stalls, "1", typeID);
            else if (fromWhere == 1) {
                // Each call flips the direction. The first ratings request sends "high" and sets
                // ratingsClicked to true; the next sends "low" and sets it back to false. Price
                // and proximity work the same way.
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
                // Filter mode takes the sort field from selectedSortPosId and the direction from
                // the flags the filter screen sent back, without flipping them.
                if (selectedSortPosId != -1) {
                    if (selectedSortPosId == R.id.price_ll) {
                        if (priceClicked) {
                            apiModel.params = ServerParams.getSearchResultsByFilter(cityID, startDate,
                                    endDate, stalls, "1", typeID, filterMinRent, filterMaxRent, filterMaxDistnce,
                                    filterEventID, "price", "high");
                        } else {
                            apiModel.params = ServerParams.getSearchResultsByFilter(cityID, startDate, endDate,
                                    stalls, "1", typeID, filterMinRent, filterMaxRent, filterMaxDistnce,
                                    filterEventID, "price", "low");
                        }
                    } else {
                        if (selectedSortPosId == R.id.rating_ll) {
                            if (ratingsClicked) {
                                apiModel.params = ServerParams.getSearchResultsByFilter(cityID, startDate,
                                        endDate, stalls, "1", typeID, filterMinRent, filterMaxRent, filterMaxDistnce,
                                        filterEventID, "ratings", "high");
                            } else {
                                apiModel.params = ServerParams.getSearchResultsByFilter(cityID, startDate, endDate,
                                        stalls, "1", typeID, filterMinRent, filterMaxRent, filterMaxDistnce,
                                        filterEventID, "ratings", "low");
                            }
                        } else {
                            if (proximityClicked) {
                                apiModel.params = ServerParams.getSearchResultsByFilter(cityID, startDate,
                                        endDate, stalls, "1", typeID, filterMinRent, filterMaxRent, filterMaxDistnce,
                                        filterEventID, "proximity", "high");
                            } else {
                                apiModel.params = ServerParams.getSearchResultsByFilter(cityID, startDate,
                                        endDate, stalls, "1", typeID, filterMinRent, filterMaxRent, filterMaxDistnce,
                                        filterEventID, "proximity", "low");
                            }
                        }
                    }
                } else {
                    // With no sort row chosen, the filter request carries no sort field or
                    // direction.
                    apiModel.params = ServerParams.getSearchResultsByFilter(cityID, startDate, endDate,
                            stalls, "1", typeID, filterMinRent, filterMaxRent, filterMaxDistnce, filterEventID);
                }
            }

            // Set before the request starts, so a second call made before hideProgress returns
            // early.
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    /**
     * It sends a request to server to hit the API.
     */
    private void apiCall(int page) {
        Log.d(TAG, "page: "+page);
        // The offset is the number of rows already shown, for example "10" when asking for page 2.
        // This needs searchResultsAdapter to exist, which it does once a load has shown rows.
        index = String.valueOf(searchResultsAdapter.getItemCount());
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_SEARCH_RESULTS;
            apiModel.context = mContext;
            apiModel.method = Request.Method.POST;

            if (fromWhere == 0)
                apiModel.params = ServerParams.getSearchResults(cityID, startDate, endDate, stalls, String.valueOf(page), typeID);
            else if (fromWhere == 1) {
                // The flags are read, not flipped, so a next page keeps the direction of the last
                // first-page request. After apiCall() sent "high" and set ratingsClicked to true,
                // this sends "high" too.
                if (ratingsClicked) {
                    apiModel.params = ServerParams.getSearchResultsByRatings(cityID, startDate, endDate, stalls, String.valueOf(page), "ratings", "high");
                } else {
                    apiModel.params = ServerParams.getSearchResultsByRatings(cityID, startDate, endDate, stalls, String.valueOf(page), "ratings", "low");
                }
            } else if (fromWhere == 2) {
                if (priceClicked) {
                    apiModel.params = ServerParams.getSearchResultsByPrice(cityID, startDate, endDate, stalls, String.valueOf(page), "price", "high");
                } else {
                    apiModel.params = ServerParams.getSearchResultsByPrice(cityID, startDate, endDate, stalls, String.valueOf(page), "price", "low");
                }
            } else if (fromWhere == 3) {
                if (proximityClicked) {
                    apiModel.params = ServerParams.getSearchResultsByProximity(cityID, startDate, endDate, stalls, String.valueOf(page), "proximity", "high");
                } else {
                    apiModel.params = ServerParams.getSearchResultsByProximity(cityID, startDate, endDate, stalls, String.valueOf(page), "proximity", "low");
                }
            } else if (fromWhere == 4) {
                // Same field and direction choice as the first-page filter request, with the
                // current page number in place of "1".
                if (selectedSortPosId != -1) {
                    if (selectedSortPosId == R.id.price_ll) {
                        if (priceClicked) {
                            apiModel.params = ServerParams.getSearchResultsByFilter(cityID, startDate,
                                    endDate, stalls, String.valueOf(page), typeID, filterMinRent, filterMaxRent, filterMaxDistnce,
                                    filterEventID, "price", "high");
                        } else {
                            apiModel.params = ServerParams.getSearchResultsByFilter(cityID, startDate, endDate,
                                    stalls, String.valueOf(page), typeID, filterMinRent, filterMaxRent, filterMaxDistnce,
                                    filterEventID, "price", "low");
                        }
                    } else {
                        if (selectedSortPosId == R.id.rating_ll) {
                            if (ratingsClicked) {
                                apiModel.params = ServerParams.getSearchResultsByFilter(cityID, startDate,
                                        endDate, stalls, String.valueOf(page), typeID, filterMinRent, filterMaxRent, filterMaxDistnce,
                                        filterEventID, "ratings", "high");
                            } else {
                                apiModel.params = ServerParams.getSearchResultsByFilter(cityID, startDate, endDate,
                                        stalls, String.valueOf(page), typeID, filterMinRent, filterMaxRent, filterMaxDistnce,
                                        filterEventID, "ratings", "low");
                            }
                        } else {
                            if (proximityClicked) {
                                apiModel.params = ServerParams.getSearchResultsByFilter(cityID, startDate,
                                        endDate, stalls, String.valueOf(page), typeID, filterMinRent, filterMaxRent, filterMaxDistnce,
                                        filterEventID, "proximity", "high");
                            } else {
                                apiModel.params = ServerParams.getSearchResultsByFilter(cityID, startDate,
                                        endDate, stalls, String.valueOf(page), typeID, filterMinRent, filterMaxRent, filterMaxDistnce,
                                        filterEventID, "proximity", "low");
                            }
                        }
                    }
                } else {
                    apiModel.params = ServerParams.getSearchResultsByFilter(cityID, startDate, endDate,
                            stalls, String.valueOf(page), typeID, filterMinRent, filterMaxRent, filterMaxDistnce, filterEventID);
                }
            }

            Log.d(TAG, "loadmore fromWhere: "+fromWhere);

            // Shares the in-flight guard with apiCall(), so a next page is not requested while any
            // request is pending.
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    // It displays search results based on filters apply by user.
    private void showSearchResultView() {
        searchResultsRecyclerViewJ.setVerticalScrollBarEnabled(false);
        // This layout manager replaces the one from init. It is the one whose counts the paging
        // listener reads.
        layoutManager = new LinearLayoutManager(mContext);
        searchResultsRecyclerViewJ.setLayoutManager(layoutManager);
        searchResultsRecyclerViewJ.addOnScrollListener(recyclerViewOnScrollListener);
        // Online, the first page comes from the server. Offline, the dialog is shown and, one
        // second later, the cache is read from offset "0" as page 1.
        if (Constants.isNetworkAvailable()) {
            apiCall();
        } else {
            showProgressDialog();
            offlineHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getDBSearchData("0", 1);
                }
            }, 1000);
        }
    }

    // Loads the next page when the list is scrolled to its end.
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Counts come from the list's layout manager: rows on screen, total rows, and the
            // first visible position, which is -1 when nothing is laid out.
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

            if (!mLoadMore) {

                // A next page loads only when no load is pending and paging has a row count to
                // compare, the last row is on screen, a row is visible, and at least 10 rows
                // exist. For example, 10 rows with 6 visible from position 4 give 6 + 4 = 10,
                // which reaches 10 and loads page 2.
                if (lastCount != propertyListMods.size()) {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        if (pastVisiblesItems >= 0) {
                            if (totalItemCount >= PAGE_LIMIT) {

                                Log.i(TAG, "onScrolled Pagination page " + page);

                                // mLoadMore is set before the request so further scroll events do
                                // not start another load. If the page brings no rows, it stays
                                // true and no more pages load until apiCall() resets it.
                                mLoadMore = true;
                                page++;
                                if (Constants.isNetworkAvailable()) {
                                    if (page > 1) {
                                        apiCall(page);
                                    }
                                } else {
                                    if (page > 1) {
                                        Log.i(TAG, "load more page " + page);
                                        showProgressDialog();
                                        Toast.makeText(mContext, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                                        offlineLoadMoreHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The offset is read when the delayed load runs,
                                                // from the rows the adapter then holds.
                                                list_index = String.valueOf(searchResultsAdapter.getItemCount());
                                                getDBSearchData(list_index, page);
                                            }
                                        }, 1000);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Logs scroll state changes of the results list.
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only logs; paging is handled in recyclerViewOnScrollListener.
            Log.e("ListView", "onScrollStateChanged");
        }
    };

    /**
     * Implementing BroadCast Listener from Filter and Activities.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "  BroadcastonReceive:: ");
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    FROM_TAG = bundle.getString("FROM_TAG");
                    Log.d(TAG, "fromTag: " + FROM_TAG);

                    if (FROM_TAG.equalsIgnoreCase(TAG)) {

                        // Filter Results
                        page = 1;
                        eventName = "";
                        // The restored flags drive the sort direction of the filter request; the
                        // "ratingClicked" key matches the extra sent by the filterTv click.
                        selectedSortPosId = bundle.getInt("selectedSortPosId", -1);
                        priceClicked = bundle.getBoolean("priceClicked", false);
                        ratingsClicked = bundle.getBoolean("ratingClicked", false);
                        proximityClicked = bundle.getBoolean("proximityClicked", false);
                        clearFilter = bundle.getBoolean("ClearFilter", false);
                        cityID = bundle.getString("city_id");
                        eventName = bundle.getString("event_name");
                        startDate = bundle.getString("start_date");
                        searchStartDate = bundle.getString("start_date");
                        endDate = bundle.getString("end_date");
                        searcEndDate = bundle.getString("end_date");
                        stalls = bundle.getString("stalls");
                        typeID = bundle.getString("type_id");
                        minRent = bundle.getString("minrent");
                        maxRent = bundle.getString("maxrent");
                        filterMinRent = bundle.getString("filter_minrent");
                        filterMaxRent = bundle.getString("filter_maxrent");
                        // An empty filter bound falls back to the overall bound, so the request
                        // always carries the full rent range when the user left a bound blank.
                        if (TextUtils.isEmpty(filterMinRent)) {
                            filterMinRent = minRent;
                        }
                        if (TextUtils.isEmpty(filterMaxRent)) {
                            filterMaxRent = maxRent;
                        }
                        filterMaxDistnce = bundle.getString("maxdistance");
                        filterEventID = bundle.getString("event_id");
                        // Clearing resets every filter and sort field and returns to plain search
                        // (mode 0). Otherwise the mode becomes filter (4).
                        if (clearFilter) {
                            filterMaxDistnce = "";
                            filterMinRent = "";
                            filterMaxRent = "";
                            eventName = "";
                            filterEventID = "";
                            selectedSortPosId = -1;
                            priceClicked = false;
                            ratingsClicked = false;
                            proximityClicked = false;
                            fromWhere = 0;
                        } else {
                            fromWhere = 4;
                        }

                        Log.i(TAG, " FROM TAGf :: " + FROM_TAG);
                        Log.i(TAG, "filterEventID :: " + filterEventID);

                        // Starts page one in the new mode; it is dropped if a request is still in
                        // flight.
                        apiCall();
                    }
                }
            } else {
                Log.i(TAG, " Intent Null");
            }
        }
    };

    /**
     * Implementing Listener for widgets clicks.
     */
    @OnClick({R.id.notification_iv, R.id.filterTv, R.id.mapViewTv, R.id.ratingsLL, R.id.notificationFL})
    @Optional
    void clickListenterDashboard(View view) {
        switch (view.getId()) {
            case R.id.mapViewTv:

                // The map opens only when the last first-page response had at least one pin;
                // otherwise a toast is shown.
                if (mapJsonObj != null && mapJsonObj.length() > 0) {

                    Constants.setFilterBackPress(mActivity, false);

                    Intent map = new Intent(mContext, SearchResultMap.class);
                    map.putExtra("mapJsonObj", mapJsonObj.toString());
                    // Check-in and check-out come from the first listed row; the search and event
                    // extras are sent only when the list has rows.
                    if (propertyListMods.size() > 0) {
                        map.putExtra("checkIn", propertyListMods.get(0).getCheckin());
                        map.putExtra("checkOut", propertyListMods.get(0).getCheckout());
                        map.putExtra("event_id", filterEventID);
                        map.putExtra("city_id", cityID);
                        map.putExtra("stalls", stalls);
                        map.putExtra("minrent", minRent);
                        map.putExtra("maxrent", maxRent);
                        map.putExtra("events_array", list);
                        map.putExtra("events_list", eventsList);
                    }
                    startActivity(map);
                } else {
                    Toast.makeText(mContext, "No properties found", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.filterTv:
                Intent intent = new Intent(mContext, FilterSearchResultsAct.class);
                // Passes the current sort, filter and search state under the keys the broadcast
                // receiver reads back, and "FROM_TAG" as TAG so the reply is accepted.
                intent.putExtra("selectedSortPosId", selectedSortPosId);
                intent.putExtra("priceClicked", priceClicked);
                intent.putExtra("ratingClicked", ratingsClicked);
                intent.putExtra("proximityClicked", proximityClicked);
                intent.putExtra("event_id", filterEventID);
                intent.putExtra("event_name", eventName);
                intent.putExtra("city_id", cityID);
                intent.putExtra("start_date", startDate);
                intent.putExtra("end_date", endDate);
                intent.putExtra("stalls", stalls);
                intent.putExtra("type_id", typeID);
                intent.putExtra("minrent", minRent);
                intent.putExtra("maxrent", maxRent);
                intent.putExtra("filter_minrent", filterMinRent);
                intent.putExtra("filter_maxrent", filterMaxRent);
                intent.putExtra("maxdistance", filterMaxDistnce);
                intent.putExtra("events_array", list);
                intent.putExtra("events_list", eventsList);
                intent.putExtra("FROM_TAG", TAG);
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case R.id.notification_iv:
                startActivity(new Intent(mContext, Notifications.class));
                break;
            case R.id.notificationFL:
                // The first test already requires an empty session, so the login page opens
                // whenever Constants.getSession returns an empty string, whatever the access
                // token.
                if (Constants.getSession(mContext).isEmpty() && (AccessToken.getCurrentAccessToken() == null || Constants.getSession(mContext).isEmpty())) {
                    Toast.makeText(mContext, "Login to Proceed!", Toast.LENGTH_LONG).show();
                    Intent loginIntent = new Intent(mContext, LoginPage.class);
                    loginIntent.putExtra("FROM_TAG", TAG);
                    startActivity(loginIntent);
                } else {
                    startActivity(new Intent(mContext, Notifications.class));
                }
                break;
            case R.id.ratingsLL:
                // Switches to ratings mode; apiCall() then flips the ratings direction on each
                // tap.
                fromWhere = 1;
                apiCall();
                break;

        }
    }

    @Override
    public void showProgress(int serviceType) {
        // The dialog is shown for both a first page and a next page.
        if (!mLoadMore) {
            showProgressDialog();
        } else {
            showProgressDialog();
        }
    }

    @Override
    public void hideProgress(int serviceType) {
        // The only place the in-flight guard is cleared, so the next request depends on the
        // presenter calling this.
        apiCallAlreadyInvoked = false;
        hideProgressDialog();
    }

    @Override
    public void onSuccessData(String response, int serviceType) {
        if (ServerApi.CODE_SEARCH_RESULTS == serviceType) {
            // Other service types are ignored. The search response is handed to apiCallHandler
            // with a 100 ms delay and parsed later in handleMessage.
            onCallbackReleaseToUpdateUI(serviceType, response, 100);
        }
    }

    @Override
    public void onErrorData(Throwable throwable, int serviceType) {

    }

    @Override
    public void onNoInternet(int serviceType) {

    }

    @Override
    public void onSuccessException(String response, Throwable throwable, int serviceType) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ServerApi.CODE_SEARCH_RESULTS:
                // Reads the body under the "response" key that onCallbackReleaseToUpdateUI stored;
                // the value is null if the key is absent.
                String response = msg.getData().getString("response", null);
                parseResponseData(response);
                break;
        }
        // Returning false lets the Handler's own handleMessage also run, which does nothing for a
        // plain Handler.
        return false;
    }

    private void onCallbackReleaseToUpdateUI(int serviceType, String response, int i) {
        // The message code is the service type, so handleMessage can route it. The bundle key must
        // match the one handleMessage reads, and i is the delay in milliseconds.
        Message message = apiCallHandler.obtainMessage();
        message.what = serviceType;
        Bundle bundle = new Bundle();
        bundle.putString("response", response);
        message.setData(bundle);
        apiCallHandler.sendMessageDelayed(message, i);

    }

    private void parseResponseData(String response) {
        try {
            // A body with "success" equal to 1 is handled as results; any other value, or a
            // missing key, which optInt reads as 0, goes to the message toast. Any exception,
            // including a malformed or null body, is only logged.
            JSONObject jsonObjectRes = new JSONObject(response);
            Log.i(TAG, "response ::::  " + response);

            if (jsonObjectRes != null) {
                if (jsonObjectRes.optInt("success") == 1) {
                    successJsonResponse(jsonObjectRes);
                } else {
                    jsonSccessNotOne(jsonObjectRes);
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "parseResponseData Exception ", e);
        }
    }

    /**
     * This method handles server error.
     */
    private void jsonSccessNotOne(JSONObject jsonObjectRes) {
        String message = "";
        try {
            // optString returns an empty string when "message" is absent, so the toast may be
            // blank.
            message = jsonObjectRes.optString("message");
            if (jsonObjectRes != null) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * This method handles server response and handles JSON data.
     */
    private void successJsonResponse(JSONObject jsonObjectRes) {
        try {

            // Expects "data" rows, a "pagination" object whenever rows are present, and optional
            // "events" and "map" arrays; each part is handled on its own.
            JSONArray jsonArray = jsonObjectRes.optJSONArray("data");
            if (jsonArray != null) {
                int count = jsonArray.length();

                if (count > 0) {

                    // In plain search mode, the filter button shows only when more than one row
                    // came back.
                    if (fromWhere == 0) {
                        if (count > 1) {
                            filterTv.setVisibility(View.VISIBLE);
                        } else {
                            filterTv.setVisibility(View.GONE);
                        }
                    }

                    JSONObject paginationObj = jsonObjectRes.optJSONObject("pagination");

                    if (!apiCallCalledForRent) {
                        apiCallCalledForRent = true;
                        minRent = paginationObj.optString("minrent");
                        maxRent = paginationObj.optString("maxrent");
                    }

                    // maxDistance and perPage are refreshed on every response with rows.
                    maxDistance = paginationObj.optString("maxdistance");
                    perPage = paginationObj.optString("perpage");

                    Log.d(TAG, "json data: "+jsonArray.length());
                    mapViewTv.setVisibility(View.VISIBLE);
                    noMessageTv.setVisibility(View.GONE);
                    // lastCount is taken before rows are added. On a next page with 10 rows it
                    // becomes 9; after 10 more arrive the list scrolls to position 9. A first page
                    // replaces existing rows and leaves mLoadMore false, so no scroll happens.
                    lastCount = propertyListMods.size() - 1;
                    if (propertyListMods.size() > 0 && !mLoadMore) {
                        propertyListMods.clear();
                        searchResultsAdapter.clear();
                    }

                    List<PropertyListMod> list = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                        // Each row records the request offset in index and "10" in size, and is
                        // cached if its id is new.
                        list.add(getJsonSuccessData(jsonObject, index, size));
                    }


                    propertyListMods.addAll(list);

                    Log.i(TAG, "propertyListMods size ::: " + propertyListMods.size());
                    // The adapter is recreated over the shared list on every response with rows,
                    // keeping the current layout manager.
                    searchResultsAdapter = new SearchResultsAdapter(mActivity, mContext, propertyListMods, this);
                    searchResultsRecyclerViewJ.setItemAnimator(new DefaultItemAnimator());
                    searchResultsRecyclerViewJ.setHasFixedSize(true);
                    searchResultsRecyclerViewJ.setAdapter(searchResultsAdapter);
                    searchResultsAdapter.notifyDataSetChanged();

                    if (mLoadMore && lastCount > 0) {
                        mLoadMore = false;
                        searchResultsRecyclerViewJ.scrollToPosition(lastCount);
                    }

                } else if (searchResultsAdapter == null || searchResultsAdapter.getItemCount() <= 0) {
                    hideProgressDialog();
                    noMessageTv.setVisibility(View.VISIBLE);
                    mapViewTv.setVisibility(View.GONE);
                } else {
                    mapViewTv.setVisibility(View.VISIBLE);
                    noMessageTv.setVisibility(View.GONE);
                    Toast.makeText(mContext, "No More Data Available", Toast.LENGTH_SHORT).show();
                }

            } else {
                // No "data" array at all: toast and close the dialog.
                Toast.makeText(mContext, "No More Data Available", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Data not available: "+jsonObjectRes.optString("message"));
                hideProgressDialog();
            }

            JSONArray jsonArrayEvent = jsonObjectRes.optJSONArray("events");

            // Each response with events replaces the cached events table and rebuilds eventsList,
            // items and list in the same order.
            if (jsonArrayEvent != null && jsonArrayEvent.length() > 0) {

                eventsList = new ArrayList<>();

                items = new String[jsonArrayEvent.length()];
                List<EventsListMod> list = new ArrayList<>();
                this.list = new ArrayList<>();
                // A single model object is updated on each pass and passed to createDBEvents;
                // getJsonEventsData builds separate objects for eventsList.
                EventsListMod eventsListMod = new EventsListMod();
                // Delete existing records from Database.
                dbHelper.deleteEvents();
                // Loop to get Events list
                for (int i = 0; i < jsonArrayEvent.length(); i++) {
                    JSONObject jsonObject = new JSONObject(jsonArrayEvent.get(i).toString());
                    String eventName = jsonObject.optString("event_name");
                    String id = jsonObject.optString("id");
                    items[i] = eventName;
                    this.list.add(eventName);
                    EventsListMod mList = getJsonEventsData(jsonObject); // Method created for pass object to Model class
                    list.add(mList);
                    // Set event details in Model class.
                    eventsListMod.setEventId(id);
                    eventsListMod.setEventName(eventName);

                    // Insert events details into Database.
                    dbHelper.createDBEvents(eventsListMod);
                }
                eventsList.addAll(list);

                Log.i(TAG, "ITEMSSS :::::: " + this.list);
            }

            Log.d(TAG, "successJsonResponse page: "+page);


            // Map pins come only from the first page. A missing "map" array sets mapJsonObj to
            // null, which disables the map view, and wipes the list if an earlier search had pins
            // and this response brought no rows.
            if (page == 1) {
                // These are for Map Data
                JSONArray jsonArrayMap = jsonObjectRes.optJSONArray("map");
                // mapJsonObj follows the latest first-page "map" array, including null when it is
                // absent.
                mapJsonObj = jsonArrayMap;

                if (jsonArrayMap != null) {
                    mapViewTv.setVisibility(View.VISIBLE);
                    noMessageTv.setVisibility(View.GONE);
                    if (jsonArrayMap.length() > 0) {
                        // Pins are rebuilt only when the array is non-empty; an empty array leaves
                        // the previous mapLocationList in place.
                        mapLocationList = new ArrayList<>();
                        List<MapLocationMod> listMap = new ArrayList<>();
                        for (int j = 0; j < jsonArrayMap.length(); j++) {
                            JSONObject jsonObject = new JSONObject(jsonArrayMap.get(j).toString());
                            String name = jsonObject.optString("name");
                            String id = jsonObject.optString("id");
                            MapLocationMod mList = getJsonMapLocationData(jsonObject); // Method created for pass object to Model class
                            listMap.add(mList);

                        }
                        mapLocationList.addAll(listMap);

                        Log.i(TAG, "mapLocationList size ::  " + mapLocationList.size());
                    }
                } else {

                    if (mapLocationList != null) {
                        mapLocationList.clear();
                        if (searchResultsAdapter != null && (jsonArray == null || jsonArray.length() == 0)) {
                            searchResultsAdapter.clear();
                            searchResultsAdapter.notifyDataSetChanged();
                            noMessageTv.setVisibility(View.VISIBLE);
                            mapViewTv.setVisibility(View.GONE);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // Only JSON errors are caught here; other exceptions reach the catch in
            // parseResponseData and are logged there.
            e.printStackTrace();
        }
    }

    /**
     * This method binds all the search results data into the Model class.
     */
    private PropertyListMod getJsonSuccessData(JSONObject jsonData, String list_index, String size) {

        Log.d(TAG, "getJsonSuccessData index: "+list_index);
        Log.d(TAG, "getJsonSuccessData size: "+size);

        JSONArray jsonArrayImages = jsonData.optJSONArray("images_name");
        Log.d(TAG, "getJsonMapLocationData: " + jsonArrayImages.toString());
        // Flattens the image array into a comma list and keeps the first entry. ["a.jpg","b.jpg"]
        // becomes a.jpg,b.jpg and gives "a.jpg"; an empty array gives "". The row needs an
        // "images_name" array, since its text is logged before use.
        String strImgs = jsonArrayImages.toString().replace("[", "").replace("]", "").replace(", ", ",").replace("\"", "");

        String propertyImage = "";

        for (int i = 0; i < jsonArrayImages.length(); i++) {
            propertyImage = TextUtils.split(strImgs, ",")[0];
        }

        PropertyListMod propertyListMod = new PropertyListMod();
        propertyListMod.setPropertyID(jsonData.optString("id"));
        propertyListMod.setName(jsonData.optString("name"));
        propertyListMod.setRatings(jsonData.optString("ratings"));
        propertyListMod.setAddress(jsonData.optString("address"));
        propertyListMod.setMonthlyRent(jsonData.optString("monthly_rent"));
        propertyListMod.setDays(jsonData.optString("days"));
        propertyListMod.setCheckin(jsonData.optString("checkin"));
        propertyListMod.setCheckout(jsonData.optString("checkout"));
        propertyListMod.setNoOfStalls(jsonData.optString("no_of_stall"));
        propertyListMod.setRent(jsonData.optString("rent"));
        propertyListMod.setBookedStalls(jsonData.optString("booked"));

        if (propertyImage != null) {
            propertyListMod.setPropertyImg(propertyImage);
        }
        Log.i(TAG, "jsonData.optString(ServerJsonResponseKey.PROPERTY_IMG)" + propertyImage);
        propertyListMod.setDistance(jsonData.optString("distance"));
        propertyListMod.setTypeName(typeName);
        propertyListMod.setDescription(jsonData.optString("description"));
        propertyListMod.setOwnerName(jsonData.optString("ownerName"));
        propertyListMod.setCity_name(jsonData.optString("city_name"));
        // Stores the request offset and page size on the row, the same values the cache query
        // pages by.
        propertyListMod.setIndex(list_index);
        propertyListMod.setSize(size);

        // Inserts search data into Database table if table contains No property id.
        if (dbHelper.getPropResExists(jsonData.optString("id")) <= 0) {
            dbHelper.createDBSearch(propertyListMod);
        }

        return propertyListMod;
    }

    /**
     * This method binds all Event data into the Model class.
     */
    private EventsListMod getJsonEventsData(JSONObject jsonData) {
        // Only the event id and name are copied.
        EventsListMod eventsListMod = new EventsListMod();
        eventsListMod.setEventId(jsonData.optString("id"));
        eventsListMod.setEventName(jsonData.optString("event_name"));

        return eventsListMod;
    }

    /**
     * This method binds all the Map Locations data into the Model class.
     */
    private MapLocationMod getJsonMapLocationData(JSONObject jsonData) {
        MapLocationMod mapsListMod = new MapLocationMod();
        mapsListMod.setPropertyID(jsonData.optString("id"));
        mapsListMod.setName(jsonData.optString("name"));
        mapsListMod.setRatings(jsonData.optString("ratings"));
        mapsListMod.setAddress(jsonData.optString("address"));
        mapsListMod.setLat(jsonData.optString("latitude"));
        mapsListMod.setLon(jsonData.optString("longitude"));
        mapsListMod.setCityID(jsonData.optString("city_id"));
        mapsListMod.setRent(jsonData.optString("rent"));
        mapsListMod.setNoOfStalls(jsonData.optString("no_of_stall"));
        mapsListMod.setCount(jsonData.optString("count"));
        mapsListMod.setDistance(jsonData.optString("distance"));
        // images_name is stored as the raw JSON text of the array, unlike the list rows, which
        // keep only the first image.
        mapsListMod.setImages(jsonData.optString("images_name"));
        mapsListMod.setPropertyImg(jsonData.optString("property_img"));
        mapsListMod.setBooked(jsonData.optString("booked"));
        mapsListMod.setDays(jsonData.optString("days"));
        mapsListMod.setMonthlyRent(jsonData.optString("monthly_rent"));

        return mapsListMod;
    }

    /**
     * This shows progress Dialog when fetching data from server.
     */
    private void showProgressDialog() {
        // The isShowing check makes repeated calls harmless, so a first-page load and a next-page
        // load can both ask for the dialog.
        if (!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    /**
     * This hides progress Dialog when fetching is completed.
     */
    private void hideProgressDialog() {
        // Safe to call when the dialog is already closed; the progress bar is hidden along with
        // it.
        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing pending messages first keeps handleMessage from parsing a response after the
        // view is gone.
        if (apiCallHandler != null) {
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        apiViewPresenter.onDestroy();
        // Cancels queued Volley requests tagged TAG, but only if this fragment ever sent one.
        if (apiCallInvoked) {
            MyVolley.getInstance(mContext).getRequestQueue().cancelAll(TAG);
        }
        // Matches the registration made through the same activity in onCreateView.
        mActivity.unregisterReceiver(broadcastReceiver);
        // filterEventID is static, so it is reset here so that a later instance does not start
        // with this search's event filter.
        filterEventID = "";

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Drops the delayed map-button check and any pending offline loads, which would otherwise
        // touch views after destruction.
        listHandler.removeCallbacksAndMessages(null);
        offlineHandler.removeCallbacksAndMessages(null);
        offlineLoadMoreHandler.removeCallbacksAndMessages(null);
        // Closes the progress dialog if it is still open so its window is not left attached to the
        // activity.
        if (m_Dialog != null && m_Dialog.isShowing()) {
            m_Dialog.dismiss();
        }
    }
}
