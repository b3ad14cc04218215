/*
 * Concrete Epoxy model for the top ad row. It adds to TopAdsEpoxyModel four optional listeners,
 * fluent setters, and the equality Epoxy uses to diff rows. Setters call onMutation before
 * writing, so changes made after the model joins a controller can be caught, and handlePreBind and
 * handlePostBind check that state around bind. The bound listener runs after bind, the unbound
 * listener after unbind, and the visibility listeners before the base handling.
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

public class TopAdsEpoxyModel_ extends TopAdsEpoxyModel implements GeneratedModel<TopAdsEpoxyModel.TopAdsHolder>, TopAdsEpoxyModelBuilder {
  /**
   * Optional callbacks; a null one is skipped, and equals and hashCode count only whether each one
   * is set.
   */
  private OnModelBoundListener<TopAdsEpoxyModel_, TopAdsHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<TopAdsEpoxyModel_, TopAdsHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<TopAdsEpoxyModel_, TopAdsHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<TopAdsEpoxyModel_, TopAdsHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo registers the model with the controller before addWithDebugValidation runs.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TopAdsEpoxyModel_)) {
      return false;
    }
    // super.equals compares the base model's own state before the fields below.
    if (!super.equals(o)) {
      return false;
    }
    TopAdsEpoxyModel_ that = (TopAdsEpoxyModel_) o;
    // Listeners count only by presence, so swapping one non-null listener for another leaves two
    // models equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // TopAdWork declares no equals, so this compares identity: a model given a new TopAdWork
    // instance never equals the old one, even with the same context and config.
    if (topAdWork != null ? !topAdWork.equals(that.topAdWork) : that.topAdWork != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each listener adds 1 or 0. With only onBind set, the four listener steps
    // fold in 1, 0, 0, 0 after the base hash, and topAdWork then adds its identity hash, or 0 if
    // it is null.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (topAdWork != null ? topAdWork.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints this class's field first, then appends the base model's text.
    return "TopAdsEpoxyModel_{"
        + "topAdWork=" + topAdWork
        + "}"
        + super.toString();
  }

  @Override
  protected TopAdsHolder createNewHolder(ViewParent parent) {
    // adView stays null until a TopAdsEpoxyModel$TopAdsHolder_ViewBinding is built for this
    // holder.
    return new TopAdsHolder();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Same layout as the @EpoxyModelClass annotation; calling layout(int) on the model can
    // override it.
    return R.layout.item_top_ad_view;
  }

  @Override
  public void handlePostBind(final TopAdsHolder object, int position) {
    // Runs after bind, so the listener sees adView already handed to TopAdWork; the check that
    // follows reports it if the listener or bind changed the model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final TopAdsHolder object, final int position) {
    // Catches changes made between addTo and this bind, before any TopAdsEpoxyModel.bind code
    // runs.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public TopAdsEpoxyModel_ topAdWork(TopAdWork topAdWork) {
    // onMutation comes before the write, so Epoxy can flag a change to a model that is already
    // added.
    onMutation();
    this.topAdWork = topAdWork;
    return this;
  }

  /**
   * Plain getter: unlike the setter, it neither marks a mutation nor returns the model.
   */
  public TopAdWork topAdWork() {
    return topAdWork;
  }

  @Override
  public TopAdsEpoxyModel_ onBind(
      OnModelBoundListener<TopAdsEpoxyModel_, TopAdsHolder> listener) {
    // Every listener setter follows the same order as topAdWork: onMutation, then store, then
    // return this for chaining.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TopAdsEpoxyModel_ onUnbind(
      OnModelUnboundListener<TopAdsEpoxyModel_, TopAdsHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TopAdsEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TopAdsEpoxyModel_, TopAdsHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TopAdsEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TopAdsEpoxyModel_, TopAdsHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight,
      float percentVisibleWidth, int visibleHeight, int visibleWidth, TopAdsHolder holder) {
    // The listener receives the visibility numbers before the base model handles them.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TopAdsHolder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public void unbind(TopAdsHolder holder) {
    // Base unbind runs first, so the unbound listener is called after the model's own cleanup.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public TopAdsEpoxyModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TopAdsEpoxyModel_ reset() {
    // Clears every field this class adds, then lets super.reset clear the base state.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.topAdWork = null;
    super.reset();
    return this;
  }

  @Override
  public TopAdsEpoxyModel_ show() {
    // show, hide, spanSizeOverride, layout and the id overloads only call super and narrow the
    // return type to TopAdsEpoxyModel_, so chains keep the concrete type.
    super.show();
    return this;
  }

  @Override
  public TopAdsEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TopAdsEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public TopAdsEpoxyModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public TopAdsEpoxyModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TopAdsEpoxyModel_ id(@Nullable CharSequence key, long identifier) {
    super.id(key, identifier);
    return this;
  }

  @Override
  public TopAdsEpoxyModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TopAdsEpoxyModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TopAdsEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TopAdsEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }
}
