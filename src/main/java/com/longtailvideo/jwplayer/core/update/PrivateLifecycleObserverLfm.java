/*
 * Clears the CoreUpdateManager singleton when the given Lifecycle reaches ON_DESTROY, so the next
 * getInstance builds a fresh manager; the manager argument is not stored.
 */
package com.longtailvideo.jwplayer.core.update;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class PrivateLifecycleObserverLfm implements LifecycleObserver {

    public PrivateLifecycleObserverLfm(Lifecycle lifecycle, CoreUpdateManager coreUpdateManager) {
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        CoreUpdateManager.instance = null;
    }
}
