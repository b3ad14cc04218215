package com.evvolin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.evvolin.EvvolinTestState;
import com.evvolin.constants.EvvolinConstants;
import com.evvolin.livemidroll.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Live TV as the app opens it (Helper.getLiveTvSettings: channelName and packageName extras). */
@RunWith(RobolectricTestRunner.class)
public class LiveTVFullScreenActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        EvvolinTestState.reset();
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
    }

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

        EvvolinTestState.waitUntil(() -> EvvolinConstants.isConfigReadingCompleted && playerView.getPlayer() != null);

        Player player = playerView.getPlayer();
        assertNotNull(player.getCurrentMediaItem());
        assertEquals(seedChannel("newslive").getString("livetv_url"),
                player.getCurrentMediaItem().playbackProperties.uri.toString());
    }
}
