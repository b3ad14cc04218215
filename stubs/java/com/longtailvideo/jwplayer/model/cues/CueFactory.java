// Stand-in for a part of the video player SDK (not served by any registry).
package com.longtailvideo.jwplayer.model.cues;

public final class CueFactory {
    private CueFactory() {
    }

    public static Cue fromTime(String time) {
        return new Cue(time);
    }
}
