/*
 * Concrete model for the weather card, holding the header title, city, weather work and category,
 * plus four optional bind, unbind and visibility listeners, with chainable setters that serve
 * WeatherEpoxyModelBuilder. Every setter calls onMutation before writing, and addTo registers the
 * model with debug validation, so the pre-bind and post-bind checks can report a model that was
 * changed after it was added to a controller. equals and hashCode cover the four attributes but
 * only the presence of each listener, which is how the library can tell whether two models would
 * render differently. The layout defaults to frag_weather unless layout() sets another resource.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.ViewParent;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.weather.WeatherWork;

public class WeatherEpoxyModel_ extends WeatherEpoxyModel implements GeneratedModel<WeatherEpoxyModel.Holder>, WeatherEpoxyModelBuilder {
  /**
   * Invoked from handlePostBind with this model, the holder and the adapter position; null means
   * no callback is made.
   */
  private OnModelBoundListener<WeatherEpoxyModel_, Holder> onBindListener_epoxyGeneratedModel;

  private OnModelUnboundListener<WeatherEpoxyModel_, Holder> onUnbindListener_epoxyGeneratedModel;

  /**
   * Notified from onVisibilityStateChanged before the base handler runs; the sibling field below
   * is notified the same way from onVisibilityChanged.
   */
  private OnModelVisibilityStateChangedListener<WeatherEpoxyModel_, Holder> onVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<WeatherEpoxyModel_, Holder> onVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Debug validation is set up after the base addTo has registered the model, so the later state
    // checks compare against the model as it was when added.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof WeatherEpoxyModel_)) {
      return false;
    }
    // The base comparison runs first, so models with different base state are unequal before any
    // field here is inspected.
    if (!super.equals(o)) {
      return false;
    }
    WeatherEpoxyModel_ that = (WeatherEpoxyModel_) o;
    // Listeners are compared only by whether they are set, not by identity, so two models whose
    // bind listeners are different non-null objects still count as equal.
    if ((onBindListener_epoxyGeneratedModel == null) != (that.onBindListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onUnbindListener_epoxyGeneratedModel == null) != (that.onUnbindListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Null-safe match: two null titles are equal, while a null and a non-null title are not; the
    // three attributes after this use the same rule.
    if (headerTitle != null ? !headerTitle.equals(that.headerTitle) : that.headerTitle != null) {
      return false;
    }
    if (city != null ? !city.equals(that.city) : that.city != null) {
      return false;
    }
    if (weatherWork != null ? !weatherWork.equals(that.weatherWork) : that.weatherWork != null) {
      return false;
    }
    if (category != null ? !category.equals(that.category) : that.category != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // The hash folds with multiplier 31 starting from the base hash, and int overflow wraps
    // silently. For example, with a base hash of 2 and only the bind listener set, the first step
    // gives 31*2+1 = 63, and the other three listener steps give 1953, 60543 and 1876833 before
    // the attributes are folded in.
    int result = super.hashCode();
    // Each listener adds 1 or 0, consistent with equals, which checks only whether each listener
    // is set.
    result = 31 * result + (onBindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnbindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (headerTitle != null ? headerTitle.hashCode() : 0);
    result = 31 * result + (city != null ? city.hashCode() : 0);
    result = 31 * result + (weatherWork != null ? weatherWork.hashCode() : 0);
    result = 31 * result + (category != null ? category.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "WeatherEpoxyModel_{"
        + "headerTitle=" + headerTitle
        + ", city=" + city
        + ", weatherWork=" + weatherWork
        + ", category=" + category
        + "}"
        + super.toString();
  }

  @Override
  public WeatherEpoxyModel_ category(Category category) {
    // onMutation runs before the write so that a change to a model already added to a controller
    // can be detected.
    onMutation();
    this.category = category;
    return this;
  }

  @Override
  public WeatherEpoxyModel_ city(String city) {
    onMutation();
    this.city = city;
    return this;
  }

  @Override
  protected Holder createNewHolder(ViewParent parent) {
    return new Holder();
  }

  @Override
  public void handlePostBind(final Holder object, int position) {
    // The bind listener is called before the state check. A listener that changes this model is
    // therefore reported as a change made during the bind call.
    if (onBindListener_epoxyGeneratedModel != null) {
      onBindListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }

    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final Holder object, final int position) {
    // This check runs before binding and fails if a setter changed the model after it was added to
    // a controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public WeatherEpoxyModel_ headerTitle(String headerTitle) {
    onMutation();
    this.headerTitle = headerTitle;
    return this;
  }

  @Override
  public WeatherEpoxyModel_ hide() {
    // The show, hide, layout and span-size overrides only delegate to the base class and return
    // this model type, so chained calls keep the concrete type.
    super.hide();
    return this;
  }

  @Override
  public WeatherEpoxyModel_ onBind(
      OnModelBoundListener<WeatherEpoxyModel_, Holder> listener) {
    // Listener setters also call onMutation because whether a listener is set is part of equals
    // and hashCode.
    onMutation();
    this.onBindListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public WeatherEpoxyModel_ onUnbind(
      OnModelUnboundListener<WeatherEpoxyModel_, Holder> listener) {
    onMutation();
    this.onUnbindListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public WeatherEpoxyModel_ reset() {
    // This clears all four listeners and all four attributes, then lets the base class reset its
    // own state.
    this.onBindListener_epoxyGeneratedModel = null;
    this.onUnbindListener_epoxyGeneratedModel = null;
    this.onVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onVisibilityChangedListener_epoxyGeneratedModel = null;
    this.headerTitle = null;
    this.city = null;
    this.weatherWork = null;
    this.category = null;
    super.reset();
    return this;
  }

  @Override
  public WeatherEpoxyModel_ weatherWork(WeatherWork weatherWork) {
    onMutation();
    this.weatherWork = weatherWork;
    return this;
  }

  @Override
  public WeatherEpoxyModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public WeatherEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public WeatherEpoxyModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public void unbind(Holder holder) {
    // The base unbind runs before the unbind listener, so the listener sees the holder after the
    // model's own cleanup.
    super.unbind(holder);
    if (onUnbindListener_epoxyGeneratedModel != null) {
      onUnbindListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @LayoutRes
  @Override
  protected int getDefaultLayout() {
    return R.layout.frag_weather;
  }

  /**
   * These getters read attributes without calling onMutation and do not take part in validation.
   */
  public Category category() {
    return category;
  }

  public String city() {
    return city;
  }

  public String headerTitle() {
    return headerTitle;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, Holder object) {
    // The listener is notified before the base handler and receives this model, the holder and the
    // same four measurements.
    if (onVisibilityChangedListener_epoxyGeneratedModel != null) {
      onVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, Holder object) {
    // The listener is notified before the base handler, with the arguments reordered to model,
    // holder and then state.
    if (onVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public WeatherEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  public WeatherWork weatherWork() {
    return weatherWork;
  }

  @Override
  public WeatherEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<WeatherEpoxyModel_, Holder> listener) {
    // Visibility listener setters call onMutation like the others, since their presence also feeds
    // the hash.
    onMutation();
    this.onVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public WeatherEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WeatherEpoxyModel_, Holder> listener) {
    onMutation();
    this.onVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public WeatherEpoxyModel_ id(long id) {
    // Every id overload forwards to the matching base setter and returns this, so the id can be
    // set in the middle of a chain.
    super.id(id);
    return this;
  }

  @Override
  public WeatherEpoxyModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public WeatherEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public WeatherEpoxyModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public WeatherEpoxyModel_ id(@Nullable CharSequence key1, @Nullable CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public WeatherEpoxyModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }
}
