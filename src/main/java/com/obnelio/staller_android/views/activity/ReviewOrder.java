/*
 * Shows a review screen for a stall booking and lets the user choose between a full-board upgrade
 * and the dry option. onCreate reads booking details from the launching intent and opens a loader
 * dialog that the user cannot cancel. One second later init fills the views from values read
 * through Constants: dates, quantity, dry-stall price, amenities and the full-board upgrade cost.
 * The Yes and Skip buttons both lead to callAddonProducts, which stores the choice and opens
 * either AddonProducts or ConfirmOrder. ButterKnife binds the views in onCreate, and init depends
 * on those views and on fullRent being set.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obnelio.staller_android.App;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.adapter.ReviewOrderAmenitiesAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReviewOrder extends AppCompatActivity {
    private static final String TAG = "ReviewOrder";
    @BindView(R.id.header_title)
    TextView headerTv;
    @BindView(R.id.prop_name)
    TextView propName;
    @BindView(R.id.check_in_dt)
    TextView checkInDt;
    @BindView(R.id.check_out_dt)
    TextView checkOutDt;
    @BindView(R.id.qntTV)
    TextView qntTV;
    @BindView(R.id.priceTV)
    TextView priceTV;
    @BindView(R.id.fullBoardCost)
    TextView fullBoardCost;

    @BindView(R.id.upgradeStalls)
    LinearLayout upgradeStalls;
    @BindView(R.id.yesBtn)
    Button yesBtn;
    @BindView(R.id.skipBtn)
    Button skipBtn;
    @BindView(R.id.FBRecycler)
    RecyclerView mFBRecycler;
    @BindView(R.id.btnBackPS)
    ImageView btnBackPS;

    private Context mContext;
    private Activity mActivity;
    private String[] stallsArray = null;
    /**
     * fullRent and FBCost are assigned only in init; fullBoardPrice is recomputed from fullRent
     * each time Yes is pressed.
     */
    private int FBCost, fullRent, fullBoardPrice, dryStallPrice;
    /**
     * Static, so every instance of this screen shares one tracker, which each onCreate reassigns
     * from the application.
     */
    private static Tracker mTracker;
    private ProgressBar m_ProgressBar;
    private Dialog m_Dialog;
    private List<Integer> mFBoardStalls = new ArrayList<>();
    private final Resources res = App.getInstance().getResources();
    private List<String> fbList;
    private ReviewOrderAmenitiesAdapter amenitiesAdapter;
    private int selected_position = -1;
    /**
     * Held by the activity so onDestroy can cancel the delayed init posted in onCreate.
     */
    private final Handler handler = new Handler();
    /**
     * Carries the button choice into callAddonProducts: true for Yes (full board), false for Skip.
     */
    private boolean type = false;
    private int propType;
    private String mAmeneties = "", propDescp, propCity, dryAmeneties = "", fullAmeneties = "";
    private int cancelDays;
    private String cancelPercent = "";
    private String ownerName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_order);
        ButterKnife.bind(this);

        mActivity = this;
        mContext = mActivity;
        mTracker = ((App) getApplication()).getDefaultTracker();

        Bundle bundle = getIntent().getExtras();

        // When extras exist, each string field is overwritten and becomes null for any missing
        // key, and cancelDays falls back to 0; without extras the initial values stay.
        if (bundle != null) {
            propDescp = bundle.getString("description");
            propCity = bundle.getString("city_name");
            dryAmeneties = bundle.getString("dryAmeneties");
            fullAmeneties = bundle.getString("fullAmeneties");
            cancelDays = bundle.getInt("cancelDays", 0);
            cancelPercent = bundle.getString("cancelPercent");
            ownerName = bundle.getString("ownerName");
        }

        Log.d(TAG, "onCreateDryAmeneties: " + dryAmeneties);

        Log.d(TAG, "onCreateFullAmeneties: " + fullAmeneties);

        Log.d(TAG, "onCreateCancelDays: " + cancelDays);

        Log.d(TAG, "onCreateCancelPercent: " + cancelPercent);

        Log.d(TAG, "onCreateOwnerName: " + ownerName);

        // Builds a transparent, title-less loader that back presses and outside touches cannot
        // close, so only hideProgressDialog dismisses it.
        m_Dialog = new Dialog(this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        showProgressDialog();

        // init runs on the main thread one second later while the loader shows; onDestroy removes
        // this callback if the screen closes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, 1000);
    }

    /**
     * Computes the costs, fills every bound view and then closes the loader; FBCost is stalls ×
     * days × fullRent, so 2 stalls for 3 days at 50 gives 300.
     */
    private void init() {

        mFBRecycler.setNestedScrollingEnabled(false);

        int qnty = Constants.getBasicQnty(getApplicationContext());
        // The full rent is stored as text, and parseInt throws NumberFormatException if it is not
        // a whole number.
        fullRent = Integer.parseInt(Constants.getFullRent(getApplicationContext()));
        FBCost = Constants.getStalls(getApplicationContext()) * Constants.getDays(mActivity) * fullRent;
        dryStallPrice = Constants.getDryStallsCost(mActivity);

        String inDate = Constants.getCheckIn(this);
        // The date must have at least three dash-separated parts ordered year, month, day, which
        // are rearranged as day, month name, year; fewer parts throw
        // ArrayIndexOutOfBoundsException.
        String datesIn[] = inDate.split("-");
        String inMonthName = Constants.nameOfTheMonth(datesIn[1]);
        String checkIn = datesIn[2] + " " + inMonthName + ", " + datesIn[0];

        String outDate = Constants.getCheckOut(this);
        String datesOut[] = outDate.split("-");
        String outMonthName = Constants.nameOfTheMonth(datesOut[1]);
        String checkOut = datesOut[2] + " " + outMonthName + ", " + datesOut[0];

        headerTv.setText("Review Order");
        Log.d(TAG, "propDescp: " + propDescp);
        propName.setText(Constants.strConcat(ownerName, "'s Barn"));

        // FBCost is an int, so ceiling rounding never changes the value and scale 2 only adds two
        // zero decimals, e.g. 300 becomes 300.00.
        BigDecimal fbCost = new BigDecimal(String.valueOf(FBCost)).setScale(2, BigDecimal.ROUND_CEILING);
        Log.d(TAG, "fbCost: " + fbCost);

        checkInDt.setText(checkIn);
        checkOutDt.setText(checkOut);

        qntTV.setText(String.valueOf(qnty));
        BigDecimal dryStall = new BigDecimal(String.valueOf(dryStallPrice)).setScale(2, BigDecimal.ROUND_CEILING);
        priceTV.setText("$ " + Constants.withDecimalFormat.format(dryStall));

        mAmeneties = Constants.getAmenities(this);
        Log.i(TAG, "mAmeneties: " + mAmeneties);

        // Amenities arrive as one string separated by comma and space, so "Water, Hay" becomes two
        // items, while an empty string gives a list with one empty item; copying into an ArrayList
        // makes the list resizable.
        fbList = new ArrayList<>(Arrays.asList(mAmeneties.split(", ")));
        Log.i(TAG, "fbList: " + fbList.size());
        Log.i(TAG, "fbListDatas: " + fbList.toString());

        amenitiesAdapter = new ReviewOrderAmenitiesAdapter(mContext, fbList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mFBRecycler.setLayoutManager(mLayoutManager);
        mFBRecycler.setItemAnimator(new DefaultItemAnimator());
        mFBRecycler.smoothScrollToPosition(0);
        mFBRecycler.setHasFixedSize(true);
        mFBRecycler.setAdapter(amenitiesAdapter);

        fullBoardCost.setText("Your total cost to upgrade your rental to full-board cost is $ " +
                Constants.withDecimalFormat.format(fbCost));

        // Closes the loader that onCreate opened.
        hideProgressDialog();
    }

    /**
     * All three buttons land here; Yes and Skip differ only in the type flag they set before
     * calling callAddonProducts.
     */
    @OnClick({R.id.btnBackPS, R.id.yesBtn, R.id.skipBtn})
    void clickListenterDashboard(View view)
    {
        switch (view.getId()) {
            case R.id.btnBackPS:
                onBackPressed();
                break;

            case R.id.yesBtn:
                type = true;
                callAddonProducts();
                break;

            case R.id.skipBtn:
                type = false;
                callAddonProducts();
                break;
        }
    }

    /**
     * Full board sets property type 2, stores the stall count as the full-board quantity and stall
     * count × days × fullRent as its cost; dry sets type 1 and zeroes that cost.
     */
    private void callAddonProducts() {

        if (type) {
            propType = 2;
            Constants.setFullBoardUpgrade(mActivity, true);
            int stalls = Constants.getStalls(getApplicationContext());
            int days = Constants.getDays(mActivity);
            Constants.setFullBoardQnty(mActivity, stalls);
            fullBoardPrice = stalls * days * fullRent;
            Constants.setFullBoardCost(mActivity, fullBoardPrice);

            // With a positive full-board count, AddonProducts opens with every incoming extra plus
            // FROM_TAG naming this screen.
            if (Constants.getFullCount(getApplicationContext()) > 0)
                startActivity(new Intent(this, AddonProducts.class).putExtras(getIntent()).putExtra("FROM_TAG", TAG));
            else {
                // ConfirmOrder receives only the five fields read from the extras, not the whole
                // incoming bundle.
                if (Constants.isNetworkAvailable()) {
                    Intent intent = new Intent(this, ConfirmOrder.class);
                    intent.putExtra("dryAmeneties", dryAmeneties);
                    intent.putExtra("fullAmeneties", fullAmeneties);
                    intent.putExtra("cancelDays", cancelDays);
                    intent.putExtra("cancelPercent", cancelPercent);
                    intent.putExtra("ownerName", ownerName);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "No Internet Connection..!", Toast.LENGTH_LONG).show();
                }
            }

        } else {
            propType = 1;
            Constants.setFullBoardUpgrade(mActivity, false);
            Constants.setFullBoardCost(mActivity, 0);

            // The dry branch routes the same way, keyed on the dry count instead of the full-board
            // count.
            if (Constants.getDryCount(getApplicationContext()) > 0)
                startActivity(new Intent(this, AddonProducts.class).putExtras(getIntent()).putExtra("FROM_TAG", TAG));
            else {

                if (Constants.isNetworkAvailable()) {
                    Intent intent = new Intent(this, ConfirmOrder.class);
                    intent.putExtra("dryAmeneties", dryAmeneties);
                    intent.putExtra("fullAmeneties", fullAmeneties);
                    intent.putExtra("cancelDays", cancelDays);
                    intent.putExtra("cancelPercent", cancelPercent);
                    intent.putExtra("ownerName", ownerName);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "No Internet Connection..!", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Runs after either branch, including when only the toast was shown, so the chosen type is
        // stored even if no screen opens.
        Constants.setPropertyType(mActivity, propType);
    }

    /**
     * The isShowing guards make show and hide safe to repeat, so onDestroy can hide even after
     * init already closed the dialog.
     */
    private void showProgressDialog() {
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
    protected void onResume() {
        super.onResume();
        // TAG contains no "Activity", so the screen name sent is "ReviewOrder" unchanged.
        mTracker.setScreenName(TAG.replace("Activity", ""));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending init before teardown and dismisses the loader in case init never ran.
        handler.removeCallbacksAndMessages(null);
        hideProgressDialog();
        super.onDestroy();
    }
}
