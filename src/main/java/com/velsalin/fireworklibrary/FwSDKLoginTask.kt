package com.velsalin.fireworklibrary

import com.velsalin.fireworklibrary.api.FireworkRepository

/**
 * Exchanges the authorization code for a token response, starts the token refresh
 * when a token came back and records the login visitor event.
 */
internal suspend fun fwSDKLoginTask(code: String) {
    val userLogin = FireworkRepository.userLoginGetToken(
        code,
        FwSDK.redirectUri,
        FwSDK.bundleId
    )
    val tokenPair = FwSDK.storeTokenResponse(userLogin)
    // Token refresh starts only when a token came back. The login event is recorded either way.
    tokenPair.first?.let {
        FwSDK.refreshAccessToken(
            it,
            tokenPair.second
        )
    }
    FwSDK.populateVisitorData(VisitorEvents.fieldMap)
    FwSDK.prepareVisitorEvents("session:login", null, null)
}
