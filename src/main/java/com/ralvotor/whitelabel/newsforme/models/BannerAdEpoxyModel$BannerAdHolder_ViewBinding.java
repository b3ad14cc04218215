/*
 * Binds a BannerAdEpoxyModel.BannerAdHolder to its item view by looking up R.id.adLayout as a
 * LinearLayout and writing it into the holder's adView. unbind clears that field and may run only
 * once per binding.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvotor.whitelabel.R;

public class BannerAdEpoxyModel$BannerAdHolder_ViewBinding implements Unbinder {
  private BannerAdEpoxyModel.BannerAdHolder target;

  @UiThread
  public BannerAdEpoxyModel$BannerAdHolder_ViewBinding(BannerAdEpoxyModel.BannerAdHolder target,
      View source) {
    this.target = target;

    // Throws with the "field 'adView'" description if the view is missing or is not a
    // LinearLayout.
    target.adView = Utils.findRequiredViewAsType(source, R.id.adLayout, "field 'adView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerAdEpoxyModel.BannerAdHolder target = this.target;
    // target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
  }
}
