/*
 * Drives the app's messaging service with FCM-shaped data messages and checks what Robolectric's
 * shadows record: posted notifications, the intents their taps and actions hold, and activities
 * started. setUp puts the process in the background so a push posts a notification, and a test
 * that wants the pop-up calls runsAs with foreground importance before receive, because the choice
 * is made on receipt. deliver finds the notification a message adds by comparing against the ones
 * shown before it, tap reads the intent a notification's tap would start, and screen reduces that
 * intent to its target class.
 */
package com.ralvotor.whitelabel.other.fcm.fcmNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.EPaper.GoToTitleActivity;
import com.ralvotor.whitelabel.FeedActivities.FeedWLDBHelper;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.FeedActivities.WebSeriesDetailActivity;
import com.ralvotor.whitelabel.FeedActivities.WebStoryActivity;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.Taps;
import com.ralvotor.whitelabel.awsPush.PushNotificationDailogActivity;
import com.ralvotor.whitelabel.awsPush.AWSMobileClient;
import com.ralvotor.whitelabel.awsPush.push.PushManager;
import com.ralvotor.whitelabel.video.NativeVideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import standin.push.PushService;

/**
 * A push message shows a notification whose tap opens the screen its post_type (or live-TV type) names; its
 * actions save the story (fetched by id) or share it; a new token registers the device with the push service.
 */
@RunWith(AppTestRunner.class)
public class PushNotificationTest {
    private Context app;
    /**
     * The manager whose shadow lists every posted notification; deliver and the tests read it.
     */
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = Jobs.start();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the app is in the background: its process runs (a push service started it) but not in the foreground
        runsAs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE);
    }

    /**
     * Replaces the activity manager shadow's process list with one entry for this package and pid
     * at the given importance, so the app's check of running processes sees it as background or
     * foreground.
     */
    private void runsAs(int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(),
                new String[] {app.getPackageName()});
        process.importance = importance;
        ArrayList<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        processes.add(process);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    /** Delivers a message as FCM does and returns the notification it shows. */
    private Notification deliver(String type, String postType, String postId) {
        // Notifications already shown by earlier deliveries in the same test are excluded, so the
        // one returned is the one this message added.
        List<Notification> before = shadowOf(notifications).getAllNotifications();
        receive(type, postType, postId);
        Notification[] shown = new Notification[1];
        // Posting can come later than onMessageReceived returns, as for a web series that is
        // fetched first, so this waits until a new notification appears.
        Jobs.idle(() -> {
            for (Notification each : shadowOf(notifications).getAllNotifications()) {
                // If a message posts several, the last new one in the list is kept.
                if (!before.contains(each)) shown[0] = each;
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** A message as FCM delivers it to the app's messaging service. */
    private static void receive(String type, String postType, String postId) {
        // All values are strings, as in an FCM data payload: type picks the kind of alert,
        // post_type the screen, post_id the story, and category save_share goes with the Save and
        // Share actions the action test reads.
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("post_type", postType);
        data.put("post_id", postId);
        data.put("message", "Home side wins the final over thriller");
        data.put("sent_on", "1797570000");
        data.put("delivery_method", "manual");
        data.put("category", "save_share");
        data.put("share_url", "https://www.publisher.example/story-" + postId);
        // Each call creates a new service and runs its onCreate.
        MyFirebaseMessagingService fcm = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Only data is set, with no notification payload, so the app's own onMessageReceived
        // builds whatever is shown.
        fcm.onMessageReceived(new RemoteMessage.Builder("standin@fcm.example").setData(data).build());
    }

    /**
     * Reads the intent saved in the content PendingIntent, which is what a tap would start,
     * without sending it.
     */
    private static Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /**
     * Assumes an explicit intent; an intent with no component would throw here.
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void eachPostTypeOpensItsScreen() {
        Intent story = tap(deliver("post_promotion", "news", "1005"));
        assertEquals(StoryDetailActivity.class.getName(), screen(story));
        assertEquals("1005", story.getStringExtra("postId"));
        assertEquals(PhotoGalleryActivity.class.getName(), screen(tap(deliver("post_promotion", "photos", "1051"))));
        assertEquals(WebStoryActivity.class.getName(), screen(tap(deliver("post_promotion", "web_story", "1006"))));
        // a web series is fetched first and handed on whole
        Intent series = tap(deliver("post_promotion", "web_series", "1007"));
        assertEquals(WebSeriesDetailActivity.class.getName(), screen(series));
        // The web series screen reads its id under "postID", while the story screen reads
        // "postId"; each assertion uses the key its screen expects.
        assertEquals("1007", series.getStringExtra("postID"));
    }

    /** A live-TV push: its tap opens the site's live TV in the native player. */
    @Test
    public void aLiveTvPushOpensTheLiveTvPlayer() {
        Intent live = tap(deliver("livetv_promotion", "", ""));
        assertEquals(NativeVideoPlayActivity.class.getName(), screen(live));
        // The message carries no URL, so the player's stream address comes from outside the
        // message data.
        assertEquals("https://cdn.example/demo/live/index.m3u8", live.getStringExtra("video_url"));
    }

    /** A push while the app is in front: its pop-up shows the message, Cancel and View; a finger's tap on View opens the story. */
    @Test
    public void aPushInTheForegroundShowsItsPopUp() {
        runsAs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        receive("post_promotion", "news", "1005");
        // In the foreground the service starts the pop-up activity, and this takes that start off
        // the application's queue.
        Intent shown = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushNotificationDailogActivity.class.getName(), screen(shown));
        // The shadow only recorded the start, so the pop-up is built here from the recorded
        // intent.
        PushNotificationDailogActivity popUp = Jobs.open(PushNotificationDailogActivity.class, shown);
        assertEquals("Home side wins the final over thriller", text(popUp, R.id.tv_dialog_message));
        assertEquals("Cancel", text(popUp, R.id.tv_dialog_cancel_two));
        assertEquals("View", text(popUp, R.id.tv_dialog_view));
        // The single-button row stays hidden because this pop-up uses the two-button layout.
        assertFalse(popUp.findViewById(R.id.ll_single_btn).isShown());

        Taps.tap(popUp.findViewById(R.id.tv_dialog_view));
        // peek leaves the start in the queue so Jobs.next can still read it.
        Jobs.idle(() -> shadowOf(popUp).peekNextStartedActivity() != null);
        Intent story = Jobs.next(popUp);
        assertEquals(StoryDetailActivity.class.getName(), screen(story));
    }

    /** A pop-up of a post alert without a post (post id 0) that names an e-paper title in its content: View opens that title. */
    @Test
    public void aPopUpWithoutAPostOpensTheTitleItsContentNames() {
        runsAs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        Map<String, String> data = new HashMap<>();
        data.put("type", "post_promotion");
        // A post id of "0" means no post, and with no post_type the content value is what View
        // acts on.
        data.put("post_id", "0");
        data.put("content", "501");
        data.put("message", "Today's edition of Stand-in Times is out");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("standin@fcm.example").setData(data).build());
        PushNotificationDailogActivity popUp = Jobs.open(PushNotificationDailogActivity.class,
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Taps.tap(popUp.findViewById(R.id.tv_dialog_view));
        Intent title = Jobs.next(popUp);
        assertEquals(GoToTitleActivity.class.getName(), screen(title));
        // The title id passed on is the message's content value unchanged.
        assertEquals("501", title.getStringExtra("title_id"));
    }

    /** With notifications at night turned off, a push that comes at ten in the evening shows nothing, not even its pop-up. */
    @Test
    public void withNightNotificationsOffAPushAtTenPmShowsNothing() {
        // commit writes synchronously, so the service sees the setting when the message arrives.
        app.getSharedPreferences("notification_enable_database", Context.MODE_PRIVATE).edit()
                .putBoolean("ISPUSHNOTIFICATIONNotificationsAtNight", false).commit();
        runsAs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        TimeZone zone = TimeZone.getDefault();
        // the reader's zone, where it is now 22:xx
        int offset = (22 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
        // Offsets above 14 are written as negatives because real zone offsets run from -12 to +14;
        // %+03d gives a sign and two digits, such as +07 or -01.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+03d:00", offset > 14 ? offset - 24 : offset)));
        // The default zone is restored in finally so later tests don't run in the shifted zone.
        try {
            receive("post_promotion", "news", "1005");
        } finally {
            TimeZone.setDefault(zone);
        }
        // No pop-up was started even though the app is in the foreground.
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theNotificationsActionsSaveAndShareTheStory() {
        Notification notification = deliver("post_promotion", "news", "1008");
        Intent share = null, save = null;
        for (Notification.Action action : notification.actions) {
            Intent intent = shadowOf(action.actionIntent).getSavedIntent();
            if ("Save".equals(action.title.toString())) save = intent;
            if ("Share".equals(action.title.toString())) share = intent;
        }
        // The receiver is called directly with the saved action intent in place of sending the
        // PendingIntent.
        new ActionReceiver().onReceive(app, save);
        FeedWLDBHelper bookmarks = FeedWLDBHelper.getFeedWLDBHelperInstance(app);
        // Saving fetches the story by id first, so this waits until the bookmark exists.
        Jobs.idle(() -> bookmarks.checkIfBookmarked("1008"));

        new ActionReceiver().onReceive(app, share);
        // Share starts a chooser, and the send intent sits inside it under EXTRA_INTENT.
        Intent chooser = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the message, a newline, then the message's share_url.
        assertTrue(text, text.startsWith("Home side wins the final over thriller\nhttps://www.publisher.example/story-1008"));
    }

    @Test
    public void aNewTokenRegistersTheDeviceWithThePushService() {
        // The mobile client is set up before the service, and two tokens arrive in turn; the
        // endpoint saved under PushManager's preferences after the second must be enabled in the
        // push service.
        AWSMobileClient.initializeMobileClientIfNecessary(app);
        MyFirebaseMessagingService fcm = Robolectric.setupService(MyFirebaseMessagingService.class);
        fcm.onNewToken("token-1");
        fcm.onNewToken("token-2");
        String endpoint = app.getSharedPreferences(PushManager.class.getName(), Context.MODE_PRIVATE).getString("endpointArn", "");
        assertTrue(endpoint, PushService.isEndpointEnabled(endpoint));
    }
}
