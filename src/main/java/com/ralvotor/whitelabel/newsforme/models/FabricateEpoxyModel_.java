/*
 * Holds a FabricationWork and a Category for one fabrication row, together with four optional
 * lifecycle listeners, and connects them to Epoxy's model lifecycle. The chained setters each call
 * onMutation before writing, which under debug validation rejects edits to a model that has
 * already been added. addTo records the model's state, and the pre-bind and post-bind hooks check
 * that this state is unchanged. equals and hashCode cover fabricationWork and category but only
 * the presence of each listener, and Epoxy's diffing uses them to decide whether to rebind the
 * row.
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
import com.ralvotor.whitelabel.mvp.FabricationWork;

/**
 * Setters return FabricateEpoxyModel_ so calls can be chained without casts.
 */
public class FabricateEpoxyModel_ extends FabricateEpoxyModel implements GeneratedModel<FabricateEpoxyModel.Holder>, FabricateEpoxyModelBuilder {
  /**
   * Listener fields start null and are invoked only when set.
   */
  private OnModelBoundListener<FabricateEpoxyModel_, FabricateEpoxyModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<FabricateEpoxyModel_, FabricateEpoxyModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<FabricateEpoxyModel_, FabricateEpoxyModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<FabricateEpoxyModel_, FabricateEpoxyModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Returns an empty holder; its fabricateRL field is filled only after Epoxy binds it to the
   * inflated view.
   */
  @Override
  protected FabricateEpoxyModel.Holder createNewHolder(ViewParent parent) {
    return new FabricateEpoxyModel.Holder();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state after it joins the controller; handlePreBind and handlePostBind
    // compare later state against this record.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof FabricateEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    FabricateEpoxyModel_ that = (FabricateEpoxyModel_) o;
    // Compares only whether each listener is set, so replacing one non-null listener with another
    // does not make the models unequal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // fabricationWork and category are compared with their own equals, and two nulls count as a
    // match.
    if (fabricationWork != null ? !fabricationWork.equals(that.fabricationWork) : that.fabricationWork != null) {
      return false;
    }
    if (category != null ? !category.equals(that.category) : that.category != null) {
      return false;
    }
    return true;
  }

  /**
   * Listener presence adds 1 or 0 at each step. With super.hashCode() of 0, no listeners, a
   * fabricationWork hashing to 7 and a null category, the result is 7 after the fifth step and 217
   * after the last.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (fabricationWork != null ? fabricationWork.hashCode() : 0);
    result = 31 * result + (category != null ? category.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FabricateEpoxyModel_{" +
        "fabricationWork=" + fabricationWork +
        ", category=" + category +
        "}" + super.toString();
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final FabricateEpoxyModel.Holder object,
      final int position) {
    // Fails if the hashCode no longer matches the value recorded in addTo, which means the model
    // was edited after it was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final FabricateEpoxyModel.Holder object, int position) {
    // The bound listener runs after bind, and the check that follows catches any change the
    // listener makes to the model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(FabricateEpoxyModel.Holder object) {
    // The superclass unbind completes before the unbound listener is told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public FabricateEpoxyModel_ onBind(
      OnModelBoundListener<FabricateEpoxyModel_, FabricateEpoxyModel.Holder> listener) {
    // The mutation check comes before the write, so a rejected change leaves the field untouched.
    onMutation();
    onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public FabricateEpoxyModel_ onUnbind(
      OnModelUnboundListener<FabricateEpoxyModel_, FabricateEpoxyModel.Holder> listener) {
    onMutation();
    onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public FabricateEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<FabricateEpoxyModel_, FabricateEpoxyModel.Holder> listener) {
    onMutation();
    onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public FabricateEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FabricateEpoxyModel_, FabricateEpoxyModel.Holder> listener) {
    onMutation();
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The listener hears the new visibility state before the superclass does.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, FabricateEpoxyModel.Holder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, FabricateEpoxyModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * The id overloads forward to EpoxyModel and return this; the id is how Epoxy pairs this model
   * with the same row across rebuilds.
   */
  @Override
  public FabricateEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public FabricateEpoxyModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public FabricateEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public FabricateEpoxyModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherIds) {
    super.id(key, otherIds);
    return this;
  }

  @Override
  public FabricateEpoxyModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public FabricateEpoxyModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public FabricateEpoxyModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  /**
   * Setting category counts as a mutation and, through equals, marks the row for rebinding when
   * its value differs.
   */
  @Override
  public FabricateEpoxyModel_ category(Category category) {
    this.onMutation();
    this.category = category;
    return this;
  }

  public Category category() {
    return this.category;
  }

  /**
   * Assigning a new fabricationWork makes bind call fabricUi on it the next time the row is bound.
   */
  @Override
  public FabricateEpoxyModel_ fabricationWork(FabricationWork fabricationWork) {
    this.onMutation();
    this.fabricationWork = fabricationWork;
    return this;
  }

  public FabricationWork fabricationWork() {
    return this.fabricationWork;
  }

  /**
   * The visibility setters only forward to EpoxyModel and narrow the return type.
   */
  @Override
  public FabricateEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public FabricateEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public FabricateEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public FabricateEpoxyModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * Clears the listeners and data fields before the superclass reset, leaving a blank model ready
   * to be configured again.
   */
  @Override
  public FabricateEpoxyModel_ reset() {
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.fabricationWork = null;
    this.category = null;
    super.reset();
    return this;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    return R.layout.frag_fabrication_layout;
  }
}
