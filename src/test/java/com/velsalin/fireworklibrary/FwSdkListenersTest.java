/*
 * Robolectric tests of what FwSDK tells the app through its listeners: login progress, confirmed
 * rewards and video events, plus the call-to-action web page and EventReportingHelper's readiness
 * to play. Listeners are added to the process-wide FwSDK, so each test only inspects the list its
 * own lambda fills. Work runs on other threads, so the tests wait with FwTestSupport.waitUntil,
 * and the video event test wraps its list in Collections.synchronizedList.
 */
package com.velsalin.fireworklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.velsalin.fireworkadsservice.models.AdType;
import com.velsalin.fireworklibrary.models.Video;
import com.velsalin.fireworklibrary.utils.UserLoginStatus;
import com.velsalin.fireworklibrary.views.EventReportingHelper;
import com.velsalin.fireworklibrary.views.WebClientFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import standin.FireworkRoutes;
import standin.StandInServer;

/**
 * Listeners: the app registers login and reward listeners. Signing in starts at the login
 * page and the code the page hands back is exchanged for the user's tokens; a reward the ad
 * service reports is confirmed by the rewards service before the app hears the amount.
 */
@RunWith(RobolectricTestRunner.class)
public class FwSdkListenersTest {

    /**
     * userLogin reports the start, and each authorization code reports one outcome, so list sizes
     * 2 and 3 mark the answers to the first and second code.
     */
    @Test
    public void loginListenerHearsTheStartAndTheOutcomeOfEachCode() throws Exception {
        FwTestSupport.initialize(FwTestSupport.CLIENT_ID, "device-4501");
        List<String> heard = new ArrayList<>();
        // Status and extra are joined with a space, so an empty extra leaves a trailing space in
        // the entry.
        FwSDK.INSTANCE.addUserLoginListener((status, extra) -> heard.add(status + " " + extra));

        FwSDK.INSTANCE.userLogin();
        FwSDK.INSTANCE.userLoginAuthorization("code-0000");
        FwTestSupport.waitUntil(() -> heard.size() >= 2);
        // The part from '#' on is dropped before the exchange, as the last grant carries
        // code-4711.
        FwSDK.INSTANCE.userLoginAuthorization("code-4711#state");
        FwTestSupport.waitUntil(() -> heard.size() >= 3);

        // The extra for LoginStarted is the login page URL, which carries the client id as a query
        // parameter.
        assertTrue(heard.get(0).startsWith(UserLoginStatus.LoginStarted + " https://login.videoplatform.example/oauth?"));
        assertTrue(heard.get(0).contains("client_id=" + FwTestSupport.CLIENT_ID));
        assertTrue(heard.get(1).startsWith(UserLoginStatus.LoginFailed.name()));
        assertEquals(UserLoginStatus.LoginSuccessfully + " ", heard.get(2));
        assertEquals("code-4711", FireworkRoutes.GRANTS.get(FireworkRoutes.GRANTS.size() - 1).getString("code"));
        assertTrue(FwSDK.INSTANCE.isUserLoggedIn());
    }

    /** A call-to-action page opens without a redirect URI; a link on it that carries "code=" is just followed. */
    @Test
    public void aCallToActionPageIsNotTakenForTheLoginRedirect() throws Exception {
        FwTestSupport.initialize(FwTestSupport.CLIENT_ID, "device-4503");
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        WebClientFragment page = new WebClientFragment();
        Bundle args = new Bundle();
        args.putString("action_url", "https://shop.example/offer");
        page.setArguments(args);
        // show commits the dialog asynchronously; idling the main looper runs that commit so
        // requireView has a view.
        page.show(screen.get().getSupportFragmentManager(), "cta");
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = page.requireView().findViewById(R.id.webview);
        // The page's WebViewClient is called as the WebView would call it on navigation, with a
        // URL that contains code=.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://shop.example/offer?code=SUMMER");
        shadowOf(Looper.getMainLooper()).idle();

        // The fragment is still added, so a link carrying code= on a page opened without a
        // redirect URI did not close it.
        assertTrue(page.isAdded());
        FwTestSupport.close(screen);
    }

    @Test
    public void aRewardIsConfirmedByTheRewardsServiceBeforeTheAppHearsIt() throws Exception {
        FwTestSupport.initialize(FwTestSupport.CLIENT_ID, "device-4502");
        List<String> rewards = new ArrayList<>();
        // The reward listener gets the encoded id, caption, ad type and amount; only type and
        // amount are recorded.
        FwSDK.INSTANCE.addRewardListener((encodedId, caption, adType, amount) -> rewards.add(adType + " " + amount));

        // The ad service side reports 5 coins; the listener hears 10, the amount the rewards
        // service confirms, not the reported 5.
        new RewardedAdListener(null).onUserEarnedReward(5, "coins");

        FwTestSupport.waitUntil(() -> !rewards.isEmpty());
        assertEquals(AdType.REWARDED_AD + " 10", rewards.get(0));
    }

    /** Once a video's ad and pixel trackers are prepared, the helper says the video may play. */
    @Test
    public void aPreparedVideoMayPlay() throws Exception {
        FwTestSupport.initialize(FwTestSupport.CLIENT_ID, "device-4504");
        Video video = new Gson().fromJson(StandInServer.seed().getJSONObject("firework").getJSONArray("videos")
                .getJSONObject(0).toString(), Video.class);
        EventReportingHelper helper = new EventReportingHelper(RuntimeEnvironment.getApplication());
        // observeForever keeps the LiveData active without a lifecycle owner; the observer does
        // nothing.
        helper.getPlayVideo().observeForever(mayPlay -> { });

        // The video is set before prepare, which receives the same video.
        helper.setVideo(video, 0);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> helper.prepare(video, cont));
        // Idling the main looper lets a value posted to the LiveData settle before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.TRUE, helper.getPlayVideo().getValue());
    }

    /** A 16 s video played to its end (the player's last tick within 16 ms of it) tells the app it completed. */
    @Test
    public void aVideoPlayedToItsEndTellsTheVideoEventListenerItCompleted() throws Exception {
        FwTestSupport.initialize(FwTestSupport.CLIENT_ID, "device-4503");
        // The listener may run on a background thread while the test thread reads the list.
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        FwSDK.INSTANCE.addVideoEventListener((event, json) -> events.add(event));
        Video video = new Gson().fromJson(StandInServer.seed().getJSONObject("firework").getJSONArray("videos")
                .getJSONObject(0).toString(), Video.class);
        EventReportingHelper helper = new EventReportingHelper(RuntimeEnvironment.getApplication());

        helper.setVideo(video, 0);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> helper.prepare(video, cont));
        // With a duration of 16000 ms, the tick at 15990 is 10 ms short of the end, inside the 16
        // ms window, so it counts as played to the end.
        helper.setVideoDuration(16_000);
        FwTestSupport.waitUntil(() -> helper.getProgressEmitter() != null);
        // The 1000 ms tick comes first, so playback is seen starting before it is seen ending.
        helper.getProgressEmitter().onNext(new Pair<>(1_000L, 0));
        helper.getProgressEmitter().onNext(new Pair<>(15_990L, 0));

        // A loop count of 1 marks one full play, after which both events should have reached the
        // listener.
        FwTestSupport.waitUntil(() -> helper.getLoopCount() == 1);
        assertTrue(events.contains("video-start"));
        assertTrue(events.contains("video-complete"));
    }
}
