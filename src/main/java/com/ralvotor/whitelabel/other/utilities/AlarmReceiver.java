/*
 * Schedules alarms with AlarmManager that broadcast back to this same receiver, and turns each
 * delivered broadcast into a local notification. The "type" extra set by each scheduling method
 * picks the path in onReceive. "DigicaseSchedule" alarms first go through checkFinalValidation,
 * which fetches the user's subscriptions and lets verifyDate decide whether to notify. Every other
 * type goes straight to sendLocalNotification, which uses the same type to choose the notification
 * text and the activity it opens. The instance fields hold the latest system services and
 * PendingIntent, so cancelScheduleAlarm builds a matching PendingIntent afresh instead of relying
 * on stored state.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.polls.PollsActivity;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Broadcast Receiver class to receive the scheduled alarms and show notification corresponding to the title
 */

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Channel id used by both the builder and the channel created on Android 8.0 and later; the
     * two must stay equal, since notifications posted to a channel that doesn't exist aren't shown
     * there.
     */
    private final String notificationChannelId = "my_channel_01";
    /**
     * Overwritten by each setAlarm or setAlarmForPoll call with the truncated current time, so it
     * only reflects the last alarm set through this instance.
     */
    private int alarmRequestCode = 0;
    /**
     * Static, so ids keep rising across receiver instances within one process and new
     * notifications stack instead of replacing earlier ones.
     */
    private static int notificationCounter = 0;
    /**
     * The builder, manager, icon, AlarmManager and PendingIntent are per-call working values kept
     * as fields; each method assigns the ones it uses before using them.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private Bitmap largeIconBitmap;
    private AlarmManager alarmManager;
    private PendingIntent alarmPendingIntent;

    /**
     * Cancels a DigicaseSchedule alarm. AlarmManager matches the PendingIntent by request code,
     * component and action, not by extras, so id must be the alarmTime that was passed to
     * setDigicasePurchaseAlarm, which uses (int) alarmTime as its request code.
     */
    public void cancelScheduleAlarm(Context context, long id) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("type", "DigicaseSchedule");
        alarmPendingIntent = PendingIntent.getBroadcast(context, (int) id, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(alarmPendingIntent);
    }

    /**
     * Runs only for logged-in users: posts the session key and white-label key to the user-detail
     * endpoint and, on success, passes the first subscription's end_date to verifyDate. With an
     * empty white-label key it returns without a request. If reading the keys throws, the request
     * still goes out with whatever was put so far. Network errors are ignored, so no notification
     * is shown then.
     */
    public void checkFinalValidation(Context context, String type, String title, String pollId) {
        UserPreferences userPreferences = new UserPreferences(context);
        if (!userPreferences.getLoggedInMode())
            return;

        String userDataApi = AppConfiguration.GET_USER_DETAIL_API + AppConfiguration.getInstance().websiteKey;
        HashMap<String, String> paramsApi = new HashMap<>();

        try {
            paramsApi.put("sessionKey", userPreferences.getSessionKey());
            String wlKey = AppConfiguration.getInstance(context).platFormConfig.getWhiteLabelKeyForShelf();
            if (!TextUtils.isEmpty(wlKey))
                paramsApi.put("wl_key", wlKey);
            else return;

        } catch (Exception e) {
            e.printStackTrace();
        }


        NetworkUtil.getInstance(context).getPOSTJsonObject(userDataApi, paramsApi, new NetworkUtil.IResult() {
            @Override
            public void notifySuccess(JSONObject response) {
                // Proceeds only when status is true and data.userData is a JSON object; any other
                // shape, or a userData with neither subscription array, ends without calling
                // verifyDate.
                if (response.has("status") && response.optBoolean("status"))
                    if (response.has("data")) {
                        if (response.optJSONObject("data") != null && response.optJSONObject("data").has("userData")) {
                            if (response.optJSONObject("data").optJSONObject("userData") != null) {

                                JSONObject userData = response.optJSONObject("data").optJSONObject("userData");
                                String digiCaseEndDate = "";

                                // Active subscriptions take priority over expired ones, and only
                                // the first entry's end_date is used; an empty array gives no
                                // end date, as an entry without one does.
                                if (userData.has("activeSubscriptions") && userData.optJSONArray("activeSubscriptions") != null) {
                                    JSONObject first = userData.optJSONArray("activeSubscriptions").optJSONObject(0);
                                    digiCaseEndDate = first == null ? "" : first.optString("end_date", "");
                                    verifyDate(context, digiCaseEndDate, type, title, pollId);
                                } else if (userData.has("expiredSubscriptions") && userData.optJSONArray("expiredSubscriptions") != null) {
                                    JSONObject first = userData.optJSONArray("expiredSubscriptions").optJSONObject(0);
                                    digiCaseEndDate = first == null ? "" : first.optString("end_date", "");
                                    verifyDate(context, digiCaseEndDate, type, title, pollId);
                                }


                            }
                        }
                    }
            }

            @Override
            public void notifyError(VolleyError error) {

            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            // A broadcast without extras or without "type" throws here or at the next test and is
            // dropped by the catch, with no notification.
            String from = intent.getExtras().getString("type");
            String title = intent.getExtras().getString("title");
            String pollId = intent.getExtras().getString("pollId");

            // The test ignores case. All other types, ScheduleMatch, SchedulePoll and PopularNews
            // included, notify directly without the subscription check.
            if (from.equalsIgnoreCase("DigicaseSchedule"))
                checkFinalValidation(context, from, title, pollId);

            else
                sendLocalNotification(context, from, title, pollId);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds and posts one notification. type picks both the text and the target activity, in two
     * separate chains that must be kept in step. PopularNews reads title and message from the
     * popular-news config, DigicaseSchedule keeps the given title with empty body text,
     * ScheduleMatch prefixes "Live Score : ", and anything else, SchedulePoll included, prefixes
     * "Poll Result : ". Any exception is caught and logged, and nothing is posted then.
     */
    public void sendLocalNotification(Context context, String type, String title, String pollId) {
        String text = "";
        try {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            largeIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

            if (type.equalsIgnoreCase("PopularNews")) {
                try {
                    // If the message lookup throws after the title was read, the config title
                    // stays; if the title lookup throws, the fallback title below is used.
                    title = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.popularNewsConfig.getTitle();
                    text = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.popularNewsConfig.getMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                    title = "Tap to see popular posts";
                }

                // An empty config message falls back to the title, so the body repeats it.
                if (!Helper.isContainValue(text)) {
                    text = title;
                }
            } else if (type.equalsIgnoreCase("DigicaseSchedule")) {
                Log.d("TAG", "sendLocalNotification: " + System.currentTimeMillis());
                // Clears the stored Digicase notification time and refreshes user details through
                // MainActivityNewDesign before the notification is built.
                Helper.saveStringShared(context, MainActivityNewDesign.class.getName(), "digicaseNotificationTime", "");
                MainActivityNewDesign.getUserDetails(true, context);
            } else if (type.equalsIgnoreCase("ScheduleMatch")) {
                // For example, title "India vs Australia" becomes "Live Score : India vs
                // Australia", used as both title and body.
                title = "Live Score" + " : " + title;
                text = title;
                if (Helper.isContainValue(text)) {
                    text = title;
                }
            } else {
                title = "Poll Result" + " : " + title;
                text = title;
                if (Helper.isContainValue(text)) {
                    text = title;
                }
            }

            notificationBuilder = new NotificationCompat.Builder(context, notificationChannelId)
                    .setSmallIcon(R.drawable.icon_silhouette)
                    .setLargeIcon(largeIconBitmap)
                    .setChannelId(notificationChannelId)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setContentText(text);

            // ScheduleMatch and any unknown type fall through to MainActivityNewDesign;
            // DigicaseSchedule and SchedulePoll pass pollId on, as title_id and pollId
            // respectively.
            Intent intent;
            if (type.equalsIgnoreCase("PopularNews")) {
                intent = new Intent(context, PopularNewsActivity.class);
            } else if (type.equalsIgnoreCase("DigicaseSchedule")) {
                intent = new Intent(context, TitleDescriptionActivity.class);
                intent.putExtra("title_id", pollId);
            } else if (type.equalsIgnoreCase("SchedulePoll")) {
                intent = new Intent(context, PollsActivity.class);
                intent.putExtra("screen", "receiver");
                intent.putExtra("pollId", pollId);
            } else {
                WLLog.e("ALARAM", "IN MainActivityNewDesign started");
                intent = new Intent(context, MainActivityNewDesign.class);
            }


            // Request code 0 is shared, and PendingIntents for the same activity match regardless
            // of extras, so FLAG_UPDATE_CURRENT replaces the extras held by earlier notifications
            // for that activity; for example, two poll notifications both open the latest pollId.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder.setContentIntent(resultPendingIntent);

            Notification notification = notificationBuilder.build();
            // Auto-cancel is set again on the built flags and the default sound added; on Android
            // 8.0 and later the channel's settings govern sound instead.
            notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
            notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;

            int notificationId = 0;
            // For example, the first notification in a process gets id 1 and the second id 2; a
            // fixed id would make each new notification replace the one before.
            notificationCounter = notificationCounter + 1;

            // Notification id falls back to 0 when the counter reaches one below the int maximum
            if (notificationCounter != Integer.MAX_VALUE - 1)
                notificationId = notificationCounter;

            // SDK26
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Created before notify because Android 8.0 and later drop notifications for a
                // missing channel; creating an existing channel again doesn't change the
                // importance the user has set.
                NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, "General", NotificationManager.IMPORTANCE_MAX);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            notificationManager.notify(notificationId, notification);

            if (type.equalsIgnoreCase("PopularNews")) {
                // Records when the popular-news notification was posted, stored under
                // PopularNewsActivity's class name.
                Helper.saveLongShared(context, PopularNewsActivity.class.getName(), "popular_alram_recieve_time", System.currentTimeMillis());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules a one-off ScheduleMatch alarm at the given local date and time. month is
     * Calendar's zero-based month (0 is January), and seconds and milliseconds stay those of the
     * current moment. AlarmManager delivers a time already past right away, and set() lets the
     * system defer delivery.
     */
    public void setAlarm(Context context, int year, int month, int day, int hour, int minutes, String messageTitle) {
        try {
            // Get calendar
            Calendar calendar = Calendar.getInstance();

            // Set Alarm Time
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minutes);

            // System time in millis get for unique alarm request code
            alarmRequestCode = (int) (System.currentTimeMillis());

            Intent alarmIntent = new Intent(context, AlarmReceiver.class);
            // The action makes each alarm's Intent distinct, so a new alarm doesn't replace an
            // earlier one even when the truncated request codes collide.
            alarmIntent.setAction("dummy_action" + alarmRequestCode);
            alarmIntent.putExtra("title", messageTitle);
            alarmIntent.putExtra("type", "ScheduleMatch");

            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context, alarmRequestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scheduling as setAlarm, but with type SchedulePoll and postId carried as pollId, which
     * sendLocalNotification hands on to PollsActivity.
     */
    public void setAlarmForPoll(Context context, int year, int month, int day, int hour, int minutes, String messageTitle, String postId) {
        try {
            // Get calendar
            Calendar calendar = Calendar.getInstance();

            // Set Alarm Time
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minutes);

            // System time in millis get for unique alarm request code
            alarmRequestCode = (int) (System.currentTimeMillis());

            Intent alarmIntent = new Intent(context, AlarmReceiver.class);
            alarmIntent.setAction("dummy_action" + alarmRequestCode);
            alarmIntent.putExtra("title", messageTitle);
            alarmIntent.putExtra("type", "SchedulePoll");
            alarmIntent.putExtra("pollId", postId);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context, alarmRequestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets an exact alarm for the Digicase renewal check; times already past are ignored and not
     * tracked. The request code is (int) alarmTime, which cancelScheduleAlarm needs as its id. A
     * second call with the same time yields the same PendingIntent, so it replaces the first alarm
     * and its extras.
     */
    public void setDigicasePurchaseAlarm(Context context, long alarmTime, String alarmTitle, String pollId) {
        if (alarmTime < System.currentTimeMillis())
            return;

        AnalyticsHelper.getInstance(context).trackDigicaseRenewPushRequest();

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("type", "DigicaseSchedule");
        intent.putExtra("pollId", pollId);
        intent.putExtra("title", alarmTitle);
        alarmPendingIntent = PendingIntent.getBroadcast(context, (int) alarmTime, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, alarmPendingIntent);
    }

    /**
     * Schedules the daily PopularNews alarm at hour:minute. Request code 0 and an Intent without
     * an action give the same PendingIntent on every call, so each call replaces the earlier
     * schedule. Example at 10:30: hour 10, minute 45 fires today at 10:45; hour 14 fires today;
     * hour 10 with minute 30 or less, or hour 9, fires tomorrow through the added 24 hours.
     * Seconds are kept from the current time, and the inexact repeat lets the system shift each
     * delivery.
     */
    public void setRepeatingAlarm(Context context, int hour, int minute) {
        try {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.putExtra("type", "PopularNews");
            alarmPendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());

            if (hour == cal.get(Calendar.HOUR_OF_DAY) && minute > cal.get(Calendar.MINUTE)) {
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, minute);
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 1000 * 60 * 60 * 24, alarmPendingIntent);
            } else if (hour > cal.get(Calendar.HOUR_OF_DAY)) {
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, minute);
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 1000 * 60 * 60 * 24, alarmPendingIntent);
            } else {
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, minute);
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + (1000 * 60 * 60 * 24), 1000 * 60 * 60 * 24, alarmPendingIntent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies only when the value Helper.getDateDiff returns for the end date, parsed as
     * yyyy-MM-dd, lies strictly between -20 and 20, that is -19 to 19; for example, 19 notifies
     * and 20 doesn't.
     */
    public void verifyDate(Context context, String expiryDate, String type, String title, String pollId) {
        long expiryMileSecond = Helper.getTimeInMillisecondsFromDate(expiryDate, "yyyy-MM-dd");
        int difference = Helper.getDateDiff(expiryMileSecond);

        if (difference < 20 && difference > -20) {
            AnalyticsHelper.getInstance(context).trackDigicaseRenewPush();
            sendLocalNotification(context, type, title, pollId);
        }
    }
}
