/*
 * Gives the IMA SDK the content's current position and duration, read from whichever video
 * provider is active when the SDK asks.
 */
package com.jwplayer.ima;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.jwplayer.provider.ActiveProviderSource;

public final class PlayerContentProgressProvider implements ContentProgressProvider {

    private final ActiveProviderSource playerProvider;

    public PlayerContentProgressProvider(ActiveProviderSource playerProvider) {
        this.playerProvider = playerProvider;
    }

    @Override
    public final VideoProgressUpdate getContentProgress() {
        com.longtailvideo.jwplayer.core.providers.VideoProvider vp = (com.longtailvideo.jwplayer.core.providers.VideoProvider) playerProvider.getActiveProvider();
        // A missing provider, or a duration of zero or less, gives VIDEO_TIME_NOT_READY instead of
        // a progress value.
        if (vp == null || vp.getDuration() <= 0) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        return new VideoProgressUpdate(vp.getPosition(), vp.getDuration());
    }
}
