// Stand-in for a part of the video player SDK (not served by any registry).
package com.jwplayer.api.config.ads.ima;

/**
 * The IMA settings the web player asks the native IMA client to use.
 */
public final class ImaSettingsConfig {
    public final String language;
    public final int maxRedirects;
    public final String playerType;
    public final String playerVersion;
    public final String ppid;

    public ImaSettingsConfig(String language, int maxRedirects, String playerType, String playerVersion, String ppid) {
        this.language = language;
        this.maxRedirects = maxRedirects;
        this.playerType = playerType;
        this.playerVersion = playerVersion;
        this.ppid = ppid;
    }
}
