/*
 * Callbacks that pass loaded clips for layout or report that loading failed.
 */
package com.android.viewerlib.clips;

import java.util.ArrayList;

public interface iClipActivityMediator {

    public void setClipsLayout(ArrayList<Clips> clips);

    public void onClipsLoadedFailure();

}
