/*
 * Tests the sign-up form opened from Home's Sign up button, the country-code picker and the email
 * verification screen, under Robolectric against a local AppServer started for each test.
 * openSignUp returns only after Home has stored country codes and the form's terms request has
 * finished, since the form sends one request at a time. pickCountry runs SearchCountry by hand and
 * hands its result back to the form. One test goes through the terms, sign-up, a resent code and
 * verification to a signed-in Home. The other walks the form's checks one field at a time, then a
 * server refusal, then the verification screen's checks.
 */
package com.obnelio.staller_android.account;

import static com.obnelio.staller_android.AppTestSupport.waitUntil;
import static com.obnelio.staller_android.account.Accounts.click;
import static com.obnelio.staller_android.account.Accounts.error;
import static com.obnelio.staller_android.account.Accounts.next;
import static com.obnelio.staller_android.account.Accounts.type;
import static com.obnelio.staller_android.account.Accounts.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obnelio.staller_android.AppTestSupport;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.database.DBHelper;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.activity.HomeActivity;
import com.obnelio.staller_android.views.activity.SearchCountry;
import com.obnelio.staller_android.views.activity.SignUpPage;
import com.obnelio.staller_android.views.activity.VerifyEmailOTP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.AppServer;

/**
 * Signing up from the bottom bar's Sign up, with the terms and the country code, then verifying
 * the email by its code (A4).
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private AppServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Home fills the country codes from the cities reply; its Sign up opens the form. */
    private SignUpPage openSignUp() {
        HomeActivity home = Accounts.openHome();
        // Polls DBHelper until the code list is not empty, so the stored codes exist before the
        // form is opened.
        waitUntil("the country codes", () -> !new DBHelper().getCodesList().isEmpty());
        click(home, R.id.signUpBtn);
        SignUpPage signUp = next(SignUpPage.class);
        // One request at a time: the form sends only once the terms request is done.
        waitUntil("the terms request", () -> !ShadowDialog.getLatestDialog().isShowing());
        return signUp;
    }

    /** Picks a country in SearchCountry by typing part of its name and tapping the one row left. */
    private static void pickCountry(SignUpPage signUp, String name) {
        click(signUp, R.id.etCountryCode);
        // Tapping the field starts SearchCountry; Robolectric only records the intent, so the test
        // builds the activity from that same intent.
        Intent search = AppTestSupport.waitForStartedActivity();
        SearchCountry country = Robolectric.buildActivity(SearchCountry.class, search).setup().get();
        type(country, R.id.searchCountryET, name);
        RecyclerView rows = country.findViewById(R.id.resultsRV);
        // A RecyclerView creates row views only once it is measured and laid out; without this
        // step getChildAt(0) would find no row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        // The typed name must narrow the list to a single row, so row 0 is the chosen country.
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.getChildAt(0).performClick();
        assertTrue(country.isFinishing());
        // The result goes back paired with the intent the form started, so the form's result
        // handling treats it as its own request.
        shadowOf(signUp).receiveResult(search, shadowOf(country).getResultCode(), shadowOf(country).getResultIntent());
    }

    /**
     * Retypes all five text fields every time, so each check below starts from a fully filled form
     * in which only one value is bad.
     */
    private static void fill(Activity a, String first, String last, String email, String password, String confirm) {
        type(a, R.id.edtFirstName, first);
        type(a, R.id.edtLastName, last);
        type(a, R.id.edtEmailS, email);
        type(a, R.id.edtPasswordS, password);
        type(a, R.id.edtConfirmPassS, confirm);
    }

    @Test
    public void signUpAndVerifyEmail() {
        SignUpPage signUp = openSignUp();

        // The terms come from the server and show in a dialog.
        click(signUp, R.id.termsConditionTv);
        // All three conditions are checked because the latest dialog may still be an earlier one,
        // and only the terms dialog has the web view.
        waitUntil("the terms dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.webview) != null);
        Dialog terms = ShadowDialog.getLatestDialog();
        // The terms arrive as HTML loaded with loadDataWithBaseURL; a '<' in the data shows markup
        // was loaded.
        String html = shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<"));
        terms.findViewById(R.id.termsCondOkBtn).performClick();

        fill(signUp, "Casey", "Miles", "casey@example.com", "Horses12", "Horses12");
        pickCountry(signUp, "Ireland");
        // The picked country fills the code field; the verification text later joins it to the
        // phone number, giving +353871234567.
        assertEquals("+353", ((EditText) signUp.findViewById(R.id.etCountryCode)).getText().toString());
        type(signUp, R.id.edtPhoneNumS, "871234567");
        ((CheckBox) signUp.findViewById(R.id.termConditionCB)).setChecked(true);
        click(signUp, R.id.singUpBtnS);

        VerifyEmailOTP verify = next(VerifyEmailOTP.class);
        assertTrue(((TextView) verify.findViewById(R.id.verifyEmailTv)).getText().toString()
                .contains("<casey@example.com> or <Mobile: +353871234567>"));
        // The code before the resend, so the resent one can be checked to differ.
        String first = AppServer.oneTimeCode("casey@example.com");
        click(verify, R.id.resendOTPBtn);
        waitForToast("A new code has been sent to casey@example.com");
        String code = AppServer.oneTimeCode("casey@example.com");
        assertNotEquals(first, code);

        type(verify, R.id.edtOTPEmail, code);
        click(verify, R.id.proceedOTPBtn);
        // Verification starts Home as a recorded intent, checked here rather than through next;
        // the toast and the stored session show the user is signed in.
        Intent home = AppTestSupport.waitForStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Logged in Successfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(Constants.getLoginStatus(context));
        assertFalse(Constants.getSession(context).isEmpty());
        assertEquals("casey@example.com", Constants.getUserEmail(context));
    }

    @Test
    public void signUpChecksSendNothing() throws IOException {
        // A verified account whose email the last sign-up attempt below must be refused for.
        Accounts.createUser("taken@example.com", "Horses12", true);
        SignUpPage signUp = openSignUp();
        AtomicInteger sent = Accounts.countRequests();

        // Each fill below fixes the previous error and breaks one more field in form order; the
        // first breaks the first name with two letters, under the minimum of three.
        fill(signUp, "Al", "Miles", "casey@example.com", "Horses12", "Horses12");
        click(signUp, R.id.singUpBtnS);
        assertEquals("Enter First name min 3 characters", error(signUp, R.id.edtFirstName).toString());
        fill(signUp, "Casey", "", "casey@example.com", "Horses12", "Horses12");
        click(signUp, R.id.singUpBtnS);
        assertEquals("Enter Last name", error(signUp, R.id.edtLastName).toString());
        // An address with nothing after the @ fails the email check.
        fill(signUp, "Casey", "Miles", "casey@", "Horses12", "Horses12");
        click(signUp, R.id.singUpBtnS);
        assertEquals("Enter valid Email Address", error(signUp, R.id.edtEmailS).toString());
        // Eight characters, yet refused by the password rule; only the start of the message is
        // compared.
        fill(signUp, "Casey", "Miles", "casey@example.com", "horses12", "horses12");
        click(signUp, R.id.singUpBtnS);
        assertTrue(error(signUp, R.id.edtPasswordS).toString().startsWith("Enter min 8 characters"));
        fill(signUp, "Casey", "Miles", "casey@example.com", "Horses12", "Horses13");
        click(signUp, R.id.singUpBtnS);
        assertEquals("Password and Confirm password should be same", error(signUp, R.id.edtConfirmPassS).toString());
        fill(signUp, "Casey", "Miles", "casey@example.com", "Horses12", "Horses12");
        // Every field is valid now, but no country code has been picked, which is reported by
        // toast rather than on a field.
        click(signUp, R.id.singUpBtnS);
        assertEquals("Please choose your preferred Country code", ShadowToast.getTextOfLatestToast());
        pickCountry(signUp, "United States");
        // Six digits are refused; the ten below pass, and only then is the unchecked terms box
        // reported.
        type(signUp, R.id.edtPhoneNumS, "555123");
        click(signUp, R.id.singUpBtnS);
        assertEquals("Enter valid Phone number", error(signUp, R.id.edtPhoneNumS).toString());
        type(signUp, R.id.edtPhoneNumS, "5551234567");
        click(signUp, R.id.singUpBtnS);
        assertEquals("Accept Terms & condition", ShadowToast.getTextOfLatestToast());
        // None of the checks above reached the server.
        assertEquals(0, sent.get());

        // The server's refusal of a taken email shows on the email field.
        fill(signUp, "Casey", "Miles", "taken@example.com", "Horses12", "Horses12");
        ((CheckBox) signUp.findViewById(R.id.termConditionCB)).setChecked(true);
        // The refusal arrives asynchronously, so the test polls; the null check keeps toString
        // from being called before any error is set.
        click(signUp, R.id.singUpBtnS);
        waitUntil("the email error", () -> error(signUp, R.id.edtEmailS) != null
                && "The email has already been taken".equals(error(signUp, R.id.edtEmailS).toString()));

        // A short or wrong code on the verification screen.
        Accounts.createUser("new@example.com", "Horses12", false);
        // A new unverified account whose email is stored before the screen is built directly, with
        // no intent extras.
        Constants.setUserEmail(context, "new@example.com");
        VerifyEmailOTP verify = Robolectric.buildActivity(VerifyEmailOTP.class).setup().get();
        // Five digits, one short of six, is caught on the screen.
        type(verify, R.id.edtOTPEmail, "12345");
        click(verify, R.id.proceedOTPBtn);
        assertEquals("Verification code must be a 6 digit", error(verify, R.id.edtOTPEmail).toString());
        // Guarantees a six-digit code that differs from the one the server holds for this email.
        String wrong = "000000".equals(AppServer.oneTimeCode("new@example.com")) ? "111111" : "000000";
        type(verify, R.id.edtOTPEmail, wrong);
        click(verify, R.id.proceedOTPBtn);
        waitForToast("The code is not valid");
        assertFalse(verify.isFinishing());
    }
}
