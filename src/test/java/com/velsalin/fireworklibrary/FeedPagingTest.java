/*
 * Robolectric tests that call each feed's suspend getFeed from plain Java and check the video ids
 * every page returns. Each test first signs a device in, so the feeds can reach the local server.
 * A feed keeps what it has fetched between calls, so the page calls in a test only pass in the
 * order written. The ids helper casts to Videos, so a FeedOver or Error page must be checked with
 * assertEquals or instanceof instead.
 */
package com.velsalin.fireworklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velsalin.fireworklibrary.models.FeedResult;
import com.velsalin.fireworklibrary.models.Video;
import com.velsalin.fireworklibrary.views.AbstractVideoFeed;
import com.velsalin.fireworklibrary.views.ChannelFeed;
import com.velsalin.fireworklibrary.views.DiscoverFeed;
import com.velsalin.fireworklibrary.views.PlaylistFeed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** How the feeds page: what each page asks for, when a feed is over and what it keeps. */
@RunWith(RobolectricTestRunner.class)
public class FeedPagingTest {

    /**
     * Runs before each test so every feed request goes out from an initialized SDK with a
     * signed-in guest.
     */
    @Before
    public void signIn() throws Exception {
        FwTestSupport.initialize(FwTestSupport.CLIENT_ID, "device-4601");
    }

    /**
     * runBlocking blocks the test thread until getFeed resumes; the lambda hands getFeed the
     * continuation that runBlocking supplies.
     */
    private static FeedResult page(AbstractVideoFeed feed, int size) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> feed.getFeed(size, continuation));
    }

    private static List<String> ids(FeedResult result) {
        List<String> ids = new ArrayList<>();
        // The cast throws if the page was not a Videos result; the ids keep the feed's order.
        for (Video v : ((FeedResult.Videos) result).getVideos()) ids.add(v.getEncoded_id());
        return ids;
    }

    @Test
    public void discoverAsksForSuggestionsBeyondWhatItHasUntilNoneAreNew() throws Exception {
        DiscoverFeed feed = new DiscoverFeed(4601);

        // Each page returns every video held so far, not just the new ones: 2 ids, then 5 after
        // three new suggestions arrive.
        assertEquals(List.of("fw-v1", "fw-v2"), ids(page(feed, 2)));
        // later pages exclude every video held; the result is the whole feed so far
        assertEquals(List.of("fw-v1", "fw-v2", "fw-v3", "fw-v6", "fw-v7"), ids(page(feed, 2)));
        // When no new suggestion comes back, the feed answers FeedOver rather than an empty list,
        // and the five videos it holds are still counted.
        assertEquals(FeedResult.FeedOver.INSTANCE, page(feed, 2));
        assertEquals(5, feed.getCount());
    }

    @Test
    public void channelAndPlaylistPagesFollowTheCursorToTheLastPage() throws Exception {
        ChannelFeed channel = new ChannelFeed(4602, "ch-city");
        assertEquals(List.of("fw-v1", "fw-v2"), ids(page(channel, 2)));
        // Channel pages also accumulate: 2, then 4, then 5 videos, because the cursor's last page
        // brings only one more.
        assertEquals(List.of("fw-v1", "fw-v2", "fw-v3", "fw-v4"), ids(page(channel, 2)));
        assertEquals(5, ((FeedResult.Videos) page(channel, 2)).getVideos().size());
        assertEquals(FeedResult.FeedOver.INSTANCE, page(channel, 2));

        PlaylistFeed playlist = new PlaylistFeed(4603, "ch-city", "pl-food");
        // A page size of 5 is larger than the playlist, so both of its videos come back at once,
        // in the playlist's order, and the next call is over.
        assertEquals(List.of("fw-v4", "fw-v2"), ids(page(playlist, 5)));
        assertEquals(FeedResult.FeedOver.INSTANCE, page(playlist, 5));

        FeedResult unknown = page(new ChannelFeed(4604, "no-such-channel"), 5);
        assertTrue(unknown instanceof FeedResult.Error);
        // The server's status for an unknown channel reaches the caller as the Error text rather
        // than as an exception.
        assertEquals("HTTP 404", ((FeedResult.Error) unknown).getError());
    }
}
