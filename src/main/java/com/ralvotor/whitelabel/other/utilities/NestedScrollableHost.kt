/*
 * A FrameLayout that wraps one scrollable child placed inside a ViewPager2. It decides, gesture by
 * gesture, whether the pager may take over the touch. It only acts when the child can scroll along
 * the pager's own axis. On touch down it blocks the pager from intercepting. On move it hands
 * control back for gestures across the pager's axis, or for gestures the child can no longer
 * follow. The host itself never consumes the event, because onInterceptTouchEvent returns the
 * default result.
 */
package com.ralvotor.whitelabel.other.utilities

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

class NestedScrollableHost : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    private var touchSlop = 0
    private var initialX = 0f
    private var initialY = 0f
    /**
     * Walks up the view tree to the nearest ViewPager2 ancestor. Views in between are skipped, and
     * the result is null if there is none.
     */
    private val parentViewPager: ViewPager2?
        private get() {
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.getParent() as? View
            }
            return v as? ViewPager2
        }
    private val child: View?
        private get() = if (childCount > 0) getChildAt(0) else null

    /**
     * The direction is the opposite sign of the finger movement. A finger moving right (positive
     * delta) asks whether the content can scroll left (direction -1). Orientation 0 is horizontal
     * and 1 is vertical, which are the ViewPager2 orientation values.
     */
    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        val direction = -delta.sign.toInt()
        return when (orientation) {
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun handleInterceptTouchEvent(e: MotionEvent) {
        // Without a ViewPager2 ancestor the host leaves touch handling entirely alone.
        val orientation = parentViewPager?.orientation ?: return

        // Early return if child can't scroll in same direction as parent
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            return
        }
        if (e.action == MotionEvent.ACTION_DOWN) {
            // Save initial coordinates
            initialX = e.x
            initialY = e.y

            // Prevent parent from stealing touch event
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            // Calculate deltas
            val dx = e.x - initialX
            val dy = e.y - initialY
            val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
            // Movement along the pager's axis is halved, which makes it easier for a gesture to
            // count as perpendicular. For example, in a horizontal pager with dx 40 and dy 25, the
            // scaled values are 20 and 25, so the gesture counts as vertical and the pager may
            // intercept.
            val scaledDx = dx.absoluteValue * if (isVpHorizontal) 0.5f else 1f
            val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else 0.5f

            // Decide if parent should intercept touch event
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    // Gesture is perpendicular, allow parent to intercept
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Gesture is parallel
                    val canScroll = canChildScroll(orientation, if (isVpHorizontal) dx else dy)
                    if (canScroll) {
                        // Prevent parent from stealing touch event
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }

    /**
     * The super call is always returned, so the host never claims the gesture for itself.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleInterceptTouchEvent(e)
        return super.onInterceptTouchEvent(e)
    }

    init {
        touchSlop = ViewConfiguration.get(getContext()).scaledTouchSlop
    }
}
