// Stand-in for the video player SDK's public event class (not served by any registry).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class AdSkippedEvent extends Event {
    private final String creativeType;

    public AdSkippedEvent(JWPlayer player, String creativeType) {
        super(player);
        this.creativeType = creativeType;
    }

    public String getCreativeType() {
        return creativeType;
    }
}
