// Stand-in for the Google Mobile Ads SDK (play-services-ads 20.x API) class of the same name; the
// served 19.0.1 does not fit the calling code, so the SDK is left out of the build.
// There is no ad service to start: initializing is done at once.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    /**
     * The older form that also names the app's AdMob id.
     */
    public static void initialize(Context context, String applicationCode) {
        initialize(context);
    }
}
