/*
 * Shows the details of one booking, fetched from the server by the booking id passed in the
 * intent, and from that screen lets the user cancel the order, edit add-on items, go on to the
 * lease agreement, open signed agreements, chat, or rate a closed order. Each request is built
 * here and sent through the presenter. On success the raw response is posted to a Handler bound to
 * this activity, and handleMessage parses it and fills the views. The field fromWhere picks which
 * request apiCall builds, and apiCallAlreadyInvoked stops a second request from starting while one
 * is in flight. A broadcast receiver and onResume keep the notification badge count current.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.obnelio.staller_android.models.CityMod;
import com.obnelio.staller_android.models.LeaseAgreementsMod;
import com.obnelio.staller_android.models.PropertyRatingMod;
import com.obnelio.staller_android.utils.BadgeUtils;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.adapter.AddonOrderAdapter;
import com.obnelio.staller_android.views.adapter.RatingOrderAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApiResponseView so the presenter can report progress, success and errors back here.
 * Implements Handler.Callback so that apiCallHandler delivers the delayed response messages to
 * handleMessage.
 */
public class OrderSummary extends AppCompatActivity implements ApiResponseView, Handler.Callback {
    private static final String TAG = OrderSummary.class.getSimpleName();
    ApiViewPresenter apiViewPresenter;
    private Handler apiCallHandler;
    /**
     * apiCallAlreadyInvoked is set when a request starts and cleared only in hideProgress, so
     * apiCall and apiCancelOrderCall do nothing until that callback arrives. apiCallInvoked stays
     * true once any request has been sent, which tells onDestroy to cancel the Volley queue.
     */
    private boolean apiCallInvoked = false, apiCallAlreadyInvoked = false;
    private String FROM_TAG;
    /**
     * Starts as the intent extra "booking_id" and is replaced by the server's "id" once order
     * details are parsed. Cancel, rating, chat and lease calls all send this value.
     */
    private String bookingID;
    private String orderID;
    private String bookingDate;
    private String paymentStatus;
    private String propertyID;
    private String basicStallsQtny;
    private String basicStallsPrice;
    private String fullStallsQnty;
    private String fullStallsPrice;
    private String productTotalPrice;
    private String subtotal;
    private String serviceTax;
    private String serviceTaxTotal;
    private String securityDeposit;
    private String totalAmount;
    private String propertyName;
    private String ownerName;
    private String toDate;
    private String fromDate;
    private String orderStatus;
    /**
     * Raw server "status" code kept as a string. It drives the status label, the cancel, continue,
     * chat and rating controls, and whether add-ons can be edited.
     */
    private String orderStatusInt;
    /**
     * Copied from the message box only when the ratings are submitted.
     */
    private String comments;
    private String imageURL;
    private String ownerImage;
    private String agreementLink;
    @BindView(R.id.editItemsTV)
    TextView editItemsTVJ;
    @BindView(R.id.editTxtMessage)
    EditText editTxtMessageJ;
    @BindView(R.id.header_title)
    TextView titleTV;
    @BindView(R.id.ownerImageView)
    ImageView ownerImageViewJ;
    @BindView(R.id.btnBackPS)
    ImageView backIV;
    @BindView(R.id.txtPropertyNames)
    TextView txtPropertyNamesJ;
    @BindView(R.id.txtOrders)
    TextView txtOrdersJ;
    @BindView(R.id.txtOrderStatus)
    TextView txtOrderStatusJ;
    @BindView(R.id.cancelTV)
    TextView cancelTV;
    @BindView(R.id.txtOrderCheckIn)
    TextView txtOrderCheckInJ;
    @BindView(R.id.txtOrderCheckOut)
    TextView txtOrderCheckOutJ;
    @BindView(R.id.txtBasicQnty)
    TextView txtBasicQntyJ;
    @BindView(R.id.txtBasicPrice)
    TextView txtBasicPriceJ;
    @BindView(R.id.txtFullBoardQnty)
    TextView txtFullBoardQntyJ;
    @BindView(R.id.txtFullBoardPrice)
    TextView txtFullBoardPriceJ;
    @BindView(R.id.txtProductTotalPrice)
    TextView txtProductTotalPriceJ;
    @BindView(R.id.txtSubtotal)
    TextView txtSubtotalJ;
    @BindView(R.id.txtServiceTaxPercentage)
    TextView txtServiceTaxPercentageJ;
    @BindView(R.id.txtServiceTax)
    TextView txtServiceTaxJ;
    @BindView(R.id.txtSecurityDep)
    TextView txtSecurityDepJ;
    @BindView(R.id.txtTotalAmt)
    TextView txtTotalAmtJ;
    @BindView(R.id.cancelBtn)
    Button cancelBtnJ;
    @BindView(R.id.btnContinue)
    Button btnContinueJ;
    @BindView(R.id.submitBtn)
    Button submitBtnJ;
    @BindView(R.id.ordersAddonProductsRecyclerView)
    RecyclerView ordersAddonProductsRecyclerViewJ;
    @BindView(R.id.orderRatingRecyclerView)
    RecyclerView orderRatingRecyclerViewJ;
    @BindView(R.id.btnViewSignedLeaseAgreement)
    Spinner btnViewSignedLeaseAgreementJ;
    @BindView(R.id.chatMsgImg)
    ImageView chatMsgImgJ;
    @BindView(R.id.addOnWholeProductsLL)
    LinearLayout addOnWholeProductsLLJ;
    @BindView(R.id.checkWholeLL)
    LinearLayout checkWholeLLJ;
    @BindView(R.id.ratingsImg)
    ImageView ratingsImgJ;
    @BindView(R.id.ratingsViewLL)
    LinearLayout ratingsViewLLJ;
    @BindView(R.id.tvNotifyCount)
    TextView tvNotifyCount;
    /**
     * Selects the request that apiCall builds: 0 for order details, 1 for rating types, 2 to
     * submit ratings. The ratings and submit taps set it to 1 and 2, and nothing in this class
     * sets it back to 0.
     */
    private int fromWhere = 0;
    private List<AddonProductMod> addOnProdList;
    private AddonOrderAdapter addOnAdapter;
    private RatingOrderAdapter ratingAdapter;
    private List<LeaseAgreementsMod> leaseAgreementList;
    private List<PropertyRatingMod> ratingsArrayList;
    private Activity mActivity;
    private DBHelper dbHelper;
    private DateFormat df;
    private String currentTime;
    private ArrayList<CityMod> cityArrayList;
    private final Handler handler = new Handler();
    /**
     * Registered in onCreate for the "badgeUpdate" action and unregistered in onDestroy. It reads
     * the count as the string extra "new_push" and formats it the same way onResume does.
     */
    BroadcastReceiver badgeUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String badgeCount = intent.getStringExtra("new_push");
            Log.i(TAG, "badgeCount: " + badgeCount);
            if (badgeCount.equals("0")) {
                tvNotifyCount.setVisibility(View.GONE);
            } else {
                tvNotifyCount.setVisibility(View.VISIBLE);
            }
            // A one-digit count gets a leading space, so "7" shows as " 7" while "12" stays as it
            // is.
            if (badgeCount.length() == 1) {
                tvNotifyCount.setText(" " + badgeCount);
            } else {
                tvNotifyCount.setText(badgeCount);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_summary);
        // Views must be bound before init, which hides the lease spinner, and before any response
        // handler touches the views.
        ButterKnife.bind(this);
        mActivity = OrderSummary.this;
        // The matching unregisterReceiver is in onDestroy. Without it the receiver would stay
        // registered after the activity is destroyed.
        registerReceiver(badgeUpdate, new IntentFilter("badgeUpdate"));
        //Intializing dialog
        m_Dialog = new Dialog(OrderSummary.this, R.style.Theme_Transparent);
        // The loader dialog is built before apiCall, so it already exists when the presenter calls
        // showProgress.
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        // The dialog cannot be dismissed by back or an outside touch, so it stays up until
        // hideProgress closes it.
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        dbHelper = new DBHelper();
        // init must run before apiCall, because it creates the presenter and reads bookingID from
        // the extras.
        init();
        // fromWhere is still 0 here, so this first call requests the order details.
        apiCall();
        // Takes the current time with the "yyyy-MM-dd HH:mm:ss" pattern. The result is only
        // logged.
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        currentTime = df.format(cal.getTime());
        Log.i(TAG, " Now ::: " + currentTime);
    }

    /**
     * Creates the presenter with this activity as its view. The callback Handler is created on the
     * UI thread in onCreate, so parsing and view updates run on the main looper.
     */
    private void init() {
        apiViewPresenter = new ApiViewPresenterImpl(OrderSummary.this);
        apiCallHandler = new Handler(OrderSummary.this);
        Bundle extras = getIntent().getExtras();
        // If there are no extras, bookingID stays null and the first request is sent with a null
        // booking id.
        if (extras != null) {
            FROM_TAG = extras.getString("FROM_TAG");
            bookingID = extras.getString("booking_id");
            ownerImage = extras.getString("owner_image");
        }
        // The lease spinner stays hidden until successJsonResponse finds payment status "1" or
        // "2".
        btnViewSignedLeaseAgreementJ.setVisibility(View.GONE);
    }

    /**
     * Shows the cancel option only when the check-in date is today or later and the status is "0",
     * "1" or "5". Today's date is formatted and then parsed with the same day-only pattern, so the
     * time of day is dropped and the two dates compare by day.
     */
    private void cancelCalculation() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String currentDate = dateFormat.format(date);
        Log.i(TAG, "currentDate: " + currentDate);
        Log.i(TAG, "fromDate: " + fromDate);
        Date strDate = null;
        try {
            strDate = dateFormat.parse(fromDate);
            Date cuDate = dateFormat.parse(currentDate);
            // If check-in was yesterday, neither after nor equals is true, so the visibility of
            // cancelTV is left as the layout set it.
            if (strDate.after(cuDate) || strDate.equals(cuDate)) {
                Log.i(TAG, "MATCH: " + fromDate);
                Log.i(TAG, "orderStatusInt: " + orderStatusInt);
                if (orderStatusInt.equals("0") || orderStatusInt.equals("1") || orderStatusInt.equals("5")) {
                    cancelTV.setVisibility(View.VISIBLE);
                } else {
                    cancelTV.setVisibility(View.GONE);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void apiCall() {
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            // Order details are sent as a POST with the booking id and the stored session.
            if (fromWhere == 0) {
                apiModel.serviceType = ServerApi.CODE_ORDER_DETAILS;
                apiModel.context = getApplicationContext();
                apiModel.method = Request.Method.POST;
                apiModel.params = ServerParams.getOrdersDetailsParam(bookingID, Constants.getSession(OrderSummary.this));
            } else if (fromWhere == 1) {
                apiModel.serviceType = ServerApi.CODE_RATINGS_TYPE;
                apiModel.context = getApplicationContext();
                apiModel.method = Request.Method.GET;
            } else if (fromWhere == 2) {
                apiModel.serviceType = ServerApi.CODE_SUBMIT_RATINGS;
                apiModel.context = getApplicationContext();
                apiModel.method = Request.Method.POST;
                List<String> mStr = new ArrayList<String>();
                // Collects each rating value in adapter order.
                for (int i = 0; i < ratingAdapter.ratingMods.size(); i++) {
                    mStr.add(ratingAdapter.ratingMods.get(i).getRating());
                }
                // Turns the list into a comma string with no spaces. For example, ["4", "5", "3"]
                // gives "[4, 5, 3]", then "4, 5, 3", then "4,5,3".
                String ratingStr = mStr.toString().replace("[", "").replace("]", "");
                ratingStr = ratingStr.replace(" ", "");
                Log.i(TAG, "ratingStr" + ratingStr);
                apiModel.params = ServerParams.sendRatingsParams(bookingID, Constants.getSession(OrderSummary.this), comments, ratingStr);
            }
            // Both flags are set before the request is sent, so a second tap that arrives before
            // hideProgress is ignored.
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    /**
     * Uses the same guard as apiCall. It sends the booking id, the session and the literal "0" as
     * the cancel parameters.
     */
    private void apiCancelOrderCall() {
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_ORDER_CANCEL;
            apiModel.context = getApplicationContext();
            apiModel.method = Request.Method.POST;
            apiModel.params = ServerParams.cancelOrderPostParams(bookingID, Constants.getSession(OrderSummary.this), "0");
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }

    }

    @Override
    public void onNoInternet(int serviceType) {
        Toast.makeText(OrderSummary.this, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(int serviceType) {
        showProgressDialog();
    }

    @Override
    public void hideProgress(int serviceType) {
        // This is the only place that re-opens the guard for the next request.
        apiCallAlreadyInvoked = false;
        hideProgressDialog();
    }

    /**
     * Each of the four known service codes is posted to the handler with a 100 ms delay. Any other
     * code is ignored.
     */
    @Override
    public void onSuccessData(String responseObj, int serviceType) {
        if (ServerApi.CODE_ORDER_DETAILS == serviceType) {
            onCallbackReleaseToUpdateUI(serviceType, responseObj, 100);

        } else if (ServerApi.CODE_RATINGS_TYPE == serviceType) {
            onCallbackReleaseToUpdateUI(serviceType, responseObj, 100);

        } else if (ServerApi.CODE_SUBMIT_RATINGS == serviceType) {
            onCallbackReleaseToUpdateUI(serviceType, responseObj, 100);

        } else if (ServerApi.CODE_ORDER_CANCEL == serviceType) {
            onCallbackReleaseToUpdateUI(serviceType, responseObj, 100);

        }
    }

    @Override
    public void onErrorData(Throwable throwable, int serviceType) {
        // Shows the same toast for every service type. The request flags are not changed here.
        Toast.makeText(getApplicationContext(), "Get OrderSummary having trouble!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccessException(String result, Throwable throwable, int serviceType) {

    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ServerApi.CODE_ORDER_DETAILS:
                parseResponseData(msg.what, msg.getData().getString("response", null));
                break;
            case ServerApi.CODE_RATINGS_TYPE:
                parseResponseData(msg.what, msg.getData().getString("response", null));
                break;
            case ServerApi.CODE_SUBMIT_RATINGS:
                parseResponseData(msg.what, msg.getData().getString("response", null));
                break;
            case ServerApi.CODE_ORDER_CANCEL:
                parseResponseData(msg.what, msg.getData().getString("response", null));
                break;
        }
        return false;
    }

    /**
     * Wraps the response in a Bundle under "response" and delivers it after delayTime
     * milliseconds. onDestroy removes any message still pending.
     */
    private void onCallbackReleaseToUpdateUI(int what, String responseObj, int delayTime) {
        Message message = apiCallHandler.obtainMessage();
        message.what = what;
        Bundle bundle = new Bundle();
        bundle.putString("response", responseObj);
        message.setData(bundle);
        apiCallHandler.sendMessageDelayed(message, delayTime);
    }

    private void parseResponseData(int what, String responseObj) {
        // This default text is used in the error toast when parsing fails before "message" is
        // read, so a body that is not JSON shows "Get OrderSummary having trouble!".
        String message = "Get OrderSummary";
        try {
            JSONObject jsonObject = new JSONObject(responseObj);
            if (jsonObject != null) {
                // optInt returns 0 when "success" is missing, so a reply without it goes to the
                // error toast.
                int status = jsonObject.optInt("success");
                message = jsonObject.optString("message");
                if (status == 1) {
                    Log.i(TAG, "Response :::  " + jsonObject);
                    if (ServerApi.CODE_ORDER_DETAILS == what) {
                        successJsonResponse(jsonObject);
                    } else if (ServerApi.CODE_RATINGS_TYPE == what) {
                        successJsonRatings(jsonObject);
                    } else if (ServerApi.CODE_SUBMIT_RATINGS == what) {
                        successJsonSubmitRatings(jsonObject);
                    }
                    // A successful cancel shows the server message and opens OrdersLists with
                    // NEW_TASK and CLEAR_TASK, which replaces the whole back stack. This screen
                    // then finishes.
                    if (ServerApi.CODE_ORDER_CANCEL == what) {
                        Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(OrderSummary.this, OrdersLists.class);
                        intent.putExtra("FROM_TAG", TAG);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else if (ServerApi.CODE_SUBMIT_RATINGS != what) {
                        // For every success except 41 and 42, the order parser below also runs on
                        // the same response, so 29 is parsed twice. For 40 the data is an array,
                        // and the parser's own checks make it do nothing.
                        successJsonResponse(jsonObject);
                    }
                } else {
                    // status other than 1, its not valid data
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "parseResponseData Exception ", e);
            Toast.makeText(getApplicationContext(), message + " having trouble!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a PropertyRatingMod list from the "data" array and attaches a new RatingOrderAdapter.
     * A missing or empty array leaves any existing adapter in place, so the submit tap stays a
     * no-op if none was set.
     */
    private void successJsonRatings(JSONObject jsonObject) {
        try {
            JSONArray jsonArrayObj = jsonObject.optJSONArray("data");
            if (jsonArrayObj == null || jsonArrayObj.length() <= 0) {

            } else {
                ratingsArrayList = new ArrayList<>();
                ArrayList<PropertyRatingMod> tempArrayList = new ArrayList<>();
                for (int i = 0; i < jsonArrayObj.length(); i++) {
                    // Each element is turned back into text and parsed again as its own
                    // JSONObject. Any element that is not an object throws, which ends the whole
                    // list.
                    tempArrayList.add(getJsonRatings(new JSONObject(jsonArrayObj.get(i).toString())));
                }
                ratingsArrayList.addAll(tempArrayList);
                ratingAdapter = new RatingOrderAdapter(OrderSummary.this, ratingsArrayList, false);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                orderRatingRecyclerViewJ.setLayoutManager(mLayoutManager);
                orderRatingRecyclerViewJ.setItemAnimator(new DefaultItemAnimator());
                orderRatingRecyclerViewJ.smoothScrollToPosition(0);
                orderRatingRecyclerViewJ.setHasFixedSize(true);
                orderRatingRecyclerViewJ.setAdapter(ratingAdapter);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the screen only when "data" is a non-empty object. Otherwise the screen stays open
     * and no toast is shown.
     */
    private void successJsonSubmitRatings(JSONObject jsonObject) {
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) {
            if (data.length() > 0) {
                data.optString("rating");
                data.optString("comments");
                Toast.makeText(getApplicationContext(), "You have rated successfully!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Copies the "data" object into the fields and updates every view. An absent or empty "data"
     * changes nothing.
     */
    private void successJsonResponse(JSONObject jsonObject) {
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) {
            if (data.length() > 0) {
                orderID = data.optString("order_id");
                propertyName = data.optString("propertyname");
                // From here on the server's id replaces the booking id from the intent.
                bookingID = data.optString("id");
                fromDate = data.optString("from_date");
                toDate = data.optString("to_date");
                basicStallsQtny = data.optString("no_of_stall");
                basicStallsPrice = data.optString("total_no_of_stall");
                fullStallsQnty = data.optString("no_of_full_stall");
                fullStallsPrice = data.optString("total_no_of_full_stall");
                productTotalPrice = data.optString("total_product_price");
                subtotal = data.optString("sub_total");
                serviceTax = data.optString("service_tax");
                serviceTaxTotal = data.optString("service_tax_total");
                securityDeposit = data.optString("security_deposit");
                totalAmount = data.optString("total_amount");
                orderStatusInt = data.optString("status");
                paymentStatus = data.optString("payment_status");
                Log.i(TAG, "paymentStatus ::::    " + paymentStatus);
                Log.i(TAG, "orderStatusInt ::::    " + orderStatusInt);
                bookingDate = data.optString("booking_date");
                propertyID = data.optString("property_id");
                // Status "0" means awaiting approval, and "1" depends on payment: "0" is PO
                // Approved, "1" or "2" is Confirmed, and anything else is Payment Failed. Codes
                // "2" to "5" have fixed labels. An unknown code leaves the label and orderStatus
                // as they were.
                if (orderStatusInt.equals("0")) {
                    txtOrderStatusJ.setText("Awaiting Approval");
                    orderStatus = "Awaiting Approval";
                } else if (orderStatusInt.equals("1")) {
                    if (paymentStatus.equals("0")) {
                        txtOrderStatusJ.setText("PO Approved");
                        orderStatus = "PO Approved";
                    } else if (paymentStatus.equals("1") || paymentStatus.equals("2")) {
                        txtOrderStatusJ.setText("Confirmed");
                        orderStatus = "Confirmed";
                    } else {
                        txtOrderStatusJ.setText("Payment Failed");
                        orderStatus = "Payment Failed";
                    }
                } else if (orderStatusInt.equals("2")) {
                    txtOrderStatusJ.setText("User Cancel the order");
                    orderStatus = "User Cancel the order";
                } else if (orderStatusInt.equals("3")) {
                    txtOrderStatusJ.setText("PO Cancel the order");
                    orderStatus = "PO Cancel the order";
                } else if (orderStatusInt.equals("4")) {
                    txtOrderStatusJ.setText("Order closed");
                    orderStatus = "Order closed";
                }  else if (orderStatusInt.equals("5")) {
                    txtOrderStatusJ.setText("Repayment");
                    orderStatus = "Repayment";
                }
                // This must run after fromDate and orderStatusInt are set above.
                cancelCalculation();
                // ownerImage comes from the intent extras, not the response. The placeholder
                // covers a null or failed load.
                Glide.with(App.getInstance().getApplicationContext()).load(ownerImage)
                        .thumbnail(0.5f)
                        .centerCrop()
                        .placeholder(R.mipmap.profileplaceholder)
                        .error(R.mipmap.profileplaceholder)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ownerImageViewJ);
                titleTV.setText("Order " + orderID);
                if (paymentStatus.equals("1") || paymentStatus.equals("2")) {
                    btnViewSignedLeaseAgreementJ.setVisibility(View.VISIBLE);
                } else {
                    btnViewSignedLeaseAgreementJ.setVisibility(View.GONE);
                }
                txtPropertyNamesJ.setText(propertyName);
                txtOrdersJ.setText(orderID);
                Log.i(TAG, " json orderStatus ::: " + orderStatus);
                txtSecurityDepJ.setText("$" + securityDeposit);
                txtServiceTaxPercentageJ.setText("Service tax " + serviceTax + "%");
                txtServiceTaxJ.setText("$" + serviceTaxTotal);
                txtTotalAmtJ.setText("$" + totalAmount);
                txtBasicQntyJ.setText(basicStallsQtny);
                txtBasicPriceJ.setText("$" + basicStallsPrice);
                txtFullBoardQntyJ.setText(fullStallsQnty);
                txtFullBoardPriceJ.setText("$" + fullStallsPrice);
                txtProductTotalPriceJ.setText("$" + productTotalPrice);
                txtSubtotalJ.setText("$" + subtotal);

                // Continue is shown only for an approved order that is not yet paid.
                if (orderStatusInt.equals("1") && paymentStatus.equals("0")) {
                    btnContinueJ.setVisibility(View.VISIBLE);
                } else {
                    btnContinueJ.setVisibility(View.GONE);
                }

                // Status "0" or "3" hides chat, and "4" shows the rating icon while leaving chat
                // as it was. Every other status shows chat.
                if (orderStatusInt.equals("0") || orderStatusInt.equals("3")) {
                    chatMsgImgJ.setVisibility(View.GONE);
                } else if (orderStatusInt.equals("4")) {
                    ratingsImgJ.setVisibility(View.VISIBLE);
                } else {
                    chatMsgImgJ.setVisibility(View.VISIBLE);
                }
                // Expects "Y-M-D" text. Part [1] is the month number given to nameOfTheMonth and
                // the result reads "<month> D, Y". Fewer than three parts throws, which
                // parseResponseData catches.
                String[] fromDateStr = fromDate.split("-");
                String orderCheckIn = Constants.nameOfTheMonth(fromDateStr[1]) + " " + fromDateStr[2] + ", " + fromDateStr[0];
                String[] toDateStr = toDate.split("-");
                String orderCheckOut = Constants.nameOfTheMonth(toDateStr[1]) + " " + toDateStr[2] + ", " + toDateStr[0];
                txtOrderCheckInJ.setText(orderCheckIn);
                txtOrderCheckOutJ.setText(orderCheckOut);
                // Add-ons and lease agreements are read from the same "data" object.
                addOnProductsList(data);
                getLeaseAgreementList(data);
            }
        }
    }

    /**
     * Fills the add-on list from the "product" array. If the key is missing nothing changes, and
     * an empty array hides the whole add-on section.
     */
    private void addOnProductsList(JSONObject data) {
        Log.i(TAG, " json products ::: " + data);
        JSONArray jsonArrayObj = data.optJSONArray("product");
        Log.i(TAG, " jsonArrayObj ::: " + jsonArrayObj);
        if (jsonArrayObj == null || jsonArrayObj.equals("[]")) {

        } else {
            if (jsonArrayObj.length() > 0) {
                // Editing items is offered only while the order awaits approval, or is approved
                // but unpaid.
                if (orderStatusInt.equals("0") || (orderStatusInt.equals("1") && paymentStatus.equals("0"))) {
                    editItemsTVJ.setVisibility(View.VISIBLE);
                } else {
                    editItemsTVJ.setVisibility(View.GONE);
                }
                Log.i(TAG, " jsonArrayObj ::: " + jsonArrayObj);
                addOnProdList = new ArrayList<>();
                ArrayList<AddonProductMod> tempArrayList = new ArrayList<>();
                for (int i = 0; i < jsonArrayObj.length(); i++) {
                    try {
                        // An element that fails to parse is skipped, and the rest are still shown.
                        tempArrayList.add(getJsonAddOnProductsData(new JSONObject(jsonArrayObj.get(i).toString())));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                addOnProdList.addAll(tempArrayList);
                Log.i(TAG, "orderArrayList size ::: " + addOnProdList.size());

                addOnAdapter = new AddonOrderAdapter(getApplicationContext(), addOnProdList);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                ordersAddonProductsRecyclerViewJ.setLayoutManager(mLayoutManager);
                ordersAddonProductsRecyclerViewJ.setItemAnimator(new DefaultItemAnimator());
                ordersAddonProductsRecyclerViewJ.smoothScrollToPosition(0);
                ordersAddonProductsRecyclerViewJ.setHasFixedSize(true);
                ordersAddonProductsRecyclerViewJ.setAdapter(addOnAdapter);
            } else {
                addOnWholeProductsLLJ.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fills the lease spinner from "lease_agreement". A hint entry comes first, then one entry per
     * agreement.
     */
    private void getLeaseAgreementList(JSONObject data) {
        Log.i(TAG, " json products ::: " + data);
        JSONArray jsonArrayObj = data.optJSONArray("lease_agreement");
        Log.i(TAG, " jsonArrayObj ::: " + jsonArrayObj);
        if (jsonArrayObj == null || jsonArrayObj.equals("[]")) {

        } else {
            if (jsonArrayObj.length() > 0) {
                leaseAgreementList = new ArrayList<>();
                ArrayList<LeaseAgreementsMod> tempLeaseAgreementList = new ArrayList<>();
                String[] items = new String[jsonArrayObj.length()];
                for (int i = 0; i < jsonArrayObj.length(); i++) {
                    JSONObject leaseAgreementJsonObj = jsonArrayObj.optJSONObject(i);
                    tempLeaseAgreementList.add(getLeaseAgreementsData(leaseAgreementJsonObj));
                    leaseAgreementJsonObj.optString("aggrement");
                    int k = i + 1;
                    // Labels start at 1. For example, two agreements give "Lease Agreement 1" and
                    // "Lease Agreement 2" at spinner positions 1 and 2.
                    items[i] = "Lease Agreement " + k;
                }
                leaseAgreementList.addAll(tempLeaseAgreementList);
                // first spinner entry is a hint, not an agreement
                final List<String> plantsList = new ArrayList<>(Arrays.asList(items));
                plantsList.add(0, "View details of the Signed Lease Agreements");
                String[] spinnerItems = plantsList.toArray(new String[plantsList.size()]);
                Log.i(TAG, " items positions " + spinnerItems.length);
                ArrayAdapter<String> adapter;
                adapter = new ArrayAdapter<String>(OrderSummary.this, R.layout.spinner_row, spinnerItems);
                adapter.setDropDownViewResource(R.layout.spinner_row);
                btnViewSignedLeaseAgreementJ.setAdapter(adapter);
                // A spinner reports its first selection (position 0, the hint) once the adapter is
                // set. The hint check turns that call into a no-op instead of opening a link.
                btnViewSignedLeaseAgreementJ.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        if (btnViewSignedLeaseAgreementJ.getSelectedItem().toString().equalsIgnoreCase("View details of the Signed Lease Agreements")) {
                            agreementLink = "";
                        } else {
                            // Spinner positions are one ahead of list indexes because of the hint.
                            // Position 2 reads element 1.
                            agreementLink = tempLeaseAgreementList.get(position - 1).getAgreementLink();
                            // Opens the agreement link in whatever app handles ACTION_VIEW for
                            // that URI.
                            Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse(agreementLink));
                            startActivity(intent);
                        }
                        Log.i(TAG, "onItemSelected: " + agreementLink);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            } else {
                // An empty array hides the spinner, even if the payment status had shown it.
                btnViewSignedLeaseAgreementJ.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads only the link, under the key "aggrement" as the server names it. optString gives ""
     * when the key is missing.
     */
    private LeaseAgreementsMod getLeaseAgreementsData(JSONObject leaseAgreementJsonObj) {
        LeaseAgreementsMod leaseAgreementsMod = new LeaseAgreementsMod();
        leaseAgreementsMod.setAgreementLink(leaseAgreementJsonObj.optString("aggrement"));
        return leaseAgreementsMod;
    }

    /**
     * optString gives "" for any missing key. The rating read here is what apiCall later joins for
     * submission.
     */
    private PropertyRatingMod getJsonRatings(JSONObject jsonObject) {
        PropertyRatingMod propertyRatingMod = new PropertyRatingMod();
        propertyRatingMod.setId(jsonObject.optString("id"));
        propertyRatingMod.setType(jsonObject.optString("type"));
        propertyRatingMod.setRating(jsonObject.optString("rating"));
        return propertyRatingMod;
    }

    /**
     * Maps one add-on element. Missing keys become "".
     */
    private AddonProductMod getJsonAddOnProductsData(JSONObject jsonObject) {
        AddonProductMod addonProductMod = new AddonProductMod();
        addonProductMod.setTotalPrice(jsonObject.optString("total"));
        addonProductMod.setName(jsonObject.optString("name"));
        addonProductMod.setQuantity(jsonObject.optString("quantity"));
        addonProductMod.setPropertyId(jsonObject.optString("property_id"));
        return addonProductMod;
    }

    @OnClick({R.id.messages_img, R.id.notification_img, R.id.btnBackPS, R.id.cancelTV, R.id.chatMsgImg, R.id.editItemsTV, R.id.btnContinue, R.id.ratingsImg, R.id.submitBtn, R.id.cancelBtn})
    public void clickListeners(View view) {
        switch (view.getId()) {
            case R.id.messages_img:
                Intent intent = new Intent(OrderSummary.this, MessageActivity.class);
                intent.putExtra("FROM_TAG", TAG);
                startActivity(intent);
                break;
            case R.id.notification_img:
                // Clears the launcher badge and resets the stored count to "0" before opening
                // notifications.
                BadgeUtils.clearBadge(OrderSummary.this);
                Constants.setCataPushCount(OrderSummary.this, "0");
                Intent intent1 = new Intent(OrderSummary.this, Notifications.class);
                intent1.putExtra("FROM_TAG", TAG);
                startActivity(intent1);
                break;
            case R.id.btnBackPS:
                finish();
                break;
            case R.id.cancelTV:
                // If another request is still in flight, the guard in apiCancelOrderCall drops
                // this tap without a message.
                apiCancelOrderCall();
                Log.i(TAG, "TRUE: " + fromDate);
                break;
            case R.id.chatMsgImg:
                Intent intent2 = new Intent(OrderSummary.this, MessageChatActivity.class);
                intent2.putExtra("name", propertyName);
                intent2.putExtra("booking_id", bookingID);
                startActivity(intent2);
                break;
            case R.id.editItemsTV:
                // These values are stored for AddonProducts before it starts. The prices are cut
                // to whole dollars; an empty value shows a toast and AddonProducts is not started.
                try {
                    Constants.setPropertyID(OrderSummary.this, Integer.parseInt(propertyID));
                    Constants.setDryStallsCost(OrderSummary.this, (int) Double.parseDouble(basicStallsPrice));
                    Constants.setFullBoardCost(OrderSummary.this, (int) Double.parseDouble(fullStallsPrice));
                } catch (NumberFormatException e) {
                    Log.i(TAG, "editItems parse failed ", e);
                    Toast.makeText(getApplicationContext(), "Unable to edit items", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The property type is always stored as 1.
                Constants.setPropertyType(OrderSummary.this, Integer.parseInt("1"));
                Constants.setCheckIn(OrderSummary.this, fromDate);
                Constants.setCheckOut(OrderSummary.this, toDate);
                // AddonProducts is started with request code 1. onActivityResult does not check
                // the code.
                startActivityForResult(new Intent(OrderSummary.this, AddonProducts.class).putExtra("FROM_TAG", TAG), 1);
                break;
            case R.id.btnContinue:
                Intent intent3 = new Intent(OrderSummary.this, LeaseAgreement.class);
                intent3.putExtra("booking_id", bookingID);
                intent3.putExtra("payment", totalAmount);
                intent3.putExtra("property_name", propertyName);
                intent3.putExtra("property_id", propertyID);
                intent3.putExtra("order_id", orderID);
                intent3.putExtra("stalls", basicStallsQtny);
                startActivity(intent3);
                break;
            case R.id.ratingsImg:
                // Swaps the order details view for the rating view, then requests the rating
                // types.
                ratingsViewLLJ.setVisibility(View.VISIBLE);
                checkWholeLLJ.setVisibility(View.GONE);
                fromWhere = 1;
                apiCall();
                break;
            case R.id.submitBtn:
                // No rating types have loaded yet, so there is nothing to submit and the tap is
                // ignored.
                if (ratingAdapter == null) {
                    break;
                }
                comments = editTxtMessageJ.getText().toString();
                fromWhere = 2;
                apiCall();
                break;
            case R.id.cancelBtn:
                finish();
                break;
        }
    }

    /**
     * The loader dialog and its bar, built in onCreate and used by the show and hide helpers
     * below.
     */
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;

    private void showProgressDialog() {
        // Checking isShowing makes repeated show or hide calls harmless.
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
        // Clears pending response messages and drops the handler, so no delayed parse runs against
        // a destroyed activity.
        if (apiCallHandler != null) {
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        apiViewPresenter.onDestroy();
        // Cancels queued Volley requests tagged with TAG, but only if this screen ever sent one.
        if (apiCallInvoked) {
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        }
        //unregister the badge receiver
        try {
            if (badgeUpdate != null) {
                unregisterReceiver(badgeUpdate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult");
        if (dbHelper.getAddonCount(propertyID) > 0) {
            txtPropertyNamesJ.setText(propertyName);
            txtOrdersJ.setText(orderID);
            txtOrderStatusJ.setText(orderStatus);
            txtSecurityDepJ.setText("$" + securityDeposit);
            txtServiceTaxPercentageJ.setText("Service tax " + serviceTax + "%");
            txtServiceTaxJ.setText("$" + serviceTaxTotal);
            // Server amounts are added as doubles, so a total of "100" with 25 in add-ons shows
            // "$125.0".
            txtTotalAmtJ.setText("$" + (Double.parseDouble(totalAmount) + dbHelper.priceTotalSum(propertyID)));
            txtBasicQntyJ.setText(basicStallsQtny);
            txtBasicPriceJ.setText("$" + basicStallsPrice);
            txtFullBoardQntyJ.setText(fullStallsQnty);
            txtFullBoardPriceJ.setText("$" + fullStallsPrice);
            // Product total is basic plus full stall prices plus stored add-ons, so 40 + 60 + 25
            // shows "$125.0".
            txtProductTotalPriceJ.setText("$" + (Double.parseDouble(basicStallsPrice) + Double.parseDouble(fullStallsPrice) + dbHelper.priceTotalSum(propertyID)));
            txtSubtotalJ.setText("$" + (Double.parseDouble(subtotal) + dbHelper.priceTotalSum(propertyID)));
            // The add-on list is replaced with the rows from the database, not the server's
            // products.
            addOnAdapter = new AddonOrderAdapter(getApplicationContext(), dbHelper.getAddonData(propertyID));
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            ordersAddonProductsRecyclerViewJ.setLayoutManager(mLayoutManager);
            ordersAddonProductsRecyclerViewJ.setItemAnimator(new DefaultItemAnimator());
            ordersAddonProductsRecyclerViewJ.smoothScrollToPosition(0);
            ordersAddonProductsRecyclerViewJ.setHasFixedSize(true);
            ordersAddonProductsRecyclerViewJ.setAdapter(addOnAdapter);
        }
    }

    @Override
    protected void onResume() {
        // Shows the stored badge count with the same rules as the receiver, before super.onResume
        // runs.
        String badgeCount = Constants.getCatapushCount(OrderSummary.this);
        if (badgeCount.equals("0")) {
            tvNotifyCount.setVisibility(View.GONE);
        } else {
            tvNotifyCount.setVisibility(View.VISIBLE);
        }
        if (badgeCount.length() == 1) {
            tvNotifyCount.setText(" " + badgeCount);
        } else {
            tvNotifyCount.setText(badgeCount);
        }
        super.onResume();
    }
}
