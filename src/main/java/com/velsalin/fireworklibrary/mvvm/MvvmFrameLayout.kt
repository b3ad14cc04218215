package com.velsalin.fireworklibrary.mvvm

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.findViewTreeLifecycleOwner

/**
 * A FrameLayout backed by a view model. Each time it is attached to a window it hands the
 * lifecycle owner of its screen (the view tree's owner, else its context) to
 * onLifecycleOwnerAttached, so the view can observe the model's LiveData.
 */
abstract class MvvmFrameLayout<VM : ViewModel> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    abstract fun getViewModel(): VM

    abstract fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val owner = findViewTreeLifecycleOwner() ?: context as? LifecycleOwner
        owner?.let { onLifecycleOwnerAttached(it) }
    }
}
