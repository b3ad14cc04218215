package com.ralvotor.whitelabel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.StandInServer;

/**
 * A fabricated video (FabricationVideoPlayActivity, started with a video's URL and its type as the
 * video lists pass them): the player plays the video, and a comment written under it joins the comment list.
 */
@RunWith(AppTestRunner.class)
public class FabricationVideoJobTest {
    private final VideoJobs jobs = new VideoJobs();

    @Before
    public void setUp() throws Exception {
        jobs.start();
        jobs.loadConfig();
    }

    @After
    public void tearDown() throws Exception {
        jobs.close();
    }

    @Test
    public void aFabricatedVideoPlaysAndTakesComments() throws Exception {
        JSONObject video = StandInServer.seed().getJSONObject("video").getJSONArray("videos").getJSONObject(1);
        Intent intent = new Intent(jobs.app, FabricationVideoPlayActivity.class)
                .putExtra("video_url", video.getString("video_url")).putExtra("video_url_type", "native");
        Activity screen = jobs.open(FabricationVideoPlayActivity.class, intent);

        PlayerView view = screen.findViewById(R.id.playerView);
        VideoJobs.waitFor(() -> view.getPlayer() != null && view.getPlayer().getCurrentMediaItem() != null);
        assertEquals(video.getString("video_url"), view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());

        ((EditText) screen.findViewById(R.id.commentET)).setText("Great view of the ferry");
        screen.findViewById(R.id.sendCommentTV).performClick();
        RecyclerView comments = screen.findViewById(R.id.commentsRV);
        assertEquals(1, comments.getAdapter().getItemCount());
        assertEquals("", ((EditText) screen.findViewById(R.id.commentET)).getText().toString());
    }

    /** A video link missing from the intent: the screen closes at once instead of setting a player up. */
    @Test
    public void withoutAVideoLinkTheScreenCloses() {
        org.robolectric.android.controller.ActivityController<FabricationVideoPlayActivity> screen =
                org.robolectric.Robolectric.buildActivity(FabricationVideoPlayActivity.class, new Intent(jobs.app, FabricationVideoPlayActivity.class)).create();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }

    /**
     * IMA: with the site's video ads on ("imaAds"), the video goes to the player with the config's ad tag; the
     * ad request gets no fill and the player goes on to the video itself (which the stand-in doesn't serve).
     */
    @Test
    public void withVideoAdsTheUnfilledAdTagLeavesTheVideoToPlay() throws Exception {
        JSONObject ads = StandInServer.seed().getJSONObject("adsapp").getJSONObject("ad_manager");
        FeedJobs.configure(config -> config.getJSONObject("settings").put("ads", ads));
        String url = StandInServer.seed().getJSONObject("video").getJSONArray("videos").getJSONObject(1).getString("video_url");
        Activity screen = jobs.open(FabricationVideoPlayActivity.class, new Intent(jobs.app, FabricationVideoPlayActivity.class)
                .putExtra("video_url", url).putExtra("video_url_type", "native"));

        PlayerView view = screen.findViewById(R.id.playerView);
        VideoJobs.waitFor(() -> view.getPlayer() != null && view.getPlayer().getCurrentMediaItem() != null);
        Player player = view.getPlayer();
        MediaItem.PlaybackProperties item = player.getCurrentMediaItem().playbackProperties;
        assertEquals(url, item.uri.toString());
        assertEquals(ads.getJSONObject("imaAds").getString("ad_code"), item.adsConfiguration.adTagUri.toString());
        VideoJobs.waitFor(() -> player.getPlayerError() != null);
        assertFalse(player.isPlayingAd());
        assertTrue(player.getPlayWhenReady());
        assertEquals(url, ((HttpDataSource.HttpDataSourceException) player.getPlayerError().getCause()).dataSpec.uri.toString());
    }
}
