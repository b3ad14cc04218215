/*
 * Adds the Epoxy plumbing for a MyNewsEpoxyModel row: setters for category and sectionConfig, four
 * optional lifecycle listeners, value equality, holder creation and the
 * section_carousal_layout_my_feed default layout. A controller sets the attributes, then calls
 * addTo. Epoxy then calls handlePreBind, bind, handlePostBind, the visibility callbacks and
 * unbind. Setters go through onMutation so the two validateStateHasNotChangedSinceAdded checks can
 * detect changes made after the model was added.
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
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;

/**
 * Generated file. Do not modify! Edit MyNewsEpoxyModel.java instead.
 */
public class MyNewsEpoxyModel_ extends MyNewsEpoxyModel implements GeneratedModel<MyNewsEpoxyModel.MyNewsHolder>, MyNewsEpoxyModelBuilder {
  /**
   * A null listener means its callback is skipped; only the matching setter or reset changes these
   * fields.
   */
  private OnModelBoundListener<MyNewsEpoxyModel_, MyNewsEpoxyModel.MyNewsHolder> onBindListener_epoxyGeneratedModel;

  private OnModelUnboundListener<MyNewsEpoxyModel_, MyNewsEpoxyModel.MyNewsHolder> onUnbindListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<MyNewsEpoxyModel_, MyNewsEpoxyModel.MyNewsHolder> onVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<MyNewsEpoxyModel_, MyNewsEpoxyModel.MyNewsHolder> onVisibilityChangedListener_epoxyGeneratedModel;

  public MyNewsEpoxyModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // addWithDebugValidation follows the add so Epoxy keeps the state the model had when it was
    // added, for the bind-time checks.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof MyNewsEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    MyNewsEpoxyModel_ that = (MyNewsEpoxyModel_) o;
    // Only whether each listener is set matters here, so swapping one listener for another keeps
    // the two models equal.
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
    // category and sectionConfig are the only attributes compared; null equals null, and null
    // never equals a non-null value.
    if (category != null ? !category.equals(that.category) : that.category != null) {
      return false;
    }
    if (sectionConfig != null ? !sectionConfig.equals(that.sectionConfig) : that.sectionConfig != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Matches equals field by field. With h from super, no listeners and attribute hashes c and s,
    // the result is (923521h + c) * 31 + s, in wrapping int arithmetic.
    int result = super.hashCode();
    result = 31 * result + (onBindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnbindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (category != null ? category.hashCode() : 0);
    result = 31 * result + (sectionConfig != null ? sectionConfig.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints category and sectionConfig and leaves out the listeners.
    return "MyNewsEpoxyModel_{" +
        "category=" + category +
        ", sectionConfig=" + sectionConfig +
        "}" + super.toString();
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final MyNewsEpoxyModel.MyNewsHolder object,
      final int position) {
    // Runs before bind and fails if the model was changed after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final MyNewsEpoxyModel.MyNewsHolder object, int position) {
    // The listener runs first and the check second, so a change the listener makes to the model is
    // also reported.
    if (onBindListener_epoxyGeneratedModel != null) {
      onBindListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public MyNewsEpoxyModel_ onBind(
      OnModelBoundListener<MyNewsEpoxyModel_, MyNewsEpoxyModel.MyNewsHolder> listener) {
    // onMutation runs before the field is written, so a rejected change leaves the model as it
    // was.
    onMutation();
    this.onBindListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(MyNewsEpoxyModel.MyNewsHolder object) {
    // The listener runs only after the superclass has unbound the holder.
    super.unbind(object);
    if (onUnbindListener_epoxyGeneratedModel != null) {
      onUnbindListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public MyNewsEpoxyModel_ onUnbind(
      OnModelUnboundListener<MyNewsEpoxyModel_, MyNewsEpoxyModel.MyNewsHolder> listener) {
    onMutation();
    this.onUnbindListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, MyNewsEpoxyModel.MyNewsHolder object) {
    // Listener first, then the superclass, the reverse of unbind.
    if (onVisibilityChangedListener_epoxyGeneratedModel != null) {
      onVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public MyNewsEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<MyNewsEpoxyModel_, MyNewsEpoxyModel.MyNewsHolder> listener) {
    onMutation();
    this.onVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, MyNewsEpoxyModel.MyNewsHolder object) {
    // Listener first, then the superclass, as in onVisibilityChanged.
    if (onVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public MyNewsEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MyNewsEpoxyModel_, MyNewsEpoxyModel.MyNewsHolder> listener) {
    onMutation();
    this.onVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  protected MyNewsEpoxyModel.MyNewsHolder createNewHolder(ViewParent parent) {
    // Every call returns a new holder; its carousel field is filled later by
    // MyNewsEpoxyModel$MyNewsHolder_ViewBinding.
    return new MyNewsEpoxyModel.MyNewsHolder();
  }

  @Override
  public MyNewsEpoxyModel_ id(long id) {
    // The id overloads and layout forward to the superclass and return this, so a chain stays
    // typed as MyNewsEpoxyModel_.
    super.id(id);
    return this;
  }

  @Override
  public MyNewsEpoxyModel_ id(
      @Nullable CharSequence charSequence,
      @Nullable CharSequence... otherCharSequences) {
    super.id(charSequence, otherCharSequences);
    return this;
  }

  @Override
  public MyNewsEpoxyModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MyNewsEpoxyModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public MyNewsEpoxyModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MyNewsEpoxyModel_ id(long id, long id2) {
    super.id(id, id2);
    return this;
  }

  @Override
  public MyNewsEpoxyModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public MyNewsEpoxyModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * Getters read the fields without onMutation because they change nothing.
   */
  public Category category() {
    return category;
  }

  @Override
  public MyNewsEpoxyModel_ category(Category category) {
    // Assigning null is allowed here, and bind then skips loading posts.
    onMutation();
    this.category = category;
    return this;
  }

  public SectionConfig sectionConfig() {
    return sectionConfig;
  }

  @Override
  public MyNewsEpoxyModel_ sectionConfig(SectionConfig sectionConfig) {
    onMutation();
    this.sectionConfig = sectionConfig;
    return this;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Same layout as the @EpoxyModelClass annotation on MyNewsEpoxyModel; it applies unless layout
    // is called.
    return R.layout.section_carousal_layout_my_feed;
  }

  @Override
  public MyNewsEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public MyNewsEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MyNewsEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public MyNewsEpoxyModel_ reset() {
    // Clears every listener and attribute before super.reset, leaving the model as if newly
    // constructed.
    onBindListener_epoxyGeneratedModel = null;
    onUnbindListener_epoxyGeneratedModel = null;
    onVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onVisibilityChangedListener_epoxyGeneratedModel = null;
    category = null;
    sectionConfig = null;
    super.reset();
    return this;
  }
}
