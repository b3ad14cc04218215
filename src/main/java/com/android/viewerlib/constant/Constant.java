/*
 * Shared user-facing message strings and the site base address used by the viewer library.
 */
package com.android.viewerlib.constant;

public class Constant {

    public static final String RALVOTOR_URL = "https://www.ralvotor.com/";
    public static final String NONETWORK_TAG = "Sorry, no internet connectivity.";
    public static final String LOGIN_TAG = "Sorry, you are not logged in.";
}
