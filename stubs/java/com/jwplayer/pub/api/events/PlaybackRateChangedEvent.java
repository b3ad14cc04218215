// Stand-in for the video player SDK's public event class (not served by any registry).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class PlaybackRateChangedEvent extends Event {
    private final double playbackRate;

    public PlaybackRateChangedEvent(JWPlayer player, double playbackRate) {
        super(player);
        this.playbackRate = playbackRate;
    }

    public double getPlaybackRate() {
        return playbackRate;
    }
}
