/*
 * Keeps one UiState value for the UI, driven by player lifecycle, playback, playlist and ad break
 * callbacks, plus an inAdBreak flag. The constructor seeds UNSET and registers this object with
 * all four dispatchers. Each callback then simply overwrites uiState with the state its event
 * implies, so the latest event wins with no check of the previous state. Because setValue is used
 * throughout, callbacks are expected on the main thread.
 */
package com.jwplayer.ui.state;

import androidx.lifecycle.MutableLiveData;

import com.jwplayer.eventbus.PlayerEventListeners.ActionEventListener;
import com.jwplayer.pub.api.UiState;
import com.jwplayer.pub.api.events.AdBreakEndEvent;
import com.jwplayer.pub.api.events.AdBreakStartEvent;
import com.jwplayer.pub.api.events.BufferEvent;
import com.jwplayer.pub.api.events.ErrorEvent;
import com.jwplayer.pub.api.events.IdleEvent;
import com.jwplayer.pub.api.events.PauseEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.PlaylistCompleteEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.SetupErrorEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.core.events.dispatchers.AdEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.LifecycleEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.AdEventType;
import com.longtailvideo.jwplayer.core.events.types.LifecycleEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;
import com.longtailvideo.jwplayer.core.events.types.WarningLevel;

/**
 * UiStateTracker handles storing the player state as related to the UI.
 */
public final class UiStateTracker implements
                                  ActionEventListener,
                                  AdvertisingEvents.OnAdBreakEndListener,
                                  AdvertisingEvents.OnAdBreakStartListener,
                                  VideoPlayerEvents.OnBufferListener,
                                  VideoPlayerEvents.OnErrorListener,
                                  VideoPlayerEvents.OnIdleListener,
                                  VideoPlayerEvents.OnPauseListener,
                                  VideoPlayerEvents.OnPlayListener,
                                  VideoPlayerEvents.OnPlaylistCompleteListener,
                                  VideoPlayerEvents.OnPlaylistItemListener,
                                  VideoPlayerEvents.OnSetupErrorListener {

    /**
     * Observed by UI components; starts as UNSET and becomes IDLE once setup completes.
     */
    public MutableLiveData<UiState> uiState = new MutableLiveData<>();
    /**
     * True from an ad break start until that break ends, setup runs again or a new playlist item
     * arrives.
     */
    public boolean inAdBreak;

    public UiStateTracker(LifecycleEventDispatcher lifecycleEventDispatcher,
            EventDispatcher actionEventDispatcher,
            PlaylistEventDispatcher playlistEventDispatcher,
            AdEventDispatcher adEventDispatcher) {

        // Seeded before any listener is added, so observers find UNSET rather than an empty value
        // before the first event.
        uiState.setValue(UiState.UNSET);
        lifecycleEventDispatcher.addListener(LifecycleEventType.SETUP_ERROR, this);
        lifecycleEventDispatcher.addListener(LifecycleEventType.SETUP, this);
        // The WarningLevel keys select the playback state events that this class handles.
        actionEventDispatcher.addListener(WarningLevel.ERROR, this);
        actionEventDispatcher.addListener(WarningLevel.PLAY, this);
        actionEventDispatcher.addListener(WarningLevel.PAUSE, this);
        actionEventDispatcher.addListener(WarningLevel.IDLE, this);
        actionEventDispatcher.addListener(WarningLevel.BUFFER, this);
        playlistEventDispatcher.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEventDispatcher.addListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        adEventDispatcher.addListener(AdEventType.AD_BREAK_START, this);
        adEventDispatcher.addListener(AdEventType.AD_BREAK_END, this);
    }

    @Override
    public void onAction() {
        // A fresh setup returns to IDLE and clears any leftover ad flag.
        uiState.setValue(UiState.IDLE);
        inAdBreak = false;
    }

    @Override
    public void onAdBreakEnd(AdBreakEndEvent adBreakEndEvent) {
        inAdBreak = false;
        // Forces PLAYING when a break ends, whatever state was set before.
        uiState.setValue(UiState.PLAYING);
    }

    @Override
    public void onAdBreakStart(AdBreakStartEvent adBreakStartEvent) {
        // Only the flag changes; uiState keeps its current value.
        inAdBreak = true;
    }

    @Override
    public void onBuffer(BufferEvent bufferEvent) {
        uiState.setValue(UiState.LOADING);
    }

    @Override
    public void onError(ErrorEvent errorEvent) {
        // Playback errors and setup errors both map to ERROR.
        uiState.setValue(UiState.ERROR);
    }

    @Override
    public void onIdle(IdleEvent idleEvent) {
        uiState.setValue(UiState.IDLE);
    }

    @Override
    public void onPause(PauseEvent pauseEvent) {
        uiState.setValue(UiState.PAUSED);
    }

    @Override
    public void onPlay(PlayEvent playEvent) {
        uiState.setValue(UiState.PLAYING);
    }

    @Override
    public void onPlaylistComplete(PlaylistCompleteEvent playlistCompleteEvent) {
        // COMPLETE stays until a later event such as play, idle or setup replaces it.
        uiState.setValue(UiState.COMPLETE);
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // A new item clears the ad flag without touching uiState.
        inAdBreak = false;
    }

    @Override
    public void onSetupError(SetupErrorEvent setupErrorEvent) {
        uiState.setValue(UiState.ERROR);
    }
}
