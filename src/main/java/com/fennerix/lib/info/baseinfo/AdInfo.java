/*
 * Holds one ad's metadata, filled through its Builder, and renders it as a nine-value
 * comma-separated row. getCSV puts the length first and the ad id fourth, and getAdId exposes the
 * id alone.
 */
package com.fennerix.lib.info.baseinfo;

/**
 * Describes an ad break item. Its CSV fills the nine ad columns of a video ping (the width
 * AppPings blanks when there is no ad), with the ad id in the fourth column, where the timer ping
 * writes it.
 */
public final class AdInfo {

    private String adId;
    private float length;
    private String type;
    private String title;
    private String network;
    private String universalAdId;
    private String mediaUrl;
    private String clickThroughUrl;
    private boolean trueView;

    private AdInfo() {
    }

    public String getAdId() {
        return adId;
    }

    public String getCSV() {
        // The column order is fixed here, not by the declaration order: length, type, title, adId,
        // network, universalAdId, mediaUrl, clickThroughUrl, trueView.
        Object[] values = {length, type, title, adId, network, universalAdId, mediaUrl, clickThroughUrl, trueView};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            // Null strings become empty columns and commas become '|', so the count stays at nine;
            // for example, the title "Sale, today" is written as Sale| today. The float and
            // boolean are never null, so an unset length appears as 0.0 and trueView as false.
            sb.append(values[i] == null ? "" : String.valueOf(values[i]).replace(",", "|"));
        }
        return sb.toString();
    }

    public static class Builder {
        /**
         * build returns this same instance, so one builder yields one AdInfo, and setters called
         * after build change that object.
         */
        private final AdInfo info = new AdInfo();

        public Builder setAdId(String adId) {
            info.adId = adId;
            return this;
        }

        public Builder setLength(float length) {
            info.length = length;
            return this;
        }

        public Builder setType(String type) {
            info.type = type;
            return this;
        }

        public Builder setTitle(String title) {
            info.title = title;
            return this;
        }

        public Builder setNetwork(String network) {
            info.network = network;
            return this;
        }

        public Builder setUniversalAdId(String universalAdId) {
            info.universalAdId = universalAdId;
            return this;
        }

        public Builder setMediaUrl(String mediaUrl) {
            info.mediaUrl = mediaUrl;
            return this;
        }

        public Builder setCickThroughUrl(String clickThroughUrl) {
            info.clickThroughUrl = clickThroughUrl;
            return this;
        }

        public Builder setTrueView(boolean trueView) {
            info.trueView = trueView;
            return this;
        }

        public AdInfo build() {
            return info;
        }
    }
}
