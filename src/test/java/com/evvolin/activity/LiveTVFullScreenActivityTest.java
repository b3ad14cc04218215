/*
 * Opens the live TV screen for one channel against the test server and follows playback, mid-roll
 * breaks, audio mode and picture-in-picture. Expected URLs and messages come from the server's own
 * seed data, looked up by channel name. The tests drive mid-roll breaks by posting a signal to the
 * channel's polling URL. They then move the paused main looper's clock on so the screen's timed
 * polls go out, and its answers arrive from the server thread. Static SDK state is reset before
 * each test, and the device is put on Wi-Fi unless a test changes the network.
 */
package com.evvolin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evvolin.EvvolinTestState;
import com.evvolin.constants.EvvolinConstants;
import com.evvolin.livemidroll.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.StandInServer;

/** Live TV as the app opens it (Helper.getLiveTvSettings: channelName and packageName extras). */
@RunWith(RobolectricTestRunner.class)
public class LiveTVFullScreenActivityTest {

    /**
     * Application shared by the tests for intents, system services and shadows.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Static SDK state is cleared before anything starts, so a player or config from an
        // earlier test cannot answer this one.
        EvvolinTestState.reset();
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // On the default slow mobile network mid-rolls get turned off, as the last-but-two test
        // shows, so tests of breaks need Wi-Fi.
        EvvolinTestState.onWifi(app);
    }

    /**
     * Finds the channel in the seed data the server serves, so expectations match what the screen
     * received; an unknown name fails the test with that name.
     */
    private static JSONObject seedChannel(String name) throws Exception {
        org.json.JSONArray channels = StandInServer.seed().getJSONObject("evvolin").getJSONObject("config").getJSONArray("channels");
        for (int i = 0; i < channels.length(); i++) {
            if (channels.getJSONObject(i).getString("channel_name").equals(name)) return channels.getJSONObject(i);
        }
        throw new AssertionError(name);
    }

    @Test
    public void playsTheChannelStreamOfTheConfig() throws Exception {
        Intent intent = new Intent(app, LiveTVFullScreenActivity.class)
                .putExtra("channelName", "newslive")
                .putExtra("packageName", app.getPackageName());
        LiveTVFullScreenActivity activity = Robolectric.buildActivity(LiveTVFullScreenActivity.class, intent).setup().get();
        PlayerView playerView = activity.findViewById(R.id.livetv_player_view_fullscreen);

        // Both checks are needed: the player attaches only once the config has been read and the
        // channel's stream set.
        EvvolinTestState.waitUntil(() -> EvvolinConstants.isConfigReadingCompleted && playerView.getPlayer() != null);

        Player player = playerView.getPlayer();
        assertNotNull(player.getCurrentMediaItem());
        assertEquals(seedChannel("newslive").getString("livetv_url"),
                player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    /** The broadcaster marks an ad break on the channel's polling URL. */
    private static void signal(String channel, String signal) throws Exception {
        // The signal lives on the server per channel, so it can be set before the screen exists
        // and is read by every later poll.
        HttpURLConnection c = (HttpURLConnection) new URL("https://config.streamly.example/prod/channel/" + channel + "/midroll").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // The value is form-encoded: s=ad_s is sent as signal=s%3Dad_s.
            out.write(("signal=" + java.net.URLEncoder.encode(signal, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // A refused signal fails here rather than as a missing overlay later.
        assertEquals(200, c.getResponseCode());
    }

    private static String overlayText(ViewGroup playerView, String... texts) {
        for (int i = 0; i < playerView.getChildCount(); i++) {
            View child = playerView.getChildAt(i);
            // Only visible TextViews that are direct children of the player view count, so a
            // hidden message is reported as absent.
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                for (String text : texts) {
                    // The first matching visible child decides which text is returned; none gives
                    // null.
                    if (text.contentEquals(((TextView) child).getText())) return text;
                }
            }
        }
        return null;
    }

    /** One polling period: the poll goes out, and its answer (from the server's thread) is handled. */
    private static void poll() throws InterruptedException {
        // The test treats a polling period as 3 s of looper time: moving the clock on sends the
        // poll.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The answer comes back on the server's thread, so real time must pass before there is
        // anything to handle.
        Thread.sleep(300);
        // Delivers the answer the response thread posted to the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void midrollBreakFollowsThePollingSignal() throws Exception {
        JSONObject channel = seedChannel("newslive");
        String loading = channel.getString("midroll_loading_message");
        String resuming = channel.getString("midroll_resuming_message");
        // Starts at ad end so the first poll sees no break.
        signal("newslive", "s=ad_e");
        Intent intent = new Intent(app, LiveTVFullScreenActivity.class)
                .putExtra("channelName", "newslive")
                .putExtra("packageName", app.getPackageName());
        LiveTVFullScreenActivity activity = Robolectric.buildActivity(LiveTVFullScreenActivity.class, intent).setup().get();
        PlayerView playerView = activity.findViewById(R.id.livetv_player_view_fullscreen);
        EvvolinTestState.waitUntil(() -> playerView.getPlayer() != null);

        // Leaving picture-in-picture starts polling the signal 15 s later.
        activity.onPictureInPictureModeChanged(false, new Configuration(activity.getResources().getConfiguration()));
        // The first poll is due 15 s after leaving picture-in-picture.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        poll();
        // No break has been signalled yet, so neither message is shown.
        assertEquals(null, overlayText(playerView, loading, resuming));

        // The break starts: the loading message covers the player while the mid-roll tags are asked.
        signal("newslive", "s=ad_s");
        // Reaches the next poll, which reads the new ad-start signal.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Checked after every looper task, because with no fill the loading message is replaced
        // quickly.
        EvvolinTestState.waitUntilStepwise(() -> loading.equals(overlayText(playerView, loading)));

        // No ad fills any of the break's max_midroll_ads tags: the player goes back to the live stream.
        EvvolinTestState.waitUntil(() -> resuming.equals(overlayText(playerView, resuming)));
        // After the failed break the live stream is playing again.
        assertEquals(channel.getString("livetv_url"),
                playerView.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());

        // The same break is not started again while the signal still says ad start.
        for (int i = 0; i < 3; i++) poll();
        // Three more polls still read ad start, yet the resuming message stays, so a break is
        // started only once per start signal.
        assertEquals(resuming, overlayText(playerView, loading, resuming));

        // After the break's end, the next start signal opens a new break.
        signal("newslive", "s=ad_e");
        // Two polls give the screen time to read ad end before the next start.
        for (int i = 0; i < 2; i++) poll();
        signal("newslive", "s=ad_s");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        EvvolinTestState.waitUntilStepwise(() -> loading.equals(overlayText(playerView, loading)));
        // Ends with the signal at ad end, the state this test set before opening the screen.
        signal("newslive", "s=ad_e");
    }

    @Test
    public void slowMobileNetworkTurnsMidrollsOff() throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // EDGE mobile data replaces the Wi-Fi set in setUp, before the screen opens.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_MOBILE,
                android.telephony.TelephonyManager.NETWORK_TYPE_EDGE, true, android.net.NetworkInfo.State.CONNECTED));
        String loading = seedChannel("newslive").getString("midroll_loading_message");
        // An ad start is already waiting, so a break would begin on the first poll if mid-rolls
        // were on.
        signal("newslive", "s=ad_s");
        Intent intent = new Intent(app, LiveTVFullScreenActivity.class)
                .putExtra("channelName", "newslive")
                .putExtra("packageName", app.getPackageName());
        LiveTVFullScreenActivity activity = Robolectric.buildActivity(LiveTVFullScreenActivity.class, intent).setup().get();
        PlayerView playerView = activity.findViewById(R.id.livetv_player_view_fullscreen);
        EvvolinTestState.waitUntil(() -> playerView.getPlayer() != null);

        activity.onPictureInPictureModeChanged(false, new Configuration(activity.getResources().getConfiguration()));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        for (int i = 0; i < 3; i++) poll();

        // The loading message never shows: no break is started.
        assertEquals(null, overlayText(playerView, loading));
        // The slow network is recorded on the channel's entry as mid-roll tags turned off.
        assertEquals(true, EvvolinConstants.newChannelMap.get("newslive").getDisableMidrollAdtags());
        signal("newslive", "s=ad_e");
    }

    @Test
    public void audioModeKeepsPlayingWithANotificationThatTogglesIt() throws Exception {
        JSONObject channel = seedChannel("newslive");
        Intent intent = new Intent(app, LiveTVFullScreenActivity.class)
                .putExtra("channelName", "newslive")
                .putExtra("packageName", app.getPackageName());
        LiveTVFullScreenActivity activity = Robolectric.buildActivity(LiveTVFullScreenActivity.class, intent).setup().get();
        PlayerView playerView = activity.findViewById(R.id.livetv_player_view_fullscreen);
        EvvolinTestState.waitUntil(() -> playerView.getPlayer() != null);
        Player videoPlayer = playerView.getPlayer();

        // The controller's audio button hands the view to the audio player.
        playerView.findViewById(R.id.audio_player_icon).performClick();
        // Waits for a different player, since the video player stays attached until the swap.
        EvvolinTestState.waitUntil(() -> playerView.getPlayer() != null && playerView.getPlayer() != videoPlayer);
        Player audioPlayer = playerView.getPlayer();
        assertEquals(channel.getString("livetv_audio_url"), audioPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
        // Audio starts playing at once without a separate play call.
        assertEquals(true, audioPlayer.getPlayWhenReady());

        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The audio notification is posted with id 0 and titled with the channel name.
        android.app.Notification notification = shadowOf(nm).getNotification(0);
        assertNotNull(notification);
        assertEquals("newslive", notification.extras.getString(android.app.Notification.EXTRA_TITLE));
        // While audio plays, the first action shows the pause icon.
        assertEquals(R.drawable.ic_media_pause_light, notification.actions[0].getIcon().getResId());

        // The notification's toggle pauses the audio and shows the play state.
        notification.actions[0].actionIntent.send();
        EvvolinTestState.waitUntil(() -> !audioPlayer.getPlayWhenReady());
        // The toggle updates the same notification in place, now with the play icon.
        assertEquals(R.drawable.ic_media_play_light, shadowOf(nm).getNotification(0).actions[0].getIcon().getResId());

        // Closing the app from the recent tasks clears the notification.
        android.content.Intent started = shadowOf(app).getNextStartedService();
        // Other services may have been started first, so the queue is drained until the one that
        // handles task removal.
        while (started != null && !started.getComponent().getClassName().endsWith("OnClearFromRecentService")) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        com.evvolin.livemidroll.notification.OnClearFromRecentService service =
                Robolectric.buildService(com.evvolin.livemidroll.notification.OnClearFromRecentService.class, started).create().get();
        // Removing the task through this service clears every notification the app posted.
        service.onTaskRemoved(new Intent());
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void leavingTheScreenFloatsThePlayerInPictureInPicture() throws Exception {
        // The device must report picture-in-picture support before the screen can enter that mode.
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        Intent intent = new Intent(app, LiveTVFullScreenActivity.class)
                .putExtra("channelName", "newslive")
                .putExtra("packageName", app.getPackageName());
        org.robolectric.android.controller.ActivityController<LiveTVFullScreenActivity> controller =
                Robolectric.buildActivity(LiveTVFullScreenActivity.class, intent).setup();
        LiveTVFullScreenActivity activity = controller.get();
        PlayerView playerView = activity.findViewById(R.id.livetv_player_view_fullscreen);
        EvvolinTestState.waitUntil(() -> playerView.getPlayer() != null);

        // userLeaving gives the screen the leave-hint it responds to by entering
        // picture-in-picture.
        controller.userLeaving();

        assertEquals(true, activity.isInPictureInPictureMode());
    }
}
