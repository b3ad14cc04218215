/*
 * Callback that hands a loaded list of clipbooks to an implementing activity.
 */
package com.android.viewerlib.clips;

import java.util.ArrayList;

public interface iActivityClipbooklistMediator {
    public void onClipbooklistLoad(ArrayList<ClipBook> clipbooks);
}
