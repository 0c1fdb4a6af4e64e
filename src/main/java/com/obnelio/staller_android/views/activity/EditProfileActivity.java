/*
 * The fields are filled once in onCreate from DBHelper and the stored email. Each button click
 * either finishes the screen, starts PaymentSettingsOption, or builds params and sends them
 * through apiCall. Replies travel from the presenter to onSuccessData, then through the Handler to
 * handleMessage. handleMessage shows the server's message and closes the screen after a successful
 * update.
 */
package com.obnelio.staller_android.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.obnelio.staller_android.database.DBHelper;
import com.obnelio.staller_android.models.Profile;
import com.obnelio.staller_android.utils.Constants;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The older all-in-one profile screen: the cached profile, prefilled; save sends the names and
 * phone (request 7), remove clears the photo (request 8), payment settings opens its options.
 */
public class EditProfileActivity extends AppCompatActivity implements ApiResponseView, Handler.Callback {

    private static final String TAG = EditProfileActivity.class.getSimpleName();

    TextView mRemovePhoto, mEmail, etAddress, txtFilename;
    ImageView btnCancel, btnSave, profilePhoto;
    LinearLayout btnLogout, updatePhoto, uploadProof;
    RelativeLayout changePwd, paymentSettings, termsAndConditions, privacyPolicy, proofFile;
    EditText etFirstName, etLastName, etPhone, etDisplayName, etCountryCode;

    private ApiViewPresenter apiViewPresenter;
    private Handler apiCallHandler;
    /**
     * Set by the first apiCall and never reset, so onDestroy cancels tagged requests only if
     * something was sent.
     */
    private boolean apiCallInvoked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_activity);
        ButterKnife.bind(this);
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);

        // The profile is read only once, so later database changes do not refresh these fields.
        Profile profile = new DBHelper().getUserProfile();
        mEmail.setText(Constants.getUserEmail(this));
        etFirstName.setText(profile.getFirstName());
        etLastName.setText(profile.getLastName());
        etCountryCode.setText(profile.getCountryCode());
        etPhone.setText(profile.getPhoneNumber());

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are sent trimmed as typed, with code and phone joined, e.g. "+1" and
                // "5550100" become "+15550100".
                apiCall(7, ServerParams.updateUserData(Constants.getSession(EditProfileActivity.this),
                        etFirstName.getText().toString().trim(), etLastName.getText().toString().trim(),
                        etCountryCode.getText().toString().trim() + etPhone.getText().toString().trim()));
            }
        });
        mRemovePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder is set right after the request is handed over, before any reply,
                // and it stays whatever the reply is.
                apiCall(8, ServerParams.deleteUser(Constants.getSession(EditProfileActivity.this), 1));
                profilePhoto.setImageResource(R.mipmap.profileplaceholder);
            }
        });
        paymentSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EditProfileActivity.this, PaymentSettingsOption.class));
            }
        });
    }

    /**
     * Builds a POST ApiModel tagged with TAG for the given service type and passes it to the
     * presenter, whose callbacks come back to this activity.
     */
    private void apiCall(int serviceType, HashMap<String, String> params) {
        ApiModel apiModel = new ApiModel();
        apiModel.FROM_TAG = TAG;
        apiModel.serviceType = serviceType;
        apiModel.context = getApplicationContext();
        apiModel.method = Request.Method.POST;
        apiModel.params = params;
        apiCallInvoked = true;
        apiViewPresenter.validateToHitRequest(apiModel);
    }

    /**
     * Both progress callbacks are empty, so no loader shows while a request runs.
     */
    @Override
    public void showProgress(int serviceType) {

    }

    @Override
    public void hideProgress(int serviceType) {

    }

    @Override
    public void onSuccessData(String response, int serviceType) {
        Message message = apiCallHandler.obtainMessage();
        message.what = serviceType;
        Bundle data = new Bundle();
        data.putString("response", response);
        message.setData(data);
        // The same 100 ms delayed hand-off moves the reply to handleMessage on the Handler's
        // looper.
        apiCallHandler.sendMessageDelayed(message, 100);
    }

    @Override
    public void onSuccessException(String response, Throwable error, int serviceType) {

    }

    @Override
    public void onErrorData(Throwable error, int serviceType) {

    }

    @Override
    public void onNoInternet(int serviceType) {
        Toast.makeText(this, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean handleMessage(Message message) {
        try {
            JSONObject returnObject = new JSONObject(message.getData().getString("response", null));
            // The message toast appears for every reply that parses, success or not, including the
            // remove-photo reply.
            Toast.makeText(this, returnObject.optString("message"), Toast.LENGTH_SHORT).show();
            // The screen closes only when success is 1 and the reply belongs to the profile update
            // type.
            if (returnObject.optInt("success") == 1 && message.what == ServerApi.CODE_USER_PROFILE_UPDATE_TYPE) {
                finish();
            }
        } catch (Exception e) {
            Log.i(TAG, "parseResponseData Exception ", e);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (apiCallHandler != null) {
            // Removing pending messages keeps a delayed reply from touching views after
            // destruction.
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        apiViewPresenter.onDestroy();
        if (apiCallInvoked) {
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        }
    }
}
