/*
 * Exposes each id-bearing view of the web-series detail screen as a typed, non-null final field,
 * so callers reach the players, episode list, login prompt and loader without looking views up.
 * Instances come only from the static inflate and bind factories, which pass
 * R.layout.activity_web_series_detail to ViewDataBinding and get back a concrete subclass that
 * fills the fields through the protected constructor. The short factories forward to the
 * component-taking variants with DataBindingUtil.getDefaultComponent(), so every instance is
 * created along one path.
 */
package com.ralvotor.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.button.MaterialButton;
import com.jwplayer.pub.view.JWPlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.textviews.DateTextView;
import com.ralvotor.whitelabel.other.textviews.ExpandableTextView;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;

/**
 * Abstract so that only a subclass which has already located the views can construct it; callers
 * hold this type and never the subclass.
 */
public abstract class ActivityWebSeriesDetailBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout JWplayerRL;

  @NonNull
  public final FrameLayout JwVideoPlayer;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * ExoPlayer's PlayerView, not to be confused with playerView below, which is the JW Player view
   * despite the similar name.
   */
  @NonNull
  public final PlayerView exoPlayerView;

  @NonNull
  public final ImageButton imgBtnBookmark;

  @NonNull
  public final ImageButton imgBtnShare;

  @NonNull
  public final LinearLayout inflatedLL;

  @NonNull
  public final ImageView ivCategory;

  @NonNull
  public final FrameLayout nativeVideoPlayer;

  @NonNull
  public final ConstraintLayout playerRL;

  /**
   * A JWPlayerView; the ExoPlayer view is exoPlayerView and the YouTube one is youtubeView.
   */
  @NonNull
  public final JWPlayerView playerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyEpisodes;

  @NonNull
  public final RelativeLayout rlCategoryDetails;

  @NonNull
  public final RelativeLayout rlDescription;

  @NonNull
  public final RelativeLayout rlEpisodeDetails;

  @NonNull
  public final RelativeLayout rlLoader;

  @NonNull
  public final RelativeLayout rlLoginView;

  @NonNull
  public final RelativeLayout rlMainView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TitleTextView tvAllEpisodes;

  @NonNull
  public final TitleTextView tvCatTitle;

  @NonNull
  public final TitleTextView tvDesTitle;

  @NonNull
  public final ExpandableTextView tvDescription;

  @NonNull
  public final DateTextView tvTime;

  @NonNull
  public final TitleTextView tvTitle;

  @NonNull
  public final TitleTextView tvTitleError;

  @NonNull
  public final YouTubePlayerView youtubeView;

  /**
   * Parameters after _localFieldCount follow the field order, not layout order, so a subclass must
   * pass each located view in exactly this sequence; _localFieldCount is the number of observable
   * fields the parent tracks, and the shown subclass passes 0.
   */
  protected ActivityWebSeriesDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout JWplayerRL, FrameLayout JwVideoPlayer, MaterialButton btnLogin,
      CoordinatorLayout coordinatorLayout, PlayerView exoPlayerView, ImageButton imgBtnBookmark,
      ImageButton imgBtnShare, LinearLayout inflatedLL, ImageView ivCategory,
      FrameLayout nativeVideoPlayer, ConstraintLayout playerRL, JWPlayerView playerView,
      ProgressBar progressBar, RecyclerView recyEpisodes, RelativeLayout rlCategoryDetails,
      RelativeLayout rlDescription, RelativeLayout rlEpisodeDetails, RelativeLayout rlLoader,
      RelativeLayout rlLoginView, RelativeLayout rlMainView, Toolbar toolbar,
      TitleTextView tvAllEpisodes, TitleTextView tvCatTitle, TitleTextView tvDesTitle,
      ExpandableTextView tvDescription, DateTextView tvTime, TitleTextView tvTitle,
      TitleTextView tvTitleError, YouTubePlayerView youtubeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.JWplayerRL = JWplayerRL;
    this.JwVideoPlayer = JwVideoPlayer;
    this.btnLogin = btnLogin;
    this.coordinatorLayout = coordinatorLayout;
    this.exoPlayerView = exoPlayerView;
    this.imgBtnBookmark = imgBtnBookmark;
    this.imgBtnShare = imgBtnShare;
    this.inflatedLL = inflatedLL;
    this.ivCategory = ivCategory;
    this.nativeVideoPlayer = nativeVideoPlayer;
    this.playerRL = playerRL;
    this.playerView = playerView;
    this.progressBar = progressBar;
    this.recyEpisodes = recyEpisodes;
    this.rlCategoryDetails = rlCategoryDetails;
    this.rlDescription = rlDescription;
    this.rlEpisodeDetails = rlEpisodeDetails;
    this.rlLoader = rlLoader;
    this.rlLoginView = rlLoginView;
    this.rlMainView = rlMainView;
    this.toolbar = toolbar;
    this.tvAllEpisodes = tvAllEpisodes;
    this.tvCatTitle = tvCatTitle;
    this.tvDesTitle = tvDesTitle;
    this.tvDescription = tvDescription;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvTitleError = tvTitleError;
    this.youtubeView = youtubeView;
  }

  /**
   * Inflates into root when attachToRoot is true; when root is null the layout params of the root
   * view are not resolved against a parent.
   */
  @NonNull
  public static ActivityWebSeriesDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add getRoot() to a container or
   * use it as the activity's content view.
   */
  @NonNull
  public static ActivityWebSeriesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All inflate overloads end here; inflateInternal inflates the layout and builds the binding for
   * it with the given component, which may be null.
   */
  @Deprecated
  @NonNull
  public static ActivityWebSeriesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWebSeriesDetailBinding>inflateInternal(inflater, R.layout.activity_web_series_detail, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityWebSeriesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means the view hierarchy is created detached, with no parent layout
    // params applied.
    return ViewDataBinding.<ActivityWebSeriesDetailBinding>inflateInternal(inflater, R.layout.activity_web_series_detail, null, false, component);
  }

  /**
   * For a view that was inflated from activity_web_series_detail without binding, such as one set
   * through setContentView by id.
   */
  public static ActivityWebSeriesDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWebSeriesDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the layout id selects this binding type; a view from another layout
    // does not produce an ActivityWebSeriesDetailBinding.
    return (ActivityWebSeriesDetailBinding)bind(component, view, R.layout.activity_web_series_detail);
  }
}
