/*
 * Exercises EvvolinStatusInit's static bootstrap against StandInServer: reading the channel config
 * from EvvolinConstants.CONFIG_URL into newChannelMap and isConfigReadingCompleted, notifying the
 * single load listener, naming the active network, and returning the BARC opt-out URL from a
 * cached config. This state lives in static fields, so every test resets it first, and tearDown
 * puts back CONFIG_URL, which one test points at a missing file. The network helper swaps
 * Robolectric's active NetworkInfo between calls.
 */
package com.evvolin.livemidroll.evvolinPlayerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.evvolin.EvvolinTestState;
import com.evvolin.constants.EvvolinConstants;
import com.fennerix.lib.utils.SaveSharedPref;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The SDK's bootstrap: the channel config, the network type, the BARC opt-out page. */
@RunWith(RobolectricTestRunner.class)
public class EvvolinStatusInitTest {

    /**
     * Captured when the class loads, before any test changes the URL, so tearDown can restore it.
     */
    private static final String CONFIG_URL = EvvolinConstants.CONFIG_URL;
    private Application app;

    @Before
    public void setUp() throws Exception {
        EvvolinTestState.reset();
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        EvvolinConstants.CONFIG_URL = CONFIG_URL;
    }

    @Test
    public void configReadMapsEveryChannelAndTellsTheLastListenerOnce() throws Exception {
        List<String> told = new ArrayList<>();
        // The read runs off the calling thread, so a listener set right after the call is still in
        // place when the read finishes.
        EvvolinStatusInit.callingConfig(app, "newslive");
        EvvolinStatusInit.setEvvolinLoadListener(() -> told.add("first"));
        // A second screen asks while the read runs: no second request, its listener replaces the first.
        EvvolinStatusInit.loadConfig(app, "citylive");
        EvvolinStatusInit.setEvvolinLoadListener(() -> told.add("second"));

        EvvolinTestState.waitUntil(() -> EvvolinConstants.isConfigReadingCompleted);

        // Only the listener set last is told, and it is told once, though two screens asked for
        // the config.
        assertEquals(List.of("second"), told);
        // Both channels of the seeded config are mapped, including the one requested while the
        // read was already running.
        assertEquals(2, EvvolinConstants.newChannelMap.size());
        assertEquals("https://config.streamly.example/prod/channel/citylive/live/index.m3u8",
                EvvolinConstants.newChannelMap.get("citylive").getLivetvUrl());
        assertTrue(EvvolinConstants.newChannelMap.get("citylive").getTokenAuthEnabled());
        // Each newslive midroll ad tag in the seed becomes a list entry; the seed holds two.
        assertEquals(2, EvvolinConstants.newChannelMap.get("newslive").getMidrollAdtag().size());
    }

    @Test
    public void failedReadLeavesTheConfigUnreadUntilAReadSucceeds() throws Exception {
        List<String> told = new ArrayList<>();
        EvvolinConstants.CONFIG_URL = "https://config.streamly.example/prod/channel/missing_sdk.json";
        EvvolinStatusInit.initialize(app, "newslive");
        EvvolinStatusInit.setEvvolinLoadListener(() -> told.add("loaded"));
        // Nothing observable marks the end of a failed read, so the main looper is idled 50 times
        // at 20 ms apart, about one second in all.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertFalse(EvvolinConstants.isConfigReadingCompleted);
        assertTrue(told.isEmpty());

        // The players fetch again when the network comes back.
        EvvolinConstants.CONFIG_URL = CONFIG_URL;
        // Fetching again with the restored URL must succeed even though the earlier read failed.
        EvvolinStatusInit.fetchConfig(app, "newslive");
        EvvolinTestState.waitUntil(() -> !told.isEmpty());
        assertTrue(EvvolinConstants.isConfigReadingCompleted);
        // The failed attempt left no pending notification behind, so the listener fires exactly
        // once.
        assertEquals(1, told.size());
    }

    private void network(int type, int subtype, boolean connected) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // When connected is false the active network is cleared to null, and type and subtype are
        // ignored.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subtype, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void networkTypeNamesTheMobileGeneration() {
        // Called before getNetworkType, which takes no context argument.
        EvvolinStatusInit.barcOptOut(app);
        network(ConnectivityManager.TYPE_WIFI, 0, true);
        assertEquals("WIFI", EvvolinStatusInit.getNetworkType());
        // The subtype sets the generation: EDGE gives 2G, HSPAP gives 3G, LTE gives 4G, and no
        // active network gives NONE.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true);
        assertEquals("2G", EvvolinStatusInit.getNetworkType());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPAP, true);
        assertEquals("3G", EvvolinStatusInit.getNetworkType());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true);
        assertEquals("4G", EvvolinStatusInit.getNetworkType());
        network(ConnectivityManager.TYPE_MOBILE, 0, false);
        assertEquals("NONE", EvvolinStatusInit.getNetworkType());
    }

    @Test
    public void barcOptOutAnswersTheOptOutPageOfTheCachedBarcConfig() throws Exception {
        // The expected value is read from the seed at evvolin.barc.<package name>, the same JSON
        // the test caches below.
        JSONObject barc = StandInServer.seed().getJSONObject("evvolin").getJSONObject("barc").getJSONObject(app.getPackageName());
        SaveSharedPref.saveData(app, "sdk_config_model", barc.toString());
        // With no network the opt-out page must come from the cached config saved under
        // sdk_config_model.
        network(ConnectivityManager.TYPE_MOBILE, 0, false);

        assertEquals(barc.getString("optout_url"), EvvolinStatusInit.barcOptOut(app));
    }
}
