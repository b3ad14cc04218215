/*
 * Checks the banner ad view, its mediation adapter and two parsers against the ad routes of the
 * test server that StandInServer starts, which gives every banner load here no fill. Each load
 * test starts a request, then pumps the main looper until a listener has recorded the outcome. It
 * then reads back the request the server logged in AdRoutes.received. The plist resolver and ad
 * parser tests feed in literal strings and use no network.
 */
package com.elmelia.ads.lw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.elmelia.mediation.adapter.ElmeliaMediationAdapter;
import com.elmelia.mediation.adapter.ElmeliaServerParameters;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationBannerAdapter;
import com.google.ads.mediation.MediationBannerListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AdRoutes;
import standin.StandInServer;

/** The Elmelia banner view and its AdMob mediation adapter against the stand-in's Elmelia host. */
@RunWith(RobolectricTestRunner.class)
public class LVDOAdViewTest {
    /**
     * A fresh activity is built for each test and is the context for every view and adapter below.
     */
    private Activity activity;

    /**
     * The server is started before any view exists, so the first load already has a host to reach.
     */
    @Before
    public void setUp() {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Polls for up to 20 s and returns quietly on timeout, so a load that never finishes shows up
     * as a failed assertion right after the call.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Listener callbacks posted to the main thread from the network thread run only when
            // the paused looper is idled, so the looper is idled on every round.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Runs anything posted after the condition became true, so callbacks that come right after
        // it have run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A banner listener that adds each failure's code to the list. */
    private static MediationBannerListener recordingFailures(List<AdRequest.ErrorCode> failures) {
        // Only the failure callback does anything, so a list shared by two adapters records their
        // failures in the order they arrive.
        return new MediationBannerListener() {
            public void onReceivedAd(MediationBannerAdapter<?, ?> adapter) {
            }

            public void onFailedToReceiveAd(MediationBannerAdapter<?, ?> adapter, AdRequest.ErrorCode code) {
                failures.add(code);
            }

            public void onPresentScreen(MediationBannerAdapter<?, ?> adapter) {
            }

            public void onDismissScreen(MediationBannerAdapter<?, ?> adapter) {
            }

            public void onLeaveApplication(MediationBannerAdapter<?, ?> adapter) {
            }

            public void onClick(MediationBannerAdapter<?, ?> adapter) {
            }
        };
    }

    private static JSONObject lastReceived(String path) {
        // The server thread appends to this list while tests read it, so the scan holds the list's
        // lock.
        synchronized (AdRoutes.received) {
            // Scans from the end, so when a path was asked more than once the newest request is
            // returned; if the path was never asked, the result is null.
            for (int i = AdRoutes.received.size() - 1; i >= 0; i--) {
                if (AdRoutes.received.get(i).optString("path").equals(path)) return AdRoutes.received.get(i);
            }
        }
        return null;
    }

    @Test
    public void bannerLoadGetsNoFill() throws Exception {
        LVDOAdView view = new LVDOAdView(activity, LVDOAdSize.BANNER, "unit-1");
        // One-element arrays let the anonymous listener store its results in locals, which it
        // could not reassign.
        final LVDOAdRequest.LVDOErrorCode[] failure = {null};
        final boolean[] received = {false};
        view.setAdListener(new LVDOAdListener() {
            public void onReceiveAd(LVDOAd ad) {
                received[0] = true;
            }

            public void onFailedToReceiveAd(LVDOAd ad, LVDOAdRequest.LVDOErrorCode code) {
                failure[0] = code;
            }

            public void onPresentScreen(LVDOAd ad) {
            }

            public void onDismissScreen(LVDOAd ad) {
            }

            public void onLeaveApplication(LVDOAd ad) {
            }
        });
        LVDOAdRequest request = new LVDOAdRequest();
        request.setGender(LVDOAdRequest.LVDOGender.FEMALE);
        view.loadAd(request);
        // Waits for the failure callback, since no-fill is reported only after the server has
        // answered.
        await(() -> failure[0] != null);

        assertEquals(LVDOAdRequest.LVDOErrorCode.NO_FILL, failure[0]);
        assertFalse(received[0]);
        assertFalse(view.isReady());
        JSONObject asked = lastReceived("/ad");
        assertEquals("unit-1", asked.getString("adUnitId"));
        // BANNER size is sent as 320 by 50, read back from the logged request as strings.
        assertEquals("320", asked.getString("w"));
        assertEquals("50", asked.getString("h"));
    }

    @Test
    public void aBannerLoadedAgainAfterNoFillAsksAgain() throws Exception {
        LVDOAdView view = new LVDOAdView(activity, LVDOAdSize.IAB_MRECT, "unit-3");
        List<LVDOAdRequest.LVDOErrorCode> failures = new ArrayList<>();
        view.setAdListener(new LVDOAdListener() {
            public void onReceiveAd(LVDOAd ad) {
            }

            public void onFailedToReceiveAd(LVDOAd ad, LVDOAdRequest.LVDOErrorCode code) {
                failures.add(code);
            }

            public void onPresentScreen(LVDOAd ad) {
            }

            public void onDismissScreen(LVDOAd ad) {
            }

            public void onLeaveApplication(LVDOAd ad) {
            }
        });
        view.loadAd(new LVDOAdRequest());
        await(() -> failures.size() == 1);
        // The second load starts only after the first failure has come in, so the two NO_FILL
        // results cannot merge into one and the view is shown to load again.
        view.loadAd(new LVDOAdRequest());
        await(() -> failures.size() == 2);

        assertEquals(List.of(LVDOAdRequest.LVDOErrorCode.NO_FILL, LVDOAdRequest.LVDOErrorCode.NO_FILL), failures);
    }

    @Test
    public void mediationAdapterMapsTheBannerOutcome() throws Exception {
        List<AdRequest.ErrorCode> failures = new ArrayList<>();
        MediationBannerListener listener = recordingFailures(failures);
        ElmeliaServerParameters params = new ElmeliaServerParameters();
        // The publisher id given to the adapter becomes the ad unit of the banner it loads.
        params.load(Collections.singletonMap(ElmeliaServerParameters.PUBLISHER_ID, "unit-2"));

        ElmeliaMediationAdapter unsupported = new ElmeliaMediationAdapter();
        // A size the adapter does not map fails at once on the calling thread, which is why the
        // next line checks it without waiting.
        unsupported.requestBannerAd(listener, activity, params, AdSize.IAB_WIDE_SKYSCRAPER, null, null);
        assertEquals(AdRequest.ErrorCode.INVALID_REQUEST, failures.get(0));

        ElmeliaMediationAdapter adapter = new ElmeliaMediationAdapter();
        adapter.requestBannerAd(listener, activity, params, AdSize.BANNER, null, null);
        // Index 1, because the listener's list already holds the INVALID_REQUEST from the
        // unsupported size.
        await(() -> failures.size() == 2);
        assertEquals(AdRequest.ErrorCode.NO_FILL, failures.get(1));
        // The adapter keeps its banner view even after a no-fill.
        assertTrue(adapter.getBannerView() instanceof View);
    }

    @Test
    public void mediationAdapterWithoutAPublisherIdFailsOnceAndLoadsNothing() throws Exception {
        List<AdRequest.ErrorCode> failures = new ArrayList<>();
        MediationBannerListener listener = recordingFailures(failures);
        ElmeliaServerParameters empty = new ElmeliaServerParameters();
        // An empty publisher id is handled like a missing one.
        empty.load(Collections.singletonMap(ElmeliaServerParameters.PUBLISHER_ID, ""));
        ElmeliaMediationAdapter adapter = new ElmeliaMediationAdapter();
        adapter.requestBannerAd(listener, activity, empty, AdSize.BANNER, null, null);
        // One idle, so a failure posted to the main looper would also be counted; the list must
        // still hold exactly one entry.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(AdRequest.ErrorCode.INVALID_REQUEST), failures);
        // No banner view is made when the request is rejected.
        assertEquals(null, adapter.getBannerView());
    }

    @Test
    public void resolverDataWalksDottedKeysThroughNestedDicts() throws Exception {
        String plist = "<plist><dict><key>refreshRate</key><integer>45</integer>"
                + "<key>ads</key><dict><key>url</key><string>https://x.example/a</string>"
                + "<key>sizes</key><array><string>BANNER</string><string>IAB_MRECT</string></array></dict>"
                + "</dict></plist>";
        LVDOAppResolverData.dictionary = null; // a first parse stores the tree; later ones nest theirs under "dict"
        LVDOAppResolverData.initialize(new ByteArrayInputStream(plist.getBytes(StandardCharsets.UTF_8)));

        assertEquals(Integer.valueOf(45), LVDOAppResolverData.getIntValue("refreshRate"));
        // A dotted key goes one dict deeper per segment: "ads.url" reads key url inside the dict
        // under ads.
        assertEquals("https://x.example/a", LVDOAppResolverData.getStringValue("ads.url"));
        // An array comes back as a list of its strings, in document order.
        assertEquals(java.util.Arrays.asList("BANNER", "IAB_MRECT"), LVDOAppResolverData.getValue("ads.sizes"));
        // Reading a string value as an int gives 0, not an error or null.
        assertEquals(Integer.valueOf(0), LVDOAppResolverData.getIntValue("ads.url"));

        String truncated = "<plist><dict><key>refreshRate</key><integer>30</integer></dict>";
        // A second parse with dictionary not cleared and with no closing plist tag leaves
        // refreshRate unreadable at the top level: null rather than 30 or 45.
        LVDOAppResolverData.initialize(new ByteArrayInputStream(truncated.getBytes(StandardCharsets.UTF_8)));
        assertEquals(null, LVDOAppResolverData.getValue("refreshRate"));
    }

    @Test
    public void onlyTheText1MarksAnAdAsMraid() throws Exception {
        // Escaped markup in the xhtml element is unescaped: the content becomes <b>hi</b>.
        LVDOAdConfig mraid = LVDOAdParser.parse("<ad><xhtml>&lt;b&gt;hi&lt;/b&gt;</xhtml><isMraid>1</isMraid></ad>");
        assertTrue(mraid.isMraid());
        assertEquals("<b>hi</b>", mraid.getContent());
        // Only the text 1 marks an ad as MRAID; true does not.
        assertFalse(LVDOAdParser.parse("<ad><xhtml>x</xhtml><isMraid>true</isMraid></ad>").isMraid());
    }
}
