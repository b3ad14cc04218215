// Stand-in for a helper of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.webutil;

/**
 * Features that work only when their library is on the class path.
 */
public enum OptionalFeature {
    IMA("com.google.ads.interactivemedia.v3.api.ImaSdkFactory"),
    CHROMECAST("com.google.android.gms.cast.framework.CastContext");

    private final String className;

    OptionalFeature(String className) {
        this.className = className;
    }

    public boolean isAvailable() {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
