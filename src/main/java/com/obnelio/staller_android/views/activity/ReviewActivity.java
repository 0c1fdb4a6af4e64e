/*
 * Shows one order's review screen. It reads the order's details from the launching intent and
 * fills the header, then makes one of two requests. If the order already has comments or ratings,
 * it loads the saved review. Otherwise it loads blank rating options for the user to fill in.
 * Every response arrives through the presenter callbacks, is reposted to a Handler after a short
 * delay, and is then parsed by service type. Submitting collects each rating and the typed
 * comment, asks for input when none is given, and closes the screen once the server confirms. A
 * shared flag blocks a second request while one is still running.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.obnelio.staller_android.api.ServerParams;
import com.obnelio.staller_android.database.DBHelper;
import com.obnelio.staller_android.models.AddonProductMod;
import com.obnelio.staller_android.models.CityMod;
import com.obnelio.staller_android.models.CommentsMod;
import com.obnelio.staller_android.models.LeaseAgreementsMod;
import com.obnelio.staller_android.models.PropertyRatingMod;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.adapter.AddonOrderAdapter;
import com.obnelio.staller_android.views.adapter.RatingOrderAdapter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewActivity extends AppCompatActivity implements ApiResponseView, Handler.Callback{

    private final static String TAG = "ReviewActivity";
    /**
     * Service type codes. Each request carries one, the same value comes back in the callbacks,
     * and it is reused as Message.what in handleMessage, so the three values must stay distinct.
     */
    private static final int SERVICE_TYPE_ORDERS_DETAILS = 29;
    private static final int SERVICE_TYPE_RATINGS_OPTIONS = 40;
    private static final int SERVICE_TYPE_SUBMIT_RATINGS = 41;
    /**
     * Delay in milliseconds between a response arriving and its parsing through apiCallHandler.
     */
    private static final int UI_RELEASE_TIME_OUT = 100;
    /**
     * Bundle key under which onCallbackReleaseToUpdateUI stores the raw response and handleMessage
     * reads it back.
     */
    private static final String API_MODEL_RESPONSE_KEY = "response";
    private ProgressBar m_ProgressBar;
    /**
     * Full-screen loader used by showProgressDialog; it is made non-cancellable below, so the user
     * cannot dismiss it while a request runs.
     */
    private Dialog m_Dialog;
    private Context mContext;
    private Activity mActivity;

    /**
     * Static, so one tracker is shared by all instances; it is reassigned from the application in
     * every onCreate and used in onResume.
     */
    private static Tracker mTracker;

    @BindView(R.id.btnBackPS)
    ImageView backIV;

    @BindView(R.id.cancelTV)
    TextView cancelTV;

    @BindView(R.id.header_title)
    TextView titleTV;

    @BindView(R.id.ownerImageView)
    ImageView ownerImageViewJ;

    @BindView(R.id.txtPropertyNames)
    TextView txtPropertyNamesJ;

    @BindView(R.id.txtOrders)
    TextView txtOrdersJ;

    @BindView(R.id.txtOrderStatus)
    TextView txtOrderStatusJ;

    @BindView(R.id.cancelBtn)
    Button cancelBtnJ;

    @BindView(R.id.submitBtn)
    Button submitBtnJ;

    @BindView(R.id.orderRatingRecyclerView)
    RecyclerView orderRatingRecyclerViewJ;

    @BindView(R.id.editTxtMessage)
    EditText editTxtMessageJ;

    @BindView(R.id.submitRL)
    RelativeLayout submitRL;

    ApiViewPresenter apiViewPresenter;
    /**
     * apiCallInvoked stays true once any request has been made, so onDestroy knows to cancel
     * queued requests. apiCallAlreadyInvoked blocks a second request and is cleared only in
     * hideProgress.
     */
    private boolean apiCallInvoked = false, apiCallAlreadyInvoked = false;

    /**
     * Built with this activity as its Callback, so delayed response messages are delivered to
     * handleMessage on the thread that created the handler.
     */
    private Handler apiCallHandler;
    private String orderID, propCity, propDescp, ownerImage, mReviewComments = "";
    /**
     * reviewComments and ratings are counts from the intent, defaulting to 0; either one above 0
     * means the order was already reviewed.
     */
    private int fromWhere = 0, reviewComments, ratings;
    private DBHelper dbHelper;
    private DateFormat df;
    private  String bookingID, orderStaus;
    private final Handler handler = new Handler();
    private List<LeaseAgreementsMod> leaseAgreementList;
    private List<PropertyRatingMod> ratingsArrayList;
    private List<AddonProductMod> addOnProdList;
    private ArrayList<CityMod> cityArrayList;
    private List<CommentsMod> commentsMods = new ArrayList<>();
    private List<PropertyRatingMod> propertyRatingMods = new ArrayList<>();
    private AddonOrderAdapter addOnAdapter;
    private RatingOrderAdapter ratingAdapter;
    /**
     * True once the user has typed a comment or set any rating above 0. While it is false, a
     * submit tap shows the prompt dialog instead of sending.
     */
    private boolean isRated = false;
    /**
     * Prompt dialog from showReviewDialogue; it is also dismissed when a submit response reports
     * failure.
     */
    private Dialog dialog;
    /**
     * Comment text, refreshed on every edit and again on submit; this is the value sent as the
     * review comment.
     */
    private String comments;
    private String ratingStar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_order);
        ButterKnife.bind(this);
        mActivity = ReviewActivity.this;
        mContext = ReviewActivity.this;

        mTracker = ((App) getApplication()).getDefaultTracker();
        // The loader dialog is built before apiCall runs, since showProgress uses it once a
        // request starts.
        m_Dialog = new Dialog(this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        dbHelper = new DBHelper();
        // init reads the intent extras that apiCall depends on, so it must run before apiCall.
        init();
        // Keeps comments and isRated in step with the text. Clearing all text sets isRated to
        // false even when ratings were given, but the submit handler recomputes the rating part
        // anyway.
        editTxtMessageJ.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                comments = editTxtMessageJ.getText().toString();
                if(comments.length() > 0){
                    isRated = true;
                }else {
                    isRated = false;
                }
            }
        });
        apiCall();
    }

    private void init() {
        orderRatingRecyclerViewJ.setNestedScrollingEnabled(false);
        // The presenter reports back to this activity through the ApiResponseView methods below.
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);

        // Without extras every field stays null or 0, so apiCall takes the rating-options path.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            bookingID = bundle.getString("booking_id");
            orderID = bundle.getString("order_id");
            ownerImage = bundle.getString("owner_image");
            propDescp = bundle.getString("property_descrp");
            propCity = bundle.getString("city_name");
            orderStaus = bundle.getString("order_status");
            reviewComments = bundle.getInt("comments", 0);
            ratings = bundle.getInt("ratings", 0);
        }
        updateUI();
    }

    private void updateUI() {
        // Loads with the application context, so the image request is not tied to this activity's
        // lifecycle; the placeholder shows while loading and on error.
        Glide.with(App.getInstance().getApplicationContext())
                .load(ownerImage)
                .thumbnail(0.5f)
                .centerCrop()
                .placeholder(R.mipmap.profileplaceholder)
                .error(R.mipmap.profileplaceholder)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ownerImageViewJ);
        titleTV.setText("Order " + orderID);
        txtPropertyNamesJ.setText(Constants.strConcat(propCity, "'s Barn"));
        txtOrdersJ.setText(orderID);
    }

    private void apiCall() {
        // Does nothing while another request is pending. Example: reviewComments 0 and ratings 2
        // sends a POST for order details with bookingID and the session. Both 0 sends a GET for
        // rating options with no params.
        if (!apiCallAlreadyInvoked) {
            Log.d(TAG, "apiCall reviewComments: "+ reviewComments);
            Log.d(TAG, "apiCall ratings: "+ ratings);
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            if(reviewComments > 0 || ratings > 0){
                apiModel.serviceType = SERVICE_TYPE_ORDERS_DETAILS;
                apiModel.context = getApplicationContext();
                apiModel.method = Request.Method.POST;
                apiModel.params = ServerParams.getOrdersDetailsParam(bookingID, Constants.getSession(ReviewActivity.this));
            }else{
                apiModel.serviceType = SERVICE_TYPE_RATINGS_OPTIONS;
                apiModel.context = getApplicationContext();
                apiModel.method = Request.Method.GET;
            }

            // Both flags are set before the request is handed off, so a repeat call made before
            // hideProgress is ignored.
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    private void submitApiCall() {
        // Shares the guard with apiCall, so a tap during a running request sends nothing.
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = SERVICE_TYPE_SUBMIT_RATINGS;
            apiModel.context = getApplicationContext();
            apiModel.method = Request.Method.POST;
            ArrayList<String> ratingArr = new ArrayList<>();
            // Reads the ratings straight from the adapter's list, in display order; with no
            // adapter the list stays empty.
            if (ratingAdapter != null && ratingAdapter.getItemCount() > 0){
                for(int i = 0; i < ratingAdapter.getItemCount(); i++){
                    String rating = ratingAdapter.ratingMods.get(i).getRating();
                    ratingArr.add(rating);
                }
            }
            Log.d(TAG, "ratingArr size: " + ratingArr.size());

            // Makes a comma-separated string. Example: ["4", "3.5", ""] prints as "[4, 3.5, ]",
            // and removing brackets and spaces gives "4,3.5,".
            String ratingStar = ratingArr.toString().replace("[","").replace("]","").replace(" ", "");
            Log.i(TAG, "ratingStar" + ratingStar);

            // The local ratingStar hides the field of the same name; the value sent is the one
            // built here, together with the comments field.
            apiModel.params = ServerParams.sendRatingsParams(bookingID, Constants.getSession(ReviewActivity.this),
                    comments, ratingStar);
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
        // Clearing the guard here is what allows the next request; until hideProgress runs,
        // apiCall and submitApiCall do nothing.
        apiCallAlreadyInvoked = false;
        hideProgressDialog();
    }

    @OnClick({R.id.btnBackPS, R.id.cancelBtn, R.id.submitBtn})
    public void clickListeners(View view) {
        switch (view.getId()) {
            case R.id.btnBackPS:
                // The back icon clears the results-page flag before finishing, as onBackPressed
                // does; Cancel only finishes.
                Constants.setResultsPageStatus(mContext, false);
                finish();
                break;

            case R.id.cancelBtn:
                finish();
                break;

            case R.id.submitBtn:
                // Builds the same comma-separated string as submitApiCall, and also checks whether
                // any rating has been set.
                ArrayList<String> ratingArr = new ArrayList<>();
                if (ratingAdapter != null && ratingAdapter.getItemCount() > 0){
                    for(int i = 0; i < ratingAdapter.getItemCount(); i++){
                        String rating = ratingAdapter.ratingMods.get(i).getRating();
                        ratingArr.add(rating);
                        // An empty rating is skipped. Any rating above 0 marks the form as rated,
                        // even if there is no comment.
                        if(!rating.isEmpty() && Float.parseFloat(rating) > 0){
                            Log.i(TAG, "rated by user");
                            isRated = true;
                        }
                    }
                }

                // Stored in the field, while submitApiCall builds and sends its own copy.
                ratingStar = ratingArr.toString().replace("[","").replace("]","").replace(" ", "");
                comments = editTxtMessageJ.getText().toString();
                if(comments.length() > 0){
                    isRated = true;
                }
                Log.i(TAG, "isRated: " + isRated);
                Log.i(TAG, "comments char: " + comments.length());

                // Example: every rating "0" and no comment leaves isRated false, so the prompt
                // shows and nothing is sent. One rating of "3" sets it true, it is reset, and the
                // request goes out if the network is available.
                if(!isRated){
                    showReviewDialogue();
                }else{
                    // Reset before sending so the next tap re-evaluates from the current ratings
                    // and text.
                    isRated = false;
                    if (Constants.isNetworkAvailable()) {
                        submitApiCall();
                    } else {
                            Toast.makeText(mContext,
                                    "No internet Connection ", Toast.LENGTH_SHORT).show();
                        }
                }
            break;

        }
    }

    @Override
    public void onSuccessData(String response, int serviceType) {
        // All three service types are handled the same way: the response is reposted to the
        // handler after UI_RELEASE_TIME_OUT ms instead of being parsed here. Any other type is
        // dropped.
        if (SERVICE_TYPE_RATINGS_OPTIONS == serviceType) {
            onCallbackReleaseToUpdateUI(serviceType, response, UI_RELEASE_TIME_OUT);

        } else if (SERVICE_TYPE_SUBMIT_RATINGS == serviceType) {
            onCallbackReleaseToUpdateUI(serviceType, response, UI_RELEASE_TIME_OUT);

        } else if (SERVICE_TYPE_ORDERS_DETAILS == serviceType) {
            onCallbackReleaseToUpdateUI(serviceType, response, UI_RELEASE_TIME_OUT);

        }
    }

    @Override
    public void onErrorData(Throwable throwable, int serviceType) {
        // Same toast for every service type; clearing the guard flag is left to hideProgress.
        Toast.makeText(getApplicationContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccessException(String exception, Throwable throwable, int serviceType) {

    }

    @Override
    public boolean handleMessage(Message message) {
        // Each known service type passes its response on to parseResponseData, and unknown what
        // values are ignored. Returning false lets the Handler's own handleMessage run, which does
        // nothing for a plain Handler.
        switch (message.what) {
            case SERVICE_TYPE_RATINGS_OPTIONS:
                parseResponseData(message.what,
                        message.getData().getString(API_MODEL_RESPONSE_KEY, null));
                break;

            case SERVICE_TYPE_ORDERS_DETAILS:
                parseResponseData(message.what,
                        message.getData().getString(API_MODEL_RESPONSE_KEY, null));
                break;

            case SERVICE_TYPE_SUBMIT_RATINGS:
                parseResponseData(message.what,
                        message.getData().getString(API_MODEL_RESPONSE_KEY, null));
                break;
        }
        return false;
    }

    private void onCallbackReleaseToUpdateUI(int serviceType, String response, int timeOut) {
        // obtainMessage returns a pooled Message already targeted at apiCallHandler. If the
        // activity is destroyed within the 100 ms delay, onDestroy removes the message and no
        // parsing happens.
        Message message = apiCallHandler.obtainMessage();
        message.what = serviceType;
        Bundle bundle = new Bundle();
        bundle.putString(API_MODEL_RESPONSE_KEY, response);
        message.setData(bundle);
        apiCallHandler.sendMessageDelayed(message, timeOut);
    }

    private void parseResponseData(int serviceType, String response) {
        // Example: {"success":1} is dispatched by service type, and {"success":0,"message":"X"}
        // shows the toast "X". Unparsable text shows "Get OrderSummary having trouble!", because
        // message still holds its default.
        String message = "Get OrderSummary";
        try {
            JSONObject responseJSON = new JSONObject(response);
            if (responseJSON != null) {
                // optInt gives 0 when "success" is missing, so a response without the flag counts
                // as failure.
                int success = responseJSON.optInt("success");
                message = responseJSON.optString("message");
                if (success == 1) {
                    Log.i(TAG, "Response :::  " + responseJSON);
                    if (SERVICE_TYPE_RATINGS_OPTIONS == serviceType) {
                        successJsonRatings(responseJSON);

                    } else if (SERVICE_TYPE_SUBMIT_RATINGS == serviceType) {
                        successJsonSubmitRatings(responseJSON);

                    } else if(SERVICE_TYPE_ORDERS_DETAILS == serviceType) {
                        successJsonResponse(responseJSON);

                    }

                } else {
                    Log.d(TAG, "parseResponseDataSuccess: "+ success);
                    // On a failed submit, the prompt dialog is closed, if one was created, before
                    // the error toast.
                    if((SERVICE_TYPE_SUBMIT_RATINGS == serviceType) && dialog != null){
                        dialog.dismiss();
                    }

                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            Log.i(TAG, "parseResponseData Exception ", e);
            Toast.makeText(getApplicationContext(), message + " having trouble!", Toast.LENGTH_SHORT).show();
        }
    }

    private void successJsonResponse(JSONObject responseJSON) {
            // Shows a saved review. Each comment object becomes a CommentsMod, and the text field
            // shows the "comments" value of the last entry. The field is then made non-focusable
            // so it cannot be edited.
            if(responseJSON != null && responseJSON.length() > 0){
                JSONArray commentArr = responseJSON.optJSONArray("comments");
                if (commentArr != null && !commentArr.equals("[]")) {
                    if (commentArr != null && commentArr.length() > 0) {
                        for (int i = 0; i < commentArr.length(); i++) {
                            JSONObject comObj = commentArr.optJSONObject(i);
                            mReviewComments = comObj.optString("comments");
                            CommentsMod commentsMod = new Gson().fromJson(comObj.toString(), CommentsMod.class);
                            commentsMods.add(commentsMod);
                        }
                    }
                    Log.d(TAG, "successJsonResponse mReviewComments: "+ mReviewComments);
                    editTxtMessageJ.setText(mReviewComments);
                    editTxtMessageJ.setFocusable(false);
                }

                // Saved ratings fill the list through an adapter created with true, and that
                // adapter becomes the ratingAdapter read on submit.
                JSONArray ratingArr = responseJSON.optJSONArray("ratings");
                if (ratingArr != null && !ratingArr.equals("[]")) {
                    if (ratingArr != null && ratingArr.length() > 0) {
                        for (int i = 0; i < ratingArr.length(); i++) {
                            JSONObject ratingObj = ratingArr.optJSONObject(i);
                            PropertyRatingMod ratingMod = new Gson().fromJson(ratingObj.toString(), PropertyRatingMod.class);
                            propertyRatingMods.add(ratingMod);
                        }
                        ratingAdapter = new RatingOrderAdapter(ReviewActivity.this, propertyRatingMods, true);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                        orderRatingRecyclerViewJ.setLayoutManager(layoutManager);
                        orderRatingRecyclerViewJ.setItemAnimator(new DefaultItemAnimator());
                        orderRatingRecyclerViewJ.smoothScrollToPosition(0);
                        orderRatingRecyclerViewJ.setHasFixedSize(true);
                        orderRatingRecyclerViewJ.setAdapter(ratingAdapter);
                    }
                }
                // The submit area is hidden whether or not any comments or ratings came back.
                submitRL.setVisibility(View.GONE);
            }
    }

    private void successJsonRatings(JSONObject responseJSON) {
        // Builds one PropertyRatingMod per "data" entry and shows them through an adapter created
        // with false. A missing or empty array leaves no adapter, so a submit sends an empty
        // rating string.
        try {
            JSONArray dataArr = responseJSON.optJSONArray("data");
            if (dataArr != null && dataArr.length() > 0) {
                ratingsArrayList = new ArrayList<>();
                List<PropertyRatingMod> orderList = new ArrayList<>();
                for (int i = 0; i < dataArr.length(); i++) {
                    // Each entry is re-parsed from its string form; an entry that is not an object
                    // throws JSONException, which ends the loop before any adapter is set.
                    JSONObject ratingObj = new JSONObject(dataArr.get(i).toString());
                    PropertyRatingMod ratingMod = getJsonRatings(ratingObj);
                    orderList.add(ratingMod);
                }
                ratingsArrayList.addAll(orderList);
                ratingAdapter = new RatingOrderAdapter(ReviewActivity.this, ratingsArrayList, false);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                orderRatingRecyclerViewJ.setLayoutManager(layoutManager);
                orderRatingRecyclerViewJ.setItemAnimator(new DefaultItemAnimator());
                orderRatingRecyclerViewJ.smoothScrollToPosition(0);
                orderRatingRecyclerViewJ.setHasFixedSize(true);
                orderRatingRecyclerViewJ.setAdapter(ratingAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private PropertyRatingMod getJsonRatings(JSONObject json) {
        // Missing keys become "" through optString, so an entry without "rating" has an empty
        // rating, which the submit check skips.
        PropertyRatingMod ratingsMod = new PropertyRatingMod();
        ratingsMod.setId(json.optString("id"));
        ratingsMod.setType(json.optString("type"));
        ratingsMod.setRating(json.optString("rating"));
        return ratingsMod;
    }

    private void successJsonSubmitRatings(JSONObject responseJSON) {
        // Only a non-empty "data" object counts as confirmation: it shows the thanks toast and
        // closes the screen. Otherwise the screen stays open with no message.
        JSONObject submitRateData = responseJSON.optJSONObject("data");
        if (submitRateData != null && submitRateData.length() > 0) {
            String rating = submitRateData.optString("rating");
            String comments = submitRateData.optString("comments");
            Log.d(TAG, "successJsonSubmitRatings rating: "+ rating);
            Log.d(TAG, "successJsonSubmitRatings comments: "+ comments);

            Toast.makeText(getApplicationContext(), "Thanks for your review!",
                     Toast.LENGTH_SHORT).show();

            finish();
        }
    }

    private void showReviewDialogue() {
        // A new dialog is created on each call and kept in the dialog field so a failed submit can
        // close it; its yes button only dismisses it.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog_review_order);
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();

        Button logOutBtn = (Button) dialog.findViewById(R.id.yesBtn);
        logOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
    /**
     * Display Progress bar while making request
     */
    private void showProgressDialog() {
        // The isShowing check stops a second show call for overlapping requests.
        if (!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    /**
     * Hide Progress Dialog Bar
     */
    private void hideProgressDialog() {
        // Hiding the bar before dismissing leaves it hidden until showProgressDialog makes it
        // visible again.
        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Remove the all handler messages
        if (apiCallHandler != null) {
            // Passing null removes every pending message and callback, so delayed responses are
            // not parsed once the activity is gone.
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        apiViewPresenter.onDestroy();
        // Clean up the request
        if (apiCallInvoked) {
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The screen name sent is "Review", which is TAG with "Activity" removed.
        mTracker.setScreenName(TAG.replace("Activity", ""));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onBackPressed() {
        // Clears the same results-page flag as the back icon, so both back paths leave it false.
        Constants.setResultsPageStatus(mContext, false);
        super.onBackPressed();
    }
}
