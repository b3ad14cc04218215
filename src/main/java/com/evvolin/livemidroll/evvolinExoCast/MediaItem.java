/*
 * Immutable holder that only its Builder can create; the cast converter reads the public fields to
 * build a queue item.
 */
package com.evvolin.livemidroll.evvolinExoCast;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * One item to hand to a cast receiver: the stream URI, its title and its MIME type.
 */
public final class MediaItem {

    /**
     * Uri.EMPTY unless the builder was given another URI.
     */
    public final Uri uri;
    /**
     * A null title leaves the cast metadata without a title.
     */
    @Nullable
    public final String title;
    @Nullable
    public final String mimeType;

    /**
     * Private, so every instance comes from Builder.build.
     */
    private MediaItem(Uri uri, @Nullable String title, @Nullable String mimeType) {
        this.uri = uri;
        this.title = title;
        this.mimeType = mimeType;
    }

    @Override
    public String toString() {
        return "MediaItem{uri=" + uri + ", title=" + title + ", mimeType=" + mimeType + "}";
    }

    public static final class Builder {
        /**
         * Starts as Uri.EMPTY, so an item built without setUri still has a URI.
         */
        private Uri uri = Uri.EMPTY;
        @Nullable
        private String title;
        @Nullable
        private String mimeType;

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setTitle(@Nullable String title) {
            this.title = title;
            return this;
        }

        public Builder setMimeType(@Nullable String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        /**
         * Each call makes a new item from the current values, so one builder can produce several
         * items.
         */
        public MediaItem build() {
            return new MediaItem(uri, title, mimeType);
        }
    }
}
