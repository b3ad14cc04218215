/*
 * Shows a picture loaded by Glide, clipped to a rounded rectangle. setRadius installs an outline
 * provider that reads the view's current size at each outline pass, and setImageUrl starts a load
 * whose listener records success in imageLoaded.
 */
package com.velsalin.fireworklibrary.views

import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * A thumbnail with rounded corners. imageLoaded turns true once the image of the current url is
 * on screen, which the feed waits for before it reports thumbnail impressions.
 */
class FireworkImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var imageLoaded = false
        private set
    private var radius = 0f

    fun setRadius(radius: Float) {
        this.radius = radius
        // A radius of 0 or less turns clipping off, which leaves square corners.
        clipToOutline = radius > 0
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, this@FireworkImageView.radius)
            }
        }
        // Makes the view recompute its outline, so the new radius shows at once.
        invalidateOutline()
    }

    fun setImageUrl(url: String?) {
        // Cleared first so that a flag from the previous url never counts for the new one; an
        // empty url leaves it false.
        imageLoaded = false
        if (url.isNullOrEmpty()) {
            setImageDrawable(null)
            return
        }
        Glide.with(context)
            .load(url)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    imageLoaded = true
                    // Returning false lets Glide still put the drawable into the view.
                    return false
                }
            })
            .into(this)
    }
}
