/*
 * Shows a chat thread for a booking or a property, sends new messages, and keeps the thread
 * current by polling while the screen is in the foreground. onResume requests the full history.
 * The presenter's success callback is handed to a Handler with a 100 ms delay, and handleMessage
 * routes it to parseResponseData, which rebuilds the list and restarts a Timer that asks for newer
 * messages every 30 seconds. A successful post clears the input and reloads the full history,
 * which also restarts polling. One flag allows only one request in flight at a time, and it
 * reopens only when the presenter calls hideProgress. Leaving sends an inbox-count request and
 * then either restarts the home screen on a given tab or closes this screen.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.obnelio.staller_android.callback.PoAprroved;
import com.obnelio.staller_android.database.DBHelper;
import com.obnelio.staller_android.models.MessageMods;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.utils.IMMResult;
import com.obnelio.staller_android.views.adapter.MessageChatAdapter;
import com.obnelio.staller_android.views.fragment.BottomNavViewFragment;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the presenter's response view, the Handler callback for deferred responses, the
 * adapter's approval callback and the touch listener of the message field.
 */
public class MessageChatActivity extends AppCompatActivity implements ApiResponseView, Handler.Callback, PoAprroved, View.OnTouchListener {

    /**
     * Serves as the log tag, the Volley request tag that onDestroy cancels by, the FROM_TAG sent
     * with each request and to the home screen, and the source of the analytics screen name.
     */
    private static final String TAG = MessageChatActivity.class.getSimpleName();
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;
    private Activity mActivity;
    private static Tracker mTracker;
    private Context mContext;
    /**
     * Request gate: set to true when any request is sent and reset only in hideProgress. A send,
     * reload, poll or inbox-count call made while it is true is dropped without retry or notice.
     */
    private boolean apiCallAlreadyInvoked = false;
    /**
     * Set together with the gate but never reset, so onDestroy knows whether any request was ever
     * queued under this screen's tag and needs cancelling.
     */
    private boolean apiCallInvoked = false;

    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.bottomNotifyRL)
    RelativeLayout bottomChatLay;
    @BindView(R.id.btnBackPS)
    ImageView btnBackIv;
    @BindView(R.id.header_title)
    TextView headerTv;
    @BindView(R.id.noMessageTv)
    TextView noMessageTv;
    @BindView(R.id.messageRecyclerView)
    RecyclerView messageRecyclerView;
    @BindView(R.id.etMessage)
    EditText etMessage;
    @BindView(R.id.messageSendIv)
    ImageView messageSendIv;
    /**
     * Created in init. apiCall, apiCallNewMsg and apiCallPost re-run init if it is still null;
     * apiInboxCount does not.
     */
    ApiViewPresenter apiViewPresenter;
    /**
     * Bound to the looper of the thread that ran init, which here is the main thread, so deferred
     * responses are parsed where views may be touched.
     */
    private Handler apiCallHandler;
    private final long period = 30000L;//polls for new messages every 30 seconds
    private Timer timer;
    private TimerTask timerTask;

    /**
     * The thread shown on screen. It is replaced on a history load and appended to on a poll, and
     * containsMessageId and the empty-label checks read it.
     */
    private ArrayList<MessageMods> messageModsArrayList = new ArrayList<>();
    private MessageChatAdapter messageAdapter;
    /**
     * Empty rather than null by default, because every request builder calls isEmpty on it to
     * choose between booking-keyed and property-keyed parameters.
     */
    private String bookingID = "";
    private String propertyID = "";
    private String fromTag;
    private String userName = "";
    private String ownerImage;
    private String orderStatus;
    private String orderID = "";
    private String totalAmt = "";
    private String propDescp;
    private String propCity;
    /**
     * Order id, booking id, amount, name and owner image text joined with "|" and handed to each
     * new adapter instance.
     */
    private String paymentParam = "";
    private String poName = "";
    /**
     * The screen that opened this one. It picks the request keys for property chats and decides
     * the back target. It has no default, so the FROM_TAG extra must be supplied.
     */
    private String FROM_TAG;
    /**
     * Home tab the caller came from; only 2 and 3 lead back to the home screen in the back
     * handling. It stays 0 when the extra is absent.
     */
    private int nav_tab_pos;
    private DBHelper dbHelper;
    /**
     * Last new_message_id read from any parsed response. Polling itself uses the value captured
     * when the timer task was built.
     */
    private int new_msg;
    /**
     * Updated by the global layout listener. It is true while the soft keyboard takes more than
     * 15% of the screen height, and polling ticks are skipped while it is true.
     */
    private boolean mCheckKeybordStatus = false;

    /**
     * Builds the loader dialog, reads the launch extras, sets the header and input bar, and wires
     * the keyboard listeners. No request is sent here, since onResume loads the history.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meassage_chat);
        ButterKnife.bind(this);
        this.mContext = this;
        this.mActivity = this;
        dbHelper = new DBHelper();

        mTracker = ((App) getApplication()).getDefaultTracker();
        // Full-screen loader that cannot be cancelled, shown while a request runs, so neither a
        // tap outside nor back dismisses it.
        m_Dialog = new Dialog(this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(this.getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);

        // Each extra is read only if present, and the fields keep their defaults otherwise.
        // fromTag and orderStatus have no default and are dereferenced below, so both extras are
        // required.
        if (getIntent() != null && getIntent().hasExtra("property_id")) {
            propertyID = getIntent().getExtras().getString("property_id");
        }
        if (getIntent() != null && getIntent().hasExtra("booking_id")) {
            bookingID = getIntent().getExtras().getString("booking_id");
        }
        if (getIntent() != null && getIntent().hasExtra("name")) {
            userName = getIntent().getExtras().getString("name");
        }
        if (getIntent() != null && getIntent().hasExtra("order_id")) {
            orderID =getIntent().getExtras().getString("order_id");
        }
        if (getIntent() != null && getIntent().hasExtra("payment")) {
            totalAmt =getIntent().getExtras().getString("payment");
        }
        if (getIntent() != null && getIntent().hasExtra("from")) {
            fromTag = getIntent().getExtras().getString("from");
        }
        if (getIntent() != null && getIntent().hasExtra("order_status")) {
            orderStatus = getIntent().getExtras().getString("order_status");
        }
        if (getIntent() != null && getIntent().hasExtra("FROM_TAG")) {
            FROM_TAG = getIntent().getExtras().getString("FROM_TAG");
        }
        if (getIntent() != null && getIntent().hasExtra("nav_tab_pos")) {
            nav_tab_pos = getIntent().getExtras().getInt("nav_tab_pos", 0);
        }

        Log.i(TAG, "onCreate nav_tab_pos: " + nav_tab_pos);
        Log.i(TAG, "onCreate FROM_TAG: " +  FROM_TAG);
        Log.i(TAG, "onCreate bookingID: " +  bookingID);

        // From the order summary the name extra carries dash-separated parts: "Loft-City-Owner"
        // gives description "Loft", city "City" and owner "Owner", so the header is built from the
        // owner part. At least three parts are needed, or the indexing throws.
        if(fromTag.equals("OrderSummaryAct")){
            String arr[] = userName.split("-");
            propDescp = arr[0];
            propCity = arr[1];
            poName = arr[2];
            headerTv.setText(Constants.strConcat(poName, "'s Barn"));
        }else {
            headerTv.setText(Constants.strConcat(userName, "'s Barn"));
        }

        // Example: order "12", booking "34", amount "500" and name "Barn" give "12|34|500|Barn|"
        // followed by the owner image text.
        paymentParam = orderID+"|"+bookingID+"|"+totalAmt+"|"+userName+"|"+ownerImage;

        // Status "2", "3" or "4" hides the whole input bar, which makes the thread read-only. Any
        // other status, including an unknown one, keeps the bar.
        if(orderStatus.equals("2") ||
                orderStatus.equals("3") ||
                orderStatus.equals("4"))
        {
            bottomChatLay.setVisibility(View.GONE);
        }
        // Must run before any request, since it creates the presenter and the Handler that
        // deferred responses go through.
        init();
        etMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Masking with IME_MASK_ACTION strips option flags from the action id, so only the
                // Done action sends. Input that is blank after trimming shows a prompt instead.
                // Returning false lets the editor still run its own handling for the action.
                if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                    String comment = etMessage.getText().toString().trim();
                    if (!comment.isEmpty()) {
                        apiCallPost(bookingID, comment);
                    }else {
                        Toast.makeText(getApplicationContext(), "Please enter message", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

        // On finger lift, onTouch scrolls the list to the last message after a short delay.
        etMessage.setOnTouchListener(this);
        // Infers the keyboard from layout changes, using the gap between the full root height and
        // the bottom of the visible frame. Example: a 2000 px root with the frame ending at 1200
        // gives 800, above the 300 px threshold (15%), so the flag is set. A 40 px navigation gap
        // stays below the threshold and clears it.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;
                Log.d(TAG, "keypadHeight = " + keypadHeight);
                if (keypadHeight > screenHeight * 0.15) {
                    mCheckKeybordStatus = true;
                } else {
                    mCheckKeybordStatus = false;
                }
            }
        });
    }

    /**
     * Asks the input method to show the keyboard on v and reads the result code through IMMResult.
     * It returns true when the code says the keyboard was left unchanged, whether shown or hidden,
     * and false for a code reporting a change or any other code.
     */
    public boolean isSoftKeyboardShown(InputMethodManager imm, View v) {
        IMMResult result = new IMMResult();
        imm.showSoftInput(v, 0, result);
        int res = result.getResult();
        return (res == InputMethodManager.RESULT_UNCHANGED_SHOWN || res == InputMethodManager.RESULT_UNCHANGED_HIDDEN);
    }

    /**
     * Shared handler for the back icon and the send icon, told apart by comparing the clicked view
     * with the bound views.
     */
    @OnClick({R.id.btnBackPS, R.id.messageSendIv})
    public void clickListener(View view) {
        // Same steps as onBackPressed, except that the fallback calls finish directly instead of
        // the superclass back handling.
        if (view.equals(btnBackIv)) {
            Constants.setResultsPageStatus(mContext,false);
            if (Constants.isNetworkAvailable()) {
                // Refreshes the inbox count for the bottom navigation dot. The request goes
                // through the gate, so it is dropped if another request is still in flight.
                apiInboxCount();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection..!", Toast.LENGTH_SHORT).show();
            }

            // The listed origin and tab pairs start the home screen with NEW_TASK and CLEAR_TASK,
            // so the existing task, this screen included, is replaced by a fresh home screen on
            // tab 2 or 3. For example, origin "Notifications" with tab 3 opens tab 3. Any other
            // pair just closes this screen.
            if (FROM_TAG.equals("OrdersLists") && nav_tab_pos == 2) {
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.putExtra("nav_pos", 2);
                intent.putExtra("FROM_TAG", TAG);
                intent.putExtra("FROM_FCM_PUSH", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            else if (FROM_TAG.equals("MessageActivity") && nav_tab_pos == 3) {
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.putExtra("nav_pos", 3);
                intent.putExtra("FROM_TAG", TAG);
                intent.putExtra("FROM_FCM_PUSH", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            else if (FROM_TAG.equals("OrderSummaryAct") && nav_tab_pos == 2) {
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.putExtra("nav_pos", 2);
                intent.putExtra("FROM_TAG", TAG);
                intent.putExtra("FROM_FCM_PUSH", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            else if (FROM_TAG.equals("OrderSummaryAct") && nav_tab_pos == 3) {
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.putExtra("nav_pos", 3);
                intent.putExtra("FROM_TAG", TAG);
                intent.putExtra("FROM_FCM_PUSH", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            else if (FROM_TAG.equals("Notifications") && nav_tab_pos == 3) {
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.putExtra("nav_pos", 3);
                intent.putExtra("FROM_TAG", TAG);
                intent.putExtra("FROM_FCM_PUSH", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }else {
                finish();
            }
        }
        else if (view.equals(messageSendIv)) {
            // Same send path as the keyboard Done action.
            String comment = etMessage.getText().toString().trim();
            if (!comment.isEmpty()) {
                apiCallPost(bookingID, comment);
            } else {
                Toast.makeText(getApplicationContext(), "Please enter message", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Prepares a looper only if the calling thread lacks one. On the main thread one already
     * exists, so the Handler built next delivers there.
     */
    private void init(){
        if(Looper.myLooper() == null){
            Looper.prepare();
        }
        this.apiViewPresenter = new ApiViewPresenterImpl((ApiResponseView) this);
        this.apiCallHandler = new Handler(this);
    }

    /**
     * Requests the full history. Property chats, and any chat without a booking id, are keyed by
     * the property; all others are keyed by the booking.
     */
    private void apiCall(String bookingID) {
        if (!this.apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_GET_OLD_MESSAGE;
            apiModel.context = getApplicationContext();
            apiModel.method = 1;

            if(FROM_TAG.equals("PropertyDetails")) {
                apiModel.params = ServerParams.getChatParams(Constants.getUserId(getApplicationContext()), propertyID, "");
            }
            else {
                if(bookingID.isEmpty()){
                    apiModel.params = ServerParams.getChatParams(Constants.getUserId(getApplicationContext()), propertyID, "");
                }
                else {
                    apiModel.params = ServerParams.getMessageOldParams(Constants.getUserId(getApplicationContext()), bookingID, "");
                }
            }

            // Both flags are set before the hand-off, so a second call arriving before the
            // presenter finishes is turned away by the gate.
            this.apiCallAlreadyInvoked = true;
            this.apiCallInvoked = true;

            if (this.apiViewPresenter == null) {
                this.init();
            }
            this.apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    /**
     * Requests the unread inbox count with only the user id. Unlike the other senders, it does not
     * re-create the presenter if that is null.
     */
    public void apiInboxCount() {
        if (!this.apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_INBOX_NOTIFICATION_COUNT;
            apiModel.context = mContext;
            apiModel.method = 1;
            apiModel.params = ServerParams.getInboxCountParams(Constants.getUserId(mContext));

            this.apiCallAlreadyInvoked = true;
            this.apiCallInvoked = true;
            this.apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    /**
     * Polls for messages newer than newMsg, the newest id reported by the last history load. The
     * property-or-booking key choice is the same as in apiCall.
     */
    private void apiCallNewMsg(String bookingID, int newMsg) {
        Log.d(TAG, "apiCallNewMsg bookingId: "+bookingID);
        if (!this.apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_GET_NEW_MESSAGE;
            apiModel.context = getApplicationContext();
            apiModel.method = 1;

            if(FROM_TAG.equals("PropertyDetails")) {
                apiModel.params = ServerParams.getChatNewParams(Constants.getUserId(getApplicationContext()), propertyID, String.valueOf(newMsg));
            }
            else {
                if(bookingID.isEmpty()){
                    apiModel.params = ServerParams.getChatNewParams(Constants.getUserId(getApplicationContext()), propertyID, String.valueOf(newMsg));
                }
                else {
                    apiModel.params = ServerParams.getMessageNewParams(Constants.getUserId(getApplicationContext()), bookingID, String.valueOf(newMsg));
                }
            }

            this.apiCallAlreadyInvoked = true;
            this.apiCallInvoked = true;

            if (this.apiViewPresenter == null) {
                this.init();
            }
            this.apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    /**
     * Sends one message, keyed by property or booking like the other requests. The input is
     * cleared only after the server reports success, in parseResponseData.
     */
    public void apiCallPost(String bookingID, String strMsg) {
        if (!this.apiCallAlreadyInvoked) {
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_MESSAGE_POST;
            apiModel.context = getApplicationContext();
            apiModel.method = 1;

            if(FROM_TAG.equals("PropertyDetails")) {
                apiModel.params = ServerParams.getChatPostParams(propertyID, Constants.getUserId(getApplicationContext()), strMsg);
            }
            else {
                if(bookingID.isEmpty()){
                    apiModel.params = ServerParams.getChatPostParams(propertyID, Constants.getUserId(getApplicationContext()), strMsg);
                }
                else {
                    apiModel.params = ServerParams.getMessagePostParams(bookingID,Constants.getUserId(getApplicationContext()), strMsg);
                }
            }

            this.apiCallAlreadyInvoked = true;
            this.apiCallInvoked = true;

            if (this.apiViewPresenter == null) {
                this.init();
            }
            this.apiViewPresenter.validateToHitRequest(apiModel);
        }
    }

    /**
     * Re-creates the adapter on each refresh instead of notifying the old one, then jumps to the
     * last item so the newest message is visible. The empty label follows the field list, which
     * every caller in this class passes in.
     */
    private void showMessageListView(ArrayList<MessageMods> modObj) {
        if (messageModsArrayList.size() <= 0) {
            noMessageTv.setVisibility(View.VISIBLE);
        }else {
            noMessageTv.setVisibility(View.GONE);
        }

        Log.d(TAG, "showMessageListView: "+modObj.toString());
        messageAdapter = new MessageChatAdapter(MessageChatActivity.this, modObj, mContext,
                paymentParam,this);
        messageRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        messageRecyclerView.setAdapter(messageAdapter);
        messageAdapter.notifyDataSetChanged();
        messageRecyclerView.scrollToPosition(modObj.size()-1);
    }

    /**
     * Adapter callback with nothing to do on this screen.
     */
    @Override
    public void approved_status(int approved) {
    }

    public void onNoInternet(int serviceType) {
        Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    public void showProgress(int serviceType) {
        this.showProgressDialog();
    }

    /**
     * Reopens the request gate. Because this is the only reset, later requests go out only after
     * the presenter has made this call.
     */
    public void hideProgress(int serviceType) {
        this.apiCallAlreadyInvoked = false;
        this.hideProgressDialog();
    }

    /**
     * Parsing is deferred by 100 ms through the Handler instead of happening inside the callback.
     */
    public void onSuccessData(String successData, int serviceType) {
        this.onCallbackReleaseToUpdateUI(serviceType, successData, 100);
    }

    /**
     * Errors only show a toast; the list and polling are left as they are.
     */
    public void onErrorData(Throwable data, int serviceType) {
        Toast.makeText(this, "Server Error, having trouble", Toast.LENGTH_SHORT).show();
    }

    public void onSuccessException(String successData, Throwable e, int serviceType) {

    }

    /**
     * Every known service code goes to the same parser with the response text from the message
     * bundle. Unknown codes are ignored, and returning false marks the message as not consumed
     * here.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ServerApi.CODE_MESSAGE_POST:
                this.parseResponseData(msg.getData().getString("response", null), msg.what);
                break;

            case ServerApi.CODE_GET_OLD_MESSAGE:
                this.parseResponseData(msg.getData().getString("response", null), msg.what);
                break;

            case ServerApi.CODE_GET_NEW_MESSAGE:
                this.parseResponseData(msg.getData().getString("response", null), msg.what);
                break;

            case ServerApi.CODE_INBOX_NOTIFICATION_COUNT:
                this.parseResponseData(msg.getData().getString("response", null), msg.what);
                break;

            default:
                break;
        }

        return false;
    }

    /**
     * Packs the raw response under "response" and posts it with the given delay.
     * removeCallbacksAndMessages in onDestroy drops any message still pending.
     */
    private void onCallbackReleaseToUpdateUI(int whatServiceType, String successData, int delayMillis) {
        Message msg = this.apiCallHandler.obtainMessage();
        msg.what = whatServiceType;
        Bundle bundle = new Bundle();
        bundle.putString("response", successData);
        msg.setData(bundle);
        this.apiCallHandler.sendMessageDelayed(msg, (long) delayMillis);
    }

    /**
     * Parses a response of any service type. new_message_id is read and stored before the success
     * check, so every response updates the stored id; one without that key stores 0, as optInt
     * returns 0 for a missing key. Null or malformed text throws into the catch, which only shows
     * the empty label if the list is empty.
     */
    private void parseResponseData(String successData, int serviceType) {

        try {
            JSONObject jsonObject = new JSONObject(successData);
            Log.d(TAG, "parseResponseData jsonObject: "+jsonObject.toString());
            new_msg = jsonObject.optInt("new_message_id");
            Log.d(TAG, "parseResponseData new_msg: "+new_msg);
            Constants.setNewMsg(mContext, new_msg);
            Log.d(TAG, "Preference new_msg: "+Constants.getNewMsg(mContext));
            if (jsonObject != null) {
                if (jsonObject.optInt("success") == 1) {
                    Log.d(TAG, "parseResponseData serviceType: "+serviceType);
                    // History load: the list is rebuilt from scratch, rebound, and polling
                    // restarts from the newest id this response reported.
                    if (ServerApi.CODE_GET_OLD_MESSAGE == serviceType) {

                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        Log.d(TAG, "jsonArray: "+jsonArray.toString());
                        if (messageModsArrayList.size() > 0) {
                            messageModsArrayList.clear();
                        }
                        Log.d(TAG, "getArray: "+jsonArray.length());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataObject = jsonArray.getJSONObject(i);
                            MessageMods modObj = new MessageMods();
                            modObj.setId(dataObject.optInt("id"));
                            modObj.setFrom_user_id(dataObject.optString("from_user_id"));
                            modObj.setTo_user_id(dataObject.optString("to_user_id"));
                            modObj.setBooking_id(dataObject.optString("booking_id"));
                            modObj.setStatus(dataObject.optString("status"));
                            modObj.setMessage_id(dataObject.optString("message_id"));
                            modObj.setFrom_user(dataObject.optString("from_user"));
                            modObj.setTo_user(dataObject.optString("to_user"));
                            modObj.setFrom_user_image(dataObject.optString("from_user_image"));
                            modObj.setTo_user_image(dataObject.optString("to_user_image"));
                            modObj.setContent(dataObject.optString("content"));
                            modObj.setCreated_at(dataObject.optString("created_at"));
                            messageModsArrayList.add(modObj);
                        }
                        showMessageListView(messageModsArrayList);
                        initPolling(new_msg);
                    }else if(ServerApi.CODE_INBOX_NOTIFICATION_COUNT == serviceType){
                        int count = jsonObject.optInt("data");
                        Log.d(TAG, "inboxCount: "+count);
                        Constants.setInboxCount(getApplicationContext(),count);
                        if (count > 0) {
                            BottomNavViewFragment.inboxDotIv.setVisibility(View.VISIBLE);
                        }else {
                            BottomNavViewFragment.inboxDotIv.setVisibility(View.GONE);
                        }
                    }else if(ServerApi.CODE_GET_NEW_MESSAGE == serviceType){
                        Log.d(TAG, "parseResponseDataNewMsg: "+serviceType);
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject dataObject = jsonArray.getJSONObject(i);
                                MessageMods modObj = new MessageMods();
                                modObj.setId(dataObject.optInt("id"));
                                modObj.setFrom_user_id(dataObject.optString("from_user_id"));
                                modObj.setTo_user_id(dataObject.optString("to_user_id"));
                                modObj.setBooking_id(dataObject.optString("booking_id"));
                                modObj.setStatus(dataObject.optString("status"));
                                modObj.setMessage_id(dataObject.optString("message_id"));
                                modObj.setFrom_user(dataObject.optString("from_user"));
                                modObj.setTo_user(dataObject.optString("to_user"));
                                modObj.setFrom_user_image(dataObject.optString("from_user_image"));
                                modObj.setTo_user_image(dataObject.optString("to_user_image"));
                                modObj.setContent(dataObject.optString("content"));
                                modObj.setCreated_at(dataObject.optString("created_at"));
                                Log.d(TAG, "parseResponseData newMsg: "+new_msg);
                                //skip a message whose id is already in the array list (an empty thread takes it)
                                if(!containsMessageId(modObj.getId())){
                                    messageModsArrayList.add(modObj);
                                    Log.d(TAG, "parseResponseData NewMsgId: "+messageModsArrayList.get(messageModsArrayList.size()-1).getId());
                                }
                            }
                            showMessageListView(messageModsArrayList);
                        }else {
                            Log.d(TAG, "no new message: ");
                        }
                    }
                    else {
                        etMessage.setText("");
                        if (Constants.isNetworkAvailable()) {
                            apiCall(bookingID);
                        }else {
                            Toast.makeText(getApplicationContext(), "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Log.d(TAG, "parseResponseData no data available: ");
                    if (messageModsArrayList.size() <= 0) {
                        noMessageTv.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(getApplicationContext(), jsonObject.optString("message", ""), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            if (messageModsArrayList.size() <= 0) {
                noMessageTv.setVisibility(View.VISIBLE);
            }
            Log.i(TAG, "parseResponseData Exception ", e);
        }
    }

    /**
     * Linear scan by id, so its cost grows with the thread length; it runs once for each polled
     * message.
     */
    private boolean containsMessageId(int id) {
        for (MessageMods mod : messageModsArrayList) {
            if (mod.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * A cancelled Timer cannot be rescheduled, so a fresh one replaces it on every history load.
     * Example: a load finishing at 0 s polls at 2 s, 32 s, 62 s and so on, until onPause or the
     * next load.
     */
    private void initPolling(int newMsg) {
        Log.d(TAG, "initPolling: "+newMsg);
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        onTimerTaskInit(newMsg);
        if (timerTask != null) {
            timer.scheduleAtFixedRate(timerTask, 2000, period);//timer start after 2s
        }
    }

    /**
     * The task runs on the Timer's own thread, so both the request and the toast are posted to the
     * UI thread. newMsg is captured once, so every tick sends the same id until the next history
     * load builds a new task. Messages returned again are filtered out by containsMessageId.
     */
    private void onTimerTaskInit(int newMsg) {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // A tick that falls while the keyboard is up is skipped, so no list rebuild
                // happens during typing. The skipped tick is not retried early; the next one comes
                // a full period later.
                if (!mCheckKeybordStatus) {
                    Log.d(TAG, "chat polling triggered: ");
                    if (Constants.isNetworkAvailable()) {
                        //call api to display new message
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                apiCallNewMsg(bookingID, newMsg);
                            }
                        });
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }else {
                    Log.d(TAG, "chat polling not triggered: ");
                }
            }
        };
    }

    /**
     * Shows the loader on the UI thread whichever thread the presenter calls from. The isShowing
     * check keeps repeated calls from stacking dialogs.
     */
    private void showProgressDialog() {
        if (!this.m_Dialog.isShowing()) {
            this.m_ProgressBar.setVisibility(View.VISIBLE);
            this.runOnUiThread(new Runnable() {
                public void run() {
                    MessageChatActivity.this.m_Dialog.show();
                }
            });
        }

    }

    /**
     * Dismisses only when showing, so extra calls do nothing.
     */
    private void hideProgressDialog() {
        if (this.m_Dialog.isShowing()) {
            this.m_ProgressBar.setVisibility(View.GONE);
            this.m_Dialog.dismiss();
        }
    }

    /**
     * Drops queued parse messages so none run after destroy, stops the presenter, and cancels
     * Volley requests tagged with this screen's TAG if any were ever sent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.apiCallHandler != null) {
            this.apiCallHandler.removeCallbacksAndMessages((Object) null);
            this.apiCallHandler = null;
        }

        apiViewPresenter.onDestroy();
        if (this.apiCallInvoked) {
            MyVolley.getInstance(this.getApplicationContext()).getRequestQueue().cancelAll(TAG);
        }

    }

    /**
     * Stops polling while the screen is not in the foreground. onResume restarts it indirectly
     * through the history load.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        if (null != timer) {
            Log.i(TAG, "onPause, Timer");
            timerTask.cancel();
            timer.cancel();
            timerTask = null;
            timer = null;
            Log.i(TAG, "onPause, Final Line Timer");
        }
    }

    /**
     * Reloads the full history on every return to the foreground, which also restarts polling. It
     * then reports a screen view named by the class name without "Activity", e.g. "MessageChat".
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");

        if (Constants.isNetworkAvailable()) {
            apiCall(bookingID);
        }else {
            Toast.makeText(getApplicationContext(), "No Internet Connection..!", Toast.LENGTH_SHORT).show();
        }
        mTracker.setScreenName(TAG.replace("Activity",""));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Same navigation as the back icon in clickListener, except that the fallback uses the default
     * back handling.
     */
    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed FROM_TAG: " + FROM_TAG);
        Log.i(TAG, "onBackPressed nav_tab_pos: " + nav_tab_pos);
        Constants.setResultsPageStatus(mContext,false);
        if (Constants.isNetworkAvailable()) {
            apiInboxCount();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection..!", Toast.LENGTH_SHORT).show();
        }

        if (FROM_TAG.equals("OrdersLists") && nav_tab_pos == 2) {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            intent.putExtra("nav_pos", 2);
            intent.putExtra("FROM_TAG", TAG);
            intent.putExtra("FROM_FCM_PUSH", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        else if (FROM_TAG.equals("MessageActivity") && nav_tab_pos == 3) {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            intent.putExtra("nav_pos", 3);
            intent.putExtra("FROM_TAG", TAG);
            intent.putExtra("FROM_FCM_PUSH", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        else if (FROM_TAG.equals("OrderSummaryAct") && nav_tab_pos == 2) {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            intent.putExtra("nav_pos", 2);
            intent.putExtra("FROM_TAG", TAG);
            intent.putExtra("FROM_FCM_PUSH", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        else if (FROM_TAG.equals("OrderSummaryAct") && nav_tab_pos == 3) {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            intent.putExtra("nav_pos", 3);
            intent.putExtra("FROM_TAG", TAG);
            intent.putExtra("FROM_FCM_PUSH", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        else if (FROM_TAG.equals("Notifications") && nav_tab_pos == 3) {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            intent.putExtra("nav_pos", 3);
            intent.putExtra("FROM_TAG", TAG);
            intent.putExtra("FROM_FCM_PUSH", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }else {
            super.onBackPressed();
        }
    }

    /**
     * On finger lift the scroll waits 500 ms, which lets the keyboard open first, then jumps to
     * the last message. Returning false leaves the touch to the field, so focus and cursor
     * placement still happen.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (etMessage.getText().toString().length() >= 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (messageAdapter != null) {
                                int count = messageAdapter.getItemCount();
                                messageRecyclerView.scrollToPosition(count - 1);
                            }
                        }
                    }, 500);
                    break;
                }
                break;
        }
        return false;
    }
}
