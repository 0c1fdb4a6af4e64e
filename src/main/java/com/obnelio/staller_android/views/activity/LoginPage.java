/*
 * Signs a user in with email and password or through Facebook, sends the credentials to the server
 * through the presenter, and picks the next screen from the server's status code. On create, a
 * stored session together with a live Facebook token skips the form and opens the home screen.
 * Otherwise the progress dialog, presenter, handler and Facebook callback are set up. Both login
 * paths meet in apiCall, which chooses the request from fromWhere. The presenter's onSuccessData
 * posts the response through apiCallHandler to handleMessage and parseResponseData, while
 * apiCallAlreadyInvoked blocks a second request until hideProgress clears it.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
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
import com.obnelio.staller_android.models.UserSessionMod;
import com.obnelio.staller_android.utils.Constants;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login page for user
 * This will also invoked to login through facebook option
 */

public class LoginPage extends AppCompatActivity implements ApiResponseView, Handler.Callback {

    /**
     * Used as the FROM_TAG extra, as the tag in the request model, and as the tag whose queued
     * requests onDestroy cancels.
     */
    private static final String TAG = "LoginPage";
    @BindView(R.id.edtEmailL)
    EditText edtEmail;
    @BindView(R.id.edtPasswordL)
    EditText edtPassword;
    @BindView(R.id.forgotPasswordL)
    TextView forgotPasswordTv;
    @BindView(R.id.loginButton)
    Button btnLogin;
    @BindView(R.id.signUpTv)
    TextView signUpTv;
    @BindView(R.id.skipTvL)
    TextView skipTv;
    CallbackManager callbackManager;
    /**
     * Filled only after both fields pass validation in submitForm; apiCall reads them for the
     * email request, and emailStr is stored again when the server answers with status 3.
     */
    String emailStr, passwordStr;
    /**
     * Static, so every instance shares one tracker; onCreate sets it and onResume uses it.
     */
    private static Tracker mTracker;
    /**
     * Set once any request is sent and never cleared in this class; onDestroy checks it before
     * cancelling queued requests.
     */
    private boolean apiCallInvoked = false;
    /**
     * Duplicate-request guard: true from the moment a request is handed to the presenter until
     * hideProgress runs.
     */
    private boolean apiCallAlreadyInvoked = false;
    private final static String DEVICE = "android";
    /**
     * Selects the request apiCall builds: 0 for email login (set by submitForm), 1 for Facebook
     * login (set by RequestData).
     */
    private int fromWhere = 0;
    private String userID;
    /**
     * first_name and last_name come from splitting the Facebook name; they go into the Facebook
     * request and to SignUpPage when the server reports the account as unregistered.
     */
    private String first_name;
    private String last_name = "";
    /**
     * Starts empty, so the isEmpty check in onCreate has a defined result when the database holds
     * no session rows.
     */
    private String userSession = "";
    @BindView(R.id.loginFbBtn)
    LoginButton loginFB;
    @BindView(R.id.loginCustomFBtn)
    Button loginCustomFBtn;
    private DBHelper dbHelper;
    private Context mContext;
    ApiViewPresenter apiViewPresenter;
    /**
     * Built in init with this activity as its Callback on the thread running onCreate, so
     * handleMessage runs there too.
     */
    private Handler apiCallHandler;
    private Activity mActivity;

    //PROGRESS DIALOG
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);
        mActivity = this;
        mContext = this;
        dbHelper = new DBHelper();
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout; every later use of those fields depends on it.
        ButterKnife.bind(this);
        mTracker = ((App) getApplication()).getDefaultTracker();
        // Must come before the check below, which reads userSession.
        getSessionData();

        // Auto-login needs both a current Facebook token and a non-empty stored session;
        // RequestData refreshes the profile asynchronously while the home screen opens. The
        // dialog, presenter, handler and Facebook callback are created only in the else branch.
        if (AccessToken.getCurrentAccessToken() != null && !userSession.isEmpty()) {
            RequestData();
            Intent i = new Intent(LoginPage.this, HomeActivity.class);
            i.putExtra("nav_pos", 1);
            i.putExtra("FROM_TAG", TAG);
            i.putExtra("FROM_FCM_PUSH", false);
            // NEW_TASK with CLEAR_TOP, plus finish, keeps this screen off the back stack.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            LoginPage.this.finish();
        } else {

            //PROGRESS DIALOG
            m_Dialog = new Dialog(this, R.style.Theme_Transparent);
            m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            m_Dialog.setContentView(R.layout.progress_loader);
            m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
            m_ProgressBar.setIndeterminate(true);
            m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));


            // A non-cancelable dialog keeps the user from interacting with the form while a
            // request is running.
            m_Dialog.setCancelable(false);
            m_Dialog.setCanceledOnTouchOutside(false);

            // init creates the presenter and handler that apiCall and onCallbackReleaseToUpdateUI
            // depend on.
            clickListeners();
            init();
            //INIT FACEBOOK
            initFacbook();
        }


    }

    private void getSessionData() {
        // Every stored session row is read. With several rows the last one's ID and token win;
        // with none, userID stays null and userSession stays empty.
        List<UserSessionMod> sessionData = dbHelper.getUserSession();
        for (int i = 0; i < sessionData.size(); i++) {
            userID = sessionData.get(i).getUserID();
            userSession = sessionData.get(i).getUserSession();
        }
    }


    // Login options click
    @OnClick({R.id.loginCustomFBtn, R.id.loginButton, R.id.skipTvL, R.id.signUpTv, R.id.forgotPasswordL})
    public void loginStaller(View view) {
        // Hides the keyboard for every bound view, then dispatches by comparing the tapped view
        // with each bound field.
        Constants.hideKeyboard(view);
        if (view.equals(btnLogin)) {
            submitForm();
        } else if (view.equals(skipTv)) {
            Intent i = new Intent(LoginPage.this, HomeActivity.class);
            i.putExtra("nav_pos", 1);
            i.putExtra("FROM_TAG", TAG);
            i.putExtra("FROM_FCM_PUSH", false);
            // REORDER_TO_FRONT brings an existing HomeActivity forward rather than clearing the
            // task as the other home routes do.
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
            LoginPage.this.finish();
        } else if (view.equals(signUpTv)) {
            Intent i = new Intent(LoginPage.this, SignUpPage.class);
            // Passes the fixed value "staller" as fb_email, whereas the unregistered-Facebook
            // route passes the stored email.
            i.putExtra("fb_email","staller");
            startActivity(i);
            LoginPage.this.finish();
        } else if (view.equals(forgotPasswordTv)) {
            startActivity(new Intent(LoginPage.this, ForgotPassword.class));
        } else if (view.equals(loginCustomFBtn)) {
            // Forwards the tap to the Facebook LoginButton, so the SDK's login flow and the
            // callback registered in initFacbook handle it.
            loginFB.performClick();
        }
    }

    private void initFacbook() {
        // onActivityResult forwards results to the manager created here, so this must run before
        // any Facebook login result can arrive.
        callbackManager = CallbackManager.Factory.create();

        loginFB.setReadPermissions("public_profile email");
        loginFB.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The profile is fetched only when the SDK holds a current token; cancel and error
                // leave the form unchanged.
                if (AccessToken.getCurrentAccessToken() != null) {
                    RequestData();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {

            }
        });
    }

    public void RequestData() {
        // Asks the Graph API for the fields listed below and, on a usable reply, stores the
        // profile locally and then sends the Facebook login request.
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        JSONObject json = response.getJSONObject();
                        if (json != null) {
                            try {
                                Log.i(TAG,"Facebook Login:"+json.toString());
                                // name and the nested picture.data.url are required, so their
                                // absence throws JSONException and no request is sent; email and
                                // id fall back to "".
                                String fbName = json.getString("name");
                                String fbEmail = json.optString("email");
                                String fbId = json.optString("id");
                                String picture = json.getJSONObject("picture").getJSONObject("data").getString("url");

                                Constants.setUserName(LoginPage.this, fbName);
                                Constants.setUserEmail(LoginPage.this, fbEmail);
                                Constants.setFBUserId(LoginPage.this, fbId);
                                Constants.setUserPic(LoginPage.this, picture);

                                // Reads back the name just stored and splits it on single spaces:
                                // "Alpha Beta Gamma" gives first "Alpha" and last "Beta" (the
                                // third part is dropped), while "Alpha" gives an empty last name.
                                String fullName = Constants.getUserName(getApplicationContext());

                                String[] nameParts = fullName.split(" ");
                                String first = nameParts[0];
                                first_name = first;
                                String last = nameParts.length > 1 ? nameParts[1] : "";
                                last_name = last;
                                Log.i(TAG,"Facebook last_name:"+last_name);
                                // Marks the pending request as a Facebook login before apiCall
                                // reads fromWhere.
                                fromWhere = 1;
                                apiCall();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,email,picture");
        request.setParameters(parameters);
        // Runs asynchronously; the callback above fires later, once the Graph response arrives.
        request.executeAsync();
    }


    // Passes the facebook login result to the callback manager
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the Facebook SDK never delivers the login result to the
        // registered callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    private boolean validateName() {
        // Despite its name, this checks the email field: the trimmed text must be non-empty and
        // match Android's EMAIL_ADDRESS pattern, or an error is shown on the field.
        if (edtEmail.getText().toString().trim().isEmpty() || !isValidEmail(edtEmail.getText().toString().trim())) {
            edtEmail.setError("Enter valid Email Address");
            return false;
        }
        return true;
    }

    private boolean validatePassword() {
        // Length is taken after trimming: "  abc12  " trims to 5 characters and fails, while
        // spaces inside the text still count.
        if (edtPassword.getText().toString().trim().isEmpty() || edtPassword.getText().toString().trim().length() < 6) {
            edtPassword.setError("Please enter min 6 characters");
            requestFocus(edtPassword);
            return false;
        }
        return true;
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only if the field actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    private boolean isValidPassword(String pass) {
        // Requires at least one digit, one lowercase and one uppercase letter, no whitespace, and
        // at least 4 characters: "Ab1c" matches, "ab1c" does not.
        Pattern PASSWORD_PATTERN
                = Pattern.compile(
                "^(?=.*[0-9])"
                        + "(?=.*[a-z])(?=.*[A-Z])"
                        + "(?=\\S+$).{4,}$");
        return PASSWORD_PATTERN.matcher(pass).matches();
    }

    private static boolean isValidEmail(String target) {
        // TextUtils.isEmpty treats null as empty, so null never reaches the matcher.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    private void clickListeners() {
        edtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the password field gains focus, the email is validated, so its error
                // appears as soon as the user moves past it.
                if (hasFocus) {
                    validateName();
                }
            }
        });
    }

    private void submitForm() {
        // Checks run in order, email then password then network, and stop at the first failure;
        // only the trimmed values are kept for the request.
        if (!validateName()) {
            return;

        }

        if (!validatePassword()) {
            return;
        }

        if (Constants.isNetworkAvailable()) {
            emailStr = edtEmail.getText().toString().trim();
            passwordStr = edtPassword.getText().toString().trim();
            // Marks the pending request as an email login before apiCall reads fromWhere.
            fromWhere = 0;
            apiCall();
        } else {
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
        }


    }

    private void init() {
        // The presenter receives this activity as its ApiResponseView and reports progress, data
        // and errors back through those callbacks.
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);
    }

    private void apiCall() {
        // While a request is outstanding, further calls do nothing until hideProgress resets the
        // flag.
        if (!apiCallAlreadyInvoked) {
            ApiModel model = new ApiModel();
            model.FROM_TAG = TAG;
            model.context = getApplicationContext();
            model.method = Request.Method.POST;
            if (fromWhere == 0) {
                model.serviceType = ServerApi.CODE_LOGIN;
                        // The email request sends the password after Constants.getBase64String,
                        // together with "1", "android" and the stored FCM id.
                        model.params = ServerParams.postLoginDetails(emailStr, Constants.getBase64String(passwordStr), "1", "android",Constants.getFcmId(getApplicationContext()));
            }else{
                model.serviceType = ServerApi.CODE_LOGIN_FACEBOOK_TYPE;
                        // The Facebook request reads the email and Facebook ID that RequestData
                        // stored in Constants, plus the split names.
                        model.params = ServerParams.facebookLogin(Constants.getUserEmail(getApplicationContext()),first_name,last_name,Constants.getFBUserId(mContext),"android",Constants.getFcmId(getApplicationContext()));

            }

            // Both flags are set before the request is handed over, so hideProgress, whenever it
            // runs, clears a flag that is already set.
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;

            apiViewPresenter.validateToHitRequest(model);
        }


    }

    @Override
    public void onSuccessData(String data, int serviceType) {
        // Parsing is not done here: the response is posted to apiCallHandler with a 100 ms delay
        // and handled in handleMessage.
        onCallbackReleaseToUpdateUI(serviceType, data, 100);
    }

    /**
     * Ignored: no message is shown and no state changes.
     */
    @Override
    public void onSuccessException(String err, Throwable throwable, int serviceType) {

    }

    @Override
    public void onErrorData(Throwable throwable, int serviceType) {
        // One generic toast for every service type.
        Toast.makeText(LoginPage.this, "Login having trouble ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoInternet(int serviceType) {
        Toast.makeText(LoginPage.this, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(int serviceType) {
        showProgressDialog();
    }

    @Override
    public void hideProgress(int serviceType) {
        // The only place the duplicate guard is cleared, which allows the next submission.
        apiCallAlreadyInvoked = false;
        Log.i(TAG, "hideProgress serviceType : " + serviceType);
        hideProgressDialog();

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both login types go to one parser, which branches on serviceType; other codes are
        // ignored. Returning false lets the Handler's own empty handleMessage run as well.
        switch (msg.what) {
            case ServerApi.CODE_LOGIN:
                parseResponseData(msg.what, msg.getData().getString("response", null));
                break;
            case ServerApi.CODE_LOGIN_FACEBOOK_TYPE:
                parseResponseData(msg.what, msg.getData().getString("response", null));
                break;
        }
        return false;
    }

    private void onCallbackReleaseToUpdateUI(int serviceType, String responseStr, int delay) {
        // One message per response: what carries the service type, and the body sits under the
        // "response" key that handleMessage reads back.
        Message errMsg = apiCallHandler.obtainMessage();
        errMsg.what = serviceType;
        Bundle bundle = new Bundle();
        bundle.putString("response", responseStr);
        errMsg.setData(bundle);
        // delay is in milliseconds; onSuccessData passes 100.
        apiCallHandler.sendMessageDelayed(errMsg, delay);
    }

    private void parseResponseData(int serviceType, String responseStr) {
        try {
            JSONObject jObject = new JSONObject(responseStr);
            if (jObject != null) {
                // A missing "success" key reads as 0 and falls through to the final toast branch.
                int statusCode = jObject.optInt("success");
                Log.d(TAG,"server StatusCode: "+statusCode);
                // Login Success Response
                Log.d(TAG, "parseResponseDataSuccess: " + statusCode);
                Log.d(TAG, "parseResponseDataApi: 0");
                Log.d(TAG, "parseResponseDataFbApi: 20");
                // Routing by status: 1 (either login type) stores the profile and logs in, 2 with
                // email login goes to ResetPassword, 2 with Facebook goes to SignUpPage, 3 goes to
                // VerifyEmailOTP, and anything else toasts the server message or "Invalid
                // credentials". Missing profile keys are stored as "".
                if (statusCode == 1 && serviceType == ServerApi.CODE_LOGIN || statusCode == 1 && ServerApi.CODE_LOGIN_FACEBOOK_TYPE == serviceType) {
                    JSONObject dataObject = jObject.optJSONObject("data");

                    Constants.setUserId(this, dataObject.optString("user_id", ""));
                    Constants.setFirstName(this, dataObject.optString("first_name", ""));
                    Constants.setLastName(this, dataObject.optString("last_name", ""));
                    Constants.setUserName(this, dataObject.optString("name", ""));
                    Constants.setUserDisplayName(this, dataObject.optString("display_name", ""));
                    Constants.setUserPic(this, dataObject.optString("profile_pic", ""));
                    Constants.setUserEmail(this, dataObject.optString("email", ""));
                    Constants.setUserAddress(this, dataObject.optString("address", ""));
                    Constants.setUserType(this, dataObject.optString("userType", ""));
                    Constants.setSession(this, dataObject.optString("sessionToken", ""));
                    Constants.setUserPhoneContact(this, dataObject.optString("contact_number", ""));
                    Constants.setUserPhone(this, dataObject.optString("number", ""));
                    Constants.setCountryCode(this, dataObject.optString("country_code", ""));

                    Toast.makeText(getApplicationContext(), "Logged in successfully!", Toast.LENGTH_LONG).show();
                    if (getIntent() != null) {
                        Log.d(TAG, "fromTag: " + getIntent().getStringExtra("FROM_TAG"));
                    }
                    // When opened with FROM_TAG PropertyDetails, BottomNavViewFragment or
                    // ResultsBottomNavFragment, this screen only closes, returning to the caller;
                    // otherwise home opens with the task cleared.
                    if (getIntent() != null && getIntent().hasExtra("FROM_TAG") && getIntent().getExtras().getString("FROM_TAG").equals("PropertyDetails")) {
                        LoginPage.this.finish();
                    } else if (getIntent() != null && getIntent().hasExtra("FROM_TAG") && getIntent().getExtras().getString("FROM_TAG").equals("BottomNavViewFragment")) {
                        LoginPage.this.finish();
                    } else if (getIntent() != null && getIntent().hasExtra("FROM_TAG") && getIntent().getExtras().getString("FROM_TAG").equals("ResultsBottomNavFragment")) {
                        LoginPage.this.finish();
                    } else {
                        Intent i = new Intent(LoginPage.this, HomeActivity.class);
                        i.putExtra("nav_pos", 1);
                        i.putExtra("FROM_TAG", TAG);
                        i.putExtra("FROM_FCM_PUSH", false);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        LoginPage.this.finish();
                    }
                    // Still runs after the navigation above, because startActivity and finish do
                    // not return early.
                    Constants.setLoginStatus(getApplicationContext(), true);
                }
                // Password reset required
                else if (statusCode == 2 && serviceType == ServerApi.CODE_LOGIN) {
                    // Status 2 on email login stores only part of the profile (no first or last
                    // name, phone or country code) before opening ResetPassword.
                    Log.d(TAG, "parseResponseDataSuccess: " + statusCode);
                    Log.d(TAG, "parseResponseDataApi: 0");
                    JSONObject dataObj = jObject.optJSONObject("data");
                    Constants.setUserId(this, dataObj.optString("user_id", ""));
                    Constants.setUserName(this, dataObj.optString("name", ""));
                    Constants.setUserDisplayName(this, dataObj.optString("display_name", ""));
                    Constants.setUserPic(this, dataObj.optString("profile_pic", ""));
                    Constants.setUserEmail(this, dataObj.optString("email", ""));
                    Constants.setUserAddress(this, dataObj.optString("address", ""));
                    Constants.setUserType(this, dataObj.optString("userType", ""));
                    Constants.setSession(this, dataObj.optString("sessionToken", ""));

                    startActivity(new Intent(LoginPage.this, ResetPassword.class));
                    LoginPage.this.finish();
                }
                // Facebook user not registered yet
                else if (statusCode == 2 && ServerApi.CODE_LOGIN_FACEBOOK_TYPE == serviceType) {
                    // Status 2 on Facebook login means the account is not registered; the split
                    // names and stored email prefill SignUpPage.
                    Log.d(TAG, "parseResponseDataSuccess: " + statusCode);
                    Log.d(TAG, "parseResponseDataApi: 20");

                    Intent i = new Intent(LoginPage.this, SignUpPage.class);
                    i.putExtra("first_name", first_name);
                    i.putExtra("last_name",last_name);
                    i.putExtra("fb_email",Constants.getUserEmail(mContext));
                    startActivity(i);
                    LoginPage.this.finish();
                } else if (statusCode == 3 && serviceType == ServerApi.CODE_LOGIN || statusCode == 3 && ServerApi.CODE_LOGIN_FACEBOOK_TYPE == serviceType) {
                    // Status 3 sends both login types to email OTP verification.
                    Log.d(TAG, "parseResponseDataSuccess_3: " + statusCode);
                    Log.d(TAG, "parseResponseDataApiLogin_3: 0");
                    Log.d(TAG, "parseResponseDataApi_3: 20");
                    // VerifyEmailOTP verifies the stored email; a Facebook sign-in has stored it already.
                    if (serviceType == ServerApi.CODE_LOGIN) Constants.setUserEmail(this, emailStr);
                    startActivity(new Intent(LoginPage.this, VerifyEmailOTP.class));
                    LoginPage.this.finish();
                } else
                    Toast.makeText(getApplicationContext(), jObject.optString("message", "Invalid credentials"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception while parsing or storing is logged and shown as a generic toast, and
            // the screen stays open.
            Log.i(TAG, "parseResponseData Exception ", e);
            Toast.makeText(getApplicationContext(), "Get Login details" + " having trouble!", Toast.LENGTH_SHORT).show();
        }
    }

    private void showProgressDialog() {

        // The isShowing checks make repeated show or hide calls harmless; hideProgress can run
        // when the dialog was never shown.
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
            // Removing pending messages stops a delayed response from being parsed after the
            // activity is gone.
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }

        if (apiViewPresenter != null) {
            // Lets the presenter know its view is being destroyed.
            apiViewPresenter.onDestroy();
        }

        if (apiCallInvoked) {
            // Cancels requests tagged TAG in the shared Volley queue, but only if this instance
            // sent one.
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // "LoginPage" contains no "Activity", so the screen name sent is "LoginPage".
        mTracker.setScreenName(TAG.replace("Activity", ""));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
