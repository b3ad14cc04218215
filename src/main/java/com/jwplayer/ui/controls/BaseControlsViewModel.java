/*
 * Base for control view models that follow UiStateFlags visibility callbacks. start joins the
 * host's listener list and detach leaves it. A disabled flag vetoes every request to become
 * visible.
 */
package com.jwplayer.ui.controls;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.ui.PlayerControl;
import com.jwplayer.ui.UiGroupManager;
import com.jwplayer.ui.UiStateFlags;
import com.jwplayer.ui.state.UiStateTracker;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlayerContext;

public abstract class BaseControlsViewModel extends StateComponent implements UiStateFlags.VisibilityListener, PlayerControl {

  protected UiStateFlags uiStateFlags;
  protected boolean disabled = false;
  protected boolean adBreakActive;

  public BaseControlsViewModel(@NonNull PlayerContext eventDispatcher,
      @NonNull UiGroupManager uiState,
      @NonNull UiStateTracker state,
      @NonNull UiStateFlags host) {
    super(eventDispatcher, uiState, state);
    this.uiStateFlags = host;
  }

  @Override
  public void start(PlayerConfig config) {
    super.start(config);
    // Removed again in detach, after which the host stops calling this object.
    uiStateFlags.listeners.add(this);
  }

  @Override
  public void detach() {
    super.detach();
    uiStateFlags.listeners.remove(this);
  }

  @Override
  public void release() {
    super.release();
    uiStateFlags = null;
  }

  @Override
  public final void show() {
    setVisible(Boolean.TRUE);
  }

  @Override
  public final void hide() {
    setVisible(Boolean.FALSE);
  }

  @Override
  public void setVisible(Boolean visible) {
    // Example: calling show() while disabled stores false.
    super.setVisible(visible && !disabled);
  }

  @CallSuper
  @Override
  public void setDisabled(boolean disabled) {
    // Only stores the flag; the current visible value changes on the next setVisible call.
    this.disabled = disabled;
  }
}
