/*
 * Handles the WebVTT response: parses it into a new cue list, gives that list to the manager, and
 * queues one Volley image request per distinct image URL, so a sprite sheet shared by many cues is
 * fetched once.
 */
package com.jwplayer.thumbnails;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

final class VttResponseListener implements Response.Listener {
    final ThumbnailManager manager;

    VttResponseListener(ThumbnailManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResponse(Object response) {
        String webVttData = (String) response;
        VttParser vttParser = manager.parser;
        String webVttUrl = manager.vttUrl;
        ArrayList cues = new ArrayList();

        VttParser.parseVtt(webVttData, webVttUrl, cues);
        // The manager's list is replaced only after parsing has finished, never filled in place.
        manager.cues = cues;
        List<String> imageUrls = new ArrayList<String>();

        // Removes duplicate URLs with List.contains and keeps first-seen order; ten cues on one
        // sprite URL make a single request.
        for (ThumbnailCue cue : manager.cues) {
            if (!imageUrls.contains(cue.url)) {
                imageUrls.add(cue.url);
            }
        }
        for (String src : imageUrls) {
            RequestQueue queue = manager.requestQueue;
            // In Volley, a max width and height of 0 leave the image unscaled; each response or
            // error is tied to its own URL through the listener.
            queue.add(new ImageRequest(src, new ImageResponseListener(manager, src), 0, 0, ImageView.ScaleType.CENTER, null, new ImageErrorListener(manager, src)));
        }
    }
}
