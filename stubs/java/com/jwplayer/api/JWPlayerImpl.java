// Stand-in for the video player SDK's player implementation (not served by any registry).
package com.jwplayer.api;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.ActionBar;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.ControlsEvent;
import com.jwplayer.pub.api.events.ErrorEvent;
import com.jwplayer.pub.api.events.Event;
import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.EventType;
import com.jwplayer.pub.api.fullscreen.FullscreenHandler;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.captions.CaptionType;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * A player that renders nothing: it keeps what its callers set (config and playlist, state,
 * position, fullscreen, controls, volume, handlers) and tells its listeners about each change
 * those calls make. Listener calls are posted to the main thread, as a player reports its
 * events, so listeners added right after play() still hear of it. The SDK plays only with a licence
 * key it verifies at setup; this stand-in can verify none, so the licence check refuses: the player
 * keeps its config and playlist, and a play reports an error instead of playing.
 */
public final class JWPlayerImpl implements JWPlayer {
    /** The setup error code the SDK reports for a licence key it can't verify. */
    static final int LICENSE_REFUSED = 100012;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final EventDispatcher<EventType> events = new EventDispatcher<>();
    private PlayerConfig config;
    private int playlistIndex;
    private PlayerState state = PlayerState.IDLE;
    private double position;
    private boolean fullscreen;
    private boolean controls = true;
    private int volume = 100;
    private boolean backgroundAudio;
    private boolean inPictureInPicture;
    private Activity pipActivity;
    private FullscreenHandler fullscreenHandler;
    private AnalyticsListener analyticsListener;

    @Override
    public void setup(PlayerConfig config) {
        this.config = config;
        this.playlistIndex = config.getPlaylistIndex();
        this.state = PlayerState.IDLE;
        this.position = 0;
        if (config.getAutostart()) {
            play();
        }
    }

    private PlaylistItem currentItem() {
        if (config == null || config.getPlaylist() == null) {
            return null;
        }
        List<PlaylistItem> playlist = config.getPlaylist();
        return playlistIndex >= 0 && playlistIndex < playlist.size() ? playlist.get(playlistIndex) : null;
    }

    @Override
    public void play() {
        if (currentItem() != null) {
            post(EventType.ERROR, new ErrorEvent(this, "Invalid license key", LICENSE_REFUSED, null));
        }
    }

    @Override
    public void pause() {
        // nothing plays, so nothing pauses
    }

    /** Unloads the media: the player is idle again, at the start. */
    @Override
    public void stop() {
        state = PlayerState.IDLE;
        position = 0;
    }

    @Override
    public void seek(double position) {
        this.position = position;
    }

    @Override
    public double getPosition() {
        return position;
    }

    @Override
    public double getDuration() {
        PlaylistItem item = currentItem();
        return item == null ? 0 : item.getDuration();
    }

    @Override
    public PlayerState getState() {
        return state;
    }

    @Override
    public boolean getFullscreen() {
        return fullscreen;
    }

    /**
     * The fullscreen handler, when one is set, does the layout work: it hears whether rotation is
     * allowed, then gets the request to enter or leave fullscreen.
     */
    @Override
    public void setFullscreen(boolean fullscreen, boolean allowRotation) {
        if (this.fullscreen == fullscreen) {
            return;
        }
        this.fullscreen = fullscreen;
        if (fullscreenHandler != null) {
            fullscreenHandler.onAllowRotationChanged(allowRotation);
            if (fullscreen) {
                fullscreenHandler.onFullscreenRequested();
            } else {
                fullscreenHandler.onFullscreenExitRequested();
            }
        }
    }

    @Override
    public void setFullscreenHandler(FullscreenHandler handler) {
        this.fullscreenHandler = handler;
    }

    @Override
    public boolean getControls() {
        return controls;
    }

    @Override
    public void setControls(boolean controls) {
        if (this.controls == controls) {
            return;
        }
        this.controls = controls;
        post(EventType.CONTROLS, new ControlsEvent(this, controls));
    }

    @Override
    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public void addListener(EventType type, EventListener listener) {
        events.addListener(type, listener);
    }

    @Override
    public void addListeners(EventListener listener, EventType... types) {
        for (EventType type : types) {
            events.addListener(type, listener);
        }
    }

    @Override
    public void removeListener(EventType type, EventListener listener) {
        events.removeListener(type, listener);
    }

    /**
     * One analytics listener at a time; a later call replaces the earlier one.
     */
    @Override
    public void setAnalyticsListener(AnalyticsListener listener) {
        this.analyticsListener = listener;
    }

    @Override
    public void registerActivityForPip(Activity activity, ActionBar actionBar) {
        this.pipActivity = activity;
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        this.inPictureInPicture = isInPictureInPictureMode;
    }

    @Override
    public void allowBackgroundAudio(boolean allowBackgroundAudio) {
        this.backgroundAudio = allowBackgroundAudio;
    }

    @Override
    public List<PlaylistItem> getPlaylist() {
        return config == null ? new ArrayList<>() : config.getPlaylist();
    }

    @Override
    public int getPlaylistIndex() {
        return playlistIndex;
    }

    /**
     * The caption tracks of the current item; none is selected (index 0 is "off").
     */
    @Override
    public List<Caption> getCaptionsList() {
        List<Caption> captions = new ArrayList<>();
        PlaylistItem item = currentItem();
        if (item != null) {
            for (Caption track : item.getTracks()) {
                if (track.getKind() == CaptionType.CAPTIONS) {
                    captions.add(track);
                }
            }
        }
        return captions;
    }

    @Override
    public int getCurrentCaptions() {
        return 0;
    }

    private void post(EventType type, Event event) {
        mainHandler.post(() -> events.dispatchEvent(type, event));
    }
}
