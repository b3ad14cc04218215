/*
 * Exposes the id-bearing views of the author posts screen as typed, non-null fields: author card,
 * avatar, description, refreshable list, progress overlay and empty-state views. Instances come
 * from the static inflate and bind factories, which pass R.layout.author_posts_activity to
 * ViewDataBinding and receive the concrete subclass that fills the fields through the protected
 * constructor. The short factories forward to the component-taking variants with
 * DataBindingUtil.getDefaultComponent().
 */
package com.ralvotor.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.textviews.DescriptionTextView;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Callers hold this abstract type; the subclass supplies the located views.
 */
public abstract class AuthorPostsActivityBinding extends ViewDataBinding {
  @NonNull
  public final TitleTextView byAndTime;

  @NonNull
  public final CardView cvAuthor;

  @NonNull
  public final LinearLayout inflatedLL;

  @NonNull
  public final RecyclerView itemsRecyclerView;

  @NonNull
  public final CircleImageView ivAuthor;

  @NonNull
  public final ImageView nofile;

  @NonNull
  public final TextView notext;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final RelativeLayout rlNoData;

  @NonNull
  public final RelativeLayout rlProgressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final DescriptionTextView tvDescription;

  /**
   * Typed as plain View, so any widget with that id fits and no widget-specific methods are
   * available without a cast.
   */
  @NonNull
  public final View view;

  /**
   * Views must arrive in field order; _localFieldCount is the number of observable fields the
   * parent tracks.
   */
  protected AuthorPostsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TitleTextView byAndTime, CardView cvAuthor, LinearLayout inflatedLL,
      RecyclerView itemsRecyclerView, CircleImageView ivAuthor, ImageView nofile, TextView notext,
      ProgressBar progressbar, RelativeLayout rlNoData, RelativeLayout rlProgressBar,
      SwipeRefreshLayout swipeRefreshLayout, DescriptionTextView tvDescription, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.byAndTime = byAndTime;
    this.cvAuthor = cvAuthor;
    this.inflatedLL = inflatedLL;
    this.itemsRecyclerView = itemsRecyclerView;
    this.ivAuthor = ivAuthor;
    this.nofile = nofile;
    this.notext = notext;
    this.progressbar = progressbar;
    this.rlNoData = rlNoData;
    this.rlProgressBar = rlProgressBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvDescription = tvDescription;
    this.view = view;
  }

  /**
   * Attaches to root only when attachToRoot is true; with a null root the root view's layout
   * params are not resolved.
   */
  @NonNull
  public static AuthorPostsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Creates a detached hierarchy that the caller must place on screen through getRoot().
   */
  @NonNull
  public static AuthorPostsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All inflate overloads end here; the component may be null.
   */
  @Deprecated
  @NonNull
  public static AuthorPostsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AuthorPostsActivityBinding>inflateInternal(inflater, R.layout.author_posts_activity, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AuthorPostsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as above with no parent and no attachment.
    return ViewDataBinding.<AuthorPostsActivityBinding>inflateInternal(inflater, R.layout.author_posts_activity, null, false, component);
  }

  /**
   * Binds a view already inflated from author_posts_activity.
   */
  public static AuthorPostsActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AuthorPostsActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects this binding type, which is what makes the cast hold.
    return (AuthorPostsActivityBinding)bind(component, view, R.layout.author_posts_activity);
  }
}
