/*
 * Runs the home dashboard. The screen has a city search field with two drop-downs (popular cities
 * and the full list), a stall-count picker, a date-range picker, and a search button that passes
 * these choices to the results screen. It also shows an auto-advancing feature carousel and a
 * horizontal list of short-term barns. Requests go through an ApiViewPresenter; each successful
 * response is posted as a Message to a Handler whose callback is this activity, so parsing runs on
 * the main thread and is dispatched by service type. Barns parsed from the network are cached
 * through DBHelper; offline, the list is rebuilt from the database in batches requested with a
 * count of 10. One shared shortTermMod list backs every FeaturedAdapter built here, and the
 * loadMore flag tells the parser whether a barns response extends that list or fills the first
 * page.
 */
package com.obnelio.staller_android.views.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.imbryk.viewPager.LoopViewPager;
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
import com.obnelio.staller_android.lib.GravitySnapHelper;
import com.obnelio.staller_android.models.AutoSlideMod;
import com.obnelio.staller_android.models.CityMod;
import com.obnelio.staller_android.models.CountryCodeMod;
import com.obnelio.staller_android.models.PropertyMod;
import com.obnelio.staller_android.models.ShortTermMod;
import com.obnelio.staller_android.multidatepicker.date.DatePickerDialog;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.utils.CountryCodeHolder;
import com.obnelio.staller_android.views.adapter.CustomPageAdapter;
import com.obnelio.staller_android.views.adapter.FeaturedAdapter;
import com.obnelio.staller_android.views.adapter.PropertyAdapter;
import com.obnelio.staller_android.views.adapter.SearchCityAdapter;
import com.obnelio.staller_android.views.adapter.SearchPopularCityAdapter;
import com.obnelio.staller_android.views.fragment.BottomNavViewFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three callback roles. ApiResponseView receives the presenter's progress, success and
 * error calls. Handler.Callback receives the delayed response Messages from apiCallHandler.
 * OnDateSetListener receives the start and end of the chosen date range.
 */
public class DashboardHome extends AppCompatActivity implements ApiResponseView, Handler.Callback, DatePickerDialog.OnDateSetListener {
    /**
     * The carousel timer waits DELAY_MS before its first tick and then fires every PERIOD_MS, so
     * the first automatic slide change happens after half a second and later ones every three
     * seconds.
     */
    final long DELAY_MS = 500;
    final long PERIOD_MS = 3000;
    private final int PAGE_LIMIT = 5;
    /**
     * Resolved from the App singleton when the field is initialised, before onCreate runs; init
     * reads the stalls string array through it.
     */
    private final Resources res = App.getInstance().getResources();
    @BindView(R.id.cancelIV)
    ImageView cancelIV;
    @BindView(R.id.wholeRL)
    RelativeLayout rootRL;
    @BindView(R.id.editAutoCompleteSearchCity)
    AutoCompleteTextView editAutoCompleteSearchCityJ;
    @BindView(R.id.scrl)
    ScrollView scrlView;
    @BindView(R.id.inputLay)
    LinearLayout inputLay;
    @BindView(R.id.txtStalls)
    TextView txtStallsJ;
    @BindView(R.id.txtDates)
    TextView txtDatesJ;
    @BindView(R.id.searchBtn)
    Button searchBtnJ;
    @BindView(R.id.stallsCountRecyclerView)
    RecyclerView stallsCountRecyclerViewJ;
    @BindView(R.id.info_iv)
    ImageView infoIv;
    @BindView(R.id.barnsRL)
    RelativeLayout barnsRL;
    @BindView(R.id.barnsList)
    FrameLayout barnsList;
    private Context mContext;
    @BindView(R.id.short_term_txt)
    TextView shorTermTxt;
    @BindView(R.id.short_terms_tooltip)
    LinearLayout shortTermTooltip;
    @BindView(R.id.shortterms_rv)
    RecyclerView shorttermsRV;
    ApiViewPresenter apiViewPresenter;
    @BindView(R.id.notification_iv)
    ImageView notificatioIv;
    @BindView(R.id.left_nav)
    ImageView leftNav;
    @BindView(R.id.right_nav)
    ImageView rightNav;
    @BindView(R.id.viewpager)
    LoopViewPager viewpager;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    private ArrayList<CityMod> popularCityList;
    private Activity mActivity;
    private int maxRootViewHeight = 0, currentRootViewHeight = 0;
    private DBHelper dbHelper;
    private final static String TAG = DashboardHome.class.getSimpleName();
    private PropertyAdapter propertyAdapter;
    private ArrayList<PropertyMod> propertyArrayList;
    private ArrayList<CityMod> cityArrayList;
    private ArrayList<CountryCodeMod> countryCodeList;
    private SearchPopularCityAdapter popularCityAdapter;
    private SearchCityAdapter searchCityAdapter;
    private CustomPageAdapter customPageAdapter;
    /**
     * Holds the three carousel slides added in onCreate; the CustomPageAdapter is built over this
     * same list.
     */
    private List<AutoSlideMod> autoSlideMods = new ArrayList<>();
    /**
     * Index of the next carousel page the timer will select; it is incremented after each
     * automatic selection and reset against NUM_PAGES.
     */
    private int currentPage = 0;
    /**
     * With NUM_PAGES at 4, the timer resets currentPage once it reaches 3. The automatic sequence
     * is therefore 0, 1, 2, 0, 1, 2, which matches the three slides.
     */
    private int NUM_PAGES = 4;
    private Timer timer;
    /**
     * Created in init with this activity as its callback; onCallbackReleaseToUpdateUI sends
     * response Messages here and handleMessage parses them.
     */
    private Handler apiCallHandler;
    private boolean apiCallAlreadyInvoked = false;
    /**
     * Set by every request method and never cleared, so onDestroy cancels queued Volley requests
     * only if at least one request was made.
     */
    private boolean apiCallInvoked = false;
    private int page = 1;
    private boolean mLoadMore = false;
    private int lastCount = 0;
    private int fromWhere = 0;
    /**
     * 0 while the stall-count list is hidden and 1 while it is shown. Clicking txtStalls toggles
     * it, and picking a stall count in StallsCountAdapter resets it to 0.
     */
    private int clickStatus = 0;
    /**
     * False until the first range is chosen. After that, datePicker reopens the dialog on the
     * previous range instead of on today plus three days.
     */
    private boolean isClickedDateSelected = false;
    /**
     * Unpadded "year-month-day" text built in onDateSet, for example "2018-3-5"; it stays null
     * until a range is picked, and the search button checks for that.
     */
    private String selectedStartDate;
    private String selectedStalls;
    private String selectedEndDate;
    /**
     * Read back from Constants when the search button is pressed; the drop-down click handlers
     * write it both here and to Constants.
     */
    private String selectedCityID;
    private String selectedPropertyTypeID;
    private String selectedTypeName;
    /**
     * Entries of R.array.stalls; each one becomes a row in the stall-count list, and the chosen
     * text is later passed to Integer.parseInt.
     */
    private String[] stallsArray = null;
    private boolean citySelected = false;
    /**
     * Static, so it is shared by every instance of this activity; onCreate assigns it and onResume
     * sends a screen-view hit through it.
     */
    private static Tracker mTracker;
    private CountryCodeHolder codeHolder = null;
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;
    /**
     * Each handler is created in the constructor and serves one delayed task. listHandler builds
     * the first adapter, loadMoreHandler attaches the load-more listener, offlineHandler loads the
     * first database batch, and offlineLoadMoreHandler loads later database batches.
     */
    private Handler listHandler, loadMoreHandler, offlineHandler, offlineLoadMoreHandler;
    private FeaturedAdapter adapter;
    /**
     * Shared backing list for the barns row. Network pages, database batches and the temporary
     * load-more placeholder are all added to or removed from this one list.
     */
    private List<ShortTermMod> shortTermMod = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * Size of shortTermMod when an online load-more starts; it becomes the start offset of the
     * next barns request.
     */
    private int page_index;
    /**
     * Adapter item count, as text, used as the database offset for the next offline batch.
     */
    private String list_index;
    /**
     * Guards initPageListener(1) so a listener is attached only once per adapter; getDBOrdersData
     * clears it after building a new adapter from fresh rows.
     */
    private boolean alreadyListenerAdded;
    private BottomNavViewFragment bottomNavFragment;
    private DatePickerDialog dpd;
    /**
     * Zero-padded forms of the chosen range, for example "2018-03-05", built at the end of
     * onDateSet.
     */
    private String startDate, endDate;
    /**
     * The start and end parts below are stored with zero-based months, as the date picker expects
     * them, so datePicker can reopen on the last chosen range.
     */
    private int startYear;
    private int startMonth;
    private int startDatePic;
    private int endYear;
    private int endMonth;
    private int endDatePic;
    /**
     * Tracks whether the short-term tooltip is shown; the info icon flips it on each click.
     */
    private boolean tooltipStatus = false;
    /**
     * True from the moment an online load-more request is sent; parseResponseData checks it to
     * send a barns response to loadMoreJsonResponse instead of successJsonResponse.
     */
    private boolean loadMore = false;

    /**
     * The Handlers are built with no Looper argument, so they bind to the thread that constructs
     * the activity, which for an Activity is the main thread.
     */
    public DashboardHome() {
        listHandler = new Handler();
        loadMoreHandler = new Handler();
        offlineHandler = new Handler();
        offlineLoadMoreHandler = new Handler();
        list_index = "";
        alreadyListenerAdded = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind below, which looks up the annotated views
        // in it.
        setContentView(R.layout.activity_dashboard_home_new);
        mActivity = this;
        mContext = this;
        mTracker = ((App) getApplication()).getDefaultTracker();
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        String inputString1 = "2017-12-27";
        String inputString2 = "2018-8-30";

        try {
            Date date1 = myFormat.parse(inputString1);
            Date date2 = myFormat.parse(inputString2);
            long diff = date2.getTime() - date1.getTime();
            float days = (diff / (1000 * 60 * 60 * 24));
            Log.d(TAG, "Number of Days between dates: " + days);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dbHelper = new DBHelper();
        // Binding must happen before initFocus, init and the carousel setup, since all of them use
        // the annotated view fields.
        ButterKnife.bind(this);
        bottomNavFragment = (BottomNavViewFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_fragment);
        // The loader dialog is not cancelable by back press or outside touch. It is shown and
        // hidden only through showProgressDialog and hideProgressDialog.
        m_Dialog = new Dialog(DashboardHome.this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);

        initFocus();
        init();
        // Requests the cities at launch; hideProgress then asks for the first 10 short-term barns.
        apiCall();
        // Clears any notifications this app has posted whenever the dashboard is created.
        clearNotification();
        Log.d(TAG, "deviceID: " + Constants.getDeviceId(DashboardHome.this));
        // Each slide pairs an image resource, a title and a body string.
        autoSlideMods.add(new AutoSlideMod(R.mipmap.search_features, "Search", getString(R.string.search_content)));
        autoSlideMods.add(new AutoSlideMod(R.mipmap.chat_features, "Chat", getString(R.string.chat_content)));
        autoSlideMods.add(new AutoSlideMod(R.mipmap.request_features, "Request", getString(R.string.payment_content)));

        customPageAdapter = new CustomPageAdapter(mContext, autoSlideMods);
        viewpager.setAdapter(customPageAdapter);
        // The indicator is attached after the adapter is set, so it can read the page count.
        indicator.setViewPager(viewpager);

        // On the first slide there is nothing to the left, so the left arrow starts hidden.
        if (viewpager.getCurrentItem() == 0) {
            leftNav.setVisibility(View.GONE);
        }

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows only the arrows that lead somewhere for the three slide positions: the
                // left arrow is hidden on slide 0 and the right arrow on slide 2.
                if (position == 0) {
                    leftNav.setVisibility(View.GONE);
                    rightNav.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    leftNav.setVisibility(View.VISIBLE);
                    rightNav.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    leftNav.setVisibility(View.VISIBLE);
                    rightNav.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The Timer runs its task on its own thread, so the task only posts Update to this
        // main-thread Handler, and the ViewPager is changed on the UI thread.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {

            public void run() {
                // Trace: the first tick selects page 0 and sets currentPage to 1, then pages 1 and
                // 2 follow. On the fourth tick currentPage is 3, equals NUM_PAGES - 1, is reset to
                // 0, and page 0 is selected again.
                if (currentPage == NUM_PAGES - 1) {
                    currentPage = 0;
                }
                viewpager.setCurrentItem(currentPage++, true);
                Log.d(TAG, "currentPage: " + currentPage);
            }
        };

        timer = new Timer(); // This will create a new Thread
        timer.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);
        // The adapter is built one second later over the shared shortTermMod list. If the first
        // barns page has already arrived it shows at once; otherwise successJsonResponse calls
        // notifyDataSetChanged once the adapter exists.
        if (Constants.isNetworkAvailable()) {
            listHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "run shortTermMod: " + shortTermMod.size());
                    adapter = new FeaturedAdapter(mActivity, mContext, shortTermMod);
                    shorttermsRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    shorttermsRV.setAdapter(adapter);
                }
            }, 1000);
        }

        // Offline this call does nothing, because from is 0 and the network check fails. Online,
        // its one-second post is queued after listHandler's, so the adapter exists when the
        // load-more listener is attached to it.
        initPageListener(0);
    }

    /**
     * Focusing the city field swaps in the popular-city adapter, so the drop-down first offers
     * popular cities.
     */
    public void initFocus() {
        editAutoCompleteSearchCityJ.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("TAG", "et focused");
                    initCityAdapter(popularCityList, 0);
                } else {
                    Log.e("TAG", "et not focused");
                }
            }
        });
    }

    /**
     * Adds a TextWatcher that switches the drop-down between the full city list while text is
     * present and the popular list when the field is empty.
     */
    private void searchQueryListener() {
        editAutoCompleteSearchCityJ.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i(TAG, "beforeTextChanged: " + s.length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(TAG, "onTextChanged: " + s.length());
                // Reads the whole field text instead of the changed span. Any non-empty text
                // selects the full list with threshold mode 1; clearing the field returns to the
                // popular list.
                final String searchStr = editAutoCompleteSearchCityJ.getText().toString();
                if (searchStr.length() > 0) {
                    Log.i(TAG, "searchStr: " + searchStr.length());
                    initCityAdapter(cityArrayList, 1);
                } else {
                    Log.i(TAG, "searchStr are null: " + searchStr.length());
                    initCityAdapter(popularCityList, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field holds text; clicking cancelIV
                // empties the field, and this hides the icon again.
                if (s.toString().length() > 0) {
                    cancelIV.setVisibility(View.VISIBLE);
                } else {
                    cancelIV.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * cancelAll removes every notification this app has currently posted, such as any delivered
     * while the app was closed.
     */
    public void clearNotification() {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Creates the presenter and the response Handler before onCreate issues its first request;
     * both must exist before apiCall runs.
     */
    private void init() {
        mContext = this;
        codeHolder = new CountryCodeHolder();
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);
        stallsArray = res.getStringArray(R.array.stalls);
        // Attaches GravitySnapHelper to the stall-count list with Gravity.BOTTOM.
        new GravitySnapHelper(Gravity.BOTTOM).attachToRecyclerView(stallsCountRecyclerViewJ);
        stallsCountRecyclerViewJ.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stallsCountRecyclerViewJ.setHasFixedSize(true);
        // The adapter is an inner class, so its row clicks can write straight to txtStallsJ and
        // clickStatus on this activity.
        StallsCountAdapter stallsCountAdapter = new StallsCountAdapter(getApplicationContext(), Arrays.asList(stallsArray));
        stallsCountRecyclerViewJ.setAdapter(stallsCountAdapter);
    }

    /**
     * from is 0 for the network-backed list started in onCreate and 1 for lists rebuilt from the
     * database. The listener is set one second later on whatever adapter is current at that
     * moment.
     */
    private void initPageListener(final int from) {
        if (Constants.isNetworkAvailable() || from == 1) {
            if (from == 1) {
                // getDBOrdersData clears this flag each time it builds a new adapter, so each
                // adapter gets the listener once. Calls with from
                // == 0 skip the flag entirely.
                if (alreadyListenerAdded) {
                    return;
                } else {
                    alreadyListenerAdded = true;
                }
            }
            loadMoreHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The listener belongs to the adapter instance, so every time getDBOrdersData
                    // replaces the adapter it must call this method again.
                    adapter.setLoadMoreListener(new FeaturedAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {

                            shorttermsRV.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Paging continues only once at least 10 barns are loaded. If
                                    // the first page returned fewer than 10 rows, nothing more is
                                    // requested.
                                    int index = shortTermMod.size();
                                    if (index >= 10) {
                                        page_index = index;
                                        Log.d(TAG, "getListIndex: " + page_index);

                                        if (Constants.isNetworkAvailable()) {
                                            // Example: with 10 barns loaded, this asks the server
                                            // for 10 more starting at offset 10.
                                            apiCall(page_index, 10);
                                        } else {
                                            // Offline paging is done only for the database-backed
                                            // list. For the network list started with from 0, an
                                            // offline load-more does nothing.
                                            if (from == 1) {
                                                showProgressDialog();
                                                Toast.makeText(mContext, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                                                offlineLoadMoreHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The offset is the adapter's current count. After
                                                        // the first batch of 10 this is "10", so the next
                                                        // database read continues after those rows.
                                                        list_index = adapter.getItemCount() + "";
                                                        Log.d(TAG, "load more getIndex: " + list_index);
                                                        getDBOrdersData(list_index, 2);
                                                    }
                                                }, 1000);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            }, 1000);
        }
    }

    /**
     * Reads a batch of cached barns starting at list_index, appends them to shortTermMod, and
     * rebuilds the adapter. page is 1 for the first offline load and 2 for later ones; it only
     * controls scrolling. The loader dialog is hidden at the end in every case.
     */
    private void getDBOrdersData(String list_index, int page) {
        Log.d(TAG, "page_index: " + list_index);
        Log.d(TAG, "page: " + page);
        // The count argument is always "10", which matches the batch size the load-more threshold
        // and the scroll offset assume.
        List<ShortTermMod> shortTermModList = dbHelper.getBarnsList(list_index, String.valueOf(10));
        for (int i = 0; i < shortTermModList.size(); i++) {
            int id = shortTermModList.get(i).getId();
            String no_of_stall = shortTermModList.get(i).getNo_of_stall();
            String approved_status = shortTermModList.get(i).getApproved_status();
            String rent = shortTermModList.get(i).getRent();
            String rating = shortTermModList.get(i).getRating();
            String images = shortTermModList.get(i).getImages();
            String property_name = shortTermModList.get(i).getPo_name();
            String index = shortTermModList.get(i).getIndex();
            String size = shortTermModList.get(i).getSize();

            // Each row is copied into a new ShortTermMod before being appended to the shared list.
            shortTermMod.add(new ShortTermMod(id, no_of_stall, approved_status, rent, rating, images, property_name,
                    index, size));
        }

        if (shortTermMod.size() > 0) {
            // A new adapter is built over the same list on every batch. This is why
            // alreadyListenerAdded is reset and the listener is attached again below.
            adapter = new FeaturedAdapter(mActivity, mContext, shortTermMod);
            shorttermsRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // For later batches the list scrolls to the first new row. With 20 items after the
            // second batch, last is 10, the first row of that batch.
            if (page > 1) {
                int last = adapter.getItemCount() - 10;
                shorttermsRV.scrollToPosition(last);
            }
            shorttermsRV.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The flag is cleared only when the database returned rows, so the new adapter can
            // receive its own load-more listener.
            if (shortTermModList.size() > 0) alreadyListenerAdded = false;
            initPageListener(1);
        } else {
            // No rows means an empty cache at offset 0; the progress dialog is still hidden below.
            Toast.makeText(mContext, "No Orders found", Toast.LENGTH_LONG).show();
        }

        hideProgressDialog();

    }

    // Service types: 4 = search cities, 48 = popular cities, 50 = short-term barns
    private void apiCall() {
        // First request at launch. Its hideProgress callback starts the barns request, and parsing
        // its response requests the popular cities.
        ApiModel apiModel = new ApiModel();
        apiModel.FROM_TAG = TAG;
        apiModel.serviceType = ServerApi.CODE_SEARCH_CITY;
        apiModel.method = Request.Method.GET;
        apiModel.context = getApplicationContext();
        apiCallAlreadyInvoked = true;
        apiCallInvoked = true;
        apiViewPresenter.validateToHitRequest(apiModel);
    }

    /**
     * pagination is used as the count while the start offset stays "0". hideProgress passes 10, so
     * the first page is barns 0 to 9.
     */
    private void apiCall(int pagination) {
        ApiModel apiModel = new ApiModel();
        apiModel.FROM_TAG = TAG;
        apiModel.serviceType = ServerApi.CODE_FEATURED_PROPERTY;
        apiModel.method = Request.Method.POST;
        apiModel.params = ServerParams.getShortTermBarnsParams(String.valueOf(0), String.valueOf(pagination), "1");
        apiModel.context = getApplicationContext();
        apiCallAlreadyInvoked = true;
        apiCallInvoked = true;
        apiViewPresenter.validateToHitRequest(apiModel);
    }

    /**
     * Online load-more: start is the current list size and limit is the batch size.
     */
    private void apiCall(int start, int limit) {
        // A placeholder row is appended before the request is sent. loadMoreJsonResponse removes
        // it when a data array arrives, and onErrorData removes it on failure.
        shortTermMod.add(new ShortTermMod("0"));
        adapter.notifyItemInserted(shortTermMod.size() - 1);
        loadMore = true;
        ApiModel apiModel = new ApiModel();
        apiModel.FROM_TAG = TAG;
        apiModel.serviceType = ServerApi.CODE_FEATURED_PROPERTY;
        apiModel.context = mContext;
        apiModel.method = Request.Method.POST;
        apiModel.params = ServerParams.getShortTermBarnsParams(String.valueOf(start), String.valueOf(limit), "1");
        apiCallAlreadyInvoked = true;
        apiCallInvoked = true;
        apiViewPresenter.validateToHitRequest(apiModel);
    }

    /**
     * Requested after a city response has been parsed, and also when the city response reports no
     * success.
     */
    private void apiPopularCityCall() {
        Log.d(TAG, "apiPopularCityCall: ");
        ApiModel apiModel = new ApiModel();
        apiModel.FROM_TAG = TAG;
        apiModel.serviceType = ServerApi.CODE_POPULAR_CITY;
        apiModel.context = getApplicationContext();
        apiModel.method = Request.Method.GET;
        apiCallAlreadyInvoked = true;
        apiCallInvoked = true;
        apiViewPresenter.validateToHitRequest(apiModel);
    }

    @OnClick({R.id.cancelIV, R.id.txtDates, R.id.searchresultsBtn, R.id.txtStalls, R.id.searchBtn, R.id.listPropertyBtn, R.id.learnMoreBtn
            , R.id.info_iv, R.id.cancel_iv, R.id.notification_iv, R.id.right_nav, R.id.left_nav})
    void clickListenterDashboard(View view) {
        // Read before the switch so that the search button sees the stall count currently
        // displayed.
        selectedStalls = txtStallsJ.getText().toString();
        switch (view.getId()) {
            case R.id.listPropertyBtn:
                startActivity(new Intent(mContext, ListMyProperty.class));
                break;
            case R.id.left_nav:
                // Steps back one slide, or stays on slide 0 when already there.
                int index = viewpager.getCurrentItem();
                if (index > 0) {
                    index--;
                    viewpager.setCurrentItem(index);
                } else if (index == 0) {
                    viewpager.setCurrentItem(index);
                }
                break;
            case R.id.right_nav:
                // Moves forward by one from the current slide; the value is not capped here.
                int j = viewpager.getCurrentItem() + 1;
                viewpager.setCurrentItem(j);
                break;
            case R.id.learnMoreBtn:
                startActivity(new Intent(mContext, AboutUs.class));
                break;
            case R.id.info_iv:
                // The first click shows the tooltip with an underlined title; the next click on
                // the info icon hides it.
                if (!tooltipStatus) {
                    tooltipStatus = true;
                    shortTermTooltip.setVisibility(View.VISIBLE);
                    // The underline spans the full text, from 0 to its length.
                    SpannableString content = new SpannableString("Short-term Barns");
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                    shorTermTxt.setText(content);
                } else {
                    tooltipStatus = false;
                    shortTermTooltip.setVisibility(View.GONE);
                }
                Log.d(TAG, "tooltipStatus: " + tooltipStatus);
                break;
            case R.id.cancel_iv:
                shortTermTooltip.setVisibility(View.GONE);
                break;
            case R.id.notification_iv:
                Intent intent = new Intent(this, Notifications.class);
                startActivity(intent);
                break;
            // Clearing the text fires the TextWatcher, which swaps back to the popular list and
            // hides this icon.
            case R.id.cancelIV:
                editAutoCompleteSearchCityJ.setText("");
                break;
            case R.id.txtStalls:
                Log.d(TAG, "clickStatus: " + clickStatus);
                // Toggles the stall-count list; choosing a row also hides it and resets
                // clickStatus.
                if (clickStatus == 0) {
                    stallsCountRecyclerViewJ.setVisibility(View.VISIBLE);
                    clickStatus = 1;
                } else {
                    clickStatus = 0;
                    stallsCountRecyclerViewJ.setVisibility(View.GONE);
                }
                break;
            case R.id.txtDates:
                // The earliest selectable date is three days from today.
                int allowAfterThree = 3;
                datePicker(allowAfterThree);
                break;
            case R.id.searchresultsBtn:
                // Scrolls the page back to the city field and gives it focus, so the focus
                // listener brings up the popular-city adapter.
                scrlView.smoothScrollTo(editAutoCompleteSearchCityJ.getScrollX(), editAutoCompleteSearchCityJ.getScrollY());
                editAutoCompleteSearchCityJ.requestFocus();
                break;
            case R.id.searchBtn:
                // Taken from Constants, where the drop-down click handlers store the chosen city.
                // The field's touch listener clears only the in-memory selectedCityID, not this
                // stored value.
                selectedCityID = Constants.getCityID(mContext);
                Log.i(TAG, "cityID: " + selectedCityID);
                Log.i(TAG, "selectedCityID: " + selectedCityID);

                if (Constants.isNetworkAvailable()) {
                    if (selectedCityID == null || selectedCityID.equals("")) {
                        Toast.makeText(getApplicationContext(), "Enter City", Toast.LENGTH_SHORT).show();
                    } else if (selectedStartDate == null || selectedCityID.equals("")) {
                        Toast.makeText(getApplicationContext(), "Select Dates", Toast.LENGTH_SHORT).show();
                    } else if (!selectedStalls.equals("") && !selectedStalls.isEmpty()) {

                        // selectedStalls must parse as an int; it holds one of the R.array.stalls
                        // entries once a row is picked. The value is stored through Constants
                        // before the results screen is started.
                        Constants.setStalls(DashboardHome.this, Integer.parseInt(selectedStalls));
                        // Passes city, range, stalls and property type to SearchResultsAct;
                        // daysBetween then stores the inclusive night count through Constants.
                        searchResultsActivity(selectedCityID, selectedStartDate, selectedEndDate, selectedStalls, selectedPropertyTypeID, selectedTypeName);
                        daysBetween(selectedStartDate, selectedEndDate);
                    } else {
                        Toast.makeText(getApplicationContext(), "Select Stalls", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(mContext, "No Internet Connection..!", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Counts the days from start to end inclusive and stores the result through Constants.setDays.
     * The result is 0 if either date fails to parse, and in that case nothing is stored.
     */
    public int daysBetween(String start, String end) {
        Log.d(TAG, "daysBetween date1: " + start);
        Log.d(TAG, "daysBetween date2: " + end);

        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        int days = 0;
        try {
            Date date1 = myFormat.parse(start);
            Date date2 = myFormat.parse(end);
            long diff = date2.getTime() - date1.getTime();
            // The division is done on doubles and rounded, so a day made shorter or longer by a
            // clock change still counts as one whole day.
            float dayCount = Math.round(diff / (1000.0 * 60 * 60 * 24));
            Log.d(TAG, "Number of Days between dates: " + dayCount);
            // The +1 makes the count inclusive. From 2018-3-1 to 2018-3-3, diff is 172800000 ms,
            // which rounds to 2, so 3 days are stored.
            days = (int) dayCount + 1;
            Log.d(TAG, "getDays: " + days);
            Constants.setDays(DashboardHome.this, days);
            Log.d(TAG, "daysBetween: " + Constants.getDays(DashboardHome.this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return days;
    }

    private void searchResultsActivity(String selectedCityID, String selectedStartDate, String selectedEndDate,
                                       String selectedStalls, String selectedPropertyTypeID, String selectedTypeName) {

        Intent intent = new Intent(this, SearchResultsAct.class);
        intent.putExtra("city_id", selectedCityID);
        intent.putExtra("start_date", selectedStartDate);
        intent.putExtra("end_date", selectedEndDate);
        intent.putExtra("stalls", selectedStalls);
        intent.putExtra("type_id", selectedPropertyTypeID);
        intent.putExtra("type_name", selectedTypeName);
        intent.putExtra("FROM_TAG", TAG);
        startActivity(intent);


    }

    /**
     * Opens the range picker with a minimum date allowAfterThree days ahead. The first time it
     * opens on today plus that offset; later it reopens on the last chosen range.
     */
    private void datePicker(int allowAfterThree) {
        Calendar todayCal = Calendar.getInstance();
        Calendar maxDateCal = Calendar.getInstance();
        // minDay is only logged. The minimum date itself comes from the Calendar arithmetic below.
        int minDay = (todayCal.get(Calendar.DATE) + allowAfterThree);
        Log.d(TAG, "isClickedDateSelected: " + minDay);
        Log.d(TAG, "allowAfterThree: " + allowAfterThree);

        if (!isClickedDateSelected) {
            // On first use, one initial date is given, built as today's day-of-month plus
            // allowAfterThree.
            dpd = DatePickerDialog.newInstance(DashboardHome.this,
                    todayCal.get(Calendar.YEAR), // Initial year selection
                    todayCal.get(Calendar.MONTH), // Initial month selection
                    // Initial day selection
                    (todayCal.get(Calendar.DATE) + allowAfterThree)
            );
            // Calendar.add carries into the next month. For example, January 30 plus 3 gives
            // February 2, which becomes the earliest selectable date.
            todayCal.add(Calendar.DATE, allowAfterThree);
            dpd.setMinDate(todayCal);
        } else {
            // Reopens on the previously chosen range. The months come from onDateSet, which stores
            // them zero-based as this dialog expects.
            dpd = DatePickerDialog.newInstance(DashboardHome.this,
                    startYear,
                    startMonth,
                    startDatePic,
                    endYear,
                    endMonth,
                    endDatePic
            );
            // The minimum date stays three days after today even when an earlier range is being
            // shown.
            maxDateCal.add(Calendar.DATE, allowAfterThree);
            dpd.setMinDate(maxDateCal);

        }

        dpd.setAccentColor(getResources().getColor(R.color.red));
        dpd.show(getFragmentManager(), "Datepickerdialog");


    }

    /**
     * Inclusive day count, like daysBetween. It does not round: it uses integer division on the
     * millisecond difference and stores nothing.
     */
    public int daysBetweenDates(String start, String end) {
        int days;
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = myFormat.parse(start);
            date2 = myFormat.parse(end);
        } catch (Exception e) {
            e.printStackTrace();
        }

        long diff = date2.getTime() - date1.getTime();
        // Example: 2018-03-01 to 2018-03-03 gives 172800000 / 86400000 = 2, and adding one returns
        // 3.
        days = (int) ((diff / (1000 * 60 * 60 * 24 * 1)));
        Log.d(TAG, "days: " + days);
        days = days + 1;
        Log.d(TAG, "daysBetweenDates: " + days);
        return days;
    }


    @Override
    public void showProgress(int serviceType) {
        showProgressDialog();
    }

    @Override
    public void hideProgress(int serviceType) {
        apiCallAlreadyInvoked = false;
        hideProgressDialog();
        Log.i(TAG, "hideProgress serviceType : " + serviceType);

        if (ServerApi.CODE_SEARCH_CITY == serviceType) {
            // Set to 1 once the city request has finished.
            fromWhere = 1;

            if (Constants.isNetworkAvailable()) {
                // Requests the first 10 barns from offset 0.
                apiCall(10);
            } else {
                // Offline, the loader stays up while the first batch is read from the database one
                // second later, starting at offset "0" with page 1. getDBOrdersData then hides the
                // loader.
                showProgressDialog();
                Toast.makeText(mContext, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                offlineHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDBOrdersData("0", 1);
                    }
                }, 1000);
            }
        } else if (ServerApi.CODE_FEATURED_PROPERTY == serviceType) {
            hideProgressDialog();

        }
    }


    @Override
    public void onSuccessData(String response, int serviceType) {
        if (ServerApi.CODE_SEARCH_CITY == serviceType) {
            onCallbackReleaseToUpdateUI(serviceType, response, 100);
        } else if (ServerApi.CODE_FEATURED_PROPERTY == serviceType) {
            onCallbackReleaseToUpdateUI(serviceType, response, 100);
        } else if (ServerApi.CODE_POPULAR_CITY == serviceType) {
            onCallbackReleaseToUpdateUI(serviceType, response, 100);
        }
    }

    @Override
    public void onSuccessException(String response, Throwable error, int serviceType) {

    }

    @Override
    public void onErrorData(Throwable error, int serviceType) {
        if (ServerApi.CODE_FEATURED_PROPERTY == serviceType && loadMore) {
            shortTermMod.remove(shortTermMod.size() - 1);
            adapter.notifyItemRemoved(shortTermMod.size());
            loadMore = false;
        }
    }

    @Override
    public void onNoInternet(int serviceType) {

    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case ServerApi.CODE_POPULAR_CITY:
                Log.i(TAG, "CODE_POPULAR_CITY ::: ");
                parseResponseData(message.what, message.getData().getString("response", null));
                break;
            case ServerApi.CODE_FEATURED_PROPERTY:
                Log.i(TAG, "CODE_FEATURED_PROPERTY ::: ");
                parseResponseData(message.what, message.getData().getString("response", null));
                break;
            case ServerApi.CODE_SEARCH_CITY:
                parseResponseData(message.what, message.getData().getString("response", null));
                break;
        }
        return false;
    }

    /**
     * Packs the response text into a Bundle under "response" and delays it by delay ms. onDestroy
     * removes any message still pending, so late responses are never parsed after teardown.
     */
    private void onCallbackReleaseToUpdateUI(int serviceType, String result, int delay) {
        Message message = apiCallHandler.obtainMessage();
        message.what = serviceType;
        Bundle data = new Bundle();
        data.putString("response", result);
        message.setData(data);
        apiCallHandler.sendMessageDelayed(message, delay);
    }


    /**
     * Parses the JSON envelope and dispatches on service type when "success" is 1. Malformed JSON
     * ends in the catch, which shows a short toast.
     */
    private void parseResponseData(int serviceType, String response) {
        try {
            JSONObject parentObj = new JSONObject(response);
            if (parentObj != null) {
                // optInt returns 0 when "success" is missing, so such a response takes the failure
                // branch.
                int success = parentObj.optInt("success");
                if (success == 1) {
                    if (ServerApi.CODE_SEARCH_CITY == serviceType) {
                        successJsonResponseCity(parentObj);

                    } else if (ServerApi.CODE_FEATURED_PROPERTY == serviceType) {
                        Log.i(TAG, "getResponse: " + parentObj);
                        Log.d(TAG, "parseResponseData loadMore: " + loadMore);
                        // loadMore decides whether this barns response extends the list after the
                        // placeholder or is the first page.
                        if (loadMore) {
                            loadMoreJsonResponse(parentObj);

                        } else {
                            successJsonResponse(parentObj);
                        }

                    } else if (ServerApi.CODE_POPULAR_CITY == serviceType) {
                        successJsonPopularCity(parentObj);
                    }
                } else {
                    // A city list that does not report success still leads to the popular-city
                    // request, so the popular drop-down can load.
                    if (ServerApi.CODE_SEARCH_CITY == serviceType) {
                        apiPopularCityCall();
                    }
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "parseResponseData Exception ", e);
            // The toast text is the same for every service type.
            Toast.makeText(getApplicationContext(), new StringBuilder().append("Get Search City").append(" having trouble!")
                    .toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the placeholder, then appends the new page or, for an empty page, turns off further
     * paging. The placeholder is removed only when the response carries a "data" array.
     */
    private void loadMoreJsonResponse(JSONObject parentObj) {
        Log.d(TAG, "loadMoreJsonResponse: ");
        try {
            JSONArray dataArray = parentObj.optJSONArray("data");
            if (dataArray != null) {
                shortTermMod.remove(shortTermMod.size() - 1);
                if (dataArray.length() > 0) {
                    ArrayList<ShortTermMod> byCompletedList = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        byCompletedList.add(getJsonData(new JSONObject(dataArray.get(i).toString())
                                , String.valueOf(0), String.valueOf(10)));
                    }
                    shortTermMod.addAll(byCompletedList);
                    Log.i(TAG, "loadmore shortTermBarns size ::: " + shortTermMod.size());

                } else {
                    // An empty page tells the adapter that no more data is available.
                    adapter.setMoreDataAvailable(false);
                    Toast.makeText(mContext, "No More Data Available", Toast.LENGTH_LONG).show();
                }

                adapter.notifyDataChanged();
            } else {
                Log.e(TAG, " Load More Response Error " + parentObj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the first page of barns. Each row also passes through getJsonData, which caches it in
     * the database for offline use.
     */
    private void successJsonResponse(JSONObject parentObj) {
        try {

            JSONArray dataArray = parentObj.optJSONArray("data");
            if (dataArray != null) {
                if (dataArray.length() > 0) {
                    ArrayList<ShortTermMod> byCompletedList = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        byCompletedList.add(getJsonData(new JSONObject(dataArray.get(i).toString())
                                , String.valueOf(0), String.valueOf(10)));
                    }
                    shortTermMod.addAll(byCompletedList);
                    // The adapter may not exist yet, because onCreate builds it one second after
                    // launch; in that case the rows simply wait in shortTermMod.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Log.i(TAG, "shortTermBarns size ::: " + shortTermMod.size());

                } else {
                    // No barns at all hides the whole short-term section, together with its info
                    // icon.
                    barnsRL.setVisibility(View.GONE);
                    infoIv.setVisibility(View.GONE);
                    barnsList.setVisibility(View.GONE);
                }
            } else {
                Log.e(TAG, " Response Error " + parentObj.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Maps one barn JSON object to a ShortTermMod and inserts it into the database when
     * getBarnsExists returns 0 or less for its id. Both callers pass index "0" and size "10".
     */
    private ShortTermMod getJsonData(JSONObject jsonObject, String index, String size) {
        ShortTermMod shortTermMod = new ShortTermMod();
        shortTermMod.setId(jsonObject.optInt("id"));
        shortTermMod.setNo_of_stall(jsonObject.optString("no_of_stall"));
        shortTermMod.setApproved_status(jsonObject.optString("approved_status"));
        shortTermMod.setRent(jsonObject.optString("rent"));
        shortTermMod.setRating(jsonObject.optString("rating"));
        shortTermMod.setImages(jsonObject.optString("images"));
        shortTermMod.setPo_name(jsonObject.optString("po_name"));
        shortTermMod.setIndex(index);
        shortTermMod.setSize(size);

        // The existence check uses the barn id, so a barn fetched again on later pages or launches
        // is not inserted twice.
        int exist = dbHelper.getBarnsExists(jsonObject.optInt("id"));
        if (exist <= 0) {
            dbHelper.createDBBarns(shortTermMod);
        }
        return shortTermMod;
    }

    /**
     * threshold works as a mode switch, not as a character count. With 0 it shows the popular
     * adapter and a click handler; any other value shows the full-city adapter over the given
     * list, with a threshold of one character.
     */
    private void initCityAdapter(ArrayList<CityMod> popularCityList, int threshold) {

        Log.d(TAG, "initCityAdapter Threshold: " + threshold);
        if (threshold == 0) {
            // This branch reads the field this.popularCityList, not the parameter of the same
            // name.
            popularCityAdapter = new SearchPopularCityAdapter(this, R.layout.popular_drop_down_layout_row, this.popularCityList);
            editAutoCompleteSearchCityJ.setAdapter(popularCityAdapter);
            editAutoCompleteSearchCityJ.setOnItemClickListener((parent, arg1, position, arg3) -> {

                final String selectedPopularCity = this.popularCityList.get(position).getCityName();
                // setText triggers the TextWatcher, which swaps to the full-city adapter and shows
                // the clear icon. The lines below run after it and override the icon state.
                editAutoCompleteSearchCityJ.setText(selectedPopularCity);
                editAutoCompleteSearchCityJ.setSelection(editAutoCompleteSearchCityJ.getText().length());
                selectedCityID = this.popularCityList.get(position).getCityID();
                Constants.setCityID(DashboardHome.this, selectedCityID);

                Log.d(TAG, "popularCityID: " + selectedCityID);
                citySelected = true;
                // Hidden after setText, so the watcher's afterTextChanged does not leave the clear
                // icon showing over a chosen city.
                cancelIV.setVisibility(View.GONE);

                // Converts 20 dp to pixels for the date field's left, top and right margins; at a
                // density of 2.0 this is 40 px. The bottom margin is 10 raw pixels.
                float dp = 20;
                int screenWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                        , dp, getResources().getDisplayMetrics());
                int screenHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                        , dp, getResources().getDisplayMetrics());

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(screenWidth, screenHeight, screenWidth, 10);

                txtDatesJ.setLayoutParams(layoutParams);


            });
        } else {


            // The given list is passed twice. This branch sets no click handler, so the handler
            // set by the last popular or updateCityAdapter call stays in place.
            searchCityAdapter = new SearchCityAdapter(this, R.layout.drop_down_layout_row, popularCityList, popularCityList);
            editAutoCompleteSearchCityJ.setThreshold(1);
            editAutoCompleteSearchCityJ.setAdapter(searchCityAdapter);

        }

    }

    /**
     * Builds the full city list, wires it to the field, and caches the returned country codes. The
     * popular-city request is sent first, before this response is read any further.
     */
    private void successJsonResponseCity(JSONObject parentObj) {
        try {
            JSONArray dataArray = parentObj.optJSONArray("data");
            JSONArray codeArray = parentObj.optJSONArray("codes");
            // Sent before parsing, so the popular request goes out even when the data and codes
            // arrays are absent.
            apiPopularCityCall();

            if (dataArray != null && dataArray.length() > 0) {
                cityArrayList = new ArrayList<>();
                ArrayList<CityMod> citylList = new ArrayList<>();
                for (int i = 0; i < dataArray.length(); i++) {
                    citylList.add(getJsonSearchCityData(new JSONObject(dataArray.get(i).toString())));
                }

                cityArrayList.addAll(citylList);
                Log.e(TAG, "cityArrayList size ::: " + cityArrayList.size());

                initCityAdapter(cityArrayList, 1);
                searchQueryListener();
            }

            // Each code is mapped by getJsonCountryCode, which also inserts it into the database
            // if its id is not there yet.
            if (codeArray != null && codeArray.length() > 0) {
                countryCodeList = new ArrayList<>();
                ArrayList<CountryCodeMod> countryCode = new ArrayList<>();
                for (int i = 0; i < codeArray.length(); i++) {
                    JSONObject jsonObject = new JSONObject(codeArray.get(i).toString());
                    String strName = jsonObject.optString("name");
                    String strCode = jsonObject.optString("code");
                    countryCode.add(getJsonCountryCode(jsonObject));
                }

                countryCodeList.addAll(countryCode);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds popularCityList from scratch. When it has entries, the popular drop-down is shown
     * and opened on touch; when the array is empty, the full-city drop-down is used instead.
     */
    private void successJsonPopularCity(JSONObject parentObj) {

        try {
            JSONArray dataArray = parentObj.optJSONArray("data");

            // A new list is assigned on every call, even when the response holds no data array.
            popularCityList = new ArrayList<>();
            if (dataArray != null && !dataArray.equals("[]")) {
                if (dataArray.length() > 0) {
                    ArrayList<CityMod> popularList = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        popularList.add(getJsonPopularCityData(new JSONObject(dataArray.get(i).toString())));
                    }
                    popularCityList.addAll(popularList);

                    Log.e(TAG, "popularCityArrayList size ::: " + popularCityList.size());

                    initCityAdapter(popularCityList, 0);

                    searchQueryListener();

                    // Touching the field opens the drop-down while popular cities exist.
                    editAutoCompleteSearchCityJ.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (popularCityList.size() > 0) {
                                // Clears only the in-memory selection; the city id stored through
                                // Constants is kept.
                                selectedCityID = "";
                                Log.d(TAG, "popularCityList: ");
                                editAutoCompleteSearchCityJ.showDropDown();
                            }

                            // Returning false lets the field handle the touch as usual, so it
                            // still takes focus and places the cursor.
                            return false;
                        }
                    });


                } else {
                    // No popular cities: the drop-down uses the full city list loaded earlier.
                    initCityAdapter(cityArrayList, 1);

                    searchQueryListener();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads id, name, status and state name; optString gives empty text for any missing key.
     */
    private CityMod getJsonSearchCityData(JSONObject jsonObject) {
        CityMod cityMod = new CityMod();
        cityMod.setCityID(jsonObject.optString("id"));
        cityMod.setCityName(jsonObject.optString("name"));
        cityMod.setStatus(jsonObject.optString("status"));
        cityMod.setStateName(jsonObject.optString("state_name"));
        return cityMod;
    }

    /**
     * Reads the same four keys as getJsonSearchCityData for a popular-city row.
     */
    private CityMod getJsonPopularCityData(JSONObject jsonObject) {
        CityMod popularCity = new CityMod();
        popularCity.setCityID(jsonObject.optString("id"));
        popularCity.setCityName(jsonObject.optString("name"));
        popularCity.setStatus(jsonObject.optString("status"));
        popularCity.setStateName(jsonObject.optString("state_name"));
        return popularCity;

    }

    /**
     * Maps a property id and type from JSON; both come back as empty text when absent.
     */
    private PropertyMod getJsonPropertyData(JSONObject jsonObject) {
        PropertyMod propertyMod = new PropertyMod();
        propertyMod.setId(jsonObject.optString("id"));
        propertyMod.setType(jsonObject.optString("type"));
        return propertyMod;
    }

    /**
     * Maps a country code row, including its length limits, and inserts it into the database when
     * getCodeExists returns 0 or less for its id.
     */
    private CountryCodeMod getJsonCountryCode(JSONObject jsonObject) {
        CountryCodeMod countryCodeMod = new CountryCodeMod();
        countryCodeMod.setCountryName(jsonObject.optString("name"));
        countryCodeMod.setCountryCode(jsonObject.optString("code"));
        countryCodeMod.setLength(jsonObject.optInt("length"));
        countryCodeMod.setMin_length(jsonObject.optInt("min_length"));
        countryCodeMod.setMax_length(jsonObject.optInt("max_length"));
        countryCodeMod.setId(jsonObject.optInt("id"));

        int exist = dbHelper.getCodeExists(jsonObject.optInt("id"));
        if (exist <= 0) {
            dbHelper.createDBCodes(countryCodeMod);
        }
        return countryCodeMod;
    }

    /**
     * Does nothing if the loader is already visible, so overlapping requests do not stack dialogs.
     */
    private void showProgressDialog() {

        if (!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    /**
     * Does nothing if the loader is already hidden, so repeated hide calls from the presenter and
     * from getDBOrdersData are harmless.
     */
    private void hideProgressDialog() {

        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }

    /**
     * Stops the carousel timer, drops pending response Messages, and releases the presenter, so
     * nothing touches views after teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (apiCallHandler != null) {
            apiCallHandler.removeCallbacksAndMessages(null);
            // After removing its messages, the handler is set to null and is not used again.
            apiCallHandler = null;
        }
        if (apiViewPresenter != null) {
            apiViewPresenter.onDestroy();
        }
        if (apiCallInvoked) {
            // Volley's cancelAll(tag) cancels queued requests whose tag equals TAG.
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        }
    }


    /**
     * Receives the chosen range with zero-based months. It builds the display text, the unpadded
     * search dates and the padded dates, and stores the range so the picker can reopen on it.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int yearStart, int monthStart,
                          int dayStart, int yearEnd, int monthEnd, int dayEnd) {
        isClickedDateSelected = true;
        // The picker reports zero-based months, so March arrives as 2 and becomes 3 here.
        monthStart += 1;
        monthEnd += 1;
        String monthNameStart = Constants.nameOfTheMonth(monthStart + "");
        String monthNameEnd = Constants.nameOfTheMonth(monthEnd + "");
        String dateFinal = monthNameStart + " " + dayStart + ", " + yearStart + " - " + monthNameEnd + " " + dayEnd + ", " + yearEnd;
        // Unpadded, for example "2018-3-5"; the search button sends these strings and daysBetween
        // parses them.
        selectedStartDate = yearStart + "-" + monthStart + "-" + dayStart;
        selectedEndDate = yearEnd + "-" + monthEnd + "-" + dayEnd;
        Log.i(TAG, "StarDate::: " + selectedStartDate);
        Log.i(TAG, "EndDate::  " + selectedEndDate);
        txtDatesJ.setText(dateFinal);
        startYear = yearStart;
        startDatePic = dayStart;
        // Stored back zero-based, for the next datePicker call.
        startMonth = monthStart - 1;
        endYear = yearEnd;
        endMonth = monthEnd - 1;
        endDatePic = dayEnd;

        String start = String.valueOf(monthStart);
        String end = String.valueOf(monthEnd);

        // Zero-pad single-digit months and days
        if (start.length() == 2) {
            String startDay = String.valueOf(dayStart);
            if (startDay.length() == 2) {
                startDate = yearStart + "-" + start + "-" + dayStart;
            } else {
                startDate = yearStart + "-" + start + "-" + 0 + dayStart;
            }

        } else {
            // Trace: monthStart 3 and dayStart 5 take this branch and give "2018-03-05". Month 11
            // with day 5 takes the earlier branch and gives "2018-11-05".
            String startDay = String.valueOf(dayStart);
            startDate = yearStart + "-" + 0 + start + "-" + dayStart;
            if (startDay.length() == 2) {
                startDate = yearStart + "-" + 0 + start + "-" + dayStart;
            } else {
                int newDayStart = Integer.parseInt(startDay);
                startDate = yearStart + "-" + 0 + start + "-" + 0 + newDayStart;
            }

        }
        Log.i("Start Date", "" + startDate);


        // The end date is padded by the same rules. For example, December 9, 2018 becomes
        // "2018-12-09".
        if (end.length() == 2) {
            String endDay = String.valueOf(dayEnd);
            if (endDay.length() == 2) {
                endDate = yearEnd + "-" + end + "-" + dayEnd;
            } else {
                endDate = yearEnd + "-" + end + "-" + 0 + dayEnd;
            }

        } else {
            String endDay = String.valueOf(dayEnd);
            endDate = yearEnd + "-" + 0 + end + "-" + dayEnd;
            if (endDay.length() == 2) {
                endDate = yearEnd + "-" + 0 + end + "-" + dayEnd;
            } else {
                int newDayEnd = Integer.parseInt(endDay);
                endDate = yearEnd + "-" + 0 + end + "-" + 0 + newDayEnd;
            }
        }

        Log.i("End Date", "" + endDate);

    }


    @Override
    protected void onResume() {
        // Records a screen view named TAG each time the dashboard comes to the foreground.
        mTracker.setScreenName(TAG);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();


    }


    /**
     * Shows the given city list in the drop-down, with this.cityArrayList passed alongside it. On
     * a click it stores the chosen city and then switches the field back to the popular-city
     * adapter.
     */
    public void updateCityAdapter(final List<CityMod> cityArrayList) {
        searchCityAdapter = new SearchCityAdapter(this, R.layout.drop_down_layout_row, cityArrayList, this.cityArrayList);
        editAutoCompleteSearchCityJ.setThreshold(1);
        editAutoCompleteSearchCityJ.setAdapter(searchCityAdapter);
        editAutoCompleteSearchCityJ.setOnItemClickListener((parent, arg1, position, arg3) -> {

            cancelIV.setVisibility(View.GONE);
            editAutoCompleteSearchCityJ.setSelection(editAutoCompleteSearchCityJ.getText().length());
            // The position refers to the list passed in, not to the full cityArrayList field.
            selectedCityID = cityArrayList.get(position).getCityID();
            Constants.setCityID(DashboardHome.this, selectedCityID);
            Log.d(TAG, "getSelectedCityID: " + selectedCityID);
            citySelected = true;
            // Reinstalls the popular adapter and its click handler once a city is chosen.
            initCityAdapter(popularCityList, 0);

            float dp = 20;
            int screenWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                    , dp, getResources().getDisplayMetrics());
            int screenHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                    , dp, getResources().getDisplayMetrics());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(screenWidth, screenHeight, screenWidth, 10);
            txtDatesJ.setLayoutParams(layoutParams);


        });

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Lists the stall counts horizontally. Tapping a row writes its text into txtStallsJ and
     * closes the list.
     */
    public class StallsCountAdapter extends RecyclerView.Adapter<StallsCountAdapter.ReyclerViewHolder> {

        private LayoutInflater layoutInflater;
        private List<String> items;
        private Context context;

        public StallsCountAdapter(Context context, List<String> stallsArray) {
            this.layoutInflater = LayoutInflater.from(context);
            this.context = context;
            this.items = stallsArray;

        }

        @Override
        public StallsCountAdapter.ReyclerViewHolder onCreateViewHolder(ViewGroup parent, int row) {
            View view = layoutInflater.inflate(R.layout.stalls_count_row, parent, false);
            return new ReyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ReyclerViewHolder holder, int position) {
            final String item = items.get(position);
            holder.txtCounts.setText(item);
            // Closing the list also resets clickStatus to 0, so the next tap on txtStalls opens it
            // again.
            holder.stallsRL.setOnClickListener(view -> {
                txtStallsJ.setText(item);
                stallsCountRecyclerViewJ.setVisibility(View.GONE);
                clickStatus = 0;
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds the count label and the row layout that receives the click.
         */
        public class ReyclerViewHolder extends RecyclerView.ViewHolder {
            private TextView txtCounts;
            private RelativeLayout stallsRL;

            private ReyclerViewHolder(View view) {
                super(view);
                txtCounts = view.findViewById(R.id.txtCounts);
                stallsRL = view.findViewById(R.id.stallsRL);
            }
        }
    }
}
