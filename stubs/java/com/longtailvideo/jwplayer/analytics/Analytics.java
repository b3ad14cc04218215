// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.analytics;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.analytics.data.PlaylistData;
import com.longtailvideo.jwplayer.analytics.data.PlaylistItemData;

import java.util.List;

/**
 * Tracks what the viewer is shown and loads the recommended playlists it hands to its listeners.
 */
public interface Analytics {
    void addListener(PlaylistListener listener);

    void removeListener(PlaylistListener listener);

    void trackEvent(String event, String ui, int index, List<PlaylistItem> items, boolean viewable, int remainingSeconds);

    interface PlaylistListener {
        void onPlaylistLoaded(PlaylistData playlistData);

        void onPlaylistItemLoaded(PlaylistItemData playlistItemData);
    }
}
