/*
 * Listens for ad break end, ad skip and player ready events and reacts on the WebView and the
 * player. VAST break ends and skips of JavaScript-type creatives switch the WebView to software
 * rendering, and on older Android versions an autostart config starts playback on ready. All three
 * registrations happen in the constructor and nothing here removes them.
 */
package com.longtailvideo.jwplayer.webutil;

import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import com.jwplayer.pub.api.events.AdBreakEndEvent;
import com.jwplayer.pub.api.events.AdSkippedEvent;
import com.jwplayer.pub.api.events.ReadyEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.ads.AdClient;
import com.longtailvideo.jwplayer.core.PlayerBridge;
import com.longtailvideo.jwplayer.core.events.handlers.AdvertisingEventHandler;
import com.longtailvideo.jwplayer.core.events.handlers.PlayerEventHandler;
import com.longtailvideo.jwplayer.core.events.types.AdvertisingEventType;
import com.jwplayer.eventbus.PlayerEventType;

public final class WebViewAdListener
        implements
        AdvertisingEvents.OnAdBreakEndListener,
        AdvertisingEvents.OnAdSkippedListener,
        VideoPlayerEvents.OnReadyListener {

    private final PlayerBridge player;
    private final WebView webView;

    public WebViewAdListener(WebView webView, PlayerBridge player, AdvertisingEventHandler adEventHandler,
                             PlayerEventHandler playerEventHandler) {
        this.player = player;
        this.webView = webView;
        adEventHandler.addListener(AdvertisingEventType.AD_BREAK_END, this);
        adEventHandler.addListener(AdvertisingEventType.AD_SKIPPED, this);
        playerEventHandler.addListener(PlayerEventType.READY, this);
    }

    private void enableSoftwareLayer() {
        this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent adBreakEndEvent) {
        // Only VAST breaks switch the layer; other ad clients leave it as is.
        if (adBreakEndEvent.getClient() == AdClient.VAST) {
            enableSoftwareLayer();
        }
    }

    @Override
    public final void onAdSkipped(AdSkippedEvent adSkippedEvent) {
        String adCreativeType = adSkippedEvent.getCreativeType();

        // Both the MIME type and the short vpaid-js name count as JavaScript creatives; the
        // constant is compared first, so a null type simply fails.
        if ("application/javascript".equals(adCreativeType) || "vpaid-js".equals(adCreativeType)) {
            enableSoftwareLayer();
        }
    }

    @Override
    public final void onReady(ReadyEvent readyEvent) {
        // Autostart is applied here only up to API level 18 (JELLY_BEAN_MR2).
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2 && player.getConfig().getAutostart()) {
            player.play();
        }
    }
}
