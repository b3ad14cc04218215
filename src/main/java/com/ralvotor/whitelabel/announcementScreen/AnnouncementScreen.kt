/*
 * Shows a single feed announcement taken from the app configuration as a video, a web page or an
 * in-app post, chosen by its type string. onCreate reads the announcement and sends it down one
 * setup path. The video and web paths both end in a skip countdown that shows a close control
 * after closeTime seconds. The post path sets up a tinted toolbar and hosts a brief-news fragment
 * for the announcement's guid. The player exists only on the video path, so the lifecycle
 * callbacks re-read the configured type and touch the player only when that type is "video".
 */
package com.ralvotor.whitelabel.announcementScreen

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.indiaglobal.zee.R
import com.ralvotor.whitelabel.FeedActivities.BriefNewsFragment
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.Category
import com.ralvotor.whitelabel.entity.FeedAnnouncement
import com.ralvotor.whitelabel.entity.designConfigs.OtherConfigModel
import com.ralvotor.whitelabel.other.helper.Helper

/**
 * Displays an announcement of a given type (i.e., "web," "post," or "video").
 *
 */
class AnnouncementScreen : AppCompatActivity() {

    /**
     * Built in openDetailPageForStoryId from the story id and handed to the brief-news fragment.
     */
    private var category: Category? = null
    /**
     * Becomes true only after a "brief" config entry is found and its fragment has been added.
     */
    var otherConfigExist = false
    /**
     * Assigned in onCreate; the setup methods dereference it with !!, so they must run after that
     * assignment.
     */
    var feedAnnouncement: FeedAnnouncement? = null
    /**
     * Stays null unless setupVideoPlayer ran, and the lifecycle methods assert it is non-null
     * whenever the configured type is "video".
     */
    public var simpleExoPlayer : SimpleExoPlayer? = null

    /**
     * Shows the close button and toolbar, colours the fixed title, then makes the fragment
     * container visible before a fragment is added into it.
     */
    private fun setupPostScreen() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val imgBtnClose = findViewById<ImageButton>(com.ralvotor.whitelabel.R.id.imgBtnClose)
        imgBtnClose.visibility = View.VISIBLE
        imgBtnClose.setOnClickListener { finish() }
        toolbar.visibility = View.VISIBLE
        setSupportActionBar(toolbar)
        Helper.setToolbarColor(this)
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        supportActionBar!!.setHomeButtonEnabled(false)
        supportActionBar!!.title = "Trending News"
        val titleTabs = supportActionBar!!.title
        val spannableTitle: Spannable = SpannableString(titleTabs)
        // Dark theme takes the title colour from a resource; otherwise the configured colour
        // string goes through Color.parseColor, which throws on a malformed value.
        if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(this)) {
            val toolbarColor = resources.getColor(com.ralvotor.whitelabel.R.color.toolbar_title_text_color)
            spannableTitle.setSpan(
                ForegroundColorSpan(toolbarColor),
                0,
                spannableTitle.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        } else {
            val sierraTabSelectedColor =
                Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor)
            spannableTitle.setSpan(
                ForegroundColorSpan(sierraTabSelectedColor),
                0,
                spannableTitle.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        // The title is set again as the spanned copy so the colour span is actually displayed.
        supportActionBar!!.title = spannableTitle
        val fragmentLayout = findViewById<View>(com.ralvotor.whitelabel.R.id.fragment_container)
        fragmentLayout.visibility = View.VISIBLE
        // The announcement's guid serves as the story id for the brief-news lookup.
        openDetailPageForStoryId(this, feedAnnouncement!!.guid)


    }



    private fun setupVideoPlayer(){
        // The player is created here only, so release in onDestroy depends on this path having
        // run.
        simpleExoPlayer = SimpleExoPlayer.Builder(this).build()
        val playerView = findViewById<PlayerView>(R.id.player_view)
        playerView.visibility = View.VISIBLE
        playerView.player = simpleExoPlayer
        val mediaItem = MediaItem.fromUri(feedAnnouncement!!.url)
        simpleExoPlayer!!.addMediaItem(mediaItem)
        simpleExoPlayer!!.prepare()
        // Playback begins as soon as the prepared media is ready.
        simpleExoPlayer!!.playWhenReady = true
        startSkipCountdown()
    }

    /**
     * Shows the skip view after closeTime seconds, converted to milliseconds; for example
     * closeTime 5 gives a 5000 ms delay. The click listener is attached at once and simply closes
     * the screen.
     */
    private fun startSkipCountdown(){
        val skipBtn = findViewById<TextView>(com.ralvotor.whitelabel.R.id.textView2)
        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // when called from onCreate.
        val mHandler = Handler()
        mHandler.postDelayed({
            skipBtn.visibility = View.VISIBLE

        }, feedAnnouncement!!.closeTime * 1000L)

        skipBtn.setOnClickListener { finish() }

    }

    fun finishActivity(){
        finish()
    }



    /**
     * Shows the WebView with JavaScript enabled, keeps link navigation inside it, loads the url
     * and starts the same skip countdown as the video path.
     */
    fun loadWebView(url: String){
        val webView = findViewById<WebView>(com.ralvotor.whitelabel.R.id.webview)
        webView!!.visibility = View.VISIBLE
        webView.settings.javaScriptEnabled = true
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.webViewClient = object : WebViewClient() {
            // Returning true after loading the url into the same view stops the system from
            // handing links to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                view?.loadUrl(url)
                return true
            }
        }
        webView.loadUrl(url)
        startSkipCountdown()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.ralvotor.whitelabel.R.layout.activity_announcement)
        feedAnnouncement = AppConfiguration.getInstance().platFormConfig.featuresConfig.feedAnnouncement
        if(feedAnnouncement != null){
            // A null type becomes "" and falls to the else branch, which closes the screen.
            when(feedAnnouncement!!.type ?: ""){
                "video" ->{
                    setupVideoPlayer()
                }
                "post" ->{
                    setupPostScreen()
                }
                "web" ->{
                    // A null url is passed on as an empty string.
                    loadWebView(feedAnnouncement!!.url ?: "")
                }
                else ->{
                    finishActivity()
                }

            }
        }

    }

    /**
     * Inflates the settings menu into the toolbar.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(com.ralvotor.whitelabel.R.menu.menu_settings, menu)
        return true
    }

    override fun onDestroy() {
        // The check re-reads the configured type instead of testing the player field, so it must
        // agree with the type onCreate dispatched on.
        if(AppConfiguration.getInstance().platFormConfig.featuresConfig.feedAnnouncement?.type == "video")
            simpleExoPlayer!!.release()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home/up item closes the screen; every other item goes to the default handling.
        when (item.itemId) {
            android.R.id.home -> {
                finishActivity()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        // Resumes video playback when the screen returns to the foreground.
        if(AppConfiguration.getInstance().platFormConfig.featuresConfig.feedAnnouncement?.type == "video")
            simpleExoPlayer!!.playWhenReady = true
        super.onResume()
    }

    override fun onStop() {
        if(AppConfiguration.getInstance().platFormConfig.featuresConfig.feedAnnouncement?.type == "video")
            // Pauses playback while the screen is not visible.
            simpleExoPlayer!!.playWhenReady = false
        super.onStop()
    }

    /**
     * Looks for the first entry in otherConfigModelList whose cateId is "brief" and attaches a
     * BriefNewsFragment for storyId to it. Any exception in the lookup is caught and ignored.
     */
    fun openDetailPageForStoryId(context: Activity, storyId: String) {
        try {
            var i = 0
            // size holds the last index, so an empty list gives -1 and the loop is skipped. For a
            // list of three entries with "brief" at index 1, i goes 0, then 1, where it matches;
            // with no match the loop stops when i reaches 2.
            val size: Int = AppConfiguration.getInstance().design.otherCategoryConfig
                .otherConfigModelList.size - 1
            when {
                size >= i -> {
                    do {
                        val catConfigItem: OtherConfigModel =
                            AppConfiguration.getInstance().design.otherCategoryConfig.otherConfigModelList.get(i)

                        when {
                            catConfigItem.cateId.equals("brief") -> {

                                // Without a postCount on the announcement, the config entry is set
                                // to show 1 post.
                                if( (feedAnnouncement?.postCount != null)){
                                    catConfigItem.postCount = feedAnnouncement!!.postCount
                                }else catConfigItem.postCount = 1
                                var categoryArrayList = ArrayList<Category>()
                                // A single-item list wraps this synthetic category, and the
                                // fragment receives both the category and the list.
                                category = Category(storyId, "", "news", "", ArrayList<Category>(), "", 2)
                                categoryArrayList.add(category!!)
                                val briefNewsFragment: BriefNewsFragment = BriefNewsFragment.newInstance(category, categoryArrayList, catConfigItem, this)
                                supportFragmentManager
                                    .beginTransaction().add(com.ralvotor.whitelabel.R.id.fragment_container, briefNewsFragment)
                                    .commit()
                                otherConfigExist = true
                                break
                            }
                            i == size -> break
                            else -> i += 1
                        }
                    } while (true)
                }
            }
            // Reached with the flag false only when no "brief" entry existed; the screen then
            // shows no fragment.
            if (!otherConfigExist) {
                Log.d("Tag", "Something went wrong")
            }
        }catch (e:Exception){}
    }
}
