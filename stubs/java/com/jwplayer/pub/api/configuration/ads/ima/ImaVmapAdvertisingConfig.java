// Stand-in for the video player SDK's public API (not served by any registry).
package com.jwplayer.pub.api.configuration.ads.ima;

import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.jwplayer.pub.api.configuration.ads.AdvertisingConfig;
import com.jwplayer.pub.api.media.ads.AdClient;

/**
 * Ads played by the IMA client from one VMAP tag, which carries its own schedule.
 */
public class ImaVmapAdvertisingConfig extends AdvertisingConfig {
    private final String tag;
    private final ImaSdkSettings imaSdkSettings;

    private ImaVmapAdvertisingConfig(Builder builder) {
        super(builder);
        this.tag = builder.tag;
        this.imaSdkSettings = builder.imaSdkSettings;
    }

    public String getTag() {
        return tag;
    }

    public ImaSdkSettings getImaSdkSettings() {
        return imaSdkSettings;
    }

    public static class Builder extends AdvertisingConfig.Builder {
        private String tag;
        private ImaSdkSettings imaSdkSettings;

        public Builder() {
            this.adClient = AdClient.IMA;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public ImaVmapAdvertisingConfig build() {
            return new ImaVmapAdvertisingConfig(this);
        }
    }
}
