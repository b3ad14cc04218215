/*
 * Registers on a Lifecycle and, on ON_DESTROY, sets the static AdEventDispatcher.instance to null.
 */
package com.jwplayer.ima;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class PrivateLifecycleObserverIec implements LifecycleObserver {

        public PrivateLifecycleObserverIec(Lifecycle lifecycle, AdEventDispatcher dispatcher) {
            lifecycle.addObserver(this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        private void handleLifecycleDestroy() {
            // Clears the static reference shared through the AdEventDispatcher class.
            AdEventDispatcher.instance = null;
        }
    }
