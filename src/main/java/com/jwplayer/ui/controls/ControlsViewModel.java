/*
 * Turns player, playlist, time, ad, fullscreen and cast events into LiveData flags that drive the
 * center controls: play and pause, seek, next, replay, buffering, title, description and the cast
 * button. start seeds every flag and registers this object with each event handler, detach
 * unregisters it and clears config, and release drops the remaining references. The handlers share
 * private state (errored, replayShown, timeUnknown, castPending) that changes how later events and
 * updateControls behave. Several handlers read config, so start must run before events arrive and
 * again after any detach. Every visibility change goes through the overridden setVisible, which
 * applies the replay policy while playing.
 */
package com.jwplayer.ui.controls;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.UiState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.AdBreakEndEvent;
import com.jwplayer.pub.api.events.AdBreakStartEvent;
import com.jwplayer.pub.api.events.BufferEvent;
import com.jwplayer.pub.api.events.CastEvent;
import com.jwplayer.pub.api.events.ErrorEvent;
import com.jwplayer.pub.api.events.FullscreenEvent;
import com.jwplayer.pub.api.events.IdleEvent;
import com.jwplayer.pub.api.events.PauseEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.PlaylistCompleteEvent;
import com.jwplayer.pub.api.events.PlaylistEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.ReadyEvent;
import com.jwplayer.pub.api.events.SetupErrorEvent;
import com.jwplayer.pub.api.events.TimeEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.CastingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.ui.UiStateFlags;
import com.jwplayer.ui.UiStateProvider;
import com.jwplayer.ui.UiController.CastingListener;
import com.jwplayer.ui.states.CastConnectionState;
import com.jwplayer.ui.state.UiStateTracker;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.events.handlers.AdvertisingEventHandler;
import com.longtailvideo.jwplayer.core.events.handlers.CastingEventHandler;
import com.longtailvideo.jwplayer.core.events.handlers.FullscreenEventHandler;
import com.longtailvideo.jwplayer.core.events.handlers.LifecycleEventHandler;
import com.longtailvideo.jwplayer.core.events.handlers.PlayerStateEventHandler;
import com.longtailvideo.jwplayer.core.events.handlers.PlaylistEventHandler;
import com.longtailvideo.jwplayer.core.events.handlers.TimeEventHandler;
import com.longtailvideo.jwplayer.core.events.handlers.UiEventHandler;
import com.longtailvideo.jwplayer.core.events.types.AdvertisingEventType;
import com.longtailvideo.jwplayer.core.events.types.CastingEventType;
import com.longtailvideo.jwplayer.core.events.types.FullscreenEventType;
import com.longtailvideo.jwplayer.core.events.types.LifecycleEventType;
import com.longtailvideo.jwplayer.core.events.types.PlayerStateEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;
import com.longtailvideo.jwplayer.core.events.types.TimeEventType;
import com.longtailvideo.jwplayer.pip.PipController;
import com.longtailvideo.jwplayer.webutil.ValueUtils;

/**
 * One instance is passed as `this` to every handler in start, so it receives all fifteen listener
 * callbacks itself.
 */
public final class ControlsViewModel extends BaseControlsViewModel implements
        AdvertisingEvents.OnAdBreakEndListener,
        AdvertisingEvents.OnAdBreakStartListener,
        CastingEvents.OnCastListener,
        VideoPlayerEvents.OnBufferListener,
        VideoPlayerEvents.OnErrorListener,
        VideoPlayerEvents.OnFullscreenListener,
        VideoPlayerEvents.OnIdleListener,
        VideoPlayerEvents.OnPauseListener,
        VideoPlayerEvents.OnPlayListener,
        VideoPlayerEvents.OnPlaylistCompleteListener,
        VideoPlayerEvents.OnPlaylistItemListener,
        VideoPlayerEvents.OnPlaylistListener,
        VideoPlayerEvents.OnReadyListener,
        VideoPlayerEvents.OnSetupErrorListener,
        VideoPlayerEvents.OnTimeListener {

    /**
     * Updated from each PlaylistItemEvent; nothing in this class reads it.
     */
    public int playlistIndex = 0;
    /**
     * Updated from each PlaylistEvent and read by hasPlaylist.
     */
    public int playlistSize = 0;
    /**
     * None of these LiveData objects holds a value until start runs, so getValue returns null
     * before then.
     */
    public MutableLiveData<Boolean> playVisible = new MutableLiveData<>();
    public MutableLiveData<Boolean> playingVisible = new MutableLiveData<>();
    public MutableLiveData<Boolean> nextEnabled = new MutableLiveData<>();
    public MutableLiveData<Boolean> seekEnabled = new MutableLiveData<>();
    public MutableLiveData<Boolean> seekVisible = new MutableLiveData<>();
    public MutableLiveData<Boolean> replayVisible = new MutableLiveData<>();
    public MutableLiveData<Boolean> bufferingVisible = new MutableLiveData<>();
    public MutableLiveData<Boolean> fullscreenActive = new MutableLiveData<>();
    public MutableLiveData<String> playlistItemTitle = new MutableLiveData<>();
    public MutableLiveData<Boolean> titleVisible = new MutableLiveData<>();
    public MutableLiveData<String> playlistItemDescription = new MutableLiveData<>();
    public MutableLiveData<Boolean> descriptionVisible = new MutableLiveData<>();
    public MutableLiveData<Boolean> showCastButton = new MutableLiveData<>();
    /**
     * Becomes true only in onIdle, when a replay is offered. start resets it to false.
     */
    public MutableLiveData<Boolean> replayShownState = new MutableLiveData<>();
    /**
     * Mirrors the last FullscreenEvent. onPlay and onPlaylistComplete read it to decide whether
     * title and description are shown.
     */
    public MutableLiveData<Boolean> fullscreenState = new MutableLiveData<>();
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public boolean castActive;
    public PipController pipController;
    /**
     * Set by onError and onSetupError, and cleared by onIdle and onReady. While it is set,
     * updateControls does nothing and onFullscreen keeps the title and description hidden.
     */
    private boolean errored = false;
    /**
     * When true, the next updateControls call restarts playback instead of toggling the chrome. It
     * is set by onReady, onPlaylistComplete and onIdle, and cleared by onPlay and by
     * updateControls itself.
     */
    private boolean replayShown = false;
    /**
     * Becomes true after a TimeEvent whose duration is -1. While it is true, onPlay and onPauses
     * leave the seek controls untouched, so they stay hidden.
     */
    private boolean timeUnknown = false;
    private PlayerConfig config;
    public PlayerCore player;
    private PlayerStateEventHandler playerEvents;
    private PlaylistEventHandler playlistEvents;
    private TimeEventHandler timeEvents;
    private LifecycleEventHandler lifecycleEvents;
    private AdvertisingEventHandler adEvents;
    private ReplayPolicy replayPolicy;
    private FullscreenEventHandler fullscreenEvents;
    public CastingListener stateSource;
    private CastingEventHandler castEvents;
    /**
     * Makes the next onIdle skip its replay branch.
     */
    private boolean castPending;

    /**
     * Only stores its collaborators. No listener is registered until start.
     */
    public ControlsViewModel(
            @NonNull UiStateTracker viewState,
            @NonNull PlayerCore player,
            @NonNull LifecycleEventHandler lifecycleEvents,
            @NonNull UiEventHandler baseEvents,
            @NonNull PlayerStateEventHandler playerEvents,
            @NonNull PlaylistEventHandler playlistEvents,
            @NonNull TimeEventHandler timeEvents,
            @NonNull AdvertisingEventHandler adEvents,
            @NonNull FullscreenEventHandler fullscreenEvents,
            @NonNull CastingEventHandler castEvents,
            @NonNull UiStateFlags flags,
            @NonNull UiStateProvider uiStateProvider,
            @NonNull ReplayPolicy replayPolicy,
            @NonNull CastingListener stateSource) {
        super(baseEvents, uiStateProvider, viewState, flags);
        this.stateSource = stateSource;

        this.player = player;
        this.playerEvents = playerEvents;
        this.playlistEvents = playlistEvents;
        this.timeEvents = timeEvents;
        this.lifecycleEvents = lifecycleEvents;
        this.adEvents = adEvents;
        this.replayPolicy = replayPolicy;
        this.fullscreenEvents = fullscreenEvents;
        this.castEvents = castEvents;
        this.castPending = false;
    }

    /**
     * Keeps the container visible, subject to the setVisible policy, but turns off every
     * individual control and the loading state. Both error handlers use it.
     */
    private void hideControls() {
        setVisible(true);
        nextEnabled.setValue(false);
        seekEnabled.setValue(false);
        seekVisible.setValue(false);
        replayVisible.setValue(false);
        bufferingVisible.setValue(false);
        playVisible.setValue(false);
        playingVisible.setValue(false);
        showCastButton.setValue(false);
        loading.setValue(false);
    }

    /**
     * Next is offered only when there are at least two items. A playlistSize of 1 or 0 gives
     * false.
     */
    private boolean hasPlaylist() {
        return playlistSize > 1;
    }

    /**
     * Calls super first, then stores config before any handler that reads it can run. Loading
     * stays true until onPlay, onPlaylistComplete, updateControls or an error clears it.
     */
    @Override
    public final void start(PlayerConfig config) {
        super.start(config);
        this.config = config;
        playVisible.setValue(false);
        playingVisible.setValue(false);
        nextEnabled.setValue(false);
        seekEnabled.setValue(false);
        replayVisible.setValue(false);
        seekVisible.setValue(false);
        bufferingVisible.setValue(false);
        fullscreenActive.setValue(false);
        replayShownState.setValue(false);
        fullscreenState.setValue(false);
        loading.setValue(true);

        // Each registration here has a matching removal in detach. A new event type must be added
        // to both, or the listener would outlive detach.
        lifecycleEvents.addListener(LifecycleEventType.READY, this);
        lifecycleEvents.addListener(LifecycleEventType.SETUP_ERROR, this);
        playerEvents.addListener(PlayerStateEventType.ERROR, this);
        playerEvents.addListener(PlayerStateEventType.PLAY, this);
        playerEvents.addListener(PlayerStateEventType.PAUSE, this);
        playerEvents.addListener(PlayerStateEventType.IDLE, this);
        playerEvents.addListener(PlayerStateEventType.BUFFER, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST, this);
        timeEvents.addListener(TimeEventType.TIME, this);
        adEvents.addListener(AdvertisingEventType.AD_BREAK_START, this);
        adEvents.addListener(AdvertisingEventType.AD_BREAK_END, this);
        fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);
        castEvents.addListener(CastingEventType.CAST, this);

        // The initial visibility comes from the UI config, but it still passes through the
        // overridden setVisible.
        setVisible(config.getUiConfig().isCenterControlsDisplayed());
        playlistItemTitle.setValue("");
        playlistItemDescription.setValue("");
        titleVisible.setValue(config.getDisplayTitle());
        descriptionVisible.setValue(config.getDisplayDescription());
        // Reset here so that a cast event from an earlier session cannot suppress the first replay
        // offer.
        castPending = false;
    }

    /**
     * Comes from stateSource's casting visibility, not from this object's own visible value.
     */
    public final LiveData<Boolean> getCenterControlsVisible() {
        return stateSource.getCastingVisible();
    }

    /**
     * After super.detach, the same listeners registered in start are removed. config becomes null,
     * so onFullscreen, onPlay and onPlaylistComplete cannot run again until start supplies a new
     * config.
     */
    @Override
    public final void detach() {
        super.detach();
        lifecycleEvents.removeListener(LifecycleEventType.SETUP_ERROR, this);
        lifecycleEvents.removeListener(LifecycleEventType.READY, this);
        playerEvents.removeListener(PlayerStateEventType.PLAY, this);
        playerEvents.removeListener(PlayerStateEventType.PAUSE, this);
        playerEvents.removeListener(PlayerStateEventType.ERROR, this);
        playerEvents.removeListener(PlayerStateEventType.IDLE, this);
        playerEvents.removeListener(PlayerStateEventType.BUFFER, this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST, this);
        timeEvents.removeListener(TimeEventType.TIME, this);
        adEvents.removeListener(AdvertisingEventType.AD_BREAK_START, this);
        adEvents.removeListener(AdvertisingEventType.AD_BREAK_END, this);
        fullscreenEvents.removeListener(FullscreenEventType.FULLSCREEN, this);
        castEvents.removeListener(CastingEventType.CAST, this);

        config = null;
    }

    @Override
    public final void release() {
        super.release();
        // After release, calls that reach player or stateSource, such as restart or the getters
        // below, can no longer be used.
        player = null;
        playerEvents = null;
        playlistEvents = null;
        timeEvents = null;
        lifecycleEvents = null;
        adEvents = null;
        fullscreenEvents = null;
        stateSource = null;
    }

    /**
     * Forwards to stateSource, so it must not be called after release.
     */
    public final LiveData<CastConnectionState> getCastingState() {
        return stateSource.getCastingState();
    }

    /**
     * Returns the casting device name reported by stateSource, not an item title.
     */
    public final LiveData<String> getPlaylistTitle() {
        return stateSource.getCastingDeviceName();
    }

    /**
     * Needs a non-null player, so it is unusable after release. show is called after play so the
     * chrome appears with the restarted playback.
     */
    public final void restart() {
        player.play();
        show();
    }

    /**
     * Returns early while errored, locked or disabled. Otherwise it clears loading and then either
     * restarts a pending replay or toggles the chrome. For example, after onPlaylistComplete sets
     * replayShown, the first call plays and clears the flag, and the second call toggles
     * visibility.
     */
    public final void updateControls() {
        if (errored) {
            return;
        }
        if (uiStateFlags.locked || disabled) {
            return;
        }

        loading.setValue(false);
        if (replayShown) {
            replayShown = false;
            restart();
            return;
        }

        // While loading, the chrome is always shown. Otherwise the current visibility is inverted,
        // so visible must already hold a value or the unboxing throws.
        boolean isLoading = getUiState().getValue() == UiState.LOADING;
        boolean visible = isLoading || !this.visible.getValue();
        setVisible(visible);
        // show runs only when the chrome becomes visible, not when it is hidden.
        if (visible) {
            show();
        }
    }

    /**
     * Reuses onPlay to rebuild the playing layout. onPlay never reads its event, so passing null
     * is accepted.
     */
    @Override
    public final void onAdBreakEnd(AdBreakEndEvent event) {
        adBreakActive = false;
        onPlay(null);
    }

    @Override
    public final void onAdBreakStart(AdBreakStartEvent event) {
        // The chrome is hidden before adBreakActive is set, and onAdBreakEnd restores it through
        // onPlay.
        setVisible(false);
        adBreakActive = true;
    }

    /**
     * Hides every control except the buffering indicator, while the container itself is shown.
     */
    @Override
    public final void onBuffer(BufferEvent event) {
        setVisible(true);
        nextEnabled.setValue(false);
        seekEnabled.setValue(false);
        seekVisible.setValue(false);
        replayVisible.setValue(false);
        playVisible.setValue(false);
        playingVisible.setValue(false);
        bufferingVisible.setValue(true);
    }

    /**
     * Uses the same layout as buffering, then marks a cast so the idle event that follows is not
     * treated as the end of playback.
     */
    @Override
    public final void onCast(CastEvent event) {
        setVisible(true);
        nextEnabled.setValue(false);
        seekEnabled.setValue(false);
        seekVisible.setValue(false);
        replayVisible.setValue(false);
        playVisible.setValue(false);
        playingVisible.setValue(false);
        bufferingVisible.setValue(true);
        // onIdle reads this flag once and then clears it. start also resets it.
        castPending = true;
    }

    /**
     * Sets errored before hiding, so later updateControls calls are ignored until onIdle or
     * onReady clears it.
     */
    @Override
    public final void onError(ErrorEvent event) {
        errored = true;
        hideControls();
    }

    /**
     * Title and description are shown only in fullscreen with no error. For example, if
     * displayTitle is true but fullscreen is false, the title is hidden.
     */
    @Override
    public final void onFullscreen(FullscreenEvent event) {
        fullscreenState.setValue(event.getFullscreen());
        fullscreenActive.setValue(event.getFullscreen());
        titleVisible.setValue(config.getDisplayTitle() && event.getFullscreen() && !errored);
        descriptionVisible.setValue(config.getDisplayDescription() && event.getFullscreen() && !errored);
    }

    /**
     * Clears any error and shows the chrome. If the replay policy is active, no replay is pending
     * and no cast caused this idle, it enters the replay state: loading and replayShownState
     * become true, and the next updateControls restarts playback. castPending is cleared in every
     * case.
     */
    @Override
    public final void onIdle(IdleEvent event) {
        errored = false;
        setVisible(true);
        if (replayPolicy.isActive() && !replayShown && !castPending) {
            loading.setValue(true);
            replayShownState.setValue(true);
            replayShown = true;
        }
        castPending = false;
    }

    /**
     * Shows play instead of playing and offers next only for multi-item playlists. When the
     * duration is unknown, the seek values are left as they are, so they stay false from onTime.
     */
    @Override
    public final void onPause(PauseEvent event) {
        setVisible(true);
        playVisible.setValue(true);
        playingVisible.setValue(false);
        bufferingVisible.setValue(false);
        replayVisible.setValue(false);
        nextEnabled.setValue(hasPlaylist());

        if (!timeUnknown) {
            seekEnabled.setValue(true);
            seekVisible.setValue(true);
        }
    }

    /**
     * Clears a pending replay and loading, then shows the playing layout. Title and description
     * require fullscreen and no active cast. This reads both config and player, so it needs start
     * to have run and release not to have run.
     */
    @Override
    public final void onPlay(PlayEvent event) {
        replayShown = false;
        loading.setValue(false);
        setVisible(true);
        playVisible.setValue(false);
        playingVisible.setValue(true);

        if (!timeUnknown) {
            seekEnabled.setValue(true);
            seekVisible.setValue(true);
        }
        bufferingVisible.setValue(false);
        replayVisible.setValue(false);
        nextEnabled.setValue(hasPlaylist());
        titleVisible.setValue(config.getDisplayTitle() && ValueUtils.isTrue(fullscreenState) && !player.isCasting());
        descriptionVisible.setValue(config.getDisplayDescription() && ValueUtils.isTrue(fullscreenState) && !player.isCasting());
        showCastButton.setValue(castActive);
    }

    /**
     * Only the size is kept, and it decides whether next is enabled.
     */
    @Override
    public final void onPlaylist(PlaylistEvent event) {
        playlistSize = event.getPlaylist().size();
    }

    /**
     * Setting replayShown makes the next updateControls call restart playback. Only the replay
     * control stays on, and title and description follow the fullscreen state.
     */
    @Override
    public final void onPlaylistComplete(PlaylistCompleteEvent event) {
        replayShown = true;
        setVisible(true);
        replayVisible.setValue(true);
        playVisible.setValue(false);
        playingVisible.setValue(false);
        nextEnabled.setValue(false);
        seekEnabled.setValue(false);
        seekVisible.setValue(false);
        bufferingVisible.setValue(false);
        titleVisible.setValue(config.getDisplayTitle() && ValueUtils.isTrue(fullscreenState));
        descriptionVisible.setValue(config.getDisplayDescription() && ValueUtils.isTrue(fullscreenState));
        loading.setValue(false);
    }

    /**
     * Each new item clears adBreakActive, so a break flag from the previous item does not carry
     * over.
     */
    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        String title = ValueUtils.emptyIfNull(event.getPlaylistItem().getTitle());
        String description = ValueUtils.emptyIfNull(event.getPlaylistItem().getDescription());
        playlistItemTitle.setValue(title);
        playlistItemDescription.setValue(description);
        playlistIndex = event.getIndex();
        adBreakActive = false;
    }

    /**
     * Resets the error and ad state and shows only play. Because replayShown is set, the first
     * updateControls call after ready calls restart, which starts playback.
     */
    @Override
    public final void onReady(ReadyEvent event) {
        errored = false;
        adBreakActive = false;
        replayShown = true;
        setVisible(true);
        playVisible.setValue(true);
        playingVisible.setValue(false);
        replayVisible.setValue(false);
        bufferingVisible.setValue(false);
        nextEnabled.setValue(false);
        seekEnabled.setValue(false);
        seekVisible.setValue(false);
        titleVisible.setValue(false);
        descriptionVisible.setValue(false);
        showCastButton.setValue(false);
    }

    /**
     * Same handling as onError. errored blocks updateControls until onIdle or onReady.
     */
    @Override
    public final void onSetupError(SetupErrorEvent event) {
        errored = true;
        hideControls();
    }

    /**
     * A duration of -1 marks the duration as unknown. The first such event hides seek, and
     * repeated -1 events return early without touching LiveData. Any other duration clears the
     * flag but does not show seek again; onPlay or onPause does that. For example, the sequence
     * -1, -1, 120 hides seek once, skips once, then clears timeUnknown.
     */
    @Override
    public final void onTime(TimeEvent event) {
        if (event.getDuration() == -1 && timeUnknown) {
            return;
        }
        if (event.getDuration() == -1) {
            timeUnknown = true;
            seekEnabled.setValue(false);
            seekVisible.setValue(false);
        } else {
            timeUnknown = false;
        }
    }

    /**
     * Visibility changes only in LOADING, PLAYING or PAUSED. A value of true hides the chrome and
     * false shows it, each subject to setVisible's policy. In any other state, visibility is left
     * alone.
     */
    @Override
    public final void setDisabled(boolean enabled) {
        super.setDisabled(enabled);
        UiState value = getUiState().getValue();
        if (value == UiState.LOADING || value == UiState.PLAYING || value == UiState.PAUSED) {
            setVisible(!enabled);
        }
    }

    /**
     * The Boolean is unboxed, so null throws. For example, while PLAYING with an inactive replay
     * policy, setVisible(true) passes false to super.
     */
    @Override
    public final void setVisible(Boolean visible) {
        // While playing, the chrome may only be shown if the replay policy allows it
        boolean canShow = getUiState().getValue() == UiState.PLAYING ? replayPolicy.isActive() : true;
        super.setVisible(visible && canShow);
    }
}
