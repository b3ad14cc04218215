/*
 * Declares the operations a media provider must offer: setup through init and setSource, transport
 * control, volume and mute, seeking, and selection of quality, audio and subtitle tracks. It also
 * exposes position, duration, buffering and tick data, plus the PlaybackController behind it, for
 * callers to poll.
 */
package com.longtailvideo.jwplayer.core.providers;

import com.longtailvideo.jwplayer.player.PlaybackController;

public interface MediaProvider {

    void init(String relPath, String skin);

    String getProviderId();

    void setProviderId(String providerId);

    void load();

    /**
     * Durations and positions are floats, and nothing in the interface fixes their unit.
     */
    void setSource(String contentId, String contentType, String relPath, float sourceDuration, boolean stretch, float startPosition);

    void play();

    void pause();

    void stop();

    void volume(float i);

    void destroy();

    boolean supports(String feature);

    float getPositionJS();

    float getDurationJS();

    void seek(float position);

    float getCurrentPositionJS();

    String getQualityLevels();

    void setCurrentQuality(int currentQuality);

    String getAudioTracks();

    void setCurrentAudioTrack(int i);

    int getCurrentAudioTrack();

    int getTickInterval();

    int getBufferPercentage();

    String getWebTickData();

    PlaybackController getPlayer();

    void mute(boolean state);

    void setSubtitlesTrack(int i);

    void setPlaybackRate(float rate);

    boolean isAudioFile();
}
