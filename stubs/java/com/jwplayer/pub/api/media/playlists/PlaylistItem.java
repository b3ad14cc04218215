// Stand-in for the video player SDK's public API (not served by any registry).
package com.jwplayer.pub.api.media.playlists;

import com.jwplayer.pub.api.media.captions.Caption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One item of a playlist: the media file (or sources), title, description, poster image, text
 * tracks, HTTP headers for the media requests and the duration in seconds (0 when unknown).
 */
public class PlaylistItem {
    private final String file;
    private final String title;
    private final String description;
    private final String image;
    private final int duration;
    private final List<MediaSource> sources;
    private final List<Caption> tracks;
    private final Map<String, String> httpHeaders;

    private PlaylistItem(Builder builder) {
        this.file = builder.file;
        this.title = builder.title;
        this.description = builder.description;
        this.image = builder.image;
        this.duration = builder.duration;
        this.sources = builder.sources;
        this.tracks = builder.tracks;
        this.httpHeaders = builder.httpHeaders;
    }

    public String getFile() {
        return file;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public int getDuration() {
        return duration;
    }

    public List<MediaSource> getSources() {
        return sources;
    }

    public List<Caption> getTracks() {
        return tracks;
    }

    public Map<String, String> getHttpHeaders() {
        return httpHeaders;
    }

    public static class Builder {
        private String file;
        private String title;
        private String description;
        private String image;
        private int duration;
        private List<MediaSource> sources = new ArrayList<>();
        private List<Caption> tracks = new ArrayList<>();
        /**
         * This stub's Builder has no setter for httpHeaders, so every item it builds carries an
         * empty header map. In the SDK, PlaylistItem.Builder has an httpHeaders setter, which lets
         * the app add headers to the media requests.
         */
        private Map<String, String> httpHeaders = new HashMap<>();

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder image(String image) {
            this.image = image;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder sources(List<MediaSource> sources) {
            this.sources = sources;
            return this;
        }

        public Builder tracks(List<Caption> tracks) {
            this.tracks = tracks;
            return this;
        }

        public PlaylistItem build() {
            return new PlaylistItem(this);
        }
    }
}
