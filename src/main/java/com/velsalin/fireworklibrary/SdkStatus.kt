/*
 * The four values pair initialisation and content loading, each with success and failure.
 */
package com.velsalin.fireworklibrary

/**
 * Reported through FwSDK.SdkStatusListener.
 */
enum class SdkStatus {
    Initialized,
    InitializationFailed,
    ContentLoaded,
    LoadingContentFailed
}
