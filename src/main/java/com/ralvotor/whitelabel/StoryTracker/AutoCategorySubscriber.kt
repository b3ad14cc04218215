/*
 * Wires the story-tracker library to the app through LocalBroadcastManager, using actions built as
 * the package name plus a library constant. One pair of calls registers and unregisters the init
 * and category-sync receivers, and a second pair does the same for the init and track-story
 * receivers. Each register call ends by sending the init broadcast, so the init receiver is
 * already listening when it goes out. The receivers are single instances held by this object,
 * which lets each unregister call remove exactly what was registered. Both pairs share
 * initReceiver, so unregistering either pair removes it for the other pair as well.
 */
package com.ralvotor.whitelabel.StoryTracker

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.mitaza.storyviewtracker.broadcast.BroadcastConstant
import com.mitaza.storyviewtracker.broadcast.MyReceiver

object AutoCategorySubscriber {

    private var initReceiver = MyReceiver()
    private var trackStoryReceiver = MyReceiver()
    /**
     * Handles the sync-category broadcast whose table of category ids drives topic subscription.
     */
    private var categoryReceiver = AutoCategoryReceiver()

    private fun getAppPackageName(context: Context): String {
        return context.packageName
    }

    /**
     * Sends the sync frequency and score percentage as string extras under the keys
     * "sync_frequency" and "score_percentage".
     */
    private fun sendInitBroadcast(context: Context, syncFrequency: String,scorePercentage:String) {
        val intent = Intent(getAppPackageName(context) + BroadcastConstant.SVT_LIB_INIT)
        intent.putExtra("sync_frequency",syncFrequency)
        intent.putExtra("score_percentage",scorePercentage)
        LocalBroadcastManager.getInstance(context.applicationContext).sendBroadcast(intent)
    }

    /**
     * Hands one story's guid and its category array to whatever is registered for the track-story
     * action; it is delivered only if that receiver is registered.
     */
    fun postStoryToLibrary(guId:String,categoryArr:Array<String>,mContext: Context) {
        val intent = Intent(getAppPackageName(mContext) + BroadcastConstant.SVT_LIB_TRACK_STORY)
        intent.putExtra("guid", guId)
        intent.putExtra("categoryArr",categoryArr)
        LocalBroadcastManager.getInstance(mContext.applicationContext).sendBroadcast(intent)
    }

    fun registerReceiver(mContext: Context,syncTime:String,scorePercentage:String){

        LocalBroadcastManager.getInstance(mContext.applicationContext).registerReceiver(
            initReceiver,
            IntentFilter(getAppPackageName(mContext) + BroadcastConstant.SVT_LIB_INIT)
        )

        LocalBroadcastManager.getInstance(mContext.applicationContext).registerReceiver(
            categoryReceiver,
            IntentFilter(getAppPackageName(mContext) + BroadcastConstant.SVT_LIB_SYNC_CATEGORY)
        )
        // Sent after both registrations, because a local broadcast reaches only receivers that are
        // registered at send time.
        sendInitBroadcast(mContext,syncTime,scorePercentage)

    }

    fun registerTrackStoryReceiver(mContext: Context,syncTime:String,scorePercentage:String){

        LocalBroadcastManager.getInstance(mContext.applicationContext).registerReceiver(
            initReceiver,
            IntentFilter(getAppPackageName(mContext) + BroadcastConstant.SVT_LIB_INIT)
        )

        LocalBroadcastManager.getInstance(mContext.applicationContext).registerReceiver(
            trackStoryReceiver,
            IntentFilter(getAppPackageName(mContext) + BroadcastConstant.SVT_LIB_TRACK_STORY)
        )
        sendInitBroadcast(mContext,syncTime,scorePercentage)

    }

    /**
     * Uses the application context, matching registration, so the same LocalBroadcastManager
     * instance releases the receivers.
     */
    fun unregisterReceiver(mContext: Context) {
        LocalBroadcastManager.getInstance(mContext.applicationContext)
            .unregisterReceiver(initReceiver)
        LocalBroadcastManager.getInstance(mContext.applicationContext)
            .unregisterReceiver(categoryReceiver)

    }

    fun unregisterTrackStoryReceiver(mContext: Context) {
        LocalBroadcastManager.getInstance(mContext.applicationContext)
            .unregisterReceiver(initReceiver)
        LocalBroadcastManager.getInstance(mContext.applicationContext)
            .unregisterReceiver(trackStoryReceiver)

    }

}
