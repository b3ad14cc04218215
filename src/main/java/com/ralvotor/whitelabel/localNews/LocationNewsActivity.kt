/*
 * Hosts the local news screen: it sets up a themed toolbar, adds an Edit action that opens the
 * location filter screen, and keeps a LocationNewsBaseFragment in the frame to show news for the
 * user's saved cities. The saved city list is read from preferences as JSON keyed by the current
 * language. onResume compares that list with the one last shown and replaces the fragment only
 * when they differ, so returning from the filter screen refreshes the tabs while a plain resume
 * does not. onCreate must set the layout before init, because setWithConfig looks up the toolbar
 * in it.
 */
package com.ralvotor.whitelabel.localNews

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.joanzapata.android.iconify.IconDrawable
import com.joanzapata.android.iconify.Iconify
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.CityDetailsModel
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.helper.RwPref

class LocationNewsActivity : BaseActivity() {

    var pageNumber = 1
    /**
     * Cities shown by the current fragment, kept only so onResume can tell whether the saved
     * selection has changed since.
     */
    private var selectedCities = ArrayList<CityDetailsModel>()

    var lastSlotAdRequested = 0

    /**
     * Reads the JSON list stored under "selectedLocation" plus the language code, so each language
     * keeps its own selection. A missing or empty value gives an empty list rather than null.
     */
    private fun getSavedSelectedCities(): ArrayList<CityDetailsModel> {
         val rwPref = RwPref.getInstance(this, "AppConfig")
         var dataList = ArrayList<CityDetailsModel>()
         if(!TextUtils.isEmpty(rwPref.getString("selectedLocation"+ Helper.getCurrentLanguageCode(), ""))) {
             dataList = Gson().fromJson(
                 rwPref.getString("selectedLocation" + Helper.getCurrentLanguageCode(), ""),
                 object : TypeToken<ArrayList<CityDetailsModel?>?>() {}.type
             )
         }
         return dataList
    }

    fun init(){
           // Must run before the next line: setWithConfig installs the toolbar as the support
           // action bar, which is null until then.
           setWithConfig()
           supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        AnalyticsHelper.getInstance(this).localNewsClickEvent("tapped","Local_news_tapped")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_news)
        init()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        try {
            val customCrossUIConfig = AppConfiguration.getInstance(this)
                .design.toolbarConfig
            // The icon color comes from the toolbar config and is replaced by a resource color in
            // dark theme. A bad color string throws and is caught below, leaving the menu without
            // the Edit item.
            var bookmarkColor = Color.parseColor(customCrossUIConfig.iconsColor)
            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(this)){
                    bookmarkColor=resources.getColor(R.color.toolbar_icon_color)
            }
            val menuIcon = IconDrawable(this, Iconify.IconValue.fa_edit)
                .color(bookmarkColor).actionBarSize()
            // Item id 2 is what onOptionsItemSelected matches to open the filter screen.
            val item = menu.add(Menu.NONE, 2, Menu.NONE, "Edit")
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            item.icon = menuIcon
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return super.onCreateOptionsMenu(menu)
    }

    @SuppressLint("ResourceType")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home ->{
                onBackPressed()
            }
            2 ->{
                // When the launching intent carried coordinates, they are forwarded to the filter
                // screen; otherwise it is opened with empty coordinates.
                if (intent.getBooleanExtra("isLatLongAvail",false)){
                       Helper.openLocationFilterNewsScreen(
                        this, true, intent.getStringExtra("lat")+"",
                        intent.getStringExtra("long")+"", false
                       )
                } else{
                    Helper.openLocationFilterNewsScreen(this, false, "", "", false)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // On later resumes the fragment already exists, so it is rebuilt only when the saved
        // selection differs from what is shown.
        if (supportFragmentManager.findFragmentByTag("LocationNewsFragment") != null) {
            var dataUpdated = false
            val dataList = getSavedSelectedCities()
            // Stop at the first saved city that is not among the currently shown ones
            for (item in dataList){
                dataUpdated = false
                for (selectedItem in selectedCities){
                    if (item.name == selectedItem.name) {
                        dataUpdated = true
                    }
                }
                if (!dataUpdated){
                    break
                }
            }
            // The current fragment is kept only when every saved name was found and the counts
            // match. Shown [A, B] with saved [B, A] returns here, while saved [A, C] breaks at C
            // and falls through. An empty saved list leaves dataUpdated false, so it also causes a
            // rebuild.
            if (dataUpdated && dataList.size==selectedCities.size){
                return
            }
               selectedCities = dataList
              // The new fragment reads the selection from preferences itself; selectedCities only
              // records it for the next comparison.
              supportFragmentManager.beginTransaction().replace(
                  R.id.fragment_frame_for_bottom_view, LocationNewsBaseFragment(), "LocationNewsFragment").commit()
        }else{
             // On the first resume after onCreate there is no fragment yet, so it is added
             // unconditionally.
             selectedCities = getSavedSelectedCities()
            supportFragmentManager.beginTransaction().replace(
                R.id.fragment_frame_for_bottom_view, LocationNewsBaseFragment(), "LocationNewsFragment").commit()
        }


    }

    fun setWithConfig() {
        val customUIConfig = AppConfiguration.getInstance()
            .platFormConfig.featuresConfig.locationNews
        val title=customUIConfig.title
        setSupportActionBar(findViewById(com.indiaglobal.zee.R.id.toolbar) as Toolbar)
        Helper.setToolbarColor(this)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title =title
        // Reading the title back gives the CharSequence to wrap, so the color span covers the
        // whole configured text.
        val titleView = supportActionBar!!.title

        val titleSpannableString = SpannableString(titleView)
        // Dark theme takes the title color from resources; otherwise it comes from the toolbar
        // config, where parseColor throws on an invalid string.
        if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(this)){
               val color = resources.getColor(R.color.toolbar_title_text_color)
            titleSpannableString.setSpan(
                ForegroundColorSpan(color),
                0, titleSpannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        } else{
            val color = Color.parseColor(
                AppConfiguration.getInstance(this).design
                .toolbarConfig.categoryLabelFontColor
            )
            titleSpannableString.setSpan(
               ForegroundColorSpan(color),
                0, titleSpannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }

        supportActionBar!!.title = titleSpannableString

    }


}
