/*
 * Gives every grid position a span of two in a GridLayoutManager.
 */
package com.ralvotor.whitelabel.FeedActivities

import androidx.recyclerview.widget.GridLayoutManager

class TwoColumnSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return 2
    }
}
