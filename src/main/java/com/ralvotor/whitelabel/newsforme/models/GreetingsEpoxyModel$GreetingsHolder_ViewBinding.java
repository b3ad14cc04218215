/*
 * Connects a GreetingsHolder to its inflated view. The constructor finds the greeting text view by
 * id and stores it in the holder, and unbind clears that reference so the holder stops pointing at
 * the view.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvotor.whitelabel.R;

public class GreetingsEpoxyModel$GreetingsHolder_ViewBinding implements Unbinder {
  private GreetingsEpoxyModel.GreetingsHolder target;

  @UiThread
  public GreetingsEpoxyModel$GreetingsHolder_ViewBinding(GreetingsEpoxyModel.GreetingsHolder target,
      View source) {
    this.target = target;

    // Throws if source lacks this id or the view is not a TextView. The quoted field name appears
    // in that error.
    target.greetingsTextView = Utils.findRequiredViewAsType(source, R.id.greetingsTextView, "field 'greetingsTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GreetingsEpoxyModel.GreetingsHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.greetingsTextView = null;
  }
}
