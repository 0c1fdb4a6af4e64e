/*
 * Drives the home screen: a city search box, a date-range and stall-count picker that open the
 * results screen, an auto-advancing feature carousel and a horizontally paged list of featured
 * short-term barns. Network work follows a set chain. The city-list request goes first, and
 * parsing its reply requests the popular cities. Its hideProgress callback then switches fromWhere
 * and requests the featured barns. Each handled reply passes through onSuccessData, a delayed
 * Message on apiCallHandler, handleMessage and parseResponseData. Parsed barns and country codes
 * are cached in DBHelper, and the cached barns are shown when no network is available. The barn
 * list, the page counter and the load-more flag are shared by the online path, the offline path
 * and the scroll listener that pages the list.
 */
package com.obnelio.staller_android.views.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import android.widget.AdapterView;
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
import com.obnelio.staller_android.callback.DetectScroll;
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
import com.obnelio.staller_android.views.activity.AboutUs;
import com.obnelio.staller_android.views.activity.HomeActivity;
import com.obnelio.staller_android.views.activity.ResultsActivity;
import com.obnelio.staller_android.views.adapter.CustomPageAdapter;
import com.obnelio.staller_android.views.adapter.FeaturedAdapter;
import com.obnelio.staller_android.views.adapter.PropertyAdapter;
import com.obnelio.staller_android.views.adapter.SearchCityAdapter;
import com.obnelio.staller_android.views.adapter.SearchPopularCityAdapter;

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
 * The class is limited to API 23 because it implements View.OnScrollChangeListener for the
 * ScrollView, and View.setOnScrollChangeListener only exists from that level.
 */
@RequiresApi(api = 23)
public class DashboardFragment extends Fragment implements ApiResponseView, Handler.Callback, DatePickerDialog.OnDateSetListener, View.OnScrollChangeListener {

    public static final String TAG = "DashboardFragment";

    private Context mContext;

    private Activity mActivity;

    /**
     * Set by apiCall and apiPopularCityCall; onDestroy reads it to decide whether to cancel queued
     * Volley requests that carry this fragment's TAG.
     */
    private boolean apiCallInvoked = false;

    private boolean apiCallAlreadyInvoked = false;

    /**
     * Created in init with this fragment as its callback, so delayed response messages reach
     * handleMessage on the thread that ran init. onDestroy clears and nulls it.
     */
    private Handler apiCallHandler;

    /**
     * Toggle for the dates field: 0 means the picker is closed and the next tap opens it, 1 means
     * it is open and the next tap dismisses dpd.
     */
    private int dpStatus = 0;

    /**
     * One-based page number of the featured-barns list. It is sent with each featured request, and
     * the scroll listener increments it before loading more.
     */
    public int page = 1;

    /**
     * True while a further page of barns is being loaded. parseResponseData uses it to choose
     * between appending and replacing, and the scroll listener will not start another load while
     * it is set.
     */
    private boolean mLoadMore = false;

    /**
     * Index of the last adapter row before a new page arrives. Its value is used to scroll back to
     * that row, and the scroll listener compares it with the list size.
     */
    private int lastCount = 0;

    private static Tracker mTracker;

    private final int PAGE_LIMIT = 5;

    /**
     * Selects the request apiCall builds: 0 for the city list (the first call), and 1 for the
     * featured barns after hideProgress has seen the city reply.
     */
    private int fromWhere = 0;

    /**
     * Toggle for the stall-count list: 0 hidden, 1 shown. A stall row click also resets it to 0,
     * so the next tap on the stalls field opens the list again.
     */
    private int clickStatus = 0;

    private Dialog m_Dialog;

    private ProgressBar m_ProgressBar;

    private DatePickerDialog dpd;

    /**
     * False until the first range is picked. After that, datePicker reopens the dialog on the
     * stored range instead of on today plus the offset.
     */
    private boolean isClickedDateSelected = false;

    /**
     * The six start and end fields keep the last picked range with zero-based months, the form
     * DatePickerDialog.newInstance takes when reopening.
     */
    private int startYear;

    private int startDatePic;

    private int startMonth;

    private int endYear;

    private int endMonth;

    private int endDatePic;

    /**
     * startDate and endDate hold the picked range zero-padded as yyyy-MM-dd, while
     * selectedStartDate and selectedEndDate keep the unpadded form.
     */
    private String startDate;

    private String endDate;

    private String[] stallsArray = null;

    /**
     * True only after a city row has been picked from a dropdown, or when onResume finds a stored
     * city ID. Typing into the box sets it back to false, so the search button rejects free text.
     */
    private boolean citySelected = false;

    private final Resources res = App.getInstance().getResources();

    private CountryCodeHolder codeHolder = null;

    private SearchCityAdapter searchCityAdapter;

    private SearchPopularCityAdapter popularCityAdapter;

    private PropertyAdapter propertyAdapter;

    ApiViewPresenter apiViewPresenter;

    private boolean hasStarted;

    public static DetectScroll detectScroll;

    public static boolean scrollStatus;

    private String selectedCityID;

    /**
     * Built by onDateSet as year-month-day without padding, for example "2018-8-5". These values
     * are passed to the results screen and to daysBetween.
     */
    private String selectedStartDate;

    private String selectedEndDate;

    private String selectedStalls;

    private String selectedPropertyTypeID;

    private String selectedTypeName;

    private FeaturedAdapter adapter;

    /**
     * Popular cities from the popular-city reply. It stays null until that reply is parsed, and
     * both the focus listener and the touch listener read it.
     */
    private ArrayList<CityMod> popularCityList;

    /**
     * All searchable cities from the city-list reply. The typed-search adapter filters this list.
     */
    private ArrayList<CityMod> cityArrayList;

    private ArrayList<PropertyMod> propertyArrayList;

    private ArrayList<CountryCodeMod> countryCodeList;

    private int maxRootViewHeight = 0;

    private int currentRootViewHeight = 0;

    private List<AutoSlideMod> autoSlideMods = new ArrayList<>();

    private CustomPageAdapter customPageAdapter;

    /**
     * Main-thread handler that the carousel Timer posts onto, because the ViewPager may only be
     * changed from the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Next carousel position to show. The Update runnable advances it and wraps it.
     */
    private int currentPage = 0;

    /**
     * One more than the three slides added in onCreateView. Update wraps when currentPage reaches
     * NUM_PAGES - 1, so the automatic cycle covers positions 0 to 2.
     */
    private int NUM_PAGES = 4;

    private Timer timer;

    /**
     * The first carousel advance comes 500 ms after the view is created, and later ones every 3000
     * ms.
     */
    final long DELAY_MS = 500;

    final long PERIOD_MS = 3000;

    /**
     * Rows behind the featured-barns adapter. The online reply, the offline cache and the
     * load-more placeholder all append to this one list.
     */
    private List<ShortTermMod> shortTermMod = new ArrayList<>();

    private boolean tooltipStatus = false;

    private DBHelper dbHelper;

    private LinearLayoutManager layoutManager;

    private boolean loadMore = false;

    /**
     * listHandler delays the adapter update after a featured reply. The two offline handlers delay
     * the cache reads so the progress dialog and toast show first.
     */
    private final Handler listHandler = new Handler();

    private final Handler loadMoreHandler = new Handler();

    private final Handler offlineHandler = new Handler();

    private final Handler offlineLoadMoreHandler = new Handler();

    /**
     * Offline load-more start index: the adapter's item count at the time of the load, passed to
     * DBHelper as text.
     */
    private String list_index = "";

    @BindView(R.id.searchBtn)
    Button searchBtn;

    @BindView(R.id.right_nav)
    ImageView rightNav;

    @BindView(R.id.left_nav)
    ImageView leftNav;

    @BindView(R.id.viewpager)
    LoopViewPager viewpager;

    @BindView(R.id.indicator)
    CircleIndicator indicator;

    @BindView(R.id.wholeRL)
    RelativeLayout rootRL;

    @BindView(R.id.txtDates)
    TextView txtDates;

    @BindView(R.id.txtStalls)
    TextView txtStalls;

    @BindView(R.id.stallsCountRecyclerView)
    RecyclerView stallsCountRecyclerView;

    @BindView(R.id.short_term_txt)
    TextView shorTermTxt;

    @BindView(R.id.info_iv)
    ImageView infoIv;

    @BindView(R.id.short_terms_tooltip)
    LinearLayout shortTermTooltip;

    @BindView(R.id.shortterms_rv)
    RecyclerView shorttermsRV;

    @BindView(R.id.barnsRL)
    RelativeLayout barnsRL;

    @BindView(R.id.barnsList)
    FrameLayout barnsList;

    @BindView(R.id.editAutoCompleteSearchCity)
    AutoCompleteTextView editAutoCompleteSearchCity;

    @BindView(R.id.cancelIV)
    ImageView cancelIV;

    @BindView(R.id.inputLay)
    LinearLayout inputLay;

    /**
     * Static, so detectEndOfScrollview can reach the view without an instance. onCreateView
     * reassigns it each time a view is created.
     */
    public static ScrollView scrlView;

    private boolean alreadyListenerAdded = false;

    public DashboardFragment() {
    }

    /**
     * Returns the fragment with an empty arguments bundle. onCreateView reads a "fromTag" string
     * from the arguments, so the caller adds that key before the view is created.
     */
    public static DashboardFragment newInstance() {
        Bundle args = new Bundle();
        DashboardFragment fragment = new DashboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override // LifeCycle - Step 1
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the later lifecycle steps and callbacks, which all use mContext rather than
        // calling getContext again.
        mContext = context;
    }

    @Override // LifeCycle - Step 2
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The persisted results-page flag, redirect flag and city ID are cleared so a fresh
        // dashboard starts with no city chosen. onResume later derives citySelected from that
        // stored ID.
        mActivity = getActivity();
        Constants.setResultsPageStatus(mContext, false);

        Constants.setPageRedirectStatus(mContext, false);
        Constants.setCityID(mContext,"");
        App application = (App) mActivity.getApplication();
        // The tracker is stored in a static field and used by onResume to report a screen view
        // named after TAG.
        mTracker = application.getDefaultTracker();
    }

    @Override // LifeCycle - Step 3
    @RequiresApi(api = 23)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the dashboard layout and keeps the ScrollView in the static field before
        // ButterKnife binds the annotated views below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_dashboard_home_new, container, false);
        scrlView = (ScrollView) view.findViewById(R.id.scrl);

        String date_string = "2017-12-27";
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d1 = myFormat.parse(date_string);
            String date2_string = "2018-8-30";
            Date d2 = myFormat.parse(date2_string);
            float difference = (d2.getTime() - d1.getTime()) / 86400000;
            Log.d(TAG, "Number of Days between dates: " + difference);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dbHelper = new DBHelper();

        ButterKnife.bind(this, view);

        // A title-less, transparent, non-cancellable dialog holding an indeterminate loader.
        // showProgressDialog and hideProgressDialog only toggle it when its showing state differs.
        m_Dialog = new Dialog(mContext, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);

        String TAG_FRAGMENT = getArguments().getString("fromTag");
        // Only when the fragment was opened with its own tag does the host activity's header
        // switch to the logo and hide the title.
        if (TAG_FRAGMENT.equals(TAG)) {
            HomeActivity.stallerIv.setVisibility(View.VISIBLE);
            HomeActivity.headerTitle.setVisibility(View.GONE);
        }

        // The order matters here. init creates apiViewPresenter and apiCallHandler, which
        // apiCall(page) needs right away. At this point fromWhere is 0, so the first request is
        // the city list.
        initFocus();
        init();
        apiCall(page);
        clearNotification();

        Log.d(TAG, "deviceID: " + Constants.getDeviceId(mActivity));

        // Three slides are added, matching the three positions that onPageSelected and the Update
        // runnable's wrap handle.
        autoSlideMods.add(new AutoSlideMod(R.mipmap.search_features, "Search", getString(R.string.search_content)));
        autoSlideMods.add(new AutoSlideMod(R.mipmap.chat_features, "Chat", getString(R.string.chat_content)));
        autoSlideMods.add(new AutoSlideMod(R.mipmap.request_features, "Request", getString(R.string.payment_content)));

        customPageAdapter = new CustomPageAdapter(mContext, autoSlideMods);

        viewpager.setAdapter(customPageAdapter);
        indicator.setViewPager(viewpager);

        // The pager starts on slide 0, so the left arrow is hidden until the first move.
        if (viewpager.getCurrentItem() == 0) {
            leftNav.setVisibility(View.GONE);
        }

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 hides the left arrow, 2 hides the right, and 1 shows both. No other
                // positions are handled, so the arrow states only match a three-slide adapter.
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

        final Runnable Update = new Runnable() {
            public void run() {
                // Trace from currentPage 0: the pager shows 0, 1 and 2 while currentPage climbs to
                // 3. The next run sees 3 == NUM_PAGES - 1, resets to 0 and shows 0 again.
                if (currentPage == NUM_PAGES - 1) {
                    currentPage = 0;
                }

                viewpager.setCurrentItem(currentPage++, true);
                Log.d(TAG, "currentPage: " + currentPage);
            }
        };

        // The Timer runs on its own thread, so its task only posts Update to the main-thread
        // handler. onDestroyView cancels the timer and clears that handler.
        timer = new Timer(); // This will create a new Thread
        timer.schedule(new TimerTask() { // task to be scheduled

            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);

        // Scrolling the barn list hides the tooltip and may trigger loading the next page.
        shorttermsRV.addOnScrollListener(recyclerViewOnScrollListener);

        scrlView.setOnScrollChangeListener(this);

        return view;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // canScrollVertically(1) is false once the ScrollView can move no further down. That sets
        // scrollStatus and broadcasts "loadScrollview" with the flag as an extra.
        if (!scrlView.canScrollVertically(1)) {
            scrollStatus = true;

            if (scrollStatus == true) {
                Intent intent = new Intent("loadScrollview");
                intent.putExtra("scrollStatus", scrollStatus);
                mContext.sendBroadcast(intent);
            }
        }

        // canScrollVertically(-1) is false at the top, so returning to the top clears the flag.
        if (!scrlView.canScrollVertically(-1)) {
            scrollStatus = false;
        }
    }

    /**
     * Static entry point that jumps the shared ScrollView back to the top, but only after
     * onScrollChange has recorded reaching the bottom.
     */
    public static void detectEndOfScrollview() {
        if (scrollStatus == true) {
            scrlView.fullScroll(View.FOCUS_UP);
        }
    }

    public void initFocus() {
        // Focusing the city box always installs the popular-city adapter. Typing then switches to
        // the full list through the text watcher.
        editAutoCompleteSearchCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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
     * Touching the city box, once popular cities exist, clears the chosen city ID, scrolls the
     * page to y = 550 and opens the dropdown. Returning false lets the box handle the touch
     * normally.
     */
    private View.OnTouchListener autoCompleteTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (popularCityList.size() > 0) {
                selectedCityID = "";
                Log.d(TAG, "popularCityList: ");
                scrlView.smoothScrollTo(0, 550);
                editAutoCompleteSearchCity.requestFocus();
                editAutoCompleteSearchCity.showDropDown();
            }
            return false;
        }
    };

    /**
     * Installs a text watcher, called after the city and popular-city replies are parsed.
     * Non-empty text marks the city as not chosen and switches to the full-list adapter. Empty
     * text reopens the popular-city dropdown. afterTextChanged shows the clear icon only while
     * there is text.
     */
    private void searchQueryListener() {
        editAutoCompleteSearchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editAutoCompleteSearchCity.getText().toString().length() > 0) {
                    citySelected = false;
                    initCityAdapter(cityArrayList, 1);
                } else {
                    editAutoCompleteSearchCity.requestFocus();
                    editAutoCompleteSearchCity.showDropDown();
                    initCityAdapter(popularCityList, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    cancelIV.setVisibility(View.VISIBLE);
                } else {
                    cancelIV.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Cancels every notification this app has posted whenever the dashboard view is created.
     */
    public void clearNotification() {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    /**
     * Must run before the first apiCall, because it creates the presenter and the response
     * handler. It also fills the stall list from the R.array.stalls resource, with a snap helper
     * and a horizontal layout.
     */
    private void init() {
        codeHolder = new CountryCodeHolder();

        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);

        stallsArray = res.getStringArray(R.array.stalls);
        new GravitySnapHelper(Gravity.BOTTOM).attachToRecyclerView(stallsCountRecyclerView);
        stallsCountRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        stallsCountRecyclerView.setHasFixedSize(true);
        StallsCountAdapter adapter = new StallsCountAdapter(mContext, Arrays.asList(stallsArray));
        stallsCountRecyclerView.setAdapter(adapter);
    }

    /**
     * Offline fallback. It reads up to 10 cached barns starting at page_index, copies them into
     * new ShortTermMod rows and appends them to the shared list. Then it replaces the adapter,
     * hides the dialog and clears mLoadMore only when rows came back. An empty cache page leaves
     * mLoadMore set, which the scroll listener treats as a load still running.
     */
    private void getDBOrdersData(String page_index, int page) {
        Log.d(TAG, "page_index: " + page_index);
        Log.d(TAG, "page: " + page);
        List<ShortTermMod> ordersMods = dbHelper.getBarnsList(page_index, String.valueOf(10));
        for (int i = 0; i < ordersMods.size(); i++) {
            int id = ordersMods.get(i).getId();
            String no_of_stall = ordersMods.get(i).getNo_of_stall();
            String approved_status = ordersMods.get(i).getApproved_status();
            String rent = ordersMods.get(i).getRent();
            String rating = ordersMods.get(i).getRating();
            String images = ordersMods.get(i).getImages();
            String po_name = ordersMods.get(i).getPo_name();
            String index = ordersMods.get(i).getIndex();
            String size = ordersMods.get(i).getSize();
            shortTermMod.add(new ShortTermMod(id, no_of_stall, approved_status, rent, rating, images, po_name, index, size));
        }

        // On later pages the old adapter's last row index is kept and scrolled to before the
        // adapter is replaced. With 10 rows, lastCount becomes 9.
        if (shortTermMod.size() > 0) {
            if (adapter != null && page > 1) {
                lastCount = adapter.getItemCount() - 1;
                Log.d(TAG, "db lastCountVal: " + lastCount);
                shorttermsRV.scrollToPosition(lastCount);
            }

            adapter = new FeaturedAdapter(mActivity, mContext, shortTermMod, this);
            shorttermsRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            shorttermsRV.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(mContext, "No Orders found", Toast.LENGTH_LONG).show();
        }

        hideProgressDialog();
        if (ordersMods.size() > 0) {
            mLoadMore = false;
        }
    }

    /**
     * Builds the request for the current stage. With fromWhere 0 it is a method-0 city-list
     * request without params. Otherwise it is a method-1 featured-barns request with "1" and the
     * page number from ServerParams. FROM_TAG is set to TAG, the tag that onDestroy cancels by.
     */
    public void apiCall(int page) {
        ApiModel model = new ApiModel();
        model.FROM_TAG = TAG;
        if (fromWhere == 0) {
            model.method = 0;
            model.serviceType = ServerApi.CODE_SEARCH_CITY;
        } else {
            model.method = 1;
            model.serviceType = ServerApi.CODE_FEATURED_PROPERTY;
            model.params = ServerParams.getShortTermBarnsParams("1", String.valueOf(page));
        }
        model.context = mContext;

        apiCallAlreadyInvoked = true;
        apiCallInvoked = true;

        apiViewPresenter.validateToHitRequest(model);
    }

    /**
     * Requests the popular-city list (method 0, no params). It is called from the city reply
     * parser, whether or not that reply reports success.
     */
    private void apiPopularCityCall() {
        Log.d(TAG, "apiPopularCityCall: ");
        ApiModel model = new ApiModel();
        model.FROM_TAG = TAG;
        model.serviceType = ServerApi.CODE_POPULAR_CITY;
        model.context = mContext;
        model.method = 0;

        apiCallAlreadyInvoked = true;
        apiCallInvoked = true;

        apiViewPresenter.validateToHitRequest(model);
    }

    @OnClick({R.id.searchresultsBtn, R.id.searchBtn, R.id.txtDates, R.id.txtStalls, R.id.right_nav, R.id.left_nav, R.id.listPropertyBtn, R.id.learnMoreBtn, R.id.info_iv, R.id.cancel_iv, R.id.cancelIV, R.id.inputLay})
    void clickListenterDashboard(View view) {
        // The stall count is taken back out of the field text, which a row click sets to "N
        // Stalls". For example, "4 Stalls" becomes "4", and Integer.parseInt reads that value
        // further down.
        selectedStalls = txtStalls.getText().toString().replace(" Stalls", "");
        switch (view.getId()) {
            case R.id.searchBtn:
                Log.i(TAG, "citySelected: " + citySelected);

                // The city ID comes from Constants, where a dropdown click stores it, so a choice
                // made before the fragment was resumed still counts.
                final String cityID = Constants.getCityID(mContext);

                Log.i(TAG, "cityID: " + cityID);

                selectedCityID = cityID;

                Log.i(TAG, "selectedCityID: " + selectedCityID);

                boolean connection = Constants.isNetworkAvailable();
                // The checks run in order, and the first one that fails shows its toast: network,
                // stored city ID, a city picked from a list, dates, then stalls. Only when all
                // pass is the stall count saved, the results screen opened and the day count
                // stored.
                if (connection) {
                    if (selectedCityID == null || selectedCityID.equals("")) {
                        Toast.makeText(mContext, "Enter City", Toast.LENGTH_SHORT).show();
                    } else if (!citySelected) {
                        Toast.makeText(mContext, "Enter City", Toast.LENGTH_SHORT).show();
                    } else if (selectedStartDate == null || selectedCityID.equals("")) {
                        Toast.makeText(mContext, "Select Dates", Toast.LENGTH_SHORT).show();
                    } else if (selectedStalls.equals("") || selectedStalls.isEmpty()) {
                        Toast.makeText(mContext, "Select Stalls", Toast.LENGTH_SHORT).show();
                    } else {
                        Constants.setStalls(mActivity, Integer.parseInt(selectedStalls));
                        searchResultsActivity(selectedCityID, selectedStartDate, selectedEndDate, selectedStalls, selectedPropertyTypeID, selectedTypeName);
                        daysBetween(selectedStartDate, selectedEndDate);
                    }
                } else {
                    Toast.makeText(mContext, "No Internet Connection..!", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.txtDates:
                // Tapping the dates field opens the range picker with a minimum three days ahead.
                // A second tap dismisses the same dialog.
                if (dpStatus == 0) {
                    datePicker(3);
                    dpStatus = 1;
                } else {
                    dpStatus = 0;
                    dpd.dismiss();
                }

                break;
            case R.id.cancelIV:
                editAutoCompleteSearchCity.setText("");
                editAutoCompleteSearchCity.requestFocus();
                break;
            case R.id.inputLay:

                break;
            case R.id.txtStalls:
                Log.d(TAG, "clickStatus: " + clickStatus);
                // Shows or hides the horizontal stall-count list. clickStatus records which state
                // the list is in.
                if (clickStatus == 0) {
                    stallsCountRecyclerView.setVisibility(View.VISIBLE);
                    clickStatus = 1;
                } else {
                    clickStatus = 0;
                    stallsCountRecyclerView.setVisibility(View.GONE);
                }
                break;
            case R.id.right_nav:
                // Moves one slide to the right. The right arrow is hidden on the last of the three
                // slides.
                int pos = viewpager.getCurrentItem() + 1;
                viewpager.setCurrentItem(pos);
                break;
            case R.id.left_nav:
                int currentItem = viewpager.getCurrentItem();
                if (currentItem > 0) {
                    currentItem -= 1;
                    viewpager.setCurrentItem(currentItem);
                } else if (currentItem == 0) {
                    currentItem = 0;
                    viewpager.setCurrentItem(currentItem);
                }
                break;
            case R.id.info_iv:
                // Toggles the short-term tooltip. When it opens, the heading text is underlined.
                // Scrolling the barn list and the tooltip's own close icon also hide it.
                if (tooltipStatus == false) {
                    tooltipStatus = true;

                    shortTermTooltip.setVisibility(View.VISIBLE);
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
            case R.id.searchresultsBtn:
                // Scrolls the page to the city box's own scroll offsets and focuses the box, so
                // the focus listener loads the popular-city adapter.
                scrlView.smoothScrollTo(editAutoCompleteSearchCity.getScrollX(), editAutoCompleteSearchCity.getScrollY());
                editAutoCompleteSearchCity.requestFocus();
                break;
            case R.id.listPropertyBtn:
                Uri uri = Uri.parse("https://www.barnrental.example/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.learnMoreBtn:
                startActivity(new Intent(mContext, AboutUs.class));
                break;
        }
    }

    /**
     * Counts stay days including both ends and stores the count in Constants. The yyyy-MM-dd parse
     * accepts the unpadded strings from onDateSet. For 2018-8-28 to 2018-8-30 the gap is 2 days,
     * giving 3. On a parse failure the exception is logged, 0 is returned and nothing is stored.
     */
    public int daysBetween(String selectedStartDate, String selectedEndDate) {
        Log.d(TAG, "daysBetween date1: " + selectedStartDate);
        Log.d(TAG, "daysBetween date2: " + selectedEndDate);
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        int numberOfDays = 0;
        try {
            Date d1 = myFormat.parse(selectedStartDate);
            Date d2 = myFormat.parse(selectedEndDate);
            // The division is done on doubles and rounded, so a day made shorter or longer by a
            // clock change still counts as one whole day.
            float difference = Math.round((d2.getTime() - d1.getTime()) / 86400000.0);
            Log.d(TAG, "Number of Days between dates: " + difference);
            // The + 1 counts both the first and the last day, so a one-day range with equal dates
            // gives 1.
            numberOfDays = (int) difference + 1;
            Log.d(TAG, "getDays: " + numberOfDays);
            // Read back from Constants only to log the stored value.
            Constants.setDays(mActivity, numberOfDays);
            int days = Constants.getDays(mActivity);
            Log.d(TAG, "daysBetween: " + days);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return numberOfDays;
    }

    /**
     * Opens the results screen with the chosen city, dates, stalls, property type and type name as
     * extras. The results-page flag is set first, and onCreate clears it again.
     */
    private void searchResultsActivity(String selectedCityID, String selectedStartDate, String selectedEndDate, String selectedStalls, String selectedPropertyTypeID, String selectedTypeName) {
        Constants.setResultsPageStatus(mContext, true);

        Intent intent = new Intent(mActivity, ResultsActivity.class);
        intent.putExtra("city_id", selectedCityID);
        intent.putExtra("start_date", selectedStartDate);
        intent.putExtra("end_date", selectedEndDate);
        intent.putExtra("stalls", selectedStalls);
        intent.putExtra("type_id", selectedPropertyTypeID);
        intent.putExtra("type_name", selectedTypeName);
        intent.putExtra("FROM_TAG", TAG);
        getActivity().startActivity(intent);
    }

    /**
     * inDays is the number of days the earliest selectable date lies ahead of today. On first use
     * the dialog starts on today plus inDays. After a pick it reopens on the stored range. In both
     * cases the minimum date is today plus inDays.
     */
    private void datePicker(int inDays) {
        Calendar now = Calendar.getInstance();
        Calendar endDays = Calendar.getInstance();

        // Only used for logging. The dialog gets its own offset day and minimum date below.
        int allowAfterDays = now.get(Calendar.DATE) + inDays;
        int allowAfterThree = inDays;
        Log.d(TAG, "isClickedDateSelected: " + allowAfterDays);
        Log.d(TAG, "allowAfterThree: " + allowAfterThree);
        if (!isClickedDateSelected) {
            dpd = DatePickerDialog.newInstance(
                    DashboardFragment.this,
                    now.get(Calendar.YEAR), // Initial year selection
                    now.get(Calendar.MONTH), // Initial month selection
                    now.get(Calendar.DATE) + inDays // Inital day selection
            );

            // now is moved after it has supplied the initial day, so the same Calendar then serves
            // as the minimum date.
            now.add(Calendar.DATE, inDays);

            dpd.setMinDate(now);

        } else {
            dpd = DatePickerDialog.newInstance(
                    DashboardFragment.this,
                    startYear,
                    startMonth,
                    startDatePic,
                    endYear,
                    endMonth,
                    endDatePic
            );

            endDays.add(Calendar.DATE, inDays);
            dpd.setMinDate(endDays);
        }

        dpd.setAccentColor(getResources().getColor(R.color.red));

        dpd.show(mActivity.getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Same inclusive count as daysBetween, but the millisecond difference is divided as integers,
     * which truncates. For 2018-1-1 to 2018-1-3 it returns 2 + 1 = 3. Nothing is stored.
     */
    public int daysBetweenDates(String selectedStartDate, String selectedEndDate) {
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = myFormat.parse(selectedStartDate);
            d2 = myFormat.parse(selectedEndDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int days = (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
        Log.d(TAG, "days: " + days);
        int differenceDay = days + 1;
        Log.d(TAG, "daysBetweenDates: " + differenceDay);
        return differenceDay;
    }

    @Override
    public void showProgress(int serviceType) {
        showProgressDialog();
    }

    /**
     * The presenter calls this when a request finishes. It also moves the request chain on: after
     * the city list it switches fromWhere to 1 and asks for the featured barns. Offline, it shows
     * the dialog and reads cached barns from index 0 one second later.
     */
    @Override
    public void hideProgress(int serviceType) {
        apiCallAlreadyInvoked = false;
        hideProgressDialog();
        Log.i(TAG, "hideProgress serviceType : " + serviceType);

        if (ServerApi.CODE_SEARCH_CITY == serviceType) {
            fromWhere = 1;
            boolean connection = Constants.isNetworkAvailable();
            if (connection) {
                apiCall(page);
            } else {
                showProgressDialog();
                Toast.makeText(mContext, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                long delay = 1000;
                offlineHandler.postDelayed(new Runnable() {
                    @RequiresApi(api = 23)
                    public void run() {
                        getDBOrdersData("0", 1);
                    }
                }, delay);
            }
        } else if (ServerApi.CODE_FEATURED_PROPERTY == serviceType) {
            hideProgressDialog();
        }
    }

    @Override
    public void onSuccessData(String response, int serviceType) {
        if (ServerApi.CODE_SEARCH_CITY == serviceType) {
            onCallbackReleaseToUpdateUI(ServerApi.CODE_SEARCH_CITY, response, 100);
        } else if (ServerApi.CODE_FEATURED_PROPERTY == serviceType) {
            onCallbackReleaseToUpdateUI(ServerApi.CODE_FEATURED_PROPERTY, response, 100);
        } else if (ServerApi.CODE_POPULAR_CITY == serviceType) {
            onCallbackReleaseToUpdateUI(ServerApi.CODE_POPULAR_CITY, response, 100);
        }
    }

    @Override
    public void onErrorData(Throwable error, int serviceType) {
    }

    @Override
    public void onSuccessException(String Success, Throwable error, int serviceType) {
    }

    @Override
    public void onNoInternet(int serviceType) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ServerApi.CODE_SEARCH_CITY:
                parseResponseData(msg.what, msg.getData().getString("response", null));
                break;
            case ServerApi.CODE_FEATURED_PROPERTY:
                Log.i(TAG, "CODE_FEATURED_PROPERTY ::: ");
                parseResponseData(msg.what, msg.getData().getString("response", null));

                break;
            case ServerApi.CODE_POPULAR_CITY:
                Log.i(TAG, "CODE_POPULAR_CITY ::: ");
                parseResponseData(msg.what, msg.getData().getString("response", null));
                break;
        }
        return false;
    }

    /**
     * Wraps the response text in a Bundle under "response" and posts it to apiCallHandler after
     * delay milliseconds, with the service code as msg.what.
     */
    private void onCallbackReleaseToUpdateUI(int StatusCode, String Message, int delay) {
        Message msg = apiCallHandler.obtainMessage();
        msg.what = StatusCode;

        Bundle b = new Bundle();
        b.putString("response", Message);
        msg.setData(b);
        apiCallHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Each reply needs a top-level "success" of 1. optInt gives 0 when it is missing, which counts
     * as failure. A failed city-list reply hides the dialog and still requests popular cities. Any
     * parsing exception ends in a "Get Search City having trouble!" toast, whatever the service
     * type.
     */
    private void parseResponseData(int serviceType, String response) {
        try {
            JSONObject obj = new JSONObject(response);
            if (obj != null) {
                int responseCode = obj.optInt("success");
                if (responseCode == 1) {
                    if (ServerApi.CODE_SEARCH_CITY == serviceType) {
                        successJsonResponseCity(obj);
                    } else if (ServerApi.CODE_FEATURED_PROPERTY == serviceType) {
                        Log.d(TAG, "shortermResponse: " + obj.toString());
                        Log.i(TAG, "getResponse: " + obj);
                        Log.d(TAG, "parseResponseData loadMore: " + mLoadMore);

                        // A reply to a load-more appends after dropping the placeholder row.
                        // Otherwise rows go straight onto the list.
                        if (mLoadMore) {
                            loadMoreJsonResponse(obj);
                        } else {
                            successJsonResponse(obj);
                        }

                        boolean connection = Constants.isNetworkAvailable();

                        // One second after an online featured reply, the adapter is created fresh
                        // for a first load, or notified and mLoadMore cleared for a further page.
                        // Offline, neither step runs here.
                        if (connection) {
                            long delay = 1000;
                            listHandler.postDelayed(new Runnable() {
                                @RequiresApi(api = 23)
                                public void run() {
                                    Log.d(TAG, "run shortTermMod: " + shortTermMod.size());

                                    if (adapter != null && page > 1) {
                                        lastCount = adapter.getItemCount() - 1;
                                        Log.d(TAG, "lastCountVal: " + lastCount);
                                        shorttermsRV.scrollToPosition(lastCount);
                                    }

                                    if ((mLoadMore == false)) {
                                        adapter = new FeaturedAdapter(mActivity, mContext, shortTermMod, DashboardFragment.this);
                                        shorttermsRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                                        shorttermsRV.setAdapter(adapter);

                                    } else {
                                        shorttermsRV.scrollToPosition(lastCount);
                                        adapter.notifyDataChanged();
                                        mLoadMore = false;
                                    }
                                }
                            }, delay);
                        }
                    } else if (ServerApi.CODE_POPULAR_CITY == serviceType) {
                        successJsonPopularCity(obj);
                    }
                } else {
                    if (ServerApi.CODE_SEARCH_CITY == serviceType) {
                        hideProgressDialog();
                        apiPopularCityCall();
                    }
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "parseResponseData Exception ", e);
            Toast.makeText(mContext, new StringBuilder().append("Get Search City").append(" having trouble!").toString(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles a further page. A non-null "data" array first removes the last row, the placeholder
     * the scroll listener appended. It then adds each parsed barn, or, when the array is empty,
     * tells the adapter no more data exists and shows a toast.
     */
    private void loadMoreJsonResponse(JSONObject response) {
        Log.d(TAG, "loadMoreJsonResponse: ");
        try {
            JSONArray resultArray = response.optJSONArray("data");
            if (resultArray != null) {
                shortTermMod.remove(shortTermMod.size() - 1);

                if (resultArray.length() > 0) {
                    List<ShortTermMod> mMovies = new ArrayList<>();
                    for (int k = 0; k < resultArray.length(); k++) {
                        ShortTermMod resultObj = getJsonData(new JSONObject(resultArray.get(k).toString()), String.valueOf(0), String.valueOf(10));
                        mMovies.add(resultObj);
                    }
                    shortTermMod.addAll(mMovies);
                    Log.i(TAG, "loadmore shortTermBarns size ::: " + shortTermMod.size());
                } else {
                    adapter.setMoreDataAvailable(false);
                    Toast.makeText(mContext, "No More Data Available", Toast.LENGTH_LONG).show();
                }
                // Keeps the last row index for the delayed scroll in parseResponseData. With 10
                // old rows plus 10 new ones, it becomes 19.
                if (page > 1) {
                    lastCount = adapter.getItemCount() - 1;
                }

            } else {
                Log.e(TAG, " Load More Response Error " + response.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the first page: it appends each parsed barn to the shared list. An empty "data"
     * array hides the whole featured section, the list, its header and the info icon, while a
     * missing array is only logged.
     */
    private void successJsonResponse(JSONObject response) {
        try {
            JSONArray resultArray = response.optJSONArray("data");
            if (resultArray != null) {

                if (resultArray.length() > 0) {
                    List<ShortTermMod> mMovies = new ArrayList<>();
                    for (int k = 0; k < resultArray.length(); k++) {
                        ShortTermMod resultObj = getJsonData(new JSONObject(resultArray.get(k).toString()), String.valueOf(0), String.valueOf(10));
                        mMovies.add(resultObj);
                    }
                    shortTermMod.addAll(mMovies);
                    Log.i(TAG, "shortTermBarns size ::: " + shortTermMod.size());
                } else {
                    barnsRL.setVisibility(View.GONE);
                    infoIv.setVisibility(View.GONE);
                    barnsList.setVisibility(View.GONE);
                }
            } else {
                Log.e(TAG, " Response Error " + response.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps one barn object to a ShortTermMod, with missing fields becoming 0 or empty strings
     * through the opt getters. Every online row is given index "0" and size "10".
     */
    private ShortTermMod getJsonData(JSONObject resultObj, String index, String size) {
        ShortTermMod movies = new ShortTermMod();

        movies.setId(resultObj.optInt("id"));
        movies.setNo_of_stall(resultObj.optString("no_of_stall"));
        movies.setApproved_status(resultObj.optString("approved_status"));
        movies.setRent(resultObj.optString("rent"));
        movies.setRating(resultObj.optString("rating"));
        movies.setImages(resultObj.optString("images"));
        movies.setPo_name(resultObj.optString("po_name"));
        movies.setIndex(index);
        movies.setSize(size);

        // cache the barn locally for offline use
        if (dbHelper.getBarnsExists(resultObj.optInt("id")) <= 0) {
            dbHelper.createDBBarns(movies);
        }
        return movies;
    }

    /**
     * threshold 0 installs the popular-city adapter, always built from the popularCityList field
     * rather than the argument, with a click handler that records the chosen city. Any other value
     * installs the full-list adapter with a one-character threshold, so filtering starts on the
     * first typed letter.
     */
    private void initCityAdapter(ArrayList<CityMod> searchCityList, int threshold) {
        Log.d(TAG, "initCityAdapter Threshold: " + threshold);
        if (threshold == 0) {
            popularCityAdapter = new SearchPopularCityAdapter(mContext, R.layout.popular_drop_down_layout_row, popularCityList);
            editAutoCompleteSearchCity.setAdapter(popularCityAdapter);
            editAutoCompleteSearchCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click fills in the box and moves the cursor to the end. It also hides
                    // the keyboard, stores the city ID and marks the city as chosen.
                    String popularCity = popularCityList.get(position).getCityName();
                    editAutoCompleteSearchCity.setText(popularCity);

                    editAutoCompleteSearchCity.setSelection(editAutoCompleteSearchCity.getText().length());

                    Constants.hideKeyboard(editAutoCompleteSearchCity);

                    selectedCityID = popularCityList.get(position).getCityID();

                    Constants.setCityID(mContext, selectedCityID);

                    Log.d(TAG, "popularCityID: " + selectedCityID);

                    citySelected = true;

                    cancelIV.setVisibility(View.GONE);

                    // Puts the dates field's top margin back to 20 dp, undoing the larger gap set
                    // for the popular-city dropdown.
                    int dimenPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

                    int horizontalPX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());


                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(horizontalPX, dimenPx, horizontalPX, 10);
                    txtDates.setLayoutParams(layoutParams);
                }
            });
        } else {
            searchCityAdapter = new SearchCityAdapter(mContext, R.layout.drop_down_layout_row, searchCityList, searchCityList, this);
            editAutoCompleteSearchCity.setThreshold(1);
            editAutoCompleteSearchCity.setAdapter(searchCityAdapter);
        }
    }

    /**
     * Parses the city-list reply: it first requests popular cities, then builds cityArrayList and
     * installs the full-list adapter and text watcher. It also collects the "codes" array into
     * country codes, which getJsonCountryCode caches in the database.
     */
    private void successJsonResponseCity(JSONObject response) {
        try {
            JSONArray cityArray = response.optJSONArray("data");
            JSONArray codeArray = response.optJSONArray("codes");

            apiPopularCityCall();

            if (cityArray != null) {
                if (cityArray.length() > 0) {
                    cityArrayList = new ArrayList<>();
                    ArrayList<CityMod> mMovies = new ArrayList<>();
                    for (int k = 0; k < cityArray.length(); k++) {
                        CityMod resultObj = getJsonSearchCityData(new JSONObject(cityArray.get(k).toString()));
                        mMovies.add(resultObj);
                    }
                    cityArrayList.addAll(mMovies);
                    Log.e(TAG, "cityArrayList size ::: " + cityArrayList.size());

                    initCityAdapter(cityArrayList, 1);

                    searchQueryListener();
                }
            }

            if (codeArray != null) {
                if (codeArray.length() > 0) {
                    countryCodeList = new ArrayList<>();
                    ArrayList<CountryCodeMod> mMovies = new ArrayList<>();
                    for (int i = 0; i < codeArray.length(); i++) {
                        JSONObject jsonObject = new JSONObject(codeArray.get(i).toString());
                        String countryName = jsonObject.optString("name");
                        String countryCode = jsonObject.optString("code");
                        mMovies.add(getJsonCountryCode(jsonObject));
                    }
                    countryCodeList.addAll(mMovies);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the popular-city reply into a new popularCityList. It pushes the dates field down
     * according to the count: 60 dp for one city, 120 dp for two, 180 dp for more. Then it
     * installs the popular adapter, the text watcher and the touch listener. An empty array falls
     * back to the full-list adapter.
     */
    private void successJsonPopularCity(JSONObject response) {
        try {
            JSONArray popularCityArray = response.optJSONArray("data");

            popularCityList = new ArrayList<>();

            if (popularCityArray == null || popularCityArray.equals("[]")) {

            } else {
                if (popularCityArray.length() > 0) {
                    ArrayList<CityMod> mMovies = new ArrayList<>();
                    for (int k = 0; k < popularCityArray.length(); k++) {
                        CityMod resultObj = getJsonPopularCityData(new JSONObject(popularCityArray.get(k).toString()));
                        mMovies.add(resultObj);
                    }
                    popularCityList.addAll(mMovies);
                    Log.e(TAG, "popularCityArrayList size ::: " + popularCityList.size());

                    if (popularCityList.size() == 1) {
                        int dimenPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

                        int horizontalPX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());


                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(horizontalPX, dimenPx, horizontalPX, 10);
                        txtDates.setLayoutParams(layoutParams);
                    } else if (popularCityList.size() == 2) {
                        int dimenPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());

                        int horizontalPX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());


                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(horizontalPX, dimenPx, horizontalPX, 10);
                        txtDates.setLayoutParams(layoutParams);
                    } else {
                        int dimenPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());

                        int horizontalPX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());


                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(horizontalPX, dimenPx, horizontalPX, 10);
                        txtDates.setLayoutParams(layoutParams);
                    }

                    initCityAdapter(popularCityList, 0);

                    searchQueryListener();

                    editAutoCompleteSearchCity.setOnTouchListener(autoCompleteTouchListener);
                } else {
                    // With no popular cities the box behaves like a plain search field over the
                    // full list.
                    initCityAdapter(cityArrayList, 1);

                    searchQueryListener();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private CityMod getJsonSearchCityData(JSONObject resultObj) {
        CityMod movies = new CityMod();

        movies.setCityID(resultObj.optString("id"));
        movies.setCityName(resultObj.optString("name"));
        movies.setStatus(resultObj.optString("status"));
        movies.setStateName(resultObj.optString("state_name"));

        return movies;
    }

    private CityMod getJsonPopularCityData(JSONObject resultObj) {
        CityMod movies = new CityMod();

        movies.setCityID(resultObj.optString("id"));
        movies.setCityName(resultObj.optString("name"));
        movies.setStatus(resultObj.optString("status"));
        movies.setStateName(resultObj.optString("state_name"));

        return movies;
    }

    private PropertyMod getJsonPropertyData(JSONObject resultObj) {
        PropertyMod movies = new PropertyMod();

        movies.setId(resultObj.optString("id"));
        movies.setType(resultObj.optString("type"));

        return movies;
    }

    /**
     * Maps one country-code object, including its length limits, and inserts it into the database
     * only when no row with its id exists yet.
     */
    private CountryCodeMod getJsonCountryCode(JSONObject resultObj) {
        CountryCodeMod movies = new CountryCodeMod();

        movies.setCountryName(resultObj.optString("name"));
        movies.setCountryCode(resultObj.optString("code"));
        movies.setLength(resultObj.optInt("length"));
        movies.setMin_length(resultObj.optInt("min_length"));
        movies.setMax_length(resultObj.optInt("max_length"));
        movies.setId(resultObj.optInt("id"));

        if (dbHelper.getCodeExists(resultObj.optInt("id")) <= 0) {
            dbHelper.createDBCodes(movies);
        }
        return movies;
    }

    /**
     * Adapter for the horizontal stall-count picker. Each row shows one entry of R.array.stalls,
     * and clicking it writes "N Stalls" into the stalls field, hides the list and resets
     * clickStatus.
     */
    public class StallsCountAdapter extends RecyclerView.Adapter<StallsCountAdapter.ReyclerViewHolder> {
        private LayoutInflater layoutInflater;
        private List<String> items;
        private Context context;

        public StallsCountAdapter(Context context, List<String> data) {
            layoutInflater = LayoutInflater.from(context);
            this.context = context;
            this.items = data;
        }

        @Override
        public ReyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.stalls_count_row, parent, false);
            ReyclerViewHolder holder = new ReyclerViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ReyclerViewHolder holder, int position) {
            // The click listener captures this row's text, so the listener always writes the value
            // bound at this position.
            final String item = items.get(position);
            holder.txtCounts.setText(item);
            holder.stallsRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txtStalls.setText(item + " Stalls");
                    stallsCountRecyclerView.setVisibility(View.GONE);
                    clickStatus = 0;
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ReyclerViewHolder extends RecyclerView.ViewHolder {
            private TextView txtCounts;
            private RelativeLayout stallsRL;

            /**
             * Looks up the count label and the clickable row container in the inflated
             * stalls_count_row layout.
             */
            private ReyclerViewHolder(View itemView) {
                super(itemView);
                txtCounts = (TextView) itemView.findViewById(R.id.txtCounts);
                stallsRL = (RelativeLayout) itemView.findViewById(R.id.stallsRL);
            }
        }
    }

    /**
     * The picker reports zero-based months, and the + 1 turns them into calendar months for
     * display and for the date strings. For example, August comes in as 7 and becomes 8, giving
     * selectedStartDate "2018-8-5". The stored fields take the - 1 back, so datePicker can reopen
     * on the same range.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int startYear, int startMonth, int startDatePic, int endYear, int endMonth, int endDatePic) {
        isClickedDateSelected = true;
        startMonth += 1;
        endMonth += 1;

        String monthStart = String.valueOf(startMonth);
        String monthEnd = String.valueOf(endMonth);

        String convertedMonthStart = Constants.nameOfTheMonth(monthStart);
        String convertedMonthEnd = Constants.nameOfTheMonth(monthEnd);

        // Builds the text shown in the dates field from month names returned by Constants, for
        // example "<month> 5, 2018 - <month> 9, 2018".
        String selectPeriod = convertedMonthStart + " " + startDatePic + ", " + startYear + " - " + convertedMonthEnd + " " + endDatePic + ", " + endYear;

        selectedStartDate = startYear + "-" + startMonth + "-" + startDatePic;
        selectedEndDate = endYear + "-" + endMonth + "-" + endDatePic;

        Log.i(TAG, "StarDate::: " + selectedStartDate);
        Log.i(TAG, "EndDate::  " + selectedEndDate);

        txtDates.setText(selectPeriod);

        this.startYear = startYear;
        this.startDatePic = startDatePic;
        this.startMonth = startMonth - 1;
        this.endYear = endYear;
        this.endMonth = endMonth - 1;
        this.endDatePic = endDatePic;

        // zero-padded yyyy-MM-dd forms of the selected range
        String startMonthReg = String.valueOf(startMonth);
        String endMonthReg = String.valueOf(endMonth);
        // A one-digit month or day gets a leading zero. Trace for August 5: startMonthReg "8"
        // becomes "08", day 5 becomes "05", so startDate is "2018-08-05".
        if (startMonthReg.length() == 2) {
            if (String.valueOf(startDatePic).length() == 2) {
                startDate = startYear + "-" + startMonthReg + "-" + startDatePic;
            } else {
                startDate = startYear + "-" + startMonthReg + "-" + "0" + startDatePic;
            }
        } else {
            // The assignment just after this is overwritten in both branches below. Only the
            // padded-day branch result is kept.
            String monthSingle = "0" + startMonthReg;

            startDate = startYear + "-" + monthSingle + "-" + startDatePic;

            if (String.valueOf(startDatePic).length() == 2) {
                startDate = startYear + "-" + monthSingle + "-" + startDatePic;
            } else {
                startDate = startYear + "-" + monthSingle + "-" + "0" + startDatePic;
            }
        }

        Log.i("Start Date", "" + startDate);

        // The end date gets the same padding, for example December 9 becomes "2018-12-09".
        if (endMonthReg.length() == 2) {
            if (String.valueOf(endDatePic).length() == 2) {
                endDate = endYear + "-" + endMonthReg + "-" + endDatePic;
            } else {
                endDate = endYear + "-" + endMonthReg + "-" + "0" + endDatePic;
            }
        } else {
            String monthSingle = "0" + endMonthReg;

            endDate = endYear + "-" + monthSingle + "-" + endDatePic;

            if (String.valueOf(endDatePic).length() == 2) {
                endDate = endYear + "-" + monthSingle + "-" + endDatePic;
            } else {
                endDate = endYear + "-" + monthSingle + "-" + "0" + endDatePic;
            }
        }

        Log.i("End Date", "" + endDate);
    }

    @Override
    public void onResume() {
        // The stored city ID decides whether a city counts as chosen when the screen returns, so a
        // pick made before leaving still allows a search.
        String resume_CityId = Constants.getCityID(mContext);
        if (resume_CityId.equals("") || resume_CityId == null) {
            citySelected = false;
        } else {
            citySelected = true;
        }
        Log.i(TAG, "onResume getCityId: " + resume_CityId);
        Log.i(TAG, "onResume citySelected: " + citySelected);

        // Reports a screen view named after TAG each time the fragment resumes.
        mTracker.setScreenName(TAG);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
    }

    /**
     * Shows a filtered city list in the dropdown, with cityArrayList passed as the full set. A
     * click reads the city from changeList by position. It stores the city ID, marks the city as
     * chosen, restores the popular-city adapter and resets the dates field margin to 20 dp.
     */
    public void updateCityAdapter(final List<CityMod> changeList) {
        searchCityAdapter = new SearchCityAdapter(mContext, R.layout.drop_down_layout_row, changeList, cityArrayList, this);
        editAutoCompleteSearchCity.setThreshold(1);
        editAutoCompleteSearchCity.setAdapter(searchCityAdapter);
        editAutoCompleteSearchCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cancelIV.setVisibility(View.GONE);
                editAutoCompleteSearchCity.setSelection(editAutoCompleteSearchCity.getText().length());
                selectedCityID = changeList.get(position).getCityID();
                Constants.hideKeyboard(editAutoCompleteSearchCity);
                Constants.setCityID(mContext, selectedCityID);
                Log.d(TAG, "getSelectedCityID: " + selectedCityID);
                citySelected = true;

                initCityAdapter(popularCityList, 0);

                int dimenPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

                int horizontalPX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());


                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(horizontalPX, dimenPx, horizontalPX, 10);
                txtDates.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Only shows the dialog when it is not already showing, so repeated calls during the request
     * chain do not stack.
     */
    private void showProgressDialog() {
        if (!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    /**
     * Dismisses only a visible dialog, so the several hide calls along one request path are
     * harmless.
     */
    private void hideProgressDialog() {
        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The carousel timer belongs to the view, so it is stopped with the view. Pending Update posts
     * are dropped so none touches the destroyed pager.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Drops pending response messages and nulls the handler. The presenter is told to stop, and
     * queued Volley requests tagged with TAG are cancelled if any request was sent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (apiCallHandler != null) {
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }

        if (apiViewPresenter != null) {
            apiViewPresenter.onDestroy();
        }

        if (apiCallInvoked) {
            MyVolley.getInstance(mContext).getRequestQueue().cancelAll(TAG);
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Closing the tooltip on any scroll-state change keeps it from floating over rows that have
     * moved.
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            tooltipStatus = false;
            shortTermTooltip.setVisibility(View.GONE);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            Log.i("OnScrollListRV", "onScrolled Pagination " + page);

            // Load-more fires only when no load is running and lastCount differs from the list
            // size. The last row must be visible and the list must hold at least 10 items.
            // Example: 10 rows, 3 visible starting at 7 gives 3 + 7 >= 10.
            LinearLayoutManager layoutManager = (LinearLayoutManager) shorttermsRV.getLayoutManager();
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Log.i("OnScrollListRV", "firstVisibleItemPosition: " + firstVisibleItemPosition);
            if (!mLoadMore && lastCount != shortTermMod.size() && ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) && firstVisibleItemPosition >= 0 && totalItemCount >= 10) {
                Log.i("OnScrollListRV", "onScrolled Pagination mLoadMore " + page);
                mLoadMore = true;
                // The page is advanced first, so the next featured request asks for page 2 after
                // the first page.
                page++;

                boolean connection = Constants.isNetworkAvailable();
                if (connection) {
                    // Online, this listener only appends a placeholder row, marked with approved
                    // status "1", so the adapter can show a loading row. loadMoreJsonResponse
                    // removes it as the last element when the next page arrives.
                    ShortTermMod movies = new ShortTermMod("0");
                    movies.setApproved_status("1");
                    shortTermMod.add(movies);// placeholder item for the load-more row
                    adapter.notifyItemInserted(shortTermMod.size() - 1);
                } else {
                    // Offline, it shows the dialog and one second later reads the next 10 cached
                    // barns, starting at the current adapter count, with page 2 so the list
                    // scrolls back to the old last row.
                    showProgressDialog();
                    Toast.makeText(mContext, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                    long delay = 1000;
                    offlineLoadMoreHandler.postDelayed(new Runnable() {
                        @RequiresApi(api = 23)
                        public void run() {
                            list_index = adapter.getItemCount() + "";
                            Log.d(TAG, "load more getIndex: " + list_index);
                            getDBOrdersData(list_index, 2);
                        }
                    }, delay);
                }
            }
        }
    };

}
