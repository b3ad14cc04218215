/*
 * Moves VisitorEvents.reportAppLaunchEvent onto the IO dispatcher, suspending the caller until it
 * returns.
 */
package com.velsalin.fireworklibrary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AppLaunchLoader(params: Map<String, String>) {
    withContext(Dispatchers.IO) {
        VisitorEvents.reportAppLaunchEvent(params)
    }
}
