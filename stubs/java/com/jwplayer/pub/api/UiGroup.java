// Stand-in for the video player SDK's public API (not served by any registry).
package com.jwplayer.pub.api;

/**
 * The groups of the player's built-in interface, each shown or hidden as a whole.
 */
public enum UiGroup {
    PLAYER_CONTROLS_CONTAINER,
    CENTER_CONTROLS,
    CONTROLBAR,
    SETTINGS_MENU,
    SETTINGS_QUALITY_SUBMENU,
    SETTINGS_PLAYBACK_SUBMENU,
    SETTINGS_CAPTIONS_SUBMENU,
    SETTINGS_AUDIOTRACKS_SUBMENU,
    OVERLAY,
    NEXT_UP,
    PLAYLIST,
    ERROR,
    CASTING_MENU
}
