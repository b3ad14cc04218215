// Stand-in for a part of the video player SDK (not served by any registry).
package com.jwplayer.provider;

import com.longtailvideo.jwplayer.core.providers.MediaProvider;

/**
 * Tells which media provider is active and who to tell when that changes.
 */
public interface ActiveProviderSource {
    void addListener(ActiveProviderListener listener);

    void removeListener(ActiveProviderListener listener);

    MediaProvider getActiveProvider();

    interface ActiveProviderListener {
        void onActiveProviderChanged(MediaProvider provider);
    }
}
