// Stand-in for a part of the video player SDK (not served by any registry).
package com.longtailvideo.jwplayer.ima;

import androidx.lifecycle.Lifecycle;

import com.jwplayer.provider.ProviderEventHandler;
import com.jwplayer.provider.UrlNormalizer;
import com.longtailvideo.jwplayer.core.CoreApi;
import com.longtailvideo.jwplayer.player.PlayerApi;

/**
 * The IMA ad player of the web bridge; a paused ad is resumed when the screen resumes.
 */
public class ImaVideoAdPlayer extends ImaPlaybackController {
    private final PlayerApi playerApi;
    private final CoreApi coreApi;
    private final ProviderEventHandler providerEvents;
    private final UrlNormalizer urlNormalizer;

    public ImaVideoAdPlayer(Lifecycle lifecycle, PlayerApi playerApi, CoreApi coreApi, ProviderEventHandler providerEvents,
                            UrlNormalizer urlNormalizer) {
        this.playerApi = playerApi;
        this.coreApi = coreApi;
        this.providerEvents = providerEvents;
        this.urlNormalizer = urlNormalizer;
        new PrivateLifecycleObserverIvp(lifecycle, this);
    }
}
