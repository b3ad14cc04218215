// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.playlists.states;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

public final class SecondaryPlaylistState {
    public final List<PlaylistItem> playlist;

    public SecondaryPlaylistState(List<PlaylistItem> playlist) {
        this.playlist = playlist;
    }
}
