// Stand-in for a part of the video player SDK (not served by any registry).
package com.jwplayer.events;

/**
 * The bus the interface components post their actions on.
 */
public class EventBus {
}
