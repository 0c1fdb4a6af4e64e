/*
 * Builds the booking confirmation screen from values stored in Constants, the local DBHelper cart
 * and the starting extras, and drives two server calls through ApiViewPresenter. onCreate fills
 * the fields it already knows through updateUI, then requests the fees. Each response comes back
 * through onSuccessData, is posted to the Handler and parsed on the main thread, where the fee
 * reply feeds showFees and the booking reply runs orderPlaced. The apiCallAlreadyInvoked flag is
 * set when a request is sent and cleared in hideProgress, and it keeps a booking from being sent
 * while a request is pending.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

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
import com.obnelio.staller_android.models.AddonProductMod;
import com.obnelio.staller_android.models.PaymentCharegMod;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.adapter.DryBoardAmenitiesAdapter;
import com.obnelio.staller_android.views.adapter.FullBoardAmenitiesAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Last step of a booking: shows the chosen dates, stalls, board type and the fees (request 25,
 * computed as PropertyDetails' view-details dialog does), the amenities and the cancellation terms.
 * With the terms ticked, the book button requests the booking (request 33) with the stored add-ons
 * and booking token, then opens Home on the Orders tab. Every extra of its starters is optional.
 */
public class ConfirmOrder extends AppCompatActivity implements ApiResponseView, Handler.Callback {

    /**
     * Tag given to every request sent from here, so onDestroy can cancel them through the Volley
     * queue; it is also the analytics screen name.
     */
    private static final String TAG = ConfirmOrder.class.getSimpleName();

    ImageView btnBackPS;
    TextView headerTv, propName, tvTotal, txtTotalAmt;
    TextView txtCheckInMonth, txtCheckInYear, txtCheckInDt, txtCheckOutMonth, txtCheckOutYear, txtCheckOutDt;
    TextView txtBoardType, txtNoOfstalls, txtDays, txtDailyRate, txtFullBoardPrice;
    TextView txtSecDepPercent, txtSecDep, txtProcessingPercent, txtPaymentFee, txtServiceTax, txtServiceFee;
    TextView tvDoseNotAllow, tvAllowCancellation, waivedTv, refundTv, totalRentTv;
    RelativeLayout secDepRL, processingFeeRL, serviceFeeRL, fullBoard, fullBoardRL;
    RecyclerView dryRecycler, fullRecycler;
    CheckBox termConditionCB;
    LinearLayout amenitiesLL;
    Button requestBtn;

    private Context mContext;
    /**
     * Static, so all instances share one tracker; each onCreate reassigns it before onResume uses
     * it.
     */
    private static Tracker mTracker;
    private ApiViewPresenter apiViewPresenter;
    private Handler apiCallHandler;
    /**
     * apiCallInvoked stays true once any request has been sent, which tells onDestroy to cancel
     * tagged requests. apiCallAlreadyInvoked is true only between sending a request and
     * hideProgress, and it blocks a booking request in that window.
     */
    private boolean apiCallInvoked = false, apiCallAlreadyInvoked = false;
    /**
     * Mirrors the terms checkbox; the book button refuses to book while it is false.
     */
    private boolean termsCondition = false;
    private DBHelper dbHelper;
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;
    /**
     * The amenity lists arrive as comma-separated text. canPercent is the refund percent as text,
     * and BigDecimal parses it only when cancelDays is non-zero.
     */
    private String dryAmen, fullAmen, canPercent, ownerName;
    private int cancelDays;
    /**
     * Key for this property's cart rows in DBHelper and the id sent in both requests, taken as
     * text from the stored numeric id.
     */
    private String propertyID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        ButterKnife.bind(this);
        mContext = this;
        mTracker = ((App) getApplication()).getDefaultTracker();
        dbHelper = new DBHelper();

        // A single loader dialog, shown and hidden by the presenter through showProgress and
        // hideProgress; because it is not cancelable, neither Back nor a tap outside closes it.
        m_Dialog = new Dialog(this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);

        apiViewPresenter = new ApiViewPresenterImpl(this);
        // Created on the main thread, so messages posted to it are handled there.
        apiCallHandler = new Handler(this);

        // PropertyDetails passes all of these, ReviewOrder all but the location, AddonProducts and
        // CartList ReviewOrder's, passed on: without them the full-board amenities come from Constants.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dryAmen = bundle.getString("dryAmeneties");
            fullAmen = bundle.getString("fullAmeneties");
            cancelDays = bundle.getInt("cancelDays", 0);
            canPercent = bundle.getString("cancelPercent");
            ownerName = bundle.getString("ownerName");
        }
        // Falls back to the stored amenities when there were no extras or the key was absent.
        if (fullAmen == null) {
            fullAmen = Constants.getAmenities(mContext);
        }
        propertyID = String.valueOf(Constants.getPropertyID(mContext));

        headerTv.setText("Confirm Order");
        if (ownerName != null && !ownerName.isEmpty()) {
            propName.setText(Constants.strConcat(ownerName, "'s Barn"));
        }
        // Runs before the fee request, so dates, board type and terms show while the fees load.
        updateUI();

        termConditionCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                termsCondition = isChecked;
                // The button takes the booking colour only while the box is ticked; the starting
                // colour set below matches the unticked state.
                requestBtn.setBackgroundColor(ContextCompat.getColor(mContext, isChecked ? R.color.colorBookBtn : R.color.colorReqBooking));
            }
        });
        requestBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorReqBooking));

        // Without a connection the fee lines are never filled, because showFees runs only from the
        // fee response.
        if (Constants.isNetworkAvailable()) {
            apiServiceTaxCall();
        } else {
            Toast.makeText(mContext, "No internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dates, stalls, days, board type, amenities and cancellation terms, all known before the
     * fees arrive.
     */
    private void updateUI() {
        // Parts 0, 1 and 2 are read as year, month and day. If either date does not split into
        // exactly three parts, all six date fields are left untouched.
        String[] checkIn = Constants.getCheckIn(mContext).split("-");
        String[] checkOut = Constants.getCheckOut(mContext).split("-");
        if (checkIn.length == 3 && checkOut.length == 3) {
            txtCheckInMonth.setText(Constants.nameOfTheMonth(checkIn[1]));
            txtCheckInYear.setText(checkIn[0]);
            txtCheckInDt.setText(checkIn[2]);
            txtCheckOutMonth.setText(Constants.nameOfTheMonth(checkOut[1]));
            txtCheckOutYear.setText(checkOut[0]);
            txtCheckOutDt.setText(checkOut[2]);
        }
        // Appending "" turns the count into text; setText with a bare int would be read as a
        // string resource id.
        txtNoOfstalls.setText(Constants.getStalls(mContext) + "");
        txtDays.setText(Constants.getDays(mContext) + "");

        boolean upgrade = Constants.getFullBoardUpgrade(mContext);
        if (upgrade) {
            txtBoardType.setText("Full Board");
            fullBoardRL.setVisibility(View.VISIBLE);
            fullBoard.setVisibility(View.VISIBLE);
            txtFullBoardPrice.setText("$ " + Constants.withDecimalFormat.format(Constants.getFullBoardCost(mContext)));
        } else {
            txtBoardType.setText("Dry Stall");
            fullBoardRL.setVisibility(View.GONE);
            fullBoard.setVisibility(View.GONE);
        }

        // The full-board amenities show only with the upgrade, as in OrderSummaryAct.
        showAmenities(dryRecycler, dryAmen, false);
        showAmenities(fullRecycler, upgrade ? fullAmen : null, true);
        // The whole amenities block hides only when both lists came out hidden.
        if (dryRecycler.getVisibility() == View.GONE && fullRecycler.getVisibility() == View.GONE) {
            amenitiesLL.setVisibility(View.GONE);
        }

        // Zero days, which includes a missing extra (the default is 0), means cancellation is not
        // allowed.
        if (cancelDays == 0) {
            tvDoseNotAllow.setVisibility(View.VISIBLE);
            tvAllowCancellation.setVisibility(View.GONE);
        } else {
            // Rounds up to two places, so "12.341" becomes 12.35.
            BigDecimal refundPercent = new BigDecimal(canPercent).setScale(2, BigDecimal.ROUND_CEILING);
            String refundPercentStr = Constants.withDecimalFormat.format(refundPercent);
            tvDoseNotAllow.setVisibility(View.GONE);
            tvAllowCancellation.setText("This Property allows cancellations up to (" + cancelDays + ") days prior to arrival with a refund " + " of (" + refundPercentStr + "%)" + " of the total renting amount.");
        }
    }

    /**
     * Hides the list when the text is null, empty or the literal "null". Otherwise each
     * comma-separated part, untrimmed, becomes one row in the dry or full-board adapter that full
     * selects. Nested scrolling is turned off so the list scrolls with the page.
     */
    private void showAmenities(RecyclerView recycler, String amenities, boolean full) {
        if (amenities == null || amenities.isEmpty() || amenities.equals("null")) {
            recycler.setVisibility(View.GONE);
            return;
        }
        List<String> list = new ArrayList<>(Arrays.asList(amenities.split(",")));
        recycler.setNestedScrollingEnabled(false);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setAdapter(full ? new FullBoardAmenitiesAdapter(mContext, list) : new DryBoardAmenitiesAdapter(mContext, list));
    }

    /**
     * The fee breakdown of PropertyDetails.showViewOrderDialogue, its rent line with the cart's
     * add-ons (as OrderSummaryAct shows it): deposit on the rent, booking fee on rent, add-ons and
     * deposit (struck out and left out of the total when waived), payment fee on rent, add-ons,
     * deposit and the charged booking fee.
     */
    private void showFees(String serviceTax, String securityDep, float payPercent, int isWaived) {
        // depCost is the rent: the stored dry-stall cost, plus the full-board cost when the
        // upgrade is on.
        int depCost = Constants.getDryStallsCost(mContext);
        if (Constants.getFullBoardUpgrade(mContext)) {
            depCost += Constants.getFullBoardCost(mContext);
        }
        // the deposit is on the rent alone, the fees on the rent with the cart's add-ons
        int charged = depCost + dbHelper.priceTotalSum(propertyID);
        // Worked example: rent 300 and add-ons 50 give charged 350; a 10% deposit on 300 gives
        // 30.00; a 5% booking fee on 350 + 30 gives 19.00.
        double depositAmt = (Double.parseDouble(securityDep) / 100) * depCost;
        double depositRounded = (Math.round(depositAmt * 100.0)) / 100.0;
        // Each amount is rounded to cents when it is made, and later steps use the rounded fee and
        // deposit. The one exception is payBase, which adds the unrounded deposit.
        double fee = (Math.round((Double.parseDouble(serviceTax) / 100) * (charged + depositRounded) * 100.0)) / 100.0;
        // With a 3% payment fee and no waiver, payBase is 30 + 350 + 19 = 399 and the payment fee
        // is 11.97; with the waiver, payBase is 380 and the payment fee is 11.40.
        double payBase = isWaived == 1 ? depositAmt + charged : depositAmt + charged + fee;
        // payPercent passes through its text form, so a float 2.9 becomes the double 2.9 rather
        // than the widened 2.9000000953674316.
        double payRounded = (Math.round(Double.parseDouble(String.valueOf(payPercent)) / 100 * payBase * 100.0)) / 100.0;
        // Total without the waiver: 350 + 30 + 11.97 + 19 = 410.97. With the waiver the booking
        // fee is left out: 350 + 30 + 11.40 = 391.40.
        double total = (Math.round(charged * 100.0)) / 100.0 + depositRounded + payRounded + (isWaived == 1 ? 0 : fee);

        // The daily rate shown is the stored rent rounded up to two places; it plays no part in
        // the sums above.
        BigDecimal dailyRate = new BigDecimal(Constants.getRent(mContext)).setScale(2, BigDecimal.ROUND_CEILING);
        txtDailyRate.setText("$ " + Constants.withDecimalFormat.format(dailyRate));
        totalRentTv.setText(amount(charged));
        txtSecDepPercent.setText("Security Deposit (" + securityDep + "%)");
        txtSecDep.setText(amount(depositRounded));
        refundTv.setVisibility(View.VISIBLE);
        txtServiceTax.setText("Booking Service Fee" + " " + "(" + serviceTax + "%" + ")");
        txtProcessingPercent.setText("Payment Processing Fee" + " " + "(" + payPercent + "%" + ")");
        txtPaymentFee.setText(amount(payRounded));
        if (isWaived == 1) {
            waivedTv.setVisibility(View.VISIBLE);
            // Strips the "$" and the two spaces that amount puts in front, leaving only the number
            // to strike through.
            String feeStr = amount(fee).substring(1).trim();
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder("$");
            ssbuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.grey)), 0, ssbuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssbuilder.append("  ").append(feeStr);
            // The strike covers only the number at the end, so the grey "$" stays unstruck.
            ssbuilder.setSpan(new StrikethroughSpan(), ssbuilder.length() - feeStr.length(), ssbuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtServiceFee.setText(ssbuilder, TextView.BufferType.EDITABLE);
        } else {
            waivedTv.setVisibility(View.GONE);
            txtServiceFee.setText(amount(fee));
        }
        // Rounded to cents once more, because summing rounded doubles can leave float residue.
        txtTotalAmt.setText(amount((Math.round(total * 100.0)) / 100.0));
    }

    /**
     * "$  12.50"; a formatted amount under 1 gets its leading 0 back (".97" becomes "0.97").
     */
    private String amount(double value) {
        String formatted = Constants.withDecimalFormat.format(value);
        return "$  " + (formatted.startsWith(".") ? "0" + formatted : formatted);
    }

    /**
     * Dispatches by view id: back closes the screen, and booking needs the terms box ticked and a
     * connection.
     */
    void clickListenterDashboard(View v) {
        switch (v.getId()) {
            case R.id.btnBackPS:
                onBackPressed();
                break;
            case R.id.bookBtn:
                if (!termsCondition) {
                    Toast.makeText(mContext, "Please agree Tips and terms", Toast.LENGTH_SHORT).show();
                } else if (Constants.isNetworkAvailable()) {
                    apiBookOrderCall();
                } else {
                    Toast.makeText(mContext, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Asks for this property's booking-fee, deposit and payment-fee percents. Setting
     * apiCallAlreadyInvoked blocks any booking tap until hideProgress runs.
     */
    private void apiServiceTaxCall() {
        ApiModel model = new ApiModel();
        model.FROM_TAG = TAG;
        model.serviceType = ServerApi.CODE_SERVICE_TAX_TYPE;
        model.context = getApplicationContext();
        model.method = Request.Method.POST;
        model.params = ServerParams.getServicTaxParams(propertyID);
        apiCallAlreadyInvoked = true;
        apiCallInvoked = true;
        apiViewPresenter.validateToHitRequest(model);
    }

    /**
     * The add-ons chosen for this property travel as two comma-joined lists, ids and quantities,
     * in the same order.
     */
    private void apiBookOrderCall() {
        // A tap while a request is pending, between sending and hideProgress, is ignored, so a
        // quick double tap does not send a second booking.
        if (apiCallAlreadyInvoked) {
            return;
        }
        // Example: add-ons with id 4 and quantity 2, and id 7 and quantity 1, give "4,7" and
        // "2,1". An empty cart sends two empty strings.
        StringBuilder addOn = new StringBuilder(), addOnCount = new StringBuilder();
        for (AddonProductMod addon : dbHelper.getAddonData(propertyID)) {
            if (addOn.length() > 0) {
                addOn.append(",");
                addOnCount.append(",");
            }
            addOn.append(addon.getId());
            addOnCount.append(addon.getQuantity());
        }
        // The full-board stall count is sent only when the upgrade is on, otherwise 0.
        int fullStalls = Constants.getFullBoardUpgrade(mContext) ? Constants.getFullBoardQnty(mContext) : 0;
        ApiModel model = new ApiModel();
        model.FROM_TAG = TAG;
        model.serviceType = ServerApi.CODE_BOOK_PROPERTY;
        model.context = getApplicationContext();
        model.method = Request.Method.POST;
        model.params = ServerParams.bookOrder(propertyID, Constants.getCheckIn(mContext), Constants.getCheckOut(mContext),
                String.valueOf(Constants.getBasicQnty(mContext)), String.valueOf(fullStalls), Constants.getSession(mContext),
                Constants.getBookingToken(mContext), addOn.toString(), addOnCount.toString());
        apiCallAlreadyInvoked = true;
        apiCallInvoked = true;
        apiViewPresenter.validateToHitRequest(model);
    }

    /**
     * The booking is requested: the cart and the draft of this booking are cleared, and Home
     * opens afresh on the Orders tab with its "Order Requested!" notice.
     */
    private void orderPlaced() {
        // Only this property's cart rows are removed. The stored draft and the booking fields are
        // reset so the next search starts empty.
        dbHelper.deleteAddon(propertyID);
        dbHelper.deleteProperty();
        Constants.setBookingToken(mContext, "");
        Constants.setCartCost(mContext, 0);
        Constants.setBasicQnty(mContext, 0);
        Constants.setFullBoardQnty(mContext, 0);
        Constants.setFullBoardUpgrade(mContext, false);
        Constants.setResultsPageStatus(mContext, false);

        Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
        homeIntent.putExtra("nav_pos", 2);
        homeIntent.putExtra("FROM_TAG", TAG);
        homeIntent.putExtra("FROM_FCM_PUSH", false);
        homeIntent.putExtra("order_placed", "Order Requested!");
        // NEW_TASK together with CLEAR_TASK drops every earlier screen, so Back from Home cannot
        // return to this booking.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(homeIntent);
        finish();
    }

    @Override
    public void showProgress(int serviceType) {
        // Keeps the dialog from being shown twice when a second request starts while it is already
        // open.
        if (!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    @Override
    public void hideProgress(int serviceType) {
        // Clearing the flag here is what lets a later booking tap go through.
        apiCallAlreadyInvoked = false;
        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }

    @Override
    public void onSuccessData(String response, int serviceType) {
        Message msg = apiCallHandler.obtainMessage();
        msg.what = serviceType;
        Bundle b = new Bundle();
        b.putString("response", response);
        msg.setData(b);
        // The response is re-posted with a 100 ms delay and parsed in handleMessage. onDestroy
        // removes such pending messages, so none is parsed after the screen is gone.
        apiCallHandler.sendMessageDelayed(msg, 100);
    }

    @Override
    public void onErrorData(Throwable throwable, int serviceType) {

    }

    @Override
    public void onSuccessException(String response, Throwable throwable, int serviceType) {

    }

    @Override
    public void onNoInternet(int serviceType) {
        Toast.makeText(mContext, "No internet Connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A missing response becomes null, which fails inside JSONObject and ends in the trouble
        // toast.
        parseResponseData(msg.what, msg.getData().getString("response", null));
        return false;
    }

    private void parseResponseData(int serviceType, String response) {
        try {
            JSONObject returnObject = new JSONObject(response);
            // For either request, a reply without success 1 shows the server's message and nothing
            // else.
            if (returnObject.optInt("success") != 1) {
                Toast.makeText(mContext, returnObject.optString("message"), Toast.LENGTH_SHORT).show();
            } else if (ServerApi.CODE_SERVICE_TAX_TYPE == serviceType) {
                // Missing fields keep zero defaults, so every fee comes out as 0 and the total
                // equals the rent plus add-ons.
                String serviceTax = "0", securityDep = "0";
                int isWaived = 0;
                float payPercent = 0;
                if (returnObject.has("data")) {
                    serviceTax = returnObject.getJSONObject("data").optString("service_tax", "0").trim();
                    isWaived = returnObject.getJSONObject("data").optInt("is_waived");
                }
                if (returnObject.has("security_deposit")) {
                    securityDep = returnObject.getJSONObject("security_deposit").optString("percent", "0").trim();
                }
                JSONArray charges = returnObject.optJSONArray("payment_charge");
                if (charges != null && charges.length() > 0) {
                    // Only the first payment-charge entry counts.
                    payPercent = new Gson().fromJson(charges.get(0).toString(), PaymentCharegMod.class).getPercent();
                }
                showFees(serviceTax, securityDep, payPercent, isWaived);
            } else if (ServerApi.CODE_BOOK_PROPERTY == serviceType) {
                orderPlaced();
            }
        } catch (Exception e) {
            Log.i(TAG, "parseResponseData Exception ", e);
            Toast.makeText(getApplicationContext(), "Confirm Order having trouble!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTracker.setScreenName(TAG);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (apiCallHandler != null) {
            // Passing null removes every pending message, including a response still waiting its
            // 100 ms.
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        apiViewPresenter.onDestroy();
        // Tagged requests are cancelled only if one was ever sent.
        if (apiCallInvoked) {
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        }
    }
}
