/*
 * Shows a paginated list of add-on products for the stored property, with a category spinner that
 * filters the list and a cart badge kept in step with the local database. Requests run in a fixed
 * chain: onCreate saves the booking to the database and asks the presenter for categories; when
 * that request ends, hideProgress flips fromWhere and requests products. Each successful response
 * is posted through apiCallHandler with a short delay and then parsed on the handler. A single
 * in-flight flag makes any extra request a no-op until hideProgress clears it.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.google.gson.Gson;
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
import com.obnelio.staller_android.models.CategoryMod;
import com.obnelio.staller_android.models.Property;
import com.obnelio.staller_android.paginate.EndlessRecyclerViewScrollListener;
import com.obnelio.staller_android.utils.CartCountCallback;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.adapter.AddonProductsAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddonProducts extends AppCompatActivity implements ApiResponseView, Handler.Callback, CartCountCallback {
    private static final String TAG = "AddonProducts";
    @BindView(R.id.cartCountTv)
    TextView cartCountTv;
    @BindView(R.id.btnBackPS)
    ImageView btnBackPS;
    @BindView(R.id.spinnerPropertyType)
    Spinner spinnerPropertyType;
    @BindView(R.id.addonProdRV)
    RecyclerView addonProdRV;
    @BindView(R.id.cartLay)
    FrameLayout cartLay;
    @BindView(R.id.addonSkipBtn)
    Button addonSkipBtn;
    @BindView(R.id.skipRL)
    RelativeLayout skipRL;

    /**
     * Set on every request and never cleared, so onDestroy only cancels queued Volley requests
     * once at least one was started.
     */
    private boolean apiCallInvoked;
    //prevent invoking service multiple time while one is in progress
    private boolean apiCallAlreadyInvoked = false;
    private String message = "";
    private Handler apiCallHandler;
    private Context mContext;
    private Activity mActivity;
    ApiViewPresenter apiViewPresenter;
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;
    /**
     * 0 means the next apiCall fetches categories; hideProgress sets it to 1 after the category
     * request, and from then on apiCall fetches products.
     */
    private int fromWhere = 0;
    private int dryCost;
    private int fullBoardCost;
    private int propertyType;
    private int propertyID;
    private Property property;
    private DBHelper mDbHelper;
    private List<AddonProductMod> addonProductsMods = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    private AddonProductsAdapter productsAdapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * mLoadMore tells updateUI that a page was appended and the view should scroll back to the old
     * end; mIscategoryClick means the list is filtered by selectedCategoryID, which turns
     * endless-scroll paging off.
     */
    private boolean mLoadMore, mIscategoryClick = false;
    /**
     * lastCount holds the index of the last product before a page was appended; loadPrevious is
     * only ever assigned.
     */
    private int lastCount, selectedCategoryID, loadPrevious = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addon_products);
        ButterKnife.bind(this);
        mContext = this;
        mActivity = this;
        mDbHelper = new DBHelper();
        // Listens for the "cartUpdate" broadcast; unregistered in onDestroy.
        registerReceiver(cartUpdate, new IntentFilter("cartUpdate"));
        // Full-screen loader that cannot be dismissed by back or outside touches, so the user
        // cannot act while a request is running.
        m_Dialog = new Dialog(this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        //custom progress loader
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);

        //hide skip btn if from review order
        if (getIntent() != null) {
            if (getIntent().hasExtra("FROM_TAG")) {
                if (getIntent().getStringExtra("FROM_TAG").equals("OrderSummary"))
                    skipRL.setVisibility(View.GONE);
            }
        }
        // init has to run before the cart count and apiCall below, because it sets propertyID and
        // creates apiViewPresenter and apiCallHandler, which apiCall needs.
        init();
        //set cart count
        cartCountTv.setText(String.valueOf(mDbHelper.getAddonCount(String.valueOf(propertyID))));

        if (Constants.isNetworkAvailable())
            apiCall();
        else Toast.makeText(AddonProducts.this, " No internet Connection ", Toast.LENGTH_SHORT).show();

        // The cast holds because init installed a LinearLayoutManager.
        scrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Log.d(TAG, "totalItemsCount is: " + totalItemsCount);
                // Filtered lists are never paged, and page 1 is skipped because apiCall already
                // loads it; only pages 2 and up go to apiCallLoadMore.
                if (mIscategoryClick) {
                    Log.d(TAG, "load more page request is: " + page);
                } else if (page == 1) {
                    Log.d(TAG, "page request is: " + page);
                } else {
                    Log.d(TAG, "load more page request is: " + page);
                    if (Constants.isNetworkAvailable())
                        apiCallLoadMore(page);
                    else Toast.makeText(AddonProducts.this, " No internet Connection ", Toast.LENGTH_SHORT).show();
                }
            }
        };
        addonProdRV.addOnScrollListener(scrollListener);
    }

    /**
     * Reloads the badge from the database and redraws every row, so quantities changed elsewhere
     * show up here without a new request.
     */
    BroadcastReceiver cartUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            cartCountTv.setText(String.valueOf(mDbHelper.getAddonCount(String.valueOf(propertyID))));
            if (productsAdapter != null)
                productsAdapter.notifyDataSetChanged();
        }
    };

    private void init() {
        layoutManager = new LinearLayoutManager(mContext);
        addonProdRV.setLayoutManager(layoutManager);
        // The stored check-in and check-out are split on '-' as year, month, day and rebuilt as
        // "day MonthName, year" for display; a value with fewer than three parts throws
        // ArrayIndexOutOfBoundsException.
        String[] getCheckIn = Constants.getCheckIn(this).split("-");
        String month = Constants.nameOfTheMonth(getCheckIn[1]);
        String checkInDate = getCheckIn[2] + " " + month + ", " + getCheckIn[0];
        String[] getCheckOut = Constants.getCheckOut(this).split("-");
        String month2 = Constants.nameOfTheMonth(getCheckOut[1]);
        String checkOutDate = getCheckOut[2] + " " + month2 + ", " + getCheckOut[0];
        propertyID = Constants.getPropertyID(mContext);
        dryCost = Constants.getDryStallsCost(mActivity);
        fullBoardCost = Constants.getFullBoardCost(mActivity);
        propertyType = Constants.getPropertyType(mContext);
        property = new Property();
        property.setId(String.valueOf(propertyID));
        property.setDryCost(dryCost);
        property.setFullBoardCost(fullBoardCost);
        property.setCheckIn(checkInDate);
        property.setCheckOut(checkOutDate);
        property.setBasicQnty(Constants.getBasicQnty(mContext));
        property.setFullBoardQnty(Constants.getFullBoardQnty(mContext));
        // Updates the stored property when one with this id exists and creates it otherwise, so
        // revisiting the screen never adds a duplicate row.
        if (mDbHelper.getPropertyExists(property.getId()) > 0)
            mDbHelper.updateProperty(property);
        else mDbHelper.createProperty(property);
        apiViewPresenter = new ApiViewPresenterImpl(AddonProducts.this);
        // The handler is made in onCreate on the main thread and uses this activity as its
        // callback, so handleMessage and all parsing run on the UI thread.
        apiCallHandler = new Handler(AddonProducts.this);
    }

    /**
     * Picks the request from state: categories while fromWhere is 0; afterwards products, either
     * for selectedCategoryID when a category is chosen, or unfiltered page 1.
     */
    private void apiCall() {
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            // 23: addon categories, 24: addon products
            if (fromWhere == 0) apiModel.serviceType = ServerApi.CODE_ADDON_CATEGORIES_TYPE;
            else {
                apiModel.serviceType = ServerApi.CODE_PROPERTY_ADDON_TYPE;
                //get addon products
                if (mIscategoryClick)
                    apiModel.params = ServerParams.getCategAddonProd(String.valueOf(propertyID),
                            String.valueOf(propertyType), String.valueOf(selectedCategoryID));
                else apiModel.params = ServerParams.getAddonProducts(String.valueOf(propertyID),
                        String.valueOf(propertyType), String.valueOf(1));
            }
            apiModel.context = mContext;
            apiModel.method = Request.Method.POST;
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    /**
     * Requests the given unfiltered page; mLoadMore makes updateUI keep the scroll position once
     * the page is appended.
     */
    private void apiCallLoadMore(int page) {
        if (!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_PROPERTY_ADDON_TYPE;
            mLoadMore = true;
            //get addon products load more
            apiModel.params = ServerParams.getAddonProducts(String.valueOf(propertyID),
                    String.valueOf(propertyType), String.valueOf(page));
            apiModel.context = mContext;
            apiModel.method = Request.Method.POST;
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    @OnClick({R.id.btnBackPS, R.id.cartLay, R.id.addonSkipBtn})
    void clickListenterDashboard(View view) {
        switch (view.getId()) {
            case R.id.btnBackPS:
                onBackPressed();
                break;
            case R.id.addonSkipBtn:
                // Recomputes the full-board cost before the confirmation screen reads it; the
                // incoming extras are passed on unchanged.
                getFullBoardData();
                startActivity(new Intent(mContext, ConfirmOrder.class).putExtras(getIntent()));
                break;
            case R.id.cartLay:
                // The cart opens only when at least one add-on for this property is stored; with
                // zero, the tap does nothing.
                if (mDbHelper.getAddonCount(String.valueOf(propertyID)) > 0) {
                    if (getIntent() != null && getIntent().hasExtra("FROM_TAG")
                            && getIntent().getStringExtra("FROM_TAG").equals("OrderSummary")) {
                        startActivityForResult(new Intent(mContext, CartList.class)
                                .putExtra("Property", property)
                                .putExtra("FROM_TAG", "OrderSummary"), 1);
                        finish();
                    } else {
                        startActivity(new Intent(mContext, CartList.class)
                                .putExtras(getIntent()).putExtra("Property", property));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Applies only when the full-board upgrade is on: quantity becomes the stall count and cost is
     * stalls × days × rent, e.g. 3 stalls × 2 days × 50 gives 300. A full-rent value that is not
     * an integer throws NumberFormatException.
     */
    private void getFullBoardData() {
        if (Constants.getFullBoardUpgrade(mContext)) {
            int int_pricePerStall = Integer.parseInt(Constants.getFullRent(getApplicationContext()));
            int int_stalls = Constants.getStalls(getApplicationContext());
            int int_days = Constants.getDays(mActivity);
            //full board qty
            Constants.setFullBoardQnty(mActivity, int_stalls);
            // full_rent * stalls * days
            Constants.setFullBoardCost(mActivity, (int_stalls * int_days * int_pricePerStall));
        }
    }

    @Override
    public void showProgress(int serviceType) {
        showProgressDialog();
    }

    @Override
    public void hideProgress(int serviceType) {
        // The guard is cleared first so the chained apiCall below is not dropped.
        apiCallAlreadyInvoked = false;
        hideProgressDialog();
        // Finishing the category request starts the product request; fromWhere stays 1 for the
        // rest of the screen's life.
        if (ServerApi.CODE_ADDON_CATEGORIES_TYPE == serviceType) {
            fromWhere = 1;
            if (Constants.isNetworkAvailable())
                apiCall();
            else Toast.makeText(AddonProducts.this, " No internet Connection ", Toast.LENGTH_SHORT).show();
        } else if (ServerApi.CODE_PROPERTY_ADDON_TYPE == serviceType) {
            hideProgressDialog();
        }
    }

    @Override
    public void onSuccessData(String response, int serviceType) {
        // The response is handed to apiCallHandler and parsed 100 ms later in handleMessage, not
        // inside this callback.
        onCallbackReleaseToUpdateUI(serviceType, response, 100);
    }

    @Override
    public void onSuccessException(String response, Throwable e, int serviceType) {

    }

    @Override
    public void onErrorData(Throwable error, int serviceType) {
    }

    @Override
    public void onNoInternet(int serviceType) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both service types carry the raw response in the "response" bundle key; other codes are
        // ignored. Returning false lets the Handler run its own handleMessage too.
        switch (msg.what) {
            case ServerApi.CODE_ADDON_CATEGORIES_TYPE:
            case ServerApi.CODE_PROPERTY_ADDON_TYPE:
                String data = msg.getData().getString("response", null);
                parseResponseData(msg.what, data);
                break;
            default:
                break;
        }
        return false;
    }

    private void onCallbackReleaseToUpdateUI(int serviceType, String result, int delay) {
        Message msg = apiCallHandler.obtainMessage();
        msg.what = serviceType;
        Bundle b = new Bundle();
        b.putString("response", result);
        msg.setData(b);
        apiCallHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Only "success" equal to 1 is parsed further; any other value shows the server's "message".
     * Any exception thrown while parsing is logged and reported with a toast instead of crashing.
     */
    private void parseResponseData(int serviceType, String responseData) {
        try {
            JSONObject jsonMainObject = new JSONObject(responseData);
            message = jsonMainObject.optString("message");
            if (jsonMainObject != null) {
                int success = jsonMainObject.optInt("success");
                if (success == 1) {

                    if (ServerApi.CODE_ADDON_CATEGORIES_TYPE == serviceType)
                        categoryJsonResponse(jsonMainObject);
                    else if (ServerApi.CODE_PROPERTY_ADDON_TYPE == serviceType) {
                        addonProdJsonResponse(jsonMainObject);
                    }
                } else {
                    Toast.makeText(AddonProducts.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "parseResponseData Exception ", e);
            Toast.makeText(getApplicationContext(), "Get Search City" + " having trouble!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the spinner with the category names and keeps the parsed categories in a list whose
     * indexes match the spinner positions minus one.
     */
    private void categoryJsonResponse(JSONObject mainObject) {
        String[] strings = null;
        try {
            JSONArray jsonArray = mainObject.optJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                final List<CategoryMod> mCategories = new ArrayList<>();
                strings = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each array element is turned back into a string and parsed again into its
                    // own JSONObject.
                    JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                    strings[i] = jsonObject.optString("name");
                    //parsing category values
                    CategoryMod mod = getJsonCategoryData(jsonObject);
                    mCategories.add(mod);
                }

                // Putting the placeholder at index 0 moves every category down one spinner
                // position.
                List<String> earthList = new ArrayList<>(Arrays.asList(strings));
                earthList.add(0, getString(R.string.choose_categ));
                strings = earthList.toArray(new String[earthList.size()]);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(AddonProducts.this,
                        android.R.layout.simple_spinner_item, strings);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerPropertyType.setAdapter(adapter);
                spinnerPropertyType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String selectedItem = spinnerPropertyType.getSelectedItem().toString();
                        // The list is cleared before the new request, so its results replace the
                        // shown products instead of being added to them.
                        addonProductsMods.clear();
                        // Picking the placeholder clears the filter and reloads unfiltered page 1,
                        // which turns paging back on.
                        if (selectedItem.equalsIgnoreCase(getString(R.string.choose_categ))) {
                            selectedCategoryID = 0;
                            mIscategoryClick = false;
                            loadPrevious = 1;
                            if (Constants.isNetworkAvailable())
                                apiCall();
                        } else {
                            mLoadMore = false;
                            mIscategoryClick = true;
                            // Offset by the placeholder: spinner position 3 reads mCategories
                            // index 2.
                            selectedCategoryID = mCategories.get(position - 1).getId();
                            if (Constants.isNetworkAvailable())
                                apiCall();
                            else
                                Toast.makeText(AddonProducts.this, " No internet Connection ", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts each "data" element to an AddonProductMod with Gson and appends it to the current
     * list, so later pages add to earlier ones.
     */
    private void addonProdJsonResponse(JSONObject mainObject) {
        JSONArray jsonArray = mainObject.optJSONArray("data");
        try {
            // Taken before appending: with 10 products already shown, lastCount is 9, and after a
            // page of 10 more the view scrolls back to row 9. On the first load the list is empty
            // and lastCount is -1.
            lastCount = addonProductsMods.size() - 1;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject activity = jsonArray.getJSONObject(i);
                Gson gson = new Gson();
                AddonProductMod mModel = gson.fromJson(activity.toString(), AddonProductMod.class);
                // Each product is tagged with the current property so cart rows can be counted per
                // property.
                mModel.setPropertyId(String.valueOf(propertyID));
                addonProductsMods.add(mModel);
            }
            updateUI();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a new adapter on every response and attaches it to the list again, which resets the
     * scroll to the top unless the load-more branch below moves it.
     */
    private void updateUI() {
        productsAdapter = new AddonProductsAdapter(mContext, mActivity, AddonProducts.this, addonProductsMods);
        addonProdRV.setItemAnimator(new DefaultItemAnimator());
        addonProdRV.setHasFixedSize(true);
        addonProdRV.setAdapter(productsAdapter);
        //on load more scroll
        if (mLoadMore && lastCount > 0)
            addonProdRV.scrollToPosition(lastCount);
        productsAdapter.notifyDataSetChanged();
        Log.d(TAG, "productsAdapterCount: " + productsAdapter.getItemCount());
    }

    /**
     * Missing keys fall back to the optInt and optString defaults rather than throwing.
     */
    private CategoryMod getJsonCategoryData(JSONObject jsonObject) {
        CategoryMod categoryMod = new CategoryMod();
        categoryMod.setId(jsonObject.optInt("id"));
        categoryMod.setName(jsonObject.optString("name"));
        categoryMod.setStatus(jsonObject.optString("status"));
        return categoryMod;
    }

    @Override
    public void update_cart(int itemCount) {
        cartCountTv.setText(String.valueOf(itemCount));
    }

    @Override
    public void update_item_cost(double itemCost) {

    }

    /**
     * The isShowing checks make showing and hiding safe to repeat, so calling hide twice in a row
     * does no harm.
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
    protected void onDestroy() {
        super.onDestroy();
        if (apiCallHandler != null) {
            // Drops parse messages that are still queued, so a response that arrives late is not
            // handled after the views are gone.
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        apiViewPresenter.onDestroy();
        if (apiCallInvoked)
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch keeps that from crashing teardown.
        try {
            if (cartUpdate != null)
                unregisterReceiver(cartUpdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
