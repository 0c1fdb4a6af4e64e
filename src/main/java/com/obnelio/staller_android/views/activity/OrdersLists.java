/*
 * Shows the current user's orders as a paged list. Pages of 10 are loaded from the server when a
 * network is available and from the local database otherwise. onCreate sets up a modal progress
 * dialog, builds the adapter one second later, attaches a load-more listener and requests the
 * first page. Responses arrive in onSuccessData and are re-posted through apiCallHandler, so
 * handleMessage parses them on the main looper. Parsed rows are appended to orderArrayList, which
 * the adapter is built on, and each booking not yet stored is written to the database for offline
 * reads. apiCallAlreadyInvoked blocks a new request until hideProgress clears it, and loadMore
 * tells the parser whether a response is a first page or a further page.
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.obnelio.staller_android.utils.BadgeUtils;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.adapter.OrderListsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersLists extends AppCompatActivity implements ApiResponseView, Handler.Callback {

    /**
     * Created in init on the main looper with this activity as callback.
     * onCallbackReleaseToUpdateUI queues server responses on it, and onDestroy removes pending
     * messages and nulls it.
     */
    private Handler apiCallHandler;
    ApiViewPresenter apiViewPresenter;
    /**
     * Set once any request has been sent. onDestroy cancels the Volley requests tagged with TAG
     * only when this is true.
     */
    private boolean apiCallInvoked = false;
    /**
     * Guards both apiCall overloads against overlapping requests. It is set before the request is
     * handed to the presenter and cleared only in hideProgress.
     */
    private boolean apiCallAlreadyInvoked = false;
    private static final String TAG = "OrdersLists";
    @BindView(R.id.ordersRecyclerView)
    RecyclerView ordersRecyclerViewJ;
    @BindView(R.id.back_img)
    ImageView back_imgJ;
    @BindView(R.id.errorMessage)
    TextView errorMessageJ;
    /**
     * Backing list passed to the adapter. Server and database rows are appended to it. While a
     * load-more request is pending, its last element is a placeholder OrderListMod(0), which
     * loadMoreJsonResponse removes.
     */
    private ArrayList<OrderListMod> orderArrayList = new ArrayList<>();

    private RecyclerView.LayoutManager mLayoutManager;
    private OrderListsAdapter adapter;

    private Context mContext;
    private Activity mActivity;
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;
    private static Tracker mTracker;
    private DBHelper dbHelper;
    /**
     * Offset of the page being fetched online, taken from the list size when load-more fires. It
     * is stored as the index of every row parsed from that response.
     */
    private int page_index;
    /**
     * Chooses the parser in handleMessage: apiCall(int) sets it false and apiCall(int, int) sets
     * it true.
     */
    private boolean loadMore = false;
    /**
     * Each of these four handlers posts one task delayed by 1000 ms: the online list setup, the
     * load-more listener registration, the first offline read and an offline load-more read.
     */
    private final Handler listHandler = new Handler();
    private final Handler loadMoreHandler = new Handler();
    private final Handler offlineHandler = new Handler();
    private final Handler offlineLoadMoreHandler = new Handler();
    /**
     * Offset for an offline load-more read: the adapter's item count as a string.
     */
    private String list_index = "";
    @BindView(R.id.tvNotifyCount)
    TextView tvNotifyCount;
    /**
     * Lets initPageListener(1) register the listener at most once, since getDBOrdersData calls it
     * after every read that leaves the list non-empty.
     */
    private boolean alreadyListenerAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orders_lists);

        mActivity = this;
        mContext = this;
        dbHelper = new DBHelper();

        mTracker = ((App) getApplication()).getDefaultTracker();
        ButterKnife.bind(this);

        // Registered here and unregistered in onDestroy; the receiver keeps the notification badge
        // current.
        registerReceiver(badgeUpdate, new IntentFilter("badgeUpdate"));

        // No-title dialog that neither touch nor back can dismiss; showProgressDialog and
        // hideProgressDialog toggle it.
        m_Dialog = new Dialog(OrdersLists.this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        // Must run before the posted tasks, which use mLayoutManager, and before apiCall, which
        // uses apiViewPresenter.
        init();

        if (Constants.isNetworkAvailable()) {
            // Posted on the same main looper before initPageListener's own 1000 ms task, so the
            // adapter exists when that task calls setLoadMoreListener. A first-page response that
            // arrives earlier fills orderArrayList before the adapter is built.
            listHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter = new OrderListsAdapter(mActivity, mContext, orderArrayList);
                    ordersRecyclerViewJ.addItemDecoration(new DividerItemDecoration(OrdersLists.this, DividerItemDecoration.VERTICAL));
                    ordersRecyclerViewJ.setItemAnimator(new DefaultItemAnimator());
                    ordersRecyclerViewJ.setHasFixedSize(true);
                    ordersRecyclerViewJ.setLayoutManager(mLayoutManager);
                    ordersRecyclerViewJ.setAdapter(adapter);
                }
            }, 1000);
        }

        // With from set to 0, the listener is attached only when online; offline, getDBOrdersData
        // attaches it after the first read.
        initPageListener(0);

        if (Constants.isNetworkAvailable()) {
            // The first request asks the server for offset 0 and a page size of 10.
            apiCall(10);
        } else {
            // Offline, the dialog stays up until getDBOrdersData hides it. The online setup task
            // was never posted, so getDBOrdersData builds the adapter itself.
            showProgressDialog();
            Toast.makeText(getApplicationContext(), "No Internet Connection..!", Toast.LENGTH_SHORT).show();
            offlineHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getDBOrdersData("0", 1);
                }
            }, 1000);
        }
    }

    /**
     * mLayoutManager, the presenter and the response handler must exist before any list setup or
     * request.
     */
    private void init() {
        mLayoutManager = new LinearLayoutManager(mContext);
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);
    }

    /**
     * from is 0 when called from onCreate and 1 when called from getDBOrdersData. The registered
     * onLoadMore posts to the RecyclerView, skips when fewer than 10 rows are loaded, and
     * otherwise asks the server for the page at an offset equal to the row count. For example, 10
     * rows give apiCall(10, 10). Offline, only a listener registered with from 1 reads the next
     * cached page.
     */
    private void initPageListener(final int from) {
        if (Constants.isNetworkAvailable() || from == 1) {
            if (from == 1) {
                if (!alreadyListenerAdded) {
                    alreadyListenerAdded = true;
                } else {
                    return;
                }
            }
            loadMoreHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs one second after posting. By then the adapter has been built by the
                    // onCreate task or by getDBOrdersData.
                    adapter.setLoadMoreListener(new OrderListsAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            ordersRecyclerViewJ.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Fewer than 10 rows means the first page was not full, so no
                                    // further page is requested.
                                    int index = orderArrayList.size();
                                    if (index < 10) {
                                        return;
                                    }
                                    // loadMoreJsonResponse later stores this value as the index of
                                    // each new row.
                                    page_index = index;
                                    Log.d(TAG, "getListIndex: " + index);
                                    if (Constants.isNetworkAvailable()) {
                                        apiCall(index, 10);
                                    } else {
                                        if (from == 1) {
                                            showProgressDialog();
                                            Toast.makeText(getApplicationContext(), "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                                            offlineLoadMoreHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The offset for the cached read is the adapter's
                                                    // item count, e.g. "10" after one page.
                                                    list_index = adapter.getItemCount() + "";
                                                    Log.d(TAG, "load more getIndex: " + list_index);
                                                    getDBOrdersData(list_index, 2);
                                                }
                                            }, 1000);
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
     * Appends up to 10 cached orders for the current user starting at page_index. page is 1 for
     * the first read and 2 for load-more. The adapter and decorations are built on the first call
     * and reused after.
     */
    private void getDBOrdersData(String page_index, int page) {

        Log.d(TAG, "page_index: " + page_index);
        Log.d(TAG, "page: " + page);

        // Reads up to 10 rows for the current user starting at page_index; page is passed on to
        // the database helper unchanged.
        List<OrderListMod> mList = dbHelper.getOrdersList(page_index, String.valueOf(10), Constants.getUserId(OrdersLists.this), page);

        // Each cached row is copied field by field into a new OrderListMod before being appended.
        for (int i = 0; i < mList.size(); i++) {
            String bookingID = mList.get(i).getBookingID();
            String orderID = mList.get(i).getOrderID();
            String ownerName = mList.get(i).getOwnerName();
            String ownerImage = mList.get(i).getOwnerImage();
            String propertyImage = mList.get(i).getPropertyImage();
            String fromDate = mList.get(i).getFromDate();
            String toDate = mList.get(i).getToDate();
            String orderStatus = mList.get(i).getOrderStatus();
            String imageURL = mList.get(i).getImageURL();
            String propertyName = mList.get(i).getPropertyName();
            String paymentStatus = mList.get(i).getPaymentStatus();
            String index = mList.get(i).getIndex();
            String size = mList.get(i).getSize();
            int userId = mList.get(i).getUserId();
            String property_description = mList.get(i).getProperty_description();
            String city_name = mList.get(i).getCity_name();

            orderArrayList.add(new OrderListMod(bookingID, orderID, ownerName, ownerImage, propertyImage,
                    fromDate, toDate, orderStatus, imageURL, propertyName, paymentStatus, index, size, userId, property_description, city_name));
        }

        // Tests the whole list rather than this read, so a later read that returns nothing still
        // takes this branch when earlier rows exist. Only an empty first read shows the toast.
        if (orderArrayList.size() > 0) {
            // Online, the onCreate task has already built the adapter and its divider. Adding the
            // divider only here keeps repeated reads from stacking decorations.
            if (adapter == null) {
                adapter = new OrderListsAdapter(mActivity, mContext, orderArrayList);
                ordersRecyclerViewJ.addItemDecoration(new DividerItemDecoration(OrdersLists.this, DividerItemDecoration.VERTICAL));
            }
            ordersRecyclerViewJ.setItemAnimator(new DefaultItemAnimator());
            ordersRecyclerViewJ.setHasFixedSize(true);
            ordersRecyclerViewJ.setLayoutManager(mLayoutManager);
            // For a load-more read, the list scrolls to the item count minus 10. For example, 20
            // items give position 10, the first row of the new page.
            if (page > 1) {
                int position = adapter.getItemCount() - 10;
                ordersRecyclerViewJ.scrollToPosition(position);
            }

            ordersRecyclerViewJ.setAdapter(adapter);
            adapter.notifyDataChanged();

            // Attaches the offline load-more listener; the alreadyListenerAdded check makes later
            // calls return at once.
            initPageListener(1);
        } else {
            Toast.makeText(mContext, "No Orders found", Toast.LENGTH_LONG).show();
        }
        // Hidden on both branches, so an empty read does not leave the modal dialog up.
        hideProgressDialog();
    }

    @Override
    protected void onResume() {
        // The badge is hidden for "0", and a one-character count gets a leading space: "5" shows
        // as " 5".
        String count = Constants.getCatapushCount(this);
        if (count.equals("0")) {
            tvNotifyCount.setVisibility(View.GONE);
        } else {
            tvNotifyCount.setVisibility(View.VISIBLE);
        }
        if (count.length() == 1) {
            tvNotifyCount.setText(" " + count);
        } else {
            tvNotifyCount.setText(count);
        }
        // TAG contains no "Activity", so the screen name sent is "OrdersLists".
        mTracker.setScreenName(TAG.replace("Activity", ""));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
    }

    /**
     * First-page request at offset 0, with index as the page size. It sets loadMore false so the
     * response goes to successJsonResponse, and it does nothing while another request is pending.
     */
    private void apiCall(int index) {
        if (!apiCallAlreadyInvoked) {
            loadMore = false;
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_ORDER_LISTS;
            apiModel.context = getApplicationContext();
            apiModel.method = Request.Method.POST;
            apiModel.params = ServerParams.getOrdersParam(String.valueOf(0), String.valueOf(index), Constants.getUserId(OrdersLists.this));
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    /**
     * Next-page request at offset pageIndex. A placeholder OrderListMod(0) is appended and
     * announced to the adapter before sending. loadMoreJsonResponse removes the list's last
     * element as that placeholder, so no other row may be appended in between.
     */
    private void apiCall(int pageIndex, int size) {

        if (!apiCallAlreadyInvoked) {
            orderArrayList.add(new OrderListMod(0));
            adapter.notifyItemInserted(orderArrayList.size() - 1);
            loadMore = true;
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_ORDER_LISTS;
            apiModel.context = getApplicationContext();
            apiModel.method = Request.Method.POST;
            apiModel.params = ServerParams.getOrdersParam(String.valueOf(pageIndex), String.valueOf(size), Constants.getUserId(OrdersLists.this));
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    /**
     * orders_img is bound to this method but has no case, so tapping it does nothing.
     */
    @OnClick({R.id.back_img, R.id.orders_img, R.id.notification_img, R.id.messages_img})
    void clickListenterDashboard(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // Reads the FROM_TAG extra from the starting intent. Coming from ConfirmOrder or
                // BookingStatusAct, the dashboard is brought to the front before this activity
                // finishes.
                if (getIntent().getExtras().getString("FROM_TAG").equals("ConfirmOrder") || getIntent().getExtras().getString("FROM_TAG").equals("BookingStatusAct")) {
                    Intent returnIntent = new Intent(getApplicationContext(), DashboardHome.class);
                    returnIntent.putExtra("FROM_TAG", TAG);
                    returnIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(returnIntent);
                }
                finish();
                break;
            case R.id.messages_img:
                Intent msgIntent = new Intent(this, MessageActivity.class);
                msgIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                msgIntent.putExtra("FROM_TAG", TAG);
                startActivity(msgIntent);
                break;
            case R.id.notification_img:
                // Clears the launcher badge and the stored count before opening notifications.
                BadgeUtils.clearBadge(this);
                Constants.setCataPushCount(this, "0");
                Intent notifyIntent = new Intent(this, Notifications.class);
                notifyIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                notifyIntent.putExtra("FROM_TAG", TAG);
                startActivity(notifyIntent);
                break;
        }
    }

    @Override
    public void showProgress(int what) {
        showProgressDialog();
    }

    @Override
    public void hideProgress(int what) {
        // Clearing the flag here is what allows the next page request; the what argument is
        // ignored.
        apiCallAlreadyInvoked = false;
        hideProgressDialog();
    }

    @Override
    public void onNoInternet(int what) {

    }

    @Override
    public void onSuccessData(String response, int what) {
        switch (what) {
            case ServerApi.CODE_ORDER_LISTS:
                onCallbackReleaseToUpdateUI(what, response, 100);
                break;
        }
    }

    @Override
    public void onErrorData(Throwable t, int what) {

    }

    @Override
    public void onSuccessException(String response, Throwable error, int what) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // loadMore is read at delivery time to pick the parser. Returning false lets the Handler's
        // own handleMessage run too.
        switch (msg.what) {
            case ServerApi.CODE_ORDER_LISTS:
                String responseData = msg.getData().getString("response", null);
                parseResponseData(responseData, msg.what, loadMore);
                break;
        }
        return false;
    }

    private void onCallbackReleaseToUpdateUI(int what, String response, int delay) {
        // Wraps the response string in a Bundle under "response" for handleMessage to read.
        Message message = apiCallHandler.obtainMessage();
        message.what = what;
        Bundle data = new Bundle();
        data.putString("response", response);
        message.setData(data);
        apiCallHandler.sendMessageDelayed(message, delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (apiCallHandler != null) {
            // Drops queued responses so none is parsed after the activity is destroyed.
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        apiViewPresenter.onDestroy();

        // Cancels requests in the shared Volley queue that are tagged with TAG.
        if (apiCallInvoked)
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        // unregisterReceiver throws when the receiver is not registered; the catch only prints
        // that.
        try {
            if (badgeUpdate != null) {
                unregisterReceiver(badgeUpdate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseResponseData(String response, int what, boolean loadMore) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject != null) {
                // Only success equal to 1 is parsed. Any other value, including a missing key that
                // optInt reads as 0, shows the raw JSON in a toast. Parse errors are logged and
                // dropped.
                int succcess = jsonObject.optInt("success");
                Log.d(TAG, "parseResponseData success: " + succcess);

                if (succcess == 1) {
                    Log.d(TAG, "parseResponseData loadMore: " + loadMore);
                    if (loadMore) {
                        loadMoreJsonResponse(jsonObject);
                    } else {
                        successJsonResponse(jsonObject);
                    }
                } else {
                    Toast.makeText(this, "" + jsonObject.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            Log.i(TAG, "parseResponseData Exception ", ex);
        }
    }

    // Load More for Pagination
    private void loadMoreJsonResponse(JSONObject response) {
        // Expects a "data" object holding a "bookings" array, plus a top-level "imageurl". New
        // rows get page_index as their index and 10 as their size. A missing data object throws
        // inside the try and is only printed.
        Log.d(TAG, "loadMoreJsonResponse: ");
        try {
            JSONObject dataObj = response.optJSONObject("data");
            String imageurl = response.optString("imageurl");
            JSONArray jsonArray = dataObj.optJSONArray("bookings");
            if (jsonArray != null) {

                // drop the loading placeholder row
                orderArrayList.remove(orderArrayList.size() - 1);

                // An empty page turns off further load-more on the adapter.
                if (jsonArray.length() > 0) {
                    errorMessageJ.setVisibility(View.GONE);
                    ArrayList<OrderListMod> arrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        // Each element is reparsed from its string form into its own JSONObject.
                        JSONObject jsonobject = new JSONObject(jsonArray.get(i).toString());
                        OrderListMod envEntries = getJsonData(jsonobject, imageurl, String.valueOf(page_index), String.valueOf(10));
                        arrayList.add(envEntries);
                    }
                    orderArrayList.addAll(arrayList);

                    Log.i(TAG, "loadmore list size ::: " + orderArrayList.size());
                } else {
                    adapter.setMoreDataAvailable(false);
                    Toast.makeText(mContext, "No More Data Available", Toast.LENGTH_LONG).show();
                }
                // Runs for empty pages too, so the adapter sees the placeholder's removal.
                adapter.notifyDataChanged();
            } else {
                Log.e(TAG, " Load More Response Error " + dataObj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // First page of orders
    private void successJsonResponse(JSONObject response) {

        try {
            JSONObject dataObj = response.optJSONObject("data");
            String imageurl = response.optString("imageurl");
            // A missing data object throws NullPointerException, which this method's catch does
            // not take; parseResponseData's catch logs it.
            JSONArray jsonArray = dataObj.optJSONArray("bookings");
            if (jsonArray != null) {

                if (jsonArray.length() > 0) {
                    errorMessageJ.setVisibility(View.GONE);
                    ArrayList<OrderListMod> arrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonobject = new JSONObject(jsonArray.get(i).toString());
                        // First-page rows are stored with index "0" and size "10".
                        OrderListMod envEntries = getJsonData(jsonobject, imageurl, String.valueOf(0), String.valueOf(10));
                        arrayList.add(envEntries);
                    }
                    orderArrayList.addAll(arrayList);
                    // The adapter may not exist yet because it is built one second after onCreate;
                    // when it is built later, it starts from the filled list.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    Log.i(TAG, "orderArrayList size ::: " + orderArrayList.size());
                } else {

                    // An empty first page hides the list and shows the error message.
                    ordersRecyclerViewJ.setVisibility(View.GONE);
                    errorMessageJ.setVisibility(View.VISIBLE);
                }
            } else {
                Log.e(TAG, " Response Error " + dataObj.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private OrderListMod getJsonData(JSONObject jsonobject, String imageurl, String page_index, String page_size) {
        // Keys missing from the booking become empty strings or 0 through the opt calls.
        OrderListMod orderListMod = new OrderListMod();
        orderListMod.setBookingID(jsonobject.optString("id"));
        orderListMod.setUserId(jsonobject.optInt("userId"));
        orderListMod.setOrderID(jsonobject.optString("order_id"));
        orderListMod.setOwnerName(jsonobject.optString("ownername"));
        orderListMod.setOwnerImage(jsonobject.optString("ownerImage"));
        orderListMod.setPropertyImage(jsonobject.optString("property_image"));
        orderListMod.setFromDate(jsonobject.optString("from_date"));
        orderListMod.setToDate(jsonobject.optString("to_date"));
        orderListMod.setOrderStatus(jsonobject.optString("status"));
        orderListMod.setImageURL(imageurl);
        orderListMod.setPropertyName(jsonobject.optString("propertyname"));
        orderListMod.setPaymentStatus(jsonobject.optString("paymentStatus"));
        orderListMod.setProperty_description(jsonobject.optString("property_description"));
        orderListMod.setCity_name(jsonobject.optString("ownername"));
        orderListMod.setIndex(page_index);
        orderListMod.setSize(page_size);

        // The row is written only when getOrdersExists returns 0 or less for its id, so reloading
        // a page does not insert the same booking twice.
        int flag = dbHelper.getOrdersExists(jsonobject.optString("id"));

        if (flag <= 0) {
            dbHelper.createDBOrders(orderListMod);
        }
        return orderListMod;
    }

    BroadcastReceiver badgeUpdate = new BroadcastReceiver() {
        // cataPush Count
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // Expects a String extra "new_push" holding the count. For example, "12" is shown as
            // it is and "3" as " 3".
            String badgeCount = arg1.getStringExtra("new_push");
            Log.i(TAG, "badgeCount: " + badgeCount);
            if (badgeCount.equals("0")) {
                tvNotifyCount.setVisibility(View.GONE);
            } else {
                tvNotifyCount.setVisibility(View.VISIBLE);
            }
            if (badgeCount.length() == 1) {
                tvNotifyCount.setText(" " + badgeCount);
            } else {
                tvNotifyCount.setText(badgeCount);
            }

        }
    };

    private void showProgressDialog() {
        // The isShowing checks let the presenter and the offline paths call show and hide
        // repeatedly without stacking dialogs or dismissing twice.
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
    public void onBackPressed() {
        // Same routing as the back image, but the activity closes through super.onBackPressed.
        if (getIntent().getExtras().getString("FROM_TAG").equals("ConfirmOrder") || getIntent().getExtras().getString("FROM_TAG").equals("BookingStatusAct")) {
            Intent returnIntent = new Intent(getApplicationContext(), DashboardHome.class);
            returnIntent.putExtra("FROM_TAG", TAG);
            returnIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(returnIntent);
        }
        super.onBackPressed();
    }
}
