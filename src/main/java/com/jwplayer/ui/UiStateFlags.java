package com.jwplayer.ui;

import android.os.Build;
import android.os.Handler;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.jwplayer.pub.api.events.AdBreakEndEvent;
import com.jwplayer.pub.api.events.AdBreakStartEvent;
import com.jwplayer.pub.api.events.CastEvent;
import com.jwplayer.pub.api.events.ErrorEvent;
import com.jwplayer.pub.api.events.IdleEvent;
import com.jwplayer.pub.api.events.PauseEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.PlaylistCompleteEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.CastingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.ads.AdClient;
import com.jwplayer.ui.controls.ControlsViewModel;
import com.longtailvideo.jwplayer.core.events.dispatchers.AdEventDispatcher;
import com.longtailvideo.jwplayer.core.events.handlers.CastEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.AdEventType;
import com.longtailvideo.jwplayer.core.events.types.CastEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;
import com.longtailvideo.jwplayer.core.events.types.WarningLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared visibility state for the player UI: locked, seeking, menu open, casting and ad playing.
 * Player, ad, cast and accessibility events show or hide the registered VisibilityListeners.
 */
public final class UiStateFlags implements AccessibilityManager.AccessibilityStateChangeListener,
        AdvertisingEvents.OnAdBreakEndListener, AdvertisingEvents.OnAdBreakStartListener, CastingEvents.OnCastListener,
        VideoPlayerEvents.OnErrorListener, VideoPlayerEvents.OnIdleListener, VideoPlayerEvents.OnPauseListener,
        VideoPlayerEvents.OnPlayListener, VideoPlayerEvents.OnPlaylistCompleteListener, StartStopListener,
        UiStateProvider, UiHelper, ComponentListener {

    public boolean locked;
    public boolean seeking;
    public boolean menuOpen;
    public boolean castActive;
    // Cleared when a new config is set on the controller.
    public boolean needsRefresh;
    boolean adPlaying;

    public List<VisibilityListener> listeners = new ArrayList<>();
    private Handler handler;
    private Runnable hideRunnable;
    EventDispatcher videoEvents;
    PlaylistEventDispatcher playlistEvents;
    AdEventDispatcher adEvents;
    CastEventDispatcher castEvents;
    @NonNull
    AccessibilityManager accessibilityManager;
    /**
     * Both delays are static, so every instance shares them. The constructor and
     * onAccessibilityStateChanged overwrite them.
     */
    private static int accessibilityTimeoutMs = 5000;
    private static int hideDelayMs = 2000;

    public interface VisibilityListener {
        void show();
        void hide();
    }

    public UiStateFlags(@NonNull Lifecycle lifecycle,
                        @NonNull Handler handler,
                        @NonNull EventDispatcher videoEvents,
                        @NonNull PlaylistEventDispatcher playlistEvents,
                        @NonNull AdEventDispatcher adEvents,
                        @NonNull CastEventDispatcher castEvents,
                        @NonNull AccessibilityManager accessibilityManager) {
        this.handler = handler;
        this.videoEvents = videoEvents;
        this.playlistEvents = playlistEvents;
        this.adEvents = adEvents;
        this.castEvents = castEvents;
        this.accessibilityManager = accessibilityManager;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android Q and later, the system may replace the current value with the user's
            // recommended timeout for controls and icons. The current value is the base.
            accessibilityTimeoutMs = accessibilityManager.getRecommendedTimeoutMillis(accessibilityTimeoutMs,
                    AccessibilityManager.FLAG_CONTENT_CONTROLS | AccessibilityManager.FLAG_CONTENT_ICONS);
        }

        // register for lifecycle events
        new PrivateLifecycleObserverChh(lifecycle, this);

        // set timeout based on accessibility state
        onAccessibilityStateChanged(accessibilityManager.isEnabled());
        // The initial state is applied before registering, so hideDelayMs is correct even if no
        // change event ever arrives.
        accessibilityManager.addAccessibilityStateChangeListener(this);

        // wire up all the events
        videoEvents.addListener(WarningLevel.PLAY, this);
        // Each registration here must have a matching removal in PrivateLifecycleObserverChh.
        videoEvents.addListener(WarningLevel.ERROR, this);
        videoEvents.addListener(WarningLevel.PAUSE, this);
        videoEvents.addListener(WarningLevel.IDLE, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        adEvents.addListener(AdEventType.AD_BREAK_START, this);
        adEvents.addListener(AdEventType.AD_BREAK_END, this);
        this.castEvents.addListener(CastEventType.CAST, this);
    }

    private void scheduleHide() {
        // Cancelling first keeps at most one hide pending, so each call restarts the delay.
        cancelHide();
        hideRunnable = () -> notifyAutoHide();
        // Uses hideDelayMs as it is now. A later accessibility change does not alter a hide
        // already posted.
        handler.postDelayed(hideRunnable, hideDelayMs);
    }

    private void notifyAutoHide() {
        // Runs on the handler after the delay. It does nothing unless adPlaying is set, and
        // nothing while locked, seeking or casting.
        if (!adPlaying) return;
        if (locked || seeking || castActive) return;

        // while the menu is open, controls view models are left untouched
        for(VisibilityListener listener : listeners) {
            // A listener is hidden unless the menu is open and it is a ControlsViewModel.
            if (! menuOpen || !(listener instanceof ControlsViewModel)) {
                listener.hide();
            }
        }
    }

    /**
     * Only this setter updates locked. Calling applyLockState directly leaves the flag unchanged.
     */
    /**
     * As the host of the components, shows every registered one.
     */
    @Override
    public final void show() {
        for (VisibilityListener listener : listeners) listener.show();
    }

    /**
     * As the host of the components, hides every registered one.
     */
    @Override
    public final void hide() {
        for (VisibilityListener listener : listeners) listener.hide();
    }

    public final void setLocked(boolean lock) {
        locked = lock;
        applyLockState(lock);
    }

    public final void applyLockState(boolean lock) {
        if (lock) {
            //if view is being locked, cancel the pending auto-hide and notify all listeners at once
            cancelHide();
            for(VisibilityListener listener : listeners) listener.hide();
        } else {
            //otherwise, schedule the auto-hide
            scheduleHide();
        }
    }

    public final void setMenuOpen(boolean open) {
        menuOpen = open;
        if (open) {
            //if menu is opening, notify the controls view models, or all listeners while casting
            for(VisibilityListener listener : listeners) {
                if (listener instanceof ControlsViewModel || castActive) {
                    listener.hide();
                }
            }
        } else {
            //if menu is closing, schedule hide
            scheduleHide();
        }
    }

    @Override
    public final void onAccessibilityStateChanged(boolean enabled) {
        //Increase the auto-hide timeout if accessibility is in use because that makes the controls
        //available for longer, thus making accessibility of the controls easier.
        if (enabled) {
            hideDelayMs = accessibilityTimeoutMs;
        } else {
            // Restores the fixed default; it must match the initializer of hideDelayMs.
            hideDelayMs = 2000;
        }
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent event) {
        // For non-IMA clients, only this flag changes.
        adPlaying = true;

        //Only IMA client ads change the controls here
        if (event.getClient() != AdClient.IMA) return;

        for(VisibilityListener listener : listeners) listener.hide();
    }

    @Override
    public final void onAdBreakStart(AdBreakStartEvent event) {
        adPlaying = true;

        //Only IMA client ads change the controls here
        if (event.getClient() != AdClient.IMA) return;

        for(VisibilityListener listener : listeners) listener.show();
    }

    @Override
    public final void onCast(CastEvent ev) {
        // An active cast hides all listeners. An ended cast schedules the auto-hide.
        setCastActive(ev.isActive());
    }

    @Override
    public final void onError(ErrorEvent error) {
        adPlaying = false;

        //Only react while a menu is open or a cast session is active
        if (!menuOpen && !castActive) return;

        for(VisibilityListener listener : listeners) listener.show();
    }

    @Override
    public final void onIdle(IdleEvent ev) {
        adPlaying = false;

        //Only react while a menu is open or a cast session is active
        if (!menuOpen && !castActive) return;
        
        //Controls view models are skipped unless a cast session is active
        for(VisibilityListener listener : listeners) {
            // While casting, every listener is hidden. Otherwise, ControlsViewModel listeners are
            // skipped.
            if (castActive || !(listener instanceof ControlsViewModel)) {
                listener.hide();
            }
        }
    }

    @Override
    public final void onPause(PauseEvent ev) {
        adPlaying = false;

        //Only react while a menu is open or a cast session is active
        if (!menuOpen  && !castActive) return;

        for(VisibilityListener listener : listeners) listener.hide();
    }

    @Override
    public final void onPlay(PlayEvent playEvent) {
        adPlaying = true;
    }

    @Override
    public final void onPlaylistComplete(PlaylistCompleteEvent playlistCompleteEvent) {
        adPlaying = false;

        //Only react while a menu is open or a cast session is active
        if (!menuOpen && !castActive) return;

        for(VisibilityListener listener : listeners) listener.hide();
    }

    @Override
    public final void onStop() {
        //Cancel any pending auto-hide
        cancelHide();
    }

    public final void setCastActive(boolean castActive) {
        this.castActive = castActive;
        if (castActive) {
            for(VisibilityListener listener : listeners) listener.hide();
        } else {
            scheduleHide();
        }
    }

    @Override
    public final void onStart() {
        // Restarts the auto-hide timer with the current delay.
        scheduleHide();
    }

    public final void cancelHide() {
        // hideRunnable is not cleared afterwards. Removing a runnable that already ran or was
        // removed has no effect.
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }
}
