/*
 * Shows a rating prompt as a dialog and routes the user's answer to the store listing, an
 * in-dialog feedback form, an email draft or FeedBackFormActivity. The Bundle arguments decide in
 * onViewCreated whether a star bar with positive and negative buttons or a pair of thumb buttons
 * is shown. The star bar writes into the rating field, which onPositiveClick reads to choose a
 * path. The click handlers record outcomes under the "feedback-pref" keys FEEDBACK_SUBMIT_FLAG,
 * FEEDBACK_SUBMIT_NEVER_SHOW and FEEDBACK_SUBMIT_TIME, and some send a rating event through
 * AnalyticsHelper. feedbackConfig, loaded in onCreateView, chooses email or activity and the title
 * texts, with built-in defaults when it is null.
 */
package com.ralvotor.whitelabel.other.utilities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.joanzapata.android.iconify.IconDrawable
import com.joanzapata.android.iconify.Iconify
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.designConfigs.FeedbackConfig
import com.ralvotor.whitelabel.entity.designConfigs.UserRatingConfig
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper
import com.ralvotor.whitelabel.other.helper.Helper

class AppRatingDialog() : DialogFragment() {

    /**
     * Read from the arguments on every access; requireArguments throws IllegalStateException if
     * the fragment was built with the bare constructor and no Bundle was set, and onCreateView
     * reaches this at once.
     */
    val from: String? get() = requireArguments().getString("from")
    /**
     * Taken from UserRatingConfig.isShowPopup at construction; true shows the star bar, false the
     * thumb buttons.
     */
    private val isShowPopup: Boolean get() = requireArguments().getBoolean("isShowPopup")

    /**
     * Values go into arguments rather than fields so that the no-argument primary constructor,
     * which the framework uses on recreation, still finds them.
     */
    constructor(from: String?, userRatingConfig: UserRatingConfig) : this() {
        arguments = Bundle().apply {
            putString("from", from)
            putBoolean("isShowPopup", userRatingConfig.isShowPopup)
        }
    }

    /**
     * Last value reported by the star bar; it stays 0 until the user touches the bar, which
     * onPositiveClick treats as no selection.
     */
    private var rating = 0f
    /**
     * Set in onCreateView from AppConfiguration; it stays null if that lookup throws, and each
     * reader then falls back to a default title or to email.
     */
    var feedbackConfig: FeedbackConfig? = null
    private fun onRatingBarChanged(ratingBar: RatingBar, value: Float, fromUser: Boolean) {
        rating = value
    }

    // Five stars open the store listing; lower ratings ask for written feedback.
    private fun onPositiveClick(view: View) {
        // Only values above 1 go on: 0 (untouched) and 1 both reach the toast, while e.g. 3 goes
        // to the feedback form and 5 to the store.
        if (rating > 1) {
            if (rating == 5f) {
                AnalyticsHelper.getInstance(context)!!
                    .trackRatingEvent("up", from)
                // A five-star answer sets both FLAG and NEVER_SHOW to true; the lower branch below
                // instead sets NEVER_SHOW false and stamps the current time.
                Helper.saveBooleanShared(
                    context,
                    "feedback-pref",
                    "FEEDBACK_SUBMIT_FLAG",
                    true
                )
                Helper.saveBooleanShared(
                    context,
                    "feedback-pref",
                    "FEEDBACK_SUBMIT_NEVER_SHOW",
                    true
                )
                val intent = Intent(Intent.ACTION_VIEW)
                // An empty appTestPackageName opens this app's own listing; any other value sends
                // the user to that package's listing instead.
                if (AppConfiguration.appTestPackageName.equals("", ignoreCase = true)) {
                    intent.data =
                        Uri.parse("market://details?id=" + context?.packageName)
                } else {
                    intent.data = Uri.parse(
                        "market://details?id=" + AppConfiguration.appTestPackageName
                    )
                }
                // With no handler for market: URIs, startActivity throws
                // ActivityNotFoundException; it is only logged and the dialog still closes.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                dismiss()
            } else {
                AnalyticsHelper.getInstance(context)!!
                    .trackRatingEvent("down", from)
                Helper.saveBooleanShared(
                    context,
                    "feedback-pref",
                    "FEEDBACK_SUBMIT_NEVER_SHOW",
                    false
                )
                Helper.saveLongShared(
                    context,
                    "feedback-pref",
                    "FEEDBACK_SUBMIT_TIME",
                    System.currentTimeMillis()
                )
                // Stays in this dialog: the rating controls are swapped for the text form instead
                // of dismissing.
                showFeedbackForm()
            }
        } else {
            Toast.makeText(this.context, "Please select Rating", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Records a decline with FLAG true, NEVER_SHOW false and the current time, the same three
     * writes as cancelling or mailing feedback.
     */
    private fun onNegativeClick(view: View) {
        Helper.saveBooleanShared(
            context,
            "feedback-pref",
            "FEEDBACK_SUBMIT_FLAG",
            true
        )
        Helper.saveBooleanShared(
            context,
            "feedback-pref",
            "FEEDBACK_SUBMIT_NEVER_SHOW",
            false
        )
        Helper.saveLongShared(
            context,
            "feedback-pref",
            "FEEDBACK_SUBMIT_TIME",
            System.currentTimeMillis()
        )
        dismiss()
    }

    /**
     * Thumb-down path: only FLAG is written here, leaving NEVER_SHOW and the time as they were,
     * then FeedBackFormActivity opens with a title.
     */
    private fun onRateDownClick(view: View) {
        Helper.saveBooleanShared(
            context,
            "feedback-pref",
            "FEEDBACK_SUBMIT_FLAG",
            true
        )
        AnalyticsHelper.getInstance(context)!!
            .trackRatingEvent("down", from)
        val intent = Intent(context, FeedBackFormActivity::class.java)
        // A null config and a null titleFromUserRating both fall to the same default title.
        if (feedbackConfig != null) {
            if (feedbackConfig!!.titleFromUserRating != null) {
                intent.putExtra("title", feedbackConfig?.titleFromUserRating)
            } else {
                intent.putExtra("title", "What went wrong?")
            }
        } else {
            intent.putExtra("title", "What went wrong?")
        }
        startActivity(intent)
        dismiss()
    }

    /**
     * Does for the thumb-up button what the five-star branch of onPositiveClick does: same
     * preference writes, event and store intent.
     */
    private fun onRateUpClick(view: View) {
        Helper.saveBooleanShared(
            context,
            "feedback-pref",
            "FEEDBACK_SUBMIT_FLAG",
            true
        )
        Helper.saveBooleanShared(
            context,
            "feedback-pref",
            "FEEDBACK_SUBMIT_NEVER_SHOW",
            true
        )
        AnalyticsHelper.getInstance(context)!!
            .trackRatingEvent("up", from)
        val intent = Intent(Intent.ACTION_VIEW)
        if (AppConfiguration.appTestPackageName.equals("", ignoreCase = true)) {
            intent.data = Uri.parse("market://details?id=" + context?.packageName)
        } else {
            intent.data = Uri.parse(
                "market://details?id=" + AppConfiguration.appTestPackageName
            )
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
        dismiss()
    }

    /**
     * Marks feedback as given without setting NEVER_SHOW, then drafts an email carrying device
     * details and the user's text.
     */
    private fun sendFeedbackEmail(feedBack: String) {
        Helper.saveBooleanShared(
            context,
            "feedback-pref",
            "FEEDBACK_SUBMIT_FLAG",
            true
        )
        Helper.saveBooleanShared(
            context,
            "feedback-pref",
            "FEEDBACK_SUBMIT_NEVER_SHOW",
            false
        )
        Helper.saveLongShared(
            context,
            "feedback-pref",
            "FEEDBACK_SUBMIT_TIME",
            System.currentTimeMillis()
        )
        val intent = Intent(Intent.ACTION_SENDTO)
        // AppConfiguration is looked up again for each check; a null or empty feedbackEmail falls
        // back to the fixed address below.
        val email: String = if (AppConfiguration.getInstance(context)
                .feedbackEmail != null && AppConfiguration.getInstance(context)
                .feedbackEmail.isNotEmpty()
        ) {
            AppConfiguration.getInstance(context)
                .feedbackEmail
        } else {
            "helpdesk@support.example"
        }
        // MobileInfo supplies the device fields that precede the user's text in the body.
        val mobileInfo = AnalyticsHelper.MobileInfo(context)
        val subject =
            "Feedback For " + AppConfiguration.getInstance(context).appName + " Android App"
        val data = "\tDevice Info :" +
                "\n\tModel Name : " + mobileInfo.mobileName +
                "\n\tAndroid OS Version : " + mobileInfo.mobileOs +
                "\n\tMobile Resolution : " + mobileInfo.mobileResolution +
                "\n\tManufacturer : " + mobileInfo.manufacturer +
                "\n\tApplication Version : " + mobileInfo.getappVersionName() +
                "\n    feedback: " + feedBack +
                "\n"
        // Subject and body are percent-encoded before being put into the mailto URI.
        intent.data = Uri.parse("mailto:$email?subject=${Uri.encode(subject)}&body=${Uri.encode(data)}")
        startActivity(intent)
    }

    /**
     * Needs the view to exist; it hides the controls of both rating modes, shows the message field
     * with its two buttons and attaches their click listeners only here.
     */
    private fun showFeedbackForm() {
        requireView().findViewById<TextInputLayout>(R.id.feedbackMessageTIL).visibility =
            View.VISIBLE
        requireView().findViewById<Button>(R.id.cancelFeedbackButton).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.submitFeedbackButton).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.text)
            .setText(context?.getString(R.string.share_your_feedback_title))
        requireView().findViewById<RatingBar>(R.id.ratingBar).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.rateUpDownLayout).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.ratingMessageTV).visibility = View.GONE
        requireView().findViewById<Button>(R.id.negativeButton).visibility = View.GONE
        requireView().findViewById<Button>(R.id.positiveButton).visibility = View.GONE
        requireView().findViewById<Button>(R.id.cancelFeedbackButton).setOnClickListener { view: View
            -> onCancelFeedbackClick(view)
        }
        requireView().findViewById<Button>(R.id.submitFeedbackButton).setOnClickListener { view: View
            -> onSubmitFeedbackClick(view)
        }
    }

    /**
     * Same three preference writes as onNegativeClick before closing.
     */
    private fun onCancelFeedbackClick(view: View) {
        Helper.saveBooleanShared(
            context,
            "feedback-pref",
            "FEEDBACK_SUBMIT_FLAG",
            true
        )
        Helper.saveBooleanShared(
            context,
            "feedback-pref",
            "FEEDBACK_SUBMIT_NEVER_SHOW",
            false
        )
        Helper.saveLongShared(
            context,
            "feedback-pref",
            "FEEDBACK_SUBMIT_TIME",
            System.currentTimeMillis()
        )
        dismiss()
    }

    private fun onSubmitFeedbackClick(view: View) {
        // Length is counted without trimming, so a message of only spaces counts as non-empty; an
        // empty field shows a toast and keeps the dialog open.
        val count: Int =
            requireView().findViewById<TextInputEditText>(R.id.feedbackMessageET).text.toString().length
        if (count > 0) {
            // Email is used when the config or its type is null or the type equals "email"; any
            // other type opens FeedBackFormActivity with only a title extra, titleFromSettings or
            // a default when that is null or empty.
            if (feedbackConfig != null) {
                if (feedbackConfig!!.type != null) {
                    if (feedbackConfig!!.type == "email") {
                        sendFeedbackEmail(requireView().findViewById<TextInputEditText>(R.id.feedbackMessageET).text.toString())
                    } else {
                        val intent = Intent(context, FeedBackFormActivity::class.java)
                        if (feedbackConfig!!.titleFromSettings != null && feedbackConfig!!.titleFromSettings!!.isNotEmpty()) {
                            intent.putExtra("title", feedbackConfig!!.titleFromSettings)
                        } else {
                            intent.putExtra("title", "Please provide your feedback")
                        }
                        startActivity(intent)
                    }
                } else {
                    sendFeedbackEmail(requireView().findViewById<TextInputEditText>(R.id.feedbackMessageET).text.toString())
                }
            } else {
                sendFeedbackEmail(requireView().findViewById<TextInputEditText>(R.id.feedbackMessageET).text.toString())
            }
            // Dismissed after either route; the activity route writes no preferences, while the
            // email route writes them inside sendFeedbackEmail.
            dismiss()
        } else {
            Toast.makeText(this.context, "Please Enter Feedback", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.activity_show_rate_us_dialog, container)
        // The show event fires each time the view is created.
        AnalyticsHelper.getInstance(activity)!!.trackRatingShowEvent(from)
        // Any failure while walking the configuration chain is logged and leaves feedbackConfig
        // null.
        try {
            feedbackConfig =
                AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.feedbackConfig
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Thumb icons come from Iconify, tinted with colorOnBackground at action bar size;
        // activity!! throws if the fragment is detached.
        var icon_down =
            IconDrawable(activity, Iconify.IconValue.fa_thumbs_down)
        icon_down = icon_down.color(activity!!.resources.getColor(R.color.colorOnBackground))
            .actionBarSize()
        view.findViewById<ImageButton>(R.id.rateDownIB).setImageDrawable(icon_down)
        var icon_up =
            IconDrawable(activity, Iconify.IconValue.fa_thumbs_up)
        icon_up = icon_up.color(activity!!.resources.getColor(R.color.colorOnBackground))
            .actionBarSize()
        view.findViewById<ImageButton>(R.id.rateUpIB).setImageDrawable(icon_up)
        return view
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            // The dialog's window exists by onStart, so its size is set here to full width with
            // height wrapping the content.
            val window = dialog!!.window
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Chooses one of two input modes; showFeedbackForm later hides the controls of both.
        if (isShowPopup) {
            requireView().findViewById<RatingBar>(R.id.ratingBar).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.positiveButton).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.negativeButton).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.rateUpDownLayout).visibility =
                View.GONE
            // The RatingBar's progress drawable is a LayerDrawable whose layer 2 is the filled
            // progress and layers 0 and 1 the background and secondary progress, so filled stars
            // get one colour and empty ones another.
            val stars =
                requireView().findViewById<RatingBar>(R.id.ratingBar).progressDrawable as LayerDrawable
            stars.getDrawable(2).setColorFilter(
                Color.parseColor("#FF7800"),
                PorterDuff.Mode.SRC_ATOP
            )
            stars.getDrawable(0).setColorFilter(
                Color.parseColor("#8A919C"),
                PorterDuff.Mode.SRC_ATOP
            )
            stars.getDrawable(1).setColorFilter(
                Color.parseColor("#8A919C"),
                PorterDuff.Mode.SRC_ATOP
            )
        } else {
            requireView().findViewById<RatingBar>(R.id.ratingBar).visibility = View.GONE
            requireView().findViewById<Button>(R.id.positiveButton).visibility = View.GONE
            requireView().findViewById<Button>(R.id.negativeButton).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.rateUpDownLayout).visibility =
                View.VISIBLE
        }
        // Listeners go on all four controls in both modes; controls set to GONE receive no taps.
        requireView().findViewById<RatingBar>(R.id.ratingBar)
            .onRatingBarChangeListener =
            RatingBar.OnRatingBarChangeListener { ratingBar: RatingBar, value: Float, fromUser: Boolean ->
                onRatingBarChanged(
                    ratingBar,
                    value,
                    fromUser
                )
            }
        requireView().findViewById<Button>(R.id.positiveButton).setOnClickListener { button: View ->
            onPositiveClick(
                button
            )
        }
        requireView().findViewById<Button>(R.id.negativeButton).setOnClickListener { button: View ->
            onNegativeClick(
                button
            )
        }
        requireView().findViewById<ImageButton>(R.id.rateDownIB).setOnClickListener { button: View ->
            onRateDownClick(
                button
            )
        }
        requireView().findViewById<ImageButton>(R.id.rateUpIB).setOnClickListener { button: View ->
            onRateUpClick(
                button
            )
        }
    }

    /**
     * Arguments travel in the fragment's Bundle, so they are restored if the system recreates the
     * fragment.
     */
    companion object {
        fun newInstance(
            from: String,
            userRatingConfig: UserRatingConfig
        ): AppRatingDialog {
            return AppRatingDialog(from, userRatingConfig)
        }
    }
}
