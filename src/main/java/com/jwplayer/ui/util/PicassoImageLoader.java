/*
 * Loads artwork into an ImageView through Picasso. The work is posted to the view's message queue
 * so it runs on the UI thread. Empty URLs hide the view, and bare paths are read from the app
 * assets.
 */
package com.jwplayer.ui.util;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.longtailvideo.jwplayer.R;
import com.longtailvideo.jwplayer.webutil.StringHelper;
import com.squareup.picasso.Picasso;

/**
 * Handles loading images using Picasso library.
 */
public final class PicassoImageLoader implements ImageLoader {
    @Override
    public final void loadImage(@NonNull ImageView imageView, @Nullable String url) {
        imageView.post(() -> showImage(url, imageView));
    }

    private static void showImage(String url, ImageView artworkImageView) {
        String resolvedUrl = StringHelper.orEmpty(url);
        // Null becomes empty through orEmpty, so both cases set the black screen and then hide the
        // view.
        if (resolvedUrl.isEmpty()) {
            Picasso.get().load(R.drawable.black_screen)
                    .into(artworkImageView);
            artworkImageView.setVisibility(View.GONE);
            return;
        }

        // If url doesn't have a scheme treat it as a local asset image
        if (!(resolvedUrl.startsWith("/") || resolvedUrl.contains("//"))) {
            resolvedUrl = "file:///android_asset/" + resolvedUrl;
        }

        artworkImageView.setVisibility(View.VISIBLE);
        Picasso.get().load(resolvedUrl).error(R.drawable.black_screen).noPlaceholder().into(artworkImageView);
    }
}
