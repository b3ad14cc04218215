// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.jwplayer.ui;

import java.util.List;

public final class VisibilityHelper {
    private VisibilityHelper() {
    }

    /**
     * Shows or hides every control of the group.
     */
    public static void setVisible(List<? extends PlayerControl> controls, boolean visible) {
        for (PlayerControl control : controls) {
            control.setVisible(visible);
        }
    }
}
