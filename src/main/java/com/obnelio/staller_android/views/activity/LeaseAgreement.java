/*
 * Shows a lease agreement of one or more pages fetched from the server, collects one signature
 * image per page and a list of horse name and ID pairs, then passes all of it to the payment
 * screen. onCreate reads the booking details from the launching intent, requests the agreement
 * pages and wires the buttons. The server reply comes back through the ApiResponseView callbacks,
 * is posted to apiCallHandler and is parsed into leaseAgreementList by handleMessage. leaseCount
 * is the 1-based page on screen and is shared by the page arrows, the signature result and the
 * proceed check, while leaseSignatureList is kept aligned with the pages by index. Horse entries
 * live in horseDetailsArrayList, which the inner adapter both shows and edits in place.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.obnelio.staller_android.MyVolley;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.api.ApiModel;
import com.obnelio.staller_android.api.ApiResponseView;
import com.obnelio.staller_android.api.ApiViewPresenter;
import com.obnelio.staller_android.api.ApiViewPresenterImpl;
import com.obnelio.staller_android.api.ServerApi;
import com.obnelio.staller_android.api.ServerParams;
import com.obnelio.staller_android.models.HorseDetails;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.utils.CustomScrollLayoutManager;
import com.obnelio.staller_android.utils.MarshMallowPermission;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ApiResponseView to receive the network results and Handler.Callback so that parsing
 * runs when apiCallHandler delivers the posted message.
 */
public class LeaseAgreement extends AppCompatActivity implements ApiResponseView, Handler.Callback {
    @BindView(R.id.leaseAgreementTV)
    TextView leaseAgreementTv;
    @BindView(R.id.nextPageTV)
    TextView nextPageTV;
    @BindView(R.id.previousPageTV)
    TextView previousPageTV;
    @BindView(R.id.addSignature)
    Button addSignature;
    @BindView(R.id.signatureViewL)
    RelativeLayout signatureViewL;
    @BindView(R.id.signatureEditIV)
    ImageView signatureEditIV;
    @BindView(R.id.signatureIV)
    ImageView signatureIV;
    @BindView(R.id.leaseAgreeDeclineBtn)
    Button leaseAgreeDeclineBtn;
    @BindView(R.id.leaseAgreeProceedBtn)
    Button leaseAgreeProceedeBtn;
    @BindView(R.id.nextAgreementIV)
    ImageView nextAgreementIV;
    @BindView(R.id.previousAgreementIV)
    ImageView previousAgreementIV;
    @BindView(R.id.horseNameEt)
    EditText horseNameEt;
    @BindView(R.id.horseIdEt)
    EditText horseIdEt;
    @BindView(R.id.horseLeaseRecyclerView)
    RecyclerView horseLeaseRV;
    @BindView(R.id.addDetailsIV)
    ImageView addDetailsIV;
    @BindView(R.id.addDetailsLL)
    LinearLayout addDetailsLL;
    @BindView(R.id.addHorseDetailsIV)
    ImageView addHorseDetailsIV;
    @BindView(R.id.editHorseDetailsIV)
    ImageView editHorseDetailsIV;
    /**
     * Request code used by both signature buttons; onActivityResult only acts on results that
     * carry it.
     */
    public static final int SIGNATURE_ACTIVITY = 1;
    ApiViewPresenter apiViewPresenter;
    // The handler for invoking the api call.
    private Handler apiCallHandler;
    // To indicate whether is api call is invoked.
    private boolean apiCallInvoked = false;
    // To know the call is already invoked.
    private boolean apiCallAlreadyInvoked = false;
    // Device type.
    private static final String DEVICE = "android";
    // The TAG Name. Using class simple name as TAG name.
    private static final String TAG = SignUpPage.class.getSimpleName();
    /**
     * Holds the last document string read while parsing; its content is also appended to
     * leaseAgreementList, which is what the pages read.
     */
    private String terms = "";
    private String bookingID = "";
    private String paymentS = "";
    private String propertyName = "";
    private String propertyID = "";
    private String orderID = "";
    private String stallsQnt = "";
    private String signature = "";
    /**
     * The adapter is given this same list object, so edits made in the rows change these entries
     * directly.
     */
    private ArrayList<HorseDetails> horseDetailsArrayList = new ArrayList<>();
    private HorseAdapter horseAdapter;
    /**
     * One HTML string per agreement page, in the order the server sent them; only
     * parseResponseData fills it.
     */
    private ArrayList<String> leaseAgreementList = new ArrayList<>();
    /**
     * Signature URI strings where page N's entry sits at index N-1; empty strings mark pages that
     * are not signed yet.
     */
    private ArrayList<String> leaseSignatureList = new ArrayList<>();
    /**
     * Starts at 1 so the counter reads 1 even before any page has loaded.
     */
    private int leaseCount = 1;
    /**
     * True while the horse list is in edit mode; the adapter reads it on every bind to pick the
     * row layout, and the two header icons swap images with it.
     */
    private boolean editDetails = false;
    // The dialog to show the progress loader.
    private Dialog m_Dialog;
    // The progress loader
    private ProgressBar m_ProgressBar;
    //marshmallow permission check
    private MarshMallowPermission mallowPermission;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_agreement);
        ButterKnife.bind(this);
        mallowPermission = new MarshMallowPermission(this);
        //init the progress dialog
        m_Dialog = new Dialog(this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        // With cancelling off, neither back nor a touch outside can dismiss the loader while the
        // request runs; only hideProgressDialog closes it.
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);

        // Must run before apiLeaseAgreementCall, because the call uses the presenter and the reply
        // is routed through the handler that this creates.
        init();
        // Each extra is optional, and a missing one leaves its field as an empty string. bookingID
        // has to be read before the request below, because it goes into the request params.
        if (getIntent() != null && getIntent().hasExtra("booking_id")) {
            bookingID = getIntent().getExtras().getString("booking_id");
        }
        if (getIntent() != null && getIntent().hasExtra("payment")) {
            paymentS = getIntent().getExtras().getString("payment");
        }
        if (getIntent() != null && getIntent().hasExtra("property_name")) {
            propertyName = getIntent().getExtras().getString("property_name");
        }
        if (getIntent() != null && getIntent().hasExtra("property_id")) {
            propertyID = getIntent().getExtras().getString("property_id");
        }
        if (getIntent() != null && getIntent().hasExtra("order_id")) {
            orderID = getIntent().getExtras().getString("order_id");
        }
        if (getIntent() != null && getIntent().hasExtra("stalls")) {
            stallsQnt = getIntent().getExtras().getString("stalls");
        }
        // Shows page 1 at once; the total in nextPageTV is only set once the pages have been
        // parsed.
        previousPageTV.setText("" + leaseCount);
        apiLeaseAgreementCall();

        addSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and above without storage permission, this tap only asks for it and
                // does not open the capture screen, so the user must tap again once it is granted.
                if (Build.VERSION.SDK_INT >= 23 && !mallowPermission.checkPermissionForExternalStorage()) {
                    mallowPermission.requestPermissionForExternalStorage();
                } else {
                    Intent in1 = new Intent(LeaseAgreement.this, CaptureSignature.class);
                    startActivityForResult(in1, SIGNATURE_ACTIVITY);
                }
            }
        });

        signatureEditIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens capture again for the page on screen; the result replaces that page's
                // entry at index leaseCount-1.
                Intent in = new Intent(LeaseAgreement.this, CaptureSignature.class);
                startActivityForResult(in, SIGNATURE_ACTIVITY);
            }
        });

        leaseAgreeDeclineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining just closes the screen without sending anything.
                finish();
            }
        });

        leaseAgreeProceedeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceed needs at least one signature and exactly one signature per loaded
                // agreement page, so a size match with no empty placeholder means every page has been signed.
                if (leaseSignatureList.size() > 0 && leaseAgreementList.size() == leaseSignatureList.size() && !leaseSignatureList.contains("")) {
                    // Proceeding also needs at least one horse entry. If a stall count was passed,
                    // the number of horses must equal it. For example, with stalls "3" and 2
                    // horses, the toast asks for 1 more.
                    if (horseDetailsArrayList.size() > 0) {
                        // An empty stallsQnt means no fixed count is required.
                        if (stallsQnt.isEmpty() || horseDetailsArrayList.size() == Integer.parseInt(stallsQnt)) {
                            Intent in = new Intent(LeaseAgreement.this, PaymentInfoPage.class);
                            in.putExtra("booking_id", bookingID);
                            in.putExtra("payment", paymentS);
                            in.putExtra("property_name", propertyName);
                            // The list's toString gives "[a, b]"; removing the brackets and spaces
                            // turns it into "a,b".
                            in.putExtra("signature", leaseSignatureList.toString().replace("[", "").replace("]", "").replace(" ", ""));
                            in.putExtra("property_id", propertyID);
                            in.putExtra("order_id", orderID);
                            // Both joins are safe here because the size check above ensures the
                            // list is not empty.
                            String horseNames = getCommonSeparatedHorseName(horseDetailsArrayList);
                            String horseIds = getCommonSeparatedHorseID(horseDetailsArrayList);
                            in.putExtra("horse_name", horseNames);
                            in.putExtra("horse_id", horseIds);
                            startActivity(in);
                            // Finishing means back from the payment screen does not return to this
                            // agreement.
                            LeaseAgreement.this.finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "Add " + (Integer.parseInt(stallsQnt) - horseDetailsArrayList.size()) + " more Horse Name, Horse Id and then proceed", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Add Horse Name, Horse Id and then proceed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The wording depends on whether the agreement has more than one page.
                    if (leaseAgreementList.size() > 1) {
                        Toast.makeText(getApplicationContext(), "add signature in all docs", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please add signature", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        addHorseDetailsIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode this icon shows the close image, and tapping it leaves edit mode
                // and rebinds the rows to their display layout. Text already typed has been
                // written into each HorseDetails by the row watchers, so it is kept.
                if (editDetails) {
                    editDetails = false;
                    editHorseDetailsIV.setImageResource(R.mipmap.edit);
                    addHorseDetailsIV.setImageResource(R.mipmap.add);
                    if (horseAdapter != null) {
                        horseAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Outside edit mode this toggles the input row. Showing it focuses the name
                    // field and scrolls the outer ScrollView to the bottom so the inputs are in
                    // view.
                    if (addDetailsLL.getVisibility() == View.GONE) {
                        addDetailsLL.setVisibility(View.VISIBLE);
                        horseNameEt.requestFocus();
                        ScrollView parentScrollView = ((ScrollView) findViewById(R.id.signatureLL));
                        parentScrollView.fullScroll(View.FOCUS_DOWN);
                    } else {
                        addDetailsLL.setVisibility(View.GONE);
                        Constants.hideKeyboard(horseNameEt);
                        Constants.hideKeyboard(horseIdEt);
                    }
                }
            }
        });

        editHorseDetailsIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode needs at least one horse; the first add has run showHorseListView by
                // then, so horseAdapter exists for the refresh below.
                if (horseDetailsArrayList.size() > 0) {
                    // Entering edit mode hides the add row and shows the tick and close icons;
                    // tapping the tick leaves edit mode and shows the add row again.
                    if (!editDetails) {
                        editDetails = true;
                        addDetailsLL.setVisibility(View.GONE);
                        Constants.hideKeyboard(horseNameEt);
                        Constants.hideKeyboard(horseIdEt);
                        editHorseDetailsIV.setImageResource(R.mipmap.tick);
                        addHorseDetailsIV.setImageResource(R.mipmap.close);
                    } else {
                        editDetails = false;
                        addDetailsLL.setVisibility(View.VISIBLE);
                        editHorseDetailsIV.setImageResource(R.mipmap.edit);
                        addHorseDetailsIV.setImageResource(R.mipmap.add);
                    }
                    horseAdapter.notifyDataSetChanged();
                }
            }
        });

        addDetailsIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                horseNameEt.requestFocus();
                String horseName = horseNameEt.getText().toString().trim();
                String horseId = horseIdEt.getText().toString().trim();
                Constants.hideKeyboard(horseNameEt);
                Constants.hideKeyboard(horseIdEt);
                // Checks run in order: name present, ID present, stall limit not reached, then no
                // duplicates. Each failure stops the add and leaves the typed text in place.
                if (!horseName.isEmpty()) {
                    if (!horseId.isEmpty()) {
                        // Example: with stalls "2" and 2 horses already added, a third entry is
                        // refused with a toast.
                        if (!stallsQnt.isEmpty() && horseDetailsArrayList.size() >= Integer.parseInt(stallsQnt)) {
                            Toast.makeText(getApplicationContext(), "You added all required Horse name and IDs", Toast.LENGTH_SHORT).show();
                        } else {
                            if (horseDetailsArrayList.size() > 0) {
                                // Compares the trimmed input to each entry, case-sensitive, and
                                // returns on the first clash. Name is checked before ID, so with
                                // "Star"/"12" stored, entering "Star"/"13" flags the name field.
                                for (int i = 0; i < horseDetailsArrayList.size(); i++) {
                                    if (horseDetailsArrayList.get(i).getHorseName().equals(horseName)) {
                                        horseNameEt.setError("Horse Name already exists");
                                        return;
                                    }
                                    if (horseDetailsArrayList.get(i).getHorseId().equals(horseId)) {
                                        horseIdEt.setError("Horse Id already exists");
                                        return;
                                    }
                                }
                            }
                            HorseDetails horseDetails = new HorseDetails();
                            horseDetails.setHorseId(horseId);
                            horseDetails.setHorseName(horseName);
                            horseDetailsArrayList.add(horseDetails);
                            // Builds a new adapter and layout manager on every add instead of
                            // notifying the existing adapter.
                            showHorseListView(horseDetailsArrayList);
                            // The fields are cleared only after a successful add.
                            horseNameEt.setText("");
                            horseIdEt.setText("");
                            Toast.makeText(LeaseAgreement.this, "Horse details added", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        horseIdEt.setError("Add Horse Id");
                    }
                } else {
                    horseNameEt.setError("Add Horse Name");
                }
            }
        });

        previousAgreementIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages are 1-based, so page 1 is the lower limit and the list is read at index
                // leaseCount-1.
                if (leaseCount > 1) {
                    leaseCount--;
                    previousPageTV.setText("" + leaseCount);
                    leaseAgreementTv.setText(Html.fromHtml(leaseAgreementList.get(leaseCount - 1)));
                    // A non-empty entry at this page's index means this page has a
                    // signature, so the image is shown instead of the add button.
                    if (leaseSignatureList.size() >= leaseCount && !leaseSignatureList.get(leaseCount - 1).isEmpty()) {
                        signatureViewL.setVisibility(View.VISIBLE);
                        addSignature.setVisibility(View.GONE);
                        signatureIV.setImageURI(Uri.parse(leaseSignatureList.get(leaseCount - 1)));
                    } else {
                        signatureViewL.setVisibility(View.GONE);
                        addSignature.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        nextAgreementIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper limit is the number of loaded pages, so before the response arrives
                // the list is empty and this arrow does nothing.
                if (leaseCount < leaseAgreementList.size()) {
                    leaseCount++;
                    previousPageTV.setText("" + leaseCount);
                    leaseAgreementTv.setText("");
                    leaseAgreementTv.setText(Html.fromHtml(leaseAgreementList.get(leaseCount - 1)));
                    // The size check avoids reading past the list when later pages have never been
                    // signed.
                    if (leaseSignatureList.size() >= leaseCount && !leaseSignatureList.get(leaseCount - 1).isEmpty()) {
                        signatureViewL.setVisibility(View.VISIBLE);
                        addSignature.setVisibility(View.GONE);
                        signatureIV.setImageURI(Uri.parse(leaseSignatureList.get(leaseCount - 1)));
                    } else {
                        signatureViewL.setVisibility(View.GONE);
                        addSignature.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    /**
     * Appends each name followed by a comma and then removes the last comma. For example, "Star"
     * and "Bolt" become "Star,Bolt," and then "Star,Bolt".
     */
    private String getCommonSeparatedHorseName(List<HorseDetails> horseDetailsArrayList2) {
        StringBuffer sb = new StringBuffer();
        for (HorseDetails horse : horseDetailsArrayList2) {
            sb.append(horse.getHorseName());
            sb.append(",");
        }
        sb.deleteCharAt(sb.lastIndexOf(","));
        return sb.toString();
    }

    /**
     * Same join as the names but over the IDs, so both strings list the horses in the same order.
     */
    private String getCommonSeparatedHorseID(List<HorseDetails> horseDetailsArrayList2) {
        StringBuffer sb = new StringBuffer();
        for (HorseDetails horse : horseDetailsArrayList2) {
            sb.append(horse.getHorseId());
            sb.append(",");
        }
        sb.deleteCharAt(sb.lastIndexOf(","));
        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or a cancelled result is ignored. A result is recorded only when
        // its status is "done", compared without regard to case.
        if (requestCode == SIGNATURE_ACTIVITY && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String status = bundle.getString("status");
            signature = bundle.getString("signature");
            if (status.equalsIgnoreCase("done")) {
                signatureViewL.setVisibility(View.VISIBLE);
                addSignature.setVisibility(View.GONE);
                signatureIV.setImageURI(Uri.parse(signature));
                Log.i(TAG, " leaseCount ::: " + leaseCount);
                Log.i(TAG, " leaseSignatureList.size() ::: " + leaseSignatureList.size());
                // Signatures are indexed by page, so page N's signature sits at index N-1.
                // Re-signing a page replaces its entry instead of appending a second one.
                // Unsigned earlier pages are held by empty placeholders.
                while (leaseSignatureList.size() < leaseCount - 1) {
                    leaseSignatureList.add("");
                }
                // Example: signing page 3 on an empty list pads it to two empty entries, skips the
                // removal since the size 2 is below 3, then inserts at index 2. Signing page 1
                // later removes index 0 and inserts the new URI there, so the size stays 3.
                if (leaseSignatureList.size() >= leaseCount) {
                    leaseSignatureList.remove(leaseCount - 1);
                }
                leaseSignatureList.add(leaseCount - 1, signature);
            }
        }
    }

    private void init() {
        // The presenter is given this activity as the view that receives the progress, success and
        // error callbacks.
        apiViewPresenter = new ApiViewPresenterImpl(this);
        // Creating the handler object for callback to update UI
        apiCallHandler = new Handler(this);
    }

    /**
     * A second call while one is in progress is dropped. hideProgress clears the flag again.
     * apiCallInvoked stays true so that onDestroy cancels queued requests by TAG.
     */
    private void apiLeaseAgreementCall() {
        if (!apiCallAlreadyInvoked) {
            ApiModel apiDataModel = new ApiModel();
            apiDataModel.FROM_TAG = TAG;
            apiDataModel.serviceType = ServerApi.CODE_LEASE_AGREEMENT_SIGNATURE_TYPE;
            apiDataModel.context = getApplicationContext();
            apiDataModel.method = Request.Method.POST;
            // The session from Constants goes along with the booking ID read in onCreate.
            apiDataModel.params = ServerParams.getLeaseAgreementParams(bookingID, Constants.getSession(getApplicationContext()));
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiDataModel);
        }
    }

    @Override
    public void onNoInternet(int serviceType) {
        Toast.makeText(LeaseAgreement.this, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(int serviceType) {
        showProgressDialog();
    }

    @Override
    public void hideProgress(int serviceType) {
        // Clearing the flag here lets apiLeaseAgreementCall send again after this request
        // finishes.
        apiCallAlreadyInvoked = false;
        Log.i(TAG, "hideProgress serviceType : " + serviceType);
        hideProgressDialog();
    }

    @Override
    public void onSuccessData(String response, int serviceType) {
        // Replies for other service types are ignored. This one is posted through the handler with
        // a 100 ms delay rather than parsed right away.
        if (ServerApi.CODE_LEASE_AGREEMENT_SIGNATURE_TYPE == serviceType) {
            // Post the data to callback method to update the UI
            onCallbackReleaseToUpdateUI(serviceType, response, 100);
        }
    }

    @Override
    public void onSuccessException(String failMessage, Throwable caughtException, int serviceType) {

    }

    @Override
    public void onErrorData(Throwable error, int serviceType) {
        Toast.makeText(LeaseAgreement.this, "SignUp having trouble", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean handleMessage(Message msg) {

        // msg.what holds the service type, and the body is read under the "response" key set by
        // onCallbackReleaseToUpdateUI. Returning false lets the Handler carry on with its own
        // handling.
        if (msg.what == ServerApi.CODE_LEASE_AGREEMENT_SIGNATURE_TYPE) {
            parseResponseData(msg.what, msg.getData().getString("response", null));
        }
        return false;
    }

    /**
     * Packs the response into the message's Bundle and posts it to apiCallHandler after delayTime
     * milliseconds.
     */
    private void onCallbackReleaseToUpdateUI(int whichServiceCalled, String response, long delayTime) {
        Message msg = apiCallHandler.obtainMessage();
        msg.what = whichServiceCalled;
        Bundle bundle = new Bundle();
        bundle.putString("response", response);
        msg.setData(bundle);
        apiCallHandler.sendMessageDelayed(msg, delayTime);
    }

    /**
     * Only a reply whose "success" is 1 is used; the "document" of each element in "data" is
     * appended as one page, the counters are set and the first page is shown. A missing "data"
     * array, an empty one or invalid JSON throws and ends in the catch block, which logs and shows
     * a toast.
     */
    private void parseResponseData(int whichServiceCalled, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject != null) {
                if (jsonObject.optInt("success") == 1 && ServerApi.CODE_LEASE_AGREEMENT_SIGNATURE_TYPE == whichServiceCalled && jsonObject != null) {
                    JSONArray dataArray = jsonObject.optJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        terms = dataArray.getJSONObject(i).optString("document");
                        leaseAgreementList.add(terms);
                    }
                    previousPageTV.setText("" + leaseCount);
                    nextPageTV.setText("" + leaseAgreementList.size());
                    leaseAgreementTv.setText(Html.fromHtml(leaseAgreementList.get(0)));
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "parseResponseData Exception ", e);
            Toast.makeText(getApplicationContext(), "Get Lease Agreement details" + " having trouble!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Function used to show the Progress Dialog.
     */
    private void showProgressDialog() {
        // The check stops the dialog from being shown twice if the progress callback repeats.
        if (!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    /**
     * Function used to hide the Progress Dialog.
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
        // Removing pending messages stops a delayed reply from being parsed after the screen is
        // gone.
        if (apiCallHandler != null) {
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }

        apiViewPresenter.onDestroy();

        // Cancelling the api call
        if (apiCallInvoked) {
            // Cancels every request in the shared Volley queue that carries this activity's TAG.
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        }
    }

    //Showing horse List View
    private void showHorseListView(ArrayList<HorseDetails> horseDetailsArrayList) {
        // The adapter holds the same list as the activity, so row edits and new entries share one
        // source; the layout manager is built with scrolling turned off.
        horseAdapter = new HorseAdapter(horseDetailsArrayList);
        CustomScrollLayoutManager mLayoutManager = new CustomScrollLayoutManager(this);
        mLayoutManager.setScrollEnabled(false);
        horseLeaseRV.setLayoutManager(mLayoutManager);
        horseLeaseRV.setAdapter(horseAdapter);
        horseAdapter.notifyDataSetChanged();
    }

    /**
     * Each row shows either fixed text or editable fields, depending on editDetails in the
     * activity.
     */
    public class HorseAdapter extends RecyclerView.Adapter<HorseAdapter.MyViewHolder> {
        private final List<HorseDetails> horseDetailsList;

        public HorseAdapter(List<HorseDetails> horseDetailsList) {
            this.horseDetailsList = horseDetailsList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horse_details_adapter, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Final so the text watchers below write to the entry bound at this position.
            final HorseDetails horseDetails = horseDetailsList.get(position);

            if (editDetails) {
                holder.addHorseLL.setVisibility(View.GONE);
                holder.editHorseLL.setVisibility(View.VISIBLE);
            } else {
                holder.addHorseLL.setVisibility(View.VISIBLE);
                holder.editHorseLL.setVisibility(View.GONE);
            }

            holder.horseName.setText(horseDetails.getHorseName());
            holder.horseId.setText(horseDetails.getHorseId());

            // Recycled holders still carry the watchers of their previous row. Removing them
            // before setText stops that text from being written into the other row's HorseDetails.
            if (holder.nameWatcher != null) {
                holder.horseNameEt.removeTextChangedListener(holder.nameWatcher);
            }
            if (holder.idWatcher != null) {
                holder.horseIdEt.removeTextChangedListener(holder.idWatcher);
            }

            holder.horseNameEt.setText(horseDetails.getHorseName());
            holder.horseIdEt.setText(horseDetails.getHorseId());

            holder.nameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit stores the trimmed text at once, so leaving edit mode keeps the
                    // change.
                    horseDetails.setHorseName(holder.horseNameEt.getText().toString().trim());
                }
            };
            holder.horseNameEt.addTextChangedListener(holder.nameWatcher);

            holder.idWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writes the trimmed ID into the bound entry on each change, the same way the
                    // name watcher stores the name.
                    horseDetails.setHorseId(holder.horseIdEt.getText().toString().trim());
                }
            };
            holder.horseIdEt.addTextChangedListener(holder.idWatcher);

            holder.editTickIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }

        @Override
        public int getItemCount() {
            return horseDetailsList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return -1;
        }

        /**
         * Keeps each row's current watchers so that the next bind can detach them before filling
         * the fields.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public final TextView horseName, horseId;
            public final EditText horseNameEt, horseIdEt;
            private LinearLayout addHorseLL, editHorseLL;
            private ImageView editTickIv;
            private TextWatcher nameWatcher, idWatcher;

            public MyViewHolder(View view) {
                super(view);
                horseName = (TextView) view.findViewById(R.id.horseNameTV);
                horseId = (TextView) view.findViewById(R.id.horseIdTV);
                horseNameEt = (EditText) view.findViewById(R.id.horseNameEt);
                horseIdEt = (EditText) view.findViewById(R.id.horseIdEt);
                addHorseLL = (LinearLayout) view.findViewById(R.id.addHorseLL);
                editHorseLL = (LinearLayout) view.findViewById(R.id.editHorseLL);
                editTickIv = (ImageView) view.findViewById(R.id.editTickIv);
            }
        }
    }

}
