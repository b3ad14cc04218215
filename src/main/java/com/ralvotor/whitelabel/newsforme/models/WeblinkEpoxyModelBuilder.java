/*
 * Fluent interface through which callers configure a WeblinkEpoxyModel_. Every method returns the
 * builder so that calls chain, covering the two attributes, the id overloads, the layout, the four
 * listeners and span sizing.
 */
package com.ralvotor.whitelabel.newsforme.models;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.webviewCard.WebviewCardWork;

/**
 * Builder interface for {@link WeblinkEpoxyModel_} instances.
 */
public interface WeblinkEpoxyModelBuilder {
  /**
   * In WeblinkEpoxyModel_ this setter and webviewCardWork call onMutation before storing the
   * value, so they belong before the model is added to a controller.
   */
  WeblinkEpoxyModelBuilder category(Category category);

  WeblinkEpoxyModelBuilder webviewCardWork(WebviewCardWork webviewCardWork);

  /**
   * The id overloads let a caller key the model by one number, several numbers, two longs, one
   * string, several strings, or a string plus a number.
   */
  WeblinkEpoxyModelBuilder id(long id);

  WeblinkEpoxyModelBuilder id(@Nullable Number... ids);

  WeblinkEpoxyModelBuilder id(long id1, long id2);

  WeblinkEpoxyModelBuilder id(@Nullable CharSequence key);

  WeblinkEpoxyModelBuilder id(@Nullable CharSequence key1, @Nullable CharSequence... key2);

  WeblinkEpoxyModelBuilder id(@Nullable CharSequence key, long id);

  WeblinkEpoxyModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * The listener types name WeblinkEpoxyModel_ and its Holder, so callbacks receive the concrete
   * model and not the abstract base.
   */
  WeblinkEpoxyModelBuilder onBind(
      OnModelBoundListener<WeblinkEpoxyModel_, WeblinkEpoxyModel.Holder> listener);

  WeblinkEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<WeblinkEpoxyModel_, WeblinkEpoxyModel.Holder> listener);

  WeblinkEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<WeblinkEpoxyModel_, WeblinkEpoxyModel.Holder> listener);

  WeblinkEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WeblinkEpoxyModel_, WeblinkEpoxyModel.Holder> listener);

  WeblinkEpoxyModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
