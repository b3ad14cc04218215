// Stand-in for the video player SDK's public event class (not served by any registry).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class LevelsChangedEvent extends Event {
    private final int currentQualityIndex;

    public LevelsChangedEvent(JWPlayer player, int currentQualityIndex) {
        super(player);
        this.currentQualityIndex = currentQualityIndex;
    }

    public int getCurrentQualityIndex() {
        return currentQualityIndex;
    }
}
