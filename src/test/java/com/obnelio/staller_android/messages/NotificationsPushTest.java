/*
 * Checks the notifications screen and the push path in Robolectric against the in-process
 * AppServer. The first test makes the server produce notifications by booking and approving
 * orders, then pages the list, opens a row, waits for it to be marked read, and reads the list
 * back offline. The second hands an intent to MyFirebaseMsgService as a push and follows it
 * through the bottom-bar dots, the BadgeIntentService start, the posted system notification,
 * Splash and finally the Notifications screen. Every test starts its own server and signs a new
 * member in.
 */
package com.obnelio.staller_android.messages;

import static com.obnelio.staller_android.messages.Fixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obnelio.staller_android.AppTestSupport;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.badgecount.BadgeIntentService;
import com.obnelio.staller_android.service.MyFirebaseMsgService;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.activity.HomeActivity;
import com.obnelio.staller_android.views.activity.Notifications;
import com.obnelio.staller_android.views.activity.Splash;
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

import standin.server.AppServer;

/**
 * Notifications (request 31, read 43) and a push handed to the app's message service, against the
 * server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsPushTest {

    private AppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Started here and stopped in tearDown for every test.
        server = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Stores the new member's session in Constants, which the screens and the direct posts
        // below both use.
        Fixture.signIn(app, "rita@notes.example");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static View row(RecyclerView list, int position) {
        // Scrolls to the row and forces a 480 by 4000 pixel layout so its view holder is bound; a
        // row not laid out gives null and the itemView read throws.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Notifications notifications() {
        return Robolectric.buildActivity(Notifications.class, new Intent(app, Notifications.class)).setup().get();
    }

    @Test
    public void notificationsListPageOpenAndMarkReadAndStayCached() throws Exception {
        // 1 + day % 2 alternates properties 2 and 1 (day 1 gives 2, day 2 gives 1); the test
        // expects 25 approved bookings to give 50 notifications, so the extra unapproved booking
        // makes a 51st that only the second page brings.
        for (int day = 1; day <= 25; day++) {
            AppServer.approveOrder(Integer.parseInt(Fixture.book(app, 1 + day % 2, day)));
        }
        String last = Fixture.book(app, 3, 2);

        Notifications screen = notifications();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.notifyRecyclerView);
        await("the first 50", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 50);
        View second = row(list, 1);
        assertTrue(((TextView) second.findViewById(R.id.txtMessage)).getText().toString()
                .endsWith("has been approved. Click here to complete your order."));
        // Unread rows have the colorLtBlue background; the same row turns white once read.
        assertEquals(app.getResources().getColor(R.color.colorLtBlue),
                ((ColorDrawable) second.findViewById(R.id.notifyBg).getBackground()).getColor());
        assertEquals("Today", ((TextView) second.findViewById(R.id.txtCreatedAtDate)).getText().toString());
        // every row shows its text, whatever its type (request sent: 1, approved: 8)
        for (int i = 0; i < 50; i++) {
            assertTrue(((TextView) row(list, i).findViewById(R.id.txtMessage)).getText().length() > 0);
        }

        // Shrinking the list to 300 pixels makes the large scroll reach the end and ask for the
        // next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        list.scrollBy(0, 1000000);
        await("the next page", () -> list.getAdapter().getItemCount() == 51);

        // Lets requests the screen chains on its own finish before the click.
        Fixture.settle();
        // Opening an approval notification goes to HomeActivity on nav_pos 2.
        row(list, 1).findViewById(R.id.notifyBg).performClick();
        Intent tab = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(2, tab.getIntExtra("nav_pos", 0));
        await("the server to mark it read", () -> {
            try {
                // Fetches the notification at index 1 with a page size of 1 until its read_status
                // is "1"; any failed request counts as not yet.
                JSONObject note = Fixture.post("/getNotifications", "token", Constants.getSession(app), "index", "1", "size", "1")
                        .getJSONArray("data").getJSONObject(0);
                return note.getString("read_status").equals("1");
            } catch (Exception e) {
                return false;
            }
        });
        await("the row to show read", () ->
                ((ColorDrawable) row(list, 1).findViewById(R.id.notifyBg).getBackground()).getColor() == Color.WHITE);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the new screen fills from its cache, which holds the first page
        // of 50.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            ActivityController<Notifications> offline = Robolectric.buildActivity(Notifications.class,
                    new Intent(app, Notifications.class)).setup();
            RecyclerView cached = (RecyclerView) offline.get().findViewById(R.id.notifyRecyclerView);
            await("the cached list", () -> cached.getAdapter() != null && cached.getAdapter().getItemCount() == 50);
            // coming back to the screen reads the first page again in place of the one shown
            offline.pause().resume();
            Fixture.settle();
            // After pause and resume the list still has 50 items, so the reread replaced the page
            // rather than adding to it.
            assertEquals(50, cached.getAdapter().getItemCount());
        } finally {
            // The network is restored in finally so it comes back even when an assertion fails.
            shadowOf(cm).setActiveNetworkInfo(online);
        }
    }

    @Test
    public void pushShowsANotificationThatOpensNotificationsAndUpdatesBadgeAndDots() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("nav_pos", 1)).setup().get();
        // Lets the tab's startup requests finish, so the dots are checked only after that first
        // load.
        Fixture.settle();
        assertEquals(View.GONE, BottomNavViewFragment.inboxDotIv.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.notify_dot_iv).getVisibility());

        // The service is built and started directly with the push's count, type and message as
        // extras.
        Intent push = new Intent(app, MyFirebaseMsgService.class)
                .putExtra("count", "2").putExtra("type", "3").putExtra("message", "Ann sent you a message");
        Robolectric.buildService(MyFirebaseMsgService.class, push).create().startCommand(0, 1);
        Fixture.settle();
        // After the push both the bottom bar's inbox dot and the header's notification dot are
        // visible.
        assertEquals(View.VISIBLE, BottomNavViewFragment.inboxDotIv.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.notify_dot_iv).getVisibility());

        // Robolectric records started services without running them, so BadgeIntentService is
        // built here from the recorded intent, which must carry badgeCount 2.
        Intent badge = shadowOf(app).getNextStartedService();
        assertEquals(BadgeIntentService.class.getName(), badge.getComponent().getClassName());
        assertEquals(2, badge.getIntExtra("badgeCount", 0));
        Robolectric.buildService(BadgeIntentService.class, badge).create().startCommand(0, 1);
        await("the launcher badge", () -> badgeCount() == 2);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        // Keeps the last posted notification that has a content intent; if none has one, shown
        // stays null and the next line throws.
        for (Notification posted : shadowOf(manager).getAllNotifications()) {
            shown = posted.contentIntent != null ? posted : shown;
        }
        assertEquals("Ann sent you a message", shadowOf(shown).getContentText().toString());
        // Tapping the notification opens Splash.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), open.getComponent().getClassName());

        // The count is reset to "0" first, so reading "2" after Splash proves Splash stored the
        // push's count and type from its intent.
        Constants.setCataPushCount(app, "0");
        Splash splash = Robolectric.buildActivity(Splash.class, open).setup().get();
        assertEquals("2", Constants.getCatapushCount(app));
        assertEquals("3", Constants.getPushType(app));
        Intent list = shadowOf(splash).getNextStartedActivity();
        assertEquals(Notifications.class.getName(), list.getComponent().getClassName());
        Robolectric.buildActivity(Notifications.class, list).setup();
        // Opening Notifications sets the stored push count back to "0".
        assertEquals("0", Constants.getCatapushCount(app));
    }

    private int badgeCount() {
        // Answers the badge_count of the last badge-update broadcast sent, or -1 if none was sent.
        int count = -1;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())) {
                count = sent.getIntExtra("badge_count", -1);
            }
        }
        return count;
    }
}
