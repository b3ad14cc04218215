/*
 * Shows a bottom sheet of actions for one news story and carries them out: share, bookmark, hide
 * every story from its source, and report spam by e-mail. The story and two flags travel in the
 * fragment arguments and are read back through getters, while the shared view is held only in a
 * field. When the view is created, the sheet builds a list of MenuOptions and hands it to a
 * ShareSaveOptionsAdapter, which calls back onItemClick. That callback branches on the option id,
 * not on the row position, and each branch ends by dismissing the sheet. Hidden sources are kept
 * as a JSON map from source id to a blocked flag in the "AppConfig" preferences.
 */
package com.ralvotor.whitelabel.other.utilities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.ralvotor.whitelabel.FeedActivities.Adapters.ShareSaveOptionsAdapter
import com.ralvotor.whitelabel.FeedActivities.FeedWLDBHelper
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.MenuOptions
import com.ralvotor.whitelabel.entity.NewsSourceDataParser
import com.ralvotor.whitelabel.entity.NewsSourceModel
import com.ralvotor.whitelabel.entity.NewsStory
import com.ralvotor.whitelabel.entity.ReportSpamConfig
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.helper.RwPref

import java.util.ArrayList
import java.util.HashMap

class ShareSaveBottomSheet() : BottomSheetDialogFragment(), ShareSaveOptionsAdapter.OptionsClickListener {

    /**
     * Read from the arguments on each access; the !! throws if the sheet was built without a
     * story.
     */
    private val newsStory: NewsStory get() = requireArguments().getParcelable("newsStory")!!
    // A view cannot travel in the arguments, so a sheet the system recreates has no inflated layout.
    private var inflatedLL: LinearLayout? = null
    // The card config's report-spam flag, null when the sheet was opened without a card config.
    private val cardReportSpam: Boolean? get() = requireArguments().run { if (containsKey("isReportSpam")) getBoolean("isReportSpam") else null }
    /**
     * getBoolean yields false when the key is missing, so a sheet built without it shows the
     * bookmark option.
     */
    private val isFromBookmark: Boolean get() = requireArguments().getBoolean("isFromBookmark")

    /**
     * Packs the story and flags into the arguments so that they outlive recreation. The
     * isReportSpam key is written only when a card config is given, which is what lets
     * cardReportSpam tell false apart from absent.
     */
    constructor(
        from: String,
        newsStory: NewsStory,
        inflatedLL: LinearLayout?,
        cardConfig : CardConfig?,
        isFromBookmark : Boolean
    ) : this() {
        this.inflatedLL = inflatedLL
        arguments = Bundle().apply {
            putParcelable("newsStory", newsStory)
            cardConfig?.let { putBoolean("isReportSpam", it.isReportSpam) }
            putBoolean("isFromBookmark", isFromBookmark)
        }
    }

    companion object{
        /**
         * Forwards every argument to the secondary constructor unchanged.
         */
        fun newInstance(from: String,
                        newsStory: NewsStory,
                        inflatedLL: LinearLayout?,
                        cardConfig: CardConfig?,
                        isFromBookmark : Boolean
                        ) : ShareSaveBottomSheet{
            return ShareSaveBottomSheet(from,newsStory,inflatedLL,cardConfig,isFromBookmark)
        }
    }

    private lateinit var shareSaveOptionsAdapter: ShareSaveOptionsAdapter
    private var reportSpamConfig : ReportSpamConfig? = null
    /**
     * Filled by buildMenuOptions and read again for the hide-source snackbar text and the spam
     * e-mail subject.
     */
    var newsSourceModel: NewsSourceModel? = null
    /**
     * The adapter is given this same list, so its row order is the order in which options are
     * appended below.
     */
    private var menuOptions= ArrayList<MenuOptions>()

    // Option ids: 1 share, 2 bookmark, 3 hide story, 4 hide source, 5 report spam
    private fun buildMenuOptions() {

        val shareOptions = MenuOptions(1,
            getString(R.string.share),
            R.drawable.ic_share)
        // Appended before share, so when both are shown, bookmark is the first row.
        if (isFromBookmark.not()) {
            val bookmarkOptions = MenuOptions(2,
                getString(R.string.add_to_bookmarks),
                R.drawable.ic_bookmarks)
            menuOptions.add(bookmarkOptions)
        }

        val hideThisStoryOption = MenuOptions(3,
            getString(R.string.hide_story),
            R.drawable.ic_hide_story)

        val newsSourceDataParser = context?.let { NewsSourceDataParser(it) }
        val mapNewsSourceModel = newsSourceDataParser?.mapNewsSourceModel
        if (mapNewsSourceModel!= null && mapNewsSourceModel.isNotEmpty())
        {
            // newsSourceModel stays null when the map is empty or has no entry for this source id,
            // and the hide-source label and the restore snackbar then get an empty source name.
            newsSourceModel = mapNewsSourceModel[newsStory.newsSourceId]
        }

        val hideAllStoriesFromSourceOption =
            MenuOptions(4,
                getString(R.string.hide_story_from_source,newsSourceModel?.name.orEmpty()),
                R.drawable.ic_hide_story_from_source)

        menuOptions.add(shareOptions)
        // The hide-source row needs the platform news-source feature switched on and a source id
        // on the story. Without a source id there would be no key to block.
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null
            && AppConfiguration.getInstance().platFormConfig.featuresConfig.isNewsSource
            && newsStory.newsSourceId!= null)
        {
            menuOptions.add(hideAllStoriesFromSourceOption)
        }

        // Option 5 needs the card flag to be true or absent, a report-spam config whose status is
        // true, and a non-empty e-mail. A card flag of false suppresses it whatever the config
        // says.
        if (cardReportSpam == true)
        {
            if (reportSpamConfig != null)
            {
                if (reportSpamConfig?.isStatus == true)
                {
                    val email = reportSpamConfig?.email
                    if (!email.isNullOrEmpty())
                    {
                        val reportSpamOption = MenuOptions(5,
                            reportSpamConfig?.title!!,
                            R.drawable.ic_report_spam)
                        menuOptions.add(reportSpamOption)
                    }
                }
            }

        }
        else if (cardReportSpam == null)
        {
            if (reportSpamConfig != null)
            {
                if (reportSpamConfig?.isStatus == true)
                {
                    val email = reportSpamConfig?.email
                    if (!email.isNullOrEmpty())
                    {
                        val reportSpamOption = MenuOptions(5,
                            reportSpamConfig?.title!!,
                            R.drawable.ic_report_spam)
                        menuOptions.add(reportSpamOption)
                    }
                }
            }

        }



    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.dialog_share_save, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        view.findViewById<ImageView>(R.id.closeIV).setOnClickListener {
            dismiss()
        }


        // Must run before buildMenuOptions, which reads reportSpamConfig to decide whether option
        // 5 is offered. As in buildMenuOptions, a null featuresConfig is allowed here.
        reportSpamConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig?.reportSpamConfig

        // Adds its options to the existing list rather than replacing it.
        buildMenuOptions()


        // A vertical LinearLayoutManager lays the options out as a single column.
        val mLayoutManager   = LinearLayoutManager(context)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        view.findViewById<RecyclerView>(R.id.optionsRV).layoutManager = mLayoutManager

        shareSaveOptionsAdapter = ShareSaveOptionsAdapter(menuOptions)
        // The fragment itself is the click listener, so every tap comes back to onItemClick.
        shareSaveOptionsAdapter.setListener(this)
        view.findViewById<RecyclerView>(R.id.optionsRV).adapter =  shareSaveOptionsAdapter


    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onItemClick(position: Int, item: MenuOptions) {
        when (item.id) {
            // Share
            1 -> {
                // Sharing needs the inflated layout. After the system recreates the sheet, that
                // field is null and a tap on share only closes the sheet.
                if (inflatedLL != null)
                {
                    Helper.sharePost(newsStory,activity!!,inflatedLL)
                }
                dismiss()
            }
            // Bookmark
            2 -> {
                val feedWLDBHelperInstance = FeedWLDBHelper.getFeedWLDBHelperInstance(context)
                // Bookmarks are matched by postId, so tapping again for the same post only shows
                // the "Already" toast and adds nothing.
                if (feedWLDBHelperInstance.checkIfBookmarked(newsStory.postId)) {
                    Toast.makeText(context, "Already in bookmarks", Toast.LENGTH_SHORT).show()
                }
                else {
                    Toast.makeText(context, "Added to bookmarks", Toast.LENGTH_SHORT).show()
                    feedWLDBHelperInstance.addToBookmarked(newsStory)
                }
                dismiss()

            }
            // Hide all stories from this source
            4 -> {

                val newsSourceDataParser = NewsSourceDataParser(context!!)
                // Loads the stored blocked-source map. When nothing is stored yet, a new map is
                // used, so the first hidden source starts a fresh map.
                var blockedHashMap = newsSourceDataParser.blockedSourceHashMap
                if (blockedHashMap == null)
                    blockedHashMap = HashMap()
                // Example: with a stored map {"a": true} and a story from source "b", the map
                // becomes {"a": true, "b": true} and is written back as that JSON.
                blockedHashMap[newsStory.newsSourceId] = true
                val gson = Gson()
                val hashMapString = gson.toJson(blockedHashMap)
                try {
                    val obj = RwPref.getInstance(context, "AppConfig")
                    obj.putString("source_blocked_data", hashMapString.toString())
                    obj.commit()
                    var snackBar : CustomSnackbar? = null
                    // The snackbar is anchored to the activity's content view, not to the sheet,
                    // because the sheet is dismissed right after it is shown.
                    snackBar = CustomSnackbar.make(activity!!.findViewById<View>(android.R.id.content),
                        getString(R.string.restore_source_stories, newsSourceModel?.name.orEmpty()),
                        0,
                        View.OnClickListener {
                            Log.d("ShareSaveBottomSheet", "click Listener")
                            // Restoring sets the source to false and does not remove its key, so
                            // the stored JSON keeps an entry for every source ever hidden.
                            blockedHashMap?.put(newsStory.newsSourceId, false)
                            val hashMapString1 = gson.toJson(blockedHashMap)
                            obj.putString("source_blocked_data", hashMapString1.toString())
                            obj.commit()
                            // snackBar is declared before make so that this listener can close the
                            // snackbar it belongs to.
                            snackBar?.dismiss()

                        },
                        0,
                        "Restore",
                        android.R.color.transparent)
                    snackBar?.show()

                }catch (e: Exception)
                {
                    e.printStackTrace()
                }

                // Called outside the try, so the sheet closes even when saving the map or showing
                // the snackbar throws.
                dismiss()

            }
            // Report spam by e-mail
            5 -> {


                // The body is built from comma-separated parts: the title if present, then the
                // first author, then the reporter. With no title it begins with ", " and the
                // author name.
                var message = ""

                if (newsStory.title != null && newsStory.title.length > 0)
                    message += newsStory.title
                if (newsStory.postAuthorList != null && newsStory.postAuthorList.size > 0)
                    message += ", ${newsStory.postAuthorList[0].name}"

                // User Credentials
                val preferences = UserPreferences(context!!)

                message += ", Reported by"
                // A logged-in user is named with an e-mail if there is one, and with a mobile
                // number only when the e-mail is empty. Example: "Story, Author, Reported by Full
                // Name, name@mail". A guest is shown as "anonymous".
                if (preferences.loggedInMode)
                {
                    message += " ${preferences.userFullName}"
                    if (!preferences.emailId.isNullOrEmpty())
                        message += ", ${preferences.emailId}"
                    else if (!preferences.mobileNumber.isNullOrEmpty())
                        message += ", ${preferences.mobileNumber}"
                }
                else
                {
                    message += " anonymous"
                }

                val emailIntent = Intent(Intent.ACTION_SENDTO)
                    .apply {
                        // The subject adds the source name only when newsSourceModel was found and
                        // its name is non-empty; otherwise it is just "Reported Spam".
                        val title = if (newsSourceModel?.name != null && newsSourceModel?.name!!.isNotEmpty())
                        {
                            "Reported Spam | " + newsSourceModel?.name
                        }
                        else
                        {
                            "Reported Spam"
                        }
                        // ACTION_SENDTO with a mailto URI limits the chooser to mail apps. Subject
                        // and body are URI encoded before they are joined.
                        data = Uri.parse("mailto:" +
                                "${reportSpamConfig?.email}" + "?subject=" + Uri.encode(title) + "&body=" + Uri.encode(message))

                    }

                // A chooser titled "Report Spam" is opened so that the user picks the mail app,
                // and the sheet then closes.
                startActivity(Intent.createChooser(emailIntent, "Report Spam"))

                dismiss()
            }
        }

    }
}
