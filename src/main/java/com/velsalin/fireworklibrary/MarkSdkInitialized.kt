/*
 * Finishes SDK startup: it sets up global objects, marks the status Initialized and authorizes all
 * embed instances. Token refresh starts only when a refresh token is stored.
 */
package com.velsalin.fireworklibrary

import android.content.Context

internal fun MarkSdkInitialized(context: Context) {
    FwSDK.initializeGlobalObjects(context)
    FwSDK.updateSdkStatus(SdkStatus.Initialized, "")
    FwSDK.setAuthorized(FwSDK.embedInstances, true)

    FwSDK.resumeSession()
    val refreshToken: String? = FwSDK.refreshToken
    if (refreshToken != null) {
        FwSDK.refreshAccessToken(refreshToken, FwSDK.tokenExpiresInTime)
    }
}
