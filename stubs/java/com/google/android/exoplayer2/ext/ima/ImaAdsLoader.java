// Stand-in for ExoPlayer's IMA extension loader (extension-ima, not served for 2.14.2): it requests
// nothing, so every ad request ends with no fill. The IMA error listeners hear a VAST empty response
// and the media source gets an ad playback state without ad groups, so content plays on its own; no ad
// event reaches the listeners a Builder takes.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamRequest;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ImaAdsLoader implements AdsLoader {

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdEventListener(AdEvent.AdEventListener adEventListener) {
            return this;
        }

        public Builder setVideoAdPlayerCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
            return this;
        }

        /** The ad tag comes with each media item then. */
        public ImaAdsLoader build() {
            return new ImaAdsLoader(context, null);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    @Nullable
    private final Uri adTagUri;
    private final NoFillAdsLoader imaAdsLoader = new NoFillAdsLoader();
    @Nullable
    private Player player;
    private boolean released;

    public ImaAdsLoader(Context context, @Nullable Uri adTagUri) {
        this.adTagUri = adTagUri;
    }

    /** The IMA SDK loader whose listeners hear how the request ended. */
    public com.google.ads.interactivemedia.v3.api.AdsLoader getAdsLoader() {
        return imaAdsLoader;
    }

    /** Requests the ads ahead of playback. */
    public void requestAds(ViewGroup adViewGroup) {
        imaAdsLoader.answerNoFill();
    }

    @Override
    public void setPlayer(@Nullable Player player) {
        // The player is only stored and nothing here reads it, while ExoPlayer's loader follows
        // the player to time its ad breaks.
        this.player = player;
    }

    @Override
    public void release() {
        released = true;
        player = null;
    }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
                      AdViewProvider adViewProvider, EventListener eventListener) {
        imaAdsLoader.answerNoFill();
        handler.post(() -> {
            if (!released) {
                eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
            }
        });
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup, IOException exception) {
    }

    /** IMA loader side: answers its one request with a VAST empty-response error. */
    private final class NoFillAdsLoader implements com.google.ads.interactivemedia.v3.api.AdsLoader {
        private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
        private final List<AdsLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();
        private boolean answered;

        void answerNoFill() {
            // Only the first request is answered; later requests, even from a new start call, get
            // no error event at all, unlike the IMA SDK, which answers each request.
            if (answered) {
                return;
            }
            answered = true;
            AdError error = new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.VAST_EMPTY_RESPONSE,
                    "No ads for " + (adTagUri != null ? adTagUri : "the media item's ad tag"));
            AdErrorEvent event = new AdErrorEvent() {
                @Override
                public AdError getError() {
                    return error;
                }

                @Override
                public Object getUserRequestContext() {
                    return null;
                }
            };
            handler.post(() -> {
                if (released) {
                    return;
                }
                for (AdErrorEvent.AdErrorListener listener : errorListeners) {
                    listener.onAdError(event);
                }
            });
        }

        @Override
        public void contentComplete() {
        }

        @Override
        public ImaSdkSettings getSettings() {
            // Null here, where the IMA SDK loader gives its settings object.
            return null;
        }

        @Override
        public void requestAds(AdsRequest adsRequest) {
            answerNoFill();
        }

        @Override
        public String requestStream(StreamRequest streamRequest) {
            answerNoFill();
            return null;
        }

        @Override
        public void addAdsLoadedListener(AdsLoadedListener listener) {
            // Stored but never called, since no ads ever load.
            loadedListeners.add(listener);
        }

        @Override
        public void removeAdsLoadedListener(AdsLoadedListener listener) {
            loadedListeners.remove(listener);
        }

        @Override
        public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
            errorListeners.add(listener);
        }

        @Override
        public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
            errorListeners.remove(listener);
        }

        @Override
        public void release() {
            released = true;
        }
    }
}
