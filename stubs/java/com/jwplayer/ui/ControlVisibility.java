// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.jwplayer.ui;

import java.util.List;

public final class ControlVisibility {
    private ControlVisibility() {
    }

    /**
     * Shows or hides every control of the group.
     */
    public static void setGroupVisible(List<? extends PlayerControl> controls, boolean visible) {
        for (PlayerControl control : controls) {
            control.setVisible(visible);
        }
    }
}
