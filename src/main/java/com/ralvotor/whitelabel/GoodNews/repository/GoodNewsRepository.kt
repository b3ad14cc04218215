/*
 * Fetches pages of good-news stories as JSON and publishes them through LiveData.
 * retrieveGoodNewsStories records the requested page, sets mIsQueryExhausted to false and sends
 * the request, with this object as both the success and the error listener. It returns posts at
 * once, and results arrive later in onResponse or onErrorResponse. Those callbacks set currentPage
 * and set mIsQueryExhausted back to true. markNewsAsNotGoodNews sends a separate request whose
 * reply is only logged.
 */
package com.ralvotor.whitelabel.GoodNews.repository

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.android.volley.Response
import com.android.volley.VolleyError
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.NewsStory
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.log.WLLog
import com.ralvotor.whitelabel.other.network.NetworkUtil

import org.json.JSONException
import org.json.JSONObject

class GoodNewsRepository(
    var applicationContext: Application,
    var posts: MutableLiveData<List<NewsStory>>?
) :
    Response.Listener<JSONObject>,
    Response.ErrorListener {
    private val appConfiguration: AppConfiguration? = AppConfiguration.getInstance(applicationContext)
    /**
     * This is false from the start of a fetch until that fetch's callback runs, on success or
     * failure.
     */
    val mIsQueryExhausted = MutableLiveData<Boolean>()
    var currentPage = MutableLiveData<Int>()
    private var requestedPage: Int = 0

    private fun logResponse(obj: JSONObject) {
        WLLog.d("GoodNewsRepository", "response: $obj")
    }

    private fun ignoreError(e: VolleyError) {

    }
    fun markNewsAsNotGoodNews(item: NewsStory) {
        val url =
            AppConfiguration.BUILD_BASED_BASE_API + "v3/post/unmarkgoodnews?token=" + appConfiguration?.websiteKey + "&guid=" + item.guid +
                    "&did=" + AnalyticsHelper.MobileInfo(applicationContext).secureID
        NetworkUtil.getInstance(applicationContext)
            .ObjectRequest(url, { obj: JSONObject -> logResponse(obj) },
                { e: VolleyError -> ignoreError(e) }, true, false)
    }

    fun retrieveGoodNewsStories(
        fromCategory: Boolean,
        categoryID: String?,
        currentPage: Int
    ): MutableLiveData<List<NewsStory>>? {
        requestedPage = currentPage
        val type = Helper.getFullOrLiteString(applicationContext)

        val url:String
        // Both branches ask for 20 records with the goodnews flag set, so page 3 ends in
        // /page/3/record/20/goodnews/true. The category branch adds /cid/ with categoryID.
        if (fromCategory) {
            url =
                AppConfiguration.POST_BY_CATEGORY +
                        AppConfiguration.getInstance(applicationContext).websiteKey + "/cid/" + categoryID + "/page/" + currentPage + "/record/" + 20 + "/goodnews/" + true

        } else {

            url = AppConfiguration.GOOD_NEWS_POSTS +
                    appConfiguration?.websiteKey + "/page/" + currentPage + "/record/" + 20 + "/goodnews/" + true

        }
        val finalUrl =
            "$url/object/$type"
        mIsQueryExhausted.setValue(false)
        NetworkUtil.getInstance(
            applicationContext
        )
            .ObjectRequest(
                finalUrl,
                this@GoodNewsRepository, this@GoodNewsRepository, true, false
            )

        return posts
    }

    override fun onErrorResponse(error: VolleyError?) {
        mIsQueryExhausted.setValue(true)
        // A failed request for page 4 leaves currentPage at 3.
        currentPage.setValue(requestedPage - 1)
        WLLog.e("error goodnews","$error")
    }
    override fun onResponse(response: JSONObject?) {
        WLLog.e("response goodnews","$response")

        currentPage.setValue(requestedPage)
        if (response?.optBoolean("status")!!) {

            val stories = response.optJSONArray("data")

            if (stories != null) {
                // If the data array is missing or empty, nothing is posted, and observers keep the
                // previous list.
                if (stories.length() > 0) {

                    val totalConvId = stories.length()

                    val newsStories = java.util.ArrayList<NewsStory>()

                    for (i in 0 until totalConvId) {

                        try {
                            val newsStory =
                                NewsStory(stories.getJSONObject(i))
                            // A story is added only when Helper.isStoryUnique returns false for
                            // it, checked against the stories already taken from this response.
                            if (!Helper.isStoryUnique(newsStories, newsStory)) {
                                newsStories.add(newsStory)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    // The posted list holds only this page's stories and replaces the earlier
                    // value.
                    posts?.postValue(newsStories)
                    WLLog.e(" goodnews")
                }
            }
        } else {
            currentPage.setValue(requestedPage - 1)
        }
        // This runs after every response, successful or not.
        mIsQueryExhausted.setValue(true)

    }
}
