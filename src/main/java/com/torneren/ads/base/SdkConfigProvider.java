package com.torneren.ads.base;

import androidx.annotation.NonNull;

/**
 * Hands out the SDK config, maybe later (once the advertising id is known).
 */
public interface SdkConfigProvider<T extends SdkConfig> {

    interface OnSdkConfig<T extends SdkConfig> {
        void onSdkConfig(@NonNull T sdkConfig);
    }

    void getSdkConfig(@NonNull OnSdkConfig<T> onSdkConfig);
}
