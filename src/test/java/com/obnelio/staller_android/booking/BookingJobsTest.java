/*
 * Tests booking, orders, payment settings, lease signing, rating and proof viewing by building
 * each screen with Robolectric and driving it against AppServer, which setUp starts and tearDown
 * stops for every test. Robolectric only records the activities a screen starts, so a test waits
 * for the started intent with waitForStarted and builds the next screen from it. Where a screen
 * would be reached by a longer path, the test writes its intent extras and Constants values by
 * hand. Server state is prepared and checked outside the UI with post, which sends form requests
 * straight to the API with the stored session token. The static switches for successful payments
 * and Stripe tokens are turned back off in finally blocks.
 */
package com.obnelio.staller_android.booking;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obnelio.staller_android.AppTestSupport;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.activity.AddCard;
import com.obnelio.staller_android.views.activity.AddonProducts;
import com.obnelio.staller_android.views.activity.CartList;
import com.obnelio.staller_android.views.activity.CaptureSignature;
import com.obnelio.staller_android.views.activity.ConfirmOrder;
import com.obnelio.staller_android.views.activity.LeaseAgreement;
import com.obnelio.staller_android.views.activity.DeleteCard;
import com.obnelio.staller_android.views.activity.ECheckSettings;
import com.obnelio.staller_android.views.activity.PaymentSettings;
import com.obnelio.staller_android.views.activity.PaymentSettingsOption;
import com.stripe.android.Stripe;
import com.obnelio.staller_android.views.activity.HomeActivity;
import com.obnelio.staller_android.views.activity.OrderSummary;
import com.obnelio.staller_android.views.activity.OrderSummaryAct;
import com.obnelio.staller_android.views.activity.OrdersLists;
import com.obnelio.staller_android.views.activity.PaymentInfoPage;
import com.obnelio.staller_android.views.activity.ProofView;
import com.obnelio.staller_android.views.activity.PropertyDetails;
import com.obnelio.staller_android.views.activity.ReviewActivity;
import com.obnelio.staller_android.views.activity.ReviewOrder;
import com.obnelio.staller_android.views.activity.Splash;
import com.obnelio.staller_android.database.DBHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import standin.server.AppServer;

/**
 * Booking, orders, payment, lease and rating, through the screens the host starts and the server
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

    private AppServer server;
    /**
     * The application context; every Constants value the screens read is written through it.
     */
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs up (an email that counts as verified) and stores the session as LoginPage does. */
    private JSONObject signIn(String email) throws Exception {
        // Only the email is URL-encoded, so the fixed values in this body must not contain '&',
        // '=' or spaces.
        JSONObject data = post("/userSignup", "first_name=Jo&last_name=Rider&password=secret1&facebook_email=1&email="
                + URLEncoder.encode(email, "UTF-8")).getJSONObject("data");
        Constants.setUserId(ctx, data.optString("user_id"));
        Constants.setUserEmail(ctx, data.optString("email"));
        Constants.setSession(ctx, data.optString("sessionToken"));
        Constants.setLoginStatus(ctx, true);
        return data;
    }

    /**
     * Sends a form body as a POST and parses the whole reply as one JSON object; callers encode
     * the body themselves. An error status makes getInputStream throw, which fails the test.
     */
    private JSONObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseApiUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            // Reads until read returns no more bytes, so replies longer than the 4 KB buffer are
            // still read in full.
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        }
        return new JSONObject(bytes.toString("UTF-8"));
    }

    /**
     * Delegates to AppTestSupport.waitUntil so that lambdas in this class can call it unqualified.
     */
    private static void waitUntil(String what, BooleanSupplier condition) {
        AppTestSupport.waitUntil(what, condition);
    }

    /** The next start of this screen (earlier starts of others, e.g. Splash's of Home, are passed over). */
    private static Intent waitForStarted(Class<?> screen) {
        // A one-element array lets the lambda keep the last intent it took. Each poll removes one
        // intent from the queue, so intents for other screens are dropped on the way.
        Intent[] started = new Intent[1];
        waitUntil(screen.getSimpleName() + " to start", () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                        && started[0].getComponent().getClassName().equals(screen.getName()));
        return started[0];
    }

    /**
     * Dates relative to today keep bookings in the future, or in the past for negative offsets, on
     * any run; the English locale keeps yyyy-MM-dd in ASCII digits.
     */
    private static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The rent, deposit, service fee and payment fee lines add up to the total line. */
    private static void assertLinesAddUpTo(Activity a, int totalId) {
        // Each line reads like "$  210.00": substring(1) drops the dollar sign and parseDouble
        // ignores the spaces. For the first booking 210 + 21 + 11.55 + 7.28 = 249.83, within 0.001
        // of the total.
        double lines = 0;
        for (int line : new int[]{R.id.totalRentTv, R.id.txtSecDep, R.id.txtServiceFee, R.id.txtPaymentFee}) {
            lines += Double.parseDouble(text(a, line).substring(1));
        }
        assertEquals(Double.parseDouble(text(a, totalId).substring(1)), lines, 0.001);
    }

    /** What the search leaves behind, and the intent SearchResultsAdapter starts PropertyDetails with. */
    private Activity openProperty(int stalls) {
        // Check-in ten days out and check-out twelve days out count as three days, as ConfirmOrder
        // shows below.
        Constants.setCheckIn(ctx, day(10));
        Constants.setCheckOut(ctx, day(12));
        Constants.setStalls(ctx, stalls);
        Constants.setFullBoardUpgrade(ctx, false);
        Constants.setPropertyID(ctx, 1);
        Intent i = new Intent(ctx, PropertyDetails.class);
        i.putExtra("id", "1");
        i.putExtra("name", "Bluegrass Run");
        i.putExtra("checkin", day(10));
        i.putExtra("checkout", day(12));
        i.putExtra("distance", "2");
        i.putExtra("type", "1");
        i.putExtra("description", "Quiet barn");
        i.putExtra("city_name", "Lexington");
        i.putExtra("ownerName", "Ann");
        i.putExtra("available", 20);
        return Robolectric.buildActivity(PropertyDetails.class, i).setup().get();
    }

    @Test
    public void bookFromPropertyDetails() throws Exception {
        signIn("book@riders.example");
        Activity details = openProperty(2);
        // A positive dry-stall cost in Constants shows the property details reply has been stored,
        // before Book is tapped.
        waitUntil("property details", () -> Constants.getDryStallsCost(ctx) > 0);
        details.findViewById(R.id.bookBtn).performClick();
        Intent confirmIntent = waitForStarted(ConfirmOrder.class);
        // Built from the intent PropertyDetails started, so its extras are the ones the screen
        // produced.
        Activity confirm = Robolectric.buildActivity(ConfirmOrder.class, confirmIntent).setup().get();
        waitUntil("fees", () -> !text(confirm, R.id.txtTotalAmt).isEmpty());
        assertEquals("2", text(confirm, R.id.txtNoOfstalls));
        assertEquals("3", text(confirm, R.id.txtDays));
        assertEquals("Ann's Barn", text(confirm, R.id.propName));
        // 2 stalls x 3 days x $35, 10% deposit, 5% booking fee on both, 3% payment fee on all three
        assertEquals("$  210.00", text(confirm, R.id.totalRentTv));
        // Worked: the deposit is 10% of 210 = 21, the booking fee 5% of 231 = 11.55, and the
        // payment fee 3% of 242.55 = 7.2765, shown as 7.28.
        assertEquals("$  21.00", text(confirm, R.id.txtSecDep));
        assertEquals("$  11.55", text(confirm, R.id.txtServiceFee));
        assertEquals("$  7.28", text(confirm, R.id.txtPaymentFee));
        assertEquals("$  249.83", text(confirm, R.id.txtTotalAmt));

        // The terms box is still unchecked, so the first tap only raises a toast.
        confirm.findViewById(R.id.bookBtn).performClick();
        assertEquals("Please agree Tips and terms", ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) confirm.findViewById(R.id.termConditionCB)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce
        confirm.findViewById(R.id.bookBtn).performClick();
        Intent home = waitForStarted(HomeActivity.class);
        // Home comes back on tab 2 with the notice extra, and the server now lists one booking for
        // the user.
        assertEquals("Order Requested!", home.getStringExtra("order_placed"));
        assertEquals(2, home.getIntExtra("nav_pos", 0));
        JSONObject orders = post("/listorder", "index=0&size=10&user_id=" + Constants.getUserId(ctx)
                + "&token=" + Constants.getSession(ctx));
        assertEquals(1, orders.getJSONObject("data").getJSONArray("bookings").length());
    }

    /** Requests a booking as ConfirmOrder does and returns the server's booking id. */
    private int book(int stalls, int fromDay, int toDay) throws Exception {
        // Putting the start day into the booking token gives each booking in a test its own token.
        // The reply's data.id is the booking id.
        JSONObject r = post("/book", "property_id=1&no_of_full_stall=0&addons=&addons_quantity=&booking_token=t" + fromDay
                + "&no_of_stall=" + stalls + "&checkin=" + day(fromDay) + "&checkout=" + day(toDay)
                + "&token=" + Constants.getSession(ctx));
        // The whole reply is the assertion message, so a refused booking shows the server's
        // reason.
        assertEquals(r.toString(), 1, r.getInt("success"));
        return r.getJSONObject("data").getInt("id");
    }

    /**
     * The order as the server holds it now, for comparing screen text with server totals and
     * statuses.
     */
    private JSONObject orderOnServer(int bookingId) throws Exception {
        return post("/orderdetail", "booking_id=" + bookingId + "&token=" + Constants.getSession(ctx)).getJSONObject("data");
    }

    /**
     * Waits until the adapter holds the position and a view holder is bound for it, then returns
     * that holder's item view.
     */
    private static View row(Activity a, int recyclerId, int position) {
        RecyclerView list = a.findViewById(recyclerId);
        waitUntil("row " + position, () -> {
            // Until the adapter is set and holds the row, there is nothing to scroll to.
            if (list.getAdapter() == null || list.getAdapter().getItemCount() <= position) {
                return false;
            }
            list.scrollToPosition(position); // paging may have scrolled the list on
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths for the fee lines
    public void ordersTabDetailsInvoiceAndCancel() throws Exception {
        signIn("orders@riders.example");
        int id = book(2, 20, 21);
        // Splash stores cancellation reasons in the local database; the cancel dialog below offers
        // them.
        Robolectric.buildActivity(Splash.class).setup(); // caches the cancellation reasons
        waitUntil("reasons cached", () -> !new DBHelper().getCanelReasonsList().isEmpty());
        Intent homeIntent = new Intent(ctx, HomeActivity.class);
        homeIntent.putExtra("nav_pos", 2);
        // The controller is kept so this Home can be torn down later, as when a cleared task
        // replaces it.
        ActivityController<HomeActivity> firstHome = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup();
        Activity home = firstHome.get();
        // The new booking is the only order, so it is row 0.
        View row = row(home, R.id.ordersRecyclerView, 0);
        assertEquals("Requested", ((TextView) row.findViewById(R.id.valueOrderStatus)).getText().toString());
        row.findViewById(R.id.orders_Lin).performClick();
        Intent summaryIntent = waitForStarted(OrderSummaryAct.class);
        Activity summary = Robolectric.buildActivity(OrderSummaryAct.class, summaryIntent).setup().get();
        waitUntil("order details", () -> !text(summary, R.id.txtTotal).isEmpty());
        // The summary total must equal the server's total_due, after the "$  " prefix.
        assertEquals("$  " + orderOnServer(id).getString("total_due"), text(summary, R.id.txtTotal));
        assertLinesAddUpTo(summary, R.id.txtTotal); // the first order's
        shadowOf(Looper.getMainLooper()).idle(); // lays the filled lines out
        View label = summary.findViewById(R.id.txtProcessingPercent);
        int[] at = new int[2], amountAt = new int[2];
        label.getLocationInWindow(at);
        summary.findViewById(R.id.txtPaymentFee).getLocationInWindow(amountAt);
        // The processing-fee label must end at or before the x where the fee amount starts, so the
        // two do not overlap.
        assertTrue(at[0] + label.getWidth() + " > " + amountAt[0], at[0] + label.getWidth() <= amountAt[0]);

        summary.findViewById(R.id.sendInvoiceBtn).performClick();
        // Any toast counts here; the reset afterwards lets the download's toast be told apart.
        waitUntil("invoice mailed", () -> ShadowToast.getTextOfLatestToast() != null);
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idle();
        // The invoice download needs storage permissions, granted on the shadow application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        summary.findViewById(R.id.ivDownload).performClick();
        waitUntil("invoice saved", () -> ShadowToast.getTextOfLatestToast() != null);
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("Downloaded to "));
        // The toast gives the saved path after its prefix, and the file at that path must not be
        // empty.
        assertTrue(new File(saved.substring("Downloaded to ".length())).length() > 0);

        shadowOf(Looper.getMainLooper()).idle();
        summary.findViewById(R.id.cancelReqBtn).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        AutoCompleteTextView picker = reasons.findViewById(R.id.reasonAutoCompTxt);
        // performCompletion shows the reason list; calling the item listener for position 0 picks
        // the first cached reason, as a tap would.
        picker.performCompletion();
        picker.getOnItemClickListener().onItemClick(null, null, 0, 0);
        reasons.findViewById(R.id.btnProceed).performClick();
        Intent back = waitForStarted(HomeActivity.class);
        assertEquals("Order Cancelled!", back.getStringExtra("order_placed"));
        // The server's status becomes "2", and the Home row for it later reads "Booking
        // Cancelled".
        assertEquals("2", orderOnServer(id).getString("status"));
        // The new Home is created and started first, the old one is destroyed, and only then is
        // the new one resumed.
        ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class, back).create().start();
        firstHome.pause().stop().destroy(); // the cleared task's Home goes while the new one's list loads
        again.resume().visible();
        assertEquals("Booking Cancelled", ((TextView) row(again.get(), R.id.ordersRecyclerView, 0)
                .findViewById(R.id.valueOrderStatus)).getText().toString());
    }

    /** OrderSummaryAct as the Orders tab row starts it. */
    private Activity openSummary(int bookingId, String orderId) {
        // The extras match what an Orders tab row passes; the owner image is a relative path.
        Intent i = new Intent(ctx, OrderSummaryAct.class);
        i.putExtra("booking_id", String.valueOf(bookingId));
        i.putExtra("order_id", orderId);
        i.putExtra("owner_image", "owners/ann.jpg");
        i.putExtra("nav_tab_pos", 2);
        i.putExtra("FROM_TAG", "OrdersLists");
        Activity summary = Robolectric.buildActivity(OrderSummaryAct.class, i).setup().get();
        waitUntil("order details", () -> !text(summary, R.id.txtTotal).isEmpty());
        return summary;
    }

    private static void click(Activity a, int id) {
        // Running the pending main-looper tasks first lets ButterKnife's debounce pass, so clicks
        // in quick succession all register.
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce
        a.findViewById(id).performClick();
    }

    @Test
    public void payApprovedOrderWithSavedCard() throws Exception {
        signIn("pay@riders.example");
        // A saved card and a bank account on the server, so the payment screen can offer both.
        post("/stripeToken", "stripe_token=tok_4242_12_2030_Visa&token=" + Constants.getSession(ctx));
        post("/stripeAddAch", "public_token=public-1&account_id=acc_1234&token=" + Constants.getSession(ctx));
        int id = book(1, 30, 31);
        // Approval moves the order on, so the summary offers payment through Continue and Request.
        AppServer.approveOrder(id);
        String orderId = orderOnServer(id).getString("order_id");
        Activity summary = openSummary(id, orderId);
        click(summary, R.id.continueBtn);
        click(summary, R.id.requestBtn);
        assertEquals("Please agree Tips and terms", ShadowToast.getTextOfLatestToast());
        ((CheckBox) summary.findViewById(R.id.termConditionCB)).setChecked(true);
        click(summary, R.id.requestBtn);
        Intent payIntent = waitForStarted(PaymentInfoPage.class);
        Activity pay = Robolectric.buildActivity(PaymentInfoPage.class, payIntent).setup().get();
        // The saved card row shows the card's last four digits.
        assertTrue(((TextView) row(pay, R.id.recyclerviewPS, 0).findViewById(R.id.cardNum)).getText().toString().contains("4242"));

        click(pay, R.id.paymentECheckBtn);
        // Waits for the bank account row before paying by eCheck.
        row(pay, R.id.bankAccountRecyclerView, 0);
        ShadowToast.reset();
        click(pay, R.id.paymentPayBtn);
        // While AppServer's payment switch is off, payments are declined both by bank account and
        // by card.
        waitUntil("bank declined", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your bank account could not be charged", ShadowToast.getTextOfLatestToast());
        click(pay, R.id.paymentCreditCardBtn);
        ShadowToast.reset();
        click(pay, R.id.paymentPayBtn);
        waitUntil("declined", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your card was declined", ShadowToast.getTextOfLatestToast());
        // A declined card payment leaves payment_status "3" on the server.
        assertEquals("3", orderOnServer(id).getString("payment_status"));

        // Turned on only for this tap and always turned off in finally, because the switch is
        // shared with later tests.
        AppServer.setPaymentsSucceed(true);
        try {
            click(pay, R.id.paymentPayBtn);
            waitUntil("booked", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.txtBookingMessageStatus) != null);
        } finally {
            AppServer.setPaymentsSucceed(false);
        }
        Dialog booked = ShadowDialog.getLatestDialog();
        assertEquals("Your order id " + orderId + " has been successfully booked",
                ((TextView) booked.findViewById(R.id.txtBookingMessageStatus)).getText().toString());
        // After success, payment_status is "1".
        assertEquals("1", orderOnServer(id).getString("payment_status"));
        booked.findViewById(R.id.txtOK).performClick();
        // OK on the dialog returns to Home on tab 2.
        assertEquals(2, waitForStarted(HomeActivity.class).getIntExtra("nav_pos", 0));
    }

    private JSONObject cardsOnServer() throws Exception {
        // Lists the user's cards: the list is under card.data and the default card id under
        // default_card.
        return post("/stripeListCards", "token=" + Constants.getSession(ctx));
    }

    /**
     * Taps Add in settings, builds the started AddCard, enters the number, expiry 12/30 and CVV,
     * and taps Add. It returns the AddCard so callers can check field errors or wait for it to
     * finish.
     */
    private Activity addCard(Activity settings, String number) {
        click(settings, R.id.addCardIv);
        Activity add = Robolectric.buildActivity(AddCard.class, waitForStarted(AddCard.class)).setup().get();
        ((EditText) add.findViewById(R.id.cardNumberET)).setText(number);
        ((EditText) add.findViewById(R.id.cardExpiryDateET)).setText("12/30");
        ((EditText) add.findViewById(R.id.cardCVVET)).setText("123");
        click(add, R.id.addCardBtn);
        return add;
    }

    @Test
    public void cardSettingsAddDefaultDelete() throws Exception {
        signIn("cards@riders.example");
        Activity option = Robolectric.buildActivity(PaymentSettingsOption.class).setup().get();
        click(option, R.id.cardOptRL);
        Activity settings = Robolectric.buildActivity(PaymentSettings.class, waitForStarted(PaymentSettings.class)).setup().get();
        waitUntil("no cards", () -> settings.findViewById(R.id.noCardAddedTV).getVisibility() == View.VISIBLE);

        // A four-digit number is refused on its field; the same AddCard is then reused for the
        // expiry check.
        Activity bad = addCard(settings, "1234");
        assertEquals("Enter valid card number", ((EditText) bad.findViewById(R.id.cardNumberET)).getError().toString());
        ((EditText) bad.findViewById(R.id.cardNumberET)).setText("4242424242424242");
        ((EditText) bad.findViewById(R.id.cardExpiryDateET)).setText("1-/30");
        // An expiry of "1-/30" is refused on the expiry field.
        click(bad, R.id.addCardBtn);
        assertEquals("Enter valid expiry month and year", ((EditText) bad.findViewById(R.id.cardExpiryDateET)).getError().toString());
        // A valid number still fails while Stripe test tokens are off: a toast shows and no card
        // reaches the server.
        Activity unpaid = addCard(settings, "4242424242424242");
        waitUntil("billing answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Card payments are not available", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cardsOnServer().getJSONObject("card").getJSONArray("data").length());

        // Stripe issues tokens only while this is on; it is turned off in finally.
        Stripe.setTokensForTests(true);
        try {
            Activity first = addCard(settings, "4242424242424242");
            waitUntil("first card added", first::isFinishing);
            // The first card must be listed before the second is added.
            row(settings, R.id.recyclerviewPS, 0);
            Activity second = addCard(settings, "5555555555554444");
            waitUntil("second card added", second::isFinishing);
        } finally {
            Stripe.setTokensForTests(false);
        }
        RecyclerView list = settings.findViewById(R.id.recyclerviewPS);
        waitUntil("two cards listed", () -> list.getAdapter().getItemCount() == 2);
        JSONObject cards = cardsOnServer();
        // The default before the change below, so the change can be detected.
        String firstDefault = cards.getString("default_card");
        // The newest card comes first and is not the default: make it so.
        row(settings, R.id.recyclerviewPS, 0).findViewById(R.id.btnselectPS).performClick();
        waitUntil("default changed", () -> "Default card updated".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!cardsOnServer().getString("default_card").equals(firstDefault));

        row(settings, R.id.recyclerviewPS, 0).findViewById(R.id.cardNum).performClick();
        Activity delete = Robolectric.buildActivity(DeleteCard.class, waitForStarted(DeleteCard.class)).setup().get();
        RecyclerView deletable = delete.findViewById(R.id.recyclerviewPS);
        // One row's delete icon is hidden; which one is worked out from row 0, and the other row
        // must hide it.
        int deletableRow = row(delete, R.id.recyclerviewPS, 0).findViewById(R.id.deleteCardIV).getVisibility() == View.VISIBLE ? 0 : 1;
        assertEquals(View.GONE, row(delete, R.id.recyclerviewPS, 1 - deletableRow).findViewById(R.id.deleteCardIV).getVisibility());
        row(delete, R.id.recyclerviewPS, deletableRow).findViewById(R.id.deleteCardIV).performClick();
        // Confirms in the dialog; DeleteCard finishes once the deletion is done.
        ShadowDialog.getLatestDialog().findViewById(R.id.okTV).performClick();
        waitUntil("card deleted", delete::isFinishing);
        assertEquals(1, cardsOnServer().getJSONObject("card").getJSONArray("data").length());
        // Settings reloads its list and shows the one card left.
        waitUntil("list refreshed", () -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void bankAccountsAddFromPlaidAndDelete() throws Exception {
        signIn("banks@riders.example");
        Activity option = Robolectric.buildActivity(PaymentSettingsOption.class).setup().get();
        click(option, R.id.eCheckOptRL);
        Activity echeck = Robolectric.buildActivity(ECheckSettings.class, waitForStarted(ECheckSettings.class)).setup().get();
        waitUntil("no accounts", () -> echeck.findViewById(R.id.noBankAccountTV).getVisibility() == View.VISIBLE);
        click(echeck, R.id.addNewBankAccountTV);
        WebView plaid = echeck.findViewById(R.id.plaidWebView);
        assertEquals(View.VISIBLE, plaid.getVisibility());
        // Plays the end of the account-linking flow by handing the web view client the link URL
        // with a public token and account id, as the page would on success.
        shadowOf(plaid).getWebViewClient().shouldOverrideUrlLoading(plaid,
                "plaidlink://connected?public_token=public-sandbox-1&account_id=acc_6789&account_name=Checking");
        View account = row(echeck, R.id.bankAccountRecyclerView, 0);
        // The account number shows as X's followed by the last four characters of the account id,
        // and the linking view is hidden again.
        assertEquals("XXXXXXXXXX6789", ((TextView) account.findViewById(R.id.accountNum)).getText().toString());
        assertEquals(View.GONE, plaid.getVisibility());
        String session = "token=" + Constants.getSession(ctx);
        // The server now lists one bank account.
        assertEquals(1, post("/stripeBankAccount", session).getJSONObject("data").getJSONArray("data").length());

        account.findViewById(R.id.deleteAccount).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okTV).performClick();
        RecyclerView list = echeck.findViewById(R.id.bankAccountRecyclerView);
        // After the confirm both the screen's list and the server's list are empty.
        waitUntil("account deleted", () -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, post("/stripeBankAccount", session).getJSONObject("data").getJSONArray("data").length());
    }

    /** Signs the page shown: CaptureSignature gets a stroke and saves it, LeaseAgreement gets its result. */
    private void signPage(Activity lease) {
        click(lease, R.id.addSignature);
        Intent captureIntent = waitForStarted(CaptureSignature.class);
        Activity capture = Robolectric.buildActivity(CaptureSignature.class, captureIntent).setup().get();
        // Saving an empty pad only raises a toast.
        click(capture, R.id.imageSaveIV);
        assertEquals("Please add signature", ShadowToast.getTextOfLatestToast());
        View pad = ((ViewGroup) capture.findViewById(R.id.signatureLL)).getChildAt(0);
        // A down, move and up touch sequence draws one stroke on the pad view.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 20, 0));
        click(capture, R.id.imageSaveIV);
        assertTrue(capture.isFinishing());
        Intent signed = shadowOf(capture).getResultIntent();
        // The result's signature extra is a URI string for the saved image file, which must hold
        // data.
        assertTrue(new File(Uri.parse(signed.getStringExtra("signature")).getPath()).length() > 0);
        // The result goes back paired with the capture intent, so the lease screen takes it as its
        // own request.
        shadowOf(lease).receiveResult(captureIntent, shadowOf(capture).getResultCode(), signed);
    }

    /** Fills the input row (the horse rows above it use the same field ids). */
    private static EditText horseField(Activity lease, int id) {
        // Searching inside addDetailsLL finds the entry fields rather than those of a horse row
        // already added.
        return lease.findViewById(R.id.addDetailsLL).findViewById(id);
    }

    private static void addHorse(Activity lease, String name, String id) {
        horseField(lease, R.id.horseNameEt).setText(name);
        horseField(lease, R.id.horseIdEt).setText(id);
        click(lease, R.id.addDetailsIV);
    }

    @Test
    public void signLeaseThenPay() throws Exception {
        signIn("lease@riders.example");
        // Two stalls, so two horses must be entered before Proceed lets the user pay.
        int id = book(2, 40, 41);
        AppServer.approveOrder(id);
        // Saving a signature writes an image file, hence the storage permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent i = new Intent(ctx, LeaseAgreement.class);
        i.putExtra("booking_id", String.valueOf(id));
        i.putExtra("payment", orderOnServer(id).getString("total_due"));
        i.putExtra("property_name", "Ann");
        i.putExtra("property_id", "1");
        i.putExtra("order_id", orderOnServer(id).getString("order_id"));
        i.putExtra("stalls", "2");
        Activity lease = Robolectric.buildActivity(LeaseAgreement.class, i).setup().get();
        waitUntil("lease pages", () -> text(lease, R.id.leaseAgreementTV).contains("Stall lease agreement"));

        // The second page may be signed first; Proceed still waits for the first.
        click(lease, R.id.nextAgreementIV);
        // The second page's text confirms the page changed before it is signed.
        assertTrue(text(lease, R.id.leaseAgreementTV).contains("Release of liability"));
        signPage(lease);
        click(lease, R.id.leaseAgreeProceedBtn);
        // Proceed refuses while any page lacks a signature.
        assertEquals("add signature in all docs", ShadowToast.getTextOfLatestToast());
        click(lease, R.id.previousAgreementIV);
        signPage(lease);

        click(lease, R.id.leaseAgreeProceedBtn);
        assertEquals("Add Horse Name, Horse Id and then proceed", ShadowToast.getTextOfLatestToast());
        click(lease, R.id.addHorseDetailsIV);
        // An empty name is refused on the field.
        addHorse(lease, "", "H1");
        assertEquals("Add Horse Name", horseField(lease, R.id.horseNameEt).getError().toString());
        addHorse(lease, "Comet", "H1");
        click(lease, R.id.leaseAgreeProceedBtn);
        // One horse has been entered for two stalls, and the toast says how many more are needed.
        assertEquals("Add 1 more Horse Name, Horse Id and then proceed", ShadowToast.getTextOfLatestToast());
        addHorse(lease, "Dancer", "H2");
        click(lease, R.id.leaseAgreeProceedBtn);
        Intent pay = waitForStarted(PaymentInfoPage.class);
        // Names and ids are joined with commas in the order entered; the two signature paths are
        // joined the same way.
        assertEquals("Comet,Dancer", pay.getStringExtra("horse_name"));
        assertEquals("H1,H2", pay.getStringExtra("horse_id"));
        assertEquals(2, pay.getStringExtra("signature").split(",").length);
        assertEquals(String.valueOf(id), pay.getStringExtra("booking_id"));
    }

    @Test
    public void rateClosedStayThenReadOnly() throws Exception {
        signIn("rate@riders.example");
        String session = "&token=" + Constants.getSession(ctx);
        post("/stripeToken", "stripe_token=tok_4242_12_2030_Visa" + session);
        // From four days before today to three days before, so the stay has already ended.
        int id = book(1, -4, -3);
        AppServer.approveOrder(id);
        AppServer.setPaymentsSucceed(true);
        try {
            // Payment succeeds only while the switch is on, and it is turned off again in finally.
            post("/payOrder", "payment_type=2&payment_id=card_1&device=android&booking_id=" + id + session);
        } finally {
            AppServer.setPaymentsSucceed(false);
        }
        post("/listorder", "index=0&size=10&user_id=" + Constants.getUserId(ctx) + session); // the stay has ended: closed
        String orderId = orderOnServer(id).getString("order_id");
        // Status "4" marks the order closed once the list request has run.
        assertEquals("4", orderOnServer(id).getString("status"));

        click(openSummary(id, orderId), R.id.ratingsImg);
        Activity review = Robolectric.buildActivity(ReviewActivity.class, waitForStarted(ReviewActivity.class)).setup().get();
        // The first rating row's bar; submitting before any bar is set only shows a reminder
        // dialog.
        RatingBar first = row(review, R.id.orderRatingRecyclerView, 0).findViewById(R.id.proRatingbar);
        click(review, R.id.submitBtn);
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // nothing rated yet: the reminder
        ShadowDialog.getLatestDialog().dismiss();
        // Four stars and a message, sent on submit.
        first.setRating(4);
        ((EditText) review.findViewById(R.id.editTxtMessage)).setText("Lovely barn");
        click(review, R.id.submitBtn);
        waitUntil("review sent", review::isFinishing);
        assertEquals("Thanks for your review!", ShadowToast.getTextOfLatestToast());
        // The server now holds the rating as "4.0".
        assertEquals("4.0", post("/orderdetail", "booking_id=" + id + session).getJSONArray("ratings").getJSONObject(0).getString("rating"));

        click(openSummary(id, orderId), R.id.ratingsImg);
        Intent again = waitForStarted(ReviewActivity.class);
        // With a review saved, the summary passes a positive ratings count, and ReviewActivity
        // then opens read-only.
        assertTrue(again.getIntExtra("ratings", 0) > 0);
        Activity readOnly = Robolectric.buildActivity(ReviewActivity.class, again).setup().get();
        RatingBar shown = row(readOnly, R.id.orderRatingRecyclerView, 0).findViewById(R.id.proRatingbar);
        assertEquals(4f, shown.getRating(), 0f);
        // Read-only means an indicator bar, the saved message shown, and the submit area hidden.
        assertTrue(shown.isIndicator());
        assertEquals("Lovely barn", text(readOnly, R.id.editTxtMessage));
        assertEquals(View.GONE, readOnly.findViewById(R.id.submitRL).getVisibility());
    }

    @Test
    public void proofViewImageAndDocument() {
        // The image address keeps a trailing space, and the screen still shows it as an image
        // rather than a document.
        Constants.setProof(ctx, server.webUrl() + "images/proofs/licence.jpg ");
        Activity image = Robolectric.buildActivity(ProofView.class).setup().get();
        waitUntil("image shown", () -> image.findViewById(R.id.imgProof).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, image.findViewById(R.id.proofWebview).getVisibility());

        Constants.setProof(ctx, server.webUrl() + "proofs/licence.pdf");
        Activity document = Robolectric.buildActivity(ProofView.class).setup().get();
        WebView viewer = document.findViewById(R.id.proofWebview);
        waitUntil("document shown", () -> viewer.getVisibility() == View.VISIBLE);
        // A PDF opens in the web view through a document viewer address that embeds the
        // Uri-encoded file address.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(server.webUrl() + "proofs/licence.pdf"),
                shadowOf(viewer).getLastLoadedUrl());
    }

    /** The row's picture is the one loaded from the server, not the app's placeholder (shown while loading or on error). */
    private static void waitForServerImage(View row, int imageId) {
        // Polls until the drawable is a bitmap that was not created from the placeholder resource.
        ImageView image = row.findViewById(imageId);
        waitUntil("image loaded", () -> image.getDrawable() instanceof BitmapDrawable && shadowOf(
                ((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId() != R.mipmap.stallplaceholder);
    }

    @Test
    public void upgradeAddOnsCartThenBook() throws Exception {
        signIn("addons@riders.example");
        Activity details = openProperty(2);
        waitUntil("property details", () -> Constants.getDryStallsCost(ctx) > 0);
        click(details, R.id.bookBtn); // stores the stall count and booking token; ReviewOrder comes after it
        // The ConfirmOrder intent is taken and dropped; ReviewOrder is built by hand with the
        // extras the property screen would pass.
        waitForStarted(ConfirmOrder.class);
        Intent r = new Intent(ctx, ReviewOrder.class);
        r.putExtra("description", "Quiet barn");
        r.putExtra("city_name", "Lexington");
        r.putExtra("dryAmeneties", "Water,Shavings,Wash rack");
        r.putExtra("fullAmeneties", "Hay,Grain,Daily turnout");
        r.putExtra("cancelDays", 7);
        r.putExtra("cancelPercent", "50");
        r.putExtra("ownerName", "Ann");
        Activity review = Robolectric.buildActivity(ReviewOrder.class, r).setup().get();
        // idleFor also runs tasks posted up to one second ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the screen fills after its loader
        click(review, R.id.yesBtn);
        assertTrue(Constants.getFullBoardUpgrade(ctx));
        // Full board is 2 stalls x 3 days x $25 = $150, stored in Constants.
        assertEquals(2 * 3 * 25, Constants.getFullBoardCost(ctx));

        Activity addons = Robolectric.buildActivity(AddonProducts.class, waitForStarted(AddonProducts.class)).setup().get();
        View product = row(addons, R.id.addonProdRV, 0);
        String name = ((TextView) product.findViewById(R.id.prodName)).getText().toString();
        waitForServerImage(product, R.id.prodImg);
        ((EditText) product.findViewById(R.id.etQuantity)).setText("0");
        // A quantity of 0 is refused with a toast; a quantity of 1 is then added to the cart.
        product.findViewById(R.id.plusIV).performClick();
        assertEquals("Quantity should not be Zero", ShadowToast.getTextOfLatestToast());
        ((EditText) product.findViewById(R.id.etQuantity)).setText("1");
        product.findViewById(R.id.plusIV).performClick();
        assertEquals("Product Added to Cart Successfully", ShadowToast.getTextOfLatestToast());
        // The badge updates asynchronously once the cart request returns.
        waitUntil("cart badge", () -> text(addons, R.id.cartCountTv).equals("1"));
        click(addons, R.id.cartLay);

        Activity cart = Robolectric.buildActivity(CartList.class, waitForStarted(CartList.class)).setup().get();
        View item = row(cart, R.id.cartRecycler, 0);
        assertEquals(name, ((TextView) item.findViewById(R.id.cartProdName)).getText().toString());
        waitForServerImage(item, R.id.cartProdImg);
        // One unit costs $14; after plus, the row shows 2 and the cost doubles to $28.
        assertEquals("$14", text(cart, R.id.totalCostTV));
        item.findViewById(R.id.plusImg).performClick();
        assertEquals("2", ((EditText) item.findViewById(R.id.etCartQnty)).getText().toString());
        assertEquals("$28", text(cart, R.id.totalCostTV));
        // Overall: $210 dry rent + $150 full board + $28 add-ons = $388.
        assertEquals("$" + (210 + 150 + 28), text(cart, R.id.total_cost));
        click(cart, R.id.continueBtn);

        Activity confirm = Robolectric.buildActivity(ConfirmOrder.class, waitForStarted(ConfirmOrder.class)).setup().get();
        waitUntil("fees", () -> !text(confirm, R.id.txtTotalAmt).isEmpty());
        assertEquals("Full Board", text(confirm, R.id.txtBoardType));
        assertEquals("Ann's Barn", text(confirm, R.id.propName));
        // The property allows cancellation up to 7 days, so the not-allowed note is hidden.
        assertEquals(View.GONE, confirm.findViewById(R.id.tvDoseNotAllow).getVisibility());
        assertTrue(text(confirm, R.id.tvAllowCancellation).startsWith("This Property allows cancellations up to (7) days"));
        ((CheckBox) confirm.findViewById(R.id.termConditionCB)).setChecked(true);
        click(confirm, R.id.bookBtn);
        waitForStarted(HomeActivity.class);
        // Booking id 1 is used because this is the first booking on the server started for this
        // test.
        JSONObject order = post("/orderdetail", "booking_id=1&token=" + Constants.getSession(ctx)).getJSONObject("data");
        assertEquals(2, order.getInt("no_of_full_stall"));
        assertEquals(1, order.getJSONArray("product").length());
        assertEquals("2", order.getJSONArray("product").getJSONObject(0).getString("quantity"));
        // Pairs each fee line with the server field it must equal, after the "$  " prefix.
        int[] views = {R.id.txtSecDep, R.id.txtServiceFee, R.id.txtPaymentFee, R.id.txtTotalAmt};
        String[] booked = {"security_deposit_total", "service_tax_total", "payment_charge_total", "total_amount"};
        for (int k = 0; k < views.length; k++) {
            assertEquals(booked[k], "$  " + order.getString(booked[k]), text(confirm, views[k]));
        }
        assertEquals("$  388.00", text(confirm, R.id.totalRentTv)); // the rent line carries the add-ons
        assertLinesAddUpTo(confirm, R.id.txtTotalAmt);
    }

    @Test
    public void olderOrderScreens() throws Exception {
        signIn("older@riders.example");
        int id = book(1, 50, 51);
        // Opened with the tag the message screen would pass.
        Intent listIntent = new Intent(ctx, OrdersLists.class);
        listIntent.putExtra("FROM_TAG", "MessageActivity");
        Activity list = Robolectric.buildActivity(OrdersLists.class, listIntent).setup().get();
        View row = row(list, R.id.ordersRecyclerView, 0);
        assertEquals("Requested", ((TextView) row.findViewById(R.id.valueOrderStatus)).getText().toString());
        row.findViewById(R.id.orders_Lin).performClick();
        // Tapping a row opens the newer summary screen with this booking id.
        assertEquals(String.valueOf(id), waitForStarted(OrderSummaryAct.class).getStringExtra("booking_id"));

        Intent summaryIntent = new Intent(ctx, OrderSummary.class);
        summaryIntent.putExtra("FROM_TAG", "OrdersLists");
        summaryIntent.putExtra("booking_id", String.valueOf(id));
        summaryIntent.putExtra("owner_image", "owners/ann.jpg");
        // The older summary screen, built with its own extras.
        Activity summary = Robolectric.buildActivity(OrderSummary.class, summaryIntent).setup().get();
        waitUntil("order details", () -> !text(summary, R.id.txtTotalAmt).isEmpty());
        assertEquals("$" + orderOnServer(id).getString("total_amount"), text(summary, R.id.txtTotalAmt));
        click(summary, R.id.editItemsTV);
        // Both Edit items and Cancel pass OrderSummary as FROM_TAG.
        assertEquals("OrderSummary", waitForStarted(AddonProducts.class).getStringExtra("FROM_TAG"));
        click(summary, R.id.cancelTV);
        assertEquals("OrderSummary", waitForStarted(OrdersLists.class).getStringExtra("FROM_TAG"));
        // Cancel from the older summary also cancels on the server, giving status "2".
        assertEquals("2", orderOnServer(id).getString("status"));
    }

    @Test
    public void waivedBookingFeeIsStruckAndLeftOutOfTheTotal() {
        // What PropertyDetails stores for 1 stall for 2 days at Keeneland View ($55, fee waived)
        Constants.setPropertyID(ctx, 2);
        // Dry-stall cost is 1 x 2 x 55 = 110. Worked: the deposit is 11, the booking fee 5% of 121
        // = 6.05 (struck and not added), and the payment fee 3% of 121 = 3.63, so the total is 110
        // + 11 + 3.63 = 124.63.
        Constants.setCheckIn(ctx, day(5));
        Constants.setCheckOut(ctx, day(6));
        Constants.setStalls(ctx, 1);
        Constants.setDays(ctx, 2);
        Constants.setRent(ctx, "55");
        Constants.setDryStallsCost(ctx, 110);
        Constants.setFullBoardUpgrade(ctx, false);
        Intent i = new Intent(ctx, ConfirmOrder.class);
        // With zero cancellation days the no-cancellation note is shown, as checked at the end.
        i.putExtra("cancelDays", 0);
        Activity confirm = Robolectric.buildActivity(ConfirmOrder.class, i).setup().get();
        waitUntil("fees", () -> !text(confirm, R.id.txtTotalAmt).isEmpty());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.waivedTv).getVisibility());
        CharSequence fee = ((TextView) confirm.findViewById(R.id.txtServiceFee)).getText();
        assertEquals(1, ((Spanned) fee).getSpans(0, fee.length(), StrikethroughSpan.class).length);
        // The fee text is compared from its second character on, with "$" put in front.
        assertEquals("$  6.05", "$" + fee.toString().substring(1));
        assertEquals("$  3.63", text(confirm, R.id.txtPaymentFee));
        assertEquals("$  124.63", text(confirm, R.id.txtTotalAmt));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.tvDoseNotAllow).getVisibility());
    }

    @Test
    public void orderStatusLabels() throws Exception {
        signIn("labels@riders.example");
        String session = "&token=" + Constants.getSession(ctx);
        post("/stripeToken", "stripe_token=tok_4242_12_2030_Visa" + session);
        String pay = "payment_type=2&payment_id=card_1&device=android&booking_id=";
        // Six bookings in separate date ranges, each driven to one status: one left requested, one
        // approved, one declined on payment, one cancelled, one paid, and one paid for past dates.
        book(1, 60, 61);
        AppServer.approveOrder(book(1, 62, 63));
        int declined = book(1, 64, 65);
        AppServer.approveOrder(declined);
        post("/payOrder", pay + declined + session);
        post("/cancelOrder", "cancellation_reasons=1&booking_id=" + book(1, 66, 67) + session);
        int paid = book(1, 68, 69);
        // Past dates, so once paid this order lists as closed.
        int closed = book(1, -3, -2);
        AppServer.approveOrder(paid);
        AppServer.approveOrder(closed);
        AppServer.setPaymentsSucceed(true);
        try {
            post("/payOrder", pay + paid + session);
            post("/payOrder", pay + closed + session);
        } finally {
            AppServer.setPaymentsSucceed(false);
        }
        Intent homeIntent = new Intent(ctx, HomeActivity.class);
        homeIntent.putExtra("nav_pos", 2);
        Activity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        Set<String> labels = new TreeSet<>();
        // The labels go into a sorted set, so row order does not matter, but all six labels must
        // appear.
        for (int p = 0; p < 6; p++) {
            labels.add(((TextView) row(home, R.id.ordersRecyclerView, p).findViewById(R.id.valueOrderStatus)).getText().toString());
        }
        assertEquals(new TreeSet<>(Arrays.asList("Requested", "Booking Approved", "Payment Failed", "Booking Cancelled",
                "Paid", "Order Closed")), labels);
    }
}
