// Stand-in for a part of the video player SDK (not served by any registry).
package com.jwplayer.ima.ads;

/**
 * The service asked whether the licence allows ads.
 */
public class EntitlementService {
}
