// Stand-in for the Google Mobile Ads SDK class of the same name from versions newer than 19.0.1 (the
// newest served, which lacks it).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
