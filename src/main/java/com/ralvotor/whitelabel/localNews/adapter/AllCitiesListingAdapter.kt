/*
 * Shows the city chips for local-news location choice and reports taps to an OptionsClickListener.
 * The host swaps data in through notifyListing and notifySelectedListing, and both trigger a full
 * rebind. setDesignType picks the mode that onBindViewHolder uses to style each chip with
 * getRoundedButton. The same mode value is passed back with every click.
 */
package com.ralvotor.whitelabel.localNews.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.CityDetailsModel
import com.ralvotor.whitelabel.other.helper.Helper

class AllCitiesListingAdapter(private var cities: ArrayList<CityDetailsModel>) : RecyclerView.Adapter<AllCitiesListingAdapter.ViewHolder>() {

    private var listener: OptionsClickListener? = null
    /**
     * Mode 1 highlights only the chips whose names appear in selectedList and hides the remove
     * icon. Any other value draws every chip highlighted and shows the remove icon.
     */
    private var designType = 1
    /**
     * Membership is checked by name only, so two cities with the same name are both highlighted
     * when one of them is selected.
     */
    private var selectedList: ArrayList<CityDetailsModel> = ArrayList()
    fun getRoundedButton(
        button: TextView,
        backColor: String?,
        textColor: String?,
        cornerRadius: Int
    ) {
        // If either color fails this check, nothing is changed and the view keeps the background
        // it already has. Color.parseColor throws for any malformed color string that passes the
        // check.
        if (Helper.isContainValue(backColor) && Helper.isContainValue(textColor)) {
            val gd = GradientDrawable()
            button.setTextColor(Color.parseColor(textColor))
            gd.setColor(Color.parseColor(backColor))
            gd.cornerRadius = cornerRadius.toFloat()
            gd.setStroke(4, Color.TRANSPARENT)
            button.background = gd
        }
    }

    override fun getItemCount(): Int {
        return cities.size
    }

    /**
     * Swaps in the given list itself rather than copying it, then redraws every row.
     */
    fun notifyListing(recommend: ArrayList<CityDetailsModel>) {
        cities = recommend
        notifyDataSetChanged()
    }

    fun notifySelectedListing(selectedList: ArrayList<CityDetailsModel>) {
        this.selectedList = selectedList
        notifyDataSetChanged()
    }

    /**
     * Takes effect on the next bind, because no refresh is triggered here.
     */
    fun setDesignType(type: Int) {
        designType = type
    }

    fun setListener(listener: OptionsClickListener) {
        this.listener = listener
    }

    interface OptionsClickListener {
        fun onCategoryItemClick(city: CityDetailsModel, type: Int)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvOption.text = cities[position].name
        // Sends the current design mode with the city, so the listener can tell which mode the tap
        // came from.
        holder.itemView.setOnClickListener {
            listener?.onCategoryItemClick(cities[position], designType)
        }
        // Read from AppConfiguration on every bind. This is the highlight background for selected
        // chips, or for every chip outside mode 1.
        val bgColor = AppConfiguration.getInstance().platFormConfig.featuresConfig.locationNews.selectionBgColor

        if (designType == 1) {
            // Draws the unselected style first, so the chip still has that style if the highlight
            // color is rejected below.
            getRoundedButton(holder.tvOption, "#E0E0E0", "#808080", 50)
            holder.ivRemove.visibility = View.GONE
            // If already selected
            var checkItem = false
            // Linear scan of selectedList for each bound row. It stops at the first matching name.
            for (n in selectedList) {
                if (n.name == cities[position].name) {
                    checkItem = true
                    break
                }
            }
            if (checkItem) {
                getRoundedButton(holder.tvOption, bgColor, "#FFFFFF", 50)
            } else {
                getRoundedButton(holder.tvOption, "#E0E0E0", "#808080", 50)

            }
        } else {
            getRoundedButton(holder.tvOption, bgColor, "#FFFFFF", 50)
            holder.ivRemove.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_cities, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var tvOption: TextView = v.findViewById(R.id.tvOption)
        var ivRemove: ImageView = v.findViewById(R.id.ivRemove)
    }
}
