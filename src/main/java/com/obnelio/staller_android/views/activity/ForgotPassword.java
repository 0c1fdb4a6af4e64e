/*
 * Collects an email address, asks the server through the API presenter to start a password reset
 * for it, and on success moves to the OTP screen. A tap on proceed validates the field and builds
 * an ApiModel. The presenter reports back through the ApiResponseView callbacks, and a successful
 * body is re-posted to this activity's Handler with a 100 ms delay so that handleMessage parses
 * it. Two flags are shared across these steps: one blocks a second request while one is running
 * and is cleared when progress is hidden, the other records that a request was ever sent so
 * onDestroy cancels queued Volley work.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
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

public class ForgotPassword extends AppCompatActivity implements ApiResponseView, Handler.Callback {
    private static final String TAG = ForgotPassword.class.getSimpleName();
    /**
     * Static, so it is shared by all instances; onCreate sets it before onResume first reads it.
     */
    private static Tracker mTracker;
    ApiViewPresenter apiViewPresenter;
    @BindView(R.id.edtEmail)
    EditText edtEmail;
    @BindView(R.id.proceedBtn)
    Button proceedBtn;
    @BindView(R.id.signUpBtn)
    Button signUpBtn;
    /**
     * Created in init on the main thread, so handleMessage runs on the main looper; onDestroy sets
     * it to null.
     */
    private Handler apiCallHandler;
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;
    /**
     * Set once a request is sent and never cleared; onDestroy uses it to decide whether to cancel
     * requests in the Volley queue.
     */
    private boolean apiCallInvoked = false;
    /**
     * Guards against double submission: apiCall sets it and hideProgress clears it, so taps
     * between the two send nothing.
     */
    private boolean apiCallAlreadyInvoked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);
        mTracker = ((App) getApplication()).getDefaultTracker();

        // progress dialog without a title bar
        m_Dialog = new Dialog(this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);

        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));

        // Back presses and outside touches cannot dismiss the loader, so it stays until
        // hideProgress closes it.
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);
    }

    private void apiCall() {
        if (!apiCallAlreadyInvoked) {
            String emailValue = edtEmail.getText().toString().trim();
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_FORGOT_PWD_TYPE;
            apiModel.context = getApplicationContext();
            apiModel.method = com.android.volley.Request.Method.POST;
            apiModel.params = ServerParams.forgotPwd(emailValue, "1");
            // Both flags are set before the model is handed to the presenter, so a hideProgress
            // coming back from it finds the guard already set.
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    @OnClick({R.id.proceedBtn, R.id.signUpBtn})
    public void clickListener(View view) {
        switch (view.getId()) {
            case R.id.proceedBtn:
                // Only a well-formed address reaches apiCall; otherwise the field shows an error
                // and nothing is sent.
                if (validateName()) {
                    apiCall();
                }
                break;
            case R.id.signUpBtn:
                // Opens the sign-up screen with the extra "fb_email" set to "staller" and finishes
                // this activity, so back does not return here.
                Intent loginToSignup = new Intent(this, SignUpPage.class);
                loginToSignup.putExtra("fb_email", "staller");
                startActivity(loginToSignup);
                finish();
                break;
        }
    }

    private static boolean isValidEmail(String target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private boolean validateName() {
        String emailStr = edtEmail.getText().toString().trim();
        if (emailStr.isEmpty() || !isValidEmail(emailStr)) {
            edtEmail.setError("Enter valid Email Address");
            return false;
        } else {
            return true;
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
        // Clearing the guard here is what allows another proceed tap after a request ends, whether
        // it succeeded or failed.
        apiCallAlreadyInvoked = false;
        hideProgressDialog();
    }

    @Override
    public void onSuccessData(String s, int i) {
        // Only the forgot-password type is handled; responses for any other service type are
        // dropped.
        switch (i) {
            case ServerApi.CODE_FORGOT_PWD_TYPE:
                onCallbackReleaseToUpdateUI(i, s, 100);
                break;
        }
    }

    @Override
    public void onSuccessException(String s, Throwable throwable, int i) {
        Log.i(TAG, "onSuccessException serviceType : " + i, throwable);
        Toast.makeText(this, "Forgot password having trouble", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onErrorData(Throwable throwable, int i) {
        Toast.makeText(this, "Forgot password having trouble", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean handleMessage(Message message) {
        int type = message.what;
        switch (type) {
            case ServerApi.CODE_FORGOT_PWD_TYPE:
                parseResponseData(message.getData().getString("response", null));
                break;
        }
        return false;
    }

    /**
     * Wraps the response in a Message whose what is the request type and delivers it through
     * apiCallHandler after delay milliseconds, so parsing happens on a later turn of the main loop
     * and onDestroy can drop it while it waits.
     */
    private void onCallbackReleaseToUpdateUI(int requestType, String response, int delay) {
        Message message = apiCallHandler.obtainMessage();
        message.what = requestType;
        Bundle bundle = new Bundle();
        bundle.putString("response", response);
        message.setData(bundle);
        apiCallHandler.sendMessageDelayed(message, delay);
    }

    private void parseResponseData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject != null) {
                // optInt yields 0 when "success" is missing or not numeric, which falls into the
                // failure branch.
                int success = jsonObject.optInt("success");
                if (success == 1) {
                    // The phone number and the email must be stored before ForgotPasswordOTP
                    // starts, because its onCreate reads both for its prompt.
                    successJsonResponse(jsonObject);
                    String message = jsonObject.optString("message", "Enter OTP has sent to your registered email address");
                    Constants.setUserEmail(this, edtEmail.getText().toString().trim());
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, ForgotPasswordOTP.class));
                    finish();
                } else {
                    // Any success value other than 1 shows the server's message, or this default
                    // when none is given, and keeps the user here.
                    String message = jsonObject.optString("message", "Email not registered, Please enter registered email address");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any exception from parsing or storing, such as a body that is not JSON, ends here
            // with a generic toast and leaves the user on this screen.
            Log.i(TAG, "parseResponseData Exception ", e);
            Toast.makeText(getApplicationContext(), "Forgot password" + " having trouble!", Toast.LENGTH_SHORT).show();
        }
    }

    private void successJsonResponse(JSONObject jsonObject) {
        Log.d(TAG, "successJsonResponse: " + jsonObject.toString());
        // Reads data.contact_number, with an empty string when that key is absent from data.
        JSONObject dataObj = jsonObject.optJSONObject("data");
        String usersList = dataObj.optString("contact_number", "");
        Constants.setUserPhoneContact(this, usersList);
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
            // Drops a response still waiting out its 100 ms delay, so parseResponseData never runs
            // after the activity is gone.
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        if (apiViewPresenter != null)
            apiViewPresenter.onDestroy();
        if (apiCallInvoked) {
            // Cancels every request in the shared Volley queue whose tag equals TAG.
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TAG is "ForgotPassword", which contains no "Activity", so the screen name sent is
        // "ForgotPassword".
        mTracker.setScreenName(TAG.replace("Activity", ""));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

}
