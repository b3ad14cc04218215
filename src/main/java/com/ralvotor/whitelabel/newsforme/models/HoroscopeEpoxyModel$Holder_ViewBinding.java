/*
 * Connects the horoscope holder's container view to the inflated layout and later disconnects it.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvotor.whitelabel.R;

public class HoroscopeEpoxyModel$Holder_ViewBinding implements Unbinder {
  private HoroscopeEpoxyModel.Holder holder;

  @UiThread
  public HoroscopeEpoxyModel$Holder_ViewBinding(HoroscopeEpoxyModel.Holder holder, View view) {
    this.holder = holder;

    // Looks the view up by id and fails with the given field name if the layout lacks it.
    holder.horoscopeLL = Utils.findRequiredView(view, R.id.horoscopeLL, "field 'horoscopeLL'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HoroscopeEpoxyModel.Holder holder = this.holder;
    // A second unbind throws, since the holder reference is cleared on the first.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.horoscopeLL = null;
  }
}
