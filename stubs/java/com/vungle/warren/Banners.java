// Stand-in for the Vungle SDK 6.x (com.vungle.warren.Banners), which no registry serves: a banner
// load answers no fill, so no banner can be played.
package com.vungle.warren;

import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

public class Banners {
    public static void loadBanner(String placementId, BannerAdConfig config, LoadAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onError(placementId, new VungleException("No fill")));
    }

    public static boolean canPlayAd(String placementId, AdConfig.AdSize size) {
        return false;
    }

    public static VungleBanner getBanner(String placementId, BannerAdConfig config, PlayAdCallback callback) {
        return null;
    }
}
