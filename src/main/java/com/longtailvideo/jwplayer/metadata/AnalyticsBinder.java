/*
 * Keeps one analytics listener attached to whichever media provider is active. On each
 * active-provider change it clears the listener from the previous provider's player and sets the
 * current analyticsListener on the new one.
 */
package com.longtailvideo.jwplayer.metadata;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.jwplayer.provider.ActiveProviderSource;
import com.longtailvideo.jwplayer.core.providers.MediaProvider;

public final class AnalyticsBinder implements ActiveProviderSource.ActiveProviderListener {
    public AnalyticsListener analyticsListener;
    public MediaProvider provider;
    public ActiveProviderSource eventSource;

    public AnalyticsBinder(ActiveProviderSource source) {
        this.eventSource = source;
        source.addListener(this);
    }

    @Override
    public final void onActiveProviderChanged(MediaProvider provider) {
        detach();
        this.provider = provider;
        // The listener is read at change time, so assigning analyticsListener later does not reach
        // the current player until the next change.
        provider.getPlayer().setAnalyticsListener(this.analyticsListener);
    }

    public final void detach() {
        MediaProvider mediaProvider = this.provider;
        if (mediaProvider != null) {
            mediaProvider.getPlayer().setAnalyticsListener(null);
        }
    }
}
