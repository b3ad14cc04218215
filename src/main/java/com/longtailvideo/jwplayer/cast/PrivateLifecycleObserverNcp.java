/*
 * Adds itself to the given Lifecycle when constructed, and forwards resume, pause and stop events
 * to CastSessionController. The controller turns them into foreground or background notices for
 * the casting plugin.
 */
package com.longtailvideo.jwplayer.cast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class PrivateLifecycleObserverNcp implements LifecycleObserver {
    private CastSessionController controller;

    public PrivateLifecycleObserverNcp(Lifecycle lifecycle, CastSessionController controller) {
        this.controller = controller;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void handleLifecycleResume() {
        this.controller.onResumed();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void handleLifecyclePause() {
        this.controller.onPaused();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void handleLifecycleStop() {
        this.controller.onStopped();
    }
}
