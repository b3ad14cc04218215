/*
 * Exposes the WebView JavaScript interface ImaNativePlugin so the page's player plugin can drive
 * native IMA ads. init builds the SDK settings, the ad player and an ImaAdsController. The
 * request, play, pause, skip and destroy calls then act on that controller. Every JavaScript entry
 * point except setCues posts its work to the main Handler, so all state changes run on that thread
 * in arrival order. A null adsController means init has not run or destroy has, and requests are
 * then ignored. Ad errors are logged and answered by telling the page to unblock content.
 */
package com.jwplayer.ima;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.jwplayer.api.config.ads.ima.ImaSettingsConfig;
import com.jwplayer.api.parsers.json.AdBreakJsonParser;
import com.jwplayer.api.parsers.json.ImaSettingsJsonParser;
import com.jwplayer.provider.ProviderEventHandler;
import com.jwplayer.provider.UrlNormalizer;
import com.jwplayer.ima.ads.AdsLoaderFactory;
import com.jwplayer.ima.ads.AdsMediaFactory;
import com.jwplayer.ima.ads.AdsNotifier;
import com.jwplayer.ima.ads.AdsStateHolder;
import com.jwplayer.ima.ads.EntitlementService;
import com.jwplayer.pub.api.media.ads.AdBreak;
import com.longtailvideo.jwplayer.core.CoreApi;
import com.longtailvideo.jwplayer.core.PlayerBridge;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventSink;
import com.longtailvideo.jwplayer.core.events.listeners.AdBreakCallback;
import com.longtailvideo.jwplayer.core.events.listeners.AdEventListener;
import com.longtailvideo.jwplayer.ima.ImaVideoAdPlayer;
import com.longtailvideo.jwplayer.model.cues.Cue;
import com.longtailvideo.jwplayer.model.cues.CueFactory;
import com.longtailvideo.jwplayer.player.PlayerApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class ImaWebBridge {

  final PlayerBridge player;
  ImaSdkSettings sdkSettings;
  private final PlayerContentProgressProvider playerConfig;
  private final ViewHierarchyWatcher hierarchyWatcher;
  private final CoreApi coreApi;
  private final PlayerApi playerApi;
  private final EventSink<AdBreakCallback> adBreakCallbacks;
  private final EventSink<AdEventListener> adEventListeners;
  private final ImaSettingsJsonParser jsonParser;
  private final AdBreakJsonParser adBreakParser;
  private final ImaSdkFactory sdkFactory;
  private final Context context;
  private final Lifecycle lifecycle;
  private final Handler handler;
  private ImaVideoAdPlayer imaPlugin;
  private ImaAdsController adsController;
  private final ViewGroup container;
  private ProviderEventHandler playerSettings;
  private AdErrorEvent.AdErrorListener errorListener;

  public ImaWebBridge(
      Context context,
      Lifecycle lifecycle,
      WebView webView,
      Handler mainHandler,
      PlayerBridge playerBridge,
      ViewGroup viewGroup,
      PlayerContentProgressProvider playerContentProgressProvider,
      ViewHierarchyWatcher viewHierarchyWatcher,
      PlayerApi playerApi,
      CoreApi coreApi,
      EventSink<AdBreakCallback> adBreakCallbacks,
      EventSink<AdEventListener> adEventListeners,
      ImaSettingsJsonParser jsonParser,
      AdBreakJsonParser parser,
      AdsMediaFactory factory,
      AdsNotifier listeners,
      ImaSdkFactory sdkFactory,
      ProviderEventHandler playerSettings) {
    this.context = context;
    this.lifecycle = lifecycle;
    this.handler = mainHandler;
    this.player = playerBridge;
    this.container = viewGroup;
    this.playerConfig = playerContentProgressProvider;
    this.hierarchyWatcher = viewHierarchyWatcher;
    this.playerApi = playerApi;
    this.coreApi = coreApi;
    this.adBreakCallbacks = adBreakCallbacks;
    this.adEventListeners = adEventListeners;
    this.jsonParser = jsonParser;
    this.adBreakParser = parser;
    this.sdkFactory = sdkFactory;
    this.playerSettings = playerSettings;

    // The interface is registered through the handler, so it runs on the main thread. Only methods
    // marked @JavascriptInterface are callable from the page.
    this.handler.post(() -> attachBridge(webView));

    // The listener is built once here, so each controller made by initSdk receives the same
    // instance.
    this.errorListener =
        new AdErrorEvent.AdErrorListener() {
          @Override
          public final void onAdError(AdErrorEvent adErrorEvent) {
            Log.e("IMADBG", "Ad Error: " + adErrorEvent.getError().getMessage());
            unblockContent();
          }
        };
  }

  private void attachBridge(WebView webView) {
    webView.addJavascriptInterface(this, "ImaNativePlugin");
  }

  /**
   * requestVmap wraps its single tag in a one-element array and schedules it with autoPlay set to
   * true.
   */
  private void requestSingleAdBreak(String tag) {
    scheduleAdBreaks(new String[] {tag}, true);
  }

  /**
   * Only the parsed path calls setAutoPlayAdBreaks(true) and copies the language, redirects,
   * player type, version and ppid. A null or malformed JSON string leaves settings null, and the
   * factory defaults are used instead.
   */
  private void initSdk(String imaSdkSettingsJson, String licenseToken) {
    ImaSdkSettings settings = null;
    if (imaSdkSettingsJson != null) {
      try {
        ImaSettingsConfig parsed = jsonParser.parseJson(imaSdkSettingsJson);
        settings = this.sdkFactory.createImaSdkSettings();
        settings.setAutoPlayAdBreaks(true);
        settings.setLanguage(parsed.language);
        settings.setMaxRedirects(parsed.maxRedirects);
        settings.setPlayerType(parsed.playerType);
        settings.setPlayerVersion(parsed.playerVersion);
        settings.setPpid(parsed.ppid);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    if (settings == null) {
      settings = this.sdkFactory.createImaSdkSettings();
    }

    UrlNormalizer urlNormalizer = new UrlNormalizer();
    Lifecycle lifecycle = this.lifecycle;
    PlayerApi playerApi = this.playerApi;
    CoreApi coreApi = this.coreApi;
    ProviderEventHandler playerSettings = this.playerSettings;
    final ImaVideoAdPlayer adContainer = new ImaVideoAdPlayer(lifecycle, playerApi, coreApi, playerSettings, urlNormalizer);
    ImaSdkFactory.createAdDisplayContainer(this.container, adContainer);

    sdkSettings = settings;

    AdsLoaderFactory loaderFactory = new AdsLoaderFactory();
    ImaSdkFactory sdkFactory = this.sdkFactory;
    PlayerContentProgressProvider playerConfig = this.playerConfig;
    ViewHierarchyWatcher hierarchyWatcher = this.hierarchyWatcher;
    EventSink<AdBreakCallback> adBreakCallbacks =
        this.adBreakCallbacks;
    EventSink<AdEventListener> adEventListeners = this.adEventListeners;
    Handler handler = this.handler;
    final ViewGroup container = this.container;
    final Context context = this.context;
    settings = sdkSettings;
    AdErrorEvent.AdErrorListener errorListener =
        this.errorListener;
    final AdsStateHolder stateHolder = new AdsStateHolder();
    // The entitlement dispatcher is shared by all bridge instances
    if (AdEventDispatcher.instance == null) {
      final EntitlementService entitlementService = new EntitlementService();
      AdEventDispatcher.instance = new AdEventDispatcher(lifecycle, handler, entitlementService, stateHolder, licenseToken);
    }
    AdEventDispatcher dispatcher = AdEventDispatcher.instance;
    // Assigning adsController turns on the request, play, pause and skip paths, which all return
    // early while it is null.
    adsController =
        new ImaAdsController(
            this,
            sdkFactory,
            playerConfig,
            hierarchyWatcher,
            adContainer,
            coreApi,
            adBreakCallbacks,
            adEventListeners,
            dispatcher,
            loaderFactory,
            container,
            context,
            settings,
            errorListener,
            lifecycle,
            handler);
    // imaPlugin is kept so releaseAds can release the ad player on destroy.
    imaPlugin = adContainer;
  }

  /**
   * Does nothing before init or after destroy, while adsController is null. Malformed JSON is
   * printed and no breaks are loaded.
   */
  private void requestAdBreaks(String adBreakJson, boolean autoPlay) {
    if (adsController == null) {
      return;
    }
    try {
      List<AdBreak> list =
          adBreakParser.listFromJson(adBreakJson);
      // Parsed breaks are passed with false second and autoPlay third. scheduleAdBreaks uses the
      // opposite order, passing its flag second and true third.
      adsController.requestAds(list, false, autoPlay);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void setAdPaused(boolean paused) {
    // Pausing or resuming before ads have loaded, while adsManager is null, does nothing.
    AdsManager manager = adsController != null ? adsController.adsManager : null;
    if (manager != null) {
      if (paused) {
        manager.pause();
      } else {
        manager.resume();
      }
    }
  }

  private void playAdBreaks(String[] tags) {
    scheduleAdBreaks(tags, false);
  }

  private void scheduleAdBreaks(String[] tags, boolean autoPlay) {
    // Does nothing unless adsController is set, meaning init has run and destroy has not.
    if (adsController == null) {
      return;
    }
    // tags must be non-null. An empty array still reaches requestAds as an empty list.
    List<AdBreak> generatedList = new ArrayList<>(tags.length);
    for (String tag : tags) {
      // Each tag becomes one AdBreak in array order, so ["a","b"] yields two breaks with tags "a"
      // then "b".
      AdBreak generated = new AdBreak.Builder().tag(tag).offset("").build();
      generatedList.add(generated);
    }
    adsController.requestAds(generatedList, autoPlay, true);
  }

  /**
   * Teardown order: destroy and clear the manager, remove the ad WebView, release the loader, then
   * clear adsController. Every step is null-checked, so a second destroy does nothing. Clearing
   * adsController turns any later posted request into a no-op.
   */
  private void releaseAds() {
    if (this.adsController != null) {
      if (this.adsController.adsManager != null) {
        this.adsController.adsManager.destroy();
        this.adsController.adsManager = null;
      }
      if (this.adsController.adStateHandler != null) {
        this.adsController.adStateHandler.removeWebView();
      }
      this.adsController.releaseAdsLoader();
      this.adsController = null;
    }
    if (this.imaPlugin != null) {
      this.imaPlugin.release();
      this.imaPlugin = null;
    }
  }

  private void skipCurrentAd() {
    // Does nothing unless adsController is set, meaning init has run and destroy has not.
    if (this.adsController != null && this.adsController.adsManager != null) {
      this.adsController.adsManager.skip();
    }
  }

  /**
   * Runs immediately rather than through the handler. The error listener created in the
   * constructor calls it.
   */
  public final void unblockContent() {
    this.player.runJavascript("playerInstance.plugins.imaPluginSdk.unblockContent();");
  }

  @JavascriptInterface
  public final void destroy() {
    // Posting destroy queues it behind any requests already posted, so those run first.
    handler.post(this::releaseAds);
  }

  @JavascriptInterface
  public final void init(String imaSdkSettingsJson, String licenseToken) {
    new StringBuilder("ImaNativePlugin.init(), imaSdkSettingsJson: ")
        .append(imaSdkSettingsJson)
        .append(", licenseToken: ")
        .append(licenseToken);
    // SDK setup is posted, so JavaScript calls made after init are handled only after the
    // controller exists.
    handler.post(() -> initSdk(imaSdkSettingsJson, licenseToken));
  }

  @JavascriptInterface
  public final void pauseAd(boolean pause) {
    handler.post(() -> setAdPaused(pause));
  }

  @JavascriptInterface
  public final void playAd(String[] tags) {
    new StringBuilder("ImaNativePlugin.playAd: ").append(tags);
    handler.post(() -> playAdBreaks(tags));
  }

  @JavascriptInterface
  public final void requestAds(String adBreakJson, boolean autoPlay) {
    new StringBuilder("ImaNativePlugin.requestAd: ")
        .append(adBreakJson)
        .append(", playWhenReady: ").append(autoPlay);
    handler.post(() -> requestAdBreaks(adBreakJson, autoPlay));
  }

  @JavascriptInterface
  public final void requestVmap(String initTag) {
    handler.post(() -> requestSingleAdBreak(initTag));
  }

  @JavascriptInterface
  public final void setCues(float[] array) {
    // Runs on the JavaScript bridge thread, not the main handler. Each float is turned into a
    // string, so 12.5f is passed to CueFactory.fromTime as "12.5".
    List<Cue> list = new ArrayList<>(array.length);
    for (float f : array) {
      list.add(CueFactory.fromTime(String.valueOf(f)));
    }
    coreApi.setCuePoints(list);
  }

  @JavascriptInterface
  public final void skipAd() {
    // Skipping before an ads manager exists, or after destroy, does nothing.
    handler.post(this::skipCurrentAd);
  }

}
