/*
 * Handles each queued intent on the IntentService worker thread. It reads the int extra
 * "badgeCount" (0 if absent), cancels the previously posted notification, posts a blank
 * launcher-icon notification under the next id, and passes the count to BadgeUtils.setBadge.
 * onStart has to fetch the notification manager before it hands the intent to the superclass.
 */
package com.obnelio.staller_android.badgecount;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obnelio.staller_android.R;
import com.obnelio.staller_android.utils.BadgeUtils;

public class BadgeIntentService extends IntentService {

    private NotificationManager   mNotificationManager;
    private int                   notificationId = 0;

    public BadgeIntentService() {
        super("BadgeIntentService");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Set before super.onStart queues the intent, so the worker thread never sees it unset.
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        super.onStart(intent,startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final int badgeCount = intent.getIntExtra("badgeCount",0);
            // Cancels by the id before it is incremented, which is the id the previous intent
            // posted. Swapping this line with the increment would cancel nothing, and old
            // notifications would pile up.
            mNotificationManager.cancel(notificationId);
            notificationId++;
            Notification notification = new Notification.Builder(getApplicationContext())
                    .setContentTitle("")
                    .setContentText("")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();
                    BadgeUtils.setBadge(getApplicationContext(), badgeCount);
                    mNotificationManager.notify(notificationId, notification);
        }
    }
}
