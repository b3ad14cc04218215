// Stand-in for a part of the video player SDK (not served by any registry).
package com.jwplayer.api.core.ads.ima;

/**
 * The IMA settings as the core passes them to the web player.
 */
public final class CoreImaSdkSettings {
    public final String ppid;
    public final int maxRedirects;
    public final String language;
    public final boolean restrictToCustomPlayer;
    public final String playerType;
    public final String playerVersion;
    public final boolean autoPlayAdBreaks;
    public final boolean debugMode;

    public CoreImaSdkSettings(String ppid, int maxRedirects, String language, boolean restrictToCustomPlayer,
                              String playerType, String playerVersion, boolean autoPlayAdBreaks, boolean debugMode) {
        this.ppid = ppid;
        this.maxRedirects = maxRedirects;
        this.language = language;
        this.restrictToCustomPlayer = restrictToCustomPlayer;
        this.playerType = playerType;
        this.playerVersion = playerVersion;
        this.autoPlayAdBreaks = autoPlayAdBreaks;
        this.debugMode = debugMode;
    }
}
