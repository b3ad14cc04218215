package com.torneren.ads.base;

/**
 * Which integration drives the SDK: the app directly, or the ad mediation.
 */
public enum SdkPlugin {
    NATIVE, MEDIATION;

    public String getValue() {
        return name().toLowerCase();
    }
}
