package com.velsalin.fireworklibrary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the session resume work on the IO dispatcher.
 */
internal suspend fun fwSDKSessionResume() {
    // The call returns only after the block has finished on the IO dispatcher.
    withContext(Dispatchers.IO) {
        FwSDK.FwSDKSessionResumeTask()
    }
}
