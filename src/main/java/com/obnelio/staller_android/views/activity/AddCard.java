/*
 * Collects a card number, expiry and CVV, checks them locally, and asks Stripe for a token. The
 * token is then posted with the session to the server through ApiViewPresenterImpl. The presenter
 * answers through the ApiResponseView callbacks. A successful response is not parsed at once: it
 * is wrapped in a Message, posted to a Handler with a 100 ms delay, and parsed in handleMessage. A
 * success value of 1 broadcasts "addedCard" and closes the screen. The loader shown before
 * tokenizing is closed by the Stripe error path or by hideProgress. onDestroy drops pending
 * messages, releases the presenter and cancels Volley requests tagged TAG.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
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

public class AddCard extends AppCompatActivity implements ApiResponseView, Handler.Callback {

    /**
     * Also used as FROM_TAG in apiCall and as the tag passed to cancelAll in onDestroy.
     */
    private static final String TAG = AddCard.class.getSimpleName();
    private static final String DEVICE = "android";

    @BindView(R.id.cardNumberET)
    EditText cardNumberET;

    @BindView(R.id.cardExpiryDateET)
    EditText cardExpiryDateET;

    @BindView(R.id.cardCVVET)
    EditText cardCVVET;

    @BindView(R.id.addCardBtn)
    Button addCardBtn;

    @BindView(R.id.btnBackPS)
    ImageView btnBackPS;

    @BindView(R.id.header_title)
    TextView headerTv;

    /**
     * Kept current by the expiry TextWatcher on every edit and read again when the add button is
     * clicked.
     */
    private String strCardExpDate;
    /**
     * Set once a request has been sent, and never cleared, so onDestroy knows whether there are
     * Volley requests to cancel.
     */
    private boolean apiCallInvoked = false;
    /**
     * Blocks a second post while one is in flight; hideProgress clears it.
     */
    private boolean apiCallAlreadyInvoked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        ButterKnife.bind(this);
        // init and requestProgress must run before any click, since clickAddCards and the
        // callbacks use the presenter, the Handler and m_Dialog.
        init();
        clickListeners();
        requestProgress();
        headerTv.setText("Add Card");
    }

    /**
     * Written by the Stripe onSuccess callback and read by apiCall right after.
     */
    private String stripeToken = "";
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;
    ApiViewPresenter apiViewPresenter;
    private Handler apiCallHandler;

    private void init() {
        apiViewPresenter = new ApiViewPresenterImpl(this);
        // Built on the main thread with this activity as its Callback, so the delayed messages are
        // handled in handleMessage on the main looper.
        apiCallHandler = new Handler(this);
    }

    /**
     * Only builds the non-cancellable loader; showing it happens in clickAddCards and
     * showProgress.
     */
    private void requestProgress() {
        m_Dialog = new Dialog(this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Tells the two bound views apart by identity. A click on the add button runs checks in order
     * (number, expiry, CVV), and each failure sets a field error and stops. For example,
     * "4242424242424242", "08/27" and "123" pass every check and reach tokenization.
     */
    @OnClick({R.id.addCardBtn, R.id.btnBackPS})
    public void clickAddCards(View v) {
        if (v.equals(btnBackPS)) {
            finish();
        } else if (v.equals(addCardBtn)) {
            Constants.hideKeyboard(addCardBtn);
            strCardExpDate = cardExpiryDateET.getText().toString();
            // The length is counted after trim only, so inner spaces count toward the 14; a number
            // containing 'X' is rejected whatever its length.
            if (cardNumberET.getText().toString().trim().length() < 14 || cardNumberET.getText().toString().trim().contains("X")) {
                cardNumberET.setError("Enter valid card number");
                addCardBtn.setEnabled(true);
            } else if (strCardExpDate == null) {
                cardExpiryDateET.setError("Enter valid expiry month and year");
                addCardBtn.setEnabled(true);
            } else {
                if (strCardExpDate != null && cardExpiryDateET.getText().toString().contains("/")) {
                    // String.split drops trailing empty parts, so "08/" gives ["08"] and is
                    // rejected, while "08/27" gives ["08", "27"].
                    String values4[] = cardExpiryDateET.getText().toString().trim().split("/");
                    if (values4.length < 2) {
                        addCardBtn.setEnabled(true);
                        cardExpiryDateET.setError("Enter valid expiry month and year");
                        return;
                    }

                    String month = values4[0];
                    String year = values4[1];
                    // The "20"-prefixed year, e.g. "27" becoming "2027", feeds only the length
                    // check below; the Card is built from the part as typed.
                    year = "20" + year;
                    // A one-digit month such as "8/27" is rejected, so the month must be typed
                    // with two characters.
                    if (month.length() < 2) {
                        cardExpiryDateET.setError("Enter valid expiry month and year");
                        addCardBtn.setEnabled(true);
                        return;
                    }

                    if (year.length() < 2) {
                        cardExpiryDateET.setError("Enter valid expiry month and year");
                        addCardBtn.setEnabled(true);
                        return;
                    }
                } else {
                    // Reached when the text has no '/', so this branch always reports the expiry
                    // as invalid.
                    if (!strCardExpDate.trim().contains("/")) {
                        cardExpiryDateET.setError("Enter valid expiry month and year");
                        addCardBtn.setEnabled(true);
                        return;
                    }
                }

                if (cardCVVET.getText().toString().trim().length() < 3 || cardCVVET.getText().toString().trim().contains("X")) {
                    cardCVVET.setError("Enter valid CVV number");
                    addCardBtn.setEnabled(true);
                } else {
                    // By now the '/' branch has guaranteed at least two parts, so values[1]
                    // exists.
                    String values[] = cardExpiryDateET.getText().toString().trim().split("/");
                    String values2 = values[0];
                    String values3 = values[1];

                    Card card;
                    try {
                        // Month and year are parsed as integers, e.g. "08/27" gives 8 and 27.
                        // Non-digit input such as "0a/27" throws NumberFormatException and is
                        // reported as a bad expiry.
                        card = new Card(cardNumberET.getText().toString().trim(), Integer.valueOf(Integer.parseInt(values2)), Integer.valueOf(Integer.parseInt(values3)), cardCVVET.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        cardExpiryDateET.setError("Enter valid expiry month and year");
                        addCardBtn.setEnabled(true);
                        return;
                    }
                    card.validateNumber();
                    card.validateCVC();
                    Stripe stripe = null;
                    try {
                        stripe = new Stripe(getApplicationContext(), Constants.STRIPE_KEY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The loader goes up before the asynchronous token request and stays up
                    // through the server call that follows.
                    if (!m_Dialog.isShowing()) {
                        m_ProgressBar.setVisibility(View.VISIBLE);
                        m_Dialog.show();
                    }

                    stripe.createToken(card, new TokenCallback() {

                        @Override
                        public void onSuccess(Token token) {
                            // The loader is left showing here; it is closed later by hideProgress
                            // when the server call ends.
                            stripeToken = token.getId();

                            apiCall();

                        }

                        @Override
                        public void onError(Exception error) {
                            // A failed tokenization closes the loader here, since no server call
                            // follows.
                            Toast.makeText(getApplicationContext(), error.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                            addCardBtn.setEnabled(true);
                            if (m_Dialog.isShowing()) {
                                m_ProgressBar.setVisibility(View.GONE);
                                m_Dialog.dismiss();
                            }
                        }
                    });
                }

            }
        }
    }


    private void clickListeners() {
        cardNumberET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Done on the keyboard moves focus to the next field; returning false leaves the
                // action unconsumed so normal editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    cardExpiryDateET.requestFocus();
                }
                return false;
            }
        });
        cardExpiryDateET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    cardCVVET.requestFocus();
                }
                return false;
            }
        });

        // Inserts the "/" separator after the month has been typed
        cardExpiryDateET.addTextChangedListener(new TextWatcher() {
            // Length of the text before each edit, recorded in beforeTextChanged.
            int len = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                strCardExpDate = cardExpiryDateET.getText().toString();
                len = strCardExpDate.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                strCardExpDate = cardExpiryDateET.getText().toString();

                // Adds the slash only when the text grows to two characters. Typing "0" then "8"
                // gives "08" with len 1 and appends "/". Deleting from "08/" back to "08" has len
                // 3, so no slash is re-added.
                if (strCardExpDate.length() == 2 && len < strCardExpDate.length()) {
                    // append fires this watcher again with length 3, so the condition fails and it
                    // does not loop.
                    cardExpiryDateET.append("/");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void apiCall() {
        // Skips the post while a previous one is still in flight; the flag is cleared in
        // hideProgress.
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_STRIPE_TOKEN_TYPE;
            apiModel.context = getApplicationContext();
            apiModel.method = Request.Method.POST;
            // The params pair the stored session with the token just returned by Stripe.
            apiModel.params = ServerParams.stripeTokenAddCards(Constants.getSession(getApplicationContext()), stripeToken);
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    @Override
    public void onNoInternet(int serviceType) {
        Toast.makeText(AddCard.this, "No internet connection", Toast.LENGTH_SHORT).show();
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
        // Clearing the guard here lets a later attempt post again once the current request has
        // finished.
        apiCallAlreadyInvoked = false;
        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
        Log.i(TAG, "hideProgress serviceType : " + serviceType);
    }

    @Override
    public void onSuccessData(String success, int serviceType) {
        // Defers parsing by 100 ms through the Handler rather than handling the response inside
        // the callback.
        onCallbackReleaseToUpdateUI(serviceType, success, 100);
    }

    @Override
    public void onErrorData(Throwable throwable, int serviceType) {
        Toast.makeText(getApplicationContext(), "Card not added, having trouble", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the token service type is parsed; returning false marks the message as not handled
        // by this callback.
        if (msg.what == ServerApi.CODE_STRIPE_TOKEN_TYPE) {
            parseResponseData(msg.what, msg.getData().getString("response", null));
        }
        return false;
    }

    private void onCallbackReleaseToUpdateUI(int serviceType, String success, int delay) {
        // The response travels in the message bundle under "response", which handleMessage reads
        // back.
        Message msg = apiCallHandler.obtainMessage();
        msg.what = serviceType;
        Bundle bundle = new Bundle();
        bundle.putString("response", success);
        msg.setData(bundle);
        apiCallHandler.sendMessageDelayed(msg, delay);
    }


    /**
     * For {"success":1,"message":"Saved"} this shows "Saved", broadcasts and closes. A missing
     * success field reads as 0 through optInt and takes the failure toast. Text that is not valid
     * JSON throws and lands in the catch.
     */
    private void parseResponseData(int serviceType, String response) {
        try {
            JSONObject jResults = new JSONObject(response);
            if (jResults != null) {
                int success = jResults.optInt("success");
                if (success == 1) {
                    switch (serviceType) {
                        case ServerApi.CODE_STRIPE_TOKEN_TYPE:
                            String message = jResults.optString("message", "Card added successfully");
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            Intent result = new Intent();
                            // Announces the new card with the addedCard action before the screen
                            // closes.
                            result.setAction("addedCard");
                            sendBroadcast(result);
                            finish();
                            break;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), jResults.optString("message", "Card not added, having trouble"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "parseResponseData Exception ", e);
            Toast.makeText(getApplicationContext(), "Add Card" + " having trouble!", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks and messages stops a pending delayed response from being parsed
        // after destroy.
        if (apiCallHandler != null) {
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        if (m_Dialog != null && m_Dialog.isShowing())
            m_Dialog.dismiss();
        if (apiViewPresenter != null)
            apiViewPresenter.onDestroy();
        // Only cancels when a request was ever posted, using the same TAG the request was built
        // with.
        if (apiCallInvoked)
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
    }

    @Override
    public void onSuccessException(String success, Throwable exception, int serviceType) {

    }
}
