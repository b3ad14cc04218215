package com.mitaza.storyviewtracker.util

import android.content.Context

/**
 * A class that contains library config values
 */
class LibraryConfig {
    fun init(context: Context?) = setPackageNameFromContext(context)

    /** Broadcast actions are the app's package name plus a BroadcastConstant suffix. */
    fun getActionPrefix(): String? = appPackageName

    companion object {
        val instance = LibraryConfig()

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
