// Stand-in for com.google.android.gms.ads.OnUserEarnedRewardListener (play-services-ads 19.7+; the
// served 19.0.1 lacks it).
package com.google.android.gms.ads;

import androidx.annotation.NonNull;
import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(@NonNull RewardItem rewardItem);
}
