/*
 * Callbacks that receive loaded clip lists, with a separate hook for the first load.
 */
package com.android.viewerlib.clips;

import java.util.ArrayList;

public interface iActivityCliplistMediator {
    public void onClipListLoad(ArrayList<Clips> clips);

    public void onClipListFirstTimeLoad(ArrayList<Clips> clips);
}
