// Stand-in for a part of the video player SDK (not served by any registry).
package com.longtailvideo.jwplayer.model.cues;

/**
 * A marker on the timeline, such as an ad break's position.
 */
public final class Cue {
    public final String time;

    public Cue(String time) {
        this.time = time;
    }
}
