/*
 * Handles each incoming push in one pass. It reads the data map's count and type and fills in
 * missing values, then broadcasts both to any registered receivers. It passes the numeric count to
 * BadgeIntentService and finally posts a system notification whose tap intent carries the same
 * count and type. The notification text comes from the message's notification part when there is
 * one, and from the data map's "message" entry otherwise. Nothing is kept between messages: each
 * call builds its own intents and notification id.
 */
package com.obnelio.staller_android.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.badgecount.BadgeIntentService;
import com.obnelio.staller_android.views.activity.Splash;

import java.util.Map;

/**
 * Receives the push messages: tells the open screens (the "badgeUpdate" count and, for a chat
 * message, type "3", the inbox dot), updates the launcher badge, and posts a notification that
 * opens Splash with the message's count and type.
 */
public class MyFirebaseMsgService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMsgService.class.getSimpleName();
    private static final String CHANNEL_ID = "staller_push";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String count = data.get("count");
        String type = data.get("type");
        // A missing or empty count becomes "0", so the broadcast, the badge service and the tap
        // intent each get a parseable number; a push with no count passes 0 to the badge service.
        if (count == null || count.isEmpty()) {
            count = "0";
        }
        // A missing type becomes an empty string, so neither the inbox broadcast nor the tap
        // intent carries null.
        if (type == null) {
            type = "";
        }
        Log.d(TAG, "onMessageReceived count: " + count + " type: " + type);

        // Both broadcasts go out for every message, whatever its type; the receivers decide what
        // to do with the count or the type.
        sendBroadcast(new Intent("badgeUpdate").putExtra("new_push", count));
        sendBroadcast(new Intent("inboxPushCountUpdagte").putExtra("new_push_inbox", type));
        // The count is still a string here; a non-numeric value such as "5a" throws
        // NumberFormatException, which skips only the badge service start, and the notification is
        // still posted.
        try {
            startService(new Intent(this, BadgeIntentService.class).putExtra("badgeCount", Integer.parseInt(count)));
        } catch (NumberFormatException e) {
            Log.i(TAG, "count is not a number: " + count);
        }

        String title = getString(R.string.app_name);
        String body = data.get("message");
        // A notification payload takes precedence over the data fields: its title replaces the app
        // name only when it is non-null, but its body replaces the data message even when it is
        // null.
        if (remoteMessage.getNotification() != null) {
            if (remoteMessage.getNotification().getTitle() != null) {
                title = remoteMessage.getNotification().getTitle();
            }
            body = remoteMessage.getNotification().getBody();
        }
        showNotification(title, body, count, type);
    }

    private void showNotification(String title, String body, String count, String type) {
        Intent intent = new Intent(this, Splash.class);
        intent.putExtra("from_tag", TAG);
        intent.putExtra("count", count);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The current time in milliseconds, folded into int range, serves as both the notification
        // id and the PendingIntent request code, so each push gets its own notification and its
        // own tap intent instead of replacing the previous one.
        int notificationId = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        // FLAG_IMMUTABLE exists only from API 23 on, so it is added only there;
        // FLAG_UPDATE_CURRENT refreshes the extras when a matching pending intent already exists.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, flags);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels are needed from API 26 on; calling this with an existing id does not make a
        // second channel, and the current title is passed as the channel's name.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(notificationId, builder.build());
    }
}
