// Stand-in for the video player SDK's public event class (not served by any registry).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class CaptionsChangedEvent extends Event {
    private final int currentTrack;

    public CaptionsChangedEvent(JWPlayer player, int currentTrack) {
        super(player);
        this.currentTrack = currentTrack;
    }

    public int getCurrentTrack() {
        return currentTrack;
    }
}
