// Stand-in for the video player SDK's public event class (not served by any registry).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class SeekEvent extends Event {
    private final double position;
    private final double offset;

    public SeekEvent(JWPlayer player, double position, double offset) {
        super(player);
        this.position = position;
        this.offset = offset;
    }

    public double getPosition() {
        return position;
    }

    public double getOffset() {
        return offset;
    }
}
