/*
 * Mirrors the host lifecycle into PipManager.paused: ON_PAUSE sets it and ON_RESUME clears it. It
 * registers itself with the lifecycle on construction, and the broadcast receiver checks this flag
 * before entering PiP automatically.
 */
package com.longtailvideo.jwplayer.pip;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class PrivateLifecycleObserverPhi implements LifecycleObserver {

  private PipManager pipManager;

  public PrivateLifecycleObserverPhi(Lifecycle lifecycle, PipManager pipManager) {
    this.pipManager = pipManager;
    lifecycle.addObserver(this);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  private void handleLifecyclePause() {
    pipManager.paused = true;
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  private void handleLifecycleResume() {
    pipManager.paused = false;
  }
}
