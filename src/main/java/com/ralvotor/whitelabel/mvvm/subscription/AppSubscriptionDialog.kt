/*
 * Shows a bottom sheet that offers a subscription. It inflates the subscription layout, shows the
 * sign-in prompt only to users who are not logged in, and wires the subscribe button to start
 * AppSubscriptionActivity and then close the sheet. The login state is read from UserPreferences
 * each time the view is created, so the prompt matches the stored state at that moment.
 */
package com.ralvotor.whitelabel.mvvm.subscription

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.entity.SubscriptionDialogConfig
import com.ralvotor.whitelabel.other.utilities.UserPreferences

class AppSubscriptionDialog(
    context: AppCompatActivity,
    subscriptionDialogConfig: SubscriptionDialogConfig
) :
    BottomSheetDialogFragment() {

    interface AppSubscriptionDialogListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val requireLayoutInflater = requireActivity().layoutInflater
        // With a null parent, the layout's root layout params are not resolved against any
        // container. The returned view becomes the sheet's whole content.
        return requireLayoutInflater.inflate(R.layout.dialog_subscription, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userPreferences = UserPreferences(context!!)

        // Logged-in users never see the sign-in text; everyone else always does.
        if (userPreferences.loggedInMode) {
            requireView().findViewById<TextView>(R.id.alreadySubscribedSignInTV).visibility =
                View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.alreadySubscribedSignInTV).visibility =
                View.VISIBLE
        }
        requireView().findViewById<Button>(R.id.subscribeNowButton)
            .setOnClickListener { onSubscribeClick(it) }
    }

    private fun onSubscribeClick(view: View) {
        // The activity is started before dismiss, while the fragment is still attached and can
        // launch it.
        openSubscriptionActivity()
        dismiss()
    }

    private fun openSubscriptionActivity() {
        val intentFilter = Intent(context, AppSubscriptionActivity::class.java)
        startActivity(intentFilter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
