// Stand-in for the video player SDK's public event class (not served by any registry).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class ControlBarVisibilityEvent extends Event {
    private final boolean visible;

    public ControlBarVisibilityEvent(JWPlayer player, boolean visible) {
        super(player);
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
