/*
 * Supplies ViewPager pages from videoList: each page is inflated from fw_playbackview_item, given
 * a random solid background, and has a playback listener attached to its first child VideoView.
 * The inflated layout is both the added view and the page key, so isViewFromObject matches by
 * equality and destroyItem removes that same view.
 */
package com.velsalin.fireworklibrary.adapters

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.models.VideoMetaData
import com.velsalin.fireworklibrary.views.VideoView
import java.util.Random

class PlaybackViewAdapter(val context: Context, val embedInstance: EmbedInstance) : PagerAdapter() {

    var videoList = ArrayList<VideoMetaData>()
    var currentVideo = -1

    // Fully opaque color with random red, green and blue channels.
    private fun randomColor(): Int {
        val rnd = Random()
        val red = rnd.nextInt(255)
        val green = rnd.nextInt(255)
        // Channels are packed as ARGB, e.g. red 1, green 2, blue 3 gives 0xFF010203; nextInt(255)
        // yields 0 to 254, so no channel reaches 255.
        return rnd.nextInt(255) or (red shl 16 or 0xff000000.toInt() or (green shl 8))
    }


    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)

    }

    override fun getCount(): Int {
        return videoList.size
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val videoModel = videoList[position]
        val inflater = LayoutInflater.from(context)
        // Inflated with attachToRoot false, so it is added to the container explicitly before
        // returning.
        val layout = inflater.inflate(R.layout.fw_playbackview_item, collection, false) as ViewGroup

        layout.background = ColorDrawable(randomColor())

        // With no children the listener is skipped; a first child that is not a VideoView throws
        // ClassCastException.
        val view = if (layout.childCount > 0) {
            layout.getChildAt(0) as VideoView
        } else {
            null
        }

        view?.addVideoPlaybackStatusListener(object : VideoView.VideoPlaybackStatusListener {
            override fun playing() {

            }

            override fun buffering() {

            }

            override fun paused() {
            }

            override fun error(msg: String) {
                super.error(msg)
            }

            override fun currentPosition(timeMillis: Long) {

            }

            override fun duration(timeMillis: Long) {

            }

            override fun loading(loading: Boolean) {
                super.loading(loading)
            }

            override fun completed() {
                super.completed()

            }
        })


        collection.addView(layout)

        // The returned layout is the key later passed to isViewFromObject and destroyItem.
        return layout
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    fun setData(videos: List<VideoMetaData>) {
        // Appends to existing entries rather than replacing them, so repeated calls keep
        // duplicates.
        videoList.addAll(videos)
    }


}
