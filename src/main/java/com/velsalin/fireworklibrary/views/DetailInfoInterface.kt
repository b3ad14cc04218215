package com.velsalin.fireworklibrary.views

import android.view.View
import com.velsalin.fireworklibrary.models.Video

/**
 * Actions of the detail overlay (fw_fragment_detailinfo) that the player page handles.
 */
interface DetailInfoInterface {
    fun performDismiss()
    fun performShare(v: View, video: Video)
}
