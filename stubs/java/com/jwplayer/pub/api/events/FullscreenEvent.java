// Stand-in for the video player SDK's public event class (not served by any registry).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class FullscreenEvent extends Event {
    private final boolean fullscreen;

    public FullscreenEvent(JWPlayer player, boolean fullscreen) {
        super(player);
        this.fullscreen = fullscreen;
    }

    public boolean getFullscreen() {
        return fullscreen;
    }
}
