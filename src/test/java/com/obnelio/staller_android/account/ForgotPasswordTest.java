/*
 * Drives the forgotten-password screens under Robolectric against a local AppServer that setUp
 * starts fresh for each test, with one verified account already created. One test walks the whole
 * path: from the login page through the email request, a resent code and the new password, to a
 * sign-in with that password. The other feeds each screen bad input and checks which errors are
 * caught on the screen and which come back from the server. Screens are chained with the Accounts
 * helpers: click on one activity, then next to build the activity it started.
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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.obnelio.staller_android.AppTestSupport;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.activity.ForgotPassword;
import com.obnelio.staller_android.views.activity.ForgotPasswordOTP;
import com.obnelio.staller_android.views.activity.HomeActivity;
import com.obnelio.staller_android.views.activity.LoginPage;
import com.obnelio.staller_android.views.activity.ResetPassword;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.AppServer;

/**
 * A forgotten password (A5): the request from the login page, the emailed code, the new password,
 * which then signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /**
     * The account both tests use; the codes the server issues are looked up by this email.
     */
    private static final String EMAIL = "dana@example.com";

    private AppServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        server = AppTestSupport.startServer();
        // The true flag creates the account already verified; SignInTest shows an unverified one
        // being sent to email verification on sign-in.
        createUser(EMAIL, "Secret12", true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Goes to Home, taps Log in and returns the LoginPage built from the intent Home started; the
     * first test calls it before and after the reset.
     */
    private static LoginPage openLogin() {
        click(Accounts.openHome(), R.id.loginBtn);
        return next(LoginPage.class);
    }

    @Test
    public void resetForgottenPasswordThenSignIn() {
        click(openLogin(), R.id.forgotPasswordL);
        ForgotPassword forgot = next(ForgotPassword.class);
        type(forgot, R.id.edtEmail, EMAIL);
        click(forgot, R.id.proceedBtn);

        ForgotPasswordOTP otp = next(ForgotPasswordOTP.class);
        assertTrue(((TextView) otp.findViewById(R.id.forgotPassEmailTv)).getText().toString()
                .startsWith("Enter the OTP sent to " + EMAIL + " or Mobile: +1"));
        // The code the server holds before the resend, so the resent one can be shown to replace
        // it rather than repeat it.
        String first = AppServer.oneTimeCode(EMAIL);
        click(otp, R.id.resendPassOTPBtn);
        waitForToast("A new code has been sent");
        String code = AppServer.oneTimeCode(EMAIL);
        assertNotEquals(first, code);
        type(otp, R.id.edtOTPPassword, code);
        click(otp, R.id.proceedPassOTPBtn);

        ResetPassword reset = next(ResetPassword.class);
        type(reset, R.id.newPasswordEt, "Stable99");
        type(reset, R.id.confirmPassEt, "Stable99");
        click(reset, R.id.proceedRestPassBtn);
        // The new password differs from Secret12, so the sign-in below proves the change reached
        // the server.
        next(HomeActivity.class);
        assertEquals("Your password has been reset", ShadowToast.getTextOfLatestToast());

        LoginPage login = openLogin();
        type(login, R.id.edtEmailL, EMAIL);
        type(login, R.id.edtPasswordL, "Stable99");
        click(login, R.id.loginButton);
        // Only once the login page finishes is the stored login status checked.
        waitUntil("the login page to close", login::isFinishing);
        assertTrue(Constants.getLoginStatus(context));
    }

    @Test
    public void forgotPasswordChecks() {
        // Built directly, without the login page, since only this screen's checks matter here.
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        // From here on the counter holds how many requests reach the server; the empty-email tap
        // must leave it at 0.
        AtomicInteger sent = Accounts.countRequests();
        click(forgot, R.id.proceedBtn);
        assertEquals("Enter valid Email Address", error(forgot, R.id.edtEmail).toString());
        assertEquals(0, sent.get());
        // A well-formed but unknown address does reach the server; the refusal comes back as a
        // toast and the screen stays open.
        type(forgot, R.id.edtEmail, "nobody@example.com");
        click(forgot, R.id.proceedBtn);
        waitForToast("No account for this email");
        assertFalse(forgot.isFinishing());

        type(forgot, R.id.edtEmail, EMAIL);
        click(forgot, R.id.proceedBtn);
        ForgotPasswordOTP otp = next(ForgotPasswordOTP.class);
        // Reset after the email request that opened the OTP screen, so the next 0 counts only the
        // three-digit attempt.
        sent.set(0);
        type(otp, R.id.edtOTPPassword, "123");
        click(otp, R.id.proceedPassOTPBtn);
        assertEquals("One Time Password must be a 6 digit", error(otp, R.id.edtOTPPassword).toString());
        assertEquals(0, sent.get());
        // Picks a six-digit code certain to differ from the real one: 000000, or 111111 when the
        // real code is 000000.
        String wrong = "000000".equals(AppServer.oneTimeCode(EMAIL)) ? "111111" : "000000";
        type(otp, R.id.edtOTPPassword, wrong);
        click(otp, R.id.proceedPassOTPBtn);
        waitForToast("Invalid credentials");
        assertFalse(otp.isFinishing());

        type(otp, R.id.edtOTPPassword, AppServer.oneTimeCode(EMAIL));
        click(otp, R.id.proceedPassOTPBtn);
        ResetPassword reset = next(ResetPassword.class);
        sent.set(0);
        // Eight characters, yet refused by the screen's password rule; only the start of the
        // message is compared.
        type(reset, R.id.newPasswordEt, "stable99");
        type(reset, R.id.confirmPassEt, "stable99");
        click(reset, R.id.proceedRestPassBtn);
        assertTrue(error(reset, R.id.newPasswordEt).toString().startsWith("Enter min 8 characters"));
        type(reset, R.id.newPasswordEt, "Stable99");
        type(reset, R.id.confirmPassEt, "Stable98");
        click(reset, R.id.proceedRestPassBtn);
        assertEquals("New password and Confirm password should be same", error(reset, R.id.confirmPassEt).toString());
        assertEquals(0, sent.get());
    }
}
