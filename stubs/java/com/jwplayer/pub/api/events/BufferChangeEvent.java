// Stand-in for the video player SDK's public event class (not served by any registry).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class BufferChangeEvent extends Event {
    private final int bufferPercent;
    private final double position;
    private final double duration;

    public BufferChangeEvent(JWPlayer player, int bufferPercent, double position, double duration) {
        super(player);
        this.bufferPercent = bufferPercent;
        this.position = position;
        this.duration = duration;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public double getPosition() {
        return position;
    }

    public double getDuration() {
        return duration;
    }
}
