/*
 * Runs a feedback form. The user picks a feedback category, types a message, email and phone
 * number, and the form is validated and written as one new record to Firebase Realtime Database.
 * init builds the toolbar, the title and a horizontal list of three fixed options.
 * FeedbackOptionsAdapter draws that list and reports taps back through onFeedbackOptionClick,
 * which keeps feedbackOptions in step with the highlighted item. When the confirm button is
 * tapped, onClick checks the fields in a fixed order and calls submitFeedback. submitFeedback
 * records local preference flags and then hands the asynchronous write result to onSubmitSuccess
 * or onSubmitFailure.
 */
package com.ralvotor.whitelabel.other.utilities

import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.FeedbackOptions
import com.ralvotor.whitelabel.entity.UserFeedback
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper
import com.ralvotor.whitelabel.other.helper.Helper

class FeedBackFormActivity :
    BaseActivity(), FeedbackOptionsAdapter.FeedbackOptionClickListener {

    private var context: Context? = null
    private lateinit var feedbackOptionsAdapter: FeedbackOptionsAdapter
    lateinit var toolbar: Toolbar

    /**
     * Default heading text, which init replaces when the launching intent carries a "title" string
     * extra.
     */
    private var titleText: String = "Please provide your valuable feedback"
    /**
     * The category sent with the feedback. init sets it to the first option, and
     * onFeedbackOptionClick updates it, so it always matches the item the adapter shows as
     * selected.
     */
    private lateinit var feedbackOptions: FeedbackOptions

    //firebase
    private lateinit var database: FirebaseDatabase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_form)
        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true;
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_settings, menu)
        return true
    }

    private fun init() {
        // Set first, because every Helper call, Toast and MobileInfo below reads this field rather
        // than the activity itself.
        context = this
        val toolbar = findViewById(com.indiaglobal.zee.R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        Helper.setToolbarColor(context)
        Helper.setToolbarTitle("Feedback", context)

        // Each link of the extras chain is checked so that a launch without extras keeps the
        // default titleText instead of failing the cast to String.
        if (intent != null && this.intent.extras != null && this.intent.extras?.getString("title") != null) {
            titleText = this.intent.extras?.getString("title") as String
        }

        findViewById<TextView>(R.id.titleFeedback).text = titleText

        val linearManager = LinearLayoutManager(context)
        // Lays the option icons out side by side instead of stacked.
        linearManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.feedbackOptionRecyclerView).layoutManager = linearManager

        val listItems = ArrayList<FeedbackOptions>()
        // Only this first option is built with the selected flag true. That matches the adapter's
        // starting selectedPosition of 0 and the feedbackOptions assignment below, so changing the
        // default option means changing all three together.
        var item = FeedbackOptions(
                1,
                "Have a suggestion?",
                R.drawable.suggestion_selected,
                R.drawable.suggestion,
                true
        )
        listItems.add(item)
        item = FeedbackOptions(
                2,
                "Facing an issue?",
                R.drawable.issue_selected,
                R.drawable.issue,
                false
        )
        listItems.add(item)
        item = FeedbackOptions(
                3,
                "Other",
                R.drawable.other_selected,
                R.drawable.other,
                false
        )
        listItems.add(item)
        feedbackOptions = listItems[0]
        feedbackOptionsAdapter = FeedbackOptionsAdapter(this, listItems)
        feedbackOptionsAdapter.setListener(this)
        findViewById<RecyclerView>(R.id.feedbackOptionRecyclerView).adapter = feedbackOptionsAdapter

        findViewById<RecyclerView>(R.id.feedbackOptionRecyclerView).itemAnimator = DefaultItemAnimator()

        // firebase
        //get instance
        database = Firebase.database
    }

    /**
     * Does nothing for any view other than the confirm button. The checks run in order: message,
     * email, phone, then network. Only the first failing check shows its toast, and the record is
     * submitted only when all four pass.
     */
    fun onClick(v: View) {
        if (v == findViewById<Button>(R.id.btnConfirm)) {
            // The message is trimmed before the check, so input made only of spaces counts as
            // empty and is sent trimmed.
            if (Helper.isContainValue(findViewById<TextInputEditText>(R.id.et_message).text.toString().trim())) {
                if (Helper.isContainValue(findViewById<TextInputEditText>(R.id.et_email).text.toString()) && Patterns.EMAIL_ADDRESS.matcher(findViewById<TextInputEditText>(R.id.et_email).text.toString()).matches()) {
                    // The phone number must be at least 10 characters long and also match the
                    // platform phone pattern. A 9-character entry is rejected even if the pattern
                    // accepts it.
                    if (Helper.isContainValue(findViewById<TextInputEditText>(R.id.et_phone).text.toString()) && findViewById<TextInputEditText>(R.id.et_phone).text.toString().length >= 10 && Patterns.PHONE.matcher(findViewById<TextInputEditText>(R.id.et_phone).text.toString()).matches()) {
                        if (Helper.isNetworkAvailable(context)) {
                            submitFeedback(findViewById<TextInputEditText>(R.id.et_message).text.toString().trim(), feedbackOptions, findViewById<TextInputEditText>(R.id.et_email).text.toString(), findViewById<TextInputEditText>(R.id.et_phone).text.toString())
                        } else {
                            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(context, "Please enter valid mobile number", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(context, "Please enter valid email id", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(context, "Please enter feedback", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Writes the local feedback preferences, builds a UserFeedback from device details plus the
     * form fields, and pushes it under "feedbacks". The write finishes asynchronously, so the
     * result arrives through the listeners and not as a return value.
     */
    private fun submitFeedback(message: String, feedbackOptions: FeedbackOptions, email: String, phone: String) {
        try {
            // These three preferences are written before the database write is started, so they
            // are already stored whatever the outcome of that write.
            Helper.saveBooleanShared(context, "feedback-pref", "FEEDBACK_SUBMIT_FLAG", true)
            Helper.saveBooleanShared(context, "feedback-pref", "FEEDBACK_SUBMIT_NEVER_SHOW", false)
            Helper.saveLongShared(context, "feedback-pref", "FEEDBACK_SUBMIT_TIME", System.currentTimeMillis())
            val mobileInfo = AnalyticsHelper.MobileInfo(context)
            val userFeedback = UserFeedback(
                    mobileInfo.getappVersionName(),
                    mobileInfo.getSecureID(),
                    mobileInfo.getMobileName(),
                    feedbackOptions.feedbackOptionTitle,
                    mobileInfo.getManufacturer(),
                    phone,
                    mobileInfo.getMobileOs(),
                    "android",
                    mobileInfo.getMobileResolution(),
                    message,
                    email
            )

            // push() creates a new unique child key, so every submission becomes a separate record
            // and never replaces an earlier one.
            val reference = database.getReference("feedbacks").push()
            reference.setValue(userFeedback)
                    .addOnSuccessListener {
                        onSubmitSuccess(it)
                    }
                    .addOnFailureListener {
                        onSubmitFailure(it)
                    }
                    .addOnCompleteListener {
                        onSubmitComplete(it)
                    }
        } catch (e: Exception) {
            // This only catches exceptions thrown while the record is being built or the write is
            // being started. Failures of the write itself reach onSubmitFailure instead.
            e.printStackTrace()
            Toast.makeText(context, "An error has occurred while submitting your feedback, please try again.", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Runs after the write is confirmed. It shows a confirmation and closes the form with
     * finish().
     */
    private fun onSubmitSuccess(unused: Void?) {
        Helper.saveBooleanShared(context, "feedback-pref", "FEEDBACK_SUBMIT_FLAG", true);
        Toast.makeText(context, "Your feedback is submitted.", Toast.LENGTH_LONG).show()
        finish()
    }

    /**
     * The form stays open, so the user can tap confirm again and send a new push.
     */
    private fun onSubmitFailure(e: Exception) {
        e.printStackTrace()
        Toast.makeText(context, "An error has occurred while submitting your feedback, please try again.", Toast.LENGTH_LONG).show()
    }

    private fun onSubmitComplete(task: Task<Void?>) {
        return
    }

    /**
     * The adapter calls this only when the selection moves to a different item, so it always holds
     * the newly highlighted option.
     */
    override fun onFeedbackOptionClick(position: Int, feedbackOptions: FeedbackOptions) {
        this.feedbackOptions = feedbackOptions
    }
}
