// Stand-in for the video player SDK's public event class (not served by any registry).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class TimeEvent extends Event {
    private final double position;
    private final double duration;

    public TimeEvent(JWPlayer player, double position, double duration) {
        super(player);
        this.position = position;
        this.duration = duration;
    }

    public double getPosition() {
        return position;
    }

    public double getDuration() {
        return duration;
    }
}
