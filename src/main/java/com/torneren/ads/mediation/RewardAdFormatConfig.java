/*
 * Rewarded-format waterfall that also carries the optional reward settings, which take part in
 * equality.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Objects;

/**
 * Waterfall of the rewarded format, with the reward it grants.
 */
public class RewardAdFormatConfig extends InterstitialAdFormatConfig {
    @Nullable
    private final RewardSettings rewardSettings;

    public RewardAdFormatConfig(@NonNull List<AdNetworkConfig> waterfall, @Nullable RewardSettings rewardSettings) {
        super(waterfall);
        this.rewardSettings = rewardSettings;
    }

    @Nullable
    public RewardSettings getRewardSettings() {
        return rewardSettings;
    }

    @Override
    public boolean equals(Object obj) {
        // The cast is valid because super.equals has already checked that both objects have the
        // same class.
        return super.equals(obj) && Objects.equals(rewardSettings, ((RewardAdFormatConfig) obj).rewardSettings);
    }

    @Override
    public int hashCode() {
        // Combines the waterfall's hash with the settings' hash, consistent with equals.
        return Objects.hash(super.hashCode(), rewardSettings);
    }
}
