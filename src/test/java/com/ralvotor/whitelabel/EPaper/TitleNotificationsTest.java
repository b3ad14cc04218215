/*
 * Two Robolectric tests of e-paper title notifications. The first changes the site config and
 * signs the reader in. It then launches the main screen and polls the alarm shadow for the
 * reminder alarm, checks when it triggers and fires it. Finally it checks the notification posted
 * and the screen its tap opens. The second registers a push token, then opens title 501's page and
 * brings it back into view. It toggles the subscribe button twice and polls PushService after each
 * tap until the endpoint's subscription to the title's topic changes.
 */
package com.ralvotor.whitelabel.EPaper;

import static com.ralvotor.whitelabel.FeedJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.Taps;
import com.ralvotor.whitelabel.awsPush.AWSMobileClient;
import com.ralvotor.whitelabel.awsPush.push.PushManager;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.ssologin.StandInApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDate;
import java.time.ZoneId;

import mehdi.sakout.fancybuttons.FancyButton;
import standin.push.PushService;

/**
 * E-paper title notifications. A title subscription running out raises a reminder to renew it (the
 * main screen's check of the server's user, the "DigicaseSchedule" alarm, AlarmReceiver); a free title's page subscribes the
 * device to the title's push topic and unsubscribes it.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = FeedJobs.DEVICE)
public class TitleNotificationsTest {
    /** The seed's reader whose subscription to title 502 ends ten days from today (seed-sso.json). */
    private static final String RENEWING_READER = "meera.iyer@reader.example";

    @Test
    public void aSubscriptionRunningOutRemindsTheReaderToRenewItsTitle() throws Exception {
        // The config is changed after start but before sign-in and launch, so the main screen
        // reads the reminder feature when it runs.
        Context app = FeedJobs.start();
        // a publisher with renewal reminders: 7, 3 and 1 days before the end and a day after it, at 09:30
        FeedJobs.configure(config -> config.getJSONObject("settings").getJSONObject("cms_features").put("noti_digi",
                new JSONObject().put("s", 1).put("time", "09:30").put("interval", new JSONArray("[7, 3, 1, -1]"))
                        .put("future", "Your e-paper subscription ends soon").put("present", "Your e-paper subscription ends today")
                        .put("past", "Your e-paper subscription has ended")));
        FeedJobs.signIn(RENEWING_READER, "Forgot#2024");
        // The shadow wraps the app's one AlarmManager, so alarms the main screen sets later still
        // appear in getScheduledAlarms through this same object.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        FeedJobs.launch(MainActivityNewDesign.class, new Intent());
        // A one-element array, because the await lambda cannot assign a local variable; the
        // condition stores the alarm it finds so the assertions below can read it.
        ShadowAlarmManager.ScheduledAlarm[] reminder = new ShadowAlarmManager.ScheduledAlarm[1];
        // await returns whether the condition came true. A false result fails here with the
        // message, rather than with a null alarm further down.
        assertTrue("the main screen sets the reminder", await(() -> (reminder[0] = reminder(alarms)) != null));
        // the first offset still ahead: 7 days before the end date, at 09:30
        assertEquals(LocalDate.now().plusDays(3).atTime(9, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                reminder[0].triggerAtTime);

        // fireAlarm sends the alarm's PendingIntent as if its time had come, which hands control
        // to the receiver that posts the notification.
        alarms.fireAlarm(reminder[0]);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("the receiver checks the subscription again and notifies", await(() -> shadowOf(notifications).size() > 0));
        // The end date is still ahead when the alarm fires, so the title expected is the config's
        // "future" text rather than "present" or "past".
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Your e-paper subscription ends soon", shadowOf(shown).getContentTitle().toString());
        // tapping it opens the title's page, to renew there
        Intent title = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(TitleDescriptionActivity.class.getName(), title.getComponent().getClassName());
        // "502" is the title whose subscription the signed-in reader holds, so the reminder leads
        // back to that title.
        assertEquals("502", title.getStringExtra("title_id"));
    }

    /**
     * Scans every scheduled alarm and returns the first one whose PendingIntent carries type
     * "DigicaseSchedule", or null when none does. Alarms without a PendingIntent are skipped,
     * since they have no saved intent to read.
     */
    private static ShadowAlarmManager.ScheduledAlarm reminder(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null && "DigicaseSchedule".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("type"))) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void aFreeTitlesPageSubscribesTheDeviceToItsTopicAndUnsubscribesIt() throws Exception {
        // This test uses the e-paper app's start rather than FeedJobs, and needs none of the
        // reminder setup above.
        Application app = EpaperApp.start();
        // the device registered with its push token, as at the app's start
        Jobs.reset(AWSMobileClient.class, "instance");
        AWSMobileClient.initializeMobileClientIfNecessary(app);
        MyFirebaseMessagingService fcm = Robolectric.setupService(MyFirebaseMessagingService.class);
        fcm.onNewToken("title-token");
        fcm.onNewToken("title-token");
        // The endpoint ARN that PushManager stored after the token was registered. It falls back
        // to an empty string if none was saved, and the subscription checks below would then never
        // succeed.
        String endpoint = app.getSharedPreferences(PushManager.class.getName(), Context.MODE_PRIVATE).getString("endpointArn", "");
        // The topic ends in the title id 501, the same id the page below is opened with.
        String topic = "arn:aws:sns:us-east-1:000000000000:ralvotor-titleid-501";

        ActivityController<TitleDescriptionActivity> page = Robolectric.buildActivity(TitleDescriptionActivity.class,
                new Intent(app, TitleDescriptionActivity.class).putExtra("title_id", "501")).setup();
        TitleDescriptionActivity screen = page.get();
        // Waits up to ten seconds for the buttons row to show, which marks the title as loaded
        // before the page is sent away and back.
        StandInApp.idleUntil(() -> screen.findViewById(R.id.buttonsLL).getVisibility() == View.VISIBLE, 10_000);
        // the page offers the toggle when it comes back into view with the title loaded: here, after reading
        StandInApp.click(screen, R.id.btn_pdf);
        // The full pause, stop, restart, resume cycle is what the page goes through when the
        // reader returns from the viewer, and the subscribe row is only checked after it.
        page.pause().stop().restart().resume();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_subscribe).getVisibility());
        FancyButton subscribe = screen.findViewById(R.id.btn_subscribe);
        TextView text = screen.findViewById(R.id.tv_subscribe_text);
        assertEquals("Get notified for upcoming issues", text.getText().toString());

        Taps.tap(subscribe);
        // Waits for both the subscription on the push service and the button's "UNSUBSCRIBE"
        // label, so the text assertion below reads a screen that has already caught up.
        StandInApp.idleUntil(() -> PushService.isSubscribed(topic, endpoint) && "UNSUBSCRIBE".equals(subscribe.getText().toString()), 10_000);
        assertTrue(PushService.isSubscribed(topic, endpoint));
        assertEquals("Turn off notifications", text.getText().toString());

        subscribe.performClick();
        // This wait only covers the push service; the short settle after it lets the screen
        // relabel before its text is checked.
        StandInApp.idleUntil(() -> !PushService.isSubscribed(topic, endpoint), 10_000);
        StandInApp.settle(200);
        assertEquals("Get notified for upcoming issues", text.getText().toString());
    }
}
