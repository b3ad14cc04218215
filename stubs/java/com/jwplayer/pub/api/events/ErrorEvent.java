// Stand-in for the video player SDK's public event class (not served by any registry).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class ErrorEvent extends Event {
    private final String message;
    private final int errorCode;
    private final Exception exception;

    public ErrorEvent(JWPlayer player, String message, int errorCode, Exception exception) {
        super(player);
        this.message = message;
        this.errorCode = errorCode;
        this.exception = exception;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Exception getException() {
        return exception;
    }
}
