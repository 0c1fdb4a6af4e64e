/*
 * Lets the user change first name, last name, country code and phone, and preview a new photo.
 * onCreate fills the fields from the launching intent's extras and builds the code spinner from
 * the codes cached in DBHelper. The save click runs submitForm, which validates the fields and
 * sends one POST through the ApiViewPresenter. The presenter's callbacks show and hide a blocking
 * loader and pass the raw reply to onSuccessData, which posts it to handleMessage on the Handler,
 * where a success restarts HomeActivity. A photo goes from the chooser dialog through
 * onActivityResult into ProfileFragment.compressImage and onto the ImageView.
 */
package com.obnelio.staller_android.views.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.obnelio.staller_android.models.CountryCodeMod;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.fragment.ProfileFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Edits the profile ProfileFragment shows: names, country code and phone, sent with request 7,
 * and a photo taken with the camera or picked from the gallery (ProfileFragment's photo code).
 */
public class EditProfile extends AppCompatActivity implements ApiResponseView, Handler.Callback {

    /**
     * TAG is the FROM_TAG of each request, the analytics screen name, and the tag onDestroy
     * cancels in the Volley queue.
     */
    private static final String TAG = EditProfile.class.getSimpleName();
    /**
     * CAMERA_REQUEST is used both as the permission request code and as the camera activity's
     * request code; GALLERY_REQUEST marks the gallery result.
     */
    private static final int CAMERA_REQUEST = 1, GALLERY_REQUEST = 2;

    ImageView profilePhoto;
    EditText etFirstName;
    EditText etLastName;
    EditText etPhone;
    ImageView hoverIv;
    Spinner spinnerCodes;
    ScrollView scrlView;
    TextView uploadProfileTv;
    TextView pictureTv;

    private Context mContext;
    private static Tracker mTracker;
    private ApiViewPresenter apiViewPresenter;
    private Handler apiCallHandler;
    /**
     * apiCallInvoked stays true after the first request so onDestroy knows to cancel.
     * apiCallAlreadyInvoked is true only between sending a request and hideProgress, and it blocks
     * a second save in that window.
     */
    private boolean apiCallInvoked = false, apiCallAlreadyInvoked = false;
    private DBHelper dbHelper;
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;
    /**
     * Backs the spinner adapter, so its order is the spinner's order: the profile's own code first
     * when it is not cached, then the cached codes without duplicates.
     */
    private final List<String> codes = new ArrayList<>();
    /**
     * Holds the file handed to the camera, because onActivityResult reads the capture from this
     * file rather than from the returned intent.
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);
        mContext = this;
        mTracker = ((App) getApplication()).getDefaultTracker();
        dbHelper = new DBHelper();
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);

        // Back and outside touches cannot cancel the loader, so the user waits for hideProgress
        // while a request runs.
        m_Dialog = new Dialog(this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);

        Bundle bundle = getIntent().getExtras();
        // These defaults stay empty when there are no extras, which leaves the fields blank and
        // selects the first code.
        String countryCode = "", profilePic = "";
        if (bundle != null) {
            etFirstName.setText(bundle.getString("first_name", ""));
            etLastName.setText(bundle.getString("last_name", ""));
            String number = bundle.getString("number", "");
            // The literal text "null" in the extra is shown as an empty field.
            etPhone.setText("null".equals(number) ? "" : number);
            countryCode = bundle.getString("country_code", "");
            profilePic = bundle.getString("profile_pic", "");
        }

        // The codes cached by the dashboard's city request; the profile's own code stays selectable
        // without them.
        for (CountryCodeMod code : dbHelper.getCodesList()) {
            // Keeps only the first occurrence of each code, e.g. cached +1, +44, +1 become +1,
            // +44.
            if (!codes.contains(code.getCountryCode())) {
                codes.add(code.getCountryCode());
            }
        }
        // For example, cached +1 and +44 with a profile code of +91 give +91, +1, +44, which puts
        // the profile's code at index 0.
        if (countryCode != null && !countryCode.isEmpty() && !codes.contains(countryCode)) {
            codes.add(0, countryCode);
        }
        ArrayAdapter<String> codesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, codes);
        codesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCodes.setAdapter(codesAdapter);
        // indexOf returns -1 when countryCode is empty and absent, so Math.max falls back to the
        // first entry rather than an invalid position.
        spinnerCodes.setSelection(Math.max(codes.indexOf(countryCode), 0));

        hoverIv.setVisibility(View.GONE);
        // Null, empty or the text "null" all mean no photo, and the placeholder is shown without a
        // load.
        if (profilePic == null || profilePic.equals("null") || profilePic.equals("")) {
            profilePhoto.setImageResource(R.mipmap.profileplaceholder);
        } else {
            // If the load fails, Glide falls back to the same placeholder. It also keeps both the
            // source and the resized image in its disk cache.
            Glide.with(mContext).load(profilePic).error(R.mipmap.profileplaceholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(profilePhoto);
        }
    }

    /**
     * Routes the cancel, save and photo clicks by view id; any other id is ignored.
     */
    void listenterEditProfile(View v) {
        switch (v.getId()) {
            case R.id.cancelTv:
                finish();
                break;
            case R.id.saveTv:
                submitForm();
                break;
            case R.id.upload_photo:
                // Both camera and storage must be granted before the chooser opens. Otherwise both
                // are requested, and onRequestPermissionsResult opens the chooser once they are
                // granted.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_REQUEST);
                } else {
                    showDialogue();
                }
                break;
        }
    }

    /**
     * The phone length must fit the chosen code's limits when the code's limits are known; the
     * number is sent after its code, as SignUpPage sends it.
     */
    private void submitForm() {
        String firstName = etFirstName.getText().toString().trim();
        String lastName = etLastName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String code = spinnerCodes.getSelectedItem() == null ? "" : spinnerCodes.getSelectedItem().toString();
        // The stored limits are read as "min:max" split at the colon, e.g. "8:10" gives min 8 and
        // max 10.
        String[] length = dbHelper.getMinMaxLength(code).split(":");
        int min = Integer.parseInt(length[0]), max = Integer.parseInt(length[1]);

        // The checks run in order and stop at the first failing field, so each tap shows at most
        // one error.
        if (firstName.length() < 3) {
            etFirstName.setError("Enter First name min 3 characters");
        } else if (lastName.isEmpty()) {
            etLastName.setError("Enter Last name");
        } else if (phone.isEmpty() || (max > 0 && (phone.length() > max || phone.length() < min))) {
            etPhone.setError("Enter valid Phone number");
        } else if (!Constants.isNetworkAvailable()) {
            Toast.makeText(mContext, "No internet Connection", Toast.LENGTH_SHORT).show();
        } else if (!apiCallAlreadyInvoked) {
            ApiModel model = new ApiModel();
            model.FROM_TAG = TAG;
            model.serviceType = ServerApi.CODE_USER_PROFILE_UPDATE_TYPE;
            model.context = getApplicationContext();
            model.method = Request.Method.POST;
            // Code and number are joined with no separator, e.g. "+44" and "7700900123" are sent
            // as "+447700900123".
            model.params = ServerParams.updateUserData(Constants.getSession(mContext), firstName, lastName, code + phone);
            // Set before the call so a quick second tap is ignored until hideProgress clears the
            // flag.
            apiCallAlreadyInvoked = true;
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(model);
        }
    }

    private void showDialogue() {
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.custom_dialog_photo_upload);
        // A transparent window background lets the layout's own shape show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();

        dialog.findViewById(R.id.cameraTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                try {
                    // If createImageFile throws IOException, the catch below logs it and the
                    // camera is not started.
                    cameraFile = ProfileFragment.createImageFile();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes to a FileProvider content URI whose authority is the
                    // package name plus ".provider". That authority must match a provider the app
                    // declares, and the write grant lets the camera app write to the URI.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext,
                            mContext.getPackageName() + ".provider", cameraFile));
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(intent, CAMERA_REQUEST);
                } catch (IOException e) {
                    Log.e(TAG, "camera file not made", e);
                }
            }
        });
        dialog.findViewById(R.id.galleryTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // ACTION_PICK on external images returns the chosen picture's content URI in the
                // result intent.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY_REQUEST);
            }
        });
        dialog.findViewById(R.id.cancelTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture or pick leaves the current photo unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        String picked = null;
        // The camera result is located through the saved cameraFile with a "file:" prefix, while
        // the gallery result's URI comes from data.
        if (requestCode == CAMERA_REQUEST && cameraFile != null) {
            picked = "file:" + cameraFile.getAbsolutePath();
        } else if (requestCode == GALLERY_REQUEST && data != null && data.getData() != null) {
            picked = data.getData().toString();
        }
        if (picked != null) {
            try {
                // compressImage returns a file path whose bitmap is decoded and shown. Any failure
                // while reading shows a toast and keeps the old photo.
                String path = ProfileFragment.compressImage(this, picked);
                profilePhoto.setImageBitmap(BitmapFactory.decodeFile(path));
            } catch (Exception e) {
                Log.e(TAG, "photo not read", e);
                Toast.makeText(mContext, "Photo could not be read", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is the camera permission, before the chooser
        // opens.
        if (requestCode == CAMERA_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showDialogue();
        }
    }

    @Override
    public void showProgress(int serviceType) {
        // The check keeps overlapping calls from showing the same dialog twice.
        if (!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    @Override
    public void hideProgress(int serviceType) {
        // The flag is cleared on every hide, success or failure, so a new save is allowed as soon
        // as a request ends.
        apiCallAlreadyInvoked = false;
        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }

    @Override
    public void onSuccessData(String response, int serviceType) {
        // The reply is posted with a 100 ms delay, so handleMessage runs later on the looper of
        // the thread that created the Handler in onCreate.
        Message msg = apiCallHandler.obtainMessage();
        msg.what = serviceType;
        Bundle b = new Bundle();
        b.putString("response", response);
        msg.setData(b);
        apiCallHandler.sendMessageDelayed(msg, 100);
    }

    @Override
    public void onErrorData(Throwable throwable, int serviceType) {

    }

    @Override
    public void onSuccessException(String response, Throwable throwable, int serviceType) {

    }

    @Override
    public void onNoInternet(int serviceType) {
        Toast.makeText(mContext, "No internet Connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * A saved profile reopens Home on the Profile tab, which loads the profile afresh.
     */
    @Override
    public boolean handleMessage(Message msg) {
        try {
            // A missing response makes this constructor throw, which lands in the catch and shows
            // the trouble toast.
            JSONObject returnObject = new JSONObject(msg.getData().getString("response", null));
            String message = returnObject.optString("message");
            // A success needs both success equal to 1 and the profile update type. Otherwise the
            // server's message is shown, even when it is empty.
            if (returnObject.optInt("success") == 1 && ServerApi.CODE_USER_PROFILE_UPDATE_TYPE == msg.what) {
                Toast.makeText(mContext, message.isEmpty() ? "Profile updated" : message, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(mContext, HomeActivity.class);
                intent.putExtra("nav_pos", 4);
                intent.putExtra("FROM_TAG", TAG);
                intent.putExtra("FROM_FCM_PUSH", false);
                // Clearing the task means pressing back from Home does not return to this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.i(TAG, "parseResponseData Exception ", e);
            Toast.makeText(getApplicationContext(), "Edit Profile having trouble!", Toast.LENGTH_SHORT).show();
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume sends one screen view named by TAG.
        mTracker.setScreenName(TAG);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (apiCallHandler != null) {
            // Dropping pending messages keeps a delayed reply from reaching handleMessage after
            // the activity is gone.
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        apiViewPresenter.onDestroy();
        if (apiCallInvoked) {
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        }
    }
}
