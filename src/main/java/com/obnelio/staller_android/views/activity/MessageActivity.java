/*
 * Shows the user's message list in a RecyclerView. Pages come from the server when a network is
 * available and from the local database when it is not. Requests go through ApiViewPresenter, and
 * its success callback posts the raw response to apiCallHandler. handleMessage then passes it to
 * parseResponseData, which rebuilds the adapter and, through getJsonData, stores new rows locally.
 * The apiCallAlreadyInvoked flag lets only one request run until hideProgress clears it, while
 * mLoadMore, page and lastCount drive scroll-triggered paging. A broadcast receiver and onResume
 * keep the notification counter in the footer up to date.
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
import com.obnelio.staller_android.models.MessageMods;
import com.obnelio.staller_android.utils.BadgeUtils;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageActivity extends AppCompatActivity implements ApiResponseView, Handler.Callback {
    private static final String TAG = "MessageActivity";
    private Context mContext;
    private Activity mActivity;
    @BindView(R.id.messageRecyclerView)
    RecyclerView messageRecyclerView;
    @BindView(R.id.noMessageTv)
    TextView noMessageTv;
    private MessageAdapter messageAdapter;
    @BindView(R.id.btnBackPS)
    ImageView btnBackIv;
    @BindView(R.id.header_title)
    TextView headerTv;
    @BindView(R.id.tvNotifyCount)
    TextView tvNotifyCount;
    @BindView(R.id.orders_img)
    ImageView orderIv;
    @BindView(R.id.messages_img)
    ImageView messageIv;
    @BindView(R.id.notification_img)
    ImageView notifyIv;


    ApiViewPresenter apiViewPresenter;
    /**
     * Set whenever a request has been started; onDestroy uses it to decide whether to cancel
     * queued Volley requests tagged with TAG.
     */
    private boolean apiCallInvoked = false;
    /**
     * Guard set just before each request. While it is true, apiCall and apiCallDelete return
     * without sending anything; only hideProgress sets it back to false.
     */
    private boolean apiCallAlreadyInvoked = false;
    /**
     * Created in init with this activity as its callback, so posted responses reach handleMessage;
     * onDestroy clears it.
     */
    private Handler apiCallHandler;
    /**
     * One-based page number sent with load-more requests. The scroll listener increments it before
     * each load-more, and the onResume refetch resets it to 1.
     */
    private int page = 1;

    /**
     * True while a scroll-triggered page is loading. It stops the scroll listener from starting
     * another load and tells parseResponseData to append rows instead of replacing them.
     */
    private boolean mLoadMore = false;
    /**
     * Set by parseResponseData to the list size minus one before new rows are added. It is the
     * position scrolled to after an append, and the scroll listener does not load while it equals
     * the current list size.
     */
    private int lastCount = 0;
    /**
     * Paging only starts once the layout holds at least this many items, so a first page of 10
     * rows never triggers a load-more.
     */
    private final int PAGE_LIMIT = 11;
    private String userId = "";

    /**
     * Set by showMessageListView so the onResume that follows onCreate does not send a second
     * first-page request; that onResume and onPause both clear it.
     */
    boolean isRequestCall = false;
    private Handler handler = new Handler();

    private static Tracker mTracker;
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;

    private DBHelper dbHelper;

    /**
     * Page size as text, set to "10" in onCreate and stamped on every parsed row by getJsonData.
     */
    private String size = "";
    /**
     * List position where the current request's rows start: "0" for the first page, the adapter's
     * item count for later pages. It is stamped on each parsed row.
     */
    private String index;
    /**
     * Adapter item count used as the database offset for an offline load-more.
     */
    private String list_index = "";

    private LinearLayoutManager layoutManager;

    /**
     * Backing list shared by every adapter this screen creates. A first-page response replaces its
     * contents, while load-more responses and offline reads append to it.
     */
    private ArrayList<MessageMods> messageModsArrayList = new ArrayList<>();

    private final Handler offlineHandler = new Handler();
    private final Handler offlineLoadMoreHandler = new Handler();

    /**
     * The adapter is rebuilt on every response, so the decoration count is checked to keep
     * repeated calls from stacking dividers.
     */
    private void addDividerOnce() {
        if (messageRecyclerView.getItemDecorationCount() == 0) {
            messageRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
    }

    /**
     * Views must be bound before anything touches them. init must run before showMessageListView,
     * because the first request uses apiViewPresenter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meassage);
        ButterKnife.bind(this);
        mActivity = this;
        mContext = this;
        //google analytic
        mTracker = ((App) getApplication()).getDefaultTracker();

        dbHelper = new DBHelper();

        size = String.valueOf(10);

        userId = Constants.getUserId(getApplicationContext());

        // Registered here and unregistered in onDestroy, so badge updates arrive for the
        // activity's whole life, even while it is in the background.
        registerReceiver(badgeUpdate, new IntentFilter("badgeUpdate"));
        m_Dialog = new Dialog(this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        // Back presses and outside touches cannot close the loader; only hideProgressDialog
        // dismisses it.
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        messageRecyclerView.addOnScrollListener(onScrollListener);

        headerTv.setText("Messages");
        init();
        showMessageListView();
    }

    /**
     * Logs scroll-state changes; paging is handled by recyclerViewOnScrollListener, added in
     * showMessageListView.
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.e("ListView", "onScrollStateChanged");
        }
    };

    /**
     * Tells the four footer and header icons apart by comparing the clicked view with the bound
     * fields. Orders and notifications are brought forward with REORDER_TO_FRONT, and TAG is
     * passed as FROM_TAG.
     */
    @OnClick({R.id.btnBackPS, R.id.orders_img, R.id.messages_img, R.id.notification_img})
    public void clickListener(View v) {

        if (v.equals(btnBackIv)) {
            onBackPressed();
        } else if (v.equals(orderIv)) {
            Intent intent = new Intent(this, OrdersLists.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("FROM_TAG", TAG);
            startActivity(intent);
        } else if (v.equals(messageIv)) {
            // already on the messages screen
        } else if (v.equals(notifyIv)) {
            // Opening notifications clears the launcher badge and stores a push count of "0",
            // which onResume reads to hide the counter.
            BadgeUtils.clearBadge(this);
            Constants.setCataPushCount(this, "0");
            Intent intent = new Intent(this, Notifications.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("FROM_TAG", TAG);
            startActivity(intent);
        }
    }

    /**
     * Passing this to the Handler routes every posted response to handleMessage on the thread that
     * ran onCreate.
     */
    private void init() {
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);
    }

    /**
     * Requests page "1" of the list. index is reset to "0" even when the guard skips the request.
     */
    private void apiCall(String userId) {
        index = "0";
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            // message list service
            apiModel.serviceType = ServerApi.CODE_MESSAGE_TAB_LIST;
            apiModel.context = getApplicationContext();
            apiModel.method = Request.Method.POST;
            apiModel.params = ServerParams.getMessageListParams(userId, "1");
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }


    /**
     * index becomes the adapter's item count, e.g. "10" when 10 rows are shown, so messageAdapter
     * must already exist; the scroll listener only calls this once at least PAGE_LIMIT items are
     * laid out.
     */
    private void apiCall(String userId, int page) {
        index = "" + messageAdapter.getItemCount();
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            // message list service
            apiModel.serviceType = ServerApi.CODE_MESSAGE_TAB_LIST;
            apiModel.context = getApplicationContext();
            apiModel.method = Request.Method.POST;
            apiModel.params = ServerParams.getMessageListParams(userId, String.valueOf(page));
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    /**
     * Offline path: reads up to 10 stored rows starting at offset page_index, copies each into a
     * new MessageMods appended to messageModsArrayList, then rebuilds the adapter over the whole
     * list. If the combined list is still empty, the empty-state text is shown instead. The
     * progress dialog is closed in every case.
     */
    private void getDBMessageData(String page_index, int page) {

        Log.d(TAG, "page_index: " + page_index);
        Log.d(TAG, "page: " + page);

        List<MessageMods> list = dbHelper.getMsgList(page_index, String.valueOf(10), userId, page);

        for (int i = 0; i < list.size(); i++) {

            String name = list.get(i).getName();
            String image = list.get(i).getImage();
            int user_id = list.get(i).getUser_id();
            String property_id = list.get(i).getProperty_id();
            String booking_id = list.get(i).getBooking_id();
            int id = list.get(i).getId();
            String message_id = list.get(i).getMessage_id();
            String from_date = list.get(i).getFrom_date();
            String to_date = list.get(i).getTo_date();
            String order_id = list.get(i).getOrder_id();
            String status = list.get(i).getStatus();
            String total_due = list.get(i).getTotal_due();
            String created_at = list.get(i).getCreated_at();
            String property_description = list.get(i).getProperty_description();
            String city_name = list.get(i).getCity_name();
            String user_read_status = list.get(i).getUser_read_status();
            String message = list.get(i).getMessage();

            String index = list.get(i).getIndex();
            String size = list.get(i).getSize();
            messageModsArrayList.add(new MessageMods(name, image, user_id, property_id, booking_id, id, message_id, from_date, to_date, order_id, status, total_due, created_at, property_description, city_name, user_read_status, message, index, size));
        }

        Log.d(TAG, "messageModsArrayList: " + messageModsArrayList.size());

        if (messageModsArrayList.size() > 0) {
            messageAdapter = new MessageAdapter(mActivity, mContext, messageModsArrayList);
            addDividerOnce();
            messageRecyclerView.setItemAnimator(new DefaultItemAnimator());
            messageRecyclerView.setHasFixedSize(true);
            messageRecyclerView.setLayoutManager(layoutManager);
            // After an offline load-more the view jumps to the first new row, e.g. 20 rows after
            // page 2 gives position 10.
            if (page > 1) {
                int lastScroll = messageAdapter.getItemCount() - 10;
                messageRecyclerView.scrollToPosition(lastScroll);
            }
            messageRecyclerView.setAdapter(messageAdapter);
            messageAdapter.notifyDataSetChanged();
        } else {
            noMessageTv.setVisibility(View.VISIBLE);
        }
        hideProgressDialog();
    }


    public void apiCallDelete(String order_id) {
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            // message delete service
            apiModel.serviceType = ServerApi.CODE_MESSAGE_DELETE;
            apiModel.context = getApplicationContext();
            apiModel.method = Request.Method.POST;
            apiModel.params = ServerParams.getMessageDeleteParams(Constants.getUserId(getApplicationContext()), order_id);
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    /**
     * Installs the layout manager and paging listener once, then loads the first page. Online, it
     * asks the server; offline, it shows the loader and reads offset 0 of page 1 from the database
     * after a one-second delay.
     */
    private void showMessageListView() {
        messageRecyclerView.setVerticalScrollBarEnabled(false);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        messageRecyclerView.setLayoutManager(layoutManager);
        messageRecyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        isRequestCall = true;
        if (Constants.isNetworkAvailable()) {
            apiCall(userId);
        } else {
            showProgressDialog();
            offlineHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getDBMessageData("0",1);
                }
            }, 1000L);
        }
    }

    /**
     * Starts a load-more when the last item comes into view. mLoadMore is set first so further
     * scroll events cannot start a second load. Online, parseResponseData clears mLoadMore after
     * an append whose lastCount is above zero; offline, the delayed database read clears it.
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
            super.onScrollStateChanged(recyclerView, scrollState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Log.i(TAG, "onScrolled Pagination mLoadMore " + mLoadMore);

            if (!mLoadMore && lastCount != messageModsArrayList.size()) {
                // Worked case: 11 items with 6 visible from position 5 gives 5 + 6 = 11 ≥ 11, and
                // 11 ≥ PAGE_LIMIT, so page moves from 1 to 2.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= PAGE_LIMIT) {
                    Log.i(TAG, "onScrolled Pagination page " + page);
                    mLoadMore = true;
                    page++;
                    if (Constants.isNetworkAvailable()) {
                        if (page > 1) {
                            apiCall(userId, page);
                        }
                    } else {
                        if (page > 1) {
                            Log.i(TAG, "load more page " + page);
                            showProgressDialog();
                            Toast.makeText(getApplicationContext(), "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                            // Offline, the next rows come from the database at the adapter's
                            // current count after a one-second delay, with the loader shown
                            // meanwhile.
                            offlineLoadMoreHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    list_index = "" + messageAdapter.getItemCount();
                                    getDBMessageData(list_index, page);
                                    mLoadMore = false;
                                }
                            }, 1000L);
                        }

                    }
                }
            }
        }
    };

    @Override
    public void onNoInternet(int service_type) {
        Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(int service_type) {
        if (!mLoadMore) {
            showProgressDialog();
        } else {
            showProgressDialog();
        }
    }

    @Override
    public void hideProgress(int service_type) {
        // This is the only place the request guard is cleared, so every later list, page or delete
        // request depends on this callback arriving.
        apiCallAlreadyInvoked = false;
        hideProgressDialog();
    }

    @Override
    public void onSuccessData(String response, int service_type) {
        // Parsing is deferred 100 ms through apiCallHandler instead of running here, so it happens
        // in handleMessage.
        onCallbackReleaseToUpdateUI(service_type, response, 100);
    }

    @Override
    public void onSuccessException(String response, Throwable error, int service_type) {

    }

    @Override
    public void onErrorData(Throwable error, int service_type) {
        Toast.makeText(this, "Server Error, having trouble", Toast.LENGTH_SHORT).show();
    }


    /**
     * Reads the "response" string stored by onCallbackReleaseToUpdateUI. Only the list and delete
     * service codes are parsed; other codes are ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // 36: message list, 39: message delete
        if (msg.what == ServerApi.CODE_MESSAGE_TAB_LIST || msg.what == ServerApi.CODE_MESSAGE_DELETE) {
            String response = msg.getData().getString("response", null);
            parseResponseData(response, msg.what);
        }
        return false;
    }


    /**
     * Puts the response in a Bundle under "response", uses the service code as msg.what and delays
     * delivery by updateInterval ms. onDestroy removes pending messages, so a late response is not
     * parsed after the screen is gone.
     */
    private void onCallbackReleaseToUpdateUI(int serviceType, String response, int updateInterval) {
        Message msg = apiCallHandler.obtainMessage();
        msg.what = serviceType;
        Bundle bundle = new Bundle();
        bundle.putString("response", response);
        msg.setData(bundle);
        apiCallHandler.sendMessageDelayed(msg, updateInterval);
    }

    /**
     * Only a response with success equal to 1 changes the list; any other value shows the server's
     * "message" text. Any exception, such as unparsable JSON, is logged, and the empty-state text
     * is shown if no rows are loaded.
     */
    private void parseResponseData(String response, int serviceType) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject != null) {
                int parseResponseDataSuccess = jsonObject.optInt("success");
                Log.d(TAG, "parseResponseDataSuccess: " + parseResponseDataSuccess);
                if (1 == parseResponseDataSuccess) {
                    if (ServerApi.CODE_MESSAGE_TAB_LIST == serviceType) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        Log.d(TAG, "Ary length: " + jsonArray.length());

                        if (jsonArray.length() > 0) {
                            Log.d(TAG, "json data: " + jsonArray.length());
                            noMessageTv.setVisibility(View.GONE);
                            // Recorded before the list changes, e.g. 10 rows gives 9, the old last
                            // row, which the view returns to after a load-more.
                            lastCount = messageModsArrayList.size() - 1;

                            // A refresh that is not a load-more clears both the list and the
                            // adapter, so the first page replaces the old rows; a load-more keeps
                            // them and appends.
                            if (messageModsArrayList.size() > 0) {
                                if (!mLoadMore) {
                                    messageModsArrayList.clear();
                                    messageAdapter.clear();
                                }
                            }


                            List<MessageMods> list = new ArrayList<MessageMods>();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = new JSONObject(jsonArray.get(i).toString());
                                list.add(getJsonData(object, index, size));
                            }

                            messageModsArrayList.addAll(list);

                            messageAdapter = new MessageAdapter(this, mContext, messageModsArrayList);
                            addDividerOnce();
                            messageRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            messageRecyclerView.setHasFixedSize(true);
                            messageRecyclerView.setAdapter(messageAdapter);
                            messageAdapter.notifyDataSetChanged();

                            if (mLoadMore && lastCount > 0) {
                                mLoadMore = false;
                                messageRecyclerView.scrollToPosition(lastCount);
                            }
                        } else {
                            // Empty data with no rows shown means there are no messages; with rows
                            // shown it means paging has reached the end.
                            if (messageAdapter.getItemCount() <= 0) {
                                hideProgressDialog();
                                noMessageTv.setVisibility(View.VISIBLE);
                            } else {
                                noMessageTv.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "No More Data Available", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (ServerApi.CODE_MESSAGE_DELETE == serviceType) {
                        // A delete response only toggles the empty-state text from the adapter's
                        // count; the rows themselves are not changed here.
                        if (messageAdapter.getItemCount() <= 0) {
                            noMessageTv.setVisibility(View.VISIBLE);
                        } else {
                            noMessageTv.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Message deleted successfully", Toast.LENGTH_SHORT).show();
                        messageAdapter.notifyDataSetChanged();
                    }

                } else {
                    if (messageModsArrayList.size() <= 0) {
                        noMessageTv.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(getApplicationContext(), jsonObject.optString("message", ""), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            if (messageModsArrayList.size() <= 0) {
                noMessageTv.setVisibility(View.VISIBLE);
            }
            Log.i(TAG, "parseResponseData Exception ", e);
        }
    }

    /**
     * Maps the JSON fields with optString and optInt, so a missing key becomes "" or 0.
     * "property_name" goes into setFarms_name and "msgid" into message_id.
     */
    private MessageMods getJsonData(JSONObject jsonObject, String index, String size) {

        Log.d(TAG, "getJsonData index: " + index);
        Log.d(TAG, "getJsonData size: " + size);


        MessageMods model = new MessageMods();
        //Api data
        model.setName(jsonObject.optString("name"));

        model.setUser_id(jsonObject.optInt("user_id"));
        model.setImage(jsonObject.optString("image"));
        model.setBooking_id(jsonObject.optString("booking_id"));
        model.setStatus(jsonObject.optString("status"));
        model.setTotal_due(jsonObject.optString("total_due"));
        model.setFarms_name(jsonObject.optString("property_name"));
        model.setFrom_date(jsonObject.optString("from_date"));
        model.setTo_date(jsonObject.optString("to_date"));
        model.setOrder_id(jsonObject.optString("order_id"));
        model.setMessage_id(jsonObject.optString("msgid"));
        model.setCity_name(jsonObject.optString("city_name"));
        model.setUser_read_status(jsonObject.optString("user_read_status"));
        model.setMessage(jsonObject.optString("message"));
        model.setProperty_id(jsonObject.optString("property_id"));
        model.setProperty_description(jsonObject.optString("property_description"));

        model.setIndex(index);
        model.setSize(size);

        // store the message locally only if it is not saved yet
        boolean isMessageExists = !(dbHelper.getMsgExists(jsonObject.optString("order_id")) > 0);

        if (isMessageExists) {
            dbHelper.createDBMsg(model);
        }
        return model;
    }

    /**
     * The isShowing checks mean repeated calls neither show nor dismiss the dialog twice.
     */
    private void showProgressDialog() {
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
     * Pending handler messages are dropped, the presenter is released, and queued Volley requests
     * tagged with TAG are cancelled if any request was started. Errors from unregistering the
     * receiver are caught and printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (apiCallHandler != null) {
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        apiViewPresenter.onDestroy();
        if (apiCallInvoked) {
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        }
        try {
            if (badgeUpdate != null)
                unregisterReceiver(badgeUpdate);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the "new_push" string extra. "0" hides the counter, and a one-character count gets a
     * leading space, e.g. "7" shows as " 7" while "12" stays as is.
     */
    BroadcastReceiver badgeUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String badgeCount = intent.getStringExtra("new_push");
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

    /**
     * Applies the same counter formatting to the stored push count. Unless this resume follows
     * onCreate, it resets paging and requests page one again; offline, it only shows a toast. The
     * screen view is reported as "Message", which is TAG without "Activity".
     */
    @Override
    protected void onResume() {
        String push_count = Constants.getCatapushCount(this);
        if (push_count.equals("0")) {
            tvNotifyCount.setVisibility(View.GONE);
        } else {
            tvNotifyCount.setVisibility(View.VISIBLE);
        }
        if (push_count.length() == 1) {
            tvNotifyCount.setText(" " + push_count);
        } else {
            tvNotifyCount.setText(push_count);
        }
        if (!isRequestCall) {
            page = 1;
            lastCount = 0;
            mLoadMore = false;
            if (Constants.isNetworkAvailable()) {
                apiCall(userId);
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection..!", Toast.LENGTH_SHORT).show();
            }
        } else {
            isRequestCall = false;
        }

        super.onResume();
        mTracker.setScreenName(TAG.replace("Activity", ""));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Clearing the flag here makes every resume after a pause refetch the first page.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isRequestCall = false;
    }

}
