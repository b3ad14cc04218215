/*
 * Creates a new random UUID, keeps it in FwSDK.bundleId and hashes it into the code challenge. It
 * then opens the authorize URL in FireworkWebClientActivity. fwSDKLoginTask later sends the same
 * stored identifier along with the returned code.
 */
package com.velsalin.fireworklibrary

import android.content.Intent
import android.util.Base64
import com.velsalin.fireworklibrary.utils.Util
import com.velsalin.fireworklibrary.views.FireworkWebClientActivity
import java.util.UUID

/**
 * Starts the authorization code flow with a code challenge in the web client activity.
 */
internal fun fwSDKAuthorize() {
    // Does nothing when no application context has been set.
    FwSDK.appContext?.let { context ->
        FwSDK.bundleId = null
        // Each call replaces the identifier that fwSDKLoginTask sends with the code.
        FwSDK.bundleId = UUID.randomUUID().toString()
        FwSDK.bundleId?.let { bundleId ->
            val codeChallenge =
                Base64.encodeToString(Util.sha256Hash(bundleId).toByteArray(), Base64.DEFAULT)
            val authorizationUrl = Util.host + "/oauth/authorize?" +
                    "response_type=code&" +
                    "redirect_uri=" + FwSDK.redirectUri + "&" +
                    "code_challenge=" + codeChallenge + "&" +
                    "client_id=" + FwSDK.clientId
            val intent = Intent(context, FireworkWebClientActivity::class.java)
            intent.run {
                // Starting an activity from a non-activity context requires a new task.
                this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("action_url", authorizationUrl)
                putExtra("redirect_uri", FwSDK.redirectUri)
            }
            context.startActivity(intent)
        }
    }
}
