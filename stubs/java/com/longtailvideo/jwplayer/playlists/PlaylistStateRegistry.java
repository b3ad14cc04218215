// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.playlists;

import com.longtailvideo.jwplayer.playlists.states.PrimaryPlaylistState;
import com.longtailvideo.jwplayer.playlists.states.SecondaryPlaylistState;

/**
 * Tells its listeners the playlists of the primary and the secondary (related) player.
 */
public interface PlaylistStateRegistry {
    void addListener(Listener listener);

    void removeListener(Listener listener);

    interface Listener {
        void setPrimaryPlaylistState(PrimaryPlaylistState state);

        void setSecondaryPlaylistState(SecondaryPlaylistState state);
    }
}
