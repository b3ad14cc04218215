/*
 * Ties TopAdsEpoxyModel.TopAdsHolder to its inflated view: the constructor fills adView from the
 * adLayout view, and unbind clears it, once only.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvotor.whitelabel.R;

public class TopAdsEpoxyModel$TopAdsHolder_ViewBinding implements Unbinder {
  private TopAdsEpoxyModel.TopAdsHolder holder;

  @UiThread
  public TopAdsEpoxyModel$TopAdsHolder_ViewBinding(TopAdsEpoxyModel.TopAdsHolder holder,
      View view) {
    this.holder = holder;

    // findRequiredViewAsType throws if adLayout is missing or is not a LinearLayout.
    holder.adView = Utils.findRequiredViewAsType(view, R.id.adLayout, "field 'adView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopAdsEpoxyModel.TopAdsHolder holder = this.holder;
    // A second unbind throws here, because the first one set holder to null.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.adView = null;
  }
}
