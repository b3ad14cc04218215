package com.torneren.ads.mediation.adbanner;

/**
 * What a banner provider needs to know about the slot it fills.
 */
public interface BannerInfoProvider {
    AdSize getSize();
}
