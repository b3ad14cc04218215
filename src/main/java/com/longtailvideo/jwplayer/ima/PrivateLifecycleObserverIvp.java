/*
 * Observes a lifecycle for an ImaAdPlayer and, each time the lifecycle resumes, resumes the ad if
 * the player's adsPaused flag is set.
 */
package com.longtailvideo.jwplayer.ima;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class PrivateLifecycleObserverIvp implements LifecycleObserver {
    private ImaAdPlayer owner;

    public PrivateLifecycleObserverIvp(Lifecycle lifecycle, ImaAdPlayer owner) {
        this.owner = owner;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void handleLifecycleResume() {
        ImaAdPlayer param = this.owner;
        boolean areAdsPaused = param.adsPaused;
        // Ads that were not paused are left alone on resume.
        if (areAdsPaused) {
            param.resumeAd();
        }
    }
}
