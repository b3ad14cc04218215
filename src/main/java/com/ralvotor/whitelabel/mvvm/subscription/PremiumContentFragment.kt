/*
 * Shows a premium content page in a fragment that inflates its layout once and keeps it.
 */
package com.ralvotor.whitelabel.mvvm.subscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper

class PremiumContentFragment : Fragment() {

    var contentView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is cached in contentView, so when the fragment comes back from the back stack
        // the same view is returned, and the page view is tracked only on the first creation.
        if (contentView == null) {
            contentView =
                inflater.inflate(R.layout.fragment_notification_hub, container, false)
            initViews()
            AnalyticsHelper.getInstance(context)
                .trackPageView("PremiumContentFragment", context)
        }
        return contentView
    }

    private fun initViews() {

    }

}
