// Stand-in for the video player SDK's public API (not served by any registry).
package com.jwplayer.pub.api.configuration.ads.ima;

import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.jwplayer.pub.api.configuration.ads.AdvertisingConfig;
import com.jwplayer.pub.api.media.ads.AdBreak;

import java.util.List;

/**
 * Ads played by the IMA client from a schedule of ad breaks.
 */
public class ImaAdvertisingConfig extends AdvertisingConfig {
    private final List<AdBreak> schedule;
    private final ImaSdkSettings imaSdkSettings;

    private ImaAdvertisingConfig(Builder builder, List<AdBreak> schedule, ImaSdkSettings imaSdkSettings) {
        super(builder);
        this.schedule = schedule;
        this.imaSdkSettings = imaSdkSettings;
    }

    public List<AdBreak> getSchedule() {
        return schedule;
    }

    public ImaSdkSettings getImaSdkSettings() {
        return imaSdkSettings;
    }
}
