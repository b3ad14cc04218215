// Stand-in for the video player SDK's public API (not served by any registry).
package com.jwplayer.pub.api.ui.viewmodels;

/**
 * Marker of the interface view models.
 */
public interface IBaseViewModel {
}
