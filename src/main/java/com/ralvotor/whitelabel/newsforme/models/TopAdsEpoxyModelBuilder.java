/*
 * Lists the chainable setters of the top ad row: ids, layout, lifecycle and visibility listeners,
 * span size and the topAdWork attribute; TopAdsEpoxyModel_ implements each one by returning
 * itself.
 */
package com.ralvotor.whitelabel.newsforme.models;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * A builder interface to create a model with a fluent DSL style.
 */
public interface TopAdsEpoxyModelBuilder {

    /**
     * Each id overload sets the model id, from strings, from numbers or from both.
     */
    TopAdsEpoxyModelBuilder id(@Nullable CharSequence p0);

    TopAdsEpoxyModelBuilder id(@Nullable CharSequence p0, long p1);

    TopAdsEpoxyModelBuilder id(@Nullable CharSequence p0, @Nullable CharSequence... p1);

    TopAdsEpoxyModelBuilder id(@Nullable Number... p0);

    TopAdsEpoxyModelBuilder id(long p0, long p1);

    TopAdsEpoxyModelBuilder id(long p0);

    /**
     * Layout resource id.
     */
    TopAdsEpoxyModelBuilder layout(@LayoutRes int p0);

    /**
     * Listener setters take the concrete TopAdsEpoxyModel_ type, so callbacks receive the model
     * and its TopAdsHolder without casts.
     */
    TopAdsEpoxyModelBuilder onBind(
        OnModelBoundListener<TopAdsEpoxyModel_, TopAdsEpoxyModel.TopAdsHolder> p0);

    TopAdsEpoxyModelBuilder onUnbind(
        OnModelUnboundListener<TopAdsEpoxyModel_, TopAdsEpoxyModel.TopAdsHolder> p0);

    TopAdsEpoxyModelBuilder onVisibilityChanged(
        OnModelVisibilityChangedListener<TopAdsEpoxyModel_, TopAdsEpoxyModel.TopAdsHolder> p0);

    TopAdsEpoxyModelBuilder onVisibilityStateChanged(
        OnModelVisibilityStateChangedListener<TopAdsEpoxyModel_, TopAdsEpoxyModel.TopAdsHolder> p0);

    TopAdsEpoxyModelBuilder spanSizeOverride(
        @Nullable EpoxyModel.SpanSizeOverrideCallback p0);

    /**
     * Sets the TopAdWork that TopAdsEpoxyModel.bind uses to load the banner.
     */
    TopAdsEpoxyModelBuilder topAdWork(TopAdWork p0);
}
