/*
 * Holds a CastPlayerBridge and a CastSessionController in public fields, and forwards
 * playback-rate and caption-track changes straight to the bridge without checking the values.
 */
package com.longtailvideo.jwplayer.cast;

public final class CastPlayerProxy {
    public CastPlayerBridge bridge;
    public CastSessionController castController;

    public CastPlayerProxy(CastPlayerBridge playerBridge, CastSessionController controller) {
        this.bridge = playerBridge;
        this.castController = controller;
    }

    public final void setPlaybackRate(float playbackRate) {
        this.bridge.setPlaybackRate(playbackRate);
    }

    public final void selectCaptionTrack(int captionTrack) {
        this.bridge.selectCaptionTrack(captionTrack);
    }
}
