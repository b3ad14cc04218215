// Stand-in for the video player SDK's visual-quality event (not served by any registry).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;

/**
 * The quality level now shown, whether it was picked automatically or by hand, and why it changed.
 */
public class VisualQualityEvent extends Event {
    public enum Mode {
        AUTO,
        MANUAL
    }

    public enum Reason {
        INITIAL,
        AUTO,
        API
    }

    private final QualityLevel qualityLevel;
    private final Mode mode;
    private final Reason reason;

    public VisualQualityEvent(JWPlayer player, QualityLevel qualityLevel, Mode mode, Reason reason) {
        super(player);
        this.qualityLevel = qualityLevel;
        this.mode = mode;
        this.reason = reason;
    }

    public QualityLevel getQualityLevel() {
        return qualityLevel;
    }

    public Mode getMode() {
        return mode;
    }

    public Reason getReason() {
        return reason;
    }
}
