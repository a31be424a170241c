/*
 * Posts the Notification parceled into the broadcast under NOTIFICATION, using the int under
 * NOTIFICATION_ID as its id.
 */
package com.selravo.footlivescores.notifs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm set by UtilNotifs and posts the notification it carries.
 */
public class NotifPublisher extends BroadcastReceiver {

    public static final String NOTIFICATION_ID = "notification-id";
    public static final String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // If the extra is missing, the id defaults to 0. A later post with the same id replaces
        // the earlier notification.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        notificationManager.notify(id, notification);
    }
}
