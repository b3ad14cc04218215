package com.ralvotor.whitelabel.other.utilities

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.ralvotor.whitelabel.R

/**
 * Snackbar whose content is a custom view that also serves as its own animation callback.
 */
class CustomSnackbar(
        parent: ViewGroup,
        content: CustomSnackbarView
) : BaseTransientBottomBar<CustomSnackbar>(
        parent,
        content,
        content
) {

    init {
        // The default snackbar background and padding are cleared so only the custom layout is
        // visible.
        view.setBackgroundColor(ContextCompat.getColor(view.context, android.R.color.transparent))
        view.setPadding(0, 0, 0, 0)
    }

    companion object {

        /**
         * Returns null if inflating the layout fails, but throws when no parent can be found, so
         * callers must handle both.
         */
        fun make(
                view: View, message: String,
                duration: Int,
                listener: View.OnClickListener?,
                icon: Int,
                action_lable:String?,
                bg_color:Int
        ): CustomSnackbar? {

            val parent = view.findSuitableParent() ?: throw IllegalArgumentException("No suitable parent found from the given view. " +
                    "Please provide a valid view.")

            try {
                val customView = LayoutInflater.from(view.context).inflate(
                        R.layout.layout_custom_snackbar,
                        parent,
                        false
                ) as CustomSnackbarView

                customView.messageTextView.text = message
                // Without a label the action button keeps its layout text and has no click
                // listener.
                if (action_lable != null) {
                    customView.actionButton.text = action_lable
                    customView.actionButton.setOnClickListener {
                        listener?.onClick(customView.actionButton)
                    }
                }
                // Duration takes the snackbar length constants or a time in milliseconds.
                return CustomSnackbar(parent, customView).setDuration(duration)
            } catch (e: Exception) {
                return null
            }

        }

        /**
         * Walks up from the view: a CoordinatorLayout wins at once, then the window content frame;
         * otherwise the topmost other FrameLayout seen is returned, or null.
         */
        internal fun View?.findSuitableParent(): ViewGroup? {
            var view = this
            var fallback: ViewGroup? = null
            do {
                if (view is CoordinatorLayout) {
                    // We've found a CoordinatorLayout, use it
                    return view
                } else if (view is FrameLayout) {
                    if (view.id == android.R.id.content) {
                        // If we've hit the decor content view, then we didn't find a CoL in the
                        // hierarchy, so use it.
                        return view
                    } else {
                        // It's not the content view but we'll use it as our fallback
                        fallback = view
                    }
                }
                if (view != null) {
                    // Else, we will loop and crawl up the view hierarchy and try to find a parent
                    val parent = view.parent
                    // Stops at the root, whose parent is not a View.
                    view = if (parent is View) parent else null
                }
            } while (view != null)

            // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
            return fallback
        }
    }
}
