/*
 * Declares the view fields and bindable variables of the full-bleed video playback item, whose
 * event handler is a FullBleedVideoViewFragment rather than a VideoViewFragment. Views are reached
 * through public final fields, which the constructor sets once from views a subclass has already
 * located. The static inflate and bind overloads pass the full-bleed layout id to the Data Binding
 * library and cast the result to this type. Variables go in through the abstract setters and come
 * back through getters that return the stored field, which is null until its setter runs.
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
import com.velsalin.fireworklibrary.views.FullBleedVideoViewFragment;
import com.velsalin.fireworklibrary.views.VideoView;

public abstract class FwPlaybackItemVideoFullBleedBinding extends ViewDataBinding {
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
   * Holds the nested binding of the included detail-info layout; that layout's views are reached
   * through it.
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
   * Typed to FullBleedVideoViewFragment, so only a handler of that type can be bound here.
   */
  @Bindable
  protected FullBleedVideoViewFragment mEventHandler;

  @Bindable
  protected DetailInfoInterface mDetailInfoInterface;

  @Bindable
  protected Video mVideo;

  /**
   * Boxed, so null and zero are distinct values.
   */
  @Bindable
  protected Integer mPos;

  /**
   * _localFieldCount is handed straight to the base class and sizes its table of watched
   * observables; the other arguments become the view fields in order.
   */
  protected FwPlaybackItemVideoFullBleedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout adParentLayout, LinearLayout animatedContainer,
      ImageView back, TextView caption, View colorful, TextView cta,
      ConstraintLayout ctaContainer, ConstraintLayout descriptionContainer,
      FwFragmentDetailinfoBinding detailInfoLayout, View light, ImageView moreMenu,
      RelativeLayout outerParentLayout, View overlay, VideoView playerView,
      ConstraintLayout profileBackContainer, SeekBar progressBar, LinearLayout revealContainer,
      ImageView revealIcon, ImageView share, TextView sponsoredTag, TextView videoType) {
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
    // Registers the included binding as contained in this one, so rebind requests from it go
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
   * Abstract: the concrete class decides how setting the handler marks the dependent bindings for
   * the next pass.
   */
  public abstract void setEventHandler(@Nullable FullBleedVideoViewFragment eventHandler);

  @Nullable
  public FullBleedVideoViewFragment getEventHandler() {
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
  public static FwPlaybackItemVideoFullBleedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with DataBindingUtil's default component; since no parent is given, the root comes
    // back detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FwPlaybackItemVideoFullBleedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters, and attachToRoot controls whether the view is also added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FwPlaybackItemVideoFullBleedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The full-bleed layout id is named here, in the next overload and in bind; all three must
    // agree.
    return ViewDataBinding.<FwPlaybackItemVideoFullBleedBinding>inflateInternal(inflater, R.layout.fw_playback_item_video_full_bleed, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FwPlaybackItemVideoFullBleedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false, so the caller must add the returned root view itself.
    return ViewDataBinding.<FwPlaybackItemVideoFullBleedBinding>inflateInternal(inflater, R.layout.fw_playback_item_video_full_bleed, null, false, component);
  }

  public static FwPlaybackItemVideoFullBleedBinding bind(@NonNull View view) {
    // Binds a view tree that was already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FwPlaybackItemVideoFullBleedBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the view came from the full-bleed layout.
    return (FwPlaybackItemVideoFullBleedBinding)bind(component, view, R.layout.fw_playback_item_video_full_bleed);
  }
}
