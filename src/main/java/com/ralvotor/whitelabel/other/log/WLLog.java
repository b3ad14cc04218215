/*
 * Wraps the android.util.Log level calls so that each one writes only when its level flag and the
 * runtime AppDebugFlag are both true. When suppressed, a call returns -1. Otherwise it returns the
 * Log method's own result. Overloads without a tag write under DEFAULT_TAG.
 */
package com.ralvotor.whitelabel.other.log;

import android.util.Log;

public class WLLog {

    /**
     * Mutable switch checked on every call. It defaults to false, so every method returns -1 and
     * writes nothing until other code sets it to true.
     */
    public static boolean AppDebugFlag;
    /**
     * Root of the flag chain below: every level flag resolves to this value, so changing it turns
     * all levels on or off together.
     */
    public static final Boolean STATUS = true;
    public static final String DEFAULT_TAG = "whitelabel1";

    // Settings for showing/hiding logs
    public static final Boolean INFO_FLAG = STATUS;
    /**
     * Each flag copies the one before it, so INFO, VERBOSE, DEBUG, WARN and ERROR all equal
     * STATUS; giving one level its own value is the only way to control it alone.
     */
    public static final Boolean VERBOSE_FLAG = INFO_FLAG;
    public static final Boolean DEBUG_FLAG = VERBOSE_FLAG;
    public static final Boolean WARN_FLAG = DEBUG_FLAG;
    public static final Boolean ERROR_FLAG = WARN_FLAG;

    /**
     * The only overload that replaces a null or empty message, substituting "blank message" before
     * calling Log.d.
     */
    public static int d(String tag, String msg) {
        // -1 marks "not logged"; the Log methods return the number of bytes written, which is
        // never negative.
        int retVal = -1;
        if (DEBUG_FLAG && AppDebugFlag) {
            if (msg == null || msg.isEmpty()) {
                msg = "blank message";
            }
            retVal = Log.d(tag, msg);
        }
        return retVal;
    }

    public static int e(String tag, String msg) {
        int retVal = -1;
        if (ERROR_FLAG && AppDebugFlag) {
            retVal = Log.e(tag, msg);
        }
        return retVal;
    }

    public static int i(String tag, String msg) {
        int retVal = -1;
        if (INFO_FLAG && AppDebugFlag) {
            retVal = Log.i(tag, msg);
        }
        return retVal;
    }

    public static int v(String tag, String msg) {
        int retVal = -1;
        if (VERBOSE_FLAG && AppDebugFlag) {
            retVal = Log.v(tag, msg);
        }
        return retVal;
    }

    /**
     * Logs only the throwable under the given tag, with no message text.
     */
    public static int w(String tag, Throwable tr) {
        int retVal = -1;
        if (WARN_FLAG && AppDebugFlag) {
            retVal = Log.w(tag, tr);
        }
        return retVal;
    }

    /**
     * Writes under DEFAULT_TAG, but the gate checks INFO_FLAG, so this overload follows the info
     * setting rather than ERROR_FLAG.
     */
    public static int e(String msg) {
        int retVal = -1;
        if (INFO_FLAG && AppDebugFlag) {
            retVal = Log.e(DEFAULT_TAG, msg);
        }
        return retVal;
    }

    public static int i(String msg) {
        int retVal = -1;
        if (INFO_FLAG && AppDebugFlag) {
            retVal = Log.i(DEFAULT_TAG, msg);
        }
        return retVal;
    }

    public static int v(String msg) {
        int retVal = -1;
        if (INFO_FLAG && AppDebugFlag) {
            retVal = Log.v(DEFAULT_TAG, msg);
        }
        return retVal;
    }

    public static int w(String tag, String msg) {
        int retVal = -1;
        if (WARN_FLAG && AppDebugFlag) {
            retVal = Log.w(tag, msg);
        }
        return retVal;
    }

    public static int d(String msg) {
        int retVal = -1;
        if (DEBUG_FLAG && AppDebugFlag) {
            retVal = Log.d(DEFAULT_TAG, msg);
        }
        return retVal;
    }

    public static int e(String tag, String msg, Throwable tr) {
        int retVal = -1;
        if (ERROR_FLAG && AppDebugFlag) {
            retVal = Log.e(tag, msg, tr);

        }
        return retVal;
    }

    public static int i(String tag, String msg, Throwable tr) {
        int retVal = -1;
        if (INFO_FLAG && AppDebugFlag) {
            retVal = Log.i(tag, msg, tr);

        }
        return retVal;
    }

    public static int v(String tag, String msg, Throwable tr) {
        int retVal = -1;
        if (VERBOSE_FLAG && AppDebugFlag) {
            retVal = Log.v(tag, msg, tr);
        }
        return retVal;
    }

    /**
     * Like the other single-argument overloads, this is gated by INFO_FLAG rather than its own
     * level flag.
     */
    public static int w(String msg) {
        int retVal = -1;
        if (INFO_FLAG && AppDebugFlag) {
            retVal = Log.w(DEFAULT_TAG, msg);
        }
        return retVal;
    }

    public static int d(String tag, String msg, Throwable tr) {
        int retVal = -1;
        if (DEBUG_FLAG && AppDebugFlag) {
            retVal = android.util.Log.d(tag, msg, tr);
        }
        return retVal;
    }

    public static int w(String tag, String msg, Throwable tr) {
        int retVal = -1;
        if (WARN_FLAG && AppDebugFlag) {
            retVal = android.util.Log.w(tag, msg, tr);
        }
        return retVal;
    }

}
