// Stand-in for the video player SDK's public API (not served by any registry).
package com.jwplayer.pub.api.media.playlists;

/**
 * One source (file) of a playlist item; one of them may be marked the default.
 */
public class MediaSource {
    private final String file;
    private final boolean isDefault;

    public MediaSource(String file, boolean isDefault) {
        this.file = file;
        this.isDefault = isDefault;
    }

    public String getFile() {
        return file;
    }

    public boolean getDefault() {
        return isDefault;
    }
}
