// Stand-in for a part of the video player SDK (not served by any registry).
package com.jwplayer.pub.api.media.meta;

import com.google.android.exoplayer2.metadata.id3.Id3Frame;

import java.util.ArrayList;
import java.util.List;

/**
 * What is known of the media being played: the selected video and audio formats and the ID3
 * frames found in the stream. Unknown numbers are -1.
 */
public class Metadata {
    private final int videoBitrate;
    private final float frameRate;
    private final int width;
    private final int height;
    private final String videoId;
    private final String videoMimeType;
    private final int audioChannels;
    private final int audioSamplingRate;
    private final int audioBitrate;
    private final String language;
    private final String audioMimeType;
    private final List<Id3Frame> id3Metadata;

    private Metadata(Builder builder) {
        this.videoBitrate = builder.videoBitrate;
        this.frameRate = builder.frameRate;
        this.width = builder.width;
        this.height = builder.height;
        this.videoId = builder.videoId;
        this.videoMimeType = builder.videoMimeType;
        this.audioChannels = builder.audioChannels;
        this.audioSamplingRate = builder.audioSamplingRate;
        this.audioBitrate = builder.audioBitrate;
        this.language = builder.language;
        this.audioMimeType = builder.audioMimeType;
        this.id3Metadata = builder.id3Metadata;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public float getFrameRate() {
        return frameRate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoMimeType() {
        return videoMimeType;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public int getAudioSamplingRate() {
        return audioSamplingRate;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public String getLanguage() {
        return language;
    }

    public String getAudioMimeType() {
        return audioMimeType;
    }

    public List<Id3Frame> getId3Metadata() {
        return id3Metadata;
    }

    public static class Builder {
        private int videoBitrate = -1;
        private float frameRate = -1;
        private int width = -1;
        private int height = -1;
        private String videoId;
        private String videoMimeType;
        private int audioChannels = -1;
        private int audioSamplingRate = -1;
        private int audioBitrate = -1;
        private String language;
        private String audioMimeType;
        private List<Id3Frame> id3Metadata = new ArrayList<>();

        public Builder() {
        }

        public Builder(Metadata metadata) {
            this.videoBitrate = metadata.videoBitrate;
            this.frameRate = metadata.frameRate;
            this.width = metadata.width;
            this.height = metadata.height;
            this.videoId = metadata.videoId;
            this.videoMimeType = metadata.videoMimeType;
            this.audioChannels = metadata.audioChannels;
            this.audioSamplingRate = metadata.audioSamplingRate;
            this.audioBitrate = metadata.audioBitrate;
            this.language = metadata.language;
            this.audioMimeType = metadata.audioMimeType;
            this.id3Metadata = metadata.id3Metadata;
        }

        public Builder videoBitrate(int videoBitrate) {
            this.videoBitrate = videoBitrate;
            return this;
        }

        public Builder frameRate(float frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder videoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public Builder videoMimeType(String videoMimeType) {
            this.videoMimeType = videoMimeType;
            return this;
        }

        public Builder audioChannels(int audioChannels) {
            this.audioChannels = audioChannels;
            return this;
        }

        public Builder audioSamplingRate(int audioSamplingRate) {
            this.audioSamplingRate = audioSamplingRate;
            return this;
        }

        public Builder audioBitrate(int audioBitrate) {
            this.audioBitrate = audioBitrate;
            return this;
        }

        public Builder language(String language) {
            this.language = language;
            return this;
        }

        public Builder audioMimeType(String audioMimeType) {
            this.audioMimeType = audioMimeType;
            return this;
        }

        public Builder id3Metadata(List<Id3Frame> id3Metadata) {
            this.id3Metadata = id3Metadata;
            return this;
        }

        public Metadata build() {
            return new Metadata(this);
        }
    }
}
