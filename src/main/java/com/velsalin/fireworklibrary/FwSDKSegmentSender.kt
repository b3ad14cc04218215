/*
 * Stamps a segment JSON object with the client event and upload times, then sends it with
 * execute() on the IO dispatcher.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworklibrary.utils.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun FwSDK.FwSDKSegmentSender(segmentObject: JSONObject) {

    withContext(Dispatchers.IO) {
        segmentObject.put("client_event_time", Util.getNowTimeISOLocal())
        segmentObject.put("client_upload_time", Util.getNowTimeISOLocal())
        // An empty URL skips the send, though the caller's object already has the timestamps.
        if (Key.PLAY_SEGMENTS_URL.isNotEmpty()) {
            pixelWebService.playSegments(segmentObject.toString(), requestHeader).execute()
        }
    }
}
