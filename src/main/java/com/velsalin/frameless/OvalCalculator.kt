package com.velsalin.frameless

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Scale for a frameless video turned by an angle inside its view. The video is first fitted into
 * the view (its whole frame visible); turning it by rad makes its bounding box grow. In fit mode the
 * scale shrinks the turned video until its box fits in the view again; otherwise the scale grows it
 * until the turned video covers the whole view. Sizes of 0 give a non-finite or zero scale, which
 * the player rejects.
 */
class OvalCalculator {

    private var fit = false

    fun set_fit() {
        fit = true
    }

    fun get_scale(viewWidth: Int, viewHeight: Int, videoWidth: Int, videoHeight: Int, rad: Double): Double {
        val fitFactor = min(viewWidth.toDouble() / videoWidth, viewHeight.toDouble() / videoHeight)
        val w = videoWidth * fitFactor
        val h = videoHeight * fitFactor
        val c = abs(cos(rad))
        val s = abs(sin(rad))
        return if (fit) {
            // the turned w x h box, (w c + h s) x (w s + h c), has to fit in the view
            min(viewWidth / (w * c + h * s), viewHeight / (w * s + h * c))
        } else {
            // the turned view box has to fit in the turned video
            maxOf((viewWidth * c + viewHeight * s) / w, (viewWidth * s + viewHeight * c) / h)
        }
    }
}
