/*
 * Runs an endless refresh loop on the caller's coroutine, with interval and token held in Ref
 * objects that each successful response overwrites, so later waits use the interval returned by
 * the server.
 */
package com.velsalin.fireworklibrary

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONObject

// Refreshes the token every interval and re-authorizes the embed instances on success.
suspend fun FwSDK.FwSDKPollLoop(
    refreshIntervalSeconds: Ref.IntRef,
    refreshToken: Ref.ObjectRef<String>
) {

    // The first request waits one full interval; seconds become milliseconds, so 300 waits 300000
    // ms.
    delay(1000L * refreshIntervalSeconds.element)
    while (true) {
        // With a null token no request is made, but the loop still sleeps and checks again.
        if (refreshToken.element != null) {
            val refreshData = requestTokenRefresh(refreshToken.element!!)

            // Only 200 or 201 updates state; any other status keeps the old token and interval.
            when (refreshData.first) {
                200, 201 -> {
                    val response = storeTokenResponse(JSONObject(refreshData.second))
                    refreshToken.element = response.first
                    refreshIntervalSeconds.element = response.second
                    withContext(Dispatchers.Main) {
                        setAuthorized(embedInstances, true)
                    }
                }
            }
        }
        delay(1000L * refreshIntervalSeconds.element)
    }
}
