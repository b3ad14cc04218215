// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.session;

import com.longtailvideo.jwplayer.player.PlayerSession;

/**
 * Told when the media engine has a playback session.
 */
public interface PlayerSessionListener {
    void onSessionAvailable(PlayerSession session);
}
