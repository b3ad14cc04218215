/*
 * Ties WeatherEpoxyModel.Holder to its inflated view: the constructor fills weatherRL from the
 * weatherRL view, and unbind clears it, once only.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvotor.whitelabel.R;

public class WeatherEpoxyModel$Holder_ViewBinding implements Unbinder {
  private WeatherEpoxyModel.Holder holder;

  @UiThread
  public WeatherEpoxyModel$Holder_ViewBinding(WeatherEpoxyModel.Holder holder, View source) {
    this.holder = holder;

    // Throws if the source view has no weatherRL child of type RelativeLayout.
    holder.weatherRL = Utils.findRequiredViewAsType(source, R.id.weatherRL, "field 'weatherRL'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherEpoxyModel.Holder holder = this.holder;
    // Guards against a second unbind; holder is set to null below before the field is cleared.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.weatherRL = null;
  }
}
