/*
 * Result code and message from CoreUpdateTask; code -1 means success.
 */
package com.longtailvideo.jwplayer.core.update;

public final class UpdateResult {
    public int code;
    String message;

    public UpdateResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
