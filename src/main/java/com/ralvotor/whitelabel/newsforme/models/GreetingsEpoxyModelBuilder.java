package com.ralvotor.whitelabel.newsforme.models;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ralvotor.whitelabel.entity.Category;

/**
 * A builder interface to generate {@link GreetingsEpoxyModel_} instances.
 */
public interface GreetingsEpoxyModelBuilder {
  /**
   * @param layoutRes Layout resource to use for this model. If not set, a default will be used.
   */
  GreetingsEpoxyModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * Listener setters; equality only tracks whether each listener is set, not which one it is.
   */
  GreetingsEpoxyModelBuilder onBind(
      OnModelBoundListener<GreetingsEpoxyModel_, GreetingsEpoxyModel.GreetingsHolder> listener);

  GreetingsEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<GreetingsEpoxyModel_, GreetingsEpoxyModel.GreetingsHolder> listener);

  GreetingsEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<GreetingsEpoxyModel_, GreetingsEpoxyModel.GreetingsHolder> listener);

  GreetingsEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<GreetingsEpoxyModel_, GreetingsEpoxyModel.GreetingsHolder> listener);

  /**
   * Sets the category attribute; changing it after the model is added to a controller fails
   * validation.
   */
  GreetingsEpoxyModelBuilder category(Category category);

  /**
   * Set an ID for this model.
   *
   * @param id Model ID, must be unique within its controller (Activity).
   */
  GreetingsEpoxyModelBuilder id(long id);

  /**
   * Set an ID for this model.
   *
   * @param key1 Model ID, combined with key2 to ensure uniqueness within its controller
   * (Activity).
   */
  GreetingsEpoxyModelBuilder id(long key1, long key2);

  /**
   * Set an ID for this model.
   *
   * @param id Model ID, must be unique within its controller (Activity).
   */
  GreetingsEpoxyModelBuilder id(@Nullable CharSequence id);

  /**
   * Set an ID for this model.
   *
   * @param key1 Model ID, combined with key2 to ensure uniqueness within its controller
   * (Activity).
   */
  GreetingsEpoxyModelBuilder id(@Nullable CharSequence key1, long key2);

  /**
   * Set an ID for this model.
   *
   * @param key1 Model ID, combined with keys to ensure uniqueness within its controller
   * (Activity).
   */
  GreetingsEpoxyModelBuilder id(@Nullable CharSequence key1, @Nullable CharSequence... keys);

  /**
   * Set an ID for this model.
   *
   * @param ids Model ID, must be unique within its controller (Activity).
   */
  GreetingsEpoxyModelBuilder id(@Nullable Number... ids);

  /**
   * Set a span size override use for this model when placed in a GridLayoutManager.
   */
  GreetingsEpoxyModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
