/*
 * Loads a thumbnail URL into an ImageView with Picasso for data binding.
 */
package com.velsalin.fireworklibrary.adapters

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.squareup.picasso.Picasso

object VideoItemBindingAdapters {

    @JvmStatic
    @BindingAdapter("thumbnail")
    fun setThumbnail(imageView: ImageView, url: String?) {
        // Clears any earlier load first; a null url leaves the view blank.
        Picasso.get().cancelRequest(imageView)
        imageView.setImageResource(0)
        url?.let {
            Picasso.get().load(url).into(imageView)
        }
    }

}
