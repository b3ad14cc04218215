/*
 * Observes a lifecycle on behalf of an AdBreakTracker and, when the lifecycle is destroyed,
 * removes that tracker from the playlist-item events of its event bus.
 */
package com.longtailvideo.jwplayer.ima;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;

public class PrivateLifecycleObserverAwti implements LifecycleObserver {
    private AdBreakTracker owner;

    public PrivateLifecycleObserverAwti(Lifecycle lifecycle, AdBreakTracker owner) {
        this.owner = owner;
        // Registering here means creating the observer is enough to activate it.
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        AdBreakTracker param = this.owner;
        PlaylistEventType playlistItem = PlaylistEventType.PLAYLIST_ITEM;
        param.eventBus.removeListener(playlistItem, param);
    }
}
