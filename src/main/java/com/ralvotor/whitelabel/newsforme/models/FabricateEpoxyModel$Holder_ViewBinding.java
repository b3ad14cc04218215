/*
 * Connects FabricateEpoxyModel.Holder to its item view by finding the fabricateRL RelativeLayout
 * in that view. The lookup happens once, in the constructor, and unbind releases the reference.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvotor.whitelabel.R;

public class FabricateEpoxyModel$Holder_ViewBinding implements Unbinder {
  private FabricateEpoxyModel.Holder target;

  @UiThread
  public FabricateEpoxyModel$Holder_ViewBinding(FabricateEpoxyModel.Holder target, View source) {
    this.target = target;

    // Throws if the source view has no view with this id, or if that view is not a RelativeLayout.
    target.fabricateRL = Utils.findRequiredViewAsType(source, R.id.fabricateRL, "field 'fabricateRL'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FabricateEpoxyModel.Holder target = this.target;
    // Unbinding is allowed only once; the target is cleared before its field, so a second call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fabricateRL = null;
  }
}
