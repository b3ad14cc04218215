/*
 * Links an ImaAdsController to a Lifecycle: the constructor registers this object as an observer,
 * and ON_DESTROY releases the controller's ads loader.
 */
package com.jwplayer.ima;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class PrivateLifecycleObserverIc implements LifecycleObserver
    {

        private ImaAdsController owner;

        public PrivateLifecycleObserverIc(Lifecycle lifecycle, ImaAdsController owner)
        {
            this.owner = owner;
            // Registration happens here, so a caller only needs to construct the object.
            lifecycle.addObserver(this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        private void handleLifecycleDestroy()
        {
            owner.releaseAdsLoader();
        }
    }
