/*
 * Shows one rental property's details and lets the user pick dates, a stall count and dry or full
 * board before booking. On creation it reads the launching intent's extras and sends a
 * property-details request; when that request finishes, hideProgress sends a second request for
 * the service-tax, security-deposit and payment-charge percentages. Responses arrive in
 * onSuccessData, are posted to a main-thread Handler with a 100 ms delay and parsed in
 * parseResponseData, which either fills the property lists and calls updateUI or stores the
 * percentages and calls updateTotalDue. Stall count, day count, rents and computed costs are
 * written to and read back from Constants, which ties the stall picker, the total line and the
 * cost-breakdown dialog together. The book button first runs an availability check and opens the
 * confirm-order screen only when that check reports success.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.facebook.AccessToken;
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
import com.obnelio.staller_android.lib.GravitySnapHelper;
import com.obnelio.staller_android.models.CityMod;
import com.obnelio.staller_android.models.PaymentCharegMod;
import com.obnelio.staller_android.models.PropertyCommentMod;
import com.obnelio.staller_android.models.PropertyMod;
import com.obnelio.staller_android.models.PropertyRatingMod;
import com.obnelio.staller_android.multidatepicker.date.DatePickerDialog;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.utils.CustomViewPager;
import com.obnelio.staller_android.views.adapter.CommentsAdapter;
import com.obnelio.staller_android.views.adapter.PropertyPageAdapter;
import com.obnelio.staller_android.views.adapter.RatingAdapter;
import com.obnelio.staller_android.views.adapter.SearchCityAdapter;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that acts as the presenter's ApiResponseView, as the Handler.Callback that parses
 * deferred responses on the main thread, and as the listener for the range date picker.
 */
public class PropertyDetails extends AppCompatActivity implements ApiResponseView, Handler.Callback, DatePickerDialog.OnDateSetListener {
    private static final String TAG = PropertyDetails.class.getSimpleName();
    @BindView(R.id.right_nav)
    ImageView rightNav;
    @BindView(R.id.left_nav)
    ImageView leftNav;
    @BindView(R.id.rentTxt)
    TextView rentTxt;
    @BindView(R.id.dollarTxt)
    TextView dollarTxt;
    @BindView(R.id.dayTv)
    TextView dayTv;
    @BindView(R.id.noOfStallTv)
    TextView noOfStalls;
    @BindView(R.id.header_title)
    TextView headerTv;

    @BindView(R.id.diciplinesTxt)
    TextView diciplinesTxt;


    @BindView(R.id.cityTv)
    TextView addressTv;

    @BindView(R.id.locationTv)
    TextView locationTv;

    @BindView(R.id.noComments)
    TextView noComments;

    @BindView(R.id.txtDates)
    TextView txtDatesJ;

    @BindView(R.id.descriptionTv)
    TextView decpContent;

    @BindView(R.id.proRatingbar)
    RatingBar proRatingbar;

    @BindView(R.id.viewpager)
    CustomViewPager viewpager;

    @BindView(R.id.bookBtn)
    RelativeLayout bookBtn;

    @BindView(R.id.dryBoradIv)
    ImageView dryBoradIv;

    @BindView(R.id.fullBoardIv)
    ImageView fullBoardIv;

    @BindView(R.id.fullAmenTv)
    TextView fullAmenTv;

    @BindView(R.id.noRatings)
    TextView noRatings;

    @BindView(R.id.basicAmenTv)
    TextView basicAmenTv;

    @BindView(R.id.txtDiciplines)
    TextView txtDiciplinesJ;

    @BindView(R.id.txtCancPolicy)
    TextView cancPolicy;

    @BindView(R.id.dryStallLL)
    LinearLayout dryStallLL;

    @BindView(R.id.fullBoardLL)
    LinearLayout fullBoardLL;

    @BindView(R.id.boardRL)
    RelativeLayout boardRL;

    @BindView(R.id.basicAmen)
    LinearLayout basicAmen;

    @BindView(R.id.fullBoardView)
    LinearLayout fullBoardView;

    @BindView(R.id.planTxt)
    TextView planTxt;

    @BindView(R.id.txtStalls)
    TextView txtStallsJ;

    @BindView(R.id.txtFees)
    TextView txtFees;

    @BindView(R.id.txtTotal)
    TextView txtTotal;

    @BindView(R.id.totalFeeTv)
    TextView totalFeeTv;

    @BindView(R.id.ratingRL)
    RelativeLayout ratingRL;
    @BindView(R.id.totalFeeDivider)
    View totalFeeDivider;

    @BindView(R.id.btnBackPS)
    ImageView btnBackPS;

    @BindView(R.id.stallsCountRecyclerView)
    RecyclerView stallsCountRecyclerViewJ;
    @BindView(R.id.reviewsRecycler)
    RecyclerView reviewsRecycler;

    /**
     * mActivity and mContext both hold this activity; they are assigned in onCreate before any
     * other method uses them.
     */
    private Activity mActivity;
    private Dialog dialog;
    private RatingAdapter ratingAdapter;
    private CommentsAdapter commentsAdapter;
    private SearchCityAdapter searchCityAdapter;
    private PropertyPageAdapter pageAdapter;
    private Context mContext;
    private String propertyID;
    private String propertyImg;
    private String propertyName;
    private String typeName;
    private String mDistance;
    private String type;
    private String eventName;
    private String propDescp;
    private DBHelper dbHelper;
    private DatePickerDialog dpd;
    private String startDate;
    private String endDate;
    /**
     * Number of days before arrival up to which cancellation is allowed; a value of 0 or less
     * leaves the cancellation text as the layout defines it.
     */
    private int cancellation;
    /**
     * Toggle for the stall picker: 0 means hidden and the next tap on the stall label shows it, 1
     * means shown; picking a row resets it to 0.
     */
    private int clickStatus;
    private float rating;
    private String propCity,poname,ownerName = "";
    private String perDayRent;
    private String fullRent;
    private String dryAmen;
    private String canPercent;
    ApiViewPresenter apiViewPresenter;
    private Handler apiCallHandler;
    /**
     * apiCallInvoked decides in onDestroy whether queued Volley requests are cancelled; once set
     * it stays true.
     */
    private boolean apiCallInvoked = false, apiCallAlreadyInvoked = false;
    private String selectedStartDate,selectedEndDate;
    /**
     * Check-in and check-out as year-month-day strings split on "-"; they come from the intent
     * extras or from onDateSet, and booking and the cost dialog both require them to be non-empty.
     */
    private String checkIn = "",checkOut = "";
    private List<PropertyMod> propertyMod = new ArrayList<>();
    private List<PropertyRatingMod> ratingMods = new ArrayList<>();
    private List<PropertyCommentMod> commentMods = new ArrayList<>();
    private List<String> amenetiesList, imageList = new ArrayList<>();
    private String fullStatus = "", fullAmen = "", selectedStalls = "";
    private boolean isFullBoard = false;
    /**
     * Number of stalls offered by the picker, taken from the "available" extra; it defaults to -1,
     * which leaves the picker empty.
     */
    private int stallsAvailable;
    /**
     * Last picked range, with months zero-based as the picker expects, so the picker can reopen on
     * the same range.
     */
    private int endYear,endMonth,endDatePic,startYear,startMonth,startDatePic;
    /**
     * Selects which request apiCall builds: 0 for property details, 1 for the service-tax
     * percentages; hideProgress switches it to 1 after the details request.
     */
    private int fromWhere = 0;
    /**
     * 1 when the server marks the booking service fee as waived; the dialog then strikes the fee
     * through and leaves it out of the total.
     */
    private int isWaived;
    /**
     * Money values kept between calls; each rounded value uses Math.round(x*100.0)/100.0, so 2.974
     * becomes 297.4, then 297, then 2.97.
     */
    private double totalCost,payRounded,payCharge,totalRent,totalRounded,depositRounded,taxFullRounded,taxDryRounded;
    /**
     * Percentages as strings, parsed with Double.parseDouble wherever a cost is computed; "0"
     * until the service-tax response replaces them.
     */
    private String serviceTax = "0", securityDep = "0";
    private List<PaymentCharegMod> charegMods = new ArrayList<>();
    private String[] stallsArray = null;
    private static Tracker mTracker;
    private final Resources res = App.getInstance().getResources();
    /**
     * Toggle for the date label: 0 opens the picker on the next tap, 1 dismisses the open picker.
     */
    private int dpStatus = 0;
    private String showStartDate,showEndDate;
    /**
     * Becomes true after the first date pick, so datePicker reopens on the stored range instead of
     * today plus the offset.
     */
    private boolean isClickedDateSelected = false;
    private int qnt = 0;
    private JSONArray imagesJsonArray = new JSONArray();
    private  ArrayList<CityMod> cityArrayList;
    /**
     * Payment-processing percentage from the first payment_charge entry; it stays 0 until
     * serviceTaxResponse runs.
     */
    private float payPercent;
    private String message;
    /**
     * Stall counts "1".."stallsAvailable" shown by the horizontal picker; it is filled in onCreate
     * before init hands it to the adapter.
     */
    private List<String> stallsList = new ArrayList<>();
    /**
     * Full-screen, non-cancellable loader shown while a request runs; showProgressDialog and
     * hideProgressDialog keep it from being shown or dismissed twice.
     */
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;

    /**
     * Binds the views, reads the extras, builds the stall list and the loader, then calls init
     * before apiCall, because apiCall needs the presenter that init creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property);
        ButterKnife.bind(this);
        mContext = this;
        mActivity = this;

        mTracker = ((App) this.getApplication()).getDefaultTracker();
        // Without extras every field stays at its default, so propertyID is null for the request
        // and stallsAvailable stays -1.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            propertyID = bundle.getString("id");
            propertyName = bundle.getString("name");
            propertyImg = bundle.getString("property_img");
            checkIn = bundle.getString("checkin");
            checkOut = bundle.getString("checkout");
            mDistance = bundle.getString("distance");
            type = bundle.getString("type");
            propDescp = bundle.getString("description");
            ownerName = bundle.getString("ownerName");
            eventName = bundle.getString("event_name");
            stallsAvailable = bundle.getInt("available", -1);


        }

        // With 4 available stalls the picker shows "1" to "4"; with the default -1 the loop does
        // not run.
        for (int i = 1; i <= stallsAvailable; i++)
            stallsList.add(String.valueOf(i));

        m_Dialog = new Dialog(PropertyDetails.this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        init();
        // With no network only a toast is shown and nothing is loaded, so the screen keeps its
        // layout defaults.
        if (Constants.isNetworkAvailable()) {
            apiCall();
        } else {
            Toast.makeText(PropertyDetails.this, " " + "No internet Connection" + " ", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fills the screen from the parsed property data: image gallery, dates, stall count,
     * amenities, rent, disciplines, description, cancellation text, rating and comments, and
     * writes rents and add-on counts to Constants for later cost code.
     */
    private void updateUI() {

        ///headerTv
        LinearLayout.LayoutParams linearLyalpara = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLyalpara.gravity = Gravity.CENTER;
        headerTv.setLayoutParams(linearLyalpara);
        headerTv.setText(Constants.strConcat(ownerName, "'s Barn"));

        // Turns the JSON array text into a comma list by dropping brackets and quotes;
        // ["a.jpg","b.jpg"] becomes a.jpg,b.jpg and is then split into two entries.
        String gallerySource = imagesJsonArray.toString().replace("[","").replace("]","").replace(", ",",").replace("\"","");

        // Each pass builds the same list from gallerySource; with an empty images array the loop
        // does not run and imageList stays empty.
        for(int temp = 0;temp < imagesJsonArray.length();temp++) {
            imageList = Arrays.asList(TextUtils.split(gallerySource, ","));
        }

        Log.d(TAG,"imageListSize: "+imageList.size());

        // The pager adapter is set only when there is at least one image; otherwise pageAdapter
        // stays null and the arrow setup below is skipped.
        if (imageList.size() > 0) {
            pageAdapter = new PropertyPageAdapter(mActivity, mContext, imageList);
            viewpager.setAdapter(pageAdapter);
        }

        if(pageAdapter != null) {
            if(viewpager.getCurrentItem() == 0) {
                leftNav.setVisibility(View.GONE);
            }

            // A single image needs no navigation, so both arrows are hidden; with more images only
            // the left arrow starts hidden.
            if (viewpager.getAdapter().getCount() == 1) {
                leftNav.setVisibility(View.GONE);
                rightNav.setVisibility(View.GONE);
            }

            viewpager.addOnPageChangeListener(onPageChangeListener);
        }

        // Expects year-month-day text; month 3 and day 5 are shown as the month name from
        // Constants, then "5," and the year.
        if(checkIn != null) {
            String analyseCheckIn[] = checkIn.split("-");
            String checkinMonth = Constants.nameOfTheMonth(analyseCheckIn[1]);
            String checkinDate = checkinMonth + " " + analyseCheckIn[2] + "," + " " + analyseCheckIn[0];
            showStartDate = checkinDate;
            Log.d(TAG,"showStartDate: "+showStartDate);
        }

        if(checkOut != null) {
            String analyseCheckOut[] = checkOut.split("-");
            String checkoutMonth = Constants.nameOfTheMonth(analyseCheckOut[1]);
            String checkoutDate = checkoutMonth + " " + analyseCheckOut[2] + "," + " " + analyseCheckOut[0];
            showEndDate = checkoutDate;
            Log.d(TAG,"showEndDate: "+showEndDate);
        }

        // Dates passed in from the launching screen fix the range: the day count is stored by
        // daysBetween and the date label stops responding to taps.
        if (checkIn != null && checkOut != null) {
            daysBetween(checkIn,checkOut);
            String date = showStartDate + " " + "-" + " " +showEndDate;

            Log.d(TAG,"date: "+date);
            txtDatesJ.setText(date);
            txtDatesJ.setClickable(false);

        } else {
            txtDatesJ.setClickable(true);
        }

        // A positive stall count already stored in Constants fixes the selection and gives the
        // book button its booking colour; otherwise the stall label stays tappable and the button
        // keeps the request colour.
        qnt = Constants.getStalls(mContext);
        Log.d(TAG,"updateUI qnt: "+qnt);
        if (qnt > 0) {
            selectedStalls = String.valueOf(qnt);
            txtStallsJ.setText(qnt + " " + "Stalls");
            txtStallsJ.setClickable(false);
            bookBtn.setBackgroundColor(ContextCompat.getColor(mContext,R.color.colorBookBtn));
        } else {
            txtStallsJ.setClickable(true);
            bookBtn.setBackgroundColor(ContextCompat.getColor(mContext,R.color.colorReqBooking));
        }

        Log.d(TAG,"getPropertyMod: "+propertyMod.toString());
        // Each property in the list overwrites the same fields and views, so the last entry
        // decides what is shown.
        for (int temp = 0; temp < propertyMod.size(); temp++) {
            propertyMod.get(temp).getPoimage();
            propertyMod.get(temp).getAddress();
            propertyMod.get(temp).getNo_of_stall();
            dryAmen = propertyMod.get(temp).getDry_amenities();
            // The server can send the text "null", so it is treated like a missing or empty value
            // and hides the basic-amenities block.
            if (dryAmen != null && !dryAmen.isEmpty() && !dryAmen.equals("null")) {
                    basicAmenTv.setText(dryAmen);

            } else {
                Log.d(TAG, "NoBasicAmen: ");
                basicAmen.setVisibility(View.GONE);
            }

            propertyID = propertyMod.get(temp).getId();
            fullRent = propertyMod.get(temp).getFull_rent();
            fullStatus = propertyMod.get(temp).getFull_status();

            // Rent, full rent, amenities and add-on counts are stored in Constants because
            // updateTotalDue and showViewOrderDialogue read the rent back from there.
            Constants.setRent(PropertyDetails.this,propertyMod.get(temp).getRent());
            Constants.setFullRent(PropertyDetails.this,fullRent);
            fullAmen = propertyMod.get(temp).getFull_amenities();
            Constants.setAmenities(PropertyDetails.this,fullAmen);
            // Both add-on counts must be integer strings; Integer.parseInt throws on anything
            // else.
            Constants.setDryCount(PropertyDetails.this, Integer.parseInt(propertyMod.get(temp).getDry_addons_count()));
            Constants.setFullCount(PropertyDetails.this, Integer.parseInt(propertyMod.get(temp).getFull_addons_count()));

            String propDescp = propertyMod.get(temp).getDescription();
            cancellation = propertyMod.get(temp).getCancellation_days();
            canPercent = propertyMod.get(temp).getCancellation_percent();
            propertyMod.get(temp).getNo_of_stall();
            typeName = propertyMod.get(temp).getDisciplines();
            poname = propertyMod.get(temp).getPoname();
            perDayRent = propertyMod.get(temp).getRent();
            rating = propertyMod.get(temp).getOverall_rating();
            Log.d(TAG, "typeName: " + typeName);
            dollarTxt.setText("$");
            rentTxt.setText(perDayRent);
            dayTv.setText("/Day");

            if (typeName != null && !typeName.equals("")) {
                txtDiciplinesJ.setText(typeName);
            } else {
                diciplinesTxt.setVisibility(View.INVISIBLE);
                txtDiciplinesJ.setVisibility(View.INVISIBLE);

            }

            noOfStalls.setText(stallsAvailable + "");

            Log.i(TAG, "fullRent: " + fullRent);

            // fullRent must be a number string; a null or non-numeric value throws here before the
            // board section is set up.
            double rentVal = Double.parseDouble(fullRent);
            Log.d(TAG,"rentVal: "+rentVal);

            // The full-board block is shown only when the status is "1" and amenities are present;
            // otherwise the board choice and plan label are hidden.
            if (fullStatus.equals("1")) {
                if (fullAmen != null && !fullAmen.isEmpty() && !fullAmen.equals("null")) {
                    fullBoardView.setVisibility(View.VISIBLE);
                    fullAmenTv.setText(fullAmen);
                } else {
                    Log.d(TAG, "NofullAmen: ");
                    fullBoardView.setVisibility(View.GONE);
                    boardRL.setVisibility(View.GONE);
                    planTxt.setVisibility(View.GONE);
                }
            } else {
                fullBoardView.setVisibility(View.GONE);
                boardRL.setVisibility(View.GONE);
                planTxt.setVisibility(View.GONE);
            }


            if (propDescp == null || propDescp.isEmpty() || propDescp.equals("null")) {

                decpContent.setText(getString(R.string.no_description));
            } else {
                decpContent.setText(propDescp);
            }


            // Example: 7 days and a percent of "50%" produce a sentence with 7 and 50% inserted as
            // they are.
            if (cancellation > 0) {

                String cancellationPolicySrc = "This Property allows cancellations up to"+" "+ cancellation +" "+ "days prior to arrival" + " " + "with a refund" +"  of "+ canPercent +" "+ "of the total renting amount.";
                cancPolicy.setText(cancellationPolicySrc);

            }


            // A zero overall rating hides the rating bar and shows the no-ratings text instead of
            // zero stars.
            if(rating == 0.0){
                ratingRL.setVisibility(View.GONE);
                noRatings.setVisibility(View.VISIBLE);
            }
            else{
                proRatingbar.setRating(rating);
            }

            // With no comments the list is hidden and the placeholder is shown; the adapter is
            // still attached below.
            if(commentMods.size()==0){
                reviewsRecycler.setVisibility(View.GONE);
                noComments.setVisibility(View.VISIBLE);
            }


            commentsAdapter = new CommentsAdapter(this,commentMods);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            reviewsRecycler.setLayoutManager(mLayoutManager);
            reviewsRecycler.setItemAnimator(new DefaultItemAnimator());
            reviewsRecycler.smoothScrollToPosition(0);
            reviewsRecycler.setHasFixedSize(true);
            reviewsRecycler.setAdapter(commentsAdapter);

        }

    }



    /**
     * Recomputes the rent total on the screen from the stored stall count, day count and rents,
     * and stores dry-stall and full-board costs in Constants for the breakdown dialog;
     * totalRounded also holds deposit and payment charge.
     */
    private void updateTotalDue(){
        if(Constants.getFullBoardUpgrade(mContext)) {

            Log.d(TAG, "FullBoard TotalDue: ");
            // The full-board part is computed from the current stall and day count, the same
            // value stored a few lines below. Example: 2 stalls, 3 days, rent 10 and a full rent
            // of 5 give 2*3*10+2*3*5 = 90.
            double fdTotal = ((Constants.getStalls(mContext)) * Constants.getDays(mActivity) * (Integer.parseInt(Constants.getRent(getApplicationContext()))) + (Constants.getStalls(mContext) * Constants.getDays(mActivity)) * (Integer.parseInt(fullRent)));
            // Rounds to cents; 90.004 becomes 9000.4, then 9000, then 90.0.
            double rounded = (Math.round(fdTotal*100.0))/100.0;

            // Both parts are stored so that later readers of Constants see costs matching the
            // current stall and day counts.
            int dryStallCosts = (Constants.getStalls(getApplicationContext()) * Constants.getDays(mActivity) * (Integer.parseInt(Constants.getRent(getApplicationContext()))));
            Constants.setDryStallsCost(PropertyDetails.this,dryStallCosts);

            int cost = (Constants.getStalls(getApplicationContext()) * Constants.getDays(mActivity)) * (Integer.parseInt(fullRent));
            Constants.setFullBoardCost(mActivity,cost);
            int totalRent = Constants.getDryStallsCost(mActivity) + Constants.getFullBoardCost(mActivity);
            // The deposit percentage applies to the combined rent: with a rent of 90 and a deposit
            // of "10" this gives 9.0.
            double depAmt = ((Double.parseDouble(securityDep) / 100) * totalRent);
            double roundedDepositValue = (Math.round(depAmt*100.0))/100.0;
            // payPercent of 3 gives 0.03, applied to rent plus deposit: 0.03 * (90 + 9) = 2.97.
            double payChargePercentCost = Double.parseDouble(String.valueOf(payPercent))/100;
            double payCharge = payChargePercentCost * (totalRent + depAmt);
            double roundPayCharge = (Math.round(payCharge*100.0))/100.0;
            // totalRounded would be 2.97 + 90 + 9 = 101.97 for the example above, while the label
            // below shows only the rounded rent of 90.
            double total = roundPayCharge + rounded + roundedDepositValue;

            totalRounded = (Math.round(total*100.0))/100.0;
            txtTotal.setText("Total");
            txtFees.setText("+fees");
            String fdRentStr = Constants.withDecimalFormat.format(rounded);
            totalFeeTv.setText("$"+" "+ fdRentStr);
        }else{
            Log.d(TAG, "DryStalls TotalDue: ");
            // Dry mode uses only stalls * days * rent; 2 stalls for 3 days at 10 give 60.
            double dryStallCosts = (Constants.getStalls(mContext) * Constants.getDays(mActivity) * (Integer.parseInt(Constants.getRent(getApplicationContext()))));
            double rounded = (Math.round(dryStallCosts*100.0))/100.0;
            // The full-board cost is stored even in dry mode; the dialog decides by the upgrade
            // flag whether to add it.
            int cost = (Constants.getStalls(getApplicationContext()) * Constants.getDays(mActivity)) * (Integer.parseInt(fullRent));
            int dryStallCost = (Constants.getStalls(getApplicationContext()) * Constants.getDays(mActivity)) * (Integer.parseInt(Constants.getRent(getApplicationContext())));
            Log.d(TAG,"dryStallPrice: "+dryStallCost);

            Constants.setDryStallsCost(PropertyDetails.this,dryStallCost);
            Constants.setFullBoardCost(mActivity,cost);

            int dryRentPrice = Constants.getDryStallsCost(mActivity);
            double dryAmt = ((Double.parseDouble(securityDep) / 100) * dryRentPrice);
            double roundedDepositValue = (Math.round(dryAmt*100.0))/100.0;
            double payChargeDryTmp =  Double.parseDouble(String.valueOf(payPercent))/100 * (dryRentPrice + dryAmt);
            Log.d(TAG,"payChargeDry: "+payChargeDryTmp);

            // When the payment charge is zero, as happens before the service-tax response sets
            // payPercent, the whole total row is hidden.
            BigDecimal passDryTotal = new BigDecimal(payChargeDryTmp);
            if(passDryTotal.doubleValue() == BigDecimal.ZERO.doubleValue()){
                Log.i(TAG,"total will be zero: ");
                txtTotal.setVisibility(View.GONE);
                txtFees.setVisibility(View.GONE);
                totalFeeTv.setVisibility(View.GONE);
                totalFeeDivider.setVisibility(View.GONE);
            }else{
                Log.i(TAG,"total will not be zero: ");
                txtTotal.setVisibility(View.VISIBLE);
                txtFees.setVisibility(View.VISIBLE);
                totalFeeTv.setVisibility(View.VISIBLE);
                totalFeeDivider.setVisibility(View.VISIBLE);

                // Example: rent 60, deposit "10" gives 6.0, payPercent 3 gives 0.03 * 66 = 1.98,
                // so totalRounded is 67.98 while the label shows 60.
                double dryStalls = Math.round(payChargeDryTmp*100.0)/100.0;
                double  dryTotal = dryStalls + rounded + roundedDepositValue;
                totalRounded = (Math.round(dryTotal*100.0))/100.0;
                String fee = Constants.withDecimalFormat.format(rounded);
                txtTotal.setText("Total");
                txtFees.setText("+fees");
                totalFeeTv.setText("$"+" "+fee);
            }
        }
    }

    /**
     * Builds the cost-breakdown dialog: dates, stall and day counts, daily rate, board type,
     * security deposit, booking service fee, payment fee and grand total, computed from values
     * stored in Constants and the service-tax response.
     */
    private void showViewOrderDialogue() {
        dialog = new Dialog(this, R.style.DialogSlideAnim);
        dialog.setContentView(R.layout.dialog_view_details);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        TextView tvTotal = (TextView) dialog.findViewById(R.id.tvTotal);
        TextView txtTotalAmt = (TextView) dialog.findViewById(R.id.txtTotalAmt);
        TextView txtCheckInMonth = (TextView) dialog.findViewById(R.id.txtCheckInMonth);
        TextView txtCheckInYear = (TextView) dialog.findViewById(R.id.txtCheckInYear);
        TextView txtCheckInDt = (TextView) dialog.findViewById(R.id.txtCheckInDt);
        TextView txtCheckOutMonth = (TextView) dialog.findViewById(R.id.txtCheckOutMonth);
        TextView txtCheckOutYear = (TextView) dialog.findViewById(R.id.txtCheckOutYear);
        TextView txtCheckOutDt = (TextView) dialog.findViewById(R.id.txtCheckOutDt);
        TextView txtBoardType = (TextView) dialog.findViewById(R.id.txtBoardType);
        TextView txtNoOfstalls = (TextView) dialog.findViewById(R.id.txtNoOfstalls);
        TextView txtDays = (TextView) dialog.findViewById(R.id.txtDays);
        TextView txtDailyRate = (TextView) dialog.findViewById(R.id.txtDailyRate);
        TextView txtFullBoardCost = (TextView) dialog.findViewById(R.id.txtfullBoardCost);
        TextView txtSecDepPercent = (TextView) dialog.findViewById(R.id.txtSecDepPercent);
        TextView txtSecDep = (TextView) dialog.findViewById(R.id.txtSecDep);
        TextView txtProcessingPercent = (TextView) dialog.findViewById(R.id.txtProcessingPercent);
        TextView txtPaymentFee = (TextView) dialog.findViewById(R.id.txtPaymentFee);
        TextView txtServiceTax = (TextView) dialog.findViewById(R.id.txtServiceTax);
        TextView txtServiceFee = (TextView) dialog.findViewById(R.id.txtServiceFee);
        TextView totalRentTv = (TextView) dialog.findViewById(R.id.totalRentTv);
        TextView waivedTv = (TextView) dialog.findViewById(R.id.waivedTv);
        TextView refundTv = (TextView) dialog.findViewById(R.id.refundTv);
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
        RelativeLayout fullBoardRL = (RelativeLayout) dialog.findViewById(R.id.fullBoardRL);
        RelativeLayout fullBoardItem = (RelativeLayout) dialog.findViewById(R.id.fullBoard);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss(); }
        });

        // Requires at least one payment-charge entry from serviceTaxResponse; with an empty list
        // get(0) throws.
        float payPercent = charegMods.get(0).getPercent();
        Log.d(TAG, "payPercent: " + payPercent);


        // Reads the stored dates split on "-": index 0 is the year, 1 the month passed to
        // nameOfTheMonth, 2 the day.
        String date = Constants.getCheckIn(PropertyDetails.this);
        String analyseCheckIn[] = date.split("-");
        String checkinMonth = Constants.nameOfTheMonth(analyseCheckIn[1]);
        String checkinDate = analyseCheckIn[2] + " " + checkinMonth + "," + " " + analyseCheckIn[0];

        String outDate = Constants.getCheckOut(PropertyDetails.this);
        String analyseCheckOut[] = outDate.split("-");
        String checkoutMonth = Constants.nameOfTheMonth(analyseCheckOut[1]);
        String checkoutDate = analyseCheckOut[2] + " " + checkoutMonth + "," + " " + analyseCheckOut[0];


        // The deposit base includes the full-board cost only when the upgrade flag is set; 60 dry
        // plus 30 full board gives 90.
        int depCost;
        if(Constants.getFullBoardUpgrade(mContext)){
            depCost = Constants.getDryStallsCost(mActivity)+Constants.getFullBoardCost(mActivity);
        } else {
            depCost = Constants.getDryStallsCost(mActivity);
        }

        // Deposit of "10" on a base of 90 gives 9.0, kept in depositRounded for every later sum.
        double depositAmt = (Double.parseDouble(securityDep)/100) * depCost;
        depositRounded = (Math.round(depositAmt*100.0))/100.0;
        // Multiplies by 100 before rounding and divides after, so a "5" tax on 90 gives 450, then
        // 4.5.
        double serviceTaxAmt = (Double.parseDouble(serviceTax)/100) * depCost * 100;
        taxFullRounded = Math.round(serviceTaxAmt) / 100.0;
        taxDryRounded = Math.round(serviceTaxAmt) / 100.0;

        Log.i(TAG,"payPercent: "+payPercent);
        Log.i(TAG,"depCost: "+depCost);
        Log.i(TAG,"secDeposit: "+depositAmt);

        // This first payment fee covers deposit and rent only; the non-waived branches recompute
        // it with the service fee added.
        double payChargePercent = Double.parseDouble(String.valueOf(payPercent))/100;
        payCharge = payChargePercent * (depositAmt + depCost);
        Log.i(TAG,"payCharge: "+payCharge);
        payRounded = (Math.round(payCharge*100.0))/100.0;
        Log.i(TAG,"payRounded: "+payRounded);
        String payRoundVal = Constants.withDecimalFormat.format(payRounded);
        // A leading 0 is added whenever the formatted amount begins with the decimal point, so the
        // text never starts with ".".
        if (payRoundVal.startsWith("."))
        {
            txtPaymentFee.setText("$" + " " + " " + "0" + payRoundVal);
        }
        else{
            txtPaymentFee.setText("$" + " " + " " + payRoundVal);

        }

        // totalRent is the rent part of the grand total: dry cost alone, or dry plus full-board
        // cost when upgraded.
        if(Constants.getFullBoardUpgrade(mContext)) {
            totalRent = Constants.getDryStallsCost(mActivity) + Constants.getFullBoardCost(mActivity);
        }else{
            totalRent = Constants.getDryStallsCost(mActivity);
        }

        Log.d(TAG,"selectedStalls: "+Constants.getStalls(mContext));
        txtNoOfstalls.setText(Constants.getStalls(mContext)+"");
        txtDays.setText(Constants.getDays(mActivity)+"");
        String rentPerDay = Constants.getRent(getApplicationContext());
        // Rounds the daily rate up to two decimals; "10" becomes 10.00. The stored rent must be a
        // number string.
        BigDecimal DailyRawVal = new BigDecimal(rentPerDay).setScale(2, BigDecimal.ROUND_CEILING);

        txtDailyRate.setText("$"+" "+Constants.withDecimalFormat.format(DailyRawVal));
        txtCheckInMonth.setText(checkinMonth);
        txtCheckInYear.setText(analyseCheckIn[0]);
        txtCheckInDt.setText(analyseCheckIn[2]);

        txtCheckOutMonth.setText(checkoutMonth);
        txtCheckOutYear.setText(analyseCheckOut[0]);
        txtCheckOutDt.setText(analyseCheckOut[2]);

        txtServiceTax.setText("Booking Service Fee"+" "+"("+serviceTax+"%"+")");
        Log.i(TAG,"taxFullRounded: "+taxFullRounded);

        txtSecDepPercent.setText("Security Deposit (" + securityDep + "%)");
        String secDepRndtmp = Constants.withDecimalFormat.format(depositRounded);
        if (secDepRndtmp.startsWith("."))
        {
            txtSecDep.setText("$" + " " + " " + "0" + secDepRndtmp);

        }
        else{
            txtSecDep.setText("$" + " " + " " + secDepRndtmp);

        }

        refundTv.setVisibility(View.VISIBLE);

        txtProcessingPercent.setText("Payment Processing Fee"+" "+"("+payPercent+"%"+")");

        // Full-board branch: shows the stored full-board cost and a rent of stalls * days * rent
        // plus that cost, e.g. 60 + 30 = 90.
        if(Constants.getFullBoardUpgrade(mContext)){

            Log.d(TAG, "FullBoard Avail: ");

            fullBoardRL.setVisibility(View.VISIBLE);
            fullBoardItem.setVisibility(View.VISIBLE);
            txtBoardType.setText("Full Board");
            String fBoardRate = Constants.withDecimalFormat.format(Constants.getFullBoardCost(mActivity));
            txtFullBoardCost.setText("$"+" "+fBoardRate);

            double fdTotal = ((Constants.getStalls(mContext)) * Constants.getDays(mActivity) * (Integer.parseInt(Constants.getRent(getApplicationContext()))) + Constants.getFullBoardCost(mActivity));
            double rndFullBoardRent = (Math.round(fdTotal*100.0))/100.0;
            String rentVal = Constants.withDecimalFormat.format(rndFullBoardRent);
            if (rentVal.startsWith("."))
            {
                totalRentTv.setText("$" + " " + " " + "0" + rentVal);
            }
            else{
                totalRentTv.setText("$" + " " + " " + rentVal);

            }


            // Waived fee: the service fee on deposit base plus deposit, e.g. 5% of 99 = 4.95, is
            // shown struck through and left out of the total.
            if (isWaived == 1) {
                waivedTv.setVisibility(View.VISIBLE);
                // The fee is computed on depCost plus the rounded deposit, so a base of 90 with a
                // 9.0 deposit gives 0.05 * 99 = 4.95.
                double serviceFee = (Double.parseDouble(serviceTax) / 100) * (depCost + depositRounded);
                double taxFull = (Math.round(serviceFee*100.0))/100.0;

                String serviceFeeStr = Constants.withDecimalFormat.format(taxFull);
                if (serviceFeeStr.startsWith(".")) {
                    String detailsStr = "0" + serviceFeeStr;
                    int textColor = getResources().getColor(R.color.grey);
                    ForegroundColorSpan greySpan = new ForegroundColorSpan(textColor);
                    // Only the "$" sign gets the grey colour; the strikethrough span covers just
                    // the appended amount, measured back from the end of the builder.
                    SpannableStringBuilder ssbuilder = new SpannableStringBuilder("$");
                    ssbuilder.setSpan(greySpan, 0, ssbuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssbuilder.append(" ");
                    ssbuilder.append(" ");
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    ssbuilder.append(detailsStr);
                    ssbuilder.setSpan(strikethroughSpan, ssbuilder.length() - detailsStr.length(), ssbuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtServiceFee.setText(ssbuilder, TextView.BufferType.EDITABLE);
                }

                else{
                    int textColor = getResources().getColor(R.color.grey);
                    ForegroundColorSpan greySpan = new ForegroundColorSpan(textColor);
                    SpannableStringBuilder ssbuilder = new SpannableStringBuilder("$");
                    ssbuilder.setSpan(greySpan, 0, ssbuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssbuilder.append(" ");
                    ssbuilder.append(" ");
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    ssbuilder.append(serviceFeeStr);
                    ssbuilder.setSpan(strikethroughSpan, ssbuilder.length() - serviceFeeStr.length(), ssbuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtServiceFee.setText("$" + " " + " " + serviceFeeStr);
                    txtServiceFee.setText(ssbuilder, TextView.BufferType.EDITABLE);
                }

                // Waived total is rent + deposit + first payment fee: 90 + 9 + 2.97 = 101.97.
                double tempTaxVal = (Math.round(totalRent*100.0))/100.0;
                double totalVal = tempTaxVal + depositRounded + payRounded;
                double final_total = (Math.round(totalVal*100.0))/100.0;
                String last_total =  Constants.withDecimalFormat.format(final_total);
                txtTotalAmt.setText("$" + " " + last_total);

            } else {
                waivedTv.setVisibility(View.GONE);

                // Non-waived case: the fee is charged, so the payment fee is recomputed on rent,
                // deposit and fee together.
                double serviceFee = (Double.parseDouble(serviceTax) / 100) * (depCost + depositRounded);
                double fullTax = (Math.round(serviceFee*100.0))/100.0;

                String serviceFeeStr = Constants.withDecimalFormat.format(fullTax);
                if (serviceFeeStr.startsWith("."))
                {
                    String cost00 = "0" + serviceFeeStr;
                    txtServiceFee.setText("$" + " " + " " + cost00);
                } else {

                    txtServiceFee.setText("$" + " " + " " + serviceFeeStr);
                }

                // 3% of (9 + 90 + 4.95) = 3.1185, rounded to 3.12 and shown in place of the
                // earlier payment fee.
                double valPay = Double.parseDouble(String.valueOf(payPercent))/100;
                payCharge = valPay * ((depositAmt + depCost) + fullTax);
                payRounded = (Math.round(payCharge*100.0))/100.0;
                String payVal = Constants.withDecimalFormat.format(payRounded);

                if (payVal.startsWith("."))
                {
                    txtPaymentFee.setText("$" + " " + " " + "0" + payVal);
                }
                else{
                    txtPaymentFee.setText("$" + " " + " " + payVal);

                }

                // Total with the fee: 90 + 9 + 3.12 + 4.95 = 107.07.
                double finTotal = ((Math.round(totalRent*100.0))/100.0) + depositRounded + payRounded + fullTax;
                double finmal_total = (Math.round(finTotal*100.0))/100.0;
                String last_total =  Constants.withDecimalFormat.format(finmal_total);
                txtTotalAmt.setText("$" + " " + last_total);
            }
        }else{
            Log.d(TAG, "DryStalls Avail: ");
            fullBoardRL.setVisibility(View.GONE);
            fullBoardItem.setVisibility(View.GONE);
            txtBoardType.setText("Dry Stall");


            // Dry branch: the rent shown is stalls * days * rent only, and the full-board rows are
            // hidden.
            double dryStallCost = (Constants.getStalls(mContext) * Constants.getDays(mActivity) * (Integer.parseInt(Constants.getRent(getApplicationContext()))));
            double rndDryBoardRent = (Math.round(dryStallCost*100.0))/100.0;
            String valDryBoardRent = Constants.withDecimalFormat.format(rndDryBoardRent);
            if (valDryBoardRent.startsWith("."))
            {
                totalRentTv.setText("$" + " " + " " + "0" + valDryBoardRent);
            }
            else{
                totalRentTv.setText("$" + " " + " " + valDryBoardRent);

            }

            // Same waived handling as the full-board branch, with the deposit base holding the dry
            // cost only.
            if (isWaived == 1) {
                waivedTv.setVisibility(View.VISIBLE);

                double serviceFee = (Double.parseDouble(serviceTax) / 100) * (depCost + depositRounded);
                double taxFull = (Math.round(serviceFee*100.0))/100.0;

                String serviceFeeStr = Constants.withDecimalFormat.format(taxFull);
                if (serviceFeeStr.startsWith(".")) {
                    String detailsStr = "0" + serviceFeeStr;
                    int textColor = getResources().getColor(R.color.grey);
                    ForegroundColorSpan greySpan = new ForegroundColorSpan(textColor);
                    SpannableStringBuilder ssbuilder = new SpannableStringBuilder("$");
                    ssbuilder.setSpan(greySpan, 0, ssbuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssbuilder.append(" ");
                    ssbuilder.append(" ");
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    ssbuilder.append(detailsStr);
                    ssbuilder.setSpan(strikethroughSpan, ssbuilder.length() - detailsStr.length(), ssbuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtServiceFee.setText(ssbuilder, TextView.BufferType.EDITABLE);
                }

               else{
                    int textColor = getResources().getColor(R.color.grey);
                    ForegroundColorSpan greySpan = new ForegroundColorSpan(textColor);
                    SpannableStringBuilder ssbuilder = new SpannableStringBuilder("$");
                    ssbuilder.setSpan(greySpan, 0, ssbuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssbuilder.append(" ");
                    ssbuilder.append(" ");
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    ssbuilder.append(serviceFeeStr);
                    ssbuilder.setSpan(strikethroughSpan, ssbuilder.length() - serviceFeeStr.length(), ssbuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtServiceFee.setText("$" + " " + " " + serviceFeeStr);
                    txtServiceFee.setText(ssbuilder, TextView.BufferType.EDITABLE);
                }

                double tempTaxVal = (Math.round(totalRent*100.0))/100.0;
                double totalVal = tempTaxVal + depositRounded + payRounded;
                double toal = (Math.round(totalVal*100.0))/100.0;
                String tTotal = Constants.withDecimalFormat.format(toal);
                txtTotalAmt.setText("$" + " " + tTotal);

            } else {
                waivedTv.setVisibility(View.GONE);

                // Example with a dry cost of 60, deposit 6.0 and a "5" tax: fee 0.05 * 66 = 3.3,
                // payment fee 3% of 69.3 = 2.079, rounded 2.08, total 60 + 6 + 2.08 + 3.3 = 71.38.
                double serviceFee = (Double.parseDouble(serviceTax) / 100) * (depCost + depositRounded);
                double fullTax = (Math.round(serviceFee*100.0))/100.0;

                String serviceFeeStr = Constants.withDecimalFormat.format(fullTax);
                if (serviceFeeStr.startsWith("."))
                {
                    String cost00 = "0" + serviceFeeStr;
                    txtServiceFee.setText("$" + " " + " " + cost00);
                } else {

                    txtServiceFee.setText("$" + " " + " " + serviceFeeStr);
                }

                double payThe = Double.parseDouble(String.valueOf(payPercent))/100;
                payCharge = payThe * ((depositAmt + depCost) + fullTax);
                payRounded = (Math.round(payCharge*100.0))/100.0;
                String payValue = Constants.withDecimalFormat.format(payRounded);
                if (payValue.startsWith("."))
                {
                    txtPaymentFee.setText("$" + " " + " " + "0" + payValue);

                }
                else{
                    txtPaymentFee.setText("$" + " " + " " + payValue);

                }

                // The rent part is rounded to cents again before the parts are added, and the sum
                // is rounded once more.
                double finTotal = ((Math.round(totalRent*100.0))/100.0) + depositRounded + payRounded + fullTax;
                double finmal_total = (Math.round(finTotal*100.0))/100.0;
                String last_total =  Constants.withDecimalFormat.format(finmal_total);
                txtTotalAmt.setText("$" + " " + last_total);
            }

        }

    }

    /**
     * Counts the days in a stay, both ends included, stores the count in Constants for the cost
     * code and returns it; any parse failure leaves the count at 0 and nothing is stored.
     */
    public int daysBetween(String dateString1, String dateString2)
    {
        int days = 0;
        Log.d(TAG,"daysBetween date1: "+dateString1);
        Log.d(TAG,"daysBetween date2: "+dateString2);
        // The pattern also parses unpadded parts such as "-3-5", which is the form onDateSet
        // stores in checkIn and checkOut.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        try{
            Date date1 = dateFormat.parse(dateString1);
            Date date2 = dateFormat.parse(dateString2);

            // The millisecond difference is divided as a double and rounded, so a day made shorter
            // or longer by a clock change still counts as one. Consecutive days give 1, and 2
            // after the +1 below.
            float diffdays = Math.round((date2.getTime() - date1.getTime()) / (1000.0 * 60 * 60 * 24));
            Log.d(TAG,"Number of Days between dates: "+ diffdays);

            // both the check-in and the check-out day are counted
            days = ((int) diffdays)+1;
            Log.d(TAG,"getDays: "+days);
            Constants.setDays(this,days);
            Log.d(TAG,"daysBetween: "+Constants.getDays(this));
        }
        catch (Exception e)
        {
            // Errors are only printed; callers then receive 0 and the stored day count keeps its
            // previous value.
            e.printStackTrace();
        }
        return days;
    }



    /**
     * Adapter for the horizontal stall-count picker; each row shows one count and writes the
     * choice to the activity's fields and to Constants.
     */
    public class StallsCountAdapter extends RecyclerView.Adapter<StallsCountAdapter.ReyclerViewHolder> {
        private LayoutInflater layoutInflater;
        private Context context;
        private List<String> items;

        public StallsCountAdapter(Context context, List<String> items) {
            this.layoutInflater = LayoutInflater.from(context);
            this.context = context;
            this.items = items;
        }

        @Override
        public ReyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = layoutInflater.inflate(R.layout.stalls_count_row, viewGroup, false);
            StallsCountAdapter.ReyclerViewHolder viewHolder = new StallsCountAdapter.ReyclerViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ReyclerViewHolder holder, int position) {

            // The row text is also the value stored, so every item must be an integer string for
            // the parseInt in the click handler.
            final String item = items.get(position);
            holder.txtCounts.setText(item);
            holder.stallsRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    txtStallsJ.setText(item+ " " + "Stalls");
                    bookBtn.setBackgroundColor(ContextCompat.getColor(mContext,R.color.colorBookBtn));
                    // The stored stall count is what updateTotalDue, the dialog and the booking
                    // code read, so it must be set before the recalculation below.
                    Constants.setStalls(mActivity, Integer.parseInt(item));
                    selectedStalls = item;
                    stallsCountRecyclerViewJ.setVisibility(View.GONE);
                    // Reset so the next tap on the stall label opens the picker again rather than
                    // closing an already hidden list.
                    clickStatus = 0;

                    // Recomputes the total at once so the price row matches the new count.
                    updateTotalDue();
                }
            });
        }


        @Override
        public int getItemCount() {
            return items.size();
        }


        public class ReyclerViewHolder extends RecyclerView.ViewHolder {
            private TextView txtCounts;
            private RelativeLayout stallsRL;

            private ReyclerViewHolder(View itemView) {
                super(itemView);
                txtCounts = (TextView) itemView.findViewById(R.id.txtCounts);
                stallsRL = (RelativeLayout) itemView.findViewById(R.id.stallsRL);
            }
        }
    }

    /**
     * Converts density-independent pixels to pixels, adding 0.5 before truncation so results round
     * to nearest: 15 dp at density 1.5 gives 22.5 + 0.5 = 23.
     */
    public static int dip2px(Context context, float dipValue)
    {
        float m = context.getResources().getDisplayMetrics().density;

        return (int)(dipValue * m + 0.5F);
    }

    /**
     * Keeps the gallery arrows in step with the page: with 3 images, page 0 hides the left arrow
     * and page 2 hides the right one.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position == viewpager.getAdapter().getCount() - 1) {
                rightNav.setVisibility(View.GONE);
            } else {
                rightNav.setVisibility(View.VISIBLE);
            }

            if (position == 0) {
                leftNav.setVisibility(View.GONE);
            }
            else {
                leftNav.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) { }
    };


    /**
     * Creates the presenter and the response Handler that apiCall and the callbacks depend on, and
     * attaches the stall-count adapter to its horizontal list.
     */
    private void init() {
        dbHelper = new DBHelper();
        reviewsRecycler.setNestedScrollingEnabled(false);
        apiViewPresenter = new ApiViewPresenterImpl(this);
        // Created on the main thread, so handleMessage and the parsing it starts run on the main
        // thread and may touch views.
        apiCallHandler = new Handler(this);
        stallsArray = res.getStringArray(R.array.stalls);

        GravitySnapHelper snapHelperx = new GravitySnapHelper(Gravity.BOTTOM);
        snapHelperx.attachToRecyclerView(stallsCountRecyclerViewJ);
        stallsCountRecyclerViewJ.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        stallsCountRecyclerViewJ.setHasFixedSize(true);
        // The adapter holds the list built in onCreate; counts added to the list later would not
        // be shown without a change notification.
        StallsCountAdapter adapterx = new StallsCountAdapter(mContext, stallsList);
        stallsCountRecyclerViewJ.setAdapter(adapterx);

    }

    /**
     * Sends a POST through the presenter: property details while fromWhere is 0, the service-tax
     * percentages once it is 1. Both use propertyID.
     */
    private void apiCall() {
        ApiModel model = new ApiModel();
        model.FROM_TAG = TAG;
        model.context = getApplicationContext();
        model.method = Request.Method.POST;
        // hideProgress sets fromWhere to 1 after the details request, so one call in onCreate
        // leads to both requests in order.
        if (fromWhere == 0) {
            model.serviceType = ServerApi.CODE_PROPERTY_DETAILS_TYPE;
            model.params = ServerParams.getPropertyDetails(propertyID);
        }else {
            model.serviceType = ServerApi.CODE_SERVICE_TAX_TYPE;
            model.params = ServerParams.getServicTaxParams(propertyID);
        }
        apiCallAlreadyInvoked = true;
        // Marks that a request exists so onDestroy cancels requests tagged with TAG.
        apiCallInvoked = true;
        apiViewPresenter.validateToHitRequest(model);
    }

    /**
     * Posts the chosen dates and stall count for an availability check; a success response leads
     * to redirectToConfirmOrder through parseResponseData.
     */
    private void apiCheckAvailailityCall() {
        ApiModel model = new ApiModel();
        model.FROM_TAG = TAG;
        model.context = getApplicationContext();
        model.method = Request.Method.POST;

            model.serviceType = ServerApi.CODE_CHECK_AVAILABILITY;
            // Sends checkIn and checkOut as they are stored, unpadded when they come from
            // onDateSet.
            model.params = ServerParams.getCheckAvailabiltyParams(propertyID,checkIn,checkOut,selectedStalls);

        apiCallAlreadyInvoked = true;
        apiCallInvoked = true;

        apiViewPresenter.validateToHitRequest(model);
    }


    /**
     * One ButterKnife handler for every clickable view on the screen, chosen by view id.
     */
    @OnClick({R.id.viewDetailsTv,R.id.txtStalls,R.id.txtDates,R.id.right_nav,R.id.left_nav,R.id.contactOwnerTv,R.id.btnBackPS,R.id.fullBoardLL,R.id.dryStallLL,R.id.bookBtn,R.id.contactOwnTv})
    void clickListenterDashboard(View v){
        switch (v.getId()){
            case R.id.bookBtn:
                // Because && binds tighter than ||, this is true whenever the session string is
                // empty, with or without an access token, and the user is sent to login.
                if (Constants.getSession(PropertyDetails.this).isEmpty() && AccessToken.getCurrentAccessToken() == null || Constants.getSession(PropertyDetails.this).isEmpty()){
                    Toast.makeText(PropertyDetails.this, "Login to Proceed!", Toast.LENGTH_LONG).show();
                    Intent loginIntent = new Intent(PropertyDetails.this, LoginPage.class);
                    loginIntent.putExtra("FROM_TAG", TAG);
                    startActivity(loginIntent);
                } else {

                    // The stall count and a millisecond-timestamp booking token are stored before
                    // validation, so they are set even when a field below is missing.
                    Constants.setBasicQnty(PropertyDetails.this, Constants.getStalls(getApplicationContext()));
                    Constants.setBookingToken(PropertyDetails.this, String.valueOf(new Timestamp(System.currentTimeMillis()).getTime()));
                    // Checks in order check-in, check-out, then stall count, and stops at the
                    // first missing value with a toast.
                    if (checkIn == null || checkIn.equals("")) {
                        Toast.makeText(mContext, "The checkin field is required.", Toast.LENGTH_LONG).show();
                    } else if (checkOut == null || checkOut.equals("")) {
                        Toast.makeText(mContext, "The checkout field is required.", Toast.LENGTH_LONG).show();
                    } else if (selectedStalls == null || selectedStalls.equals("")) {
                        Toast.makeText(mContext, "The no of stall field is required.", Toast.LENGTH_LONG).show();
                    } else {
                        if (Constants.isNetworkAvailable()) {
                            apiCheckAvailailityCall();
                        } else {
                            Toast.makeText(mContext, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            // The breakdown dialog needs the same three values, because it splits the stored dates
            // and multiplies by the stall count.
            case R.id.viewDetailsTv:
                if (checkIn == null || checkIn.equals("")) {
                    Toast.makeText(mContext, "The checkin field is required.", Toast.LENGTH_LONG).show();
                } else if (checkOut == null || checkOut.equals("")) {
                    Toast.makeText(mContext, "The checkout field is required.", Toast.LENGTH_LONG).show();
                } else if (selectedStalls == null || selectedStalls.equals("")) {
                    Toast.makeText(mContext, "The no of stall field is required.", Toast.LENGTH_LONG).show();
                } else {
                    showViewOrderDialogue();
                }
                break;
            case R.id.btnBackPS:
                onBackPressed();
                break;
            // Moves one page right; the pager keeps an index past the last page within range.
            case R.id.right_nav:
                int tab2 = viewpager.getCurrentItem();
                tab2++;
                viewpager.setCurrentItem(tab2);
                break;
            // Moves one page left; on the first page it stays at page 0.
            case R.id.left_nav:
                int tab3 = viewpager.getCurrentItem();
                if (tab3 > 0) {
                    tab3--;
                    viewpager.setCurrentItem(tab3);
                } else if (tab3 == 0) {
                    viewpager.setCurrentItem(tab3);
                }
                break;
            // Dry stall choice: clears the upgrade flag and full-board cost and shows the plain
            // per-day rent before recalculating.
            case R.id.dryStallLL:
                fullBoardIv.setImageResource(R.mipmap.fullboard);
                dryBoradIv.setImageResource(R.mipmap.drystall);
                isFullBoard = false;
                // The flag must be cleared before updateTotalDue, which reads it to choose the dry
                // computation.
                Constants.setFullBoardUpgrade(mActivity,false);
                Constants.setFullBoardCost(mActivity,0);
                rentTxt.setText(perDayRent);
                updateTotalDue();

                break;

            // Full-board choice: stores the quantity and cost, sets the upgrade flag, shows the
            // combined daily rent and recalculates.
            case R.id.fullBoardLL:
                fullBoardIv.setImageResource(R.mipmap.drystall);
                dryBoradIv.setImageResource(R.mipmap.fullboard);
                isFullBoard = true;
                int stalls = Constants.getStalls(getApplicationContext());
                int days = Constants.getDays(mActivity);

                Constants.setFullBoardQnty(mActivity,stalls);
                // The full-board cost is stored here; updateTotalDue recomputes it from the same
                // stall and day count.
                int cost = (stalls * days) * (Integer.parseInt(fullRent));
                Constants.setFullBoardCost(mActivity,cost);
                Constants.setFullBoardUpgrade(mActivity,true);

                // The header shows the daily sum of both rents, e.g. 10 + 5 = 15; both must be
                // integer strings.
                int totalRent = Integer.parseInt(perDayRent) + Integer.parseInt(fullRent);
                rentTxt.setText(totalRent+"");

                updateTotalDue();

                break;

            // First tap opens the picker at least three days ahead; the next tap dismisses it.
            case R.id.txtDates:
                if (dpStatus == 0) {
                    datePicker(3);
                    dpStatus = 1;
                } else {
                    dpStatus = 0;
                    dpd.dismiss();
                }
                break;

            // Shows or hides the stall-count list by clickStatus; a row pick also hides it.
            case R.id.txtStalls:

                Log.d(TAG,"clickStatus: "+clickStatus);
                if (clickStatus == 0) {
                    stallsCountRecyclerViewJ.setVisibility(View.VISIBLE);
                    clickStatus = 1;

                } else {
                    clickStatus = 0;
                    stallsCountRecyclerViewJ.setVisibility(View.GONE);

                }

                break;

            // Both contact entries open the same contact screen with the property id, dates and
            // this screen's tag.
            case R.id.contactOwnerTv:
                Intent propContactIntent = new Intent(mContext, PropertyContact.class);
                propContactIntent.putExtra("id", propertyID);
                propContactIntent.putExtra("checkin", checkIn);
                propContactIntent.putExtra("checkout", checkOut);
                propContactIntent.putExtra("FROM_TAG", TAG);
                startActivity(propContactIntent);
                break;

            case R.id.contactOwnTv:
                Intent propContactCommentIntent = new Intent(mContext, PropertyContact.class);
                propContactCommentIntent.putExtra("id", propertyID);
                propContactCommentIntent.putExtra("checkin", checkIn);
                propContactCommentIntent.putExtra("checkout", checkOut);
                propContactCommentIntent.putExtra("FROM_TAG", TAG);
                startActivity(propContactCommentIntent);
                break;

        }

    }

    /**
     * Opens the range date picker with a minimum date allowAfterThree days after today; after a
     * first pick it starts on the stored range instead.
     */
    private void datePicker(int allowAfterThree) {
        final java.util.Calendar now = Calendar.getInstance();
        final java.util.Calendar minNow = Calendar.getInstance();

        // the earliest selectable date lies allowAfterThree days after today
        int afterThree = now.get(Calendar.DAY_OF_MONTH) + allowAfterThree;
        Log.d(TAG,"isClickedDateSelected: "+afterThree);
        Log.d(TAG,"allowAfterThree: "+allowAfterThree);
        // On first use the picker starts on the current year and month with the offset day number.
        if(!isClickedDateSelected) {
            dpd = DatePickerDialog.newInstance(
                    PropertyDetails.this,
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    afterThree
            );
            // Calendar.add carries into the next month, so the minimum date stays correct near a
            // month's end, e.g. day 30 plus 3 in a 31-day month becomes day 2 of the next month.
            now.add(Calendar.DAY_OF_MONTH,(allowAfterThree));
            dpd.setMinDate(now);
        } else {
            // Reopens on the last picked range, using the zero-based months stored in onDateSet.
            dpd = DatePickerDialog.newInstance(
                    PropertyDetails.this,
                    startYear, startMonth, startDatePic, endYear, endMonth, endDatePic
            );
            minNow.add(Calendar.DAY_OF_MONTH, (allowAfterThree));

            dpd.setMinDate(minNow);
        }
        dpd.setAccentColor(getResources().getColor(R.color.red));
        dpd.show(mActivity.getFragmentManager(), "Datepickerdialog");
    }




    /**
     * Takes the picked range, shows it, stores both dates in the fields and in Constants,
     * recomputes the day count and total, and keeps zero-padded copies in startDate and endDate.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {

        isClickedDateSelected = true;
        // The picker months are zero-based; adding 1 gives the month number used for the name and
        // the date strings.
        monthOfYear = monthOfYear + 1;
        monthOfYearEnd = monthOfYearEnd + 1;
        String shortMonth = Constants.nameOfTheMonth(monthOfYear + "");
        String shortMonthEnd = Constants.nameOfTheMonth(monthOfYearEnd + "");

        String date = shortMonth + " " + dayOfMonth + "," + " " + year + " " + "-" + " "
                + shortMonthEnd + " " + dayOfMonthEnd + "," + " " + yearEnd;

        // These strings are not padded: month 3 day 5 become "-3-5", which daysBetween still
        // parses.
        selectedStartDate = year + "-" + monthOfYear + "-" + dayOfMonth;
        selectedEndDate = yearEnd + "-" + monthOfYearEnd + "-" + dayOfMonthEnd;

        checkIn = selectedStartDate;
        checkOut = selectedEndDate;
        Constants.setCheckIn(mActivity,checkIn);
        Constants.setCheckOut(mActivity,checkOut);
        // The day count must be stored before updateTotalDue, which multiplies by it.
        daysBetween(checkIn,checkOut);
        updateTotalDue();


        Log.i(TAG, "StarDate::: " + selectedStartDate);
        Log.i(TAG,"EndDate::  " +selectedEndDate);
        Log.i(TAG, "checkIn::  "+checkIn);
        Log.i(TAG,"checkOut::  "+checkOut);
        txtDatesJ.setText(date);
        startYear = year;
        startDatePic = dayOfMonth;
        // Subtracting 1 again keeps zero-based months for reopening the picker.
        startMonth = monthOfYear - 1;
        endYear = yearEnd;
        endMonth = monthOfYearEnd - 1;
        endDatePic = dayOfMonthEnd;

        String sMonth = Integer.toString(monthOfYear);
        String eMonth = Integer.toString(monthOfYearEnd);

        // Pads to two digits: month 3 day 5 give "-03-05", while month 11 day 25 stay "-11-25".
        if (sMonth.length() == 2) {

            if (String.valueOf(dayOfMonth).length() == 2) {

                startDate = year + "-" + sMonth + "-" + dayOfMonth;
            } else {
                startDate = year + "-" + sMonth + "-0" + dayOfMonth;
            }
        } else {
            String sMonthValue = "0" + sMonth;
            startDate = year + "-" + sMonthValue + "-" + dayOfMonth;


            if (String.valueOf(dayOfMonth).length() == 2) {

                startDate = year + "-" + sMonthValue + "-" + dayOfMonth;
            } else {
                startDate = year + "-" + sMonthValue + "-0" + dayOfMonth;
            }
        }


        Log.i("Start Date", "" + startDate);


        // Same padding for the end date: month 12 day 1 give "-12-01".
        if (eMonth.length() == 2) {

            if (String.valueOf(dayOfMonthEnd).length() == 2) {

                endDate = yearEnd + "-" + eMonth + "-" + dayOfMonthEnd;
            } else {
                endDate = yearEnd + "-" + eMonth + "-0" + dayOfMonthEnd;
            }
        } else {
            String eMonthValue = "0" + eMonth;
            endDate = yearEnd + "-" + eMonthValue + "-" + dayOfMonthEnd;
            if (String.valueOf(dayOfMonthEnd).length() == 2) {

                endDate = yearEnd + "-" + eMonthValue + "-" + dayOfMonthEnd;
            } else {
                endDate = yearEnd + "-" + eMonthValue + "-0" + dayOfMonthEnd;
            }

        }

        Log.i("End Date", "" + endDate);

    }


    /**
     * Called with no network; only a toast is shown and nothing is retried.
     */
    @Override
    public void onNoInternet(int serviceType) {
        Toast.makeText(PropertyDetails.this, " " + "No internet Connection" + " ", Toast.LENGTH_SHORT).show();
    }


    /**
     * Shows the shared loader for any request type.
     */
    @Override
    public void showProgress(int serviceType) {
        showProgressDialog();
    }


    /**
     * Hides the loader and, after the property-details request, sends the service-tax request;
     * that is the step that chains the two startup requests.
     */
    @Override
    public void hideProgress(int serviceType) {
        apiCallAlreadyInvoked = false;
        hideProgressDialog();
        if (ServerApi.CODE_PROPERTY_DETAILS_TYPE == serviceType) {

            // Switching fromWhere before apiCall makes the call build the service-tax request
            // instead of repeating the details request.
            fromWhere = 1;
            if (Constants.isNetworkAvailable()) {
                apiCall();
            } else {
                Toast.makeText(mContext, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
            }
        } else if (ServerApi.CODE_SERVICE_TAX_TYPE == serviceType) {

            hideProgressDialog();
        }
    }


    /**
     * Each known service type is passed to the Handler with a 100 ms delay instead of being parsed
     * here; unknown types are ignored.
     */
    @Override
    public void onSuccessData(String response, int serviceType) {
        if (ServerApi.CODE_PROPERTY_DETAILS_TYPE == serviceType) {
            onCallbackReleaseToUpdateUI(serviceType, response, 100);
        } else if (ServerApi.CODE_SERVICE_TAX_TYPE == serviceType) {
            onCallbackReleaseToUpdateUI(serviceType, response, 100);

        } else if (ServerApi.CODE_CHECK_AVAILABILITY == serviceType) {
            onCallbackReleaseToUpdateUI(serviceType, response, 100);

        }
    }

    @Override
    public void onErrorData(Throwable throwable, int serviceType) {

    }

    @Override
    public void onSuccessException(String response, Throwable throwable, int serviceType) {

    }

    /**
     * Runs on the main thread for each posted response; msg.what carries the service type and the
     * bundle the raw response text.
     */
    @Override
    public boolean handleMessage(Message msg) {
        parseResponseData(msg.what, msg.getData().getString("response", null));
        // Returning false lets the Handler run its own handleMessage after this one.
        return false;
    }

    /**
     * Wraps the response in a Bundle under "response" and queues it; onDestroy removes queued
     * messages, so none are parsed after the activity is destroyed.
     */
    private void onCallbackReleaseToUpdateUI(int serviceType, String response, int delay) {
        Message msg = apiCallHandler.obtainMessage();
        msg.what = serviceType;
        Bundle b = new Bundle();
        b.putString("response", response);
        msg.setData(b);
        apiCallHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Parses a response and routes it by service type: details to successJsonResponse, tax to
     * serviceTaxResponse, availability to redirectToConfirmOrder, all only when "success" is 1.
     */
    private void parseResponseData(int serviceType, String response) {
        JSONObject returnObject = null;
        try {
            // A null or malformed response makes this constructor throw, which ends in the catch
            // below with a toast.
            returnObject = new JSONObject(response);
            message = returnObject.optString("message");
            if (returnObject == null) {
                Toast.makeText(PropertyDetails.this, message, Toast.LENGTH_SHORT).show();
                return;
            }
            // optInt returns 0 for a missing "success", so such a response goes to the error toast
            // with the server message.
            if (returnObject.optInt("success") == 1) {
                if (ServerApi.CODE_PROPERTY_DETAILS_TYPE == serviceType) {

                    Log.d(TAG, "serviceTypeProperty: " + serviceType);
                    successJsonResponse(returnObject);

                }
                else  if (ServerApi.CODE_SERVICE_TAX_TYPE == serviceType) {

                    Log.d(TAG, "serviceTypeTax: " + serviceType);
                    Log.d(TAG, "serviceTaxResp: " + returnObject.toString());
                    serviceTaxResponse(returnObject);


                }else if (ServerApi.CODE_CHECK_AVAILABILITY == serviceType) {
                    Log.d(TAG, "serviceTypeAvail: " + serviceType);
                    Log.d(TAG, "serviceAvailResp: " + returnObject.toString());
                    redirectToConfirmOrder();
                }


            } else {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception thrown while parsing, including from the called methods, ends here
            // with one toast.
            Log.i(TAG, "parseResponseData Exception ", e);
            Toast.makeText(getApplicationContext(), new StringBuilder().append("Get Search City").append(" having trouble!").toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the confirm-order screen with amenities, cancellation terms, owner name and city from
     * the details response; without network only a toast is shown.
     */
    private void redirectToConfirmOrder() {
        if(Constants.isNetworkAvailable()) {
            Intent confirmOrderInt = new Intent(PropertyDetails.this, ConfirmOrder.class);
            confirmOrderInt.putExtra("dryAmeneties", dryAmen);
            confirmOrderInt.putExtra("fullAmeneties", fullAmen);
            confirmOrderInt.putExtra("cancelDays", cancellation);
            confirmOrderInt.putExtra("cancelPercent",canPercent);
            confirmOrderInt.putExtra("ownerName",ownerName);
            confirmOrderInt.putExtra("location",propCity);
            startActivity(confirmOrderInt);
        } else {
            Toast.makeText(mContext,"No Internet Connection..!",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores the service-tax percentage, waiver flag, deposit percentage and payment charges, then
     * recomputes the total so the price row includes them.
     */
    private void serviceTaxResponse(JSONObject returnObject) {

        Log.d(TAG, "serviceTaxResponse: " + returnObject.toString());

        try {
            if (returnObject.has("data")) {
                // Missing keys fall back to "0" and whitespace is trimmed, since the values are
                // later parsed as numbers.
                serviceTax = returnObject.getJSONObject("data").optString("service_tax", "0").trim();
                // optInt gives 0 when the flag is absent, so the fee counts as not waived.
                isWaived = returnObject.getJSONObject("data").optInt("is_waived");
                Log.d(TAG, "isWaived: " + isWaived);
            }

            // The deposit percentage comes from a separate top-level object; without it
            // securityDep keeps its previous value.
            if (returnObject.has("security_deposit")) {
                securityDep = returnObject.getJSONObject("security_deposit").optString("percent", "0").trim();
            }

            // Each charge is converted with Gson and appended; only the first entry's percent
            // becomes payPercent, and a repeated response appends without clearing.
            JSONArray separateObj = returnObject.optJSONArray("payment_charge");
            if (separateObj != null && separateObj.length() > 0) {
                for (int i = 0; i < separateObj.length(); i++) {
                    JSONObject JSONObj = new JSONObject(separateObj.get(i).toString());

                    PaymentCharegMod chargeMod = new Gson().fromJson(JSONObj.toString(), PaymentCharegMod.class);
                    charegMods.add(chargeMod);
                }
                payPercent = charegMods.get(0).getPercent();
            }

            // updateTotalDue parses fullRent, which the details response sets; the tax request is
            // only sent after the details request finishes.
            updateTotalDue();


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts each property object with Gson and collects its city, image names, ratings and
     * comments, then calls updateUI once after the loop.
     */
    private void successJsonResponse(JSONObject returnObject) {

        // With no "data" array this is null and the log call throws; parseResponseData's catch
        // then shows its toast.
        JSONArray jsonArray = returnObject.optJSONArray("data");
        Log.d(TAG,"JSONAryObj: "+jsonArray.toString());


        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);

                // The city from each object sets the address label; an empty or missing city hides
                // both location labels.
                PropertyMod propertyModList = new Gson().fromJson(object.toString(),PropertyMod.class);
                propCity = propertyModList.getCity_name();
                Log.d(TAG,"propCity: "+propCity);

                if (propCity != null && !propCity.equals("")) {
                    addressTv.setText(propCity);
                } else {
                    locationTv.setVisibility(View.INVISIBLE);
                    addressTv.setVisibility(View.INVISIBLE);
                }
                Log.d(TAG,"propertyModList: "+propertyModList.toString());

                // The images_name array is read only when the "images" text is longer than one
                // character; the last object with images decides the gallery.
                String imagesAry = object.getString("images");
                Log.d(TAG,"imagesAry: "+imagesAry);
                if(imagesAry.length() > 1) {

                    JSONArray imgPropertyAryJson = object.getJSONArray("images_name");
                    if(!imgPropertyAryJson.equals("[]")) {
                        imagesJsonArray = imgPropertyAryJson;
                        for (int propertyCount = 0; propertyCount < imgPropertyAryJson.length(); propertyCount++) {
                            String gallery = imgPropertyAryJson.get(propertyCount).toString();
                            Log.d(TAG, "gallery: " + gallery);
                        }
                    }
                }

                //Ratings
                JSONArray ratingAry = object.optJSONArray("ratings");
                Log.d(TAG,"ratingAry: "+ratingAry.toString());

                // Each rating entry must have "rating" and "type"; a missing key throws and the
                // JSONException catch below skips updateUI.
                if(ratingAry.length() > 0) {
                    for (int rating = 0; rating < ratingAry.length(); rating++) {
                        JSONObject ratingObj = ratingAry.optJSONObject(rating);
                        String ratings = ratingObj.getString("rating");
                        Log.d(TAG,"rating: "+ratings);
                        String typeRating = ratingObj.getString("type");
                        PropertyRatingMod ratingMod = new PropertyRatingMod(ratings,typeRating);
                        ratingMods.add(ratingMod);
                    }
                }

                //comments
                JSONArray commentAry = object.optJSONArray("comments");
                Log.d(TAG,"commentAry: "+commentAry.toString());

                if(commentAry.length() > 0) {
                    for (int comments = 0; comments < commentAry.length(); comments++) {
                        JSONObject commentObj = commentAry.optJSONObject(comments);

                        // All eight comment keys are required, since getString throws when any is
                        // missing.
                        String reply = commentObj.getString("reply");
                        Log.d(TAG,"reply: "+reply);
                        String ratingVal = commentObj.getString("rating");
                        String commentId = commentObj.getString("commentId");
                        String comment = commentObj.getString("comments");
                        String profile_pic = commentObj.getString("profile_pic");
                        String po_profile_pic = commentObj.getString("po_profile_pic");
                        String name = commentObj.getString("name");
                        String created_at = commentObj.getString("created_at");

                        PropertyCommentMod commentMod = new PropertyCommentMod(reply, ratingVal, commentId, comment, profile_pic, po_profile_pic,name,created_at);
                        commentMods.add(commentMod);
                    }
                }

                // The property is added after its ratings and comments, and the lists keep growing
                // if the response is handled twice.
                propertyMod.add(propertyModList);
                Log.d(TAG, "ratingMods: " + ratingMods.toString());
                Log.d(TAG, "commentMods: " + commentMods.toString());
            }
            // Called once after every object is read, so updateUI sees the complete lists.
            updateUI();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a city JSON object onto a CityMod; optString yields an empty string for any missing
     * key.
     */
    private CityMod getJsonSearchCityData(JSONObject jsonObject) {
        CityMod cityMod = new CityMod();
        cityMod.setCityID(jsonObject.optString("id"));
        cityMod.setCityName(jsonObject.optString("name"));
        cityMod.setStatus(jsonObject.optString("status"));
        cityMod.setStateName(jsonObject.optString("state_name"));
        return cityMod;
    }

    /**
     * The isShowing check keeps a second request from showing the loader again.
     */
    private void showProgressDialog() {

        if (!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    /**
     * Dismisses only when showing, so the repeated call in hideProgress has no effect.
     */
    private void hideProgressDialog() {

        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }

    /**
     * Clears queued responses before tearing down the presenter so no parsing reaches a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(apiCallHandler != null) {
            // Passing null removes every pending message; the handler is then dropped.
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        apiViewPresenter.onDestroy();
        // Cancels Volley requests tagged with TAG, the value also put in each request model's
        // FROM_TAG.
        if(apiCallInvoked){
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        }
    }


    /**
     * Reports a screen view each time the screen becomes visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // TAG is "PropertyDetails", which contains no "Activity", so the screen name is sent
        // unchanged.
        mTracker.setScreenName(TAG.replace("Activity", ""));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

}
