// Stand-in for the video player SDK's public listener interfaces (not served by any registry).
package com.jwplayer.pub.api.events.listeners;

import com.jwplayer.pub.api.events.*;

/**
 * The SDK interface also declares ad listeners that are absent from this stub, such as those for
 * ad impressions and ad time.
 */
public interface AdvertisingEvents {
    interface OnAdBreakEndListener extends EventListener {
        void onAdBreakEnd(AdBreakEndEvent event);
    }

    interface OnAdBreakStartListener extends EventListener {
        void onAdBreakStart(AdBreakStartEvent event);
    }

    interface OnAdCompleteListener extends EventListener {
        void onAdComplete(AdCompleteEvent event);
    }

    interface OnAdErrorListener extends EventListener {
        void onAdError(AdErrorEvent event);
    }

    interface OnAdPauseListener extends EventListener {
        void onAdPause(AdPauseEvent event);
    }

    interface OnAdPlayListener extends EventListener {
        void onAdPlay(AdPlayEvent event);
    }

    interface OnAdSkippedListener extends EventListener {
        void onAdSkipped(AdSkippedEvent event);
    }

    interface OnBeforePlayListener extends EventListener {
        void onBeforePlay(BeforePlayEvent event);
    }
}
