/*
 * Checks the category switches on the notification settings screen against the push service's
 * topic subscriptions. setUp starts the app, calls Jobs.menu, initializes the push client and
 * hands the messaging service a token twice. The tests then read the endpoint ARN that PushManager
 * keeps in its preferences. Every sportsSwitch call opens a new NotificationControlActivity, so a
 * switch's state is read again from what the app stored. The last test edits the cached menu
 * before opening the screen.
 */
package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.Taps;
import com.ralvotor.whitelabel.awsPush.AWSMobileClient;
import com.ralvotor.whitelabel.awsPush.push.PushManager;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import standin.push.PushService;

/** A category's switch subscribes the device to the category's topic and unsubscribes it again. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = FeedJobs.DEVICE)
public class NotificationControlTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = Jobs.start();
        // The menu that Jobs.menu returns is discarded. The call is made only for its effect on
        // the app's state before any screen opens.
        Jobs.menu(app);
        // the device registered with its push token, as at the app's start
        AWSMobileClient.initializeMobileClientIfNecessary(app);
        MyFirebaseMessagingService fcm = Robolectric.setupService(MyFirebaseMessagingService.class);
        fcm.onNewToken("control-token");
        fcm.onNewToken("control-token");
    }

    @Test
    public void aCategorysSwitchSubscribesItsTopic() {
        Switch toggle = sportsSwitch();
        // The endpoint ARN is read from PushManager's preferences. It is empty when none was
        // stored.
        String endpoint = app.getSharedPreferences(PushManager.class.getName(), Context.MODE_PRIVATE).getString("endpointArn", "");

        Taps.tap(toggle);
        // This waits until PushService records the device's endpoint as subscribed to the sports
        // topic's ARN.
        Jobs.idle(() -> PushService.isSubscribed("arn:standin:topic:sports", endpoint));
        assertTrue(toggle.isChecked());

        toggle.performClick();
        Jobs.idle(() -> !PushService.isSubscribed("arn:standin:topic:sports", endpoint));
        // Once Sports is turned off, the india topic must not be subscribed either. Only the
        // switched topic was touched.
        assertFalse(PushService.isSubscribed("arn:standin:topic:india", endpoint));
    }

    /** A subscribe the push service refuses (the device has no registration with it): the switch stays off, also on the screen opened anew. */
    @Test
    public void aRefusedSubscribeLeavesTheSwitchOff() {
        // commit writes synchronously, so the endpoint is gone before the screen opens and the
        // subscribe has no registration to use.
        app.getSharedPreferences(PushManager.class.getName(), Context.MODE_PRIVATE).edit().remove("endpointArn").commit();
        Switch toggle = sportsSwitch();
        Taps.tap(toggle);
        // The tap first turns the switch on. The wait lasts until the refusal turns it off again.
        Jobs.idle(() -> !toggle.isChecked());
        // sportsSwitch opens a fresh screen, so this checks the stored state, not the old view.
        assertFalse(sportsSwitch().isChecked());
    }

    /** The Sports row's switch on the notification settings screen, which shows every category's row. */
    private Switch sportsSwitch() {
        NotificationControlActivity control = Jobs.open(NotificationControlActivity.class, new Intent(app, NotificationControlActivity.class));
        RecyclerView categories = control.findViewById(R.id.categoryRV);
        // The adapter holds three rows and all three are laid out as children, so the child loop
        // below sees every row, Sports included.
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals(3, categories.getChildCount());
        View sports = null;
        for (int i = 0; i < categories.getChildCount(); i++) {
            if (Jobs.text(categories.getChildAt(i)).contains("Sports")) sports = categories.getChildAt(i);
        }
        // The switch is the row's item_iconIV view.
        return sports.findViewById(R.id.item_iconIV);
    }

    @Test
    public void aCategoryWithoutSubCategoriesIsListed() throws Exception {
        JSONObject menu = new JSONObject(Helper.getStringShared(app, "AppConfig", "menu"));
        // The third category (index 2) loses its sub_category array.
        menu.getJSONArray("data").getJSONObject(2).remove("sub_category");
        // The edited menu is written back to AppConfig so the screen opened next reads it.
        Helper.saveStringShared(app, "AppConfig", "menu", menu.toString());
        NotificationControlActivity control = Jobs.open(NotificationControlActivity.class, new Intent(app, NotificationControlActivity.class));
        RecyclerView categories = control.findViewById(R.id.categoryRV);
        // The row count stays 3, so a category with no sub-categories still gets its own row.
        assertEquals(3, categories.getAdapter().getItemCount());
        assertTrue(Jobs.text(categories), Jobs.text(categories).contains("World"));
    }
}
