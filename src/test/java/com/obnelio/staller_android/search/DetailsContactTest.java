/*
 * Exercises the property details, contact and stall-image screens against the local server,
 * reusing the dashboard test's click and waitUntil. The details helper writes stalls, days and
 * check-in and check-out dates into Constants and builds the intent a results card sends, so the
 * fee totals depend on those stored values. signIn registers a user over HTTP and stores the user
 * id and session token. The tests change board type and stall count, book signed out and signed
 * in, and send owner messages as a guest and as a signed-in user.
 */
package com.obnelio.staller_android.search;

import static com.obnelio.staller_android.search.DashboardSearchTest.click;
import static com.obnelio.staller_android.search.DashboardSearchTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obnelio.staller_android.AppTestSupport;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.activity.ConfirmOrder;
import com.obnelio.staller_android.views.activity.LoginPage;
import com.obnelio.staller_android.views.activity.PropertyContact;
import com.obnelio.staller_android.views.activity.PropertyDetails;
import com.obnelio.staller_android.views.activity.StallsImagesAct;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import standin.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DetailsContactTest {

    private AppServer server;
    /**
     * The application context, used by the Constants calls and the intents built here.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs a rider up on the server and keeps the session the way the login screen does. */
    private void signIn() throws Exception {
        // Posts a form-encoded signup body, in which %40 and %2B are the encoded @ and + of the
        // email and phone.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseApiUrl() + "/userSignup").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("first_name=Rita&last_name=Rider&email=rita%40riders.example&contact_number=%2B15550001111&facebook_email=1"
                    .getBytes(StandardCharsets.UTF_8));
        }
        String body;
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole body as one token.
            body = in.useDelimiter("\\A").next();
        }
        JSONObject data = new JSONObject(body).getJSONObject("data");
        // Only the user id and session token are kept; screens built after this in the same test
        // see them through Constants.
        Constants.setUserId(app, data.getString("user_id"));
        Constants.setSession(app, data.getString("sessionToken"));
    }

    /** What a results card sends for Bluegrass Run (property 1), with the dashboard's stalls and days. */
    private Intent details(int stalls) {
        // Check-in is five days from now, and check-out is two days after that.
        Calendar in = Calendar.getInstance();
        in.add(Calendar.DATE, 5);
        Calendar out = (Calendar) in.clone();
        out.add(Calendar.DATE, 2);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Constants.setStalls(app, stalls);
        // Days is fixed at 3 whatever the dates are, and the totals asserted in the tests are
        // worked from this 3.
        Constants.setDays(app, 3);
        Constants.setCheckIn(app, f.format(in.getTime()));
        Constants.setCheckOut(app, f.format(out.getTime()));
        // An available value of 20 is the free-stall count that the refusal test goes past by
        // asking for 25.
        return new Intent(app, PropertyDetails.class).putExtra("id", "1").putExtra("name", "Bluegrass Run")
                .putExtra("checkin", f.format(in.getTime())).putExtra("checkout", f.format(out.getTime()))
                .putExtra("ownerName", "Ann").putExtra("available", 20);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheBarnFeesAndBook() throws Exception {
        PropertyDetails details = Robolectric.buildActivity(PropertyDetails.class, details(2)).setup().get();
        // The rent showing 35 is taken as the sign that the property has loaded.
        waitUntil("the property", () -> "35".equals(text(details, R.id.rentTxt)));
        assertEquals("Ann's Barn", text(details, R.id.header_title));
        assertEquals(3, ((ViewPager) details.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertTrue(text(details, R.id.basicAmenTv).contains("Water"));
        assertTrue(text(details, R.id.fullAmenTv).contains("Hay"));
        assertFalse(text(details, R.id.txtCancPolicy).isEmpty());
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.reviewsRecycler)).getAdapter().getItemCount());
        assertEquals("2 Stalls", text(details, R.id.txtStalls));
        // Dry-stall total: 2 stalls x 3 days x 35 = 210.00.
        waitUntil("the total", () -> text(details, R.id.totalFeeTv).equals("$ 210.00"));

        // Full board adds its rent to each stall and day.
        click(details.findViewById(R.id.fullBoardLL));
        // Full board raises the rent to 60, so the total becomes 2 x 3 x 60 = 360.00.
        assertEquals("60", text(details, R.id.rentTxt));
        assertEquals("$ 360.00", text(details, R.id.totalFeeTv));
        // A new stall count recomputes the full-board part too: 3 stalls x 3 days x 60.
        pickStalls(details, 3);
        assertEquals("$ 540.00", text(details, R.id.totalFeeTv));
        // Going back to 2 stalls and dry stall makes the fee dialog below show the base case.
        pickStalls(details, 2);
        click(details.findViewById(R.id.dryStallLL));

        click(details.findViewById(R.id.viewDetailsTv));
        Dialog fees = ShadowDialog.getLatestDialog();
        // The fee breakdown repeats the stall count and the stored days.
        assertEquals("2", ((TextView) fees.findViewById(R.id.txtNoOfstalls)).getText().toString());
        assertEquals("3", ((TextView) fees.findViewById(R.id.txtDays)).getText().toString());
        // The security-deposit line names its 10% rate.
        assertTrue(((TextView) fees.findViewById(R.id.txtSecDepPercent)).getText().toString().contains("10%"));
        fees.dismiss();

        // Signed out, Book leads to the login; signed in, to the order once the stalls are free.
        click(details.findViewById(R.id.bookBtn));
        // Signed out, Book leads straight to LoginPage.
        assertEquals(LoginPage.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        signIn();
        click(details.findViewById(R.id.bookBtn));
        // The one-element array holds the intent, because the lambda can only write into an
        // effectively final holder.
        Intent[] order = new Intent[1];
        waitUntil("the order", () -> (order[0] = shadowOf(details).getNextStartedActivity()) != null);
        assertEquals(ConfirmOrder.class.getName(), order[0].getComponent().getClassName());
        // ownerName is passed on from the details intent to the order.
        assertEquals("Ann", order[0].getStringExtra("ownerName"));
    }

    /**
     * Row stalls - 1 is tapped because row 0 stands for one stall; the wait covers the list being
     * filled and laid out.
     */
    private static void pickStalls(PropertyDetails details, int stalls) {
        click(details.findViewById(R.id.txtStalls));
        RecyclerView counts = details.findViewById(R.id.stallsCountRecyclerView);
        waitUntil("the stall counts", () -> counts.findViewHolderForAdapterPosition(stalls - 1) != null);
        counts.findViewHolderForAdapterPosition(stalls - 1).itemView.findViewById(R.id.stallsRL).performClick();
    }

    @Test
    public void bookingMoreStallsThanFreeIsRefused() throws Exception {
        // Signing in first makes Book go on past the login step to the availability check.
        signIn();
        PropertyDetails details = Robolectric.buildActivity(PropertyDetails.class, details(25)).setup().get();
        waitUntil("the property", () -> "35".equals(text(details, R.id.rentTxt)));
        click(details.findViewById(R.id.bookBtn));
        waitUntil("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Only 20 stalls"));
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void contactTheOwnerSignedOutThenOnceFromTheProfile() throws Exception {
        PropertyDetails details = Robolectric.buildActivity(PropertyDetails.class, details(2)).setup().get();
        waitUntil("the property", () -> "35".equals(text(details, R.id.rentTxt)));
        click(details.findViewById(R.id.contactOwnerTv));
        Intent toContact = shadowOf(details).getNextStartedActivity();

        // Signed out, the typed form goes with the picked country code in front of the phone.
        PropertyContact guest = Robolectric.buildActivity(PropertyContact.class, toContact).setup().get();
        // Waits until no dialog is showing before the form is touched.
        waitUntil("the form", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // The country-code field reacts to a touch, which starts a code picker whose result is fed
        // straight back.
        FilterMapTest.touch(guest.findViewById(R.id.etCountryCode), 1, 1);
        // The picker result supplies +1 and a length of 10 digits for the phone number.
        shadowOf(guest).receiveResult(shadowOf(guest).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("code", "+1").putExtra("min_length", "10").putExtra("max_length", "10"));
        ((EditText) guest.findViewById(R.id.edtFirstName)).setText("Gina");
        ((EditText) guest.findViewById(R.id.edtLastName)).setText("Gray");
        ((EditText) guest.findViewById(R.id.edtEmailS)).setText("gina@riders.example");
        ((EditText) guest.findViewById(R.id.edtPhoneNumS)).setText("3525550147");
        ((EditText) guest.findViewById(R.id.edtMessage)).setText("Is there a wash rack?");
        click(guest.findViewById(R.id.btn_submit));
        // The guest screen finishes once its message has been sent.
        waitUntil("the guest's message sent", guest::isFinishing);
        // phoneStr is read by reflection and must be the picked code followed by the typed number.
        assertEquals("+13525550147", ReflectionHelpers.getField(guest, "phoneStr"));

        signIn();
        // The same contact intent is used again, now with a signed-in session.
        PropertyContact contact = Robolectric.buildActivity(PropertyContact.class, toContact).setup().get();
        // the profile (6) fills the form, then the earlier message (54) is read; a submit made before
        // that reply would be dropped by the screen's one-request-at-a-time guard
        waitUntil("the profile", () -> "Rita".equals(text(contact, R.id.edtFirstName))
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("rita@riders.example", text(contact, R.id.edtEmailS));
        // A signed-in user's email is filled from the profile and cannot be edited.
        assertFalse(contact.findViewById(R.id.edtEmailS).isEnabled());
        ((EditText) contact.findViewById(R.id.edtMessage)).setText("Do you have a round pen?");
        click(contact.findViewById(R.id.btn_submit));
        waitUntil("the message sent", contact::isFinishing);

        // The message already sent is shown, and cannot be sent again.
        PropertyContact again = Robolectric.buildActivity(PropertyContact.class, toContact).setup().get();
        waitUntil("the earlier message", () -> "Do you have a round pen?".equals(text(again, R.id.edtMessage)));
        assertFalse(again.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void stallImagesAreListed() {
        // The images extra is a JSON array string; its two names give two rows.
        Intent intent = new Intent(app, StallsImagesAct.class).putExtra("images", "[\"stall-1.jpg\",\"stall-2.jpg\"]");
        StallsImagesAct images = Robolectric.buildActivity(StallsImagesAct.class, intent).setup().get();
        assertEquals(2, ((RecyclerView) images.findViewById(R.id.stallsImagesRecyclerView)).getAdapter().getItemCount());
        // The close icon finishes the activity.
        click(images.findViewById(R.id.closeStallsImgIcon));
        assertTrue(images.isFinishing());
    }
}
