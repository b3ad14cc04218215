// Stand-in for the video player SDK's public API (not served by any registry).
package com.jwplayer.pub.api.media.audio;

/**
 * One audio track of the media; the player picks the default one when auto-selection is allowed.
 */
public class AudioTrack {
    private final String name;
    private final boolean defaultTrack;
    private final boolean autoSelect;

    public AudioTrack(String name, boolean defaultTrack, boolean autoSelect) {
        this.name = name;
        this.defaultTrack = defaultTrack;
        this.autoSelect = autoSelect;
    }

    public boolean isDefaultTrack() {
        return defaultTrack;
    }

    public boolean isAutoSelect() {
        return autoSelect;
    }
}
