/*
 * Resolves a layout resource id to a binding in two steps. getDataBinder maps the id through
 * INTERNAL_LAYOUT_ID_LOOKUP to a local constant, checks the root's tag against that layout's
 * expected tag, and then constructs the matching Impl. getLayoutId goes the other way, from a tag
 * to a resource id, and convertBrIdToString turns a BR id into its variable name. All of these
 * read tables that the static block fills once.
 */
package com.velsalin.fireworklibrary;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velsalin.fireworklibrary.databinding.FwFragmentDetailinfoBindingImpl;
import com.velsalin.fireworklibrary.databinding.FwFragmentImaViewBindingImpl;
import com.velsalin.fireworklibrary.databinding.FwPlaybackItemBindingImpl;
import com.velsalin.fireworklibrary.databinding.FwPlaybackItemVideoFitBindingImpl;
import com.velsalin.fireworklibrary.databinding.FwPlaybackItemVideoFullBleedBindingImpl;
import java.util.HashMap;

/**
 * Maps the library's data-binding layouts to their binding classes. A layout's root carries the
 * tag "layout/<name>_0", which is checked before the binding is built.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has to mean
   * a layout outside this table.
   */
  private static final int LAYOUT_FWFRAGMENTDETAILINFO = 1;
  private static final int LAYOUT_FWFRAGMENTIMAVIEW = 2;
  private static final int LAYOUT_FWPLAYBACKITEM = 3;
  private static final int LAYOUT_FWPLAYBACKITEMVIDEOFIT = 4;
  private static final int LAYOUT_FWPLAYBACKITEMVIDEOFULLBLEED = 5;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);
  private static final HashMap<String, Integer> TAG_LAYOUT_IDS = new HashMap<>();
  /**
   * Indexed by BR id, so the order must match BR's constants; for example index 4 is "video"
   * because BR.video is 4.
   */
  private static final String[] BR_NAMES = {"_all", "detailInfoInterface", "eventHandler", "pos", "video"};

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fw_fragment_detailinfo, LAYOUT_FWFRAGMENTDETAILINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fw_fragment_ima_view, LAYOUT_FWFRAGMENTIMAVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fw_playback_item, LAYOUT_FWPLAYBACKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fw_playback_item_video_fit, LAYOUT_FWPLAYBACKITEMVIDEOFIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fw_playback_item_video_full_bleed, LAYOUT_FWPLAYBACKITEMVIDEOFULLBLEED);
    TAG_LAYOUT_IDS.put("layout/fw_fragment_detailinfo_0", R.layout.fw_fragment_detailinfo);
    TAG_LAYOUT_IDS.put("layout/fw_fragment_ima_view_0", R.layout.fw_fragment_ima_view);
    TAG_LAYOUT_IDS.put("layout/fw_playback_item_0", R.layout.fw_playback_item);
    TAG_LAYOUT_IDS.put("layout/fw_playback_item_video_fit_0", R.layout.fw_playback_item_video_fit);
    TAG_LAYOUT_IDS.put("layout/fw_playback_item_video_full_bleed_0", R.layout.fw_playback_item_video_full_bleed);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id missing from the table yields 0 here, so the method returns null for layouts it does
    // not know.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId <= 0) {
      return null;
    }
    // The tag is the only way to confirm which layout file the root came from, so a view without
    // one cannot be matched and is rejected outright.
    final Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Each case accepts only its own layout's "_0" tag, and a mismatch on a known layout throws
    // instead of returning null. For example, the fw_playback_item id with a root tagged
    // "layout/fw_playback_item_video_fit_0" throws.
    switch (localizedLayoutId) {
      case LAYOUT_FWFRAGMENTDETAILINFO:
        if ("layout/fw_fragment_detailinfo_0".equals(tag)) {
          return new FwFragmentDetailinfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fw_fragment_detailinfo is invalid. Received: " + tag);
      case LAYOUT_FWFRAGMENTIMAVIEW:
        if ("layout/fw_fragment_ima_view_0".equals(tag)) {
          return new FwFragmentImaViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fw_fragment_ima_view is invalid. Received: " + tag);
      case LAYOUT_FWPLAYBACKITEM:
        if ("layout/fw_playback_item_0".equals(tag)) {
          return new FwPlaybackItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fw_playback_item is invalid. Received: " + tag);
      case LAYOUT_FWPLAYBACKITEMVIDEOFIT:
        if ("layout/fw_playback_item_video_fit_0".equals(tag)) {
          return new FwPlaybackItemVideoFitBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fw_playback_item_video_fit is invalid. Received: " + tag);
      case LAYOUT_FWPLAYBACKITEMVIDEOFULLBLEED:
        if ("layout/fw_playback_item_video_full_bleed_0".equals(tag)) {
          return new FwPlaybackItemVideoFullBleedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fw_playback_item_video_full_bleed is invalid. Received: " + tag);
    }
    // Not reached for ids in the table, since each local constant has a case that returns or
    // throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of the library's binding layouts has a merge root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0 before the map lookup, and so does any tag missing from TAG_LAYOUT_IDS.
    if (tag == null) {
      return 0;
    }
    Integer id = TAG_LAYOUT_IDS.get(tag);
    return id == null ? 0 : id;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Out-of-range ids, negative ones included, give null instead of an index exception; e.g. 5 is
    // one past the last name.
    return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
  }
}
