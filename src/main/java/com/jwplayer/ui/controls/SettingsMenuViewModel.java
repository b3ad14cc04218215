/*
 * Drives the settings menu. It merges the visibility of the quality, audio track, captions and
 * playback rate submenus into a group map and an any-open flag, and closes the menu when none is
 * open. A selection in any submenu records its value, where the submenu provides one, shows the
 * overlay and closes the menu. Opening through setVisible suppresses the other controls outside
 * fullscreen, pauses playback if it is playing there, and locks the UI flags. Closing resumes
 * playback if the saved state is PLAYING. Observers are attached through the handler after start
 * and removed in detach.
 */
package com.jwplayer.ui.controls;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.FullscreenEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.ui.GroupVisibility;
import com.jwplayer.ui.PlayerControl;
import com.jwplayer.ui.UiControls;
import com.jwplayer.ui.UiStateFlags;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.PlayerStateSource;
import com.longtailvideo.jwplayer.core.events.dispatchers.FullscreenEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlayerContext;
import com.longtailvideo.jwplayer.core.events.types.FullscreenEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;
import com.longtailvideo.jwplayer.webutil.BooleanUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class SettingsMenuViewModel extends BaseViewModel implements VideoPlayerEvents.OnFullscreenListener,
    VideoPlayerEvents.OnPlaylistItemListener {
    private PlaylistEventDispatcher playlistEvents;
    private FullscreenEventDispatcher fullscreenEvents;
    private PlayerCore playbackController;
    private PlayerStateSource stateProvider;
    private UiStateFlags uiVisibilityListener;
    private List<PlayerControl> uiComponents;
    private Handler handler;
    /**
     * One Runnable instance, so the removeCallbacks call in detach can cancel the exact task that
     * start posted.
     */
    private final Runnable registerTask = this::registerObservers;
    private QualitySubmenu qualitySubmenu;
    private SelectableComponent<?> captionsSubmenu;
    private SelectableComponent<?> audioTracksSubmenu;
    private PlaybackRateViewModel playbackRateSubmenu;
    /**
     * All eight observers stay null until registerObservers runs on the handler.
     */
    private Observer qualityVisibilityObserver;
    private Observer audioTracksVisibilityObserver;
    private Observer playbackRateVisibilityObserver;
    private Observer captionsVisibilityObserver;
    private Observer qualitySelectionObserver;
    private Observer audioTrackSelectionObserver;
    private Observer playbackRateSelectionObserver;
    private Observer captionSelectionObserver;
    /**
     * Set from the state source in start, and set again when setVisible pauses playback. Closing
     * the menu calls play only while this holds PLAYING, and then clears it.
     */
    private PlayerState playerState;
    public MutableLiveData<HashMap<UiGroup, Boolean>> groupVisibility;
    public MutableLiveData<Boolean> fullscreenState;
    public MutableLiveData<UiGroup> activeGroup;
    public MutableLiveData<Boolean> overlayVisible;
    public MutableLiveData<QualityLevel> qualityLevel;
    public MutableLiveData<String> title;
    /**
     * True when updateGroupVisibility last found at least one submenu open.
     */
    MutableLiveData<Boolean> anyVisible;

    /**
     * The shouldHide value from the last real visibility change. setSuppressed is called only when
     * that value flips.
     */
    boolean previousHidden = false;

    public SettingsMenuViewModel(@NonNull PlayerContext playerEvents, @NonNull PlaylistEventDispatcher playlistEvents,
                              @NonNull FullscreenEventDispatcher fullscreenEvents, @NonNull QualitySubmenu qualitySubmenu,
                              @NonNull SelectableComponent<?> captionsSubmenu, @NonNull SelectableComponent<?> audioTracksSubmenu,
                              @NonNull PlaybackRateViewModel playbackRateSubmenu, @NonNull Handler handler,
                              @NonNull PlayerCore playbackController,
                              @NonNull PlayerStateSource stateSource,
                              @NonNull List<PlayerControl> allUiComponents,
                              @NonNull UiStateFlags uiStateFlags) {

        super(playerEvents);
        this.playlistEvents = playlistEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.playbackController = playbackController;
        this.stateProvider = stateSource;
        this.uiComponents = allUiComponents;
        this.uiVisibilityListener = uiStateFlags;
        this.handler = handler;
        this.qualitySubmenu = qualitySubmenu;
        this.captionsSubmenu = captionsSubmenu;
        this.audioTracksSubmenu = audioTracksSubmenu;
        this.playbackRateSubmenu = playbackRateSubmenu;
        this.groupVisibility = new MutableLiveData<>();
        this.anyVisible = new MutableLiveData<>();
        this.fullscreenState = new MutableLiveData<>();
        this.overlayVisible = new MutableLiveData<>();
        this.qualityLevel = new MutableLiveData<>();
        this.title = new MutableLiveData<>();
        this.activeGroup = new MutableLiveData<>();
    }

    /**
     * Runs from the handler posted in start, so the observers are created and attached after start
     * returns. They use observeForever with no lifecycle owner, so detach must remove each one.
     */
    private void registerObservers() {
        // The lambdas are kept in fields so that detach removes the same instances that were
        // registered.
        qualityVisibilityObserver = o -> onQualityVisibilityChanged(o);
        audioTracksVisibilityObserver = o -> onAudioTracksVisibilityChanged(o);
        playbackRateVisibilityObserver = o -> onPlaybackRateVisibilityChanged(o);
        captionsVisibilityObserver = o -> onCaptionsVisibilityChanged(o);
        qualitySelectionObserver = o -> onQualitySelected(o);
        audioTrackSelectionObserver = o -> onAudioTrackSelected(o);
        playbackRateSelectionObserver = o -> onPlaybackRateSelected(o);
        captionSelectionObserver = o -> onCaptionSelected(o);

        qualitySubmenu.getVisibility().observeForever(qualityVisibilityObserver);
        audioTracksSubmenu.getVisibility().observeForever(audioTracksVisibilityObserver);
        playbackRateSubmenu.getVisibility().observeForever(playbackRateVisibilityObserver);
        captionsSubmenu.getVisibility().observeForever(captionsVisibilityObserver);
        qualitySubmenu.getSelectedLevel().observeForever(qualitySelectionObserver);
        audioTracksSubmenu.getSelectedLevel().observeForever(audioTrackSelectionObserver);
        playbackRateSubmenu.getSelectedLevel().observeForever(playbackRateSelectionObserver);
        captionsSubmenu.getSelectedLevel().observeForever(captionSelectionObserver);
    }

    /**
     * The playback rate selection value is cast to String, so that LiveData has to emit strings or
     * null.
     */
    private void onPlaybackRateSelected(Object o) {
        // Only a playback rate selection sets title. A value that is not a String fails this cast.
        this.title.setValue((String)o);
        this.overlayVisible.setValue(true);
        setVisible(false);
    }

    /**
     * The selected audio track value is not used here. The method only shows the overlay and
     * closes the menu.
     */
    private void onAudioTrackSelected(Object o) {
        this.overlayVisible.setValue(true);
        setVisible(false);
    }

    /**
     * The quality selection value is cast to QualityLevel.
     */
    private void onQualitySelected(Object o) {
        // qualityLevel is the only record of a quality selection. Captions and audio track
        // selections keep no value.
        this.qualityLevel.setValue((QualityLevel)o);
        this.overlayVisible.setValue(true);
        setVisible(false);
    }

    /**
     * Each of the four visibility callbacks rebuilds the whole map rather than changing a single
     * entry.
     */
    private void onCaptionsVisibilityChanged(Object o) {
        updateGroupVisibility();
    }

    private void onPlaybackRateVisibilityChanged(Object o) {
        updateGroupVisibility();
    }

    private void onAudioTracksVisibilityChanged(Object o) {
        updateGroupVisibility();
    }

    private void onQualityVisibilityChanged(Object o) {
        updateGroupVisibility();
    }

    @Override
    public final void start(PlayerConfig playerConfig) {
        super.start(playerConfig);

        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);

        // Initial values
        this.anyVisible.setValue(false);
        // Stays false until the first FULLSCREEN event, so the first opening is treated as outside
        // fullscreen.
        this.fullscreenState.setValue(false);
        this.overlayVisible.setValue(false);
        this.qualityLevel.setValue(null);
        this.title.setValue("");

        // Get the initial player state
        this.playerState = this.stateProvider.getState();

        // Registration is queued on the handler instead of running inline. If detach comes first,
        // removeCallbacks drops the queued task.
        handler.post(registerTask);
    }

    @Override
    public final void detach() {
        super.detach();
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        fullscreenEvents.removeListener(FullscreenEventType.FULLSCREEN, this);
        // The pending registration is cancelled before the observers are removed. Otherwise it
        // could still run after detach and attach observers that nothing would remove.
        handler.removeCallbacks(registerTask);

        this.qualitySubmenu.getVisibility().removeObserver(qualityVisibilityObserver);
        this.audioTracksSubmenu.getVisibility().removeObserver(audioTracksVisibilityObserver);
        this.playbackRateSubmenu.getVisibility().removeObserver(playbackRateVisibilityObserver);
        this.captionsSubmenu.getVisibility().removeObserver(captionsVisibilityObserver);
        this.qualitySubmenu.getSelectedLevel().removeObserver(qualitySelectionObserver);
        this.audioTracksSubmenu.getSelectedLevel().removeObserver(audioTrackSelectionObserver);
        this.playbackRateSubmenu.getSelectedLevel().removeObserver(playbackRateSelectionObserver);
        this.captionsSubmenu.getSelectedLevel().removeObserver(captionSelectionObserver);
    }

    @Override
    public final void release() {
        // Only these four references are cleared. setVisible still uses stateProvider and
        // playbackController, so it must not run after release.
        super.release();
        playlistEvents = null;
        fullscreenEvents = null;
        playbackController = null;
        stateProvider = null;
    }

    @Override
    public final void onFullscreen(FullscreenEvent fullscreenEvent) {
        // setVisible runs before fullscreenState is updated, so it still sees the previous
        // fullscreen value.
        if (!fullscreenEvent.getFullscreen())
            this.setVisible(false);

        this.fullscreenState.setValue(fullscreenEvent.getFullscreen());
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // Each new item closes the menu. Through setVisible, that resumes playback if the saved
        // state is PLAYING.
        this.setVisible(false);
    }

    private void onCaptionSelected(Object o) {
        this.overlayVisible.setValue(true);
        setVisible(false);
    }

    public final void setActiveGroup(UiGroup group) {
        // The group is stored as given. Nothing in this class reads activeGroup.
        this.activeGroup.setValue(group);
    }

    /**
     * Only components with a non-null visibility go into the map. Example: quality null, audio
     * tracks false, captions true gives {audio tracks=false, captions=true}, and any is true. When
     * nothing is open, the chrome is hidden.
     */
    private void updateGroupVisibility() {
        // Recomputed from scratch on every call, so the map always reflects all four submenus at
        // once.
        boolean any = false;
        UiGroup customActive = null;

        HashMap<UiGroup, Boolean> map = new HashMap<>();

        for (GroupVisibility c : Arrays.asList(qualitySubmenu, audioTracksSubmenu, captionsSubmenu, playbackRateSubmenu)) {
            Boolean open = c.getVisibility().getValue();
            if (open != null) {
                map.put(c.getGroup(), open);
                // The first open component, in the order quality, audio tracks, captions, playback
                // rate, is only used to decide whether any group is open.
                if (open && customActive == null)
                    customActive = c.getGroup();
            }

        }

        any = customActive != null;

        this.anyVisible.setValue(any);
        // anyVisible is published before the map, so map observers already see the updated flag.
        this.groupVisibility.setValue(map);

        // Closing here goes through setVisible, which unlocks the UI flags and may resume
        // playback.
        if (!any)
            this.setVisible(false);
    }



    @Override
    public final void setVisible(Boolean visible) {
        // A null current value and a null argument both count as hidden.
        boolean currentlyVisible = BooleanUtils.getOrDefault(this.visible.getValue(), false);
        boolean shouldBeVisible = BooleanUtils.getOrDefault(visible, false);
        // Returning early keeps a repeated call from pausing, resuming or re-suppressing a second
        // time.
        if (currentlyVisible == shouldBeVisible) return; // no change in chrome visibility

        super.setVisible(shouldBeVisible);

        boolean fs = BooleanUtils.getOrDefault(fullscreenState.getValue(), false);

        // Example: opening outside fullscreen gives shouldHide true, so the other controls are
        // suppressed. Opening in fullscreen gives false. Closing always gives false, which lifts
        // any earlier suppression.
        boolean shouldHide = shouldBeVisible && !fs;

        if (shouldHide != previousHidden)
            UiControls.setSuppressed(uiComponents, shouldHide);

        boolean fs2 = BooleanUtils.getOrDefault(fullscreenState.getValue(), false);
        // Pausing happens only when opening outside fullscreen while the state source reports
        // PLAYING. Example: playing and windowed, the menu opens, playback pauses and playerState
        // becomes PLAYING.
        if (shouldBeVisible && stateProvider.getState() == PlayerState.PLAYING && !fs2) {
            playerState = stateProvider.getState();
            playbackController.pause();
        }

        // Continuing that example: closing sees PLAYING, calls play, and clears the field so a
        // second close does not call play again.
        if (!shouldBeVisible && this.playerState == PlayerState.PLAYING) {
            playbackController.play();
            this.playerState = null;
        }

        // The UI state flags stay locked for as long as the menu is open.
        uiVisibilityListener.setLocked(shouldBeVisible);
        previousHidden = shouldHide;
    }
}
