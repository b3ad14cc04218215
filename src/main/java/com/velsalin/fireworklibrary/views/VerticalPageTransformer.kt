package com.velsalin.fireworklibrary.views

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * All transform logic lives in applyVerticalPageTransform.
 */
class VerticalPageTransformer : ViewPager.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        applyVerticalPageTransform(view, position)
    }
}

/**
 * Stacks the pages vertically: each page is moved back over the horizontal slide and down by its
 * offset, so page 1 sits one page height below page 0. Pages more than one away are hidden.
 */
internal fun applyVerticalPageTransform(view: View, position: Float) {
    if (position < -1 || position > 1) {
        view.alpha = 0f
    } else {
        view.alpha = 1f
        view.translationX = view.width * -position
        view.translationY = position * view.height
    }
}
