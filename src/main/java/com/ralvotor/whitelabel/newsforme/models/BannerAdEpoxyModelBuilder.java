package com.ralvotor.whitelabel.newsforme.models;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * A builder interface for creating {@link BannerAdEpoxyModel}.
 * <p>
 * Implemented by the generated {@link BannerAdEpoxyModel_}.
 */
public interface BannerAdEpoxyModelBuilder {
  /**
   * Sets the layout used by this model.
   */
  BannerAdEpoxyModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * The id overloads each hash their keys into one Epoxy model id, and that id must be unique
   * within a controller build.
   */
  BannerAdEpoxyModelBuilder id(long id);

  BannerAdEpoxyModelBuilder id(@Nullable CharSequence key);

  /**
   * The two keys are combined, so the same pair always yields the same id.
   */
  BannerAdEpoxyModelBuilder id(long key1, long key2);

  BannerAdEpoxyModelBuilder id(@Nullable CharSequence key1, long key2);

  /**
   * The first key and all extra keys go into the id, so their order matters.
   */
  BannerAdEpoxyModelBuilder id(@Nullable CharSequence key1, @Nullable CharSequence... otherKeys);

  BannerAdEpoxyModelBuilder id(@Nullable Number... ids);

  /**
   * The callback decides how many grid spans this model covers, and null falls back to the
   * default.
   */
  BannerAdEpoxyModelBuilder spanSizeOverride(
      @Nullable
      com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The only data attribute; it takes part in equals and hashCode, so replacing it makes Epoxy
   * rebind the row.
   */
  BannerAdEpoxyModelBuilder bannerAdWork(BannerAdWork bannerAdWork);

  /**
   * Listen to changes in visibility state for the view this model represents.
   */
  BannerAdEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BannerAdEpoxyModel_, BannerAdEpoxyModel.BannerAdHolder> listener);

  /**
   * Listen to changes in visibility percentages for this view.
   */
  BannerAdEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<BannerAdEpoxyModel_, BannerAdEpoxyModel.BannerAdHolder> listener);

  /**
   * Callback for when the model is bound to a view.
   */
  BannerAdEpoxyModelBuilder onBind(
      OnModelBoundListener<BannerAdEpoxyModel_, BannerAdEpoxyModel.BannerAdHolder> listener);

  /**
   * Callback for when the model is unbound from a view.
   */
  BannerAdEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<BannerAdEpoxyModel_, BannerAdEpoxyModel.BannerAdHolder> listener);
}
