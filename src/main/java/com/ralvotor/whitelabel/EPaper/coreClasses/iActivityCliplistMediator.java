/*
 * Callback carrying lists of Clips from the viewer library; the caller chooses which of the two
 * methods to invoke, and both pass the whole list.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import com.android.viewerlib.clips.Clips;
import java.util.ArrayList;

public interface iActivityCliplistMediator {
    void onClipListLoad(ArrayList<Clips> cliplist);

    void onClipListFirstTimeLoad(ArrayList<Clips> clipsArrayList);
}
