/*
 * Receives the category-sync local broadcast and subscribes the device to the push topic of each
 * category id it carries. The handler creates one SubscribeUnsubscribeWork and prepares it with
 * awsPushWork. It then re-subscribes the ids kept from earlier syncs, records and subscribes each
 * key of the received table, and ends with one analytics event for the whole batch.
 */
package com.ralvotor.whitelabel.StoryTracker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.mitaza.storyviewtracker.broadcast.BroadcastConstant
import com.ralvotor.whitelabel.awsPush.push.PushManager
import com.ralvotor.whitelabel.other.log.WLLog

class AutoCategoryReceiver : BroadcastReceiver() {

    private val tag = AutoCategoryReceiver::class.simpleName
    lateinit var pushManager: PushManager

    companion object {
        /**
         * Lives in the companion object, so ids gathered by one receiver instance are replayed by
         * the next one for as long as the process lives; the set also drops duplicate ids.
         */
        val preferredCatIdAL: HashSet<String> = hashSetOf()
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        WLLog.d(tag, "onReceive()")
        // Matches only when the action is exactly the app package name followed by the sync
        // constant, which is the same action AutoCategorySubscriber registers this receiver for.
        if (intent?.action == context?.packageName + BroadcastConstant.SVT_LIB_SYNC_CATEGORY) {
            handleCategoryScore(context, intent!!)
        }

    }

    private fun handleCategoryScore(context: Context?, intent:Intent) {
        WLLog.d(tag,"getCategoryScore()")
        // Casts without null checks, so an intent lacking the "categoryScore" bundle or its
        // "catTable" map throws here.
        val bundle = intent.extras?.get("categoryScore") as Bundle
        val categoryMapTable:Map<String, String> = bundle.getSerializable("catTable") as LinkedHashMap<String, String>
        var subUnsubWork = SubscribeUnsubscribeWork()

        // Must run before any subscribe call, because it sets up the preferences and push manager
        // those calls read.
        subUnsubWork.awsPushWork(context)

        // re-subscribe categories collected from earlier syncs
        if(preferredCatIdAL.isNotEmpty()) {
            for (key in preferredCatIdAL) {
                subUnsubWork.subscribeCategories(context, key)
            }
        }

        for (pair in categoryMapTable) {
            WLLog.d(tag, " map key:" + pair.key + ",map value:" + pair.value)
            preferredCatIdAL.add(pair.key)
            subUnsubWork.subscribeCategories(context, pair.key)
        }

        subUnsubWork.sendAnalyticsEvent(context)

    }
}
