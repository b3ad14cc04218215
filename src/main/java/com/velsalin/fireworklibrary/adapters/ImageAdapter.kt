/*
 * Data-binding adapters that load an image URL into an ImageView, either plainly with Glide or
 * with Picasso followed by reshaping the loaded bitmap into a circle, a rounded shape or a 4:5
 * crop. Each Picasso callback reads the bitmap back out of the view's drawable after the load, so
 * onSuccess requires that drawable to be a BitmapDrawable or the cast throws. Where an error
 * drawable is accepted, it is shown only after a failed load, and requireAll = false lets a layout
 * bind the URL without it.
 */
package com.velsalin.fireworklibrary.adapters

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.velsalin.fireworklibrary.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import kotlin.math.abs
import kotlin.math.min

object ImageAdapter {
    /**
     * Corner radius in pixels of the cropped bitmap, read only by displayRoundedCornerImageSpec45.
     */
    val ROUNDED_CORNER_RADIUS = 20.0f

    @JvmStatic
    @BindingAdapter(requireAll = false, value = ["imageUrl", "error"])
    fun loadImage(view: ImageView, imageUrl: String?, error: Drawable?) {
        // Clearing first keeps a reused view from showing its previous image while the new one
        // loads; with a null URL the view simply stays empty.
        view.setImageResource(0)
        if (imageUrl != null)
            Glide.with(view.context)
                .load(imageUrl)
                .error(error)
                .into(view)
    }

    @JvmStatic
    @BindingAdapter(requireAll = false, value = ["circularImage", "error"])
    fun displayCircularImage(view: ImageView, imageUrl: String?, error: Drawable?) {
        view.setImageResource(0)
        if (imageUrl != null) {
            Picasso.get().load(imageUrl)
                .into(view, object : Callback {
                    override fun onSuccess() {
                        // The bitmap Picasso just placed in the view is wrapped in a rounded
                        // drawable, which then replaces it.
                        val roundedBitmap =
                            RoundedBitmapDrawableFactory.create(
                                view.resources,
                                (view.drawable as BitmapDrawable).bitmap
                            )
                        roundedBitmap.isCircular = true
                        val bitmap = (view.drawable as BitmapDrawable).bitmap
                        // Half the shorter side makes a full circle, so a 300x200 bitmap gets
                        // radius 100.
                        roundedBitmap.cornerRadius =
                            min(bitmap.width, bitmap.height) / 2.0f
                        view.setImageDrawable(roundedBitmap)
                    }

                    // Without an error drawable a failed load leaves the view cleared, since it
                    // was emptied before loading.
                    override fun onError(e: Exception) {
                        if (error != null)
                            view.setImageDrawable(error)
                    }

                })
        }
    }

    @JvmStatic
    @BindingAdapter("roundedImage")
    fun displayRoundedImage(view: ImageView, imageUrl: String?) {
        // The radius resource is read in pixels before the URL is checked, so it is looked up even
        // for a null URL.
        val cornerRadius = view.context.resources.getDimensionPixelSize(R.dimen.fw_corner_radius).toFloat()
        // A null URL empties the view, but unlike the two adapters above, a non-null URL does not
        // clear the old image before Picasso starts.
        if (imageUrl == null) {
            view.setImageBitmap(null)
        } else {
            Picasso.get().load(imageUrl)
                .into(view, object : Callback {
                    override fun onSuccess() {
                        val roundedBitmap =
                            RoundedBitmapDrawableFactory.create(
                                view.resources,
                                (view.drawable as BitmapDrawable).bitmap
                            )
                        roundedBitmap.isCircular = true
                        roundedBitmap.cornerRadius = cornerRadius
                        view.setImageDrawable(roundedBitmap)

                    }

                    // Failures are ignored, and this adapter takes no error drawable.
                    override fun onError(e: Exception) {

                    }
                })
        }
    }


    @JvmStatic
    @BindingAdapter(requireAll = false, value = ["roundedImage_4x5", "error"])
    fun displayRoundedCornerImageSpec45(view: ImageView, imageUrl: String?, error: Drawable?) {

        // A null URL does nothing here, so the view keeps whatever image it had.
        if (imageUrl != null) {
            Picasso.get().load(imageUrl)
                .into(view, object : Callback {
                    override fun onSuccess() {
                        // The loaded image is replaced by a cropped copy; the 4:5 ratio is width
                        // to height.
                        val bitmap = (view.drawable as BitmapDrawable).bitmap
                        var roundedBitmap: RoundedBitmapDrawable
                        val width = bitmap.width
                        val height = bitmap.height
                        // An image taller than 4:5 is cropped vertically to a 4:5 ratio around its
                        // centre, for example 400x800 becomes 400x499 starting at y 150.
                        if (height >= (width / 4f) * 5f) {
                            // Height for a 4:5 ratio at this width; the image is at least this
                            // tall here.
                            val correctSize = (width / 4f) * 5f

                            val correctImage = Bitmap.createBitmap(
                                bitmap,
                                0,
                                abs(((height - correctSize) / 2).toInt()),
                                width,
                                correctSize.toInt() - 1
                            )

                            roundedBitmap = RoundedBitmapDrawableFactory.create(
                                view.resources,
                                correctImage
                            )
                            roundedBitmap.isCircular = false
                            // The same fixed radius is used in both branches, whatever the size of
                            // the cropped bitmap.
                            roundedBitmap.cornerRadius = ROUNDED_CORNER_RADIUS

                            view.setImageDrawable(roundedBitmap)
                        } else {
                            // Any other image is cropped horizontally, for example
                            // 800x500 becomes 399x500 starting at x 200; the 0.5 rounds the start
                            // offset.
                            val correctSize = (height / 5f) * 4f

                            val correctImage = Bitmap.createBitmap(
                                bitmap,
                                abs(((width - correctSize) / 2 + 0.5).toInt()),
                                0,
                                correctSize.toInt() - 1,
                                height
                            )

                            roundedBitmap = RoundedBitmapDrawableFactory.create(
                                view.resources,
                                correctImage
                            )
                            roundedBitmap.isCircular = false
                            roundedBitmap.cornerRadius = ROUNDED_CORNER_RADIUS

                            view.setImageDrawable(roundedBitmap)
                        }
                    }

                    override fun onError(e: Exception) {
                        if (error != null)
                            view.setImageDrawable(error)
                    }

                })
        }
    }
}
