/*
 * Feeds a ViewPager one FabricationVideoPlayFragment per FabricationModel, passing the page
 * position and model. The pager can destroy off-screen pages and later call getItem again to
 * recreate them.
 */
package com.ralvotor.whitelabel.video

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.ralvotor.whitelabel.entity.FabricationModel

class FabricationVideoPlayAdapter(
    fragmentManager: FragmentManager,
    behaviour: Int,
    private val fabricationVideosList: ArrayList<FabricationModel>
) : FragmentStatePagerAdapter(fragmentManager, behaviour) {

    override fun getCount(): Int {
        return fabricationVideosList.size
    }

    override fun getItem(position: Int): Fragment {
        return FabricationVideoPlayFragment.newInstance(position, fabricationVideosList[position])
    }

    /**
     * Only delegates to FragmentStatePagerAdapter, which removes the fragment and keeps its saved
     * state.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
    }
}
