// Stand-in for a part of the video player SDK's interface layer (not served by any registry).
package com.jwplayer.ui;

/**
 * A component host role.
 */
public interface UiStateProvider extends UiGroupManager {
}
