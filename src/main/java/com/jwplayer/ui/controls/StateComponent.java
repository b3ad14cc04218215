/*
 * Gives view components read access to the interface state held by a shared UiStateTracker.
 * release drops the tracker, so getUiState must not be called after release, because it would
 * dereference null.
 */
package com.jwplayer.ui.controls;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.UiState;
import com.jwplayer.ui.ComponentHost;
import com.jwplayer.ui.state.UiStateTracker;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlayerContext;

/**
 * A {@link ViewComponent} that exposes the interface state.
 */
public abstract class StateComponent extends ViewComponent {
  private UiStateTracker stateProvider;

  public StateComponent(@NonNull PlayerContext playerContext, @NonNull ComponentHost componentHost,
                        @NonNull UiStateTracker stateProvider) {
    super(playerContext, componentHost);
    this.stateProvider = stateProvider;
  }

  @Override
  public void release() {
    super.release();
    this.stateProvider = null;
  }

  public LiveData<UiState> getUiState() {
    return stateProvider.uiState;
  }
}
