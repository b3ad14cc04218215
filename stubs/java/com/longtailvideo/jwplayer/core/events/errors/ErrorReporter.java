// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core.events.errors;

/**
 * Takes the errors the player reports, each a message with a numeric code.
 */
public interface ErrorReporter {
    void reportError(String message, int code);
}
