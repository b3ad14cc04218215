// Stand-in for the legacy Google AdMob mediation API class of the same name (com.google.ads, shipped
// in play-services-ads-lite, which is left out of the build because its SDK does not fit the code).
package com.google.ads;

public final class AdRequest {
    public enum Gender {
        UNKNOWN, MALE, FEMALE
    }

    public enum ErrorCode {
        INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
    }

    private AdRequest() {
    }
}
