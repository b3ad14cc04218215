// Stand-in for com.google.android.gms.ads.LoadAdError (play-services-ads 19.7+; the served 19.0.1
// lacks it): the error an ad load ends with. The stand-in ad loaders report ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, @NonNull String message, @NonNull String domain) {
        super(code, message, domain);
    }
}
