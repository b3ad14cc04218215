// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.jwplayer.player.core.model;

/**
 * The seekable window of a stream, in seconds; below threshold seconds of position the stream
 * counts as not seekable.
 */
public final class SeekRange {
    public final double start;
    public final double end;
    public final long threshold;

    public SeekRange(double start, double end, long threshold) {
        this.start = start;
        this.end = end;
        this.threshold = threshold;
    }
}
