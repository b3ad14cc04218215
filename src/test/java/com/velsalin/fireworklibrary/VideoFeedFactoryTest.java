/*
 * Tests of the process-wide VideoFeedFactory.INSTANCE, which stores one feed per feed id.
 * getVideoFeed$whitelabel either returns the stored feed, builds and stores a replacement, or
 * returns null, while getVideoFeed only reads the stored entry and removeVideoFeed drops it. The
 * factory outlives each test, so the tests use their own ids, 4701 and 4702, plus id 0 for unnamed
 * feeds.
 */
package com.velsalin.fireworklibrary;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velsalin.fireworklibrary.views.AbstractVideoFeed;
import com.velsalin.fireworklibrary.views.ChannelFeed;
import com.velsalin.fireworklibrary.views.DiscoverFeed;
import com.velsalin.fireworklibrary.views.PlaylistFeed;
import com.velsalin.fireworklibrary.views.VideoFeedFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which feed the factory hands out for a feed id, and when it replaces one. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedFactoryTest {
    private final VideoFeedFactory factory = VideoFeedFactory.INSTANCE;

    /**
     * Shorthand for the lookup that may build a feed; channel and playlist may be null.
     */
    private AbstractVideoFeed feed(int id, FeedType type, String channel, String playlist) {
        return factory.getVideoFeed$whitelabel(id, type, channel, playlist);
    }

    @Test
    public void aFeedIsReusedOnlyForTheSameTypeAndIds() {
        AbstractVideoFeed channel = feed(4701, FeedType.CHANNEL, "ch-a", null);
        // A playlist id does not matter to a channel feed, so the same stored feed comes back.
        assertSame(channel, feed(4701, FeedType.CHANNEL, "ch-a", "ignored"));
        // A different channel under the same id builds a new feed and replaces the stored one,
        // which a plain lookup then returns.
        AbstractVideoFeed other = feed(4701, FeedType.CHANNEL, "ch-b", null);
        assertNotSame(channel, other);
        assertSame(other, factory.getVideoFeed(4701));

        AbstractVideoFeed playlist = feed(4701, FeedType.PLAYLIST, "ch-b", "pl-1");
        assertTrue(playlist instanceof PlaylistFeed);
        // For playlists both ids count: another playlist in the same channel gives a new feed.
        assertNotSame(playlist, feed(4701, FeedType.PLAYLIST, "ch-b", "pl-2"));
        assertTrue(feed(4701, FeedType.DISCOVER, null, null) instanceof DiscoverFeed);
    }

    @Test
    public void missingIdsOrTypesGiveNoFeedAndLeaveTheStoredOne() {
        AbstractVideoFeed stored = feed(4702, FeedType.CHANNEL, "ch-a", null);
        // A channel feed with no channel, a playlist feed with no playlist, the HASHTAG type and a
        // null type all give null, and none of these calls replaces the stored channel feed.
        assertNull(feed(4702, FeedType.CHANNEL, null, null));
        assertNull(feed(4702, FeedType.PLAYLIST, "ch-a", null));
        assertNull(feed(4702, FeedType.HASHTAG, null, null));
        assertNull(feed(4702, null, "ch-a", null));
        assertSame(stored, factory.getVideoFeed(4702));
        assertTrue(stored instanceof ChannelFeed);

        // no content id: each call makes a feed under a fresh id
        AbstractVideoFeed first = feed(0, FeedType.DISCOVER, null, null);
        // With id 0 the factory assigns a new positive feed id each time, so two identical calls
        // give two feeds.
        AbstractVideoFeed second = feed(0, FeedType.DISCOVER, null, null);
        assertNotSame(first, second);
        assertTrue(first.getFeedId() > 0 && first.getFeedId() != second.getFeedId());

        factory.removeVideoFeed(4702);
        // After removal, a plain lookup finds nothing for that id.
        assertNull(factory.getVideoFeed(4702));
    }
}
