/*
 * Builds one view model for every user-interface group of a player and keeps them in a map keyed
 * by UiGroup. Construction only stores the shared stores and services; the groups are created
 * later in a task posted to the UI handler, and most later visibility changes are posted the same
 * way. Several groups are wired to each other through shared layer lists, a replay policy, and
 * listener objects that look up other groups when they are called. A later config call starts or
 * detaches each group, and the controls-visible call shows the control components again.
 */
package com.jwplayer.ui;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.SessionManager;
import com.jwplayer.events.EventBus;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.UiState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.ControlsEvent;
import com.jwplayer.ui.states.CastConnectionState;
import com.jwplayer.ui.state.UiStateTracker;
import com.jwplayer.ui.controls.AudioTracksMenuViewModel;
import com.jwplayer.ui.controls.BaseControlsViewModel;
import com.jwplayer.ui.controls.CaptionsMenuViewModel;
import com.jwplayer.ui.controls.ChromecastController;
import com.jwplayer.ui.controls.ControlbarViewModel;
import com.jwplayer.ui.controls.ControlsViewModel;
import com.jwplayer.ui.controls.ErrorViewModel;
import com.jwplayer.ui.controls.NextUpViewModel;
import com.jwplayer.ui.controls.MetadataViewModel;
import com.jwplayer.ui.controls.PlaybackRateViewModel;
import com.jwplayer.ui.controls.QualitySubmenu;
import com.jwplayer.ui.controls.ReplayPolicy;
import com.jwplayer.ui.controls.SettingsMenuViewModel;
import com.jwplayer.ui.controls.ShelfActions;
import com.jwplayer.ui.controls.BaseViewModel;
import com.jwplayer.thumbnails.ThumbnailManager;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.jwplayer.pub.api.events.EventType;
import com.longtailvideo.jwplayer.core.model.state.player.CoreState;
import com.longtailvideo.jwplayer.core.model.stores.CastStore;
import com.longtailvideo.jwplayer.webutil.Booleans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Builds the UI component for each UiGroup and controls which of them are shown.
 */
public final class UiController implements JWPlayer.PlayerInitializationListener {

    // CLASS STATE:
    private JWPlayer player;
    /**
     * Primary core state whose stores and event dispatcher feed almost every view model built
     * here.
     */
    private CoreState playerState;
    /**
     * Second core state; only its event dispatcher is used, by the replay policy, the control bar
     * and the CONTROLS events.
     */
    private CoreState secondaryState;
    private PlayerCore playerCore;
    private MediaRouter mediaRouter;
    private SessionManager sessionManager;
    private CastStore castContext;
    private EventBus eventBus;
    // END CLASS STATE

    // PRIVATE UI GROUPS:
    // all UI groups for a single player instance
    public HashMap<UiGroup, BaseViewModel> uiGroups = new HashMap<>();
    /**
     * Handler that runs buildControls, applyConfig and the listener-driven visibility changes, so
     * those run in the order they were posted.
     */
    private Handler uiHandler;

    /**
     * Shared UI flags passed to most view models; this class clears needsRefresh in setConfig and
     * calls onStart once playback is shown.
     */
    private UiStateFlags viewState;
    /**
     * Shared listener list owned by the caller; this controller, the replay policy and the control
     * bar each add themselves so they receive the initialized player.
     */
    private List<JWPlayer.PlayerInitializationListener> initListeners;
    /**
     * Source of the current UiState and the ad-break flag that updateControlsVisibility reads.
     */
    private UiStateTracker uiState;
    // The settings menu's visibility, observed by the control bar.
    public LiveData<Boolean> menuShown;

    // END PRIVATE UI GROUPS


    // MAIN PUBLIC API METHODS:
    @Nullable
    public final BaseViewModel getGroup(@NonNull UiGroup group) {
        // Returns null for any group not yet created, including every group before the posted
        // buildControls has run.
        return uiGroups.containsKey(group) ? uiGroups.get(group) : null;
    }

    // END API METHODS

    public UiController(UiStateTracker uiStateModel, CoreState primaryState, CoreState secondaryState, PlayerCore playerCore, Handler uiHandler, UiStateFlags uiStateFlags, ArrayList<JWPlayer.PlayerInitializationListener> initListeners, EventBus eventBus, MediaRouter mediaRouter, SessionManager sessionManager, CastStore castContext) {
        this.uiState = uiStateModel;
        this.playerState = primaryState;
        this.secondaryState = secondaryState;
        this.playerCore = playerCore;
        this.uiHandler = uiHandler;
        this.viewState = uiStateFlags;
        this.initListeners = initListeners;
        this.sessionManager = sessionManager;
        this.castContext = castContext;

        // Registering here is what later sets the player field through onPlayerInitialized.
        initListeners.add(this);

        this.eventBus = eventBus;
        this.mediaRouter = mediaRouter;
        // Dispatch full initialization on UI thread.
        this.uiHandler.post(this::buildControls);
    }

    /**
     * Create all UiGroup instances and bind them to the corresponding state.
     */
    private void buildControls() {
        List<PlayerControl> centerControlLayerMembers;
        List<PlayerControl> topAndCenterControlLayerMembers;

        // One replay policy is shared by the container entry, the center controls and the control
        // bar, so all three see the same replay decisions.
        ReplayPolicy replayPolicy = new ReplayPolicy(playerState.eventDispatcher, secondaryState.eventDispatcher, playerState.settingsStore, playerState.playerApi, player);
        this.uiGroups.put(UiGroup.PLAYER_CONTROLS_CONTAINER, replayPolicy);
        // Added to the shared listener list so the policy also receives the initialized player.
        initListeners.add(replayPolicy);

        // NEXT UP CONTROLS
        NextUpViewModel nextUpControls = new NextUpViewModel(
                playerState.eventDispatcher,
                playerState.settingsStore,
                playerState.playlistStore,
                playerState.nextUpStore,
                playerCore,
                playerCore.services
        );
        this.uiGroups.put(UiGroup.NEXT_UP, nextUpControls);

        // error section
        this.uiGroups.put(UiGroup.ERROR, new ErrorViewModel(
                playerState.errorStore,
                playerState.eventDispatcher,
                playerState.itemStore,
                playerState.settingsStore
        ));
        // End error section

        // OVERLAY CONTROLS
        this.uiGroups.put(UiGroup.OVERLAY, new MetadataViewModel(
                playerCore,
                playerState.itemStore,
                playerState.settingsStore,
                playerState.errorStore,
                playerState.eventDispatcher,
                playerState.playerApi,
                playerState.viewStore
        ));

        // Each method looks up CASTING_MENU when it is called instead of capturing it, because the
        // casting menu is created at the end of buildControls, after this listener is handed to
        // the center controls. Each cast assumes the CASTING_MENU entry is a ChromecastController.
        UiController.CastingListener castingListener = new UiController.CastingListener() {
            @Override
            public final LiveData<CastConnectionState> getCastingState() {
                // Throws if the casting menu has not been created yet or the entry is not a
                // ChromecastController.
                return ((ChromecastController) uiGroups.get(UiGroup.CASTING_MENU)).connectionState;
            }

            @Override
            public final LiveData<String> getCastingDeviceName() {
                return ((ChromecastController) uiGroups.get(UiGroup.CASTING_MENU)).castDeviceName;
            }

            @Override
            public final void showCastingMenu() {
                BaseViewModel castingMenu = uiGroups.get(UiGroup.CASTING_MENU);
                // The menu is looked up now, but made visible later on the UI thread.
                uiHandler.post(() -> makeVisible(castingMenu));
            }

            private void makeVisible(BaseViewModel castingMenu) {
                castingMenu.setVisible(Boolean.TRUE);
            }

            @Override
            public final void disconnect() {
                ChromecastController components = (ChromecastController) uiGroups.get(UiGroup.CASTING_MENU);
                // Only an active connection is torn down; any other state leaves the route, name
                // and visibility unchanged.
                if (components.connectionState.getValue() == CastConnectionState.CONNECTED) {
                    // Resets the connection LiveData, clears the device name and hides the menu,
                    // all through setValue, which LiveData requires on the main thread; unlike
                    // showCastingMenu, this call is not posted to the handler.
                    components.mediaRouter.unselect(1);
                    components.connectionState.setValue(CastConnectionState.DISCONNECTED);
                    components.castDeviceName.setValue(null);
                    components.setVisible(Boolean.FALSE);
                }
            }

            @Override
            public final LiveData<Boolean> getCastingVisible() {
                return ((ChromecastController) uiGroups.get(UiGroup.CASTING_MENU)).visible;
            }
        };

        // CENTER CONTROLS
        ControlsViewModel centerControls = new ControlsViewModel(
                uiState,
                playerCore,
                playerState.errorStore,
                playerState.eventDispatcher,
                playerState.itemStore,
                playerState.settingsStore,
                playerState.playlistStore,
                playerState.playerApi,
                playerState.viewStore,
                playerState.routeStore,
                viewState,
                viewState,
                replayPolicy,
                castingListener
        );
        // The center controls keep the casting listener, whose getters only work once CASTING_MENU
        // is added at the end of this method.
        this.uiGroups.put(UiGroup.CENTER_CONTROLS, centerControls);

        // SETTINGS SUB-MENUS
        centerControlLayerMembers = new ArrayList<>();
        // This list gets the next-up controls but is never handed to any view model.
        centerControlLayerMembers.add(nextUpControls);

        CaptionsMenuViewModel captionsSubmenu = new CaptionsMenuViewModel(
                playerCore,
                playerState.captionsStore,
                playerState.settingsStore,
                playerState.eventDispatcher,
                viewState
        );
        // Each submenu is both stored as its own group and passed to the settings menu, so the
        // settings menu and the map hold the same instances.
        this.uiGroups.put(UiGroup.SETTINGS_CAPTIONS_SUBMENU, captionsSubmenu);

        QualitySubmenu qualitySubmenu = new QualitySubmenu(
                playerCore,
                playerState.qualityStore,
                playerState.settingsStore,
                playerState.eventDispatcher,
                viewState
        );
        this.uiGroups.put(UiGroup.SETTINGS_QUALITY_SUBMENU, qualitySubmenu);

        AudioTracksMenuViewModel audiotracksSubmenu = new AudioTracksMenuViewModel(
                playerCore,
                playerState.audioTracksStore,
                playerState.settingsStore,
                playerState.eventDispatcher,
                viewState
        );
        this.uiGroups.put(UiGroup.SETTINGS_AUDIOTRACKS_SUBMENU, audiotracksSubmenu);

        PlaybackRateViewModel playbackSubmenu = new PlaybackRateViewModel(
                playerCore,
                playerState.itemStore,
                playerState.settingsStore,
                playerState.playlistStore,
                playerState.eventDispatcher,
                viewState
        );
        this.uiGroups.put(UiGroup.SETTINGS_PLAYBACK_SUBMENU, playbackSubmenu);


        // SETTINGS MENU
        List<PlayerControl> settingsMenuControlLayerMembers = new ArrayList<>();
        // The center controls are the one layer member given to the settings menu.
        settingsMenuControlLayerMembers.add(centerControls);

        SettingsMenuViewModel settingsMenu = new SettingsMenuViewModel(
                playerState.eventDispatcher,
                playerState.settingsStore,
                playerState.viewStore,
                qualitySubmenu,
                captionsSubmenu,
                audiotracksSubmenu,
                playbackSubmenu,
                uiHandler,
                playerCore,
                playerCore,
                settingsMenuControlLayerMembers,
                viewState
        );
        this.uiGroups.put(UiGroup.SETTINGS_MENU, settingsMenu);
        // Points at the settings menu's own visibility LiveData, so observers of menuShown follow
        // every show or hide of that menu.
        this.menuShown = settingsMenu.visible;

        SettingsMenuListener settingsMenuListener = new SettingsMenuListener() {
            @Override
            public final void openPlaybackSubmenu() {
                // Both open methods post the work and then show the whole settings menu before
                // switching its active page, so the submenu appears inside a visible menu.
                BaseViewModel menu = uiGroups.get(UiGroup.SETTINGS_MENU);
                uiHandler.post(() -> openPlayback(menu));
            }

            private void openPlayback(BaseViewModel menu) {
                menu.setVisible(Boolean.TRUE);
                ((SettingsMenuViewModel) menu).setActiveGroup(UiGroup.SETTINGS_PLAYBACK_SUBMENU);
            }

            @Override
            public final boolean isSettingsMenuVisible() {
                // Read directly rather than posted; a LiveData that has no value yet counts as
                // hidden.
                return Booleans.valueOrDefault(uiGroups.get(UiGroup.SETTINGS_MENU).visible.getValue(), false);
            }

            @Override
            public final void openCaptionsSubmenu() {
                BaseViewModel menu = uiGroups.get(UiGroup.SETTINGS_MENU);
                uiHandler.post(() -> openCaptions(menu));
            }

            private void openCaptions(BaseViewModel menu) {
                menu.setVisible(Boolean.TRUE);
                ((SettingsMenuViewModel) menu).setActiveGroup(UiGroup.SETTINGS_CAPTIONS_SUBMENU);
            }

            @Override
            public final void setSettingsMenuVisible(boolean visible) {
                BaseViewModel menu = uiGroups.get(UiGroup.SETTINGS_MENU);
                // The boolean is boxed before being passed on, matching the Boolean that
                // setVisible takes elsewhere.
                uiHandler.post(() -> setVisible(menu, visible));
            }

            private void setVisible(BaseViewModel menu, boolean visible) {
                menu.setVisible(Boolean.valueOf(visible));
            }
        };

        // CONTROL BAR
        PlaylistToggle playlistToggle = this::togglePlaylist;
        // The control bar gets this controller itself, the playlist toggle and the settings
        // listener, so it can reach the other groups without holding them directly.
        ControlbarViewModel controlBar = new ControlbarViewModel(uiHandler, uiState, playerCore, playerCore.services, playerState.errorStore, playerState.itemStore, playerState.settingsStore, playerState.resumeStore, playerState.viewStore, playerState.playlistStore, playerState.captionsStore, playerState.trackStore, playerState.eventDispatcher, secondaryState.eventDispatcher, playerState.playerApi, playlistToggle, settingsMenuListener, this, viewState, viewState, new ThumbnailManager(playerCore.context, playerState.eventDispatcher), replayPolicy, playerState.eventDispatcher);
        // Joins the listener list so it also gets the initialized player.
        this.initListeners.add(controlBar);
        this.uiGroups.put(UiGroup.CONTROLBAR, controlBar);



        // layer members handed to the playlist
        topAndCenterControlLayerMembers = new ArrayList<>();
        // The playlist is given the control bar, center controls and next-up controls as its layer
        // members.
        topAndCenterControlLayerMembers.add(controlBar);
        topAndCenterControlLayerMembers.add(centerControls);
        topAndCenterControlLayerMembers.add(nextUpControls);

        // PLAYLIST
        ShelfActions playlist = new ShelfActions(
                playerState.eventDispatcher,
                playerState.settingsStore,
                playerState.nextUpStore,
                playerState.itemStore,
                playerState.viewStore,
                playerCore,
                playerCore,
                topAndCenterControlLayerMembers,
                playerCore.services
        );
        this.uiGroups.put(UiGroup.PLAYLIST, playlist);

        // CASTING MENU
        topAndCenterControlLayerMembers = new ArrayList<>();
        topAndCenterControlLayerMembers.add(controlBar);
        topAndCenterControlLayerMembers.add(centerControls);

        ChromecastController castingMenu = new ChromecastController(
                playerState.eventDispatcher,
                playerCore,
                playerCore,
                topAndCenterControlLayerMembers,
                viewState,
                mediaRouter,
                sessionManager,
                playerState.itemStore
        );
        // The casting menu is stored last; from here on the casting listener's lookups find it.
        this.uiGroups.put(UiGroup.CASTING_MENU, castingMenu);
    }

    // Update view visibilities based on new state
    private void updateControlsVisibility() {
        // During an ad break no components are shown and onStart is not called.
        if (this.uiState.inAdBreak) return;

        UiState state = uiState.uiState.getValue();
        // Null, idle, completed or error states give false here. For example, with the state at
        // PAUSED the control bar is shown along with the others, while with a null state it is
        // skipped.
        boolean idleFields = state == UiState.PLAYING || state == UiState.PAUSED || state == UiState.LOADING;

        Iterator<UiGroup> groupNames = uiGroups.keySet().iterator();

        while (groupNames.hasNext()) {
            UiGroup group = groupNames.next();
            BaseViewModel component = uiGroups.get(group);
            // The control bar is left as it is unless the state is playing, paused or loading.
            if (component instanceof ControlbarViewModel && !idleFields) continue;

            // Only BaseControlsViewModel components are made visible here
            if (!(component instanceof BaseControlsViewModel)) continue;
            BaseControlsViewModel cov = (BaseControlsViewModel) component;

            cov.setVisible(Boolean.TRUE);
        }

        // onStart runs only for PLAYING; PAUSED and LOADING still show the components but do not
        // call it.
        if (state == UiState.PLAYING) {
            this.viewState.onStart();
        }
    }

    @Override
    public final void onPlayerInitialized(JWPlayer player) {
        // Stored for the CONTROLS events built in setControlsVisible.
        this.player = player;
    }

    public final void setControlsVisible(boolean visible) {
        // The same event object is sent on both dispatchers, primary first.
        ControlsEvent event = new ControlsEvent(player, visible);
        this.playerState.eventDispatcher.dispatch(EventType.CONTROLS, event);
        this.secondaryState.eventDispatcher.dispatch(EventType.CONTROLS, event);
        // Passing false only sends the event; no component is hidden here.
        if (visible) {
            this.updateControlsVisibility();
        }
    }

    /**
     * Update controls based on new config object.
     */
    public final void setConfig(final PlayerConfig config) {
        // Cleared on the caller's thread at once, before the config itself is applied on the UI
        // thread.
        this.viewState.needsRefresh = false;
        // Posted after the constructor's buildControls task on the same handler, so the groups
        // exist when applyConfig runs.
        this.uiHandler.post(() -> this.applyConfig(config));
    }

    private void applyConfig(final PlayerConfig config) {
        Set<UiGroup> displayedGroups = config.getUiConfig().getDisplayedUiGroups();
        // Every UiGroup value is visited, so each one needs an entry in the map. Listed groups are
        // started with the config and all others are detached.
        for (UiGroup groupName : UiGroup.values()) {
            BaseViewModel group = uiGroups.get(groupName);
            if (displayedGroups.contains(groupName)) {
                group.start(config);
            } else {
                group.detach();
            }
        }
    }

    /**
     * Toggles the playlist's visibility and returns the new visibility.
     */
    private boolean togglePlaylist() {
        // The cast assumes the PLAYLIST entry is a ShelfActions; a missing entry leaves the method
        // at the final return.
        ShelfActions playlist = (ShelfActions) uiGroups.get(UiGroup.PLAYLIST);
        if (playlist != null) {
            Boolean playlistVisible = playlist.visible.getValue();
            // With no value yet, nothing is toggled and false is returned.
            if (playlistVisible != null) {
                // For example, a stored false becomes true: the playlist is shown, the interaction
                // overlay is set, and true is returned to the control bar.
                playlistVisible = !playlistVisible;
                playlist.setVisible(playlistVisible);
                if (playlistVisible) {
                    playlist.setOverlayVisible("interaction", "interaction");
                } else {
                    playlist.hideOverlay("interaction");
                }
                return playlistVisible;
            }
        }
        return false;
    }

    /**
     * Implemented by a method reference to togglePlaylist and given to the control bar.
     */
    public interface PlaylistToggle {
        boolean togglePlaylistVisibility();
    }

    /**
     * Gives the center controls cast state, device name, menu visibility and disconnect. Every
     * method depends on the CASTING_MENU entry being present when it is called.
     */
    public interface CastingListener {
        LiveData<CastConnectionState> getCastingState();

        LiveData<String> getCastingDeviceName();

        void showCastingMenu();

        void disconnect();

        LiveData<Boolean> getCastingVisible();
    }

    /**
     * Lets the control bar open the settings menu on a given submenu, or show and hide it, without
     * holding the menu itself.
     */
    public interface SettingsMenuListener {
        void openPlaybackSubmenu();

        boolean isSettingsMenuVisible();

        void openCaptionsSubmenu();

        void setSettingsMenuVisible(boolean visible);
    }
}
