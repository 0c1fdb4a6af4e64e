/*
 * Shows a paged list of rental properties for a chosen city, date range, stall count and type.
 * Rows are fetched from the server or, when offline, read from the local database. The first
 * search starts in onCreate from the launching intent, and later searches come from the filter
 * screen through a broadcast. In both cases apiCall builds the request parameters, choosing the
 * shape from fromWhere and the sort flags. Server replies come back through the presenter
 * callbacks and pass through apiCallHandler after a short delay. They are then parsed into
 * propertyListMods, the events list and the map array, while scrolling near the end raises page
 * and appends the next slice to the same list.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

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
import com.obnelio.staller_android.views.adapter.SearchResultsAdapter;
import com.obnelio.staller_android.views.fragment.BottomNavViewFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApiResponseView to receive the presenter callbacks, and Handler.Callback so
 * apiCallHandler can deliver responses to handleMessage on the main looper.
 */
public class SearchResultsAct extends AppCompatActivity implements ApiResponseView,
        Handler.Callback {

    private static final String TAG = SearchResultsAct.class.getSimpleName();
    /**
     * Static, so every instance shares it. It is cleared on back and in onDestroy so that a later
     * search screen does not start with an old event filter.
     */
    public static String filterEventID;
    public String eventName = "";
    /**
     * Event names from the last response's events array, passed to the filter and map screens as
     * events_array.
     */
    ArrayList<String> list;
    /*   0 >> initial page results
        1 >> filter search results by ratings
        2 >> filter search results by price
        3 >> filter search results by proximity
        4 >> filter search results by filter tv
    */
    ApiViewPresenter apiViewPresenter;
    private ArrayList<EventsListMod> eventsList;
    private Context mContext;
    private EqualSpacingItemDecoration spacingItemDecoration;
    /**
     * Search criteria. cityID, the dates, stalls and typeID come from the launching intent or the
     * filter broadcast. minRent and maxRent hold the rent range from the first successful
     * response, and the filter* values hold the user's narrower choices, falling back to that
     * range.
     */
    private String cityID, startDate, searcEndDate, endDate, stalls, typeID, typeName, minRent,
            maxRent, maxDistance, filterMinRent, filterMaxRent, filterMaxDistnce, perPage, FROM_TAG;
    /**
     * -1 means no sort was chosen on the filter screen. Otherwise it holds the view id of the
     * chosen sort row, which apiCall compares against R.id.price_ll and R.id.rating_ll.
     */
    private int selectedSortPosId = -1;
    private int bottomNavPosition = 1;
    private Handler apiCallHandler;
    /**
     * Set whenever a request is sent. onDestroy uses it to decide whether to cancel the Volley
     * requests tagged with TAG.
     */
    private boolean apiCallInvoked = false;
    /**
     * In-flight guard. It is set when a request is sent and cleared only in hideProgress, so any
     * apiCall made before the presenter reports completion sends nothing.
     */
    private boolean apiCallAlreadyInvoked = false;
    /**
     * Local cache. Search rows are written as they are parsed and read back on the offline path,
     * and the events table is rewritten from every response that carries events.
     */
    private DBHelper dbHelper;
    /**
     * Backing list of everything shown. A fresh search clears it, a load-more response appends to
     * it, and each new SearchResultsAdapter is built over it.
     */
    private ArrayList<PropertyListMod> propertyListMods = new ArrayList<>();
    private SearchResultsAdapter searchResultsAdapter;
    /**
     * Map array from the page-1 response. It becomes null when such a response has no map, which
     * is why both readers check for null.
     */
    private JSONArray mapJsonObj = new JSONArray();
    /**
     * Parsed map entries, rebuilt from each page-1 reply whose map array is non-empty.
     */
    private ArrayList<MapLocationMod> mapLocationList;
    /**
     * Picks the request shape in apiCall, using the codes listed above. A filter broadcast sets it
     * to 4, and clearing the filter puts it back to 0.
     */
    private int fromWhere = 0;
    /**
     * Sort direction flags. With fromWhere 1 to 3, apiCall() flips the matching flag on each call,
     * so repeated taps alternate between high and low. With fromWhere 4 the flags come from the
     * filter screen and are only read.
     */
    private boolean ratingsClicked = false, priceClicked = false, proximityClicked = false,
            clearFilter = false;
    /**
     * Event names in the same order as the events array.
     */
    private String[] items;
    private Activity mActivity;
    /**
     * Three separate handlers let onDestroy drop each kind of delayed task: the map-button check,
     * the offline first load and the offline load-more.
     */
    private final Handler listHandler = new Handler();
    private final Handler offlineHandler = new Handler();
    private final Handler offlineLoadMoreHandler = new Handler();
    private BottomNavViewFragment bottomNavFragment;
    /**
     * Server page number, starting at 1. onScrolled raises it before a load-more, and onErrorData
     * lowers it again if that load fails.
     */
    private int page = 1;
    private LinearLayoutManager layoutManager;
    /**
     * True while a load-more is pending. It blocks further paging in onScrolled and tells
     * successJsonResponse to append rather than replace.
     */
    private boolean mLoadMore = false;
    /**
     * Index of the last item before an append, used to scroll back to where the user was once the
     * new rows arrive.
     */
    private int lastCount = 0;
    /**
     * Rows per page. It is the size stored with parsed rows, the limit for offline queries, and
     * the minimum list length before paging is attempted.
     */
    private final int PAGE_LIMIT = 10;
    private String userId = "";
    /**
     * index is the offset of the page being loaded: "0" for a fresh search, the adapter's count
     * for a load-more. size is PAGE_LIMIT as text. Both are stored on each parsed property.
     */
    private String list_index = "", index = "", size = "";
    private ProgressBar m_ProgressBar;
    /**
     * Full-screen loader dialog that cannot be cancelled, built in onCreate. showProgressDialog
     * and hideProgressDialog check isShowing, so calling either twice in a row has no extra
     * effect.
     */
    private Dialog m_Dialog;
    private DividerItemDecoration dividerItemDecoration;

    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.filterTv)
    TextView filterTv;
    @BindView(R.id.mapViewTv)
    TextView mapViewTv;
    @BindView(R.id.loginBtn)
    Button loginBtn;
    @BindView(R.id.signUpBtn)
    Button signUpBtn;
    @BindView(R.id.noMessageTv)
    TextView noMessageTv;
    private static String clickStartDateSelection;
    private static String clickEndDateSelection;
    /**
     * Today plus ten days as text, set in init.
     */
    private String after10Days;
    @BindView(R.id.searchResultsRecyclerView)
    RecyclerView searchResultsRecyclerView;
    @BindView(R.id.notificationFL)
    FrameLayout notificationFL;
    @BindView(R.id.notify_dot_iv)
    ImageView notifyDotIv;
    /**
     * Static analytics tracker taken from App in onCreate and used in onResume to log a screen
     * view.
     */
    private static Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_results);
        mActivity = this;
        mContext = this;
        // Views must be bound before any of them is touched below, including notificationFL and
        // the RecyclerView.
        ButterKnife.bind(this);
        dbHelper = new DBHelper();
        spacingItemDecoration = new EqualSpacingItemDecoration(40, 1);

        //Google Analytics
        mTracker = ((App) getApplication()).getDefaultTracker();
        // Every parsed property carries this as its page size, here "10".
        size = String.valueOf(PAGE_LIMIT);
        // Both receivers are registered before the first request so that filter results and badge
        // counts are not missed. onDestroy unregisters them.
        registerReceiver(broadcastReceiver, new IntentFilter("BroadCastForFilter"));

        registerReceiver(badgeUpdate, new IntentFilter("badgeUpdate"));

        bottomNavFragment = (BottomNavViewFragment) getSupportFragmentManager().
                findFragmentById(R.id.bottom_fragment);
        if (bottomNavFragment != null) {
            // Highlights position 1 in the bottom navigation for this screen.
            bottomNavFragment.updateItem(1);

        }
        // receiveData must run before init, because init splits startDate and endDate and only the
        // launching intent supplies them.
        receiveData();

        // The loader dialog has to exist before showSearchResultView, because both its offline
        // branch and the presenter's showProgress call showProgressDialog.
        m_Dialog = new Dialog(this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        searchResultsRecyclerView.addOnScrollListener(onScrollListener);
        // The second operand repeats the session check, so the whole condition is true exactly
        // when the session string is empty. The access token never changes which branch runs.
        if (Constants.getSession(mContext).isEmpty() &&
                (AccessToken.getCurrentAccessToken() == null ||
                        Constants.getSession(mContext).isEmpty())) {
            notificationFL.setVisibility(View.GONE);
        } else {
            notificationFL.setVisibility(View.VISIBLE);
        }

        //IInitialising Views
        init();

        //Get search results
        showSearchResultView();

        // One second after start, the map button is shown only if a map array has already arrived.
        // successJsonResponse also toggles this button later.
        listHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mapJsonObj != null && mapJsonObj.length() > 0) {
                    mapViewTv.setVisibility(View.VISIBLE);
                } else {
                    mapViewTv.setVisibility(View.GONE);

                }
            }
        }, 1000);

    }


    /**
     * Receives results from the filter screen. Only extras whose FROM_TAG matches this class name
     * are applied. The search restarts at page 1, and blank rent filters fall back to the full
     * range.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "  BroadcastonReceive:: ");
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    FROM_TAG = extras.getString("FROM_TAG");
                    Log.d(TAG, "fromTag: " + FROM_TAG);
                    // FROM_TAG is read straight from the extras, so any sender of this broadcast
                    // with extras must include it.
                    if (FROM_TAG.equalsIgnoreCase("SearchResultsAct")) {
                        page = 1;
                        eventName = "";
                        selectedSortPosId = extras.getInt("selectedSortPosId", -1);
                        priceClicked = extras.getBoolean("priceClicked", false);
                        ratingsClicked = extras.getBoolean("ratingClicked", false);
                        proximityClicked = extras.getBoolean("proximityClicked", false);
                        clearFilter = extras.getBoolean("ClearFilter", false);

                        cityID = extras.getString("city_id");
                        eventName = extras.getString("event_name");

                        startDate = extras.getString("start_date");
                        searchStartDate = extras.getString("start_date");
                        endDate = extras.getString("end_date");
                        searcEndDate = extras.getString("end_date");
                        stalls = extras.getString("stalls");
                        typeID = extras.getString("type_id");

                        minRent = extras.getString("minrent");
                        maxRent = extras.getString("maxrent");

                        filterMinRent = extras.getString("filter_minrent");
                        filterMaxRent = extras.getString("filter_maxrent");
                        // Example: with filter_minrent empty and minrent "500", filterMinRent
                        // becomes "500", so the request still carries a lower bound.
                        if (TextUtils.isEmpty(filterMinRent)) {
                            filterMinRent = minRent;
                        }
                        if (TextUtils.isEmpty(filterMaxRent)) {
                            filterMaxRent = maxRent;
                        }
                        filterMaxDistnce = extras.getString("maxdistance");
                        filterEventID = extras.getString("event_id");

                        // Clearing resets every filter and sort flag and returns to the plain
                        // search. Anything else switches to the combined filter request, fromWhere
                        // 4.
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

                        // apiCall sends nothing while an earlier request is still in flight.
                        apiCall();
                    }
                }
            } else {
                Log.i(TAG, " Intent Null");
            }
        }
    };


    /**
     * Badge broadcasts carry the unread count as text in new_push.
     */
    BroadcastReceiver badgeUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String push = intent.getStringExtra("new_push");
            updatePushCount(push);
        }
    };
    /**
     * Runs the delayed badge update. onDestroy clears its queue.
     */
    private Handler handler = new Handler();

    /**
     * Waits half a second, then parses the count. Text that is not a number is logged and dropped,
     * and -1 is ignored. Example: "3" shows the dot, and "0" hides it.
     */
    private void updatePushCount(final String push) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int badgeCount;
                try {
                    badgeCount = Integer.parseInt(push);
                } catch (NumberFormatException e) {
                    Log.i(TAG, "updatePushCount invalid count: " + push);
                    return;
                }
                if (badgeCount != -1) {
                    updateFCMPush(badgeCount);
                }
            }
        }, 500);
    }

    /**
     * Any positive count shows the dot, and zero or a negative count hides it.
     */
    private void updateFCMPush(int badgeCount) {
        Log.i(TAG, "badgeCount: " + badgeCount);
        if (badgeCount > 0) {
            notifyDotIv.setVisibility(View.VISIBLE);
        } else {
            notifyDotIv.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the search criteria from the launching intent, but only when FROM_TAG is one of the
     * three dashboard tags. Other tags leave them unset. The filter values logged below are not
     * read from the intent at all.
     */
    private void receiveData() {
        Intent intent = getIntent();
        FROM_TAG = intent.getStringExtra("FROM_TAG");
        if (FROM_TAG.equalsIgnoreCase("DashboardFragment") || FROM_TAG.equalsIgnoreCase("DashboardHome") ||
                FROM_TAG.equalsIgnoreCase("DashBoardInitial")) {

            Log.i(TAG, " FROM TAGs :: " + FROM_TAG);
            cityID = intent.getStringExtra("city_id");
            startDate = intent.getStringExtra("start_date");
            searchStartDate = intent.getStringExtra("start_date");
            endDate = intent.getStringExtra("end_date");
            searcEndDate = intent.getStringExtra("end_date");
            stalls = intent.getStringExtra("stalls");
            typeID = intent.getStringExtra("type_id");
            typeName = intent.getStringExtra("type_name");
            // Defaults to 1 when nav_pos is absent.
            bottomNavPosition = intent.getIntExtra("nav_pos", 1);
        }
        Log.i(TAG, " cityID :: " + cityID);
        Log.i(TAG, " startDate :: " + startDate);
        Log.i(TAG, " endDate :: " + endDate);
        Log.i(TAG, " stalls :: " + stalls);
        Log.i(TAG, " typeID :: " + typeID);

        Log.i(TAG, " filterMinRent :: " + filterMinRent);
        Log.i(TAG, " filterMaxRent :: " + filterMaxRent);
        Log.i(TAG, " filterMaxDistnce :: " + filterMaxDistnce);
        Log.i(TAG, " filterEventID :: " + filterEventID);

    }

    /**
     * Offline path. It reads up to PAGE_LIMIT cached rows for the current city starting at offset
     * page_index and appends copies to propertyListMods. It then rebuilds the adapter and always
     * dismisses the loader. If the whole list is still empty, the no-results message replaces the
     * map button.
     */
    private void getDBSearchData(String page_index, int page) {

        Log.d(TAG, "page_index: " + page_index);
        Log.d(TAG, "page: " + page);
        List<PropertyListMod> mList = dbHelper.getSearchList(page_index, String.valueOf(PAGE_LIMIT), cityID, page);
        // Each cached row is copied field by field into a new PropertyListMod before being
        // appended.
        for (int i = 0; i < mList.size(); i++) {
            String propertyID = mList.get(i).getPropertyID();
            String name = mList.get(i).getName();
            String ratings = mList.get(i).getRatings();
            String address = mList.get(i).getAddress();
            String noOfStalls = mList.get(i).getNoOfStalls();
            String rent = mList.get(i).getRent();
            String distance = mList.get(i).getDistance();
            String checkin = mList.get(i).getCheckin();
            String checkout = mList.get(i).getCheckout();
            String days = mList.get(i).getDays();
            String monthlyRent = mList.get(i).getMonthlyRent();
            String propertyImg = mList.get(i).getPropertyImg();
            String bookedStalls = mList.get(i).getBookedStalls();
            String description = mList.get(i).getDescription();
            String city_name = mList.get(i).getCity_name();
            String index = mList.get(i).getIndex();
            String size = mList.get(i).getSize();

            propertyListMods.add(new PropertyListMod(propertyID, name, ratings, address, noOfStalls, rent, distance,
                    checkin, checkout, days, monthlyRent, propertyImg, bookedStalls, description, city_name,
                    index, size));
            lastCount = propertyListMods.size() - 1;
            // On a load-more, the first appended row triggers a single scroll to itself and ends
            // the load-more state. Example: with 10 rows shown and page 2 loading, the first new
            // row makes 11, lastCount is 10, and the list scrolls to 10.
            if (mLoadMore && lastCount > 0) {
                mLoadMore = false;
                searchResultsRecyclerView.scrollToPosition(lastCount);

            }
        }
        Log.d(TAG, "propertyListMods: " + propertyListMods.size());
        if (propertyListMods.size() > 0) {
            searchResultsAdapter = new SearchResultsAdapter(mActivity, mContext, propertyListMods);
            // The divider is added only once. Without the null check, every offline load would
            // stack another divider.
            if (dividerItemDecoration == null) {
                dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
                searchResultsRecyclerView.addItemDecoration(dividerItemDecoration);
            }
            searchResultsRecyclerView.setItemAnimator(new DefaultItemAnimator());
            searchResultsRecyclerView.setHasFixedSize(true);
            searchResultsRecyclerView.setLayoutManager(layoutManager);
            // For later pages, the list jumps to the first row of the newest page. Example: with
            // 20 items on page 2, the position is 20 - 10 = 10.
            if (page > 1) {

                int position = searchResultsAdapter.getItemCount() - PAGE_LIMIT;

                searchResultsRecyclerView.scrollToPosition(position);
            }

            searchResultsRecyclerView.setAdapter(searchResultsAdapter);
            searchResultsAdapter.notifyDataSetChanged();
        } else {
            mapViewTv.setVisibility(View.GONE);
            noMessageTv.setVisibility(View.VISIBLE);
        }
        hideProgressDialog();
    }


    @Override
    protected void onResume() {
        // TAG "SearchResultsAct" becomes the screen name "SearchResults".
        mTracker.setScreenName(TAG.replace("Act", ""));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        if (bottomNavFragment != null) {
            // Refreshes the bottom navigation fragment's visibility every time the screen returns.
            bottomNavFragment.setVisibility();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    /**
     * Builds the presenter and the response handler that every request relies on, so it must run
     * before any apiCall. It also splits the dates, which are expected as year, month and day
     * separated by hyphens.
     */
    private void init() {
        layoutManager = new LinearLayoutManager(getApplicationContext());
        searchResultsRecyclerView.addItemDecoration(spacingItemDecoration);
        apiViewPresenter = new ApiViewPresenterImpl(this);
        // Created on the main thread with this activity as its callback, so handleMessage runs on
        // the UI thread.
        apiCallHandler = new Handler(this);

        // split[0] is the year, split[1] the month number turned into a name, and split[2] the
        // day, so c reads day, month name, year. The end date gets the same treatment.
        String[] split = startDate.split("-");
        String s = Constants.nameOfTheMonth(split[1]);
        String c = split[2] + " " + s + " " + split[0];

        String[] split1 = endDate.split("-");
        String s1 = Constants.nameOfTheMonth(split1[1]);
        String c1 = split1[2] + " " + s1 + " " + split1[0];

        // The pattern "yyyy-M-dd" writes the month without a leading zero, while the day keeps two
        // digits.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-dd");

        //Current Date
        Calendar c3 = Calendar.getInstance();
        c3.setTime(new Date());
        // after10Days is today plus ten calendar days, formatted with the pattern above.
        c3.add(Calendar.DATE, 10);
        after10Days = dateFormat.format(c3.getTime());
        Log.i(TAG, "Current days after 10 days :: " + after10Days);
    }

    /**
     * Copy of start_date from the launching intent or the filter broadcast, kept alongside
     * startDate.
     */
    private String searchStartDate;

    /**
     * Starts a fresh search at server page 1 with the current criteria. With fromWhere 1 to 3 it
     * reads the matching direction flag and then flips it, so the first call asks for "high" and
     * the next for "low". With fromWhere 4 the flags are only read.
     */
    private void apiCall() {
        // Rows from a fresh search are tagged with offset 0.
        index = "0";
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_SEARCH_RESULTS;
            apiModel.context = getApplicationContext();
            apiModel.method = 1;
            if (fromWhere == 0) {
                apiModel.params = ServerParams.getSearchResults(cityID, startDate, endDate, stalls, "1", typeID);

            } else if (fromWhere == 1) {
                // Example: the first ratings tap sees false, sends "high" and sets the flag to
                // true. The next tap sends "low" and sets it back to false.
                if (ratingsClicked == false) {
                    apiModel.params = ServerParams.getSearchResultsByRatings(cityID, startDate, endDate, stalls,
                            "1", "ratings", "high");
                    ratingsClicked = true;
                } else {
                    apiModel.params = ServerParams.getSearchResultsByRatings(cityID, startDate, endDate, stalls,
                            "1", "ratings", "low");
                    ratingsClicked = false;
                }
            } else if (fromWhere == 2) {
                if (priceClicked == false) {
                    apiModel.params = ServerParams.getSearchResultsByPrice(cityID, startDate, endDate, stalls,
                            "1", "price", "high");
                    priceClicked = true;
                } else {

                    apiModel.params = ServerParams.getSearchResultsByPrice(cityID, startDate, endDate, stalls,
                            "1", "price", "low");
                    priceClicked = false;
                }
            } else if (fromWhere == 3) {
                if (proximityClicked == false) {
                    apiModel.params = ServerParams.getSearchResultsByProximity(cityID, startDate, endDate, stalls,
                            "1", "proximity", "high");
                    proximityClicked = true;
                } else {
                    apiModel.params = ServerParams.getSearchResultsByProximity(cityID, startDate, endDate, stalls,
                            "1", "proximity", "low");
                    proximityClicked = false;
                }
            } else if (fromWhere == 4) {

                // In filter mode the sort row id picks the key: price_ll gives price, rating_ll
                // gives ratings, and any other id gives proximity. The flag for that key then
                // picks high or low.
                if (selectedSortPosId != -1) {
                    if (selectedSortPosId == R.id.price_ll) {
                        if (priceClicked) {
                            apiModel.params = ServerParams.
                                    getSearchResultsByFilter(cityID, startDate, endDate, stalls, "1", typeID,
                                            filterMinRent, filterMaxRent, filterMaxDistnce, filterEventID, "price", "high");
                        } else {
                            apiModel.params = ServerParams.
                                    getSearchResultsByFilter(cityID, startDate, endDate, stalls, "1", typeID,
                                            filterMinRent, filterMaxRent, filterMaxDistnce, filterEventID, "price", "low");

                        }
                    } else if (selectedSortPosId == R.id.rating_ll) {
                        if (ratingsClicked) {
                            apiModel.params = ServerParams.
                                    getSearchResultsByFilter(cityID, startDate, endDate, stalls, "1", typeID,
                                            filterMinRent, filterMaxRent, filterMaxDistnce, filterEventID, "ratings", "high");
                        } else {
                            apiModel.params = ServerParams.getSearchResultsByFilter(cityID, startDate, endDate, stalls,
                                    "1", typeID,
                                    filterMinRent, filterMaxRent, filterMaxDistnce, filterEventID, "ratings", "low");
                        }
                    } else {
                        if (proximityClicked) {
                            apiModel.params = ServerParams.getSearchResultsByFilter(cityID, startDate, endDate, stalls,
                                    "1", typeID,
                                    filterMinRent, filterMaxRent, filterMaxDistnce, filterEventID, "proximity", "high");
                        } else {
                            apiModel.params = ServerParams.getSearchResultsByFilter(cityID, startDate, endDate, stalls,
                                    "1", typeID,
                                    filterMinRent, filterMaxRent, filterMaxDistnce, filterEventID, "proximity", "low");
                        }
                    }
                } else {

                    // With no sort chosen, the filter request is sent without sort arguments.
                    apiModel.params = ServerParams.
                            getSearchResultsByFilter(cityID, startDate, endDate, stalls, "1", typeID,
                                    filterMinRent, filterMaxRent, filterMaxDistnce, filterEventID);

                }

            }
            // The guards are set before the request is handed over. hideProgress clears
            // apiCallAlreadyInvoked, and setting it afterwards would undo that clearing if the
            // presenter reported completion before returning.
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);

        }
    }

    /**
     * Load-more request for the given page, using the same criteria as the last fresh search.
     * Unlike apiCall(), it never flips the direction flags, so later pages keep the order set by
     * the last fresh call. Example: after a ratings tap set ratingsClicked to true, page 2 is also
     * requested with "high".
     */
    private void apiCall(int page) {
        Log.d(TAG, "page: " + page);
        // The offset for the new rows is the count already shown, for example "10" after page 1.
        // An adapter is attached by then, because onScrolled only pages once the layout manager
        // reports at least PAGE_LIMIT items.
        index = String.valueOf(searchResultsAdapter.getItemCount());
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_SEARCH_RESULTS;
            apiModel.context = getApplicationContext();
            apiModel.method = 1;
            if (fromWhere == 0) {
                apiModel.params = ServerParams.getSearchResults(cityID, startDate, endDate, stalls, String.valueOf(page), typeID);

            } else if (fromWhere == 1) {
                if (ratingsClicked) {
                    apiModel.params = ServerParams.getSearchResultsByRatings(cityID, startDate, endDate, stalls,
                            String.valueOf(page), "ratings", "high");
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

                if (selectedSortPosId != -1) {
                    if (selectedSortPosId == R.id.price_ll) {
                        if (priceClicked) {
                            apiModel.params = ServerParams.
                                    getSearchResultsByFilter(cityID, startDate, endDate, stalls, String.valueOf(page), typeID,
                                            filterMinRent, filterMaxRent, filterMaxDistnce, filterEventID, "price", "high");
                        } else {
                            apiModel.params = ServerParams.
                                    getSearchResultsByFilter(cityID, startDate, endDate, stalls, String.valueOf(page), typeID,
                                            filterMinRent, filterMaxRent, filterMaxDistnce, filterEventID, "price", "low");

                        }
                    } else if (selectedSortPosId == R.id.rating_ll) {
                        if (ratingsClicked) {
                            apiModel.params = ServerParams.
                                    getSearchResultsByFilter(cityID, startDate, endDate, stalls, String.valueOf(page), typeID,
                                            filterMinRent, filterMaxRent, filterMaxDistnce, filterEventID, "ratings", "high");
                        } else {
                            apiModel.params = ServerParams.getSearchResultsByFilter(cityID, startDate, endDate, stalls,
                                    String.valueOf(page), typeID,
                                    filterMinRent, filterMaxRent, filterMaxDistnce, filterEventID, "ratings", "low");
                        }
                    } else {
                        if (proximityClicked) {
                            apiModel.params = ServerParams.getSearchResultsByFilter(cityID, startDate, endDate, stalls,
                                    String.valueOf(page), typeID,
                                    filterMinRent, filterMaxRent, filterMaxDistnce, filterEventID, "proximity", "high");
                        } else {
                            apiModel.params = ServerParams.getSearchResultsByFilter(cityID, startDate, endDate, stalls,
                                    String.valueOf(page), typeID,
                                    filterMinRent, filterMaxRent, filterMaxDistnce, filterEventID, "proximity", "low");
                        }
                    }
                } else {

                    apiModel.params = ServerParams.
                            getSearchResultsByFilter(cityID, startDate, endDate, stalls, String.valueOf(page), typeID,
                                    filterMinRent, filterMaxRent, filterMaxDistnce, filterEventID);

                }

            }
            Log.d(TAG, "loadmore fromWhere: " + fromWhere);
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);

        }
    }

    /**
     * Sets up the list and its paging listener. It then sends the first request or, with no
     * network, shows the loader and reads the first cached page after one second.
     */
    private void showSearchResultView() {
        searchResultsRecyclerView.setVerticalScrollBarEnabled(false);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        searchResultsRecyclerView.setLayoutManager(layoutManager);
        // This listener drives paging. The one added in onCreate only logs.
        searchResultsRecyclerView.addOnScrollListener(recyclerViewOnScrollListener);


        if (Constants.isNetworkAvailable()) {
            apiCall();
        } else {
            showProgressDialog();
            offlineHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Offset 0, page 1 of the cache.
                    getDBSearchData("0", 1);
                }
            }, 1000);
        }
    }

    /**
     * Triggers a load-more when the visible window reaches the end of the list.
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // totalItemCount holds the number of laid-out child views, and lastVisibleItemCount
            // holds the adapter's full item count.
            int totalItemCount = layoutManager.getChildCount();
            int lastVisibleItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();


            // Pages only when no load-more is pending, the view has reached the end, and at least
            // PAGE_LIMIT items exist. Example: with 10 items, 6 children laid out and the first
            // visible at 4, 6 + 4 >= 10, so page goes from 1 to 2.
            if (!mLoadMore && lastCount != propertyListMods.size() && (totalItemCount + firstVisibleItemPosition >= lastVisibleItemCount) &&
                    firstVisibleItemPosition >= 0 && lastVisibleItemCount >= PAGE_LIMIT) {
                Log.i(TAG, "onScrolled Pagination page " + page);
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
                        // An offline load-more warns the user, then after one second reads the
                        // next cached slice, starting at the number of rows already shown.
                        Toast.makeText(getApplicationContext(), "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                        offlineLoadMoreHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                list_index = "" + searchResultsAdapter.getItemCount();

                                getDBSearchData(list_index, page);
                            }
                        }, 1000);
                    }
                }
            }
        }
    };
    /**
     * Only logs scroll-state changes; paging is handled by recyclerViewOnScrollListener.
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.e("ListView", "onScrollStateChanged");
        }


    };


    @OnClick({R.id.back_img, R.id.filterTv,
            R.id.notificationFL, R.id.mapViewTv, R.id.ratingsLL, R.id.notification_iv})
    @Optional
    void clickListenterDashboard(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                // Clears the static event filter so the next search screen starts without it.
                filterEventID = "";
                finish();
                break;

            case R.id.filterTv:
                // Sends the whole current search and filter state to the filter screen.
                // broadcastReceiver only applies a result whose FROM_TAG equals this class's TAG,
                // which is the value sent here.
                Intent intentFilter = new Intent(SearchResultsAct.this, FilterSearchResultsAct.class);
                intentFilter.putExtra("selectedSortPosId", selectedSortPosId);
                intentFilter.putExtra("priceClicked", priceClicked);
                intentFilter.putExtra("ratingClicked", ratingsClicked);
                intentFilter.putExtra("proximityClicked", proximityClicked);

                intentFilter.putExtra("event_id", filterEventID);
                intentFilter.putExtra("event_name", eventName);
                intentFilter.putExtra("city_id", cityID);
                intentFilter.putExtra("start_date", startDate);
                intentFilter.putExtra("end_date", endDate);
                intentFilter.putExtra("stalls", stalls);
                intentFilter.putExtra("type_id", typeID);


                intentFilter.putExtra("minrent", minRent);
                intentFilter.putExtra("maxrent", maxRent);
                intentFilter.putExtra("filter_minrent", filterMinRent);
                intentFilter.putExtra("filter_maxrent", filterMaxRent);

                intentFilter.putExtra("maxdistance", filterMaxDistnce);
                intentFilter.putExtra("events_array", list);
                intentFilter.putExtra("events_list", eventsList);
                intentFilter.putExtra("FROM_TAG", TAG);
                startActivity(intentFilter);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;

            case R.id.mapViewTv:
                // The map screen receives the map array as a JSON string. The search extras are
                // added only when at least one property is listed, because check-in and check-out
                // are taken from the first row.
                if (mapJsonObj != null && mapJsonObj.length() > 0) {
                    Constants.setFilterBackPress(SearchResultsAct.this, false);
                    Intent intent = new Intent(SearchResultsAct.this, SearchResultMap.class);
                    intent.putExtra("mapJsonObj", mapJsonObj.toString());
                    if (propertyListMods.size() > 0) {
                        intent.putExtra("checkIn", propertyListMods.get(0).getCheckin());
                        intent.putExtra("checkOut", propertyListMods.get(0).getCheckout());
                        intent.putExtra("selectedSortPosId", selectedSortPosId);
                        intent.putExtra("priceClicked", priceClicked);
                        intent.putExtra("ratingClicked", ratingsClicked);
                        intent.putExtra("proximityClicked", proximityClicked);
                        intent.putExtra("event_id", filterEventID);
                        intent.putExtra("event_name", eventName);
                        intent.putExtra("city_id", cityID);
                        intent.putExtra("stalls", stalls);
                        intent.putExtra("type_id", typeID);


                        intent.putExtra("minrent", minRent);
                        intent.putExtra("maxrent", maxRent);
                        intent.putExtra("filter_minrent", filterMinRent);
                        intent.putExtra("filter_maxrent", filterMaxRent);

                        intent.putExtra("maxdistance", filterMaxDistnce);
                        intent.putExtra("events_array", list);
                        intent.putExtra("events_list", eventsList);

                    }

                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "No properties found", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ratingsLL:
                // Switches to ratings order. apiCall flips ratingsClicked, so repeated taps
                // alternate between high and low.
                fromWhere = 1;
                apiCall();
                break;
            case R.id.notificationFL:
                // Same session test as in onCreate. With no session, the user is prompted and the
                // login screen opens, tagged with TAG.
                if (Constants.getSession(mContext).isEmpty() &&
                        (AccessToken.getCurrentAccessToken() == null ||
                                Constants.getSession(mContext).isEmpty())) {
                    Toast.makeText(mContext,
                            "Login to Proceed!",
                            Toast.LENGTH_LONG).show();

                    Intent intent = new Intent(mContext, LoginPage.class);
                    intent.putExtra("FROM_TAG", TAG);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, Notifications.class);
                    startActivity(intent);
                }
                break;
            case R.id.notification_iv:
                // Opens notifications without the session check used for notificationFL.
                startActivity(new Intent(mContext, Notifications.class));
                break;
        }
    }

    /**
     * The back key does nothing on this screen. Leaving goes through back_img, which also clears
     * filterEventID.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Both branches show the same loader, so every request shows it.
     */
    @Override
    public void showProgress(int serviceCode) {
        if (!mLoadMore) {
            showProgressDialog();
        } else {
            showProgressDialog();
        }
    }

    @Override
    public void hideProgress(int serviceCode) {
        // Clearing this guard is what lets the next apiCall send.
        apiCallAlreadyInvoked = false;
        hideProgressDialog();
    }

    @Override
    public void onSuccessData(String response, int serviceCode) {
        if (ServerApi.CODE_SEARCH_RESULTS == serviceCode) {

            // The response is posted to apiCallHandler with a 100 ms delay and parsed in
            // handleMessage, after this callback has returned.
            onCallbackReleaseToUpdateUI(serviceCode, response, 100);
        }
    }

    @Override
    public void onErrorData(Throwable e, int serviceCode) {
        // Only a failed load-more is rolled back, with page restored so the next scroll asks for
        // the same page. Example: if page 3 fails, page returns to 2, and the next scroll requests
        // 3 again.
        if (ServerApi.CODE_SEARCH_RESULTS == serviceCode && mLoadMore) {
            mLoadMore = false;
            page--;
            Toast.makeText(getApplicationContext(), "Unable to load more results", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccessException(String response, Throwable e, int serviceCode) {

    }

    @Override
    public void onNoInternet(int serviceCode) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ServerApi.CODE_SEARCH_RESULTS:
                String response = msg.getData().getString("response", null);
                parseResponseData(response);
                break;
        }
        return false;
    }

    private void onCallbackReleaseToUpdateUI(int serviceCode, String response, int delay) {
        // obtainMessage takes a Message from the pool, and the response text travels in its
        // Bundle.
        Message msg = apiCallHandler.obtainMessage();
        msg.what = serviceCode;
        Bundle bundle = new Bundle();
        bundle.putString("response", response);
        msg.setData(bundle);
        apiCallHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * A success value of 1 goes to successJsonResponse. Any other value, including a missing key
     * (optInt gives 0), shows the server message. Parse errors are only logged, so malformed text
     * leaves the screen as it was.
     */
    private void parseResponseData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            Log.i(TAG, "response :::: " + " " + response);
            if (jsonObject != null) {
                if (jsonObject.optInt("success") == 1) {
                    successJsonResponse(jsonObject);
                } else {
                    jsonSccessNotOne(jsonObject);
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "parseResponseData Exception ", e);
        }
    }

    /**
     * Shows the server's message as a toast. optString gives an empty string when message is
     * missing.
     */
    private void jsonSccessNotOne(JSONObject jsonObject) {

        String message = "";
        try {
            message = jsonObject.optString("message");
            if (jsonObject != null) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies one search response. The data array becomes list rows, replacing them on a fresh
     * search and appending on a load-more. Events refresh the cached event list, and on page 1 the
     * map array replaces mapJsonObj.
     */
    private void successJsonResponse(JSONObject jsonObj) {
        try {
            JSONArray jsonData = jsonObj.optJSONArray("data");
            if (jsonData != null) {
                int solutionsdatalitem = jsonData.length();
                if (solutionsdatalitem > 0) {

                    if (fromWhere == 0) {
                        // For the plain search, the filter button appears only when there is more
                        // than one result.
                        if (solutionsdatalitem > 1) {
                            filterTv.setVisibility(View.VISIBLE);
                        } else {
                            filterTv.setVisibility(View.GONE);
                        }
                    }

                    int iterator;

                    JSONObject pagination = jsonObj.optJSONObject("pagination");

                    // The rent range is captured only from the first successful response, so later
                    // filtered replies do not shrink the range offered on the filter screen.
                    if (!apiCallCalledForRent) {
                        apiCallCalledForRent = true;
                        minRent = pagination.optString("minrent");
                        maxRent = pagination.optString("maxrent");
                    }
                    maxDistance = pagination.optString("maxdistance");
                    perPage = pagination.optString("perpage");
                    Log.d(TAG, "json data: " + jsonData.length());
                    mapViewTv.setVisibility(View.VISIBLE);
                    noMessageTv.setVisibility(View.GONE);
                    // Remembers the last old index before appending. Example: with 10 rows and
                    // page 2 loading, lastCount is 9, 10 rows are added, and the list scrolls back
                    // to 9.
                    lastCount = propertyListMods.size() - 1;
                    // A fresh search replaces the list, and a load-more keeps it.
                    if (propertyListMods.size() > 0 && !mLoadMore) {

                        propertyListMods.clear();
                        searchResultsAdapter.clear();

                    }

                    ArrayList<PropertyListMod> moreList = new ArrayList<>();
                    for (iterator = 0; iterator < jsonData.length(); iterator++) {
                        JSONObject jsonData1 = new JSONObject(jsonData.get(iterator).toString());
                        moreList.add(getJsonSuccessData(jsonData1, index, size));
                    }
                    propertyListMods.addAll(moreList);

                    Log.i(TAG, "propertyListMods size ::: " + propertyListMods.size());
                    // Every response sets a new adapter over the same backing list.
                    searchResultsAdapter = new SearchResultsAdapter(this, mContext, propertyListMods);
                    searchResultsRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    searchResultsRecyclerView.setHasFixedSize(true);
                    searchResultsRecyclerView.setAdapter(searchResultsAdapter);
                    searchResultsAdapter.notifyDataSetChanged();
                    if (mLoadMore && lastCount > 0) {
                        mLoadMore = false;
                        searchResultsRecyclerView.scrollToPosition(lastCount);
                    }

                } else {
                    // An empty page with nothing shown yet is the no-results state. If rows are
                    // already listed, only a toast appears.
                    if (searchResultsAdapter == null || searchResultsAdapter.getItemCount() <= 0) {
                        hideProgressDialog();
                        noMessageTv.setVisibility(View.VISIBLE);
                        mapViewTv.setVisibility(View.GONE);
                    } else {
                        mapViewTv.setVisibility(View.VISIBLE);
                        noMessageTv.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "No More Data Available", Toast.LENGTH_SHORT).show();
                    }
                }


            } else {

                // When data is missing entirely, the same toast shows and the loader is dismissed
                // here.
                Toast.makeText(getApplicationContext(), "No More Data Available", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Data not available: " + jsonObj.optString("message"));
                hideProgressDialog();
            }

            // Events replace both the in-memory lists and the cached events table, which is
            // emptied first.
            JSONArray eventList = jsonObj.optJSONArray("events");
            if (eventList != null) {
                if (eventList.length() > 0) {
                    eventsList = new ArrayList<>();
                    items = new String[eventList.length()];
                    int iterator;
                    ArrayList<EventsListMod> moreList = new ArrayList<>();
                    list = new ArrayList<>();
                    // A single EventsListMod is reused, and each createDBEvents call is made right
                    // after its fields are set to the current event.
                    EventsListMod dbListObj = new EventsListMod();
                    dbHelper.deleteEvents();
                    for (iterator = 0; iterator < eventList.length(); iterator++) {
                        JSONObject eventData = new JSONObject(eventList.get(iterator).toString());
                        String event_name = eventData.optString("event_name");
                        String event_id = eventData.optString("id");
                        items[iterator] = event_name;


                        list.add(event_name);

                        moreList.add(getJsonEventsData(eventData));
                        dbListObj.setEventId(event_id);
                        dbListObj.setEventName(event_name);
                        dbHelper.createDBEvents(dbListObj);

                    }


                    eventsList.addAll(moreList);
                    Log.i(TAG, "ITEMSSS :::::: " + list);
                }
            }
            Log.d(TAG, "successJsonResponse page: " + page);
            // Map data is read only for page 1, so load-more responses leave mapJsonObj as it is.
            if (page == 1) {
                JSONArray mapArray = jsonObj.optJSONArray("map");

                // Assigned even when map is absent, so mapJsonObj can become null here.
                mapJsonObj = mapArray;
                if (mapArray != null) {
                    mapViewTv.setVisibility(View.VISIBLE);
                    noMessageTv.setVisibility(View.GONE);
                    if (mapArray.length() > 0) {
                        int iterator;
                        mapLocationList = new ArrayList<>();
                        ArrayList<MapLocationMod> moreList = new ArrayList<>();
                        for (iterator = 0; iterator < mapArray.length(); iterator++) {
                            JSONObject jsonObject1 = new JSONObject(mapArray.get(iterator).toString());
                            jsonObject1.optString("name");
                            jsonObject1.optString("id");
                            moreList.add(getJsonMapLocationData(jsonObject1));
                        }
                        mapLocationList.addAll(moreList);
                        Log.i(TAG, "mapLocationList size ::  " + mapLocationList.size());
                    }
                } else {
                    // With no map on page 1, the old locations are dropped. If the data array was
                    // also empty, the visible list is cleared and the no-results message is shown.
                    if (mapLocationList != null) {
                        mapLocationList.clear();
                        if (searchResultsAdapter != null && (jsonData == null || jsonData.length() == 0)) {
                            searchResultsAdapter.clear();
                            searchResultsAdapter.notifyDataSetChanged();
                            noMessageTv.setVisibility(View.VISIBLE);
                            mapViewTv.setVisibility(View.GONE);
                        }
                    }

                }
            }

            return;
        } catch (JSONException e) {
            e.printStackTrace();


        }

    }

    /**
     * Turns one property object into a PropertyListMod and keeps only the first image name. It
     * stamps the row with the page offset and size, and caches it in the database if that id is
     * not stored yet.
     */
    private PropertyListMod getJsonSuccessData(JSONObject result, String index, String size) {
        Log.d(TAG, "getJsonSuccessData index: " + index);
        Log.d(TAG, "getJsonSuccessData size: " + size);

        JSONArray imageNames = result.optJSONArray("images_name");
        Log.d(TAG, "getJsonMapLocationData: " + imageNames.toString());
        // Example: ["a.jpg","b.jpg"] loses its brackets and quotes to become a.jpg,b.jpg, and the
        // first name, a.jpg, becomes the image. With an empty array the loop never runs and
        // imageUrl stays empty.
        String imagesRemoveBrackets = imageNames.toString().replace("[", "").replace("]", "").
                replace(", ", ",").replace("\"", "");

        String imageUrl = "";
        // The split result is the same on every pass, so imageUrl ends as the first name whenever
        // the array is non-empty.
        for (int k = 0; k < imageNames.length(); k++) {
            String[] mImages = TextUtils.split(imagesRemoveBrackets, ",");
            imageUrl = mImages[0];
        }

        PropertyListMod jsonData = new PropertyListMod();
        jsonData.setPropertyID(result.optString("id"));
        jsonData.setName(result.optString("name"));
        jsonData.setRatings(result.optString("ratings"));
        jsonData.setAddress(result.optString("address"));
        jsonData.setMonthlyRent(result.optString("monthly_rent"));
        jsonData.setDays(result.optString("days"));
        jsonData.setCheckin(result.optString("checkin"));
        jsonData.setCheckout(result.optString("checkout"));
        jsonData.setNoOfStalls(result.optString("no_of_stall"));
        jsonData.setRent(result.optString("rent"));
        jsonData.setBookedStalls(result.optString("booked"));
        if (imageUrl != null) {
            jsonData.setPropertyImg(imageUrl);
        }
        Log.i(TAG, "jsonData.optString(ServerJsonResponseKey.PROPERTY_IMG)" + imageUrl);
        jsonData.setDistance(result.optString("distance"));
        // typeName comes from the launching intent, not from the response.
        jsonData.setTypeName(typeName);

        jsonData.setDescription(result.optString("description"));
        jsonData.setOwnerName(result.optString("ownerName"));
        jsonData.setCity_name(result.optString("city_name"));

        jsonData.setIndex(index);
        jsonData.setSize(size);

        // Cache the property locally if it is not stored yet
        if (dbHelper.getPropResExists(result.optString("id")) <= 0) {
            dbHelper.createDBSearch(jsonData);
        }
        return jsonData;
    }

    /**
     * Only the id and name of an event are kept.
     */
    private EventsListMod getJsonEventsData(JSONObject result) {
        EventsListMod jsonData = new EventsListMod();
        jsonData.setEventId(result.optString("id"));
        jsonData.setEventName(result.optString("event_name"));
        return jsonData;
    }

    /**
     * Copies one map entry into a MapLocationMod, keeping images_name as raw text. These objects
     * fill mapLocationList.
     */
    private MapLocationMod getJsonMapLocationData(JSONObject result) {
        MapLocationMod jsonData = new MapLocationMod();
        jsonData.setPropertyID(result.optString("id"));
        jsonData.setName(result.optString("name"));
        jsonData.setRatings(result.optString("ratings"));
        jsonData.setAddress(result.optString("address"));
        jsonData.setLat(result.optString("latitude"));
        jsonData.setLon(result.optString("longitude"));
        jsonData.setCityID(result.optString("city_id"));
        jsonData.setRent(result.optString("rent"));
        jsonData.setNoOfStalls(result.optString("no_of_stall"));
        jsonData.setCount(result.optString("count"));
        jsonData.setDistance(result.optString("distance"));
        jsonData.setImages(result.optString("images_name"));
        jsonData.setPropertyImg(result.optString("property_img"));
        jsonData.setBooked(result.optString("booked"));
        jsonData.setDays(result.optString("days"));
        jsonData.setMonthlyRent(result.optString("monthly_rent"));

        return jsonData;

    }


    /**
     * Shows the loader only if it is not already showing.
     */
    private void showProgressDialog() {
        if (!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    /**
     * Called from several paths (offline load, empty results, hideProgress). The isShowing check
     * makes extra calls do nothing.
     */
    private void hideProgressDialog() {
        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }



    /**
     * Tears down in an order that keeps late work away from this screen. Queued responses go
     * first, then pending Volley requests tagged TAG, then the receivers and delayed tasks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (apiCallHandler != null) {
            // Removing pending messages keeps handleMessage from parsing a response after destroy.
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        apiViewPresenter.onDestroy();
        if (apiCallInvoked) {
            // Cancels the requests in Volley's queue tagged with TAG, but only if a request was
            // ever sent.
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        }

        unregisterReceiver(broadcastReceiver);
        filterEventID = "";
        try {
            // badgeUpdate is unregistered inside try, so a failure there does not stop the rest of
            // the cleanup.
            if (badgeUpdate != null) {
                unregisterReceiver(badgeUpdate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        listHandler.removeCallbacksAndMessages(null);
        offlineHandler.removeCallbacksAndMessages(null);
        offlineLoadMoreHandler.removeCallbacksAndMessages(null);
        if (m_Dialog != null && m_Dialog.isShowing()) {
            m_Dialog.dismiss();
        }
    }

    /**
     * False until the first successful response stores minRent and maxRent.
     */
    private boolean apiCallCalledForRent = false;
}
