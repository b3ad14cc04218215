/*
 * Passes the event name, embed instance and event data to VisitorEvents.reportVisitorEvent on the
 * IO dispatcher, suspending until it returns.
 */
package com.velsalin.fireworklibrary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun FwSDK.FwSDKVisitorEventReporter(
    eventName: String,
    embedInstance: EmbedInstance,
    eventData: JSONObject
) {
    withContext(Dispatchers.IO) {
        VisitorEvents.reportVisitorEvent(eventName, embedInstance, eventData)
    }
}
