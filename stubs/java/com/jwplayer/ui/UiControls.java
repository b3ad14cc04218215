// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.jwplayer.ui;

import java.util.List;

public final class UiControls {
    private UiControls() {
    }

    /**
     * Suppresses (disables) every control of the group, or lets them show again.
     */
    public static void setSuppressed(List<? extends PlayerControl> controls, boolean suppressed) {
        for (PlayerControl control : controls) {
            control.setDisabled(suppressed);
        }
    }
}
