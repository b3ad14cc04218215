package com.torneren.ads.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * What every request of the SDK carries: the app's key, its bundle (package name) and platform,
 * the advertising id when known, and the user agent (null means the system one).
 */
public class SdkConfig {
    public static final String PLATFORM_ANDROID = "android";

    @NonNull
    private final String key;
    @NonNull
    private final String bundle;
    @Nullable
    private final String adId;
    @Nullable
    private final String userAgent;

    public SdkConfig(@NonNull String key, @NonNull String bundle, @Nullable String adId, @Nullable String userAgent) {
        this.key = key;
        this.bundle = bundle;
        this.adId = adId;
        this.userAgent = userAgent;
    }

    public SdkConfig(@NonNull Context context, @NonNull String key) {
        this(key, context.getPackageName(), null, null);
    }

    @NonNull
    public String getKey() {
        return key;
    }

    @NonNull
    public String getPlatform() {
        return PLATFORM_ANDROID;
    }

    @NonNull
    public String getBundle() {
        return bundle;
    }

    @Nullable
    public String getAdId() {
        return adId;
    }

    @Nullable
    public String getUserAgent() {
        return userAgent;
    }
}
