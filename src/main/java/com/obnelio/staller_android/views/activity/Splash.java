/*
 * Shows a full-screen splash with a modal spinner, asks the server for cancellation reasons in the
 * background, and then sends the user to the Notifications or Home screen. The server reply
 * reaches onSuccessData, is posted as a Message to apiCallHandler, and handleMessage parses it on
 * the main looper. The parsed rows go into reasonsMods, and any id that is not yet stored is
 * written through DBHelper. Routing depends on the saved login status and the launch intent's
 * extras, and runs right away, after a one-second bgPush delay, or after a three-second wait in
 * launchScrreen. onDestroy clears the intent, pending handler work and the wait thread, and
 * cancels requests tagged with TAG if one was sent.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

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
import com.obnelio.staller_android.models.CancellationReasonsMod;
import com.obnelio.staller_android.utils.BadgeUtils;
import com.obnelio.staller_android.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Splash extends AppCompatActivity implements ApiResponseView, Handler.Callback{

    private static final String TAG = Splash.class.getSimpleName();
    /**
     * Started only by launchScrreen. Interrupting it in onDestroy while it is still waiting makes
     * it return without starting any activity.
     */
    private Thread mSplashThread;
    /**
     * Non-cancelable transparent dialog holding the spinner. It must be built in onCreate before
     * anything shows or hides it, because neither helper checks it for null.
     */
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;
    private Context mContext;
    private Activity mActivity;
    ApiViewPresenter apiViewPresenter;
    /**
     * Created on the main thread with this activity as its callback, so delayed responses reach
     * handleMessage on the UI looper. It is set to null in onDestroy.
     */
    private Handler apiCallHandler;
    /**
     * Stays true once a request has been sent, so that onDestroy knows to cancel queued requests
     * for TAG.
     */
    private boolean apiCallInvoked = false;
    /**
     * Blocks a second request while one is in flight. hideProgress resets it.
     */
    private boolean apiCallAlreadyInvoked = false;
    private DBHelper dbHelper;
    private boolean loginStatus = false;
    /**
     * Badge count is kept as text from the push extras. A missing or empty value is replaced by
     * "0" before Integer.parseInt.
     */
    private String count;
    private String type = "";
    private boolean isPushReceived = false;
    /**
     * Main-thread handler used only for the one-second delayed bgPush. All of its callbacks are
     * removed in onDestroy.
     */
    private final Handler handler = new Handler();
    private static Tracker mTracker;
    /**
     * Replaced as a whole by parseResponseData, and only when the response carries a non-empty
     * data array.
     */
    private List<CancellationReasonsMod> reasonsMods = new ArrayList<CancellationReasonsMod>();
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        mContext = Splash.this;
        mActivity = Splash.this;

        dbHelper = new DBHelper();

        App application = (App) getApplication();
        mTracker = application.getDefaultTracker();

        m_Dialog = new Dialog(Splash.this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);

        // Set up the presenter and the response handler
        init();

        // Api call
        if (Constants.isNetworkAvailable()) {
            apiCall();
        } else {
            // Only a toast is shown when offline; the routing below still runs, so the splash does
            // not stall without a network.
            Toast.makeText(mContext, "No internet Connection ", Toast.LENGTH_SHORT).show();
        }

        // A logged-in user opened with from_tag "MyFirebaseMsgService" skips every delay and goes
        // straight to Notifications. All other launches go through the delayed bgPush.
        loginStatus = Constants.getLoginStatus(mContext);
        if (loginStatus && getIntent() != null && getIntent().hasExtra("from_tag")
                && getIntent().getStringExtra("from_tag").equals("MyFirebaseMsgService")) {
            Bundle extra = getIntent().getExtras();
            if(extra != null){
                this.count = extra.getString("count", "");
                this.type = extra.getString("type", "");
                // An empty count becomes "0", so parseInt gets a number instead of throwing on
                // empty text.
                if(count == null || count.isEmpty()) this.count = "0";
                Log.d(TAG, "bgPush count: " + this.count);
                Log.d(TAG, "bgPush: " + loginStatus);
                BadgeUtils.setBadge(getApplicationContext(), Integer.parseInt(count));
                Constants.setCataPushCount(getApplicationContext(), count);
                Constants.setPushType(getApplicationContext(), type);
                Intent intent = new Intent(Splash.this, Notifications.class);
                // REORDER_TO_FRONT brings an existing Notifications instance forward. This path
                // passes FROM_FCM_PUSH false, while bgPush passes true.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("FROM_TAG", TAG);
                intent.putExtra("FROM_FCM_PUSH", false);
                startActivity(intent);
                finish();
            }
        } else {
            // The spinner covers the one-second wait. launchScrreen or hideProgress hides it, and
            // onDestroy dismisses it.
            showProgressDialog();
            // Route to the next screen after a short delay
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bgPush();
                }
            }, 1000); // time in milliseconds (one second)
        }

    }

    /**
     * Must run before apiCall, because the request uses apiViewPresenter and the reply depends on
     * apiCallHandler.
     */
    private void init() {
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);
    }

    /**
     * Builds a POST for CODE_CANCELLATION_REASONS with parameter "1" and FROM_TAG set to TAG, the
     * same tag onDestroy passes to cancelAll. Both flags are set before the presenter call, so a
     * repeat call is ignored until hideProgress clears the guard.
     */
    private void apiCall() {
        if (!apiCallAlreadyInvoked) {
            ApiModel model = new ApiModel();
            model.FROM_TAG = TAG;
            model.serviceType = ServerApi.CODE_CANCELLATION_REASONS;
            model.context = getApplicationContext();
            model.method = Request.Method.POST;
            model.params = ServerParams.cancelReasonsPostParams("1");
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(model);
        }
    }

    @Override
    public void onNoInternet(int requestType) {
        Toast.makeText(Splash.this, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccessData(String data, int requestType) {
        // Parsing happens later: the raw text is posted to apiCallHandler with a 100 ms delay and
        // handled in handleMessage.
        onCallbackReleaseToUpdateUI(requestType, data, 100);
    }

    /**
     * Nothing is done on error, so reasonsMods keeps its earlier contents and routing goes on
     * unchanged.
     */
    @Override
    public void onErrorData(Throwable throwable, int requestType) {

    }

    @Override
    public void onSuccessException(String s, Throwable throwable, int requestType) {

    }

    @Override
    public void showProgress(int requestType) {
        showProgressDialog();
    }

    /**
     * Besides hiding the spinner, this clears apiCallAlreadyInvoked so that apiCall may send
     * again.
     */
    @Override
    public void hideProgress(int requestType) {
        apiCallAlreadyInvoked = false;
        hideProgressDialog();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only cancellation-reason replies are parsed. Returning false lets the Handler's own
        // handleMessage run afterwards.
        switch (msg.what) {
            case ServerApi.CODE_CANCELLATION_REASONS:
                parseResponseData(msg.getData().getString("response", null));
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * The response is stored under "response", the key handleMessage reads back. The delay is in
     * milliseconds.
     */
    private void onCallbackReleaseToUpdateUI(int serviceType, String responseData, int delay) {
        Message message = apiCallHandler.obtainMessage();
        message.what = serviceType;
        Bundle data = new Bundle();
        data.putString("response", responseData);
        message.setData(data);
        apiCallHandler.sendMessageDelayed(message, delay);
    }

    /**
     * An exception before the loop leaves reasonsMods untouched. One inside the loop leaves it
     * empty, since it is cleared first and refilled only after every item parses.
     */
    private void parseResponseData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String message = jsonObject.optString("message");
            if (jsonObject != null) {
                int success = jsonObject.optInt("success");
                // optInt returns 0 when "success" is missing, so such a reply is treated as a
                // failure and its message is toasted, or empty text if there is no message.
                if (success == 1) {
                    Log.i(TAG, "Response :::  " + jsonObject);
                    JSONArray jsonArrayObj = jsonObject.optJSONArray("data");
                    Log.i(TAG, " jsonArrayObj ::: " + jsonArrayObj);

                    // A missing or empty data array keeps the previous reasonsMods.
                    if (jsonArrayObj != null && jsonArrayObj.length() > 0) {
                        List<CancellationReasonsMod> returnedData = new ArrayList<CancellationReasonsMod>();
                        reasonsMods.clear();
                        for (int i = 0; i < jsonArrayObj.length(); i++) {
                            // Each element is re-parsed from its string form. Building each model
                            // also writes it to the database.
                            CancellationReasonsMod object = getJsonCancellationReasons(new JSONObject(jsonArrayObj.get(i).toString()));
                            returnedData.add(object);
                        }
                        reasonsMods.addAll(returnedData);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "parseResponseData Exception ", e);
        }
    }

    /**
     * A missing id reads as 0 and a missing reason as "". The row is inserted only when
     * getCancelReasonsExists returns 0 or less for that id, so an id already counted is not
     * written again.
     */
    private CancellationReasonsMod getJsonCancellationReasons(JSONObject object) {
        CancellationReasonsMod reasonsMod = new CancellationReasonsMod();
        reasonsMod.setId(object.optInt("id"));
        reasonsMod.setReason(object.optString("reason"));

        if(dbHelper.getCancelReasonsExists(object.optInt("id")) <= 0) {
            //Add details to DB
            dbHelper.createDBCancelReasons(reasonsMod);
        }
        return reasonsMod;
    }

    /**
     * Only logs the payload and its success flag; it returns nothing.
     */
    private void invoiceSuccessJson(JSONObject jsonObject) {
        Log.d(TAG, "invoiceSuccessJson: " + jsonObject);
        int success = jsonObject.optInt("success");
        Log.d(TAG, "invoiceSuccessJsonSuccess: " + success);
        String message = jsonObject.optString("message");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TAG is "Splash", which contains no "Activity", so the screen name sent is "Splash"
        // unchanged.
        mTracker.setScreenName(TAG.replace("Activity", ""));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * A launch with extras and a login opens Notifications when count is non-zero or from_tag is
     * the Firebase tag, and HomeActivity at nav_pos 1 otherwise. For example, count "3" sets the
     * badge to 3 and opens Notifications, while "0" without the tag opens Home. With extras but no
     * login it goes Home. Without extras it resets push state and calls launchScrreen.
     */
    private void bgPush(){
        try {
            Intent intent = getIntent();
            if(intent != null) {
                Bundle extra = intent.getExtras();
                if(extra != null){
                    if(loginStatus){
                        this.count = extra.getString("count", "");
                        this.type = extra.getString("type", "");
                        if(count == null || count.isEmpty()) this.count = "0";
                        Log.d(TAG, "bgPush count: " + this.count);
                        // && binds tighter than ||, so this reads as (count non-empty and not "0")
                        // or (from_tag is the Firebase tag). The isEmpty test always passes after
                        // the defaulting above.
                        if(!TextUtils.isEmpty(this.count) && !this.count.equalsIgnoreCase("0") ||
                                (intent.hasExtra("from_tag") && intent.getStringExtra("from_tag").equals("MyFirebaseMsgService"))) {
                            Log.d(TAG, "bgPush: " + loginStatus);
                            BadgeUtils.setBadge(getApplicationContext(), Integer.parseInt(count));
                            Constants.setCataPushCount(getApplicationContext(), count);
                            Constants.setPushType(getApplicationContext(), type);
                            Intent notificationTab = new Intent(mContext, Notifications.class);
                            notificationTab.putExtra("FROM_FCM_PUSH", true);
                            notificationTab.putExtra("FROM_TAG", TAG);
                            // A Firebase launch reorders an existing Notifications to the front.
                            // Any other launch clears the task so Notifications becomes its root.
                            if(intent.hasExtra("from_tag") && intent.getStringExtra("from_tag").equals("MyFirebaseMsgService")) {
                                notificationTab.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            } else {
                                notificationTab.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            }
                            startActivity(notificationTab);
                            finish();
                        } else {
                            Log.d(TAG, "bgPush Home: " + loginStatus);
                            Intent homeTab = new Intent(mContext, HomeActivity.class);
                            homeTab.putExtra("nav_pos", 1);
                            homeTab.putExtra("FROM_TAG", TAG);
                            homeTab.putExtra("FROM_FCM_PUSH", false);
                            homeTab.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(homeTab);
                            finish();
                        }
                    } else {
                        Log.d(TAG, "bgPush initial: " + loginStatus);
                        Intent homeTab = new Intent(mContext, HomeActivity.class);
                        homeTab.putExtra("nav_pos", 1);
                        homeTab.putExtra("FROM_TAG", TAG);
                        homeTab.putExtra("FROM_FCM_PUSH", false);
                        homeTab.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(homeTab);
                        finish();
                    }
                }else{
                    Log.d(TAG, "bgPush login success: " + loginStatus);
                    Constants.setPushType(getApplicationContext(), "");
                    // On a plain launch, push type is reset to "" and the inbox count to -1 before
                    // the timed launch.
                    Constants.setInboxCount(getApplicationContext(), -1);
                    // launch activity
                    launchScrreen();
                }
                Log.d(TAG, "bgPush loginStatus: " + loginStatus);
            }
        } catch (Exception e) {
            Log.d(TAG, "getIntent ", e);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the launch intent's extras, action, data and flags, so a later getIntent() on
        // this activity carries no push data.
        getIntent().replaceExtras(new Bundle());
        getIntent().setAction("");
        getIntent().setData(null);
        getIntent().setFlags(0);
        m_Dialog.dismiss();
        // Drops a pending bgPush. Interrupting the thread ends a three-second wait still in
        // progress.
        handler.removeCallbacksAndMessages(null);
        if (mSplashThread != null) {
            mSplashThread.interrupt();
        }
        super.onDestroy();
        // Delayed responses are removed before the presenter is torn down, so handleMessage cannot
        // run after destroy.
        if (apiCallHandler != null) {
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        apiViewPresenter.onDestroy();
        // Requests are cancelled by tag only if one was ever sent.
        if (apiCallInvoked) {
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        }
    }

    /**
     * Re-reads login status, then after three seconds both branches start HomeActivity at nav_pos
     * 1 with the same extras. The second branch uses setFlags, which replaces every flag, instead
     * of addFlags. startActivity and finish run on the background thread.
     */
    private void launchScrreen() {

        loginStatus = Constants.getLoginStatus(mContext);
        Log.d(TAG, "launchScrreen: " + loginStatus);

        // Thread is initialization
        final Activity sPlashScreen = Splash.this;
        mSplashThread = new Thread() {
            @Override
            public void run() {
                try {
                    // wait needs the monitor of the thread object itself, or it throws
                    // IllegalMonitorStateException. Nothing calls notify, so only the timeout or
                    // an interrupt ends it.
                    synchronized (this) {
                        // Wait given period of time
                        wait(3000);
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    return;
                }
                // Run next activity
                if (loginStatus) {
                    Intent homeTab = new Intent(sPlashScreen, HomeActivity.class);
                    homeTab.putExtra("nav_pos", 1);
                    homeTab.putExtra("FROM_TAG", TAG);
                    homeTab.putExtra("FROM_FCM_PUSH", false);
                    homeTab.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(homeTab);
                    finish();
                } else {
                    Intent homeTab = new Intent(sPlashScreen, HomeActivity.class);
                    homeTab.putExtra("nav_pos", 1);
                    homeTab.putExtra("FROM_TAG", TAG);
                    homeTab.putExtra("FROM_FCM_PUSH", false);
                    homeTab.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(homeTab);
                    finish();
                }
            }
        };
        mSplashThread.start();
        // The spinner hides as soon as the thread starts, so the three-second wait shows no
        // progress indicator.
        hideProgressDialog();
    }

    /**
     * The isShowing check makes repeated calls, such as from onCreate and showProgress, harmless.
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

}
