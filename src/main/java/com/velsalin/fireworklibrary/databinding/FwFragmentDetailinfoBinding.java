/*
 * Declares the typed views and the two bindable variables of fw_fragment_detailinfo.
 * FwFragmentDetailinfoBindingImpl supplies the setters and the binding logic. inflate and bind
 * both use the default binding component, and the getters return whatever the setters last stored.
 */
package com.velsalin.fireworklibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.velsalin.fireworklibrary.R;
import com.velsalin.fireworklibrary.models.Video;
import com.velsalin.fireworklibrary.views.DetailInfoInterface;

/**
 * Binding for the fw_fragment_detailinfo overlay that the playback pages include: the video's
 * caption, the branding row and the share and close buttons, with two bindable variables, video
 * and detailInfoInterface.
 */
public abstract class FwFragmentDetailinfoBinding extends ViewDataBinding {
  /**
   * Protected so the Impl setters can store values that the public getters read back unchanged.
   */
  @Bindable
  protected Video mVideo;

  @Bindable
  protected DetailInfoInterface mDetailInfoInterface;

  @NonNull
  public final TextView caption;

  @NonNull
  public final Button close;

  @NonNull
  public final LinearLayout logoLayout;

  @NonNull
  public final Button shareBtn;

  /**
   * The views arrive already cast from the mapped bindings array; Impl passes 0 as
   * _localFieldCount because it observes no fields.
   */
  protected FwFragmentDetailinfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView caption, Button close, LinearLayout logoLayout, Button shareBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.caption = caption;
    this.close = close;
    this.logoLayout = logoLayout;
    this.shareBtn = shareBtn;
  }

  public abstract void setVideo(@Nullable Video video);

  @Nullable
  public Video getVideo() {
    return mVideo;
  }

  public abstract void setDetailInfoInterface(@Nullable DetailInfoInterface detailInfoInterface);

  @Nullable
  public DetailInfoInterface getDetailInfoInterface() {
    return mDetailInfoInterface;
  }

  @NonNull
  public static FwFragmentDetailinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the layout and wraps its root in this binding; with attachToRoot true the view is
    // also added to root.
    return ViewDataBinding.<FwFragmentDetailinfoBinding>inflateInternal(inflater, R.layout.fw_fragment_detailinfo, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FwFragmentDetailinfoBinding bind(@NonNull View view) {
    // The view must be this layout's root and still carry its "layout/fw_fragment_detailinfo_0"
    // tag; with another layout's tag, the mapper throws IllegalArgumentException.
    return (FwFragmentDetailinfoBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fw_fragment_detailinfo);
  }
}
