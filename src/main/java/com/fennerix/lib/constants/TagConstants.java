/*
 * Log tags for error, event and recorder messages.
 */
package com.fennerix.lib.constants;

public interface TagConstants
{
    String TAG_ERROR = "BARC_ERROR";
    String TAG_EVENT = "BARC_EVENT";
    String TAG_RECORDER = "BARC_RECORDER";
}
