/*
 * Launches VODFullScreenActivity through Robolectric the way a host app would: an Intent carrying
 * the channelName and packageName extras, plus an optional parcelable vodList. The first test
 * checks that the player view starts on the first list entry and that
 * playNextVideoFromVODFullScreenActivity moves it to the second. The second test opens the
 * activity without a list, waits for the top banner to fill, then rotates to landscape and presses
 * back. Each test resets the shared test state, starts StandInServer and puts the app on Wi-Fi
 * before building the activity.
 */
package com.evvolin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.RelativeLayout;

import com.evvolin.EvvolinTestState;
import com.evvolin.livemidroll.R;
import com.evvolin.model.VODModel;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import standin.StandInServer;

/** VOD as a host opens it: channelName, packageName and the vodList of the videos to play. */
@RunWith(RobolectricTestRunner.class)
public class VODFullScreenActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Resetting before the server starts and the network is set keeps each test independent of
        // the order the tests run in.
        EvvolinTestState.reset();
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        EvvolinTestState.onWifi(app);
    }

    /**
     * Throws if no media item is current, so callers first wait for one to appear.
     */
    private static String uri(Player player) {
        return player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    @Test
    public void playsTheListFromItsFirstVideoThenTheNext() throws Exception {
        ArrayList<VODModel> videos = new ArrayList<>();
        videos.add(new VODModel("Morning bulletin", "https://config.streamly.example/prod/vod/newslive/morning.mp4",
                "https://config.streamly.example/prod/vod/newslive/morning.jpg", "v-101"));
        videos.add(new VODModel("Evening bulletin", "https://config.streamly.example/prod/vod/newslive/evening.mp4",
                "https://config.streamly.example/prod/vod/newslive/evening.jpg", "v-102"));
        // The extra keys are the exact strings the activity reads; the package name is the test
        // app's own.
        Intent intent = new Intent(app, VODFullScreenActivity.class)
                .putExtra("channelName", "newslive")
                .putExtra("packageName", app.getPackageName())
                .putParcelableArrayListExtra("vodList", videos);
        // setup() drives the activity through create, start and resume, so the player view exists
        // once it returns.
        VODFullScreenActivity activity = Robolectric.buildActivity(VODFullScreenActivity.class, intent).setup().get();
        PlayerView playerView = activity.findViewById(R.id.vod_player_view_fullscreen);

        // The player and its first item are attached after setup returns, so both are awaited
        // before the URL is compared.
        EvvolinTestState.waitUntil(() -> playerView.getPlayer() != null && playerView.getPlayer().getCurrentMediaItem() != null);
        // Compared as a string, so the URL the activity hands to the player must match the list
        // entry character for character.
        assertEquals(videos.get(0).getVideoUrl(), uri(playerView.getPlayer()));

        activity.playNextVideoFromVODFullScreenActivity();
        // Moving to the next item happens after the call returns, so this waits for the second URL
        // instead of asserting at once.
        EvvolinTestState.waitUntil(() -> videos.get(1).getVideoUrl().equals(uri(playerView.getPlayer())));
    }

    @Test
    public void opensWithoutAListShowsTheBannerAndLeavesFullScreenOnBack() throws Exception {
        // No vodList extra here, so the activity runs without a list of videos.
        Intent intent = new Intent(app, VODFullScreenActivity.class)
                .putExtra("channelName", "newslive")
                .putExtra("packageName", app.getPackageName());
        VODFullScreenActivity activity = Robolectric.buildActivity(VODFullScreenActivity.class, intent).setup().get();
        RelativeLayout top = activity.findViewById(R.id.vod_adViewTop);
        // The banner's view is added to vod_adViewTop later, so the test waits until the container
        // has a child.
        EvvolinTestState.waitUntil(() -> top.getChildCount() > 0);

        // Copying the current configuration leaves every field but the orientation as it is.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(landscape);
        activity.onBackPressed();
        // With the activity in landscape, back must be consumed to leave full screen rather than
        // finish the activity.
        assertFalse(activity.isFinishing());
    }
}
