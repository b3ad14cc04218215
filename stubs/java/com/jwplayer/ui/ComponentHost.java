// Stand-in for a part of the video player SDK's interface layer (not served by any registry).
package com.jwplayer.ui;

/**
 * Keeps several interface components and shows or hides them together.
 */
public interface ComponentHost {
    void show();

    void hide();
}
