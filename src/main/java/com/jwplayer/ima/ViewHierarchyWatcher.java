package com.jwplayer.ima;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Keeps a reference to the WebView child added to the container, so the ad view can be removed
 * later.
 */
public final class ViewHierarchyWatcher implements ViewGroup.OnHierarchyChangeListener {

  private final ViewGroup parent;
  private final int sdkVersion;
  private WebView adWebView;

  /**
   * Construct a view hierarchy watcher that monitors the given container view for changes.
   *
   * @param container the view to monitor, generally used to watch for the ad view to be added or
   *     removed.
   * @param sdkVersion the Android API level; on level 16 added web views use software rendering.
   */
  public ViewHierarchyWatcher(ViewGroup container, int sdkVersion) {
    this.parent = container;
    this.sdkVersion = sdkVersion;

    // A ViewGroup holds only one hierarchy listener, so this replaces any listener set earlier.
    container.setOnHierarchyChangeListener(this);
  }

  /** Removes the ad WebView from the view hierarchy if one has been added. */
  public final void removeWebView() {
    if (adWebView != null) {
      parent.removeView(adWebView);
    }
  }

  @Override
  public final void onChildViewAdded(View parent, View child) {
    if (child instanceof WebView) {
      // On API level 16, added web views are switched to software rendering.
      if (this.sdkVersion == Build.VERSION_CODES.JELLY_BEAN) {
        child.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      }
      // Only the most recently added WebView is tracked, and earlier ones are forgotten.
      adWebView = ((WebView) child);
    }
  }

  @Override
  public final void onChildViewRemoved(View parent, View child) {
    // Clears the reference so removeWebView never acts on a view that has already been detached.
    if (child == adWebView) {
      adWebView = null;
    }
  }
}
