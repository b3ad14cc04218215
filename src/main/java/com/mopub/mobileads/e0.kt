package com.mopub.mobileads

/** Default Kotlin implementations for the [AdLifecycleListener.InlineInteractionListener]. */
object e0 {

    /** @see [AdLifecycleListener.InlineInteractionListener.onAdPauseAutoRefresh] */
    fun AdLifecycleListener.InlineInteractionListener.onAdPauseAutoRefresh() {}

    /** @see [AdLifecycleListener.InlineInteractionListener.onAdResumeAutoRefresh] */
    fun AdLifecycleListener.InlineInteractionListener.onAdResumeAutoRefresh() {}

    /** @see [AdLifecycleListener.InlineInteractionListener.onAdExpanded] */
    fun AdLifecycleListener.InlineInteractionListener.onAdExpanded() {}

    /** @see [AdLifecycleListener.InlineInteractionListener.onAdCollapsed] */
    fun AdLifecycleListener.InlineInteractionListener.onAdCollapsed() {}
}
