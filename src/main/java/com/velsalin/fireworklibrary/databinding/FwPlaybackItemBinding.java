/*
 * Declares the binding type for the fw_playback_item layout. It exposes nineteen public view
 * fields, covering the player, overlay, caption, call-to-action, share and back controls and the
 * reveal and ad containers, plus three bindable variables for an event handler, a position and a
 * video. The concrete subclass fills the view fields in its constructor, implements the setters
 * and decides which variable changes trigger a rebind. The static inflate and bind methods pass
 * the layout resource to ViewDataBinding, which picks that subclass. Callers typically inflate,
 * set the variables and let the binding update the views.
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
import com.velsalin.fireworklibrary.views.VideoView;
import com.velsalin.fireworklibrary.views.VideoViewFragment;

public abstract class FwPlaybackItemBinding extends ViewDataBinding {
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

  @NonNull
  public final View light;

  @NonNull
  public final RelativeLayout outerParentLayout;

  @NonNull
  public final View overlay;

  @NonNull
  public final VideoView playerView;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final LinearLayout revealContainer;

  @NonNull
  public final ImageView revealIcon;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView videoType;

  /**
   * Protected so the subclass can read it during its binding pass and in click handlers; outside
   * code goes through the getter and the abstract setter.
   */
  @Bindable
  protected VideoViewFragment mEventHandler;

  @Bindable
  protected Integer mPos;

  @Bindable
  protected Video mVideo;

  /**
   * Receives every view already resolved and cast by the subclass, in a fixed parameter order.
   * Several arguments share a type, such as the ImageView, TextView and View ones, so swapping two
   * of them would still compile but wire the wrong view to a public field.
   */
  protected FwPlaybackItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adParentLayout, LinearLayout animatedContainer, ImageView back, TextView caption,
      View colorful, TextView cta, ConstraintLayout ctaContainer,
      ConstraintLayout descriptionContainer, View light, RelativeLayout outerParentLayout,
      View overlay, VideoView playerView, ImageView profilePicture, SeekBar progressBar,
      LinearLayout revealContainer, ImageView revealIcon, ImageView share, TextView title,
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
    this.light = light;
    this.outerParentLayout = outerParentLayout;
    this.overlay = overlay;
    this.playerView = playerView;
    this.profilePicture = profilePicture;
    this.progressBar = progressBar;
    this.revealContainer = revealContainer;
    this.revealIcon = revealIcon;
    this.share = share;
    this.title = title;
    this.videoType = videoType;
  }

  /**
   * Each implementation decides whether a new value marks views dirty and requests a rebind; the
   * getter below just returns the stored field.
   */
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
  public static FwPlaybackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FwPlaybackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path that takes a parent ends here. The component argument is passed through
    // so bindings can use component-provided binding adapters instead of the default component.
    return ViewDataBinding.<FwPlaybackItemBinding>inflateInternal(inflater, R.layout.fw_playback_item, root, attachToRoot, component);
  }

  @NonNull
  public static FwPlaybackItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FwPlaybackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the root comes back detached and without
    // container layout parameters.
    return ViewDataBinding.<FwPlaybackItemBinding>inflateInternal(inflater, R.layout.fw_playback_item, null, false, component);
  }

  /**
   * For a view tree already inflated from fw_playback_item, so no new views are created.
   */
  public static FwPlaybackItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FwPlaybackItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (FwPlaybackItemBinding)bind(component, view, R.layout.fw_playback_item);
  }
}
