/*
 * Moves and fades a view as a RecyclerView scrolls horizontally. Each scroll shifts the view left
 * by a quarter of the scroll offset and lowers its alpha as the offset grows. At offset 0, alpha
 * is reset to fully opaque.
 */
package com.ralvotor.whitelabel.other.utilities

import android.view.View
import android.view.animation.TranslateAnimation
import androidx.recyclerview.widget.RecyclerView

open class CustomScrollListener(
    private val view: View
) : RecyclerView.OnScrollListener() {

    /**
     * Alpha falls linearly from 1 as the offset grows. With extent 1000 and offset 500, the result
     * is -0.0014 * 500 + 1 = 0.3, and it reaches 0 at an offset of about 714.
     */
    private fun computeAlpha(
        recyclerView: RecyclerView
    ): Float = (-1.4f / recyclerView.computeHorizontalScrollExtent()) * recyclerView.computeHorizontalScrollOffset() + 1

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView!!, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView!!, dx, dy)

        if (recyclerView != null) {
            if (recyclerView.computeHorizontalScrollOffset() != 0) {
                // Combine RecyclerView scroll offset with a custom factor for the parallax effect
                val parallaxFactor = 0.25f
                // For example, an offset of 400 gives a translationX of -100.
                val translationX = (0 - recyclerView.computeHorizontalScrollOffset()) * parallaxFactor

                // Create a TranslateAnimation that holds the view at the parallax position
                val anim = TranslateAnimation(translationX, translationX, 0f, 0f)
                // The from and to values are equal and the duration is 0, so fillAfter is what
                // holds the view at the shifted position after the animation ends.
                anim.fillAfter = true
                anim.duration = 0

                view.startAnimation(anim)

                view.alpha = computeAlpha(recyclerView)
            } else
                view.alpha = 1.0F
        }
    }
}
