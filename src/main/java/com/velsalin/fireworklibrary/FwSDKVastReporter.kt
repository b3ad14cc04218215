/*
 * Sends a VAST report string with the shared request header, calling execute() on the IO
 * dispatcher.
 */
package com.velsalin.fireworklibrary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FwSDK.FwSDKVastReporter(vastReport: String) {
    withContext(Dispatchers.IO) {
        pixelWebService.reportVastEvent(vastReport, requestHeader).execute()
    }
}
