/*
 * Robolectric test that follows a shared link from FwSDK.play to the player screen and its share
 * button. It takes the intent the SDK started from the shadow application, looks up the feed that
 * the intent's feed_id names in VideoFeedFactory, then builds PlaybackActivity from that same
 * intent, so the screen opens on the feed the SDK prepared. captionOnScreen searches the player's
 * nested fragments for the resumed page's caption, and the test waits on it because pages bind
 * their video after the activity is set up.
 */
package com.velsalin.fireworklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velsalin.fireworklibrary.views.AbstractVideoFeed;
import com.velsalin.fireworklibrary.views.ChannelFeed;
import com.velsalin.fireworklibrary.views.VideoFeedFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * A deep link with "fwplayer=<id>" makes DeepLinkActivity call
 * FwSDK.INSTANCE.play(id). The SDK resolves the link to the video and the feed it was shared from,
 * puts the video first in that feed and opens the full-screen player, whose page shows the video;
 * sharing it is heard by the app's video event listener.
 */
@RunWith(RobolectricTestRunner.class)
public class FwSdkPlayTest {

    @Test
    public void aSharedLinkOpensThePlayerOnItsVideo() throws Exception {
        FwTestSupport.initialize(FwTestSupport.CLIENT_ID, "device-4301");
        List<String> events = new ArrayList<>();
        // optString gives an empty string when an event has no video_id, so such events are still
        // recorded without an exception.
        FwSDK.INSTANCE.addVideoEventListener((event, json) -> events.add(event + ":" + json.optString("video_id")));

        // The share id resolves to a video and the channel feed it was shared from, as the
        // assertions on the feed show.
        FwSDK.INSTANCE.play("share-ch-city-v2");

        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity hands each intent out only once, so a found intent is kept in the
        // list rather than asked for again.
        FwTestSupport.waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) started.add(next);
            return !started.isEmpty();
        });
        Intent intent = started.get(0);
        assertEquals(PlaybackActivity.class.getName(), intent.getComponent().getClassName());
        // 0 is the default if the extra is missing, so 7001 shows the SDK put its feed id in the
        // intent.
        assertEquals(7001, intent.getIntExtra("feed_id", 0));
        AbstractVideoFeed feed = VideoFeedFactory.INSTANCE.getVideoFeed(7001);
        assertTrue(feed instanceof ChannelFeed);
        // The shared video is first in the channel feed, ahead of the channel's own order.
        assertEquals("fw-v2", feed.getVideos$whitelabel().get(0).getEncoded_id());

        ActivityController<PlaybackActivity> screen = Robolectric.buildActivity(PlaybackActivity.class, intent).setup();
        PlaybackActivity player = screen.get();
        // Returns null until a resumed page has a filled caption, so the wait keeps pumping the
        // looper.
        FwTestSupport.waitUntil(() -> captionOnScreen(player) != null);
        assertEquals("Monsoon arrives in the city", captionOnScreen(player).getText().toString());

        // The share click should reach the app's video event listener as a video-share event for
        // this video.
        player.findViewById(R.id.share).performClick();
        FwTestSupport.waitUntil(() -> !events.isEmpty());
        assertTrue(events.contains("video-share:fw-v2"));
        FwTestSupport.close(screen);
    }

    /**
     * Pages sit as child fragments of the top-level fragments, so both levels are searched; the
     * isResumed check skips neighbouring pages that may already have a caption, and null is
     * returned when none is found.
     */
    private static TextView captionOnScreen(PlaybackActivity player) {
        for (Fragment f : player.getSupportFragmentManager().getFragments()) {
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                View view = page.getView();
                if (page.isResumed() && view != null) {
                    TextView caption = view.findViewById(R.id.caption);
                    if (caption != null && caption.getText().length() > 0) return caption;
                }
            }
        }
        return null;
    }
}
