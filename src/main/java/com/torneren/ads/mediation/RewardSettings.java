/*
 * Holds three reward strings (callback URL, currency amount and currency name), any of which may
 * be null, and compares instances field by field, so two settings with the same strings are equal
 * and hash alike.
 */
package com.torneren.ads.mediation;

import androidx.annotation.Nullable;

import java.util.Objects;

public class RewardSettings {

    private final String callbackUrl;
    private final String currencyAmount;
    private final String currencyName;

    public RewardSettings(String callbackUrl, String currencyAmount, String currencyName) {
        this.callbackUrl = callbackUrl;
        this.currencyAmount = currencyAmount;
        this.currencyName = currencyName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // An exact class check rather than instanceof means a subclass instance never equals a
        // RewardSettings; null fields match null through Objects.equals.
        if (o == null || RewardSettings.class != o.getClass())
            return false;

        RewardSettings that = (RewardSettings) o;

        return Objects.equals(callbackUrl, that.callbackUrl)
                && Objects.equals(currencyAmount, that.currencyAmount)
                && Objects.equals(currencyName, that.currencyName);
    }

    @Nullable
    public String getCallbackUrl() {
        return callbackUrl;
    }

    @Nullable
    public String getCurrencyAmount() {
        return currencyAmount;
    }

    @Nullable
    public String getCurrencyName() {
        return currencyName;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal instances get equal hash
        // codes.
        return Objects.hash(callbackUrl, currencyAmount, currencyName);
    }
}
