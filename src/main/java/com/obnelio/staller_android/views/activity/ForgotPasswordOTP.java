/*
 * Takes the one-time code sent after a forgot-password request and either verifies it or asks for
 * a new one, depending on which button was tapped. The click handler sets isFrom and, for
 * verification, verifyCodeStr; apiCall reads both to choose the login request or the resend
 * request. The presenter's success callback posts the body to this activity's Handler, which
 * passes it with its service type to parseResponseData. A verified code stores the returned user
 * profile and session and opens ResetPassword, while a resend clears the code field. Back is
 * disabled, so the screen is left only through the login button or a verified code.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Dialog;
import android.content.Intent;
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

public class ForgotPasswordOTP extends AppCompatActivity implements ApiResponseView, Handler.Callback {
    private static final String TAG = ForgotPasswordOTP.class.getSimpleName();
    /**
     * Sent as the device value in the verification request.
     */
    private static final String DEVICE = "android";
    @BindView(R.id.edtOTPPassword)
    EditText edtOTPPass;
    @BindView(R.id.loginPassBtn)
    Button loginPassBtn;
    @BindView(R.id.proceedPassOTPBtn)
    Button proceedPassOTPBtn;
    @BindView(R.id.resendPassOTPBtn)
    Button resendPassOTPBtn;
    @BindView(R.id.forgotPassEmailTv)
    TextView forgotPassEmailTv;
    ApiViewPresenter apiViewPresenter;
    private static Tracker mTracker;
    private Handler apiCallHandler;
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;
    /**
     * Set once a request is sent and never cleared; onDestroy checks it before cancelling requests
     * tagged with TAG.
     */
    private boolean apiCallInvoked = false;
    /**
     * In-flight guard: apiCall sets it and hideProgress clears it, so taps in between send
     * nothing.
     */
    private boolean apiCallAlreadyInvoked = false;
    /**
     * Trimmed code from the last proceed tap; apiCall reads it for the verification request.
     */
    private String verifyCodeStr = "";
    /**
     * Set by the click handler before each apiCall, which reads it twice, to pick the service type
     * and the parameters; starts as "0".
     */
    private String isFrom = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_otp);
        ButterKnife.bind(this);
        mTracker = ((App) getApplication()).getDefaultTracker();

        // progress dialog without a title bar
        m_Dialog = new Dialog(this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);

        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));

        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        init();
        // Email and phone come from what ForgotPassword stored before it started this activity.
        forgotPassEmailTv.setText("Enter the OTP sent to " + Constants.getUserEmail(this) + " or Mobile: " + Constants.getUserPhoneContact(this));
    }

    @OnClick({R.id.resendPassOTPBtn, R.id.proceedPassOTPBtn, R.id.loginPassBtn})
    public void verifyOTPPass(View view)
    {
        // Buttons are told apart by comparing the view with the bound fields; each request branch
        // sets isFrom before apiCall reads it.
        if (view.equals(resendPassOTPBtn)) {
            // A resend sends only the stored email, so the code field is neither read nor
            // validated.
            isFrom = "1";
            apiCall();
        } else if (view.equals(proceedPassOTPBtn)) {
            isFrom = "0";
            verifyCodeStr = edtOTPPass.getText().toString().trim();
            if (verifyCodeStr.isEmpty()) {
                edtOTPPass.setError("Enter Valid One Time Password");
            }else if(verifyCodeStr.length() < 6){
                edtOTPPass.setError("One Time Password must be a 6 digit");
            } else {
                apiCall();
            }
        } else if (view.equals(loginPassBtn)) {
            // Finishes this activity so back from the login screen does not return here.
            startActivity(new Intent(this, LoginPage.class));
            finish();
        }
    }

    private void init()
    {
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);
    }

    private void apiCall()
    {
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            // "0" verifies the OTP through the login request, "1" resends the OTP
            if (isFrom.equals("0"))
                apiModel.serviceType = ServerApi.CODE_LOGIN;
            else
                apiModel.serviceType = ServerApi.CODE_RESEND_FORGOT_PWD_OTP_TYPE;
            apiModel.context = getApplicationContext();
            apiModel.method = com.android.volley.Request.Method.POST;
            // Verification sends the stored email, the code passed through
            // Constants.getBase64String, "1", the device string and the device id; a resend sends
            // only the stored email.
            if (isFrom.equals("0"))
                apiModel.params = ServerParams.postLoginDetails(Constants.getUserEmail(this), Constants.getBase64String(verifyCodeStr), "1", DEVICE, Constants.getDeviceId(this));
            else
                apiModel.params = ServerParams.forgotPwdResendOTP(Constants.getUserEmail(this));
            // Both flags are set before the presenter gets the model, so a hideProgress coming
            // back from it finds the guard already set.
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    @Override
    public void onNoInternet(int i) {
        Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(int i) {
        showProgressDialog();
    }

    @Override
    public void hideProgress(int i) {
        apiCallAlreadyInvoked = false;
        // Logs which service type finished, since both request types share this callback.
        Log.i(TAG, "hideProgress serviceType : " + i);
        hideProgressDialog();
    }

    @Override
    public void onSuccessData(String s, int i) {
        // Every service type is forwarded here; handleMessage then keeps only the login and resend
        // types.
        onCallbackReleaseToUpdateUI(i, s, 100);
    }

    @Override
    public void onSuccessException(String s, Throwable throwable, int i) {
        Log.i(TAG, "onSuccessException serviceType : " + i, throwable);
        Toast.makeText(this, "Forgot password OTP having trouble", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onErrorData(Throwable throwable, int i) {
        Toast.makeText(this, "Forgot password OTP having trouble", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean handleMessage(Message message) {
        int type = message.what;
        switch (type) {
            case ServerApi.CODE_LOGIN:
            case ServerApi.CODE_RESEND_FORGOT_PWD_OTP_TYPE:
                // The message's what carries the service type, which is how the parser tells a
                // verification reply from a resend reply.
                parseResponseData(message.what, message.getData().getString("response", null));
                break;
        }
        return false;
    }

    /**
     * Delivers the response on apiCallHandler after delay milliseconds; onDestroy removes any
     * message still waiting.
     */
    private void onCallbackReleaseToUpdateUI(int requestType, String response, int delay) {
        Message message = apiCallHandler.obtainMessage();
        message.what = requestType;
        Bundle bundle = new Bundle();
        bundle.putString("response", response);
        message.setData(bundle);
        apiCallHandler.sendMessageDelayed(message, delay);
    }

    private void parseResponseData(int serviceType, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject != null) {
                // optInt yields 0 when "success" is missing or not numeric, which goes to the
                // failure branch.
                int success = jsonObject.optInt("success");
                if (success == 1) {
                    // For success 1 only the resend reply acts: the code field is cleared and a
                    // message shown; a verification reply with 1 changes nothing.
                    if (ServerApi.CODE_RESEND_FORGOT_PWD_OTP_TYPE == serviceType) {
                        edtOTPPass.setText("");
                        String message = jsonObject.optString("message", "OTP sent successfully, Please check your mail or phone");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } else if (success == 2) {
                    // success 2 on a verification reply means the code was accepted; the same
                    // value on a resend reply does nothing.
                    if (serviceType == ServerApi.CODE_LOGIN) {
                        // Each profile field falls back to an empty string when its key is missing
                        // from data.
                        JSONObject jsonObjData = jsonObject.optJSONObject("data");
                        Constants.setUserId(this, jsonObjData.optString("user_id", ""));
                        Constants.setUserName(this, jsonObjData.optString("name", ""));
                        Constants.setUserDisplayName(this, jsonObjData.optString("display_name", ""));
                        Constants.setUserPic(this, jsonObjData.optString("profile_pic", ""));
                        Constants.setUserEmail(this, jsonObjData.optString("email", ""));
                        Constants.setUserAddress(this, jsonObjData.optString("address", ""));
                        Constants.setUserType(this, jsonObjData.optString("userType", ""));
                        Constants.setSession(this, jsonObjData.optString("sessionToken", ""));
                        // Stored before startActivity, so the value is already in place when
                        // ResetPassword starts.
                        Constants.setResetPassword(this, "1");
                        String message = jsonObject.optString("message", "Reset password");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(this, ResetPassword.class));
                        // Finishing removes this screen, so back from ResetPassword does not
                        // return to code entry.
                        finish();
                    }
                } else {
                    // Any other success value, including 0 for a missing key, shows the server's
                    // message or this default.
                    String message = jsonObject.optString("message", "Failed to validate OTP");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Parsing and storing errors end here with a generic toast, and the user stays on this
            // screen.
            Log.i(TAG, "parseResponseData Exception ", e);
            Toast.makeText(getApplicationContext(), "Get OTP Forgot details" + " having trouble!", Toast.LENGTH_SHORT).show();
        }
    }

    private void showProgressDialog() {
        // The isShowing check makes repeated show calls harmless.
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
    protected void onDestroy() {
        super.onDestroy();
        if (apiCallHandler != null) {
            // Drops any response still waiting out its 100 ms delay, so it is never parsed after
            // destroy.
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        if (apiViewPresenter != null)
            apiViewPresenter.onDestroy();
        if (apiCallInvoked) {
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does nothing beyond this toast.
        Toast.makeText(getApplicationContext(), "Kindly validate the verification code sent to you before proceeding to login", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TAG is "ForgotPasswordOTP", with no "Activity" to remove, so that is the screen name
        // sent.
        mTracker.setScreenName(TAG.replace("Activity", ""));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
