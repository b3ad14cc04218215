// Stand-in for ExoPlayer's cast extension (extension-cast, not served): told when a cast session
// starts or ends.
package com.google.android.exoplayer2.ext.cast;

public interface SessionAvailabilityListener {

    void onCastSessionAvailable();

    void onCastSessionUnavailable();
}
