/*
 * Drives the profile screens in Robolectric against a local server that is started before each
 * test and stopped after it. Each test signs a fixture user in and then works with the screens: it
 * opens HomeActivity on its profile tab, or builds the edit, about and web-page activities
 * directly. It acts through views and dialogs, then checks both the screen and the server's state
 * through Fixture.post calls. The server, the application and the signed-in user's JSON are shared
 * by all tests and set afresh in setUp. The helpers open the profile tab, read a TextView's text,
 * and click only after draining the main looper.
 */
package com.obnelio.staller_android.messages;

import static com.obnelio.staller_android.messages.Fixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnelio.staller_android.AppTestSupport;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.database.DBHelper;
import com.obnelio.staller_android.service.DeleteTokenService;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.activity.AboutUs;
import com.obnelio.staller_android.views.activity.EditProfile;
import com.obnelio.staller_android.views.activity.EditProfileActivity;
import com.obnelio.staller_android.views.activity.HomeActivity;
import com.obnelio.staller_android.views.activity.ListMyProperty;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.AppServer;

/**
 * Profile tab (requests 6, 14, 46), edit (7), photo (8), password (10), terms, privacy, support,
 * log out (15), and the web pages, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * A new server for every test, stopped in tearDown; the web-page test compares loaded
     * addresses against its webUrl.
     */
    private AppServer server;
    private Application app;
    /**
     * The JSON that Fixture.signIn returns; tests read its number and user_id fields to match what
     * the screens and the server show.
     */
    private JSONObject user;

    /**
     * Runs before every test, so each one starts with its own server and an already signed-in
     * user.
     */
    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        user = Fixture.signIn(app, "rita@profile.example");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens HomeActivity with nav_pos 4, the value the edit screen also sends back to reach the
     * profile. It waits until the name field has text, so later assertions see loaded data rather
     * than an empty layout, then lets Fixture settle before returning.
     */
    private HomeActivity profileTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("nav_pos", 4)).setup().get();
        await("the profile", () -> !text(home, R.id.firstLastTv).isEmpty());
        Fixture.settle();
        return home;
    }

    /**
     * The cast means a wrong id or a view that is not a TextView fails with an exception, not a
     * false assertion.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Drains the main looper before the click, so work posted by earlier steps, such as a dialog
     * being shown, has already run. Work the click itself posts is left for the caller to run or
     * wait for.
     */
    private static void click(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(id).performClick();
    }

    /**
     * Covers the read, edit, read cycle. The tab shows the user's fields, and Edit hands the first
     * name to EditProfile as an extra. Saving returns an intent to tab 4, and a new HomeActivity
     * built from that intent shows the changed name and phone.
     */
    @Test
    public void profileIsShownEditedAndSeenAfter() throws Exception {
        HomeActivity home = profileTab();
        // headerTitle is read as a static field of HomeActivity, not through this instance's
        // views.
        assertEquals("Profile", HomeActivity.headerTitle.getText().toString());
        assertEquals("Rita Lane", text(home, R.id.firstLastTv));
        assertEquals("rita@profile.example", text(home, R.id.txtEmailAddress));
        assertEquals("+1", text(home, R.id.countyCodeTv));
        assertEquals(user.getString("number"), text(home, R.id.mobileNumTv));

        click(home, R.id.editProfileTv);
        Intent edit = Fixture.startedBy(home);
        assertEquals("Rita", edit.getStringExtra("first_name"));
        // Building the editor from the captured intent gives it exactly the extras the profile tab
        // sent.
        EditProfile editor = Robolectric.buildActivity(EditProfile.class, edit).setup().get();
        assertEquals("Lane", ((EditText) editor.findViewById(R.id.etLastName)).getText().toString());
        ((EditText) editor.findViewById(R.id.etFirstName)).setText("Marta");
        ((EditText) editor.findViewById(R.id.etPhone)).setText("5550199876");
        click(editor, R.id.saveTv);
        Intent back = Fixture.startedBy(editor);
        assertEquals(4, back.getIntExtra("nav_pos", 0));

        // The await passes only once the rebuilt screen shows the new first name together with the
        // unchanged last name.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, back).setup().get();
        await("the edited profile", () -> text(again, R.id.firstLastTv).equals("Marta Lane"));
        assertEquals("5550199876", text(again, R.id.mobileNumTv));
    }

    /**
     * Native graphics mode makes Bitmap compression and decoding produce real pixels, so the
     * decoded width can be checked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoIsTakenOrPickedAndRemoved() throws Exception {
        // Both permissions are granted up front so the camera path can go ahead in the test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The phone's shared storage, one root as on a device.
        java.nio.file.Path storage = java.nio.file.Files.createTempDirectory("sdcard");
        // Both the external storage root and the public-directory root point at the same temp
        // folder, so the file the screen creates under DCIM/Camera can be found below.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        // Starts with the extras the profile tab sends, including an empty profile_pic, so there
        // is no photo to load at first.
        EditProfile editor = Robolectric.buildActivity(EditProfile.class, new Intent(app, EditProfile.class)
                .putExtra("first_name", "Rita").putExtra("last_name", "Lane").putExtra("number", user.getString("number"))
                .putExtra("country_code", "+1").putExtra("profile_pic", "")).setup().get();

        click(editor, R.id.upload_photo);
        // The upload button opens a chooser dialog, and its camera row is clicked on the latest
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraTV).performClick();
        Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture intent must carry an output Uri, because the result below comes back with no
        // data and the picture is only in that file.
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The newest file in DCIM/Camera is taken as the one just made for the capture. No camera
        // runs, so the test writes the picture into it itself.
        File taken = newestIn(new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DCIM), "Camera"));
        writePhoto(taken);
        // A null result intent stands for a camera app that saved its picture to EXTRA_OUTPUT.
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
        // A width of 40 shows that the bitmap on screen was decoded from the 40x30 image
        // writePhoto wrote.
        assertEquals(40, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.profile_photo)).getDrawable()).getBitmap().getWidth());

        click(editor, R.id.upload_photo);
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryTV).performClick();
        Intent gallery = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = new File(app.getCacheDir(), "picked.jpg");
        writePhoto(picked);
        // The gallery result carries a file Uri in its data, which the screen has to resolve and
        // decode itself.
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(40, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.profile_photo)).getDrawable()).getBitmap().getWidth());

        // Stores a photo path for the user on the server first, so the older EditProfileActivity
        // has something to remove.
        Fixture.post("/updateuser", "token", Constants.getSession(app), "profile_pic", "users/rita.jpg");
        EditProfileActivity older = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent(app, EditProfileActivity.class)).setup().get();
        click(older, R.id.remove_txt);
        // Asks the server for the profile until profile_pic is empty. Any exception, such as a
        // missing field, counts as not done yet instead of failing the test.
        await("the photo removed on the server", () -> {
            try {
                return Fixture.post("/profile", "id", user.getString("user_id")).getJSONObject("data")
                        .getString("profile_pic").isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
    }

    /**
     * With >=, a file with the same timestamp that is listed later replaces the earlier one, and
     * an empty folder gives null. A missing folder makes listFiles return null, and the loop then
     * throws.
     */
    private static File newestIn(File dir) {
        File newest = null;
        for (File f : dir.listFiles()) {
            if (newest == null || f.lastModified() >= newest.lastModified()) {
                newest = f;
            }
        }
        return newest;
    }

    /**
     * Writes a 40x30 JPEG at quality 90; try-with-resources closes the stream so the file is
     * complete before the screen decodes it.
     */
    private static void writePhoto(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Takes the change-password dialog through its local checks and the server's answer. The cases
     * are a too-short old password, a mismatched retype, and a wrong current password refused by
     * the server. Last comes a correct change, confirmed by logging in with the new password.
     */
    @Test
    public void passwordChangeChecksItsFieldsAndTheServerAnswer() throws Exception {
        HomeActivity home = profileTab();
        click(home, R.id.change_pwd);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText old = (EditText) dialog.findViewById(R.id.etOldPassword);
        EditText fresh = (EditText) dialog.findViewById(R.id.etNewPassword);
        EditText retype = (EditText) dialog.findViewById(R.id.etRetypePassword);
        View save = dialog.findViewById(R.id.btnSave);

        old.setText("short");
        fresh.setText("Better456");
        retype.setText("Better456");
        save.performClick();
        // The length rule is reported on the old-password field, even though the new password here
        // is long enough.
        assertEquals("Enter min 8 characters", old.getError().toString());

        old.setText(Fixture.PASSWORD);
        retype.setText("Better457");
        save.performClick();
        // With a valid old password, the mismatch between the new and retyped passwords is
        // reported on the retype field.
        assertEquals("Password and Confirm password should be same", retype.getError().toString());

        // A well-formed but wrong old password passes the local checks, so the refusal can only
        // come back as a toast from the server's reply.
        old.setText("NotMine123");
        retype.setText("Better456");
        save.performClick();
        await("the server's answer", () -> "The current password is not correct".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // The first dialog is not reused: after settling, a second click opens a new one, which is
        // looked up again from ShadowDialog.
        Fixture.settle();
        click(home, R.id.change_pwd);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etOldPassword)).setText(Fixture.PASSWORD);
        ((EditText) dialog.findViewById(R.id.etNewPassword)).setText("Better456");
        ((EditText) dialog.findViewById(R.id.etRetypePassword)).setText("Better456");
        dialog.findViewById(R.id.btnSave).performClick();
        await("the change", () -> "Password changed successfully".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The login sends the password Base64-encoded, and success 1 shows the server now accepts
        // the new password.
        assertEquals(1, Fixture.post("/login", "email", "rita@profile.example", "password",
                java.util.Base64.getEncoder().encodeToString("Better456".getBytes())).getInt("success"));
    }

    /**
     * The terms and privacy dialogs must each load non-empty HTML into their WebView, and support
     * must start an ACTION_CALL to the support number. Log out must clear the session, the user id
     * and the local messages, end the token on the server, and return to home as a guest.
     */
    @Test
    public void termsPrivacySupportAndLogOut() throws Exception {
        HomeActivity home = profileTab();
        click(home, R.id.terms_and_cond);
        // The wait needs the latest dialog to be the terms dialog, recognised by its OK button,
        // and to be showing before its WebView is read.
        await("the terms", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.termsCondOkBtn) != null
                && ShadowDialog.getLatestDialog().isShowing());
        WebView terms = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        assertTrue(shadowOf(terms).getLastLoadDataWithBaseURL().data.length() > 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.termsCondOkBtn).performClick();

        click(home, R.id.privacy_policy);
        await("the privacy policy", () -> ShadowDialog.getLatestDialog().findViewById(R.id.termsHeader) != null);
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Privacy uses the same dialog layout as the terms and is told apart by its header text.
        assertEquals(app.getString(R.string.privacy_policy), ((TextView) privacy.findViewById(R.id.termsHeader)).getText().toString());
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.length() > 0);
        privacy.findViewById(R.id.termsCondOkBtn).performClick();

        // CALL_PHONE is granted so the call intent can be started in the test.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(home, R.id.cust_support);
        ShadowDialog.getLatestDialog().findViewById(R.id.callBtn).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + Constants.CUSTOMER_SUPPORT, call.getDataString());

        // The token is kept before logging out, so the server can be asked about it afterwards.
        String token = Constants.getSession(app);
        click(home, R.id.btnLogout);
        ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
        Intent signedOut = Fixture.startedBy(home);
        assertEquals(HomeActivity.class.getName(), signedOut.getComponent().getClassName());
        // Logging out leads to tab 1 of HomeActivity, not to the profile tab.
        assertEquals(1, signedOut.getIntExtra("nav_pos", 0));
        // Deleting the token runs as a started service, which is checked here only by its class
        // name.
        assertEquals(DeleteTokenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("", Constants.getSession(app));
        assertEquals("", Constants.getUserId(app));
        // The local DBHelper message query returns nothing once the user has logged out.
        assertTrue(new DBHelper().getMsgList("0", "10", "", 1).isEmpty());
        // The server answers success 0 for the old token, so it no longer accepts it.
        assertEquals(0, Fixture.post("/logout", "token", token).getInt("success"));
        HomeActivity guest = Robolectric.buildActivity(HomeActivity.class, signedOut).setup().get();
        // A guest's home screen hides the notification area.
        assertEquals(View.GONE, guest.findViewById(R.id.notificationFL).getVisibility());
    }

    /**
     * AboutUs loads about-us under the server's web address, and ListMyProperty loads that address
     * itself, so both follow the server started here.
     */
    @Test
    public void webPagesOpenTheirAddressesOnTheSetServer() {
        AboutUs about = Robolectric.buildActivity(AboutUs.class, new Intent(app, AboutUs.class)).setup().get();
        assertEquals(server.webUrl() + "about-us", shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
        ListMyProperty list = Robolectric.buildActivity(ListMyProperty.class, new Intent(app, ListMyProperty.class)).setup().get();
        assertEquals(server.webUrl(), shadowOf((WebView) list.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
