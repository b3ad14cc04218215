/*
 * Plays a queue of ad breaks through the IMA SDK, one ad tag request at a time. requestAds fills
 * pendingAdBreaks; playNextAdBreak pops a break and copies its tags into pendingTags;
 * requestNextAdTag builds an AdsRequest for the head tag on a fresh AdsLoader. onAdsManagerLoaded
 * attaches listeners to the returned AdsManager: an ad error moves on to the break's next tag, and
 * ALL_ADS_COMPLETED moves on to the next break. When no breaks remain, tryFinishAdBreaks unblocks
 * content and destroys the manager. The entitlement callback can empty the queue at any time.
 */
package com.jwplayer.ima;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.jwplayer.ima.ads.AdsLoaderFactory;
import com.jwplayer.pub.api.media.ads.AdBreak;
import com.jwplayer.pub.api.media.ads.AdPosition;
import com.longtailvideo.jwplayer.core.CoreApi;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventSink;
import com.longtailvideo.jwplayer.core.events.listeners.AdBreakCallback;
import com.longtailvideo.jwplayer.core.events.listeners.AdEventListener;
import com.longtailvideo.jwplayer.ima.ImaAdEventHandler;
import com.longtailvideo.jwplayer.ima.ImaPlaybackController;
import com.longtailvideo.jwplayer.webutil.AdRequestUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImaAdsController implements AdsLoader.AdsLoadedListener, AdsEnabledListener {

    private static final String TAG = ImaAdsController.class.getSimpleName();

    private final ImaWebBridge playerBridge;
    private final ImaSdkFactory sdkFactory;
    private final PlayerContentProgressProvider progressProvider;
    final ViewHierarchyWatcher adStateHandler;
    private final ImaPlaybackController playbackController;
    private final CoreApi playerState;
    private final EventSink<AdBreakCallback> breakObservable;
    private final EventSink<AdEventListener> adEventObservable;
    private final AdEventDispatcher adsRequestHandler;

    private ImaAdEventHandler adTracker;
    private AdsLoader adsLoader;
    private ViewGroup container;
    private Context context;
    private ImaSdkSettings sdkSettings;
    private AdErrorEvent.AdErrorListener adErrorListener;

    /**
     * Holds the manager for the current tag's response. It is assigned at the end of
     * onAdsManagerLoaded, and it is destroyed and set to null when the queue ends or a new queue
     * starts.
     */
    AdsManager adsManager;
    private AdBreak currentAdBreak;
    private AdPosition currentPosition = AdPosition.UNKNOWN;
    /**
     * Both lists are used as FIFO queues: read at index 0 and removed from the head.
     */
    private CopyOnWriteArrayList<AdBreak> pendingAdBreaks = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<String> pendingTags = new CopyOnWriteArrayList<>();

    private boolean hasCuePoints = false;
    private boolean playWhenReady = false;
    /**
     * Set to false before each ad request and back to true on that response's LOADED event;
     * requestAds starts an existing manager only when this is true.
     */
    private boolean adRequestComplete = false;
    /**
     * Starts true and is changed only by onAdsEnabledChanged; while it is false, requestAds
     * returns before touching any state.
     */
    private boolean adsEnabled = true;

    public ImaAdsController(ImaWebBridge playerBridge, ImaSdkFactory sdkFactory, PlayerContentProgressProvider progressProvider,
                     ViewHierarchyWatcher adStateHandler, ImaPlaybackController playbackController, CoreApi playerState,
                     EventSink<AdBreakCallback> breakObservable,
                     EventSink<AdEventListener> adEventObservable, AdEventDispatcher adsRequestHandler,
                     AdsLoaderFactory adsLoaderFactory, ViewGroup container, Context context,
                     ImaSdkSettings sdkSettings, AdErrorEvent.AdErrorListener adErrorListener, Lifecycle lifecycle, Handler handler)
    {
        this.playerBridge = playerBridge;
        this.sdkFactory = sdkFactory;
        this.progressProvider = progressProvider;
        this.adStateHandler = adStateHandler;
        this.playbackController = playbackController;
        this.playerState = playerState;
        this.breakObservable = breakObservable;
        this.adEventObservable = adEventObservable;
        this.adsRequestHandler = adsRequestHandler;
        this.container = container;
        this.context = context;
        this.sdkSettings = sdkSettings;
        this.adErrorListener = adErrorListener;

        // Observer registration is posted to the handler rather than done inline, so it runs on
        // the handler's thread after the constructor has returned.
        handler.post(() -> observeLifecycle(lifecycle));
    }

    private void observeLifecycle(Lifecycle lifecycle) {
        new PrivateLifecycleObserverIc(lifecycle, this);
    }

    /**
     * Returns false while breaks remain queued and changes nothing. Otherwise it unblocks player
     * content, destroys any live manager and returns true.
     */
    private boolean tryFinishAdBreaks()
    {
        if (pendingAdBreaks.size() > 0)
        {
            return false;
        }
        else
        {
            playerBridge.unblockContent();
            if (adsManager != null)
            {
                adsManager.destroy();
                adsManager = null;
            }
            return true;
        }
    }

    private void playNextAdBreak()
    {
        // The ad web view is removed before every break, including the final call that finds the
        // queue empty.
        adStateHandler.removeWebView();
        if (tryFinishAdBreaks())
        {
            return;
        }
        // Grab an adbreak from the queue:
        currentAdBreak = pendingAdBreaks.get(0);
        // The position is resolved once per break, so every ad event of this break is reported
        // with the same position.
        currentPosition = AdPositionResolver.resolvePosition(currentAdBreak);
        // Replacing pendingTags drops any tags left over from the previous break. Example: for a
        // break with tags [t1, t2], t2 is requested only if t1 reports an ad error; after
        // ALL_ADS_COMPLETED for t1, the next break's tags replace t2.
        pendingTags.clear();
        pendingTags.addAll(currentAdBreak.getTag());
        pendingAdBreaks.remove(0);
        requestNextAdTag();
    }

    /**
     * Performs a new ad request if any are available in the pending bucket. Once no more
     * are available start the next adbreak via {@link #playNextAdBreak()}.
     */
    private void requestNextAdTag()
    {
        if (pendingTags.size() > 0)
        {
            String nextTag = pendingTags.get(0);
            pendingTags.remove(0);
            // The tracker is given the tag before the request, so events from this response are
            // attributed to it.
            adTracker.setAdTag(nextTag);

            AdsRequest request = sdkFactory.createAdsRequest();
            request.setAdTagUrl(nextTag);
            AdRequestUtils.applyCustomParams(request, currentAdBreak.getCustomParams());
            request.setContentProgressProvider(progressProvider);
            // Mute state is read when the request is built; a later mute change does not alter
            // this request.
            request.setAdWillPlayMuted(playerState.isMuted());

            // Reset before the new request, so only this request's LOADED event can set it back to
            // true.
            adRequestComplete = false;
            // Before each tag, the previous loader is detached and released and a new one is
            // created, so at most one loader is held at a time.
            releaseAdsLoader();
            adsLoader = AdsLoaderFactory.createAdsLoader(sdkFactory, container, playbackController, context, sdkSettings, adErrorListener, this);
            adsLoader.requestAds(request);
        }
        else
        {
            // Once the tags are used up, playNextAdBreak either starts the next break or ends the
            // queue through tryFinishAdBreaks.
            playNextAdBreak();
        }
    }

    /**
     * Replaces the queue and starts it, unless a break is already in progress and the first new
     * break matches it. breaks must be non-empty and its first break must have at least one tag,
     * because index 0 of each is read before the enabled check.
     */
    public final void requestAds(List<AdBreak> breaks, boolean hasCues, boolean playWhenReady)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("requestAds(), adBreaks.size: ");
        sb.append(breaks.size());
        sb.append(" first tag: ");
        sb.append(breaks.get(0).getTag().get(0));
        if (!adsEnabled) {
            return;
        }

        adsRequestHandler.addListener(this);
        this.hasCuePoints = hasCues;
        this.playWhenReady = playWhenReady;
        boolean shouldInitiate;

            // && binds tighter than ||, so a restart is suppressed when the tag lists are equal,
            // or when the new offset is non-empty and differs. Example: current offset "pre" and
            // new break with other tags and offset "" restarts; equal tags never restart.
            if (currentAdBreak != null) {
                boolean sameTag = this.currentAdBreak.getTag().equals(breaks.get(0).getTag());
                boolean isEmpty = breaks.get(0).getOffset().equals("");
                boolean sameOffset = this.currentAdBreak.getOffset().equals(breaks.get(0).getOffset());
                if (sameTag || !isEmpty && !sameOffset) {
                    shouldInitiate = false;
                } else {
                    shouldInitiate = true;
                }
            } else {
                shouldInitiate = true;
            }

        if (shouldInitiate) {
            pendingAdBreaks.clear();
            pendingAdBreaks.addAll(breaks);

            AdBreak breakToBeShown = breaks.get(0);
            AdPosition adPosition = AdPositionResolver.resolvePosition(breakToBeShown);
            // One tracker per queue is built from the first break's first tag, its position and
            // the total break count. The playback controller is given the same tracker.
            adTracker = new ImaAdEventHandler(breakToBeShown.getTag().get(0), playerState, adEventObservable, breakObservable, playbackController, adPosition, breaks.size());
            playbackController.adEventHandler = adTracker;

            // A live manager is destroyed and cleared first; the queue then starts at once.
            if (adsManager != null) {
                adsManager.destroy();
                adsManager = null;
            }
            playNextAdBreak();
        } else {
            // The queue and tracker are kept; only the expected break count is updated to the new
            // list size.
            this.adTracker.breakCounter.expectedCount = breaks.size();

            StringBuilder sb2 = new StringBuilder();
            sb2.append("  checking playWhenReady: ");
            sb2.append(playWhenReady);
            sb2.append(", and adRequestComplete: ");
            sb2.append(this.adRequestComplete);
            // Starts a manager that loaded while playWhenReady was false, once a later call asks
            // to play.
            if (playWhenReady && adRequestComplete && adsManager != null) {
                adsManager.start();
            }
        }
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent)
    {
        final AdsManager manager = adsManagerLoadedEvent.getAdsManager();

        // Both listeners are attached before init; adsManager is assigned only after init and the
        // cue handling below.
        manager.addAdErrorListener(new AdErrorEvent.AdErrorListener()
        {
            @Override
            public final void onAdError(AdErrorEvent error) {
                StringBuilder sb = new StringBuilder();
                sb.append("Ad Error: ");
                sb.append(error.getError().getMessage());
                Log.e("IMADBG", sb.toString());
                // An error moves to the current break's next fallback tag, or to the next break
                // when no tags are left.
                requestNextAdTag();
            }
        });

        manager.addAdEventListener(new AdEvent.AdEventListener()
        {
            @Override
            public final void onAdEvent(AdEvent event) {
                if (event.getType() != AdEvent.AdEventType.AD_PROGRESS) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Event: ");
                    sb.append(event.getType());
                    Log.e("IMADBG", sb.toString());
                }

                // Every event, including AD_PROGRESS, reaches the tracker together with the
                // current break's position and offset.
                adTracker.onAdEvent(event, currentPosition, currentAdBreak.getOffset());

                switch (event.getType()) {
                    case RESUMED:
                        playbackController.onAdResumed();
                        break;
                    case LOADED:
                        // If play was not yet requested, the manager waits until requestAds starts
                        // it.
                        adRequestComplete = true;
                        if (playWhenReady) {
                            manager.start();
                        }
                        break;
                    case ALL_ADS_COMPLETED:
                        // With currentAdBreak null, the next requestAds call skips the same-break
                        // check and always replaces the queue.
                        currentAdBreak = null;
                        releaseAdsLoader();
                        playNextAdBreak();
                        break;
                    case CONTENT_PAUSE_REQUESTED:
                        // Pauses content by running a script in the player's web view while the
                        // ads play.
                        playerBridge.player.executeJavascript("playerInstance.plugins.imaPluginSdk.blockContent();");
                        break;
                    case CONTENT_RESUME_REQUESTED:
                        // Content resumes here only when no breaks remain queued; with breaks
                        // left, the call does nothing.
                        tryFinishAdBreaks();
                        break;
                    default:
                        break;
                }
            }
        });
        manager.init();

        if (hasCuePoints)
        {
            // Cue points are copied from Float objects into a primitive array for the bridge, and
            // only when requestAds was told the content has cues.
            List<Float> cuePoints = manager.getAdCuePoints();
            float[] cuePointsArray = new float[cuePoints.size()];
            for (int i = 0; i < cuePoints.size(); i++)
            {
                cuePointsArray[i] = cuePoints.get(i).floatValue();
            }
            playerBridge.setCues(cuePointsArray);
        }
        adsManager = manager;
    }

    @Override
    public final void onAdsEnabledChanged(boolean value) {
        adsEnabled = value;
        // Disabling ads stops autoplay, drops every queued break and runs the finish path at once,
        // which unblocks content and destroys the manager; enabling ads only sets the flag.
        if (!value) {
            playWhenReady = false;
            pendingAdBreaks.clear();
            tryFinishAdBreaks();
        }
    }

    /**
     * Package-visible so the lifecycle observer can call it on destroy; a second call does nothing
     * because the field is set to null.
     */
    final void releaseAdsLoader() {
        if (adsLoader != null) {
            // Listeners are removed before release, so this controller stops receiving this
            // loader's callbacks.
            adsLoader.removeAdErrorListener(adErrorListener);
            adsLoader.removeAdsLoadedListener(this);
            adsLoader.release();
            adsLoader = null;
        }
    }
}
