/*
 * Subscribes and unsubscribes the device to per-category push topics and records the result for
 * analytics. awsPushWork must be called first, because it loads the two SharedPreferences and the
 * PushManager that both the subscribe and unsubscribe paths read. subscribeCategories resolves a
 * category id to its topic ARN through MainActivityNewDesign.allCategories. aWsTopicSubscribe
 * skips categories the user has switched off, then stores a row through FeedWLDBHelper and
 * subscribes. aWsTopicUnsubscribe reads those rows back and unsubscribes the matching ones. Names
 * and ids build up as comma-joined strings across calls, and sendAnalyticsEvent trims them and
 * reports them once.
 */
package com.ralvotor.whitelabel.StoryTracker

import android.content.Context
import android.content.SharedPreferences

import com.ralvotor.whitelabel.FeedActivities.Adapters.CategorBasedNotificationAdapter
import com.ralvotor.whitelabel.FeedActivities.FeedWLDBHelper
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign
import com.ralvotor.whitelabel.awsPush.AWSMobileClient
import com.ralvotor.whitelabel.awsPush.push.PushManager
import com.ralvotor.whitelabel.awsPush.push.SnsTopic
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.log.WLLog

class SubscribeUnsubscribeWork{
    private var subscribedTopicArns: ArrayList<String>? = ArrayList<String>()
    private var subscribedTopics: ArrayList<TrackerModel>? = ArrayList<TrackerModel>()
    /**
     * These four strings grow with a trailing comma per entry, for example "Sports," then
     * "Sports,Tech,", until sendAnalyticsEvent trims the trailing comma.
     */
    private var subscribedNames:String = ""
    private var subscribedCategoryIds:String = ""
    private var unsubscribedNames:String = ""
    private var unsubscribedCategoryIds:String = ""

    lateinit var pushManager: PushManager

    private lateinit var sharedPreferencesPush: SharedPreferences
    private lateinit var sharedPreferencesToManageNotifications: SharedPreferences

    /**
     * Throws on a null context. It resets subscribedTopicArns but leaves the accumulated name and
     * id strings untouched.
     */
    fun awsPushWork(context: Context?) {
        subscribedTopicArns?.clear()
        val pushPrefName = PushManager::class.java.name
        sharedPreferencesPush = context!!.getSharedPreferences(pushPrefName, Context.MODE_PRIVATE)

        val notifyPrefName = CategorBasedNotificationAdapter::class.java.name
        sharedPreferencesToManageNotifications = context.getSharedPreferences(notifyPrefName, Context.MODE_PRIVATE)


        AWSMobileClient.initializeMobileClientIfNecessary(context)
        pushManager = AWSMobileClient.defaultMobileClient().pushManager
    }


    /**
     * Scans allCategories for catID. A matching top-level category that passes the topicArn check
     * is subscribed and returns. Otherwise its subcategories are searched, and the first match is
     * subscribed. Any exception is printed and swallowed.
     */
    fun subscribeCategories(context: Context?,catID:String){

        try{
            val startPos: Int
            val homeConfig = AppConfiguration.getInstance(context).design.homeConfig
            // When homeConfig exists with status true, index 0 is skipped; for example, with 5
            // categories the loop checks indices 1 to 4.
            if(homeConfig!=null && homeConfig!!.status)
                startPos = 1
            else startPos = 0
            val allCategories = MainActivityNewDesign.allCategories
            val size = allCategories.size
            for(i in startPos..size-1){
                if(allCategories[i].subCategories.size > 0){
                    if(allCategories[i].categoryId.equals(catID) && Helper.isContainValue(allCategories[i].topicArn)){
                        aWsTopicSubscribe(allCategories[i].categoryId, allCategories[i].topicArn, allCategories[i].Name, context)
                        return
                    }
                    else {
                        val subSize = allCategories[i].subCategories.size
                        for(j in 0..subSize-1){
                            if(allCategories[i].subCategories[j].categoryId.equals(catID) && Helper.isContainValue(allCategories[i].subCategories[j].topicArn)){
                                aWsTopicSubscribe(allCategories[i].subCategories[j].categoryId, allCategories[i].subCategories[j].topicArn, allCategories[i].subCategories[j].Name, context)
                                // Leaves only the inner loop, so later top-level categories are
                                // still scanned and can subscribe again for the same id.
                                break
                            }
                        }
                    }
                }
                else {
                    if (allCategories[i].categoryId.equals(catID) && Helper.isContainValue(allCategories[i].topicArn)) {
                        aWsTopicSubscribe(allCategories[i].categoryId, allCategories[i].topicArn, allCategories[i].Name, context)
                        return
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun aWsTopicSubscribe(categoryId: String, arn: String, name: String, context: Context?) {
        // A value of "un-subscribed", in any letter case, stored for this category id on the
        // notifications screen overrides automatic subscription.
        if (sharedPreferencesToManageNotifications.getString(categoryId,"").equals("un-subscribed",true)){
            WLLog.e("Ancee","return as un-subscribed from notifications screen "+name)
            return
        }

        // The endpoint ARN is stored under the key name + arn, which is the same key passed to
        // subscribeToTopic and unsubscribeFromTopic below; it defaults to "" when absent.
        val existingEndpointArn = sharedPreferencesPush.getString(name + arn, "")
        val topic = SnsTopic(arn, existingEndpointArn)
        // Added before the subscription check, so already-subscribed topics are listed too.
        subscribedTopicArns?.add(arn)
        if (!topic.isSubscribed) {
            WLLog.e("Ancee", "subscribed to " + name)
            subscribedNames = subscribedNames + name + ","
            subscribedCategoryIds = subscribedCategoryIds + categoryId + ","
            val feedWLDBHelper = FeedWLDBHelper.getFeedWLDBHelperInstance(context)
            feedWLDBHelper.openManually()
            val isRowExist = feedWLDBHelper.isSubscriptionRowExist(categoryId)
            // Inserts only when no row exists for this id, so repeated subscriptions do not
            // duplicate rows.
            if (!isRowExist)
                feedWLDBHelper.insertTopicArn(name, arn, categoryId)
            feedWLDBHelper.closeManually()

            // Both callbacks are empty, so a failed subscription leaves the database row and the
            // analytics strings as they are.
            pushManager.subscribeToTopic(topic,  name + arn, object : PushManager.OnPostSubscribeInterface {
                override fun onSubscribed() {
                }

                override fun onError() {

                }
            })
        } else {
            WLLog.e("Ancee", "already subscribed to " + name)
        }
    }

    /**
     * Processes every stored row whose categoryId equals unSubCatId, not just the first one. The
     * row is deleted only from onUnSubscribed, so it stays in the table if the unsubscribe fails.
     */
    fun aWsTopicUnsubscribe(mainContext: Context,unSubCatId:String) {
        val subUnsubWork = FeedWLDBHelper.getFeedWLDBHelperInstance(mainContext)

        subUnsubWork.openManually()
        // Refreshes subscribedTopics from the database on each call, replacing the previous list.
        subscribedTopics = subUnsubWork.getTopicArnList(FeedWLDBHelper.SUBSCRIBED_TABLE_NAME)
        subUnsubWork.closeManually()


        if (subscribedTopics?.size!! > 0) {
            for (i in 0 until subscribedTopics!!.size) {
                val arn = subscribedTopics!![i].topicArn
                val name = subscribedTopics!![i].categoryName
                val categoryId = subscribedTopics!![i].categoryId

                if(unSubCatId == categoryId) {
                    val existingEndpointArn = sharedPreferencesPush.getString(name + arn, "")


                    unsubscribedNames = unsubscribedNames + name + ","
                    unsubscribedCategoryIds = unsubscribedCategoryIds + categoryId + ","
                    pushManager.unsubscribeFromTopic( existingEndpointArn, name + arn, object : PushManager.OnPostUnSubscribeInterface {
                        override fun onUnSubscribed() {
                            val feedWLDBHelper = FeedWLDBHelper.getFeedWLDBHelperInstance(mainContext)
                            feedWLDBHelper.openManually()
                            feedWLDBHelper.deleteTopicArn(FeedWLDBHelper.SUBSCRIBED_TABLE_NAME, arn)
                            feedWLDBHelper.closeManually()

                        }

                        override fun onError() {
                        }
                    })
                }
            }
        }
    }

    /**
     * Trims one trailing comma from each string. For example, "Sports,Tech," becomes
     * "Sports,Tech". The event is sent only if at least one string has content, so a run with no
     * changes reports nothing.
     */
    fun sendAnalyticsEvent(context: Context?){
        if (Helper.isContainValue(subscribedNames) && subscribedNames.endsWith(",")) {
            subscribedNames = subscribedNames.substring(0, subscribedNames.length - 1)
        }
        if (Helper.isContainValue(subscribedCategoryIds) && subscribedCategoryIds.endsWith(",")) {
            subscribedCategoryIds = subscribedCategoryIds.substring(0, subscribedCategoryIds.length - 1)
        }
        if(Helper.isContainValue(unsubscribedNames) && unsubscribedNames.endsWith(",")) {
            unsubscribedNames = unsubscribedNames.substring(0, unsubscribedNames.length - 1)
        }
        if(Helper.isContainValue(unsubscribedCategoryIds) && unsubscribedCategoryIds.endsWith(",")){
            unsubscribedCategoryIds = unsubscribedCategoryIds.substring(0,unsubscribedCategoryIds.length - 1)
        }
        if(Helper.isContainValue(subscribedNames) || Helper.isContainValue(subscribedCategoryIds) || Helper.isContainValue(unsubscribedNames) || Helper.isContainValue(unsubscribedCategoryIds)){
            AnalyticsHelper.getInstance(context).storyTrackerFcmEvent(
                subscribedNames,
                subscribedCategoryIds,
                unsubscribedNames,
                unsubscribedCategoryIds
            )
        }
    }

}
