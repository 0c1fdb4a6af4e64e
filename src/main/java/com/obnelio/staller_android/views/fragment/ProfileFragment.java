/*
 * Shows the signed-in user's profile (name, email, phone, country code, photo) and lets them
 * change their password, log out, open payment settings, read the terms and privacy text, edit the
 * profile or call support. When online, onCreateView calls init and then apiCall; the presenter
 * reports back through onSuccessData, which posts a Message to apiCallHandler, and handleMessage
 * hands it to parseResponseData to dispatch by service type. A successful profile response fills
 * the views, caches the profile through DBHelper and then requests the terms and privacy text,
 * which stay in fields until their dialogs open. When offline, the cached profile is read from
 * DBHelper after a one-second delay. init must run before any request, because it creates the
 * presenter and the Handler that deliver responses.
 */
package com.obnelio.staller_android.views.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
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
import com.obnelio.staller_android.models.Profile;
import com.obnelio.staller_android.service.DeleteTokenService;
import com.obnelio.staller_android.utils.BadgeUtils;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.utils.CountryCodeHolder;
import com.obnelio.staller_android.utils.MarshMallowPermission;
import com.obnelio.staller_android.views.activity.EditProfile;
import com.obnelio.staller_android.views.activity.HomeActivity;
import com.obnelio.staller_android.views.activity.PaymentSettingsOption;
import com.obnelio.staller_android.views.activity.ResultsActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives request callbacks as an ApiResponseView, handles Messages posted to apiCallHandler as a
 * Handler.Callback, and takes Places autocomplete results as a PlaceSelectionListener.
 */
public class ProfileFragment extends Fragment implements ApiResponseView, Handler.Callback, PlaceSelectionListener {
    public static final String TAG = "ProfileFragment";
    @BindView(R.id.cust_support)
    LinearLayout custSupport;
    /**
     * Static, so every instance shares the last tracker assigned in onCreate; onResume uses it to
     * send a screen-view hit.
     */
    private static Tracker mTracker;
    @BindView(R.id.txtEmailAddress)
    TextView mEmail;
    @BindView(R.id.change_pwd)
    LinearLayout changePwd;
    @BindView(R.id.payment_settings)
    LinearLayout paymentSettings;
    @BindView(R.id.terms_and_cond)
    LinearLayout termsAndConditions;
    @BindView(R.id.privacy_policy)
    LinearLayout privacyPolicy;
    @BindView(R.id.btnLogout)
    TextView btnLogout;
    @BindView(R.id.profile_photo)
    ImageView profilePhoto;
    @BindView(R.id.editProfileTv)
    TextView editProfileTv;
    @BindView(R.id.hoverIv)
    ImageView hoverIv;
    @BindView(R.id.firstLastTv)
    TextView firstLastTv;
    @BindView(R.id.mobileNumTv)
    TextView mobileNumTv;
    @BindView(R.id.countyCodeTv)
    TextView countyCodeTv;
    /**
     * Subfolder of the public DCIM directory used by getOutputMediaFile; getFilename builds the
     * same "StallerApp" folder from its own literal.
     */
    private static final String IMAGE_DIRECTORY_NAME = "StallerApp";
    /**
     * Request codes for started activities: 3 for the file chooser and 4 for place autocomplete,
     * apart from the camera (1), gallery (2) and search (5) codes used elsewhere.
     */
    private static final int PICK_FILE_REQUEST = 3;
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 4;
    /**
     * Set in onAttach and used for inflating, dialogs, toasts and requests, so it must be assigned
     * before onCreateView runs.
     */
    private Context mContext;
    private Dialog mDialog;
    ApiViewPresenter apiViewPresenter;
    private Handler apiCallHandler;
    /**
     * Set to true by uploadFileSize when a file is 5 MB or larger.
     */
    private boolean uploadFileLimit = false;
    private boolean checkIDProof = false;
    private EditText etOldPassword, etNewPassword, etRetypePassword;
    private boolean old_pwd_valid = false;
    private boolean password_valid = false;
    private boolean confirm_password_valid = false;
    private Activity mActivity;
    private boolean profilePic = false;
    String user_address = "";
    // change pwd
    String currentpwd = "", newpwd = "", confirmpwd = "", message = "";
    /**
     * Set by every request builder; onDestroy checks it before cancelling queued Volley requests
     * tagged with TAG. apiCallAlreadyInvoked is set at the same time and cleared again in
     * hideProgress.
     */
    private boolean apiCallInvoked = false;
    private boolean apiCallAlreadyInvoked = false;
    /**
     * Static because the static createImageFile writes it; it holds the last camera file path with
     * a "file:" prefix.
     */
    private static String mCurrentPhotoPath = "";
    private Uri fileUri, pickedUri;
    private boolean isProfileUpdate = false;
    /**
     * terms and privacyContent start empty and are filled by their responses; the dialogs show
     * whatever value these fields hold when they open.
     */
    private String terms = "", proof = "", fileName = "", country_code = "", phoneNumber = "", privacyContent = "";
    private String firstName = "", lastName = "", profilePicture = "";
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;
    private List<CountryCodeMod> countryCodeList;
    /**
     * Request code for the CALL_PHONE permission, matched in onRequestPermissionsResult.
     */
    private final int CALL_PHONE_REQUEST = 0;
    private String selectedFilePath;
    private CountryCodeHolder codeHolder = null;
    private String mCode, mCountryName = "", mCountyCode, mCountryCodeID, mPreferredCode = "";
    private int mCodeLength, mCodeMax, mCodeMin;
    /**
     * Each Handler is created without a Looper argument, so it binds to the thread that builds the
     * fragment, and its delayed Runnables run on that thread.
     */
    private final Handler handler = new Handler();
    private final Handler handlerEdit = new Handler();
    private final Handler handlerTerms = new Handler();
    private final Handler offlineHandler = new Handler();
    /**
     * Filled in successJsonResponse from the "min:max" string that DBHelper returns for the user's
     * country code.
     */
    private String minLength, maxLength = "";
    private DBHelper dbHelper;
    private int SEARCH_COUNTRY_REQUEST_CODE = 5;
    private MarshMallowPermission mallowPermission;
    /**
     * Time of the last accepted edit-profile click, on the elapsedRealtime clock, used to drop
     * repeat taps.
     */
    private long mLastClickTime = 0;

    /**
     * Keeps the host context before onCreate and onCreateView, both of which depend on it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * getActivity is available here because onAttach has already run; the application is cast to
     * App to obtain the analytics tracker.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        App application = (App) mActivity.getApplication();
        mTracker = application.getDefaultTracker();
    }

    /**
     * The arguments bundle starts empty; onCreateView reads its "fromTag" entry to decide whether
     * to rewrite the host's header.
     */
    public static ProfileFragment newInstance() {
        Bundle args = new Bundle();
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates through an inflater built from mContext, not the one passed in.
        LayoutInflater localInflater = LayoutInflater.from(mContext);
        View mView = localInflater.inflate(R.layout.fragment_profile, container, false);

        // dbHelper must exist before either the offline load or successJsonResponse, because both
        // read from it.
        dbHelper = new DBHelper();
        ButterKnife.bind(this, mView);
        // One shared, non-cancelable loader dialog for every request. It is shown by
        // showProgressDialog and closed by hideProgress, getDBProfileData or the terms and privacy
        // dialogs.
        m_Dialog = new Dialog(mContext, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(mContext.getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        // The loader appears at once. Online, hideProgress closes it; offline, getDBProfileData
        // closes it.
        showProgressDialog();
        // Only when "fromTag" equals TAG is the host's header rewritten.
        // Constants.getResultsPageStatus decides whether the host is cast to HomeActivity or
        // ResultsActivity, so that flag must match the real host activity.
        if (getArguments().getString("fromTag").equals(TAG)) {
            // header views belong to whichever activity hosts this fragment
            if (!Constants.getResultsPageStatus(mContext)) {
                ((HomeActivity) getActivity()).stallerIv.setVisibility(View.GONE);
                ((HomeActivity) getActivity()).headerTitle.setVisibility(View.VISIBLE);
                ((HomeActivity) getActivity()).headerTitle.setText("Profile");
            } else {
                ((ResultsActivity) getActivity()).backImg.setVisibility(View.GONE);
                ((ResultsActivity) getActivity()).stallerIv.setVisibility(View.GONE);
                ((ResultsActivity) getActivity()).headerTitle.setVisibility(View.VISIBLE);
                ((ResultsActivity) getActivity()).headerTitle.setText("Profile");
            }
        }
        // init has to come before apiCall, because it creates the presenter and the Handler that
        // deliver the response.
        init();
        mallowPermission = new MarshMallowPermission(mActivity);
        // Online, the profile is requested from the server. Offline, a toast is shown and the
        // cached profile is read one second later.
        if (Constants.isNetworkAvailable()) {
            apiCall();
        } else {
            showProgressDialog();
            Toast.makeText(mContext, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
            offlineHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getDBProfileData();
                }
            }, 1000);

        }
        // Each action below checks connectivity when it is tapped and shows a toast when there is
        // none.
        changePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Constants.isNetworkAvailable()) {
                    showChangepwdDialogue();
                } else {
                    Toast.makeText(mContext, " No internet Connection ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogLogout();
            }
        });
        paymentSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Constants.isNetworkAvailable()) {
                    Intent intent = new Intent(mContext, PaymentSettingsOption.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, " No internet Connection ", Toast.LENGTH_SHORT).show();

                }
            }
        });
        // The terms text was fetched after the profile loaded. The loader shows for one second and
        // connectivity is checked again before the dialog opens, because the network can drop
        // during the wait; if the terms response has not arrived yet, the text is still empty.
        termsAndConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Constants.isNetworkAvailable()) {
                    showProgressDialog();
                    // showTermsCondition adds its own one-second delay before showing the dialog,
                    // so about two seconds pass from the tap to a visible dialog.
                    handlerTerms.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Constants.isNetworkAvailable()) {
                                showTermsCondition(terms);
                            } else {
                                hideProgressDialog();
                                Toast.makeText(mContext, " No internet Connection ", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 1000);

                } else {
                    Toast.makeText(mContext, " No internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.isNetworkAvailable()) {
                    showProgressDialog();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (Constants.isNetworkAvailable()) {
                                Log.d(TAG, "privacyContent: " + privacyContent);
                                showPrivacyPolicy(privacyContent);
                            } else {
                                hideProgressDialog();
                                Toast.makeText(mContext, " No internet Connection ", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 1000);
                } else {
                    Toast.makeText(mContext, " No internet Connection ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        editProfileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prevent 2 Clicks within 1 second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }

                // Only accepted clicks update the timestamp. For example, taps at 5000 ms, 5600 ms
                // and 6100 ms: the first is accepted, the second is dropped (600 < 1000), and the
                // third is accepted (1100 ≥ 1000).
                mLastClickTime = SystemClock.elapsedRealtime();
                handlerEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (Constants.isNetworkAvailable()) {
                            // The extras are the field values from the last profile parse.
                            // getDBProfileData sets only country_code and phoneNumber among these
                            // fields, because its name variables are locals.
                            Intent intent = new Intent(mContext, EditProfile.class);
                            intent.putExtra("first_name", firstName);
                            intent.putExtra("last_name", lastName);
                            intent.putExtra("number", phoneNumber);
                            intent.putExtra("country_code", country_code);
                            intent.putExtra("profile_pic", profilePicture);
                            mActivity.startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        } else {
                            Toast.makeText(mContext, " No internet Connection ", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 1000);  /*handlerEdit ends*/

            }
        });
        custSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSupportDialogue();
            }
        });
        return mView;
    }

    /**
     * The dialog is kept in mDialog because callToLogin dismisses it once the logout response
     * arrives; it stays open while the request runs.
     */
    private void showDialogLogout() {
        mDialog = new Dialog(mContext);
        mDialog.setContentView(R.layout.dialog_logout);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background is
        // visible.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setCancelable(true);
        mDialog.show();
        TextView cancelOrderTv = (TextView) mDialog.findViewById(R.id.cancel_order_tv);
        Button yesBtn = (Button) mDialog.findViewById(R.id.yesBtn);
        Button noBtn = (Button) mDialog.findViewById(R.id.noBtn);
        cancelOrderTv.setText(Html.fromHtml("Are you sure want to <b>Logout?</b>"));
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Constants.isNetworkAvailable()) {
                    apiCallLogoutUser();
                } else {
                    Toast.makeText(mContext, " No internet Connection ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Starts HomeActivity in a new task and clears the old task, opening navigation position 1.
     */
    private void loadDashboard() {
        Intent intent = new Intent(mContext, HomeActivity.class);
        intent.putExtra("nav_pos", 1);
        intent.putExtra("FROM_TAG", TAG);
        intent.putExtra("FROM_FCM_PUSH", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

    /**
     * Accepts any MIME type; the chosen file comes back through the activity result with request
     * code 3.
     */
    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), PICK_FILE_REQUEST);
    }

    /**
     * Finishes the local logout: starts token deletion, signs out of Facebook, clears the badge,
     * preferences, session and every cached table, then finishes the host and restarts
     * HomeActivity in a fresh task. parseResponseData calls it whether the server reports success
     * or failure for logout.
     */
    private void callToLogin() {
        final Handler handler = new Handler();

        // A failure to start the token-deletion service is only logged, so the local cleanup below
        // still runs.
        try {
            Log.d(TAG, "FCM deleteInstanceId deleting..");
            mContext.startService(new Intent(mContext, DeleteTokenService.class));

        } catch (Exception e) {
            Log.e(TAG, "FCM deleteInstanceId token ", e);
        }

        // Facebook sign-out only runs when a Facebook access token exists.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
            AccessToken.refreshCurrentAccessTokenAsync();
        }
        BadgeUtils.clearBadge(mContext);
        // Preferences are cleared first, and then the session is set to an empty string.
        Constants.clearPreferences(mActivity);
        Constants.setSession(getActivity(), "");
        // Each locally cached table is wiped so the next user starts with no stored data.
        dbHelper.deleteAddonTable();
        dbHelper.deleteCardTable();
        dbHelper.deleteEvents();
        dbHelper.deleteNotifications();
        dbHelper.deleteProperty();
        dbHelper.deleteOrders();
        dbHelper.deleteMessage();
        dbHelper.deletePropSearch();
        dbHelper.deleteCodes();
        dbHelper.deleteProfile();
        // mDialog here is the logout dialog: the logout request is only sent from its Yes button,
        // so it has been assigned by the time this runs.
        mActivity.finish();
        mDialog.dismiss();
        // Tagged "BottomNavViewFragment" rather than TAG, with NEW_TASK and CLEAR_TASK so the back
        // stack does not return to the logged-out screens.
        Intent i = new Intent(mContext, HomeActivity.class);
        i.putExtra("nav_pos", 1);
        i.putExtra("FROM_TAG", "BottomNavViewFragment");
        i.putExtra("FROM_FCM_PUSH", false);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * Builds the Places autocomplete intent with mode 1; its result comes back with request code
     * 4. If Play Services is missing or needs repair, the exceptions are caught and nothing is
     * started.
     */
    private void placeAutoFrag() {
        try {
            Intent intent = new PlaceAutocomplete.IntentBuilder(1).build(mActivity);
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        } catch (GooglePlayServicesRepairableException e) {
            // TODO: Handle the error.
        } catch (GooglePlayServicesNotAvailableException e) {
            // TODO: Handle the error.
        }

    }

    /**
     * REORDER_TO_FRONT brings an existing HomeActivity forward instead of creating a new one, and
     * then the current host is finished.
     */
    private void callToDashboardHome() {
        Intent mIntent = new Intent(mContext, HomeActivity.class);
        mIntent.putExtra("nav_pos", 1);
        mIntent.putExtra("FROM_TAG", TAG);
        mIntent.putExtra("FROM_FCM_PUSH", false);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(mIntent);
        mActivity.finish();

    }

    /**
     * The image is cleared as soon as the request is sent, without waiting for the server's reply.
     */
    private void removeProfilePhoto() {
        if (Constants.isNetworkAvailable()) {
            apiCallDeleteUser();
            profilePhoto.setImageResource(0);
        } else {
            Toast.makeText(mContext, " No internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * countryCodeList is taken from CountryCodeHolder's static list. The presenter receives this
     * fragment as its ApiResponseView, and Handler(this) routes posted Messages to handleMessage.
     */
    private void init() {
        countryCodeList = CountryCodeHolder.countryCodeMods;
        Log.d(TAG, "init: " + countryCodeList.size());
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);
    }

    /**
     * Requests the user's profile for the stored user id. FROM_TAG is the same TAG that onDestroy
     * passes to cancelAll.
     */
    private void apiCall() {
        ApiModel apiModel = new ApiModel();
        apiModel.FROM_TAG = TAG;
        apiModel.serviceType = ServerApi.CODE_USER_PROFILE_TYPE; // user profile
        apiModel.context = mContext;
        // The profile, password, logout and photo-removal calls use method 1 with params; the
        // terms and privacy calls use method 0 with no params.
        apiModel.method = 1;
        apiModel.params = ServerParams.getUserData(Constants.getUserId(mContext));
        apiCallAlreadyInvoked = true;
        apiCallInvoked = true;
        apiViewPresenter.validateToHitRequest(apiModel);
    }

    private void apiTermsConditionCall() {
        ApiModel apiModel = new ApiModel();
        apiModel.FROM_TAG = TAG;
        apiModel.serviceType = ServerApi.CODE_LEASE_AGREEMENT_TYPE; // terms and conditions
        apiModel.context = mContext;
        apiModel.method = 0;
        apiCallAlreadyInvoked = true;
        apiCallInvoked = true;
        apiViewPresenter.validateToHitRequest(apiModel);
    }

    private void apiPrivacyCall() {
        ApiModel apiModel = new ApiModel();
        apiModel.FROM_TAG = TAG;
        apiModel.serviceType = ServerApi.CODE_PRIVACY_POLICY_TYPE; // privacy policy
        apiModel.context = mContext;
        apiModel.method = 0;
        apiCallAlreadyInvoked = true;
        apiCallInvoked = true;
        apiViewPresenter.validateToHitRequest(apiModel);
    }

    private void apiCallChangePwd() {
        String session = Constants.getSession(mContext);
        ApiModel apiModel = new ApiModel();
        apiModel.FROM_TAG = TAG;
        apiModel.serviceType = ServerApi.CODE_CHANGE_PWD_TYPE; // change password
        apiModel.context = mContext;
        apiModel.method = 1;
        // Both passwords are Base64-encoded by Constants.getBase64String and sent with the current
        // session.
        apiModel.params = ServerParams.changePwd(session, Constants.getBase64String(currentpwd), Constants.getBase64String(newpwd));
        apiCallAlreadyInvoked = true;
        apiCallInvoked = true;
        apiViewPresenter.validateToHitRequest(apiModel);
    }

    private void apiCallLogoutUser() {
        String session = Constants.getSession(mContext);
        ApiModel apiModel = new ApiModel();
        apiModel.FROM_TAG = TAG;
        apiModel.serviceType = ServerApi.CODE_LOGOUT_TYPE; // logout
        apiModel.context = mContext;
        apiModel.method = 1;
        // Sends the session, the platform string "android" and the stored FCM id.
        apiModel.params = ServerParams.logoutUser(session, "android", Constants.getFcmId(mContext));
        apiCallAlreadyInvoked = true;
        apiCallInvoked = true;
        apiViewPresenter.validateToHitRequest(apiModel);
    }

    private void apiCallDeleteUser() {
        String session = Constants.getSession(mContext);
        ApiModel apiModel = new ApiModel();
        apiModel.FROM_TAG = TAG;
        apiModel.serviceType = ServerApi.CODE_REMOVE_PROFILE_PHOTO_TYPE; // remove profile photo
        apiModel.context = mContext;
        apiModel.method = 1;
        apiModel.params = ServerParams.deleteUser(session, 1);
        apiCallAlreadyInvoked = true;
        apiCallInvoked = true;
        apiViewPresenter.validateToHitRequest(apiModel);
    }

    /**
     * Every service type shares the single loader, so overlapping requests show one dialog.
     */
    @Override
    public void showProgress(int serviceType) {
        showProgressDialog();
    }

    /**
     * Clears apiCallAlreadyInvoked and closes the loader. A profile success starts two more
     * requests, so the loader can appear again right after.
     */
    @Override
    public void hideProgress(int serviceType) {
        apiCallAlreadyInvoked = false;
        hideProgressDialog();
    }

    /**
     * Parsing is not done here; the raw response is posted to apiCallHandler with a 100 ms delay.
     */
    @Override
    public void onSuccessData(String responseData, int serviceType) {
        Log.d(TAG, "onSuccessData serviceType: " + serviceType);
        onCallbackReleaseToUpdateUI(serviceType, responseData, 100);
    }

    @Override
    public void onNoInternet(int serviceType) {

    }

    @Override
    public void onErrorData(Throwable throwable, int serviceType) {

    }


    @Override
    public void onSuccessException(String responseData, Throwable throwable, int serviceType) {

    }

    /**
     * The six listed service types are parsed; any other message is ignored. Returning false lets
     * the Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ServerApi.CODE_USER_PROFILE_TYPE:
            case ServerApi.CODE_LOGOUT_TYPE:
            case ServerApi.CODE_CHANGE_PWD_TYPE:
            case ServerApi.CODE_LEASE_AGREEMENT_TYPE:
            case ServerApi.CODE_PRIVACY_POLICY_TYPE:
            case ServerApi.CODE_REMOVE_PROFILE_PHOTO_TYPE:
                parseResponseData(msg.what, msg.getData().getString("response", null));
                break;
            default:
                break;
        }
        return false;
    }

    // Hands the response to handleMessage after the given delay
    private void onCallbackReleaseToUpdateUI(final int serviceType, final String response, int i) {
        // The response travels in the Message's Bundle under "response", which handleMessage reads
        // back. onDestroy removes pending messages, so a response still waiting in the queue is
        // dropped.
        Message msg = apiCallHandler.obtainMessage();
        msg.what = serviceType;
        Bundle bundle = new Bundle();
        bundle.putString("response", response);
        msg.setData(bundle);
        // The delay is given in milliseconds; onSuccessData passes 100, so delivery happens about
        // 100 ms later.
        apiCallHandler.sendMessageDelayed(msg, i);
    }

    /**
     * Parses the response and dispatches on serviceType. A null or malformed response, or any
     * exception in the branches, ends in the catch below with a generic toast.
     */
    private void parseResponseData(int serviceType, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            Log.d(TAG, "jsonObject: " + jsonObject.toString());
            // Read before the success check, so both the failure toasts and the default success
            // toast show the server's "message" text.
            message = jsonObject.optString("message");
            if (jsonObject != null) {
                // A "success" value other than 1, including a missing key (optInt gives 0), goes
                // to the failure branch.
                if (jsonObject.optInt("success") == 1) {
                    Log.d(TAG, "parseResponseData called: " + serviceType);
                    if (ServerApi.CODE_USER_PROFILE_TYPE == serviceType) {
                        successJsonResponse(jsonObject);
                    } else if (ServerApi.CODE_LOGOUT_TYPE == serviceType) {
                        callToLogin();
                    } else if (ServerApi.CODE_LEASE_AGREEMENT_TYPE == serviceType) {
                        // Takes "lease_agreement" from the first element of "data"; an empty array
                        // leaves the previous terms text in place. The privacy branch below reads
                        // "content" the same way.
                        JSONArray dataarray = jsonObject.optJSONArray("data");
                        if (dataarray.length() > 0) {
                            JSONObject object = dataarray.getJSONObject(0);
                            terms = object.optString("lease_agreement");
                        }
                    } else if (ServerApi.CODE_CHANGE_PWD_TYPE == serviceType) {
                        Toast.makeText(mContext, "Password changed successfully", Toast.LENGTH_SHORT).show();
                    } else if (ServerApi.CODE_PRIVACY_POLICY_TYPE == serviceType) {
                        Log.d(TAG, "CODE_PRIVACY_POLICY_TYPE: ");
                        JSONArray dataarray = jsonObject.optJSONArray("data");
                        if (dataarray.length() > 0) {
                            JSONObject object = dataarray.getJSONObject(0);
                            privacyContent = object.optString("content");
                        }
                    } else if (ServerApi.CODE_REMOVE_PROFILE_PHOTO_TYPE == serviceType) {
                        Log.d(TAG, "CODE_REMOVE_PROFILE_PHOTO_TYPE: " + jsonObject.toString());
                    } else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A failed logout still runs the full local cleanup, so the user is signed out
                    // on the device either way.
                    if (ServerApi.CODE_LOGOUT_TYPE == serviceType) {
                        callToLogin();
                    } else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            // Logged at info level; the toast does not show the server message.
            Log.i(TAG, "parseResponseData Exception ", e);
            Toast.makeText(mContext, "Response Data" + " having trouble!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the fields and views from "data", then looks up the phone length limits, requests the
     * terms and privacy text, and caches the profile in DBHelper. A missing "data" object changes
     * nothing.
     */
    private void successJsonResponse(JSONObject jsonObject) {
        Log.d(TAG, "successJsonResponse: " + jsonObject.toString());
        JSONObject dataObject = jsonObject.optJSONObject("data");
        if (dataObject != null) {

            firstName = dataObject.optString("first_name");
            lastName = dataObject.optString("last_name");
            phoneNumber = dataObject.optString("number");
            country_code = dataObject.optString("country_code");
            profilePicture = dataObject.optString("profile_pic");
            Log.d(TAG, "profilePicture: " + profilePicture);
            proof = dataObject.optString("proof");
            Constants.setProof(mActivity, proof);
            // Keeps the text after the last slash. For example, "docs/id_card.pdf" gives
            // "id_card.pdf"; with no slash, lastIndexOf returns -1, so the index is 0 and the
            // whole string is kept.
            fileName = proof.substring(proof.lastIndexOf('/') + 1);
            Log.d(TAG, "fileName: " + fileName);
            // optString returns "" for a missing key and the text "null" for a JSON null, so both
            // mean there is no picture.
            if (profilePicture.equals("null") || profilePicture.equals("")) {
                Log.d(TAG, "profile dont have pic: ");
                hoverIv.setVisibility(View.GONE);
                profilePhoto.setImageResource(R.mipmap.profileplaceholder);
                editProfileTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorDBGray));
            } else {
                Log.d(TAG, "profile hav  pic: ");
                hoverIv.setVisibility(View.GONE);
                editProfileTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
                // Glide decodes the URL into a Bitmap and caches every variant on disk. On success
                // the image is set one second later; on failure it is only logged, and the current
                // image stays.
                Glide.with(mContext).load(profilePicture).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap bitmap, GlideAnimation glideAnimation) {
                        //Perform action with the bitmap
                        Log.d(TAG, "onResourceReady: ");
                        Handler handler1 = new Handler();
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                profilePhoto.setImageBitmap(bitmap);
                            }
                        }, 1000);

                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        Log.d(TAG, "onLoadFailed: ");
                    }
                });
            }
            // The email comes from the stored login value, not from this response.
            mEmail.setText(Constants.getUserEmail(mContext));
            firstLastTv.setText(firstName + " " + lastName);
            countyCodeTv.setText(country_code);

            // A JSON null phone number arrives as the text "null" and is shown as blank.
            if (phoneNumber.equals("null")) {
                Log.d(TAG, "no phone number: ");
                mobileNumTv.setText("");
            } else {
                Log.d(TAG, "phone number available: ");
                mobileNumTv.setText(phoneNumber);
            }

            // DBHelper returns limits as "min:max" for the country code; for example, "8:10" gives
            // minLength "8" and maxLength "10". The code reads arr[1], so the string must contain
            // a colon.
            mPreferredCode = country_code;
            String allLength = (dbHelper.getMinMaxLength(mPreferredCode));
            String[] arr = allLength.split(":");
            minLength = arr[0];
            maxLength = arr[1];
            Log.d(TAG, "successJsonResponse mPreferredCode: " + mPreferredCode);

            // The terms and privacy requests start only after the profile has loaded, and each
            // checks connectivity separately.
            if (Constants.isNetworkAvailable()) {
                apiTermsConditionCall();
            } else {
                Toast.makeText(mContext, "No internet Connection ", Toast.LENGTH_SHORT).show();
            }
            if (Constants.isNetworkAvailable()) {
                apiPrivacyCall();
            } else {
                Toast.makeText(mContext, "No internet Connection ", Toast.LENGTH_SHORT).show();
            }
            // Only the database write inside getJsonProfile has an effect; the returned Profile is
            // kept in a local.
            Profile jsonProfile = getJsonProfile(dataObject);

        }
    }

    /**
     * Copies six profile fields into a Profile and stores it with createDBProfile;
     * getDBProfileData reads this record back when offline. The email here comes from the
     * response.
     */
    private Profile getJsonProfile(JSONObject dataObject) {
        Profile profile = new Profile();
        profile.setProfilePic(dataObject.optString("profile_pic"));
        profile.setUserEmail(dataObject.optString("email"));
        profile.setFirstName(dataObject.optString("first_name"));
        profile.setLastName(dataObject.optString("last_name"));
        profile.setCountryCode(dataObject.optString("country_code"));
        profile.setPhoneNumber(dataObject.optString("number"));
        //insert data to db

        dbHelper.createDBProfile(profile);
        return profile;
    }

    /**
     * Offline counterpart of successJsonResponse. It fills the views from the cached Profile, sets
     * the bitmap with no extra delay, replaces countryCodeList with the cached codes and closes
     * the loader opened in onCreateView.
     */
    private void getDBProfileData() {
        Profile profileDatas = dbHelper.getUserProfile();
        Log.d(TAG, "profileDatas: " + profileDatas.toString());
        String profile_pic = profileDatas.getProfilePic();
        String userEmail = profileDatas.getUserEmail();
        // These locals hide the firstName and lastName fields, so the fields keep their earlier
        // values.
        String firstName = profileDatas.getFirstName();
        String lastName = profileDatas.getLastName();
        country_code = profileDatas.getCountryCode();
        phoneNumber = profileDatas.getPhoneNumber();

        // Same rule as the online path: "null" or "" means there is no picture, and the
        // placeholder is shown.
        if (profile_pic.equals("null") || profile_pic.equals("")) {
            Log.d(TAG, "profile dont have pic: ");
            hoverIv.setVisibility(View.GONE);
            profilePhoto.setImageResource(R.mipmap.profileplaceholder);
            editProfileTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorDBGray));
        } else {
            Log.d(TAG, "profile hav  pic: ");
            hoverIv.setVisibility(View.GONE);
            editProfileTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
            Glide.with(mContext).load(profile_pic).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                    //Perform action with the bitmap
                    Log.d(TAG, "onResourceReady: ");
                    profilePhoto.setImageBitmap(bitmap);

                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    Log.d(TAG, "onLoadFailed: ");
                }
            });
        }

        firstLastTv.setText(firstName + " " + lastName);
        countyCodeTv.setText(country_code);

        if (phoneNumber.equals("null")) {
            Log.d(TAG, "no phone number: ");
            mobileNumTv.setText("");
        } else {
            Log.d(TAG, "phone number available: ");
            mobileNumTv.setText(phoneNumber);
        }
        Log.d(TAG, "getDBProfileData: " + country_code);
        Log.d(TAG, "country_code: " + profileDatas.getCountryCode());
        mEmail.setText(userEmail);
        // The country code list from the database replaces the list taken from CountryCodeHolder
        // in init.
        List<CountryCodeMod> codes = dbHelper.getCodesList();
        Log.d(TAG, "codesDatas: " + codes.toString());
        countryCodeList = codes;
        hideProgressDialog();

    }

    /**
     * Builds the terms dialog and shows it after another one-second delay. The loader is closed
     * right away, before the dialog becomes visible.
     */
    private void showTermsCondition(String countent) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.custom_terms_condition);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // The dialog is built now but shown later, so the WebView content below is loaded before
        // it appears.
        handlerTerms.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        }, 1000);

        WebView webView = (WebView) dialog.findViewById(R.id.webview);
        // With a null base URL, relative links in the HTML have no base to resolve against.
        webView.loadDataWithBaseURL(null, countent, "text/html", "UTF-8", null);
        hideProgressDialog();
        Button ok = (Button) dialog.findViewById(R.id.termsCondOkBtn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Reuses the terms layout's button id with a new header. The dialog opens at once unless the
     * host activity is finishing; mContext is cast to Activity, which holds because onAttach
     * stored the host.
     */
    private void showPrivacyPolicy(String content) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.custom_privary_policy);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Showing a dialog on a finishing activity's window can throw, so it is skipped then.
        if (!((Activity) mContext).isFinishing()) {
            dialog.show();
        }

        TextView header = (TextView) dialog.findViewById(R.id.termsHeader);
        header.setText(R.string.privacy_policy);
        Button button = (Button) dialog.findViewById(R.id.termsCondOkBtn);
        WebView webView = (WebView) dialog.findViewById(R.id.webview);
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        hideProgressDialog();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows support choices; Call dials Constants.CUSTOMER_SUPPORT directly with ACTION_CALL.
     */
    private void showSupportDialogue() {
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.custom_dialog_support);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        Button cacelBtn = (Button) dialog.findViewById(R.id.cacelBtn);
        Button callBtn = (Button) dialog.findViewById(R.id.callBtn);
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Constants.CUSTOMER_SUPPORT));
                // Without the CALL_PHONE grant, the tap returns and leaves the dialog open; after
                // granting, the user must tap Call again.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    // Runtime permission requests exist from API 23; before that, the check
                    // reflects the install-time grant.
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPermissions(
                                new String[]{Manifest.permission.CALL_PHONE},
                                CALL_PHONE_REQUEST);
                    }
                    return;
                }
                startActivity(callIntent);
                dialog.dismiss();

            }
        });
        cacelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Only reports the outcome. A grant does not place the call; the user taps Call again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CALL_PHONE_REQUEST) {
            Log.d(TAG, "onRequestPermissionsResult: ");
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "permissions Granted... ");
            } else {
                Log.d(TAG, "permissions Denied... ");
                Toast.makeText(mContext, "Permission Denied to call Telephone", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Offers camera or gallery. The camera writes to a FileProvider URI and returns request code
     * 1; the gallery picks from external images and returns code 2.
     */
    private void showDialogue() {
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.custom_dialog_photo_upload);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();

        TextView cameraTv = (TextView) dialog.findViewById(R.id.cameraTV);
        TextView galleryTv = (TextView) dialog.findViewById(R.id.galleryTV);
        TextView cancelTv = (TextView) dialog.findViewById(R.id.cancelTV);

        cameraTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                fileUri = null;
                try {
                    // The authority is the package name plus ".provider". If createImageFile
                    // throws, fileUri stays null and the camera starts with a null output extra.
                    fileUri = FileProvider.getUriForFile(mContext,
                            mContext.getPackageName() + ".provider", createImageFile());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });
        galleryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 2);
                dialog.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * When the view takes focus, the window's soft input mode is set so the keyboard stays
     * visible.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The lookaheads require a digit, a lowercase and an uppercase letter, and no whitespace, with
     * at least 4 characters. "Abc12345" matches, "abc12345" fails (no uppercase) and "Abc 1234"
     * fails (space). Callers add the 8-character minimum themselves.
     */
    private boolean isValidPassword(String pwd) {
        Pattern pattern;
        Matcher matcher;
        // The pattern is compiled again on every call.
        final String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{4,}$";

        pattern = Pattern.compile(PASSWORD_PATTERN);

        matcher = pattern.matcher(pwd);
        return matcher.matches();

    }

    /**
     * The EditTexts are stored in fields so validatePassword can read them. The focus listeners
     * flag a field when the user moves past it; Save then checks the fields in order and sends the
     * request.
     */
    private void showChangepwdDialogue() {
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.custom_dialog_change_password);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();

        etOldPassword = (EditText) dialog.findViewById(R.id.etOldPassword);
        etNewPassword = (EditText) dialog.findViewById(R.id.etNewPassword);
        etRetypePassword = (EditText) dialog.findViewById(R.id.etRetypePassword);
        Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
        // Moving into the new-password box flags a current password shorter than 8 trimmed
        // characters; the retype listener does the same for the new password.
        etNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (etOldPassword.getText().toString().trim().isEmpty() || etOldPassword.getText().toString().trim().length() < 8) {
                        etOldPassword.setError("Enter min 8 characters");
                    }
                }
            }
        });
        etRetypePassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (etNewPassword.getText().toString().trim().isEmpty() || etNewPassword.getText().toString().trim().length() < 8 || !(isValidPassword(etNewPassword.getText().toString()))) {
                        etNewPassword.setError("Enter min 8 characters combination of upper case, special character and numeric value");
                    }
                }
            }
        });
        // Checks run in order: current password of at least 8 trimmed characters, then a non-empty
        // new password, then a non-empty retype, then validatePassword. Each failure stops at its
        // field's error.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentpwd = etOldPassword.getText().toString().trim();
                newpwd = etNewPassword.getText().toString().trim();
                confirmpwd = etRetypePassword.getText().toString().trim();
                // For example, a current password of "abc1234" (7 characters) is rejected here
                // before any other field is checked.
                if (currentpwd.isEmpty() || currentpwd.length() < 8) {
                    etOldPassword.setError("Enter min 8 characters");
                    return;
                }
                if (newpwd.isEmpty()) {
                    etNewPassword.setError("Enter Password");
                    return;
                }
                if (confirmpwd.isEmpty()) {
                    etRetypePassword.setError("Enter Confirm password");
                    return;
                } else {

                    // The dialog closes only after the request is sent; offline it stays open with
                    // a toast.
                    if (validatePassword()) {
                        if (Constants.isNetworkAvailable()) {
                            apiCallChangePwd();
                            dialog.dismiss();
                        } else {
                            Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

    }

    /**
     * The new password must be at least 8 characters after trimming and must match isValidPassword
     * on the untrimmed text. Then the retype box must not be empty, and the trimmed newpwd and
     * confirmpwd must be equal. For example, "Abcd1234" with a retype of "Abcd1235" fails at the
     * equality check.
     */
    private boolean validatePassword() {
        if (etNewPassword.getText().toString().trim().isEmpty() || etNewPassword.getText().toString().trim().length() < 8 || !(isValidPassword(etNewPassword.getText().toString()))) {
            etNewPassword.setError("Enter min 8 characters combination of upper case, special character and numeric value");
            requestFocus(etNewPassword);
            return false;
        }
        // Once the first check has passed, the new-password parts of this condition hold again, so
        // only an empty retype box fails here.
        if (etRetypePassword.getText().toString().trim().isEmpty() || etNewPassword.getText().toString().trim().length() < 8 || !(isValidPassword(etNewPassword.getText().toString()))) {
            etRetypePassword.setError("Enter min 8 characters combination of upper case, special character and numeric value");
            requestFocus(etRetypePassword);
            return false;
        } else if (!newpwd.equals(confirmpwd)) {
            etRetypePassword.setError("Password and Confirm password should be same");
            return false;
        }
        return true;
    }

    private Uri getOutputMediaFileUri() {
        return Uri.fromFile(getOutputMediaFile());
    }

    /**
     * Creates an empty JPEG in DCIM/Camera named JPEG_yyyyMMdd_HHmmss_ plus a random suffix,
     * making the directory first when it does not exist yet.
     */
    public static File createImageFile() throws IOException {
        File image = null;
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File storageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera");
        storageDir.mkdirs();
        image = File.createTempFile(imageFileName, ".jpg", storageDir);
        // The mkdirs result is not checked; if the directory is missing, createTempFile throws an
        // IOException to the caller.
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        Log.i(TAG, "createImageFile mCurrentPhotoPath: " + mCurrentPhotoPath);
        return image;
    }

    /**
     * Builds a path in DCIM/StallerApp named IMG_Muse plus a yyyyMMdd_HHmmss timestamp and ".jpg";
     * the file itself is not created. Returns null when the directory can neither be found nor
     * made.
     */
    private static File getOutputMediaFile() {
        File mediaStorageDir = null;
        // The DCIM path is only assigned on API 8 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mediaStorageDir = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    IMAGE_DIRECTORY_NAME);
        }
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                    + IMAGE_DIRECTORY_NAME + " directory");
            return null;
        } else {
            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            // Names have one-second resolution, so two calls within the same second give the same
            // path.
            File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_Muse" + timeStamp + ".jpg");
            return mediaFile;
        }
    }

    /**
     * Resolves the image path, reads its bounds, picks a size within 612x816 that keeps the aspect
     * ratio, decodes a downsampled copy, draws it onto that size, applies the EXIF rotation and
     * writes a JPEG at quality 80 to a new file. Returns the new file's path.
     */
    public static String compressImage(Activity mActivity, String imageUri) {
        // A content URI is resolved through MediaStore; when no cursor is returned, the URI's own
        // path is used.
        String filePath = getRealPathFromURI(mActivity, imageUri);

        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

        //by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
        //you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        // A failed bounds decode leaves 0 here; setting it to 1 avoids dividing by zero in the
        // aspect ratio below.
        if (actualWidth == 0) {
            actualWidth = 1;
        }
        if (actualHeight == 0) {
            actualHeight = 1;
        }
        // 0.75 is the aspect of the 612x816 box. For example, 1000x4000 has aspect 0.25, so it is
        // height-bound: width (816/4000)*1000 = 204 and height 816. 4000x3000 has aspect 1.33, so
        // it is width-bound: height (612/4000)*3000 = 459 and width 612. 3000x4000 is exactly 0.75
        // and becomes 612x816.
        float aspectRatio = (float) actualWidth / actualHeight;

        //max Height and width values of the compressed image is taken as 612x816
        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        //width and height values are set maintaining the aspect ratio of the image

        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            // This sizing only runs when a side exceeds the box; smaller images keep their size.
            if (aspectRatio < 0.75) {
                actualWidth = (int) ((maxHeight / actualHeight) * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (aspectRatio > 0.75) {
                actualHeight = (int) ((maxWidth / actualWidth) * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }
        //setting inSampleSize value allows to load a scaled down version of the original image
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
        //inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;
        //this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
            //load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // After the second decode, outWidth and outHeight describe the decoded bitmap, so these
        // ratios stretch it onto the target size. For example, a 600x800 decode onto 612x816 gives
        // 1.02 on both axes.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        // Scaling about the centre, together with the centred draw below, keeps the image centred
        // on the target bitmap.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // FILTER_BITMAP_FLAG smooths the scaling.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));


        //check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);

            // EXIF orientations 6, 3 and 8 need 90, 180 and 270 degree rotations. Any other value,
            // including the default 0, leaves the identity matrix.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            // Makes a filtered copy through the matrix; for 90 and 270 degrees the width and
            // height swap.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Writes to a new millisecond-named file. If the stream cannot be opened, the failure is
        // only printed and the path is still returned.
        String filename = getFilename();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filename);
            //write the compressed bitmap at the destination specified by filename.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filename;

    }

    /**
     * Makes DCIM/StallerApp if needed and returns a path named after the current millisecond.
     */
    private static String getFilename() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath(), "StallerApp");
        if (!file.exists()) {
            file.mkdirs();
        }
        // Two calls within the same millisecond would return the same path.
        String uriSting = (file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
        return uriSting;
    }

    /**
     * Sizes use integer division. 5,242,879 bytes gives 5119 KB and then 4 MB, so it passes;
     * 5,767,168 bytes gives 5632 KB and then 5 MB, which is not under 5, so the flag is set and a
     * toast is shown. A missing file has length 0 and passes.
     */
    private void uploadFileSize(String filePath) {
        File file = new File(filePath);

        long fileSizeInBytes = file.length();
        long fileSizeInKB = fileSizeInBytes / 1024;
        // Truncation means anything below 5,242,880 bytes counts as under 5 MB.
        long sizeInMb = fileSizeInKB / 1024;
        Log.d(TAG, "sizeInMb: " + sizeInMb);
        final long fileSizeInMB = 5;

        // 5 MB itself is already rejected, because the test is strictly less than.
        if (sizeInMb < fileSizeInMB) {
            Log.d(TAG, "fileSizeInMB: " + fileSizeInMB);
        } else {
            uploadFileLimit = true;
            Toast.makeText(mContext, "File size should be less than " + fileSizeInMB + "MB", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the content resolver for the URI. With no cursor, the URI's own path is returned;
     * otherwise the DATA column of the first row is read, and the cursor is closed in finally.
     */
    private static String getRealPathFromURI(Activity mActivity, String contentURI) {
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = mActivity.getContentResolver().query(contentUri, null, null, null, null);
        // A null cursor is expected for a plain file path that no provider answers.
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            try {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                return cursor.getString(idx);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Starts from the smaller of the rounded height and width ratios, then increases it while the
     * downsampled pixel count is above twice the target's. For 3000x4000 aimed at 612x816, both
     * ratios round to 5; 12,000,000 / 25 = 480,000 is within the cap of 998,784, so 5 is returned.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;
        int width1 = width;
        int height1 = height;

        // Images already within the target keep a sample size of 1 unless the pixel loop raises
        // it.
        if (height1 > reqHeight || width1 > reqWidth) {
            final int heightRatio = Math.round((float) height1 / (float) reqHeight);
            final int widthRatio = Math.round((float) width1 / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        // The pixel count and the doubled target area are held as floats, so the loop's division
        // is not truncated.
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // The loop ends as soon as the downsampled pixel count is within the cap; each step raises
        // the divisor by one.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * The isShowing guard makes repeated calls harmless, so overlapping requests share the single
     * loader.
     */
    private void showProgressDialog() {
        if (!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    /**
     * Hides the bar and dismisses the loader only while it is showing.
     */
    private void hideProgressDialog() {
        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            // Dismissal is skipped when the host is gone or finishing, because its window may
            // already be torn down.
            if (mActivity != null) {
                if (!mActivity.isFinishing()) {
                    m_Dialog.dismiss();
                }
            }
        }
    }


    /**
     * Stops delivery of responses after the fragment is destroyed: pending messages are removed,
     * the handler is dropped, the presenter is told and tagged Volley requests are cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the handler after clearing it stops further posts from keeping this fragment
        // reachable.
        if (apiCallHandler != null) {
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        apiViewPresenter.onDestroy();
        // Cancels only when a request was issued; cancelAll matches the TAG used as FROM_TAG.
        if (apiCallInvoked) {
            MyVolley.getInstance(mContext).getRequestQueue().cancelAll(TAG);
        }
    }

    @Override
    public void onPlaceSelected(Place place) {

    }

    /**
     * Logs the Places error status and shows its message in a toast.
     */
    @Override
    public void onError(Status status) {
        Log.e(TAG, "onError: Status = " + status.toString());

        Toast.makeText(mContext, "Place selection failed: " + status.getStatusMessage(),
                Toast.LENGTH_SHORT).show();

    }

    @Override

    public void onResume() {
        super.onResume();
        // TAG "ProfileFragment" contains no "Activity", so the screen name is sent unchanged. A
        // screen-view hit is sent on every resume.
        mTracker.setScreenName(TAG.replace("Activity", ""));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


}
