/*
 * Loads preview thumbnails for each playlist item. On every PLAYLIST_ITEM event it clears the
 * bitmap cache and requests the WebVTT file of each thumbnail track on a lazily created Volley
 * queue. VttResponseListener then parses the file into cues and queues one image request per
 * distinct URL, and ImageResponseListener fills thumbnails with the results.
 */
package com.jwplayer.thumbnails;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.captions.CaptionType;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.VideoPlayerEventType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ThumbnailManager implements VideoPlayerEvents.OnPlaylistItemListener {

    Context context;

    /**
     * Set to the file of the latest thumbnail track requested; the VTT listeners read this field
     * when a response arrives rather than keeping their own copy.
     */
    String vttUrl;
    VttParser parser;
    public HashMap<String, Bitmap> thumbnails = new HashMap<String, Bitmap>();
    public List<ThumbnailCue> cues = new ArrayList<ThumbnailCue>();
    private EventDispatcher eventDispatcher;
    RequestQueue requestQueue;

    public ThumbnailManager(@NonNull Context context, @NonNull EventDispatcher eventDispatcher) {
        this.parser = new VttParser();
        this.context = context;
        this.eventDispatcher = eventDispatcher;
        // Registering in the constructor means playlist events reach the manager from creation on.
        eventDispatcher.addListener(VideoPlayerEventType.PLAYLIST_ITEM, this);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        List<Caption> tracks = event.getPlaylistItem().getTracks();
        // Only the bitmap cache is cleared; cues keeps the previous item's entries until a new VTT
        // response replaces the list.
        thumbnails.clear();

        for (Caption track : tracks) {
            if (track.getKind() == CaptionType.THUMBNAILS) {
                vttUrl = track.getFile();
                // Created on the first thumbnail track and reused afterwards, including for the
                // image requests that VttResponseListener queues.
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(context);
                }
                RequestQueue queue = requestQueue;
                queue.add(new StringRequest(Request.Method.GET, vttUrl, new VttResponseListener(this), new VttErrorListener(this)));
            }
        }
    }
}
