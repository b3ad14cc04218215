// Stand-in for the video player SDK's public API (not served by any registry).
package com.jwplayer.pub.api.configuration;

import com.jwplayer.pub.api.configuration.ads.AdvertisingConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What the player is set up with: the playlist and where to start in it, the interface groups,
 * the advertising config and the playback options. Options no builder call sets keep their
 * defaults: titles and descriptions displayed, not muted, no playback-rate choices, no thumbnail
 * preview and a next-up offset of 0 (at the end of the item).
 */
public class PlayerConfig {
    private final List<PlaylistItem> playlist;
    private final int playlistIndex;
    private final UiConfig uiConfig;
    private final AdvertisingConfig advertisingConfig;
    private final boolean autostart;
    private final String stretching;
    private final boolean preload;
    private final boolean repeat;
    private final boolean mute;
    private final boolean displayTitle;
    private final boolean displayDescription;
    private final int nextUpOffset;
    private final double[] playbackRates;
    private final int thumbnailPreview;

    private PlayerConfig(Builder builder) {
        this.playlist = builder.playlist;
        this.playlistIndex = builder.playlistIndex;
        this.uiConfig = builder.uiConfig;
        this.advertisingConfig = builder.advertisingConfig;
        this.autostart = builder.autostart;
        this.stretching = builder.stretching;
        this.preload = builder.preload;
        this.repeat = builder.repeat;
        this.mute = builder.mute;
        this.displayTitle = builder.displayTitle;
        this.displayDescription = builder.displayDescription;
        this.nextUpOffset = builder.nextUpOffset;
        this.playbackRates = builder.playbackRates;
        this.thumbnailPreview = builder.thumbnailPreview;
    }

    public List<PlaylistItem> getPlaylist() {
        return playlist;
    }

    public int getPlaylistIndex() {
        return playlistIndex;
    }

    public UiConfig getUiConfig() {
        return uiConfig;
    }

    public AdvertisingConfig getAdvertisingConfig() {
        return advertisingConfig;
    }

    public boolean getAutostart() {
        return autostart;
    }

    public boolean getRepeat() {
        return repeat;
    }

    public boolean getMute() {
        return mute;
    }

    public boolean getDisplayTitle() {
        return displayTitle;
    }

    public boolean getDisplayDescription() {
        return displayDescription;
    }

    public int getNextUpOffset() {
        return nextUpOffset;
    }

    public double[] getPlaybackRates() {
        return playbackRates;
    }

    public int getThumbnailPreview() {
        return thumbnailPreview;
    }

    /**
     * Unlike the SDK's builder, which also has setters such as playlistIndex, mute, displayTitle,
     * displayDescription, nextUpOffset and playbackRates, this stub's builder sets only the
     * playlist, interface groups, advertising, autostart, stretching, preload and repeat. Every
     * other option keeps its default unless the second constructor copies it from an existing
     * config.
     */
    public static class Builder {
        private List<PlaylistItem> playlist = new ArrayList<>();
        private int playlistIndex;
        private UiConfig uiConfig = new UiConfig.Builder().build();
        private AdvertisingConfig advertisingConfig;
        private boolean autostart;
        private String stretching;
        private boolean preload;
        private boolean repeat;
        private boolean mute;
        private boolean displayTitle = true;
        private boolean displayDescription = true;
        private int nextUpOffset;
        private double[] playbackRates = new double[0];
        private int thumbnailPreview;

        public Builder() {
        }

        public Builder(PlayerConfig config) {
            this.playlist = config.playlist;
            this.playlistIndex = config.playlistIndex;
            this.uiConfig = config.uiConfig;
            this.advertisingConfig = config.advertisingConfig;
            this.autostart = config.autostart;
            this.stretching = config.stretching;
            this.preload = config.preload;
            this.repeat = config.repeat;
            this.mute = config.mute;
            this.displayTitle = config.displayTitle;
            this.displayDescription = config.displayDescription;
            this.nextUpOffset = config.nextUpOffset;
            this.playbackRates = config.playbackRates;
            this.thumbnailPreview = config.thumbnailPreview;
        }

        public Builder playlist(List<PlaylistItem> playlist) {
            this.playlist = playlist;
            return this;
        }

        public Builder uiConfig(UiConfig uiConfig) {
            this.uiConfig = uiConfig;
            return this;
        }

        public Builder advertisingConfig(AdvertisingConfig advertisingConfig) {
            this.advertisingConfig = advertisingConfig;
            return this;
        }

        public Builder autostart(boolean autostart) {
            this.autostart = autostart;
            return this;
        }

        public Builder stretching(String stretching) {
            this.stretching = stretching;
            return this;
        }

        public Builder preload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Builder repeat(boolean repeat) {
            this.repeat = repeat;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
