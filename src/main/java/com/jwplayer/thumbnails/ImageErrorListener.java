/*
 * Volley error callback for one thumbnail image request. It logs the URL that failed and leaves no
 * thumbnails entry for that URL.
 */
package com.jwplayer.thumbnails;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ImageErrorListener implements Response.ErrorListener {
    final String url;

    ImageErrorListener(ThumbnailManager manager, String url) {
        this.url = url;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.e("JWPlayer", "Error requesting image for thumbnails from url: " + url);
    }
}
