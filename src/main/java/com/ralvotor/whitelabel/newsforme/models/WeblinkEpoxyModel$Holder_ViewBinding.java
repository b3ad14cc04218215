/*
 * Connects WeblinkEpoxyModel.Holder to its inflated view by finding the parentLL view and storing
 * it in the holder, and clears that reference again on unbind. Each binding instance can be
 * unbound only once.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvotor.whitelabel.R;

public class WeblinkEpoxyModel$Holder_ViewBinding implements Unbinder {
  private WeblinkEpoxyModel.Holder target;

  @UiThread
  public WeblinkEpoxyModel$Holder_ViewBinding(WeblinkEpoxyModel.Holder target, View source) {
    this.target = target;

    // findRequiredView throws when the source has no view with this id, and the message names the
    // field.
    target.webViewParentLL = Utils.findRequiredView(source, R.id.parentLL, "field 'webViewParentLL'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WeblinkEpoxyModel.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind call throw.
    this.target = null;

    target.webViewParentLL = null;
  }
}
