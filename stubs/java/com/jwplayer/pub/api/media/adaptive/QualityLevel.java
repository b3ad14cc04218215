// Stand-in for the video player SDK's public API (not served by any registry).
package com.jwplayer.pub.api.media.adaptive;

/**
 * One quality level of an adaptive stream: its track index, label and bitrate.
 */
public class QualityLevel {
    private final int trackIndex;
    private final String label;
    private final int bitrate;

    public QualityLevel(int trackIndex, String label, int bitrate) {
        this.trackIndex = trackIndex;
        this.label = label;
        this.bitrate = bitrate;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public String getLabel() {
        return label;
    }

    public int getBitrate() {
        return bitrate;
    }
}
