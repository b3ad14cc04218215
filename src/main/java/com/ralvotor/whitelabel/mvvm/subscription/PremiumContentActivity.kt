/*
 * Hosts a PremiumContentFragment in the layout's fragment frame, tagged with the fragment's class
 * simple name. The transaction runs on every onCreate, so after the activity is recreated, any
 * restored fragment is replaced by a fresh one.
 */
package com.ralvotor.whitelabel.mvvm.subscription

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ralvotor.whitelabel.R

class PremiumContentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_content)
        val fgmNearbyUser: Fragment = PremiumContentFragment()
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_frame_for_bottom_view,
                fgmNearbyUser,
                fgmNearbyUser.javaClass.simpleName
            )
            .commit()
    }
}
