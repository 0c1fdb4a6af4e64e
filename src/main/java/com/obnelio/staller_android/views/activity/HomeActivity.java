/*
 * Runs the home screen: a bottom navigation fragment picks the content tab, and a header
 * notification button shows a dot for unread pushes. onCreate loads the stored session, builds the
 * presenter and a Handler bound to handleMessage, and requests the inbox count only when the
 * stored session string is non-empty and the network is up. The presenter answers through the
 * ApiResponseView callbacks: onSuccessData posts the raw body to the handler, and handleMessage
 * parses it and rebroadcasts the count as "inboxCountUpdate". A receiver for "badgeUpdate" toggles
 * the dot, and onDestroy cancels pending messages and requests and releases the dialog, the
 * receiver and the static header views.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.obnelio.staller_android.MyVolley;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.api.ApiModel;
import com.obnelio.staller_android.api.ApiResponseView;
import com.obnelio.staller_android.api.ApiViewPresenter;
import com.obnelio.staller_android.api.ApiViewPresenterImpl;
import com.obnelio.staller_android.api.ServerApi;
import com.obnelio.staller_android.api.ServerParams;
import com.obnelio.staller_android.callback.BackpressCallback;
import com.obnelio.staller_android.database.DBHelper;
import com.obnelio.staller_android.models.UserSessionMod;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.fragment.BottomNavViewFragment;
import com.obnelio.staller_android.views.fragment.DashboardFragment;
import com.obnelio.staller_android.views.fragment.MessageFragment;
import com.obnelio.staller_android.views.fragment.OrdersListsFragment;
import com.obnelio.staller_android.views.fragment.ProfileFragment;

import java.util.List;

import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements ApiResponseView, Handler.Callback, BackpressCallback {
    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Non-cancelable loader dialog shown while a request is in flight; built in onCreate and set
     * to null in onDestroy.
     */
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;
    /**
     * Built in init with this activity as its callback, so every message it delivers lands in
     * handleMessage.
     */
    private Handler apiCallHandler;
    ApiViewPresenter apiViewPresenter;
    /**
     * Set when a request is sent and never cleared, so onDestroy cancels tagged Volley requests
     * only if one was ever sent.
     */
    private boolean apiCallInvoked = false;
    private Context mContext;
    /**
     * Guard against overlapping inbox requests: set in apiInboxCount and cleared only in
     * hideProgress.
     */
    private boolean apiCallAlreadyInvoked = false;
    public BottomNavViewFragment bottomNavFragment;
    /**
     * Defaults to tab 1 when the starting intent carries no "nav_pos" extra.
     */
    private int bottomNavPosition = 1;
    private boolean fromTag=false;
    /**
     * Can become null when extras exist without "order_placed", which is why onCreate checks for
     * null before comparing.
     */
    private String orderPlaced="";
    /**
     * Static so other classes can reach the header views; onDestroy clears them only while they
     * still point at this activity's views.
     */
    public static TextView headerTitle;
    public static ImageView stallerIv;
    public FrameLayout notificationFL;
    private String type;
    private ImageView notificationIv,notifyDotIv;
    private DBHelper dbHelper;
    private String userID,actFromTag;
    /**
     * Main-thread handler, separate from apiCallHandler, used only for the delayed badge updates.
     */
    private Handler handler=new Handler();
    private String userSession = "";
    /**
     * Reads the "new_push" extra as a string and hands it to updatePushCount, which parses it
     * later.
     */
    BroadcastReceiver badgeUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String count = intent.getStringExtra("new_push");
            updatePushCount(count);
        }
    };

    /**
     * After a 500 ms delay, parses the count and updates the dot. Text that is not a number,
     * including null, is logged and dropped, and -1 skips the update. For example "3" shows the
     * dot, "0" hides it and "-1" leaves it unchanged.
     */
    private void updatePushCount(final String count){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int cnt;
                try {
                    cnt=Integer.parseInt(count);
                } catch (NumberFormatException e) {
                    Log.i(TAG,"updatePushCount invalid count: "+count);
                    return;
                }
                if (cnt!=-1)
                {   updateFCMPush(cnt); }
            }
        },500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mContext =this;
        dbHelper=new DBHelper();
        registerReceiver(badgeUpdate, new IntentFilter("badgeUpdate"));
        m_Dialog = new Dialog(this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        Drawable draw=getResources().getDrawable(R.drawable.loader_anim);
        m_ProgressBar.setIndeterminateDrawable(draw);
        // With both flags off, neither back nor an outside touch closes the loader, so only
        // hideProgressDialog or onDestroy removes it.
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        // Must run before apiInboxCount below, which needs apiViewPresenter, and before any
        // response arrives, since responses are posted to apiCallHandler.
        init();
        notificationIv=(ImageView)findViewById(R.id.notification_iv);
        notifyDotIv=(ImageView)findViewById(R.id.notify_dot_iv);
        stallerIv=(ImageView)findViewById(R.id.staller_iv);
        headerTitle = (TextView)findViewById(R.id.header_title);
        notificationFL=(FrameLayout)findViewById(R.id.notificationFL);
        bottomNavFragment = (BottomNavViewFragment)getSupportFragmentManager().findFragmentById(R.id.bottom_fragment);
        // Without extras, the defaults stay in place: tab 1, not from a push, and no order
        // message.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            fromTag = bundle.getBoolean("FROM_FCM_PUSH",false);
            bottomNavPosition = bundle.getInt("nav_pos",1);
            actFromTag=bundle.getString("FROM_TAG");
            orderPlaced=bundle.getString("order_placed");
        }
        Log.i(TAG,"bottomNavPosition: "+bottomNavPosition);
        if(bottomNavFragment != null) {
            bottomNavFragment.loadView(bottomNavPosition);
        }
        notificationFL.setOnClickListener(notifyListener);
        type = Constants.getPushType(mContext);
        // The request is skipped whenever the stored session string is empty, whatever the
        // Facebook token state.
        if (Constants.getSession(mContext).isEmpty() && (AccessToken.getCurrentAccessToken() == null || Constants.getSession(mContext).isEmpty())) {
            Log.d(TAG,"getAccessToken: "+Constants.getSession(mContext));
        }
        else{
            if (Constants.isNetworkAvailable()) {
                apiInboxCount();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection..!", Toast.LENGTH_SHORT).show();
            }
        }
        // Only these two texts, compared ignoring case, trigger the centered toast; any other
        // value or null shows nothing.
        if (orderPlaced!=null && orderPlaced.equalsIgnoreCase("Order Requested!")){
            orderRequested(orderPlaced);
        }
        else if (orderPlaced!=null && orderPlaced.equalsIgnoreCase("Order Cancelled!")){
            orderRequested(orderPlaced);
        }
    }

    /**
     * Inflates the custom toast layout, puts the given text in it and shows it centered vertically
     * for the short duration.
     */
    private void orderRequested(String order) {
        Log.d(TAG,"orderRequested orderStatus: "+order);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(order);
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Walks every stored session row, so the fields end up holding the last row; with no rows,
     * userID stays null and userSession stays "".
     */
    private void getSessionData(){
        List list=dbHelper.getUserSession();
        for (int i=0;i<list.size();i++){
            UserSessionMod mod=(UserSessionMod) list.get(i);
            userID=mod.getUserID();
            userSession = mod.getUserSession();
        }
    }

    /**
     * Any count above zero shows the dot; zero or a negative count hides it.
     */
    private void updateFCMPush(int count) {
        Log.i(TAG,"badgeCount: "+count);
        if (count > 0) {
            notifyDotIv.setVisibility(View.VISIBLE);
        } else {
            notifyDotIv.setVisibility(View.GONE);
        }
    }

    private void init() {
        getSessionData();
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);

    }

    /**
     * Builds an inbox-count request (method 1, with the user id from Constants) and hands it to
     * the presenter. Calls made while an earlier request has not yet reached hideProgress are
     * ignored.
     */
    public void apiInboxCount() {
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            // This is the same tag that onDestroy passes to cancelAll.
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_INBOX_NOTIFICATION_COUNT;
            apiModel.context = mContext;
            apiModel.method = 1;
            apiModel.params = ServerParams.getInboxCountParams(Constants.getUserId(mContext));
            // The flags are set before the presenter is called, so a second call made during
            // dispatch is already blocked.
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    /**
     * Replaces the tabcontent container's fragment, registering it under TAG and also passing TAG
     * to the fragment as its "fromTag" argument. The arguments are set before commit, so the
     * fragment has them when it is created.
     */
    public void loadFragment(Fragment fragment,String TAG) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.tabcontent, fragment,TAG);
        Bundle mBundle = new Bundle();
        mBundle.putString("fromTag",TAG);
        fragment.setArguments(mBundle);
        ft.commit();
    }


    @Override
    public void onSuccessException(String tag, Throwable throwable, int requestcode) {
    }

    @Override
    public void onNoInternet(int requestcode) {
        Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(int requestcode) {
        showProgressDialog();
    }

    @Override
    public void hideProgress(int requestcode) {
        // Reopens apiInboxCount for the next request; this is the only place the guard is cleared.
        apiCallAlreadyInvoked = false;
        hideProgressDialog();
    }

    /**
     * The tag parameter carries the response body. It is not parsed here but posted to
     * apiCallHandler 100 ms later as a Message.
     */
    @Override
    public void onSuccessData(String tag, int requestcode) {
        onCallbackReleaseToUpdateUI(requestcode, tag, 100);

    }

    @Override
    public void onErrorData(Throwable t, int requestcode) {
        Toast.makeText(mContext, "Server Error, having trouble", Toast.LENGTH_SHORT).show();

    }

    /**
     * Handles only the inbox-count code, reading the body from the "response" bundle key; other
     * codes are ignored. It returns false in every case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int requestcode = msg.what;
        switch (requestcode) {
            case ServerApi.CODE_INBOX_NOTIFICATION_COUNT:
                String responsedata = msg.getData().getString("response", null);
                parseResponseData(responsedata, msg.what);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Packs the body under "response" in a Message whose what field is the request code, and
     * delivers it after duration milliseconds.
     */
    private void onCallbackReleaseToUpdateUI(int requestCode, String response, int duration) {

        Message msgObj = apiCallHandler.obtainMessage();
        msgObj.what = requestCode;
        Bundle bundle = new Bundle();
        bundle.putString("response", (response != null ? response : null));
        msgObj.setData(bundle);
        apiCallHandler.sendMessageDelayed(msgObj, duration);
    }

    /**
     * Expects a JSON object with "success", which optInt reads as 0 if it is absent. When it is 1,
     * the integer "data" is broadcast as the int extra "inbox_new_push". Any other value toasts
     * "message", or an empty string if that key is absent. For example {"success":1,"data":4}
     * broadcasts 4, and {"success":0,"message":"x"} toasts x. A null or malformed body is caught
     * and only logged.
     */
    private void parseResponseData(String tag, int requestcode) {
        try {
            JSONObject object = new JSONObject(tag);
            if (object != null) {
                int successCount = object.optInt("success");
                Log.d(TAG, "parseResponseDataSuccess: " + successCount);
                if (successCount == 1) {
                    switch (requestcode) {

                        case ServerApi.CODE_INBOX_NOTIFICATION_COUNT:
                            int inboxCount=object.optInt("data");
                            Log.d(TAG,"inboxCount: "+inboxCount);
                            Intent msgIntent = new Intent("inboxCountUpdate");
                            msgIntent.putExtra("inbox_new_push", inboxCount);
                            sendBroadcast(msgIntent);
                            break;
                    }
                } else {
                    String message = object.optString("message", "");
                    if (message != null) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            Log.i(TAG,"parseResponseData Exception ",e);
        }
    }

    private void showProgressDialog() {
        // Showing twice is a no-op because of this check.
        if (!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    private void hideProgressDialog() {
        // Hiding twice is a no-op because of this check.
        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }


    @Override
    protected void onResume() {
        Log.d(TAG,"onResumeTriggered: ");
        // The session is checked again on each resume, so the button reflects a login made
        // elsewhere, such as on the LoginPage started by notifyListener.
        showNotification();
        bottomNavFragment.setVisibility();
        super.onResume();
    }

    @Override
    public void onDestroy() {
		super.onDestroy();
        // Pending messages are removed before the handler is set to null, so delayed responses
        // never reach handleMessage after destruction.
        if (apiCallHandler != null) {
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        apiViewPresenter.onDestroy();
        if (apiCallInvoked)
            MyVolley.getInstance(mContext).getRequestQueue().cancelAll(TAG);
        if (m_Dialog != null) {
            m_Dialog.dismiss();
            m_Dialog = null;
        }
        // unregisterReceiver throws if the receiver is not registered, so the failure is caught
        // and printed instead of crashing teardown.
        try {
            if (badgeUpdate != null) {
                unregisterReceiver(badgeUpdate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // The statics are cleared only if they still reference this instance's views, so a newer
        // HomeActivity that reassigned them keeps its own.
        if (headerTitle == findViewById(R.id.header_title)) {
            headerTitle = null;
        }
        if (stallerIv == findViewById(R.id.staller_iv)) {
            stallerIv = null;
        }
	}

    /**
     * Hides the notification button when the stored session string is empty and shows it
     * otherwise, using the same test as onCreate.
     */
    public void showNotification(){
        if (Constants.getSession(mContext).isEmpty() && (AccessToken.getCurrentAccessToken() == null || Constants.getSession(mContext).isEmpty())) {
            notificationFL.setVisibility(View.GONE);
        }
        else{
            notificationFL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With an empty session, it toasts a login prompt and opens LoginPage with FROM_TAG set to
     * this activity's TAG; otherwise it opens Notifications.
     */
    private View.OnClickListener notifyListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Constants.getSession(mContext).isEmpty() && (AccessToken.getCurrentAccessToken() == null || Constants.getSession(mContext).isEmpty())) {
                Toast.makeText(mContext, "Login to Proceed!", Toast.LENGTH_LONG).show();
                Intent i=new Intent(mContext,LoginPage.class);
                i.putExtra("FROM_TAG",TAG);
                startActivity(i);
            } else {
                startActivity(new Intent(mContext, Notifications.class));
            }
        }
    };


    /**
     * On the dashboard, back keeps its default behaviour. On the orders, message or profile tab,
     * it returns to tab 1 instead of leaving. The checks are independent, and if no tagged
     * fragment is found, back does nothing.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(DashboardFragment.TAG)!=null){
            super.onBackPressed();
        }
        if (fm.findFragmentByTag(OrdersListsFragment.TAG)!=null){
            onFragmentDetached(OrdersListsFragment.TAG);
        }
        if (fm.findFragmentByTag(MessageFragment.TAG)!=null){
            onFragmentDetached(MessageFragment.TAG);
        }
        if (fm.findFragmentByTag(ProfileFragment.TAG)!=null){
            onFragmentDetached(ProfileFragment.TAG);
        }
    }

    /**
     * The tag is ignored: every detach reloads tab 1 in the bottom navigation, if that fragment
     * exists.
     */
    @Override
    public void onFragmentDetached(String tag) {
        if(bottomNavFragment != null){
            bottomNavFragment.loadView(1);
        }
    }
}
