// Stand-in for the video player SDK's public API (not served by any registry).
package com.jwplayer.pub.api;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.appcompat.app.ActionBar;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.EventType;
import com.jwplayer.pub.api.fullscreen.FullscreenHandler;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

/**
 * The player a player view hands out: set up with a config, played and paused, listened to.
 */
public interface JWPlayer {
    /**
     * Told the player once it exists, by the parts that need it.
     */
    interface PlayerInitializationListener {
        void onPlayerInitialized(JWPlayer player);
    }

    void setup(PlayerConfig config);

    void play();

    void pause();

    void stop();

    void seek(double position);

    double getPosition();

    double getDuration();

    PlayerState getState();

    boolean getFullscreen();

    void setFullscreen(boolean fullscreen, boolean allowRotation);

    void setFullscreenHandler(FullscreenHandler handler);

    boolean getControls();

    void setControls(boolean controls);

    void setVolume(int volume);

    void addListener(EventType type, EventListener listener);

    void addListeners(EventListener listener, EventType... types);

    void removeListener(EventType type, EventListener listener);

    void setAnalyticsListener(AnalyticsListener listener);

    void registerActivityForPip(Activity activity, ActionBar actionBar);

    void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig);

    void allowBackgroundAudio(boolean allowBackgroundAudio);

    List<PlaylistItem> getPlaylist();

    int getPlaylistIndex();

    List<Caption> getCaptionsList();

    int getCurrentCaptions();
}
