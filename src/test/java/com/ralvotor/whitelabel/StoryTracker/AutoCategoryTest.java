package com.ralvotor.whitelabel.StoryTracker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.awsPush.AWSMobileClient;
import com.ralvotor.whitelabel.awsPush.push.PushManager;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import standin.push.PushService;

/**
 * Stories read are told to the story-view tracker; at the next day's sync a category read past the
 * config's threshold (auto_notification) has its topic subscribed.
 */
@RunWith(AppTestRunner.class)
public class AutoCategoryTest {
    private Context app;
    private String endpoint;

    @Before
    public void setUp() throws Exception {
        app = Jobs.start();
        // the main screen's categories (its first is Home) and the device's push registration
        ArrayList<Category> categories = Jobs.menu(app);
        categories.add(0, new Category("0", "Home", "home"));
        MainActivityNewDesign.allCategories = categories;
        AWSMobileClient.initializeMobileClientIfNecessary(app);
        MyFirebaseMessagingService fcm = Robolectric.setupService(MyFirebaseMessagingService.class);
        fcm.onNewToken("reader-token");
        fcm.onNewToken("reader-token");
        endpoint = app.getSharedPreferences(PushManager.class.getName(), Context.MODE_PRIVATE).getString("endpointArn", "");
    }

    @Test
    public void aCategoryReadPastTheThresholdIsSubscribed() {
        // the main screen starts the tracker (its first sync has nothing read yet)
        AutoCategorySubscriber.INSTANCE.registerReceiver(app, "1d", "30");
        shadowOf(Looper.getMainLooper()).idle();
        // story pages tell the tracker what is read
        AutoCategorySubscriber.INSTANCE.registerTrackStoryReceiver(app, "1d", "30");
        AutoCategorySubscriber.INSTANCE.postStoryToLibrary("story-1005", new String[] {"2"}, app);
        AutoCategorySubscriber.INSTANCE.postStoryToLibrary("story-1006", new String[] {"2"}, app);
        AutoCategorySubscriber.INSTANCE.postStoryToLibrary("story-1007", new String[] {"2"}, app);
        AutoCategorySubscriber.INSTANCE.postStoryToLibrary("story-1001", new String[] {"1"}, app);
        // the broadcasts reach the tracker on the main thread before the pages leave
        shadowOf(Looper.getMainLooper()).idle();
        AutoCategorySubscriber.INSTANCE.unregisterTrackStoryReceiver(app);
        AutoCategorySubscriber.INSTANCE.unregisterReceiver(app);
        assertFalse(PushService.isSubscribed("arn:standin:topic:sports", endpoint));

        // a day later the main screen starts the tracker again and it syncs: Sports is 3 of 4 reads
        android.content.SharedPreferences sync = app.getSharedPreferences(".prefs", 0);
        sync.edit().putLong("sync_freq_time", sync.getLong("sync_freq_time", 0) - 24L * 3600 * 1000 - 60_000).commit();
        AutoCategorySubscriber.INSTANCE.registerReceiver(app, "1d", "30");
        Jobs.idle(() -> PushService.isSubscribed("arn:standin:topic:sports", endpoint));
        assertFalse(PushService.isSubscribed("arn:standin:topic:india", endpoint));
        assertTrue(AutoCategoryReceiver.Companion.getPreferredCatIdAL().contains("2"));
    }
}
