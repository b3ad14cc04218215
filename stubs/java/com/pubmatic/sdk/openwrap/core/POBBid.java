// Stand-in for the PubMatic OpenWrap SDK class of the same name, which no registry serves.
package com.pubmatic.sdk.openwrap.core;

import java.util.Map;

public class POBBid {
    private final Map<String, String> targetingInfo;

    public POBBid(Map<String, String> targetingInfo) {
        this.targetingInfo = targetingInfo;
    }

    public Map<String, String> getTargetingInfo() {
        return targetingInfo;
    }

    @Override
    public String toString() {
        return "POBBid{targetingInfo=" + targetingInfo + "}";
    }
}
