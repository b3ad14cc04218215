/*
 * Robolectric tests of the ad paths: interstitial fallback across a placement's tags, the display
 * banner on the full-bleed page, native ad reporting and the IMA wait. Each test that uses the
 * network initializes the SDK under its own device id and asks for its own embed instance id, so
 * instances kept by the process-wide FwSDK from other tests are not reused. The interstitial tests
 * subscribe to the embed instance's ad observable before changing the played count, then wait on
 * the collected list while the main looper is pumped. Reports recorded by FireworkRoutes
 * accumulate across tests, so counts are compared with a baseline taken in the same test.
 */
package com.velsalin.fireworklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.velsalin.fireworkadsservice.FireworkAdService;
import com.velsalin.fireworkadsservice.models.AdType;
import com.velsalin.fireworklibrary.models.AdModel;
import com.velsalin.fireworklibrary.models.NowPlayingDataModel;
import com.velsalin.fireworklibrary.models.Video;
import com.velsalin.fireworklibrary.views.AdContainerFragment;
import com.velsalin.fireworklibrary.views.EventReportingHelper;
import com.velsalin.fireworklibrary.views.FullBleedVideoViewFragment;
import com.velsalin.fireworklibrary.views.ImaViewFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import standin.FireworkRoutes;
import standin.StandInServer;

/**
 * Ads: the app hands the SDK its ad config (FwSDK.INSTANCE.setAdConfigApp); when the
 * interstitial is due the embed instance tries the placement's tags in order. The AdMob rewarded
 * tag goes through the ad service's stand-in, which has no fill, so the next tag, a direct ad from
 * the video API, is the one the player gets.
 */
@RunWith(RobolectricTestRunner.class)
public class FwAdsTest {

    /**
     * The rewarded tag is listed first, so a video ad arrives only if that tag yields nothing and
     * the embed instance moves on to the direct tag.
     */
    @Test
    public void aRewardedTagWithoutFillFallsBackToTheDirectVideoAd() throws Exception {
        FwTestSupport.initialize(FwTestSupport.CLIENT_ID, "device-4401");
        // The config is given to the SDK before the embed instance is fetched, so the instance
        // sees this placement.
        AdConfig config = new AdConfig();
        config.setId("ads-fw-1");
        config.addAd("interstitial", new Ad("pl-inter", 6, 1, 0, new ArrayList<>(Arrays.asList(
                new AdTag("tag-admob", "ca-app-pub-3940256099942544/5224354917", "admob", "rewarded", "CSAI"),
                new AdTag("tag-direct", "", "firework", "video", "SSAI")))));
        FwSDK.INSTANCE.setAdConfigApp(config);
        EmbedInstance embed = FwSDK.INSTANCE.getEmbedInstance(4401);
        List<AdModel> ads = new ArrayList<>();
        // The subscription exists before the count changes, so the ad that the increment makes due
        // is caught by ads::add.
        Disposable subscription = embed.getAdObservable().subscribe(ads::add);

        // One played video is enough, under this config, for the interstitial to be requested.
        embed.incrementVideoPlayedCount();

        // waitUntil keeps running the main looper and lets the IO threads work, failing the test
        // after 30 seconds.
        FwTestSupport.waitUntil(() -> !ads.isEmpty());
        // Disposing before the assertions keeps later emissions out of the list being checked.
        subscription.dispose();
        assertEquals(AdType.VIDEO_AD, ads.get(0).getAdType());
        // The SDK holds the direct ad's video, whose encoded id comes from the video API.
        assertEquals("fw-ad-1", FwSDK.INSTANCE.getVideoAd$whitelabel().getEncoded_id());
        // The ad service kept no rewarded ad, which shows the first tag did not fill.
        assertNull(FireworkAdService.INSTANCE.getRewardedAd());
    }

    /**
     * The VAST tag comes first and its request cannot succeed, so the first ad the observable
     * emits is still a video ad.
     */
    @Test
    public void aVastTagWhoseServerIsDownFallsBackToTheDirectVideoAd() throws Exception {
        FwTestSupport.initialize(FwTestSupport.CLIENT_ID, "device-4402");
        AdConfig config = new AdConfig();
        config.setId("ads-fw-1");
        config.addAd("interstitial", new Ad("pl-inter", 6, 1, 0, new ArrayList<>(Arrays.asList(
                new AdTag("tag-vast", "http://127.0.0.1:9/vast.xml", "firework", "video", "FWAI"),
                new AdTag("tag-direct", "", "firework", "video", "SSAI")))));
        FwSDK.INSTANCE.setAdConfigApp(config);
        EmbedInstance embed = FwSDK.INSTANCE.getEmbedInstance(4402);
        List<AdModel> ads = new ArrayList<>();
        Disposable subscription = embed.getAdObservable().subscribe(ads::add);

        embed.incrementVideoPlayedCount();

        FwTestSupport.waitUntil(() -> !ads.isEmpty());
        subscription.dispose();
        assertEquals(AdType.VIDEO_AD, ads.get(0).getAdType());
    }

    /** The full-bleed page, once its video plays, asks for the banner of the config's display placement. */
    @Test
    public void theFullBleedPageLoadsTheDisplayPlacementsBanner() throws Exception {
        // A separate device id keeps this sign-in apart from the other tests' guests.
        FwTestSupport.initialize(FwTestSupport.CLIENT_ID, "device-4403");
        AdConfig config = new AdConfig();
        // The display placement has a single banner tag; only its ad unit id is checked at the
        // end.
        config.addAd("display", new Ad("pl-display", 3, 0, 0, new ArrayList<>(Arrays.asList(
                new AdTag("tag-banner", "ca-app-pub-3940256099942544/6300978111", "admob", "banner", "CSAI")))));
        FwSDK.INSTANCE.setAdConfigApp(config);
        // The first seeded video is turned back into JSON text and mapped to Video with Gson,
        // giving the page a real video record.
        Video video = new Gson().fromJson(StandInServer.seed().getJSONObject("firework").getJSONArray("videos")
                .getJSONObject(0).toString(), Video.class);
        // setup drives the activity to resumed, so commitNow can attach the fragment and create
        // its view at once.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FullBleedVideoViewFragment page = new FullBleedVideoViewFragment();
        // The video and embed instance are set before the commit, so the page has them when its
        // view is created.
        page.setVideo(video, 0, FwSDK.INSTANCE.getEmbedInstance(4403));
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        EventReportingHelper playback = page.getPlayerView().getPlaybackTracker();
        // The progress emitter exists only once playback tracking has started, so ticks cannot be
        // sent before this wait.
        FwTestSupport.waitUntil(() -> playback.getProgressEmitter() != null);

        // Each tick is a position in milliseconds with a second value of 0; waiting for a last
        // play time of 500 makes the 1000 ms tick arrive as a later step.
        playback.getProgressEmitter().onNext(new Pair<>(500L, 0));
        FwTestSupport.waitUntil(() -> playback.getLastPlayTime() == 500);
        playback.getProgressEmitter().onNext(new Pair<>(1_000L, 0));
        // Advancing the main looper clock by 2 seconds lets delayed work posted after playback,
        // such as the banner request, run before the field is read.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        // adView is private, so it is read by reflection; renaming the field breaks this lookup.
        Field banner = FullBleedVideoViewFragment.class.getDeclaredField("adView");
        banner.setAccessible(true);
        assertEquals("ca-app-pub-3940256099942544/6300978111", ((AdView) banner.get(page)).getAdUnitId());
        // Closing the screen lets the process reach stopped before the next test starts its own
        // foreground.
        FwTestSupport.close(screen);
    }

    /** A native ad slot reports its ad shown once: when its video comes up, not when another one plays next. */
    @Test
    public void aNativeAdSlotReportsItsAdShownOnce() throws Exception {
        // Only the sign-in is needed here; no ad config is set for the native slot.
        FwTestSupport.initialize(FwTestSupport.CLIENT_ID, "device-4404");
        JSONArray videos = StandInServer.seed().getJSONObject("firework").getJSONArray("videos");
        Video video = new Gson().fromJson(videos.getJSONObject(0).toString(), Video.class);
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        AdContainerFragment slot = new AdContainerFragment();
        // The slot gets a NATIVE_AD model and the first seeded video; the nulls are passed as the
        // code allows.
        slot.setParams(0, 0, video, FwSDK.INSTANCE.getEmbedInstance(4404), new AdModel(AdType.NATIVE_AD, null), null);
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, slot).commitNow();
        // Earlier tests may already have recorded native display reports, so only the increase is
        // counted.
        int before = FireworkRoutes.reports(".*admob_native_displayed").size();

        // Making the slot's own video the one playing should trigger the report; switching to the
        // second seeded video must not add another.
        NowPlayingDataModel.INSTANCE.setNowPlaying(video.getEncoded_id());
        NowPlayingDataModel.INSTANCE.setNowPlaying(videos.getJSONObject(1).getString("encoded_id"));
        FwTestSupport.waitUntil(() -> FireworkRoutes.reports(".*admob_native_displayed").size() > before);
        // After the first report, a further second passes so that any second report would have
        // time to arrive before the count is checked.
        long end = System.currentTimeMillis() + 1_000;
        FwTestSupport.waitUntil(() -> System.currentTimeMillis() > end);

        assertEquals(before + 1, FireworkRoutes.reports(".*admob_native_displayed").size());
        FwTestSupport.close(screen);
    }

    /** An IMA ad that neither loads nor fails within the wait is skipped, so the video after it plays. */
    @Test
    public void anImaAdThatNeverAnswersIsSkipped() throws Exception {
        // The fragment is never attached and no SDK is initialized; loadIMA is called directly.
        ImaViewFragment page = new ImaViewFragment();
        // A one-element array lets the lambda change the counter.
        int[] skips = {0};
        page.setSkipImaListener(() -> skips[0]++);

        // runBlocking returns only after loadIMA has finished, including its wait for an answer
        // that never comes.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> page.loadIMA(continuation));

        // The skip listener ran exactly once, so the ad was skipped a single time and not again.
        assertEquals(1, skips[0]);
    }
}
