// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.jwplayer.ui;

import java.util.List;

public final class PlayerControls {
    private PlayerControls() {
    }

    /**
     * While casting is being set up the other controls are disabled.
     */
    public static void setCastEnabled(List<? extends PlayerControl> controls, boolean castEnabled) {
        for (PlayerControl control : controls) {
            control.setDisabled(castEnabled);
        }
    }
}
