// Stand-in for the video player SDK's public event class (not served by any registry).
package com.jwplayer.pub.api.events;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.jwplayer.pub.api.JWPlayer;
import java.util.List;

public class EventMessageMetadataEvent extends Event {
    private final List<EventMessage> eventMessages;

    public EventMessageMetadataEvent(JWPlayer player, List<EventMessage> eventMessages) {
        super(player);
        this.eventMessages = eventMessages;
    }
}
