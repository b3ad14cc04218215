/*
 * Adds the Epoxy plumbing for one horoscope row to HoroscopeEpoxyModel: chainable setters for
 * headerTitle, city, horoscopeWork and sectionConfig, four optional lifecycle listeners, value
 * equality and a default layout. A controller configures a model through the setters and calls
 * addTo. Epoxy then drives handlePreBind, bind, handlePostBind, the visibility callbacks and
 * unbind on it. Each setter calls onMutation before writing, and addTo runs
 * addWithDebugValidation, so the checks around binding can catch a model changed after it was
 * added. equals and hashCode decide whether Epoxy sees a rebuilt model as the same as the old one.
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
import com.ralvotor.whitelabel.Horoscope.HoroscopeWork;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;

/**
 * Generated file. Do not modify! Edit HoroscopeEpoxyModel.java instead.
 */
public class HoroscopeEpoxyModel_ extends HoroscopeEpoxyModel implements GeneratedModel<HoroscopeEpoxyModel.Holder>, HoroscopeEpoxyModelBuilder {
  /**
   * Each listener field stays null until its setter runs, and a null field means the matching
   * callback is skipped.
   */
  private OnModelBoundListener<HoroscopeEpoxyModel_, HoroscopeEpoxyModel.Holder> onBindListener_epoxyGeneratedModel;

  private OnModelUnboundListener<HoroscopeEpoxyModel_, HoroscopeEpoxyModel.Holder> onUnbindListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<HoroscopeEpoxyModel_, HoroscopeEpoxyModel.Holder> onVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<HoroscopeEpoxyModel_, HoroscopeEpoxyModel.Holder> onVisibilityChangedListener_epoxyGeneratedModel;

  public HoroscopeEpoxyModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the model has been added, so Epoxy records the model's state as it was at add
    // time; the two validateStateHasNotChangedSinceAdded calls later compare against that state.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof HoroscopeEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HoroscopeEpoxyModel_ that = (HoroscopeEpoxyModel_) o;
    // Listeners are compared only by presence, not identity. Two models whose onBind listeners are
    // different lambda instances still compare equal, so a rebuilt model with a fresh lambda
    // matches the old one.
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
    // Each attribute is compared with its own equals. Two nulls count as equal, and a null against
    // a non-null counts as unequal.
    if (headerTitle != null ? !headerTitle.equals(that.headerTitle) : that.headerTitle != null) {
      return false;
    }
    if (city != null ? !city.equals(that.city) : that.city != null) {
      return false;
    }
    if (horoscopeWork != null ? !horoscopeWork.equals(that.horoscopeWork) : that.horoscopeWork != null) {
      return false;
    }
    if (sectionConfig != null ? !sectionConfig.equals(that.sectionConfig) : that.sectionConfig != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each listener adds 1 if set and 0 if not, and each attribute adds its
    // hashCode, or 0 for null. With h from super and only onBind set, the four listener steps give
    // 31h+1, then 961h+31, then 29791h+961, then 923521h+29791, before the attributes are folded
    // in. Int overflow simply wraps, which does no harm to a hash.
    int result = super.hashCode();
    result = 31 * result + (onBindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnbindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (headerTitle != null ? headerTitle.hashCode() : 0);
    result = 31 * result + (city != null ? city.hashCode() : 0);
    result = 31 * result + (horoscopeWork != null ? horoscopeWork.hashCode() : 0);
    result = 31 * result + (sectionConfig != null ? sectionConfig.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Listeners are left out, so only the four attributes are printed, followed by the
    // superclass's own text.
    return "HoroscopeEpoxyModel_{" +
        "headerTitle=" + headerTitle +
        ", city=" + city +
        ", horoscopeWork=" + horoscopeWork +
        ", sectionConfig=" + sectionConfig +
        "}" + super.toString();
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final HoroscopeEpoxyModel.Holder object,
      final int position) {
    // Runs just before bind. It fails if a setter changed the model between addTo and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final HoroscopeEpoxyModel.Holder object, int position) {
    // The bind listener runs before the second check, so a change the listener makes to the model
    // is caught too.
    if (onBindListener_epoxyGeneratedModel != null) {
      onBindListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public HoroscopeEpoxyModel_ onBind(
      OnModelBoundListener<HoroscopeEpoxyModel_, HoroscopeEpoxyModel.Holder> listener) {
    // onMutation comes before the write so Epoxy can refuse the change on a model it has already
    // taken in, before any field is altered.
    onMutation();
    this.onBindListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(HoroscopeEpoxyModel.Holder object) {
    // The superclass unbind runs first and the listener second, so the listener sees the holder
    // after the model's own unbind work.
    super.unbind(object);
    if (onUnbindListener_epoxyGeneratedModel != null) {
      onUnbindListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public HoroscopeEpoxyModel_ onUnbind(
      OnModelUnboundListener<HoroscopeEpoxyModel_, HoroscopeEpoxyModel.Holder> listener) {
    onMutation();
    this.onUnbindListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, HoroscopeEpoxyModel.Holder object) {
    // Unlike unbind, the listener is told first and the superclass second.
    if (onVisibilityChangedListener_epoxyGeneratedModel != null) {
      onVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public HoroscopeEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<HoroscopeEpoxyModel_, HoroscopeEpoxyModel.Holder> listener) {
    onMutation();
    this.onVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, HoroscopeEpoxyModel.Holder object) {
    // Same order as onVisibilityChanged: the listener first, then the superclass.
    if (onVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public HoroscopeEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HoroscopeEpoxyModel_, HoroscopeEpoxyModel.Holder> listener) {
    onMutation();
    this.onVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  protected HoroscopeEpoxyModel.Holder createNewHolder(ViewParent parent) {
    // Epoxy calls this for each new view holder it needs, and every call returns a new, empty
    // Holder.
    return new HoroscopeEpoxyModel.Holder();
  }

  @Override
  public HoroscopeEpoxyModel_ id(long id) {
    // Each id overload only forwards to the superclass and returns this, so a chain of calls keeps
    // the HoroscopeEpoxyModel_ type and can go on to the attribute setters.
    super.id(id);
    return this;
  }

  @Override
  public HoroscopeEpoxyModel_ id(
      @Nullable CharSequence charSequence,
      @Nullable CharSequence... otherCharSequences) {
    super.id(charSequence, otherCharSequences);
    return this;
  }

  @Override
  public HoroscopeEpoxyModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public HoroscopeEpoxyModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public HoroscopeEpoxyModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public HoroscopeEpoxyModel_ id(long id, long id2) {
    super.id(id, id2);
    return this;
  }

  @Override
  public HoroscopeEpoxyModel_ layout(@LayoutRes int layoutRes) {
    // A layout set here replaces the one from getDefaultLayout for this model.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public HoroscopeEpoxyModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * The getters read the inherited fields directly and skip onMutation, since reading changes
   * nothing.
   */
  public String city() {
    return city;
  }

  @Override
  public HoroscopeEpoxyModel_ city(String city) {
    onMutation();
    this.city = city;
    return this;
  }

  public String headerTitle() {
    return headerTitle;
  }

  @Override
  public HoroscopeEpoxyModel_ headerTitle(String headerTitle) {
    onMutation();
    this.headerTitle = headerTitle;
    return this;
  }

  public HoroscopeWork horoscopeWork() {
    return horoscopeWork;
  }

  @Override
  public HoroscopeEpoxyModel_ horoscopeWork(HoroscopeWork horoscopeWork) {
    onMutation();
    this.horoscopeWork = horoscopeWork;
    return this;
  }

  public SectionConfig sectionConfig() {
    return sectionConfig;
  }

  @Override
  public HoroscopeEpoxyModel_ sectionConfig(SectionConfig sectionConfig) {
    onMutation();
    this.sectionConfig = sectionConfig;
    return this;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Used when no layout has been set through layout.
    return R.layout.frag_horoscope;
  }

  @Override
  public HoroscopeEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public HoroscopeEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public HoroscopeEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public HoroscopeEpoxyModel_ reset() {
    // Puts the model back to its just-constructed values: listeners and attributes are set to null
    // before super.reset runs.
    onBindListener_epoxyGeneratedModel = null;
    onUnbindListener_epoxyGeneratedModel = null;
    onVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onVisibilityChangedListener_epoxyGeneratedModel = null;
    headerTitle = null;
    city = null;
    horoscopeWork = null;
    sectionConfig = null;
    super.reset();
    return this;
  }
}
