/*
 * Shows the user's notifications in a paged RecyclerView, fetched from the server when online and
 * from the local DBHelper store when offline. onResume starts the chain: apiCall(50) requests the
 * first 50 notifications. When that request's hideProgress arrives, fromWhere switches to 1 and a
 * second apiCall fetches the inbox count. Responses reach the UI thread through apiCallHandler,
 * and parseResponseData routes them by request id. Items parsed from the server are written to the
 * database, which is what getDBNotificationsData later reads back page by page. A single flag,
 * apiCallAlreadyInvoked, lets only one request be in flight until hideProgress clears it.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.obnelio.staller_android.models.NotificationMod;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.adapter.NotificationsAdapter;
import com.obnelio.staller_android.views.adapter.OrderListsAdapter;
import com.obnelio.staller_android.views.fragment.BottomNavViewFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notifications extends AppCompatActivity implements ApiResponseView, Handler.Callback {

    /**
     * Public and static, so every instance of this activity shares it. It is rebuilt both in
     * onCreate's delayed task and on each database read.
     */
    public static NotificationsAdapter adapter;

    private static final String TAG = Notifications.class.getSimpleName();

    @BindView(R.id.errorMessage)
    TextView errorMessageJ;

    @BindView(R.id.notifyRecyclerView)
    RecyclerView notifyRecyclerViewJ;

    @BindView(R.id.back_img)
    ImageView back_imgJ;

    private RecyclerView.LayoutManager mLayoutManager;
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;
    private Activity mActivity;
    private Context mContext;
    /**
     * Static and reassigned in every onCreate from the App's default tracker.
     */
    private static Tracker mTracker;
    /**
     * apiCallAlreadyInvoked blocks new requests until hideProgress resets it. apiCallInvoked
     * records that any request was sent, so onDestroy knows to cancel.
     */
    private boolean apiCallInvoked = false, apiCallAlreadyInvoked = false;
    ApiViewPresenter apiViewPresenter;
    /**
     * Receives response messages posted by onCallbackReleaseToUpdateUI and hands them to
     * handleMessage.
     */
    private Handler apiCallHandler;
    private ArrayList<NotificationMod> notifiArrayList = new ArrayList<>();
    private int lastCount;
    private boolean mLoadMore = false;
    /**
     * Set by the load-more listener to the current item count. It is stamped as the index on items
     * parsed from the next server page.
     */
    private int page_index;
    private String list_index = "";
    private BottomNavViewFragment bottomNavFragment;
    /**
     * alreadyListenerAdded stops the offline path from attaching the load-more listener twice for
     * one adapter. fromTag records that the screen was opened from a push. loadMore tells
     * parseResponseData whether a list response is a next page or the first page.
     */
    private boolean alreadyListenerAdded = false, fromTag = false, loadMore = false;
    /**
     * Each delayed task gets its own handler; all are created on the main thread, so their
     * runnables run on the UI thread.
     */
    private final Handler listHandler = new Handler();
    private final Handler loadMoreHandler = new Handler();
    private final Handler offlineHandler = new Handler();
    private final Handler offlineLoadMoreHandler = new Handler();
    private DBHelper dbHelper;
    /**
     * In apiCall, 0 selects the notifications-list request and 1 selects the inbox-count request.
     * hideProgress sets it to 1 once a list request finishes.
     */
    private int fromWhere = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifications_lists);
        mActivity = this;
        mContext = this;
        ButterKnife.bind(this);
        mTracker = ((App) getApplication()).getDefaultTracker();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A launch carrying FROM_FCM_PUSH=true changes back navigation to reopen HomeActivity
            // instead of finishing.
            fromTag = bundle.getBoolean("FROM_FCM_PUSH", false);
        }
        Log.d(TAG, "fromTag: " + fromTag);

        dbHelper = new DBHelper();
        bottomNavFragment = (BottomNavViewFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_fragment);

        // A non-cancellable transparent dialog used as a blocking loader by showProgressDialog and
        // hideProgressDialog.
        m_Dialog = new Dialog(this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar
                .setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));

        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);

        init();

        // Opening this screen resets the stored Catapush counter to "0".
        if (!Constants.getCatapushCount(this).equals("0")) {
            Constants.setCataPushCount(this, "0");
        }

        // Online, the adapter is attached after 1000 ms. Offline, no adapter is built here;
        // getDBNotificationsData builds one once the database has been read.
        if (Constants.isNetworkAvailable()) {
            listHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter = new NotificationsAdapter(mActivity, mContext, notifiArrayList);
                    notifyRecyclerViewJ.setItemAnimator(new DefaultItemAnimator());
                    notifyRecyclerViewJ.setHasFixedSize(true);
                    notifyRecyclerViewJ.setLayoutManager(mLayoutManager);
                    notifyRecyclerViewJ.setAdapter(adapter);
                }
            }, 1000);
        }

        // With from 0 the listener is attached only when online; offline it waits for
        // getDBNotificationsData to call with from 1.
        initPageListener(0);
    }

    /**
     * Attaches a load-more listener to the current adapter after a delay. The value of from,
     * captured by the listener, decides whether offline load-more may read the next page from the
     * database.
     */
    private void initPageListener(final int from) {
        // Offline the listener is only attached once the local data has been loaded (from == 1)
        if (!Constants.isNetworkAvailable() && from != 1) {
            return;
        }

        if (from == 1) {
            if (alreadyListenerAdded) {
                return;
            }
            alreadyListenerAdded = true;

        }
        // Posted with the same 1000 ms delay as the adapter setup in onCreate, and later, so
        // online the adapter exists by the time this runs.
        loadMoreHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.setLoadMoreListener(new OrderListsAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        notifyRecyclerViewJ.post(new Runnable() {
                            @Override
                            public void run() {
                                // Load-more fires only once at least 50 items are shown. For
                                // example, 50 items lead to apiCallLoadMore(50, 50), asking for
                                // rows starting at offset 50.
                                int index = adapter.getItemCount();
                                if (index >= 50) {
                                    page_index = index;
                                    Log.d(TAG, "getListIndex: " + index);
                                    if (Constants.isNetworkAvailable()) {
                                        apiCallLoadMore(index, 50);
                                    } else if (from == 1) {
                                        showProgressDialog();
                                        Toast.makeText(getApplicationContext(), "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                                        offlineLoadMoreHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The next database page starts at the current item
                                                // count, passed as a string offset; page 2 makes the
                                                // rows append.
                                                list_index = adapter.getItemCount() + "";
                                                Log.d(TAG, "load more getIndex: " + list_index);
                                                getDBNotificationsData(list_index, 2);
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

    /**
     * Puts database rows into notifiArrayList and rebuilds the adapter. page is 1 for the first
     * page, whose rows take the place of those shown, and 2 for load-more, whose rows are
     * appended. An empty result shows a toast, leaves the list unchanged and attaches no listener.
     */
    private void getDBNotificationsData(String page_index, int page) {
        Log.d(TAG, "page_index: " + page_index);
        Log.d(TAG, "page: " + page);
        // The page_index parameter shadows the field of the same name; it is the row offset passed
        // to the database along with a page size of 50.
        List<NotificationMod> databaseNotifyLists = dbHelper.getNotificationsList(page_index, String.valueOf(50), Constants.getSession(this), page);
        // Clearing only when rows came back keeps the current list visible when a read returns
        // nothing.
        if (page == 1 && databaseNotifyLists.size() > 0) notifiArrayList.clear();
        // Each row is copied field by field into a new NotificationMod, with the same field order
        // the constructor expects.
        for (int i = 0; i < databaseNotifyLists.size(); i++) {
            String token = databaseNotifyLists.get(i).getToken();
            String id = databaseNotifyLists.get(i).getNotificationID();
            String notificationType = databaseNotifyLists.get(i).getNotificationType();
            String createdAt = databaseNotifyLists.get(i).getCreatedAt();
            String fromUser = databaseNotifyLists.get(i).getFromUser();
            String poName = databaseNotifyLists.get(i).getPoName();
            String message = databaseNotifyLists.get(i).getMessage();
            String readStatus = databaseNotifyLists.get(i).getReadStatus();
            String bookingID = databaseNotifyLists.get(i).getBookingID();
            String propertyID = databaseNotifyLists.get(i).getPropertyID();
            String profilePic = databaseNotifyLists.get(i).getProfilePic();
            String propertyImage = databaseNotifyLists.get(i).getPropertyImage();
            String status = databaseNotifyLists.get(i).getStatus();
            int to_user_id = databaseNotifyLists.get(i).getTo_user_id();
            String index = databaseNotifyLists.get(i).getIndex();
            String size = databaseNotifyLists.get(i).getSize();
            notifiArrayList.add(new NotificationMod(token, id, notificationType, createdAt,
                    fromUser, to_user_id, poName, message, readStatus, bookingID, propertyID, profilePic, propertyImage,
                    status, index, size));
        }
        // Any non-empty list, including old rows kept after an empty load-more read, causes the
        // adapter to be rebuilt.
        if (notifiArrayList.size() > 0) {
            adapter = new NotificationsAdapter(mActivity, mContext, notifiArrayList);
            notifyRecyclerViewJ.setItemAnimator(new DefaultItemAnimator());
            notifyRecyclerViewJ.setHasFixedSize(true);
            notifyRecyclerViewJ.setLayoutManager(mLayoutManager);
            if (page > 1) {
                // After appending, the view jumps close to the end; with 100 items it scrolls to
                // position 90.
                int setIndex = adapter.getItemCount() - 10;
                notifyRecyclerViewJ.scrollToPosition(setIndex);
            }
            notifyRecyclerViewJ.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Each new adapter gets the listener once; a read that brings no rows attaches none.
            if (databaseNotifyLists.size() > 0) alreadyListenerAdded = false;
            initPageListener(1);
        } else {
            Toast.makeText(mContext, "No Notification found", Toast.LENGTH_LONG).show();
        }
        // Runs in both branches, closing the loader shown before the delayed database read.
        hideProgressDialog();
    }

    private void init() {
        // The layout manager is kept in a field so each rebuilt adapter reuses it.
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        notifyRecyclerViewJ.setLayoutManager(mLayoutManager);
        apiViewPresenter = new ApiViewPresenterImpl(this);
        // Created on the main thread in onCreate with this activity as its callback, so queued
        // responses are handled in handleMessage on the UI thread.
        apiCallHandler = new Handler(this);
    }

    private void apiCall(int count) {
        if (!apiCallAlreadyInvoked) {
            ApiModel mApiModel = new ApiModel();
            mApiModel.FROM_TAG = TAG;
            mApiModel.context = getApplicationContext();
            mApiModel.method = Request.Method.POST;
            // fromWhere 0 asks for the first page, offset 0 with count items, and resets loadMore
            // so the response replaces the list. fromWhere 1 asks for the inbox count for the
            // stored user id.
            if (fromWhere == 0) {
                loadMore = false;
                mApiModel.serviceType = ServerApi.CODE_NOTIFICATIONS_LIST;
                mApiModel.params = ServerParams.getNotificationsParams(String.valueOf(0), String.valueOf(count), Constants.getSession(this));
            } else {
                mApiModel.serviceType = ServerApi.CODE_INBOX_NOTIFICATION_COUNT;
                mApiModel.params = ServerParams.getInboxCountParams(Constants.getUserId(mContext));
            }
            // Set before sending so a second call made while this request is pending does nothing.
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(mApiModel);
        }
    }

    private void apiCallLoadMore(int start, int count) {
        if (!apiCallAlreadyInvoked) {
            // A placeholder item goes at the end so the adapter can show it while the next page
            // loads; loadMoreJsonResponse removes it.
            notifiArrayList.add(new NotificationMod(0));
            adapter.notifyItemInserted(notifiArrayList.size() - 1);
            // loadMore and mLoadMore mark the pending list response as a next page, so
            // parseResponseData appends instead of replacing.
            loadMore = true;
            ApiModel mApiModel = new ApiModel();
            mApiModel.FROM_TAG = TAG;
            mApiModel.serviceType = ServerApi.CODE_NOTIFICATIONS_LIST;
            mLoadMore = true;
            mApiModel.context = getApplicationContext();
            mApiModel.method = Request.Method.POST;
            mApiModel.params = ServerParams.getNotificationsParams(String.valueOf(start), String.valueOf(count), Constants.getSession(this));
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(mApiModel);
        }
    }


    /**
     * Sends the given ids to the clear-notification endpoint; on success parseResponseData only
     * refreshes the adapter.
     */
    public void apiClearNotifications(String ids) {
        if (!apiCallAlreadyInvoked) {
            ApiModel mApiModel = new ApiModel();
            mApiModel.FROM_TAG = TAG;
            mApiModel.serviceType = ServerApi.CODE_CLEAR_NOTIFICATION;
            mApiModel.context = getApplicationContext();
            mApiModel.method = Request.Method.POST;
            mApiModel.params = ServerParams.clearNotificationsPostParams(ids, Constants.getSession(this));
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(mApiModel);
        }
    }

    @OnClick({R.id.back_img})
    void clickListenterDashboard(View v) {
        if (v.getId() == R.id.back_img) {
            // Same navigation as onBackPressed: a screen opened from a push returns to
            // HomeActivity at nav_pos 1 with the back stack above it cleared, otherwise it just
            // finishes.
            if (fromTag) {
                Intent intent = new Intent(mContext, HomeActivity.class);
                intent.putExtra("nav_pos", 1);
                intent.putExtra("FROM_TAG", TAG);
                intent.putExtra("FROM_FCM_PUSH", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                finish();
            }
        }
    }


    @Override
    public void showProgress(int requestId) {
        showProgressDialog();
    }

    @Override
    public void hideProgress(int requestId) {
        // Releases the one-request guard so the follow-up call below can go out.
        apiCallAlreadyInvoked = false;
        hideProgressDialog();
        if (ServerApi.CODE_NOTIFICATIONS_LIST == requestId) {
            // After the list request, the next apiCall goes out as the inbox-count request,
            // because fromWhere is now 1.
            fromWhere = 1;
            if (Constants.isNetworkAvailable()) {
                apiCall(50);
            } else {
                // Offline after a list request, the first database page is loaded after 1000 ms
                // behind the loader.
                showProgressDialog();
                Toast.makeText(getApplicationContext(), "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                offlineHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDBNotificationsData("0", 1);
                    }
                }, 1000);
            }
        } else if (ServerApi.CODE_INBOX_NOTIFICATION_COUNT == requestId) {
            // The inbox-count request ends the chain; no further call is made.
            hideProgressDialog();
        }
    }

    @Override
    public void onSuccessData(String result, int requestId) {
        // The response is posted to apiCallHandler with a 100 ms delay rather than parsed here, so
        // parsing happens on that handler's thread.
        onCallbackReleaseToUpdateUI(requestId, result, 100);
    }

    @Override
    public void onErrorData(Throwable result, int requestId) {
    }

    @Override
    public void onSuccessException(String result, Throwable result2, int requestId) {

    }

    @Override
    public void onNoInternet(int requestId) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        Log.d(TAG, "handleMessageMsg: " + msg.toString());
        int result = msg.what;
        // Only the three request ids this activity sends are parsed; other messages are ignored.
        if (result == ServerApi.CODE_NOTIFICATIONS_LIST
                || result == ServerApi.CODE_CLEAR_NOTIFICATION
                || result == ServerApi.CODE_INBOX_NOTIFICATION_COUNT) {
            parseResponseData(msg.getData().getString("response", null), msg.what);
        }
        // Returning false lets the Handler fall through to its own handleMessage, which does
        // nothing for a plain Handler.
        return false;
    }

    private void onCallbackReleaseToUpdateUI(int requestID, String response, int delayTime) {
        Log.d(TAG, "onCallbackReleaseToUpdateUI response: " + response);
        Message mMessage = apiCallHandler.obtainMessage();
        // The request id travels as what and the raw response in the "response" bundle key, which
        // handleMessage reads back.
        mMessage.what = requestID;

        Bundle mBundle = new Bundle();
        mBundle.putString("response", response);
        mMessage.setData(mBundle);

        apiCallHandler.sendMessageDelayed(mMessage, delayTime);
    }

    /**
     * Routes a JSON response by request id. A success value other than 1 shows the raw response
     * text as a toast, and any exception is logged and dropped.
     */
    private void parseResponseData(String result, int serviceType) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject != null) {
                if (jsonObject.optInt("success") == 1) {
                    if (serviceType == ServerApi.CODE_CLEAR_NOTIFICATION) {
                        adapter.notifyDataSetChanged();
                    } else if (serviceType == ServerApi.CODE_NOTIFICATIONS_LIST) {
                        Log.d(TAG, "parseResponseData loadMore: " + loadMore);
                        if (loadMore) {
                            loadMoreJsonResponse(jsonObject);
                        } else {
                            successJsonResponse(jsonObject);
                        }
                    } else if (serviceType == ServerApi.CODE_INBOX_NOTIFICATION_COUNT) {
                        // The "data" field is read as an int; any value above 0 shows the inbox
                        // dot in the shared static view of BottomNavViewFragment.
                        int messageFlag = jsonObject.optInt("data");
                        Log.d(TAG, "inboxCount: " + messageFlag);
                        if (messageFlag > 0) {
                            BottomNavViewFragment.inboxDotIv.setVisibility(View.VISIBLE);
                        } else {
                            BottomNavViewFragment.inboxDotIv.setVisibility(View.GONE);
                        }
                    }
                } else {
                    Log.i(TAG, "response: " + result);
                    Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "parseResponseData Exception ", e);
            Log.i(TAG, "parseResponseData: " + "Get Notifications");
        }
    }

    private void loadMoreJsonResponse(JSONObject jsonObject) {
        Log.d(TAG, "loadMoreJsonResponse: ");
        try {
            JSONArray history_JsonArray = jsonObject.optJSONArray("data");
            if (history_JsonArray != null) {
                // drop the loading placeholder added in apiCallLoadMore
                notifiArrayList.remove(notifiArrayList.size() - 1);
                if (history_JsonArray.length() > 0) {
                    errorMessageJ.setVisibility(View.GONE);
                    ArrayList<NotificationMod> hisList = new ArrayList<>();
                    lastCount = notifiArrayList.size() - 1;
                    for (int i = 0; i < history_JsonArray.length(); i++) {
                        JSONObject mJsonObject = new JSONObject(history_JsonArray
                                .get(i)
                                .toString());
                        // Items from this page are stamped with the offset page_index that the
                        // listener used when it requested them.
                        hisList.add(getJsonData(mJsonObject, String.valueOf(page_index), String.valueOf(50)));

                    }
                    notifiArrayList.addAll(hisList);
                    Log.e(TAG, "notifiArrayList size ::: " + notifiArrayList.size());
                } else {
                    // An empty page tells the adapter there is no more data and keeps the current
                    // list.
                    adapter.setMoreDataAvailable(false);
                    Toast.makeText(mContext, "No More Data Available", Toast.LENGTH_LONG).show();
                }
                // Runs for both full and empty pages, so removing the placeholder is always shown.
                adapter.notifyDataChanged();
            } else {
                Log.e(TAG, " Response Error " + jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void successJsonResponse(JSONObject jsonObject) {
        try {
            JSONArray history_JsonArray = jsonObject.optJSONArray("data");
            if (history_JsonArray != null) {
                Log.i(TAG, "notifiArrayList lenght ::: " + history_JsonArray.length());
                if (history_JsonArray.length() > 0) {
                    errorMessageJ.setVisibility(View.GONE);
                    ArrayList<NotificationMod> hisList = new ArrayList<>();
                    // The first page replaces whatever was shown, including rows loaded from the
                    // database.
                    lastCount = 0;
                    notifiArrayList.clear();
                    for (int i = 0; i < history_JsonArray.length(); i++) {
                        JSONObject mJsonObject = new JSONObject(history_JsonArray
                                .get(i)
                                .toString());
                        hisList.add(getJsonData(mJsonObject, String.valueOf(0), String.valueOf(50)));

                    }
                    notifiArrayList.addAll(hisList);
                    // The adapter can still be null when the response lands before onCreate's
                    // delayed adapter setup has run.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Log.e(TAG, "notifiArrayList size ::: " + notifiArrayList.size());
                } else {
                    // An empty first page hides the list and shows the error message view.
                    notifyRecyclerViewJ.setVisibility(View.GONE);
                    errorMessageJ.setVisibility(View.VISIBLE);
                }
            } else {
                Log.e(TAG, " Response Error " + jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one NotificationMod from a server JSON object and writes it to the database if the id
     * is not stored yet. optString yields an empty string and optInt yields 0 for missing keys.
     */
    private NotificationMod getJsonData(JSONObject jsonObject, String index, String size) {
        Log.d(TAG, "getJsonData index: " + index);
        NotificationMod mData = new NotificationMod();
        // The token comes from the current session, not from the response.
        mData.setToken(Constants.getSession(this));
        mData.setNotificationID(jsonObject.optString("id"));
        mData.setNotificationType(jsonObject.optString("notification_type"));
        mData.setCreatedAt(jsonObject.optString("created_at"));
        mData.setFromUser(jsonObject.optString("from_user_id"));
        mData.setTo_user_id(jsonObject.optInt("to_user_id"));
        mData.setPoName(jsonObject.optString("po_name"));
        mData.setMessage(jsonObject.optString("message"));
        mData.setReadStatus(jsonObject.optString("read_status"));
        mData.setBookingID(jsonObject.optString("booking_id"));
        mData.setPropertyID(jsonObject.optString("property_id"));
        mData.setProfilePic(jsonObject.optString("profile_pic"));
        mData.setPropertyImage(jsonObject.optString("property_image"));
        mData.setStatus(jsonObject.optString("status"));
        mData.setIndex(index);
        mData.setSize(size);

        // The row is written only when getNotificationsExists returns zero or less for this id, so
        // repeated fetches of the same notification are not inserted again.
        if (dbHelper.getNotificationsExists(jsonObject.optString("id")) <= 0) {
            dbHelper.createDBNotifications(mData);
        }

        return mData;
    }

    private void showProgressDialog() {
        // The isShowing check makes repeated calls harmless, as several paths show the loader
        // before an earlier one has hidden it.
        if (!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    private void hideProgressDialog() {
        // Hiding is likewise a no-op when the dialog is not showing.
        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued response messages so parseResponseData cannot run against a destroyed
        // activity.
        if (apiCallHandler != null) {
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        apiViewPresenter.onDestroy();
        if (apiCallInvoked) {
            // Cancels pending Volley requests under TAG, the same value each ApiModel in this
            // class sets as FROM_TAG.
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        }
    }

    @Override
    public void onBackPressed() {
        // A screen opened from a push reopens HomeActivity instead of returning to the previous
        // screen.
        if (fromTag) {
            Intent intent = new Intent(mContext, HomeActivity.class);
            intent.putExtra("nav_pos", 1);
            intent.putExtra("FROM_TAG", TAG);
            intent.putExtra("FROM_FCM_PUSH", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // Hides the loader so it is not left showing while the activity is paused.
        hideProgressDialog();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //setup screen tracking
        mTracker.setScreenName(TAG.replace("Activity", ""));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Each resume refreshes the screen, through the apiCall chain when online or from the
        // first database page after 1000 ms when offline.
        if (Constants.isNetworkAvailable()) {
            apiCall(50);
        } else {
            showProgressDialog();
            Toast.makeText(getApplicationContext(), "No Internet Connection..!", Toast.LENGTH_SHORT).show();
            offlineHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getDBNotificationsData("0", 1);
                }
            }, 1000);
        }
    }
}
