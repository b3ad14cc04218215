/*
 * Reports whether Google Play services can be used on this device, treating every availability
 * result other than SUCCESS as unavailable.
 */
package com.ralvotor.whitelabel.awsPush.util;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GoogleApiUtils {

    public static boolean isGooglePlayServicesAvailable(Context context){
        if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS){
            return true;
        }
        return false;
    }

}
