// Stand-in for the Vungle SDK 6.x (com.vungle.warren.BannerAdConfig), which no registry serves.
package com.vungle.warren;

public class BannerAdConfig extends AdConfig {
    private AdConfig.AdSize adSize = AdConfig.AdSize.BANNER;
    private boolean muted;

    public void setAdSize(AdConfig.AdSize adSize) {
        this.adSize = adSize;
    }

    public AdConfig.AdSize getAdSize() {
        return adSize;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
