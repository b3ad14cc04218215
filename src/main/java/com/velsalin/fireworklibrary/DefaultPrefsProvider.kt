/*
 * Returns the default SharedPreferences on each call; throws if FwSDK.appContext is still null.
 */
package com.velsalin.fireworklibrary

import android.content.SharedPreferences
import androidx.preference.PreferenceManager

internal val DefaultPrefsProvider: () -> SharedPreferences = {
    PreferenceManager.getDefaultSharedPreferences(FwSDK.appContext!!)
}
