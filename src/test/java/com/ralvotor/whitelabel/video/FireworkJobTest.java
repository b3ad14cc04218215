package com.ralvotor.whitelabel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;


import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedActivities.DeepLinkActivity;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.velsalin.fireworklibrary.FwSDK;
import com.velsalin.fireworklibrary.FwTestSupport;
import com.velsalin.fireworklibrary.PlaybackActivity;
import com.velsalin.fireworklibrary.views.VideoFeedFactory;
import com.velsalin.fireworklibrary.views.VideoFeedView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import standin.StandInServer;

/**
 * Short videos in the app (config settings.firework on, as the seed site standin-video has it): the news
 * feed's short-video row, and the share link ("fwplayer=") through DeepLinkActivity.
 */
@RunWith(AppTestRunner.class)
public class FireworkJobTest {
    private final VideoJobs jobs = new VideoJobs();

    @Before
    public void setUp() throws Exception {
        jobs.start();
        jobs.site("standin-video");
        // Android creates the app's startup provider (the process lifecycle the SDK signs in on) before the app
        // runs; Robolectric does not, and its AppInitializer remembers the first test's application.
        FwTestSupport.startAppComponents();
        Field initialized = FwSDK.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        FwTestSupport.stopProcess();
    }

    @After
    public void tearDown() throws Exception {
        jobs.close();
    }

    private String client() throws Exception {
        return StandInServer.seed().getJSONObject("firework").getJSONArray("clients").getJSONObject(0).getString("client_id");
    }

    /**
     * The video site's home feed, whose first section is firework_video: the main screen starts the SDK with the
     * site's client, and the section's row on a phone's screen (a VideoFeedView, bound again as the list lays out)
     * shows the videos of the site's channel.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theHomeFeedShowsTheConfiguredChannelsShortVideos() throws Exception {
        JSONObject channel = StandInServer.seed().getJSONObject("firework").getJSONArray("channels").getJSONObject(0);
        VideoJobs.reset(com.ralvotor.whitelabel.FeedActivities.FeedWLDBHelper.class, "instance");
        jobs.loadConfig();

        int videos = channel.getJSONArray("videos").length();
        Activity main = jobs.open(com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign.class, new Intent());
        RecyclerView[] home = new RecyclerView[1];
        VideoJobs.waitFor(() -> (home[0] = LiveTvJobTest.find(main.getWindow().getDecorView(), RecyclerView.class)) != null
                && home[0].getAdapter() != null && home[0].getAdapter().getItemCount() > 0);
        // The feed's first row, on the screen, is the section's short videos (view type 48); they show in it.
        assertEquals(48, home[0].getAdapter().getItemViewType(0));
        VideoJobs.waitFor(() -> {
            VideoFeedView row = LiveTvJobTest.find(home[0], VideoFeedView.class);
            RecyclerView list = row == null ? null : LiveTvJobTest.find(row, RecyclerView.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == videos
                    && list.getChildCount() > 0 && list.getChildAt(0).getGlobalVisibleRect(new android.graphics.Rect());
        });
    }

    @Test
    public void aShareLinkOpensTheSharedVideoInTheShortVideoPlayer() throws Exception {
        String client = client();
        JSONObject link = StandInServer.seed().getJSONObject("firework").getJSONObject("player_urls").getJSONObject("share-ch-city-v2");
        jobs.loadConfig();

        Activity screen = jobs.open(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.publisher.example/watch?fwplayer=share-ch-city-v2")));
        VideoJobs.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(client, player.getStringExtra("app_id"));
        assertEquals(link.getInt("feed_id"), player.getIntExtra("feed_id", -1));
        assertTrue(VideoFeedFactory.INSTANCE.getVideoFeed(link.getInt("feed_id")) instanceof com.velsalin.fireworklibrary.views.ChannelFeed);
    }

    /** A share link whose player id is cut off opens the home instead of a video. */
    @Test
    public void aShareLinkWithoutItsVideoOpensTheHome() throws Exception {
        jobs.loadConfig();
        Activity screen = jobs.open(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.publisher.example/watch?fwplayer=")));
        VideoJobs.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivityNewDesign.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
