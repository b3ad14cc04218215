/*
 * Volley error callback for the WebVTT request. It logs the manager's vttUrl as read when the
 * error arrives and leaves cues and thumbnails unchanged.
 */
package com.jwplayer.thumbnails;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class VttErrorListener implements Response.ErrorListener {
    final ThumbnailManager manager;

    VttErrorListener(ThumbnailManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.e("JWPlayer", "Error loading webVttData for: " + manager.vttUrl);
    }
}
