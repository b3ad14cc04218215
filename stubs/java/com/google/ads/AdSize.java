// Stand-in for the legacy Google AdMob mediation API class of the same name (com.google.ads, shipped
// in play-services-ads-lite, which is left out of the build because its SDK does not fit the code).
// Sizes are in dp; mediated banners are matched against these constants by identity.
package com.google.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize IAB_MRECT = new AdSize(300, 250);
    public static final AdSize IAB_LEADERBOARD = new AdSize(728, 90);
    public static final AdSize IAB_WIDE_SKYSCRAPER = new AdSize(160, 600);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
