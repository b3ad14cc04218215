/*
 * Feeds a spinner-style list of Volume entries, showing each entry's titleName in black in both
 * the closed view and the drop-down. Both views come from ArrayAdapter inflating the resourceId
 * layout, after which the text is overwritten, so that layout must expose a TextView with id
 * android.R.id.text1.
 */
package com.ralvotor.whitelabel.EPaper.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume
import com.ralvotor.whitelabel.R

class GiftsAdapter(context: Context, private val giftsList: List<Volume>, resourceId: Int) : ArrayAdapter<Volume>(context, resourceId, giftsList) {


    override fun getCount(): Int {
        return giftsList.size
    }

    /**
     * The drop-down reuses the same layout because no separate drop-down resource is set; the text
     * the superclass writes is replaced with titleName.
     */
    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val view = super.getDropDownView(position, convertView, parent)
        val textView = view.findViewById<View>(android.R.id.text1) as TextView
        textView.setTextColor(context.resources.getColor(R.color.black))
        textView.text = giftsList[position].titleName
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        val textView = view.findViewById<View>(android.R.id.text1) as TextView
        textView.setTextColor(context.resources.getColor(R.color.black))
        textView.text = giftsList[position].titleName
        return view
    }

    override fun getItem(position: Int): Volume? {
        return giftsList[position]
    }

    /**
     * Ids are positions, so they stay stable only while the list order stays fixed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
