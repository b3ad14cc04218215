// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.analytics.data;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

public final class PlaylistItemData {
    public final PlaylistItem item;

    public PlaylistItemData(PlaylistItem item) {
        this.item = item;
    }
}
