package com.ralvotor.whitelabel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvolin.EvvolinTestState;
import com.evvolin.activity.LiveTVFullScreenActivity;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.view.JWPlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.Taps;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * Live TV from the toolbar or the bottom bar (Helper.openLiveTv): Helper.getLiveTvSettings picks the
 * screen by the config's live-TV type, and each screen sets its player up with the stream the config or the
 * live-TV API gave.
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

    /** The site's main screen, loaded as the app starts, and its toolbar's Live TV item (3) tapped. */
    private Activity openFromTheToolbar() throws Exception {
        jobs.loadConfig();
        Activity main = jobs.open(com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign.class, new Intent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen opened on its own start
        }
        shadowOf(main).clickMenuItem(3);
        return jobs.openNext(main);
    }

    private void liveTvSettings(String type, String url, String playerType) throws Exception {
        jobs.config(type, "settings", "live_tv_settings", "type");
        jobs.config(url, "settings", "live_tv_settings", "url");
        jobs.config(playerType, "settings", "live_tv_settings", "p_type");
    }

    /** The first channel: the stream the live-TV API gives without a channel code. */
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

    /**
     * The main screen's Live TV item (toolbar 3), with the site's own live-TV settings: the native player plays the
     * API's stream, and on a phone a finger's tap on its play/pause control (above the comment bar) pauses it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theToolbarsLiveTvPlaysTheSitesStream() throws Exception {
        Activity screen = openFromTheToolbar();
        assertTrue(screen instanceof NativeVideoPlayActivity);
        assertEquals(apiStream(null), exoStream(screen));
        com.google.android.exoplayer2.Player player = ((PlayerView) screen.findViewById(R.id.playerView)).getPlayer();
        assertTrue(player.getPlayWhenReady());
        Taps.tap(screen.findViewById(R.id.controls).findViewById(R.id.exo_play));
        assertFalse(player.getPlayWhenReady());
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

    /** The video site's Live TV item (its live TV set to the JW player, with the site's player key). */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theNativeJwPlayerIsSetUpWithTheApiStreamAndItsLicenceCheckRefusesThePlay() throws Exception {
        jobs.site("standin-video");
        Activity screen = openFromTheToolbar();
        assertTrue(screen instanceof LiveTvJWPlayerActivity);

        // On a phone the player takes its room above the comment bar; the error text waits hidden, and Send, worded, posts.
        ((EditText) screen.findViewById(R.id.commentET)).setText("Watching from the coast");
        Taps.tap(screen.findViewById(R.id.sendCommentTV));
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.commentsRV)).getAdapter().getItemCount());
        assertEquals(screen.getString(R.string.video_send_comment), ((TextView) screen.findViewById(R.id.sendCommentTV)).getText().toString());
        assertFalse(screen.findViewById(R.id.videoErrorTV).isShown());
        Rect video = new Rect(), comment = new Rect();
        screen.findViewById(R.id.playerView).getGlobalVisibleRect(video);
        screen.findViewById(R.id.commentET).getGlobalVisibleRect(comment);
        assertTrue(video + " above " + comment, video.bottom <= comment.top && video.height() > screen.getWindow().getDecorView().getHeight() / 4);
        JWPlayer player = ((JWPlayerView) screen.findViewById(R.id.playerView)).getPlayer();
        VideoJobs.waitFor(() -> !player.getPlaylist().isEmpty());
        assertEquals(apiStream(null), player.getPlaylist().get(0).getFile());
        assertEquals("standin-jw-key", com.jwplayer.pub.api.license.LicenseUtil.getLicenseKey(screen));

        // A play (the screen's own, or the controls') is refused for the unverified key with an error; the
        // screen's error listener logs it, reloads nothing (only a source error reloads) and the screen stays
        // open, not playing and not keeping the screen on.
        java.util.List<com.jwplayer.pub.api.events.ErrorEvent> errors = new java.util.ArrayList<>();
        player.addListener(com.jwplayer.pub.api.events.EventType.ERROR,
                (com.jwplayer.pub.api.events.listeners.VideoPlayerEvents.OnErrorListener) errors::add);
        boolean debug = com.ralvotor.whitelabel.other.log.WLLog.AppDebugFlag;
        com.ralvotor.whitelabel.other.log.WLLog.AppDebugFlag = true;
        try {
            player.play();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            com.ralvotor.whitelabel.other.log.WLLog.AppDebugFlag = debug;
        }
        assertEquals(1, errors.size());
        assertEquals(100012, errors.get(0).getErrorCode());
        assertTrue(logged("Jwplayer  Invalid license key"));
        assertEquals(com.jwplayer.pub.api.PlayerState.IDLE, player.getState());
        assertEquals(1, player.getPlaylist().size());
        assertFalse(screen.isFinishing());
        assertEquals(0, screen.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** The JW player screen when the live-TV API fails: its spinner stops, and back closes the screen. */
    @Test
    public void whenTheLiveTvApiFailsTheJwScreenStillClosesOnBack() throws Exception {
        liveTvSettings("native", "https://cdn.example/demo/live/config.m3u8", "jwplayer");
        jobs.config("https://default.api.example/v3/livetv/unavailable", "settings", "live_tv_api");
        Activity screen = openLiveTv();
        assertTrue(screen instanceof LiveTvJWPlayerActivity);
        VideoJobs.waitFor(() -> screen.findViewById(R.id.progressBar2).getVisibility() == View.GONE);
        screen.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (message.equals(item.msg)) return true;
        }
        return false;
    }

    /**
     * The multi live-TV card of the home feed (MainAdapter's view type 47) shows one banner per channel of
     * its section; a tap opens the native player with that channel's code, which plays the channel's stream.
     */
    @Test
    public void aChannelOfTheMultiLiveTvCardPlaysItsOwnStream() throws Exception {
        liveTvSettings("native", "https://cdn.example/demo/live/config.m3u8", "exoplayer");
        jobs.loadConfig();
        host = jobs.open(android.app.Activity.class, new Intent());
        JSONObject section = new JSONObject().put("h", 120).put("header_name", "Live channels").put("subsections", new JSONArray()
                .put(new JSONObject().put("ch_code", "news").put("ch_name", "News").put("banner", "https://cdn.example/live/news.png"))
                .put(new JSONObject().put("ch_code", "sports").put("ch_name", "Sports").put("banner", "https://cdn.example/live/sports.png")));
        com.ralvotor.whitelabel.multilivetv.MultipleLiveTVCategory card =
                new com.ralvotor.whitelabel.multilivetv.MultipleLiveTVCategory(host, section, new JSONObject());
        View view = android.view.LayoutInflater.from(host).inflate(R.layout.custom_miscellaneous_layout, null, false);
        host.setContentView(view);
        new com.ralvotor.whitelabel.multilivetv.MultiLiveTvWork(host).MultiLiveTvFunctionality(view, card);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        androidx.recyclerview.widget.RecyclerView strip = view.findViewById(R.id.miscRV);
        assertEquals(2, strip.getAdapter().getItemCount());
        strip.scrollToPosition(1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.catImageView).performClick();

        Activity screen = jobs.openNext(host);
        assertTrue(screen instanceof NativeVideoPlayActivity);
        assertEquals("sports", screen.getIntent().getStringExtra("CHANNEL_CODE"));
        assertEquals(apiStream("sports"), exoStream(screen));
    }

    @Test
    public void theNativeExoPlayerPlaysTheStreamOfTheLiveTvApi() throws Exception {
        liveTvSettings("native", "https://cdn.example/demo/live/config.m3u8", "exoplayer");
        Activity screen = openLiveTv();
        assertTrue(screen instanceof NativeVideoPlayActivity);
        assertEquals(apiStream(null), exoStream(screen));
    }

    /** The site's older live-TV config (type "url"): the API's stream plays again when the user comes back to the screen. */
    @Test
    public void theOlderConfigsStreamPlaysAgainWhenTheUserComesBack() throws Exception {
        jobs.config(null, "settings", "live_tv_settings");
        jobs.loadConfig();
        host = jobs.open(Activity.class, new Intent());
        Helper.openLiveTv(host);
        org.robolectric.android.controller.ActivityController<NativeVideoPlayActivity> screen =
                org.robolectric.Robolectric.buildActivity(NativeVideoPlayActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        try {
            assertEquals(apiStream(null), exoStream(screen.get()));
            screen.pause().stop().restart().resume();
            assertEquals(apiStream(null), exoStream(screen.get()));
        } finally {
            screen.pause().stop().destroy();
        }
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
