// Stand-in for com.google.android.gms.ads.rewarded.RewardedAdLoadCallback at the 19.7+ API
// (onAdLoaded(RewardedAd), onAdFailedToLoad(LoadAdError)); the served 19.0.1 class has other
// callbacks.
package com.google.android.gms.ads.rewarded;

import androidx.annotation.NonNull;
import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    }
}
