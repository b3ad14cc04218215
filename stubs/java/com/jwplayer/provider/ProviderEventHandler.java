// Stand-in for a part of the video player SDK (not served by any registry).
package com.jwplayer.provider;

import com.jwplayer.media.provider.ProviderInstance;

/**
 * Told which media provider instance is in use.
 */
public interface ProviderEventHandler {
    void setProvider(ProviderInstance provider);
}
