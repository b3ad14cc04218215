/*
 * Shows stories one per page in a vertical ViewPager2, starting at the position passed in the
 * intent, using stories handed over through DataHolder. When the user scrolls to within three
 * pages of the end, it requests another page of 20 stories from the category of the first story.
 * onResponse appends the results to the same list. A page shorter than 20 sets endReached, which
 * stops further requests.
 */
package com.ralvotor.whitelabel.ShortStory

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.viewpager2.widget.ViewPager2
import com.android.volley.Response
import com.android.volley.VolleyError
import com.ralvotor.whitelabel.FeedActivities.DataHolder
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.NewsStory
import com.ralvotor.whitelabel.other.network.NetworkUtil
import org.json.JSONObject

class ShortsActivity : BaseActivity(),Response.Listener<JSONObject?>,Response.ErrorListener{
    var pager: ViewPager2? = null
    private var stories: ArrayList<NewsStory> = ArrayList()
    private var currentPosition = -1
    private var currentPage = 1
    private var jwPlayerEnabled = false
    private var jwPlayerKey = ""
    private var backButton: ImageButton? = null
    private var endReached = false
    private var isLoading = false

    private fun fetchNextPage(){
        // The page number comes from the loaded count, so 45 stories give 45/20+1 = 3. Below 20
        // stories the page number keeps its current value.
        if (stories.size >= 20) {
            currentPage = (stories.size / 20) + 1
        }
        // Uses the category of the first story, so the list must not be empty; onCreate finishes
        // early when it is.
        val url =
            AppConfiguration.POST_BY_CATEGORY + AppConfiguration.getInstance(this).websiteKey + "/cid/" + stories[0].categoryId + "/page/" + currentPage + "/record/" + 20 + "/object/full"
        isLoading = true
        NetworkUtil.getInstance(applicationContext).ObjectRequest(
            url,
            this,
            this,
            true,
            false
        )
    }

    private fun finishOnBackClick(activity: ShortsActivity, it: View) {
        activity.finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_short_story)
        currentPosition = intent.getIntExtra("position", 0)
        if(DataHolder.hasData()){
            stories = DataHolder.getData()
        }
        // The player settings come from the platform config, and only a shortsType of jwplayer
        // turns the player on and reads its key.
        if(AppConfiguration.getInstance().platFormConfig.featuresConfig.storyViewPlayer!=null&&
            AppConfiguration.getInstance().platFormConfig.featuresConfig.storyViewPlayer.shortsType.equals("jwplayer")){
            jwPlayerEnabled = true
            jwPlayerKey = AppConfiguration.getInstance().platFormConfig.featuresConfig.storyViewPlayer.key
        }
        // Leaving here when there are no stories keeps fetchNextPage from indexing an empty list.
        if(stories.size == 0){
            finish()
            return
        }
        pager = findViewById(R.id.vpStory)
        backButton = findViewById(R.id.imgBtnBack)
        backButton!!.setOnClickListener {
            finishOnBackClick(this, it)
        }
        pager!!.orientation = ViewPager2.ORIENTATION_VERTICAL
        val adapter = ShortStoriesAdapter(
            supportFragmentManager,
            lifecycle,
            stories,
            jwPlayerEnabled,
            jwPlayerKey
        )
        pager!!.adapter = adapter
        // Register OnPageChangeCallback
        pager!!.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Load the next page when nearing the end of the loaded stories
                currentPosition = position
                // With 10 stories, position 7 gives 7+3=10, which is not greater than 10, so
                // nothing is fetched. Position 8 gives 11 > 10, so the next page is requested.
                if (((currentPosition + 3) > stories.size) && !endReached && !isLoading) {
                    fetchNextPage()
                }
                super.onPageSelected(position)
            }
        })
        pager!!.setCurrentItem(currentPosition,false)
    }

    override fun onResponse(response: JSONObject?) {
        isLoading = false
        if(response!!.optBoolean("status")){
            val data = response.optJSONArray("data")
            if(data!=null&&data.length()>0) {
                // Fewer than 20 results means the category has no further pages.
                if (data.length() < 20) {
                    endReached = true
                }
                val loaded = stories.size
                if (currentPage == 1) {
                    // On page 1 the incoming data replaces the list instead of being appended to
                    // it.
                    stories.clear()
                }
                val skip = if (currentPage > 1) stories.size - (currentPage - 1) * 20 else 0
                for (i in skip until data.length()) {
                    // Adds to the same list instance that the adapter received in onCreate.
                    stories.add(NewsStory(data.getJSONObject(i)))
                }
                // Pages are told to the pager by position, as its fragments are kept by position.
                if (stories.size > loaded) {
                    pager?.adapter?.notifyItemRangeInserted(loaded, stories.size - loaded)
                } else if (stories.size < loaded) {
                    pager?.adapter?.notifyItemRangeRemoved(stories.size, loaded - stories.size)
                }
            }
        }
    }

    override fun onErrorResponse(error: VolleyError?) {
        isLoading = false
    }
}
