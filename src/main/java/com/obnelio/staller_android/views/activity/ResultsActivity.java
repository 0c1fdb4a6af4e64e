/*
 * Hosts the results screen: a header with back and notification controls, a bottom navigation
 * fragment whose tab comes from the intent extras, and a progress dialog that cannot be cancelled.
 * When a stored session exists and the network is up, onCreate asks the presenter for the inbox
 * count. The presenter's success callback posts the response to apiCallHandler, which parses it
 * and rebroadcasts the count as an inboxCountUpdate intent. A badgeUpdate broadcast shows or hides
 * the notification dot after a 500 ms delay. onResume sets the results-page status flag in
 * Constants, and leaving through the back image, the back key or the notifications screen clears
 * it.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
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
import com.obnelio.staller_android.database.DBHelper;
import com.obnelio.staller_android.models.UserSessionMod;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.fragment.ResultsBottomNavFragment;

import java.util.List;

import org.json.JSONObject;

public class ResultsActivity extends AppCompatActivity implements ApiResponseView, Handler.Callback, View.OnClickListener
{
    /**
     * Shared across instances as statics; onDestroy nulls each one only while it still refers to
     * this activity's own view, so a newer instance's references survive.
     */
    public static ImageView stallerIv;
    public static ImageView backImg;
    private ImageView notifyDotIv;
    public static TextView headerTitle;
    public FrameLayout notificationFL;
    private Handler apiCallHandler;
    /**
     * apiCallAlreadyInvoked blocks a second inbox request until hideProgress resets it;
     * apiCallInvoked stays true once any request was sent and makes onDestroy cancel queued
     * requests tagged with TAG.
     */
    private boolean apiCallInvoked = false, apiCallAlreadyInvoked = false;
    private static final String TAG = "ResultsActivity";
    ApiViewPresenter apiViewPresenter;
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;
    public ResultsBottomNavFragment bottomNavFragment;
    /**
     * Tab index passed to the bottom fragment; 1 is used when the intent has no nav_pos extra.
     */
    private int bottomNavPosition = 1;
    private boolean fromTag = false;
    private Context mContext;
    private String userID;
    private DBHelper dbHelper;
    private String orderPlaced = "";
    /**
     * Used only for the delayed badge update; its pending runnables are dropped in onDestroy.
     */
    private Handler handler = new Handler();
    private String userSession = "";
    /**
     * Registered in onCreate and unregistered in onDestroy; the count arrives as a string extra.
     */
    BroadcastReceiver badgeUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String new_push_totals  = intent.getStringExtra("new_push");
            updatePushCount(new_push_totals);
        }
    };
    private String FROM_TAG;
    private ImageView notificationIv;
    private String cityID, startDate, endDate, stalls,searchStartDate,searcEndDate;
    private String actFromTag;
    private String typeID,type,typeName;

    /**
     * After 500 ms the string is parsed: "3" shows the dot, "0" hides it, "-1" leaves it
     * unchanged, and null or non-numeric text is logged and ignored.
     */
    private void updatePushCount(final String new_push_totals) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                int badgeCount;
                try {
                    badgeCount = Integer.parseInt(new_push_totals);
                } catch (NumberFormatException e) {
                    Log.i(TAG, "badgeUpdate: invalid new_push value", e);
                    return;
                }
                if(badgeCount != -1)
                {
                    updateFCMPush(badgeCount);
                }
            }
        },500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.results_home);
        mContext = this;
        dbHelper = new DBHelper();
        registerReceiver(badgeUpdate, new IntentFilter("badgeUpdate"));
        m_Dialog = new Dialog(ResultsActivity.this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        // Must run after dbHelper is created above, because getSessionData reads from it.
        init();
        stallerIv = (ImageView)findViewById(R.id.staller_iv);
        notificationIv = (ImageView)findViewById(R.id.notification_iv);
        backImg=(ImageView)findViewById(R.id.back_img);
        notifyDotIv = (ImageView)findViewById(R.id.notify_dot_iv);
        headerTitle=(TextView)findViewById(R.id.header_title);
        notificationFL = (FrameLayout) findViewById(R.id.notificationFL);

        // The lookup can return null, which is why loadView is guarded below.
        bottomNavFragment =(ResultsBottomNavFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_fragment);
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            fromTag = extras.getBoolean("FROM_FCM_PUSH", false);
            bottomNavPosition = extras.getInt("nav_pos", 1);
            actFromTag=extras.getString("FROM_TAG");
            orderPlaced=extras.getString("order_placed");
            FROM_TAG=extras.getString("FROM_TAG");
            Log.i(TAG,			" FROM TAGs :: " + FROM_TAG);
            cityID=extras.getString("city_id");
            startDate=extras.getString("start_date");
            // searchStartDate and searchEndDate start as copies of the same start_date and
            // end_date extras as startDate and endDate.
            searchStartDate=extras.getString("start_date");
            endDate=extras.getString("end_date");
            searcEndDate=extras.getString("end_date");
            stalls=extras.getString("stalls");
            typeID=extras.getString("type_id");
            typeName=extras.getString("type_name");

        }
        Log.i(TAG,			"bottomNavPosition: " + bottomNavPosition);
        if(bottomNavFragment!=null)
        {
            bottomNavFragment.loadView(bottomNavPosition);
        }
        backImg.setOnClickListener(this);
        notificationFL.setOnClickListener(notifyListener);
        // Push type "3" shows the dot at start; a later badgeUpdate broadcast overrides this based
        // on the count.
        type = Constants.getPushType(mContext);
        Log.d(TAG, "onCreateType: "+type);
        if(type.equals("3"))
        {
            notifyDotIv.setVisibility(View.VISIBLE);
        }else
        {
            notifyDotIv.setVisibility(View.GONE);
        }
        // The session test appears on both sides of the &&, so this branch is taken exactly when
        // the stored session string is empty, whatever the access token is; only then is the inbox
        // count skipped.
        if (Constants.getSession(mContext).isEmpty() && (AccessToken.getCurrentAccessToken() == null || Constants.getSession(mContext).isEmpty())) {
            Log.d(TAG, "getAccessToken: " + Constants.getSession(mContext));
        } else {
            if (Constants.isNetworkAvailable()) {
                apiInboxCount();
            }else
            {
                Toast.makeText(getApplicationContext(), "No Internet Connection..!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void getSessionData()
    {
        // Only the last row is kept; with an empty list, userID stays null and userSession stays
        // "".
        List<UserSessionMod> existUsers = dbHelper.getUserSession();
        for (int i = 0; i < existUsers.size(); i++)
        {
            userID = existUsers.get(i).getUserID();
            userSession = existUsers.get(i).getUserSession();

        }
    }

    private void updateFCMPush(int new_push_totals)
    {
        Log.i(TAG, "badgeCount: " + new_push_totals);

            if (new_push_totals > 0) {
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

    public void apiInboxCount() {
        // Prevents overlapping inbox requests while one is in progress.
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            // 52: inbox count service
            apiModel.serviceType = ServerApi.CODE_INBOX_NOTIFICATION_COUNT;
            apiModel.context = mContext;
            apiModel.method = 1;
            // The user id comes from Constants, not from the userID read in getSessionData.
            apiModel.params = ServerParams.getInboxCountParams(Constants.getUserId(mContext));

            // Both flags are set before the presenter call, so any callback it triggers sees them.
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    /**
     * Replaces whatever fragment is in tabcontent. The tag is also handed to the new fragment as
     * its fromTag argument, which is set before commit while the fragment is not yet attached.
     */
    public void loadFragment(Fragment frag, String FROM_TAG) {
        FragmentManager fragMgr = getSupportFragmentManager();
        FragmentTransaction transaction = fragMgr.beginTransaction();

        transaction.replace(R.id.tabcontent, frag, FROM_TAG);

        Bundle bundle = new Bundle();
        bundle.putString("fromTag", FROM_TAG);
        frag.setArguments(bundle);

        transaction.commit();
    }

    @Override
    public void onNoInternet(int serviceType) {
        Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(int serviceType) {
        showProgressDialog();
    }

    @Override
    public void hideProgress(int serviceType) {
        // Re-opens the guard in apiInboxCount so a later call can send a new request.
        apiCallAlreadyInvoked = false;
        hideProgressDialog();
    }

    @Override
    public void onSuccessData(String response, int serviceType) {
        // The response goes through apiCallHandler with a 100 ms delay, so parsing runs on that
        // handler's looper, which is the one onCreate ran on.
        onCallbackReleaseToUpdateUI(serviceType, response, 100);
    }

    @Override
    public void onErrorData(Throwable error, int serviceType) {
        Toast.makeText(mContext, "Server Error, having trouble", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccessException(String response, Throwable t, int serviceType) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the inbox count code is handled; other message codes are ignored, and false is
        // returned in every case.
        switch (msg.what) {
            case ServerApi.CODE_INBOX_NOTIFICATION_COUNT:
                parseResponseData(msg.getData().getString("response", null), msg.what);
                break;

        }
        return false;
    }

    private void onCallbackReleaseToUpdateUI(int serviceType, String response, int interval) {
        // The response travels in the message's bundle under the key "response", which
        // handleMessage reads back.
        Message msg = apiCallHandler.obtainMessage();
        msg.what = serviceType;
        Bundle bundle = new Bundle();
        bundle.putString("response", response);
        msg.setData(bundle);

        apiCallHandler.sendMessageDelayed(msg, interval);
    }

    private void parseResponseData(String response, int serviceType) {
        try {
            // Malformed JSON throws here, and the catch below only logs it, so the UI is left
            // unchanged.
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject != null) {
                // optInt gives 0 when the key is missing, so a reply without success falls into
                // the else branch and toasts its message, or an empty string.
                int success = jsonObject.optInt("success");
                Log.d(TAG, "parseResponseDataSuccess: "+success);
                if (success == 1)
                {
                    switch (serviceType)
                    {
                        case ServerApi.CODE_INBOX_NOTIFICATION_COUNT:
                            // For example, {"success":1,"data":4} broadcasts the int 4 as
                            // inbox_new_push; a missing data key broadcasts 0.
                            int countInbox = jsonObject.optInt("data");
                            Log.d(TAG, "inboxCount: "+countInbox);
                            Intent intentInbox = new Intent("inboxCountUpdate");
                            intentInbox.putExtra("inbox_new_push", countInbox);
                            sendBroadcast(intentInbox);
                            break;

                    }
                } else {
                    String message = jsonObject.optString("message", "");
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e)
        {
            Log.i(TAG, "parseResponseData Exception ", e);

        }
    }

    private void showProgressDialog()
    {
        // The isShowing checks make repeated show or hide calls no-ops.
        if(!m_Dialog.isShowing())
        {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }
    private void hideProgressDialog()
    {
        if(m_Dialog.isShowing())
        {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResumeTriggered: ");
        showNotification();
        // Marks the results page as active; every exit path below clears it again.
        Constants.setResultsPageStatus(mContext,true);
        bottomNavFragment.setVisibility();
        super.onResume();
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (apiCallHandler != null) {
            // Drops any delayed parse message, so handleMessage cannot run after destruction.
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }

        apiViewPresenter.onDestroy();
        if(apiCallInvoked)
        {
            // Cancels requests in the shared Volley queue that carry this activity's TAG.
            MyVolley.getInstance(mContext).getRequestQueue().cancelAll(TAG);
        }
        if(m_Dialog != null)
        {
            m_Dialog.dismiss();
            m_Dialog = null;
        }
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // the catch only logs it.
        try{
            if(badgeUpdate != null)
            {
                unregisterReceiver(badgeUpdate);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        if(handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
        // Identity comparison: the static is cleared only if another instance has not replaced it
        // with its own view.
        if (stallerIv == findViewById(R.id.staller_iv)) {
            stallerIv = null;
        }
        if (backImg == findViewById(R.id.back_img)) {
            backImg = null;
        }
        if (headerTitle == findViewById(R.id.header_title)) {
            headerTitle = null;
        }
    }

    public void showNotification()
    {
        // Hides the notification button when there is no stored session, using the same condition
        // as onCreate.
        if(Constants.getSession(mContext).isEmpty() && (AccessToken.getCurrentAccessToken() == null || Constants.getSession(mContext).isEmpty()))
        {
            notificationFL.setVisibility(View.GONE);
        }else{
            notificationFL.setVisibility(View.VISIBLE);
        }
    }
    private View.OnClickListener notifyListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without a session, the user is sent to login with this TAG as FROM_TAG and the
            // status flag stays set; otherwise the flag is cleared and Notifications opens.
            if(Constants.getSession(mContext).isEmpty() && (AccessToken.getCurrentAccessToken() == null || Constants.getSession(mContext).isEmpty()))
            {
                Toast.makeText(mContext,"Login to Proceed!",Toast.LENGTH_LONG).show();
                Intent loginRedirectIntent=new Intent(mContext, LoginPage.class);
                loginRedirectIntent.putExtra("FROM_TAG",TAG);
                startActivity(loginRedirectIntent);
            }
            else{
                Constants.setResultsPageStatus(mContext,false);
                Intent loginRedirectIntent=new Intent(mContext, Notifications.class);
                startActivity(loginRedirectIntent);
            }
        }
    };

    @Override
    public void onClick(View view)
    {
        // Registered only on backImg, so any click here ends the activity.
        Constants.setResultsPageStatus(mContext,false);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The flag is cleared before the default handling finishes the activity.
        Constants.setResultsPageStatus(mContext,false);
        super.onBackPressed();
    }
}
