/*
 * Lists the user's saved bank accounts for eCheck payments, lets the user add one through Plaid
 * Link shown in a WebView, and deletes one after a confirm dialog. onCreate creates the presenter,
 * a Handler and the progress dialog, then asks the server for the account list. Each request goes
 * through the presenter, which reports back through showProgress, hideProgress and onSuccessData.
 * onSuccessData posts the body to the Handler, and handleMessage passes it to parseResponseData,
 * which branches on the service type. The flag apiCallAlreadyInvoked lets one request run at a
 * time, and deletePos tells the delete response which row to remove.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Dialog;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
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
import com.obnelio.staller_android.models.ECheckData;
import com.obnelio.staller_android.utils.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * It is used only as plaid payment [ACH] purpose.
 */

public class ECheckSettings extends AppCompatActivity implements ApiResponseView, Handler.Callback {
    /**
     * Given as FROM_TAG on every ApiModel built here, passed to cancelAll in onDestroy, and used
     * as the screen name in onResume.
     */
    private static final String TAG = "ECheckSettings";
    /**
     * Static, but set again in each onCreate; onResume always runs after onCreate, so it is set
     * before use.
     */
    private static Tracker mTracker;
    private static final String DEVICE = "android";

    @BindView(R.id.btnBackPS)
    ImageView btnBack;
    @BindView(R.id.header_title)
    TextView headerTv;
    @BindView(R.id.bankAccountRecyclerView)
    RecyclerView bankAccountRV;
    @BindView(R.id.addNewBankAccountTV)
    ImageView addNewBankAccountTV;
    @BindView(R.id.noBankAccountTV)
    TextView noBankAccountTV;
    /**
     * Created in init with this activity as its ApiResponseView, so progress, success and error
     * reports come back to the overrides below.
     */
    ApiViewPresenter apiViewPresenter;
    /**
     * Built with this activity as its Callback, so every posted message reaches handleMessage;
     * onDestroy sets it to null.
     */
    private Handler apiCallHandler; // callback handler
    /**
     * Once any request has started, onDestroy cancels the queued requests under TAG.
     */
    private boolean apiCallInvoked = false; // cancel pending requests on destroy
    /**
     * Set just before each request and cleared only in hideProgress; while it is true, all three
     * apiCall methods return without sending anything.
     */
    private boolean apiCallAlreadyInvoked = false; // skip multi click retry
    /**
     * Both are built in requestProgress, which must run before any presenter callback, because
     * showProgress and hideProgress use them without null checks.
     */
    private ProgressBar m_ProgressBar;
    private Dialog m_Dialog;

    @BindView(R.id.plaidWebView)
    WebView plaidWebView;
    /**
     * Null until the first successful list response; the delete branch uses it without a check,
     * but a delete can only start from a row that this adapter drew.
     */
    private ECheckAdapter eCheckAdapter;
    private int fromWhere = 0;
    /**
     * Row index that the confirm dialog sets before the delete request, read back when the delete
     * response arrives.
     */
    private int deletePos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_echeck_settings);
        ButterKnife.bind(this);
        mTracker = ((App) getApplication()).getDefaultTracker();
        headerTv.setText("eCheck");
        // init must come first, because apiCallPlaidBankAccount hands its request to the presenter
        // that init creates.
        init();
        // The dialog must exist before the first request, since the presenter's showProgress
        // callback shows it.
        requestProgress();
        apiCallPlaidBankAccount();

    }

    private void init() {
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so only hideProgress or
     * onDestroy closes it.
     */
    private void requestProgress() {
        //call progressDialog to start for animation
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
     * One handler for both bound views; it tells them apart by comparing the clicked view with the
     * bound fields.
     */
    @OnClick({R.id.addNewBankAccountTV, R.id.btnBackPS})
    public void clickListener(View view) {
        if (view.equals(btnBack)) {// closing this activity
            finish();
        } else if (view.equals(addNewBankAccountTV)) {
            // Shown before loading, so the Link page appears in place; onBackPressed hides it
            // again.
            plaidWebView.setVisibility(View.VISIBLE);
            plaidAchInit();
        }


    }

    /**
     * The position comes from getAdapterPosition at click time, so it matches the current list
     * even after earlier removals.
     */
    private void showDialogue(final String bankId, final int position) {
        final Dialog dialog = new Dialog(ECheckSettings.this);
        dialog.setContentView(R.layout.custom_dialog_delete_card);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //To show rounded
        dialog.show();
        final TextView okTV = (TextView) dialog.findViewById(R.id.okTV);
        final TextView cancelTV = (TextView) dialog.findViewById(R.id.cancelTV);
        TextView messageTV = (TextView) dialog.findViewById(R.id.messageTV);
        messageTV.setText("Are you sure you want to delete this account?");

        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored before the request so that parseResponseData removes this row when the
                // delete succeeds.
                deletePos = position;
                dialog.dismiss();
                apiCallDelete(bankId);
            }
        });

        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the delete for one bank id; if another request is still running, the call is dropped
     * without any notice.
     */
    private void apiCallDelete(String bankId) {
        if (!apiCallAlreadyInvoked) {
            ApiModel mApiModel = new ApiModel();
            mApiModel.FROM_TAG = TAG;
            mApiModel.context = getApplicationContext();
            mApiModel.method = Request.Method.POST;
            mApiModel.serviceType = ServerApi.CODE_DELETE_ACCOUNT_TYPE; // delete account
            mApiModel.params = ServerParams.deleteAccount(Constants.getSession(getApplicationContext()), bankId);
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(mApiModel);
        }
    }


    /**
     * Builds the Link start URL, sets up the WebView, and handles Link's callbacks by catching
     * navigations to the plaidlink scheme.
     */
    private void plaidAchInit() {
        /**
         * Loads the Plaid Link page in the web view
         *           isWebView = true, isMobile=true
         */
        // Setup data for plaid initialization
        final HashMap<String, String> linkInitializationData = new HashMap<>();
        linkInitializationData.put("key", Constants.PLAID_PUBLIC_KEY);
        linkInitializationData.put("product", "auth");
        linkInitializationData.put("apiVersion", "v2");
        linkInitializationData.put("selectAccount", "true");
        linkInitializationData.put("env", Constants.PLAID_ENVIRONMENT);
        linkInitializationData.put("clientName", Constants.PLAID_CLIENT_NAME);
        linkInitializationData.put("webhook", "http://requestb.in");
        linkInitializationData.put("baseUrl", "https://cdn.plaid.com/link/v2/stable/link.html");
        // Every key except baseUrl becomes a query parameter on the base URL.
        final Uri linkInitializationUrl = generateLinkInitializationUrl(linkInitializationData);
        WebSettings settings = plaidWebView.getSettings();
        // Link is a script page that keeps its state in DOM storage, so both settings are needed
        // for it to run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Remote WebView debugging is turned on only when the app carries the debuggable flag.
        plaidWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        plaidWebView.loadUrl(linkInitializationUrl.toString());
        plaidWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView webView, String urlString) {
                Uri uri = Uri.parse(urlString);
                if (uri.getScheme().equals("plaidlink")) {
                    String action = uri.getHost();
                    HashMap<String, String> data = parseLinkUriData(uri);

                    try {
                        if (action.equals("connected")) {
                            // Called when a user successfully links an account
                            Log.d("Account ID: ", data.get("account_id"));
                            Log.d("Account name: ", data.get("account_name"));

                            // Exchange tokens with server
                            plaidWebView.loadUrl(linkInitializationUrl.toString());
                            plaidWebView.clearFormData();
                            plaidWebView.setVisibility(View.GONE);

                            final String publicToken = data.get("public_token");
                            final String accountId = data.get("account_id");
                            // The token and account go to the back end; like the other calls, this
                            // is dropped if a request is already running.
                            apiCallPlaid(publicToken, accountId);


                        } else if (action.equals("exit")) {
                            // Called when a user exits Link without successfully linking an Item
                            Log.d("User status in flow: ", String.valueOf(data.get("status")));

                            // Reset web view for re-initialization
                            if ("requires_credentials".equals(data.get("status"))) {
                                // The page is not reloaded on this path, so the next add calls
                                // plaidAchInit, which loads it again.
                                plaidWebView.clearFormData();
                                plaidWebView.setVisibility(View.GONE);
                            } else {
                                Log.d("Link request ID: ", String.valueOf(data.get("link_request_id")));
                                Log.d("API request ID: ", String.valueOf(data.get("plaid_api_request_id")));

                                // The view stays visible and Link restarts at once.
                                plaidWebView.loadUrl(linkInitializationUrl.toString());
                            }
                        } else {
                            // Event logging
                            Log.d("Link action detected: ", action);
                        }
                    } catch (Exception e) {
                        // Any unexpected failure while handling the event is only logged here.
                        e.printStackTrace();
                    }

                    // Returning true stops the WebView from trying to load the custom-scheme URL.
                    return true;
                } else if (uri.getScheme().equals("https") || uri.getScheme().equals("http")) {
                    // Web links are handed to an outside app through ACTION_VIEW rather than shown
                    // in the Link view.
                    webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)));

                    return true;
                }

                // Any other scheme is left for the WebView to load itself.
                return false;
            }
        });
    }

    // function that will show the data to user in the listView
    private void showCardsInListView(ArrayList<ECheckData> eCheckDataList) {
        // Reverses the list in place, so rows appear in the opposite order from the server array;
        // this same list object backs the adapter.
        Collections.reverse(eCheckDataList);
        eCheckAdapter = new ECheckAdapter(eCheckDataList);
        bankAccountRV.setLayoutManager(new LinearLayoutManager(ECheckSettings.this));
        bankAccountRV.setAdapter(eCheckAdapter);
        bankAccountRV.setVisibility(View.VISIBLE);
        eCheckAdapter.notifyDataSetChanged();
    }

    public class ECheckAdapter extends RecyclerView.Adapter<ECheckAdapter.MyViewHolder> {

        /**
         * The adapter keeps this list by reference, so the delete branch removes entries from it
         * directly and then calls notifyItemRemoved.
         */
        public final List<ECheckData> eCheckDataList;
        private String cardNumberString;

        public ECheckAdapter(List<ECheckData> eCheckDataList) {
            this.eCheckDataList = eCheckDataList;
        }

        @Override
        public int getItemViewType(int position) {
            return -1;
        }

        @Override
        public ECheckAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.payment_echek_adapter, parent, false);

            return new ECheckAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ECheckAdapter.MyViewHolder holder, final int position) {
            final String accountNumber = eCheckDataList.get(position).getLast4();
            final String bankName = eCheckDataList.get(position).getBankName();
            final String bankId = eCheckDataList.get(position).getId();
            // Masks all but the last four digits, e.g. last4 "6789" shows as XXXXXXXXXX6789.
            cardNumberString = "XXXXXXXXXX" + accountNumber;
            holder.accountNum.setText(cardNumberString);
            holder.accountName.setText(bankName);

            holder.deleteAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is used because notifyItemRemoved does not rebind the
                    // other rows, so the bound position can be stale.
                    showDialogue(bankId, holder.getAdapterPosition());
                }
            });

        }

        @Override
        public int getItemCount() {
            return eCheckDataList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {


            public final TextView accountNum, accountName;
            public final ImageView deleteAccount;
            public final LinearLayout homeViewLL;

            public MyViewHolder(View itemView) {
                super(itemView);
                homeViewLL = (LinearLayout) itemView.findViewById(R.id.homeViewLL);
                accountNum = (TextView) itemView.findViewById(R.id.accountNum);
                accountName = (TextView) itemView.findViewById(R.id.bankAccountNameTV);
                deleteAccount = (ImageView) itemView.findViewById(R.id.deleteAccount);


            }
        }
    }

    /**
     * Adds isWebview and isMobile first, then the other keys in HashMap order, which is not fixed.
     * For example, {baseUrl: B, env: x} gives B?isWebview=true&isMobile=true&env=x.
     */
    public Uri generateLinkInitializationUrl(HashMap<String,String> data) {
        Uri.Builder uriBuilder = Uri.parse(data.get("baseUrl")).buildUpon()
                .appendQueryParameter("isWebview", "true")
                .appendQueryParameter("isMobile", "true");
        Iterator it = data.keySet().iterator();

        while(it.hasNext()) {
            String key = (String)it.next();
            if (!key.equals("baseUrl")) {
                uriBuilder.appendQueryParameter(key, data.get(key));
            }
        }

        return uriBuilder.build();
    }

    /**
     * Copies each query parameter name with its decoded value; for a repeated name only the first
     * value is kept.
     */
    public HashMap<String,String> parseLinkUriData(Uri uri) {
        HashMap<String,String> data = new HashMap<>();
        Iterator keys = uri.getQueryParameterNames().iterator();

        while(keys.hasNext()) {
            String key = (String)keys.next();
            data.put(key, uri.getQueryParameter(key));
        }

        return data;
    }

    /**
     * API CALL: First call the back-end to add bank account
     * @param publicToken and @param accountId
     */
    private void apiCallPlaid(final String publicToken, final String accountId) {
        if (!apiCallAlreadyInvoked) {
            ApiModel mApiModel = new ApiModel();
            mApiModel.FROM_TAG = TAG;
            mApiModel.serviceType = ServerApi.CODE_PLAID_STRIPE_ACH_TYPE; // add account
            mApiModel.context = getApplicationContext();
            mApiModel.method = Request.Method.POST;
            mApiModel.params = ServerParams.getPlaidAddAchRequestParam(Constants.getSession(getApplicationContext()), publicToken, accountId);
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(mApiModel);
        }
    }


    @Override
    public void onNoInternet(int mServiceType) {
        Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(int mServiceType) {
        // The check stops a second show when requests overlap.
        if (!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    @Override
    public void hideProgress(int mServiceType) {
        // The request guard is cleared here, even when the dialog is not showing, so the next
        // request can be sent.
        apiCallAlreadyInvoked = false;
        Log.i(TAG, "hideProgress serviceType : " + mServiceType);
        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }

    @Override
    public void onSuccessData(String response, int mServiceType) {
        // Parsing is posted to apiCallHandler after a 100 ms delay instead of running inside the
        // callback.
        onCallbackReleaseToUpdateUI(mServiceType, response, 100);
    }

    @Override
    public void onSuccessException(String strErrorMessage, Throwable err, int mServiceType) {

    }

    @Override
    public void onErrorData(Throwable error, int mServiceType) {
        Toast.makeText(getApplicationContext(), ("Server not responding! having trouble"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the three request types sent from this screen are parsed; any other code is
        // ignored.
        switch (msg.what) {
            case ServerApi.CODE_PLAID_STRIPE_ACH_TYPE: // add account
            case ServerApi.CODE_PLAID_BANK_ACCOUNT_TYPE: // get accounts
            case ServerApi.CODE_DELETE_ACCOUNT_TYPE: // delete account
                parseResponseData(msg.what, msg.getData().getString("response", null));
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }

    private void onCallbackReleaseToUpdateUI(int whatRequest, String jsonObject, int delay) {
        Message detailMessage = apiCallHandler.obtainMessage();
        detailMessage.what = whatRequest;
        Bundle bundle = new Bundle();
        // The key "response" must match the one handleMessage reads.
        bundle.putString("response", jsonObject);
        detailMessage.setData(bundle);
        // The delay is in milliseconds; onDestroy clears pending messages, so a late response is
        // not parsed after the screen is gone.
        apiCallHandler.sendMessageDelayed(detailMessage, delay);
    }

    /**
     * api call get all added bank account [Saved accounts]
     */
    private void apiCallPlaidBankAccount() {
        if (!apiCallAlreadyInvoked) {
            ApiModel mApiModel = new ApiModel();
            mApiModel.FROM_TAG = TAG;
            mApiModel.serviceType = ServerApi.CODE_PLAID_BANK_ACCOUNT_TYPE; // get accounts
            mApiModel.context = getApplicationContext();
            mApiModel.method = Request.Method.POST;
            mApiModel.params = ServerParams.getPlaidBankAccountRequestParam(Constants.getSession(getApplicationContext()));
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(mApiModel);
        }
    }

    /**
     * A missing or non-numeric "success" reads as 0 and goes to the failure branch.
     */
    private void parseResponseData(int mServiceType, String response) {
        JSONObject bodyObj = null;
        try {
            bodyObj = new JSONObject(response);
            if (bodyObj != null) {
                int success = bodyObj.optInt("success");
                if (success == 1) {
                    if (ServerApi.CODE_PLAID_STRIPE_ACH_TYPE == mServiceType) {
                        String message = bodyObj.optString("message");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        // The refetch passes the same guard, so it is sent only if hideProgress
                        // has already cleared apiCallAlreadyInvoked.
                        apiCallPlaidBankAccount(); //this will call again all the data
                    } else if (ServerApi.CODE_PLAID_BANK_ACCOUNT_TYPE == mServiceType) {


                        // The accounts sit in data.data; if the outer "data" is missing, the
                        // failure goes to the catch below and only a toast is shown.
                        JSONArray jsonArray = (bodyObj.optJSONObject("data")).getJSONArray("data");
                        ArrayList<ECheckData> eCheckDataList = new ArrayList<ECheckData>();
                        // The empty-state label depends only on the count, before any rows are
                        // built.
                        if (jsonArray.length() > 0) {
                            noBankAccountTV.setVisibility(View.GONE);
                        } else {
                            noBankAccountTV.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            ECheckData eCheckData = new ECheckData();
                            // getString throws if any of these five fields is missing, so one bad
                            // entry drops the whole list into the catch.
                            eCheckData.setId(jsonObject1.getString("id"));
                            eCheckData.setRoutingNumber(jsonObject1.getString("routing_number"));
                            eCheckData.setAccountName(jsonObject1.getString("account_holder_name"));
                            eCheckData.setLast4(jsonObject1.getString("last4"));
                            eCheckData.setBankName(jsonObject1.getString("bank_name"));
                            eCheckDataList.add(eCheckData);
                        }
                        showCardsInListView(eCheckDataList);
                    } else if (mServiceType == ServerApi.CODE_DELETE_ACCOUNT_TYPE) {
                        Log.d(TAG, "delete account log: " + bodyObj.optString("message"));
                        Toast.makeText(this, bodyObj.optString("message"), Toast.LENGTH_SHORT).show();
                        // The row is taken from the adapter's own list, using the index the
                        // confirm dialog saved.
                        eCheckAdapter.eCheckDataList.remove(deletePos);
                        eCheckAdapter.notifyItemRemoved(deletePos);
                        // When the last row is removed, the list is hidden and the empty label is
                        // shown.
                        if (eCheckAdapter.eCheckDataList.size() <= 0) {
                            Log.d(TAG, "no bank account added: ");
                            bankAccountRV.setVisibility(View.GONE);
                            noBankAccountTV.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // On a failure, the empty label stays hidden if rows are already on screen.
                    // The toast uses the server message, or "Invalid credentials" when the message
                    // is absent.
                    if (eCheckAdapter != null && eCheckAdapter.getItemCount() > 0) {
                        Log.d(TAG, "No account found: ");
                        noBankAccountTV.setVisibility(View.GONE);
                    } else {
                        Log.d(TAG, "account available: ");
                        noBankAccountTV.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(getApplicationContext(), (bodyObj.optString("message", "Invalid credentials")), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any parse failure for any request type ends here with a log and one general toast.
            Log.i(TAG, "parseResponseData Exception ", e);
            Toast.makeText(getApplicationContext(), "Get Accounts List" + " having trouble!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so that no window outlives the activity.
        if (m_Dialog != null && m_Dialog.isShowing()) {
            m_Dialog.dismiss();
        }
        if (apiCallHandler != null) {
            // Drops pending parse messages, so parseResponseData cannot run after destroy.
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        if (apiViewPresenter != null) {
            apiViewPresenter.onDestroy();
        }
        // Requests are cancelled only if at least one was started; they are cancelled under TAG.
        if (apiCallInvoked) { // cancel all volley processing requests
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set screen name.
        // Where path is a String representing the screen name.
        mTracker.setScreenName(TAG);

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open Link view and clears its form data and history; only
        // a later press leaves the screen.
        if (plaidWebView.getVisibility() == View.VISIBLE) {
            plaidWebView.clearFormData();
            plaidWebView.clearHistory();
            plaidWebView.setVisibility(View.GONE);
        } else
            super.onBackPressed();
    }
}
