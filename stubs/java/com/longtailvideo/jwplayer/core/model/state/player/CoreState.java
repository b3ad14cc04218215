// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core.model.state.player;

import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;

/**
 * The event sources of one player (the primary one, or the secondary related-videos one) that
 * its interface components listen to, one per family of events.
 */
public final class CoreState {
    public final EventDispatcher eventDispatcher = new EventDispatcher();
    public final EventDispatcher settingsStore = new EventDispatcher();
    public final EventDispatcher playerApi = new EventDispatcher();
    public final EventDispatcher playlistStore = new EventDispatcher();
    public final EventDispatcher nextUpStore = new EventDispatcher();
    public final EventDispatcher errorStore = new EventDispatcher();
    public final EventDispatcher itemStore = new EventDispatcher();
    public final EventDispatcher viewStore = new EventDispatcher();
    public final EventDispatcher routeStore = new EventDispatcher();
    public final EventDispatcher captionsStore = new EventDispatcher();
    public final EventDispatcher qualityStore = new EventDispatcher();
    public final EventDispatcher audioTracksStore = new EventDispatcher();
    public final EventDispatcher resumeStore = new EventDispatcher();
    public final EventDispatcher trackStore = new EventDispatcher();
}
