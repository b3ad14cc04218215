/*
 * Receives a token-auth response, mapping the video_token and hls keys onto two strings that stay
 * null when either key is absent.
 */
package com.evvolin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenAuthApiModel {

    @SerializedName("video_token")
    @Expose
    private String videoToken;
    @SerializedName("hls")
    @Expose
    private String hls;

    public String getHls() {
        return hls;
    }

    public void setHls(String hls) {
        this.hls = hls;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

}
