// Stand-in for a helper of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.webutil;

/**
 * Libraries the player uses when they are on the class path.
 */
public enum ExternalLibrary {
    CHROMECAST("com.google.android.gms.cast.framework.CastContext");

    private final String className;

    ExternalLibrary(String className) {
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
