// Stand-in for the Google Mobile Ads SDK class of the same name (the older native ad, still in
// play-services-ads 19.x); the served 19.0.1 as a whole does not fit the calling code, so the SDK is
// left out of the build. No loader hands one out.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract void destroy();
}
