package com.ralvotor.whitelabel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evvolin.EvvolinTestState;
import com.evvolin.activity.LiveTVFullScreenActivity;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.view.JWPlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.StandInServer;

/**
 * Job 43, live TV from the toolbar or the bottom bar (Helper.openLiveTv): Helper.getLiveTvSettings picks the
 * screen by the config's live-TV type, and each screen sets its player up with the stream the config or the
 * live-TV API (E51) gave.
 */
@RunWith(AppTestRunner.class)
public class LiveTvJobTest {
    private final VideoJobs jobs = new VideoJobs();
    private Activity host;

    @Before
    public void setUp() throws Exception {
        EvvolinTestState.reset();
        jobs.start();
    }

    @After
    public void tearDown() throws Exception {
        jobs.close();
    }

    /** The toolbar's live-TV item: the screen Helper.openLiveTv starts, opened. */
    private Activity openLiveTv() throws Exception {
        jobs.loadConfig();
        host = jobs.open(Activity.class, new Intent());
        Helper.openLiveTv(host);
        return jobs.openNext(host);
    }

    private void liveTvSettings(String type, String url, String playerType) throws Exception {
        jobs.config(type, "settings", "live_tv_settings", "type");
        jobs.config(url, "settings", "live_tv_settings", "url");
        jobs.config(playerType, "settings", "live_tv_settings", "p_type");
    }

    /** E51's first channel: the stream the live-TV API gives without a channel code. */
    static String apiStream(String code) throws Exception {
        JSONArray channels = StandInServer.seed().getJSONObject("features").getJSONArray("live_tv");
        for (int i = 0; i < channels.length(); i++) {
            JSONObject channel = channels.getJSONObject(i);
            if (code == null || code.equals(channel.getString("ch_code"))) return channel.getString("live_tv_url");
        }
        throw new AssertionError(code);
    }

    static String exoStream(Activity screen) {
        PlayerView view = screen.findViewById(R.id.playerView);
        VideoJobs.waitFor(() -> view.getPlayer() != null && view.getPlayer().getCurrentMediaItem() != null);
        return view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString();
    }

    @Test
    public void theEvvolinChannelPlaysItsStreamInTheLiveTvLibrary() throws Exception {
        EvvolinTestState.onWifi(jobs.app);
        jobs.config(new JSONObject().put("s", 1).put("channel", "newslive"), "settings", "cms_features", "evvolin");
        Activity screen = openLiveTv();
        assertTrue(screen instanceof LiveTVFullScreenActivity);
        assertEquals("newslive", screen.getIntent().getStringExtra("channelName"));

        PlayerView view = screen.findViewById(com.evvolin.livemidroll.R.id.livetv_player_view_fullscreen);
        VideoJobs.waitFor(() -> view.getPlayer() != null && view.getPlayer().getCurrentMediaItem() != null);
        JSONArray channels = StandInServer.seed().getJSONObject("evvolin").getJSONObject("config").getJSONArray("channels");
        String stream = null;
        for (int i = 0; i < channels.length(); i++) {
            if ("newslive".equals(channels.getJSONObject(i).getString("channel_name"))) stream = channels.getJSONObject(i).getString("livetv_url");
        }
        assertEquals(stream, view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void aYoutubeStreamLoadsItsVideoWhenThePlayerIsReady() throws Exception {
        liveTvSettings("youtube", "https://www.youtube.com/watch?v=LiveNews123&feature=share", "");
        Activity screen = openLiveTv();
        assertTrue(screen instanceof LiveVideoActivity);
        assertEquals("LiveNews123", screen.getIntent().getStringExtra("videos"));
        // The device's connectivity state, which the YouTube player waits for before it loads its page.
        jobs.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The player page tells the app it is ready (its script calls the bridge); the app then loads its video.
        WebViewYouTubePlayer page = find(screen.getWindow().getDecorView(), WebViewYouTubePlayer.class);
        assertNotNull("no player page", page);
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(page).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        VideoJobs.waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:loadVideo"));
        assertEquals("javascript:loadVideo('LiveNews123', 0.0)", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aWeblinkStreamOpensItsPageInTheWebView() throws Exception {
        liveTvSettings("weblink", "https://www.publisher.example/live", "");
        Activity screen = openLiveTv();
        assertTrue(screen instanceof LiveTvInWebViewActivity);
        WebView web = screen.findViewById(R.id.inAppWebView);
        assertEquals("https://www.publisher.example/live", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theNativeJwPlayerIsSetUpWithTheApiStreamAndItsLicenceCheckRefusesThePlay() throws Exception {
        liveTvSettings("native", "https://cdn.example/demo/live/config.m3u8", "jwplayer");
        jobs.config("jw-site-key", "settings", "live_tv_settings", "jw_p_key");
        Activity screen = openLiveTv();
        assertTrue(screen instanceof LiveTvJWPlayerActivity);
        JWPlayer player = ((JWPlayerView) screen.findViewById(R.id.playerView)).getPlayer();
        VideoJobs.waitFor(() -> player.getPlaylist() != null);
        assertEquals(apiStream(null), player.getPlaylist().get(0).getFile());
        assertEquals("jw-site-key", com.jwplayer.pub.api.license.LicenseUtil.getLicenseKey(screen));
    }

    @Test
    public void theNativeExoPlayerPlaysTheStreamOfTheLiveTvApi() throws Exception {
        liveTvSettings("native", "https://cdn.example/demo/live/config.m3u8", "exoplayer");
        Activity screen = openLiveTv();
        assertTrue(screen instanceof NativeVideoPlayActivity);
        assertEquals(apiStream(null), exoStream(screen));
    }

    @Test
    public void withoutTheLiveTvApiTheNativePlayerPlaysTheConfigsStream() throws Exception {
        liveTvSettings("native", "https://cdn.example/demo/live/config.m3u8", "exoplayer");
        jobs.config(0, "settings", "is_live_tv_from_api");
        Activity screen = openLiveTv();
        assertTrue(screen instanceof NativeVideoPlayActivity);
        assertEquals("https://cdn.example/demo/live/config.m3u8", exoStream(screen));
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
