/*
 * Builds the media providers that back playback. createProviders calls createProvider three times
 * and wires each result to the web view through a ProviderBridge carrying its index.
 * createProvider assembles a PlaybackRouter, a PlayerViewBinder, a PlayerHost and a fresh
 * UrlNormalizer around one JwProviderAdapter. It also appends that adapter to the caller's
 * initialization listener list, so one createProviders call adds three entries to that list.
 */
package com.jwplayer.setup;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;

import com.jwplayer.api.internal.json.JsonHelperProvider;
import com.jwplayer.api.internal.json.PlaylistItemJsonHelper;
import com.jwplayer.provider.ProviderEventHandler;
import com.jwplayer.provider.UrlNormalizer;
import com.jwplayer.pub.api.ExoPlayerSettings;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.view.JWPlayerView;
import com.longtailvideo.jwplayer.analytics.AnalyticsTracker;
import com.longtailvideo.jwplayer.core.PlaybackRouter;
import com.longtailvideo.jwplayer.core.PlayerEvents;
import com.longtailvideo.jwplayer.player.PlayerInstance;
import com.longtailvideo.jwplayer.core.js.events.EventDispatcher2;
import com.longtailvideo.jwplayer.core.js.events.SdkCallbacks;
import com.longtailvideo.jwplayer.core.js.config.SetupConfig;
import com.longtailvideo.jwplayer.core.providers.JwProviderAdapter;
import com.longtailvideo.jwplayer.core.providers.MediaProvider;
import com.longtailvideo.jwplayer.core.providers.ProviderBridge;
import com.longtailvideo.jwplayer.metadata.EventMessageDispatcher;
import com.longtailvideo.jwplayer.metadata.TimedMetadataScheduler;
import com.longtailvideo.jwplayer.player.PlayerHost;
import com.longtailvideo.jwplayer.player.views.PlayerViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory object for creating instances of {@link MediaProvider} and {@link JwProviderAdapter}
 */
public final class ProviderFactory {

    /**
     * Creates 3 Providers, each bridged to the web view under its index
     *
     * @return the created providers
     */
    public static List<MediaProvider> createProviders(
            Lifecycle lifecycle,
            WebView webView,
            Handler mainHandler,
            Context context,
            JWPlayerView playerView,
            ExoPlayerSettings exoPlayerSettings,
            SetupConfig.Sections sections,
            PlayerEvents playerEvents,
            EventMessageDispatcher messageDispatcher,
            AnalyticsTracker analyticsTracker,
            TimedMetadataScheduler metadataScheduler,
            boolean offline,
            List<JWPlayer.PlayerInitializationListener> listenerList,
            PlayerInstance instance,
            ProviderEventHandler eventExceptionHandler,
            SdkCallbacks events) {

        // Capacity matches the fixed count of three providers built below.
        List<MediaProvider> providers = new ArrayList<>(3);

        for (int providerId = 0; providerId < 3; providerId++) {
            // Every argument is shared by the three providers, and each call also appends the new
            // adapter to listenerList.
            MediaProvider mediaProvider =
                    createProvider(lifecycle, mainHandler, context, playerView, exoPlayerSettings, sections, playerEvents, messageDispatcher, analyticsTracker, metadataScheduler,
                            offline, listenerList, instance, eventExceptionHandler, events);

            // The bridge is not kept. The index passed is 0, 1 or 2, the same as the provider's
            // position in the returned list.
            new ProviderBridge(
                    mainHandler, mediaProvider, providerId, webView);

            providers.add(mediaProvider);
        }

        return providers;
    }

    /**
     * Creates a single media provider and adds it to the initialization listeners
     *
     * @return the created provider
     */
    public static JwProviderAdapter createProvider(
            Lifecycle lifecycle,
            Handler mainHandler,
            Context context,
            JWPlayerView playerView,
            ExoPlayerSettings exoPlayerSettings,
            SetupConfig.Sections setupSections,
            PlayerEvents playerEvents,
            EventMessageDispatcher messageDispatcher,
            AnalyticsTracker analyticsTracker,
            TimedMetadataScheduler metadataScheduler,
            boolean isOfflinePlayer,
            List<JWPlayer.PlayerInitializationListener> listeners,
            PlayerInstance instance,
            ProviderEventHandler eventExceptionHandler,
            SdkCallbacks sdkCallbacks) {

        // Each provider gets the playlist item JSON helper returned by JsonHelperProvider.
        PlaylistItemJsonHelper jsonHelper = JsonHelperProvider.providePlaylistItemJsonHelperInstance();

        // Routes provider messages to the primary and secondary event dispatchers
        PlaybackRouter router = new PlaybackRouter(mainHandler, new EventDispatcher2[] {setupSections.primarySection.eventDispatcher, setupSections.secondarySection.eventDispatcher},
                        setupSections.primarySection.id, setupSections.primarySection.priority);

        // The view binder is built first because PlayerHost takes it as its last argument.
        PlayerViewBinder viewBinder = new PlayerViewBinder(context, playerView, mainHandler, playerEvents);

        // Only the primary section's id and skin URL reach the host; the secondary section
        // contributes only its event dispatcher and ad config.
        PlayerHost playerHost = new PlayerHost(context, lifecycle, playerView,
                mainHandler, playerEvents, exoPlayerSettings,
                setupSections.primarySection.id, setupSections.primarySection.skinUrl, viewBinder);

        UrlNormalizer urlNormalizer = new UrlNormalizer();

        // The flag is inverted here, so an offline player passes false and an online one passes
        // true. Both sections' ad configs are passed.
        final JwProviderAdapter jwProviderWrapper = new JwProviderAdapter(lifecycle, mainHandler, playerHost,
            playerEvents, setupSections.options.sourceId, analyticsTracker, metadataScheduler,
            setupSections.options.sourceUrl, setupSections.options.sourceType, jsonHelper,
            messageDispatcher, !isOfflinePlayer,
            setupSections.primarySection.adConfig, setupSections.secondarySection.adConfig,
            router, instance, urlNormalizer,
                eventExceptionHandler, sdkCallbacks);

        // Mutates the list passed in by the caller rather than a copy.
        listeners.add(jwProviderWrapper);

        return jwProviderWrapper;
    }
}
