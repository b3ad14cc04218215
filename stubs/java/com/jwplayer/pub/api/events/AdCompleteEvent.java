// Stand-in for the video player SDK's public event class (not served by any registry).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.media.ads.AdClient;

public class AdCompleteEvent extends Event {
    private final AdClient client;

    public AdCompleteEvent(JWPlayer player, AdClient client) {
        super(player);
        this.client = client;
    }
}
