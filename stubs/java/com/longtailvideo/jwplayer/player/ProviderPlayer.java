// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.player;

import com.longtailvideo.jwplayer.session.PlayerSessionListener;

/**
 * The media engine of a provider, as the ad stream player drives it.
 */
public interface ProviderPlayer {
    void play();

    void addSessionListener(PlayerSessionListener listener);
}
