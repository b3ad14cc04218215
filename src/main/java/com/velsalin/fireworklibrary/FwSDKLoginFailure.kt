/*
 * Reports LoginFailed with an empty message to the login listener, if one is set.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworklibrary.utils.UserLoginStatus

private fun fwSDKLoginFailure() {
    FwSDK.userLoginListener?.currentStatus(UserLoginStatus.LoginFailed, "")
}
