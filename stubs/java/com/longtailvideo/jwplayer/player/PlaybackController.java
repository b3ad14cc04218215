// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.player;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

/**
 * The media engine of a provider; analytics listeners follow its playback.
 */
public interface PlaybackController extends ProviderPlayer {
    void setAnalyticsListener(AnalyticsListener listener);
}
