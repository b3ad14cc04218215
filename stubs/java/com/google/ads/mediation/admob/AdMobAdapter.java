// Stand-in for the Google Mobile Ads SDK class of the same name (the AdMob network's adapter, in
// play-services-ads-lite, which is left out of the build because its SDK does not fit the code).
// Callers only name it, as the key of the AdMob network's extras in an AdRequest.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
