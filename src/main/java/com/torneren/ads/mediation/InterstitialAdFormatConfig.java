package com.torneren.ads.mediation;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Waterfall of a full-screen format (interstitial, image, video).
 */
public class InterstitialAdFormatConfig extends AdFormatConfig {
    public InterstitialAdFormatConfig(@NonNull List<AdNetworkConfig> waterfall) {
        super(waterfall);
    }
}
