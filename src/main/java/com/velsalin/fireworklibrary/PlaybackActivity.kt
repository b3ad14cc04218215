package com.velsalin.fireworklibrary

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.velsalin.fireworklibrary.views.FireworkPlayerFragment

/**
 * The full-screen player of a feed. It shows the feed named by the "feed_id" extra from the
 * position in "poisition" (the key every caller writes).
 */
class PlaybackActivity : FragmentActivity() {

    private var playerFragment: FireworkPlayerFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = View.generateViewId()
        setContentView(container)

        val fragment = FireworkPlayerFragment()
        fragment.currentPos = intent.getIntExtra("poisition", 0)
        fragment.enableShare = intent.getBooleanExtra("enable_share", true)
        supportFragmentManager.beginTransaction().replace(container.id, fragment).commitNow()
        fragment.setParameters(intent.getIntExtra("feed_id", 0))
        playerFragment = fragment
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        playerFragment?.onBackPressed()
        super.onBackPressed()
    }
}
