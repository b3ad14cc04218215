/*
 * Holds the suffixes that, appended to the app's package name, form the broadcast actions that
 * MyReceiver compares against incoming intents.
 */
package com.mitaza.storyviewtracker.broadcast

import androidx.annotation.Keep

class BroadcastConstant {

    @Keep
    companion object {
        private var initSuffix = ".lib.init"
        private var trackStorySuffix = ".lib.track.story"
        private var syncCategorySuffix = ".lib.sync.category"

        val SVT_LIB_INIT: String
            get() = initSuffix

        val SVT_LIB_SYNC_CATEGORY: String
            get() = syncCategorySuffix

        val SVT_LIB_TRACK_STORY: String
            get() = trackStorySuffix
    }
}
