/*
 * Checks rules that need no server. It covers how AdNetworkConfig picks credentials by slot size
 * and how TypeConverter turns format names into bit masks and back. It also covers how
 * BannerAdContainer clamps its refresh interval and how DefaultSdkLogDatabaseService caps and
 * hands out stored logs. Each test builds its objects directly on the Robolectric application.
 */
package com.torneren.ads.mediation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torneren.ads.mediation.adbanner.BannerAdContainer;
import com.torneren.ads.mediation.common.TypeConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Rules of the mediation below the network: sizes, masks, refresh interval, the local log store. */
@RunWith(RobolectricTestRunner.class)
public class MediationRulesTest {

    @Test
    public void credentialsBySizeNeedTheSlotToHoldTheSize() {
        Map<String, String> fallback = new HashMap<>();
        Map<String, String> small = new HashMap<>();
        Map<String, Map<String, String>> bySizes = new HashMap<>();
        bySizes.put("300x200", small);
        AdNetworkConfig config = new AdNetworkConfig.Builder(1, "vungle")
                .credentials(fallback).credentialsBySizes(bySizes).build();

        // A 300x250 slot can hold the 300x200 entry, while 320x50 is too short for a height of 200
        // and gets the fallback map. With a zero width, a height of 200 still picks the entry, but
        // 0x0 falls back. assertSame shows the stored map itself is returned.
        assertSame(small, config.getCredentials(300, 250));
        assertSame(fallback, config.getCredentials(320, 50));
        assertSame(small, config.getCredentials(0, 200));
        assertSame(fallback, config.getCredentials(0, 0));
    }

    @Test
    public void formatMasksRoundTrip() {
        // Repeating banner leaves the mask at 34, so types are combined bit by bit rather than
        // counted. Decoding 34 gives each type once.
        assertEquals(34, TypeConverter.getMaskFromTypes("video", "banner", "banner"));
        assertArrayEquals(new String[] {"video", "banner"}, TypeConverter.getTypesFromMask(34));
        // Four bits set yield only three formats, so not every bit in a mask maps to an entry in
        // the returned list.
        assertArrayEquals(new AdFormat[] {AdFormat.REWARDED, AdFormat.BANNER, AdFormat.NATIVE},
                TypeConverter.getAdTypeListFromMask(8 | 16 | 32 | 128));
    }

    @Test
    public void refreshIntervalIsZeroOrBetween25And120Seconds() {
        BannerAdContainer container = new BannerAdContainer(RuntimeEnvironment.getApplication());
        // Values below 25 are raised to 25 and values above 120 are lowered to 120, so 10 becomes
        // 25 and 300 becomes 120. A value of 0 is kept as 0 rather than raised.
        container.setRefreshInterval(10);
        assertEquals(25, container.getRefreshInterval());
        container.setRefreshInterval(300);
        assertEquals(120, container.getRefreshInterval());
        container.setRefreshInterval(60);
        assertEquals(60, container.getRefreshInterval());
        container.setRefreshInterval(0);
        assertEquals(0, container.getRefreshInterval());
    }

    @Test
    public void logStoreKeepsTheNewest500AndHandsOutOnlyFullBatches() throws Exception {
        DefaultSdkLogDatabaseService db = new DefaultSdkLogDatabaseService(RuntimeEnvironment.getApplication());
        List<SdkLog> logs = new ArrayList<>();
        for (int i = 0; i < 505; i++) logs.add(new SdkLog.Builder().format("banner").waterfallIndex(i).build());
        final List<SdkLog> loaded = new ArrayList<>();
        final String[] error = {null};
        final int[] callbacks = {0};
        db.save(logs, null);
        // Of the 505 saved logs, only the newest 500 remain, so this batch holds waterfall indexes
        // 5 to 504. The next request for one log then fails with the count message, because the
        // first shift took all 500.
        db.shiftExactly(500, new OnSdkLogDataLoadCallback() {
            public void onSdkLogDataLoaded(List<SdkLog> l) {
                loaded.addAll(l);
                callbacks[0]++;
            }

            public void onSdkLogDataLoadFailed(String e) {
                callbacks[0]++;
            }
        });
        db.shiftExactly(1, new OnSdkLogDataLoadCallback() {
            public void onSdkLogDataLoaded(List<SdkLog> l) {
                callbacks[0]++;
            }

            public void onSdkLogDataLoadFailed(String e) {
                error[0] = e;
                callbacks[0]++;
            }
        });
        // Polls for at most 20 seconds, without idling the main looper, until both callbacks have
        // run. If they never come, the assertions below fail. The final idle then drains anything
        // that was posted to the main thread.
        long end = System.currentTimeMillis() + 20000;
        while (callbacks[0] < 2 && System.currentTimeMillis() < end) Thread.sleep(20);

        Set<Integer> indexes = new HashSet<>();
        for (SdkLog log : loaded) indexes.add(log.getWaterfallIndex());
        Set<Integer> newest = new HashSet<>();
        for (int i = 5; i < 505; i++) newest.add(i);
        assertEquals(newest, indexes);
        assertEquals("logs count less than 1", error[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
