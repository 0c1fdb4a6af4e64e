/*
 * Lists the signed-in user's saved cards from the local database in a RecyclerView, in reverse of
 * the order the database returns them, and lets the user delete any card not marked as default
 * after confirming in a dialog. Tapping a row's delete icon stores that card's id in cardIdS and
 * opens the dialog. OK then calls apiCall, which hands a POST request to the presenter, and the
 * outcome comes back through the ApiResponseView callbacks. A success response is re-posted
 * through a Handler with a 100 ms delay and parsed in handleMessage. If the server reports
 * success, the card is removed from the local database, an "addedCard" broadcast is sent and the
 * activity finishes.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import org.json.JSONObject;

public class DeleteCard extends AppCompatActivity implements ApiResponseView, Handler.Callback {
    private static final String TAG = DeleteCard.class.getSimpleName();
    @BindView(R.id.btnBackPS)
    ImageView btnBackPS;
    @BindView(R.id.recyclerviewPS)
    RecyclerView recyclerViewPS;
    private static final String DEVICE = "android";
    private static Tracker mTracker;
    private DBHelper dbHelper;

    private CardsAdapter cardAdapter;
    /**
     * Set when any request is sent and never cleared; onDestroy checks it to decide whether to
     * cancel requests in the Volley queue.
     */
    private boolean apiCallInvoked = false;
    /**
     * Blocks apiCall from sending again until hideProgress clears it, so a new request is possible
     * only after the progress dialog is hidden.
     */
    private boolean apiCallAlreadyInvoked = false;
    private Handler apiCallHandler;
    /**
     * Id of the card picked for deletion; the row's delete button writes it, and both the request
     * parameters and the local delete after success read it.
     */
    private String cardIdS = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_card);

        ButterKnife.bind(this);
        mTracker = ((App) getApplication()).getDefaultTracker();
        dbHelper = new DBHelper();
        // Order matters: init creates the presenter and the handler the callbacks rely on, and
        // requestProgress builds the dialog that showProgress and hideProgress use.
        init();
        initCards();
        requestProgress();
        showCardsInListView();

    }

    @OnClick({R.id.btnBackPS})
    public void clickPaymentSettings(View v) {
        // Only the back button is bound to this handler, so the check just confirms the source
        // before closing.
        if (v.equals(btnBackPS)) {
            finish();
        }
    }

    ApiViewPresenter apiViewPresenter;

    private void init() {
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);
    }

    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;

    /**
     * Builds the loader dialog once, and the user cannot cancel it; showProgress and hideProgress
     * later only show and dismiss it.
     */
    private void requestProgress() {
        m_Dialog = new Dialog(this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
    }

    private void initCards() {
        recyclerViewPS.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.setAutoMeasureEnabled(true);
        recyclerViewPS.setLayoutManager(mLayoutManager);
    }

    private void showCardsInListView() {
        ArrayList<Cards> cardsData = dbHelper.getCardsData(Constants.getUserEmail(getApplicationContext()));
        // Reverses the list in place, so the rows appear in the opposite order to the database
        // result.
        Collections.reverse(cardsData);
        cardAdapter = new CardsAdapter(cardsData);
        // Replaces the layout manager set in initCards with one that uses the activity context.
        recyclerViewPS.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewPS.setAdapter(cardAdapter);
        cardAdapter.notifyDataSetChanged();

        cardsData.size();
    }

    /**
     * Cancel only dismisses the dialog and leaves cardIdS set until the next delete tap overwrites
     * it; OK dismisses it and sends the request for the card currently in cardIdS.
     */
    private void showDialogue() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog_delete_card);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextView okTV = (TextView) dialog.findViewById(R.id.okTV);
        TextView cancelTV = (TextView) dialog.findViewById(R.id.cancelTV);
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                apiCall();
            }
        });

        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    private void apiCall() {
        if (!apiCallAlreadyInvoked) {//To ignore repeated onClick()
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.context = getApplicationContext();
            apiModel.method = Request.Method.POST;
            apiModel.serviceType = ServerApi.CODE_STRIPE_CARDS_DELETE_TYPE;
            // The POST parameters are the stored session and the selected card id.
            apiModel.params = ServerParams.stripeDeleteCard(Constants.getSession(getApplicationContext()), cardIdS);
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;

            // Handed to the presenter that init built with this activity as its view.
            apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    @Override
    public void onNoInternet(int serviceType) {
        Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(int serviceType) {
        if (!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    @Override
    public void hideProgress(int serviceType) {
        // Clearing the guard here lets apiCall run again, whatever the request's outcome.
        apiCallAlreadyInvoked = false;
        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
        Log.i(TAG, "hideProgress serviceType : " + serviceType);
    }

    @Override
    public void onSuccessData(String response, int serviceType) {
        // The response is not parsed here but queued on apiCallHandler, with the service type as
        // message.what. That way parsing happens in handleMessage, and onDestroy can drop the
        // pending message before it runs.
        onCallbackReleaseToUpdateUI(serviceType, response, 100);//100 mSec
    }

    @Override
    public void onErrorData(Throwable error, int serviceType) {
        Toast.makeText(getApplicationContext(), "Card deletion having trouble", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccessException(String methodName, Throwable error, int serviceType) {

    }

    @Override
    public boolean handleMessage(Message message) {
        // Only delete-card responses are parsed and other codes are ignored. Returning false lets
        // the Handler's own handleMessage run as well.
        if (message.what == ServerApi.CODE_STRIPE_CARDS_DELETE_TYPE) {
            parseResponseData(message.what, message.getData().getString("response", null));
        }
        return false;
    }

    private void onCallbackReleaseToUpdateUI(int what, String jsonString, int delayMillisecond) {
        Message message = apiCallHandler.obtainMessage();
        message.what = what;
        Bundle bundle = new Bundle();
        bundle.putString("response", jsonString);
        message.setData(bundle);
        // With delayMillisecond 100, the message reaches handleMessage about 100 ms after this
        // call.
        apiCallHandler.sendMessageDelayed(message, delayMillisecond);
    }

    private void parseResponseData(int what, String response) {
        try {
            JSONObject json;
            // JSONObject throws on null or malformed text, which falls into the catch below and
            // shows the generic trouble toast.
            json = new JSONObject(response);
            if (json != null) {
                // optInt yields 0 when "success" is missing or not a number, so {"success":1}
                // deletes, while {} or {"success":"0"} shows the server message or "Card not
                // deleted".
                if (json.optInt("success") == 1) {
                    if (what == ServerApi.CODE_STRIPE_CARDS_DELETE_TYPE) {

                        Toast.makeText(getApplicationContext(), json.optString("message", "Card deleted successfully"), Toast.LENGTH_SHORT).show();

                        // The local row is removed only after the server confirms, so the database
                        // matches the server.
                        dbHelper.deleteCard(cardIdS);

                        Intent deleteCard = new Intent();
                        // Uses the same "addedCard" action, so any receiver registered for it is
                        // told the card list changed.
                        deleteCard.setAction("addedCard");
                        sendBroadcast(deleteCard);
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), json.optString("message", "Card not deleted"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "parseResponseData Exception ", e);
            Toast.makeText(getApplicationContext(), "Delete Card" + " having trouble!", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages stops handleMessage from parsing, toasting or finishing after
        // the activity is destroyed.
        if (apiCallHandler != null) {
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        apiViewPresenter.onDestroy();

        // Cancels requests tagged with TAG in the shared Volley queue, but only if this screen
        // ever sent one.
        if (apiCallInvoked)
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen view is sent on every resume, not only on first creation.
        mTracker.setScreenName(TAG);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Binds each stored card to a row showing its masked number and a delete icon; it holds the
     * reversed list built in showCardsInListView.
     */
    public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.MyViewHolder> {

        private final List<Cards> cards;
        /**
         * Scratch value shared across binds; each onBindViewHolder overwrites it before using it.
         */
        private String cardNumberString;

        @Override
        public int getItemViewType(int position) {
            // Every position reports the same type, so all rows use the single layout from
            // onCreateViewHolder.
            return -1;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public final LinearLayout homeViewLL;
            public final ImageView deleteBtn;
            public final TextView cardNum;
            public TextView year;
            public TextView genre;

            public MyViewHolder(View view) {
                super(view);
                homeViewLL = (LinearLayout) itemView.findViewById(R.id.homeViewLL);
                cardNum = (TextView) view.findViewById(R.id.cardNum);
                deleteBtn = (ImageView) view.findViewById(R.id.deleteCardIV);
            }
        }


        public CardsAdapter(List<Cards> cards) {
            this.cards = cards;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_deletion_adapter, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final String last4 = cards.get(position).getLast4();
            final  String cardId = cards.get(position).getCardId();
            final String brand = cards.get(position).getBrand();
            final String expiryMonth = cards.get(position).getExpiryMonth();
            final String cardDefault = cards.get(position).getCardDefault();

            // Masks the card number by putting X characters before the last four digits: 10 for
            // Diners Club, 11 for American Express and 12 otherwise. So last4 "1234" becomes 14,
            // 15 or 16 characters, and an empty brand keeps the 12-X form.
            cardNumberString = "XXXXXXXXXXXX" + last4;
            if (!brand.equals("")) {
                switch (brand) {
                    case "Diners Club":
                        cardNumberString = "XXXXXXXXXX" + last4;
                        int expiryMonth1 = Integer.parseInt(expiryMonth);
                        break;
                    case "American Express":
                        cardNumberString = "XXXXXXXXXXX" + last4;
                        int expiryMonth2 = Integer.parseInt(expiryMonth);
                        break;

                    default:
                        cardNumberString = "XXXXXXXXXXXX" + last4;
                        int expiryMonth3 = Integer.parseInt(expiryMonth);
                        break;
                }
            }

            // The default card, cardDefault "1", gets no delete icon. Visibility is set in both
            // branches because a recycled holder keeps the state of the previous row.
            if (cardDefault.equals("1")) {
                holder.deleteBtn.setVisibility(View.GONE);
            } else {
                holder.deleteBtn.setVisibility(View.VISIBLE);

            }

            holder.cardNum.setText(cardNumberString);

            // The listener captures this row's cardId, so a tap saves the id bound here even after
            // the holder is rebound.
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardIdS = cardId;
                    showDialogue();
                }
            });

        }

        @Override
        public int getItemCount() {
            return cards.size();
        }
    }
}
