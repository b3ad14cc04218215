/*
 * Holds typed references to the views of the video-fit playback item layout and the four variables
 * its bindings read: a VideoViewFragment event handler, a DetailInfoInterface, a Video and a
 * position. Callers get an instance from one of the static inflate or bind overloads, which pass
 * this layout's id to the Data Binding library and cast the result to this type. Values then go in
 * through the abstract setters, whose implementation records what changed and schedules a rebind.
 * The getters only return the value last stored by those setters, so each one is null until its
 * setter runs.
 */
package com.velsalin.fireworklibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velsalin.fireworklibrary.R;
import com.velsalin.fireworklibrary.models.Video;
import com.velsalin.fireworklibrary.views.DetailInfoInterface;
import com.velsalin.fireworklibrary.views.VideoView;
import com.velsalin.fireworklibrary.views.VideoViewFragment;

public abstract class FwPlaybackItemVideoFitBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adParentLayout;

  @NonNull
  public final LinearLayout animatedContainer;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView caption;

  @NonNull
  public final View colorful;

  @NonNull
  public final TextView cta;

  @NonNull
  public final ConstraintLayout ctaContainer;

  @NonNull
  public final ConstraintLayout descriptionContainer;

  /**
   * Nested binding of the included detail-info layout rather than a plain view, so that layout's
   * own views and variables are reached through it.
   */
  @NonNull
  public final FwFragmentDetailinfoBinding detailInfoLayout;

  @NonNull
  public final View light;

  @NonNull
  public final ImageView moreMenu;

  @NonNull
  public final RelativeLayout outerParentLayout;

  @NonNull
  public final View overlay;

  @NonNull
  public final VideoView playerView;

  @NonNull
  public final ConstraintLayout profileBackContainer;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final LinearLayout revealContainer;

  @NonNull
  public final ImageView revealIcon;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TextView sponsoredTag;

  @NonNull
  public final TextView videoType;

  /**
   * Written only by the subclass setters; protected access lets the subclass read them while
   * outside callers use the getters.
   */
  @Bindable
  protected VideoViewFragment mEventHandler;

  @Bindable
  protected DetailInfoInterface mDetailInfoInterface;

  @Bindable
  protected Video mVideo;

  /**
   * Boxed Integer, so null is a distinct value from position zero.
   */
  @Bindable
  protected Integer mPos;

  /**
   * Views arrive already located and cast by the subclass; _localFieldCount goes straight to the
   * base class and sizes its table of observables this binding can watch at once.
   */
  protected FwPlaybackItemVideoFitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adParentLayout, LinearLayout animatedContainer, ImageView back,
      TextView caption, View colorful, TextView cta, ConstraintLayout ctaContainer,
      ConstraintLayout descriptionContainer, FwFragmentDetailinfoBinding detailInfoLayout,
      View light, ImageView moreMenu, RelativeLayout outerParentLayout, View overlay,
      VideoView playerView, ConstraintLayout profileBackContainer, SeekBar progressBar,
      LinearLayout revealContainer, ImageView revealIcon, ImageView share, TextView sponsoredTag,
      TextView videoType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adParentLayout = adParentLayout;
    this.animatedContainer = animatedContainer;
    this.back = back;
    this.caption = caption;
    this.colorful = colorful;
    this.cta = cta;
    this.ctaContainer = ctaContainer;
    this.descriptionContainer = descriptionContainer;
    this.detailInfoLayout = detailInfoLayout;
    // Marks the nested binding as contained in this one, so rebind requests from it are routed
    // through this binding.
    setContainedBinding(this.detailInfoLayout);
    this.light = light;
    this.moreMenu = moreMenu;
    this.outerParentLayout = outerParentLayout;
    this.overlay = overlay;
    this.playerView = playerView;
    this.profileBackContainer = profileBackContainer;
    this.progressBar = progressBar;
    this.revealContainer = revealContainer;
    this.revealIcon = revealIcon;
    this.share = share;
    this.sponsoredTag = sponsoredTag;
    this.videoType = videoType;
  }

  /**
   * Abstract so the concrete class can flag every binding that depends on the handler when it
   * changes; the other abstract setters follow the same pattern.
   */
  public abstract void setEventHandler(@Nullable VideoViewFragment eventHandler);

  @Nullable
  public VideoViewFragment getEventHandler() {
    return mEventHandler;
  }

  public abstract void setDetailInfoInterface(@Nullable DetailInfoInterface detailInfoInterface);

  @Nullable
  public DetailInfoInterface getDetailInfoInterface() {
    return mDetailInfoInterface;
  }

  public abstract void setVideo(@Nullable Video video);

  @Nullable
  public Video getVideo() {
    return mVideo;
  }

  public abstract void setPos(@Nullable Integer pos);

  @Nullable
  public Integer getPos() {
    return mPos;
  }

  @NonNull
  public static FwPlaybackItemVideoFitBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component from DataBindingUtil; the two-argument overload then
    // inflates with no parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FwPlaybackItemVideoFitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Parent-aware variant: root supplies layout parameters, and attachToRoot decides whether the
    // new view is also added to it, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FwPlaybackItemVideoFitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The video-fit layout id is named here, in the next overload and in bind; all three must stay
    // the same.
    return ViewDataBinding.<FwPlaybackItemVideoFitBinding>inflateInternal(inflater, R.layout.fw_playback_item_video_fit, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FwPlaybackItemVideoFitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the returned root view is detached and the caller
    // must add it to a container.
    return ViewDataBinding.<FwPlaybackItemVideoFitBinding>inflateInternal(inflater, R.layout.fw_playback_item_video_fit, null, false, component);
  }

  /**
   * Wraps a view tree that was already inflated from this layout instead of inflating a new one.
   */
  public static FwPlaybackItemVideoFitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FwPlaybackItemVideoFitBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from the video-fit layout, since bind looks
    // up the binding by the given layout id.
    return (FwPlaybackItemVideoFitBinding)bind(component, view, R.layout.fw_playback_item_video_fit);
  }
}
