/*
 * Drives the mediation SDK end to end under Robolectric: each test starts the local server with
 * StandInServer.start(), builds a fresh activity, calls initializeSDK before anything else, and
 * then checks either the credentials answer or what a BannerAdContainer reports. The server
 * records each request it receives in AdRoutes.received, and received() reads that list back to
 * check what the SDK sent. All asynchronous work is waited for with await(), which pumps the main
 * looper so that callbacks posted there run before the assertions.
 */
package com.torneren.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.torneren.ads.mediation.adbanner.BannerAdContainer;
import com.torneren.ads.mediation.adbanner.BannerListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import standin.AdRoutes;
import standin.StandInServer;

/**
 * The ad mediation SDK as StoryDetailActivity starts it (initializeSDK with the comment config's
 * sdk_key and the banner mask 32), and a banner container on a screen, against the stand-in's RTB host.
 */
@RunWith(RobolectricTestRunner.class)
public class AdMediationSDKTest {
    private Activity activity;

    @Before
    public void setUp() {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Polls the condition every 20 ms for at most 20 seconds, idling the main looper each round so
     * posted callbacks can make it true; on timeout it returns quietly and the assertions that
     * follow fail. The last idle runs any work posted by the step that made the condition true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans from the end, so the newest matching request wins. It matches only entries for the
     * path that also carry the given field, so a /stat request without s.width is skipped, and it
     * returns null when none match. The list is read while holding its own monitor.
     */
    private static JSONObject received(String path, String param) {
        synchronized (AdRoutes.received) {
            for (int i = AdRoutes.received.size() - 1; i >= 0; i--) {
                JSONObject o = AdRoutes.received.get(i);
                if (o.optString("path").equals(path) && o.has(param)) return o;
            }
        }
        return null;
    }

    /**
     * Turns the callback-based getCredentials into a blocking call: the response is returned and
     * the error goes into error[0]. An unknown key gives a null response with the error set.
     */
    private static CredentialsResponse credentials(String[] error) throws InterruptedException {
        final CredentialsResponse[] got = {null};
        final boolean[] done = {false};
        AdMediationSDK.getMediationContext().getCredentials((c, e) -> {
            got[0] = c;
            error[0] = e;
            done[0] = true;
        });
        await(() -> done[0]);
        return got[0];
    }

    @Test
    public void initializeSendsTheDeviceStatsAndReadsTheBannerWaterfall() throws Exception {
        AdMediationSDK.initializeSDK(activity, "standin-sdk-key", 32);
        String[] error = {null};
        CredentialsResponse response = credentials(error);

        assertNull(error[0]);
        assertEquals("ok", response.getStatus());
        assertTrue(response.isMute());
        assertFalse(response.isGDPRApplicable());
        assertNull(response.getInterstitialAdFormatConfig());
        // The two getCredentials calls return different placement ids depending on slot size, the
        // rule that MediationRulesTest checks on a config it builds itself.
        AdNetworkConfig vungle = response.getBannerAdFormatConfig().getWaterfall().get(0);
        assertEquals("vungle", vungle.getName());
        assertEquals("standin-vungle-banner", vungle.getCredentials(320, 50).get("placementId"));
        assertEquals("standin-vungle-mrec", vungle.getCredentials(300, 250).get("placementId"));
        assertEquals(10, vungle.getOpts().getMaxShows());

        // With mask 32, the credentials request is expected to name the banner format, and its
        // body lists the single network of the banner waterfall.
        JSONObject asked = received("/credentials", "format");
        assertEquals("banner", asked.getString("format"));
        assertEquals("native", asked.getString("plugin"));
        assertEquals("{\"banner\":[\"vungle\"]}", asked.getString("body"));

        // The stats request is awaited on its own because the test does not assume it arrives
        // before the credentials answer. Each screen metric is sent as its string form; for
        // example, a density of 1.5f is sent as "1.5".
        await(() -> received("/stat", "s.width") != null);
        JSONObject stat = received("/stat", "s.width");
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        assertEquals(String.valueOf(dm.widthPixels), stat.getString("s.width"));
        assertEquals(String.valueOf(dm.heightPixels), stat.getString("s.height"));
        assertEquals(String.valueOf(dm.density), stat.getString("s.density"));
        assertEquals("android", stat.getString("platform"));
        assertEquals(activity.getPackageName(), stat.getString("bundle"));
    }

    @Test
    public void bannerContainerTriesTheWaterfallAndReportsNoFill() throws Exception {
        AdMediationSDK.initializeSDK(activity, "standin-sdk-key", 32);
        final String[] failure = {null};
        final boolean[] loaded = {false};
        BannerAdContainer container = new BannerAdContainer(activity);
        container.setBannerListener(new BannerListener() {
            public void onBannerLoaded() {
                loaded[0] = true;
            }

            public void onBannerFailed(String error) {
                failure[0] = error;
            }

            public void onBannerClicked() {
            }
        });
        // No load call is made: attaching the container as the content view is what starts the
        // waterfall, and the test then waits for the failure callback.
        activity.setContentView(container);
        await(() -> failure[0] != null);

        assertEquals("No fill", failure[0]);
        assertFalse(loaded[0]);
        // After every network in the waterfall gives no fill, the container holds no child views.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aBannerContainerAttachedAgainTriesTheWaterfallAgain() throws Exception {
        AdMediationSDK.initializeSDK(activity, "standin-sdk-key", 32);
        final int[] failures = {0};
        BannerAdContainer container = new BannerAdContainer(activity);
        container.setBannerListener(new BannerListener() {
            public void onBannerLoaded() {
            }

            public void onBannerFailed(String error) {
                failures[0]++;
            }

            public void onBannerClicked() {
            }
        });
        activity.setContentView(container);
        await(() -> failures[0] == 1);
        // the screen shows other content, then the banner again
        activity.setContentView(new FrameLayout(activity));
        activity.setContentView(container);
        await(() -> failures[0] == 2);

        assertEquals(2, failures[0]);
    }

    @Test
    public void anUnknownKeyGetsNoWaterfall() throws Exception {
        AdMediationSDK.initializeSDK(activity, "unknown-key", 32);
        String[] error = {null};
        // The server refuses the unknown key with status 401, which surfaces as the error text
        // "HTTP 401" together with a null response.
        assertNull(credentials(error));
        assertEquals("HTTP 401", error[0]);
    }
}
