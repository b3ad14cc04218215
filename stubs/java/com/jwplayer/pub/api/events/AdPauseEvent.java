// Stand-in for the video player SDK's public event class (not served by any registry).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.media.ads.AdClient;

public class AdPauseEvent extends Event {
    private final AdClient client;

    public AdPauseEvent(JWPlayer player, AdClient client) {
        super(player);
        this.client = client;
    }
}
