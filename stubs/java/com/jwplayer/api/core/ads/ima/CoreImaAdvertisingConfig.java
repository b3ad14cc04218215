// Stand-in for a part of the video player SDK (not served by any registry).
package com.jwplayer.api.core.ads.ima;

import com.jwplayer.pub.api.configuration.ads.AdvertisingConfig;
import com.jwplayer.pub.api.media.ads.AdBreak;
import com.jwplayer.pub.api.media.ads.AdClient;

import java.util.List;

/**
 * An IMA ad schedule in the form the core reads.
 */
public final class CoreImaAdvertisingConfig extends AdvertisingConfig {
    public final List<AdBreak> schedule;
    public final CoreImaSdkSettings imaSdkSettings;

    private CoreImaAdvertisingConfig(Builder builder) {
        super(builder);
        this.schedule = builder.schedule;
        this.imaSdkSettings = builder.imaSdkSettings;
    }

    public static final class Builder extends AdvertisingConfig.Builder {
        public List<AdBreak> schedule;
        private CoreImaSdkSettings imaSdkSettings;

        public Builder() {
            this.adClient = AdClient.IMA;
        }

        public Builder imaSdkSettings(CoreImaSdkSettings settings) {
            this.imaSdkSettings = settings;
            return this;
        }

        public CoreImaAdvertisingConfig build() {
            return new CoreImaAdvertisingConfig(this);
        }
    }
}
