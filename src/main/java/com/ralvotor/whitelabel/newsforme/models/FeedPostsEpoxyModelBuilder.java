package com.ralvotor.whitelabel.newsforme.models;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;

/**
 * Chainable setters for building FeedPostsEpoxyModel_ instances inside a controller; each returns the
 * builder for further calls.
 */
public interface FeedPostsEpoxyModelBuilder {

  /**
   * All id overloads set the stable id that Epoxy uses to match models across diffs.
   */
  FeedPostsEpoxyModelBuilder id(long id);

  FeedPostsEpoxyModelBuilder id(long id1, long id2);

  FeedPostsEpoxyModelBuilder id(@Nullable CharSequence key);

  FeedPostsEpoxyModelBuilder id(@Nullable CharSequence key1,
      @Nullable CharSequence... key2s);

  FeedPostsEpoxyModelBuilder id(@Nullable CharSequence key, long id);

  FeedPostsEpoxyModelBuilder id(@Nullable Number... ids);

  /**
   * @param layoutRes The layout resource ID of the layout for this model.
   */
  FeedPostsEpoxyModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * Only whether each listener is set affects model equality, not which listener instance it is.
   */
  FeedPostsEpoxyModelBuilder onBind(
      OnModelBoundListener<FeedPostsEpoxyModel_, FeedPostsEpoxyModel.Holder> listener);

  FeedPostsEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<FeedPostsEpoxyModel_, FeedPostsEpoxyModel.Holder> listener);

  FeedPostsEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FeedPostsEpoxyModel_, FeedPostsEpoxyModel.Holder> listener);

  FeedPostsEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<FeedPostsEpoxyModel_, FeedPostsEpoxyModel.Holder> listener);

  /**
   * Set the sectionConfig that will be displayed in the view
   *
   * @param sectionConfig The sectionConfig that will be used for binding the view
   */
  FeedPostsEpoxyModelBuilder sectionConfig(SectionConfig sectionConfig);

  /**
   * Set the category that will be displayed in the view
   *
   * @param category The category that will be used for binding the view
   */
  FeedPostsEpoxyModelBuilder category(Category category);

  /**
   * @param spanSizeCallback Sets a callback than will be used in a {@link
   *     androidx.recyclerview.widget.GridLayoutManager} to determine which
   *     {@link androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup} value to use for
   *     each model.
   */
  FeedPostsEpoxyModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
