/*
 * Reports whether casting can be used. Google Play services must report status 0 (success), and
 * the shared Cast context must be obtainable. A RuntimeException from either check logs a warning
 * and yields false.
 */
package com.longtailvideo.jwplayer.cast;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

public final class CastAvailability {
    public static boolean isCastAvailable(Context context) {
        try {
            boolean playServicesAvailable = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context) == 0;
            // Throws when the Cast framework cannot be initialized.
            CastContext.getSharedInstance(context);
            return playServicesAvailable;
        } catch (RuntimeException e) {
            Log.w("JW Player", "Cast API not available");
            return false;
        }
    }
}
