package com.velsalin.fireworklibrary

import com.velsalin.fireworklibrary.utils.UserLoginStatus

/**
 * Initiate the user login success callback
 */

internal fun fwSDKLoginSuccess() {
    // Nothing happens when no listener is registered. The message is empty.
    FwSDK.userLoginListener?.currentStatus(UserLoginStatus.LoginSuccessfully, "")
}
