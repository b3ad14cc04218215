// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.jwplayer.ui;

/**
 * An interface control that other components can show, hide or disable as a group.
 */
public interface PlayerControl {
    void setVisible(Boolean visible);

    void setDisabled(boolean disabled);
}
