/*
 * Provides the content view for CustomSnackbar, which passes this view as both the bar's content
 * and its ContentViewCallback. The init block inflates item_custom_snackbar into this layout and
 * binds the three lateinit views, which CustomSnackbar.make then fills with text and a click
 * listener.
 */
package com.ralvotor.whitelabel.other.utilities

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.ContentViewCallback
import com.ralvotor.whitelabel.R

class CustomSnackbarView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defaultStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defaultStyle),
        ContentViewCallback {

    lateinit var customSnackBarCL: ConstraintLayout
    lateinit var messageTextView: TextView
    lateinit var actionButton: Button

    /**
     * Empty on purpose, so the bar's content gets no separate animation of its own when it appears
     * or disappears.
     */
    override fun animateContentIn(delay: Int, duration: Int) {
        // No content animation.
    }

    override fun animateContentOut(delay: Int, duration: Int) {
        // No content animation.
    }

    /**
     * The lateinit fields are assigned here, right after inflation, so they are set before any
     * caller can read them.
     */
    init {
        inflate(context, R.layout.item_custom_snackbar, this)

        clipToPadding = false

        customSnackBarCL = findViewById(R.id.customSnackBarCL)
        messageTextView = findViewById(R.id.messageTextView)
        actionButton = findViewById(R.id.actionButton)
    }
}
