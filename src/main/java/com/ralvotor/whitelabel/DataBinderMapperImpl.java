/*
 * Turns a layout resource id and its inflated root view into the generated binding for one of two
 * layouts. getDataBinder converts the resource id to a private 1-based constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root's tag against the expected "layout/<name>_0", and
 * then builds the binding. getLayoutId goes the other way, from tag to resource id, through
 * TAG_LAYOUT_IDS. Both static tables and the switch in getDataBinder must list the same layouts,
 * or a layout resolves one way but not the other.
 */
package com.ralvotor.whitelabel;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvotor.whitelabel.databinding.ActivityWebSeriesDetailBindingImpl;
import com.ralvotor.whitelabel.databinding.AuthorPostsActivityBindingImpl;

import java.util.HashMap;

/**
 * Maps the app's data-binding layouts to their binding classes, as the data binding compiler generates it
 * for each module (the application's androidx.databinding.DataBinderMapperImpl merges it in). A layout's root
 * carries the tag "layout/<name>_0", which is checked before the binding is built.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean "not a layout of this module".
   */
  private static final int LAYOUT_ACTIVITYWEBSERIESDETAIL = 1;
  private static final int LAYOUT_AUTHORPOSTSACTIVITY = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);
  private static final HashMap<String, Integer> TAG_LAYOUT_IDS = new HashMap<>();
  private static final String[] BR_NAMES = {"_all"};

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_series_detail, LAYOUT_ACTIVITYWEBSERIESDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.author_posts_activity, LAYOUT_AUTHORPOSTSACTIVITY);
    TAG_LAYOUT_IDS.put("layout/activity_web_series_detail_0", R.layout.activity_web_series_detail);
    TAG_LAYOUT_IDS.put("layout/author_posts_activity_0", R.layout.author_posts_activity);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id this mapper does not know reads back as 0, and null tells the caller that some
    // other mapper has to supply the binding.
    if (localizedLayoutId <= 0) {
      return null;
    }
    final Object tag = view.getTag();
    // A known layout whose root has no tag fails hard rather than returning null.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    switch (localizedLayoutId) {
      case LAYOUT_ACTIVITYWEBSERIESDETAIL:
        if ("layout/activity_web_series_detail_0".equals(tag)) {
          return new ActivityWebSeriesDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_web_series_detail is invalid. Received: " + tag);
      case LAYOUT_AUTHORPOSTSACTIVITY:
        if ("layout/author_posts_activity_0".equals(tag)) {
          return new AuthorPostsActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for author_posts_activity is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of the app's binding layouts has a merge root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer id = TAG_LAYOUT_IDS.get(tag);
    // Returns 0 for a null or unknown tag; for example, "layout/author_posts_activity_0" gives
    // R.layout.author_posts_activity.
    return id == null ? 0 : id;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // BR id 0 gives "_all"; a negative id or one past the end of BR_NAMES gives null instead of
    // throwing.
    return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
  }
}
