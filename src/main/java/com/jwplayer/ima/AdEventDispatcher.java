/*
 * Runs a single ad entitlement check and sends its boolean result to every registered listener on
 * the given Handler. The first addListener call moves phase from IDLE to LOADING and starts an
 * EntitlementCheckTask, which reports back through onAdsEnabledChanged. Listeners added while
 * LOADING wait in the set. Listeners added once READY get the stored result posted to them
 * directly. Every listener callback goes through handler.post, so it runs on the handler's thread,
 * not the caller's.
 */
package com.jwplayer.ima;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;

import com.jwplayer.ima.ads.AdsStateHolder;
import com.jwplayer.ima.ads.EntitlementService;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class AdEventDispatcher implements AdsEnabledListener {

  /**
   * ImaWebBridge.initSdk fills this slot on first use, and every later bridge reuses it.
   */
  static AdEventDispatcher instance;

  /**
   * A copy-on-write set lets onAdsEnabledChanged iterate while addListener adds. Because it is a
   * set, a listener added twice while LOADING is notified only once.
   */
  private final Set<AdsEnabledListener> listeners = new CopyOnWriteArraySet();

  private final Handler handler;
  private final EntitlementService entitlementService;
  private final String token;
  /**
   * Phase only moves forward: IDLE, then LOADING, then READY. No code here moves it back.
   */
  private int phase = State.IDLE;
  private boolean ready = false;

  AdEventDispatcher(
      Lifecycle lifecycle,
      Handler handler,
      EntitlementService entitlementService,
      AdsStateHolder stateHolder,
      String token) {
    this.handler = handler;
    this.entitlementService = entitlementService;
    this.token = token;

    new PrivateLifecycleObserverIec(lifecycle, this);
  }

  private void dispatchReadyTo(AdsEnabledListener listener) {
    listener.onAdsEnabledChanged(ready);
  }

  private void dispatchReadyPosted(AdsEnabledListener listener) {
    listener.onAdsEnabledChanged(ready);
  }

  /**
   * Registers a listener for the entitlement result. The first call starts the check; once the
   * result is known it is posted to the listener right away.
   *
   * @param listener the listener to notify
   */
  public final void addListener(AdsEnabledListener listener) {
    switch (phase) {
      case State.IDLE:
        phase = State.LOADING;
        listeners.add(listener);
        new EntitlementCheckTask(this.entitlementService, this, this.token).execute();
        break;
      case State.LOADING:
        listeners.add(listener);
        break;
      case State.READY:
        handler.post(() -> dispatchReadyPosted(listener));
        break;
    }
  }

  @Override
  public final void onAdsEnabledChanged(boolean isEntitled) {
    // The posted lambdas read ready when they run, not when they are posted. A posted callback
    // therefore delivers the latest stored result.
    ready = isEntitled;
    phase = State.READY;

    // Only listeners already in the set are notified here. Listeners registered afterwards take
    // the READY branch of addListener.
    for (AdsEnabledListener listener : listeners) {
      handler.post(() -> dispatchReadyTo(listener));
    }
  }

  static final class State {
    public static final int IDLE = 1;
    public static final int LOADING = 2;
    public static final int READY = 3;
  }

}
