// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.viewability;

import com.jwplayer.pub.api.events.AdCompleteEvent;
import com.jwplayer.pub.api.events.AdPauseEvent;
import com.jwplayer.pub.api.events.AdPlayEvent;
import com.jwplayer.pub.api.events.ViewableEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventSink;
import com.longtailvideo.jwplayer.core.events.types.AdvertisingEventType;
import com.longtailvideo.jwplayer.core.events.types.ViewabilityEventType;

/**
 * Reports an ad as viewed once it plays while the player is viewable: the callback runs once per
 * ad, when both hold.
 */
public final class AdViewabilityTracker implements AdvertisingEvents.OnAdCompleteListener,
        AdvertisingEvents.OnAdPauseListener, AdvertisingEvents.OnAdPlayListener, VideoPlayerEvents.OnViewableListener {
    public final EventSink<AdvertisingEventType> adEventHandler;
    public final EventSink<ViewabilityEventType> viewabilityEventHandler;
    private final Runnable onAdViewable;
    private boolean adPlaying;
    private boolean viewable;
    private boolean reported;

    public AdViewabilityTracker(EventSink<AdvertisingEventType> adEventHandler,
                                EventSink<ViewabilityEventType> viewabilityEventHandler, Runnable onAdViewable) {
        this.adEventHandler = adEventHandler;
        this.viewabilityEventHandler = viewabilityEventHandler;
        this.onAdViewable = onAdViewable;
        adEventHandler.addListener(AdvertisingEventType.AD_COMPLETE, this);
        adEventHandler.addListener(AdvertisingEventType.AD_PAUSE, this);
        adEventHandler.addListener(AdvertisingEventType.AD_PLAY, this);
        viewabilityEventHandler.addListener(ViewabilityEventType.VIEWABLE, this);
    }

    private void check() {
        if (adPlaying && viewable && !reported) {
            reported = true;
            onAdViewable.run();
        }
    }

    @Override
    public void onAdPlay(AdPlayEvent event) {
        adPlaying = true;
        check();
    }

    @Override
    public void onAdPause(AdPauseEvent event) {
        adPlaying = false;
    }

    @Override
    public void onAdComplete(AdCompleteEvent event) {
        adPlaying = false;
        reported = false;
    }

    @Override
    public void onViewable(ViewableEvent event) {
        viewable = event.getViewability();
        check();
    }
}
