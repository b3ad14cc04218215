/*
 * Reads a JSON menu stored in the "AppConfig" preferences under "menu", walks its "data" array and
 * any nested "sub_category" arrays, and starts one Firebase Remote Config fetch-and-activate per
 * category. When a fetch completes, the category is added to a list only if the remote value under
 * "cat_<id>" equals its id, ignoring case, and a preference flag is then set. Entry is
 * remoteHasCategoriesData, and the work finishes asynchronously after it returns. One list is
 * created per parse and shared by every recursive level and every callback.
 */
package com.ralvotor.whitelabel.other.helper

import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen
import com.ralvotor.whitelabel.entity.Category
import com.ralvotor.whitelabel.other.log.WLLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object RemoteCategories {
    /**
     * Called from the completion listener; it passes every argument unchanged to
     * onRemoteConfigFetched.
     */
    fun forwardRemoteConfigResult(
        firebaseRemoteConfig: FirebaseRemoteConfig,
        keyForRemoteConfig: String,
        catId: String,
        catName: String,
        catType: String,
        catIcon: String,
        mCategories: ArrayList<Category>,
        context: AppCompatActivity,
        task: Task<*>
    ) {
        onRemoteConfigFetched(
            firebaseRemoteConfig,
            keyForRemoteConfig,
            catId,
            catName,
            catType,
            catIcon,
            mCategories,
            context,
            task
        )
    }

    /**
     * Returns as soon as the fetches are started; matches are recorded later in the fetch
     * callbacks.
     */
    fun remoteHasCategoriesData(context:AppCompatActivity) {
       loadMenuCategories(context);
    }

    private fun loadMenuCategories(context: AppCompatActivity) {
        val getAppMenu = RwPref.getInstance(context, "AppConfig")
            .getString("menu", "")
        // A missing or empty menu does nothing, and malformed JSON is printed and ignored, so no
        // fetch is started in either case.
        if (getAppMenu != null && !TextUtils.isEmpty(getAppMenu)) {
            try {
                val jObjMenu: JSONObject = JSONObject(getAppMenu)
                parseMenuData(jObjMenu, context)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    private fun parseMenuData(jObj: JSONObject, context: AppCompatActivity) {
        // optJSONArray returns null when "data" is absent, and parsing is then skipped.
        val jArrData: JSONArray = jObj.optJSONArray("data") ?: return
        // This one list receives categories from every nesting level, because it is passed down
        // through each recursive call.
        val mCategories: ArrayList<Category> = ArrayList<Category>()
        processCategoryArray(jArrData, mCategories, context)
    }

    private fun processCategoryArray(
        jArrData: JSONArray,
        mCategories: ArrayList<Category>,
        context: AppCompatActivity
    ) {

        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // The minimum fetch interval is 10 seconds, and the async settings call is not awaited
        // before the fetches below begin.
        val configSettings: FirebaseRemoteConfigSettings =
            FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(10)
                .build()

        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)

        var i: Int = 0
        val len: Int = jArrData.length()
            while (i < len) {
                val catObj: JSONObject = jArrData.optJSONObject(i) as JSONObject
                val subCategoryArray: JSONArray? = catObj.optJSONArray("sub_category")
                // Sub-categories are handled depth first, so their fetches are issued before the
                // parent's own fetch.
                if (subCategoryArray != null && subCategoryArray.length() > 0) {
                    processCategoryArray(subCategoryArray, mCategories, context)
                }
                val catName: String = catObj.optString("name")
                val catId: String = catObj.optString("id")
                val catType: String = catObj.optString("type")
                var catIcon: String = catObj.optString("icon")
                   // The key is built from the id, e.g. id "12" gives "cat_12".
                   val keyForRemoteConfig = "cat_$catId"
                // The listener is tied to the activity, so Play Services removes it when that
                // activity stops and later results are dropped.
                firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(
                    context,
                    object : OnCompleteListener<Boolean> {
                        override fun onComplete(task: Task<Boolean>) {
                            forwardRemoteConfigResult(
                                firebaseRemoteConfig,
                                keyForRemoteConfig,
                                catId,
                                catName,
                                catType,
                                catIcon,
                                mCategories,
                                context,
                                task
                            )

                        }
                    })

                i++
            }

    }

    private fun onRemoteConfigFetched(
        firebaseRemoteConfig: FirebaseRemoteConfig,
        keyForRemoteConfig: String,
        catId: String,
        catName: String,
        catType: String,
        catIcon: String,
        mCategories:ArrayList<Category>,
        context: AppCompatActivity,
        task: Task<*>
        ) {

        // A failed fetch only writes a log line, tagged with the splash screen class name, and
        // adds nothing.
        if (task.isSuccessful) {
            val booleanTask: Task<Boolean> = task as Task<Boolean>
            // The value is true when activation changed the active config; it is only logged.
            val updated = booleanTask.result as Boolean
            val catValueInRemoteConfig: String =
                firebaseRemoteConfig.getString(keyForRemoteConfig)
            WLLog.d(
                "firebaseRemoteConfig",
                "source: " + firebaseRemoteConfig.getValue(keyForRemoteConfig).source
            )
            WLLog.d(
                "firebaseRemoteConfig",
                "cat value in remote config for key $keyForRemoteConfig is- $catValueInRemoteConfig"
            )
            // For example, key "cat_12" returning "12" adds category 12, while any other value
            // leaves it out.
            if (catValueInRemoteConfig.equals(catId, ignoreCase = true)) {
                WLLog.d(
                    "firebaseRemoteConfig",
                    "cat match in remote: $keyForRemoteConfig"
                )
                // Items are added in the order the callbacks complete, not in menu order, and the
                // last two fields are always null and "".
                mCategories.add(
                    Category(
                        catId,
                        catName,
                        catType,
                        catIcon,
                        null,
                        ""
                    )
                )
                // The flag is set to true on any match and is never cleared by this code.
                Helper.saveBooleanShared(
                    context,
                    "remote-config-pref",
                    "is_user_part_of_news_for_me_audience",
                    true
                )
            }
            WLLog.d("firebaseRemoteConfig", "Config params updated: $updated")
        } else {
            WLLog.d(
                AppConfigSplashScreen::class.java.simpleName,
                "Up-dation failed"
            )
        }
    }
}
