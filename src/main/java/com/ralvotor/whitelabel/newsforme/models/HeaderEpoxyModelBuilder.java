/*
 * Declares the chained setter methods for a section header list model: a set of id overloads, the
 * header title, the layout resource, four lifecycle listener setters and a span size override.
 * Each returns the builder so the calls can be strung together, and HeaderEpoxyModel_ implements
 * it by returning itself from each method.
 */
package com.ralvotor.whitelabel.newsforme.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Generated file. Do not modify! */
public interface HeaderEpoxyModelBuilder {

  HeaderEpoxyModelBuilder id(long id);

  /**
   * Two longs combine into one model id; the other overloads accept text keys, a key with a
   * number, or a list of numbers for the same purpose.
   */
  HeaderEpoxyModelBuilder id(long id1, long id2);

  HeaderEpoxyModelBuilder id(@androidx.annotation.Nullable CharSequence key);

  HeaderEpoxyModelBuilder id(@androidx.annotation.Nullable CharSequence key1,
      @androidx.annotation.Nullable CharSequence... otherKeys);

  HeaderEpoxyModelBuilder id(@androidx.annotation.Nullable CharSequence key, long id);

  HeaderEpoxyModelBuilder id(@androidx.annotation.Nullable Number... ids);

  HeaderEpoxyModelBuilder headerTitle(String headerTitle);

  /**
   * Replaces the default layout resource the model inflates.
   */
  HeaderEpoxyModelBuilder layout(@androidx.annotation.LayoutRes int layoutRes);

  HeaderEpoxyModelBuilder onBind(
      OnModelBoundListener<HeaderEpoxyModel_, com.ralvotor.whitelabel.newsforme.models.HeaderEpoxyModel.Holder> listener);

  HeaderEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<HeaderEpoxyModel_, com.ralvotor.whitelabel.newsforme.models.HeaderEpoxyModel.Holder> listener);

  HeaderEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HeaderEpoxyModel_, com.ralvotor.whitelabel.newsforme.models.HeaderEpoxyModel.Holder> listener);

  HeaderEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<HeaderEpoxyModel_, com.ralvotor.whitelabel.newsforme.models.HeaderEpoxyModel.Holder> listener);

  HeaderEpoxyModelBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
