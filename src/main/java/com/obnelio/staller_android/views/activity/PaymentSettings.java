/*
 * Lists the signed-in user's saved payment cards from the local database and syncs them with the
 * server, either by fetching the card list or by making one card the default. apiCall reads the
 * shared fromWhere and cardIdS fields to pick the request and hands it to the presenter. The
 * presenter answers through the ApiResponseView callbacks, and onSuccessData posts the body to a
 * Handler. handleMessage then runs parseResponseData, which writes cards to DBHelper and rebuilds
 * the list through showCardsInListView. init and requestProgress must run before any request,
 * because the callbacks use the presenter, handler and dialog.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.obnelio.staller_android.database.DBHelper;
import com.obnelio.staller_android.models.Cards;
import com.obnelio.staller_android.utils.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentSettings extends AppCompatActivity implements ApiResponseView, Handler.Callback  {


    /**
     * Serves as the request FROM_TAG, which is the same tag onDestroy cancels by, and as the
     * analytics screen name.
     */
    private static final String TAG = PaymentSettings.class.getSimpleName();
    private static final String DEVICE = "android";

    @BindView(R.id.recyclerviewPS) RecyclerView recyclerViewPS;
    @BindView(R.id.btnBackPS) ImageView btnBackPS;
    @BindView(R.id.noCardAddedTV) TextView noCardAddedTV;
    @BindView(R.id.addCardIv) ImageView addCardIv;
    @BindView(R.id.header_title) TextView titleTV;

    /**
     * Static, so every instance shares one tracker; each onCreate reassigns it from the App
     * instance.
     */
    private static Tracker mTracker;
    ApiViewPresenter apiViewPresenter;
    private ProgressBar m_ProgressBar;
    private Dialog m_Dialog;
    private Handler apiCallHandler;
    /**
     * Set on the first request and never reset; onDestroy only cancels queued requests when it is
     * true.
     */
    private boolean apiCallInvoked = false;
    /**
     * Lets one request run at a time: apiCall sets it and only hideProgress clears it, so apiCall
     * invocations made in between are dropped.
     */
    private boolean apiCallAlreadyInvoked = false;
    /**
     * Selects the request apiCall builds: 0 fetches the card list, 1 updates the default card to
     * cardIdS.
     */
    private int fromWhere = 0;

    private ArrayList<Cards> arrayGlobalList = new ArrayList<>();

    private DBHelper dbHelper;
    private CardsAdapter cardAdapter;
    /**
     * Card chosen as the new default; it is read both when the update request is built and again
     * when its response marks the rows.
     */
    private String cardIdS = "";

    /**
     * A card added elsewhere triggers a fresh list fetch; fromWhere is reset first so a previous
     * default update is not repeated.
     */
    BroadcastReceiver addedCard = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            fromWhere = 0;
            apiCall();

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_settings);
        ButterKnife.bind(this);

        dbHelper =new DBHelper();
        App application = (App) getApplication();
        mTracker = application.getDefaultTracker();
        init();
        initCards();
        // The dialog must exist before apiCall below, because the presenter may call showProgress,
        // which dereferences m_Dialog and m_ProgressBar.
        requestProgress();
        // Registered before the first request; onDestroy unregisters it.
        registerReceiver(addedCard, new IntentFilter("addedCard"));

        titleTV.setText("Card options");

        // With local cards present the list comes from the database and no server fetch happens
        // here; only an empty table triggers the network request.
        if(dbHelper.getCardsCount(Constants.getUserEmail(PaymentSettings.this))>0){
            noCardAddedTV.setVisibility(View.GONE);
            showCardsInListView();
        }else{
            noCardAddedTV.setVisibility(View.VISIBLE);

            if(Constants.isNetworkAvailable()){
                apiCall();
            }else{
                Toast.makeText(getApplicationContext(),"No internet connection",Toast.LENGTH_SHORT).show();
            }
        }


    }

    @OnClick({R.id.btnBackPS, R.id.addCardIv})
    public void clickPaymentSettings(View v){

        // Views are compared by identity, matching the two ids the binding routes to this method.
        if(v.equals(btnBackPS)){
            finish();
        }else if(v.equals(addCardIv)){
            Intent addIntent = new Intent(PaymentSettings.this,AddCard.class);
            startActivity(addIntent);
        }
    }

    private void init(){
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);
    }

    private void requestProgress(){
        m_Dialog = new Dialog(PaymentSettings.this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable( this.getResources().getDrawable(R.drawable.loader_anim));
        // Not cancellable, so the user cannot dismiss the loader while a request is running.
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
    }

    private void initCards(){
        recyclerViewPS.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        ((LinearLayoutManager) mLayoutManager).setAutoMeasureEnabled(true);
        recyclerViewPS.setLayoutManager(mLayoutManager);
    }

    /**
     * Rebuilds the list from the database rather than from the response, so it shows every stored
     * card for the current email. The rows are shown in reverse of the order DBHelper returns:
     * rows [A, B, C] display as C, B, A. Each call creates a new adapter and replaces the layout
     * manager set in initCards.
     */
    private void showCardsInListView(){
        ArrayList<Cards>listItems =dbHelper.getCardsData(Constants.getUserEmail(PaymentSettings.this));

        Collections.reverse(listItems);
        cardAdapter = new CardsAdapter(listItems);
        recyclerViewPS.setLayoutManager(new LinearLayoutManager(PaymentSettings.this));
        recyclerViewPS.setAdapter(cardAdapter);

        cardAdapter.notifyDataSetChanged();

        int listItCount =listItems.size();

    }

    // Service type 17 fetches the card list, 19 sets the default card
    private void apiCall(){
        if(!apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.context = this.getApplicationContext();
            apiModel.method = Request.Method.POST;
            // With fromWhere 1 the params carry the session and cardIdS, so cardIdS must already
            // hold the chosen card.
            if(fromWhere==0){
                apiModel.serviceType = ServerApi.CODE_STRIPE_CARDS_LIST_TYPE;
                apiModel.params = ServerParams.stripeCardsList(Constants.getSession(this.getApplicationContext()));
            }
            else if(fromWhere==1){
                apiModel.serviceType = ServerApi.CODE_STRIPE_CARDS_UPDATE_TYPE;
                apiModel.params = ServerParams.stripeUpdateCard(Constants.getSession(this.getApplicationContext()),cardIdS);
            }


            // Both flags are set before dispatch, so a reentrant call during validateToHitRequest
            // is already blocked.
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    @Override
    public void onNoInternet(int serviceType) {
        Toast.makeText(PaymentSettings.this,"No internet connection",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccessData(String response, int serviceType) {

        // The body is not parsed here; it goes through the handler with a 100 ms delay. Parsing
        // and the list refresh then run in handleMessage on the thread that created the handler in
        // onCreate.
        onCallbackReleaseToUpdateUI(serviceType,response,100);
    }

    @Override
    public void onSuccessException(String response, Throwable t, int serviceType) {

    }

    @Override
    public void onErrorData(Throwable throwable, int serviceType) {
        // Only the text changes; the view keeps whatever visibility it last had.
        noCardAddedTV.setText("Cards not fetched, having trouble");
    }

    @Override
    public void showProgress(int serviceType) {
        // Guards against showing the dialog twice when progress is requested again while it is
        // already up.
        if (!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    @Override
    public void hideProgress(int serviceType) {


        // Clearing the guard here, on every hideProgress whatever the outcome, is what allows the
        // next apiCall through.
        apiCallAlreadyInvoked = false;
        Log.i(TAG, "hideProgress serviceType : " + serviceType);
        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.what carries the service type set in onCallbackReleaseToUpdateUI; both known types
        // share one parser, which branches on the code again.
        switch (msg.what) {
            case ServerApi.CODE_STRIPE_CARDS_LIST_TYPE: {

                    parseResponseData(msg.what, msg.getData().getString("response", null));
                return false;
            }
            case ServerApi.CODE_STRIPE_CARDS_UPDATE_TYPE: {

                parseResponseData(msg.what, msg.getData().getString("response", null));
                return false;
            }

            default:
                break;
        }
        return false;
    }

    /**
     * The bundle key "response" must match the key handleMessage reads; the handler's
     * removeCallbacksAndMessages in onDestroy drops a message still waiting out its delay.
     */
    private void onCallbackReleaseToUpdateUI(int serviceType, String response, int delay){
        Message message;
        message = apiCallHandler.obtainMessage();
        message.what = serviceType;
        Bundle bundle = new Bundle();
        bundle.putString("response", response);
        message.setData(bundle);
        apiCallHandler.sendMessageDelayed(message, delay);
    }

    /**
     * Any exception thrown inside, including a missing response, a missing "card" object or a
     * missing field read with getString, ends in the catch block. Cards written before the failure
     * stay in the database.
     */
    private void parseResponseData(int requestCode, String response) {
        JSONObject responseObject;
        int status;
        try {
            responseObject = new JSONObject(response);
            if (responseObject != null) {
                // optInt yields 0 when "success" is absent, so such a response takes the failure
                // branch below.
                status = responseObject.optInt("success");

                if (status == 1) {
                    if (ServerApi.CODE_STRIPE_CARDS_LIST_TYPE==requestCode) {

                        JSONObject data = responseObject.optJSONObject("card");
                        JSONArray cardData = data.optJSONArray("data");
                        if(cardData!=null&&cardData.length()>0){
                            noCardAddedTV.setVisibility(View.GONE);

                            // optString yields an empty string when "default_card" is absent, so
                            // no card matches and every card is stored with "0".
                            String def =responseObject.optString("default_card");
                            for (int i = 0; i < cardData.length(); i++) {
                                JSONObject object = cardData.getJSONObject(i);
                                String id = object.getString("id");
                                String brand = object.getString("brand");
                                String expiryMonth = object.getString("exp_month");
                                String expiryYear = object.getString("exp_year");
                                String last4 = object.getString("last4");
                                Cards cards = new Cards();

                                // Example: default_card "B" with cards A and B stores A as "0" and
                                // B as "1".
                                if(def.equals(id)){
                                    cards.setCardDefault("1");
                                }else{
                                    cards.setCardDefault("0");
                                }
                                cards.setCardId(id);
                                cards.setBrand(brand);
                                cards.setExpiryMonth(expiryMonth);
                                cards.setExpiryYear(expiryYear);
                                cards.setLast4(last4);
                                cards.setSessionMailId(Constants.getUserEmail(PaymentSettings.this));
                                // Upserts keyed by card id and user email; cards missing from the
                                // response are neither removed nor changed.
                                if(dbHelper.getCardExists(id,Constants.getUserEmail(PaymentSettings.this))<=0){
                                    dbHelper.createCard(cards);
                                }else{
                                    dbHelper.updateCard(cards);
                                }

                            }

                        }else{
                            // The list is still rebuilt below, so cards already stored locally
                            // remain visible alongside this message.
                            noCardAddedTV.setVisibility(View.VISIBLE);
                        }


                        showCardsInListView();

                    }else if(ServerApi.CODE_STRIPE_CARDS_UPDATE_TYPE==requestCode){
                        String message = responseObject.optString("message", "Default card updated successfully");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                        // Rewrites every stored card so that only cardIdS is marked "1". Example:
                        // A "1", B "0" with cardIdS B becomes A "0", B "1".
                        ArrayList<Cards>listItems =dbHelper.getCardsData(Constants.getUserEmail(getApplicationContext()));

                        for(int i =0;i<listItems.size();i++){
                            Cards cards = new Cards();
                            if(listItems.get(i).getCardId().equals(cardIdS)){
                                cards.setCardDefault("1");
                            }else{
                                cards.setCardDefault("0");
                            }
                            cards.setCardId(listItems.get(i).getCardId());
                            cards.setBrand(listItems.get(i).getBrand());
                            cards.setExpiryMonth(listItems.get(i).getExpiryMonth());
                            cards.setExpiryYear(listItems.get(i).getExpiryYear());
                            cards.setLast4(listItems.get(i).getLast4());
                            cards.setSessionMailId(listItems.get(i).getSessionMailId());
                            if(dbHelper.getCardExists(listItems.get(i).getCardId(),Constants.getUserEmail(getApplicationContext()))<=0){
                                dbHelper.createCard(cards);
                            }else{
                                dbHelper.updateCard(cards);
                            }

                        }

                        showCardsInListView();
                    }


                } else {
                    // Failure branch; shows the server's message or falls back to the fixed text.
                    String message = responseObject.optString("message", "Invalid credentials");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            // A parse failure on either request type shows the same card-list toast.
            Log.i(TAG, "parseResponseData Exception ", ex);
            Toast.makeText(getApplicationContext(),
                    new StringBuilder().append("Get Cards List").append(" having trouble!").toString(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An inner class so its click handlers can set the activity's fromWhere and cardIdS fields and
     * call apiCall and startActivity directly.
     */
    public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.MyViewHolder> {
        private final List<Cards> cards;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView genre,year;
            /**
             * The field initializer runs after super(view), so itemView is already set when it is
             * evaluated.
             */
            public final LinearLayout homeViewLL = (LinearLayout) itemView.findViewById(R.id.homeViewLL);
            public final TextView cardNum;
            public final ImageView selectPSBtn;

            public MyViewHolder(View view) {
                super(view);
                cardNum = (TextView) view.findViewById(R.id.cardNum);
                selectPSBtn = (ImageView) view.findViewById(R.id.btnselectPS);
            }
        }


        public CardsAdapter(List<Cards> cards) {
            this.cards = cards;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater holder = LayoutInflater.from(parent.getContext());
            int adapterCard = R.layout.payment_settings_adapter;
            // attachToRoot is false because RecyclerView attaches the row itself.
            View itemView = holder.inflate(adapterCard, parent, false);

            return new MyViewHolder(itemView);
        }

        /**
         * An adapter field, not a local. Each bind first sets the default mask, so a row with an
         * empty brand shows its own number.
         */
        private String cardNumberString;
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            String last4 = cards.get(position).getLast4();
            final String cardId = cards.get(position).getCardId();
            String getBrand = cards.get(position).getBrand();
            String getExpiryMonth = cards.get(position).getExpiryMonth();
            // Captured at bind time; a default change is reflected because the response handler
            // rebuilds the adapter from the database.
            final String defCard = cards.get(position).getCardDefault();
            cardNumberString="XXXXXXXXXXXX"+last4;


            if(!getBrand.equals("")){

                // The mask length follows the brand's card length: Visa-style 12 X plus 4 digits
                // gives 16, American Express 11 plus 4 gives 15, and Diners Club 10 plus 4 gives
                // 14. For example, last4 "0005" with American Express displays as
                // "XXXXXXXXXXX0005".
                switch (getBrand){
                    case "American Express":
                        cardNumberString="XXXXXXXXXXX"+last4;
                        Integer expiryMonth = Integer.parseInt(getExpiryMonth);

                        break;
                    case "Diners Club":
                        cardNumberString="XXXXXXXXXX"+last4;
                        expiryMonth = Integer.parseInt(getExpiryMonth);

                        break;
                    default:
                        cardNumberString="XXXXXXXXXXXX"+last4;

                        expiryMonth = Integer.parseInt(getExpiryMonth);

                        break;
                }
            }

            holder.cardNum.setText(cardNumberString);


            if(defCard.equals("1")){
                holder.selectPSBtn.setImageResource(R.mipmap.cardselect);
            }else{
                holder.selectPSBtn.setImageResource(R.mipmap.cardunselect);
            }

            holder.cardNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent deletePIntent = new Intent(getApplicationContext(),DeleteCard.class);
                    startActivity(deletePIntent);

                }
            });

            holder.selectPSBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // apiCall reads fromWhere and cardIdS, so both are set first; if a request is
                    // still running, the call is ignored but the fields keep the new values.
                    if(defCard.equals("0")){
                        fromWhere = 1;
                        cardIdS = cardId;
                        apiCall();
                    }else{
                        Toast.makeText(getApplicationContext(),"This is your default payment credit card",Toast.LENGTH_SHORT).show();

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }

        @Override
        public int getItemViewType(int position) {
            return -1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(addedCard);
        if (apiCallHandler != null) {
            // A null token removes all pending messages, so a delayed response posted by
            // onCallbackReleaseToUpdateUI never reaches handleMessage after destruction.
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        apiViewPresenter.onDestroy();
        if (apiCallInvoked) {
            // Cancels requests tagged with TAG in the shared Volley queue; apiCall passes the same
            // TAG as FROM_TAG.
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The simple name "PaymentSettings" contains no "Activity", so the screen is reported as
        // "PaymentSettings".
        mTracker.setScreenName(TAG.replace("Activity", ""));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
