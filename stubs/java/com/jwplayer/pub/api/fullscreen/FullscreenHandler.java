// Stand-in for the video player SDK's public API (not served by any registry).
package com.jwplayer.pub.api.fullscreen;

import android.view.ViewGroup;

/**
 * Set on the player to take over what entering and leaving fullscreen does to the layout.
 */
public interface FullscreenHandler {
    void onFullscreenRequested();

    void onFullscreenExitRequested();

    void onAllowRotationChanged(boolean allowRotation);

    void updateLayoutParams(ViewGroup.LayoutParams layoutParams);

    void setUseFullscreenLayoutFlags(boolean useFlags);
}
