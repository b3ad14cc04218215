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
 * Chainable setters for building GoodNewsEpoxyModel_ instances inside a controller; each returns the
 * builder for further calls.
 */
public interface GoodNewsEpoxyModelBuilder {

  /**
   * All id overloads set the stable id that Epoxy uses to match models across diffs.
   */
  GoodNewsEpoxyModelBuilder id(long id);

  GoodNewsEpoxyModelBuilder id(long id1, long id2);

  GoodNewsEpoxyModelBuilder id(@Nullable CharSequence key);

  GoodNewsEpoxyModelBuilder id(@Nullable CharSequence key1,
      @Nullable CharSequence... key2s);

  GoodNewsEpoxyModelBuilder id(@Nullable CharSequence key, long id);

  GoodNewsEpoxyModelBuilder id(@Nullable Number... ids);

  /**
   * @param layoutRes The layout resource ID of the layout for this model.
   */
  GoodNewsEpoxyModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * Only whether each listener is set affects model equality, not which listener instance it is.
   */
  GoodNewsEpoxyModelBuilder onBind(
      OnModelBoundListener<GoodNewsEpoxyModel_, GoodNewsEpoxyModel.Holder> listener);

  GoodNewsEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<GoodNewsEpoxyModel_, GoodNewsEpoxyModel.Holder> listener);

  GoodNewsEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<GoodNewsEpoxyModel_, GoodNewsEpoxyModel.Holder> listener);

  GoodNewsEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<GoodNewsEpoxyModel_, GoodNewsEpoxyModel.Holder> listener);

  /**
   * Set the sectionConfig that will be displayed in the view
   *
   * @param sectionConfig The sectionConfig that will be used for binding the view
   */
  GoodNewsEpoxyModelBuilder sectionConfig(SectionConfig sectionConfig);

  /**
   * Set the category that will be displayed in the view
   *
   * @param category The category that will be used for binding the view
   */
  GoodNewsEpoxyModelBuilder category(Category category);

  /**
   * @param spanSizeCallback Sets a callback than will be used in a {@link
   *     androidx.recyclerview.widget.GridLayoutManager} to determine which
   *     {@link androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup} value to use for
   *     each model.
   */
  GoodNewsEpoxyModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
