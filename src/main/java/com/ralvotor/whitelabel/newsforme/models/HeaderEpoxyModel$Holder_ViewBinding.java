/*
 * Connects a HeaderEpoxyModel.Holder to its view. The constructor stores the header text view,
 * found by id, in the holder, and unbind drops that reference again.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.textviews.HeaderTextView;

public class HeaderEpoxyModel$Holder_ViewBinding implements Unbinder {
  private HeaderEpoxyModel.Holder target;

  @UiThread
  public HeaderEpoxyModel$Holder_ViewBinding(HeaderEpoxyModel.Holder target, View source) {
    this.target = target;

    // The holder field has a different name from the sectionName id. Lookup fails if the view is
    // absent or is not a HeaderTextView.
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.sectionName, "field 'headerTextView'", HeaderTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderEpoxyModel.Holder target = this.target;
    // Unbinding twice throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTextView = null;
  }
}
