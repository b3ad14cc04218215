// Stand-in for the video player SDK's public API (not served by any registry).
package com.jwplayer.pub.api.license;

import android.content.Context;

/**
 * Keeps the licence key the app hands over, in the app's preferences. It makes no key and
 * verifies none: what was set is what is read back.
 */
public final class LicenseUtil {
    private static final String PREFS = "jwplayer_license";
    private static final String KEY = "license_key";

    private LicenseUtil() {
    }

    public static void setLicenseKey(Context context, String licenseKey) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, licenseKey).apply();
    }

    public static String getLicenseKey(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
    }
}
