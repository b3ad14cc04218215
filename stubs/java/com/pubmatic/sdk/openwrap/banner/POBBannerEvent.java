// Stand-in for the PubMatic OpenWrap SDK class of the same name, which no registry serves.
package com.pubmatic.sdk.openwrap.banner;

public abstract class POBBannerEvent {
    public void destroy() {
    }
}
