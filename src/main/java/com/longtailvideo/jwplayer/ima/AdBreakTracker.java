/*
 * Holds a list of ad breaks and empties it whenever the playlist event bus reports a new playlist
 * item. The playlist-item listener is registered directly in the constructor, while the lifecycle
 * observer that removes it on destroy is created through the handler.
 */
package com.longtailvideo.jwplayer.ima;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;

import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.ads.AdBreak;
import com.longtailvideo.jwplayer.core.events.handlers.PlaylistEventHandler;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;

import java.util.ArrayList;
import java.util.List;

public final class AdBreakTracker implements VideoPlayerEvents.OnPlaylistItemListener {

    private List<AdBreak> adBreaks;
    PlaylistEventHandler eventBus;

    public AdBreakTracker(Lifecycle lifecycle, Handler handler, PlaylistEventHandler eventBus) {
        this.adBreaks = new ArrayList<>();
        this.eventBus = eventBus;
        // The observer is attached on the handler's thread rather than the constructing thread, so
        // it exists only after the posted task has run.
        handler.post(() -> bindLifecycle(lifecycle));
        eventBus.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
    }

    private void bindLifecycle(Lifecycle lifecycle) {
        new PrivateLifecycleObserverAwti(lifecycle, this);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        adBreaks.clear();
    }
}
