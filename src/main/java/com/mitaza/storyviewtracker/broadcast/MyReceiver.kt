/*
 * Routes incoming broadcasts by action string, where each action is this app's package name plus a
 * BroadcastConstant suffix. An init broadcast passes its sync_frequency and score_percentage
 * string extras to storyviewtrackerlib.init2, and a track-story broadcast passes a guid and a
 * category array to storyviewtrackerlib.addStoryView. Any other action, including the
 * sync-category one, is ignored.
 */
package com.mitaza.storyviewtracker.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.mitaza.storyviewtracker.storyviewtrackerlib

class MyReceiver : BroadcastReceiver() {
    private val tag = "examplecorp.MyReceiver"

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.i(tag, "onReceive() starts")
        // Context must be non-null here, since its package name prefixes every action compared
        // below.
        val packageName = context!!.packageName
        val intentAction = intent?.action
        if (intentAction == packageName + BroadcastConstant.SVT_LIB_INIT) {
            handleLibInit(context, intent);
        } else if (intentAction == packageName + BroadcastConstant.SVT_LIB_TRACK_STORY) {
            handlePostStory(intent);
        }
    }

    private fun handlePostStory(intent: Intent?) {
        Log.i(tag, "post_story() starts")
        val guid = intent!!.getStringExtra("guid")
        val categoryArr = intent.getStringArrayExtra("categoryArr")
        storyviewtrackerlib.addStoryView(guid!!, categoryArr!!)

    }

    private fun handleLibInit(context: Context, intent: Intent?) {
        Log.i(tag, "LibInit() starts")
        val sync_frequency = intent!!.getStringExtra("sync_frequency")

        val score_percentage = intent.getStringExtra("score_percentage")
        storyviewtrackerlib.init2(context, sync_frequency, score_percentage)

    }
}
