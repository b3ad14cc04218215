/*
 * Extension helpers: one makes an Activity's window immersive with a black status bar for video,
 * the other gives a view only a top margin.
 */
package com.velsalin.fireworklibrary

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup.MarginLayoutParams

fun Activity.makeStatusBarForVideoFit() {
    // Returns early below API 21, where window.statusBarColor is unavailable.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return

    val window = window
    // The flags and black status bar are applied only below API 30; on newer versions the call
    // changes nothing.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        window.statusBarColor = Color.BLACK
    }
}

fun View.setMarginTop(marginTop: Int) {
    val menuLayoutParams = this.layoutParams as MarginLayoutParams
    // The layoutParams must be MarginLayoutParams or the cast throws; left, right and bottom
    // margins become zero.
    menuLayoutParams.setMargins(0, marginTop, 0, 0)
    this.layoutParams = menuLayoutParams
}
