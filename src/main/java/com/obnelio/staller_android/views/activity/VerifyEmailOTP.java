/*
 * Confirms the sign-up code sent to the user's email or phone, or asks for a new one, then logs
 * the user in. Each button click sets isFrom ("0" means verify, "1" means resend), and apiCall
 * turns that into a POST model for the presenter. Results come back through the ApiResponseView
 * callbacks. onSuccessData re-posts the raw response to a main-thread Handler, and handleMessage
 * routes it to parseResponseData. A successful verify saves the returned profile and session in
 * Constants and replaces the task with HomeActivity. apiCallAlreadyInvoked blocks a second request
 * until hideProgress clears it, and requestProgress must run before any progress callback.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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
import com.obnelio.staller_android.utils.Constants;

import org.json.JSONObject;

public class VerifyEmailOTP extends AppCompatActivity implements ApiResponseView, Handler.Callback {

    private static final String TAG = "VerifyEmailOTP";
    private static final String DEVICE = "android";
    /**
     * Built once in requestProgress during onCreate; showProgress and hideProgress use it without
     * a null check.
     */
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;
    ApiViewPresenter apiViewPresenter;
    /**
     * Created in init on the UI thread, so its messages and handleMessage run on the main looper;
     * nulled in onDestroy.
     */
    private Handler apiCallHandler;
    /**
     * Set on the first request and never cleared, so onDestroy cancels queued Volley requests only
     * if at least one was sent.
     */
    private boolean apiCallInvoked = false;
    /**
     * Duplicate-request guard: set true in apiCall and cleared only in hideProgress, so clicks
     * between the two are dropped.
     */
    private boolean apiCallAlreadyInvoked = false;
    /**
     * Static, so it is shared by every instance; it is replaced from App on each onCreate.
     */
    private static Tracker mTracker;
    /**
     * Holds the last trimmed code typed by the user; apiCall sends it only on the verify path.
     */
    private String verifyCodeStr = "";
    /**
     * Read by apiCall to pick the service type and params: "0" verifies, anything else resends.
     */
    private String isFrom = "0";

    @BindView(R.id.edtOTPEmail)
    EditText edtOTPEmail;
    @BindView(R.id.loginBtnV)
    Button loginBtnV;
    @BindView(R.id.proceedOTPBtn)
    Button proceedOTPBtn;
    @BindView(R.id.resendOTPBtn)
    Button resendOTPBtn;
    @BindView(R.id.verifyEmailTv)
    TextView verifyEmailTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_email_otp);
        ButterKnife.bind(this);
        mTracker = ((App) getApplication()).getDefaultTracker();

        init();
        // Creates m_Dialog before any request can trigger showProgress.
        requestProgress();

        // Email and phone come from Constants as stored before this screen opened.
        verifyEmailTv.setText("Enter the Verification code sent to <"+Constants.getUserEmail(VerifyEmailOTP.this)+"> or <Mobile: "+Constants.getUserPhoneContact(VerifyEmailOTP.this)+">");
    }

    /**
     * One handler serves all three buttons and tells them apart by the view instance.
     */
    @OnClick({R.id.resendOTPBtn, R.id.proceedOTPBtn, R.id.loginBtnV})
    public void veryfyOTPEmail(View view) {

        if (view.equals(resendOTPBtn)) {
            // The resend path ignores the input box, and verifyCodeStr keeps its previous value
            // but is not sent.
            isFrom="1";
            apiCall();
        } else if (view.equals(proceedOTPBtn)) {
            isFrom="0";
            verifyCodeStr = edtOTPEmail.getText().toString().trim();
            if (verifyCodeStr.isEmpty()) {
                edtOTPEmail.setError("Enter Valid Verification Code");
            } else if (verifyCodeStr.length() < 6) {
                edtOTPEmail.setError("Verification code must be a 6 digit");
            } else {
                apiCall();
            }
        } else if (view.equals(loginBtnV)) {
            // With Back disabled in onBackPressed, this button and a successful verify are the
            // screen's only ways out.
            startActivity(new Intent(VerifyEmailOTP.this, LoginPage.class));
            finish();
        }
    }

    /**
     * This will be help to oncreate when screen launch
     */
    private void init() {
        apiViewPresenter = new ApiViewPresenterImpl(VerifyEmailOTP.this);
        // Handler(Callback) on the UI thread sends every message to this activity's handleMessage.
        apiCallHandler = new Handler(this);
    }

    /**
     * Api request Call through the class by Post method
     */
    private void apiCall() {
        // While a request is outstanding, the click is ignored without feedback.
        if (!apiCallAlreadyInvoked) {
            ApiModel model = new ApiModel();
            // Same TAG that onDestroy passes to cancelAll.
            model.FROM_TAG = TAG;
            if(isFrom.equals("0")) {
                model.serviceType = ServerApi.CODE_VERIFY_SIGN_OTP;
            }else{
                model.serviceType = ServerApi.CODE_RESEND_SIGN_OTP;
            }
            model.context = getApplicationContext();
            model.method = Request.Method.POST;
            if(isFrom.equals("0")) {
                model.params = ServerParams.verifyEmailOTP(Constants.getUserEmail(VerifyEmailOTP.this),verifyCodeStr);
            }else{
                model.params = ServerParams.resendEmailOTP(Constants.getUserEmail(VerifyEmailOTP.this));
            }
            // Both flags are set before the request goes out, so a repeat click during
            // validateToHitRequest is already blocked.
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(model);
        }
    }

    @Override
    public void onNoInternet(int i) {
        Toast.makeText(VerifyEmailOTP.this, " No internet Connection ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(int i) {
        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    @Override
    public void hideProgress(int i) {
        // This reset is what lets apiCall send again. If hideProgress never arrives, all buttons
        // stay inactive.
        apiCallAlreadyInvoked = false;
        Log.i(TAG, "hideProgress serviceType : " + i);
        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }

    @Override
    public void onSuccessException(String s, Throwable throwable, int i) {

    }

    @Override
    public void onSuccessData(String response, int serviceType) {
        // Hands off through the handler after 100 ms, with the service type as the message's what
        // field.
        onCallbackReleaseToUpdateUI(serviceType, response, 100);
    }

    @Override
    public void onErrorData(Throwable throwable, int i) {
        // The same toast covers both verify and resend failures, and the throwable is discarded.
        Toast.makeText(VerifyEmailOTP.this, " Verify OTP having trouble! ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        String response = null;
        // Any other what value is ignored.
        switch (msg.what) {
            case ServerApi.CODE_VERIFY_SIGN_OTP:
                response = msg.getData().getString("response", null);
                parseResponseData(ServerApi.CODE_VERIFY_SIGN_OTP, response);
                break;
            case ServerApi.CODE_RESEND_SIGN_OTP:
                response = msg.getData().getString("response", null);
                parseResponseData(ServerApi.CODE_RESEND_SIGN_OTP, response);
                break;
        }
        // Returning false lets Handler.handleMessage run as well. The plain Handler used here
        // leaves that method empty.
        return false;
    }

    /**
     * Handler for success responnsible for updation of ui
     *
     * @param serviceType
     * @param response
     * @param delay
     */
    private void onCallbackReleaseToUpdateUI(int serviceType, String response, int delay) {
        // obtainMessage takes a pooled Message already targeted at apiCallHandler.
        Message msg = apiCallHandler.obtainMessage();
        msg.what = serviceType;
        Bundle bun = new Bundle();
        bun.putString("response", response);
        msg.setData(bun);
        // If the activity is destroyed within the delay, onDestroy removes the pending message.
        apiCallHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Parsing the response of success callback and updation of ui
     *
     * @param serviceType
     * @param response
     */
    private void parseResponseData(int serviceType, String response) {

        try {
            // Malformed text throws JSONException, which is handled by the catch at the end.
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject != null) {
                // optInt returns 0 when "success" is missing or not numeric, which falls through
                // to the failure toast.
                if (jsonObject != null && jsonObject.optInt("success") == 1) {

                    if (ServerApi.CODE_VERIFY_SIGN_OTP == serviceType) {
                        // If "data" is absent this is null, and the next line throws. The catch
                        // then shows the generic trouble toast.
                        JSONObject jsonObject_user = jsonObject.optJSONObject("data");

                        // Every missing key stores "", replacing whatever value was saved before.
                        Constants.setUserId(VerifyEmailOTP.this, jsonObject_user.optString("user_id", ""));
                        Constants.setUserName(VerifyEmailOTP.this, jsonObject_user.optString("name", ""));
                        Constants.setUserDisplayName(VerifyEmailOTP.this, jsonObject_user.optString("display_name", ""));
                        Constants.setUserPic(VerifyEmailOTP.this, jsonObject_user.optString("profile_pic", ""));
                        Constants.setUserEmail(VerifyEmailOTP.this, jsonObject_user.optString("email", ""));
                        Constants.setUserAddress(VerifyEmailOTP.this, jsonObject_user.optString("address", ""));
                        Constants.setUserType(VerifyEmailOTP.this, jsonObject_user.optString("userType", ""));
                        Constants.setSession(VerifyEmailOTP.this, jsonObject_user.optString("sessionToken", ""));
                        Constants.setUserPhoneContact(VerifyEmailOTP.this, jsonObject_user.optString("contact_number", ""));

                        Constants.setUserPhone(VerifyEmailOTP.this, jsonObject_user.optString("number", ""));
                        Constants.setCountryCode(VerifyEmailOTP.this, jsonObject_user.optString("country_code", ""));



                        Toast.makeText(getApplicationContext(), "Logged in Successfully!", Toast.LENGTH_SHORT).show();
                        // The logged-in flag is set only after the profile and session token have
                        // been saved.
                        Constants.setLoginStatus(getApplicationContext(), true);

                        Intent intent = new Intent(VerifyEmailOTP.this,HomeActivity.class);
                        intent.putExtra("nav_pos",1);
                        intent.putExtra("FROM_TAG", TAG);
                        intent.putExtra("FROM_FCM_PUSH", false);
                        // NEW_TASK with CLEAR_TASK clears the existing back stack, so Back from
                        // HomeActivity cannot return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();

                    }  else if (ServerApi.CODE_RESEND_SIGN_OTP == serviceType) {
                        edtOTPEmail.setText("");
                        // Uses the server's "message" if present, otherwise the fallback text.
                        Toast.makeText(getApplicationContext(), jsonObject.optString("message", "OTP sent successfully, Please check your mail or phone"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any response without success == 1, for verify or resend, ends up here.
                    Toast.makeText(getApplicationContext(), jsonObject.optString("message", "Wrong OTP, Please enter valid OTP check your mail or phone"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "parseResponseData Exception ", e);
            Toast.makeText(getApplicationContext(), "Get OTP verify details" + " having trouble!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * To handle whenever onDestroy of scree it will clear all callback and connection
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (apiCallHandler != null) {
            // A null token removes all pending messages, so a delayed response never reaches a
            // destroyed activity.
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        if (apiViewPresenter != null) {
            apiViewPresenter.onDestroy();
        }
        if (m_Dialog != null && m_Dialog.isShowing()) {
            m_Dialog.dismiss();
        }
        // Cancels only if a request was ever sent from this instance.
        if (apiCallInvoked) {
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        }
    }

    /**
     * This will help to get Progress Bar loader
     */
    private void requestProgress() {
        m_Dialog = new Dialog(VerifyEmailOTP.this
                , R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        Drawable progressDrawable = getResources().getDrawable(R.drawable.loader_anim);
        m_ProgressBar.setIndeterminateDrawable(progressDrawable);
        // Neither Back nor an outside touch can close the loader; only hideProgress or onDestroy
        // dismisses it.
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes this screen; it only shows the toast.
        Toast.makeText(getApplicationContext(),"Kindly validate the verification code sent to you before proceeding to login",Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TAG contains no "Activity", so the screen name stays "VerifyEmailOTP".
        mTracker.setScreenName(TAG.replace("Activity", ""));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
