/*
 * Plain holder for one channel's player settings, with fields and accessors only. It carries no
 * Gson annotations, so if Gson parses it, JSON keys must match the camelCase field names. It
 * covers a subset of ChannelModel's settings, but several names differ: prerollAdTag, vmap,
 * disableMidrollAds and midrollAdTags here stand against prerollAdtag, isVmap,
 * disableMidrollAdtags and midrollAdtag there.
 */
package com.evvolin.model;

import java.util.List;

public class ConfigModel {

    private String channelName;
    private String livetvUrl;
    private String pollingUrl;
    private String blankUrl;
    private String prerollAdTag;
    /**
     * Boolean wrapper, so it can be null until setVmap is called; its getter is getVmap, not
     * getIsVmap as in ChannelModel.
     */
    private Boolean vmap;
    private String vmapAdtag;
    private Boolean disableMidrollAds;
    private List<String> midrollAdTags;
    /**
     * Primitive int, so it reads 0 until set, unlike ChannelModel's Integer, which can be null.
     */
    private int maxMidrollAds;
    private String gaAnalyticsId;
    private String playerErrorMessage;
    private String networkErrorMessage;
    private String midrollLoadingMessage;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getLivetvUrl() {
        return livetvUrl;
    }

    public void setLivetvUrl(String livetvUrl) {
        this.livetvUrl = livetvUrl;
    }

    public String getPollingUrl() {
        return pollingUrl;
    }

    public void setPollingUrl(String pollingUrl) {
        this.pollingUrl = pollingUrl;
    }

    public String getBlankUrl() {
        return blankUrl;
    }

    public void setBlankUrl(String blankUrl) {
        this.blankUrl = blankUrl;
    }

    public String getPrerollAdTag() {
        return prerollAdTag;
    }

    public void setPrerollAdTag(String prerollAdTag) {
        this.prerollAdTag = prerollAdTag;
    }

    public Boolean getVmap() {
        return vmap;
    }

    public void setVmap(Boolean vmap) {
        this.vmap = vmap;
    }

    public String getVmapAdtag() {
        return vmapAdtag;
    }

    public void setVmapAdtag(String vmapAdtag) {
        this.vmapAdtag = vmapAdtag;
    }

    public Boolean getDisableMidrollAds() {
        return disableMidrollAds;
    }

    public void setDisableMidrollAds(Boolean disableMidrollAds) {
        this.disableMidrollAds = disableMidrollAds;
    }

    public List<String> getMidrollAdTags() {
        return midrollAdTags;
    }

    public void setMidrollAdTags(List<String> midrollAdTags) {
        this.midrollAdTags = midrollAdTags;
    }

    public int getMaxMidrollAds() {
        return maxMidrollAds;
    }

    public void setMaxMidrollAds(int maxMidrollAds) {
        this.maxMidrollAds = maxMidrollAds;
    }

    public String getGaAnalyticsId() {
        return gaAnalyticsId;
    }

    public void setGaAnalyticsId(String gaAnalyticsId) {
        this.gaAnalyticsId = gaAnalyticsId;
    }

    public String getPlayerErrorMessage() {
        return playerErrorMessage;
    }

    public void setPlayerErrorMessage(String playerErrorMessage) {
        this.playerErrorMessage = playerErrorMessage;
    }

    public String getNetworkErrorMessage() {
        return networkErrorMessage;
    }

    public void setNetworkErrorMessage(String networkErrorMessage) {
        this.networkErrorMessage = networkErrorMessage;
    }

    public String getMidrollLoadingMessage() {
        return midrollLoadingMessage;
    }

    public void setMidrollLoadingMessage(String midrollLoadingMessage) {
        this.midrollLoadingMessage = midrollLoadingMessage;
    }
}
