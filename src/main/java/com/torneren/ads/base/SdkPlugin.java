package com.torneren.ads.base;

import java.util.Locale;

/**
 * Which integration drives the SDK: the app directly, or the ad mediation.
 */
public enum SdkPlugin {
    NATIVE, MEDIATION;

    public String getValue() {
        return name().toLowerCase(Locale.ROOT);
    }
}
