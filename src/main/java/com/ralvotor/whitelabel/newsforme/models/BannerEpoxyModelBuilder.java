package com.ralvotor.whitelabel.newsforme.models;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.mvp.SectionBannerWork;

/**
 * A strongly-typed interface for building {@link BannerEpoxyModel_} instances.
 */
public interface BannerEpoxyModelBuilder {
  /**
   * Combines two longs into one model id, which Epoxy uses to match this model across rebuilds of
   * the controller.
   */
  BannerEpoxyModelBuilder id(long id1, long id2);

  /**
   * @param key String key from which to generate a long hash id.
   */
  BannerEpoxyModelBuilder id(@Nullable CharSequence key);

  /**
   * Hashes the key together with the number, so one key can tag many rows that differ only by
   * index.
   */
  BannerEpoxyModelBuilder id(@Nullable CharSequence key, long id);

  /**
   * A raw id; two models of one controller must not share it.
   */
  BannerEpoxyModelBuilder id(long id);

  /**
   * Hashes all given numbers into one id; null entries are allowed.
   */
  BannerEpoxyModelBuilder id(@Nullable Number... ids);

  /**
   * Hashes the key and every extra key into one id, so a compound key stays stable across
   * rebuilds.
   */
  BannerEpoxyModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherIds);

  /**
   * Lets a grid layout give this banner a span other than the default; pass null to drop the
   * override.
   */
  BannerEpoxyModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The layout that will be used for this model.
   */
  BannerEpoxyModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * Model field setter for {@link BannerEpoxyModel_#sectionBannerWork}
   *
   * @see BannerEpoxyModel_#sectionBannerWork
   */
  BannerEpoxyModelBuilder sectionBannerWork(SectionBannerWork sectionBannerWork);

  /**
   * Model field setter for {@link BannerEpoxyModel_#category}
   *
   * @see BannerEpoxyModel_#category
   */
  BannerEpoxyModelBuilder category(Category category);

  /**
   * Register a listener that will be called when this model is bound to a view.
   *
   * @see #onUnbind(OnModelUnboundListener)
   */
  BannerEpoxyModelBuilder onBind(
      OnModelBoundListener<BannerEpoxyModel_, BannerEpoxyModel.BannerHolder> listener);

  /**
   * Register a listener that will be called when this model is unbound from a view.
   *
   * @see #onBind(OnModelBoundListener)
   */
  BannerEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<BannerEpoxyModel_, BannerEpoxyModel.BannerHolder> listener);

  /**
   * Register a listener that will be called when the visible part of this model changes.
   *
   * @see #onVisibilityStateChanged(com.airbnb.epoxy.OnModelVisibilityStateChangedListener)
   */
  BannerEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<BannerEpoxyModel_, BannerEpoxyModel.BannerHolder> listener);

  /**
   * Register a listener that will be called when the visibility state of this model changes.
   *
   * @see #onVisibilityChanged(com.airbnb.epoxy.OnModelVisibilityChangedListener)
   */
  BannerEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BannerEpoxyModel_, BannerEpoxyModel.BannerHolder> listener);
}
