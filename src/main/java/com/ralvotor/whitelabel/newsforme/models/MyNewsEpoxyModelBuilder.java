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
 * Chainable setters for building MyNewsEpoxyModel_ instances inside a controller; each returns the
 * builder for further calls.
 */
public interface MyNewsEpoxyModelBuilder {

  /**
   * All id overloads set the stable id that Epoxy uses to match models across diffs.
   */
  MyNewsEpoxyModelBuilder id(long id);

  MyNewsEpoxyModelBuilder id(long id1, long id2);

  MyNewsEpoxyModelBuilder id(@Nullable CharSequence key);

  MyNewsEpoxyModelBuilder id(@Nullable CharSequence key1,
      @Nullable CharSequence... key2s);

  MyNewsEpoxyModelBuilder id(@Nullable CharSequence key, long id);

  MyNewsEpoxyModelBuilder id(@Nullable Number... ids);

  /**
   * @param layoutRes The layout resource ID of the layout for this model.
   */
  MyNewsEpoxyModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * Only whether each listener is set affects model equality, not which listener instance it is.
   */
  MyNewsEpoxyModelBuilder onBind(
      OnModelBoundListener<MyNewsEpoxyModel_, MyNewsEpoxyModel.MyNewsHolder> listener);

  MyNewsEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<MyNewsEpoxyModel_, MyNewsEpoxyModel.MyNewsHolder> listener);

  MyNewsEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MyNewsEpoxyModel_, MyNewsEpoxyModel.MyNewsHolder> listener);

  MyNewsEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<MyNewsEpoxyModel_, MyNewsEpoxyModel.MyNewsHolder> listener);

  /**
   * Set the sectionConfig that will be displayed in the view
   *
   * @param sectionConfig The sectionConfig that will be used for binding the view
   */
  MyNewsEpoxyModelBuilder sectionConfig(SectionConfig sectionConfig);

  /**
   * Set the category that will be displayed in the view
   *
   * @param category The category that will be used for binding the view
   */
  MyNewsEpoxyModelBuilder category(Category category);

  /**
   * @param spanSizeCallback Sets a callback than will be used in a {@link
   *     androidx.recyclerview.widget.GridLayoutManager} to determine which
   *     {@link androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup} value to use for
   *     each model.
   */
  MyNewsEpoxyModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
