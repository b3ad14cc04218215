// Stand-in for the video player SDK's public event class (not served by any registry).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class SetupErrorEvent extends Event {
    private final String message;
    private final int code;

    public SetupErrorEvent(JWPlayer player, String message, int code) {
        super(player);
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
