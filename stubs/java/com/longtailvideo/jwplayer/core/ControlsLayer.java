// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core;

/**
 * The layer of the player view that holds the controls, and the playback position they show
 * (seconds).
 */
public class ControlsLayer {
    public double position;
    private boolean visible = true;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
