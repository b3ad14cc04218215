/*
 * Receives the new ads-enabled flag; ImaAdsController implements it to stop its queued ad breaks.
 */
package com.jwplayer.ima;

public interface AdsEnabledListener {
     void onAdsEnabledChanged(boolean value);
}
