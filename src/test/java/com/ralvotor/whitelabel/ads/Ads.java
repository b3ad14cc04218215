package com.ralvotor.whitelabel.ads;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.other.myads.MyInterstitialAd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * What the ad placement tests share: the app after its start (the stand-in server, the chosen site, the config
 * the app loads for it), with the ad settings of a site that sells its slots through one ad network (the seed's
 * "adsapp" entries: ad_manager, inmobi, pubmatic) in force as the app keeps its config.
 */
final class Ads {
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    private Ads() {
    }

    static Context start(String network) throws Exception {
        Field instance = MyInterstitialAd.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MyInterstitialAd.adunitId = "";
        Context app = FeedJobs.start();
        FeedJobs.configure(config -> {
            config.getJSONObject("settings").put("ads", settings(network));
            JSONArray home = StandInServer.seed().getJSONObject("adsapp").getJSONObject("home").optJSONArray(network);
            JSONArray sections = config.getJSONObject("design").getJSONObject("home").getJSONObject("design").getJSONArray("sections");
            for (int i = home == null ? -1 : home.length() - 1; i >= 0; i--) {
                for (int j = sections.length(); j > 0; j--) sections.put(j, sections.get(j - 1));
                sections.put(0, home.get(i));
            }
        });
        return app;
    }

    /** Opens a screen with its caller's intent; {@link #close} ends it. */
    static <A extends Activity> A open(Class<A> screen, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent);
        SCREENS.add(controller);
        return controller.setup().get();
    }

    /**
     * Ends the opened screens as the app leaves them: the process lifecycle is a process singleton, and a screen
     * left started would keep the next test's process from starting.
     */
    static void close() throws InterruptedException {
        for (ActivityController<?> screen : SCREENS) screen.pause().stop().destroy();
        SCREENS.clear();
        settle();
        AdNetwork.REQUESTS.clear();
    }

    /** The ad settings (and the home's ad sections, put first) of a site on that network, as the seed holds them. */
    static JSONObject settings(String network) throws Exception {
        return StandInServer.seed().getJSONObject("adsapp").getJSONObject(network);
    }

    /** Runs the main looper (ad answers and network answers arrive on it) until done or ten seconds. */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (done.getAsBoolean()) return true;
            Thread.sleep(25);
        }
        return false;
    }

    /** Lets the ad answers (posted to the main looper) and what they start run out. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Every view of a class under the root, shown or not. */
    static <V extends View> List<V> all(View view, Class<V> type) {
        List<V> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(all(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /** The ad network's side of the banners: the last request each slot loaded (and answers it as the SDK does). */
    @Implements(BaseAdView.class)
    public static class AdNetwork extends ShadowViewGroup {
        static final Map<BaseAdView, AdRequest> REQUESTS = new HashMap<>();
        @RealObject
        private BaseAdView slot;

        @Implementation
        protected void loadAd(AdRequest request) {
            REQUESTS.put(slot, request);
            reflector(Sdk.class, slot).loadAd(request);
        }

        @ForType(BaseAdView.class)
        interface Sdk {
            @Direct
            void loadAd(AdRequest request);
        }
    }
}
