// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.analytics.data;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

public final class PlaylistData {
    public final List<PlaylistItem> playlist;

    public PlaylistData(List<PlaylistItem> playlist) {
        this.playlist = playlist;
    }
}
