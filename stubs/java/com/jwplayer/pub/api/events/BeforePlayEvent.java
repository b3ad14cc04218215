// Stand-in for the video player SDK's public event class (not served by any registry).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class BeforePlayEvent extends Event {

    public BeforePlayEvent(JWPlayer player) {
        super(player);
    }
}
