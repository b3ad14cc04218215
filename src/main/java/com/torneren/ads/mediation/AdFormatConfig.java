/*
 * Holds one format's ordered list of ad networks as an immutable value that compares by content.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The waterfall of one ad format: the ad networks to try, in order.
 */
public class AdFormatConfig {
    @NonNull
    private final List<AdNetworkConfig> waterfall;

    public AdFormatConfig(@NonNull List<AdNetworkConfig> waterfall) {
        // The list is copied and then wrapped, so later changes to the caller's list do not show
        // here and getWaterfall cannot be used to modify it.
        this.waterfall = Collections.unmodifiableList(new ArrayList<>(waterfall));
    }

    @NonNull
    public List<AdNetworkConfig> getWaterfall() {
        return waterfall;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        // getClass is compared, so a base config and a subclass config with the same waterfall are
        // not equal. Element equality relies on AdNetworkConfig.equals.
        return waterfall.equals(((AdFormatConfig) obj).waterfall);
    }

    @Override
    public int hashCode() {
        return Objects.hash(waterfall);
    }

    @NonNull
    @Override
    public String toString() {
        return getClass().getSimpleName() + " {waterfall=" + waterfall + "}";
    }
}
