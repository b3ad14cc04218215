// Stand-in for com.google.android.gms.ads.AdError (play-services-ads 19.7+; the served 19.0.1
// lacks it): an error code, a message and the domain that raised it.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public class AdError {
    private final int code;
    @NonNull private final String message;
    @NonNull private final String domain;

    public AdError(int code, @NonNull String message, @NonNull String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    @NonNull
    public String getMessage() {
        return message;
    }

    @NonNull
    public String getDomain() {
        return domain;
    }

    @NonNull
    @Override
    public String toString() {
        return domain + " " + code + ": " + message;
    }
}
