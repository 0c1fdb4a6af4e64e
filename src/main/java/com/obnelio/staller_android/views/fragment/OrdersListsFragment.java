/*
 * Shows the orders for the stored user id as a paged RecyclerView list, fetched ten at a time from
 * the server when online and read back from the local database when offline. Each server request
 * goes through the presenter. Its reply arrives in onSuccessData, is relayed through
 * apiCallHandler to handleMessage, and is parsed into OrderListMod items that are appended to
 * orderArrayList and stored in the database. One-second delayed runnables build the adapter and
 * then attach its load-more listener, so the adapter has to exist before the listener is set. The
 * loadMore and apiCallAlreadyInvoked flags carry state from a request to its reply.
 */
package com.obnelio.staller_android.views.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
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
import com.obnelio.staller_android.models.OrderListMod;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.utils.EqualSpacingItemDecoration;
import com.obnelio.staller_android.views.activity.HomeActivity;
import com.obnelio.staller_android.views.activity.ResultsActivity;
import com.obnelio.staller_android.views.adapter.OrderListsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class OrdersListsFragment extends Fragment implements Handler.Callback, ApiResponseView {

    /**
     * TAG is compared with the "fromTag" argument, is sent as FROM_TAG on each request, is the tag
     * onDestroy cancels in the Volley queue, and becomes the analytics screen name.
     */
    public static final String TAG = "OrdersListsFragment";
    @BindView(R.id.ordersRecyclerView)
    RecyclerView ordersRecyclerViewJ;
    @BindView(R.id.errorMessage)
    TextView errorMessageJ;
    ApiViewPresenter apiViewPresenter;
    private Activity mActivity;
    private Context mContext;
    /**
     * Created in init with this fragment as its Callback, so replies posted to it reach
     * handleMessage; onDestroy clears and nulls it.
     */
    private Handler apiCallHandler;
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;
    private RecyclerView.LayoutManager mLayoutManager;
    private OrderListsAdapter adapter;
    private DBHelper dbHelper;
    private EqualSpacingItemDecoration spacingItemDecoration;
    /**
     * apiCallAlreadyInvoked blocks a second request while one is in flight: it is set when a
     * request is sent and cleared only in hideProgress; onDestroy cancels requests tagged with TAG
     * only while it is set, so a new instance's request (same TAG) outlives this one's destroy.
     * apiCallInvoked stays true once any request was made.
     */
    private boolean apiCallInvoked = false, apiCallAlreadyInvoked = false;
    private static Tracker mTracker;
    /**
     * Holds every order shown, in display order. During an online load-more it also holds a
     * placeholder OrderListMod(0) at its end until the reply is parsed.
     */
    private ArrayList<OrderListMod> orderArrayList = new ArrayList<>();
    /**
     * The list size when the latest online load-more was requested, which is the offset of the
     * page being fetched; rows parsed from that reply store it as their index.
     */
    private int page_index;
    /**
     * Records which apiCall overload ran last, so handleMessage sends the reply to
     * loadMoreJsonResponse or successJsonResponse.
     */
    private boolean loadMore = false;
    /**
     * Each kind of delayed runnable has its own handler so onDestroy can drop every pending one;
     * all four post to the thread that created the fragment.
     */
    private final Handler listHandler = new Handler();
    private final Handler loadMoreHandler = new Handler();
    private final Handler offlineHandler = new Handler();
    private final Handler offlineLoadMoreHandler = new Handler();
    /**
     * Offset for an offline load-more, taken from the adapter's item count.
     */
    private String list_index = "";
    private boolean alreadyListenerAdded = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();

        /**
         * Get access to the Analytics Tracker. The methods for each Tracker can then be used
         * to send different screen tracking types.
         */

        App application = (App) mActivity.getApplication();
        mTracker = application.getDefaultTracker();
    }

    /**
     * The bundle is empty; onCreateView reads "fromTag" from the arguments, so the caller has to
     * add that string before the fragment is shown.
     */
    public static OrdersListsFragment newInstance() {
        Bundle args = new Bundle();
        OrdersListsFragment fragment = new OrdersListsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.orders_lists, container, false);

        ButterKnife.bind(this, rootView);

        dbHelper = new DBHelper();
        // Must be created before init runs, because init adds this decorator to the RecyclerView.
        spacingItemDecoration = new EqualSpacingItemDecoration(16, 1);    //RecyclerView item decorator,Margin around items

        // The loader cannot be dismissed by the user; only hideProgressDialog or onDestroy closes
        // it.
        m_Dialog = new Dialog(mContext, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);

        String fromTag = getArguments().getString("fromTag");
        Log.d(TAG, "fromTag: " + fromTag);

        // The header is changed only when the fragment is opened with its own TAG as "fromTag".
        if (fromTag.equals(TAG)) {

            // The results-page status decides which host activity the casts assume; a host of the
            // other type would throw ClassCastException.
            if (!Constants.getResultsPageStatus(mContext)) {

                ((HomeActivity) getActivity()).stallerIv.setVisibility(View.GONE);
                ((HomeActivity) getActivity()).headerTitle.setVisibility(View.VISIBLE);
                ((HomeActivity) getActivity()).headerTitle.setText("Orders");

            } else {

                ((ResultsActivity) getActivity()).backImg.setVisibility(View.GONE);
                ((ResultsActivity) getActivity()).stallerIv.setVisibility(View.GONE);
                ((ResultsActivity) getActivity()).headerTitle.setVisibility(View.VISIBLE);
                ((ResultsActivity) getActivity()).headerTitle.setText("Orders");

            }
        }

        // init has to run before the delayed runnables and apiCall, since it creates the layout
        // manager, the presenter and apiCallHandler that they use.
        init();

        // set the Adapter to the ordersRecyclerViewJ.
        if (Constants.isNetworkAvailable()) {
            // This runnable is posted before the one in initPageListener, with the same delay and
            // on the same thread, so the adapter exists when the listener is set.
            listHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    adapter = new OrderListsAdapter(mActivity, mContext, orderArrayList);
                    ordersRecyclerViewJ.setItemAnimator(new DefaultItemAnimator());
                    ordersRecyclerViewJ.setHasFixedSize(true);
                    ordersRecyclerViewJ.setLayoutManager(mLayoutManager);
                    ordersRecyclerViewJ.setAdapter(adapter);
                }
            }, 1000);
        }

        // With 0 nothing is attached while offline; the offline path attaches the listener later
        // from getDBOrdersData.
        initPageListener(0);

        if (Constants.isNetworkAvailable()) {
            // First page: offset 0, ten rows.
            apiCall(10);

        } else {
            // Offline, the loader shows for one second before the first stored page (offset "0",
            // page 1) is read and the adapter is built from it.
            showProgressDialog();

            Toast.makeText(mContext, "No Internet Connection..!", Toast.LENGTH_SHORT).show();

            offlineHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    getDBOrdersData("0", 1);
                }
            }, 1000);
        }

        return rootView;
    }

    private void init() {
        // This one layout manager is reused each time getDBOrdersData builds a new adapter.
        mLayoutManager = new LinearLayoutManager(mContext);
        ordersRecyclerViewJ.addItemDecoration(spacingItemDecoration);
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);
    }

    private void loadDashboard() {    //loading dashboard screen

        Intent homeIntent = new Intent(mContext, HomeActivity.class);
        homeIntent.putExtra("nav_pos", 1);
        homeIntent.putExtra("FROM_TAG", TAG);
        homeIntent.putExtra("FROM_FCM_PUSH", false);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(homeIntent);
    }

    private void initPageListener(final int from) {
        // from 0 attaches the listener only when online. From 1 comes from the offline DB path and
        // attaches once per new adapter, guarded by alreadyListenerAdded.
        if (Constants.isNetworkAvailable() || from == 1) {
            if (from == 1) {
                if (alreadyListenerAdded) {
                    return;
                } else {
                    alreadyListenerAdded = true;
                }
            }

            // The listener is set one second later so that the adapter built by onCreateView's
            // runnable or by getDBOrdersData already exists.
            loadMoreHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    adapter.setLoadMoreListener(new OrderListsAdapter.OnLoadMoreListener() {

                        @Override
                        public void onLoadMore() {
                            ordersRecyclerViewJ.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Paging starts only once at least one full page is present.
                                    // With 10 items, index is 10 and a request for offset 10 with
                                    // 10 rows goes out; with 7 items nothing is fetched.
                                    int index = orderArrayList.size();
                                    int pageIndex;
                                    int limit = 10;
                                    if (index >= limit) {
                                        pageIndex = index;
                                        page_index = pageIndex;
                                        Log.d(TAG, "getListIndex: " + index);

                                        if (Constants.isNetworkAvailable()) {
                                            apiCall(index, limit);

                                        } else {
                                            // Offline, only a listener attached from the database
                                            // path reads another page; one attached with 0 does
                                            // nothing.
                                            if (from == 1) {
                                                showProgressDialog();

                                                Toast.makeText(mContext, "No Internet Connection..!", Toast.LENGTH_SHORT).show();

                                                offlineLoadMoreHandler.postDelayed(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        // The adapter's item count gives the offset, for
                                                        // example "20" after two stored pages; it is passed
                                                        // with page 2.
                                                        list_index = String.valueOf(adapter.getItemCount());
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
     * Reads up to ten stored orders for the user starting at the given offset, appends copies to
     * orderArrayList, then builds a new adapter over the whole list and re-arms the load-more
     * listener. It is called with page 1 for the first read and 2 for later ones, and the loader
     * is dismissed whatever the result. The page_index parameter hides the field of the same name.
     */
    private void getDBOrdersData(String page_index, int page) {

        Log.d(TAG, "page_index: " + page_index);
        Log.d(TAG, "page: " + page);

        List<OrderListMod> ordersList = dbHelper.getOrdersList(page_index, String.valueOf(10),
                Constants.getUserId(mContext), page);

        // Each stored row is copied field by field into a new OrderListMod before it is appended.
        for (int i = 0; i < ordersList.size(); i++) {
            String bookingId = ordersList.get(i).getBookingID();
            String orderId = ordersList.get(i).getOrderID();
            String ownerName = ordersList.get(i).getOwnerName();
            String ownerImage = ordersList.get(i).getOwnerImage();
            String propertyImage = ordersList.get(i).getPropertyImage();
            String fromDate = ordersList.get(i).getFromDate();
            String toDate = ordersList.get(i).getToDate();
            String orderStatus = ordersList.get(i).getOrderStatus();
            String imageURL = ordersList.get(i).getImageURL();
            String propertyName = ordersList.get(i).getPropertyName();
            String paymentStatus = ordersList.get(i).getPaymentStatus();
            String index = ordersList.get(i).getIndex();
            String size = ordersList.get(i).getSize();
            int userId = ordersList.get(i).getUserId();
            String propertyDescription = ordersList.get(i).getProperty_description();
            String cityName = ordersList.get(i).getCity_name();

            orderArrayList.add(new OrderListMod(bookingId, orderId, ownerName, ownerImage, propertyImage, fromDate,
                    toDate, orderStatus, imageURL, propertyName, paymentStatus, index, size, userId, propertyDescription, cityName));
        }

        // A new adapter is built whenever the list holds anything, even when this read added no
        // rows.
        if (orderArrayList.size() > 0) {

            adapter = new OrderListsAdapter(mActivity, mContext, orderArrayList);
            ordersRecyclerViewJ.setItemAnimator(new DefaultItemAnimator());
            ordersRecyclerViewJ.setHasFixedSize(true);
            ordersRecyclerViewJ.setLayoutManager(mLayoutManager);

            // For a later page, the view is moved to the first row of the new page, assuming ten
            // rows were added: with 20 items, 20 minus 10 gives position 10.
            if (page > 1) {

                int position = adapter.getItemCount();
                int scrollPosition = position - 10;
                ordersRecyclerViewJ.scrollToPosition(scrollPosition);
            }

            ordersRecyclerViewJ.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // The guard is cleared only when rows arrived, so initPageListener(1) attaches to the
            // new adapter. With no new rows the guard stays set and no listener is attached.
            if (ordersList.size() > 0) alreadyListenerAdded = false;
            initPageListener(1);

        } else {
            // Reached only when the whole list is empty, not just this page.
            Toast.makeText(mContext, "No Orders found", Toast.LENGTH_LONG).show();
        }

        // dismiss loader
        hideProgressDialog();
    }

    @Override
    public void showProgress(int serviceType) {
        showProgressDialog();
    }

    @Override
    public void hideProgress(int serviceType) {
        // Clearing the flag here allows the next request; until the presenter calls this, both
        // apiCall overloads do nothing.
        apiCallAlreadyInvoked = false;
        //dismiss loader
        hideProgressDialog();
    }

    @Override
    public void onSuccessData(String response, int serviceType) {
        // Only order-list replies are handled, and they are handed to apiCallHandler with a 100 ms
        // delay instead of being parsed here.
        if (ServerApi.CODE_ORDER_LISTS == serviceType) {
            onCallbackReleaseToUpdateUI(serviceType, response, 100);
        }
    }

    @Override
    public void onSuccessException(String response, Throwable e, int serviceType) {

    }

    @Override
    public void onErrorData(Throwable error, int serviceType) {

    }

    @Override
    public void onNoInternet(int serviceType) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == ServerApi.CODE_ORDER_LISTS) {
            // loadMore is read when the message is handled, not when the request was sent.
            String json = msg.getData().getString("response", null);

            parseResponseData(json, msg.what, loadMore);
        }
        return false;
    }

    private void onCallbackReleaseToUpdateUI(int what, String response, int time) {

        // The response string travels in the message's bundle under "response", which
        // handleMessage reads back.
        Message msg = apiCallHandler.obtainMessage();
        msg.what = what;
        Bundle bundle = new Bundle();
        bundle.putString("response", response);
        msg.setData(bundle);
        apiCallHandler.sendMessageDelayed(msg, time);
    }

    private void apiCall(int size) {
        // Skipped while a request is pending. Setting loadMore to false sends the reply to
        // successJsonResponse.
        if (!apiCallAlreadyInvoked) {

            loadMore = false;

            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_ORDER_LISTS;
            apiModel.context = mContext;
            apiModel.method = Request.Method.POST;
            apiModel.params = ServerParams.getOrdersParam(String.valueOf(0), String.valueOf(size),
                    Constants.getUserId(mContext));

            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    private void apiCall(int index, int size) {
        if (!apiCallAlreadyInvoked) {
            // The placeholder row is added and announced before the request goes out, so it shows
            // while the page loads; this needs the adapter to exist already. A skipped call adds
            // no placeholder.
            orderArrayList.add(new OrderListMod(0));
            adapter.notifyItemInserted(orderArrayList.size() - 1);

            loadMore = true;

            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_ORDER_LISTS;
            apiModel.context = mContext;
            apiModel.method = Request.Method.POST;
            apiModel.params = ServerParams.getOrdersParam(String.valueOf(index), String.valueOf(size),
                    Constants.getUserId(mContext));

            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    /**
     * Only "success" equal to 1 reaches a parser; any other value shows the raw reply as a toast.
     * Any exception is logged and nothing else happens. The loadMore parameter hides the field.
     */
    private void parseResponseData(String response, int serviceType, boolean loadMore) {
        try {
            JSONObject responseObj = new JSONObject(response);
            if (responseObj != null) {
                int success = responseObj.optInt("success");
                Log.d(TAG, "parseResponseData success: " + success);

                if (success == 1) {
                    Log.d(TAG, "parseResponseData loadMore: " + loadMore);

                    if (loadMore) {
                        loadMoreJsonResponse(responseObj);

                    } else {
                        successJsonResponse(responseObj);
                    }

                } else {
                    Toast.makeText(mContext, responseObj.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "parseResponseData Exception ", e);
        }
    }

    private void loadMoreJsonResponse(JSONObject responseObj) {
        Log.d(TAG, "loadMoreJsonResponse: ");

        JSONObject dataObject;
        try {

            dataObject = responseObj.optJSONObject("data");
            String imageURL = responseObj.optString("imageurl");

            JSONArray bookingsArray = dataObject.optJSONArray("bookings");
            if (bookingsArray != null) {
                // Removes the placeholder added by apiCall(index, size), so it never stays between
                // pages; this happens only when the reply has a "bookings" array.
                orderArrayList.remove(orderArrayList.size() - 1);

                if (bookingsArray.length() > 0) {

                    errorMessageJ.setVisibility(View.GONE);

                    ArrayList<OrderListMod> additionalData = new ArrayList<OrderListMod>();
                    for (int i = 0; i < bookingsArray.length(); i++) {
                        JSONObject bookingObj = new JSONObject(bookingsArray.get(i).toString());
                        // Rows from this page record page_index as their offset and "10" as their
                        // size.
                        OrderListMod model = getJsonData(bookingObj, imageURL, String.valueOf(page_index), String.valueOf(10));

                        additionalData.add(model);
                    }

                    orderArrayList.addAll(additionalData);
                    Log.i(TAG, "loadmore list size ::: " + orderArrayList.size());

                } else {
                    // An empty page ends paging: with pages of 10, 10 and 0 rows, loading stops at
                    // 20 items.
                    adapter.setMoreDataAvailable(false);
                    Toast.makeText(mContext, "No More Data Available", Toast.LENGTH_LONG).show();
                }

                adapter.notifyDataChanged();

            } else {
                Log.e(TAG, " Load More Response Error " + dataObject.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void successJsonResponse(JSONObject responseObj) {
        JSONObject dataObject;
        try {

            dataObject = responseObj.optJSONObject("data");
            String imageURL = responseObj.optString("imageurl");

            JSONArray bookingsArray = dataObject.optJSONArray("bookings");
            if (bookingsArray != null) {
                if (bookingsArray.length() > 0) {

                    errorMessageJ.setVisibility(View.GONE);

                    ArrayList<OrderListMod> additionalData = new ArrayList<OrderListMod>();
                    for (int i = 0; i < bookingsArray.length(); i++) {
                        JSONObject bookingObj = new JSONObject(bookingsArray.get(i).toString());

                        // First-page rows record offset "0" and size "10".
                        OrderListMod model = getJsonData(bookingObj, imageURL, String.valueOf(0), String.valueOf(10));

                        additionalData.add(model);
                    }

                    orderArrayList.addAll(additionalData);
                    Log.i(TAG, "orderArrayList size ::: " + orderArrayList.size());
                    // The adapter can still be null when the reply lands before the delayed
                    // runnable in onCreateView has built it.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    // An empty first page hides the list and shows the error message view in its
                    // place.
                    ordersRecyclerViewJ.setVisibility(View.GONE);
                    errorMessageJ.setVisibility(View.VISIBLE);
                }

            } else {
                Log.e(TAG, " Response Error " + dataObject.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps one booking object to an OrderListMod; optString and optInt give an empty string or 0
     * for missing keys. The model is also written to the local database unless getOrdersExists
     * reports a row for its id, so repeated pages don't store the same booking again.
     */
    private OrderListMod getJsonData(JSONObject bookingObj, String imageURL, String index, String size) {
        OrderListMod model = new OrderListMod();
        model.setBookingID(bookingObj.optString("id"));
        model.setUserId(bookingObj.optInt("userId"));
        model.setOrderID(bookingObj.optString("order_id"));
        model.setOwnerName(bookingObj.optString("ownername"));
        model.setOwnerImage(bookingObj.optString("ownerImage"));
        model.setPropertyImage(bookingObj.optString("property_image"));
        model.setFromDate(bookingObj.optString("from_date"));
        model.setToDate(bookingObj.optString("to_date"));
        model.setOrderStatus(bookingObj.optString("status"));
        model.setImageURL(imageURL);
        model.setPropertyName(bookingObj.optString("propertyname"));
        model.setPaymentStatus(bookingObj.optString("paymentStatus"));
        model.setProperty_description(bookingObj.optString("property_description"));
        model.setCity_name(bookingObj.optString("ownername"));
        model.setIndex(index);  // -->index of the first record of this page
        model.setSize(size);    // -->this value hard coded to 10 bz we are fetching 10 records at a time

        int ordersCount = dbHelper.getOrdersExists(bookingObj.optString("id"));

        // cache the order locally if it is not stored yet
        if (ordersCount <= 0) {
            dbHelper.createDBOrders(model);
        }

        return model;
    }

    private void showProgressDialog() {
        // Both dialog helpers check isShowing, so repeated calls neither show the loader twice nor
        // dismiss a hidden one.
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

    @Override
    public void onResume() {
        // Removing "Fragment" from TAG gives the screen name "OrdersLists".
        mTracker.setScreenName(TAG.replace("Fragment", ""));
        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Pending delayed runnables and messages are dropped so none of them touches the views or
        // adapter after destroy, and the loader is closed if it is still up.
        super.onDestroy();

        if (apiCallHandler != null) {
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        listHandler.removeCallbacksAndMessages(null);
        loadMoreHandler.removeCallbacksAndMessages(null);
        offlineHandler.removeCallbacksAndMessages(null);
        offlineLoadMoreHandler.removeCallbacksAndMessages(null);
        if (m_Dialog != null && m_Dialog.isShowing()) {
            m_Dialog.dismiss();
        }
        apiViewPresenter.onDestroy();

        if (apiCallAlreadyInvoked) {
            MyVolley.getInstance(mContext).getRequestQueue().cancelAll(TAG);
        }
    }
}
