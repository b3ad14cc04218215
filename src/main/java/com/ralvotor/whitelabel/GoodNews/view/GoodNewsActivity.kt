/*
 * Shows a swipeable carousel of good-news stories for either the default feed or one category,
 * paging more stories in as the user nears the end. onCreate reads the category, calls initViews,
 * asks the GoodNewsViewModel for page 1 and then observes it. Each delivered page drops stories
 * whose postId matches the stored bad news, appends the rest to the shared stories list and
 * inserts native-ad placeholders. The first page builds the pager and later pages only refresh the
 * adapter. Swiping near the end requests the next page, and every configured number of swipes
 * shows an interstitial ad.
 */
package com.ralvotor.whitelabel.GoodNews.view

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.indiaglobal.zee.R
import com.ralvotor.whitelabel.FeedActivities.BookmarkedPostsActivity
import com.ralvotor.whitelabel.FeedActivities.CarouselGoodNewsStoryPageAdapter
import com.ralvotor.whitelabel.GoodNews.viewmodels.GoodNewsViewModel
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.NewsStory
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.log.WLLog
import com.ralvotor.whitelabel.other.myads.MyInterstitialAd
import com.ralvotor.whitelabel.other.utilities.InfiniteViewPager

class GoodNewsActivity : BaseActivity() {

    /**
     * Counts page selections since the last interstitial; reset to 0 each time an ad is shown.
     */
    private var swipeCount: Int = 0
    private var loadFreshView: View? = null
    private var pageNumber = 1
    private var pager: InfiniteViewPager? = null
    private var adapter: CarouselGoodNewsStoryPageAdapter? = null
    private var noInternetLayout: RelativeLayout? = null
    private var pageIndicatorLayout: RelativeLayout? = null
    private var errorTextView: TextView? = null
    private var titleTextView: TextView? = null
    private var progressBar: ProgressBar? = null
    private var popularNewsLayout: LinearLayout? = null
    /**
     * Single list shared by reference with the adapter, so pages and ad placeholders added here
     * appear after notifyDataSetChanged.
     */
    private var stories = ArrayList<NewsStory>()
    internal var count = 1
    /**
     * Last ViewPager scroll state, used to spot a drag (1) turning into a settle (2).
     */
    internal var previousState: Int = 0
    internal var fragmentPos: Int = 0
    /**
     * Starts at 1000 and is replaced by every selected pager position.
     */
    internal var infinitePagerPosition = 1000
    private var adRatio: Int = 1
    /**
     * Index of the most recently inserted ad placeholder; it carries across pages so spacing
     * continues from the previous load.
     */
    private var lastAdPosition: Int = 0
    /**
     * Where the ad scan stops; set to the list size once no further ad fits.
     */
    private var adScanIndex: Int = 0
    private var categoryId = ""
    private var toolbar: Toolbar? = null
    private var viewModel: GoodNewsViewModel? = null
    private var isDefaultFeed = true
    private var nativeAdsEnabled = false
    private var nativeAdsCount = 0
    private var isLoadingNextPage = false
    private var isLastPageReached = false


    private lateinit var context: GoodNewsActivity



    /**
     * Builds a full-screen card style: colours follow the dark-theme setting, the height is the
     * display height in pixels, and margins, font sizes and the card type are fixed.
     */
    private fun buildCardConfig(): CardConfig {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val config = CardConfig()

        if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context)) {
            config.cardBgColor = "#000000"
            config.titleFontColor = "#ffffff"
            config.excerptFontColor = "#ffffff"
        } else {
            config.cardBgColor = "#ffffff"
            config.titleFontColor = "#000000"
            config.excerptFontColor = "#000000"
        }
        config.height = dm.heightPixels.toFloat()
        config.isExcerptEnable = true
        config.isDateLabelEnable = true
        // Margins are written in the order 20, 10, 20, 10 through the config's margin property.
        var offset = config.margin
        offset[0] = 20.toFloat()
        offset[1] = 10.toFloat()
        offset[2] = 20.toFloat()
        offset[3] = 10.toFloat()
        config.isCardLabelEnable = true
        config.excerptFontSizeiPhone = 13f
        config.titleFontSizeiPhone = 18f
        config.bylineFontSizeiPhone = 12f
        config.cardTypeForiPhone = "imageThenTitle"

        return config
    }

    /**
     * Must run after setContentView and before anything else, because it assigns context, which
     * the other methods use.
     */
    private fun initViews() {

        context = this
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        progressBar = findViewById<View>(R.id.progress_bar) as ProgressBar
        titleTextView = findViewById<View>(R.id.titleTextView) as TextView
        popularNewsLayout = findViewById<View>(R.id.popularNewsLinearLayout) as LinearLayout
        noInternetLayout = findViewById<View>(R.id.no_internet_goto_saved_article) as RelativeLayout
        errorTextView = findViewById<View>(R.id.errorTV) as TextView
        pageIndicatorLayout = findViewById<View>(R.id.pageIndicatorLayout) as RelativeLayout
        pageIndicatorLayout?.setOnClickListener {
            // reopen the screen with the default good news feed
            val intent = Intent(context, GoodNewsActivity::class.java)
            // Adds the extra as an Int, but onCreate reads it with getString, which finds no
            // String and falls back to "", so the new screen loads the default feed.
            intent.putExtra("CATEGORY_ID", 0)

            startActivity(intent)
        }

        noInternetLayout?.visibility = View.GONE
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle("")
        val drawable = toolbar?.overflowIcon
        drawable!!.setColorFilter(
            context.resources.getColor(R.color.white),
            PorterDuff.Mode.MULTIPLY
        )
        titleTextView?.text = AppConfiguration.getInstance(this).platFormConfig.featuresConfig.goodNewsConfig.title

        // Offline, the spinner is hidden at once, since no load will arrive to hide it.
        if (!Helper.isNetworkAvailable(context)) {
            progressBar?.visibility = View.GONE
        }
        // Ad settings are optional; if reading them throws, native ads stay disabled with a count
        // of 0.
        try {
            val feedsAdsConfig = AppConfiguration.getInstance(context).platFormConfig.appAdsConfig.feedsAdsConfig
            nativeAdsEnabled = feedsAdsConfig.nativeAdsEnabled
            val briefNativeAdConfig = feedsAdsConfig.briefNativeAdConfig
            if (briefNativeAdConfig != null)
                nativeAdsCount = briefNativeAdConfig.nativeAdsCount
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Inserts a placeholder story with postType "nativeAds" after every nativeAdsCount stories.
     * Example with nativeAdsCount 5, adRatio 1 and 10 stories: the first ad goes at 5 and the list
     * becomes 11; the next would be 5+5+1=11, which is not below 11, so the scan stops with
     * adScanIndex 11.
     */
    private fun appendNativeAds(from: Int) {

        if (!nativeAdsEnabled || nativeAdsCount <= 0) return
        val oldList = stories
        for (i in adScanIndex until oldList.size) {
            var adPos = nativeAdsCount * adRatio + lastAdPosition
            // After the first ad, one is added to skip the slot taken by the previous ad.
            if (lastAdPosition > 0) ++adPos
            if (adPos >= oldList.size) {
                adScanIndex = oldList.size
                break
            }
            lastAdPosition = adPos
            val newsStory = NewsStory(context)
            newsStory.postType = "nativeAds"
            oldList.add(lastAdPosition, newsStory)
        }
        stories = oldList
    }

    /**
     * Shows the footer loader and asks for the next page, keeping the feed type chosen in
     * onCreate; the result arrives through the posts observer.
     */
    private fun loadNextPage() {

        loadFreshView = findViewById(R.id.ll_load_fresh)
        loadFreshView?.visibility = View.VISIBLE
        isLoadingNextPage = true
        pageNumber++
        if (categoryId == "")
            viewModel?.retriveGoodNewsPosts(false, "", pageNumber)
        else
            viewModel?.retriveGoodNewsPosts(true, categoryId, pageNumber)

    }

    //region ==============InterstititalAds==============


    private fun showInterstitialAd() {
        MyInterstitialAd.getInstance().showAd(context)
    }


    //endregion


    private fun observeViewModel() {


        // Runs on every page the view model emits; pageNumber decides whether the pager is created
        // or only refreshed.
        val postsObserver = Observer<List<NewsStory>> { list ->

            WLLog.e("news story from api", "" + list)

            val newStories = list as ArrayList<NewsStory>
            isLoadingNextPage = false
            if (newStories.isEmpty()) isLastPageReached = true
            /* Below code for bad news*/
            val story = Helper.getBadNewsShared(context, "GoodNews", "bad_news", null)
            // Stories saved as bad news are matched by postId, and each post is collected at most
            // once thanks to the break.
            if (story != null && story.size > 0) {// will apply if bad news arrives
                val bad_news: MutableList<NewsStory> = ArrayList()
                for (post in newStories) {
                    for (item in story) {
                        if (post.postId == item.postId) {
                            bad_news.add(post) // we here got all the bad news which will be removed from the show news
                            break
                        }
                    }
                }
                // add only the stories that are not bad news
                stories.addAll(newStories - bad_news)
            } else {
                stories.addAll(newStories)
            }

            for (newsStory in stories) { // just to check
                WLLog.d("GoodNews", newsStory.title.toString() + "")
            }
            appendNativeAds(0)
            // Pages after the first reuse the existing adapter, which already holds the stories
            // list.
            if (pageNumber > 1) {
                adapter?.notifyDataSetChanged()
            } else {
                setPager()
            }
            // An empty list shows the empty-state layout, and the message changes only when the
            // network is available.
            if (stories.isNotEmpty()) {
                noInternetLayout?.visibility = View.GONE
            } else {
                noInternetLayout?.visibility = View.VISIBLE
                if (Helper.isNetworkAvailable(context)) {
                    errorTextView?.text = "No popular post to show."
                }
            }



        }
        viewModel?.posts?.observe(this, postsObserver)



        // True means loading has finished: spinners hide at once, and after 500 ms the empty state
        // is shown if stories is still empty. False shows both loaders again.
        val queryExhaustedObserver = Observer<Boolean> { aBoolean ->
            if (aBoolean!!) {

                val handler = Handler()
                handler.postDelayed({
                    /* Doing the following in the main thread*/
                    if(stories.size > 0){
                        noInternetLayout?.visibility = View.GONE
                    }
                    else{
                        noInternetLayout?.visibility = View.VISIBLE
                        if (Helper.isNetworkAvailable(context)) {
                            errorTextView?.text = "No popular post to show."
                        }
                    }
                }
                    , 500)
                progressBar?.visibility = View.GONE
                loadFreshView?.visibility = View.GONE
                isLoadingNextPage = false
            } else {
                progressBar?.visibility = View.VISIBLE
                loadFreshView?.visibility = View.VISIBLE

            }
        }
        viewModel?.isQueryExhausted()?.observe(this, queryExhaustedObserver)


        // Keeps pageNumber in step with the page the view model reports, so loadNextPage
        // increments from that value.
        val pageNumberObserver = object : Observer<Int> {
            override fun onChanged(t: Int) {
                pageNumber = t as Int
            }

        }
        viewModel?.getCurrentPageValue()?.observe(this, pageNumberObserver)




    }

    /**
     * Builds the adapter with the shared stories list and wires the swipe logic and the tap
     * handling.
     */
    private fun setPager() {
        pager = findViewById<View>(R.id.popularNewsViewPager) as InfiniteViewPager
        val config = buildCardConfig()
        adapter = CarouselGoodNewsStoryPageAdapter(
            context, stories, popularNewsLayout, config,
            R.layout.good_news_news_card, supportFragmentManager, isDefaultFeed
        )
        pager?.setAdapter(adapter)
        pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // A drag (1) followed by settling (2) resets count to 1.
                if (previousState == 1 && state == 2) {
                    count = 1
                }
                previousState = state
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {

                infinitePagerPosition = position
                // Maps the pager position onto the stories index by wrapping with the list size.
                fragmentPos = position % stories.size

                if (stories.size > 0 && position > 0) {
                    // Asks for more when the user reaches the second-to-last story: with 20
                    // stories, selecting position 18 or beyond calls loadNextPage.
                    val loadNextAtPosition = stories.size - 2
                    if (position >= loadNextAtPosition && !isLoadingNextPage && !isLastPageReached) {
                        loadNextPage()
                    }
                }

                swipeCount++
                val interstitialAd = AppConfiguration.getInstance(context).platFormConfig.appAdsConfig.iSwipeCount
                // With iSwipeCount 5, the fifth selection shows an interstitial and the counter
                // restarts.
                if (interstitialAd > 0 && swipeCount % interstitialAd == 0) {
                    swipeCount = 0
                    showInterstitialAd()
                }
            }
        })

        // Photo posts open the gallery with the post and its title; every other post type opens
        // the detail page with the same arguments.
        pager?.setOnItemClickListener { position ->
            if (stories[position].postType.equals("videos", ignoreCase = true)) {
                Helper.openDetailPageWithResult(
                    context,
                    stories,
                    position,
                    2,
                    null,
                    1,
                    "Good News"
                )
            } else if (stories[position].postType.equals("photos", ignoreCase = true)) {
                val intent = Intent(context, PhotoGalleryActivity::class.java)
                intent.putExtra("post", stories[position])
                intent.putExtra("title", stories[position].title)
                startActivity(intent)
            } else {
                Helper.openDetailPageWithResult(
                    context,
                    stories,
                    position,
                    2,
                    null,
                    1,
                    "Good News"
                )

            }
        }
    }



    /**
     * Opens the saved articles screen with request code 1.
     */
    fun BookmarksButtonTapped() {

        val intent = Intent(baseContext, BookmarkedPostsActivity::class.java)
        startActivityForResult(intent, 1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_good_news)
        val extras = intent.extras
        // A missing extras bundle means the default feed, marked by an empty categoryId.
        categoryId = if (extras == null) {

            ""

        } else {
            extras.getString("CATEGORY_ID", "").toString()
        }

        val categoryNameFromIntent = extras?.getString("CATEGORY_NAME", "")
        initViews()
        // A failure in analytics is caught so that it cannot stop the screen from loading.
        try {
            val tracker = AnalyticsHelper.getInstance(context)
            tracker.trackPageView("GoodNewsView", context)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        viewModel = ViewModelProvider(this).get(GoodNewsViewModel::class.java)
        // An empty categoryId requests the default feed with the configured title; otherwise the
        // category feed is requested and the passed category name is used as the title when it is
        // given.
        if (categoryId == "") {
            isDefaultFeed = true
            titleTextView?.text =
                AppConfiguration.getInstance(this).platFormConfig.featuresConfig.goodNewsConfig.title
            viewModel?.retriveGoodNewsPosts(false, "", pageNumber)/* Initially page number will be 1*/
        } else {
            isDefaultFeed = false
            if (categoryNameFromIntent != null) {
                titleTextView?.text = categoryNameFromIntent
            }
            viewModel?.retriveGoodNewsPosts(true, categoryId, pageNumber)
        }


        // The request is made before observers attach, and LiveData still delivers the latest
        // value once they do.
        observeViewModel()


    }


    /**
     * The toolbar's up arrow closes the screen; any other item goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> {
            }
        }

        return super.onOptionsItemSelected(item)
    }







    /**
     * Click handler for the saved-articles view, which just opens the bookmarks screen.
     */
    fun onSavedArticleTapped(v: View) {
        BookmarksButtonTapped()
    }

    /**
     * Tints the close icon white under the dark theme and black otherwise.
     */
    public override fun setBackButton() {
        super.setBackButton(
            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context)) Color.WHITE else Color.BLACK,
            R.drawable.ic_dialog_close_light
        )
    }


}
