package com.ralvotor.whitelabel.newsforme.models;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.mvp.FabricationWork;

/**
 * A strongly-typed interface for building {@link FabricateEpoxyModel_} instances.
 */
public interface FabricateEpoxyModelBuilder {
  /**
   * Combines two longs into one model id, which Epoxy uses to match this model across rebuilds of
   * the controller.
   */
  FabricateEpoxyModelBuilder id(long id1, long id2);

  /**
   * @param key String key from which to generate a long hash id.
   */
  FabricateEpoxyModelBuilder id(@Nullable CharSequence key);

  /**
   * Hashes the key together with the number, so one key can tag many rows that differ only by
   * index.
   */
  FabricateEpoxyModelBuilder id(@Nullable CharSequence key, long id);

  /**
   * A raw id; two models of one controller must not share it.
   */
  FabricateEpoxyModelBuilder id(long id);

  /**
   * Hashes all given numbers into one id; null entries are allowed.
   */
  FabricateEpoxyModelBuilder id(@Nullable Number... ids);

  /**
   * Hashes the key and every extra key into one id, so a compound key stays stable across
   * rebuilds.
   */
  FabricateEpoxyModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherIds);

  /**
   * Lets a grid layout give this row a span other than the default; pass null to drop the
   * override.
   */
  FabricateEpoxyModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The layout that will be used for this model.
   */
  FabricateEpoxyModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * Model field setter for {@link FabricateEpoxyModel_#fabricationWork}
   * @see FabricateEpoxyModel_#fabricationWork
   */
  FabricateEpoxyModelBuilder fabricationWork(FabricationWork fabricationWork);

  /**
   * Model field setter for {@link FabricateEpoxyModel_#category}
   * @see FabricateEpoxyModel_#category
   */
  FabricateEpoxyModelBuilder category(Category category);

  /**
   * Register a listener that will be called when this model is bound to a view.
   *
   * @see #onUnbind(OnModelUnboundListener)
   */
  FabricateEpoxyModelBuilder onBind(
      OnModelBoundListener<FabricateEpoxyModel_, FabricateEpoxyModel.Holder> listener);

  /**
   * Register a listener that will be called when this model is unbound from a view.
   *
   * @see #onBind(OnModelBoundListener)
   */
  FabricateEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<FabricateEpoxyModel_, FabricateEpoxyModel.Holder> listener);

  /**
   * Register a listener that will be called when the visible part of this model changes.
   *
   * @see #onVisibilityStateChanged(com.airbnb.epoxy.OnModelVisibilityStateChangedListener)
   */
  FabricateEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<FabricateEpoxyModel_, FabricateEpoxyModel.Holder> listener);

  /**
   * Register a listener that will be called when the visibility state of this model changes.
   *
   * @see #onVisibilityChanged(com.airbnb.epoxy.OnModelVisibilityChangedListener)
   */
  FabricateEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FabricateEpoxyModel_, FabricateEpoxyModel.Holder> listener);
}
