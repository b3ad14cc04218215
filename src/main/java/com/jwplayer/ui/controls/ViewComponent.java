package com.jwplayer.ui.controls;

import androidx.annotation.NonNull;

import com.jwplayer.ui.ComponentHost;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlayerContext;

/**
 * Represents an in-player component with a visual representation. Contains a reference to the
 * {@link ComponentHost} that is responsible for maintaining multiple components in the UI.
 */
public abstract class ViewComponent extends BaseViewModel {
  private ComponentHost host;

  public ViewComponent(@NonNull PlayerContext playerContext, @NonNull ComponentHost componentHost) {
    super(playerContext);
    this.host = componentHost;
  }

  @Override
  public void release() {
    super.release();
    // After release the host is gone, so show and hide must not be called.
    this.host = null;
  }

  /**
   * Signals the host to show.
   */
  protected void show() {
    // The host manages several components, so this can affect more than this one.
    host.show();
  }

  /**
   * Signals the host to hide.
   */
  protected void hide() {
    host.hide();
  }
}
