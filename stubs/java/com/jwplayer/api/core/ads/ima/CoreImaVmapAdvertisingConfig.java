// Stand-in for a part of the video player SDK (not served by any registry).
package com.jwplayer.api.core.ads.ima;

import com.jwplayer.pub.api.configuration.ads.AdvertisingConfig;
import com.jwplayer.pub.api.media.ads.AdClient;

/**
 * An IMA VMAP tag in the form the core reads.
 */
public final class CoreImaVmapAdvertisingConfig extends AdvertisingConfig {
    public final String tag;
    public final CoreImaSdkSettings imaSdkSettings;

    private CoreImaVmapAdvertisingConfig(Builder builder) {
        super(builder);
        this.tag = builder.tag;
        this.imaSdkSettings = builder.imaSdkSettings;
    }

    public static final class Builder extends AdvertisingConfig.Builder {
        public String tag;
        private CoreImaSdkSettings imaSdkSettings;

        public Builder() {
            this.adClient = AdClient.IMA;
        }

        public Builder imaSdkSettings(CoreImaSdkSettings settings) {
            this.imaSdkSettings = settings;
            return this;
        }

        public CoreImaVmapAdvertisingConfig build() {
            return new CoreImaVmapAdvertisingConfig(this);
        }
    }
}
