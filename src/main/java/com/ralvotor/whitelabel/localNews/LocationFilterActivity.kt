/*
 * Lets the user pick a limited number of cities for local news, remembering the choice per app
 * language in preferences. onCreate runs setWithConfig to read intent extras, config and prefs,
 * then starts the popular-cities and recommended-cities requests, then loads the saved selection
 * and wires the recycler views. Every tap on a city goes through onCategoryItemClick, which edits
 * the shared selectedCities list and calls refreshAdapters. The adapters then re-render their
 * selected marks from that same list. Done saves the list as JSON, and either opens the location
 * news screen or just goes back, depending on how the screen was launched.
 */
package com.ralvotor.whitelabel.localNews

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Response
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.joanzapata.android.iconify.IconDrawable
import com.joanzapata.android.iconify.Iconify
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.CityDetailsModel
import com.ralvotor.whitelabel.entity.StateDetailsModel
import com.ralvotor.whitelabel.localNews.adapter.AllCitiesListingAdapter
import com.ralvotor.whitelabel.localNews.adapter.ExpandableCitiesListing
import com.ralvotor.whitelabel.localNews.adapter.PopularCitiesListingAdapter
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.helper.RwPref
import com.ralvotor.whitelabel.other.network.NetworkUtil
import com.ralvotor.whitelabel.other.textviews.TitleTextView
import com.ralvotor.whitelabel.other.utilities.NoScrollExListView

import org.json.JSONArray
import org.json.JSONObject

class LocationFilterActivity : BaseActivity(), AllCitiesListingAdapter.OptionsClickListener, com.ralvotor.whitelabel.localNews.adapter.PopularCitiesListingAdapter.OptionsClickListener {

    /**
     * Assigned in setWithConfig, which must run before anything reads it; a lateinit field read
     * earlier throws.
     */
    private lateinit var appBar: AppBarLayout
    private lateinit var prefs: RwPref
    /**
     * Taken from the "isLatLongAvail" extra; true makes fetchRecommendedCities use the coordinates
     * instead of the public IP.
     */
    private var hasLatLong = false
    /**
     * Grid adapter used for popular cities when the first popular city has an icon.
     */
    private var popularCitiesAdapter = PopularCitiesListingAdapter(ArrayList())
    private var stateListingAdapter: ExpandableCitiesListing? = null
    /**
     * Feeds the horizontal recommended strip; it is filled only after a successful response.
     */
    private var recommendedAdapter = AllCitiesListingAdapter(ArrayList())
    /**
     * Used instead of popularCitiesAdapter when the first popular city has an empty icon.
     */
    private var popularAdapter = AllCitiesListingAdapter(ArrayList())
    private var selectedAdapter = AllCitiesListingAdapter(ArrayList())
    /**
     * The single selection list shared by every adapter through notifyListing and
     * notifySelectedListing, so all lists mark the same cities.
     */
    private var selectedCities = ArrayList<CityDetailsModel>()
    private var latitude = ""
    private var longitude = ""
    private var ipAddress = ""
    /**
     * Read from the "src" extra in setWithConfig; only when true does Done open the location news
     * screen.
     */
    private var launchedFromNews = true
    /**
     * Overwritten in setWithConfig by the configured selLimit, so 4 only stands until then.
     */
    private var selectionLimit = 4


    private fun fetchPopularCities() {

        val url = AppConfiguration.GET_POPULAR_CITIES_LISTING + AppConfiguration.getInstance(this).websiteKey
        // The progress bar stays up and the content stays hidden until a response or an error
        // arrives.
        findViewById<ProgressBar>(R.id.prgressBar).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llView).visibility = View.GONE


        NetworkUtil.getInstance(applicationContext).ObjectRequest(url, Response.Listener<JSONObject> { response ->
            if (response != null) {
                findViewById<ProgressBar>(R.id.prgressBar).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llView).visibility = View.VISIBLE

                // Both the popular cities and the states are read from the "data" object, and only
                // when "status" is true.
                if (response.optBoolean("status") && response.optJSONObject("data") != null) {
                    val array: JSONArray? = response.getJSONObject("data").optJSONArray("popular_cities")
                    array?.let {
                        val listOfCities = Gson().fromJson<ArrayList<CityDetailsModel>>(
                                array.toString(),
                                object : TypeToken<ArrayList<CityDetailsModel>>() {}.type
                        )
                        // The first city decides the layout: an empty icon switches the view to a
                        // horizontal text list, replacing the 5-column grid set in
                        // setupRecyclerViews. An empty result goes to the grid adapter.
                        if (listOfCities.size > 0 && TextUtils.isEmpty(listOfCities[0].icon)) {
                            popularAdapter.notifyListing(listOfCities)
                            findViewById<RecyclerView>(R.id.recyPopularCities).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                            popularAdapter.setListener(this)
                            findViewById<RecyclerView>(R.id.recyPopularCities).adapter = popularAdapter
                        } else {
                            popularCitiesAdapter.notifyListing(listOfCities)
                        }
                    }

                    val statesArray: JSONArray? = response.getJSONObject("data").optJSONArray("states")
                    if (statesArray != null) {
                        val stateList = Gson().fromJson<ArrayList<StateDetailsModel>>(statesArray.toString(), object : TypeToken<ArrayList<StateDetailsModel>>() {}.type)
                        // The state adapter is created per response, so refreshAdapters skips it
                        // while it is still null.
                        stateListingAdapter = ExpandableCitiesListing(this, stateList)
                        findViewById<NoScrollExListView>(R.id.expandableAllCities).setAdapter(stateListingAdapter)
                        // Marks cities that are already saved, since the selection may have been
                        // loaded before this response came back.
                        stateListingAdapter!!.notifySelectedListing(selectedCities)
                        findViewById<NoScrollExListView>(R.id.expandableAllCities).setGroupIndicator(null);

                        // The group and child positions index straight into stateList, so the
                        // adapter's ordering must match it. Returning false leaves the click
                        // unconsumed.
                        findViewById<NoScrollExListView>(R.id.expandableAllCities).setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
                            val cityDetails = stateList[groupPosition].cityDetailsModelList[childPosition]
                            onCategoryItemClick(cityDetails, 1)
                            false
                        }
                    }
                }
            }

        }, Response.ErrorListener { error ->
            findViewById<ProgressBar>(R.id.prgressBar).visibility = View.GONE
            // On failure the content stays hidden and only the no-internet layout is shown.
            findViewById<RelativeLayout>(R.id.rlNoInternet).visibility = View.VISIBLE

        }, false, false)


    }


    private fun fetchRecommendedCities() {
        var url = ""
        if (hasLatLong)
            // Builds base + lat + "/long/" + long + "/token/" + key. For lat "28.6" and long
            // "77.2" this gives base + "28.6/long/77.2/token/" + key.
            url = AppConfiguration.GET_CITIES_LISTING_BY_LAT_LONG + latitude + "/long/" + longitude +
                    "/token/" + AppConfiguration.getInstance(this).websiteKey
        else if (!TextUtils.isEmpty(ipAddress)) {
            url = AppConfiguration.GET_CITIES_LISTING_BY_IP_ADDRESS + ipAddress.trim()
        } else {
            // With no coordinates and no IP there is nothing to query, so the recommended strip
            // and its label are hidden.
            findViewById<RecyclerView>(R.id.recyRecommendedNews).visibility = View.GONE
            findViewById<TitleTextView>(R.id.tvPopularPlace).visibility = View.GONE
            return
        }

        Log.d("getRecommendedCities: ", url)

        NetworkUtil.getInstance(applicationContext).ObjectRequest(
                url, Response.Listener<JSONObject> { response ->
            if (response != null && response.optBoolean("status") && response.optJSONArray("data") != null) {
                val jsonArray = response.getJSONArray("data")
                val cities = Gson().fromJson<ArrayList<CityDetailsModel>>(
                        jsonArray.toString(),
                        object : TypeToken<ArrayList<CityDetailsModel>>() {}.type
                )
                recommendedAdapter.notifyListing(cities)
            }
        },
                // failures are ignored here
                Response.ErrorListener { }, false, false)
    }

    private fun loadSavedCities(): ArrayList<CityDetailsModel> {
        // Keyed by language code, so each language keeps its own selection. An empty string means
        // nothing was saved.
        return if (!TextUtils.isEmpty(prefs.getString("selectedLocation" + Helper.getCurrentLanguageCode(), ""))) {
            val gson = Gson()
            gson.fromJson<ArrayList<CityDetailsModel>>(prefs.getString("selectedLocation" + Helper.getCurrentLanguageCode(), ""), object : TypeToken<ArrayList<CityDetailsModel>>() {}.type)
        } else
            ArrayList()
    }

    private fun completeSelection(fromDone: Boolean) {
        // Only a Done tap from a screen launched via news opens the news screen and finishes.
        // Every other path behaves like back.
        if (launchedFromNews) {
            if (fromDone) {
                Helper.openLocationNewsScreen(this, null)
                finish()
            } else
                onBackPressed()
        } else onBackPressed()

    }

    private fun onDoneClicked() {
        // An empty selection is never saved here; the user gets a toast instead.
        if (selectedCities.size > 0) {
            saveSelectedCities()
            completeSelection(true)
        } else Helper.showToast(this, getString(R.string.please_select_atleast_one_city))
    }

    private fun saveSelectedCities() {
        if (selectedCities.size == 0) {
            // Storing an empty string makes loadSavedCities return an empty list next time.
            prefs.putString("selectedLocation" + Helper.getCurrentLanguageCode(), "")
        } else prefs.putString("selectedLocation" + Helper.getCurrentLanguageCode(), Gson().toJson(selectedCities))
    }

    private fun refreshAdapters() {
        // The selected strip is shown only when at least one city is chosen.
        if (selectedCities.size > 0) {
            findViewById<LinearLayout>(R.id.llSelectedView).visibility = View.VISIBLE
        } else findViewById<LinearLayout>(R.id.llSelectedView).visibility = View.GONE

        selectedAdapter.notifyListing(selectedCities)
        recommendedAdapter.notifySelectedListing(selectedCities)
        popularAdapter.notifySelectedListing(selectedCities)
        if (stateListingAdapter != null)
            stateListingAdapter!!.notifySelectedListing(selectedCities)


    }

    private fun setupRecyclerViews() {

        // Reads prefs, so it depends on setWithConfig having run first; onCreate calls init before
        // this method.
        selectedCities = loadSavedCities()

        findViewById<RecyclerView>(R.id.recyRecommendedNews).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyRecommendedNews).adapter = recommendedAdapter
        recommendedAdapter.setListener(this)


        // The default grid layout; fetchPopularCities may later replace it with a horizontal list.
        findViewById<RecyclerView>(R.id.recyPopularCities).layoutManager = GridLayoutManager(this, 5)
        popularCitiesAdapter.setListener(this)
        findViewById<RecyclerView>(R.id.recyPopularCities).adapter = popularCitiesAdapter


        findViewById<RecyclerView>(R.id.recySelected).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Design type 2 sets the selected strip apart from the other lists using the same adapter
        // class.
        selectedAdapter.setDesignType(2)
        selectedAdapter.setListener(this)
        findViewById<RecyclerView>(R.id.recySelected).adapter = selectedAdapter

        // Shows the saved selection right away, before any network data arrives.
        refreshAdapters()
    }

    fun init() {
        // Must come first: it sets prefs, the lat/long or IP and selectionLimit, which both
        // fetches and later steps read.
        setWithConfig()
        fetchPopularCities()
        fetchRecommendedCities()
    }

    override fun onCatItemClick(city: CityDetailsModel) {
        // Treated as a type 1 tap, so it toggles the city.
        onCategoryItemClick(city, 1)
    }

    override fun onCategoryItemClick(city: CityDetailsModel, type: Int) {
        // type 1 toggles the city in the selection
        // any other type removes it
        if (type == 1) {
            var cityAlreadyExists = false
            for (index in 0 until selectedCities.size) {
                // Cities are matched by name, not by identity, so a city from any list finds its
                // copy in the selection.
                if (city.name == selectedCities[index].name) {
                    selectedCities.removeAt(index)
                    cityAlreadyExists = true
                    break
                }
            }
            if (!cityAlreadyExists) {
                // New picks are inserted at the front. With limit 4 and four chosen, a fifth new
                // city only triggers a toast. With limit 1 and [A] chosen, tapping B replaces it
                // and leaves [B].
                if (selectedCities.size < selectionLimit) selectedCities.add(0, city)
                else if (selectionLimit == 1) {
                    selectedCities.clear()
                    selectedCities.add(city)
                } else
                    Helper.showToast(this, getString(R.string.select_upto_cities) + " " + selectionLimit + " cities")
            }
        } else {
            for (index in 0 until selectedCities.size) {
                if (city.name == selectedCities[index].name) {
                    selectedCities.removeAt(index)
                    break
                }
            }
        }

        // Runs after every change, even a rejected one, so all lists stay in step with
        // selectedCities.
        refreshAdapters()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_filter)
        init()
        setupRecyclerViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        try {
            // In dark theme the resource colour is used instead of the configured icons colour; a
            // missing or invalid configured colour falls back to black.
            val color by lazy {
                try {
                    Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor)
                } catch (e: Exception) {
                    Color.BLACK
                }
            }
            val colour: Int = if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(this)) {
                resources.getColor(R.color.toolbar_icon_color)
            } else {
                color
            }
            val doneMenuIcon = IconDrawable(this, Iconify.IconValue.fa_check)
                    .color(colour)
                    .actionBarSize()


            // item id 2 is the "Done" action
            val selectCity = menu.add(0, 2, Menu.NONE, "Done")
            selectCity!!.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            selectCity!!.setIcon(doneMenuIcon)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return super.onCreateOptionsMenu(menu)
    }


    @SuppressLint("ResourceType")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            // The home arrow leads to onBackPressed without saving the selection.
            completeSelection(false)
        } else if (item.itemId == 2) {
            onDoneClicked()
        }
        // The superclass is called for every item, including the ones handled here.
        return super.onOptionsItemSelected(item)
    }

    fun setWithConfig() {

        setSupportActionBar(findViewById<Toolbar>(com.indiaglobal.zee.R.id.toolbar))
        Helper.setToolbarColor(this)

        appBar= findViewById(R.id.appBar) as AppBarLayout



        // This replaces the default limit that onCategoryItemClick enforces.
        selectionLimit = AppConfiguration.getInstance().platFormConfig.featuresConfig.locationNews.selLimit

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Select"

        val title = supportActionBar!!.title
        val spannable = SpannableString(title)
        val newColor: Int
        val labelColor: Int

        val isDarkTheme: Boolean? = Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(this)
        // The title span colour comes from a resource in one theme and from the configured
        // category label colour in the other. In both cases it covers the whole title.
        if (isDarkTheme!!) {
            newColor = resources.getColor(R.color.toolbar_title_text_color)
            spannable.setSpan(ForegroundColorSpan(newColor),
                    0, spannable.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        } else {
            labelColor = Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor);
            spannable.setSpan(ForegroundColorSpan(labelColor),
                    0, spannable.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }

        supportActionBar!!.title = spannable

        val config = AppConfiguration.getInstance(this)
        val design = config.design

        val toolbarConfig = design.toolbarConfig

        if (toolbarConfig != null) {
            // The background is set only when a toolbar config exists, and the colour string must
            // parse.
            appBar.setBackgroundColor(Color.parseColor(toolbarConfig.toolbarColor));
        }

        // These prefs hold the saved selection under "selectedLocation" plus the language code.
        prefs = RwPref.getInstance(this, "AppConfig")

        hasLatLong = intent.getBooleanExtra("isLatLongAvail", false)
        launchedFromNews = intent.getBooleanExtra("src", false)

        if (hasLatLong) {
            latitude = "" + intent.getStringExtra("lat")
            longitude = "" + intent.getStringExtra("long")
        } else {
            // The public IP is looked up through the configured ipUrl and fills ipAddress for
            // fetchRecommendedCities.
            ipAddress = Helper.getPublicIPAddress(AppConfiguration.getInstance().platFormConfig.featuresConfig.locationNews.ipUrl)
        }

        AnalyticsHelper.getInstance(this).localNewsClickEvent("citySelOpen", "Local_news_citySelOpen")

    }


}
