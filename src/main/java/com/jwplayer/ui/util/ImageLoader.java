/*
 * Contract for putting the image at a URL, or no image when the URL is null, into an ImageView.
 */
package com.jwplayer.ui.util;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ImageLoader {
    /**
     * Loads image from given url into given image view.
     * @param imageView image container widget to load the image into
     * @param url       the image url
     */
    void loadImage(@NonNull ImageView imageView, @Nullable String url);
}
