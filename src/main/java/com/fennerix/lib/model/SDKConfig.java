/*
 * Holds the SDK settings read from a JSON configuration: Gson fills each private field from the
 * JSON key named in its SerializedName annotation, and callers read them through the getters or
 * override them with the setters. Implementing Serializable lets the whole object be passed or
 * stored with Java serialization.
 */
package com.fennerix.lib.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SDKConfig implements Serializable {

    /**
     * The tracking flags are Boolean objects, not primitives, so a key missing from the JSON
     * leaves them null, and unboxing a getter result straight into a boolean would then throw.
     */
    @SerializedName("video_tracking_enabled")
    @Expose
    private Boolean videoTrackingEnabled;

    @SerializedName("static_tracking_enabled")
    @Expose
    private Boolean staticTrackingEnabled;

    /**
     * The timer ping threshold arrives as a string, so any numeric use needs parsing by the
     * caller.
     */
    @SerializedName("threshold_timerping")
    @Expose
    private String thresholdTimerping;

    @SerializedName("kinesis_region")
    @Expose
    private String kinesisRegion;

    @SerializedName("pool_id")
    @Expose
    private String poolId;

    @SerializedName("kinesis_stream")
    @Expose
    private String kinesisStream;

    @SerializedName("optout_url")
    @Expose
    private String optoutUrl;

    /**
     * Gson builds this list from a JSON array of strings; it stays null when the key is absent.
     */
    @SerializedName("dynamic_param")
    @Expose
    private ArrayList<String> dynamicParam;

    /**
     * No args constructor for use in serialization
     */
    public SDKConfig() {

    }

    /**
     * Returns the stored list itself, so changes made through it alter this config.
     */
    public ArrayList<String> getDynamicParam() {
        return dynamicParam;
    }

    /**
     * Get Kinesis Region
     */
    public String getKinesisRegion() {
        return kinesisRegion;
    }

    /**
     * Get Kinesis Stream Name
     */
    public String getKinesisStream() {
        return kinesisStream;
    }

    /**
     * Get optOut Url
     */
    public String getOptoutUrl() {
        return optoutUrl;
    }

    /**
     * Get Aws Pool Id
     */
    public String getPoolId() {
        return poolId;
    }

    /**
     * Get Static tracking enable/disable
     */
    public Boolean getStaticTrackingEnabled() {
        return staticTrackingEnabled;
    }

    /**
     * Get Threshold for timer ping
     */
    public String getThresholdTimerping() {
        return thresholdTimerping;
    }

    /**
     * Get Video tracking enable/disable
     */
    public Boolean getVideoTrackingEnabled() {
        return videoTrackingEnabled;
    }

    /**
     * Keeps the given list reference, so later edits to that list show up here.
     */
    public void setDynamicParam(ArrayList<String> dynamicParam) {
        this.dynamicParam = dynamicParam;
    }

    public void setKinesisRegion(String kinesisRegion) {
        this.kinesisRegion = kinesisRegion;
    }

    public void setKinesisStream(String kinesisStream) {
        this.kinesisStream = kinesisStream;
    }

    public void setOptoutUrl(String optoutUrl) {
        this.optoutUrl = optoutUrl;
    }

    public void setPoolId(String poolId) {
        this.poolId = poolId;
    }

    public void setStaticTrackingEnabled(Boolean staticTrackingEnabled) {
        this.staticTrackingEnabled = staticTrackingEnabled;
    }

    public void setThresholdTimerping(String thresholdTimerping) {
        this.thresholdTimerping = thresholdTimerping;
    }

    public void setVideoTrackingEnabled(Boolean videoTrackingEnabled) {
        this.videoTrackingEnabled = videoTrackingEnabled;
    }

}
