/*
 * Runs the checkout screen for a booking: the user pays with a saved card or a linked bank
 * account, and the booking is then confirmed. Cards become tokens through the Stripe SDK, and bank
 * accounts are linked through the Plaid Link page shown in a WebView. Every server call goes
 * through ApiViewPresenter as an ApiModel. Replies arrive in the ApiResponseView callbacks and are
 * posted to a Handler with a 100 ms delay, then parsed in handleMessage, which updates the local
 * card table and the two lists. One busy flag is set before each request and cleared in
 * hideProgress, and any request made while it is set is dropped. After a successful payment the
 * stored booking draft is cleared and a status dialog leads back to HomeActivity.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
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
import com.obnelio.staller_android.models.Cards;
import com.obnelio.staller_android.models.ECheckData;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.utils.CustomScrollLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the view for the presenter's callbacks and as the callback of its own Handler. Network
 * results therefore reach the UI through handleMessage on the main looper, where the Handler was
 * created.
 */
public class PaymentInfoPage extends AppCompatActivity implements ApiResponseView, Handler.Callback {

    /**
     * Used as the log tag and the request queue tag. onResume also uses it, with "Page" removed,
     * as the analytics screen name.
     */
    private static final String TAG = "PaymentInfoPage";
    private static final String DEVICE = "android";
    /**
     * Static, so every instance of this screen shares it; each onCreate sets it again from the
     * App's default tracker.
     */
    private static Tracker mTracker;

    @BindView(R.id.recyclerviewPS)
    RecyclerView recyclerViewPS;

    @BindView(R.id.header_title)
    TextView headerTv;

    @BindView(R.id.btnBackPS)
    ImageView paymentBackIv;

    @BindView(R.id.paymentCreditCardLL)
    LinearLayout paymentCreditCardLL;

    /**
     * Hosts the bank linking page. It is visible only while an account is being linked, and the
     * pay button is hidden for that time.
     */
    @BindView(R.id.plaidWebView)
    WebView plaidLinkWebview;

    @BindView(R.id.paymentPayBtn)
    Button paymentPayBtn;

    @BindView(R.id.paymentECheckBtn)
    Button paymentECheckBtn;

    @BindView(R.id.paymentCreditCardBtn)
    Button paymentCreditCardBtn;

    @BindView(R.id.cardNumberET)
    EditText cardNumberET;

    @BindView(R.id.cardExpiryDateET)
    EditText cardExpiryDateET;

    @BindView(R.id.cardCVVET)
    EditText cardCVVET;

    @BindView(R.id.addCardBtn)
    Button addCardBtn;

    /**
     * The add-card form, the "add new" header row and the "pay with existing" header row work as a
     * pair of toggles with recyclerViewPS.
     */
    @BindView(R.id.paymentAddCardLL)
    LinearLayout paymentAddCardLL;

    @BindView(R.id.paymentAddNewCardLL)
    LinearLayout paymentAddNewCardLL;

    @BindView(R.id.paymentPayExistingLL)
    LinearLayout paymentPayExistingLL;

    @BindView(R.id.paymentCardSelectIV)
    ImageView paymentCardSelectIV;

    @BindView(R.id.paymentCardAddIV)
    ImageView paymentCardAddIV;

    @BindView(R.id.noCardAddedTV)
    TextView noCardAddedTv;

    @BindView(R.id.eCheckAccountNameEt)
    EditText eCheckAccountNameEt;

    @BindView(R.id.eCheckAccountNumEt)
    EditText eCheckAccountNumEt;

    @BindView(R.id.eCheckRoutingNumEt)
    EditText eCheckRoutingNumEt;

    @BindView(R.id.eCheckBankNameEt)
    EditText eCheckBankNameEt;

    @BindView(R.id.eCheckAccountNameTv)
    TextView eCheckAccountNameTv;

    @BindView(R.id.eCheckAccountNumTv)
    TextView eCheckAccountNumTv;

    @BindView(R.id.eCheckRoutingNumTv)
    TextView eCheckRoutingNumTv;

    @BindView(R.id.eCheckBankNameTv)
    TextView eCheckBankNameTv;

    @BindView(R.id.eCheckEditDetailsLL)
    LinearLayout eCheckEditDetailsLL;

    @BindView(R.id.eCheckSaveDetailsLL)
    LinearLayout eCheckSaveDetailsLL;

    @BindView(R.id.eCheckSaveDetailsBtn)
    Button eCheckSaveDetailsBtn;

    @BindView(R.id.eCheckEditDetailsBtn)
    Button eCheckEditDetailsBtn;

    @BindView(R.id.addNewAccountTV)
    TextView addNewAccountTV;

    @BindView(R.id.eCheckLisLL)
    RelativeLayout eCheckLisLL;

    @BindView(R.id.bankAccountRecyclerView)
    RecyclerView bankAccountRV;

    /**
     * Shows the booking amount sentence built in onCreate from the payment and property_name
     * extras.
     */
    @BindView(R.id.paymentRateTv)
    TextView paymentRateTv;

    /**
     * Full-screen loader built in requestProgress. It is shown while a request or Stripe
     * tokenising is running.
     */
    private ProgressBar m_ProgressBar;
    /**
     * Cannot be dismissed by the user; only hideProgress and the Stripe error callback close it.
     */
    private Dialog m_Dialog;
    private Context mContext;
    /**
     * Created in init on the main thread. onCallbackReleaseToUpdateUI posts replies to it, and
     * onDestroy clears it and sets it to null.
     */
    private Handler apiCallHandler;
    /**
     * Becomes true once any request has been sent, so onDestroy knows it must cancel tagged
     * requests in the shared queue.
     */
    private boolean apiCallInvoked = false;
    /**
     * Busy flag: set just before each request and cleared only in hideProgress. Every apiCall
     * method does nothing while it is true.
     */
    private boolean apiCallAlreadyInvoked = false;
    private CardsAdapter cardAdapter;
    private ECheckAdapter eCheckAdapter;
    private DBHelper dbHelper;
    ApiViewPresenter apiViewPresenter;

    /**
     * Chooses which request apiCall sends. It starts at 0, so the call from onCreate fetches the
     * card list.
     */
    private int fromWhere = 0;
    /**
     * Id of the card that a payment charges. It is filled when a row flagged as default is bound,
     * or after a default-card update succeeds, and stays empty until one of these happens.
     */
    private String cardIdS = "";
    /**
     * Card id waiting for a default-card update; it is copied into cardIdS only when the server
     * confirms the change.
     */
    private String pendingCardId = "";
    private String strCardExpDate = "";
    private String stripeToken = "";

    private String bookingID = "";
    private String barn_owner = "";
    /**
     * "2" means card payment and "1" means bank account payment. The value is sent to payOrder as
     * the payment type and also decides which id goes with it.
     */
    private String paymentType = "2";
    /**
     * Id of the bank account used for payment; the account list marks the row whose id matches
     * this value.
     */
    private String eCheckID = "";
    private String orderID = "";
    /**
     * Confirmation dialog built by showValidationDialog; it is dismissed when the payment
     * succeeds.
     */
    private Dialog mDialog;
    /**
     * Set once the booking status dialog is shown; from then on the back key is ignored.
     */
    private boolean isBookStatus = false;
    /**
     * Last four digits of the default card, shown in the confirmation dialog.
     */
    private String last4 = "";
    private boolean checkAddNewCardTap = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_info_page);
        // Views must be bound before init, the list setup and the listeners below, because all of
        // them use the bound fields.
        ButterKnife.bind(this);
        mTracker = ((App) PaymentInfoPage.this.getApplication()).getDefaultTracker();
        mContext = PaymentInfoPage.this;
        init();
        initCards();
        // The loader must exist before any request, since showProgress and the add-card flow use
        // m_Dialog directly.
        requestProgress();
        cardClickListeners();

        headerTv.setText("Payment info");

        // Each extra is read only if present, so a missing extra keeps the empty default; a
        // missing order_id shows as empty in the final booking message.
        if (getIntent() != null && getIntent().hasExtra("booking_id")) {
            bookingID = getIntent().getStringExtra("booking_id");
        }

        if (getIntent() != null && getIntent().hasExtra("property_name")) {
            barn_owner = getIntent().getStringExtra("property_name");
        }

        if (getIntent() != null && getIntent().hasExtra("payment")) {
            paymentRateTv.setText("You are about to make a booking with " + Constants.strConcat(barn_owner, "'s Barn") + " for an amount of $ " + getIntent().getStringExtra("payment"));
        }

        if (getIntent() != null && getIntent().hasExtra("order_id")) {
            orderID = getIntent().getExtras().getString("order_id");
        }

        dbHelper = new DBHelper();
        // Cards already stored for the signed-in email are shown at once, with no network call.
        // Only when none are stored is the list fetched, and fromWhere is still 0 at this point.
        if (dbHelper.getCardsCount(Constants.getUserEmail(PaymentInfoPage.this)) > 0) {
            noCardAddedTv.setVisibility(View.GONE);
            paymentCardSelectIV.setImageResource(R.mipmap.carddownarrow);
            showCardsInListView();
        } else {
            noCardAddedTv.setVisibility(View.VISIBLE);
            if(Constants.isNetworkAvailable()) {
                apiCall();
            } else {
                Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Moves focus from the number to the expiry and then to the CVV on the Done key, and formats
     * the expiry as MM/YY while the user types.
     */
    private void cardClickListeners() {
        cardNumberET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    cardExpiryDateET.requestFocus();
                }
                // Returning false lets the keyboard run its usual Done handling as well.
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

        cardExpiryDateET.addTextChangedListener(new TextWatcher() {
            // Length of the expiry text before each edit, used to tell typing apart from deleting.
            int len = 0;

            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
                strCardExpDate = cardExpiryDateET.getText().toString();
                len = strCardExpDate.length();
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                strCardExpDate = cardExpiryDateET.getText().toString();
                // Insert the month/year separator once two digits have been typed
                if (strCardExpDate.length() == 2 && len < strCardExpDate.length()) {
                    // Example: typing 1 and then 2 takes the length from 1 to 2, so "/" is added
                    // and the text becomes "12/". Deleting back from "12/" to "12" starts from a
                    // length of 3, so no slash is added again. The append fires this watcher once
                    // more, but the length is then 3 and nothing repeats.
                    cardExpiryDateET.append("/");
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    /**
     * One handler for every bound button; each branch checks which view was tapped.
     */
    @OnClick({R.id.btnBackPS, R.id.paymentPayBtn, R.id.paymentCreditCardBtn, R.id.paymentECheckBtn, R.id.paymentPayExistingLL, R.id.paymentAddNewCardLL,
            R.id.eCheckSaveDetailsBtn, R.id.eCheckEditDetailsBtn, R.id.addCardBtn, R.id.addNewAccountTV})
    public void clickListener(View view) {
        if (view.equals(paymentBackIv)) {
            // The back arrow only closes the screen. Unlike the hardware back key, it is not
            // blocked after booking.
            finish();
        } else if (view.equals(paymentPayBtn)) {
            // Card payment needs a selected card id. If the add-card form is open, the user first
            // confirms paying with the default card; otherwise the order is paid straight away
            // with fromWhere 2.
            if(!cardIdS.isEmpty() && paymentType == "2") {
                Log.d("VisibilityStatus: ", String.valueOf(paymentAddCardLL.getVisibility()));
                if(paymentAddCardLL.getVisibility() == View.VISIBLE) {
                    showValidationDialog();
                } else {
                    fromWhere = 2;
                    apiCall();
                }
            } else if(eCheckAdapter!=null && eCheckAdapter.getItemCount() > 0 && paymentType == "1") {
                fromWhere = 2;
                apiCall();
            } else {
                Toast.makeText(PaymentInfoPage.this, "Please select card or Account for payment", Toast.LENGTH_SHORT).show();
            }
        } else if(view.equals(paymentCreditCardBtn)) {
            // Switches to card mode: highlights the card tab, shows the card section and hides
            // every bank view, including the link page.
            paymentType = "2";
            paymentCreditCardBtn.setBackgroundResource(R.drawable.btn_border_bg);
            paymentECheckBtn.setBackgroundResource(R.drawable.btn_border_bg_grey);
            paymentCreditCardBtn.setTextColor(getResources().getColor(R.color.colorRed));
            paymentECheckBtn.setTextColor(getResources().getColor(R.color.colorLtGrey));
            paymentCreditCardLL.setVisibility(View.VISIBLE);
            eCheckEditDetailsLL.setVisibility(View.GONE);
            eCheckSaveDetailsLL.setVisibility(View.GONE);
            eCheckLisLL.setVisibility(View.GONE);
            addNewAccountTV.setVisibility(View.GONE);
            plaidLinkWebview.setVisibility(View.GONE);
        } else if(view.equals(paymentECheckBtn)) {
            // Switches to bank mode. The account list is fetched only while no adapter exists yet,
            // so only the first switch triggers a fetch.
            paymentType = "1";
            paymentCreditCardBtn.setBackgroundResource(R.drawable.btn_border_bg_grey);
            paymentECheckBtn.setBackgroundResource(R.drawable.btn_border_bg);
            paymentCreditCardBtn.setTextColor(getResources().getColor(R.color.colorLtGrey));
            paymentECheckBtn.setTextColor(getResources().getColor(R.color.colorRed));
            paymentCreditCardLL.setVisibility(View.GONE);
            eCheckLisLL.setVisibility(View.VISIBLE);
            addNewAccountTV.setVisibility(View.VISIBLE);
            if(eCheckAdapter==null) {
                apiCallPlaidBankAccount();
            }
        } else if(view.equals(addNewAccountTV)) {
            // Hides the pay button while the link page is open. It returns when linking ends or
            // when back is pressed.
            paymentPayBtn.setVisibility(View.GONE);
            plaidLinkWebview.setVisibility(View.VISIBLE);

            plaidAchInit();
        } else if(view.equals(eCheckSaveDetailsBtn)) {
            // The save and edit buttons only swap which of the two bank detail layouts is visible.
            eCheckEditDetailsLL.setVisibility(View.VISIBLE);
            eCheckSaveDetailsLL.setVisibility(View.GONE);
        } else if(view.equals(eCheckEditDetailsBtn)) {
            eCheckEditDetailsLL.setVisibility(View.GONE);
            eCheckSaveDetailsLL.setVisibility(View.VISIBLE);
        } else if (view.equals(paymentAddNewCardLL)) {
            // Each tap on either header shows one of the add-card form and the saved card list,
            // hides the other, and swaps the two arrow icons to match.
            if (paymentAddCardLL.getVisibility() == View.GONE) {
                paymentAddCardLL.setVisibility(View.VISIBLE);
                recyclerViewPS.setVisibility(View.GONE);
                paymentCardSelectIV.setImageResource(R.mipmap.rightarrow);
                paymentCardAddIV.setImageResource(R.mipmap.carddownarrow);
            } else {
                paymentAddCardLL.setVisibility(View.GONE);
                recyclerViewPS.setVisibility(View.VISIBLE);
                paymentCardSelectIV.setImageResource(R.mipmap.carddownarrow);
                paymentCardAddIV.setImageResource(R.mipmap.rightarrow);
            }

        } else if (view.equals(paymentPayExistingLL)) {
            if (recyclerViewPS.getVisibility() == View.GONE) {
                paymentAddCardLL.setVisibility(View.GONE);
                recyclerViewPS.setVisibility(View.VISIBLE);
                paymentCardSelectIV.setImageResource(R.mipmap.carddownarrow);
                paymentCardAddIV.setImageResource(R.mipmap.rightarrow);
            } else {
                paymentAddCardLL.setVisibility(View.VISIBLE);
                recyclerViewPS.setVisibility(View.GONE);
                paymentCardSelectIV.setImageResource(R.mipmap.rightarrow);
                paymentCardAddIV.setImageResource(R.mipmap.carddownarrow);
            }
        } else if (view.equals(addCardBtn)) {

            // Checks the form fields in order and stops at the first failure; each failure marks
            // the field with an error and re-enables the add button.
            Constants.hideKeyboard(addCardBtn);
            strCardExpDate = cardExpiryDateET.getText().toString();
            // The number needs at least 14 characters after trimming, and any text containing X is
            // rejected.
            if (cardNumberET.getText().toString().trim().length() < 14 || cardNumberET.getText().toString().trim().contains("X")) {
                cardNumberET.setError("Enter valid card number");
                addCardBtn.setEnabled(true);
            } else if (strCardExpDate == null) {
                cardExpiryDateET.setError("Enter valid expiry month and year");
                addCardBtn.setEnabled(true);
            } else if (cardExpiryDateET.getText().toString().contains("/")) {

                // split drops trailing empty parts. So "12/" gives one part and fails here, while
                // "12/27" gives the month "12" and the year "27".
                String dateee[] = cardExpiryDateET.getText().toString().trim().split("/");
                if (dateee.length < 2) {
                    addCardBtn.setEnabled(true);
                    cardExpiryDateET.setError("Enter valid expiry month and year");
                } else {
                    String strExpirayMonth = dateee[0];
                    String strExpirayYear = "20" + dateee[1];

                    // A one-character month, such as in "1/27", fails here; the month must be
                    // typed with two characters.
                    if (strExpirayMonth.length() < 2) {
                        cardExpiryDateET.setError("Enter valid expiry month and year");
                        addCardBtn.setEnabled(true);
                    } else if (strExpirayYear.length() < 2) {
                        cardExpiryDateET.setError("Enter valid expiry month and year");
                        addCardBtn.setEnabled(true);
                    } else if (cardCVVET.getText().toString().trim().length() < 3 || cardCVVET.getText().toString().trim().contains("X")) {
                        cardCVVET.setError("Enter valid CVV number");
                        addCardBtn.setEnabled(true);
                    } else {
                        // The Card receives the month and year as typed, so "12/27" becomes month
                        // 12 and year 27. A non-numeric part, such as in "ab/cd", throws and is
                        // reported as an invalid expiry.
                        String dateInfo[] = cardExpiryDateET.getText().toString().trim().split("/");
                        String expMonth = dateInfo[0];
                        String expYear = dateInfo[1];
                        Card card;
                        try {
                            card = new Card(cardNumberET.getText().toString().trim(), Integer.parseInt(expMonth), Integer.parseInt(expYear), cardCVVET.getText().toString().trim());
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

                        // The loader is shown here, before tokenising, and stays up through the
                        // add-card request until hideProgress runs.
                        if (!m_Dialog.isShowing()) {
                            m_ProgressBar.setVisibility(View.VISIBLE);
                            m_Dialog.show();
                        }

                        // Tokenising runs asynchronously. On success the token id goes to the
                        // server through apiCallAddCard; on error the message is shown and the
                        // loader is closed.
                        stripe.createToken(card, new TokenCallback() {
                            @Override
                            public void onSuccess(Token token) {
                                stripeToken = token.getId();
                                apiCallAddCard();
                            }

                            @Override
                            public void onError(Exception error) {
                                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                addCardBtn.setEnabled(true);
                                if (m_Dialog.isShowing()) {
                                    m_ProgressBar.setVisibility(View.GONE);
                                    m_Dialog.dismiss();
                                }
                            }
                        });

                    }
                }

            } else if (!strCardExpDate.trim().contains("/")) {
                // Text with no slash at all, such as "1227", ends up here.
                cardExpiryDateET.setError("Enter valid expiry month and year");
                addCardBtn.setEnabled(true);
            }
        }
    }

    /**
     * Builds a new confirmation dialog on each call and keeps it in mDialog so that a successful
     * payment can dismiss it. Yes pays with the default card when the network is available, and
     * Cancel only closes the dialog.
     */
    private void showValidationDialog() {

        mDialog = new Dialog(mContext);
        mDialog.setContentView(R.layout.dialog_pay_default_card);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setCancelable(true);
        mDialog.show();

        // Html.fromHtml renders last4 in bold. last4 is empty if no default card row has been
        // bound yet.
        String messageString = "The payment for this booking will be deducted from your default credit card ending with <b>" + last4 + "</b>. Are you sure you want to proceed?";

        TextView txtMsg = (TextView) mDialog.findViewById(R.id.cancel_order_tv);
        txtMsg.setText(Html.fromHtml(messageString));

        Button yesBtn = (Button) mDialog.findViewById(R.id.yesBtn);
        Button noBtn = (Button) mDialog.findViewById(R.id.noBtn);
        noBtn.setText("Cancel");

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.isNetworkAvailable()) {
                    fromWhere = 2;
                    apiCall();
                } else {
                    Toast.makeText(mContext, " No internet Connection ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Creates the presenter with this screen as its view, and the Handler whose callback is
     * handleMessage; onCreate calls this before any request.
     */
    private void init() {
        apiViewPresenter = new ApiViewPresenterImpl(PaymentInfoPage.this);
        apiCallHandler = new Handler(PaymentInfoPage.this);
    }

    /**
     * Builds the single loader dialog used by every request. Back presses and touches outside it
     * do not close it.
     */
    private void requestProgress() {
        m_Dialog = new Dialog(PaymentInfoPage.this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);

        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));

        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Gives the card list a plain linear layout; showCardsInListView later replaces it with a
     * layout manager that does not scroll.
     */
    private void initCards() {
        recyclerViewPS.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.setAutoMeasureEnabled(true);
        recyclerViewPS.setLayoutManager(mLayoutManager);
    }

    /**
     * Opens the Plaid Link page in the WebView and intercepts its navigation. plaidlink URLs carry
     * the result of the flow, http and https links open outside the app, and any other URL loads
     * in place.
     */
    private void plaidAchInit() {

        // Every entry except baseUrl becomes a query parameter of the page address.
        HashMap<String, String> configuration = new HashMap<String, String>();
        configuration.put("key", Constants.PLAID_PUBLIC_KEY);
        configuration.put("product", "auth");
        configuration.put("apiVersion", "v2");
        configuration.put("selectAccount", "true");
        configuration.put("env", "sandbox");
        configuration.put("clientName", Constants.PLAID_CLIENT_NAME);
        configuration.put("webhook", "http://requestb.in");
        configuration.put("baseUrl", "https://cdn.plaid.com/link/v2/stable/link.html");

        final Uri linkInitializationUrl = generateLinkInitializationUrl(configuration);
        WebSettings webSettings = plaidLinkWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true); // To keep the session

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Remote WebView debugging is turned on only in debuggable builds.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        plaidLinkWebview.loadUrl(linkInitializationUrl.toString());

        plaidLinkWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // For plaidlink URLs the host names the action and the query holds the result
                // fields; for example, the host connected comes with public_token and account_id.
                if (uri.getScheme().equals("plaidlink")) {
                    String action = uri.getHost();
                    HashMap<String, String> linkData = parseLinkUriData(uri);
                    try {
                        if (action.equals("connected")) {
                            //Received public token -- now do something with it!
                            Log.d("Account ID: ", linkData.get("account_id"));
                            Log.d("Account name: ", linkData.get("account_name"));
                            // Reloading the start page resets the flow before the view is hidden,
                            // so the next open starts from the beginning.
                            plaidLinkWebview.loadUrl(linkInitializationUrl.toString());
                            plaidLinkWebview.clearFormData();
                            plaidLinkWebview.setVisibility(View.GONE);
                            paymentPayBtn.setVisibility(View.VISIBLE);
                            // Sends the public token and the chosen account to the server; the
                            // call is dropped if another request is still running.
                            apiCallPlaid(linkData.get("public_token"), linkData.get("account_id"));
                        } else if (action.equals("exit")) {
                            //User exited the flow before an item was added.
                            Log.d("User status in flow: ", linkData.get("status"));
                            // The status requires_credentials closes the page. Any other exit
                            // status restarts the flow in place.
                            if (linkData.get("status").equals("requires_credentials")) {
                                plaidLinkWebview.clearFormData();
                                plaidLinkWebview.setVisibility(View.GONE);
                                paymentPayBtn.setVisibility(View.VISIBLE);
                            } else {
                                Log.d("Link request ID: ", linkData.get("link_request_id"));
                                Log.d("API request ID: ", linkData.get("plaid_api_request_id"));
                                plaidLinkWebview.loadUrl(linkInitializationUrl.toString());
                            }
                        } else {
                            Log.d("Link action detected: ", action);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (uri.getScheme().equals("https") || uri.getScheme().equals("http")) {
                    // http and https links open in another app through ACTION_VIEW instead of
                    // inside this WebView.
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    );
                    return true;
                } else {
                    // Returning false will load non-Plaid content in the WebView
                    return false;
                }
            }
        });
    }

    /**
     * Copies each query parameter into a map. For a repeated key only the first value is kept, so
     * status=exit&status=x gives status=exit.
     */
    public HashMap<String, String> parseLinkUriData(Uri uri) {
        HashMap<String, String> linkData = new HashMap<String, String>();
        for (String key : uri.getQueryParameterNames()) {
            linkData.put(key, uri.getQueryParameter(key));
        }
        return linkData;
    }

    /**
     * Builds the Plaid Link initialization URL from the given configuration.
     *
     * @param configuration the configuration settings you'd like to use
     */
    public Uri generateLinkInitializationUrl(HashMap<String, String> configuration) {
        String baseUrl = configuration.get("baseUrl");
        //Construct the URL with required query parameters
        Uri.Builder uriBuilder = Uri.parse(baseUrl)
                .buildUpon()
                .appendQueryParameter("isWebview", "true")
                .appendQueryParameter("isMobile", "true");
        //Add optional query parameters (configuration settings)
        Set<String> keys = configuration.keySet();
        // isWebview and isMobile always come first. The other keys follow in HashMap order, which
        // is not fixed, giving for example ?isWebview=true&isMobile=true&env=sandbox&...
        for (String key : keys) {
            if (!key.equals("baseUrl")) {
                uriBuilder.appendQueryParameter(key, configuration.get(key));
            }
        }
        return uriBuilder.build();
    }

    /**
     * Rebuilds the saved card list from the local table for the signed-in email, in the reverse of
     * the table's order. Binding the rows also sets cardIdS and last4 from the default card.
     */
    private void showCardsInListView() {
        ArrayList<Cards> cardData = dbHelper.getCardsData(Constants.getUserEmail(this));
        Collections.reverse(cardData);
        cardAdapter = new CardsAdapter(cardData);
        CustomScrollLayoutManager mLayoutManager = new CustomScrollLayoutManager(this);
        // A new layout manager with scrolling turned off replaces the one set in initCards.
        mLayoutManager.setScrollEnabled(false);
        recyclerViewPS.setLayoutManager(mLayoutManager);
        recyclerViewPS.setAdapter(cardAdapter);
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Reverses the given list in place and preselects its first item after the reversal. For [A,
     * B, C] the list shows C, B, A with C selected; an empty list leaves eCheckID unchanged.
     */
    private void showECheckInListView(ArrayList<ECheckData> getCardList) {
        Collections.reverse(getCardList);
        if(getCardList.size() > 0) {
            eCheckID = getCardList.get(0).getId();
        }
        eCheckAdapter = new ECheckAdapter(getCardList);
        CustomScrollLayoutManager mLayoutManager = new CustomScrollLayoutManager(this);
        mLayoutManager.setScrollEnabled(false);
        bankAccountRV.setLayoutManager(mLayoutManager);
        bankAccountRV.setAdapter(eCheckAdapter);
        eCheckAdapter.notifyDataSetChanged();
    }

    /**
     * Binds saved cards to rows that show a masked number and a selected or unselected mark.
     * Tapping the mark of a non-default card asks the server to make it the default.
     */
    public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.MyViewHolder> {

        private final List<Cards> cards;
        /**
         * Working value reused on each bind; it holds only the masked text of the last row bound.
         */
        private String cardNumberString;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView genre, year;
            public final TextView cardNum;
            public final LinearLayout homeViewLL;
            public final ImageView selectPSBtn;

            public MyViewHolder(View view) {
                super(view);

                homeViewLL = (LinearLayout) view.findViewById(R.id.homeViewLL);
                cardNum = (TextView) view.findViewById(R.id.cardNum);
                selectPSBtn = (ImageView) view.findViewById(R.id.btnselectPS);
            }
        }

        public CardsAdapter(List<Cards> cards) {
            this.cards = cards;
        }

        @Override
        public PaymentInfoPage.CardsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.payment_settings_adapter, parent, false);

            return new PaymentInfoPage.CardsAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(PaymentInfoPage.CardsAdapter.MyViewHolder holder, int position) {
            final String last4 = cards.get(position).getLast4();
            final String cardId = cards.get(position).getCardId();
            final String brand = cards.get(position).getBrand();
            final String expMonth = cards.get(position).getExpiryMonth();
            final String defaultCard = cards.get(position).getCardDefault();

            // The mask pads last4 to the brand's usual length: 11 Xs for American Express (15
            // digits), 10 for Diners Club (14), and 12 for any other or empty brand (16). For
            // example, last4 4242 shows XXXXXXXXXXXX4242.
            cardNumberString = "XXXXXXXXXXXX" + last4;
            if (!brand.equals("")) {
                switch (brand) {
                    case "American Express":
                        cardNumberString = "XXXXXXXXXXX" + last4;
                        Integer.parseInt(expMonth);
                        break;
                    case "Diners Club":
                        cardNumberString = "XXXXXXXXXX" + last4;
                        Integer.parseInt(expMonth);
                        break;
                    default:
                        cardNumberString = "XXXXXXXXXXXX" + last4;
                        Integer.parseInt(expMonth);
                        break;
                }
            }

            holder.cardNum.setText(cardNumberString);

            // Binding the default row is what selects the card to pay with, because it copies that
            // row's last4 and id into the activity fields.
            if (defaultCard.equals("1")) {
                PaymentInfoPage.this.last4 = last4;
                cardIdS = cardId;
                holder.selectPSBtn.setImageResource(R.mipmap.cardselect);
            } else {
                holder.selectPSBtn.setImageResource(R.mipmap.cardunselect);
            }

            holder.selectPSBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // pendingCardId is set only when no request is running, and apiCall then sends
                    // the update as fromWhere 1. While a request is running the tap is dropped,
                    // though fromWhere is still switched to 1.
                    if (defaultCard.equals("0")) {
                        fromWhere = 1;
                        if (!apiCallAlreadyInvoked) {
                            pendingCardId = cardId;
                        }
                        apiCall();
                    } else {
                        Toast.makeText(getApplicationContext(), "This is your default payment credit card", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return cards.size();
        }

        /**
         * Every row uses the same view type.
         */
        @Override
        public int getItemViewType(int position) {
            return -1;
        }
    }

    /**
     * Binds bank accounts to rows that show a masked account number and the bank name. The mark
     * follows eCheckID, and tapping a row copies that account's details into the detail views.
     */
    public class ECheckAdapter extends RecyclerView.Adapter<ECheckAdapter.MyViewHolder> {

        private final List<ECheckData> eCheckDataList;
        private String cardNumberString;

        public ECheckAdapter(List<ECheckData> getCardList) {
            this.eCheckDataList = getCardList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.payment_echek_adapter, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final String last4 = eCheckDataList.get(position).getLast4();
            final String bankName = eCheckDataList.get(position).getBankName();
            final String acId = eCheckDataList.get(position).getId();
            final String routingNum = eCheckDataList.get(position).getRoutingNumber();
            final String accountName = eCheckDataList.get(position).getAccountName();
            eCheckDataList.get(position).isSelected();

            // Shows 10 Xs before last4; for example, 6789 gives XXXXXXXXXX6789.
            cardNumberString = "XXXXXXXXXX" + last4;
            holder.accountNum.setText(cardNumberString);
            holder.accountName.setText(bankName);

            if (eCheckID.equals(acId)) {
                holder.deleteAccount.setImageResource(R.mipmap.cardselect);
            } else {
                holder.deleteAccount.setImageResource(R.mipmap.cardunselect);
            }

            holder.homeViewLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Masks the first five characters of the routing number; for example,
                    // 110000000 shows XXXXX0000.
                    eCheckRoutingNumTv.setText("XXXXX" + routingNum.substring(5, routingNum.length()));
                    eCheckAccountNameTv.setText(accountName);
                    eCheckAccountNumTv.setText("XXXXXXX" + last4);
                    eCheckBankNameTv.setText(bankName);
                }
            });

            holder.deleteAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Choosing an account stores its id and redraws every row, so only the row
                    // with that id keeps the selected mark.
                    eCheckDataList.get(position).setSelected(true);
                    eCheckID = acId;
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            return eCheckDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return -1;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public final TextView accountName;
            public final TextView accountNum;
            public final LinearLayout homeViewLL;
            public final ImageView deleteAccount;

            public MyViewHolder(View view) {
                super(view);

                homeViewLL = (LinearLayout) view.findViewById(R.id.homeViewLL);
                accountNum = (TextView) view.findViewById(R.id.accountNum);
                accountName = (TextView) view.findViewById(R.id.bankAccountNameTV);
                deleteAccount = (ImageView) view.findViewById(R.id.deleteAccount);
            }
        }
    }

    /**
     * Sends one of three POST requests, carrying the session from Constants, and does nothing
     * while another request is in flight.
     */
    private void apiCall() {
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.context = getApplicationContext();
            apiModel.method = Request.Method.POST;

            // fromWhere picks the request: 0 fetches the card list (17), 1 makes the tapped card
            // the default card (19), and 2 pays the booking (34). Any other value sends an ApiModel
            // with no service type or params.
            if (fromWhere == 0) {
                apiModel.serviceType = ServerApi.CODE_STRIPE_CARDS_LIST_TYPE;
                apiModel.params = ServerParams.stripeCardsList(Constants.getSession(getApplicationContext()));
            } else if(fromWhere == 1) {
                apiModel.serviceType = ServerApi.CODE_STRIPE_CARDS_UPDATE_TYPE;
                apiModel.params = ServerParams.stripeUpdateCard(Constants.getSession(getApplicationContext()), pendingCardId);
            } else if (fromWhere == 2) {
                apiModel.serviceType = ServerApi.CODE_PAY_ORDER_TYPE;
                // Card mode sends cardIdS as the payment source; bank mode sends eCheckID.
                if(paymentType.equals("2")) {
                    apiModel.params = ServerParams.payOrder(Constants.getSession(getApplicationContext()), bookingID, paymentType, cardIdS);
                } else {
                    apiModel.params = ServerParams.payOrder(Constants.getSession(getApplicationContext()), bookingID, paymentType, eCheckID);
                }
            }

            // The busy flag is set before the request goes out and is cleared only in
            // hideProgress.
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    /**
     * Posts the Stripe token id from the add-card flow. On success parseResponseData clears the
     * form and fetches the card list again.
     */
    private void apiCallAddCard() {
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_STRIPE_TOKEN_TYPE;
            apiModel.context = getApplicationContext();
            apiModel.method = Request.Method.POST;
            apiModel.params = ServerParams.stripeTokenAddCards(Constants.getSession(getApplicationContext()), stripeToken);

            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    /**
     * Posts the public token and account id from a finished linking flow. On success the bank
     * account list is loaded again.
     */
    private void apiCallPlaid(String publicToken, String accountId) {
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_PLAID_STRIPE_ACH_TYPE;
            apiModel.context = getApplicationContext();
            apiModel.method = Request.Method.POST;
            apiModel.params = ServerParams.getPlaidAddAchRequestParam(Constants.getSession(getApplicationContext()), publicToken, accountId);

            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    /**
     * Asks for the user's linked bank accounts; the reply replaces the account list.
     */
    private void apiCallPlaidBankAccount() {
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_PLAID_BANK_ACCOUNT_TYPE;
            apiModel.context = getApplicationContext();
            apiModel.method = Request.Method.POST;
            apiModel.params = ServerParams.getPlaidBankAccountRequestParam(Constants.getSession(getApplicationContext()));

            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    @Override
    public void onNoInternet(int serviceType) {
        Toast.makeText(PaymentInfoPage.this, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(int serviceType) {
        // The loader is shown only if it is not already up; the add-card flow shows it earlier,
        // before tokenising.
        if (!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    @Override
    public void hideProgress(int serviceType) {
        // Clearing the busy flag here is what lets the next request go out, so a missing
        // hideProgress would block all later calls.
        apiCallAlreadyInvoked = false;
        Log.i(TAG, "hideProgress serviceType : " + serviceType);
        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }

    @Override
    public void onSuccessData(String response, int serviceType) {
        // Parsing is deferred through the Handler by 100 ms instead of running inside this
        // callback.
        onCallbackReleaseToUpdateUI(serviceType, response, 100);
    }

    /**
     * Nothing is done here, so such replies never reach parseResponseData.
     */
    @Override
    public void onSuccessException(String response, Throwable throwable, int serviceType) {
    }

    @Override
    public void onErrorData(Throwable error, int serviceType) {
        // Shows only a generic message; the busy flag is left for hideProgress to clear.
        Toast.makeText(getApplicationContext(), "Server not responding! having trouble", Toast.LENGTH_SHORT).show();
    }

    /**
     * Parses replies for the six request types this screen sends and ignores any other what value.
     * Returning false means the message counts as not handled here.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case ServerApi.CODE_STRIPE_TOKEN_TYPE:
            case ServerApi.CODE_STRIPE_CARDS_LIST_TYPE:
            case ServerApi.CODE_STRIPE_CARDS_UPDATE_TYPE:
            case ServerApi.CODE_PLAID_STRIPE_ACH_TYPE:
            case ServerApi.CODE_PLAID_BANK_ACCOUNT_TYPE:
            case ServerApi.CODE_PAY_ORDER_TYPE:
                parseResponseData(message.what, message.getData().getString("response", null));
                break;
        }
        return false;
    }

    private void onCallbackReleaseToUpdateUI(int serviceType, String response, int delay) {
        // Puts the reply text in the message bundle under "response" and the service type in what,
        // so handleMessage can route it; onDestroy removes any message still pending.
        Message timerMsg = apiCallHandler.obtainMessage();
        timerMsg.what = serviceType;
        Bundle resBundle = new Bundle();
        resBundle.putString("response", response);
        timerMsg.setData(resBundle);
        apiCallHandler.sendMessageDelayed(timerMsg, delay);
    }

    /**
     * Reads the JSON reply. When success is 1 the branch for the service type runs; any other
     * value shows the reply's message or a fallback. Any exception, such as a missing key, shows a
     * generic error.
     */
    private void parseResponseData(int serviceType, String strResponse) {
        try {
            JSONObject mLoginObject = new JSONObject(strResponse);
            if (mLoginObject != null) {
                if (mLoginObject.optInt("success") == 1) {
                    if (ServerApi.CODE_STRIPE_CARDS_LIST_TYPE == serviceType) {
                        // Each card in card.data is inserted into or updated in the local table by
                        // id and email, and marked default when its id equals default_card. Cards
                        // missing from the reply stay in the table.
                        JSONObject dataObject = mLoginObject.optJSONObject("card");
                        JSONArray cardListArray = dataObject.optJSONArray("data");
                        if (cardListArray != null && cardListArray.length() > 0) {

                            noCardAddedTv.setVisibility(View.GONE);
                            String getDefaultCard = mLoginObject.optString("default_card");
                            for (int i = 0; i < cardListArray.length(); i++) {
                                JSONObject mObject = cardListArray.getJSONObject(i);

                                String cId = mObject.getString("id");
                                String brand = mObject.getString("brand");
                                String expMonth = mObject.getString("exp_month");
                                String expYear = mObject.getString("exp_year");
                                String last4 = mObject.getString("last4");
                                String strIsDefault = "";

                                Cards newCard = new Cards();
                                if (getDefaultCard.equals(cId)) {
                                    strIsDefault = "1";
                                    newCard.setCardDefault(strIsDefault);
                                } else {
                                    strIsDefault = "0";
                                    newCard.setCardDefault(strIsDefault);
                                }

                                newCard.setCardId(cId);
                                newCard.setBrand(brand);
                                newCard.setExpiryMonth(expMonth);
                                newCard.setExpiryYear(expYear);
                                newCard.setLast4(last4);

                                newCard.setSessionMailId(Constants.getUserEmail(this));
                                // The existence check by card id and email decides between insert
                                // and update, so repeated fetches do not duplicate rows.
                                if (dbHelper.getCardExists(cId, Constants.getUserEmail(this)) <= 0) {
                                    dbHelper.createCard(newCard);
                                } else {
                                    dbHelper.updateCard(newCard);
                                }

                            }
                        } else {
                            noCardAddedTv.setVisibility(View.VISIBLE);
                        }

                        // Whether or not cards came back, the form is closed and the list is
                        // redrawn from the table.
                        paymentAddCardLL.setVisibility(View.GONE);
                        recyclerViewPS.setVisibility(View.VISIBLE);
                        showCardsInListView();

                    } else if(serviceType == ServerApi.CODE_STRIPE_CARDS_UPDATE_TYPE) {
                        // The pending id becomes the payment card, and every stored card is
                        // rewritten with default 1 only for that id. For example, cards A(1) and
                        // B(0) with B pending become A(0) and B(1).
                        String success = mLoginObject.optString("message", "Default card updated successfully");
                        Toast.makeText(getApplicationContext(), success, Toast.LENGTH_SHORT).show();
                        ArrayList<Cards> cardList = dbHelper.getCardsData(Constants.getUserEmail(getApplicationContext()));
                        cardIdS = pendingCardId;

                        for(int i=0; i<cardList.size(); i++) {
                            Cards cards = new Cards();
                            if(cardList.get(i).getCardId().equals(cardIdS)) {
                                cards.setCardDefault("1");
                            } else {
                                cards.setCardDefault("0");
                            }

                            cards.setCardId(cardList.get(i).getCardId());
                            cards.setBrand(cardList.get(i).getBrand());
                            cards.setExpiryMonth(cardList.get(i).getExpiryMonth());
                            cards.setExpiryYear(cardList.get(i).getExpiryYear());
                            cards.setLast4(cardList.get(i).getLast4());
                            cards.setSessionMailId(cardList.get(i).getSessionMailId());

                            if (dbHelper.getCardExists(cardList.get(i).getCardId(), Constants.getUserEmail(getApplicationContext())) <= 0) {
                                dbHelper.createCard(cards);
                            } else {
                                dbHelper.updateCard(cards);
                            }
                        }
                        showCardsInListView();

                    } else if (serviceType == ServerApi.CODE_STRIPE_TOKEN_TYPE) {
                        String success = mLoginObject.optString("message", "Card added successfully");
                        Toast.makeText(getApplicationContext(), success, Toast.LENGTH_SHORT).show();

                        // The form is cleared and the card list is fetched again with fromWhere 0,
                        // so the new card appears.
                        cardExpiryDateET.setText("");
                        cardCVVET.setText("");
                        cardNumberET.setText("");
                        fromWhere = 0;
                        apiCall();

                    } else if (ServerApi.CODE_PLAID_STRIPE_ACH_TYPE == serviceType) {
                        // After linking, the link page and card section are hidden, the saved
                        // details layout is shown and the account list is fetched again.
                        Toast.makeText(getApplicationContext(), mLoginObject.optString("message"), Toast.LENGTH_LONG).show();
                        plaidLinkWebview.setVisibility(View.GONE);
                        paymentCreditCardLL.setVisibility(View.GONE);
                        eCheckEditDetailsLL.setVisibility(View.VISIBLE);
                        eCheckSaveDetailsLL.setVisibility(View.GONE);
                        apiCallPlaidBankAccount();
                    } else if (ServerApi.CODE_PLAID_BANK_ACCOUNT_TYPE == serviceType) {
                        // Accounts are read from data.data. A missing field in any entry throws
                        // and ends in the generic error.
                        JSONObject dataObject = mLoginObject.optJSONObject("data");
                        JSONArray cardListArray = dataObject.getJSONArray("data");
                        ArrayList<ECheckData> eCheckDataList = new ArrayList<ECheckData>();
                        for(int i=0; i<cardListArray.length(); i++) {
                            JSONObject mObject = cardListArray.getJSONObject(i);
                            ECheckData eCheckData = new ECheckData();
                            eCheckData.setId(mObject.getString("id"));
                            eCheckData.setRoutingNumber(mObject.getString("routing_number"));
                            eCheckData.setAccountName(mObject.getString("account_holder_name"));
                            eCheckData.setLast4(mObject.getString("last4"));
                            eCheckData.setBankName(mObject.getString("bank_name"));
                            eCheckDataList.add(eCheckData);
                        }
                        showECheckInListView(eCheckDataList);
                    } else if (ServerApi.CODE_PAY_ORDER_TYPE == serviceType) {
                        // mDialog exists only if the confirmation dialog was opened; in that case
                        // it and the add-card form are closed.
                        if (mDialog != null) {
                            paymentAddCardLL.setVisibility(View.GONE);
                            mDialog.dismiss();
                        }
                        // The stored booking draft is cleared before the status dialog appears.
                        clearPropertData();
                        showBookingStatus();
                    }
                } else {
                    // A failure reply shows the server's message, or the fallback text when the
                    // reply has none.
                    String error_msg = mLoginObject.optString("message", "Invalid credentials");
                    Toast.makeText(getApplicationContext(), error_msg, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "parseResponseData Exception ", e);
            Toast.makeText(getApplicationContext(), "Get Cards List" + " having trouble!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a success dialog with the order id that the user cannot cancel. Its OK button starts
     * HomeActivity at navigation position 2 with NEW_TASK and CLEAR_TASK, so this screen and the
     * rest of the back stack are dropped.
     */
    private void showBookingStatus() {

        final Dialog dialog = new Dialog(PaymentInfoPage.this);
        dialog.setContentView(R.layout.booking_status);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.setCancelable(false);

        TextView txtOK = (TextView) dialog.findViewById(R.id.txtOK);
        TextView txtBookingStatus = (TextView) dialog.findViewById(R.id.txtBookingMessageStatus);
        // From here on onBackPressed ignores the back key.
        isBookStatus = true;
        txtBookingStatus.setText("Your order id " + orderID + " has been successfully booked");

        txtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                Constants.setResultsPageStatus(mContext, false);
                Intent cIntent = new Intent(getApplicationContext(), HomeActivity.class);
                cIntent.putExtra("nav_pos", 2);
                cIntent.putExtra("FROM_TAG", "BookingStatusAct");
                cIntent.putExtra("FROM_FCM_PUSH", false);
                cIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(cIntent);

            }
        });

    }

    /**
     * Deletes the stored property and resets each saved booking setting to empty, 0 or false once
     * the booking has been paid.
     */
    private void clearPropertData() {
        dbHelper.deleteProperty();

        Constants.setCheckIn(PaymentInfoPage.this, "");
        Constants.setCheckOut(PaymentInfoPage.this, "");
        Constants.setAmenities(PaymentInfoPage.this, "");
        Constants.setStalls(PaymentInfoPage.this, 0);
        Constants.setPropertyName(PaymentInfoPage.this, "");
        Constants.setRent(PaymentInfoPage.this, "");
        Constants.setFullRent(PaymentInfoPage.this, "");
        Constants.setDays(PaymentInfoPage.this, 0);
        Constants.setPropertyID(PaymentInfoPage.this, 0);
        Constants.setPropertyType(PaymentInfoPage.this, 0);
        Constants.setDryStallsCost(PaymentInfoPage.this, 0);
        Constants.setFullBoardCost(PaymentInfoPage.this, 0);
        Constants.setCartCost(PaymentInfoPage.this, 0);
        Constants.setBasicQnty(PaymentInfoPage.this, 0);
        Constants.setFullBoardQnty(PaymentInfoPage.this, 0);
        Constants.setBookingToken(PaymentInfoPage.this, "");
        Constants.setDryCount(PaymentInfoPage.this, 0);
        Constants.setFullCount(PaymentInfoPage.this, 0);
        Constants.setFullBoardUpgrade(PaymentInfoPage.this, false);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (apiCallHandler != null) {
            // Pending delayed replies are removed, so none is parsed after the screen is gone.
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        if (apiViewPresenter != null) {
            apiViewPresenter.onDestroy();
        }
        // Requests are cancelled only if at least one was ever sent. cancelAll(TAG) cancels every
        // request in the shared queue tagged with TAG.
        if (apiCallInvoked) {
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        }
    }

    /**
     * Back first closes an open link page, clearing its form data and history and bringing back
     * the pay button. Otherwise it leaves the screen, unless the booking status dialog has been
     * shown.
     */
    @Override
    public void onBackPressed() {
        if(plaidLinkWebview.getVisibility() == View.VISIBLE) {
            plaidLinkWebview.clearFormData();
            plaidLinkWebview.clearHistory();
            plaidLinkWebview.setVisibility(View.GONE);
            paymentPayBtn.setVisibility(View.VISIBLE);
        } else {
            if (!isBookStatus) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a screen view named PaymentInfo each time the screen comes to the front.
        mTracker.setScreenName(TAG.replace("Page", ""));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


}
