package com.velsalin.fireworklibrary.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A vertical pager: pages are laid out by VerticalPageTransformer and an up or down swipe turns
 * them. While swipeEnabled is false, swipes do not turn pages.
 */
class FireworkViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    var swipeEnabled = true

    init {
        setPageTransformer(true, VerticalPageTransformer())
        overScrollMode = OVER_SCROLL_NEVER
    }

    // The pager measures horizontal drags, so a vertical drag is handed on with x and y swapped.
    private fun swapXY(event: MotionEvent): MotionEvent {
        val newX = event.y / height * width
        val newY = event.x / width * height
        event.setLocation(newX, newY)
        return event
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (!swipeEnabled) {
            return false
        }
        val intercepted = super.onInterceptTouchEvent(swapXY(event))
        swapXY(event)
        return intercepted
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!swipeEnabled) {
            return false
        }
        return super.onTouchEvent(swapXY(event))
    }
}
