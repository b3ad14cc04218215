/*
 * Volley success callback for one thumbnail image request. It casts the response to a Bitmap and
 * stores it in the manager's thumbnails map under the requested URL.
 */
package com.jwplayer.thumbnails;

import android.graphics.Bitmap;

import com.android.volley.Response;

final class ImageResponseListener implements Response.Listener {
    final ThumbnailManager manager;
    final String url;

    ImageResponseListener(ThumbnailManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public final void onResponse(Object response) {
        Bitmap bitmap = (Bitmap) response;
        // A URL that is fetched twice overwrites the earlier bitmap.
        manager.thumbnails.put(url, bitmap);
    }
}
