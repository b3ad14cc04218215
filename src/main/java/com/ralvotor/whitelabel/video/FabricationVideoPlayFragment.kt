/*
 * Holds one page of the fabrication video pager. newInstance packs the position and model into the
 * arguments Bundle, and onCreate reads the model back. Instances must come from newInstance.
 * Without arguments, fabricationItem stays null.
 */
package com.ralvotor.whitelabel.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.entity.FabricationModel

class FabricationVideoPlayFragment : Fragment() {
    /**
     * Null until onCreate runs, and stays null if the arguments have no "item" entry.
     */
    private var fabricationItem: FabricationModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getInt("position")
        fabricationItem = arguments?.getParcelable("item")

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fabrication_video_play, container, false)
    }

    companion object {
        /**
         * The values go in the arguments Bundle because the system restores it when it recreates
         * the fragment, which it does not do for constructor parameters. This requires
         * FabricationModel to be Parcelable.
         */
        fun newInstance(position: Int, fabricationItem: FabricationModel): Fragment {
            val fragment: Fragment = FabricationVideoPlayFragment()
            val args = Bundle()
            args.putInt("position", position)
            args.putParcelable("item", fabricationItem)
            fragment.arguments = args
            return fragment
        }
    }
}
