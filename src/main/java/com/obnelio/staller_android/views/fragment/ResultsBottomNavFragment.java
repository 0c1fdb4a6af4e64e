/*
 * Bottom navigation bar with four tabs (home, orders, inbox, profile) plus login and signup
 * buttons, shown inside or outside ResultsActivity. A tap goes through clickEvent to loadView:
 * inside ResultsActivity it swaps the content fragment and highlights the tab via updateItem, and
 * elsewhere it starts ResultsActivity with the tab position in "nav_pos". Three broadcast
 * receivers registered in onCreateView toggle the inbox dot after a 500 ms delay or record a
 * scroll flag, and onDestroy unregisters them. A notification-clear request goes from
 * apiClearNotifications through the presenter; its success body comes back through a delayed
 * Handler message to handleMessage and parseResponseData. onAttach must run first, because every
 * later step uses the stored context.
 */
package com.obnelio.staller_android.views.fragment;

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
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.facebook.AccessToken;
import com.obnelio.staller_android.MyVolley;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.api.ApiModel;
import com.obnelio.staller_android.api.ApiResponseView;
import com.obnelio.staller_android.api.ApiViewPresenter;
import com.obnelio.staller_android.api.ApiViewPresenterImpl;
import com.obnelio.staller_android.api.ServerApi;
import com.obnelio.staller_android.api.ServerParams;
import com.obnelio.staller_android.database.DBHelper;
import com.obnelio.staller_android.models.UserSessionMod;
import com.obnelio.staller_android.utils.BadgeUtils;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.activity.HomeActivity;
import com.obnelio.staller_android.views.activity.LoginPage;
import com.obnelio.staller_android.views.activity.Notifications;
import com.obnelio.staller_android.views.activity.ResultsActivity;
import com.obnelio.staller_android.views.activity.SignUpPage;

import java.util.List;

import org.json.JSONObject;

/**
 * Implements ApiResponseView so the presenter can report progress, success and errors here.
 * Handler.Callback lets apiCallHandler route delayed response messages back into handleMessage.
 */
public class ResultsBottomNavFragment extends Fragment implements ApiResponseView, Handler.Callback {
    
    
    private static final String TAG = "ResultsBottomNavFragment";
    @BindView(R.id.tab_home_ll)
    RelativeLayout homeLayout;
    @BindView(R.id.tab_home_iv)
    ImageView homeIv;
    @BindView(R.id.tab_home_iv_active)
    ImageView homeIvAct;
    @BindView(R.id.tab_home_tv)
    TextView homeTv;
    @BindView(R.id.tab_orders_ll)
    RelativeLayout ordersLayout;
    @BindView(R.id.tab_orders_iv)
    ImageView ordersIv;
    @BindView(R.id.tab_orders_iv_active)
    ImageView ordersIvAct;
    @BindView(R.id.tab_orders_tv)
    TextView ordersTv;
    @BindView(R.id.tab_inbox_ll)
    RelativeLayout inboxLayout;
    @BindView(R.id.tab_inbox_iv)
    ImageView inboxIv;
    @BindView(R.id.tab_inbox_iv_active)
    ImageView inboxIvAct;
    @BindView(R.id.tab_inbox_tv)
    TextView inboxTv;
    @BindView(R.id.tab_profile_ll)
    RelativeLayout profileLayout;
    @BindView(R.id.tab_profile_iv)
    ImageView profileIv;
    @BindView(R.id.tab_profile_iv_active)
    ImageView profileIvAct;
    @BindView(R.id.tab_profile_tv)
    TextView profileTv;
    /**
     * Static, so it points at the dot view of the most recently created instance of this
     * fragment until that instance is destroyed.
     */
    public  static ImageView inboxDotIv;
    /**
     * This instance's own inbox dot, which the receivers and the stored push type show or hide.
     */
    private ImageView inboxDot;
    /**
     * Set in onAttach and used for inflating, preferences, toasts and intents; its runtime type
     * also decides whether loadView swaps fragments or starts ResultsActivity.
     */
    private Context context;
    /**
     * Last value from the "loadScrollview" broadcast, or false when that extra is absent.
     */
    private boolean scrollStatus;
    @BindView(R.id.signUpBtn)
    Button signUpBtn;
    /**
     * Found by findViewById in onCreateView rather than by ButterKnife, and exposed publicly
     * together with bottomNavLL.
     */
    public RelativeLayout bottomLoginSignupRL;
    public LinearLayout bottomNavLL;
    @BindView(R.id.loginBtn)
    Button loginBtn;
    /**
     * Set once any clear request is sent and never reset, so onDestroy cancels Volley requests
     * only if this instance sent one.
     */
    private boolean apiCallInvoked = false;
    private String pushType;
    ApiViewPresenter apiViewPresenter;
    private Handler apiCallHandler;
    /**
     * Guard against overlapping clear requests: set before the request and cleared again in
     * hideProgress.
     */
    private boolean apiCallAlreadyInvoked = false;
    /**
     * Both delay handlers are bound to the looper of the thread that constructs the fragment, and
     * onDestroy clears their pending runnables.
     */
    private Handler handler = new Handler();
    private Handler handlerInbox = new Handler();
    /**
     * Filled by getSessionData; if the session table has several rows, the last row wins.
     */
    private String userID;
    private String userSession = "";
    private ProgressBar m_ProgressBar;
    /**
     * Non-cancelable loader dialog that is shown and hidden only through the presenter's progress
     * callbacks.
     */
    private Dialog m_Dialog;
    private DBHelper dbHelper;
    
    /**
     * Handles the "inboxCountUpdate" action; a missing "inbox_new_push" extra becomes -1, which
     * updatePushCount ignores.
     */
    BroadcastReceiver inboxCountUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int inboxPushCount = intent.getIntExtra("inbox_new_push", -1);
            updatePushCount(inboxPushCount);
        }
    };
    /**
     * Handles the "inboxPushCountUpdagte" action and forwards the "new_push_inbox" string to
     * updateInboxPush.
     */
    BroadcastReceiver inboxPushCountUpdagte = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("new_push_inbox");
            Log.d(TAG, "onReceiveType: " + type);
            updateInboxPush(type);
        }
    };
    /**
     * Handles the "loadScrollview" action by storing its boolean extra in scrollStatus.
     */
    BroadcastReceiver loadScrollview = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            scrollStatus = intent.getBooleanExtra("scrollStatus", false);
            Log.d(TAG, "scrollStatus: " + scrollStatus);
        }
    };
    
    /**
     * After 500 ms the dot is shown only when the type equals "3"; any other value, such as "1",
     * hides it. This is the same rule onCreateView applies to the stored push type.
     */
    private void updateInboxPush(final String pushType) {
        handlerInbox.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pushType.equals("3")) {
                    inboxDot.setVisibility(View.VISIBLE);
                } else {
                    inboxDot.setVisibility(View.GONE);
                }
            }
        }, 500);
    }
    
    /**
     * -1 is the marker for a broadcast without a count, so nothing happens for it; any other value
     * reaches updateInboxPushCount 500 ms later.
     */
    private void updatePushCount(final int pushCount) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                
                if (pushCount != -1)
                    updateInboxPushCount(pushCount);
            }
        }, 500);
    }
    
    /**
     * Storing the context here is needed before onCreateView, which inflates with it and passes it
     * to the dialog and preferences.
     */
    @Override
    public void onAttach(Context context1) {
        super.onAttach(context1);
        this.context = context1;
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The fragment's own context is used for inflating, so the views are created from this
        // context; onDestroy relies on that when it clears the static dot reference.
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_nav_menu_item_new, viewGroup, false);
        ButterKnife.bind(this, view);
        // Must be created before init(), because getSessionData reads the session table through
        // it.
        dbHelper = new DBHelper();
        // Receivers are registered on the host activity, so onDestroy must unregister them from
        // the same activity.
        getActivity().registerReceiver(inboxCountUpdate, new IntentFilter("inboxCountUpdate"));
        getActivity().registerReceiver(inboxPushCountUpdagte, new IntentFilter("inboxPushCountUpdagte"));
        getActivity().registerReceiver(loadScrollview, new IntentFilter("loadScrollview"));
        // Transparent, untitled loader dialog that the user cannot cancel, so it stays up until
        // hideProgress dismisses it.
        m_Dialog = new Dialog(context, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        inboxDot = (ImageView) view.findViewById(R.id.inbox_dot_iv);
        // Publishes this instance's dot through the static field so that other screens can reach
        // it.
        inboxDotIv = inboxDot;
        bottomNavLL = view.findViewById(R.id.bottomNavLL);
        bottomLoginSignupRL = view.findViewById(R.id.bottomLoginSignupRL);
    
        init();
        // Sets the starting dot state from the stored push type: "3" shows the dot and anything
        // else hides it.
        pushType = Constants.getPushType(context);
        if (pushType.equals("3")) {
            inboxDot.setVisibility(View.VISIBLE);
        } else {
            inboxDot.setVisibility(View.GONE);
        }
    
    
        // The second operand is always true once the stored session is empty, so the login/signup
        // strip shows exactly when that session is empty. Otherwise the strip hides and the nav
        // row is made visible.
        if (Constants.getSession(context).isEmpty() && (AccessToken.getCurrentAccessToken() == null || Constants.getSession(context).isEmpty())) {
            bottomLoginSignupRL.setVisibility(View.VISIBLE);
      
        } else {
            bottomLoginSignupRL.setVisibility(View.GONE);
            bottomNavLL.setVisibility(View.VISIBLE);
        }
      
        return view;
    }
    
    /**
     * Any count above zero shows the dot; zero or a negative value hides it. For example, 2 shows
     * it and 0 hides it.
     */
    private void updateInboxPushCount(int inboxPushCount) {
        Log.i(TAG, "inboxPushCount: " + inboxPushCount);
        if (inboxPushCount > 0) {
            inboxDot.setVisibility(View.VISIBLE);
        } else {
            inboxDot.setVisibility(View.GONE);
        }
    }
    
    /**
     * Reads the session, then creates the presenter with this fragment as its view and a Handler
     * that calls back into handleMessage.
     */
    private void init() {
        getSessionData();
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);
    }
    
    /**
     * Walks every stored session row and overwrites both fields each time, so only the last row
     * counts. An empty list leaves userID null and userSession "".
     */
    private void getSessionData() {
        List<UserSessionMod> userSessionList = dbHelper.getUserSession();
        for (int count = 0; count < userSessionList.size(); count++) {
            userID = userSessionList.get(count).getUserID();
            userSession = userSessionList.get(count).getUserSession();
        }
    }
    
    /**
     * Sends a POST to clear notifications, unless a previous request is still between send and
     * hideProgress. Both flags are set before the presenter is called, so a second tap in that
     * window is dropped. loadView always passes "" as the ID.
     */
    public void apiClearNotifications(String notificationID) {
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            // clear notifications service
            apiModel.serviceType = ServerApi.CODE_CLEAR_NOTIFICATION;
            apiModel.context = context;
            apiModel.method = Request.Method.POST;
            // The session token comes from Constants, not from the userSession field read out of
            // the database.
            apiModel.params = ServerParams.clearNotificationsPostParams(notificationID, Constants.getSession(context));
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }
    
    /**
     * ButterKnife routes all six bound views here, and the clicked view's id is passed on to
     * loadView.
     */
    @OnClick({R.id.tab_home_ll, R.id.tab_orders_ll, R.id.tab_inbox_ll, R.id.tab_profile_ll, R.id.loginBtn, R.id.signUpBtn})
    public void clickEvent(View view) {
        int id = view.getId();
        loadView(id);
    }
    
    /**
     * Positions 1 to 4 map to home, orders, inbox and profile. The chosen tab gets its active icon
     * and the colorDBGray text, and the other three get the colorLtGrey text with their active
     * icons hidden. Any other value changes nothing.
     */
    public void updateItem(int id) {
        
        switch (id) {
            case 1:
                homeIvAct.setVisibility(View.VISIBLE);
                homeTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorDBGray));
                ordersIvAct.setVisibility(View.GONE);
                ordersTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorLtGrey));
                inboxIvAct.setVisibility(View.GONE);
                inboxTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorLtGrey));
                profileIvAct.setVisibility(View.GONE);
                profileTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorLtGrey));
                break;
            case 2:
                homeIvAct.setVisibility(View.GONE);
                homeTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorLtGrey));
                ordersIvAct.setVisibility(View.VISIBLE);
                ordersTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorDBGray));
                inboxIvAct.setVisibility(View.GONE);
                inboxTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorLtGrey));
                profileIvAct.setVisibility(View.GONE);
                profileTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorLtGrey));
                break;
            case 3:
                // Choosing the inbox also clears the launcher badge and resets the stored count to
                // "0".
                BadgeUtils.clearBadge(context);
                Constants.setCataPushCount(context, "0");
                homeIvAct.setVisibility(View.GONE);
                homeTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorLtGrey));
                ordersIvAct.setVisibility(View.GONE);
                ordersTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorLtGrey));
                inboxIvAct.setVisibility(View.VISIBLE);
                inboxTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorDBGray));
                profileIvAct.setVisibility(View.GONE);
                profileTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorLtGrey));
                break;
            case 4:
                homeIvAct.setVisibility(View.GONE);
                homeTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorLtGrey));
                ordersIvAct.setVisibility(View.GONE);
                ordersTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorLtGrey));
                inboxIvAct.setVisibility(View.GONE);
                inboxTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorLtGrey));
                profileIvAct.setVisibility(View.VISIBLE);
                profileTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorDBGray));
                break;
            
        }
    }
    
    /**
     * Accepts either a tab position from 1 to 4 or a view id; a position calls loadView again with
     * the matching tab's id. Android resource ids are large generated values, so they do not
     * collide with 1 to 4.
     */
    public void loadView(int id) {
        Log.d(TAG, "loadViewIds: " + id);
        switch (id) {
            // Tab positions 1-4 are forwarded to their tab views
            case 1:
                loadView(R.id.tab_home_ll);
                break;
            case R.id.tab_home_ll:
                if (context instanceof ResultsActivity) {
                    // A hidden active icon means home is not the selected tab, so the tab is
                    // switched. Tapping home while it is already selected goes to the redirect
                    // branch instead.
                    if (homeIvAct.getVisibility() == View.GONE) {
                        updateItem(1);
                        // Like the visibility rule, this reduces to "stored session is not empty",
                        // so a clear request is sent only for signed-in users.
                        if (!Constants.getSession(context).isEmpty() || (AccessToken.getCurrentAccessToken() != null && !Constants.getSession(context).isEmpty())) {
                            if (Constants.isNetworkAvailable()) {
                                apiClearNotifications("");
                            } else {
                                Toast.makeText(context, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        ((ResultsActivity) context).loadFragment(ResultsFragment.newInstance(), ResultsFragment.TAG);
                    } else {
                        // Orders, inbox and profile set this flag when chosen. For example,
                        // tapping orders, then home, then home again resets the flag and opens
                        // HomeActivity on the third tap.
                        boolean status = Constants.getPageRedirectStatus(context);
                        if (status) {
                            Constants.setPageRedirectStatus(context, false);
                            Intent intent = new Intent(context, HomeActivity.class);
                            intent.putExtra("nav_pos", 1);
                            intent.putExtra("FROM_TAG", TAG);
                            intent.putExtra("FROM_FCM_PUSH", false);
                            // CLEAR_TOP finishes the activities above an existing HomeActivity
                            // instance in the task instead of stacking a new copy on top.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            Log.d(TAG, "getRedirectStatus: " + status);
                        }
                        
                    }
                } else {
                    // Outside ResultsActivity, the tap opens ResultsActivity and passes tab
                    // position 1 as "nav_pos".
                    Intent intent = new Intent(context, ResultsActivity.class);
                    intent.putExtra("nav_pos", 1);
                    intent.putExtra("FROM_TAG", TAG);
                    intent.putExtra("FROM_FCM_PUSH", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            case 2:
                loadView(R.id.tab_orders_ll);
                break;
            case R.id.tab_orders_ll:
                if (context instanceof ResultsActivity) {
                    // Unlike home, tapping orders while it is already selected does nothing.
                    if (ordersIvAct.getVisibility() == View.GONE) {
                        // Records that a tab other than home was chosen, which arms the
                        // HomeActivity redirect on a repeated home tap.
                        Constants.setPageRedirectStatus(context, true);
                        updateItem(2);
                        if (!Constants.getSession(context).isEmpty() || (AccessToken.getCurrentAccessToken() != null && !Constants.getSession(context).isEmpty())) {
                            if (Constants.isNetworkAvailable()) {
                                apiClearNotifications("");
                            } else {
                                Toast.makeText(context, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        ((ResultsActivity) context).loadFragment(OrdersListsFragment.newInstance(), OrdersListsFragment.TAG);
                    }
                } else {
                    Intent intent = new Intent(context, ResultsActivity.class);
                    // Same launch as the home branch, but with tab position 2.
                    intent.putExtra("nav_pos", 2);
                    intent.putExtra("FROM_TAG", TAG);
                    intent.putExtra("FROM_FCM_PUSH", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
        
        
                break;
            case 3:
                loadView(R.id.tab_inbox_ll);
                break;
            case R.id.tab_inbox_ll:
                if (context instanceof ResultsActivity) {
                    // Opening the inbox also clears the badge through updateItem(3) before
                    // MessageFragment loads.
                    if (inboxIvAct.getVisibility() == View.GONE) {
                        Constants.setPageRedirectStatus(context, true);
                        updateItem(3);
                        if (!Constants.getSession(context).isEmpty() || (AccessToken.getCurrentAccessToken() != null && !Constants.getSession(context).isEmpty())) {
                            if (Constants.isNetworkAvailable()) {
                                apiClearNotifications("");
                            } else {
                                Toast.makeText(context, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        ((ResultsActivity) context).loadFragment(MessageFragment.newInstance(), MessageFragment.TAG);
                    }
                } else {
                    Intent intent = new Intent(context, ResultsActivity.class);
                    // Same launch as the home branch, but with tab position 3.
                    intent.putExtra("nav_pos", 3);
                    intent.putExtra("FROM_TAG", TAG);
                    intent.putExtra("FROM_FCM_PUSH", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
        
                break;
            case 4:
                loadView(R.id.tab_profile_ll);
                break;
            case R.id.tab_profile_ll:
                if (context instanceof ResultsActivity) {
                    // Same pattern as orders: arm the redirect flag, highlight the tab, optionally
                    // clear notifications, then load ProfileFragment.
                    if (profileIvAct.getVisibility() == View.GONE) {
                        Constants.setPageRedirectStatus(context, true);
                        updateItem(4);
                        if (!Constants.getSession(context).isEmpty() || (AccessToken.getCurrentAccessToken() != null && !Constants.getSession(context).isEmpty())) {
                            if (Constants.isNetworkAvailable()) {
                                apiClearNotifications("");
                            } else {
                                Toast.makeText(context, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        ((ResultsActivity) context).loadFragment(ProfileFragment.newInstance(), ProfileFragment.TAG);
                    }
                } else {
                    Intent intent = new Intent(context, ResultsActivity.class);
                    // Same launch as the home branch, but with tab position 4.
                    intent.putExtra("nav_pos", 4);
                    intent.putExtra("FROM_TAG", TAG);
                    intent.putExtra("FROM_FCM_PUSH", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            case R.id.loginBtn:
                // Starts the login screen and passes this fragment's TAG as "FROM_TAG".
                Intent loginIntent = new Intent(context, LoginPage.class);
                loginIntent.putExtra("FROM_TAG", TAG);
                startActivity(loginIntent);
                
                break;
            case R.id.signUpBtn:
                Intent signupIntent = new Intent(context, SignUpPage.class);
                // Starts the signup screen with the fixed "fb_email" extra "staller".
                signupIntent.putExtra("fb_email", "staller");
                startActivity(signupIntent);
            
            
                break;
        }
    }
    
    /**
     * Presenter callback when no connection is available; shows a generic toast whatever the
     * service id.
     */
    @Override
    public void onNoInternet(int serviceID) {
        Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void showProgress(int serviceID) {
        showProgressDialog();
    }
    
    /**
     * Clearing the guard here is what lets the next apiClearNotifications call send again.
     */
    @Override
    public void hideProgress(int serviceID) {
        apiCallAlreadyInvoked = false;
        hideProgressDialog();
    }
    
    /**
     * The response is not parsed here; it is posted to apiCallHandler and parsed 100 ms later in
     * handleMessage.
     */
    @Override
    public void onSuccessData(String response, int serviceID) {
        onCallbackReleaseToUpdateUI(serviceID, response, 100);
    }
    
    @Override
    public void onSuccessException(String response, Throwable error, int serviceID) {
    
    }
    
    /**
     * Any request error gives the same generic toast, and the error details are not shown.
     */
    @Override
    public void onErrorData(Throwable error, int serviceID) {
        Toast.makeText(context, "Server Error, having trouble", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Only the clear-notification code is handled; returning false also lets the Handler run its
     * own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Bundle data = null;
        String response = null;
        switch (msg.what) {
            // clear notifications service
            case ServerApi.CODE_CLEAR_NOTIFICATION:
                data = msg.getData();
                // Reads the body under the "response" key written by onCallbackReleaseToUpdateUI;
                // both sides must use the same key.
                response = data.getString("response", null);
                parseResponseData(response, msg.what);
                break;
        }
        
        return false;
    }
    
    /**
     * Wraps the body in a Bundle, uses the service type as the message's what, and delivers it on
     * apiCallHandler's looper after delayMillis. onDestroy removes any message still pending.
     */
    private void onCallbackReleaseToUpdateUI(int serviceType, String response, int delayMillis) {
        Message m = apiCallHandler.obtainMessage();
        m.what = serviceType;
        Bundle b = new Bundle();
        b.putString("response", response);
        m.setData(b);
        apiCallHandler.sendMessageDelayed(m, delayMillis);
    }
    
    /**
     * A body whose "success" is 1 refreshes the Notifications adapter. Any other value, including
     * a missing field read as 0, shows "message" in a toast, so {"success":0,"message":"x"} shows
     * "x". A body that does not parse is only logged.
     */
    private void parseResponseData(String dataString, int serviceType) {
        try {
            JSONObject data = new JSONObject(dataString);
            if (data != null) {
                int success = data.optInt("success");
                
        
                Log.d(TAG, "parseResponseDataSuccess: "+success);
                if (success == 1) {
                    switch (serviceType) {
                        // clear notifications service
                        case ServerApi.CODE_CLEAR_NOTIFICATION:
                    
                            // The adapter is a static field of the Notifications screen and is
                            // null when that screen has not set it, so the refresh is skipped
                            // then.
                            if (Notifications.adapter != null)
                                Notifications.adapter.notifyDataSetChanged();
                    
                            break;
                    }
                } else {
                    String message = data.optString("message", "");
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "parseResponseData Exception ", e);
        }
    }
    
    /**
     * Checking isShowing prevents a second show call when progress is reported twice.
     */
    private void showProgressDialog() {
        if (!(m_Dialog.isShowing())) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }
    
    /**
     * Dismisses only a visible dialog, so a repeated or early hide call does nothing.
     */
    private void hideProgressDialog() {
        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }
    
    /**
     * Teardown: hide the loader, drop the static dot if it belongs to this context, stop pending
     * messages, release the presenter, cancel this fragment's Volley requests, then unregister the
     * receivers and clear the delay handlers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (m_Dialog != null)
            hideProgressDialog();
        // The static field is cleared only when it still points at a view from this fragment's
        // context; a newer instance's dot is left alone.
        if (inboxDotIv != null && inboxDotIv.getContext() == context)
            inboxDotIv = null;
        if (apiCallHandler != null) {
            // Removing pending messages before setting the field to null stops a delayed response
            // from reaching handleMessage after teardown.
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        apiViewPresenter.onDestroy();
        if (apiCallInvoked) {
            // Cancels queued Volley requests whose tag equals TAG.
            MyVolley.getInstance(context).getRequestQueue().cancelAll(TAG);
        }
    
        // Each unregister call is wrapped in its own try, because unregisterReceiver throws for a
        // receiver that is not registered, and one failure must not skip the rest.
        try {
            if (inboxCountUpdate != null)
                getActivity().unregisterReceiver(inboxCountUpdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    
        try {
            if (inboxPushCountUpdagte != null)
                getActivity().unregisterReceiver(inboxPushCountUpdagte);
        } catch (Exception e) {
            e.printStackTrace();
        }
    
        try {
            if (loadScrollview != null)
                getActivity().unregisterReceiver(loadScrollview);
        } catch (Exception e) {
            e.printStackTrace();
        }
    
        if (handler != null)
            handlerInbox.removeCallbacksAndMessages(null);
    
    }
    
    /**
     * Re-applies the onCreateView rule: the strip shows when the stored session is empty, and
     * otherwise the nav row shows. Callers can use it after the session changes.
     */
    public void setVisibility() {
        if (Constants.getSession(context).isEmpty() && (AccessToken.getCurrentAccessToken() == null || Constants.getSession(context).isEmpty())) {
            bottomLoginSignupRL.setVisibility(View.VISIBLE);
        } else {
            bottomLoginSignupRL.setVisibility(View.GONE);
            bottomNavLL.setVisibility(View.VISIBLE);
        }
    }
}
