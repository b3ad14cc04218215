// Stand-in for the video player SDK's public event class (not served by any registry).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.media.meta.Metadata;

public class MetaEvent extends Event {
    private final Metadata metadata;

    public MetaEvent(JWPlayer player, Metadata metadata) {
        super(player);
        this.metadata = metadata;
    }

    public Metadata getMetadata() {
        return metadata;
    }
}
