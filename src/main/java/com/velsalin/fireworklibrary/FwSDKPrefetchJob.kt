/*
 * Suspends while ActivateAppEventSender runs on the IO dispatcher.
 */
package com.velsalin.fireworklibrary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FwSDK.FwSDKPrefetchJob() {
    withContext(Dispatchers.IO) {
        ActivateAppEventSender()
    }
}
