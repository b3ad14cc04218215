// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.related.data;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

/**
 * A related playlist loaded for the current item.
 */
public final class RelatedPlaylistEvent {
    public final List<PlaylistItem> items;

    public RelatedPlaylistEvent(List<PlaylistItem> items) {
        this.items = items;
    }
}
