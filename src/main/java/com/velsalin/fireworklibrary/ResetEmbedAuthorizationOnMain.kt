/*
 * Switches to the main dispatcher and sets isAuthorized to false on every instance in
 * FwSDK.embedInstances.
 */
package com.velsalin.fireworklibrary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun ResetEmbedAuthorizationOnMain() {
    withContext(Dispatchers.Main) {
        FwSDK.embedInstances.forEach {
            val embedInstance: EmbedInstance = it.value
            embedInstance.isAuthorized.value = false
        }
    }
}
