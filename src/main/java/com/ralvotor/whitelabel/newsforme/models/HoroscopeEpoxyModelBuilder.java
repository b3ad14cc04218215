/*
 * Declares the chained setters for the horoscope list model: id overloads, its four attributes,
 * the layout resource, four lifecycle listener setters and a span size override. Every method
 * returns the builder, so a model can be configured in one expression; the listener types name
 * HoroscopeEpoxyModel_ and its Holder as what a callback receives.
 */
package com.ralvotor.whitelabel.newsforme.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ralvotor.whitelabel.Horoscope.HoroscopeWork;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;

/**
 * Generated file. Do not modify! */
public interface HoroscopeEpoxyModelBuilder {

  HoroscopeEpoxyModelBuilder id(long id);

  /**
   * The id overloads all set one model id from different inputs: one or two longs, one or more
   * text keys, a key with a number, or a list of numbers.
   */
  HoroscopeEpoxyModelBuilder id(long id1, long id2);

  HoroscopeEpoxyModelBuilder id(@androidx.annotation.Nullable CharSequence key);

  HoroscopeEpoxyModelBuilder id(@androidx.annotation.Nullable CharSequence key1,
      @androidx.annotation.Nullable CharSequence... otherKeys);

  HoroscopeEpoxyModelBuilder id(@androidx.annotation.Nullable CharSequence key, long id);

  HoroscopeEpoxyModelBuilder id(@androidx.annotation.Nullable Number... ids);

  HoroscopeEpoxyModelBuilder city(String city);

  HoroscopeEpoxyModelBuilder headerTitle(String headerTitle);

  /**
   * The helper that draws the horoscope content at bind time; with none set, bind leaves the
   * layout as inflated.
   */
  HoroscopeEpoxyModelBuilder horoscopeWork(HoroscopeWork horoscopeWork);

  HoroscopeEpoxyModelBuilder sectionConfig(SectionConfig sectionConfig);

  HoroscopeEpoxyModelBuilder layout(@androidx.annotation.LayoutRes int layoutRes);

  HoroscopeEpoxyModelBuilder onBind(
      OnModelBoundListener<HoroscopeEpoxyModel_, com.ralvotor.whitelabel.newsforme.models.HoroscopeEpoxyModel.Holder> listener);

  HoroscopeEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<HoroscopeEpoxyModel_, com.ralvotor.whitelabel.newsforme.models.HoroscopeEpoxyModel.Holder> listener);

  HoroscopeEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HoroscopeEpoxyModel_, com.ralvotor.whitelabel.newsforme.models.HoroscopeEpoxyModel.Holder> listener);

  HoroscopeEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<HoroscopeEpoxyModel_, com.ralvotor.whitelabel.newsforme.models.HoroscopeEpoxyModel.Holder> listener);

  HoroscopeEpoxyModelBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
