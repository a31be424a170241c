/*
 * Schedules a single reminder notification through AlarmManager. scheduleNotif picks a random
 * future time and hands the app's message to scheduleNotificationIfNotSet, which looks for an
 * existing broadcast PendingIntent to NotifPublisher. If there is none, it builds the notification
 * with createNotification and registers an alarm carrying it. The check and the scheduling use the
 * same intent target and request code 0, so they refer to the same PendingIntent.
 */
package com.selravo.footlivescores.notifs;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.selravo.footlivescores.R;
import com.selravo.footlivescores.activities.MainActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class UtilNotifs {

    private static final int[] DAYS = {4,5,6,7,8};
    private static final int[] HOURS = {14,17,18,19,20,21,22};
    private static final Random RANDOM = new Random();

    private static int randomDays() {
        return DAYS[RANDOM.nextInt(DAYS.length)];
    }

    private static int randomHours() {
        return HOURS[RANDOM.nextInt(HOURS.length)];
    }

    public static void scheduleNotif(Context context) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Adds four to eight days and sets the hour to one of the listed values at minute 5, while
        // seconds and milliseconds stay those of now. For example, picks of 6 and 19 give six days
        // later at 19:05.
        c.add(Calendar.DAY_OF_MONTH, randomDays());
        c.set(Calendar.HOUR_OF_DAY, randomHours());
        c.set(Calendar.MINUTE, 5);
        scheduleNotificationIfNotSet(context, context.getString(R.string.notif_message), c.getTimeInMillis());
    }

    public static void scheduleNotificationIfNotSet(Context context, String content, long date) {
        // an existing pending broadcast means an alarm is already scheduled
        Intent notificationIntent = new Intent(context, NotifPublisher.class);
        // With FLAG_NO_CREATE, getBroadcast returns null instead of creating one when no matching
        // PendingIntent exists. Matching ignores extras, so any earlier scheduled notification
        // counts.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_NO_CREATE);
        boolean alarmUp = (pendingIntent != null);

        if (!alarmUp) {
            scheduleNotification(context, content, date);
        }
    }

    public static void scheduleNotification(Context context, String content, long date) {
        Notification notification = createNotification(context, content);
        scheduleNotification(context, notification, date);
    }

    public static void scheduleNotification(Context context, Notification notification, long date) {
        Intent notificationIntent = new Intent(context, NotifPublisher.class);
        // NOTIFICATION_ID is always 1, and the notification travels as an extra for NotifPublisher
        // to use when the broadcast fires.
        notificationIntent.putExtra(NotifPublisher.NOTIFICATION_ID, 1);
        notificationIntent.putExtra(NotifPublisher.NOTIFICATION, notification);
        // FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent but replaces its extras
        // with this notification.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at the wall-clock time in date and wakes the device; setting it again
        // with the same PendingIntent replaces the earlier alarm.
        alarmManager.set(AlarmManager.RTC_WAKEUP, date, pendingIntent);
    }

    public static Notification createNotification(Context context, String content) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setContentTitle(context.getString(R.string.app_name_france));
        builder.setContentText(content);
        builder.setSmallIcon(R.mipmap.ic_launcher_france);

        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // TaskStackBuilder places MainActivity's declared parent activities ahead of it, so Back
        // from the opened screen follows that stack.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);
        // Auto-cancel removes the notification once it is tapped.
        builder.setAutoCancel(true);

        return builder.build();
    }
}
