/*
 * Four states of a login: started, then success or failure, and a later logout.
 */
package com.velsalin.fireworklibrary.utils

/**
 * Reported through FwSDK.UserLoginListener.
 */
enum class UserLoginStatus {
    LoginStarted,
    LoginSuccessfully,
    LoginFailed,
    Logout
}
