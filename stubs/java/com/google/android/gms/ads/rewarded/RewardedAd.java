// Stand-in for com.google.android.gms.ads.rewarded.RewardedAd at the 19.7+ API (static load,
// FullScreenContentCallback, show with OnUserEarnedRewardListener), which the served 19.0.1 class
// lacks. A load gets no fill: the callback hears onAdFailedToLoad(LoadAdError) with
// ERROR_CODE_NO_FILL on the main thread, so no RewardedAd is ever handed out.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd {

    public static void load(@NonNull Context context, @NonNull String adUnitId, @NonNull AdRequest adRequest,
                            @NonNull RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdFailedToLoad(
                LoadAdError.noFill()));
    }

    @Nullable
    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void setFullScreenContentCallback(@Nullable FullScreenContentCallback callback);

    public abstract void show(@NonNull Activity activity, @NonNull OnUserEarnedRewardListener listener);
}
