// Stand-in for the video player SDK's public API (not served by any registry).
package com.jwplayer.pub.api;

/**
 * Settings handed to the player's media engine.
 */
public class ExoPlayerSettings {
}
