/*
 * Shows a bottom-sheet rating prompt and sends the user either to the store listing or to
 * FeedBackFormActivity, depending on the answer. Callers build it with newInstance, which sets
 * from and userRatingConfig before the sheet is shown. onCreateView inflates the layout, logs the
 * show event, loads feedbackConfig and wires the thumbs-up and thumbs-down buttons. onViewCreated
 * then shows either the star RatingBar with its buttons or the thumbs row. Every answer path logs
 * an analytics event tagged with from, starts an activity and dismisses the sheet.
 */
package com.ralvotor.whitelabel.other.utilities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RatingBar
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.joanzapata.android.iconify.IconDrawable
import com.joanzapata.android.iconify.Iconify
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.designConfigs.FeedbackConfig
import com.ralvotor.whitelabel.entity.designConfigs.UserRatingConfig
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper
import com.ralvotor.whitelabel.other.helper.Helper

class BottomDialogFragment : BottomSheetDialogFragment() {
    var userRatingConfig: UserRatingConfig? = null
    /**
     * Loaded in onCreateView. If that lookup throws, it stays null and both feedback paths use the
     * default title.
     */
    var feedbackConfig: FeedbackConfig? = null
    /**
     * Passed as the source argument to every trackRatingShowEvent and trackRatingEvent call.
     */
    var from: String? = ""

    companion object {
        /**
         * Sets the two properties directly on the new instance instead of going through an
         * arguments Bundle.
         */
        fun newInstance(
                from: String,
                userRatingConfig: UserRatingConfig
        ): BottomDialogFragment {
            val mBottomSheetFragment = BottomDialogFragment()
            mBottomSheetFragment.from = from
            mBottomSheetFragment.userRatingConfig = userRatingConfig
            return mBottomSheetFragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val rootView = inflater.inflate(R.layout.activity_show_rate_us_dialog, container)
        val activity = getActivity()
        val analyticsHelper = AnalyticsHelper.getInstance(activity)
        analyticsHelper.trackRatingShowEvent(from)

        // Any exception from the configuration chain is printed and swallowed, so the sheet still
        // opens without a feedback configuration.
        try {
            feedbackConfig = AppConfiguration.getInstance(activity)?.platFormConfig?.featuresConfig?.feedbackConfig
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val thumbsDown = IconDrawable(activity, Iconify.IconValue.fa_thumbs_down)
                .color(activity!!.resources.getColor(R.color.colorOnBackground))
                .actionBarSize()
        val rateDownIB = rootView.findViewById<ImageButton>(com.indiaglobal.zee.R.id.rateDownIB)
        rateDownIB.setImageDrawable(thumbsDown)
        rateDownIB.setOnClickListener(View.OnClickListener {
            val analyticsHelper = AnalyticsHelper.getInstance(activity)
            analyticsHelper.trackRatingEvent("down", from)
            val mainIntent = Intent(activity, FeedBackFormActivity::class.java)
            // The title extra is the configured titleFromUserRating when present, otherwise the
            // literal "What went wrong?". The rating path below repeats the same rule.
            if (feedbackConfig != null && feedbackConfig?.titleFromUserRating != null) {
                mainIntent.putExtra("title", feedbackConfig?.titleFromUserRating)
            } else {
                mainIntent.putExtra("title", "What went wrong?")
            }
            startActivity(mainIntent)
            dismiss()
        })

        val thumbsUp = IconDrawable(activity, Iconify.IconValue.fa_thumbs_up)
                .color(activity.resources.getColor(R.color.colorOnBackground))
                .actionBarSize()
        val rateUpIB = rootView.findViewById<ImageButton>(com.indiaglobal.zee.R.id.rateUpIB)
        rateUpIB.setImageDrawable(thumbsUp)
        rateUpIB.setOnClickListener(View.OnClickListener {
            // Only the thumbs-up path writes these two feedback-pref flags. The thumbs-down path
            // and the star rating path leave them untouched.
            Helper.saveBooleanShared(activity, "feedback-pref", "FEEDBACK_SUBMIT_FLAG", true)
            Helper.saveBooleanShared(activity, "feedback-pref", "FEEDBACK_SUBMIT_NEVER_SHOW", true)
            val analyticsHelper = AnalyticsHelper.getInstance(activity)
            analyticsHelper.trackRatingEvent("up", from)

            val goToMarket = Intent(Intent.ACTION_VIEW)
            // The store id is appTestPackageName unless that equals "" (compared
            // case-insensitively), in which case the running app's own package name is used.
            if (AppConfiguration.appTestPackageName.equals("", ignoreCase = true)) {
                goToMarket.data = Uri.parse("market://details?id=" + activity.packageName)
            } else {
                goToMarket.data = Uri.parse("market://details?id=" + AppConfiguration.appTestPackageName)

            }

            // If no installed app handles the market: URI, the exception is printed and the sheet
            // is still dismissed.
            try {
                startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
            dismiss()

        })

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The star layout shows only when a config was supplied and its isShowPopup is true. A
        // null config falls through to the thumbs row.
        if (userRatingConfig != null && userRatingConfig!!.isShowPopup) {
            requireView().findViewById<RatingBar>(R.id.ratingBar).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.positiveButton).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.negativeButton).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.rateUpDownLayout).visibility = View.GONE

        } else {
            requireView().findViewById<RatingBar>(R.id.ratingBar).visibility = View.GONE
            requireView().findViewById<Button>(R.id.positiveButton).visibility = View.GONE
            requireView().findViewById<Button>(R.id.negativeButton).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.rateUpDownLayout).visibility = View.VISIBLE

        }

        // Only a rating of exactly 5.0f counts as "up" and opens the store. Any other value, for
        // example 4.5, is logged as "down" and opens the feedback form. Unlike the thumbs-up
        // button, this path writes no feedback-pref flags.
        requireView().findViewById<RatingBar>(R.id.ratingBar).onRatingBarChangeListener =
                (RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->

                    if (rating == 5.0f) {
                        val analyticsHelper = AnalyticsHelper.getInstance(context)
                        analyticsHelper.trackRatingEvent("up", from)
                        val goToMarket = Intent(Intent.ACTION_VIEW)
                        if (AppConfiguration.appTestPackageName.equals("", ignoreCase = true)) {
                            goToMarket.data = Uri.parse("market://details?id=" + context?.packageName)
                        } else {
                            goToMarket.data = Uri.parse("market://details?id=" + AppConfiguration.appTestPackageName)

                        }
                        try {
                            startActivity(goToMarket)
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                        }
                        dismiss()
                    } else {
                        val analyticsHelper = AnalyticsHelper.getInstance(context)
                        analyticsHelper.trackRatingEvent("down", from)
                        val mainIntent = Intent(context, FeedBackFormActivity::class.java)
                        // The float rating is forwarded as the "rating" extra, so the form
                        // receives the exact star value, such as 3.0.
                        mainIntent.putExtra("rating", rating)

                        if (feedbackConfig != null && feedbackConfig?.titleFromUserRating != null) {
                            mainIntent.putExtra("title", feedbackConfig?.titleFromUserRating)
                        } else {
                            mainIntent.putExtra("title", "What went wrong?")
                        }
                        startActivity(mainIntent)
                        dismiss()
                    }
                })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
