/*
 * Drives the inbox tab, the chat screen and the older-messages screen in Robolectric against the
 * in-process AppServer. The test itself creates bookings, messages, approvals and cancellations
 * through Fixture's direct HTTP posts, then checks what the screens show. Every test starts a new
 * server and signs a new member in, so the session the screens read from Constants belongs to that
 * member. Screens load asynchronously, so each check on loaded data goes through Fixture.await,
 * which runs the main looper until the condition holds. Rows are read through row, which forces a
 * layout first; tearDown pauses every kept chat before stopping the server.
 */
package com.obnelio.staller_android.messages;

import static com.obnelio.staller_android.messages.Fixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obnelio.staller_android.AppTestSupport;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.activity.HomeActivity;
import com.obnelio.staller_android.views.activity.MessageActivity;
import com.obnelio.staller_android.views.activity.MessageChatActivity;
import com.obnelio.staller_android.views.fragment.BottomNavViewFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.AppServer;

/**
 * Inbox tab (request 36, delete 39, dot 52) and the chat (38, 47, 37), against the server
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxChatTest {

    private AppServer server;
    private Application app;
    private JSONObject user;
    /**
     * Chat controllers built by the tests, kept so tearDown can pause each of them before the
     * server goes away.
     */
    private final List<ActivityController<MessageChatActivity>> chats = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Started here and stopped in tearDown for every test, so each test asserts counts only
        // over what it posted itself.
        server = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // signIn stores the user id, email, session token and login flag in Constants, so every
        // screen built afterwards acts as this member; the returned JSON supplies user_id for the
        // direct posts.
        user = Fixture.signIn(app, "rita@inbox.example");
    }

    @After
    public void tearDown() {
        // Pausing happens before server.stop so the chat screens are no longer in the resumed
        // state when the server shuts down.
        for (ActivityController<MessageChatActivity> chat : chats) {
            chat.pause();
        }
        server.stop();
    }

    /**
     * The fragment exists only once HomeActivity has shown the inbox tab; otherwise
     * findFragmentByTag returns null and getView throws.
     */
    private RecyclerView inboxList(HomeActivity home) {
        return (RecyclerView) home.getSupportFragmentManager().findFragmentByTag("MessageFragment")
                .getView().findViewById(R.id.messageRecyclerView);
    }

    private HomeActivity inboxTab() {
        // nav_pos 3 opens HomeActivity on the inbox tab, and setup runs it through create, start
        // and resume.
        return Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("nav_pos", 3)).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds view holders only during layout, so the target row is scrolled to
        // and then an explicit 480 by 4000 pixel pass is forced; findViewHolderForAdapterPosition
        // gives null for an unlaid row, which would throw on itemView.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void inboxListsConversationsWithUnreadDotsAndDeletesAClosedOne() throws Exception {
        // One booking approved and one cancelled after a message was posted on it give two
        // conversations: one open, one closed.
        String approved = Fixture.book(app, 1, 5);
        AppServer.approveOrder(Integer.parseInt(approved));
        String cancelled = Fixture.book(app, 3, 6);
        Fixture.post("/message", "user_id", user.getString("user_id"), "booking_id", cancelled, "content", "Can I bring a pony?");
        Fixture.post("/cancelOrder", "token", Constants.getSession(app), "booking_id", cancelled, "cancellation_reasons", "1");

        HomeActivity home = inboxTab();
        RecyclerView list = inboxList(home);
        // Two items means both conversations arrived from the server.
        await("the inbox", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Inbox", HomeActivity.headerTitle.getText().toString());
        // inboxDotIv is a static field on BottomNavViewFragment, so it can be read without finding
        // the fragment.
        await("the bottom bar's inbox dot", () -> BottomNavViewFragment.inboxDotIv.getVisibility() == View.VISIBLE);

        // Row 0 is the cancelled booking's conversation and shows no unread dot; row 1, the
        // approved one, shows the dot and keeps its delete icon hidden.
        View closed = row(list, 0);
        assertEquals("Carlos's Barn", ((TextView) closed.findViewById(R.id.ownerNameTv)).getText().toString());
        assertEquals(View.GONE, closed.findViewById(R.id.inbox_dot_iv).getVisibility());
        View open = row(list, 1);
        assertEquals("Ann's Barn", ((TextView) open.findViewById(R.id.ownerNameTv)).getText().toString());
        assertEquals(View.VISIBLE, open.findViewById(R.id.inbox_dot_iv).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.messageDeleteIv).getVisibility());

        // The delete icon opens a confirmation dialog, and okTV on it confirms.
        closed.findViewById(R.id.messageDeleteIv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okTV).performClick();
        // The row leaves the list at once, before the server has answered; the await below then
        // polls the server's own list until it holds one conversation, and any failed request
        // counts as not yet.
        assertEquals(1, list.getAdapter().getItemCount());
        await("the server to drop the conversation", () -> {
            try {
                return Fixture.post("/messageTab", "user_id", user.getString("user_id"), "page", "1")
                        .getJSONArray("data").length() == 1;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void inboxPagesOnScrollAndShowsTheCachedPageOffline() throws Exception {
        String uid = user.getString("user_id");
        // Ten booking conversations plus one sent on a property without a booking make 11; the
        // first page shows 10, so the 11th must come from the next page.
        for (int day = 1; day <= 10; day++) {
            Fixture.post("/message", "user_id", uid, "booking_id", Fixture.book(app, 1, day), "content", "Stall question " + day);
        }
        Fixture.post("/message", "user_id", uid, "property_id", "5", "content", "Do you take mares with foals?");

        HomeActivity home = inboxTab();
        RecyclerView list = inboxList(home);
        await("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // A 300 pixel list is shorter than ten rows, so scrolling 100000 pixels reaches the end
        // and makes the screen ask for page two.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        list.scrollBy(0, 100000);
        await("the second page", () -> list.getAdapter().getItemCount() == 11);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the new HomeActivity shows the first page from its cache, not
        // from the server; the network comes back right after, before any row is clicked.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity offline = inboxTab();
        RecyclerView cached = inboxList(offline);
        await("the cached page", () -> cached.getAdapter() != null && cached.getAdapter().getItemCount() == 10);
        shadowOf(cm).setActiveNetworkInfo(online);

        // Row 0 here is the property-only conversation, so the chat intent carries property_id "5"
        // rather than a booking.
        row(cached, 0).findViewById(R.id.messageLl).performClick();
        Intent chat = shadowOf(offline).getNextStartedActivity();
        assertEquals(MessageChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("5", chat.getStringExtra("property_id"));
        // Back online, the cached screen goes on to fetch page two and reaches 11 items.
        await("the next page, online again", () -> cached.getAdapter().getItemCount() == 11);
        // Lets requests the screen chains on its own finish before tearDown stops the server.
        Fixture.settle();
    }

    private MessageChatActivity chatFromInbox() {
        HomeActivity home = inboxTab();
        RecyclerView list = inboxList(home);
        // Requires exactly one conversation in the inbox.
        await("the inbox", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.messageLl).performClick();
        // Robolectric records the started intent without launching it, so the chat is built from
        // that intent here and added to chats for tearDown.
        ActivityController<MessageChatActivity> chat =
                Robolectric.buildActivity(MessageChatActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        chats.add(chat);
        return chat.get();
    }

    @Test
    public void chatLoadsSendsPollsAndIsReadOnlyOnceClosed() throws Exception {
        String booking = Fixture.book(app, 1, 4);
        String uid = user.getString("user_id");
        Fixture.post("/message", "user_id", uid, "booking_id", booking, "content", "Hello, arriving at noon");

        MessageChatActivity chat = chatFromInbox();
        RecyclerView thread = (RecyclerView) chat.findViewById(R.id.messageRecyclerView);
        await("the thread", () -> thread.getAdapter() != null && thread.getAdapter().getItemCount() == 1);
        assertEquals("Ann's Barn", ((TextView) chat.findViewById(R.id.header_title)).getText().toString());
        // messageUserLL is the layout shown for the member's own message.
        assertEquals(View.VISIBLE, row(thread, 0).findViewById(R.id.messageUserLL).getVisibility());

        EditText field = (EditText) chat.findViewById(R.id.etMessage);
        // A message of only spaces is refused with a toast and nothing is sent.
        field.setText("   ");
        chat.findViewById(R.id.messageSendIv).performClick();
        assertEquals("Please enter message", ShadowToast.getTextOfLatestToast());

        // Drains queued main-looper tasks so nothing left from the refused send runs during the
        // next click.
        shadowOf(Looper.getMainLooper()).idle();
        field.setText("Two horses, one trailer");
        chat.findViewById(R.id.messageSendIv).performClick();
        await("the sent message", () -> thread.getAdapter().getItemCount() == 2);
        // The field is cleared once the message is sent.
        assertEquals("", field.getText().toString());
        // An empty old_message_id asks for the whole thread; index 1 is the message just sent,
        // after the first one.
        JSONObject held = Fixture.post("/getMessage", "user_id", uid, "booking_id", booking, "old_message_id", "");
        assertEquals("Two horses, one trailer", held.getJSONArray("data").getJSONObject(1).getString("content"));

        // Approving the booking makes the server add an owner's message, which the open chat picks
        // up by polling as the third item, showing the approval banner and the date "Today".
        AppServer.approveOrder(Integer.parseInt(booking));
        await("the owner's message, polled", () -> thread.getAdapter().getItemCount() == 3);
        View banner = row(thread, 2).findViewById(R.id.po_approved_ll);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Today", ((TextView) row(thread, 2).findViewById(R.id.dateTv)).getText().toString());

        shadowOf(Looper.getMainLooper()).idle();
        // Back from the chat returns to HomeActivity with nav_pos 3, the inbox tab.
        chat.findViewById(R.id.btnBackPS).performClick();
        Intent back = shadowOf(chat).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(3, back.getIntExtra("nav_pos", 0));

        // Once the booking is cancelled, a chat opened again hides bottomNotifyRL, so no more
        // messages can be written.
        Fixture.post("/cancelOrder", "token", Constants.getSession(app), "booking_id", booking, "cancellation_reasons", "1");
        MessageChatActivity closed = chatFromInbox();
        assertEquals(View.GONE, closed.findViewById(R.id.bottomNotifyRL).getVisibility());
    }

    @Test
    public void olderMessagesScreenListsDeletesAndShowsThePushCount() throws Exception {
        // The conversation is closed by cancellation before the screen opens, so its row offers
        // the delete icon.
        String booking = Fixture.book(app, 3, 8);
        Fixture.post("/message", "user_id", user.getString("user_id"), "booking_id", booking, "content", "See you Friday");
        Fixture.post("/cancelOrder", "token", Constants.getSession(app), "booking_id", booking, "cancellation_reasons", "1");

        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
                new Intent(app, MessageActivity.class).putExtra("FROM_TAG", "OrdersLists")).setup().get();
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.messageRecyclerView);
        await("the messages", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("Messages", ((TextView) messages.findViewById(R.id.header_title)).getText().toString());

        // The badgeUpdate broadcast carries the new push count; idling the looper delivers it, and
        // the screen shows it with a leading space as " 3".
        app.sendBroadcast(new Intent("badgeUpdate").putExtra("new_push", "3"));
        shadowOf(Looper.getMainLooper()).idle();
        TextView count = (TextView) messages.findViewById(R.id.tvNotifyCount);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals(" 3", count.getText().toString());

        // Deleting the only conversation leaves the screen showing noMessageTv and the server's
        // list empty.
        row(list, 0).findViewById(R.id.messageDeleteIv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okTV).performClick();
        await("the empty inbox", () -> messages.findViewById(R.id.noMessageTv).getVisibility() == View.VISIBLE);
        assertEquals(0, Fixture.post("/messageTab", "user_id", user.getString("user_id"), "page", "1").getJSONArray("data").length());
    }

    @Test
    public void leavingTheTabWhileTheInboxLoadsDoesNotBlockItsNextLoad() throws Exception {
        Fixture.post("/message", "user_id", user.getString("user_id"), "property_id", "4", "content", "Open on Sundays?");
        String api = System.getProperty("staller.api.url");
        // The socket is bound with a backlog of 5 and never accepted from, so connections to it
        // open but get no reply; the inbox's first load hangs there.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"))) {
            // The API url points at the silent socket only while HomeActivity is built, and is
            // restored before the tab switch.
            System.setProperty("staller.api.url", "http://127.0.0.1:" + silent.getLocalPort() + "/api/v2");
            HomeActivity home = inboxTab();
            System.setProperty("staller.api.url", api);
            // Going to the home tab and back to the inbox starts a new load, which must reach the
            // real server and show its one conversation although the first load never finished.
            home.findViewById(R.id.tab_home_ll).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            home.findViewById(R.id.tab_inbox_ll).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = inboxList(home);
            await("the inbox", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        }
    }

    @Test
    public void anEmptyThreadShowsTheFirstPolledMessage() throws Exception {
        String booking = Fixture.book(app, 1, 9);
        // Opens the chat the way the order summary does, with the booking's extras, before any
        // message exists on that booking.
        Intent fromOrder = new Intent(app, MessageChatActivity.class)
                .putExtra("name", "Quiet barn-Lexington-Ann").putExtra("booking_id", booking).putExtra("order_id", "ST1001")
                .putExtra("payment", "40.00").putExtra("owner_image", "").putExtra("order_status", "0")
                .putExtra("from", "OrderSummaryAct").putExtra("nav_tab_pos", 2).putExtra("FROM_TAG", "OrdersLists");
        ActivityController<MessageChatActivity> controller = Robolectric.buildActivity(MessageChatActivity.class, fromOrder).setup();
        chats.add(controller);
        MessageChatActivity chat = controller.get();
        assertEquals("Ann's Barn", ((TextView) chat.findViewById(R.id.header_title)).getText().toString());
        // An empty thread shows noMessageTv.
        await("the empty thread", () -> chat.findViewById(R.id.noMessageTv).getVisibility() == View.VISIBLE);

        // The approval's owner message arrives by polling, becomes the thread's only item, and
        // hides the empty label.
        AppServer.approveOrder(Integer.parseInt(booking));
        RecyclerView thread = (RecyclerView) chat.findViewById(R.id.messageRecyclerView);
        await("the owner's message, polled", () -> thread.getAdapter() != null && thread.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, chat.findViewById(R.id.noMessageTv).getVisibility());
    }
}
