/*
 * Exercises BannerAdView the way an app uses it, calling setKey and then load with a request id,
 * against the local server started in setUp. The load test attaches the view and waits for the
 * failure callback with await(). It then reads the request the server recorded through
 * lastReceived() and checks each field the view sent. The size test needs no server and shows the
 * defaults BannerSize fills in, plus the precondition that load needs a key.
 */
package com.torneren.ads.rtb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.torneren.ads.base.SdkPlugin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import standin.AdRoutes;
import standin.StandInServer;

/** The RTB HTML banner as an app drives it: setKey, then load, against the RTB host of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdViewTest {
    private Activity activity;

    @Before
    public void setUp() {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Polls every 20 ms for up to 20 seconds, idling the main looper each round, then idles once
     * more so work posted by the final step runs.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches on path alone and returns the newest request to that path, or null if there is none.
     */
    static JSONObject lastReceived(String path) {
        synchronized (AdRoutes.received) {
            for (int i = AdRoutes.received.size() - 1; i >= 0; i--) {
                if (AdRoutes.received.get(i).optString("path").equals(path)) return AdRoutes.received.get(i);
            }
        }
        return null;
    }

    @Test
    public void loadAsksTheRtbServerForTheSlotAndReportsNoFill() throws Exception {
        BannerAdView view = new BannerAdView(activity);
        activity.setContentView(view);
        final String[] failure = {null};
        final boolean[] loaded = {false};
        view.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdFailedToLoad(String descr) {
                failure[0] = descr;
            }

            @Override
            public void onAdLoad(int price, Ad.Ext ext) {
                loaded[0] = true;
            }
        });
        view.setKey("standin-app", "home_top", SdkPlugin.NATIVE);
        view.load("req-1");
        await(() -> failure[0] != null);

        assertEquals("No fill", failure[0]);
        assertEquals(false, loaded[0]);
        JSONObject sent = lastReceived("/ad");
        assertEquals("rtb.first.example", sent.getString("host"));
        // The authorization header carries the app key given to setKey. The size is 320 by 50
        // because no size was set. The placement comes from setKey and the request id from load.
        assertEquals("Bearer standin-app", sent.getString("authorization"));
        assertEquals("android", sent.getString("platform"));
        assertEquals(activity.getPackageName(), sent.getString("bundle"));
        assertEquals("banner", sent.getString("format"));
        assertEquals("320", sent.getString("w"));
        assertEquals("50", sent.getString("h"));
        assertEquals("1", sent.getString("gdpr_consent"));
        assertEquals("1", sent.getString("js"));
        assertEquals("req-1", sent.getString("request"));
        assertEquals("home_top", sent.getString("placement"));
    }

    @Test
    public void sizeFillsMissingValuesAndLoadNeedsAKey() {
        BannerAdView view = new BannerAdView(activity);
        BannerAdView.BannerSize size = new BannerAdView.BannerSize(0, -1);
        view.setSize(size);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // A width of 0 is replaced by the screen width in density-independent pixels, truncated,
        // so 1080 px at density 2.625 gives 411. The negative height becomes 50.
        assertEquals((int) (dm.widthPixels / dm.density), size.width);
        assertEquals(50, size.height);

        // Calling load before setKey is refused with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> view.load("req-2"));
    }
}
