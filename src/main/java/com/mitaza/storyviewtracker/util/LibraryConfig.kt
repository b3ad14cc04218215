package com.mitaza.storyviewtracker.util

import android.content.Context

/**
 * A class that contains library config values
 */
class LibraryConfig {
    companion object {
        //bundle id of application
        var appPackageName: String? = null

        /**
         * sets package name of context
         */
        fun setPackageNameFromContext(context: Context?) {
            // Stays null until this runs; a null context throws rather than clearing it.
            appPackageName = context!!.packageName
        }
    }
}
