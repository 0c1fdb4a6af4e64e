/*
 * Lets a user set a new password. clickProceed checks that both fields hold at least eight
 * characters that pass isValidPassword and that they are equal, then apiCall hands a POST ApiModel
 * to the presenter. The activity is given to the presenter as its ApiResponseView. In those
 * callbacks, showProgress and hideProgress drive the non-cancelable dialog built by
 * requestProgress, and onSuccessData posts the raw response to a Handler whose handleMessage runs
 * parseResponseData. On success it opens HomeActivity in a fresh task and finishes; back presses
 * only show a reminder. onDestroy drops pending messages and, if a request was made, cancels
 * requests tagged with TAG.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ResetPassword extends AppCompatActivity implements ApiResponseView, Handler.Callback {
    /**
     * Static, so the tracker fetched in onCreate outlives this instance; onResume relies on
     * onCreate having set it.
     */
    private static Tracker mTracker;
    private final static String TAG = ResetPassword.class.getSimpleName();
    @BindView(R.id.newPasswordEt)
    EditText edtNewPassword;
    @BindView(R.id.confirmPassEt)
    EditText edtConfirmPassword;
    @BindView(R.id.proceedRestPassBtn)
    Button btnProceed;
    ApiViewPresenter apiViewPresenter;
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;
    private Handler apiCallHandler;
    /**
     * apiCallAlreadyInvoked blocks a second request while one is running and is reset by
     * hideProgress. apiCallInvoked stays true once any request was made, which tells onDestroy to
     * cancel queued requests.
     */
    private boolean apiCallInvoked = false, apiCallAlreadyInvoked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ButterKnife.bind(this);

        // Obtain the shared Tracker instance.
        App application = (App) getApplication();
        mTracker = application.getDefaultTracker();

        // Order matters: init creates the presenter and handler that apiCall and onSuccessData
        // use, and requestProgress must build m_Dialog before showProgress or hideProgress can
        // run.
        init();
        clickListener();
        requestProgress();
    }

    @OnClick(R.id.proceedRestPassBtn)
    public void clickProceed(View view) {
        // Length is measured on the trimmed text, but the pattern runs on the raw text and rejects
        // any whitespace. Example: Abcdefg1 has eight characters, a digit, a lower-case and an
        // upper-case letter, so it passes; abcdefg1 fails for lack of an upper-case letter; Abc1
        // matches the pattern but fails the length test.
        if (!edtNewPassword.getText().toString().trim().isEmpty() &&
                edtNewPassword.getText().toString().trim().length() >= 8 &&
                isValidPassword(edtNewPassword.getText().toString())) {
            // Pwd length minimum 8 alphanumeric case sensitive
            if (!edtConfirmPassword.getText().toString().trim().isEmpty() &&
                    edtConfirmPassword.getText().toString().trim().length() >= 8 &&
                    isValidPassword(edtConfirmPassword.getText().toString())) {
                // Pwd length minimum 8 alphanumeric case sensitive
                if (edtNewPassword.getText().toString().trim().equals(edtConfirmPassword.getText().toString().trim())) {
                    apiCall();
                } else {
                    edtConfirmPassword.setError("New password and Confirm password should be same");
                }
            } else {
                edtConfirmPassword.setError("Enter min 8 characters combination of upper case, special character and numeric value");
                requestFocus(edtConfirmPassword);
            }
        } else {
            edtNewPassword.setError("Enter min 8 characters combination of upper case, special character and numeric value");
            requestFocus(edtNewPassword);
        }
    }

    private void clickListener() {
        // When the confirm field gains focus while the new password is still invalid, the error is
        // shown on the new password and focus is sent back to it.
        edtConfirmPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (edtNewPassword.getText().toString().trim().isEmpty() ||
                            edtNewPassword.getText().toString().trim().length() < 8 ||
                            !isValidPassword(edtNewPassword.getText().toString())) {
                        edtNewPassword.setError("Enter min 8 characters combination of upper case, special character and numeric value");
                        requestFocus(edtNewPassword);
                    }
                }
            }
        });
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only if the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private boolean isValidPassword(final String password) {
        // The lookaheads require at least one digit, one lower-case letter and one upper-case
        // letter, and no whitespace anywhere, with a floor of four characters; the eight-character
        // minimum comes from the callers, not from this pattern.
        Pattern pattern = Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{4,}$");
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    private void init() {
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);
    }

    private void apiCall() {
        // Ignores repeat taps until hideProgress clears the flag for the running request.
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();

            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_RESET_PASSWORD_TYPE;
            apiModel.context = getApplicationContext();
            apiModel.method = Request.Method.POST;
            // Sends the confirm field's trimmed text, passed through Constants.getBase64String,
            // together with the stored user email.
            apiModel.params = ServerParams.resetPassword(Constants.getUserEmail(getApplicationContext()), Constants.getBase64String(edtConfirmPassword.getText().toString().trim()));
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    /*START API CALLBACK*/
    @Override
    public void onNoInternet(int serviceType) {
        Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(int serviceType) {
        if (!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    @Override
    public void hideProgress(int serviceType) {
        apiCallAlreadyInvoked = false;
        Log.i(TAG, "hideProgress serviceType : " + serviceType);
        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }

    @Override
    public void onSuccessData(String response, int serviceType) {
        if (ServerApi.CODE_RESET_PASSWORD_TYPE == serviceType) {
            // The response is not parsed here; it is queued for handleMessage after 100 ms, keyed
            // by service type.
            onCallbackReleaseToUpdateUI(serviceType, response, 100);
        }
    }

    @Override
    public void onSuccessException(String response, Throwable throwable, int serviceType) {

    }

    @Override
    public void onErrorData(Throwable error, int serviceType) {
        Toast.makeText(this, "Reset password having trouble", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean handleMessage(Message message) {
        boolean handler = false;
        // message.what carries the service type set in onCallbackReleaseToUpdateUI; other values
        // are ignored.
        switch (message.what) {
            case ServerApi.CODE_RESET_PASSWORD_TYPE:
                parseResponseData(message.getData().getString("response", null));
                break;
        }

        return handler;
    }

    private void onCallbackReleaseToUpdateUI(int serviceTypeCallback, String response_GAT, int delay) {
        Message message = apiCallHandler.obtainMessage();
        message.what = serviceTypeCallback;
        Bundle bundle = new Bundle();
        bundle.putString("response", response_GAT);
        message.setData(bundle);
        apiCallHandler.sendMessageDelayed(message, delay);
    }

    private void parseResponseData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject != null) {
                // Only a numeric success of 1 counts; a missing key gives 0 from optInt and takes
                // the failure branch, which shows the server message or a default.
                if (jsonObject.optInt("success") == 1) {
                    successJsonResponse(jsonObject);
                    String message = jsonObject.optString("message", "Password reset successfully");
                    Constants.setResetPassword(ResetPassword.this,"0");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.putExtra("nav_pos", 1);
                    intent.putExtra("FROM_TAG", TAG);
                    intent.putExtra("FROM_FCM_PUSH", false);
                    // NEW_TASK together with CLEAR_TASK empties the task, so HomeActivity starts
                    // with nothing behind it; finish then closes this instance.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    String message = jsonObject.optString("message", "Password not reset, please try again!");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any failure, such as a response that is not valid JSON, is logged and reported with
            // a generic toast, and the screen stays open for another try.
            Log.i(TAG, "parseResponseData Exception ", e);
            Toast.makeText(getApplicationContext(), "Reset password" + " having trouble!", Toast.LENGTH_SHORT).show();
        }
    }

    private void successJsonResponse(JSONObject jsonObject) {
        Log.d(TAG, "successJsonResponse: " + jsonObject.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (apiCallHandler != null) {
            // Removing queued messages keeps a delayed response from being parsed after the
            // activity is gone.
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        if (apiViewPresenter != null) {
            apiViewPresenter.onDestroy();
        }
        if (apiCallInvoked) {
            // Cancels requests in the shared Volley queue whose tag equals TAG.
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        }
        if (m_Dialog != null && m_Dialog.isShowing()) {
            m_Dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never leaves this screen.
        Toast.makeText(getApplicationContext(),"Kindly update your password to complete the  password reset process",Toast.LENGTH_SHORT).show();
    }

    //REQUES PROGRESS
    private void requestProgress() {
        m_Dialog = new Dialog(this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        // Neither back nor an outside touch can dismiss the dialog, so only hideProgress or
        // onDestroy closes it.
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // TAG is ResetPassword, which does not contain Activity, so the screen name is sent
        // unchanged.
        mTracker.setScreenName(TAG.replace("Activity", ""));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
