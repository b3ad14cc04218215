// Stand-in for the video player SDK's public API (not served by any registry).
package com.jwplayer.pub.api.configuration;

/**
 * What the related-videos shelf does when an item completes ("autoplay", "show", "none"), the
 * autoplay countdown in seconds and the countdown message ("xx" stands for the seconds left).
 */
public class RelatedConfig {
    private final String onComplete;
    private final int autoPlayTimer;
    private final String autoPlayMessage;

    public RelatedConfig(String onComplete, int autoPlayTimer, String autoPlayMessage) {
        this.onComplete = onComplete;
        this.autoPlayTimer = autoPlayTimer;
        this.autoPlayMessage = autoPlayMessage;
    }

    public String getOnComplete() {
        return onComplete;
    }

    public int getAutoPlayTimer() {
        return autoPlayTimer;
    }

    public String getAutoPlayMessage() {
        return autoPlayMessage;
    }
}
