/*
 * Shows one web-series episode with its player, details, bookmark and share buttons, above a
 * horizontal grid of the other episodes. The episode list comes either from DataHolder, with a
 * "position" extra as the index, or from a category download started from the "catData" extra.
 * populateView turns gridArray[currentPosition] into the screen and picks the player: YouTube, JW
 * Player or ExoPlayer. Paid categories first pass a login check and a subscription request. The JW
 * and ExoPlayer containers share one fullscreen Dialog, the isFullscreen flag and the
 * portrait/landscape switch, while YouTube fullscreen uses toolbar menu item 2 and window flags.
 */
package com.ralvotor.whitelabel.FeedActivities

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.fullscreen.FullscreenHandler
import com.jwplayer.pub.api.license.LicenseUtil
import com.jwplayer.pub.api.media.playlists.PlaylistItem
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.commonActivites.WebViewActivity
import com.ralvotor.whitelabel.databinding.ActivityWebSeriesDetailBinding
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.Category
import com.ralvotor.whitelabel.entity.DataModel
import com.ralvotor.whitelabel.entity.NewsStory
import com.ralvotor.whitelabel.entity.designConfigs.WebSeriesConfig
import com.ralvotor.whitelabel.mvp.DataManager
import com.ralvotor.whitelabel.mvp.MainAdapter
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.log.WLLog
import com.ralvotor.whitelabel.other.network.NetworkUtil
import com.ralvotor.whitelabel.other.utilities.UserPreferences
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity
import com.squareup.picasso.Picasso
import org.json.JSONObject

/**
 * The activity keeps one current episode (story, currentPosition) and at most one active player;
 * releasePlayers must run before another episode is populated.
 */
class WebSeriesDetailActivity : BaseActivity() {
    lateinit var binding: ActivityWebSeriesDetailBinding
    private var jwPlayer: JWPlayer? = null

    private var exoPlayer: SimpleExoPlayer? =null

    /**
     * Index into gridArray of the episode on screen; every gridArray[currentPosition] read assumes
     * the list is non-empty and the index is in range.
     */
    private var currentPosition = 0
    private lateinit var context: Context
    private var gridLayoutManager: GridLayoutManager? = null
    private var adapter: MainAdapter? = null
    /**
     * Set only by populateView or selectStory, so it must not be read before the first
     * populateView.
     */
    private lateinit var story: NewsStory

    /**
     * Assigned asynchronously in initYouTubePlayer's callback; reading it earlier throws, which is
     * why releasePlayers wraps the pause in try.
     */
    private lateinit var youTubePlayer: YouTubePlayer

    private var dbHelper: FeedWLDBHelper? = null
    private var isLoggedIn = false
    /**
     * Holds the last allow_access value; a response with status false reuses it, so it stays false
     * until a successful check grants access.
     */
    private var allowAccess = false

    /**
     * Shared by the ExoPlayer and JW fullscreen paths; the dialog's back handler and the native
     * fullscreen button both read it.
     */
    private var isFullscreen = false
    /**
     * Non-null only while fullscreen; both exit paths set it back to null, so each entry builds a
     * new dialog.
     */
    private var fullscreenDialog: Dialog? = null
    /**
     * lateinit and assigned only in playNativeVideo, so openFullscreen and exitFullscreen must not
     * run before a native video has started.
     */
    private lateinit var fullscreenIcon: ImageView


    /**
     * Captured in onCreateOptionsMenu; the show and hide helpers use safe calls, so they do
     * nothing before the menu exists.
     */
    private var menu: Menu? = null
    private var userPreferences: UserPreferences? = null
    /**
     * Post id from the "postID" extra; when it is non-empty and not "0", populateView moves
     * currentPosition to that post's index.
     */
    private var postId = ""
    var gridArray: ArrayList<NewsStory> = arrayListOf()
    private var category = Category()
    private val dataModels = arrayListOf<DataModel>()

    /**
     * Moves the ExoPlayer container out of the activity layout into the fullscreen dialog and
     * forces landscape.
     */
    private fun openFullscreen() {
        if (fullscreenDialog == null) {
            createFullscreenDialog()
        }

        (binding.playerRL.parent as ViewGroup).removeView(binding.playerRL)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        fullscreenDialog!!.addContentView(binding.playerRL, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ))

        fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_fullscreen_skrink))

        isFullscreen = true
        // The dialog is shown only while the activity is not finishing.
        if (!isFinishing) {
            fullscreenDialog!!.show()
        }
    }

    /**
     * The JW version of openFullscreen: it moves JWplayerRL instead, and there is no icon to swap
     * because the JW player draws its own control.
     */
    private fun openJwFullscreen() {
        if (fullscreenDialog == null) {
            createFullscreenDialog()
        }

        (binding.JWplayerRL.parent as ViewGroup).removeView(binding.JWplayerRL)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        fullscreenDialog!!.addContentView(binding.JWplayerRL, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ))

        isFullscreen = true
        if (!isFinishing) {
            fullscreenDialog!!.show()
        }
    }


    /**
     * Reverses openJwFullscreen. It puts the layout back in portrait, re-attaches JWplayerRL
     * inside JwVideoPlayer and tells the JW player it has left fullscreen. It then dismisses and
     * drops the dialog; any exception is printed and the steps after it are skipped.
     */
    private fun closeFullscreenDialog() {
        try {
            if (fullscreenDialog != null) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                // put the JW player back into its inline container
                (binding.JWplayerRL.parent as ViewGroup).removeView(binding.JWplayerRL)
                binding.JwVideoPlayer.addView(binding.JWplayerRL)
                jwPlayer!!.setFullscreen(false, true)

                isFullscreen = false
                fullscreenDialog!!.dismiss()
                fullscreenDialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called when an episode is picked from the grid. It does nothing when the picked post is
     * already showing, unless the category banner is visible, in which case it starts that same
     * episode.
     */
    fun selectStory(story: NewsStory) {
        if (this.story.postId != story.postId || binding.ivCategory.visibility == View.VISIBLE) {

            // find story index
            var i = 0
            val len = gridArray.size
            while (i < len) {
                val item = gridArray[i]
                if (item.postId == story.postId) {
                    this.currentPosition = i
                    this.story = gridArray[this.currentPosition]
                    break
                }
                i++
            }
            releasePlayers()
            // showRecycler false keeps the existing grid adapter; isScrollLeft true skips the
            // banner branch, so a player is started.
            populateView(false, true)
        }
    }

    /**
     * Stops whatever player is active. Each player is handled in its own try, so a player that was
     * never set up (a null or uninitialized reference) does not stop the others from being paused.
     */
    private fun releasePlayers() {
        try {
            youTubePlayer.pause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // The ExoPlayer is released, not just paused, and its overlay views are cleared;
            // playNativeVideo always builds a new one.
            binding.exoPlayerView.player!!.pause()
            binding.exoPlayerView.player!!.release()
            binding.exoPlayerView.overlayFrameLayout!!.removeAllViews()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            binding.playerView.player!!.pause()
        } catch (ex: Exception) {
            ex.stackTrace
        }
    }


    /**
     * Item id 2 is the "landscape" entry added in onCreateOptionsMenu and handled in
     * onOptionsItemSelected.
     */
    private fun showFullscreenMenuItem() {
        val item = menu?.findItem(2)
        item?.isVisible = true
    }

    /**
     * Asks the server whether the logged-in user may watch a paid episode, and shows the loader
     * until either callback fires. If building the headers throws, the request still goes out with
     * the headers set before the failure.
     */
    private fun checkSubscription(b: WebSeriesConfig) {
        binding.rlLoader.visibility = View.VISIBLE
        val headers = HashMap<String, String>()
        try {
            headers["Authorization"] = AppConfiguration.getInstance().design.ssoLogin.authLoginKey
            headers["sessionKey"] = userPreferences!!.sessionKey!!
            headers["article_id"] = "24424"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val requestString =
            AppConfiguration.CHECK_ARTICLE + AppConfiguration.getInstance().websiteKey
        NetworkUtil.getInstance(context)
            .getPOSTJsonObjectWithTag(
                requestString,
                headers,
                "do-check-article",
                object : NetworkUtil.IResultWithTag {
                    // A network failure is treated as no access with errorOnChecking true, so the
                    // user sees the network message and no button.
                    override fun notifyErrorWithTag(error: VolleyError, tag: String) {
                        binding.rlLoader.visibility = View.GONE
                        showAccessResult(false, b, true, "")
                    }

                    override fun notifySuccessWithTag(response: JSONObject, tag: String) {
                        binding.rlLoader.visibility = View.GONE
                        // Only when status is true are allow_access and checkout_url read;
                        // otherwise the last allowAccess value is passed with the error flag.
                        val status = response.optBoolean("status")
                        if (status) {
                            allowAccess = response.optBoolean("allow_access")
                            showAccessResult(
                                allowAccess,
                                b,
                                false,
                                checkoutUrl = response.optString("checkout_url", "")
                            )
                        } else showAccessResult(allowAccess, b, true, "")
                    }
                })
    }

    /**
     * Either starts playback, choosing the player the same way populateView does, or shows the
     * purchase or error overlay. On error the button is hidden, so the empty checkoutUrl passed on
     * that path is never opened.
     */
    private fun showAccessResult(
        allowAccess: Boolean,
        b: WebSeriesConfig,
        errorOnChecking: Boolean,
        checkoutUrl: String
    ) {
        if (allowAccess) {
            if (isYouTubeStory()) initYouTubePlayer() else
                if (AppConfiguration.getInstance().platFormConfig.featuresConfig.storyViewPlayer != null &&
                        AppConfiguration.getInstance().platFormConfig.featuresConfig.storyViewPlayer.webSeriesType == "jwplayer") {
                    playJwVideo(Uri.parse(story.youTubeUrl))
                } else
                    playNativeVideo(Uri.parse(story.youTubeUrl))
        } else {
            binding.rlLoginView.visibility = View.VISIBLE
            if (errorOnChecking) {
                binding.tvTitleError.text = "Please check network connection..!!"
                binding.btnLogin.visibility = View.GONE
            } else {
                binding.tvTitleError.text = b.purchaseTitle
                binding.btnLogin.text = b.purchaseButtonTitle
            }
            // The font colour and size come from the login fields of the config for both the
            // purchase and error texts; Color.parseColor throws on a malformed colour string.
            binding.tvTitleError.setTextColor(Color.parseColor(b.loginTitleFontColor))
            binding.tvTitleError.textSize = b.loginTitleFontSize.toFloat()
            binding.btnLogin.setOnClickListener { openCheckout(checkoutUrl, b, context) }
        }
    }

    /**
     * isNativeLinkOpen true opens the checkout page in the in-app WebViewActivity under the "url"
     * extra; false hands it to an external app through ACTION_VIEW.
     */
    private fun openCheckout(checkoutUrl: String, b: WebSeriesConfig, context: Context) {
        if (!b.isNativeLinkOpen) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(checkoutUrl)))
        } else {
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("url",checkoutUrl))
        }
    }

    /**
     * Picks a MediaSource factory from the type that ExoPlayer infers from the URI. For example,
     * ".../index.m3u8" gives TYPE_HLS and an HlsMediaSource. Type value 4 gets a
     * ProgressiveMediaSource, and any other value throws IllegalStateException, which
     * playNativeVideo does not catch.
     */
    private fun buildMediaSource(uri: Uri, dataSourceFactory: DefaultDataSourceFactory): MediaSource {
        return when (val type = Util.inferContentType(uri)) {
                // DASH and SmoothStreaming URIs are played through the default media source factory
                C.TYPE_DASH, C.TYPE_SS -> {
                    DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
                }
                C.TYPE_HLS -> {
                    val extractorsFactory = DefaultHlsExtractorFactory()
                    WLLog.d("Stories","hls")
                    HlsMediaSource.Factory(dataSourceFactory)
                  .setExtractorFactory(extractorsFactory)
                  .createMediaSource(uri)
                }
                4 -> {
                    WLLog.d("Stories","Other")
                    ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)

                }
                else -> {
                   throw IllegalStateException("Unsupported type: $type")
                }
            }

    }

    /**
     * Reverses openFullscreen for the ExoPlayer. It re-attaches playerRL inside nativeVideoPlayer
     * in portrait, dismisses the dialog and nulls it so the next entry creates a fresh one. It
     * finishes with the expand icon shown.
     */
    private fun exitFullscreen() {
        try {
            if(fullscreenDialog != null){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            (binding.playerRL.parent as ViewGroup).removeView(binding.playerRL)
            binding.nativeVideoPlayer.addView(binding.playerRL)
            fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_fullscreen_skrink))
            isFullscreen = false
            fullscreenDialog!!.dismiss()
            fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_fullscreen_expand))
            fullscreenDialog = null}
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Downloads the first page of up to 50 full stories for the category. For example, a category
     * id "12" builds ".../cid/12/page/1/record/50/object/full". On success it keeps the stories of
     * the first DataModel and calls populateView with the grid. If that list is empty, the
     * progress bar only hides and rlMainView stays gone.
     */
    private fun loadCategoryData(category1: Category) {
        val url =
            AppConfiguration.POST_BY_CATEGORY + AppConfiguration.getInstance(context).websiteKey + "/cid/" + category1.categoryId + "/page/1/record/50/object/full"
        DataManager.getInstance(context).downloadData(category1, url, { data, _, _ ->
            binding.progressBar.visibility = View.GONE
            val dataModel = data[0]
            if (dataModel.newStories.size > 0) {
                gridArray = dataModel.newStories
                populateView(true, false)
            }
        }, {
            binding.progressBar.visibility = View.GONE
            Helper.ShowToast(this, "No network available")
        }, true, 0, {}, true, 1, false)
    }

    private fun hideFullscreenMenuItem() {
        val item = menu?.findItem(2)
        item?.isVisible = false
    }

    /**
     * Builds a new ExoPlayer for the current URI, starts it and wires the controller's fullscreen
     * button to the shared dialog.
     */
    private fun playNativeVideo(uri: Uri) {
        binding.nativeVideoPlayer.visibility = View.VISIBLE

        val userAgent = Util.getUserAgent(context, context.getString(R.string.app_name))
        val dataSourceFactory =
                DefaultDataSourceFactory(context, userAgent)
        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
            .setAdViewProvider(binding.exoPlayerView)

         // The player gets a DefaultMediaSourceFactory only for its ad view provider; the source
         // that actually plays is prepared explicitly below.
         exoPlayer = SimpleExoPlayer.Builder(context)
             .setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
             .setMediaSourceFactory(mediaSourceFactory)
             .build()

       binding.exoPlayerView.controllerAutoShow =  true
        binding.exoPlayerView.player = exoPlayer

//        Produces DataSource instances through which media data is loaded.
      val dataSourceFactory1 = DefaultDataSourceFactory(
            context,
            null,
            DefaultHttpDataSourceFactory(
                Util.getUserAgent(context, context.resources.getString(R.string.app_name)),
                null,
                8000,
                8000,
                true /* allowCrossProtocolRedirects */))

        val videoSource: MediaSource = buildMediaSource(uri,  dataSourceFactory1)
        // A loop count of 1 plays the source through once.
        val loopingSource =   LoopingMediaSource(videoSource,1)
        exoPlayer!!.prepare(loopingSource)
        exoPlayer!!.play()
        exoPlayer!!.addListener(ExoPlayerEventListener())

        // These views belong to the player controller layout and are looked up after the player is
        // attached to exoPlayerView; fullscreenIcon is first assigned here.
        val fullscreenButton = findViewById<FrameLayout>(R.id.exo_fullscreen_button)
        fullscreenIcon = findViewById(R.id.exo_fullscreen_icon)
        fullscreenButton.setOnClickListener {
            if (!isFullscreen) {
                openFullscreen()
            } else {
                exitFullscreen()
            }
        }
    }

    /**
     * Creates the borderless dialog that hosts a player in fullscreen. Its back handler uses
     * JwVideoPlayer's visibility to decide whether the JW or the native container goes back before
     * the dialog closes.
     */
    private fun createFullscreenDialog() {
        fullscreenDialog = object : Dialog(context, android.R.style.Theme_DeviceDefault_NoActionBar_Overscan) {
            override fun onBackPressed() {
                if (isFullscreen) {
                    if (binding.JwVideoPlayer.visibility == View.VISIBLE) closeFullscreenDialog()
                    else exitFullscreen()
                }
                super.onBackPressed()
            }
        }
    }

    /**
     * Sets the JW license key before touching the player, then plays the single-item playlist for
     * the URI with autostart and preload on.
     */
    private fun playJwVideo(uri: Uri) {
        binding.JwVideoPlayer.visibility = View.VISIBLE
        LicenseUtil.setLicenseKey(
            this,
            AppConfiguration.getInstance().platFormConfig.featuresConfig.storyViewPlayer.key
        )
        jwPlayer = binding.playerView.player
        val playlistItem =
            PlaylistItem.Builder().file(uri.toString()).title("").description("").build()
        val list: MutableList<PlaylistItem> = ArrayList()
        list.add(playlistItem)
        val config =
            PlayerConfig.Builder().playlist(list).autostart(true).preload(true).build()
        jwPlayer!!.setAnalyticsListener(JwPlayerAnalyticsListener())
        // The JW player's own fullscreen button is routed through the shared dialog; the other
        // handler callbacks are left empty, so the player changes no layout params, window flags
        // or rotation itself.
        jwPlayer!!.setFullscreenHandler(object : FullscreenHandler {
            override fun onFullscreenExitRequested() {
                closeFullscreenDialog()
            }

            override fun onFullscreenRequested() {
                openJwFullscreen()
            }

            override fun updateLayoutParams(layoutParams: ViewGroup.LayoutParams) {
            }

            override fun setUseFullscreenLayoutFlags(b: Boolean) {
            }

            override fun onAllowRotationChanged(b: Boolean) {}
        })
        jwPlayer!!.setup(config)
        jwPlayer!!.play()
        // A second analytics listener is set after play starts.
        jwPlayer!!.setAnalyticsListener(JwPlayerAnalyticsListener())
    }

    /**
     * Renders gridArray[currentPosition] and resets every player container to gone, so only the
     * branch chosen below shows one. showRecycler rebuilds the episode grid, and isScrollLeft
     * forces the player branch even when a banner was requested.
     */
    private fun populateView(showRecycler: Boolean, isScrollLeft: Boolean) {
        binding.rlMainView.visibility = View.VISIBLE

        // Click listeners are set again on every call, so each replaces the previous one.
        binding.imgBtnShare.setOnClickListener {
            binding.imgBtnShare.isEnabled = false
            // Share stays disabled for 1500 ms so repeated taps in that window do not start a
            // second share.
            Handler().postDelayed({ binding.imgBtnShare.isEnabled = true }, 1500)
            Helper.sharePost(story, this, binding.inflatedLL)

        }
        binding.imgBtnBookmark.setOnClickListener {
            bookmarkButtonTapped()

        }


        if (!TextUtils.isEmpty(postId) && postId != "0") {
            // find story index
            var i = 0
            val len = gridArray.size
            while (i < len) {
                val item = gridArray[i]
                if (item.postId == postId) {
                    currentPosition = i
                    break
                }
                i++
            }
        }


        story = gridArray[currentPosition]
        // Sets the bookmark icon from the database for the story just chosen.
        checkDefaultConfig()
        binding.youtubeView.visibility = View.GONE
        binding.ivCategory.visibility = View.GONE
        binding.JwVideoPlayer.visibility = View.GONE
        binding.nativeVideoPlayer.visibility = View.GONE
        binding.rlLoginView.visibility = View.GONE
        binding.btnLogin.visibility = View.VISIBLE
        val config = AppConfiguration.getInstance().design.webSeriesConfig
        if (config == null) {
            // Without a web-series design config the activity closes before any player or text is
            // set.
            finish()
            return
        }


        // The banner branch shows only the category image from the "path" extra and starts no
        // player until selectStory is called.
        if (intent.getBooleanExtra("showBanner", false) && !isScrollLeft) {
            binding.tvTitle.text = gridArray[currentPosition].categoryName
            binding.ivCategory.visibility = View.VISIBLE
            Picasso.get().load(intent.getStringExtra("path"))
                .placeholder(R.drawable.placeholder_default_image).into(binding.ivCategory)
        } else {
            hideFullscreenMenuItem()
            binding.tvTitle.text = story.title
            // A story whose primary category is in paidCategories needs a login and then a
            // subscription check; other stories play at once.
            if (config.paidCategories.size > 0 && config.paidCategories.contains(story.categoryIdPrimary)) {
                if (isLoggedIn) {
                    checkSubscription(config)
                } else {
                    binding.rlLoginView.visibility = View.VISIBLE
                    binding.tvTitleError.text = config.loginTitle
                    binding.tvTitleError.setTextColor(Color.parseColor(config.loginTitleFontColor))
                    binding.btnLogin.setTextColor(Color.parseColor(config.loginButtonFontColor))
                    binding.btnLogin.setBackgroundColor(Color.parseColor(config.loginButtonbg))
                    binding.btnLogin.text = config.loginButtonTitle
                    // The login screen is opened without waiting for a result, so isLoggedIn is
                    // only re-read if the activity is created again.
                    binding.btnLogin.setOnClickListener {
                        (this).startActivity(
                            Intent(
                                this.baseContext,
                                SsoLoginActivity::class.java
                            )
                        )
                    }
                }
            } else {
                if (isYouTubeStory()) initYouTubePlayer() else
                    if (AppConfiguration.getInstance().platFormConfig.featuresConfig.storyViewPlayer != null &&
                            AppConfiguration.getInstance().platFormConfig.featuresConfig.storyViewPlayer.webSeriesType == "jwplayer") {
                        playJwVideo(Uri.parse(story.youTubeUrl))
                    } else
                        playNativeVideo(Uri.parse(story.youTubeUrl))
            }
        }
        // The date string from the story is converted by Helper with this pattern before display.
        binding.tvTime.text = Helper.getDateStringFromTimeStamp(gridArray[currentPosition].dateString, "MMM dd, YYYY")
        binding.tvCatTitle.text = gridArray[currentPosition].categoryName
        // With no excerpt, both the description and its heading are hidden; initViews runs only
        // when there is text.
        if (!TextUtils.isEmpty(gridArray[currentPosition].excerpt)) {
            binding.tvDescription.visibility = View.VISIBLE
            binding.tvDesTitle.visibility = View.VISIBLE
            binding.tvDescription.text = gridArray[currentPosition].excerpt
            binding.tvDescription.initViews()
        } else {
            binding.tvDescription.visibility = View.GONE
            binding.tvDesTitle.visibility = View.GONE
        }
        // The grid uses a local Category with type "news" and id "web_series" and two rows
        // scrolling horizontally. It is built on the same gridArray instance that selectStory
        // searches.
        if (showRecycler) {

            category.type ="news"
            category.categoryId = "web_series"
            var dummyList: ArrayList<Category> =  ArrayList()
            dummyList.add(category)

            gridLayoutManager = GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false)
            gridLayoutManager!!.spanSizeLookup = TwoColumnSpanSizeLookup()
            dataModels.clear()
            dataModels.add(
                DataModel(
                    category,
                    gridArray,
                    category.designType,
                    null
                )
            )
            // The field is typed MainAdapter, so WebSeriesDetailAdapter is assignable to it.
            adapter =  WebSeriesDetailAdapter(dataModels,this, dummyList)
            adapter!!.setIsWebSeriesNews(
                true
            )
            binding.recyEpisodes.layoutManager = gridLayoutManager
            binding.recyEpisodes.adapter = adapter
        }

    }

    /**
     * Shows menu item 2 and the YouTube view. The player reference arrives later in the callback,
     * which extracts the video id from the story URL and loads it from 0 seconds.
     */
    private fun initYouTubePlayer() {
        showFullscreenMenuItem()
        binding.youtubeView.visibility = View.VISIBLE
        binding.youtubeView.getYouTubePlayerWhenReady(object : YouTubePlayerCallback {
            override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
                this@WebSeriesDetailActivity.youTubePlayer = youTubePlayer
                val videoId = Helper.extractYTId(story.youTubeUrl)
                youTubePlayer.loadVideo(videoId, 0f)
            }
        })
        // The library's own fullscreen toggles only switch orientation; the toolbar and window
        // flags are handled by menu item 2 and onBackPressed.
        binding.youtubeView.addFullScreenListener(object : YouTubePlayerFullScreenListener {
            override fun onYouTubePlayerEnterFullScreen() {
                (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            override fun onYouTubePlayerExitFullScreen() {
                (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        })
    }

    private fun isYouTubeStory(): Boolean {
        try {
            val videoType = story.videoType
            if (Helper.isContainValue(videoType)) {
                return videoType.equals("youtube", ignoreCase = true)
            } else {
                return if ("www.youtube.com" == Uri.parse(story.youTubeUrl).host) {
                    true
                } else false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    // Handle bookmark button tapped
    fun bookmarkButtonTapped() {
        // Reads the item at currentPosition directly, which is the same entry populateView stored
        // in story.
        val story = gridArray[currentPosition]
        // Toggles the bookmark state in the database and switches the button to the matching icon.
        val isBookmarked = dbHelper!!.checkIfBookmarked(story.postId)
        if (isBookmarked) {
            dbHelper!!.removeFromBookmarked(story.postId)
            binding.imgBtnBookmark.background =
                resources.getDrawable(R.drawable.ic_bookmark_series)
        } else {
            dbHelper!!.addToBookmarked(story)
            binding.imgBtnBookmark.background =
                resources.getDrawable(R.drawable.ic_bookmarked_series)
        }
    }

    /**
     * Same icon rule as bookmarkButtonTapped, applied without changing the database.
     */
    fun checkDefaultConfig() {
        val isBookmarked = dbHelper!!.checkIfBookmarked(story.postId)
        if (isBookmarked) {
            binding.imgBtnBookmark.background =
                resources.getDrawable(R.drawable.ic_bookmarked_series)
        } else {
            binding.imgBtnBookmark.background =
                resources.getDrawable(R.drawable.ic_bookmark_series)
        }
    }

    override fun onBackPressed() {
        // When this is the only activity in the task, back opens the home screen instead of
        // closing the app.
        if (this.isTaskRoot()) {
            Helper.openHomeActivity(this)
        } else if (binding.youtubeView.visibility == View.VISIBLE && binding.youtubeView.isFullScreen()) {
            binding.toolbar.visibility = View.VISIBLE
            binding.youtubeView.toggleFullScreen()
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        } else { super.onBackPressed() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView(this@WebSeriesDetailActivity, R.layout.activity_web_series_detail)
        // context must be set before anything else in onCreate uses it, including the
        // UserPreferences and network calls.
        context = this
        // finish() does not return here, so the rest of onCreate still runs.
        if (!Helper.isNetworkAvailable(this)) {
            Helper.ShowToast(this, "No network available")
            finish()
        }
        setSupportActionBar(binding.toolbar)
        Helper.setToolbarColor(this)
        if (getSupportActionBar() != null) {
            getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
            getSupportActionBar()!!.setTitle("")
        }

        try {
            // A list handed over through DataHolder takes priority over downloading a category.
            if(DataHolder.hasData()){
                DataHolder.getData().run {
            gridArray = this
        }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (userPreferences == null) userPreferences = UserPreferences(context)
        // The user counts as logged in only when SSO is configured, enabled and the preferences
        // are in logged-in mode.
        if (AppConfiguration.getInstance().design.ssoLogin != null &&
            AppConfiguration.getInstance().design.ssoLogin.isSsoEnable && userPreferences != null &&
            userPreferences!!.loggedInMode
        ) {
            isLoggedIn = true
        }
        binding.rlMainView.visibility = View.GONE
        dbHelper = FeedWLDBHelper.getFeedWLDBHelperInstance(this)


        // With no list yet, a "catData" category is downloaded starting at position 0; with a
        // list, the "position" extra is parsed as the index. That extra must be present and
        // numeric or this throws.
        if (gridArray.size == 0) {
            if (intent.hasExtra("catData")) {
                val category =
                    intent.extras!!["catData"] as Category
                currentPosition = 0
                postId = intent.extras!!.getString("postID", "0")
                binding.progressBar.visibility = View.VISIBLE
                loadCategoryData(category)
            }
        } else {
            currentPosition = intent.extras!!.getString("position")!!.toInt()
            populateView(true, false)
        }
    }

    /**
     * Adds the fullscreen item with id 2 and shows it only if the YouTube view is already visible;
     * later visibility changes go through the show and hide helpers.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        try {
            this.menu = menu
            val fullScreenMenuItem =
                menu.add(Menu.NONE, 2, Menu.NONE, "landscape")
            fullScreenMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            fullScreenMenuItem.setIcon(resources.getDrawable(R.drawable.ic_fullscreen_expand_small))
            if (binding.youtubeView.visibility != View.VISIBLE) {
                fullScreenMenuItem.isVisible = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return super.onCreateOptionsMenu(menu)
    }


    /**
     * Stops all players when the activity goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        releasePlayers()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        // Item 2 enters YouTube fullscreen, hides the toolbar and switches the window to
        // fullscreen; onBackPressed reverses each of these steps.
        if (item.itemId == 2) {
            binding.toolbar.visibility = View.GONE
            binding.youtubeView.toggleFullScreen()
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        return super.onOptionsItemSelected(item)
    }
}
