/*
 * Fills the holder's carousel field from the given view as soon as the binding is built, and
 * empties it again on unbind. Unbind works only once, since it drops its holder and a second call
 * throws.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvotor.whitelabel.FeedActivities.SectionZoomInCarousalPostLayout;
import com.ralvotor.whitelabel.R;

/**
 * Binds a GoodNewsEpoxyModel.Holder to its views and clears them again on unbind.
 */
public class GoodNewsEpoxyModel$Holder_ViewBinding implements Unbinder {
  private GoodNewsEpoxyModel.Holder holder;

  @UiThread
  public GoodNewsEpoxyModel$Holder_ViewBinding(GoodNewsEpoxyModel.Holder holder, View source) {
    this.holder = holder;

    // Throws if the view is missing or is not a SectionZoomInCarousalPostLayout.
    holder.zoomInCarousal = Utils.findRequiredViewAsType(source, R.id.zoomInCarousal, "field 'zoomInCarousal'", SectionZoomInCarousalPostLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodNewsEpoxyModel.Holder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.zoomInCarousal = null;
  }
}
