package com.ralvotor.whitelabel.FeedActivities;

import static com.ralvotor.whitelabel.FeedJobs.await;
import static com.ralvotor.whitelabel.FeedJobs.awaitText;
import static com.ralvotor.whitelabel.FeedJobs.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/**
 * A web-series episode of the site's paid category asks the server whether the signed-in reader has
 * access; a reader with access watches, one without gets the subscribe offer, which opens the web checkout.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = FeedJobs.DEVICE)
public class WebSeriesJobTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        // FeedJobs.start clears singletons left by an earlier test and waits until the config
        // loads, so each test starts from the same state.
        app = FeedJobs.start();
    }

    /** The episode card tapped in a list of one: the page loads the series and opens the episode. */
    private static WebSeriesDetailActivity openEpisode(String id) throws Exception {
        // A plain activity acts as the caller; only the intent it is asked to start is used.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<NewsStory> card = new ArrayList<>();
        card.add(FeedJobs.story(id));
        Helper.openDetailPageWithResult(host, card, 0, 1, null, 1, "Web Series");
        // follow asserts that the started screen is WebSeriesDetailActivity and launches it with
        // that same intent, so the extras arrive as the app builds them.
        return follow(host, WebSeriesDetailActivity.class);
    }

    @Test
    public void subscriberWatchesTheEpisode() throws Exception {
        FeedJobs.signIn("vikram.sen@reader.example", "Premium#2024");
        WebSeriesDetailActivity episode = openEpisode("1014");
        assertNotNull(awaitText(episode, "River Town, episode 2: The Bridge"));
        View player = episode.findViewById(R.id.nativeVideoPlayer);
        // await runs the main looper for up to ten seconds and gives false if the player never
        // shows.
        assertTrue(await(player::isShown));
        assertTrue(!episode.findViewById(R.id.rlLoginView).isShown());
    }

    @Test
    public void readerWithoutAccessIsOfferedTheCheckout() throws Exception {
        FeedJobs.signIn("asha.rao@reader.example", "Reader#2024");
        WebSeriesDetailActivity episode = openEpisode("1013");
        assertNotNull(awaitText(episode, "Subscribe to watch River Town"));
        episode.findViewById(R.id.btnLogin).performClick();
        // Robolectric records the started intent instead of opening a browser, so the test reads
        // it back from the shadow.
        Intent checkout = shadowOf(episode).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, checkout.getAction());
        // Only the prefix is checked, so any query parameters may vary.
        assertTrue(checkout.getDataString().startsWith("https://www.checkout.example/m/checkoutv2"));
    }
}
