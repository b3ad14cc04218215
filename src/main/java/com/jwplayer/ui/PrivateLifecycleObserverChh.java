/*
 * Ties a UiStateFlags object's event subscriptions to an Android Lifecycle. The constructor adds
 * this observer to the lifecycle. When the lifecycle reaches ON_DESTROY, the observer removes the
 * flags from the video, playlist, ad and cast dispatchers and from the accessibility manager,
 * undoing the registrations made in the UiStateFlags constructor.
 */
package com.jwplayer.ui;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.longtailvideo.jwplayer.core.events.types.AdEventType;
import com.longtailvideo.jwplayer.core.events.types.CastEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;
import com.longtailvideo.jwplayer.core.events.types.WarningLevel;

public class PrivateLifecycleObserverChh implements LifecycleObserver {
    private UiStateFlags controller;
    public PrivateLifecycleObserverChh(Lifecycle lifecycle, UiStateFlags flags) {
        this.controller = flags;
        // Registering here means creating the object is enough; the UiStateFlags constructor
        // creates one without keeping a reference to it.
        lifecycle.addObserver(this);
    }
    // unregisters all listeners of the flags when the lifecycle is destroyed
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        UiStateFlags flags = this.controller;
        flags.videoEvents.removeListener(WarningLevel.PLAY, flags);
        flags.videoEvents.removeListener(WarningLevel.ERROR, flags);
        flags.videoEvents.removeListener(WarningLevel.PAUSE, flags);
        flags.videoEvents.removeListener(WarningLevel.IDLE, flags);

        flags.playlistEvents.removeListener(PlaylistEventType.PLAYLIST_COMPLETE, flags);

        flags.adEvents.removeListener(AdEventType.AD_BREAK_START, flags);
        flags.adEvents.removeListener(AdEventType.AD_BREAK_END, flags);

        flags.castEvents.removeListener(CastEventType.CAST, flags);

        flags.accessibilityManager.removeAccessibilityStateChangeListener(flags);
    }
}
