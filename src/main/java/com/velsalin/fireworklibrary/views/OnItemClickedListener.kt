/*
 * Item-click callback in three forms, each with a default body, so implementers override only what
 * they use.
 */
package com.velsalin.fireworklibrary.views

interface OnItemClickedListener {
    fun onItemClicked(index: Int) {
    }

    fun onItemClicked(index: Int, title: String, id: String, videoDuration: Long) {}

    fun onItemClicked(
        index: Int,
        feedId: Int
    ): Boolean {
        return false
    }
}
