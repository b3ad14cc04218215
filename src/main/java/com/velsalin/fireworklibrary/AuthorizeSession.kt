/*
 * Requests an OAuth token from the host and then builds a new session. It creates a session id,
 * sets the default URLs, stores the token, and fills in the advertising id and visitor parameters.
 * After that, it queues the login, launch and session-create visitor events.
 */
package com.velsalin.fireworklibrary

import android.content.Context
import com.velsalin.fireworklibrary.api.FireworkRepository
import com.velsalin.fireworklibrary.utils.Util

internal suspend fun AuthorizeSession(context: Context) {
    val fullUrl = Util.host + "/oauth/token"
    val jsonObject = FireworkRepository.authorize(fullUrl, FwSDK.clientId, FwSDK.deviceId)
    FwSDK.sessionId = FwSDK.createSessionId()
    FwSDK.setPixelBaseUrls()
    FwSDK.storeTokenResponse(jsonObject)
    FwSDK.populateAid(context)
    FwSDK.populateVisitorData(VisitorEvents.fieldMap)

    FwSDK.prepareVisitorEvents("session:login", null, null)
    FwSDK.prepareVisitorEvents("system:launch_app", null, null)
    FwSDK.prepareVisitorEvents("session:session_create", null, null)
}
