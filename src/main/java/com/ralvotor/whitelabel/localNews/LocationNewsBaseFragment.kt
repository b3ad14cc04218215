/*
 * Shows local news for the saved cities as tabs over a ViewPager2, with one LocationNewsFragment
 * per page. The city list is read from the same language-keyed preference the hosting activity
 * uses. With more than one city, an extra "All" page and tab come first, so tab index and page
 * index line up: index 0 is all cities and index i is city i-1. Two listeners keep the tab strip
 * and the pager in step in both directions. onViewCreated builds the pager and tabs first, then
 * styleTabs colors the tab strip from the menu config.
 */
package com.ralvotor.whitelabel.localNews

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.CityDetailsModel
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.helper.RwPref

class LocationNewsBaseFragment : Fragment() {

    private var rootView: View? = null
    private var activity: FragmentActivity? = null
    private var selectedCities = ArrayList<CityDetailsModel>()

    init {
        activity = getActivity()
    }

    /**
     * Same lookup as in the activity: JSON under "selectedLocation" plus the language code, or an
     * empty list when nothing is stored.
     */
    private fun getSavedSelectedCities(): ArrayList<CityDetailsModel> {
        val rwPref = RwPref.getInstance(activity, "AppConfig")
        var dataList = ArrayList<CityDetailsModel>()
        if(!TextUtils.isEmpty(rwPref.getString("selectedLocation"+Helper.getCurrentLanguageCode(), ""))) {
            dataList = Gson().fromJson(
                rwPref.getString("selectedLocation" + Helper.getCurrentLanguageCode(), ""),
                object : TypeToken<ArrayList<CityDetailsModel?>?>() {}.type
            )
        }
        return dataList
    }

    private class SelectedCityPagerAdapter(
        fm: FragmentManager?, lifecycle: Lifecycle?,
        selectedCityList: ArrayList<CityDetailsModel>
    ) : FragmentStateAdapter(fm!!, lifecycle!!) {
        /**
         * Holds the same list reference passed in; each page receives its cities through the
         * "selectedList" argument.
         */
        private var selectedCities = selectedCityList

        override fun createFragment(position: Int): Fragment {
            val tabFragment = LocationNewsFragment()
            val bundle = Bundle()
            // A single city gets one page with that city. Otherwise page 0 gets the full list and
            // page p gets only city p-1; for example, with cities [A, B, C], page 2 shows B.
            if (selectedCities.size == 1) {
                bundle.putParcelableArrayList("selectedList", selectedCities)
            } else {
                if (position == 0) {
                    bundle.putParcelableArrayList("selectedList", selectedCities)
                } else {
                    val selectedCityList = ArrayList<CityDetailsModel>()
                    selectedCityList.add(selectedCities[position - 1])
                    bundle.putParcelableArrayList("selectedList", selectedCityList)
                }
            }
            tabFragment.arguments = bundle
            return tabFragment
        }

        override fun getItemCount(): Int {
            // One page for one city; otherwise one page per city plus the "All" page, so three
            // cities give four pages. An empty list also gives one page, which receives the empty
            // list.
            return if (selectedCities.size == 1) selectedCities.size
            else selectedCities.size + 1
        }

    }

    private fun styleTabs(){
         try {
             val customUIConfig = AppConfiguration.getInstance(activity)
                 .design.menuConfig
             // Colors come from the menu config. An invalid color string throws, is caught, and
             // leaves the remaining styling unapplied.
             requireView().findViewById<TabLayout>(R.id.tabs).setBackgroundColor(Color.parseColor(customUIConfig.colorForHorizontalMenu))
             requireView().findViewById<TabLayout>(R.id.tabs)
                 .setSelectedTabIndicatorColor(Color.parseColor(customUIConfig.colorForHorizontalDrawerSelector))
             requireView().findViewById<TabLayout>(R.id.tabs).setTabTextColors(
                 Color.parseColor(customUIConfig.horizontalMenuTextColor),
                 Color.parseColor(customUIConfig.horizontalMenuSelectedTextColor)
             )
         }catch (e : Exception){
             e.stackTrace
         }
    }

    fun init() {
        selectedCities = getSavedSelectedCities()
        // The adapter is built from this fragment's child fragment manager and its lifecycle.
        requireView().findViewById<ViewPager2>(R.id.locationNewsPager).adapter = SelectedCityPagerAdapter(
            childFragmentManager, lifecycle,
            selectedCities
        )
        // The "All" tab is added before the per-city tabs so tab positions match adapter
        // positions. With zero or one city the strip is hidden, though the per-city loop still
        // adds its tabs.
        if (selectedCities.size > 1) {
            requireView().findViewById<TabLayout>(R.id.tabs).visibility = View.VISIBLE
            requireView().findViewById<TabLayout>(R.id.tabs)
                .addTab(requireView().findViewById<TabLayout>(R.id.tabs).newTab().setText("All"))
        } else {
            requireView().findViewById<TabLayout>(R.id.tabs).visibility = View.GONE
        }
        for (item in selectedCities) {
            requireView().findViewById<TabLayout>(R.id.tabs)
                .addTab(requireView().findViewById<TabLayout>(R.id.tabs).newTab().setText(item.name))
        }
        //Switch the tab based on pager selection
        requireView().findViewById<ViewPager2>(R.id.locationNewsPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Selecting a tab that is already selected goes to onTabReselected, which does
            // nothing, so the two listeners do not call each other in a loop.
            override fun onPageSelected(position: Int) {
                requireView().findViewById<TabLayout>(R.id.tabs)
                    .selectTab(requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(position))
            }
        })

        //Swipe the viewpager based on tab selected
        requireView().findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // called when tab that is already selected is tapped
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // called when a tab leaves the selected state
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val pager = requireView().findViewById<ViewPager2>(R.id.locationNewsPager)
                // Tab position equals page index because the tabs were added in adapter order.
                pager.currentItem = tab!!.position
            }
        })

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The inflated view is kept in rootView and returned again if onCreateView runs a second
        // time on this instance.
        if (rootView == null) {
            rootView =
                inflater
                    .inflate(R.layout.fragment_base_location_news, container, false)
        }
        return rootView
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run before styleTabs, and both need the view, which requireView supplies only
        // from this point; the activity is attached by now (at construction it is still null).
        activity = getActivity()
        init()
        styleTabs()
    }

}
