/*
 * Connects a MyNewsHolder to its inflated view: the constructor finds the carousel view by its id
 * in source and stores it in the holder, and unbind clears that field again.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvotor.whitelabel.FeedActivities.SectionCarouselMyFeedLayout;
import com.ralvotor.whitelabel.R;

public class MyNewsEpoxyModel$MyNewsHolder_ViewBinding implements Unbinder {
  private MyNewsEpoxyModel.MyNewsHolder holder;

  @UiThread
  public MyNewsEpoxyModel$MyNewsHolder_ViewBinding(MyNewsEpoxyModel.MyNewsHolder holder, View source) {
    this.holder = holder;

    holder.carouselMyFeedLayout = Utils.findRequiredViewAsType(source, R.id.carousel, "field 'carouselMyFeedLayout'", SectionCarouselMyFeedLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyNewsEpoxyModel.MyNewsHolder holder = this.holder;
    // The holder reference is cleared on the first unbind, so a second call finds null and throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.carouselMyFeedLayout = null;
  }
}
