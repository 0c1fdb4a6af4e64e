/*
 * Tests signing in from Home's Log in button under Robolectric against a local AppServer that is
 * started and stopped around each test. The email test checks what the app stores through
 * Constants after success. The replies test covers the screen's own field checks and then each
 * server outcome in turn: a wrong password, an unverified account, and a reset code used as the
 * password. The Facebook test supplies an identity through the facebook.identity system property
 * and follows both an email the server knows and one it does not.
 */
package com.obnelio.staller_android.account;

import static com.obnelio.staller_android.AppTestSupport.waitUntil;
import static com.obnelio.staller_android.account.Accounts.click;
import static com.obnelio.staller_android.account.Accounts.createUser;
import static com.obnelio.staller_android.account.Accounts.error;
import static com.obnelio.staller_android.account.Accounts.next;
import static com.obnelio.staller_android.account.Accounts.type;
import static com.obnelio.staller_android.account.Accounts.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obnelio.staller_android.AppTestSupport;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.activity.HomeActivity;
import com.obnelio.staller_android.views.activity.LoginPage;
import com.obnelio.staller_android.views.activity.ResetPassword;
import com.obnelio.staller_android.views.activity.SignUpPage;
import com.obnelio.staller_android.views.activity.VerifyEmailOTP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.AppServer;

/**
 * Signing in from the bottom bar's Log in: by email and password (A2) and with Facebook (A3).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private AppServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Cleared here so an identity set by the Facebook test cannot reach a later test in the
        // same JVM.
        System.clearProperty("facebook.identity");
        server.stop();
    }

    /**
     * Each call opens a new Home and a new LoginPage, so a test can sign in again after an earlier
     * attempt moved on to another screen.
     */
    private LoginPage openLogin() {
        HomeActivity home = Accounts.openHome();
        click(home, R.id.loginBtn);
        return next(LoginPage.class);
    }

    /**
     * Types both fields and taps Log in; whether a request follows depends on the screen's checks,
     * which the callers assert.
     */
    private void signIn(LoginPage login, String email, String password) {
        type(login, R.id.edtEmailL, email);
        type(login, R.id.edtPasswordL, password);
        click(login, R.id.loginButton);
    }

    @Test
    public void emailAndPasswordSignIn() throws IOException {
        createUser("dana@example.com", "Secret12", true);
        HomeActivity home = Accounts.openHome();
        click(home, R.id.loginBtn);
        LoginPage login = next(LoginPage.class);

        signIn(login, "dana@example.com", "Secret12");
        waitUntil("the login page to close", login::isFinishing);

        waitForToast("Logged in successfully!");
        assertTrue(Constants.getLoginStatus(context));
        assertFalse(Constants.getSession(context).isEmpty());
        assertEquals("dana@example.com", Constants.getUserEmail(context));
        assertEquals("Dana Rider", Constants.getUserName(context));
        // After sign-in, Home's showNotification makes the notification frame visible.
        home.showNotification();
        assertEquals(View.VISIBLE, home.notificationFL.getVisibility());
    }

    @Test
    public void emailSignInRepliesAndFieldChecks() throws IOException {
        createUser("dana@example.com", "Secret12", true);
        createUser("new@example.com", "Secret12", false);
        LoginPage login = openLogin();
        // Counts server requests made after this point; the two bad entries below must leave it at
        // 0.
        AtomicInteger sent = Accounts.countRequests();

        // The screen's own checks send nothing.
        signIn(login, "", "Secret12");
        assertEquals("Enter valid Email Address", error(login, R.id.edtEmailL).toString());
        // Five characters, one short of the minimum of six that the error names.
        signIn(login, "dana@example.com", "12345");
        assertEquals("Please enter min 6 characters", error(login, R.id.edtPasswordL).toString());
        assertEquals(0, sent.get());

        // A wrong password shows the server's message and stays.
        signIn(login, "dana@example.com", "Wrong123");
        waitForToast("Invalid credentials");
        assertFalse(login.isFinishing());
        // No activity was started, so the failed attempt left the user on the login page.
        assertNull(shadowOf(login).getNextStartedActivity());

        // Not verified yet (reply 3): the verification screen for that email.
        signIn(login, "new@example.com", "Secret12");
        VerifyEmailOTP verify = next(VerifyEmailOTP.class);
        assertTrue(((TextView) verify.findViewById(R.id.verifyEmailTv)).getText().toString()
                .contains("<new@example.com>"));

        // A reset code used as the password (reply 2): the new-password screen.
        Accounts.post("/forgotPassword", "email", "dana@example.com", "user_type", "1");
        // The code requested from /forgotPassword just above is typed as the password. A new login
        // page is needed because the earlier one has already started the verification screen.
        login = openLogin();
        signIn(login, "dana@example.com", AppServer.oneTimeCode("dana@example.com"));
        next(ResetPassword.class);
        // Even on the reset path the app stores the email and a session.
        assertEquals("dana@example.com", Constants.getUserEmail(context));
        assertFalse(Constants.getSession(context).isEmpty());
    }

    @Test
    public void facebookSignIn() throws IOException {
        createUser("dana@example.com", "Secret12", true);
        // The property holds the name, the email and the Facebook id, separated by commas; this
        // email belongs to an existing account, so sign-in completes.
        System.setProperty("facebook.identity", "Dana Rider,dana@example.com,fb-1001");
        LoginPage login = openLogin();
        click(login, R.id.loginCustomFBtn);
        waitUntil("the login page to close", login::isFinishing);
        assertTrue(Constants.getLoginStatus(context));
        assertFalse(Constants.getSession(context).isEmpty());
        // The Facebook id from the property is stored alongside the session.
        assertEquals("fb-1001", Constants.getFBUserId(context));

        // An email the server does not know opens sign-up, filled from Facebook.
        System.setProperty("facebook.identity", "Sam Hollow,sam@example.com,fb-2002");
        // The second identity's email has no account, so the same button leads to SignUpPage.
        // There the name is split into first and last name and the email field is locked.
        login = openLogin();
        click(login, R.id.loginCustomFBtn);
        SignUpPage signUp = next(SignUpPage.class);
        assertEquals("Sam", ((EditText) signUp.findViewById(R.id.edtFirstName)).getText().toString());
        assertEquals("Hollow", ((EditText) signUp.findViewById(R.id.edtLastName)).getText().toString());
        EditText email = signUp.findViewById(R.id.edtEmailS);
        assertEquals("sam@example.com", email.getText().toString());
        assertFalse(email.isFocusable());
    }
}
