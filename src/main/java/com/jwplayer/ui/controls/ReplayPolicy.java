/*
 * Keeps the display overlay state. displayVisible starts true, adBreakActive starts false, and the
 * inherited visibility starts hidden. Ad break start and end events toggle adBreakActive, and a
 * new playlist item forces it back to false. dispatchDisplayClick wraps the current player in a
 * single click event and sends it to two dispatchers. The player reference comes from the
 * constructor and can be replaced later by onPlayerInitialized.
 */
package com.jwplayer.ui.controls;

import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.events.AdBreakEndEvent;
import com.jwplayer.pub.api.events.AdBreakStartEvent;
import com.jwplayer.pub.api.events.DisplayClickEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.core.events.dispatchers.AdEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlayerContext;
import com.longtailvideo.jwplayer.core.events.types.AdEventType;
import com.longtailvideo.jwplayer.core.events.types.DisplayEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;

/**
 * Tracks whether an ad break is running and forwards display clicks. Its listeners are attached in
 * the constructor rather than in start, so they stay attached until release.
 */
public final class ReplayPolicy extends BaseViewModel implements JWPlayer.PlayerInitializationListener,
    AdvertisingEvents.OnAdBreakEndListener, AdvertisingEvents.OnAdBreakStartListener, VideoPlayerEvents.OnPlaylistItemListener {
    /**
     * The only dispatcher kept after release. release still needs it after the base release to
     * remove the playlist item listener.
     */
    private final PlaylistEventDispatcher playlistEvents;
    /**
     * Kept until release has removed both ad break listeners from it, then nulled.
     */
    private AdEventDispatcher adEvents;
    private JWPlayer player;
    /**
     * This field shadows the base class's dispatcher of the same name. The base one is reached
     * through super.eventDispatcher.
     */
    private PlayerContext eventDispatcher;
    public MutableLiveData<Boolean> displayVisible;
    public MutableLiveData<Boolean> adBreakActive;

    public ReplayPolicy(PlayerContext playerEvents, PlayerContext eventDispatcher,
                        PlaylistEventDispatcher playlistEvents, AdEventDispatcher adEvents, JWPlayer player) {
        super(playerEvents);
        this.eventDispatcher = eventDispatcher;
        this.playlistEvents = playlistEvents;
        this.adEvents = adEvents;
        this.player = player;
        this.displayVisible = new MutableLiveData<>();
        // The display starts shown, while setVisible(false) below starts this model itself hidden.
        this.displayVisible.setValue(true);
        setVisible(false);
        this.adBreakActive = new MutableLiveData<>();
        this.adBreakActive.setValue(false);

        // Registered once, at construction, with no start/detach pairing. release is the only
        // place these listeners are removed.
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        adEvents.addListener(AdEventType.AD_BREAK_START, this);
        adEvents.addListener(AdEventType.AD_BREAK_END, this);
    }

    public final void setDisplayVisible(boolean visible) {
        this.displayVisible.setValue(visible);
    }

    public final void dispatchDisplayClick() {
        // The event carries whichever player was set last, either by the constructor or by
        // onPlayerInitialized.
        DisplayClickEvent evt = new DisplayClickEvent(player);

        // The same click event goes to both the base dispatcher and the extra one.
        super.eventDispatcher.dispatchEvent(DisplayEventType.DISPLAY_CLICK, evt);
        eventDispatcher.dispatchEvent(DisplayEventType.DISPLAY_CLICK, evt);
    }
    public final boolean isActive() {
        // Reports the inherited attached flag. Nothing in this class writes that flag.
        return this.attached;
    }

    @Override
    public final void release() {
        // The base release runs first. The three listener registrations from the constructor are
        // then removed, before adEvents is cleared.
        super.release();
        eventDispatcher = null;
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        adEvents.removeListener(AdEventType.AD_BREAK_START, this);
        adEvents.removeListener(AdEventType.AD_BREAK_END, this);
        adEvents = null;
        player = null;
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent adBreakEndEvent) {
        this.adBreakActive.setValue(false);
    }

    @Override
    public final void onAdBreakStart(AdBreakStartEvent adBreakStartEvent) {
        this.adBreakActive.setValue(true);
    }

    @Override
    public final void onPlayerInitialized(JWPlayer jwPlayer) {
        this.player = jwPlayer;
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // A new item clears the ad break flag whether or not an AD_BREAK_END event arrived for the
        // previous break.
        this.adBreakActive.setValue(false);
    }
}
