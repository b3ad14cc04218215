/*
 * Robolectric test of VideoFeedView used the way a host screen uses it: set a channel, attach the
 * view, wait for the channel's videos, then tap the first one. The statuses list returned by
 * FwTestSupport.initialize keeps filling after initialize returns, which is how the test sees
 * ContentLoaded. The player launch is read from the shadow application's queue of started
 * activities.
 */
package com.velsalin.fireworklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velsalin.fireworklibrary.views.VideoFeedView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.FireworkRoutes;

import static org.robolectric.Shadows.shadowOf;

/**
 * The news feed embeds a VideoFeedView and points it at the configured
 * channel (MainAdapter calls setChannel); once the SDK is authorised the view loads the channel's
 * videos and shows them, and a tap opens the full-screen player.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedViewTest {

    @Test
    public void aChannelFeedShowsItsVideosAndATapOpensThePlayer() throws Exception {
        List<SdkStatus> statuses = FwTestSupport.initialize(FwTestSupport.CLIENT_ID, "device-4201");
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = screen.get();
        // The view is built in code with no XML attributes.
        VideoFeedView feedView = new VideoFeedView(activity, null);
        // The channel is set before the view is attached, so the view can load it once the SDK is
        // authorised.
        feedView.setChannel("ch-city");
        activity.setContentView(feedView);

        // ContentLoaded reaches the listener given to initialize once the view's feed has loaded.
        FwTestSupport.waitUntil(() -> statuses.contains(SdkStatus.ContentLoaded));
        RecyclerView list = feedView.findViewById(R.id.recycler_view);
        // All five videos of the channel are in the adapter after loading.
        assertEquals(5, list.getAdapter().getItemCount());
        // The SDK called the embed instances endpoint while loading.
        assertFalse(FireworkRoutes.reports("/api/embed_instances").isEmpty());

        // Measuring and laying out by hand makes the RecyclerView create its item views, without
        // which getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 600);
        list.getChildAt(0).performClick();

        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), player.getComponent().getClassName());
        // The key "poisition" is spelled as the code reads it; 0 is the tapped item's position,
        // and -1 would mean the extra is missing.
        assertEquals(0, player.getIntExtra("poisition", -1));
        assertTrue(player.hasExtra("feed_id"));
        FwTestSupport.close(screen);
    }
}
