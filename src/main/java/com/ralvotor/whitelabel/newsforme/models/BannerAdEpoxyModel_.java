/*
 * Concrete Epoxy model for the banner ad row. It adds optional bind, unbind and visibility
 * listeners to BannerAdEpoxyModel, and its fluent setters return this class for chaining. Setters
 * for the listeners and bannerAdWork call onMutation before writing, and the pre- and post-bind
 * hooks check that the model's state has not changed since it was added to a controller. equals
 * and hashCode let Epoxy's diffing decide whether a row must rebind.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.ViewParent;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ralvotor.whitelabel.R;

/**
 * Generated file. Do not modify! */
public class BannerAdEpoxyModel_ extends BannerAdEpoxyModel implements GeneratedModel<BannerAdEpoxyModel.BannerAdHolder>, BannerAdEpoxyModelBuilder {
  /**
   * The four listeners count toward equality only by whether they are set, not by which instance
   * is set.
   */
  private OnModelBoundListener<BannerAdEpoxyModel_, BannerAdEpoxyModel.BannerAdHolder> boundListener;

  private OnModelUnboundListener<BannerAdEpoxyModel_, BannerAdEpoxyModel.BannerAdHolder> unboundListener;

  private OnModelVisibilityStateChangedListener<BannerAdEpoxyModel_, BannerAdEpoxyModel.BannerAdHolder> visibilityStateListener;

  private OnModelVisibilityChangedListener<BannerAdEpoxyModel_, BannerAdEpoxyModel.BannerAdHolder> visibilityListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Registers the model with debug validation, so that validateStateHasNotChangedSinceAdded can
    // later detect changes made after adding.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof BannerAdEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    BannerAdEpoxyModel_ that = (BannerAdEpoxyModel_) o;
    // Two models whose listeners are different non-null instances still compare equal here, so a
    // fresh lambda on each rebuild does not by itself force a rebind.
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
      return false;
    }
    if ((visibilityListener == null) != (that.visibilityListener == null)) {
      return false;
    }
    // BannerAdWork does not override equals, so this is an identity check: a new BannerAdWork on
    // each build makes the model unequal and the row rebinds.
    if (bannerAdWork != null ? !bannerAdWork.equals(that.bannerAdWork) : that.bannerAdWork != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each listener adds 1 or 0. With everything null, five steps of 31*result+0
    // give super.hashCode() times 28629151, wrapping on int overflow.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityListener != null ? 1 : 0);
    result = 31 * result + (bannerAdWork != null ? bannerAdWork.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BannerAdEpoxyModel_{" +
        "bannerAdWork=" + bannerAdWork +
        "}" + super.toString();
  }

  @Override
  protected BannerAdEpoxyModel.BannerAdHolder createNewHolder(ViewParent parent) {
    // The holder starts with no views; adView is filled when the holder is bound to its view.
    return new BannerAdEpoxyModel.BannerAdHolder();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Same layout as the class annotation.
    return R.layout.item_banner_ad;
  }

  @Override
  public BannerAdEpoxyModel_ spanSizeOverride(
      @Nullable com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public void handlePostBind(final BannerAdEpoxyModel.BannerAdHolder object, int position) {
    if (boundListener != null) {
      // The bound listener runs after bind; the validation that follows rejects a model that was
      // changed during bind or during this callback.
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final BannerAdEpoxyModel.BannerAdHolder object, final int position) {
    // Catches changes made between adding the model to a controller and binding it.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public BannerAdEpoxyModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public BannerAdEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public BannerAdEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public BannerAdEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BannerAdEpoxyModel_ bannerAdWork(BannerAdWork bannerAdWork) {
    // onMutation runs before the field changes, so the library can check or track the change.
    onMutation();
    this.bannerAdWork = bannerAdWork;
    return this;
  }

  /**
   * Plain getter; unlike the setter, it does not call onMutation.
   */
  public BannerAdWork bannerAdWork() {
    return this.bannerAdWork;
  }

  @Override
  public BannerAdEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BannerAdEpoxyModel_, BannerAdEpoxyModel.BannerAdHolder> listener) {
    onMutation();
    this.visibilityStateListener = listener;
    return this;
  }

  @Override
  public BannerAdEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<BannerAdEpoxyModel_, BannerAdEpoxyModel.BannerAdHolder> listener) {
    onMutation();
    this.visibilityListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth,
      BannerAdEpoxyModel.BannerAdHolder object) {
    OnModelVisibilityChangedListener<BannerAdEpoxyModel_, BannerAdEpoxyModel.BannerAdHolder> listener = visibilityListener;
    if (listener != null)  {
      // The listener is notified before the superclass handling.
      listener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, BannerAdEpoxyModel.BannerAdHolder object) {
    OnModelVisibilityStateChangedListener<BannerAdEpoxyModel_, BannerAdEpoxyModel.BannerAdHolder> listener = visibilityStateListener;
    if (listener != null)  {
      // As above, the listener runs first and the superclass second.
      listener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public BannerAdEpoxyModel_ id(long id) {
    // Each id overload delegates to the superclass and returns this class, so chained calls keep
    // the full builder type.
    super.id(id);
    return this;
  }

  @Override
  public BannerAdEpoxyModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BannerAdEpoxyModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public BannerAdEpoxyModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public BannerAdEpoxyModel_ id(@Nullable CharSequence key1, @Nullable CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public BannerAdEpoxyModel_ id(@Nullable CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public BannerAdEpoxyModel_ onBind(
      OnModelBoundListener<BannerAdEpoxyModel_, BannerAdEpoxyModel.BannerAdHolder> listener) {
    onMutation();
    this.boundListener = listener;
    return this;
  }

  @Override
  public BannerAdEpoxyModel_ onUnbind(
      OnModelUnboundListener<BannerAdEpoxyModel_, BannerAdEpoxyModel.BannerAdHolder> listener) {
    onMutation();
    this.unboundListener = listener;
    return this;
  }

  @Override
  public BannerAdEpoxyModel_ reset() {
    // Clears this class's own fields before super.reset clears the inherited state.
    boundListener = null;
    unboundListener = null;
    visibilityStateListener = null;
    visibilityListener = null;
    bannerAdWork = null;
    super.reset();
    return this;
  }

  @Override
  public void unbind(BannerAdEpoxyModel.BannerAdHolder object) {
    // Unlike bind, where the listener runs after the model's work, here the superclass unbinds
    // first and the listener is notified afterward.
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }
}
