/*
 * Shows the signed-in user's inbox as a paged RecyclerView list, loaded from the server when the
 * network is up and from the local database when it is not. Requests go through apiViewPresenter,
 * and each success is posted to apiCallHandler, whose handleMessage parses the reply on the main
 * thread. Parsing appends rows to messageModsArrayList, rebuilds the adapter over that list and
 * saves unseen messages to the database. Scrolling to the end loads the next page, guarded by
 * mLoadMore and by static flags that let one request run at a time across instances. onResume
 * reloads page one, except for the first resume after onCreateView, which has already started a
 * load.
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
import com.obnelio.staller_android.models.MessageMods;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.utils.EqualSpacingItemDecoration;
import com.obnelio.staller_android.views.activity.HomeActivity;
import com.obnelio.staller_android.views.activity.ResultsActivity;
import com.obnelio.staller_android.views.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ApiResponseView to get request callbacks from the presenter, and Handler.Callback so
 * apiCallHandler can send replies back into handleMessage.
 */
public class MessageFragment extends Fragment implements ApiResponseView, Handler.Callback {

    public static final String TAG = "MessageFragment";
    /**
     * Static so that apiCallDelete can send requests without an instance; init replaces it each
     * time, so replies go to the fragment instance that ran init last.
     */
    static ApiViewPresenter apiViewPresenter;
    /**
     * Set in onAttach; the static apiCallDelete reads it for the request context and the user id.
     */
    private static Context mContext;
    /**
     * Shared by all instances and by apiCallDelete. apiCallAlreadyInvoked lets only one request be
     * in flight; it is set before dispatch and cleared in hideProgress, or in onDestroy, which
     * cancels the request. apiCallInvoked, once set, makes onDestroy cancel queued requests.
     */
    private static boolean apiCallAlreadyInvoked, apiCallInvoked;
    /**
     * Analytics tracker taken from the application in onCreate and used in onResume to report the
     * screen view.
     */
    private static Tracker mTracker;
    private Activity mActivity;
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;
    private LinearLayoutManager layoutManager;
    private MessageAdapter messageAdapter;
    private Handler apiCallHandler;

    @BindView(R.id.messageRecyclerView)
    RecyclerView messageRecyclerView;
    @BindView(R.id.noMessageTv)
    TextView noMessageTv;
    private DBHelper dbHelper;
    private EqualSpacingItemDecoration spacingItemDecoration;
    /**
     * One-based page number sent to the server and passed to local reads; raised before each
     * load-more and reset to 1 in onResume.
     */
    private int page = 1;
    /**
     * True while a load-more is pending; parseResponseData then appends rows instead of replacing
     * the list.
     */
    private boolean mLoadMore = false;
    /**
     * Set in parseResponseData to the list size minus one, before new rows are added: with 10 rows
     * it becomes 9, and after a load-more the list scrolls to position 9, the last old row.
     */
    private int lastCount = 0;
    private final int PAGE_LIMIT = 10;
    private String userId = "";
    /**
     * Set when onCreateView starts the first load, so the onResume that follows skips a second
     * request; onResume and onPause clear it.
     */
    boolean isRequestCall = false;
    private Handler handler = new Handler();
    /**
     * index is the list position where the current request starts ("0" for page one, the adapter
     * count for a load-more); size is PAGE_LIMIT as text; both are copied into every parsed row.
     */
    private String index, size = "";
    /**
     * Adapter count at the time of an offline load-more, used as the database offset.
     */
    private String list_index = "";
    /**
     * Every adapter is built over this same list, so clearing or appending to it changes what is
     * displayed.
     */
    private ArrayList<MessageMods> messageModsArrayList = new ArrayList<>();
    /**
     * Delay the local reads by one second, both for the first page and for load-more.
     */
    private final Handler offlineHandler = new Handler();
    private final Handler offlineLoadMoreHandler = new Handler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mTracker = ((App) mActivity.getApplication()).getDefaultTracker();
    }

    public static MessageFragment newInstance() {
        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates through the context saved in onAttach rather than the inflater that is passed
        // in.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_meassage, container, false);
        ButterKnife.bind(this, view);
        dbHelper = new DBHelper();
        spacingItemDecoration = new EqualSpacingItemDecoration(16, 1);
        size = String.valueOf(PAGE_LIMIT);
        userId = Constants.getUserId(mContext);
        // A blocking progress dialog is built once per view; it cannot be cancelled by back or by
        // an outside touch, so it stays up until hideProgressDialog dismisses it.
        m_Dialog = new Dialog(mContext, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);

        // Only when the arguments carry fromTag equal to TAG is the host's header retitled; the
        // results-page status decides the host cast, so the host must be HomeActivity when it is
        // false and ResultsActivity when it is true.
        if (getArguments().getString("fromTag").equals(MessageFragment.TAG)) {
            if (!Constants.getResultsPageStatus(mContext)) {
                ((HomeActivity) getActivity()).stallerIv.setVisibility(View.GONE);
                ((HomeActivity) getActivity()).headerTitle.setVisibility(View.VISIBLE);
                ((HomeActivity) getActivity()).headerTitle.setText("Inbox");

            } else {
                ((ResultsActivity) getActivity()).backImg.setVisibility(View.GONE);
                ((ResultsActivity) getActivity()).stallerIv.setVisibility(View.GONE);
                ((ResultsActivity) getActivity()).headerTitle.setVisibility(View.VISIBLE);
                ((ResultsActivity) getActivity()).headerTitle.setText("Inbox");
            }
        }
        // This listener only logs; paging is handled by recyclerViewOnScrollListener, which
        // showMessageListView adds.
        messageRecyclerView.addOnScrollListener(onScrollListener);
        // init must come before showMessageListView, since the first load uses apiViewPresenter
        // and its reply needs apiCallHandler.
        init();
        showMessageListView();
        return view;
    }

    /**
     * Restarts HomeActivity at navigation position 1 in a new task, clearing the current one so
     * back does not return here.
     */
    private void loadDashboard() {
        Intent intent = new Intent(mContext, HomeActivity.class);
        intent.putExtra("nav_pos", 1);
        intent.putExtra("FROM_TAG", TAG);
        intent.putExtra("FROM_FCM_PUSH", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void init() {
        // The presenter reports to this fragment; the handler is bound to the calling thread's
        // looper, so handleMessage runs on the main thread.
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);
    }

    /**
     * Requests page "1" with index "0"; index is set even when a request in flight causes the call
     * to be skipped.
     */
    private void apiCall(String userId) {
        index = "0";
        if (!apiCallAlreadyInvoked) {
            final ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            // message list service
            apiModel.serviceType = ServerApi.CODE_MESSAGE_TAB_LIST;
            apiModel.context = mContext;
            apiModel.method = Request.Method.POST;
            apiModel.params = ServerParams.getMessageListParams(userId, "1");
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    /**
     * index becomes the current adapter count, e.g. "10" after one full page, and is recorded on
     * every row of this page.
     */
    private void apiCall(String userId, int page) {
        index = "" + messageAdapter.getItemCount();
        if (!apiCallAlreadyInvoked) {
            final ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_MESSAGE_TAB_LIST;
            apiModel.context = mContext;
            apiModel.method = Request.Method.POST;
            apiModel.params = ServerParams.getMessageListParams(userId, String.valueOf(page));
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    /**
     * Used to get messageMods data from DB
     */
    private void getDBMessageData(String page_index, int page) {
        Log.d(TAG, "page_index: " + page_index);
        Log.d(TAG, "page: " + page);
        List<MessageMods> messageList = dbHelper.getMsgList(page_index, String.valueOf(PAGE_LIMIT), userId, page);
        // Copies each database row into a new MessageMods and appends it, so a later page adds to
        // the rows already shown.
        for (int i = 0; i < messageList.size(); i++) {
            String name = messageList.get(i).getName();
            String image = messageList.get(i).getImage();
            int user_id = messageList.get(i).getUser_id();
            String booking_id = messageList.get(i).getBooking_id();
            String property_id = messageList.get(i).getProperty_id();
            int e_order_id = messageList.get(i).getId();
            String msgid = messageList.get(i).getMessage_id();
            String from_date = messageList.get(i).getFrom_date();
            String to_date = messageList.get(i).getTo_date();
            String order_id = messageList.get(i).getOrder_id();
            String status = messageList.get(i).getStatus();
            String total_due = messageList.get(i).getTotal_due();
            String farms_name = messageList.get(i).getFarms_name();
            String property_description = messageList.get(i).getProperty_description();
            String city_name = messageList.get(i).getCity_name();
            String user_read_status = messageList.get(i).getUser_read_status();
            String message = messageList.get(i).getMessage();
            String index = messageList.get(i).getIndex();
            String size = messageList.get(i).getSize();
            messageModsArrayList.add(new MessageMods(name, image, user_id, property_id, booking_id, e_order_id, msgid, from_date, to_date, order_id, status, total_due, farms_name, property_description, city_name, user_read_status, message, index, size));
        }
        Log.d(TAG, "messageModsArrayList: " + messageModsArrayList.size());

        // A new adapter is built over the whole list each time, not only over the newly read rows.
        if (messageModsArrayList.size() > 0) {
            messageAdapter = new MessageAdapter(mActivity, mContext, messageModsArrayList);
            messageRecyclerView.setItemAnimator(new DefaultItemAnimator());
            messageRecyclerView.setHasFixedSize(true);
            messageRecyclerView.setLayoutManager(layoutManager);
            // Targets the position PAGE_LIMIT rows from the end: 20 rows gives position 10, the
            // first row of a full page that was just added.
            if (page > 1) {
                int pos = messageAdapter.getItemCount() - PAGE_LIMIT;
                messageRecyclerView.scrollToPosition(pos);
            }
            messageRecyclerView.setAdapter(messageAdapter);
            messageAdapter.notifyDataSetChanged();
        } else {
            noMessageTv.setVisibility(View.VISIBLE);
        }
        hideProgressDialog();
        // An empty read leaves mLoadMore set, and that stops further paging.
        if (messageList.size() > 0) {
            mLoadMore = false;
        }
    }

    /**
     * Static, and it relies on a fragment having attached (mContext) and run init
     * (apiViewPresenter). It shares the single-request gate, so it does nothing while a list load
     * is in flight; its reply goes to the latest fragment instance.
     */
    public static void apiCallDelete(String messageId) {
        if (!apiCallAlreadyInvoked) {
            final ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            // message delete service
            apiModel.serviceType = ServerApi.CODE_MESSAGE_DELETE;
            apiModel.context = mContext;
            apiModel.method = Request.Method.POST;
            apiModel.params = ServerParams.getMessageDeleteParams(Constants.getUserId(mContext), messageId);
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }


    /**
     * Sets up the list and starts the first load: a server request when online, or else the
     * blocking dialog followed by a local read of page one after one second.
     */
    private void showMessageListView() {
        messageRecyclerView.setVerticalScrollBarEnabled(false);
        layoutManager = new LinearLayoutManager(mContext);
        messageRecyclerView.setLayoutManager(layoutManager);
        messageRecyclerView.addItemDecoration(spacingItemDecoration);
        messageRecyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        // Marks that a load has started, so the onResume that comes right after onCreateView does
        // not load again.
        isRequestCall = true;
        if (Constants.isNetworkAvailable()) {
            apiCall(userId);
        } else {
            showProgressDialog();
            offlineHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getDBMessageData("0", 1);
                }
            }, 1000);
        }
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Sizes come from the layout manager, so they reflect the adapter that is currently
            // attached.
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Log.i(TAG, "onScrolled Pagination mLoadMore "+mLoadMore );
            // mLoadMore is cleared by a load-more reply that brings rows while lastCount > 0, by a
            // local read that brings rows, or in onResume. An empty page leaves it set, which stops
            // further paging.
            if (!mLoadMore) {
                // Skips paging while the list size still equals the size recorded before the last
                // reply.
                if (lastCount != messageModsArrayList.size()) {
                    // Fires when the last visible row reaches the end, a first position exists (-1
                    // when empty) and at least PAGE_LIMIT items are shown. Example: 10 items,
                    // first visible 4, 6 visible gives 4 + 6 >= 10, so page 2 loads.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= PAGE_LIMIT) {
                        Log.i(TAG, "onScrolled Pagination page " + page);
                        // Set before dispatch, so scroll events during the load do not trigger
                        // more pages.
                        mLoadMore = true;
                        page = page + 1;
                        if (Constants.isNetworkAvailable()) {
                            if (page > 1) {
                                apiCall(userId, page);
                            }
                        } else {
                            if (page > 1) {
                                Log.i(TAG, "load more page " + page);
                                showProgressDialog();
                                Toast.makeText(mContext, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                                // After one second, reads the next rows from the database,
                                // starting at the current adapter count.
                                offlineLoadMoreHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        list_index = "" + messageAdapter.getItemCount();
                                        getDBMessageData(list_index, page);
                                    }
                                }, 1000);
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onNoInternet(final int serviceType) {
        Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(final int serviceType) {
        // The blocking dialog is shown for any request, whether first page or load-more.
        if (!mLoadMore) {
            showProgressDialog();
        } else {
            showProgressDialog();
        }
    }

    @Override
    public void hideProgress(final int serviceType) {
        // Reopens the single-request gate (onDestroy does too, for a cancelled request).
        apiCallAlreadyInvoked = false;
        hideProgressDialog();
    }

    @Override
    public void onSuccessData(final String response, final int serviceType) {
        // Parsing is not done here: the reply is posted to apiCallHandler with a 100 ms delay, and
        // handleMessage then parses it.
        onCallbackReleaseToUpdateUI(serviceType, response, 100);
    }

    @Override
    public void onSuccessException(String expResponse, Throwable exp, int serviceType) {

    }

    @Override
    public void onErrorData(Throwable error, int serviceType) {
        Toast.makeText(mContext, "Server Error, having trouble", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean handleMessage(final Message msg) {
        switch (msg.what) {
            case ServerApi.CODE_MESSAGE_TAB_LIST:
                parseResponseData(msg.getData().getString("response", null), msg.what);
                break;

            case ServerApi.CODE_MESSAGE_DELETE:
                parseResponseData(msg.getData().getString("response", null), msg.what);
                break;
        }
        return false;
    }

    /**
     * Packs the reply under the key "response" with the service type as the message code;
     * handleMessage reads the same key.
     */
    private void onCallbackReleaseToUpdateUI(final int serviceType, final String response, final int delay) {
        final Message message = apiCallHandler.obtainMessage();
        message.what = serviceType;
        final Bundle bundle = new Bundle();
        bundle.putString("response", response);
        message.setData(bundle);
        apiCallHandler.sendMessageDelayed(message, delay);
    }

    /**
     * Needs success == 1. For the list, a non-empty data array replaces the rows (or appends them
     * on load-more), and an empty one shows either the empty text or a no-more-data toast. Delete
     * only updates the empty text. Any other reply shows the server message, and any exception,
     * such as bad JSON or a null response, is logged.
     */
    private void parseResponseData(String response, int from) {
        try {
            JSONObject resObj = new JSONObject(response);
            if (resObj != null) {
                int success = resObj.optInt("success");
                Log.d(TAG, "parseResponseDataSuccess: " + success);
                if (success == 1) {
                    if (ServerApi.CODE_MESSAGE_TAB_LIST == from) {
                        JSONArray msgAry = resObj.optJSONArray("data");
                        Log.d(TAG, "Ary length: " + msgAry.length());
                        if (msgAry.length() > 0) {
                            Log.d(TAG, "json data: " + msgAry.length());
                            noMessageTv.setVisibility(View.GONE);
                            lastCount = (messageModsArrayList.size() - 1);
                            // A reply that is not a load-more replaces the current rows, so
                            // onResume refreshes page one instead of duplicating it.
                            if (messageModsArrayList.size() > 0 && !mLoadMore) {
                                messageModsArrayList.clear();
                                messageAdapter.clear();
                            }
                            List<MessageMods> tMessageList = new ArrayList<>();
                            for (int i = 0; i < msgAry.length(); i++) {
                                // Each element is serialised again into its own JSONObject and
                                // tagged with the current request's index and size.
                                MessageMods messageMods = getJsonData(new JSONObject(msgAry.get(i).toString()), index, size);
                                tMessageList.add(messageMods);
                            }
                            messageModsArrayList.addAll(tMessageList);
                            messageAdapter = new MessageAdapter(mActivity, mContext, messageModsArrayList);
                            messageRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            messageRecyclerView.setHasFixedSize(true);
                            messageRecyclerView.setAdapter(messageAdapter);
                            messageAdapter.notifyDataSetChanged();
                            // Only a load-more reply that arrives when lastCount > 0 clears
                            // mLoadMore and scrolls back to the last old row.
                            if (mLoadMore && lastCount > 0) {
                                mLoadMore = false;
                                messageRecyclerView.scrollToPosition(lastCount);
                            }
                        } else {
                            if (messageAdapter.getItemCount() <= 0) {
                                hideProgressDialog();
                                noMessageTv.setVisibility(View.VISIBLE);
                            } else {
                                noMessageTv.setVisibility(View.GONE);
                                Toast.makeText(mContext, "No More Data Available", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (ServerApi.CODE_MESSAGE_DELETE == from) {
                        if (messageAdapter.getItemCount() <= 0) {
                            noMessageTv.setVisibility(View.VISIBLE);
                        } else {
                            noMessageTv.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(mContext, "Message deleted successfully", Toast.LENGTH_SHORT).show();
                        messageAdapter.notifyDataSetChanged();
                    }
                } else {
                    // When success is not 1, the empty text appears only if no rows are shown, and
                    // the toast shows the server's "message" or an empty string.
                    if (messageModsArrayList.size() <= 0) {
                        noMessageTv.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(mContext, resObj.optString("message", ""), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            if (messageModsArrayList.size() <= 0) {
                noMessageTv.setVisibility(View.VISIBLE);
            }
            Log.i(TAG, "parseResponseData Exception ", ex);
        }


    }

    /**
     * Maps JSON keys onto the model; "property_name" goes to the farms name and "msgid" to the
     * message id. optString gives "" and optInt gives 0 for a missing key.
     */
    private MessageMods getJsonData(JSONObject reportObject, String index, String size) {
        Log.d(TAG, "getJsonData index: " + index);
        Log.d(TAG, "getJsonData size: " + size);
        MessageMods messageMods = new MessageMods();
        messageMods.setName(reportObject.optString("name"));
        messageMods.setUser_id(reportObject.optInt("user_id"));
        messageMods.setImage(reportObject.optString("image"));
        messageMods.setBooking_id(reportObject.optString("booking_id"));
        messageMods.setStatus(reportObject.optString("status"));
        messageMods.setTotal_due(reportObject.optString("total_due"));
        messageMods.setFarms_name(reportObject.optString("property_name"));
        messageMods.setFrom_date(reportObject.optString("from_date"));
        messageMods.setTo_date(reportObject.optString("to_date"));
        messageMods.setOrder_id(reportObject.optString("order_id"));
        messageMods.setMessage_id(reportObject.optString("msgid"));
        messageMods.setCity_name(reportObject.optString("city_name"));
        messageMods.setUser_read_status(reportObject.optString("user_read_status"));
        messageMods.setMessage(reportObject.optString("message"));
        messageMods.setProperty_id(reportObject.optString("property_id"));
        messageMods.setProperty_description(reportObject.optString("property_description"));
        messageMods.setIndex(index);
        messageMods.setSize(size);

        // Checks for duplicates by order_id, so a second message with the same order_id is not
        // saved again.
        int count = dbHelper.getMsgExists(reportObject.optString("order_id"));
        if (count <= 0) {
            // message not stored yet, save it to the DB
            dbHelper.createDBMsg(messageMods);
        }

        return messageMods;
    }

    private void showProgressDialog() {
        // The isShowing check makes repeated show calls harmless; the same dialog serves first
        // loads, load-more and local reads.
        if (!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    private void hideProgressDialog() {
        // The isShowing check makes hide safe to call when the dialog is not up, as hideProgress
        // does after every request.
        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued replies so none are parsed after the fragment is gone, then drops the
        // handler.
        if (apiCallHandler != null) {
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        apiViewPresenter.onDestroy();

        if (apiCallInvoked) {
            // Cancels requests in the shared Volley queue tagged with TAG. A cancelled request never
            // reaches hideProgress, so the shared gate is reopened here for the next instance.
            MyVolley.getInstance(mContext).getRequestQueue().cancelAll(TAG);
            apiCallAlreadyInvoked = false;
        }
    }

    @Override
    public void onResume() {
        // After a pause, reloads page one with paging state reset; when offline it only shows a
        // toast.
        if (!isRequestCall) {
            page = 1;
            lastCount = 0;
            mLoadMore = false;
            if (Constants.isNetworkAvailable()) {
                apiCall(userId);
            } else {
                Toast.makeText(mContext, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
            }
        } else {
            isRequestCall = false;
        }
        super.onResume();
        // TAG contains no "Activity", so the screen name sent is "MessageFragment".
        String className = MessageFragment.TAG.replace("Activity", "");
        mTracker.setScreenName(className);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the flag so the next onResume reloads page one.
        isRequestCall = false;
    }

    /**
     * Logs scroll-state changes only.
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.e("ListView", "onScrollStateChanged");
        }
    };

}
