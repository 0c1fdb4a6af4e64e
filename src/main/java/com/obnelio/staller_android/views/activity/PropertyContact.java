/*
 * Lets a user send a message to a property's owner, prefilling the form from their profile and
 * locking it if a message was already sent. onCreate reads the stored stall count, full-board flag
 * and user id, then requests the profile. When that request's hideProgress arrives, fromWhere
 * becomes 1 and the previous-message request follows. Each success response is posted through a
 * Handler and parsed in handleMessage. The profile fills and locks the contact fields, an earlier
 * message locks the message box and submit button, and a successful submission closes the screen.
 * apiCallAlreadyInvoked is one shared gate: while it is set, new requests are skipped.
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
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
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

import com.facebook.AccessToken;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class PropertyContact extends AppCompatActivity implements ApiResponseView, Handler.Callback {
    private Context mContext;
    private Activity mActivity;
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;
    private static final String TAG = PropertyContact.class.getSimpleName();
    ApiViewPresenter apiViewPresenter;
    private Handler apiCallHandler;
    /**
     * apiCallAlreadyInvoked blocks new requests until hideProgress clears it. apiCallInvoked stays
     * true once any request was sent, so onDestroy knows to cancel queued requests tagged with
     * TAG.
     */
    private boolean apiCallInvoked = false, apiCallAlreadyInvoked = false;
    /**
     * typeStall is worked out in updateUI and sent with the submission; checkIn and checkOut come
     * from the intent.
     */
    private String checkIn = "", checkOut = "", userId = "", fromTag = "", typeStall = "";
    private String firstName = "", lastName = "", userEmail = "", userPhone = "", userCountryCode = "", numStalls = "";
    private boolean stallType = false;
    /**
     * Request code that matches the country search result in onActivityResult.
     */
    private int SEARCH_COUNTRY_REQUEST_CODE = 1;
    private String firstNameStr = "", lastNameStr = "", emailStr = "", phoneStr = "", msgStr = "";
    /**
     * mCode is the dial code, set by a country pick or the profile; submit refuses to proceed
     * while it is empty.
     */
    private String mCode, mCountryCodeID = "";
    /**
     * Phone length limits as strings, set only from the country search result.
     */
    private String maxLength, minLength;
    /**
     * 0 requests the profile, 1 requests this property's previous message; hideProgress switches
     * it to 1.
     */
    private int fromWhere = 0;
    private String propertyID;
    private static Tracker mTracker;

    @BindView(R.id.header_title)
    TextView titleTV;
    @BindView(R.id.edtEmailS)
    EditText edtEmailId;
    @BindView(R.id.edtFirstName)
    EditText edtFirstName;
    @BindView(R.id.edtLastName)
    EditText edtLastName;
    @BindView(R.id.edtPhoneNumS)
    EditText edtPhoneNum;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.edtMessage)
    EditText edtMsg;
    @BindView(R.id.etCountryCode)
    EditText etCountryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_owner);

        ButterKnife.bind(this);

        mActivity = this;
        mContext = this;
        mTracker = ((App) getApplication()).getDefaultTracker();

        // A stored count of zero is sent as an empty string, e.g. 0 gives "" while 3 gives "3".
        numStalls = String.valueOf(Constants.getStalls(mContext));
        if (numStalls.equalsIgnoreCase("0")) {
            numStalls = "";
        }

        stallType = Constants.getFullBoardUpgrade(mContext);
        userId = Constants.getUserId(mContext);

        m_Dialog = new Dialog(mContext, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(mContext.getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);

        clickListeners();

        // init must run before apiUserDataCall, which uses the presenter and Handler it creates.
        init();

        if(Constants.isNetworkAvailable()) {
            apiUserDataCall();
        }else {
            Toast.makeText(mContext, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
        }

        // Opens the country search when the finger lifts; returning true consumes each touch, so
        // the field's own touch handling does not run.
        etCountryCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    startActivityForResult(new Intent(mContext, SearchCountry.class).putExtra("FROM_TAG", TAG),
                            SEARCH_COUNTRY_REQUEST_CODE);
                }
                return true;
            }
        });
    }

    /**
     * Without extras, checkIn and checkOut keep their "" defaults; an extras bundle that lacks a
     * key gives null instead, which updateUI treats differently.
     */
    private void init() {
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            propertyID = bundle.getString("id");
            checkIn = bundle.getString("checkin");
            checkOut = bundle.getString("checkout");
            fromTag = bundle.getString("FROM_TAG");
        }

    }

    /**
     * Each listener checks the field before it when the next one gains focus, so errors show
     * early: last name checks first name, email checks last name, and country code checks email.
     */
    private void clickListeners() {

        edtLastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A length under 3 covers the empty case too; the isEmpty test adds nothing to it.
                if (hasFocus) {
                    if(edtFirstName.getText().toString().trim().isEmpty() ||
                            edtFirstName.getText().toString().trim().length() < 3) {
                        edtFirstName.setError("Enter First name min 3 characters");
                    }
                }
            }
        });

        edtEmailId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if(edtLastName.getText().toString().trim().isEmpty()) {
                        edtLastName.setError("Enter Last name");
                    }
                }
            }
        });

        etCountryCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    validateEmail();
                }
            }
        });
    }

    /**
     * typeStall is "2" when the full-board upgrade is stored, else "1" when neither date is null,
     * else "". E.g. no upgrade with both date extras present gives "1", and a missing checkout
     * extra gives "".
     */
    private void updateUI() {

        // For Full Stall
        if(stallType) {
            typeStall = "2";
        }else if(checkIn != null && checkOut != null) {
            typeStall = "1";
        }else {
            typeStall = "";
        }
        Log.d(TAG, "typeStall: " + typeStall);
        titleTV.setText("Check Availability");
        // With a stored session, profile values fill the form and lock name and email. Phone and
        // country code are locked only when the profile has them, so the user can still fill in
        // missing ones.
        if(!Constants.getSession(this).isEmpty() || (AccessToken.getCurrentAccessToken() != null && !Constants.getSession(this).isEmpty())) {
            // The profile code becomes mCode, which submit requires and joins to the phone number.
            mCode = userCountryCode;
            edtFirstName.setFocusable(false);
            edtFirstName.setEnabled(false);
            edtFirstName.setText(firstName);
            edtFirstName.setError(null);
            edtLastName.setFocusable(false);
            edtLastName.setEnabled(false);
            edtLastName.setText(lastName);
            edtLastName.setError(null);
            edtEmailId.setFocusable(false);
            edtEmailId.setEnabled(false);
            edtEmailId.setText(userEmail);
            edtEmailId.setError(null);
            if(!TextUtils.isEmpty(userPhone)) {
                edtPhoneNum.setFocusable(false);
                edtPhoneNum.setEnabled(false);
                edtPhoneNum.setText(userPhone);
            }else {
                edtPhoneNum.setFocusable(true);
                edtPhoneNum.setEnabled(true);
            }

            if(!TextUtils.isEmpty(mCode)) {
                etCountryCode.setFocusable(false);
                etCountryCode.setEnabled(false);
                etCountryCode.setText(mCode);
            }else {
                etCountryCode.setFocusable(true);
                etCountryCode.setEnabled(true);
            }

        }
    }

    private boolean validateEmail() {
        String email = edtEmailId.getText().toString().trim();

        if (email.isEmpty() || !isValidEmail(email)) {
            edtEmailId.setError("Enter valid Email Address");
            return false;
        }else {
            return true;
        }

    }


    private static boolean isValidEmail(String email) {
        String EMAIL_REGIX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        return email.matches(EMAIL_REGIX);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On cancel the previous code and limits stay, and the phone field is left as it is.
        if (requestCode == SEARCH_COUNTRY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The search returns the dial code and the phone length limits as string extras.
                mCode = data.getStringExtra("code");
                minLength = data.getStringExtra("min_length");
                maxLength = data.getStringExtra("max_length");
                updateCountryCode();
            }
        }
    }

    /**
     * Acts only when both limits arrived: it clears and focuses the phone field and caps input at
     * maxLength characters, so a limit of "10" allows ten. It then shows the code in the field and
     * makes that field non-focusable.
     */
    private void updateCountryCode() {
        if ((minLength != null && maxLength != null)) {
            edtPhoneNum.setText("");
            edtPhoneNum.requestFocus();

            if ((edtPhoneNum.length() <= Integer.parseInt(maxLength)) || (edtPhoneNum.length() >= Integer.parseInt(minLength)))
                edtPhoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(maxLength))});

            etCountryCode.setText(mCode);
            etCountryCode.setFocusable(false);
        }
    }

    /**
     * Chooses the request by fromWhere and sets both flags before handing the model to the
     * presenter. If an earlier request still holds the gate, nothing is sent.
     */
    private void apiUserDataCall() {
        if (!apiCallAlreadyInvoked) {

            ApiModel model = new ApiModel();
            model.FROM_TAG = TAG;
            model.context = getApplicationContext();

            if(fromWhere == 0) {
                model.serviceType = ServerApi.CODE_USER_PROFILE_TYPE;
                model.method = 1;
                model.params = ServerParams.getUserData(Constants.getUserId(mContext));
            }else {
                model.serviceType = ServerApi.CODE_USER_CONTACT_MSG;
                model.method = 0;
                model.params = ServerParams.getPropertyMessage(userId, propertyID);
            }

            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(model);
        }
    }

    /**
     * A logged-out user sends the typed fields, and the click handler has already prefixed the
     * phone. A logged-in user sends the profile name and email, with mCode joined to the profile
     * phone, or to the typed one if the profile had none.
     */
    private void apiSubmitFormCall() {
        if (!apiCallAlreadyInvoked) {

            ApiModel model = new ApiModel();
            model.FROM_TAG = TAG;
            model.serviceType = ServerApi.CODE_CONTACT_OWNER;
            model.context = getApplicationContext();
            model.method = 1;

            if(Constants.getSession(this).isEmpty() && (AccessToken.getCurrentAccessToken() == null || Constants.getSession(this).isEmpty())) {
                model.params = ServerParams.getPropertyContact(firstNameStr, lastNameStr, phoneStr, emailStr,
                        msgStr, userId, propertyID, checkIn, checkOut, numStalls, typeStall);
            }else {
                // E.g. mCode "+1" and a phone of "5551234" give "+15551234".
                String fullPhone = mCode.concat(TextUtils.isEmpty(userPhone) ? phoneStr : userPhone);
                model.params = ServerParams.getPropertyContact(firstName, lastName, fullPhone, userEmail,
                        msgStr, userId, propertyID, checkIn, checkOut, numStalls, typeStall);
            }

            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(model);
        }
    }



    /**
     * Checks the fields in order and stops at the first failure, showing a single error. The order
     * is: first name of at least 3 characters, last name, email, a chosen country code, the phone
     * length for logged-out users, a non-empty message, and network access.
     */
    @OnClick({R.id.btnBackPS, R.id.btn_submit})
    public void clickContactListeners(View view) {
        switch (view.getId()) {
            case R.id.btnBackPS:
                finish();
                break;
            case R.id.btn_submit:
                firstNameStr = edtFirstName.getText().toString().trim();
                lastNameStr = edtLastName.getText().toString().trim();
                emailStr = edtEmailId.getText().toString().trim();
                phoneStr = edtPhoneNum.getText().toString().trim();
                msgStr = edtMsg.getText().toString().trim();

                if((firstNameStr.isEmpty()) || firstNameStr.length() < 3) {
                    edtFirstName.setError("Enter First name min 3 characters");
                }else if((lastNameStr.isEmpty())) {
                    edtLastName.setError("Enter Last name");
                }else if(!validateEmail()) {
                    // validateEmail() already shows the error
                }else if (TextUtils.isEmpty(mCode)) {
                    Toast.makeText(mContext, "Please choose your preferred Country code", Toast.LENGTH_SHORT).show();
                    edtPhoneNum.setError(null);
                }else {
                    if(Constants.getSession(this).isEmpty() && (AccessToken.getCurrentAccessToken() == null || Constants.getSession(this).isEmpty())) {
                        // The length must lie within the picked limits, e.g. min "7" and max "10"
                        // accept 7 to 10 characters.
                        if ((phoneStr.isEmpty()) || phoneStr.length() > Integer.parseInt(maxLength) || phoneStr.length() < Integer.parseInt(minLength)) {
                            edtPhoneNum.setError("Enter valid Phone number");
                            // Leaves the switch, so no request goes out.
                            break;
                        }
                        // The prefix is added only here, so apiSubmitFormCall's logged-out branch
                        // sends phoneStr unchanged.
                        phoneStr = mCode.concat(phoneStr);
                    }
                    if((msgStr.isEmpty())) {
                        edtMsg.setError("Message should not be empty");
                    }else if(Constants.isNetworkAvailable()) {
                        apiSubmitFormCall();
                    }else {
                        Toast.makeText(mContext, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Each known requester is forwarded with a 100 ms delay, so parsing runs later in
     * handleMessage; other codes are dropped.
     */
    @Override
    public void onSuccessData(String response, int requester) {
        if(ServerApi.CODE_USER_PROFILE_TYPE == requester) { //For user profile details
            onCallbackReleaseToUpdateUI(requester, response, 100);
        }else if (ServerApi.CODE_USER_CONTACT_MSG == requester) {
            onCallbackReleaseToUpdateUI(requester, response, 100);
        }else if(ServerApi.CODE_CONTACT_OWNER == requester) {
            onCallbackReleaseToUpdateUI(requester, response, 100);
        }
    }

    @Override
    public void onSuccessException(String response, Throwable t, int requester) {

    }

    @Override
    public void onErrorData(Throwable error, int requester) {

    }

    @Override
    public void onNoInternet(int requester) {
        Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void showProgress(int requester) {
        showProgressDialog();

    }

    @Override
    public void hideProgress(int requester) {
        // Clearing the flag here is what lets the next request go out. For service 6 it starts the
        // 54 call. When offline only a toast is shown.
        apiCallAlreadyInvoked = false;
        hideProgressDialog();
        // After the profile arrives, fromWhere is set to 1, so the same apiUserDataCall now asks
        // for this property's earlier message.
        if (ServerApi.CODE_USER_PROFILE_TYPE == requester) {
            fromWhere = 1;
            if (Constants.isNetworkAvailable()) {
                apiUserDataCall();
            } else {
                Toast.makeText(mContext, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The requester code travels in what; returning false lets the Handler's own handleMessage run
     * as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        parseResponseData(msg.what, bundle.getString("response", null));
        return false;
    }

    /**
     * caseFrom is the delay in milliseconds before the message is handled.
     */
    private void onCallbackReleaseToUpdateUI(int requester, String response, int caseFrom) {
        Message message = apiCallHandler.obtainMessage();
        message.what = requester;

        Bundle bundle = new Bundle();
        bundle.putString("response", response);

        message.setData(bundle);
        apiCallHandler.sendMessageDelayed(message, caseFrom);
    }

    /**
     * Acts only when success is 1. Any exception while parsing, such as one from a null or
     * malformed response, is logged and the UI stays as it was.
     */
    private void parseResponseData(int requester, String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);

            if (jsonObj != null && jsonObj.optInt("success") == 1) {
                Log.i(TAG, "Response :::  " + jsonObj);
                JSONArray jsonArray = jsonObj.optJSONArray("data");

                if (ServerApi.CODE_USER_PROFILE_TYPE == requester) {
                    successJsonResponse(jsonObj);


                } else if (ServerApi.CODE_USER_CONTACT_MSG == requester) {
                    // If there is at least one message, the last entry's text is shown, the box is
                    // locked, and submit is disabled and dimmed to half opacity. An empty array
                    // re-enables them.
                    if(jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject json = jsonArray.getJSONObject(i);
                            msgStr = json.optString("message");
                        }

                        if(msgStr != null) {
                            edtMsg.setFocusable(false);
                            edtMsg.setEnabled(false);
                            edtMsg.setText(msgStr);
                            btnSubmit.setAlpha((float) 0.5);
                            btnSubmit.setEnabled(false);
                        }
                    }else {
                        edtMsg.setFocusable(true);
                        edtMsg.setEnabled(true);
                        btnSubmit.setAlpha((float) 1.0);
                        btnSubmit.setEnabled(true);
                    }

                }else if(ServerApi.CODE_CONTACT_OWNER == requester) {
                    // A successful submission closes the screen.
                    finish();
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "parseResponseData Exception " ,e);
        }
    }

    /**
     * optString gives "" for a missing key, so absent profile fields become empty strings;
     * updateUI runs even when data is not an object.
     */
    private void successJsonResponse(JSONObject jsonObj) {

        Log.d(TAG, "successJsonResponse: " + jsonObj.toString());
        JSONObject jsonObject = jsonObj.optJSONObject("data");
        if(jsonObject != null) {
            firstName = jsonObject.optString("first_name");
            lastName = jsonObject.optString("last_name");
            userEmail = jsonObject.optString("email");
            userPhone = jsonObject.optString("number");
            userCountryCode = jsonObject.optString("country_code");
        }

        updateUI();
    }

    private void showProgressDialog()
    {
        if (!m_Dialog.isShowing())
        {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    private void hideProgressDialog()
    {
        if (m_Dialog.isShowing())
        {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }

    /**
     * Removes pending parse messages and drops the Handler so no UI update runs afterwards. It
     * then lets the presenter release itself and cancels queued requests tagged with TAG if any
     * request was sent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (apiCallHandler != null) {
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }

        apiViewPresenter.onDestroy();

        if (apiCallInvoked) {
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports a screen view under the class's simple name, with any "Activity" text removed.
        mTracker.setScreenName(TAG.replace("Activity", ""));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

}
