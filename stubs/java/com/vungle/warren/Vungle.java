// Stand-in for the Vungle SDK 6.x (com.vungle.warren.Vungle), which no registry serves. Init succeeds
// (there is nothing to reach), and every ad request then reports no fill (see Banners).
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Vungle {
    public enum Consent {
        OPTED_IN, OPTED_OUT
    }

    private static boolean initialized;
    private static Consent consent;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(String appId, Context context, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            callback.onSuccess();
        });
    }

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        consent = status;
    }
}
