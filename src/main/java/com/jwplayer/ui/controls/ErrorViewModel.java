/*
 * Shows the player's error state as a message and a code in LiveData, plus the inherited
 * visibility. start registers for setup errors, playback errors and playlist item changes, then
 * resets to an empty message and code -1. onError and onSetupError fill both values and show the
 * view, and onPlaylistItem hides it and resets the values again. detach removes the same three
 * listeners that start added, and release drops the dispatchers.
 */
package com.jwplayer.ui.controls;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.ErrorEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.SetupErrorEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.LifecycleEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlayerContext;
import com.longtailvideo.jwplayer.core.events.types.LifecycleEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;
import com.longtailvideo.jwplayer.core.events.types.WarningLevel;

public final class ErrorViewModel extends BaseViewModel implements VideoPlayerEvents.OnErrorListener,
    VideoPlayerEvents.OnPlaylistItemListener, VideoPlayerEvents.OnSetupErrorListener {
    private EventDispatcher errorEvents;
    private PlaylistEventDispatcher playlistEvents;
    private LifecycleEventDispatcher setupEvents;
    /**
     * Holds the empty string while no error is shown. Like every LiveData here, it is written with
     * setValue, so these callbacks must run on the main thread.
     */
    public MutableLiveData<String> errorMessage;
    /**
     * -1 means no error. Any other value is a code copied from a setup or playback error event.
     */
    public MutableLiveData<Integer> errorCode;

    public ErrorViewModel(@NonNull LifecycleEventDispatcher setupEvents, @NonNull PlayerContext playerEvents,
                          @NonNull EventDispatcher errorEvents, @NonNull PlaylistEventDispatcher playlistEvents) {
        super(playerEvents);
        this.errorEvents = errorEvents;
        this.playlistEvents = playlistEvents;
        this.setupEvents = setupEvents;
        this.errorMessage = new MutableLiveData<>();
        this.errorCode = new MutableLiveData<>();
    }

    @Override
    public final void start(PlayerConfig playerConfig) {
        super.start(playerConfig);
        // Listeners exist only between start and detach, so errors raised outside that span are not
        // shown.
        setupEvents.addListener(LifecycleEventType.SETUP_ERROR, this);
        errorEvents.addListener(WarningLevel.ERROR, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        // Resetting on start keeps an error from an earlier session from showing again after a
        // restart.
        this.errorMessage.setValue("");
        this.errorCode.setValue(-1);
    }

    @Override
    public final void detach() {
        super.detach();
        setupEvents.removeListener(LifecycleEventType.SETUP_ERROR, this);
        errorEvents.removeListener(WarningLevel.ERROR, this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
    }

    @Override
    public final void release() {
        super.release();
        // Once these are nulled, detach would dereference null. detach has to run before release.
        errorEvents = null;
        playlistEvents = null;
        setupEvents = null;
    }

    @Override
    public final void onError(ErrorEvent errorEvent) {
        // Message and code are set before setVisible. Because setValue notifies observers at once,
        // anything that reacts to visibility already reads the new error values.
        this.errorMessage.setValue(errorEvent.getMessage());
        this.errorCode.setValue(errorEvent.getErrorCode());
        setVisible(true);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // The order is the reverse of onError: observers see the view hidden before the values are
        // cleared.
        this.setVisible(false);
        this.errorMessage.setValue("");
        this.errorCode.setValue(-1);
    }

    @Override
    public final void onSetupError(SetupErrorEvent setupErrorEvent) {
        // Setup errors give their code through getCode and playback errors through getErrorCode.
        // Both end up in the same errorCode field.
        this.errorMessage.setValue(setupErrorEvent.getMessage());
        this.errorCode.setValue(setupErrorEvent.getCode());
        setVisible(true);
    }
}
