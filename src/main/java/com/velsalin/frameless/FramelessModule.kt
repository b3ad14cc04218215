package com.velsalin.frameless

import android.content.Context
import kotlin.math.abs
import kotlin.math.atan2

/**
 * Keeps a frameless video level while the device turns. From the gravity direction in the
 * display's x/y plane it works out the angle the video has to be drawn at: upright gives 0, the
 * right edge down gives a negative angle, the left edge down a positive one, limited to ±90.
 * The gravity sensor is preferred; accelerometer values are used only until gravity values come.
 * An update that moves the angle by less than MIN_CHANGE_DEGREES is not redrawn.
 */
class FramelessModule(context: Context) {

    interface FramelessAnimateListener {
        fun onAnimate(degree: Double, viewX: Double)
    }

    var display_rotation_degree = 0.0
        private set
    var display_view_x = 0.0
        private set
    // The angle is still changing: the last update moved it
    var is_bending = false
        private set
    // The angle was held at the ±90 limit by the last update
    var is_bouncing = false
        private set

    private var animateListener: FramelessAnimateListener? = null
    private var hasGravity = false

    fun setFramelessAnimateListener(listener: FramelessAnimateListener?) {
        animateListener = listener
    }

    fun on_update_accelerometer_values(values: FloatArray, translationX: Float): Boolean {
        if (hasGravity) {
            return false
        }
        return update(values, translationX)
    }

    fun on_update_gravity_values(values: FloatArray, translationX: Float): Boolean {
        hasGravity = true
        return update(values, translationX)
    }

    private fun update(values: FloatArray, translationX: Float): Boolean {
        val raw = Math.toDegrees(atan2(values[0].toDouble(), values[1].toDouble()))
        val degree = raw.coerceIn(-90.0, 90.0)
        is_bouncing = degree != raw
        is_bending = abs(degree - display_rotation_degree) >= MIN_CHANGE_DEGREES
        display_view_x = translationX.toDouble()
        if (!is_bending) {
            return false
        }
        display_rotation_degree = degree
        animateListener?.onAnimate(display_rotation_degree, display_view_x)
        return true
    }

    companion object {
        const val MIN_CHANGE_DEGREES = 0.5
    }
}
