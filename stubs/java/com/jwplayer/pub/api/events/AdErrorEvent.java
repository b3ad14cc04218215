// Stand-in for the video player SDK's public event class (not served by any registry).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class AdErrorEvent extends Event {
    private final String message;

    public AdErrorEvent(JWPlayer player, String message) {
        super(player);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
