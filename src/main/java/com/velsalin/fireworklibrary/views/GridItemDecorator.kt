package com.velsalin.fireworklibrary.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spreads space between the columns of a grid and puts space under each row. Each cell takes an
 * equal share of the gaps, so all columns keep the same width: with 3 columns and a space of 12,
 * the first cell gets 0/8, the middle 4/4 and the last 8/0.
 */
class GridItemDecorator(private val columns: Int, private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || columns <= 0) {
            return
        }
        val column = position % columns
        outRect.left = column * space / columns
        outRect.right = space - (column + 1) * space / columns
        outRect.bottom = space
    }
}
