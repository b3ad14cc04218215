// Stand-in for the video player SDK's base event class (not served by any registry).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

/**
 * Every event carries the player that fired it (null where the firing code has none).
 */
public abstract class Event {
    private final JWPlayer player;

    public Event(JWPlayer player) {
        this.player = player;
    }

    public JWPlayer getPlayer() {
        return player;
    }
}
