/*
 * Lists the chainable setters for a weather row: ids, layout, lifecycle and visibility listeners,
 * span size, and the four attributes headerTitle, city, category and weatherWork that
 * WeatherEpoxyModel declares.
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
import com.ralvotor.whitelabel.weather.WeatherWork;

/**
 * A builder interface to create a model with a fluent DSL style.
 */
public interface WeatherEpoxyModelBuilder {

    /**
     * All six id overloads set the model id, from a string, from numbers or from both; each
     * returns the builder so calls can be chained.
     */
    WeatherEpoxyModelBuilder id(@Nullable CharSequence p0);

    WeatherEpoxyModelBuilder id(@Nullable CharSequence p0, long p1);

    WeatherEpoxyModelBuilder id(@Nullable CharSequence p0, @Nullable CharSequence... p1);

    WeatherEpoxyModelBuilder id(@Nullable Number... p0);

    WeatherEpoxyModelBuilder id(long p0, long p1);

    WeatherEpoxyModelBuilder id(long p0);

    /**
     * Layout resource id.
     */
    WeatherEpoxyModelBuilder layout(@LayoutRes int p0);

    /**
     * Listener types are tied to WeatherEpoxyModel_ and WeatherEpoxyModel.Holder, so callbacks get
     * the concrete model and the holder with its weatherRL view.
     */
    WeatherEpoxyModelBuilder onBind(
        OnModelBoundListener<WeatherEpoxyModel_, WeatherEpoxyModel.Holder> p0);

    WeatherEpoxyModelBuilder onUnbind(
        OnModelUnboundListener<WeatherEpoxyModel_, WeatherEpoxyModel.Holder> p0);

    WeatherEpoxyModelBuilder onVisibilityChanged(
        OnModelVisibilityChangedListener<WeatherEpoxyModel_, WeatherEpoxyModel.Holder> p0);

    WeatherEpoxyModelBuilder onVisibilityStateChanged(
        OnModelVisibilityStateChangedListener<WeatherEpoxyModel_, WeatherEpoxyModel.Holder> p0);

    WeatherEpoxyModelBuilder spanSizeOverride(
        @Nullable EpoxyModel.SpanSizeOverrideCallback p0);

    WeatherEpoxyModelBuilder headerTitle(String p0);

    /**
     * city and category are the values WeatherEpoxyModel.bind passes to WeatherWork along with the
     * weatherRL view.
     */
    WeatherEpoxyModelBuilder city(String p0);

    WeatherEpoxyModelBuilder category(Category p0);

    /**
     * Without a WeatherWork, WeatherEpoxyModel.bind draws nothing.
     */
    WeatherEpoxyModelBuilder weatherWork(WeatherWork p0);
}
