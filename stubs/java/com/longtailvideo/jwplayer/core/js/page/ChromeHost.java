// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core.js.page;

/**
 * Hosts what the player's web page shows outside itself (full-screen views of the page).
 */
public class ChromeHost {
}
