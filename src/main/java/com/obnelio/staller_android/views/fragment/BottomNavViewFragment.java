/*
 * Drives a bottom tab bar with home, orders, inbox and profile tabs, plus a login and sign-up row
 * that is shown when no stored session string exists. Taps reach loadView through clickEvent or a
 * direct call. Inside HomeActivity it swaps the hosted fragment and restyles the tabs with
 * updateItem; when hosted elsewhere it restarts HomeActivity at the chosen position. Moving to an
 * inactive tab while a session exists also posts a clear-notification request through the
 * presenter, and its success response is passed via onSuccessData to a Handler message, then
 * parsed in handleMessage. Three broadcast receivers registered in onCreateView feed the inbox dot
 * and a scroll flag, and onDestroy unregisters them and drops pending handler work.
 */
package com.obnelio.staller_android.views.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import com.obnelio.staller_android.views.activity.SignUpPage;

import java.util.List;

import org.json.JSONObject;

/**
 * Serves both as the presenter's response view and as the Callback of apiCallHandler, so request
 * results come back through onSuccessData and then handleMessage.
 */
public class BottomNavViewFragment extends Fragment implements ApiResponseView, Handler.Callback {
    /**
     * Used as the log tag, as the ApiModel FROM_TAG, as the FROM_TAG intent extra and as the
     * Volley tag cancelled in onDestroy.
     */
    private static final String TAG = "BottomNavViewFragment";

    /**
     * Each tab has a plain icon, an active-icon overlay, a clickable layout and a label. Whether
     * the active overlay is visible is the only record of which tab is selected, and loadView
     * reads it to decide whether a tap changes anything.
     */
    @BindView(R.id.tab_home_iv)
    ImageView homeIv;
    @BindView(R.id.tab_home_iv_active)
    ImageView homeIvAct;
    /**
     * This field is static, so it points at the dot view of the most recently created or resumed
     * instance. Each instance updates its own view.
     */
    public static ImageView inboxDotIv;
    /**
     * This instance's own dot view, which the delayed runnables and updateInboxPushCount use
     * instead of the shared static.
     */
    private ImageView inboxDot;
    @BindView(R.id.tab_home_ll)
    RelativeLayout homeLayout;
    @BindView(R.id.tab_home_tv)
    TextView homeTv;

    @BindView(R.id.tab_orders_iv)
    ImageView ordersIv;
    @BindView(R.id.tab_orders_iv_active)
    ImageView ordersIvAct;
    @BindView(R.id.tab_orders_ll)
    RelativeLayout ordersLayout;
    @BindView(R.id.tab_orders_tv)
    TextView ordersTv;

    @BindView(R.id.tab_inbox_iv)
    ImageView inboxIv;
    @BindView(R.id.tab_inbox_iv_active)
    ImageView inboxIvAct;
    @BindView(R.id.tab_inbox_ll)
    RelativeLayout inboxLayout;
    @BindView(R.id.tab_inbox_tv)
    TextView inboxTv;

    @BindView(R.id.tab_profile_iv)
    ImageView profileIv;
    @BindView(R.id.tab_profile_iv_active)
    ImageView profileIvAct;
    @BindView(R.id.tab_profile_ll)
    RelativeLayout profileLayout;
    @BindView(R.id.tab_profile_tv)
    TextView profileTv;

    /**
     * Set in onAttach and used for inflation, toasts, intents and preferences, so it is null until
     * the fragment is attached.
     */
    private Context context;
    private String pushType;
    @BindView(R.id.loginBtn)
    Button loginBtn;
    @BindView(R.id.signUpBtn)
    Button signUpBtn;
    /**
     * Looked up with findViewById rather than ButterKnife. onCreateView and setVisibility switch
     * between these two rows.
     */
    public LinearLayout bottomNavLL;
    public RelativeLayout bottomLoginSignupRL;

    /**
     * Set once any request has been sent and never cleared here. onDestroy cancels Volley requests
     * under TAG only when it is true.
     */
    private boolean apiCallInvoked=false;
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;
    /**
     * Blocks a second clear-notification request while one is pending. hideProgress resets it, so
     * the next request can go out only after the presenter reports progress ended.
     */
    private boolean apiCallAlreadyInvoked=false;
    ApiViewPresenter apiViewPresenter;
    /**
     * apiCallHandler is created in init with this fragment as its Callback. The other two handlers
     * run the 500 ms delayed inbox-dot updates, and onDestroy clears their queues.
     */
    private Handler apiCallHandler,handler=new Handler(),handlerInbox=new Handler();
    private DBHelper dbHelper;
    /**
     * Filled by getSessionData from the local database. With no stored rows userID stays null and
     * userSession stays empty.
     */
    private String userID;
    private String userSession="";
    /**
     * Last value received by the loadScrollview receiver. It defaults to false until a broadcast
     * arrives.
     */
    private boolean scrollStatus;

    /**
     * Handles broadcasts with action "inboxCountUpdate", turning the int extra into a dot update.
     */
    BroadcastReceiver inboxCountUpdate = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // When the "inbox_new_push" extra is missing this is -1, and updatePushCount then
            // skips the update.
            final int intExtra = intent.getIntExtra("inbox_new_push", -1);
            updatePushCount(intExtra);
        }
    };



    /**
     * Handles broadcasts with action "inboxPushCountUpdagte". The string extra is the push type
     * that decides the dot.
     */
    BroadcastReceiver inboxPushCountUpdagte = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String stringExtra = intent.getStringExtra("new_push_inbox");
            Log.d(TAG, "onReceiveType: " + stringExtra);
            updateInboxPush(stringExtra);
        }
    };

    /**
     * Acts only when the flag is true and the device runs API 23 or later, the same level at which
     * the home tab loads DashboardFragment.
     */
    private void updateScrollView(boolean scrollStatus2) {
        if (scrollStatus2){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                DashboardFragment.detectEndOfScrollview();
            }
        }
    }
    BroadcastReceiver loadScrollview = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only stores the flag. It takes effect later, when the already-active home tab is
            // tapped again.
            scrollStatus = intent.getBooleanExtra("scrollStatus", false);
            Log.d(TAG, "scrollStatus: "+scrollStatus);
        }
    };
    private void updateInboxPush(final String pushType) {
        // Runs after 500 ms on handlerInbox. A type of "3" shows the dot, while any other value,
        // including null, hides it because the equals call is made on the literal.
        handlerInbox.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ("3".equals(pushType)){
                    inboxDot.setVisibility(View.VISIBLE);
                }else {
                    inboxDot.setVisibility(View.GONE);
                }
            }
        },500);
    }

    /**
     * Delays by 500 ms on the shared handler. The -1 sentinel from a missing extra leaves the dot
     * unchanged, and any other count goes on to updateInboxPushCount.
     */
    private void updatePushCount(final int intExtra) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (intExtra != -1){
                    updateInboxPushCount(intExtra);
                }
            }
        },500);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the attached context for later use, because the view and the later callbacks use
        // this field rather than getActivity() for most work.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the attached context instead of the supplied inflater. attachToRoot is
        // false, so the container only supplies layout params.
        View rootView= LayoutInflater.from(context).inflate(R.layout.bottom_nav_menu_item_new, container, false);
        ButterKnife.bind(this, rootView);
        dbHelper=new DBHelper();
        // These receivers are registered on the activity here and unregistered in onDestroy, so
        // they stay active for as long as the fragment instance exists.
        getActivity().registerReceiver(inboxCountUpdate, new IntentFilter("inboxCountUpdate"));
        getActivity().registerReceiver(inboxPushCountUpdagte, new IntentFilter("inboxPushCountUpdagte"));
        getActivity().registerReceiver(loadScrollview, new IntentFilter("loadScrollview"));
        // Builds a full-screen, non-cancellable transparent dialog with an indeterminate animated
        // loader. showProgressDialog and hideProgressDialog toggle it while requests run.
        m_Dialog = new Dialog(context, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);

        inboxDot=(ImageView) rootView.findViewById(R.id.inbox_dot_iv);
        // Repoints the shared static at this instance's dot, and onResume does the same again.
        inboxDotIv=inboxDot;
        bottomNavLL=(LinearLayout) rootView.findViewById(R.id.bottomNavLL);
        bottomLoginSignupRL=(RelativeLayout) rootView.findViewById(R.id.bottomLoginSignupRL);

        // init must run after dbHelper is created, because getSessionData reads from it.
        init();
        // Restores the dot from the stored push type, using the same "3" rule as updateInboxPush.
        pushType= Constants.getPushType(context);
        if (pushType.equals("3")){
            inboxDotIv.setVisibility(View.VISIBLE);
        }else {
            inboxDotIv.setVisibility(View.GONE);
        }
        // An empty stored session shows the login and sign-up row. A non-empty one hides that row
        // and shows the tab bar.
        if (Constants.getSession(context).isEmpty()){
            if (AccessToken.getCurrentAccessToken()==null||Constants.getSession(context).isEmpty()){

                bottomLoginSignupRL.setVisibility(View.VISIBLE);

            }else{
                bottomLoginSignupRL.setVisibility(View.GONE);
                bottomNavLL.setVisibility(View.VISIBLE);
            }
        }else {
            bottomLoginSignupRL.setVisibility(View.GONE);
            bottomNavLL.setVisibility(View.VISIBLE);
        }
        return  rootView;
    }

    private void updateInboxPushCount(int pushCount) {

        Log.i(TAG,"inboxPushCount: "+pushCount);
        // A positive count shows the dot, and zero or a negative count hides it. For example, a
        // broadcast with 2 shows it after the 500 ms delay.
        if (pushCount > 0){
            inboxDot.setVisibility(View.VISIBLE);
        }else {
            inboxDot.setVisibility(View.GONE);
        }
    }

    private void init(){
        // Reads the session first, then creates the presenter with this fragment as its view and
        // the Handler bound to the current thread's looper with this fragment as Callback.
        getSessionData();
        apiViewPresenter=new ApiViewPresenterImpl(this);
        apiCallHandler=new Handler(this);
    }
    private void getSessionData() {
        final List<UserSessionMod> userSession = dbHelper.getUserSession();
        // Overwrites both fields on each row, so with several rows the last row's values are the
        // ones kept.
        for (int count=0;count<userSession.size();count++){
            userID=userSession.get(count).getUserID();
            this.userSession=userSession.get(count).getUserSession();
        }
    }
    public void apiClearNotifications(String request_id){

        // Builds a POST ApiModel whose params combine the request id with the stored session.
        // Every call in loadView passes an empty request id.
        if (!apiCallAlreadyInvoked){
            ApiModel apiModel=new ApiModel();
            apiModel.FROM_TAG=TAG;
            apiModel.serviceType=ServerApi.CODE_CLEAR_NOTIFICATION;
            apiModel.context=context;
            apiModel.method=Request.Method.POST;
            apiModel.params= ServerParams.clearNotificationsPostParams(request_id,Constants.getSession(context));

            // Both flags are set before the request is handed to the presenter, so a second call
            // made before hideProgress runs is ignored.
            apiCallAlreadyInvoked=true;
            apiCallInvoked=true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    // Accepts either a tab position (1-4) or the id of a clicked view.
    public void loadView(int fromFcmPostion) {
        Log.d(TAG, "loadViewIds: " + fromFcmPostion);
        // Positions 1 to 4 are first mapped onto the matching tab layout id and handled by a
        // second call. Login and sign-up ids open their pages directly.
        switch (fromFcmPostion){
            case 1:
                loadView(R.id.tab_home_ll);
                break;
            case R.id.tab_home_ll:
                if (context instanceof  HomeActivity){
                    // The tap acts only when home is not already active. Otherwise only the scroll
                    // check below can run.
                    if (homeIvAct.getVisibility()==View.GONE){

                        updateItem(1);
                        // This evaluates to true exactly when the stored session string is
                        // non-empty. With no network a toast is shown and the tab still switches.
                        if (!Constants.getSession(context).isEmpty()|| AccessToken.getCurrentAccessToken()!=null&&!Constants.getSession(context).isEmpty()){
                            if (Constants.isNetworkAvailable()){
                                apiClearNotifications("");
                            }else {
                                Toast.makeText(context, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Below API 23 the tabs are restyled but no fragment is loaded for home.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            ((HomeActivity)context).loadFragment(DashboardFragment.newInstance(),DashboardFragment.TAG);
                        }
                    }else{
                        // Re-tapping the active home tab asks DashboardFragment to check its
                        // scroll end, but only after a true scrollStatus broadcast.
                        if (scrollStatus){
                            updateScrollView(scrollStatus);
                        }
                    }
                }else {
                    // Outside HomeActivity, the chosen tab travels as the "nav_pos" extra.
                    // CLEAR_TOP with SINGLE_TOP brings an existing HomeActivity forward and
                    // removes activities above it instead of stacking a new copy.
                    Intent intent=new Intent(context,HomeActivity.class);
                    intent.putExtra("nav_pos",1);
                    intent.putExtra("FROM_TAG",TAG);
                    intent.putExtra("FROM_FCM_PUSH",false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                break;
            case 2:
                loadView(R.id.tab_orders_ll);
                break;
            case R.id.tab_orders_ll:
                if (context instanceof  HomeActivity){
                    // The orders, inbox and profile branches have no else, so re-tapping an
                    // already-active tab does nothing.
                    if (ordersIvAct.getVisibility()==View.GONE){
                        updateItem(2);
                        if (!Constants.getSession(context).isEmpty()|| AccessToken.getCurrentAccessToken()!=null&&!Constants.getSession(context).isEmpty()){
                            if (Constants.isNetworkAvailable()){
                                apiClearNotifications("");
                            }else {
                                Toast.makeText(context, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        ((HomeActivity)context).loadFragment(OrdersListsFragment.newInstance(),OrdersListsFragment.TAG);
                    }
                }else {
                    Intent intent=new Intent(context,HomeActivity.class);
                    intent.putExtra("nav_pos",2);
                    intent.putExtra("FROM_TAG",TAG);
                    intent.putExtra("FROM_FCM_PUSH",false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                break;
            case 3:
                loadView(R.id.tab_inbox_ll);
                break;
            case R.id.tab_inbox_ll:
                if (context instanceof  HomeActivity){
                    if (inboxIvAct.getVisibility()==View.GONE){
                        updateItem(3);

                        if (!Constants.getSession(context).isEmpty()|| AccessToken.getCurrentAccessToken()!=null&&!Constants.getSession(context).isEmpty()){
                            if (Constants.isNetworkAvailable()){
                                apiClearNotifications("");
                            }else {
                                Toast.makeText(context, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        ((HomeActivity)context).loadFragment(MessageFragment.newInstance(),MessageFragment.TAG);
                    }
                }else {
                    Intent intent=new Intent(context,HomeActivity.class);
                    intent.putExtra("nav_pos",3);
                    intent.putExtra("FROM_TAG",TAG);
                    intent.putExtra("FROM_FCM_PUSH",false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                break;
            case 4:
                loadView(R.id.tab_profile_ll);
                break;
            case R.id.tab_profile_ll:
                if (context instanceof  HomeActivity){
                    if (profileIvAct.getVisibility()==View.GONE){
                        updateItem(4);
                        if (!Constants.getSession(context).isEmpty()|| AccessToken.getCurrentAccessToken()!=null&&!Constants.getSession(context).isEmpty()){
                            if (Constants.isNetworkAvailable()){
                                apiClearNotifications("");
                            }else {
                                Toast.makeText(context, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        ((HomeActivity)context).loadFragment(ProfileFragment.newInstance(),ProfileFragment.TAG);
                    }
                }else {
                    Intent intent=new Intent(context,HomeActivity.class);
                    intent.putExtra("nav_pos",4);
                    intent.putExtra("FROM_TAG",TAG);
                    intent.putExtra("FROM_FCM_PUSH",false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                break;
            // The login and sign-up buttons do not check the hosting activity; they always start
            // their page from the current context.
            case R.id.loginBtn:
                Intent intentLogin=new Intent(context,LoginPage.class);
                intentLogin.putExtra("FROM_TAG",TAG);
                startActivity(intentLogin);

                break;
            case R.id.signUpBtn:
                Intent intentSignUp=new Intent(context,SignUpPage.class);
                intentSignUp.putExtra("fb_email","staller");
                startActivity(intentSignUp);
                break;
        }
    }

    /**
     * Every bound click, whether a tab layout or one of the two buttons, is passed as its view id
     * into loadView's switch.
     */
    @OnClick({R.id.tab_home_ll, R.id.tab_orders_ll,R.id.tab_inbox_ll, R.id.tab_profile_ll,R.id.loginBtn,R.id.signUpBtn})
    public void clickEvent(View view) {
        loadView(view.getId());
    }

    public void updateItem(int view) {
        // Each case shows exactly one active overlay with dark text and hides the other three with
        // light grey text. Values other than 1 to 4 change nothing. getActivity() must be non-null
        // for the color lookups.
        switch (view){
            case 1:
                homeIvAct.setVisibility(View.VISIBLE);homeTv.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorDBGray));
                ordersIvAct.setVisibility(View.GONE);ordersTv.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorLtGrey));
                inboxIvAct.setVisibility(View.GONE);inboxTv.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorLtGrey));
                profileIvAct.setVisibility(View.GONE);profileTv.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorLtGrey));

                break;
            case 2:
                homeIvAct.setVisibility(View.GONE);homeTv.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorLtGrey));
                ordersIvAct.setVisibility(View.VISIBLE);ordersTv.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorDBGray));
                inboxIvAct.setVisibility(View.GONE);inboxTv.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorLtGrey));
                profileIvAct.setVisibility(View.GONE);profileTv.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorLtGrey));

                break;
            case 3:
                // Selecting the inbox also clears the launcher badge and resets the stored count
                // to "0" before restyling.
                BadgeUtils.clearBadge(context);
                Constants.setCataPushCount(context,"0");
                homeIvAct.setVisibility(View.GONE);homeTv.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorLtGrey));
                ordersIvAct.setVisibility(View.GONE);ordersTv.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorLtGrey));
                inboxIvAct.setVisibility(View.VISIBLE);inboxTv.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorDBGray));
                profileIvAct.setVisibility(View.GONE);profileTv.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorLtGrey));
                break;
            case 4:
                homeIvAct.setVisibility(View.GONE);homeTv.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorLtGrey));
                ordersIvAct.setVisibility(View.GONE);ordersTv.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorLtGrey));
                inboxIvAct.setVisibility(View.GONE);inboxTv.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorLtGrey));
                profileIvAct.setVisibility(View.VISIBLE);profileTv.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorDBGray));

                break;
        }
    }

    @Override
    public void onNoInternet(int tag) {
        Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(int tag) {
        showProgressDialog();
    }

    @Override
    public void hideProgress(int tag) {
        // Releasing the in-flight guard here is what allows apiClearNotifications to send again.
        apiCallAlreadyInvoked=false;
        hideProgressDialog();
    }

    @Override
    public void onSuccessData(String response, int apiTag) {
        // Defers parsing by 100 ms through apiCallHandler instead of handling the response inline.
        onCallbackReleaseToUpdateUI(apiTag,response,100);
    }

    @Override
    public void onSuccessException(String exception, Throwable error, int apiTag) {

    }

    @Override
    public void onErrorData(Throwable error, int apiTag) {
        Toast.makeText(context, "Server Error, having trouble", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only clear-notification messages are parsed. Returning false means the Handler's own
        // handleMessage also runs after this callback.
        switch (msg.what){
            case ServerApi.CODE_CLEAR_NOTIFICATION:
                String response=msg.getData().getString("response",null);
                parseResponseData(response,msg.what);
                break;
        }
        return false;
    }

    private void onCallbackReleaseToUpdateUI(int what, String response, int delay) {
        // Packs the response string into a Bundle under "response", the key handleMessage reads
        // back, and sends it with the given delay.
        Message message=apiCallHandler.obtainMessage();
        message.what=what;
        Bundle bundle=new Bundle();
        bundle.putString("response",response);
        message.setData(bundle);
        apiCallHandler.sendMessageDelayed(message,delay);
    }

    private void parseResponseData(String responseData,int dataTag) {
        try{
            JSONObject responseObject=new JSONObject(responseData);
            if (responseObject!=null){
                int success=responseObject.optInt("success");
                Log.d(TAG, "parseResponseDataSuccess: "+success);
                // A success value of 1 refreshes the notifications list adapter if one exists. Any
                // other value, including a missing field read as 0, shows the server's message.
                if (success==1){
                    if (dataTag == ServerApi.CODE_CLEAR_NOTIFICATION) {
                        if (Notifications.adapter != null) {
                            Notifications.adapter.notifyDataSetChanged();
                        }
                    }
                }else {
                    Toast.makeText(context, responseObject.optString("message",""), Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e) {
            Log.i(TAG, "parseResponseData Exception ",e);
        }
    }


    private void showProgressDialog() {
        // The isShowing checks make repeated show or hide calls harmless when several callbacks
        // arrive.
        if(!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    private void hideProgressDialog() {
        if(m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the shared static point at this instance's dot again when it comes back to the
        // foreground.
        inboxDotIv=inboxDot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog left open by a request still in flight.
        if (m_Dialog!=null)
            hideProgressDialog();
        if (apiCallHandler!=null){
            // Dropping queued messages before nulling the handler stops handleMessage from parsing
            // responses after teardown.
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler=null;
        }
        apiViewPresenter.onDestroy();
        // Cancels any queued Volley requests carrying this class's tag once a request has been
        // sent.
        if(apiCallInvoked)
            MyVolley.getInstance(context).getRequestQueue().cancelAll(TAG);
        // unregisterReceiver throws if the receiver is not registered. Each call is wrapped
        // separately so one failure does not skip the remaining cleanup.
        try {
            if (inboxCountUpdate!=null){ getActivity().unregisterReceiver(inboxCountUpdate); }
        }catch (Exception e) {
            e.printStackTrace();
        }
        if (handler!=null)
            handler.removeCallbacksAndMessages(null);

        try {
            if (inboxPushCountUpdagte!=null){ getActivity().unregisterReceiver(inboxPushCountUpdagte); }
        }catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (loadScrollview!=null){ getActivity().unregisterReceiver(loadScrollview); }
        }catch (Exception e) {
            e.printStackTrace();
        }
        if (handler!=null)
            handlerInbox.removeCallbacksAndMessages(null);

    }

    /**
     * Repeats the session-based choice between the login row and the tab bar made in onCreateView,
     * so it can be reapplied to an existing view.
     */
    public void setVisibility() {
        if (Constants.getSession(context).isEmpty()){
            if (AccessToken.getCurrentAccessToken()==null||Constants.getSession(context).isEmpty()){
                bottomLoginSignupRL.setVisibility(View.VISIBLE);
            }else{
                bottomLoginSignupRL.setVisibility(View.GONE);
                bottomNavLL.setVisibility(View.VISIBLE);
            }
        }else {
            bottomLoginSignupRL.setVisibility(View.GONE);
            bottomNavLL.setVisibility(View.VISIBLE);
        }
    }
}
