// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.playlists.states;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

public final class PrimaryPlaylistState {
    public final List<PlaylistItem> playlist;

    public PrimaryPlaylistState(List<PlaylistItem> playlist) {
        this.playlist = playlist;
    }
}
