/*
 * Shows one tour image. It first looks up a bitmap in the shared Cache LRU under a key made from
 * the URL and the website key, and falls back to a Glide load when the lookup misses. Instances
 * must be created through newInstance so that imageUrl is set before the view is created.
 */
package com.ralvotor.whitelabel.mvp.intro

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.other.log.WLLog
import com.ralvotor.whitelabel.other.utilities.Cache

class IntroFragment : Fragment() {

    /**
     * Read from the arguments that newInstance sets, so it survives the fragment being recreated.
     */
    private val imageUrl: String get() = requireArguments().getString("imageUrl")!!
    private var position = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_intro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val websiteKey = AppConfiguration.getInstance(context).websiteKey
        // With URL "a.png" and website key "k" the key is "a.png tour k". With an empty or null
        // key it is "a.png tour".
        var s = if (TextUtils.isEmpty(websiteKey)) imageUrl + " tour" else imageUrl + " tour " + websiteKey
        WLLog.e("Cache", "get in cache $s")
        // A cache hit is cast to Bitmap and shown directly. On a miss Glide loads and center-crops
        // the image, and the result is not written back to this cache here.
        if (Cache.getInstance().lru.get(s) == null) {
            Glide.with(requireView().findViewById<ImageView>(R.id.intro_image_view).context)
                .asBitmap()
                .load(imageUrl).centerCrop()
                .into(requireView().findViewById(R.id.intro_image_view))
        } else {
            requireView().findViewById<ImageView>(R.id.intro_image_view).setImageBitmap(Cache.getInstance().lru[s] as Bitmap)
        }
    }

    companion object {

        /**
         * Passes the image URL through arguments and sets the position directly on the new instance.
         */
        fun newInstance(imageUrl: String, position: Int): Fragment {
            val introFragment = IntroFragment()
            introFragment.arguments = Bundle().apply { putString("imageUrl", imageUrl) }
            introFragment.position = position
            return introFragment
        }
    }
}
