/*
 * Holds the current ProviderInstance and registers itself for the SETUP lifecycle event at
 * construction. Swapping in a new provider releases the old one, while onAction only drops the
 * reference.
 */
package com.longtailvideo.jwplayer.core.providers;

import com.jwplayer.eventbus.PlayerEventListeners;
import com.jwplayer.provider.ProviderEventHandler;
import com.jwplayer.media.provider.ProviderInstance;
import com.longtailvideo.jwplayer.core.events.registry.LifecycleEventRegistry;
import com.longtailvideo.jwplayer.core.events.types.LifecycleEventType;

public final class ProviderHolder implements ProviderEventHandler, PlayerEventListeners.ActionEventListener {
    /**
     * Package-visible; stays null until the first setProvider call.
     */
    ProviderInstance provider = null;

    public ProviderHolder(LifecycleEventRegistry eventDispatcher) {
        eventDispatcher.addListener(LifecycleEventType.SETUP, this);
    }

    @Override
    public void setProvider(ProviderInstance mediaProvider) {
        // Release happens only when a different instance replaces a non-null one; setting the same
        // instance again releases nothing.
        if (provider != null && provider != mediaProvider) {
            provider.release();
        }
        provider = mediaProvider;
    }

    @Override
    public void onAction() {
        provider = null;
    }
}
