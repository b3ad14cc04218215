/*
 * Callback through which a loader hands the loaded list of ClipBook objects to its caller.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import java.util.ArrayList;

public interface iActivityClipbooklistMediator {
    void onClipbooklistLoad(ArrayList<ClipBook> clipbooklist);
}
