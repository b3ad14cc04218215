/*
 * Ties a JWPlayerImpl to an Android Lifecycle: the constructor registers this observer, and the
 * annotated handlers then react to destroy, pause and resume. On destroy it runs
 * player.deregisterActivityForPip and drops the update manager's weak references to this player's
 * core, chrome host and analytics. It also detaches the player and session listeners, releases and
 * clears the UI view models, and unbinds the analytics binder. Pause is forwarded to the lifecycle
 * listeners only while pipState is inactive. Resume re-adds both listeners and forwards onResume.
 */
package com.jwplayer.api;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.jwplayer.ui.controls.BaseViewModel;
import com.jwplayer.ui.UiController;
import com.longtailvideo.jwplayer.analytics.AnalyticsTracker;
import com.longtailvideo.jwplayer.analytics.LifecycleAware;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.js.page.ChromeHost;
import com.longtailvideo.jwplayer.core.update.CoreUpdateManager;
import com.longtailvideo.jwplayer.metadata.AnalyticsBinder;

import java.lang.ref.WeakReference;

public class PrivateLifecycleObserverPi implements LifecycleObserver {
    /**
     * Set once in the constructor; every handler reads its fields from this player.
     */
    private JWPlayerImpl player;

    public PrivateLifecycleObserverPi(Lifecycle lifecycle, final JWPlayerImpl jwPlayer) {
        this.player = jwPlayer;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        player.deregisterActivityForPip();
        CoreUpdateManager updateManager = player.coreUpdateManager;
        PlayerCore playerCore = player.playerCore;
        ChromeHost chromeHost = player.chromeHost;
        AnalyticsTracker analytics = player.analytics;

        // Drop the update manager's weak references to this player's components
        WeakReference coreReference = null;
        // Matches on the referent's identity, so only the reference to this player's core is
        // taken; if several match, the last one wins, and removal happens after the loop rather
        // than during iteration.
        for (WeakReference reference : updateManager.playerCoreReferences) {
            if (reference.get() == playerCore) {
                coreReference = reference;
            }
        }
        if (coreReference != null) {
            updateManager.playerCoreReferences.remove(coreReference);
        }
        WeakReference chromeReference = null;
        for (WeakReference reference : updateManager.chromeHostReferences) {
            if (reference.get() == chromeHost) {
                chromeReference = reference;
            }
        }
        updateManager.chromeHostReferences.remove(chromeReference);
        WeakReference analyticsReference = null;
        for (WeakReference reference : updateManager.analyticsReferences) {
            if (reference.get() == analytics) {
                analyticsReference = reference;
            }
        }
        updateManager.analyticsReferences.remove(analyticsReference);

        // These two listeners are added back by handleLifecycleResume, so they are detached from
        // destroy until the next resume.
        player.eventDispatcher.removeListener(player.playerListener);
        player.eventDispatcher.removeListener(player.sessionListener);

        UiController uiController = player.uiHolder.uiController;
        // Each view model is released before the map is cleared, so none is dropped without its
        // release call.
        for (BaseViewModel baseViewModel : uiController.uiGroups.values()) {
            baseViewModel.release();
        }
        uiController.uiGroups.clear();

        AnalyticsBinder binder = player.binder;
        // After detaching, the binder is removed from its event source and its source, listener
        // and provider fields are nulled.
        binder.detach();
        binder.eventSource.removeListener(binder);
        binder.eventSource = null;
        binder.analyticsListener = null;
        binder.provider = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void handleLifecyclePause() {
        // When pipState reports active, the lifecycle listeners receive no onPause, although
        // handleLifecycleResume still calls onResume on them.
        if (!player.pipState.isActive()) {
            for (final LifecycleAware listener : player.lifecycleListeners) {
                listener.onPause();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void handleLifecycleResume() {
        // Mirrors the removal in handleLifecycleDestroy.
        player.eventDispatcher.addListener(player.playerListener);
        player.eventDispatcher.addListener(player.sessionListener);
        for (final LifecycleAware listener : player.lifecycleListeners) {
            listener.onResume();
        }
    }
}
