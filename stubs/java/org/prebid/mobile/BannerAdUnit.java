// Stand-in for Prebid Mobile (org.prebid.mobile.BannerAdUnit), which no registry serves.
package org.prebid.mobile;

public class BannerAdUnit extends BannerBaseAdUnit {
    private final int width;
    private final int height;

    public BannerAdUnit(String configId, int width, int height) {
        super(configId);
        this.width = width;
        this.height = height;
    }
}
