/*
 * Holds the observable state behind the player's control bar and turns player events into values
 * for the views to bind to. start subscribes one instance to many event dispatchers, the
 * quality-level provider and the playlist state registry, then seeds every LiveData with a
 * default. From then on, callbacks write position, duration, stream type, captions, mute,
 * fullscreen, buffering, thumbnails and error state. Overlay visibility always goes through the
 * overridden setVisible, which the replay policy gates. Several handlers share hasError,
 * currentItemIndex, playlistSize and currentCaptionTrack. Callers must keep the order start,
 * detach, release.
 */
package com.jwplayer.ui.controls;

import android.graphics.Bitmap;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.constraintlayout.solver.widgets.Rectangle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.longtailvideo.jwplayer.core.events.types.PlaybackEventType;
import com.jwplayer.eventbus.SeekRangeEvent;
import com.jwplayer.eventbus.PlayerEventListeners.SeekRangeListener;
import com.jwplayer.player.core.model.SeekRange;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.UiState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.AdBreakEndEvent;
import com.jwplayer.pub.api.events.AdBreakStartEvent;
import com.jwplayer.pub.api.events.BufferChangeEvent;
import com.jwplayer.pub.api.events.CaptionsChangedEvent;
import com.jwplayer.pub.api.events.CaptionsListEvent;
import com.jwplayer.pub.api.events.ControlBarVisibilityEvent;
import com.jwplayer.pub.api.events.ErrorEvent;
import com.jwplayer.pub.api.events.FirstFrameEvent;
import com.jwplayer.pub.api.events.FullscreenEvent;
import com.jwplayer.pub.api.events.IdleEvent;
import com.jwplayer.pub.api.events.MuteEvent;
import com.jwplayer.pub.api.events.PauseEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.PlaybackRateChangedEvent;
import com.jwplayer.pub.api.events.PlaylistCompleteEvent;
import com.jwplayer.pub.api.events.PlaylistEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.SeekEvent;
import com.jwplayer.pub.api.events.SeekedEvent;
import com.jwplayer.pub.api.events.SetupErrorEvent;
import com.jwplayer.pub.api.events.TimeEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.captions.CaptionType;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.thumbnails.ThumbnailCue;
import com.jwplayer.thumbnails.ThumbnailManager;
import com.jwplayer.ui.UiHelper;
import com.jwplayer.ui.UiStateFlags;
import com.jwplayer.ui.UiController.PlaylistToggle;
import com.jwplayer.ui.UiController.SettingsMenuListener;
import com.jwplayer.ui.models.StreamType;
import com.jwplayer.ui.state.UiStateTracker;
import com.jwplayer.ui.UiController;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.events.QualityLevelsProvider;
import com.longtailvideo.jwplayer.core.events.handlers.AdvertisingEventHandler;
import com.longtailvideo.jwplayer.core.events.handlers.AudioEventHandler;
import com.longtailvideo.jwplayer.core.events.handlers.BufferEventHandler;
import com.longtailvideo.jwplayer.core.events.handlers.CaptionsEventHandler;
import com.longtailvideo.jwplayer.core.events.handlers.ControlsEventHandler;
import com.longtailvideo.jwplayer.core.events.handlers.FullscreenEventHandler;
import com.longtailvideo.jwplayer.core.events.handlers.PlaybackEventHandler;
import com.longtailvideo.jwplayer.core.events.handlers.PlayerStateEventHandler;
import com.longtailvideo.jwplayer.core.events.handlers.PlaylistEventHandler;
import com.longtailvideo.jwplayer.core.events.handlers.SeekEventHandler;
import com.longtailvideo.jwplayer.core.events.handlers.SetupEventHandler;
import com.longtailvideo.jwplayer.core.events.types.AdvertisingEventType;
import com.longtailvideo.jwplayer.core.events.types.AudioEventType;
import com.longtailvideo.jwplayer.core.events.types.BufferEventType;
import com.longtailvideo.jwplayer.core.events.types.CaptionsEventType;
import com.longtailvideo.jwplayer.core.events.types.ControlsEventType;
import com.longtailvideo.jwplayer.core.events.types.FullscreenEventType;
import com.longtailvideo.jwplayer.core.events.types.PlayerStateEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;
import com.longtailvideo.jwplayer.core.events.types.SeekEventType;
import com.longtailvideo.jwplayer.core.events.types.SetupEventType;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.longtailvideo.jwplayer.playlists.PlaylistStateRegistry;
import com.longtailvideo.jwplayer.playlists.states.PrimaryPlaylistState;
import com.longtailvideo.jwplayer.playlists.states.SecondaryPlaylistState;
import com.longtailvideo.jwplayer.webutil.BooleanUtil;

import java.util.Iterator;
import java.util.List;

/**
 * Implements every listener interface itself, so the same instance is registered once per event
 * type in start and removed in detach. Callbacks write through LiveData.setValue, which Android
 * requires to be called on the main thread.
 */
public final class ControlbarViewModel extends BaseControlsViewModel implements SeekRangeListener, JWPlayer.PlayerInitializationListener,
        AdvertisingEvents.OnAdBreakEndListener, AdvertisingEvents.OnAdBreakStartListener, VideoPlayerEvents.OnBufferChangeListener,
        VideoPlayerEvents.OnCaptionsChangedListener, VideoPlayerEvents.OnCaptionsListListener, VideoPlayerEvents.OnErrorListener,
        VideoPlayerEvents.OnFirstFrameListener, VideoPlayerEvents.OnFullscreenListener, VideoPlayerEvents.OnIdleListener, VideoPlayerEvents.OnMuteListener,
        VideoPlayerEvents.OnPauseListener, VideoPlayerEvents.OnPlayListener, VideoPlayerEvents.OnPlaybackRateChangedListener, VideoPlayerEvents.OnPlaylistCompleteListener,
        VideoPlayerEvents.OnPlaylistItemListener, VideoPlayerEvents.OnPlaylistListener, VideoPlayerEvents.OnSeekListener, VideoPlayerEvents.OnSeekedListener,
        VideoPlayerEvents.OnSetupErrorListener, VideoPlayerEvents.OnTimeListener, QualityLevelsProvider.Listener, PlaylistStateRegistry.Listener {
    /**
     * Reset to 0.0 in start and on each playlist item. Written from onTime and onSeeked, where a
     * negative position has already been converted to an offset from the window start.
     */
    public MutableLiveData<Double> positionLiveData;
    /**
     * Holds the raw duration from time events, so -1 (live) and values below -1 (DVR) are stored
     * as they come.
     */
    public MutableLiveData<Double> durationLiveData;
    /**
     * Seeded from the config's mute flag in start, then mirrors each MuteEvent.
     */
    private MutableLiveData<Boolean> muteLiveData;
    /**
     * True only when the latest captions list that was not skipped by the restore path held two or
     * more entries.
     */
    public MutableLiveData<Boolean> captionsAvailable;
    /**
     * True while currentCaptionTrack is above 0.
     */
    public MutableLiveData<Boolean> captionsEnabled;
    /**
     * Follows uiModel.menuShown once the posted observer is attached. Forced to false on every new
     * playlist item.
     */
    public MutableLiveData<Boolean> menuVisible;
    /**
     * liveStream, dvrStream and streamType are always written together in updateTimeState, so at
     * most one of the two flags is true.
     */
    public MutableLiveData<Boolean> liveStream;
    public MutableLiveData<Boolean> dvrStream;
    public MutableLiveData<StreamType> streamType;
    /**
     * Recomputed on every time and seeked event from the position and the seek range threshold.
     */
    public MutableLiveData<Boolean> seekable;
    /**
     * Written from the config playlist, from PlaylistEvent, and set to true by either playlist
     * state callback when it carries a playlist.
     */
    public MutableLiveData<Boolean> multipleItems;
    public MutableLiveData<Boolean> hasAdBreak;
    public MutableLiveData<Boolean> cueActive;
    /**
     * Taken as-is from the UI config in start.
     */
    public MutableLiveData<Boolean> playlistDisplayed;
    /**
     * Read by updateNextButton, so onFullscreen writes it before calling that method.
     */
    public MutableLiveData<Boolean> fullscreen;
    /**
     * Only true in fullscreen with at least one item after the current one.
     */
    private MutableLiveData<Boolean> nextButtonVisible;
    /**
     * Null until onPlayerInitialized runs; used as the source of ControlBarVisibilityEvent.
     */
    private JWPlayer player;
    /**
     * Set by onError and cleared on each new playlist item. While true, taps in onPlayToggle are
     * ignored and playlist completion keeps the overlay hidden.
     */
    private boolean hasError = false;
    /**
     * currentItemIndex and playlistSize come from separate events and feed only updateNextButton.
     */
    private int currentItemIndex = 0;
    private int playlistSize = 0;

    /**
     * Each handler is subscribed in start and unsubscribed in detach. release drops most of these
     * references, so detach must run before release.
     */
    private PlayerStateEventHandler playerEventDispatcher;
    private PlaylistEventHandler playlistEventDispatcher;
    private AudioEventHandler muteEventDispatcher;
    private FullscreenEventHandler fullscreenEventDispatcher;
    private SeekEventHandler seekEventDispatcher;
    private CaptionsEventHandler captionsEventDispatcher;
    private BufferEventHandler bufferEventDispatcher;
    private AdvertisingEventHandler adEventDispatcher;
    /**
     * Delivers SEEK_RANGE events to onSeekRange.
     */
    private PlaybackEventHandler seekRangeEvents;
    private SetupEventHandler setupEventDispatcher;
    /**
     * Gets CONTROLBAR_VISIBILITY events in addition to the base class's eventDispatcher.
     */
    private ControlsEventHandler uiEventDispatcher;

    private PlaylistStateRegistry playlistStateRegistry;
    private PlaylistToggle playlistToggler;
    /**
     * Consulted on every setVisible call; while it is inactive the overlay is never shown.
     */
    private ReplayPolicy visibilityPolicy;
    public SettingsMenuListener menuController;
    private UiController uiModel;
    private Handler handler;
    /**
     * Supplies the cue list and the loaded bitmaps, keyed by cue url, that onSeek searches.
     */
    private ThumbnailManager thumbnailCache;
    /**
     * Kept so the same observer instance can be removed. Null before the posted task runs and
     * again after detach.
     */
    private Observer<Boolean> menuVisibilityObserver;
    /**
     * A single Runnable instance, so detach can cancel a post that has not run yet with
     * removeCallbacks.
     */
    private final Runnable observeVisibilityTask = () -> observeVisibility(uiModel);

    public MutableLiveData<Integer> bufferedPercent;
    public MutableLiveData<List<QualityLevel>> qualityLevels;
    /**
     * Seeded from the config in start and overwritten only when a playlist item has a thumbnails
     * track.
     */
    public MutableLiveData<Integer> thumbnailsEnabled;
    /**
     * Null when no loaded cue covers the seek position, which clears any earlier preview.
     */
    public MutableLiveData<Bitmap> seekThumbnail;
    public MutableLiveData<List<Caption>> captions;
    public MutableLiveData<Double> playbackRate;
    /**
     * Holds the latest SeekRange; its threshold decides seekability in updateTimeState.
     */
    public MutableLiveData<SeekRange> thumbnailCues;
    public MutableLiveData<Boolean> errorVisible;
    public PlayerCore playerCore;

    /**
     * 0 means no track. Any value above 0 is a selected track that onCaptionsList may re-apply.
     */
    public int currentCaptionTrack = 0;
    /**
     * When true and a track above 0 is selected, onCaptionsList re-applies that track instead of
     * accepting the incoming list.
     */
    public boolean restoreCaptionTrack = false;

    /**
     * Only stores collaborators and creates empty LiveData; nothing is registered and no value is
     * set until start runs.
     */
    public ControlbarViewModel(@NonNull Handler handler, @NonNull UiStateTracker uiComponents, @NonNull PlayerCore playerCore,
                              @NonNull PlaylistStateRegistry playlistStateRegistry,
                              @NonNull SetupEventHandler setupEventDispatcher,
                              @NonNull PlayerStateEventHandler playerEventDispatcher,
                              @NonNull PlaylistEventHandler playlistEventDispatcher,
                              @NonNull AudioEventHandler muteEventDispatcher,
                              @NonNull FullscreenEventHandler fullscreenEventDispatcher,
                              @NonNull SeekEventHandler seekEventDispatcher,
                              @NonNull CaptionsEventHandler captionsEventDispatcher,
                              @NonNull BufferEventHandler bufferEventDispatcher,
                              @NonNull ControlsEventHandler playerContext,
                              @NonNull ControlsEventHandler uiEventDispatcher, @NonNull AdvertisingEventHandler adEventDispatcher,
                              @NonNull PlaylistToggle playlistToggler,
                              @NonNull SettingsMenuListener settingsMenuListener,
                              @NonNull UiController uiModel, @NonNull UiStateFlags uiStateFlags, @NonNull UiHelper helper,
                              @NonNull ThumbnailManager thumbnailCache,
                              @NonNull ReplayPolicy visibilityPolicy,
                              @NonNull PlaybackEventHandler seekRangeEvents) {
        super(playerContext, helper, uiComponents, uiStateFlags);
        this.playerEventDispatcher = playerEventDispatcher;
        this.playlistEventDispatcher = playlistEventDispatcher;
        this.muteEventDispatcher = muteEventDispatcher;
        this.fullscreenEventDispatcher = fullscreenEventDispatcher;
        this.seekEventDispatcher = seekEventDispatcher;
        this.captionsEventDispatcher = captionsEventDispatcher;
        this.bufferEventDispatcher = bufferEventDispatcher;
        this.uiEventDispatcher = uiEventDispatcher;
        this.setupEventDispatcher = setupEventDispatcher;
        this.adEventDispatcher = adEventDispatcher;
        this.playerCore = playerCore;
        this.playlistStateRegistry = playlistStateRegistry;
        this.playlistToggler = playlistToggler;
        this.menuController = settingsMenuListener;
        this.uiModel = uiModel;
        this.handler = handler;
        this.thumbnailCache = thumbnailCache;
        this.visibilityPolicy = visibilityPolicy;
        this.seekRangeEvents = seekRangeEvents;

        // Each LiveData starts with a null value, so getValue before start returns null.
        // updateNextButton guards against this with a default for fullscreen.
        this.positionLiveData = new MutableLiveData<>();
        this.durationLiveData = new MutableLiveData<>();
        this.muteLiveData = new MutableLiveData<>();
        this.captionsAvailable = new MutableLiveData<>();
        this.captionsEnabled = new MutableLiveData<>();
        this.menuVisible = new MutableLiveData<>();
        this.liveStream = new MutableLiveData<>();
        this.dvrStream = new MutableLiveData<>();
        this.streamType = new MutableLiveData<>();
        this.seekable = new MutableLiveData<>();
        this.multipleItems = new MutableLiveData<>();
        this.hasAdBreak = new MutableLiveData<>();
        this.cueActive = new MutableLiveData<>();
        this.playlistDisplayed = new MutableLiveData<>();
        this.fullscreen = new MutableLiveData<>();
        this.nextButtonVisible = new MutableLiveData<>();
        this.bufferedPercent = new MutableLiveData();
        this.qualityLevels = new MutableLiveData();
        this.thumbnailsEnabled = new MutableLiveData();
        this.seekThumbnail = new MutableLiveData();
        this.captions = new MutableLiveData();
        this.playbackRate = new MutableLiveData();
        this.thumbnailCues = new MutableLiveData();
        this.errorVisible = new MutableLiveData();
    }

    private boolean hasCaptionTrack() {
        return currentCaptionTrack > 0;
    }

    /**
     * Example: with playlistSize 3, index 1 gives 1 < 2, so the button can show; index 2 gives 2 <
     * 2, which is false. Either way it stays hidden outside fullscreen.
     */
    private void updateNextButton() {
        boolean canPlayNext = currentItemIndex < playlistSize - 1;
        boolean fs = BooleanUtil.getOrDefault(fullscreen.getValue(), false);
        nextButtonVisible.setValue(fs && canPlayNext);
    }

    /**
     * Shows the overlay, subject to the replay policy, marks the menu as open in the shared flags
     * and raises the error view. Setup errors call it without setting hasError.
     */
    private void showError() {
        setVisible(true);
        uiStateFlags.setMenuOpen(true);
        errorVisible.setValue(true);
    }

    /**
     * Order matters: the base class starts first, then listeners are registered, then defaults are
     * seeded. Events that arrive during registration are overwritten by those defaults.
     */
    @Override
    public final void start(PlayerConfig config) {
        super.start(config);

        // register listeners
        playlistStateRegistry.addListener(this);
        setupEventDispatcher.addListener(SetupEventType.SETUP_ERROR, this);

        playerEventDispatcher.addListener(PlayerStateEventType.FIRST_FRAME, this);
        playerEventDispatcher.addListener(PlayerStateEventType.PLAYBACK_RATE_CHANGED, this);
        playerEventDispatcher.addListener(PlayerStateEventType.PLAY, this);
        playerEventDispatcher.addListener(PlayerStateEventType.PAUSE, this);
        playerEventDispatcher.addListener(PlayerStateEventType.IDLE, this);
        playerEventDispatcher.addListener(PlayerStateEventType.ERROR, this);


        playlistEventDispatcher.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEventDispatcher.addListener(PlaylistEventType.PLAYLIST, this);
        playlistEventDispatcher.addListener(PlaylistEventType.PLAYLIST_COMPLETE, this);

        muteEventDispatcher.addListener(AudioEventType.MUTE, this);

        fullscreenEventDispatcher.addListener(FullscreenEventType.FULLSCREEN, this);

        seekEventDispatcher.addListener(SeekEventType.SEEKED, this);
        seekEventDispatcher.addListener(SeekEventType.SEEK, this);
        seekEventDispatcher.addListener(SeekEventType.TIME, this);

        captionsEventDispatcher.addListener(CaptionsEventType.CAPTIONS_LIST, this);
        captionsEventDispatcher.addListener(CaptionsEventType.CAPTIONS_CHANGED, this);

        bufferEventDispatcher.addListener(BufferEventType.BUFFER_CHANGE, this);

        adEventDispatcher.addListener(AdvertisingEventType.AD_BREAK_START, this);
        adEventDispatcher.addListener(AdvertisingEventType.AD_BREAK_END, this);

        seekRangeEvents.addListener(PlaybackEventType.SEEK_RANGE, this);

        // Applies the player configuration.
        List<PlaylistItem> playlist = config.getPlaylist();
        // Defaults for a fresh start; later events replace each one.
        durationLiveData.setValue(0.0);
        positionLiveData.setValue(0.0);
        muteLiveData.setValue(config.getMute());
        captionsAvailable.setValue(false);
        captionsEnabled.setValue(false);
        menuVisible.setValue(false);
        fullscreen.setValue(false);
        thumbnailsEnabled.setValue(config.getThumbnailPreview());
        liveStream.setValue(false);
        dvrStream.setValue(false);
        // A null playlist and a single-item playlist both give false.
        multipleItems.setValue(playlist != null && playlist.size() > 1);
        hasAdBreak.setValue(false);
        cueActive.setValue(false);
        playlistDisplayed.setValue(config.getUiConfig().isPlaylistDisplayed());
        nextButtonVisible.setValue(false);

        // observeForever runs later, on the handler's thread, after start returns. From then on
        // uiModel.menuShown is mirrored into menuVisible.
        handler.post(observeVisibilityTask);
        // Stays UNKNOWN until the first time or seeked event reaches updateTimeState.
        streamType.setValue(StreamType.UNKNOWN);
        // Adds this instance directly to the provider's listener list, so setQualityLevels
        // receives updates until detach removes it.
        playerCore.qualityLevelsProvider.listeners.add(this);
        // Reset captions and playback rate data.
        captions.setValue(null);
        playbackRate.setValue(null);
        // Index 0 means captions off, so a fresh start begins with no track selected.
        currentCaptionTrack = 0;
    }

    /**
     * Sends the same event object to both the base dispatcher and the UI dispatcher. The event's
     * player is null if this runs before onPlayerInitialized.
     */
    public final void setControlBarVisible(boolean set) {
        ControlBarVisibilityEvent event = new ControlBarVisibilityEvent(player, set);
        eventDispatcher.dispatch(ControlsEventType.CONTROLBAR_VISIBILITY, event);
        uiEventDispatcher.dispatch(ControlsEventType.CONTROLBAR_VISIBILITY, event);
    }

    /**
     * Mirrors start's registrations so no dispatcher keeps calling into a detached model.
     */
    @Override
    public final void detach() {
        super.detach();
        // unregister listeners
        setupEventDispatcher.removeListener(SetupEventType.SETUP_ERROR, this);

        playerEventDispatcher.removeListener(PlayerStateEventType.FIRST_FRAME, this);
        playerEventDispatcher.removeListener(PlayerStateEventType.PLAYBACK_RATE_CHANGED, this);
        playerEventDispatcher.removeListener(PlayerStateEventType.PLAY, this);
        playerEventDispatcher.removeListener(PlayerStateEventType.PAUSE, this);
        playerEventDispatcher.removeListener(PlayerStateEventType.ERROR, this);
        playerEventDispatcher.removeListener(PlayerStateEventType.IDLE, this);

        playlistEventDispatcher.removeListener(PlaylistEventType.PLAYLIST, this);
        playlistEventDispatcher.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEventDispatcher.removeListener(PlaylistEventType.PLAYLIST_COMPLETE, this);

        muteEventDispatcher.removeListener(AudioEventType.MUTE, this);

        fullscreenEventDispatcher.removeListener(FullscreenEventType.FULLSCREEN, this);

        seekEventDispatcher.removeListener(SeekEventType.SEEK, this);
        seekEventDispatcher.removeListener(SeekEventType.SEEKED, this);
        seekEventDispatcher.removeListener(SeekEventType.TIME, this);

        captionsEventDispatcher.removeListener(CaptionsEventType.CAPTIONS_LIST, this);
        captionsEventDispatcher.removeListener(CaptionsEventType.CAPTIONS_CHANGED, this);

        bufferEventDispatcher.removeListener(BufferEventType.BUFFER_CHANGE, this);

        adEventDispatcher.removeListener(AdvertisingEventType.AD_BREAK_START, this);
        adEventDispatcher.removeListener(AdvertisingEventType.AD_BREAK_END, this);

        seekRangeEvents.removeListener(PlaybackEventType.SEEK_RANGE, this);

        playerCore.qualityLevelsProvider.listeners.remove(this);

        // Covers detach running before the posted task; otherwise that task would still attach a
        // forever-observer afterwards.
        handler.removeCallbacks(observeVisibilityTask);
        // Covers the task having already run: observeForever has no lifecycle owner, so the
        // observer stays until it is removed here.
        if (menuVisibilityObserver != null) {
            uiModel.menuShown.removeObserver(menuVisibilityObserver);
            menuVisibilityObserver = null;
        }

        playlistStateRegistry.removeListener(this);
    }

    /**
     * Drops collaborator references after the base release. detach must run first, because it
     * dereferences these fields and would fail on null.
     */
    @Override
    public final void release() {
        super.release();

        playerEventDispatcher = null;
        playlistEventDispatcher = null;
        muteEventDispatcher = null;
        seekEventDispatcher = null;
        captionsEventDispatcher = null;
        bufferEventDispatcher = null;
        setupEventDispatcher = null;
        adEventDispatcher = null;
        seekRangeEvents = null;
        playerCore = null;
        playlistStateRegistry = null;
    }

    @Override
    public final LiveData<UiState> getUiState() {
        return super.getUiState();
    }

    /**
     * Closes the settings menu before restarting playback, then restarts the shared UI timers
     * through onStart.
     */
    public final void replay() {
        closeSettingsMenu();
        playerCore.restartPlayback();
        uiStateFlags.onStart();
    }

    /**
     * Toggles the playlist, stops any pending auto-hide, and closes the settings menu so the two
     * don't overlap.
     */
    public final void togglePlaylist() {
        playlistToggler.togglePlaylistVisibility();
        uiStateFlags.cancelHide();
        closeSettingsMenu();
    }

    /**
     * Writes only when the menu is showing, so no redundant visibility change is issued.
     */
    public final void closeSettingsMenu() {
        if (menuController.isSettingsMenuVisible()) {
            menuController.setSettingsMenuVisible(false);
        }
    }

    public final void onBackPressed() {
        uiStateFlags.cancelHide();
    }

    public final void refresh() {
        uiStateFlags.onStart();
    }

    /**
     * Ignored while an error is set, the UI is locked, a menu is open or casting is active. During
     * LOADING the overlay is always shown. Otherwise the current controlsVisible value is
     * inverted: visible true hides it without restarting timers, visible false shows it and calls
     * onStart.
     */
    public final void onPlayToggle() {
        if (!hasError && !uiStateFlags.locked && !uiStateFlags.menuOpen && !uiStateFlags.castActive) {

            UiState uiState = getUiState().getValue();
            boolean showOverlay;
            if (uiState == UiState.LOADING) {
                showOverlay = true;
            } else {
                showOverlay = !controlsVisible.getValue();
            }

            setVisible(showOverlay);
            if (showOverlay) { uiStateFlags.onStart(); }
        }
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent event) {
        setVisible(true);
    }

    @Override
    public final void onAdBreakStart(AdBreakStartEvent event) {
        setVisible(false);
    }

    /**
     * A duration of -1 marks a live stream and is skipped. Example: bufferPercent 50 and duration
     * 120 give 60. With a DVR duration of -120 the product is -60, which Math.abs turns into 60.
     * intValue truncates any fraction.
     */
    @Override
    public final void onBufferChange(BufferChangeEvent event) {
        if (event.getDuration() != -1) {
            // buffered percentage of the duration, in seconds
            int secondsBuffered = Double.valueOf(((event.getBufferPercent() * event.getDuration()) / 100)).intValue();
            bufferedPercent.setValue(Math.abs(secondsBuffered));
        }
    }

    @Override
    public final void onCaptionsChanged(CaptionsChangedEvent event) {
        // Every change event is accepted, including switching to 0, which clears captionsEnabled.
        currentCaptionTrack = event.getCurrentTrack();
        captionsEnabled.setValue(hasCaptionTrack());
    }

    /**
     * Restore path: if a track above 0 is selected and restoreCaptionTrack is set, the track is
     * pushed back to the player and the method returns early, leaving captions and both flags
     * unchanged.
     */
    @Override
    public final void onCaptionsList(CaptionsListEvent event) {
        // Re-apply the selected track instead of taking the list's selection
        boolean captionTrackRestored = false;
        if (currentCaptionTrack > 0) {
            if (restoreCaptionTrack) {
                playerCore.setCurrentCaptions(currentCaptionTrack);
                captionTrackRestored = true;
            }
        }
        if (captionTrackRestored) return;

        List<Caption> tracks = event.getCaptions();
        captions.setValue(tracks);
        // Otherwise the list's own selection replaces the stored index.
        currentCaptionTrack = event.getCurrentCaptionIndex();
        // With fewer than two entries captions are marked unavailable, and captionsEnabled keeps
        // its previous value.
        if (tracks.size() >= 2) {
            captionsAvailable.setValue(true);
            captionsEnabled.setValue(hasCaptionTrack());
        } else {
            captionsAvailable.setValue(false);
        }

    }

    @Override
    public final void onError(ErrorEvent event) {
        // hasError must be set before showError so that onPlayToggle and onPlaylistComplete see
        // it.
        hasError = true;
        showError();
    }

    @Override
    public final void onFirstFrame(FirstFrameEvent event) {
        // Ask the web player for its cues
        playerCore.jsBridge.execute("WebResultHandler.getCues(JSON.stringify(playerInstance.getCues()));");
        // The overlay is shown on the first rendered frame, subject to the replay policy.
        setVisible(true);
    }

    @Override
    public final void onFullscreen(FullscreenEvent event) {
        // fullscreen is updated before updateNextButton because that method reads it.
        boolean fs = event.getFullscreen();
        fullscreen.setValue(fs);
        updateNextButton();
        // Visible in every UI state except IDLE; onStart then restarts the shared timers.
        setVisible(getUiState().getValue() != UiState.IDLE);
        uiStateFlags.onStart();
    }

    @Override
    public final void onIdle(IdleEvent event) {
        // When idle, the overlay is shown only while casting, and only if the replay policy allows
        // it.
        setVisible(uiStateFlags.castActive);
    }

    @Override
    public final void onMute(MuteEvent event) {
        muteLiveData.setValue(event.getMute());
    }

    @Override
    public final void onPause(PauseEvent event) {
        // adBreakActive comes from the base class; during an ad break, pause neither shows the
        // overlay nor updates the next button.
        if (!adBreakActive) {
            setVisible(true);
            updateNextButton();
        }
    }

    @Override
    public final void onPlay(PlayEvent event) {
        // Copies the core's open-menu state into the shared flags, which onPlayToggle checks.
        uiStateFlags.setMenuOpen(playerCore.hasOpenMenu());
        updateNextButton();
    }

    @Override
    public final void onPlaybackRateChanged(PlaybackRateChangedEvent event) {
        playbackRate.setValue(event.getPlaybackRate());
    }

    @Override
    public final void onPlayerInitialized(JWPlayer jwPlayer) {
        this.player = jwPlayer;
    }

    @Override
    public final void onPlaylist(PlaylistEvent event) {
        // Stores the size for updateNextButton. The button itself is not refreshed here; that
        // waits for the next fullscreen, pause or play event.
        playlistSize = event.getPlaylist().size();

        if (event.getPlaylist().size() > 1) {
            multipleItems.setValue(true);
        } else {
            multipleItems.setValue(false);
        }
    }

    @Override
    public final void onPlaylistComplete(PlaylistCompleteEvent event) {
        // Keep the overlay hidden after an error.
        setVisible(!hasError);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // Resets all per-item state: position and duration back to 0.0, error cleared, playback
        // rate cleared and overlay hidden. This lets a new item be toggled even after an earlier
        // error.
        currentItemIndex = event.getIndex();
        // Reset menu state
        menuVisible.setValue(false);
        durationLiveData.setValue(0.0);
        positionLiveData.setValue(0.0);
        hasError = false;
        errorVisible.setValue(false);
        playbackRate.setValue(null);
        setVisible(false);
        // is there a thumbnails track
        List<Caption> tracks = event.getPlaylistItem().getTracks();
        // thumbnailsEnabled is only written when the item has a thumbnails track. Otherwise it
        // keeps the value from start or from an earlier item.
        for (Caption track : tracks) {
            // The loop continues after a match; each extra thumbnails track writes the same value
            // again.
            boolean isThumbnailTrack = track.getKind() == CaptionType.THUMBNAILS;
            if (isThumbnailTrack) {
                thumbnailsEnabled.setValue(103);
            }
        }
    }

    /**
     * Scans the cues in order and takes the first whose inclusive range covers the position and
     * whose bitmap is already loaded. Example: a cue from 10 to 20 matches positions 10 through
     * 20. If the cue has a rectangle, the bitmap is cropped to it.
     */
    @Override
    public final void onSeek(SeekEvent event) {
        double position = event.getPosition();
        Bitmap bitmap = null;
        // find the thumbnail whose cue covers the seek position
        Iterator<ThumbnailCue> iterator = thumbnailCache.cues.iterator();
        while (iterator.hasNext()) {
            ThumbnailCue cue = iterator.next();
            if (position >= cue.startTime && position <= cue.endTime && thumbnailCache.thumbnails.containsKey(cue.url)) {
                bitmap = thumbnailCache.thumbnails.get(cue.url);
                Rectangle region = cue.rectangle;
                if (region != null) {
                    bitmap = Bitmap.createBitmap(bitmap, region.x, region.y, region.width, region.height);
                }
                break;
            }
        }
        seekThumbnail.setValue(bitmap);
    }

    @Override
    public final void onSeeked(SeekedEvent event) {
        // A seek event carries no duration, so the last stored duration is reused, or 0 when none
        // is stored yet.
        Double dur = durationLiveData.getValue();
        double duration = dur != null ? dur : 0;
        updateTimeState(event.getPosition(), duration);
    }

    @Override
    public final void onSetupError(SetupErrorEvent event) {
        // Unlike onError, hasError is not set, so onPlayToggle stays open unless the shared menu
        // flag blocks it.
        showError();
    }

    @Override
    public final void onTime(TimeEvent event) {
        updateTimeState(event.getPosition(), event.getDuration());
    }

    private void setMenuVisible(Boolean visible) {
        menuVisible.setValue(visible);
    }

    /**
     * Example: duration -1 gives LIVE and seekable true. Duration -300 gives DVR, and position -60
     * becomes -60 + 300 = 240. Duration 100 gives VOD, and with no seek range the threshold is 30,
     * so position 10 is not seekable but position 45 is.
     */
    private void updateTimeState(double position, double duration) {
        if (duration == -1) {
            liveStream.setValue(true);
            dvrStream.setValue(false);
            streamType.setValue(StreamType.LIVE);
        } else if (duration < -1) {
            dvrStream.setValue(true);
            liveStream.setValue(false);
            streamType.setValue(StreamType.DVR);
        } else {
            streamType.setValue(StreamType.VOD);
            liveStream.setValue(false);
            dvrStream.setValue(false);
        }

        durationLiveData.setValue(duration);
        // Falls back to 30 until a SeekRange has arrived through onSeekRange.
        long seekableThreshold = thumbnailCues.getValue() != null ? thumbnailCues.getValue().threshold : 30;
        // negative positions are offsets from the end of the window
        position = position < 0 ? position + Math.abs(duration) : position;
        positionLiveData.setValue(position);
        // Live streams (-1) are always seekable; every other stream is seekable only once the
        // position reaches the threshold.
        seekable.setValue(duration == -1 || position >= seekableThreshold);
    }

    /**
     * Runs on the handler's thread. It removes any earlier observer before adding a new one, so
     * running it twice never leaves two observers attached.
     */
    private void observeVisibility(UiController uiModel) {
        LiveData<Boolean> visibility = uiModel.menuShown;
        if (menuVisibilityObserver != null) {
            visibility.removeObserver(menuVisibilityObserver);
        }
        menuVisibilityObserver = visible -> setMenuVisible(visible);
        visibility.observeForever(menuVisibilityObserver);
    }

    /**
     * Every visibility change passes through here. Example: while the policy is inactive,
     * setVisible(true) still results in hidden controls.
     */
    @Override
    public final void setVisible(Boolean visible) {
        boolean active = visibilityPolicy.isActive();
        super.setVisible(visible && active);
    }

    @Override
    public final void setQualityLevels(List<QualityLevel> levels) {
        qualityLevels.setValue(levels);
    }

    /**
     * After passing the flag to the base class, the overlay is hidden when the flag is true and
     * shown when it is false. This happens only in LOADING, PLAYING or PAUSED; in other states
     * visibility is left as it is.
     */
    @Override
    public final void setDisabled(boolean enabled) {
        super.setDisabled(enabled);
        UiState state = getUiState().getValue();
        boolean showOverlay = state == UiState.LOADING || state == UiState.PLAYING || state == UiState.PAUSED;
        if (showOverlay) setVisible(!enabled);
    }

    @Override
    public final void onSeekRange(SeekRangeEvent event) {
        // Replaces the stored range; the next time or seeked event applies its threshold.
        thumbnailCues.setValue(event.range);
    }

    @Override
    public final void setPrimaryPlaylistState(PrimaryPlaylistState playlistState) {
        // A non-null playlist marks multiple items; a null one leaves the flag unchanged.
        if (playlistState.playlist != null) {
            multipleItems.setValue(true);
        }
    }

    @Override
    public final void setSecondaryPlaylistState(SecondaryPlaylistState playlistState) {
        // Same rule as the primary state: only a non-null playlist changes the flag.
        if (playlistState.playlist != null) {
            multipleItems.setValue(true);
        }
    }
}
