/*
 * Runs the onboarding tour: a full-screen ViewPager of images from the platform TourConfig, with a
 * page indicator, a skip button and login/sign-up buttons. onCreate reads the logged-in flag
 * first, then applies the tour colors and trims the image list. Only after that does it build the
 * pager from the final list. The page listener relabels the skip button on the last page and shows
 * the auth buttons only on the first buttonCount pages. Every exit path leads to SsoLoginActivity
 * or the home screen.
 */
package com.ralvotor.whitelabel.mvp.intro

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.rd.PageIndicatorView
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig
import com.ralvotor.whitelabel.entity.designConfigs.TourConfig
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.utilities.UserPreferences
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity

class IntroActivity : AppCompatActivity() {

    private var platformConfig: PlatformConfig? = null

    private var tourConfig: TourConfig? = null
    /**
     * Read in onCreate before the tour config is applied. Both the page trimming and
     * buttonVisibility depend on it.
     */
    private var loggedInMode = false
    private var imageUrls = ArrayList<String>()



    fun buttonVisibility(visible: Boolean) {
        // A buttonCount of 0 hides both buttons whatever is passed in. Otherwise they show only
        // when visible is true and no user is logged in.
        if (tourConfig?.buttonCount == 0) {
            findViewById<Button>(R.id.buttonLogin).visibility = View.GONE
            findViewById<Button>(R.id.buttonSignup).visibility = View.GONE
        } else {
            if (visible && !loggedInMode) {
                findViewById<Button>(R.id.buttonLogin).visibility = View.VISIBLE
                findViewById<Button>(R.id.buttonSignup).visibility = View.VISIBLE
            } else {
                findViewById<Button>(R.id.buttonLogin).visibility = View.GONE
                findViewById<Button>(R.id.buttonSignup).visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_intro)
        // Must run after setContentView and before the config block, because trimming the pages
        // depends on this flag.
        loggedInMode = UserPreferences(this).loggedInMode
        supportActionBar?.hide()
        try {
            // Any exception in this block, such as a bad color string or an out-of-range trim, is
            // printed. The tour then goes on with whatever imageUrls holds at that point.
            if (platformConfig == null) {
                platformConfig = AppConfiguration.getInstance().platFormConfig
            }
            if (platformConfig != null ) {
                tourConfig = platformConfig!!.tourConfig
                if (tourConfig != null) {
                   // This list object is the one later handed to the pager adapter and read in
                   // onPageSelected, so its size after trimming sets the page count.
                   imageUrls = ArrayList(tourConfig!!.imageUrls)
                    findViewById<TextView>(R.id.skip_button).setTextColor(Color.parseColor(tourConfig!!.sbc))
                    findViewById<PageIndicatorView>(R.id.tab_layout).selectedColor = Color.parseColor(tourConfig!!.dfc)
                    findViewById<PageIndicatorView>(R.id.tab_layout).unselectedColor = Color.parseColor(tourConfig!!.dec)
                    // Stores the tour's sessionKey through Helper under the key "first_time_tour",
                    // passing this class's name.
                    Helper.saveStringShared(
                        this, IntroActivity::class.java.name,
                        "first_time_tour", tourConfig!!.sessionKey);
                    // Logged-in users skip the sign-up pages at the start of the tour
                    if (loggedInMode) {
                        
                        // Removes the first buttonCount entries in place. For example, 5 URLs with
                        // buttonCount 2 leave 3 pages, which start at the former index 2.
                        imageUrls.subList(0, tourConfig!!.buttonCount).clear()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Sets the button state for page 0 before any page-change callback has run.
        buttonVisibility(true)
        // Built only after trimming, so the adapter and indicator see the final page count.
        val introViewPagerAdapter = IntroViewPagerAdapter(this, imageUrls, supportFragmentManager)
        findViewById<ViewPager>(R.id.intro_view_pager).adapter = introViewPagerAdapter

        findViewById<PageIndicatorView>(R.id.tab_layout).setViewPager(findViewById(R.id.intro_view_pager))

        findViewById<TextView>(R.id.skip_button).setOnClickListener {
            // With SSO enabled, skipping opens the sign-up screen and finishAffinity clears this
            // task's activities. Otherwise Helper opens the home screen.
            if(AppConfiguration.getInstance().design.ssoLogin?.isSsoEnable== true){
                val intent = Intent(this, SsoLoginActivity::class.java)
                intent.putExtra("screen_open", "signUp")
                startActivity(intent)
                finishAffinity()
            }else {
                Helper.openHomeActivity(this)
            }
        }
        findViewById<ViewPager>(R.id.intro_view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // With 3 pages, selecting position 2 shows the "got it" label, and positions 0 and
                // 1 show "skip".
                if (position == imageUrls.size - 1) {
                    findViewById<TextView>(R.id.skip_button).text = getString(R.string.got_it)
                } else {
                    findViewById<TextView>(R.id.skip_button).text = getString(R.string.skip)
                }
                // Positions below buttonCount request the buttons. In logged-in mode
                // buttonVisibility still hides them, because loggedInMode is true.
                if (position < tourConfig!!.getButtonCount()) {
                    buttonVisibility(true)
                } else {
                    buttonVisibility(false)
                }
            }

        })

        // Raises the skip button and the indicator above their siblings in the parent's drawing
        // order.
        findViewById<TextView>(R.id.skip_button).bringToFront()
        findViewById<PageIndicatorView>(R.id.tab_layout).bringToFront()
        // Both auth buttons open SsoLoginActivity with the "screen_open" extra set to "signUp" or
        // "signIn", and finish only this activity.
        findViewById<Button>(R.id.buttonSignup).setOnClickListener(View.OnClickListener {
            val intent = Intent(this,SsoLoginActivity::class.java)
            intent.putExtra("screen_open","signUp")
            startActivity(intent)
            finish()
        })
        findViewById<Button>(R.id.buttonLogin).setOnClickListener {
            val intent = Intent(this,SsoLoginActivity::class.java)
            intent.putExtra("screen_open", "signIn")
            startActivity(intent)
            finish()
        }
    }




}
