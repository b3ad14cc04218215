/*
 * Passes the session:session_resume event name to prepareVisitorEvents with both other arguments
 * null.
 */
package com.velsalin.fireworklibrary

suspend fun FwSDK.FwSDKSessionResumeTask() {
    prepareVisitorEvents("session:session_resume", null, null)
}
