// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.related;

import com.jwplayer.pub.api.configuration.RelatedConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.analytics.Analytics;
import com.longtailvideo.jwplayer.analytics.AnalyticsTracker;
import com.longtailvideo.jwplayer.analytics.data.PlaylistData;
import com.longtailvideo.jwplayer.playlists.PlaylistStateRegistry;
import com.longtailvideo.jwplayer.playlists.states.SecondaryPlaylistState;
import com.longtailvideo.jwplayer.related.data.DiscoveryResult;
import com.longtailvideo.jwplayer.related.data.RelatedPlaylistEvent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The related-videos feed of the current item: its config, what was shown, and the listeners told
 * when a related playlist arrives. Shown and clicked items are reported through the tracker. The
 * player's interface reaches it as its services: it also keeps the playlist-state and
 * recommendation listeners.
 */
public class NextUpModel implements PlaylistStateRegistry, Analytics {
    public RelatedConfig relatedConfig;
    public AnalyticsTracker tracker;
    public String mode;
    public List<PlaylistItem> itemsShown = new ArrayList<>();
    public PlaylistItem targetItem;
    public JSONObject feedData;
    public String trackingId;
    public String feedShownId;
    public boolean shown;
    private final Set<Listener> listeners = new CopyOnWriteArraySet<>();
    private final Set<PlaylistStateRegistry.Listener> stateListeners = new CopyOnWriteArraySet<>();
    private final Set<PlaylistListener> playlistListeners = new CopyOnWriteArraySet<>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addListener(PlaylistStateRegistry.Listener listener) {
        stateListeners.add(listener);
    }

    @Override
    public void removeListener(PlaylistStateRegistry.Listener listener) {
        stateListeners.remove(listener);
    }

    @Override
    public void addListener(PlaylistListener listener) {
        playlistListeners.add(listener);
    }

    @Override
    public void removeListener(PlaylistListener listener) {
        playlistListeners.remove(listener);
    }

    /**
     * A related playlist arrived: the shelf listeners get it, the playlist-state listeners see it
     * as the secondary playlist and the recommendation listeners as a loaded playlist.
     */
    public void onRelatedPlaylist(RelatedPlaylistEvent event) {
        for (Listener listener : listeners) {
            listener.onRelatedPlaylist(event);
        }
        for (PlaylistStateRegistry.Listener listener : stateListeners) {
            listener.setSecondaryPlaylistState(new SecondaryPlaylistState(event.items));
        }
        for (PlaylistListener listener : playlistListeners) {
            listener.onPlaylistLoaded(new PlaylistData(event.items));
        }
    }

    @Override
    public void trackEvent(String event, String ui, int index, List<PlaylistItem> items, boolean viewable, int remainingSeconds) {
        itemsShown = items;
        send(event, ui, index, null);
    }

    public void show(boolean shown, String source) {
        this.shown = shown;
    }

    public void dismiss() {
        this.shown = false;
    }

    public void sendShownEvent(String uiSection, String ui, int index, List<PlaylistItem> items, boolean viewable, int countdown) {
        itemsShown = items;
        send("feedShown", ui, index, null);
    }

    public void sendItemEvent(String ui, int index, List<PlaylistItem> items, PlaylistItem item, boolean viewable) {
        targetItem = item;
        send("feedClick", ui, index, item);
    }

    private void send(String event, String ui, int index, PlaylistItem item) {
        if (tracker == null) {
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("ui", ui);
            payload.put("index", index);
            payload.put("mode", mode);
            if (item != null) {
                payload.put("target", item.getFile());
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        tracker.eventSink.send(event, AnalyticsTracker.buildPayload(payload, trackingId));
    }

    public interface Listener {
        void onRelatedPlaylistUpdated(RelatedPlaylistEvent event);

        void onRelatedPlaylist(RelatedPlaylistEvent event);

        void onDiscoveryResult(DiscoveryResult result);
    }
}
