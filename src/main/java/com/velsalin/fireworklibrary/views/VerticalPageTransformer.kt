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
