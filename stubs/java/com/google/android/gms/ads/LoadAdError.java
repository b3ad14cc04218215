// Stand-in for the Google Mobile Ads SDK class of the same name from versions newer than 19.0.1 (the
// newest served, which lacks it).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    static final String SDK_DOMAIN = "com.google.android.gms.ads";

    private final ResponseInfo responseInfo;

    public LoadAdError(int code, String message, String domain, AdError cause, ResponseInfo responseInfo) {
        super(code, message, domain, cause);
        this.responseInfo = responseInfo;
    }

    /**
     * What the stand-ins report for every request: the ad server had no ad.
     */
    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", SDK_DOMAIN, null, null);
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void printStackTrace() {
        new Exception(toString()).printStackTrace();
    }
}
