/*
 * Sets a poll result alarm through AlarmReceiver, pulls the broadcast intent out of the scheduled
 * alarm's PendingIntent, and calls onReceive with it directly in place of the alarm firing. The
 * resulting notification is read from the NotificationManager shadow, and its content intent opens
 * PollsActivity on that one poll. The second test rings the same intent in two new receivers and
 * expects two separate notifications.
 */
package com.ralvotor.whitelabel.other.utilities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.polls.PollsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A poll's result alarm (set when a vote waits for the poll's end) rings, notifies, and its tap opens that
 * poll.
 */
@RunWith(AppTestRunner.class)
public class AlarmReceiverTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = Jobs.start();
    }

    @Test
    public void thePollAlarmNotifiesAndOpensItsPoll() {
        // The question and poll id go into the alarm's intent, as the notification title and the
        // poll that opens show.
        new AlarmReceiver().setAlarmForPoll(app, 2033, 4, 18, 9, 0, "Who wins the final?", "703");
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The scheduled alarm's operation is a PendingIntent, and its saved intent is the
        // broadcast the alarm would send.
        Intent ring = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        new AlarmReceiver().onReceive(app, ring);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The title is "Poll Result : " followed by the question.
        assertEquals("Poll Result : Who wins the final?", shadowOf(shown).getContentTitle().toString());

        PollsActivity poll = Jobs.open(PollsActivity.class, shadowOf(shown.contentIntent).getSavedIntent());
        ViewPager pages = poll.findViewById(R.id.pollVP);
        Jobs.idle(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
        // The intent names a single poll, so the pager holds exactly one page.
        assertEquals(1, pages.getAdapter().getCount());
        Jobs.idle(() -> Jobs.text(pages).contains("Who wins the final?"));
    }

    /** Two poll alarms, each rung in a new receiver, show two notifications, each with sound. */
    @Test
    public void twoPollAlarmsShowTwoNotificationsWithSound() {
        AlarmReceiver alarms = new AlarmReceiver();
        alarms.setAlarmForPoll(app, 2033, 4, 18, 9, 0, "Who wins the final?", "703");
        Intent ring = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation).getSavedIntent();
        new AlarmReceiver().onReceive(app, ring);
        new AlarmReceiver().onReceive(app, ring);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both notifications stay, so the two posts don't share an id and tag; otherwise the
        // second would replace the first.
        assertEquals(2, shadowOf(notifications).size());
        for (Notification shown : shadowOf(notifications).getAllNotifications()) {
            // Masks out the sound bit, so the check holds whatever other defaults are set.
            assertEquals(Notification.DEFAULT_SOUND, shown.defaults & Notification.DEFAULT_SOUND);
        }
    }
}
