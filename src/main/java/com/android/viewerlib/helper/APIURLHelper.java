package com.android.viewerlib.helper;

import android.content.Context;

import com.android.viewerlib.Viewerlib;

/**
 * Resolves the API bases set through Viewerlib: a reader with a token gets the logged-in GET base,
 * a guest the guest GET base; every POST goes to the post base.
 */
public class APIURLHelper {

    public static String getAPIBaseURLForGetReq(Context context) {
        if (Viewerlib.getInstance().getRWToken(context) != null) {
            return Viewerlib.getInstance().getLoggedinGetApiBase();
        }
        return Viewerlib.getInstance().getGuestGetApiBase();
    }

    public static String getAPIBaseURLForPostReq() {
        return Viewerlib.getInstance().getPostApiBase();
    }
}
