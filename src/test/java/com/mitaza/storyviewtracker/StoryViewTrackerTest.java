/*
 * Drives the story tracker through local broadcasts and checks the category maps it sends back.
 * setUp resets the broadcast manager and the sync-time preferences, then registers MyReceiver for
 * the init and track actions and a collector for the sync action. init and track each send one
 * intent and run the main looper, so the receiver has handled it before the next call. The tests
 * assert how many syncs arrived and what each map holds.
 */
package com.mitaza.storyviewtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mitaza.storyviewtracker.broadcast.BroadcastConstant;
import com.mitaza.storyviewtracker.broadcast.MyReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The tracker as the app drives it: local broadcasts to MyReceiver, a sync broadcast back. */
@RunWith(RobolectricTestRunner.class)
public class StoryViewTrackerTest {
    private Context context;
    private LocalBroadcastManager broadcasts;
    private String prefix;
    /**
     * Each sync's catTable map is stored in arrival order. JUnit builds a new instance per test,
     * so the list starts empty.
     */
    private final List<Map<String, String>> syncs = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The manager is a process singleton bound to the first test's main looper; each test is a new process.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
        // After the static field is cleared, getInstance builds a fresh manager for this test's
        // application.
        broadcasts = LocalBroadcastManager.getInstance(context);
        // Every action string is the package name followed by a constant, so the filters and the
        // sent intents must use the same prefix.
        prefix = context.getPackageName();
        context.getSharedPreferences(".prefs", 0).edit().clear().commit(); // no sync time yet
        MyReceiver receiver = new MyReceiver();
        broadcasts.registerReceiver(receiver, new IntentFilter(prefix + BroadcastConstant.Companion.getSVT_LIB_INIT()));
        broadcasts.registerReceiver(receiver, new IntentFilter(prefix + BroadcastConstant.Companion.getSVT_LIB_TRACK_STORY()));
        // The collector is registered on the same manager, so a sync sent during init lands in
        // syncs before the assertions run.
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            @SuppressWarnings("unchecked")
            public void onReceive(Context c, Intent intent) {
                Bundle bundle = intent.getBundleExtra("categoryScore");
                syncs.add((Map<String, String>) bundle.getSerializable("catTable"));
            }
        }, new IntentFilter(prefix + BroadcastConstant.Companion.getSVT_LIB_SYNC_CATEGORY()));
    }

    private void init(String frequency, String threshold) {
        Intent intent = new Intent(prefix + BroadcastConstant.Companion.getSVT_LIB_INIT());
        intent.putExtra("sync_frequency", frequency);
        intent.putExtra("score_percentage", threshold);
        broadcasts.sendBroadcast(intent);
        // LocalBroadcastManager delivers sendBroadcast through a main-looper handler, so without
        // idling here no receiver would have run yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void track(String guid, String... categories) {
        Intent intent = new Intent(prefix + BroadcastConstant.Companion.getSVT_LIB_TRACK_STORY());
        intent.putExtra("guid", guid);
        intent.putExtra("categoryArr", categories);
        broadcasts.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void syncCarriesTheCategoriesReadOverTheThreshold() {
        // A frequency of "0" is followed by no sync, so these views only accumulate.
        init("0", "30");
        track("g1", "sports");
        track("g2", "sports", "politics");
        track("g3", "sports");
        track("g3", "politics"); // the same story again today is not counted
        track("g4", "world");
        assertEquals(0, syncs.size());

        // Re-initialising with "1d" triggers exactly one sync, carrying the counts gathered above.
        init("1d", "30");
        assertEquals(1, syncs.size());
        // sports 3 of 5 views (60%), politics 1 (20%), world 1 (20%)
        assertEquals("3", syncs.get(0).get("sports"));
        // With a threshold of 30, only sports at 60% is kept.
        assertEquals(1, syncs.get(0).size());
        assertNull(syncs.get(0).get("politics"));
    }

    @Test
    public void noSecondSyncWithinTheDelayAndNoneForAnUnknownUnit() {
        // The preferences were cleared in setUp, so this first init syncs at once.
        init("2h", "10");
        assertEquals(1, syncs.size());
        init("2h", "10");
        assertEquals(1, syncs.size());
        // An unknown unit such as "x" produces no sync.
        init("5x", "10");
        assertEquals(1, syncs.size());
    }
}
