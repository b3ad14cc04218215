/*
 * Declares the binding type for the fw_fragment_ima_view layout. It holds the one ImaVideoView
 * found in that layout, plus three bindable variables: an event handler, a position and a video,
 * which subclasses store through the abstract setters. The static inflate and bind methods pass
 * the layout resource to ViewDataBinding, which builds the concrete binding. Callers then set the
 * variables and read the view field.
 */
package com.velsalin.fireworklibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velsalin.fireworklibrary.R;
import com.velsalin.fireworklibrary.models.Video;
import com.velsalin.fireworklibrary.views.ImaVideoView;
import com.velsalin.fireworklibrary.views.VideoViewFragment;

public abstract class FwFragmentImaViewBinding extends ViewDataBinding {
  @Bindable
  protected VideoViewFragment mEventHandler;

  @Bindable
  protected Integer mPos;

  @Bindable
  protected Video mVideo;

  @NonNull
  public final ImaVideoView imaVideoView;

  /**
   * _localFieldCount tells the base class how many observable objects the subclass may watch. The
   * view argument is the one the subclass takes out of its mapped view array.
   */
  protected FwFragmentImaViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImaVideoView imaVideoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imaVideoView = imaVideoView;
  }

  public abstract void setEventHandler(@Nullable VideoViewFragment eventHandler);

  @Nullable
  public VideoViewFragment getEventHandler() {
    return mEventHandler;
  }

  public abstract void setPos(@Nullable Integer pos);

  @Nullable
  public Integer getPos() {
    return mPos;
  }

  public abstract void setVideo(@Nullable Video video);

  @Nullable
  public Video getVideo() {
    return mVideo;
  }

  @NonNull
  public static FwFragmentImaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent so callers need not pass one; the
    // overload below does the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FwFragmentImaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FwFragmentImaViewBinding>inflateInternal(inflater, R.layout.fw_fragment_ima_view, root, attachToRoot, component);
  }

  @NonNull
  public static FwFragmentImaViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FwFragmentImaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflater applies no container layout parameters
    // to the root, and the caller must add the root to a parent itself.
    return ViewDataBinding.<FwFragmentImaViewBinding>inflateInternal(inflater, R.layout.fw_fragment_ima_view, null, false, component);
  }

  public static FwFragmentImaViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FwFragmentImaViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view tree that is already inflated. The layout id lets the library match the view's
    // tag to the right binding class, and the result is cast to this type.
    return (FwFragmentImaViewBinding)bind(component, view, R.layout.fw_fragment_ima_view);
  }
}
