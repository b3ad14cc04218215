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
    /**
     * Registers itself with the lifecycle on construction, so creating the observer is enough.
     */
    public PrivateLifecycleObserverChh(Lifecycle l, UiStateFlags c) {
        this.controller = c;
        l.addObserver(this);
    }
    // unregisters all listeners of the flags when the lifecycle is destroyed
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        // Removes exactly the registrations made in the UiStateFlags constructor, with the same
        // event types and listener instance. A type added there must also be removed here, or the
        // flags stay registered after destroy.
        UiStateFlags c = this.controller;
        c.videoEvents.removeListener(WarningLevel.PLAY, c);
        c.videoEvents.removeListener(WarningLevel.ERROR, c);
        c.videoEvents.removeListener(WarningLevel.PAUSE, c);
        c.videoEvents.removeListener(WarningLevel.IDLE, c);

        c.playlistEvents.removeListener(PlaylistEventType.PLAYLIST_COMPLETE, c);

        c.adEvents.removeListener(AdEventType.AD_BREAK_START, c);
        c.adEvents.removeListener(AdEventType.AD_BREAK_END, c);

        c.castEvents.removeListener(CastEventType.CAST, c);

        c.accessibilityManager.removeAccessibilityStateChangeListener(c);
    }
}
