/*
 * Concrete model for the webview card, holding the category and card work used by bind, plus four
 * optional bind, unbind and visibility listeners, with chainable setters that implement
 * WeblinkEpoxyModelBuilder. Setters call onMutation before writing, and addTo turns on debug
 * validation, so handlePreBind and handlePostBind can report a model changed after it was added to
 * a controller. equals and hashCode compare both attributes but only whether each listener is set.
 * The layout defaults to webview_card.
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
import com.ralvotor.whitelabel.webviewCard.WebviewCardWork;

public class WeblinkEpoxyModel_ extends WeblinkEpoxyModel implements GeneratedModel<WeblinkEpoxyModel.Holder>, WeblinkEpoxyModelBuilder {
  /**
   * Called from handlePostBind with this model, the holder and the position; when null, binding
   * proceeds without a callback.
   */
  private OnModelBoundListener<WeblinkEpoxyModel_, Holder> onBindListener_epoxyGeneratedModel;

  private OnModelUnboundListener<WeblinkEpoxyModel_, Holder> onUnbindListener_epoxyGeneratedModel;

  /**
   * Notified from the matching visibility callback before the base handler runs, as is the field
   * below it.
   */
  private OnModelVisibilityStateChangedListener<WeblinkEpoxyModel_, Holder> onVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<WeblinkEpoxyModel_, Holder> onVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Validation is registered after the base addTo, so later checks compare against the model as
    // it stood when it was added.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof WeblinkEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    WeblinkEpoxyModel_ that = (WeblinkEpoxyModel_) o;
    // Only null versus non-null is compared for each listener. Two models with different listener
    // objects are still equal, which keeps a new listener instance on each build from counting as
    // a content change.
    if ((onBindListener_epoxyGeneratedModel == null) != (that.onBindListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onUnbindListener_epoxyGeneratedModel == null) != (that.onUnbindListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Null-safe attribute match: both null counts as equal, and exactly one null counts as
    // different.
    if (category != null ? !category.equals(that.category) : that.category != null) {
      return false;
    }
    if (webviewCardWork != null ? !webviewCardWork.equals(that.webviewCardWork) : that.webviewCardWork != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // The hash folds with multiplier 31 from the base hash, wrapping on overflow. For example,
    // with a base hash of 1 and no listeners set, the four listener steps give 31, 961, 29791 and
    // 923521 before category and card work are added.
    int result = super.hashCode();
    // Each listener adds 1 or 0, which matches the presence-only test in equals.
    result = 31 * result + (onBindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnbindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (category != null ? category.hashCode() : 0);
    result = 31 * result + (webviewCardWork != null ? webviewCardWork.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "WeblinkEpoxyModel_{"
        + "category=" + category
        + ", webviewCardWork=" + webviewCardWork
        + "}"
        + super.toString();
  }

  @Override
  public WeblinkEpoxyModel_ category(Category category) {
    // onMutation precedes the write so that a change after the model has been added can be caught.
    onMutation();
    this.category = category;
    return this;
  }

  @Override
  protected Holder createNewHolder(ViewParent parent) {
    return new Holder();
  }

  @Override
  public void handlePostBind(final Holder object, int position) {
    // The bind listener runs before the state check, so a listener that mutates this model is
    // reported as a change made during the bind call.
    if (onBindListener_epoxyGeneratedModel != null) {
      onBindListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }

    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final Holder object, final int position) {
    // This check runs before binding and fails if the model changed between being added and being
    // bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public WeblinkEpoxyModel_ hide() {
    // These delegating overrides return this model type so chained calls keep the concrete type.
    super.hide();
    return this;
  }

  @Override
  public WeblinkEpoxyModel_ onBind(
      OnModelBoundListener<WeblinkEpoxyModel_, Holder> listener) {
    // Listener setters call onMutation too, because listener presence feeds equals and hashCode.
    onMutation();
    this.onBindListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public WeblinkEpoxyModel_ onUnbind(
      OnModelUnboundListener<WeblinkEpoxyModel_, Holder> listener) {
    onMutation();
    this.onUnbindListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public WeblinkEpoxyModel_ reset() {
    // This clears the four listeners and both attributes before the base class resets its own
    // state.
    this.onBindListener_epoxyGeneratedModel = null;
    this.onUnbindListener_epoxyGeneratedModel = null;
    this.onVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onVisibilityChangedListener_epoxyGeneratedModel = null;
    this.category = null;
    this.webviewCardWork = null;
    super.reset();
    return this;
  }

  @Override
  public WeblinkEpoxyModel_ webviewCardWork(WebviewCardWork webviewCardWork) {
    onMutation();
    this.webviewCardWork = webviewCardWork;
    return this;
  }

  @Override
  public WeblinkEpoxyModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public WeblinkEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public WeblinkEpoxyModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public void unbind(Holder holder) {
    // The base unbind runs first, and then the unbind listener is told which holder was released.
    super.unbind(holder);
    if (onUnbindListener_epoxyGeneratedModel != null) {
      onUnbindListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @LayoutRes
  @Override
  protected int getDefaultLayout() {
    return R.layout.webview_card;
  }

  /**
   * These getters read attributes without calling onMutation.
   */
  public Category category() {
    return category;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, Holder object) {
    // The listener gets this model, the holder and the four measurements before the base handler
    // sees them.
    if (onVisibilityChangedListener_epoxyGeneratedModel != null) {
      onVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, Holder object) {
    if (onVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The listener gets the model, the holder and the new state before the base handler runs.
      onVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public WeblinkEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  public WebviewCardWork webviewCardWork() {
    return webviewCardWork;
  }

  @Override
  public WeblinkEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<WeblinkEpoxyModel_, Holder> listener) {
    // Visibility listener setters call onMutation like the other setters.
    onMutation();
    this.onVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public WeblinkEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WeblinkEpoxyModel_, Holder> listener) {
    onMutation();
    this.onVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public WeblinkEpoxyModel_ id(long id) {
    // Every id overload forwards to its base setter and returns this so the chain continues.
    super.id(id);
    return this;
  }

  @Override
  public WeblinkEpoxyModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public WeblinkEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public WeblinkEpoxyModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public WeblinkEpoxyModel_ id(@Nullable CharSequence key1, @Nullable CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public WeblinkEpoxyModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }
}
