/*
 * Holds the metadata of the watched content, set through its Builder, and renders it as a
 * sixteen-value comma-separated row. getContentId and getDynamicBundle expose values that callers
 * read separately. The dynamic bundle is not part of getCSV.
 */
package com.fennerix.lib.info.baseinfo;

import android.os.Bundle;

import com.fennerix.lib.info.videoinfo.Genre;

/**
 * Describes the content being watched. Its CSV fills the sixteen content columns of a video ping
 * (the width AppPings blanks when there is no content): the fourteen described values in builder
 * order, the content id first, where the timer and ad pings write it, then two unused columns.
 */
public final class ContentInfo {

    private String contentId;
    private String channel;
    private float length;
    private String program;
    private String episodeTitle;
    private Genre genre;
    private String language;
    /**
     * A Boolean rather than a boolean, so leaving it unset yields an empty column instead of
     * false.
     */
    private Boolean hasAds;
    private boolean fullEpisode;
    private String adLoadType;
    private boolean live;
    private boolean downloaded;
    private boolean premium;
    private String contentType;
    /**
     * Values for the config's dynamic_param keys, joined by the video tracker into the last column.
     */
    private Bundle dynamicBundle;

    private ContentInfo() {
    }

    public String getContentId() {
        return contentId;
    }

    public Bundle getDynamicBundle() {
        return dynamicBundle;
    }

    public String getCSV() {
        // The genre is written as its display string, and the two trailing nulls keep the row at
        // sixteen values.
        Object[] values = {contentId, channel, length, program, episodeTitle, genre == null ? null : genre.getGenre(),
                language, hasAds, fullEpisode, adLoadType, live, downloaded, premium, contentType, null, null};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            // Nulls become empty and commas become '|'; for example, the channel "News, Live" is
            // written as News| Live. Primitives always print, so an unset length gives 0.0 and
            // unset flags give false.
            sb.append(values[i] == null ? "" : String.valueOf(values[i]).replace(",", "|"));
        }
        return sb.toString();
    }

    public static class Builder {
        /**
         * build hands back this same instance, so each builder produces one ContentInfo, and later
         * setter calls change it.
         */
        private final ContentInfo info = new ContentInfo();

        public Builder setContentId(String contentId) {
            info.contentId = contentId;
            return this;
        }

        public Builder setChannel(String channel) {
            info.channel = channel;
            return this;
        }

        public Builder setLength(float length) {
            info.length = length;
            return this;
        }

        public Builder setProgram(String program) {
            info.program = program;
            return this;
        }

        public Builder setEpisodeTitle(String episodeTitle) {
            info.episodeTitle = episodeTitle;
            return this;
        }

        public Builder setGenre(Genre genre) {
            info.genre = genre;
            return this;
        }

        public Builder setLanguage(String language) {
            info.language = language;
            return this;
        }

        public Builder setHasAds(Boolean hasAds) {
            info.hasAds = hasAds;
            return this;
        }

        public Builder setFullEpisode(boolean fullEpisode) {
            info.fullEpisode = fullEpisode;
            return this;
        }

        public Builder setAdLoadType(String adLoadType) {
            info.adLoadType = adLoadType;
            return this;
        }

        public Builder setLive(boolean live) {
            info.live = live;
            return this;
        }

        public Builder setDownloaded(boolean downloaded) {
            info.downloaded = downloaded;
            return this;
        }

        public Builder setPremium(boolean premium) {
            info.premium = premium;
            return this;
        }

        public Builder setContentType(String contentType) {
            info.contentType = contentType;
            return this;
        }

        public Builder setDynamicBundle(Bundle dynamicBundle) {
            info.dynamicBundle = dynamicBundle;
            return this;
        }

        public ContentInfo build() {
            return info;
        }
    }
}
