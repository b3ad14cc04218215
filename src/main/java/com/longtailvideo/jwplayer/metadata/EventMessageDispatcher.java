/*
 * Wraps lists of emsg event messages in an EventMessageMetadataEvent and hands it to every
 * registered listener, using the player captured by onPlayerInitialized.
 */
package com.longtailvideo.jwplayer.metadata;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.events.EventMessageMetadataEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class EventMessageDispatcher implements JWPlayer.PlayerInitializationListener {
    /**
     * Copy-on-write lets listeners be added or removed while a dispatch iterates over a snapshot.
     */
    public Set<VideoPlayerEvents.OnEventMessageMetadataListener> listeners = new CopyOnWriteArraySet();
    private JWPlayer player;

    public final void dispatchMetadata(List<EventMessage> eventMessages) {
        // Events created before onPlayerInitialized runs carry a null player.
        EventMessageMetadataEvent event = new EventMessageMetadataEvent(this.player, eventMessages);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((VideoPlayerEvents.OnEventMessageMetadataListener) it.next()).onMeta(event);
        }
    }

    @Override
    public final void onPlayerInitialized(JWPlayer player) {
        this.player = player;
    }
}
