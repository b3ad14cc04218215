// Stand-in for a part of the video player SDK's interface layer (not served by any registry).
package com.jwplayer.ui;

/**
 * Told when the player's interface starts and stops being shown.
 */
public interface StartStopListener {
    void onStart();

    void onStop();
}
