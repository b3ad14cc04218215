/*
 * Extends the posts-section model with four listener slots and with setters that return the
 * concrete model, so a controller can chain calls. Every setter that changes an attribute or a
 * listener calls onMutation first, and equals and hashCode cover the same fields. This lets Epoxy
 * both diff models between builds and notice a model that changed after it was added. Binding runs
 * handlePreBind, then the base bind, then handlePostBind, with a state check on both sides.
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
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;

/**
 * Subclass of FeedPostsEpoxyModel that adds listener fields and chainable setters returning this
 * concrete type, so builder calls can be chained without casts.
 */
public class FeedPostsEpoxyModel_ extends FeedPostsEpoxyModel implements GeneratedModel<FeedPostsEpoxyModel.Holder>, FeedPostsEpoxyModelBuilder {
  private OnModelBoundListener<FeedPostsEpoxyModel_, FeedPostsEpoxyModel.Holder> boundListener;

  private OnModelUnboundListener<FeedPostsEpoxyModel_, FeedPostsEpoxyModel.Holder> unboundListener;

  private OnModelVisibilityStateChangedListener<FeedPostsEpoxyModel_, FeedPostsEpoxyModel.Holder> visibilityStateListener;

  private OnModelVisibilityChangedListener<FeedPostsEpoxyModel_, FeedPostsEpoxyModel.Holder> visibilityListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // After the base add, the debug validation runs; the checks in handlePreBind and
    // handlePostBind then compare the model against the state it had when added, as their messages
    // say.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FeedPostsEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    FeedPostsEpoxyModel_ that = (FeedPostsEpoxyModel_) o;
    // Listeners are compared only by being set or not, so replacing one set listener with another
    // leaves the models equal and Epoxy sees no change from that alone.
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
    // category and sectionConfig decide equality through their own equals; two nulls count as
    // equal.
    if (category != null ? !category.equals(that.category) : that.category != null) {
      return false;
    }
    if (sectionConfig != null ? !sectionConfig.equals(that.sectionConfig) : that.sectionConfig != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0 so the hash agrees with the presence-only comparison in equals:
    // two models differing only in which non-null bound listener they hold get the same hash.
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityListener != null ? 1 : 0);
    result = 31 * result + (category != null ? category.hashCode() : 0);
    result = 31 * result + (sectionConfig != null ? sectionConfig.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FeedPostsEpoxyModel_{" +
        "category=" + category +
        ", sectionConfig=" + sectionConfig +
        "}" + super.toString();
  }

  @Override
  public FeedPostsEpoxyModel_ category(Category category) {
    // onMutation runs before each change so Epoxy can flag edits to a model it has already taken
    // in.
    onMutation();
    this.category = category;
    return this;
  }

  @Override
  protected Holder createNewHolder(ViewParent parent) {
    // The holder's itemView stays unset until the holder's bindView runs.
    return new Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // This is the same layout as the class annotation; layout() can replace it for one model.
    return R.layout.feedfragmentview_for_adapter;
  }

  @Override
  public void handlePostBind(final Holder object, int position) {
    if (boundListener != null) {
      // The listener runs after the base bind and before the state check, so a listener that
      // changes this model's attributes fails that check.
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final Holder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public FeedPostsEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public FeedPostsEpoxyModel_ onBind(OnModelBoundListener<FeedPostsEpoxyModel_, FeedPostsEpoxyModel.Holder> boundListener) {
    onMutation();
    this.boundListener = boundListener;
    return this;
  }

  @Override
  public FeedPostsEpoxyModel_ onUnbind(OnModelUnboundListener<FeedPostsEpoxyModel_, FeedPostsEpoxyModel.Holder> unboundListener) {
    onMutation();
    this.unboundListener = unboundListener;
    return this;
  }

  @Override
  public FeedPostsEpoxyModel_ reset() {
    // Clears every attribute and listener this class holds, then the base state.
    this.boundListener = null;
    this.unboundListener = null;
    this.visibilityStateListener = null;
    this.visibilityListener = null;
    this.category = null;
    this.sectionConfig = null;
    super.reset();
    return this;
  }

  @Override
  public FeedPostsEpoxyModel_ sectionConfig(SectionConfig sectionConfig) {
    onMutation();
    this.sectionConfig = sectionConfig;
    return this;
  }

  @Override
  public FeedPostsEpoxyModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public FeedPostsEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public FeedPostsEpoxyModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void unbind(Holder object) {
    // The unbind listener hears of it only after the base unbind has run.
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }

  public Category category() {
    return category;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, Holder object) {
    // The listener is told before the base model, the opposite order to unbind.
    if (visibilityListener != null) {
      visibilityListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, Holder object) {
    if (visibilityStateListener != null) {
      visibilityStateListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  public SectionConfig sectionConfig() {
    return sectionConfig;
  }

  @Override
  public FeedPostsEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public FeedPostsEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<FeedPostsEpoxyModel_, FeedPostsEpoxyModel.Holder> visibilityChangedListener) {
    onMutation();
    this.visibilityListener = visibilityChangedListener;
    return this;
  }

  @Override
  public FeedPostsEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FeedPostsEpoxyModel_, FeedPostsEpoxyModel.Holder> visibilityStateChangedListener) {
    onMutation();
    this.visibilityStateListener = visibilityStateChangedListener;
    return this;
  }

  /**
   * Each id overload passes straight to the base id and returns this model for chaining.
   */
  @Override
  public FeedPostsEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public FeedPostsEpoxyModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public FeedPostsEpoxyModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public FeedPostsEpoxyModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public FeedPostsEpoxyModel_ id(@Nullable CharSequence key1, @Nullable CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public FeedPostsEpoxyModel_ id(@Nullable CharSequence key, long key2) {
    super.id(key, key2);
    return this;
  }
}
