/*
 * Binds a BannerEpoxyModel.BannerHolder to its item view: it looks up R.id.cardLayout as a
 * CardView and R.id.featuredCellImageView as an ImageView and writes them into the holder. unbind
 * clears both fields and may run only once per binding.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvotor.whitelabel.R;

public class BannerEpoxyModel$BannerHolder_ViewBinding implements Unbinder {
  private BannerEpoxyModel.BannerHolder target;

  @UiThread
  public BannerEpoxyModel$BannerHolder_ViewBinding(BannerEpoxyModel.BannerHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the view is missing or has another type, so both
    // views must exist in the bound layout.
    target.cardLayout = Utils.findRequiredViewAsType(source, R.id.cardLayout, "field 'cardLayout'", CardView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.featuredCellImageView, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerEpoxyModel.BannerHolder target = this.target;
    // target is set to null on the first unbind, so calling it again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardLayout = null;
    target.imageView = null;
  }
}
