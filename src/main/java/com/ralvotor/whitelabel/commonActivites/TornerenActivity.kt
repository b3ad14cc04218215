/*
 * Shows Torneren comments and a share bar for one news story passed in the launching intent.
 * onCreate reads the comment keys from the platform configuration and the story from the extras.
 * Only when a private key exists and a story was read does it build the two widget URLs, set up
 * the views and hand both URLs to a TornerenManager. The title and close icon colours follow the
 * configured toolbar colour. The close button decides whether to open the home screen before
 * finishing.
 */
package com.ralvotor.whitelabel.commonActivites

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.NewsStory
import com.ralvotor.whitelabel.entity.designConfigs.CommentConfig
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper
import com.ralvotor.whitelabel.other.helper.Helper
import com.torneren.sdk.TornerenManager
import com.torneren.sdk.constants.keys.TornerenKeys
import com.torneren.sdk.exeptions.TornerenException
import com.torneren.sdk.listeners.TornerenErrorListener
import com.torneren.sdk.listeners.TornerenEventListener
import com.torneren.sdk.model.TornerenEvent
import com.torneren.sdk.widget.TornerenView

class TornerenActivity : AppCompatActivity() {

    private lateinit var tornerenManager: TornerenManager
    private lateinit var commentsView: TornerenView
    private lateinit var shareBarView: TornerenView
    private lateinit var commentConfig: CommentConfig
    private var newsStory: NewsStory? = null
    private lateinit var commentsUrl: String
    private lateinit var shareBarUrl: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_torneren)
        if (AppConfiguration.getInstance().platFormConfig != null) {
            commentConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.commentConfig
        }

        try {
            val extras = intent.extras
            // A missing extras bundle or a value of another type throws here. The catch leaves
            // newsStory null, so no Torneren content is loaded.
            newsStory = extras!!.get("story") as NewsStory?
        } catch (e: Exception) {
            newsStory = null
            e.printStackTrace()
        }


        // The keys are set on TornerenKeys before TornerenManager.init and the builder run.
        if (::commentConfig.isInitialized && !TextUtils.isEmpty(commentConfig.privateKey) && newsStory != null) {
            val keys = TornerenKeys
            keys.privateKey = commentConfig.privateKey
            keys.publicKey = commentConfig.key

            // Both URLs carry the same story guid, share URL, title and image, plus the configured
            // key and host, so the comments widget and the share bar refer to the same story.
            commentsUrl = "https://cdn.torneren.com/amp.html?url=" + Uri.encode(newsStory!!.shareUrl) + "&id=" + newsStory!!.guid + "&apiKey=" + commentConfig.key + "&title=" + Uri.encode(newsStory!!.title) + "&img=" + Uri.encode(newsStory!!.fullImage) + "&host=" + commentConfig.host


            shareBarUrl = "https://cdn.torneren.com/amp-sharebar.html?amp=false&apiKey=" + commentConfig.key + "&host=" + commentConfig.host + "&id=" + newsStory!!.guid + "&img=" + Uri.encode(newsStory!!.fullImage) + "&title=" + Uri.encode(newsStory!!.title) + "&url=" + Uri.encode(newsStory!!.shareUrl) + "&lang=en&gr=false&darkMode=false&defaultEmote=1&items=&mode=horizontal&comments=true&emotes=true"


            // initViews must run first. It assigns the lateinit commentsView and shareBarView that
            // createTornerenManager loads URLs into, and using them earlier would throw
            // UninitializedPropertyAccessException.
            initViews()
            TornerenManager.init(this)
            createTornerenManager()
        }


    }


    private fun createTornerenManager() {

        tornerenManager = TornerenManager.Builder(this)
                .build()

        // Errors from the Torneren SDK are ignored
        tornerenManager.addErrorListener(object : TornerenErrorListener {
            override fun onError(exception: TornerenException) {
            }
        })


        // Each TornerenView gets its own load call with its matching URL built in onCreate.
        tornerenManager.load(commentsView, commentsUrl)
        tornerenManager.load(shareBarView, shareBarUrl)

        // Click events are recognised but not acted upon
        tornerenManager.setEventListener(object : TornerenEventListener {
            override fun onNewEvent(event: TornerenEvent) {
                if (event is TornerenEvent.TownTalkClickEvent) {
                } else if (event is TornerenEvent.YouMindLikeClickEvent) {
                }

            }

        })
    }


    private fun initViews() {
        setSupportActionBar(findViewById(R.id.toolbar))
        val activity = this
        val closeIV = findViewById<ImageView>(R.id.closeIV)
        closeIV.setOnClickListener { view -> onCloseClicked(activity, view) }
        supportActionBar!!.title = ""

        val extras = intent.extras
        val header = extras!!.getString("header", "")
        // The title and the analytics page view apply only when the caller passed the header
        // "comments", in any case. Any other header leaves the title empty as set above. Analytics
        // failures are swallowed so they cannot stop the screen from opening.
        if (header.equals("comments", ignoreCase = true)) {
            val titleTV = findViewById<TextView>(R.id.titleTV)
            titleTV.text = "Comments"

            try {
                AnalyticsHelper.getInstance(this).trackPageView("torneren_comments", this)
            } catch (ignore: Exception) {
            }

        }

        setWithConfig()


        commentsView = findViewById(R.id.commentsView)
        shareBarView = findViewById(R.id.shareBarView)

    }

    private fun setWithConfig() {
        Helper.setToolbarColor(this)
        val appConfiguration = AppConfiguration.getInstance(this)
        val toolbarConfig = appConfiguration.design.toolbarConfig

        // A white toolbar colour, matched ignoring case, gets black title text and the light close
        // icon for contrast. Any other colour, or no toolbar config, gets white text and the dark
        // icon.
        if (toolbarConfig != null && "#FFFFFF".equals(toolbarConfig.toolbarColor, ignoreCase = true)) {
            val titleTV = findViewById<TextView>(R.id.titleTV)
            titleTV.setTextColor(Color.BLACK)
            val closeIV = findViewById<ImageView>(R.id.closeIV)
            closeIV.setImageResource(R.drawable.ic_dialog_close_light)
        } else {
            val titleTV = findViewById<TextView>(R.id.titleTV)
            titleTV.setTextColor(Color.WHITE)
            val closeIV = findViewById<ImageView>(R.id.closeIV)
            closeIV.setImageResource(R.drawable.ic_dialog_close_dark)
        }


    }

    companion object {

        /**
         * When this activity is the only one in its task, the home activity is opened first, so
         * finishing it still leaves the user in the app.
         */
        private fun onCloseClicked(tornerenActivity: TornerenActivity, v: View) {
            if (tornerenActivity.isTaskRoot) {
                Helper.openHomeActivity(tornerenActivity)
            }
            tornerenActivity.finish()
        }
    }
}
