/*
 * Declares the two foreground and background transitions a lifecycle handler reports.
 */
package com.fennerix.lib.base;

public interface AppCallbacks {
    void cameIntoForeground();
    void wentIntoBackground();
}
