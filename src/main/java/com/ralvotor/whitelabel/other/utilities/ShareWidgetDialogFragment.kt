/*
 * Shows a bottom sheet that previews one news story and lets the user share it, open it or close
 * the sheet. A caller builds it through newInstance, which puts the story and a trending flag in
 * the arguments and keeps a layout reference on the instance. onCreateView copies those arguments
 * into fields, and onViewCreated, which the fragment lifecycle runs after it, uses them to fill
 * the views and attach click listeners. Every click handler logs analytics events, acts through
 * Helper and then dismisses the sheet. The trending flag chooses the title text, the event names,
 * whether the root view opens the story, and the preference key written on close.
 */
package com.ralvotor.whitelabel.other.utilities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.entity.NewsStory
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper
import com.ralvotor.whitelabel.other.helper.Helper

class ShareWidgetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Host activity captured in onCreateView; every analytics and Helper call below reads this
     * field, so it is null before that callback.
     */
    private var activity: FragmentActivity? = null
    private var story: NewsStory? = null
    /**
     * Layout handed to Helper.sharePost; it lives only in this field and not in the arguments, so
     * only the instance returned by newInstance carries it.
     */
    private var inflatedLayout: LinearLayout? = null
    /**
     * False until onCreateView reads is_trending; selects between the trending and regular
     * variants everywhere below.
     */
    private var trending = false

    companion object {

        /**
         * Story and trending flag travel through the arguments bundle, while inflatedLL is
         * assigned straight to the field.
         */
        fun newInstance(
            newsStory: NewsStory?,
            inflatedLL: LinearLayout?,
            isTrendingNews: Boolean
        ): ShareWidgetDialogFragment {
            val shareWidgetDialogFragment = ShareWidgetDialogFragment()

            val args = Bundle(1)
            args.putParcelable("story", newsStory)
            args.putBoolean("is_trending", isTrendingNews)
            shareWidgetDialogFragment.arguments = args
            shareWidgetDialogFragment.inflatedLayout = inflatedLL
            return shareWidgetDialogFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_dialog_share_widget, container, false)

        // Captured once here; the click handlers use this field rather than asking for the
        // activity again.
        activity = getActivity()

        // Track Screen View
        AnalyticsHelper.getInstance(activity).trackPageView(ShareWidgetDialogFragment::class.java.simpleName, activity)

        // Reads what newInstance wrote; with no arguments, story stays null and trending stays
        // false, so onViewCreated binds no story views or listeners.
        val bundle = this.arguments
        if (bundle != null) {
            story = bundle.getParcelable("story")
            trending = bundle.getBoolean("is_trending")
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Trending sheets get the trending title and the open-trending icon; regular sheets get
        // the plain title and the icon removed from layout with GONE.
        if (trending) {
            requireView().findViewById<TextView>(R.id.shareTitleTextView).text =
                getString(R.string.trending_story_share_text)
            requireView().findViewById<ImageView>(R.id.openTrendingStoryImageView)
                .visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.shareTitleTextView).text =
                getString(R.string.story_share_text)
            requireView().findViewById<ImageView>(R.id.openTrendingStoryImageView)
                .visibility = View.GONE
        }

        // All story binding sits inside run, so a null story leaves every button without a
        // listener; inside, this is the NewsStory, which is why each listener passes this to its
        // handler.
        story?.run {

            requireView().findViewById<TextView>(R.id.storyTitleTextView).text = title
            // With an excerpt the title gets 2 lines and the excerpt fills the description;
            // without one the title may use 3 lines and the description keeps its inflated text.
            if (Helper.isContainValue(excerpt)) {
                requireView().findViewById<TextView>(R.id.storyTitleTextView).maxLines = 2
                requireView().findViewById<TextView>(R.id.storyDescriptionTextView).text = excerpt
            } else {
                requireView().findViewById<TextView>(R.id.storyTitleTextView).maxLines = 3
            }

            // Loads thumbImage as a bitmap into the story image, showing the default placeholder
            // until it arrives.
            Glide
                .with(requireView().findViewById<ImageView>(R.id.storyImageView))
                .asBitmap()
                .load(thumbImage)
                .placeholder(R.drawable.placeholder_default_image)
                .into(requireView().findViewById<ImageView>(R.id.storyImageView))

            requireView().findViewById<ImageView>(R.id.shareImageView).setOnClickListener {
                handleShareClick(this, it)
            }

            requireView().findViewById<ImageView>(R.id.whatsappShareImageView).setOnClickListener {
                handleWhatsappClick(this, it)
            }

            requireView().findViewById<ImageView>(R.id.facebookShareImageView).setOnClickListener {
                handleFacebookClick(this, it)
            }

            requireView().findViewById<ImageView>(R.id.twitterShareImageView).setOnClickListener {
                handleTwitterClick(this, it)
            }

            requireView().findViewById<ImageView>(R.id.instagramShareImageView).setOnClickListener {
                handleInstagramClick(this, it)
            }

            // Only regular sheets open the story from a tap anywhere on the root view; trending
            // sheets use the dedicated icon instead.
            if (!trending) {
                view.setOnClickListener {
                    handleStoryClick(this, it)
                }
            }

            // Bound in both modes, but the icon is visible only when trending, so this path is
            // reached only then.
            requireView().findViewById<ImageView>(R.id.openTrendingStoryImageView).setOnClickListener {
                handleTrendingClick(this, it)
            }

            requireView().findViewById<ImageView>(R.id.closeWidgetImageView).setOnClickListener {
                handleCloseClick(this, it)
            }
        }

    }

    /**
     * Each share handler follows one order: a generic bottom-widget share event, a second event
     * whose name depends on trending with a channel label ("other" here), the share itself through
     * Helper.sharePost, then dismiss. The story parameter and this.story are the same object,
     * passed in from the run block in onViewCreated.
     */
    private fun handleShareClick(story: NewsStory, view: View) {

        //Track Bottom Widget Share Event
        AnalyticsHelper.getInstance(activity).trackShareBottomWidgetFcmEvent(this.story)

        if (trending) {
            AnalyticsHelper.getInstance(activity)
                .trackShareWidgetFcmEvents(
                    "story_widget_trending_story_shared",
                    story.postId,
                    "other"
                )
        } else {
            AnalyticsHelper.getInstance(activity)
                .trackShareWidgetFcmEvents(
                    "story_widget_share_shared",
                    story.postId,
                    "other"
                )
        }

        Helper.sharePost(this.story, activity, inflatedLayout)
        dismiss()
    }

    /**
     * Same four steps as handleShareClick, with the whatsapp label and share tag.
     */
    private fun handleWhatsappClick(story: NewsStory, view: View) {
        //Track Bottom Widget Whatsapp Event
        AnalyticsHelper.getInstance(activity).trackShareBottomWidgetFcmEvent(this.story)

        if (trending) {
            AnalyticsHelper.getInstance(activity)
                .trackShareWidgetFcmEvents(
                    "story_widget_trending_story_shared",
                    story.postId,
                    "whatsapp"
                )
        } else {
            AnalyticsHelper.getInstance(activity)
                .trackShareWidgetFcmEvents(
                    "story_widget_share_shared",
                    story.postId,
                    "whatsapp"
                )
        }

        // The fourth argument tags the share channel; the generic share button passes none.
        Helper.sharePost(this.story, activity, inflatedLayout, "whatsappShare")
        dismiss()
    }

    private fun handleFacebookClick(story: NewsStory, view: View) {
        //Track Bottom Widget Facebook Event
        AnalyticsHelper.getInstance(activity).trackShareBottomWidgetFcmEvent(this.story)

        if (trending) {
            AnalyticsHelper.getInstance(activity)
                .trackShareWidgetFcmEvents(
                    "story_widget_trending_story_shared",
                    story.postId,
                    "facebook"
                )
        } else {
            AnalyticsHelper.getInstance(activity)
                .trackShareWidgetFcmEvents(
                    "story_widget_share_shared",
                    story.postId,
                    "facebook"
                )
        }

        Helper.sharePost(this.story, activity, inflatedLayout, "fbShare")
        dismiss()
    }

    private fun handleTwitterClick(story: NewsStory, view: View) {
        //Track Bottom Widget Twitter Event
        AnalyticsHelper.getInstance(activity).trackShareBottomWidgetFcmEvent(this.story)

        if (trending) {
            AnalyticsHelper.getInstance(activity)
                .trackShareWidgetFcmEvents(
                    "story_widget_trending_story_shared",
                    story.postId,
                    "twitter"
                )
        } else {
            AnalyticsHelper.getInstance(activity)
                .trackShareWidgetFcmEvents(
                    "story_widget_share_shared",
                    story.postId,
                    "twitter"
                )
        }

        Helper.sharePost(this.story, activity, inflatedLayout, "twitterShare")
        dismiss()
    }

    /**
     * Same four steps again, with the instagram label and share tag.
     */
    private fun handleInstagramClick(story: NewsStory, view: View) {
        //Track Bottom Widget Instagram Event
        AnalyticsHelper.getInstance(activity).trackShareBottomWidgetFcmEvent(this.story)

        if (trending) {
            AnalyticsHelper.getInstance(activity)
                .trackShareWidgetFcmEvents(
                    "story_widget_trending_story_shared",
                    story.postId,
                    "instagram"
                )
        } else {
            AnalyticsHelper.getInstance(activity)
                .trackShareWidgetFcmEvents(
                    "story_widget_share_shared",
                    story.postId,
                    "instagram"
                )
        }

        Helper.sharePost(this.story, activity, inflatedLayout, "instagramShare")
        dismiss()
    }

    /**
     * Opens the detail page with the source label "bottom share widget", logs a click event with
     * an empty channel label, then dismisses; reached only from the root view of a regular sheet.
     */
    private fun handleStoryClick(story: NewsStory, view: View) {

        Helper.openDetailPageForSingleStory(activity, this.story, "bottom share widget");

        //Track Event Start
        AnalyticsHelper.getInstance(activity)
            .trackShareWidgetFcmEvents(
                "story_widget_trending_story_clicked",
                story.postId,
                ""
            )
        //Track Event End
        dismiss()
    }

    /**
     * Same steps as handleStoryClick, reached from the open-trending icon.
     */
    private fun handleTrendingClick(story: NewsStory, view: View) {

        Helper.openDetailPageForSingleStory(activity, this.story, "bottom share widget");

        //Track Event Start
        AnalyticsHelper.getInstance(activity)
            .trackShareWidgetFcmEvents(
                "story_widget_trending_story_clicked",
                story.postId,
                ""
            )
        //Track Event End
        dismiss()
    }

    /**
     * Stores the close time in milliseconds in the share-widget-pref file under a key chosen by
     * trending, so the two variants keep separate timestamps. It then logs a close event named by
     * the same flag and dismisses.
     */
    private fun handleCloseClick(story: NewsStory, view: View) {

        val currentTime: Long = System.currentTimeMillis()

        if (trending) {
            Helper.saveLongShared(
                activity,
                "share-widget-pref",
                "trending_share_widget_last_shared",
                currentTime
            )

            //Track Event Start
            AnalyticsHelper.getInstance(activity)
                .trackShareWidgetFcmEvents(
                    "story_widget_trending_story_close",
                    story.postId,
                    ""
                )
            //Track Event End
        } else {
            Helper.saveLongShared(
                activity,
                "share-widget-pref",
                "share_widget_last_shared",
                currentTime
            )

            //Track Event Start
            AnalyticsHelper.getInstance(activity)
                .trackShareWidgetFcmEvents(
                    "story_widget_share_close",
                    story.postId,
                    ""
                )
            //Track Event End
        }
        dismiss()
    }
}
