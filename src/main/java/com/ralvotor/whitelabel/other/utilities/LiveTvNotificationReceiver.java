package com.ralvotor.whitelabel.other.utilities;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Removes a live-TV notification once its programme is over: the notification service sets an
 * alarm for the expiry time, and the alarm's broadcast cancels the notification with the id it
 * carries.
 */
public class LiveTvNotificationReceiver extends BroadcastReceiver {

    static final String EXTRA_NOTIFICATION_ID = "notification_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }

    /**
     * Sets the alarm for the given local time (month from 0) for the notification with that id.
     */
    public void setAlarmForNotificationExpire(Context context, int year, int month, int date, int hour, int minute, int notificationId) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, date, hour, minute, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Intent intent = new Intent(context, LiveTvNotificationReceiver.class);
        intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }
}
