/*
 * Builds an IMA AdsLoader bound to a new AdDisplayContainer over the given ViewGroup and ad
 * player. The caller's error listener and ads-loaded listener are attached before the loader is
 * returned. The method is static, so no factory instance holds any state between calls.
 */
package com.jwplayer.ima.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.longtailvideo.jwplayer.ima.ImaAdPlayer;

public final class AdsLoaderFactory {
  public static AdsLoader createAdsLoader(
          ImaSdkFactory factory,
          ViewGroup container,
          ImaAdPlayer adContainer,
          Context context,
          ImaSdkSettings settings,
          AdErrorEvent.AdErrorListener errorListener,
          AdsLoader.AdsLoadedListener adsLoadedListener) {
    // Each call creates its own display container, so loaders made by separate calls do not share
    // one.
    AdDisplayContainer adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(container, adContainer);
    AdsLoader adsLoader = factory.createAdsLoader(context, settings, adDisplayContainer);
    // Listeners are attached before the loader is handed out, so no load result or error can
    // arrive unheard.
    adsLoader.addAdErrorListener(errorListener);
    adsLoader.addAdsLoadedListener(adsLoadedListener);
    return adsLoader;
  }
}
