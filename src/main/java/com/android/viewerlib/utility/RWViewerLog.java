/*
 * Wraps android.util.Log so that a call is written only when both its level flag and the shared
 * AppDebugFlag are true; a filtered call returns -1 instead of the value Log gives back. The five
 * level flags are static finals that each copy the one before, so all of them equal INFO_FLAG, and
 * AppDebugFlag is the only switch that changes at run time. ViewerClass.init clears AppDebugFlag
 * when the app is not debuggable, so anything logged before init follows the default of true.
 */
package com.android.viewerlib.utility;

import android.util.Log;

/**
 * Log class over  <code>android.util.Log</code>. It filters the user
 * defined log flags and uses {@link #DEFAULT_TAG} as Tag for the
 * methods that take no tag.
 */

public class RWViewerLog {

    public static final String DEFAULT_TAG = "PageViewer";
    /**
     * Public and mutable; it starts true and ViewerClass.init sets it to false for non-debuggable
     * builds, which silences every method below at once.
     */
    public static boolean AppDebugFlag = true;

    public static final Boolean INFO_FLAG = true;
    /**
     * Each flag from here on copies the one above it, so changing INFO_FLAG switches every level
     * together, while giving one level its own value means replacing its initializer.
     */
    public static final Boolean VERBOSE_FLAG = INFO_FLAG;
    public static final Boolean DEBUG_FLAG = VERBOSE_FLAG;
    public static final Boolean WARN_FLAG = DEBUG_FLAG;
    public static final Boolean ERROR_FLAG = WARN_FLAG;


    /**
     * Sends a debug log message.
     *
     * @param tag    Tag used for the message.
     * @param string Message you'd like logged.
     * @see android.util.Log#d(java.lang.String, java.lang.String)
     */
    public static int d(String tag, String string) {
        // When logged, this returns the count Log.d reports; when filtered, it returns -1, so
        // callers can tell the two cases apart.
        if (DEBUG_FLAG && AppDebugFlag)
            return Log.d(tag, string);
        else return -1;
    }

    public static int e(String tag, String string) {
        if (ERROR_FLAG && AppDebugFlag)
            return Log.e(tag, string);
        else return -1;
    }

    public static int i(String tag, String string) {
        if (INFO_FLAG && AppDebugFlag)
            return Log.i(tag, string);
        else return -1;
    }

    public static int v(String tag, String string) {
        if (VERBOSE_FLAG && AppDebugFlag)
            return Log.v(tag, string);
        else return -1;
    }

    /**
     * Logs only the throwable, with no message text.
     */
    public static int w(String tag, Throwable tr) {
        if (WARN_FLAG && AppDebugFlag)
            return Log.w(tag, tr);
        else return -1;
    }

    /**
     * The one-argument forms send everything under DEFAULT_TAG, so their lines can be filtered in
     * logcat by that single tag.
     */
    public static int d(String string) {
        if (DEBUG_FLAG && AppDebugFlag)
            return Log.d(DEFAULT_TAG, string);
        else return -1;
    }

    public static int e(String string) {
        if (INFO_FLAG && AppDebugFlag)
            return Log.e(DEFAULT_TAG, string);
        else return -1;
    }

    public static int i(String string) {
        if (INFO_FLAG && AppDebugFlag)
            return Log.i(DEFAULT_TAG, string);
        else return -1;
    }

    public static int v(String string) {
        if (INFO_FLAG && AppDebugFlag)
            return Log.v(DEFAULT_TAG, string);
        else return -1;
    }

    public static int w(String string) {
        if (INFO_FLAG && AppDebugFlag)
            return Log.w(DEFAULT_TAG, string);
        else return -1;
    }

    /**
     * The three-argument forms hand the throwable to Log, which appends its stack trace after the
     * message.
     */
    public static int d(String tag, String string, Throwable tr) {
        if (DEBUG_FLAG && AppDebugFlag)
            return Log.d(tag, string, tr);
        else return -1;
    }

    public static int e(String tag, String string, Throwable tr) {
        if (ERROR_FLAG && AppDebugFlag)
            return Log.e(tag, string, tr);
        else return -1;
    }

    public static int i(String tag, String string, Throwable tr) {
        if (INFO_FLAG && AppDebugFlag)
            return Log.i(tag, string, tr);
        else return -1;
    }

    public static int v(String tag, String string, Throwable tr) {
        if (VERBOSE_FLAG && AppDebugFlag)
            return Log.v(tag, string, tr);
        else return -1;
    }

    public static int w(String tag, String string) {
        if (WARN_FLAG && AppDebugFlag)
            return Log.w(tag, string);
        else return -1;
    }

    public static int w(String tag, String string, Throwable tr) {
        if (WARN_FLAG && AppDebugFlag)
            return Log.w(tag, string, tr);
        else return -1;
    }

}
