// Stand-in for the video player SDK's public event class (not served by any registry).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class CastEvent extends Event {
    private final boolean active;

    public CastEvent(JWPlayer player, boolean active) {
        super(player);
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
