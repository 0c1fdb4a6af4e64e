/*
 * Runs the sign-up screen: it prefills and checks the form, gets a country code and digit limits
 * from SearchCountry and an address from Places autocomplete, then posts the account through
 * ApiViewPresenter. On create it also requests the terms text with a GET, which the terms link
 * later shows in a WebView dialog. Server replies arrive in onSuccessData and are posted as
 * Messages to apiCallHandler, whose Callback is this activity, so handleMessage passes them to
 * parseResponseData on the main thread. The apiCallAlreadyInvoked flag lets only one request run
 * at a time, and only hideProgress clears it. init must run before any request because it creates
 * the presenter.
 */
package com.obnelio.staller_android.views.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.obnelio.staller_android.App;
import com.obnelio.staller_android.MyVolley;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.api.ApiModel;
import com.obnelio.staller_android.api.ApiResponseView;
import com.obnelio.staller_android.api.ApiViewPresenter;
import com.obnelio.staller_android.api.ApiViewPresenterImpl;
import com.obnelio.staller_android.api.ServerApi;
import com.obnelio.staller_android.api.ServerParams;
import com.obnelio.staller_android.models.CountryCodeMod;
import com.obnelio.staller_android.utils.Constants;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignUpPage extends AppCompatActivity implements ApiResponseView, Handler.Callback, PlaceSelectionListener {

    /**
     * Sent as FROM_TAG to the API layer, SearchCountry and HomeActivity, used as the Volley cancel
     * tag in onDestroy, and turned into the analytics screen name "SignUp" in onResume.
     */
    private static final String TAG = "SignUpPage";
    /**
     * Sent as the device field only on the Facebook-style sign-up routes, where fromWhere is 1 or
     * 2.
     */
    private static final String DEVICE = "android";
    /**
     * Static, set in every onCreate and read in onResume to send the screen view.
     */
    private static Tracker mTracker;
    private Context mContext;
    @BindView(R.id.edtFirstName)
    EditText edtFirstName;
    @BindView(R.id.edtLastName)
    EditText edtLastName;
    @BindView(R.id.edtIDCardName)
    EditText edtIdName;
    @BindView(R.id.edtEmailS)
    EditText edtEmailId;
    @BindView(R.id.edtPasswordS)
    EditText edtPassword;
    @BindView(R.id.edtConfirmPassS)
    EditText edtConfirmPass;
    @BindView(R.id.edtAddressS)
    TextView edtAddress;
    @BindView(R.id.edtPhoneNumS)
    EditText edtPhoneNum;
    @BindView(R.id.skipSignUpTv)
    TextView skipSignUpTv;
    @BindView(R.id.haveAccountTv)
    TextView haveAccountTv;
    @BindView(R.id.singUpBtnS)
    Button signUpBtn;

    @BindView(R.id.termsConditionTv)
    TextView termsCondTv;

    @BindView(R.id.termConditionCB)
    CheckBox termsCheckB;

    /**
     * Set to true once any request has been sent and never reset, so onDestroy knows whether it
     * must cancel queued Volley requests.
     */
    private boolean apiCallInvoked = false;
    /**
     * Busy flag that apiCall and apiTermsConditionCall both check; it is set when a request goes
     * out and cleared only in hideProgress.
     */
    private boolean apiCallAlreadyInvoked = false;

    /**
     * fbEmail comes from the launching intent and decides both the email prefill and the sign-up
     * route in submitForm.
     */
    private String fbEmail, firstName, lastName;
    private ProgressBar m_ProgressBar;
    private Dialog m_Dialog;
    /**
     * Picks the request body in apiCall: 1 means a Facebook email other than "staller", 2 means no
     * Facebook email, and 0 stays for the "staller" case, which uses postSignUpDetails.
     */
    private int fromWhere = 0;
    /**
     * Request codes used to route results in onActivityResult: 1 for Places, 2 for SearchCountry
     * below.
     */
    private int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;

    /**
     * These hold trimmed snapshots taken by submitForm; validatePassword and apiCall read the
     * snapshots, not the live fields.
     */
    String firstNameStr = "";
    String lastNameStr = "";
    String disPlayNameStr = "";
    String emailStr = "";
    String passwordStr = "";
    String confirmPasswordStr = "";
    String addressStr = "";
    String phoneStr = "";
    /**
     * Stays empty until the terms response fills it with the first item's lease_agreement HTML.
     */
    private String terms = "";

    @BindView(R.id.etCountryCode)
    EditText etCountryCode;

    /**
     * All three come back together from SearchCountry. The lengths are decimal strings that
     * Integer.parseInt must be able to read.
     */
    private String mCode;
    private String minLength, maxLength;
    private ArrayList<CountryCodeMod> countryCodeList;

    private String mCountyCode = "";
    /**
     * Always empty in this class, so the prefix added to phoneStr in submitForm changes nothing.
     */
    private String mCountryCodeID = "";
    private String mCountryName = "";
    /**
     * "1" for the Facebook-email route, "0" for the no-email route, and left empty on the
     * "staller" route.
     */
    private String fbStatus = "";
    private int SEARCH_COUNTRY_REQUEST_CODE = 2;
    /**
     * Delays the terms dialog. onDestroy clears its pending runnables so a dialog is never shown
     * on a destroyed activity.
     */
    private final Handler handlerTerms = new Handler();

    /**
     * The order matters: views are bound before extras fill them, and init creates the presenter
     * before apiTermsConditionCall uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_up_page);
        mContext = SignUpPage.this;

        ButterKnife.bind(this);

        // With no extras, no field is prefilled and the email field keeps its default
        // focusability.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            firstName = extras.getString("first_name");
            lastName = extras.getString("last_name");
            fbEmail = extras.getString("fb_email");
            edtFirstName.setText(firstName);
            edtLastName.setText(lastName);
            // The value "staller" leaves the email field empty and editable. Any other non-empty
            // value is shown and locked, and focus moves to the password.
            if (fbEmail != null && !fbEmail.equals("")) {
                if (!fbEmail.equals("staller")) {
                    edtEmailId.setText(fbEmail);
                    edtEmailId.setFocusable(false);
                    edtPassword.requestFocus();
                }
            } else {
                // With no Facebook email, an email already stored by Constants is used instead and
                // locked; otherwise the field stays editable and gets focus.
                String userEmail = Constants.getUserEmail(mContext);
                Log.i(TAG, "userEmail: " + userEmail);
                if (userEmail != null && !userEmail.equals("")) {
                    edtEmailId.setText(Constants.getUserEmail(mContext));
                    edtEmailId.setFocusable(false);
                    edtPassword.requestFocus();
                } else {
                    edtEmailId.setFocusable(true);
                    edtEmailId.requestFocus();
                }
            }
        }

        //Google Analytics
        mTracker = ((App) getApplication()).getDefaultTracker();

        // A single loader dialog, reused for every request. Touches and back presses cannot
        // dismiss it, so only hideProgressDialog can.
        m_Dialog = new Dialog(SignUpPage.this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);

        clickListeners();

        init();

        apiTermsConditionCall();
        redirectSearch();
        // Returning true consumes every touch, so the code field never takes focus or opens the
        // keyboard. SearchCountry opens only when the finger lifts (ACTION_UP), not on press.
        etCountryCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent searchIntent = new Intent(SignUpPage.this, SearchCountry.class).putExtra("FROM_TAG", TAG);
                    startActivityForResult(searchIntent, SEARCH_COUNTRY_REQUEST_CODE);
                }

                return true;
            }
        });
    }

    /**
     * The first state set that matches wins: the negative attribute means "not checked", so
     * unchecked boxes get uncheckedColor and checked ones get checkedColor.
     */
    @SuppressLint("RestrictedApi")
    public static void setCheckBoxColor(AppCompatCheckBox checkBox, int uncheckedColor, int checkedColor) {
        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}}, new int[]{uncheckedColor, checkedColor});
        checkBox.setSupportButtonTintList(colorStateList);
    }

    /**
     * Runs after every SearchCountry return and does nothing until both lengths are known. It
     * clears the old number and caps typing at maxLength; for example, "10" stops input after ten
     * characters.
     */
    private void updateCountryCode() {
        if (minLength != null && maxLength != null) {
            edtPhoneNum.setText("");
            edtPhoneNum.requestFocus();
            if (edtPhoneNum.length() <= Integer.parseInt(maxLength) || edtPhoneNum.length() >= Integer.parseInt(minLength)) {
                edtPhoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(maxLength))});
            }
            // Shows the chosen code and makes the field non-focusable, so it can only be changed
            // through the picker.
            etCountryCode.setText(mCode);
            etCountryCode.setFocusable(false);
        }
    }

    private void redirectSearch() {
        etCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent searchIntent = new Intent(SignUpPage.this, SearchCountry.class).putExtra("FROM_TAG", TAG);
                startActivityForResult(searchIntent, SEARCH_COUNTRY_REQUEST_CODE);
            }
        });
    }

    /**
     * A single ButterKnife handler serves five views and tells them apart by identity. A checkbox
     * tap does nothing here, because submitForm reads isChecked when the form is sent.
     */
    @OnClick({R.id.skipSignUpTv, R.id.haveAccountTv, R.id.singUpBtnS, R.id.termConditionCB, R.id.termsConditionTv})
    public void signUpStaller(View view) {

        if (view.equals(signUpBtn)) {
            submitForm();
        } else if (view.equals(termsCheckB)) {

        } else if (view.equals(termsCondTv)) {
            // The loader shows for one second before showTermsCondition, which waits a further
            // second before showing the dialog. If the terms request has not returned by then,
            // terms is still empty and the page is blank.
            if (Constants.isNetworkAvailable()) {
                showProgressDialog();

                handlerTerms.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Constants.isNetworkAvailable()) {
                            showTermsCondition(terms);
                        } else {
                            Toast.makeText(SignUpPage.this, " No internet Connection ", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 1000);
            } else {
                Toast.makeText(SignUpPage.this, " No internet Connection", Toast.LENGTH_SHORT).show();
            }
        }

        // This is a separate if chain from the one above, and only the skip and have-account links
        // reach it. Each opens its screen and finishes this one.
        if (view.equals(skipSignUpTv)) {
            Intent i = new Intent(this, HomeActivity.class);
            i.putExtra("nav_pos", 1);
            i.putExtra("FROM_TAG", TAG);
            i.putExtra("FROM_FCM_PUSH", false);
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
            finish();
        } else if (view.equals(haveAccountTv)) {
            Intent i = new Intent(this, LoginPage.class);
            i.putExtra("FROM_TAG", "BottomNavViewFragment");
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
            finish();
        }
    }

    //--------------------------- sign up data verification ----------------- //

    private boolean validateName() {
        // Despite the method name, this checks only the email field. It fails on empty text or on
        // text that isEmailValid's pattern rejects, and it sets the field error.
        String emailid = edtEmailId.getText().toString().trim();
        if (emailid.isEmpty() || !isValidEmail(emailid)) {
            edtEmailId.setError("Enter valid Email Address");
            return false;
        }

        return true;
    }

    private boolean validatePassword() {
        // The password must be non-empty and at least 8 characters after trimming, and must also
        // pass isValidPassword, which checks the untrimmed text.
        if (edtPassword.getText().toString().trim().isEmpty() || edtPassword.getText().toString().trim().length() < 8 || !isValidPassword(edtPassword.getText().toString())) {
            edtPassword.setError("Enter min 8 characters combination of upper case, special character and numeric value");
            requestFocus(edtPassword);
            return false;
        } else if (edtConfirmPass.getText().toString().trim().isEmpty() || edtPassword.getText().toString().trim().length() < 8 || !isValidPassword(edtPassword.getText().toString())) {
            edtConfirmPass.setError("Enter min 8 characters combination of upper case, special character and numeric value");
            requestFocus(edtConfirmPass);
            return false;
        } else if (!(passwordStr.equals(confirmPasswordStr))) {
            edtConfirmPass.setError("Password and Confirm password should be same");
            return false;
        }

        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private boolean isValidPassword(String pass) {

        // Each lookahead demands at least one digit, one lowercase and one uppercase letter, and
        // (?=\S+$) forbids whitespace anywhere. For example, "Abcdefg1" passes and "abcdefg1"
        // fails for lack of an uppercase letter. The {4,} minimum is stricter in the callers,
        // which require 8.
        String passwordPattern = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{4,}$";
        Pattern pattern = Pattern.compile(passwordPattern);
        Matcher matcher;

        matcher = pattern.matcher(pass);
        return matcher.matches();

    }

    private static boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        return email.matches(EMAIL_PATTERN);
    }

    private void clickListeners() {
        // The focus listeners below check the field before the one gaining focus: entering last
        // name checks first name, entering email checks the display-name field, entering password
        // checks email, and entering confirm checks password. They only set errors and never clear
        // them.
        termsCheckB.setBackgroundColor(Color.TRANSPARENT);
        //Edit Text focus listener
        edtLastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && (edtFirstName.getText().toString().trim().isEmpty() ||
                        edtFirstName.getText().toString().trim().length() < 3)) {
                    edtFirstName.setError("Enter First name min 3 characters");
                }
            }
        });
        edtEmailId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && (edtIdName.getText().toString().trim().isEmpty() ||
                        edtIdName.getText().toString().trim().length() < 3)) {
                    edtIdName.setError("Enter Last name");
                }
            }
        });
        edtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    validateName();
                }
            }
        });
        edtConfirmPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && (edtPassword.getText().toString().trim().isEmpty() ||
                        edtPassword.getText().toString().trim().length() < 8 ||
                        !isValidPassword(edtPassword.getText().toString()))) {
                    edtPassword.setError("Enter min 8 characters combination of upper case, special character and numeric value");
                }
            }
        });
        // The address is a TextView filled only by the Places result, so a tap opens autocomplete
        // instead of a keyboard.
        edtAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                placeAutoFrag();
            }
        });
    }

    private void submitForm() {

        // Trimmed snapshots are taken first because validatePassword and apiCall read these
        // fields, not the views.
        firstNameStr = edtFirstName.getText().toString().trim();
        lastNameStr = edtLastName.getText().toString().trim();
        disPlayNameStr = edtIdName.getText().toString().trim();
        emailStr = edtEmailId.getText().toString().trim();
        passwordStr = edtPassword.getText().toString().trim();
        confirmPasswordStr = edtConfirmPass.getText().toString().trim();
        addressStr = edtAddress.getText().toString().trim();
        phoneStr = edtPhoneNum.getText().toString().trim();

        // Checks run in order and stop at the first failure, which sets that field's error or
        // shows a toast.
        if (firstNameStr.isEmpty() || firstNameStr.length() < 3) {
            edtFirstName.setError("Enter First name min 3 characters");
        } else if (lastNameStr.isEmpty()) {
            edtLastName.setError("Enter Last name");
        } else if (!validateName()) {
            return;
        } else if (passwordStr.isEmpty()) {
            edtPassword.setError("Enter Password");
        } else if (confirmPasswordStr.isEmpty()) {
            edtConfirmPass.setError("Enter Confirm password");
        } else if (!validatePassword()) {
            return;
        } else if (TextUtils.isEmpty(mCode)) {
            Toast.makeText(this, "Please choose your preferred Country code", Toast.LENGTH_SHORT).show();
            edtPhoneNum.setError(null);
        } else if (phoneStr.isEmpty() || phoneStr.length() > Integer.parseInt(maxLength) || phoneStr.length() < Integer.parseInt(minLength)) {
            edtPhoneNum.setError("Enter valid Phone number");
        } else {
            // apiCall rebuilds phoneStr from mCode before sending, so this prefixed value never
            // reaches the server.
            phoneStr = mCountryCodeID.concat(phoneStr);
            termsCheckB.setFocusable(true);
            if (!termsCheckB.isChecked()) {
                Toast.makeText(getApplicationContext(), "Accept Terms & condition", Toast.LENGTH_SHORT).show();
            } else {
                Log.d(TAG, "submitForm fbEmail: " + fbEmail);
                // fbEmail does not change after onCreate, so the same route is taken on every
                // submit: "staller" keeps fromWhere at 0, another email sets 1 with status "1",
                // and no email sets 2 with status "0".
                if (fbEmail != null && !fbEmail.equals("")) {
                    if (fbEmail.equals("staller")) {
                        apiCall();
                    } else {
                        fromWhere = 1;
                        fbStatus = "1";
                        apiCall();
                    }
                } else {
                    fromWhere = 2;
                    fbStatus = "0";
                    apiCall();
                }
            }
        }
    }

    private void placeAutoFrag() {
        try {
            Intent intent =
                    new PlaceAutocomplete
                            .IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                            .build(SignUpPage.this);
            // The result comes back to onActivityResult under PLACE_AUTOCOMPLETE_REQUEST_CODE.
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        } catch (GooglePlayServicesRepairableException e) {
        } catch (GooglePlayServicesNotAvailableException e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked place replaces the address text and clears any error on it. An autocomplete
        // error is only logged.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                Log.i(TAG, "Place: " + place.getName());
                edtAddress.setText(place.getAddress());
                edtAddress.setError(null);
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.i(TAG, status.getStatusMessage());
            }
        } else if (requestCode == SEARCH_COUNTRY_REQUEST_CODE) {

            // A cancel keeps the previous code and lengths, but updateCountryCode still runs. If a
            // country was chosen before, the typed phone number is cleared anyway.
            if (resultCode == RESULT_OK) {
                mCode = data.getStringExtra("code");
                minLength = data.getStringExtra("min_length");
                maxLength = data.getStringExtra("max_length");
            }
            updateCountryCode();
        }
    }
    //-------------------------------------api call---------------------

    ApiViewPresenter apiViewPresenter;
    /**
     * It is created with this activity as its Callback, so the messages it sends are handled in
     * handleMessage on the thread that created it.
     */
    private Handler apiCallHandler; //Handler for the post delay

    private void init() {
        // The presenter reports back to this activity through the ApiResponseView callbacks.
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);
    }

    private void apiCall() {
        Log.d(TAG, "apiCall fbStatus: " + fbStatus);
        Log.d(TAG, "apiCall fromWhere: " + fromWhere);
        // A second tap while a request is in flight is silently ignored. This includes a sign-up
        // tapped before the terms request from onCreate has finished.
        if (!apiCallAlreadyInvoked) {
            // The code and number are joined with no separator; for example, mCode "44" and number
            // "7700900123" give "447700900123".
            phoneStr = mCode + edtPhoneNum.getText().toString().trim();
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.context = getApplicationContext();
            apiModel.method = Request.Method.POST;
            // Routes 1 and 2 send the same fields and differ only in fbStatus. Route 0 uses
            // postSignUpDetails without the Facebook id, device or FCM id.
            if (fromWhere == 1) {
                apiModel.serviceType = ServerApi.CODE_SIGN_UP;
                apiModel.params = ServerParams.postLoginFbDetails(firstNameStr, lastNameStr, emailStr, Constants.getBase64String(passwordStr), "1", phoneStr, fbStatus, Constants.getFBUserId(getApplicationContext()), DEVICE, Constants.getFcmId(getApplicationContext()));
            } else if (fromWhere == 2) {
                apiModel.serviceType = ServerApi.CODE_SIGN_UP;
                apiModel.params = ServerParams.postLoginFbDetails(firstNameStr, lastNameStr, emailStr, Constants.getBase64String(passwordStr), "1", phoneStr, fbStatus, Constants.getFBUserId(getApplicationContext()), DEVICE, Constants.getFcmId(getApplicationContext()));
            } else {
                apiModel.serviceType = ServerApi.CODE_SIGN_UP;
                apiModel.params = ServerParams.postSignUpDetails(firstNameStr, lastNameStr, emailStr, Constants.getBase64String(passwordStr), "1", phoneStr);
            }

            // Both flags are set before the request is handed over, so a reentrant call is blocked
            // and onDestroy knows to cancel.
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    private void apiTermsConditionCall() {
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            // A GET that fetches the terms HTML, which parseResponseData stores in terms.
            apiModel.serviceType = ServerApi.CODE_LEASE_AGREEMENT_TYPE;
            apiModel.context = getApplicationContext();
            apiModel.method = Request.Method.GET;
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    @Override
    public void onNoInternet(int serviceType) {
        Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(int serviceType) {

        showProgressDialog();
    }

    @Override
    public void hideProgress(int serviceType) {
        // This is the only place the busy flag is cleared, which lets the next apiCall or terms
        // request go out.
        apiCallAlreadyInvoked = false;

        Log.i(TAG, "hideProgress serviceType : " + serviceType);
        hideProgressDialog();
    }

    /**
     * Parsing is deferred by 100 ms through apiCallHandler. onDestroy can then drop it, through
     * removeCallbacksAndMessages, if the activity goes away first.
     */
    @Override
    public void onSuccessData(String response, int serviceType) {
        onCallbackReleaseToUpdateUI(serviceType, response, 100);
    }

    @Override
    public void onSuccessException(String exception, Throwable throwable, int serviceType) {

    }

    @Override
    public void onErrorData(Throwable error, int serviceType) {
        Toast.makeText(this, "SignUp having trouble", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only sign-up and terms replies are parsed. Returning false tells the Handler the message
        // was not fully consumed.
        switch (msg.what) {
            case ServerApi.CODE_SIGN_UP:
            case ServerApi.CODE_LEASE_AGREEMENT_TYPE:
                parseResponseData(msg.what, msg.getData().getString("response", null));
                break;
        }

        return false;
    }

    private void onCallbackReleaseToUpdateUI(int serviceType, String response, int delay) //Post a call back
    {
        // The raw response is carried in the message Bundle under "response", and the service type
        // goes in msg.what.
        Message msg = apiCallHandler.obtainMessage();
        msg.what = serviceType;

        Bundle bnd = new Bundle();
        bnd.putString("response", response);
        msg.setData(bnd);

        apiCallHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * A missing "success" gives 0 and falls into the error branch. JSON or null errors are caught
     * below and shown as a generic toast.
     */
    private void parseResponseData(int type, String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonDataObj;
            JSONArray jsonDataArr;
            if (jsonObject != null) {
                int succes = jsonObject.optInt("success");

                Log.d(TAG, "parseResponseData success: " + succes);

                //----------parse data---------------------
                if (succes == 1 && ServerApi.CODE_SIGN_UP == type) {

                    jsonDataObj = jsonObject.optJSONObject("data");

                    Constants.setUserId(this, jsonDataObj.optString("id", ""));
                    Constants.setFirstName(this, jsonDataObj.optString("first_name", ""));
                    Constants.setLastName(this, jsonDataObj.optString("last_name", ""));
                    Constants.setUserName(this, jsonDataObj.optString("first_name", ""));
                    Constants.setUserDisplayName(this, jsonDataObj.optString("display_name", ""));
                    Constants.setUserEmail(this, jsonDataObj.optString("email", ""));
                    Constants.setUserAddress(this, jsonDataObj.optString("address", ""));
                    Constants.setUserType(this, jsonDataObj.optString("userType", ""));
                    Constants.setUserPhoneContact(this, jsonDataObj.optString("contact_number", ""));
                    Constants.setUserPhone(this, jsonDataObj.optString("number", ""));
                    Constants.setCountryCode(this, jsonDataObj.optString("country_code", ""));

                    startActivity(new Intent(SignUpPage.this, VerifyEmailOTP.class));
                    finish();

                } else if (succes == 1 && ServerApi.CODE_LEASE_AGREEMENT_TYPE == type) {
                    jsonDataArr = jsonObject.optJSONArray("data");
                    // An empty array leaves terms unchanged, so the dialog stays blank.
                    if (jsonDataArr.length() > 0)
                        terms = jsonDataArr.getJSONObject(0).getString("lease_agreement");

                } else if (succes == 2) {

                    if (ServerApi.CODE_SIGN_UP == type) {
                        jsonDataObj = jsonObject.optJSONObject("data");
                        Log.d(TAG, "parseResponseData user id: " + jsonDataObj.optString("id", ""));
                        Constants.setUserId(this, jsonDataObj.optString("id", ""));
                        Constants.setUserName(this, jsonDataObj.optString("first_name", ""));
                        Constants.setUserDisplayName(this, jsonDataObj.optString("display_name", ""));
                        Constants.setUserEmail(this, jsonDataObj.optString("email", ""));
                        Constants.setUserAddress(this, jsonDataObj.optString("address", ""));
                        Constants.setUserType(this, jsonDataObj.optString("userType", ""));
                        Constants.setUserPhoneContact(this, jsonDataObj.optString("contact_number", ""));
                        Constants.setSession(this, jsonDataObj.optString("sessionToken", ""));

                        Intent bIntent = new Intent(this, HomeActivity.class);
                        bIntent.putExtra("nav_pos", 1);
                        bIntent.putExtra("FROM_TAG", TAG);
                        bIntent.putExtra("FROM_FCM_PUSH", false);
                        bIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(bIntent);
                        finish();
                    }
                } else {

                    // optJSONObject returns null when "message" is not an object. The call on it
                    // then throws, and the catch below shows the generic toast.
                    jsonDataArr = jsonObject.optJSONObject("message").optJSONArray("first_name");

                    Log.d(TAG, "jsonDataObj: " + String.valueOf(jsonDataArr));
                    String erStr = jsonDataArr != null ? jsonDataArr.optString(0) : "";
                    Log.d(TAG, "erStr: " + erStr);

                    if (ServerApi.CODE_SIGN_UP == type) {
                        String mailStr = jsonObject.optJSONObject("message").optString("email");
                        String numStr = jsonObject.optJSONObject("message").optString("contact_number");

                        // An email error takes priority and shows a fixed text. A contact-number
                        // error is shown exactly as the server wrote it. Anything else shows the
                        // whole message as a toast.
                        if (!mailStr.isEmpty()) {
                            edtEmailId.setError("The email has already been taken");
                            requestFocus(edtEmailId);
                        } else if (!numStr.isEmpty()) {
                            edtPhoneNum.setError(numStr);
                            requestFocus(edtPhoneNum);
                        } else {
                            Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }

        } catch (Exception e) {
            Log.i(TAG, "parseResponseData Exception ", e);
            Toast.makeText(getApplicationContext(), "Get SignUp details" + " having trouble!", Toast.LENGTH_SHORT).show();
        }
    }

//========================================TERMS And Conditions=========================================

    private void showTermsCondition(String response) {

        // The dialog content is loaded at once and the loader is hidden, but the dialog only
        // appears one second later through handlerTerms.
        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.custom_terms_condition);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        handlerTerms.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        }, 1000);

        WebView webView = (WebView) dialog.findViewById(R.id.webview);
        // A null base URL loads the terms as inline HTML with UTF-8, not from a link.
        webView.loadDataWithBaseURL(null, response, "text/html", "UTF-8", null);
        hideProgressDialog();
        Button okBtn = (Button) dialog.findViewById(R.id.termsCondOkBtn);


        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

//======================================================================================================

    private void showProgressDialog() {
        // The isShowing guards make repeated show or hide calls harmless, since several requests
        // and the terms link share one loader.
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
        //----------------cancel handler call---------------------------
        if (apiCallHandler != null) {
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        handlerTerms.removeCallbacksAndMessages(null);

        apiViewPresenter.onDestroy();
        // Cancels every request in the shared Volley queue tagged with TAG, but only if this
        // screen ever sent one.
        if (apiCallInvoked)
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
    }

    //Google Location implementation
    @Override
    public void onPlaceSelected(Place place) {
    }

    @Override
    public void onError(Status status) {
        // This is a listener callback; the activity itself opens autocomplete as a separate screen
        // and reads the place in onActivityResult.
        Log.e(TAG, "onError: Status = " + status.toString());
        Toast.makeText(this, "Place selection failed: " + status.getStatusMessage(),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // "SignUpPage" becomes "SignUp" as the analytics screen name.
        String detail = TAG.replace("Page", "");
        mTracker.setScreenName(detail);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }
}
