/*
 * A greeting-row model that carries one Category value and up to four optional event callbacks.
 * Its chainable setters call onMutation before writing, so Epoxy can refuse edits once the model
 * sits in a controller. addTo records the added state, and the checks around binding compare
 * against that record. Equality and hashing use the category and whether each callback is present.
 * Bind, unbind and visibility events are forwarded to whichever callback is set.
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
import com.ralvotor.whitelabel.entity.Category;

public class GreetingsEpoxyModel_ extends GreetingsEpoxyModel implements GeneratedModel<GreetingsEpoxyModel.GreetingsHolder>, GreetingsEpoxyModelBuilder {
  /**
   * Runs after each bind; only its presence takes part in equality.
   */
  private OnModelBoundListener<GreetingsEpoxyModel_, GreetingsEpoxyModel.GreetingsHolder> boundListener;

  private OnModelUnboundListener<GreetingsEpoxyModel_, GreetingsEpoxyModel.GreetingsHolder> unboundListener;

  private OnModelVisibilityStateChangedListener<GreetingsEpoxyModel_, GreetingsEpoxyModel.GreetingsHolder> visibilityStateListener;

  private OnModelVisibilityChangedListener<GreetingsEpoxyModel_, GreetingsEpoxyModel.GreetingsHolder> visibilityListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the state just after the base add, which gives the two bind hooks a baseline to
    // check against.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof GreetingsEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    GreetingsEpoxyModel_ that = (GreetingsEpoxyModel_) o;
    // Callbacks count only as set or unset. Two models whose bind listeners are different objects
    // still compare equal, so swapping a listener does not make the diff report a change.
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
    if (category != null ? !category.equals(that.category) : that.category != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each set callback contributes 1 and each unset one 0. With base hash h, no callbacks set and
    // category null, the result is h*31^5, which is h*28629151 with int wraparound.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityListener != null ? 1 : 0);
    result = 31 * result + (category != null ? category.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only category is printed; the base description follows the brace.
    return "GreetingsEpoxyModel_{" +
        "category=" + category +
        "}" + super.toString();
  }

  @Override
  public GreetingsEpoxyModel_ category(Category category) {
    // The check comes before the assignment, so a rejected edit leaves category as it was.
    onMutation();
    this.category = category;
    return this;
  }

  @Override
  protected GreetingsHolder createNewHolder(ViewParent parent) {
    return new GreetingsHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Returned when no layout(int) call has chosen another layout.
    return R.layout.item_greetings_view;
  }

  @Override
  public void handlePostBind(final GreetingsHolder object, int position) {
    // Validation follows the callback, so changes made while binding or inside the callback are
    // both caught.
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final GreetingsHolder object, final int position) {
    // Detects edits between addTo and the start of binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public GreetingsEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public GreetingsEpoxyModel_ onBind(OnModelBoundListener<GreetingsEpoxyModel_, GreetingsEpoxyModel.GreetingsHolder> boundListener) {
    onMutation();
    this.boundListener = boundListener;
    return this;
  }

  @Override
  public GreetingsEpoxyModel_ onUnbind(OnModelUnboundListener<GreetingsEpoxyModel_, GreetingsEpoxyModel.GreetingsHolder> unboundListener) {
    onMutation();
    this.unboundListener = unboundListener;
    return this;
  }

  @Override
  public GreetingsEpoxyModel_ reset() {
    // Callbacks and category are cleared here, and then the base class resets its own state.
    this.boundListener = null;
    this.unboundListener = null;
    this.visibilityStateListener = null;
    this.visibilityListener = null;
    this.category = null;
    super.reset();
    return this;
  }

  @Override
  public GreetingsEpoxyModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public GreetingsEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public GreetingsEpoxyModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void unbind(GreetingsHolder object) {
    // The callback is notified only after the base unbind has run.
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }

  /**
   * Reading does not call onMutation and is allowed at any time.
   */
  public Category category() {
    return category;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, GreetingsHolder object) {
    // The callback sees the raw percentages and pixel sizes before the base class handles them.
    if (visibilityListener != null) {
      visibilityListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, GreetingsHolder object) {
    // The callback is notified first, then the base class handles the state.
    if (visibilityStateListener != null) {
      visibilityStateListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public GreetingsEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public GreetingsEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<GreetingsEpoxyModel_, GreetingsEpoxyModel.GreetingsHolder> visibilityChangedListener) {
    onMutation();
    this.visibilityListener = visibilityChangedListener;
    return this;
  }

  @Override
  public GreetingsEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<GreetingsEpoxyModel_, GreetingsEpoxyModel.GreetingsHolder> visibilityStateChangedListener) {
    onMutation();
    this.visibilityStateListener = visibilityStateChangedListener;
    return this;
  }

  @Override
  public GreetingsEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public GreetingsEpoxyModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public GreetingsEpoxyModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public GreetingsEpoxyModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public GreetingsEpoxyModel_ id(@Nullable CharSequence key1, @Nullable CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public GreetingsEpoxyModel_ id(@Nullable CharSequence key, long key2) {
    super.id(key, key2);
    return this;
  }
}
