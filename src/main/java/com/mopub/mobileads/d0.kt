package com.mopub.mobileads

import com.mopub.common.MoPubReward

/** Default Kotlin implementations for the [AdLifecycleListener.FullscreenInteractionListener]. */
object d0 {

    /** @see [AdLifecycleListener.FullscreenInteractionListener.onAdDismissed] */
    fun AdLifecycleListener.FullscreenInteractionListener.onAdDismissed() {}

    /** @see [AdLifecycleListener.FullscreenInteractionListener.onAdComplete] */
    fun AdLifecycleListener.FullscreenInteractionListener.onAdComplete(reward: MoPubReward?) {}
}
