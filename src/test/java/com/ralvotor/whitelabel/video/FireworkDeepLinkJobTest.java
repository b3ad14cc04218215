package com.ralvotor.whitelabel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedActivities.DeepLinkActivity;
import com.velsalin.fireworklibrary.FwSDK;
import com.velsalin.fireworklibrary.PlaybackActivity;
import com.velsalin.fireworklibrary.views.VideoFeedFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import standin.StandInServer;

/**
 * Job 49, the short-video share link: a link with "fwplayer=" opens DeepLinkActivity, which (with the config's
 * firework on) starts the short-video SDK with the config's client and plays the link: its play parameters (the
 * video and the feed it was shared from) come from the SDK's player-URL host, the video from its API, and the
 * SDK's full-screen player opens on that feed.
 */
@RunWith(AppTestRunner.class)
public class FireworkDeepLinkJobTest {
    private final VideoJobs jobs = new VideoJobs();

    @Before
    public void setUp() throws Exception {
        jobs.start();
        // Android creates the app's startup provider (the process lifecycle the SDK signs in on) before the app
        // runs; Robolectric does not, and its AppInitializer remembers the first test's application.
        VideoJobs.reset(AppInitializer.class, "sInstance");
        Robolectric.setupContentProvider(InitializationProvider.class, "com.ralvotor.whitelabel.androidx-startup");
        Field initialized = FwSDK.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }

    @After
    public void tearDown() throws Exception {
        jobs.close();
    }

    @Test
    public void aShareLinkOpensTheSharedVideoInTheShortVideoPlayer() throws Exception {
        String client = StandInServer.seed().getJSONObject("firework").getJSONArray("clients").getJSONObject(0).getString("client_id");
        JSONObject link = StandInServer.seed().getJSONObject("firework").getJSONObject("player_urls").getJSONObject("share-ch-city-v2");
        jobs.config(new JSONObject().put("s", 1).put("client_id", client), "settings", "firework");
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
}
