/*
 * Shows a screen saying a video is not available; its back control acts like the hardware back key
 * by sending the hosting activity a key-down then key-up back event, so the activity handles it as
 * a real back press.
 */
package com.velsalin.fireworklibrary.views

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.velsalin.fireworklibrary.R

    /**
     * Shows that a video is not available. The back button sends a back key press
     * to the hosting activity.
     */
    class VideoNotAvailableFragment : Fragment() {

        private fun dispatchBackKey(v: View) {
            // The down and up events together make one full press. The !! throws if the fragment
            // is no longer attached to an activity.
            activity!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            activity!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            val v = inflater.inflate(R.layout.fw_fragment_video_not_available, container, false)
            v.findViewById<View>(R.id.back).setOnClickListener {
                dispatchBackKey(it)
            }
            return v
        }
    }
