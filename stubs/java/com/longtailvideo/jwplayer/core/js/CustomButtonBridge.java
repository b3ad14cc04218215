// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core.js;

/**
 * Takes the clicks on custom buttons of the player's web page.
 */
public class CustomButtonBridge {
}
