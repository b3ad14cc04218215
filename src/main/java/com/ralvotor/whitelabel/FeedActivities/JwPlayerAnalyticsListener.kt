/*
 * Listens for ExoPlayer analytics events; playback-state changes are received but trigger no
 * action.
 */
package com.ralvotor.whitelabel.FeedActivities

import com.google.android.exoplayer2.analytics.AnalyticsListener

class JwPlayerAnalyticsListener : AnalyticsListener {

    override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) {
    }

}
