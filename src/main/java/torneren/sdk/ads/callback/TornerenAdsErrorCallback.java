package torneren.sdk.ads.callback;

import org.jetbrains.annotations.NotNull;

import torneren.sdk.ads.exception.TornerenAdsException;

/** @suppress */
public interface TornerenAdsErrorCallback {
    /**
     * This method is called if there is any operation failure.
     * @param ex - Torneren Ads exception
     */
    void onError(@NotNull TornerenAdsException ex);
}
