// Stand-in for the Google Mobile Ads SDK (play-services-ads 20.x API) class of the same name; the
// served 19.0.1 does not fit the calling code, so the SDK is left out of the build.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    static final String SDK_DOMAIN = "com.google.android.gms.ads";

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /**
     * What every request of the stand-ins ends with: the ad server had no ad.
     */
    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", SDK_DOMAIN);
    }
}
