package com.torneren.ads.mediation.logger;

import android.util.Log;

/**
 * Console log of the ad mediation SDK, written only while logging is on
 * (AdMediationSDK.setLogging).
 */
public final class AdsATALog {
    private static final String TAG = "AdsATALog";
    private static volatile boolean enabled = false;

    private AdsATALog() {
    }

    public static void setEnabled(boolean enabled) {
        AdsATALog.enabled = enabled;
    }

    public static void i(String message) {
        if (enabled) Log.i(TAG, message);
    }

    public static void e(String message) {
        if (enabled) Log.e(TAG, message);
    }
}
