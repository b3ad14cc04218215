/*
 * Wraps the header model as an Epoxy list model with chainable setters, per-model lifecycle
 * listeners and state checks. Setters call onMutation before writing, the model records its state
 * when added to a controller, and the pre- and post-bind hooks compare hashCode against that
 * record, so equals and hashCode must cover every field a setter can change. Listeners are stored
 * in four fields and called from the bind, unbind and visibility callbacks. Each setter returns
 * this, so the same object passes through a chain of calls.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.ViewParent;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ralvotor.whitelabel.R;

/**
 * Generated file. Do not modify! */
public class HeaderEpoxyModel_ extends com.ralvotor.whitelabel.newsforme.models.HeaderEpoxyModel implements GeneratedModel<com.ralvotor.whitelabel.newsforme.models.HeaderEpoxyModel.Holder>, HeaderEpoxyModelBuilder {
  /**
   * Optional callbacks, each null until its setter is called; reset clears all four.
   */
  private OnModelBoundListener<HeaderEpoxyModel_, com.ralvotor.whitelabel.newsforme.models.HeaderEpoxyModel.Holder> bindListener;

  private OnModelUnboundListener<HeaderEpoxyModel_, com.ralvotor.whitelabel.newsforme.models.HeaderEpoxyModel.Holder> unbindListener;

  private OnModelVisibilityStateChangedListener<HeaderEpoxyModel_, com.ralvotor.whitelabel.newsforme.models.HeaderEpoxyModel.Holder> visibilityStateChangedListener;

  private OnModelVisibilityChangedListener<HeaderEpoxyModel_, com.ralvotor.whitelabel.newsforme.models.HeaderEpoxyModel.Holder> visibilityChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the base add so the model's current state is recorded for the later checks in
    // handlePreBind and handlePostBind.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof HeaderEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    HeaderEpoxyModel_ that = (HeaderEpoxyModel_) o;
    // Listeners count only by whether they are set: two models that each hold a different listener
    // instance still compare equal, while one with and one without a listener do not.
    if ((bindListener == null) != (that.bindListener == null)) {
      return false;
    }
    if ((unbindListener == null) != (that.unbindListener == null)) {
      return false;
    }
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    // Null-safe title comparison: two null titles match, a null and a non-null title do not.
    if (headerTitle != null ? !headerTitle.equals(that.headerTitle) : that.headerTitle != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 when set and 0 when not, matching equals. For example, with base hash h
    // and only bindListener set, the running value becomes 31*h + 1 and is then multiplied by 31
    // at each later step; int overflow simply wraps.
    result = 31 * result + (bindListener != null ? 1 : 0);
    result = 31 * result + (unbindListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    // Because headerTitle feeds the hash, changing the title after the model is added makes the
    // bind-time checks fail.
    result = 31 * result + (headerTitle != null ? headerTitle.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "HeaderEpoxyModel_{" +
        "headerTitle=" + headerTitle +
        "}" + super.toString();
  }

  @Override
  protected Holder createNewHolder(ViewParent parent) {
    return new Holder();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Used unless layout() supplies another resource.
    return R.layout.section_header;
  }

  @Override
  public void handlePostBind(final Holder object, int position) {
    if (bindListener != null) {
      bindListener.onModelBound(this, object, position);
    }
    // Checked after the listener runs, so a bind listener that changes the model is caught here.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final Holder object, int position) {
    // Fails if the model changed between addTo and binding, such as a setter called on an already
    // added model.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public HeaderEpoxyModel_ headerTitle(String headerTitle) {
    // onMutation comes before the write so a change to a model already added to a controller is
    // reported before the field changes.
    onMutation();
    this.headerTitle = headerTitle;
    return this;
  }

  @Override
  public HeaderEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public HeaderEpoxyModel_ onBind(
      OnModelBoundListener<HeaderEpoxyModel_, com.ralvotor.whitelabel.newsforme.models.HeaderEpoxyModel.Holder> listener) {
    onMutation();
    this.bindListener = listener;
    return this;
  }

  @Override
  public HeaderEpoxyModel_ onUnbind(
      OnModelUnboundListener<HeaderEpoxyModel_, com.ralvotor.whitelabel.newsforme.models.HeaderEpoxyModel.Holder> listener) {
    onMutation();
    this.unbindListener = listener;
    return this;
  }

  @Override
  public HeaderEpoxyModel_ reset() {
    // All listeners and the title go back to null before the base reset, so a reused model starts
    // with none of its earlier settings.
    bindListener = null;
    unbindListener = null;
    visibilityStateChangedListener = null;
    visibilityChangedListener = null;
    headerTitle = null;
    super.reset();
    return this;
  }

  @Override
  public HeaderEpoxyModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public HeaderEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public HeaderEpoxyModel_ spanSizeOverride(@Nullable SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public void unbind(Holder holder) {
    // The base unbind runs first, then the listener sees the holder.
    super.unbind(holder);
    if (unbindListener != null) {
      unbindListener.onModelUnbound(this, holder);
    }
  }

  public String headerTitle() {
    return headerTitle;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, Holder holder) {
    if (visibilityChangedListener != null) {
      // Here the listener is called before the base handler, the reverse of unbind's order.
      visibilityChangedListener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, Holder holder) {
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public HeaderEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public HeaderEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<HeaderEpoxyModel_, com.ralvotor.whitelabel.newsforme.models.HeaderEpoxyModel.Holder> listener) {
    onMutation();
    this.visibilityChangedListener = listener;
    return this;
  }

  @Override
  public HeaderEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HeaderEpoxyModel_, com.ralvotor.whitelabel.newsforme.models.HeaderEpoxyModel.Holder> listener) {
    onMutation();
    this.visibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public HeaderEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HeaderEpoxyModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public HeaderEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public HeaderEpoxyModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public HeaderEpoxyModel_ id(@Nullable CharSequence key1, @Nullable CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public HeaderEpoxyModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }
}
