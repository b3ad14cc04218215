/*
 * An orientation sensor listener for a player screen. It follows device rotation, with an option
 * to hold landscape or portrait. onOrientationChanged rounds the sensor angle to one of four
 * positions and requests the matching fixed screen orientation. Two flags, set by lockLandscape or
 * lockPortrait, block turns into the other family until the device actually reaches the locked
 * family, and then the flag is cleared. Every request does nothing when activity is null.
 */
package com.ralvotor.whitelabel.other.utilities

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener
import kotlin.math.abs

class PlayerOrientationListener(val activity: Activity?) : OrientationEventListener(activity) {
    private var isPortraitLocked = false
    private var isLandscapeLocked = false
    /**
     * Requests sensor landscape and raises the landscape lock. Later portrait readings are then
     * ignored until a landscape reading arrives and clears this flag.
     */
    fun lockLandscape() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        isLandscapeLocked = true
        isPortraitLocked = false
    }

    fun lockPortrait() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        isPortraitLocked = true
        isLandscapeLocked = false
    }

    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN) return

        // Simplify orientation to top, left, bottom, right
        val rotation: Int = when {
            // Only readings within 10 degrees of a cardinal angle are acted on. For example, 85
            // rounds to 90, while 45 gives -1, which matches no branch below and so changes
            // nothing.
            abs(orientation) < 10 || abs(orientation - 360) < 10 -> 0
            abs(orientation - 90) < 10 -> 90
            abs(orientation - 180) < 10 -> 180
            abs(orientation - 270) < 10 -> 270
            else -> -1
        }

        // If locked, do not switch to that locked position.
        when (rotation) {
            0 -> {
                // 0 and 180 are portrait positions. Each one is skipped while landscape is locked,
                // and otherwise it requests the fixed orientation and releases any portrait lock.
                if (!isLandscapeLocked) {
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    isPortraitLocked = false
                }
            }
            90 -> {
                if (!isPortraitLocked) {
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    isLandscapeLocked = false
                }
            }
            180 -> {
                if (!isLandscapeLocked) {
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    isPortraitLocked = false
                }
            }
            270 -> {
                if (!isPortraitLocked) {
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    isLandscapeLocked = false
                }
            }
        }
    }

    companion object
}
