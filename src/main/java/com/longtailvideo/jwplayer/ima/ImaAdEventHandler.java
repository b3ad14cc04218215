/*
 * Translates IMA ad events into the reporter's JSON events and tracks when an ad break has
 * finished. onAdEvent dispatches each event type to a report method; started, completed, skipped
 * and error events also drive the inner break counter, which emits break start on the first ad and
 * break end once enough ads have finished. Before each payload is built, progress is fetched from
 * the ad player, which the constructor links back to this handler.
 */
package com.longtailvideo.jwplayer.ima;

import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.jwplayer.pub.api.media.ads.AdPosition;
import com.longtailvideo.jwplayer.core.PlayerBridge;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventSink;
import com.longtailvideo.jwplayer.core.events.types.AdvertisingEventType;
import com.longtailvideo.jwplayer.core.events.types.ViewabilityEventType;
import com.longtailvideo.jwplayer.viewability.AdViewabilityTracker;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ImaAdEventHandler extends AdEventReporter {

    /**
     * Last ad passed to reportPlaying; the viewability callback reports it, and it stays set after
     * the ad completes.
     */
    private Ad lastAd = null;
    /**
     * Ad currently playing, cleared on complete or skip; lets a content-resume request report
     * completion of an ad that sent no COMPLETED.
     */
    private Ad currentAd;
    public AdBreakCounter breakCounter;

    private AdViewabilityTracker viewabilityTracker;
    private final ImaAdPlayer progressSource;
    private AdPosition adPosition;

    /*
     * Counts the finished ads to know when an ad break ends.
     */
    public final class AdBreakCounter {

        /**
         * Number of finished ads that ends the break; zero means no break end is reported.
         */
        public int expectedCount;
        private int completedCount = 0;

        public AdBreakCounter(int count) {
            this.expectedCount = count;
        }

        public final void onAdStarted(Ad ad) {
            if (completedCount == 0) {
                // An expected count of one is replaced by the pod's total from the first ad
                if (expectedCount == 1) {
                    AdPodInfo podInfo = ad.getAdPodInfo();
                    if (podInfo != null) {
                        expectedCount = podInfo.getTotalAds();
                    }
                }
                reportBreakStart(ad);
            }
        }

        public final void onAdFinished(Ad ad) {
            completedCount++;
            // Example: with an expected count of 3 taken from the pod, the third finished ad
            // reports the break end and resets both counts to zero.
            if (expectedCount > 0 && completedCount >= expectedCount) {
                reportBreakEnd(ad);
                expectedCount = 0;
                completedCount = 0;
                // At break end the viewability tracker is detached from ad complete, pause, play
                // and viewable events.
                AdViewabilityTracker tracker = viewabilityTracker;
                tracker.adEventHandler.removeListener(AdvertisingEventType.AD_COMPLETE, tracker);
                tracker.adEventHandler.removeListener(AdvertisingEventType.AD_PAUSE, tracker);
                tracker.adEventHandler.removeListener(AdvertisingEventType.AD_PLAY, tracker);
                tracker.viewabilityEventHandler.removeListener(ViewabilityEventType.VIEWABLE, tracker);
            }
        }
    }

    public ImaAdEventHandler(String adTag, PlayerBridge eventHandler, EventSink parentEvents,
                             EventSink adIntEvents, ImaAdPlayer adProgressSource,
                             AdPosition adPosition, int i) {
        super(eventHandler);
        this.adTag = adTag;
        this.progressSource = adProgressSource;
        this.adPosition = adPosition;
        this.breakCounter = new AdBreakCounter(i);
        // Registers this handler on the ad player, whose progress is read back in buildEventJson.
        adProgressSource.adEventHandler = this;

        this.viewabilityTracker = new AdViewabilityTracker(parentEvents, adIntEvents,
                () -> eventBridge.sendAdViewable(buildEventJson(lastAd, null)));
    }

    public final void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    @Override
    public final void reportPlaying(Ad ad) {
        lastAd = ad;
        super.reportPlaying(ad);
    }

    public final void onAdEvent(AdEvent adEvent, AdPosition adPosition, String offset) {
        AdEvent.AdEventType type = adEvent.getType();
        Ad ad = adEvent.getAd();
        switch (type) {
            case CLICKED:
                reportLoaded(ad);
                break;
            case COMPLETED:
                currentAd = null;
                reportComplete(ad);
                breakCounter.onAdFinished(ad);
                break;
            // Break counting runs first so break start precedes ad started, followed by a play
            // event with IDLE to PLAYING.
            case STARTED:
                breakCounter.onAdStarted(ad);
                currentAd = ad;
                reportPlaying(ad);
                reportResumed(ad);
                break;
            case PAUSED:
                reportPaused(ad);
                break;
            case RESUMED:
                reportResumed(ad);
                break;
            case SKIPPED:
                currentAd = null;
                reportSkipped(ad);
                breakCounter.onAdFinished(ad);
                break;
            case LOADED:
                Map<String, String> data = new HashMap<>();
                // Position and offset are lower-cased with a fixed locale, so the result does not
                // depend on the device language.
                data.put("adposition", adPosition.toString().toLowerCase(Locale.US));
                data.put("offset", offset.toLowerCase(Locale.US));
                eventBridge.sendAdLoaded(buildEventJson(null, data));
                break;
            case LOG:
                new StringBuilder("Log: ").append(adEvent.getAdData());
                break;
            case CONTENT_RESUME_REQUESTED:
                // Only reports completion if an ad started and was neither completed nor skipped.
                if (currentAd != null) {
                    reportComplete(currentAd);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void reportError(AdErrorEvent adErrorEvent) {
        super.reportError(adErrorEvent);
        // An error counts as a finished ad so a failed ad still lets the break end; the null ad
        // yields a break-end payload without ad fields.
        breakCounter.onAdFinished(null);
    }

    @Override
    public final String buildEventJson(@Nullable Ad ad, @Nullable Map<String, String> data) {
        // Progress is refreshed and the client name set on every build, so shared fields reflect
        // the moment of each report.
        progressUpdate = progressSource.getAdProgress();
        clientName = "GOOGIMA_SDKS";
        return super.buildEventJson(ad, data);
    }

    @Override
    protected final String describePodPosition(AdPodInfo podInfo) {
        // The pod info is ignored; every ad is described by the position given at construction.
        return adPosition.toString();
    }
}
