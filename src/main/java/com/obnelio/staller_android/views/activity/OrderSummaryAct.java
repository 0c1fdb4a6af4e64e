/*
 * Shows one booking's order summary: on each resume it asks the server for the order details of
 * the booking id passed in the launch intent, then fills in the dates, fees, amenities and the
 * buttons that fit the order's status. Requests go through ApiViewPresenter, whose success
 * callback posts the raw reply to a main-thread Handler after 100 ms; handleMessage then parses it
 * and branches on the service code. The email-invoice and cancel-order requests use the same path,
 * and a shared flag makes each request method do nothing while an earlier request still waits for
 * hideProgress. Cancellation reasons come from the local database, the download icon saves the
 * invoice file, and back navigation returns to a HomeActivity tab chosen by where the screen was
 * opened from.
 */
package com.obnelio.staller_android.views.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.google.gson.Gson;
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
import com.obnelio.staller_android.models.CommentsMod;
import com.obnelio.staller_android.models.DiscountsMod;
import com.obnelio.staller_android.models.PropertyRatingMod;
import com.obnelio.staller_android.utils.AppFile;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.utils.Downloader;
import com.obnelio.staller_android.utils.MarshMallowPermission;
import com.obnelio.staller_android.views.adapter.DryBoardAmenitiesAdapter;
import com.obnelio.staller_android.views.adapter.FullBoardAmenitiesAdapter;
import com.obnelio.staller_android.views.adapter.ReasonsAdapter;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ApiResponseView so the presenter can report request start, end and replies here, and
 * Handler.Callback so deferred replies come back through handleMessage. Most of its state is
 * copied from the last order-details reply and read later by click handlers, so taps made before
 * that reply pass null values on.
 */
public class OrderSummaryAct extends AppCompatActivity implements ApiResponseView, Handler.Callback {

    /**
     * These views are injected by ButterKnife.bind in onCreate and are null before it. paidRL,
     * paymentConfirmLL and the address text are made visible by successJsonResponse when the order
     * is approved with payment status "1".
     */
    @BindView(R.id.paidRL)
    RelativeLayout paidRL;

    @BindView(R.id.refundTv)
    TextView refundTv;
    @BindView(R.id.paymentConfirmLL)
    LinearLayout paymentConfirmLL;
    /**
     * Shown only when the last discount in the reply has type "1", the case where the service fee
     * is drawn struck through; hidden when the discounts array is empty or absent.
     */
    @BindView(R.id.waivedTv)
    TextView waivedTv;

    /**
     * Support panel opened and closed by the overflow icon; tapping it places the support call,
     * and tapping the summary area or its bottom block hides it.
     */
    @BindView(R.id.customSupportLL)
    LinearLayout customSupportLL;

    @BindView(R.id.btnBackPS)
    ImageView backIV;

    @BindView(R.id.header_title)
    TextView titleTV;

    @BindView(R.id.ivDownload)
    ImageView ivDownload;

    @BindView(R.id.ivOverflow)
    ImageView ivOverflow;

    @BindView(R.id.basicRecycler)
    RecyclerView dryRecycler;

    @BindView(R.id.fullRecycler)
    RecyclerView fullRecycler;

    @BindView(R.id.amenitiesLL)
    LinearLayout amenitiesLL;

    @BindView(R.id.bottomOrderSummeryRL)
    RelativeLayout bottomOrderSummeryRL;

    /**
     * Row holding the cancel-request button; successJsonResponse shows or hides it per status, and
     * Continue hides it once the user moves on to payment.
     */
    @BindView(R.id.canReqLL)
    LinearLayout canReqLL;

    @BindView(R.id.ratingsImg)
    ImageView ratingsImg;

    @BindView(R.id.chatMsgImg)
    ImageView chatMsgImg;

    @BindView(R.id.txtSecDepPercent)
    TextView txtSecDepPercent;

    @BindView(R.id.txtSecDep)
    TextView txtSecDep;

    @BindView(R.id.txtProcessingPercent)
    TextView txtProcessingPercent;

    @BindView(R.id.txtPaymentFee)
    TextView txtPaymentFee;

    @BindView(R.id.txtServiceFee)
    TextView txtServiceFee;

    @BindView(R.id.txtTotal)
    TextView txtTotal;

    @BindView(R.id.tvDoseNotAllow)
    TextView tvDoseNotAllow;

    @BindView(R.id.tvAllowCancellation)
    TextView tvAllowCancellation;

    @BindView(R.id.cancelTV)
    TextView cancelTV;

    /**
     * Hidden until Continue is tapped; its listener keeps termsCondition in step with it and
     * recolours requestBtn.
     */
    @BindView(R.id.termConditionCB)
    CheckBox termConditionCB;

    @BindView(R.id.txtCheckInDt)
    TextView txtCheckInDt;

    @BindView(R.id.txtCheckInMonth)
    TextView txtCheckInMonth;

    @BindView(R.id.txtCheckInYear)
    TextView txtCheckInYear;

    @BindView(R.id.txtCheckOutDt)
    TextView txtCheckOutDt;

    @BindView(R.id.txtCheckOutMonth)
    TextView txtCheckOutMonth;

    @BindView(R.id.txtCheckOutYear)
    TextView txtCheckOutYear;

    @BindView(R.id.txtAddress)
    TextView txtAddress;

    @BindView(R.id.txtDailyRate)
    TextView txtDailyRate;

    @BindView(R.id.txtDays)
    TextView txtDays;

    @BindView(R.id.txtBoardType)
    TextView txtBoardType;

    @BindView(R.id.txtNoOfstalls)
    TextView txtNoOfstalls;

    @BindView(R.id.txtServiceTax)
    TextView txtServiceTax;

    /**
     * Leads to PaymentInfoPage only while termsCondition is true.
     */
    @BindView(R.id.requestBtn)
    Button requestBtn;

    @BindView(R.id.continueBtn)
    Button continueBtn;

    @BindView(R.id.totalRentTv)
    TextView totalRentTv;

    /**
     * Request code for the call permission; onRequestPermissionsResult matches it as case 0.
     */
    private final int CALL_PHONE_REQUEST = 0;

    /**
     * Starts false and changes only through the checkbox listener, so Request stays blocked until
     * the box is checked.
     */
    private boolean termsCondition = false;

    private static final String TAG = "OrderSummaryAct";

    /**
     * Analytics tracker taken from the App instance in onCreate; being static, it is shared by
     * every instance of this activity, and onResume uses it to send a screen view.
     */
    private static Tracker mTracker;

    /**
     * Mostly values copied from the last order-details reply by successJsonResponse, as strings
     * exactly as sent; they stay null until that reply arrives. FROM_TAG and bookingID are first
     * read from the launch intent, and bookingID is then overwritten by the reply's id.
     */
    private String FROM_TAG, serverMsg = "", bookingID, orderID, propertyName, propertyAddr, fromDate, toDate,
    propertyID, subTotal, totalAmount, orderStatusInt, paymentStatus, rentPerDay, orderStatus, days,
    paymentCharge, securityDepositTotal,
    securityDeposit, basicStallsQtny, basicStallsPrice, fullStallsPrice, productTotalPrice, serviceTax,
    paymentTotal, serviceTaxTotal, totalDue, canPercent, bookingDate, imageURL, userInvoice,
    bucketUrl, propDescp, propCity, poName, propInvoice, fullAmen, dryAmen, ownerName, ownerImage;

    /**
     * fullStallsQnty picks the full-board or dry-stall display; subtotal feeds totalRentTv;
     * reasonID is the cancellation reason sent with the cancel request, 0 when none was picked;
     * canDays is the cancellation window in days, where 0 shows the no-cancellation note.
     */
    private int fullStallsQnty, subtotal, rent, reasonID, canDays;

    /**
     * m_Dialog is the progress loader built in onCreate; mDialog is the cancellation dialog,
     * rebuilt on each cancel tap and dismissed on cancel success, on resume and on destroy.
     */
    private Dialog dialog, mCancelDialog,mDialog,m_Dialog;

    /**
     * Amenity names split on commas from the reply; an empty amenity string gives a one-element
     * list holding an empty string, but the adapters are attached only when the string is
     * non-empty.
     */
    private List<String> fullList, dryList;

    private String reasonStr;

    /**
     * Security deposit total read as a double; optDouble yields NaN when the key is missing or not
     * numeric.
     */
    private double sec_dep;

    FullBoardAmenitiesAdapter fullBoardAmenitiesAdapter;

    DryBoardAmenitiesAdapter dryBoardAmenitiesAdapter;

    private Activity mActivity;

    private Context mContext;

    private final Handler handler = new Handler();

    /**
     * Type of the last discount parsed. It keeps its earlier value when a later reply has no
     * discounts, and it decides how the service fee is drawn.
     */
    private String waivedType = "";

    /**
     * Whole days from today to arrival, written by daysBetween; the button logic reads it to
     * decide whether cancelling is still offered to a paid order.
     */
    private int daysDiff = 0;

    private boolean firstSelect = true;

    //progress
    private ProgressBar m_ProgressBar;

    //data load constants
    private boolean apiCallInvoked = false;

    /**
     * Created in init with this activity as its callback on the thread running onCreate, the main
     * thread, so parsed replies arrive in handleMessage there. onDestroy clears its queue and sets
     * it to null.
     */
    private Handler apiCallHandler;
    ApiViewPresenter apiViewPresenter;
    /**
     * apiCallAlreadyInvoked is set when a request is sent and cleared only by hideProgress;
     * apiCallInvoked is set alongside it and never cleared, telling onDestroy that the Volley
     * queue may hold requests to cancel. isPopUp records whether the last overflow tap opened the
     * support panel.
     */
    private boolean apiCallAlreadyInvoked = false, isPopUp;

    /**
     * Cleared and refilled from each order-details reply with Gson; the comment and rating counts
     * are passed to ReviewActivity.
     */
    private List<DiscountsMod> discountsMods = new ArrayList<>();
    private List<CommentsMod> commentsMods = new ArrayList<>();
    JSONArray commArrayObj;
    private List<PropertyRatingMod> propertyRatingMods = new ArrayList<>();
    JSONArray ratingAryObj;
    /**
     * Creation timestamp in df's pattern; it is only logged.
     */
    private String currentTime;
    private boolean isUpgrade = false;
    /**
     * nav_tab_pos comes from the launch intent, 0 when absent, and together with FROM_TAG picks
     * the HomeActivity tab on back and the tab extra for chat.
     */
    private int fromWhere = 0, nav_tab_pos;

    private DateFormat df;
    private MarshMallowPermission mallowPermission;

    /**
     * Main-thread handler that delays the invoice download by 500 ms after the loader is shown.
     */
    private final Handler downHandler = new Handler();

    private DBHelper dbHelper;
    /**
     * reasonsMods is loaded once from the local database in onCreate and backs both the reason
     * dropdown and the id lookup by position.
     */
    private List<CancellationReasonsMod> reasonsMods, reasonsModList;

    /**
     * Builds the screen but sends no request; the first order-details call happens in onResume,
     * which always follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

       setContentView(R.layout.activity_order_summary_new);

        // On API levels above 9 the thread policy is replaced with permitAll, so disk work on the
        // main thread, such as the file creation in saveFile, doesn't trip StrictMode.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Binding must follow setContentView so the @BindView ids resolve and the @OnClick ids get
        // clickListeners.
        ButterKnife.bind(OrderSummaryAct.this);

        mActivity = this;
        mContext = mActivity;

        //Ga
        mTracker = ((App) getApplication()).getDefaultTracker();

        mallowPermission = new MarshMallowPermission(mActivity);

        //progress
        m_Dialog = new Dialog(this, R.style.Theme_Transparent);
        // A transparent loader dialog that can't be cancelled by back or outside taps, so it
        // blocks the screen until hideProgressDialog dismisses it; every path that shows it needs
        // to reach a hide.
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);

        //database
        dbHelper = new DBHelper();
        // An empty reasons list leaves the cancel dialog without an adapter, and its touch
        // listener then skips the dropdown.
        reasonsMods = dbHelper.getCanelReasonsList();

        //isUpgrade status
        isUpgrade = Constants.getFullBoardUpgrade(mContext);
        Log.d(TAG, "isUpgrade: " + isUpgrade);
        // init reads the launch extras that the back, chat and request handlers depend on, and
        // creates the presenter before onResume can call apiCall.
        init();

        // df uses the device's default locale and time zone.
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        currentTime = df.format(Calendar.getInstance().getTime());
        Log.i(TAG,  " Now ::: " + currentTime);

        // Until this listener is attached nothing changes termsCondition, which is what requestBtn
        // checks rather than the checkbox itself.
        addListenerOnCheckBox();


    }

    /**
     * Keeps termsCondition equal to the checkbox state and swaps requestBtn's background between
     * the booking colour when checked and the request colour when not.
     */
    private void addListenerOnCheckBox() {

        termConditionCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    termsCondition = true;
                    requestBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorBookBtn));
                } else {
                    termsCondition = false;
                    requestBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorReqBooking));
                }

            }
        });


    }


    /**
     * Sets up the presenter and the reply handler and reads the launch extras. Nested scrolling is
     * turned off on both amenity lists so they move with the outer layout instead of scrolling on
     * their own. Without extras, FROM_TAG and bookingID stay null and nav_tab_pos stays 0.
     */
    private void init() {

        dryRecycler.setNestedScrollingEnabled(false);
        fullRecycler.setNestedScrollingEnabled(false);

        // The presenter gets this activity as its ApiResponseView, so its callbacks land in
        // showProgress, hideProgress and onSuccessData.
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();

            FROM_TAG =  getIntent().getExtras().getString("FROM_TAG");
            bookingID = bundle.getString("booking_id");
            ownerImage = bundle.getString("owner_image");
            nav_tab_pos = bundle.getInt("nav_tab_pos", 0);
        }

        Log.i(TAG, "init FROM_TAG: " + FROM_TAG);

    }

    /**
     * Posts the order-details request for bookingID with the saved session. Both flags are set
     * before the request goes out, so a resume while an earlier request is still pending sends
     * nothing new.
     */
    private void apiCall() {
        if (!apiCallAlreadyInvoked) {
            ApiModel model = new ApiModel();
            model.FROM_TAG = TAG;
            // order details
            model.serviceType = ServerApi.CODE_ORDER_DETAILS;
            model.context = getApplicationContext();
            model.method = Request.Method.POST;
            model.params = ServerParams.getOrdersDetailsParam(bookingID, Constants.getSession(OrderSummaryAct.this));
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(model);
        }

    }

    /**
     * Asks the server to email the invoice for this booking. It shares the pending-request guard,
     * so a tap while another request waits is skipped, and the loader shown by the caller then
     * stays up until that other request's hideProgress.
     */
    private void apeSendInvoiceCall() {

        if (!apiCallAlreadyInvoked) {
            String sess = Constants.getSession(mContext);
            ApiModel model = new ApiModel();
            model.FROM_TAG = TAG;
            // send invoice
            model.serviceType = ServerApi.CODE_EMAIL_INVOICE;
            model.context = getApplicationContext();
            model.method = Request.Method.POST;
            model.params = ServerParams.sendInvoice(bookingID, sess);
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(model);
        }
    }

    /**
     * Posts the cancellation with the booking id, session and reasonID as text, so "0" goes out
     * when no reason was picked. parseResponseData handles the reply.
     */
    private void apiCancelOrderCall() {
        if (!apiCallAlreadyInvoked) {
            ApiModel model = new ApiModel();
            model.FROM_TAG = TAG;
            // cancel order
            model.serviceType = ServerApi.CODE_ORDER_CANCEL;
            model.context = getApplicationContext();
            model.method = Request.Method.POST;
            model.params = ServerParams.cancelOrderPostParams(bookingID, Constants.getSession(OrderSummaryAct.this),
                    String.valueOf(reasonID));
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(model);
        }
    }

    /**
     * One handler for every tappable view, dispatched on the view id; ButterKnife attaches it to
     * these ids during bind.
     */
    @OnClick({R.id.btnBackPS, R.id.customSupportLL, R.id.ivDownload, R.id.ivOverflow, R.id.bottomOrderSummeryRL,
            R.id.sendInvoiceBtn, R.id.ratingsImg, R.id.requestBtn, R.id.ordSummaryLL,R.id.continueBtn, R.id.cancelReqBtn, R.id.chatMsgImg })

    public void clickListeners(View v) {
        switch (v.getId()) {
            // Clears the results-page flag, then for known origin and tab pairs restarts
            // HomeActivity on that tab with NEW_TASK and CLEAR_TASK, which empties the back stack;
            // any other pair just finishes. For example FROM_TAG "Notifications" with nav_tab_pos
            // 3 opens tab 3, while the same origin with tab 2 finishes.
            case R.id.btnBackPS:
                Constants.setResultsPageStatus(mContext, false);
                if (FROM_TAG.equals("OrdersLists") && nav_tab_pos == 2) {
                    Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
                    homeIntent.putExtra("nav_pos", 2);
                    homeIntent.putExtra("FROM_TAG", TAG);
                    homeIntent.putExtra("FROM_FCM_PUSH", false);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(homeIntent);
                } else if (FROM_TAG.equals("MessageChatActivity") && nav_tab_pos == 2) {
                    Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
                    homeIntent.putExtra("nav_pos", 2);
                    homeIntent.putExtra("FROM_TAG", TAG);
                    homeIntent.putExtra("FROM_FCM_PUSH", false);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(homeIntent);
                } else if (FROM_TAG.equals("MessageChatActivity") && nav_tab_pos == 2) {
                    Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
                    homeIntent.putExtra("nav_pos", 2);
                    homeIntent.putExtra("FROM_TAG", TAG);
                    homeIntent.putExtra("FROM_FCM_PUSH", false);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(homeIntent);
                } else if (FROM_TAG.equals("MessageChatActivity") && nav_tab_pos == 3) {
                    Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
                    homeIntent.putExtra("nav_pos", 3);
                    homeIntent.putExtra("FROM_TAG", TAG);
                    homeIntent.putExtra("FROM_FCM_PUSH", false);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(homeIntent);
                } else if (FROM_TAG.equals("Notifications") && nav_tab_pos == 3) {
                    Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
                    homeIntent.putExtra("nav_pos", 3);
                    homeIntent.putExtra("FROM_TAG", TAG);
                    homeIntent.putExtra("FROM_FCM_PUSH", false);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(homeIntent);
                } else {
                    finish();
                }
                break;

            case R.id.cancelReqBtn:
                showDialogCancellation();
                break;

            // Builds the chat title from description, city and owner joined by hyphens, so "A",
            // "B" and "C" give "A-B-C", and forwards the booking, payment and status values from
            // the last reply. nav_tab_pos is added only for the three origins named here; other
            // origins leave the extra out.
            case R.id.chatMsgImg:
                String nameBarn = propDescp +"-"+ propCity +"-"+ poName;
                Intent chatIntent = new Intent(OrderSummaryAct.this, MessageChatActivity.class);
                chatIntent.putExtra("name", nameBarn);
                chatIntent.putExtra("booking_id", bookingID);
                chatIntent.putExtra("order_id", orderID);
                chatIntent.putExtra("payment", totalDue);
                chatIntent.putExtra("owner_image", ownerImage);
                chatIntent.putExtra("order_status", orderStatusInt);
                chatIntent.putExtra("from", TAG);
                if(FROM_TAG.equals("OrdersLists")) {
                    chatIntent.putExtra("nav_tab_pos", 2);
                }else if(FROM_TAG.equals("MessageActivity")) {
                    chatIntent.putExtra("nav_tab_pos", 3);
                } else if (FROM_TAG.equals("Notifications")) {
                    chatIntent.putExtra("nav_tab_pos",  3);
                }
                chatIntent.putExtra("FROM_TAG", FROM_TAG);
                startActivity(chatIntent);
                break;

            // Tapping the summary area or its bottom block closes the support panel opened by the
            // overflow icon.
            case R.id.bottomOrderSummeryRL:
                customSupportLL.setVisibility(View.GONE);
                break;

            case R.id.ordSummaryLL:
                customSupportLL.setVisibility(View.GONE);
                break;

            // Moves to the payment step: shows the terms checkbox and Request and hides Continue
            // and the cancel row; Request still needs the box checked.
            case R.id.continueBtn:
                termConditionCB.setVisibility(View.VISIBLE);
                continueBtn.setVisibility(View.GONE);
                canReqLL.setVisibility(View.GONE);
                requestBtn.setVisibility(View.VISIBLE);
               break;

            // Opens ReviewActivity with the order details and the counts, not the contents, of the
            // comments and ratings from the last reply.
            case R.id.ratingsImg:
                Intent reviewIntent = new Intent(OrderSummaryAct.this, ReviewActivity.class);
                reviewIntent.putExtra("order_id", orderID);
                reviewIntent.putExtra("booking_id", bookingID);
                reviewIntent.putExtra("owner_image", ownerImage);
                reviewIntent.putExtra("property_descrp", propDescp);
                reviewIntent.putExtra("city_name", poName);
                reviewIntent.putExtra("order_status", orderStatusInt);
                reviewIntent.putExtra("comments", commentsMods.size());
                reviewIntent.putExtra("ratings", propertyRatingMods.size());
                startActivity(reviewIntent);
                break;

            // Shows the loader before the request; its result arrives through parseResponseData,
            // which hides the loader whether or not the server reports success.
            case R.id.sendInvoiceBtn:
                if (Constants.isNetworkAvailable()) {
                    showProgressDialog();
                    apeSendInvoiceCall();
                } else {
                    Toast.makeText(mContext, "No internet Connection ", Toast.LENGTH_SHORT).show();
                }
                break;

            // ACTION_CALL dials at once and needs CALL_PHONE. Without it, API 23 and up asks for
            // the permission under code 0 and places no call; onRequestPermissionsResult only logs
            // a grant, so the user taps again to call. Below API 23 a failed check does nothing.
            case R.id.customSupportLL:
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +
                        Constants.CUSTOMER_SUPPORT));
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {

                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                                CALL_PHONE_REQUEST);
                    }

                } else {
                    startActivity(callIntent);
                }
                break;

            // Opens PaymentInfoPage with the order id, booking id, total due and owner name, then
            // finishes this screen so back from payment skips it; with the terms unchecked only a
            // toast appears.
            case R.id.requestBtn:
                Log.i(TAG, "confirm: ");

                if (termsCondition) {
                    Intent barnAgreeIntent = new Intent(OrderSummaryAct.this, PaymentInfoPage.class);
                    barnAgreeIntent.putExtra("order_id", orderID);
                    barnAgreeIntent.putExtra("booking_id", bookingID);
                    barnAgreeIntent.putExtra("payment", totalDue);
                    barnAgreeIntent.putExtra("property_name", poName);
                    startActivity(barnAgreeIntent);
                    finish();
                } else {
                    Toast.makeText(mContext, "Please agree Tips and terms" , Toast.LENGTH_SHORT).show();
                }

                break;

            // propInvoice is bucketUrl plus userInvoice: null before the first reply and empty
            // when both parts are empty, in which case the tap only logs. With storage access the
            // loader is shown and saveFile runs 500 ms later on downHandler, after the loader has
            // been drawn. Otherwise, on API 23 and up, write access is requested under code 1,
            // which onRequestPermissionsResult has no branch for, so the user taps again after
            // granting.
            case R.id.ivDownload:
                if (propInvoice != null && !propInvoice.isEmpty()) {
                    if (mallowPermission.checkPermissionForReadExternalStorage()) {
                        showProgressDialog();
                        downHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                saveFile(propInvoice, userInvoice);
                            }
                        }, 500);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                int requestCode = 1;
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                                return;
                            }
                        }
                    }
                } else {
                    Log.d(TAG, "getInvoice: " + propInvoice);
                }
                break;

            // Toggles the support panel, with isPopUp tracking whether the last overflow tap
            // opened it.
            case R.id.ivOverflow:
                if (!isPopUp) {
                    isPopUp = true;
                    customSupportLL.setVisibility(View.VISIBLE);
                } else {
                    isPopUp = false;
                    customSupportLL.setVisibility(View.GONE);
                }

                break;

            default:
                break;

        }
    }

    //cancel order dialog
    private void showDialogCancellation() {
        // A new dialog is built on each tap and stored in mDialog, so onResume, onDestroy and the
        // cancel-success path act on the latest one.
        mDialog = new Dialog(OrderSummaryAct.this);
        mDialog.setContentView(R.layout.dialog_reason_cancelling);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.setCancelable(true);
        mDialog.show();

        final ImageView arrowIV;
        final AutoCompleteTextView reasonAutoCompTxt;

        arrowIV = (ImageView) mDialog.findViewById(R.id.arrowIV);
        reasonAutoCompTxt = (AutoCompleteTextView) mDialog.findViewById(R.id.reasonAutoCompTxt);

        //Background colour
        reasonAutoCompTxt.setDropDownBackgroundResource(R.drawable.background_spinner_reasons);

        //Reasons cancellation
        if (reasonsMods != null && reasonsMods.size() > 0) {
            // ReasonsAdapter gets reasonsMods itself, and onItemClick below looks reasons up by
            // position in that same list.
            reasonAutoCompTxt.setAdapter(new ReasonsAdapter(mContext, R.layout.item_spinner_view_reasons, reasonsMods));
        }

    // Turns the field into a tap-to-open picker: it can't take focus or show a cursor, the
    // keyboard is hidden, the arrow flips up and reasonID resets to 0 until a reason is chosen.
    // Returning false lets the view go on handling the touch.
    reasonAutoCompTxt.setOnTouchListener(new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (reasonsMods.size() > 0) {
                reasonAutoCompTxt.setCursorVisible(false);
                reasonAutoCompTxt.setFocusableInTouchMode(false);
                reasonAutoCompTxt.setFocusable(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(reasonAutoCompTxt.getWindowToken(), 0);
                arrowIV.setImageResource(R.mipmap.uparrow);
                reasonID = 0;
                reasonAutoCompTxt.showDropDown();
            }
            return false;
        }
    });

        // Shows the chosen reason cut to its first 34 characters plus "..." when it is longer than
        // 35, so a 40-character reason shows as 37 characters; the full text stays in reasonStr
        // and its id in reasonID, which the cancel request sends.
        reasonAutoCompTxt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                arrowIV.setImageResource(R.mipmap.downarrow);
                reasonStr = reasonsMods.get(position).getReason();
                if (reasonStr.length() > 35) {
                    String substring = reasonStr.substring(0, 34) + "...";
                    reasonAutoCompTxt.setText(substring);
                } else {
                    reasonAutoCompTxt.setText(reasonStr);
                }
                reasonID = reasonsMods.get(position).getId();
                Log.i(TAG, "onItemSelected reasonID: " + reasonID);
                Log.i(TAG, "onItemSelected reasonStr: " + reasonStr);
            }
        });

        TextView cancelOrderTv = (TextView) mDialog.findViewById(R.id.cancel_order_tv);
        Button btnCancel = (Button) mDialog.findViewById(R.id.btnCancel);
        Button btnProceed = (Button) mDialog.findViewById(R.id.btnProceed);

        // Html.fromHtml makes the bold tags render in the question text.
        cancelOrderTv.setText(Html.fromHtml("Do you want to <b>cancel this order?</b>"));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // Sends the cancel request with whatever reasonID holds; the field's text is read but not
        // sent. The dialog stays open until the reply: parseResponseData dismisses it on success,
        // while a failure shows the server message over it.
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = reasonAutoCompTxt.getText().toString();

                if (Constants.isNetworkAvailable()) {
                    apiCancelOrderCall();
                } else {
                    Toast.makeText(mContext, " No internet Connection ", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Creates the folders and an empty file named after userInvoice, then hands the URL and file
     * to Downloader on the UI thread and hides the loader as soon as that call returns. A failure
     * to create the file is only printed, and the download step still runs. Called from
     * downHandler, the code is already on the main thread, so runOnUiThread runs the block at
     * once.
     */
    private void saveFile(final String imageUrl, final String fileName) {
        File folderPlace = new File(AppFile.GET_MAIN_FOLDER_PATH);
        final File file = new File(folderPlace, fileName);
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "file: " + file.toString());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Downloader.DownloadFile(imageUrl, file, mContext);
                hideProgressDialog();
            }
        });

    }

    @Override
    public void onNoInternet(int serviceType) {
        Toast.makeText(OrderSummaryAct.this, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Called by the presenter when a request starts; showProgressDialog ignores repeats, so this
     * and a click handler's own show don't stack.
     */
    @Override
    public void showProgress(int serviceType) {
        showProgressDialog();
    }

    /**
     * Called by the presenter when a request ends. This is the only place apiCallAlreadyInvoked is
     * cleared, so a later details, invoice or cancel request can go out only after it runs.
     */
    @Override
    public void hideProgress(int serviceType) {
        apiCallAlreadyInvoked = false;
        hideProgressDialog();
    }

    /**
     * Parsing is deferred through apiCallHandler instead of done here; a reply for any other
     * service code is dropped.
     */
    @Override
    public void onSuccessData(String response, int serviceType) {
        if (ServerApi.CODE_ORDER_DETAILS == serviceType) {
            onCallbackReleaseToUpdateUI(serviceType, response, 100);
        } else if (ServerApi.CODE_EMAIL_INVOICE == serviceType) {
            onCallbackReleaseToUpdateUI(serviceType, response, 100);
        } else if (ServerApi.CODE_ORDER_CANCEL == serviceType) {
            onCallbackReleaseToUpdateUI(serviceType, response, 100);
        }

    }

    /**
     * Empty, so this screen shows nothing for this callback.
     */
    @Override
    public void onSuccessException(String response, Throwable e, int serviceType) {

    }

    /**
     * Empty, so a failed request shows no message on this screen.
     */
    @Override
    public void onErrorData(Throwable e, int serviceType) {

    }

    /**
     * Receives the replies queued by onCallbackReleaseToUpdateUI, with the service code in what
     * and the raw text under "response". Returning false lets Handler run its own handleMessage
     * next, which does nothing for a plain Handler.
     */
    @Override
    public boolean handleMessage(Message message) {

        switch (message.what) {

            // order details
            case ServerApi.CODE_ORDER_DETAILS:
                parseResponseData(message.what, message.getData().getString("response", null));
                break;

            // send invoice
            case ServerApi.CODE_EMAIL_INVOICE:
                parseResponseData(message.what, message.getData().getString("response", null));
                break;


            // cancel order
            case ServerApi.CODE_ORDER_CANCEL:
                parseResponseData(message.what, message.getData().getString("response", null));
                break;

        }
        return false;
    }

    /**
     * Wraps the reply in a Message with the service code as what and the text under "response",
     * then posts it after delayMillis. handleMessage reads the same key; renaming it on one side
     * only would hand parseResponseData a null, which fails in its catch.
     */
    private void onCallbackReleaseToUpdateUI(int serviceType, String response, int delayMillis) {
        Message m = Message.obtain();
        m.what = serviceType;
        Bundle b = new Bundle();
        b.putString("response", response);
        m.setData(b);
        apiCallHandler.sendMessageDelayed(m, delayMillis);
    }

    /**
     * Reads success and message and routes by service code. On success, order details fill the
     * screen through successJsonResponse; the invoice reply shows the server message, hides the
     * loader and also goes through successJsonResponse, which changes the screen only when the
     * reply has a non-empty data object; the cancel reply restarts HomeActivity. On failure the
     * invoice path just hides the loader and the others toast the server message.
     */
    private void parseResponseData(int serviceType, String response) {
        // Default label for the error toast: a reply that isn't valid JSON shows "Get OrderSummary
        // having trouble!", while once parsed the server's message replaces it.
        String message = "Get OrderSummary";
        // Any exception from here on, including number and date parsing inside
        // successJsonResponse, ends in the catch below and leaves the screen partly filled.
        try {
            JSONObject responseObj = new JSONObject(response);
            serverMsg = responseObj.optString("message");

            if (responseObj != null) {
                int successResp = responseObj.optInt("success");
                message = responseObj.optString("message");
                if (successResp == 1) {
                    Log.i(TAG, "Response :::  " + responseObj);
                    if (ServerApi.CODE_ORDER_DETAILS == serviceType) {
                         successJsonResponse(responseObj);
                    } else if (ServerApi.CODE_EMAIL_INVOICE == serviceType) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        hideProgressDialog();
                    }

                    // Cancel success dismisses the dialog, clears the results-page flag and
                    // restarts HomeActivity on tab 2 with the "Order Cancelled!" notice, clearing
                    // the task so back can't return here.
                    if  (ServerApi.CODE_ORDER_CANCEL == serviceType) {
                        mDialog.dismiss();
                        Constants.setResultsPageStatus(mContext, false);
                        Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
                        homeIntent.putExtra("nav_pos", 2);
                        homeIntent.putExtra("FROM_TAG", TAG);
                        homeIntent.putExtra("FROM_FCM_PUSH", false);
                        homeIntent.putExtra("order_placed","Order Cancelled!");
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(homeIntent);
                    } else if (ServerApi.CODE_ORDER_DETAILS != serviceType) {
                        //Calling common method
                        successJsonResponse(responseObj);
                    }

                } else {

                    if (ServerApi.CODE_EMAIL_INVOICE == serviceType) {
                        hideProgressDialog();
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }


                }
            }

        } catch (Exception e) {
            // The toast adds " having trouble!" to whichever message was known at that point.
            Log.i(TAG, "parseResponseData Exception ", e);
            Toast.makeText(getApplicationContext(), message + " having trouble!", Toast.LENGTH_SHORT).show();
        }
    }

    private void invoiceSuccessJson(JSONObject responseObj) {
        Log.d(TAG, "invoiceSuccessJson: " + responseObj);
        int success = responseObj.optInt("success");
        Log.d(TAG, "invoiceSuccessJsonSuccess: " + success);
        String message = responseObj.optString("message");

    }

    /**
     * Copies the reply's data object into fields and draws the whole summary. Missing keys read as
     * "" for strings and 0 for ints, but the amounts then go through new BigDecimal and the dates
     * through split and indexing, which throw on empty text; parseResponseData catches that. A
     * null or empty data object leaves the screen unchanged.
     */
    private void successJsonResponse(JSONObject responseObj) {
        JSONObject data = responseObj.optJSONObject("data");
        if (data != null && data.length() > 0) {
            orderID = data.optString("order_id");
            propertyName = data.optString("propertyname");
            propertyAddr = data.optString("property_address");

            // The booking id is refreshed from the reply's id and used by later invoice and cancel
            // requests.
            bookingID = data.optString("id");

            fromDate = data.optString("from_date");
            toDate = data.optString("to_date");
            rentPerDay = data.optString("rent_per_day");
            rent = data.optInt("rent");

            days = data.optString("days");

            basicStallsQtny = data.optString("no_of_stall");
            basicStallsPrice = data.optString("total_no_of_stall");

            fullStallsQnty = data.optInt("no_of_full_stall");
            fullStallsPrice = data.optString("total_no_of_full_stall");
            productTotalPrice = data.optString("total_product_price");
            subtotal = data.optInt("sub_total");

            serviceTax = data.optString("service_tax");

            totalDue = data.optString("total_due");

            canDays = data.optInt("cancellation_days");

            dryAmen = data.optString("dry_amenities");

            // The split doesn't trim, so "Water, Hay" gives "Water" and " Hay".
            dryList = new ArrayList<>(Arrays.asList(dryAmen.split(",")));

            fullAmen = data.optString("full_amenities");

            fullList = new ArrayList<>(Arrays.asList(fullAmen.split(",")));

            canPercent = data.optString("cancellation_percent");

            serviceTaxTotal = data.optString("service_tax_total");

            paymentCharge = data.optString("payment_charge");

            paymentTotal = data.optString("payment_charge_total");

            securityDeposit = data.optString("security_deposit");

            securityDepositTotal = data.optString("security_deposit_total");

            sec_dep = data.optDouble("security_deposit_total");

            totalAmount = data.optString("total_amount");

            orderStatusInt = data.optString("status");
            paymentStatus = data.optString("payment_status");

            Log.i(TAG, "paymentStatus ::::    " + paymentStatus);
            Log.i(TAG, "orderStatusInt ::::    " + orderStatusInt);

            bookingDate = data.optString("booking_date");

            propertyID = data.optString("property_id");

            bucketUrl = data.optString("bucket_url");

            userInvoice = data.optString("user_invoice");

            // Only the description is trimmed; it goes into the chat title and to ReviewActivity.
            propDescp  = data.optString("property_description").trim();
            propCity  = data.optString("city_name");
            poName  = data.optString("poname");

            //Property Invoice
            propInvoice = bucketUrl + userInvoice;
            Log.d(TAG, "propInvoice: " + propInvoice);

            // Must run after fromDate is set above, since it computes daysDiff from it; the
            // cancel-row check at the end of this method reads that result.
            cancelCalculation();

            // waivedType ends up as the type of the last discount in the array, so with mixed
            // types only the last one decides how the fee is drawn.
            JSONArray jsonArrayObj = data.optJSONArray("discounts");
            Log.i(TAG, "jsonArrayObj: " + jsonArrayObj);
            discountsMods.clear();

            // A missing discounts array only hides waivedTv and leaves txtServiceFee as it was; an
            // empty array hides waivedTv and shows the fee plainly.
            if (jsonArrayObj != null && !jsonArrayObj.equals("[]")) {

                if (jsonArrayObj != null) {
                    Log.d(TAG, "getJsonArrayObj: " + jsonArrayObj.toString());
                    if (jsonArrayObj.length() > 0) {
                        Log.d(TAG, "getJsonArrayLength: " + jsonArrayObj.length());

                        for (int j = 0; j < jsonArrayObj.length(); j++) {
                            JSONObject jobj = jsonArrayObj.optJSONObject(j);
                            DiscountsMod discountsMod = new Gson().fromJson(jobj.toString(), DiscountsMod.class);
                            waivedType = discountsMod.getType();
                            discountsMods.add(discountsMod);

                        }

                        Log.d(TAG, "waivedType: " + waivedType );

                        // Type "1" shows waivedTv and draws a grey "$", two spaces and the fee
                        // struck through. The fee is rounded up to cents, so 12.341 becomes 12.35,
                        // and a formatted value starting with "." gets a leading "0". Any type
                        // other than "1" or "2" sets neither the fee text nor waivedTv.
                        if (waivedType.equals("1") ) {
                            waivedTv.setVisibility(View.VISIBLE);

                            BigDecimal serviceTaxBD = new BigDecimal(serviceTaxTotal).setScale(2, BigDecimal.ROUND_CEILING);
                            String serviceFee =  Constants.withDecimalFormat.format(serviceTaxBD);

                            if (serviceFee.startsWith(".")) {
                                String serFeeStr = "0" + serviceFee;
                                ForegroundColorSpan serviceFeeColorS = new ForegroundColorSpan(getResources().
                                        getColor(R.color.grey));

                                SpannableStringBuilder serviceFeeBuilder = new SpannableStringBuilder("$");
                                serviceFeeBuilder.setSpan(serviceFeeColorS, 0, serviceFeeBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                serviceFeeBuilder.append("  ");

                                StrikethroughSpan STRIKE_THROUGH_SPAN_SERVICEFEE = new StrikethroughSpan();

                                serviceFeeBuilder.append(serFeeStr);
                                // The strike span covers only the amount at the end: in "$  0.50"
                                // that is characters 3 to 7.
                                serviceFeeBuilder.setSpan(STRIKE_THROUGH_SPAN_SERVICEFEE, serviceFeeBuilder.length() -
                                        serFeeStr.length(), serviceFeeBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                txtServiceFee.setText(serviceFeeBuilder , TextView.BufferType.EDITABLE);

                            } else {
                                ForegroundColorSpan serviceFeeColorS = new ForegroundColorSpan(getResources().
                                        getColor(R.color.grey));

                                SpannableStringBuilder serviceFeeBuilder = new SpannableStringBuilder("$");
                                serviceFeeBuilder.setSpan(serviceFeeColorS, 0, serviceFeeBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                serviceFeeBuilder.append("  ");

                                StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();

                                serviceFeeBuilder.append(serviceFee);
                                serviceFeeBuilder.setSpan(STRIKE_THROUGH_SPAN, serviceFeeBuilder.length() - serviceFee.length(),
                                        serviceFeeBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                txtServiceFee.setText("$  " + serviceFee);
                                txtServiceFee.setText(serviceFeeBuilder , TextView.BufferType.EDITABLE);
                            }

                        } else if (waivedType.equals("2")) {
                            // A first-night discount leaves the service fee due, so it shows
                            // plainly, as with an empty discounts array.
                            BigDecimal serviceTaxBD = new BigDecimal(serviceTaxTotal).setScale(2, BigDecimal.ROUND_CEILING);
                            String serviceFee =  Constants.withDecimalFormat.format(serviceTaxBD);
                            txtServiceFee.setText("$  " + (serviceFee.startsWith(".") ? "0" + serviceFee : serviceFee));
                        }
                    }else {
                        // Same rounding and leading-zero rule as the waived case, without
                        // strike-through.
                        waivedTv.setVisibility(View.GONE);
                        BigDecimal serviceTaxBD = new BigDecimal(serviceTaxTotal).setScale(2, BigDecimal.ROUND_CEILING);
                        String serviceFee =  Constants.withDecimalFormat.format(serviceTaxBD);
                        if (serviceFee.startsWith(".")) {
                            String serFeeStr = "0" + serviceFee;
                            txtServiceFee.setText("$  " + serFeeStr);
                        } else {
                            txtServiceFee.setText("$  " + serviceFee);
                        }
                    }
                }

            } else {
                waivedTv.setVisibility(View.GONE);
            }

            // Comments and ratings come from the top level of the reply, not from data.
            commArrayObj = responseObj.optJSONArray("comments");
            commentsMods.clear();

            if (commArrayObj != null && !commArrayObj.equals("[]")) {
                if (commArrayObj.length() > 0) {
                    for (int j = 0; j < commArrayObj.length(); j++) {
                        JSONObject jobj = commArrayObj.optJSONObject(j);
                        CommentsMod commentsMod = new Gson().fromJson(jobj.toString(), CommentsMod.class);
                        commentsMods.add(commentsMod);
                    }
                }

            }

            ratingAryObj = responseObj.optJSONArray("ratings");
            propertyRatingMods.clear();

            if (ratingAryObj != null && !ratingAryObj.equals("[]")) {
                if (ratingAryObj.length() > 0) {
                    for (int j = 0; j < ratingAryObj.length(); j++) {
                        JSONObject jobj = ratingAryObj.optJSONObject(j);
                        PropertyRatingMod propertyRatingMod = new Gson().fromJson(jobj.toString(), PropertyRatingMod.class);
                        propertyRatingMods.add(propertyRatingMod);
                    }
                }
            }

            Log.d(TAG, "successJsonResponse commentsMods: " + commentsMods.size());
            Log.d(TAG, "successJsonResponse propertyRatingMods: " + propertyRatingMods.size());

            // Subtotal was read with optInt, so a fractional value such as 120.75 shows as 120.
            totalRentTv.setText("$  " + Constants.withDecimalFormat.format(subtotal));

            // orderStatus only feeds the log; the visible state comes from the button logic below,
            // which reads orderStatusInt and paymentStatus again. Under status "1", payment "0"
            // means approved, "1" or "2" confirmed and any other value failed; an unknown status
            // keeps the previous label.
            if (orderStatusInt.equals("0")) {
                orderStatus = "Awaiting Approval";
            } else if (orderStatusInt.equals("1")) {
                if (paymentStatus.equals("0")) {
                    orderStatus = "PO Approved";
                } else if (paymentStatus.equals("1") || paymentStatus.equals("2") ) {
                    orderStatus = "Payment Confirmed";
                } else {
                    orderStatus = "Payment Failed";
                }
            } else if (orderStatusInt.equals("2")) {
                orderStatus = "User Cancel the order";
            } else if (orderStatusInt.equals("3")) {
                orderStatus = "PO Cancel the order";
            } else if (orderStatusInt.equals("4")) {
                orderStatus = "Order closed";
            } else if (orderStatusInt.equals("5")) {
                orderStatus = "Repayment";
            }

            titleTV.setText(Constants.strConcat(poName, "'s Barn"));

            Log.d(TAG, "response status code: " + orderStatusInt);

            // A positive full-stall count selects the full-board label and count; otherwise the
            // dry-stall count string is shown as sent. In the full-board case the dry list is
            // still drawn when present, and amenitiesLL hides only when both lists are gone.
            if (fullStallsQnty > 0) {
                Log.d(TAG, "Full board: ");
                txtBoardType.setText("Full Board");
                txtNoOfstalls.setText(fullStallsQnty + "");

                if (!(dryAmen == null) && !(dryAmen.isEmpty())) {

                    dryBoardAmenitiesAdapter = new DryBoardAmenitiesAdapter(mContext, dryList);
                    LinearLayoutManager dryLayoutManager = new LinearLayoutManager(mContext);
                    dryRecycler.setLayoutManager(dryLayoutManager);
                    dryRecycler.setItemAnimator(new DefaultItemAnimator());
                    dryRecycler.smoothScrollToPosition(0);
                    dryRecycler.setHasFixedSize(true);
                    dryRecycler.setAdapter(dryBoardAmenitiesAdapter);

                } else {
                    dryRecycler.setVisibility(View.GONE);
                }

                //Full board Stalls
                Log.d(TAG, "fullListBoard: " + fullAmen);
                if (!(fullAmen == null) &&  !(fullAmen.isEmpty()) ) {
                    fullRecycler.setVisibility(View.VISIBLE);
                    fullBoardAmenitiesAdapter = new FullBoardAmenitiesAdapter(mContext, fullList);
                    LinearLayoutManager fullLayoutManager = new LinearLayoutManager(mContext);
                    fullRecycler.setLayoutManager(fullLayoutManager);
                    fullRecycler.setItemAnimator(new DefaultItemAnimator());
                    fullRecycler.smoothScrollToPosition(0);
                    fullRecycler.setHasFixedSize(true);
                    fullRecycler.setAdapter(fullBoardAmenitiesAdapter);

                } else {
                    Log.d(TAG, "fullBoard triggered: ");
                    fullRecycler.setVisibility(View.GONE);
                }

                // The check reads the visibilities set just above.
                if (dryRecycler.getVisibility() == View.GONE && fullRecycler.getVisibility() == View.GONE) {
                    amenitiesLL.setVisibility(View.GONE);
                } else {
                    Log.i(TAG, "dry amen gone: ");
                    Log.i(TAG, "full amen gone: ");
                }

            } else {
                Log.d(TAG, "Dry stalls: ");
                txtBoardType.setText("Dry Stall");
                txtNoOfstalls.setText(basicStallsQtny);

                //Dry board Stalls
                if (!(dryAmen == null) && !(dryAmen.isEmpty())) {

                    dryBoardAmenitiesAdapter = new DryBoardAmenitiesAdapter(mContext, dryList);

                    LinearLayoutManager dryLayoutManager = new LinearLayoutManager(mContext);
                    dryRecycler.setLayoutManager(dryLayoutManager);
                    dryRecycler.setItemAnimator(new DefaultItemAnimator());
                    dryRecycler.smoothScrollToPosition(0);
                    dryRecycler.setHasFixedSize(true);
                    dryRecycler.setAdapter(dryBoardAmenitiesAdapter);

                } else {
                    dryRecycler.setVisibility(View.GONE);

                }

                if (dryRecycler.getVisibility() == View.GONE) {
                    amenitiesLL.setVisibility(View.GONE);
                } else {
                    Log.i(TAG, "dry amen gone: ");
                    Log.i(TAG, "full amen gone: ");
                }

            }

            //fromDate
            String[] fromArray = fromDate.split("-");

            // Dates are split on "-" as year, month and day: index 1 goes to
            // Constants.nameOfTheMonth, 2 is the day and 0 the year. A value with fewer than two
            // hyphens throws here and lands in parseResponseData's catch.
            String monthNameFrom = Constants.nameOfTheMonth(fromArray[1]);
            String finalFrom = monthNameFrom + " " + fromArray[2] + ", " + fromArray[0];

            //toDate
            String[] toArray = toDate.split("-");

            String monthName = Constants.nameOfTheMonth(toArray[1]);
            String finalName = monthName + " " + toArray[2] + ", " + toArray[0];

            txtCheckInMonth.setText(monthNameFrom);
            txtCheckInYear.setText(fromArray[0]);
            txtCheckInDt.setText(fromArray[2]);

            txtCheckOutMonth.setText(monthName);
            txtCheckOutYear.setText(toArray[0]);
            txtCheckOutDt.setText(toArray[2]);

            Log.i(TAG, " json orderStatus ::: " + orderStatus);

            txtDays.setText(days);

            // Rates and fees are rounded up to cents with ROUND_CEILING before formatting, so
            // 40.001 shows as 40.01.
            BigDecimal rentDaily = new BigDecimal(rentPerDay).setScale(2, BigDecimal.ROUND_CEILING);
            txtDailyRate.setText("$  " + Constants.withDecimalFormat.format(rentDaily));

            //Security Deposit
            txtSecDepPercent.setText("Security Deposit (" + securityDeposit + "%)");

            Log.i(TAG, "securityDepositTotal: " + securityDepositTotal);

            BigDecimal sTotal = new BigDecimal(securityDepositTotal).setScale(2,
                    BigDecimal.ROUND_CEILING);

            String stringTotal = Constants.withDecimalFormat.format(sTotal);

            // A formatted ".75" is shown as "$  0.75".
            if (stringTotal.startsWith(".")) {
                txtSecDep.setText("$  0" + stringTotal);
            } else {
                txtSecDep.setText("$  " + stringTotal);
            }
            refundTv.setVisibility(View.VISIBLE);

            txtProcessingPercent.setText("Payment Processing Fee (" + paymentCharge + "%)");
            BigDecimal pTotal = new BigDecimal(paymentTotal).setScale(2, BigDecimal.ROUND_CEILING);

            String p_Total = Constants.withDecimalFormat.format(pTotal);

            if (p_Total.startsWith(".")) {
                txtPaymentFee.setText("$  0" + p_Total);
            } else {
                txtPaymentFee.setText("$  " + p_Total);
            }

            txtServiceTax.setText("Booking Service Fee (" + serviceTax + "%)");

            BigDecimal ttalAmt = new BigDecimal(totalAmount).setScale(2, BigDecimal.ROUND_CEILING);


            // The total shown is total_due, not total_amount.
            BigDecimal total = new BigDecimal(totalDue).setScale(2, BigDecimal.ROUND_CEILING);
            txtTotal.setText("$  " + Constants.withDecimalFormat.format(total));

            // canDays 0 shows the no-cancellation note; otherwise the policy text is built from
            // canDays and the refund percent rounded up to cents, so canDays 7 reads "up to (7)
            // days prior to arrival".
            if (canDays == 0) {
                tvDoseNotAllow.setVisibility(View.VISIBLE);
                tvAllowCancellation.setVisibility(View.GONE);

            } else {
                BigDecimal refundPercent = new BigDecimal(canPercent).setScale(2, BigDecimal.ROUND_CEILING);
                String refundPercentStr =  Constants.withDecimalFormat.format(refundPercent);
                String strDays = "This Property allows cancellations up to (" + canDays + ") days prior to arrival with a refund " + " of (" + refundPercentStr + "%)" + " of the total renting amount.";
                tvDoseNotAllow.setVisibility(View.GONE);
                tvAllowCancellation.setText(strDays);
            }

            //Button
            Log.d(TAG, "orderStatusInt: " + orderStatusInt);
            Log.d(TAG, "paymentStatus: " + paymentStatus);

            // Chat stays visible for status 0, 1, 2, 3 and 5 and turns invisible, keeping its
            // space, for 4 and any other code; the rating icon is shown only for status 4.
            if (!orderStatusInt.equals("0")  && !orderStatusInt.equals("1") && !orderStatusInt.equals("2")
                    && !orderStatusInt.equals("3") && !orderStatusInt.equals("5")) {
                chatMsgImg.setVisibility(View.INVISIBLE);
            } else {
                chatMsgImg.setVisibility(View.VISIBLE);
            }

            if (orderStatusInt.equals("4")) {
                ratingsImg.setVisibility(View.VISIBLE);
            } else {
                ratingsImg.setVisibility(View.GONE);
            }

            //order status = 0
            if (orderStatusInt.equals("0")) {
                // Awaiting approval: only the cancel-request row is offered.
                canReqLL.setVisibility(View.VISIBLE);
                continueBtn.setVisibility(View.GONE);
                requestBtn.setVisibility(View.GONE);
                bottomOrderSummeryRL.setVisibility(View.GONE);
                //order status = 1
            } else if (orderStatusInt.equals("1")) {
                // Approved but unpaid: Continue leads to the terms step and payment, and
                // cancelling is still offered.
                if (paymentStatus.equals("0")) {
                    canReqLL.setVisibility(View.VISIBLE);
                    continueBtn.setVisibility(View.VISIBLE);
                    bottomOrderSummeryRL.setVisibility(View.VISIBLE);
                    //payment status = 1 or 2
                } else if (paymentStatus.equals("1") || (paymentStatus.equals("2"))) {

                    // Payment status "1" reveals the paid block with the property address and
                    // removes both payment buttons; status "2" skips this block and only updates
                    // the cancel row.
                    if (paymentStatus.equals("1")) {
                        txtAddress.setText(propertyAddr);
                        bottomOrderSummeryRL.setVisibility(View.VISIBLE);
                        paidRL.setVisibility(View.VISIBLE);
                        paymentConfirmLL.setVisibility(View.VISIBLE);
                        continueBtn.setVisibility(View.GONE);
                        requestBtn.setVisibility(View.GONE);
                    }

                    //cancellation allowed only more than a day before arrival
                    if (daysDiff <= 1|| canDays <= 0) {
                        // Arrival three days away with a positive canDays shows the row; arrival
                        // tomorrow (daysDiff 1), today or in the past hides it. canDays is only
                        // checked for being positive here, not compared with daysDiff.
                        canReqLL.setVisibility(View.GONE);
                    } else {
                        canReqLL.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Any other payment code under status 1 offers Continue.
                    continueBtn.setVisibility(View.VISIBLE);
                }

                //order status = 2 or 3
            } else if (orderStatusInt.equals("2") || orderStatusInt.equals("3")) {
                // Cancelled by either side: no action rows remain.
                bottomOrderSummeryRL.setVisibility(View.GONE);
                canReqLL.setVisibility(View.GONE);

                //order status = 4 and payment status = 1 or 2
            } else if (orderStatusInt.equals("4") && paymentStatus.equals("1") ||
                    (orderStatusInt.equals("4") && paymentStatus.equals("2"))) {
                // Closed with payment "1" or "2": same as cancelled, leaving the rating icon as
                // the remaining action.
                bottomOrderSummeryRL.setVisibility(View.GONE);
                canReqLL.setVisibility(View.GONE);

            } else {
                // Any other combination, such as status 5 or a closed order with another payment
                // code, hides the action and paid blocks.
                bottomOrderSummeryRL.setVisibility(View.GONE);
                paidRL.setVisibility(View.GONE);
                paymentConfirmLL.setVisibility(View.GONE);
                requestBtn.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Formats today as yyyy-MM-dd in the default time zone and stores the day count to fromDate in
     * daysDiff; the return value of daysBetween isn't kept because the field already holds it.
     */
    private void cancelCalculation() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date date = new Date();

        String currentDate  = sdf.format(date);

        Log.i(TAG, "currentDate: " + currentDate);
        Log.i(TAG, "fromDate: " + fromDate);

        Log.i(TAG, "orderStatusInt: " + orderStatusInt);
        Log.i(TAG, "paymentStatus: " + paymentStatus);

        daysBetween(currentDate, fromDate);
        Log.i(TAG, "daysDiff: " + daysDiff);
        Log.i(TAG, "canDays: " + canDays);


    }

    /**
     * Parses both strings as yyyy-MM-dd, writes the day gap into daysDiff and also returns it;
     * text after the date, such as a time, is ignored by the parse. If either string fails to
     * parse, the exception is printed and daysDiff keeps its earlier value, 0 on a fresh screen,
     * which hides the cancel row for paid orders.
     */
    public int daysBetween(String CurrentDate,String FinalDate )
    {
        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd" , Locale.ENGLISH);
        Date date1;
        Date date2;

        try
        {
            date1 = dates.parse(CurrentDate);
            date2 = dates.parse(FinalDate);
            // The millisecond gap is divided by 86,400,000 (1000*60*60*24) and rounded. Both dates
            // parse to midnight in the default time zone, so a gap three days ahead gives 3, today
            // gives 0 and a past arrival gives a negative count. A span made shorter or longer by
            // a daylight-saving change still counts whole days.
            daysDiff =(int) Math.round((date2.getTime()-date1.getTime())/(1000.0*60*60*24));
            Log.i(TAG, "getDays: " + daysDiff);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return daysDiff;

    }

    /**
     * Handles only request code 0, the call permission: a grant is just logged and a denial shows
     * a toast. The storage request uses code 1 and falls through the switch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case 0:
                Log.d(TAG, "onRequestPermissionsResult: ");
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "permissions Granted... ");
                } else {
                    Log.d(TAG, "permissions Denied... ");
                    Toast.makeText(OrderSummaryAct.this, "Permission Denied to call Telephone", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * The isShowing guard makes repeated calls harmless, since both presenter callbacks and click
     * handlers call it.
     */
    private void showProgressDialog() {
        if (!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    /**
     * Also guarded, so the presenter's hide and parseResponseData's own hide can both run for one
     * request.
     */
    private void hideProgressDialog() {
        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }

    /**
     * Dialogs are dismissed first, since a dialog still showing when the activity's window goes
     * away is reported as a leaked window.
     */
    @Override
    protected void onDestroy() {
        if (m_Dialog != null && m_Dialog.isShowing()) {
            m_Dialog.dismiss();
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();

        //Releasing all handler call backs and messages
        if (apiCallHandler != null) {
            // Drops any reply still waiting out its delay, so parsing doesn't run against a
            // destroyed screen.
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }

        //Release instances
        apiViewPresenter.onDestroy();

        //Cancelling request
        if (apiCallInvoked) {
            // Cancels every request in the shared Volley queue whose tag equals TAG; the flag
            // skips this when no request was ever sent.
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        }

    }


    /**
     * Sends a screen view named "OrderSummary", TAG without "Act", closes any cancel dialog and
     * reloads the order details on every resume, so returning from chat, review or another app
     * refreshes the summary.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //Ga
        mTracker.setScreenName("" + TAG.replace("Act", ""));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        if (mDialog != null) {
            if(mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        if (Constants.isNetworkAvailable()) {
            apiCall();
        } else {
            Toast.makeText(mContext, "No internet Connection ", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same routing as the back icon: known origin and tab pairs restart HomeActivity on that tab
     * with the task cleared, and anything else uses the default back behaviour.
     */
    @Override
    public void onBackPressed() {

        Log.i(TAG, "onBackPressed FROM_TAG: " + FROM_TAG);
        Log.i(TAG, "onBackPressed nav_tab_pos: " + nav_tab_pos);

        // The results-page flag is cleared on every back path, before any navigation.
        Constants.setResultsPageStatus(mContext, false);

        if (FROM_TAG.equals("OrdersLists") && nav_tab_pos == 2) {

            Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
            homeIntent.putExtra("nav_pos", 2);
            homeIntent.putExtra("FROM_TAG", TAG);
            homeIntent.putExtra("FROM_FCM_PUSH", false);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(homeIntent);

        } else if (FROM_TAG.equals("MessageChatActivity") && nav_tab_pos == 2) {

            Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
            homeIntent.putExtra("nav_pos", 2);
            homeIntent.putExtra("FROM_TAG", TAG);
            homeIntent.putExtra("FROM_FCM_PUSH", false);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(homeIntent);

        } else if (FROM_TAG.equals("MessageChatActivity") && nav_tab_pos == 2) {

            Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
            homeIntent.putExtra("nav_pos", 2);
            homeIntent.putExtra("FROM_TAG", TAG);
            homeIntent.putExtra("FROM_FCM_PUSH", false);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(homeIntent);

        } else if (FROM_TAG.equals("MessageChatActivity") && nav_tab_pos == 3) {

            Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
            homeIntent.putExtra("nav_pos", 3);
            homeIntent.putExtra("FROM_TAG", TAG);
            homeIntent.putExtra("FROM_FCM_PUSH", false);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(homeIntent);

        } else if (FROM_TAG.equals("Notifications") && nav_tab_pos == 3) {

            Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
            homeIntent.putExtra("nav_pos", 3);
            homeIntent.putExtra("FROM_TAG", TAG);
            homeIntent.putExtra("FROM_FCM_PUSH", false);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(homeIntent);

        }else {
            super.onBackPressed();
        }
    }

}
