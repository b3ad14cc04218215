// Stand-in for the video player SDK's public API (not served by any registry).
package com.jwplayer.pub.api.configuration.ads;

import com.jwplayer.pub.api.media.ads.AdClient;

/**
 * Base of the advertising configs; each names the ad client that plays its ads.
 */
public abstract class AdvertisingConfig {
    private final AdClient adClient;

    protected AdvertisingConfig(Builder builder) {
        this.adClient = builder.adClient;
    }

    public AdClient getAdClient() {
        return adClient;
    }

    public abstract static class Builder {
        protected AdClient adClient;

        public Builder() {
        }
    }
}
