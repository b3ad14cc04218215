/*
 * Shows popular cities as a name with an image loaded by Picasso, and reports taps through
 * OptionsClickListener.onCatItemClick. notifyListing replaces the backing list and redraws all
 * rows, and setListener must be called before taps can be delivered.
 */
package com.ralvotor.whitelabel.localNews.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.entity.CityDetailsModel
import com.squareup.picasso.Picasso

class PopularCitiesListingAdapter(private var cities: ArrayList<CityDetailsModel>) :
    RecyclerView.Adapter<PopularCitiesListingAdapter.ViewHolder>() {

    private var listener: OptionsClickListener? = null


    override fun getItemCount(): Int {
        return cities.size
    }

    /**
     * Keeps the passed list as the backing data, with no copy, and rebinds every row.
     */
    fun notifyListing(popular: ArrayList<CityDetailsModel>) {
        cities = popular
        notifyDataSetChanged()
    }

    fun setListener(listener: OptionsClickListener) {
        this.listener = listener
    }

    interface OptionsClickListener {
        fun onCatItemClick(city: CityDetailsModel)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvCityName.text = cities[position].name
        // TextUtils.isEmpty is true for both null and an empty icon. In either case a fixed remote
        // placeholder image is loaded instead, and no local placeholder drawable is used.
        if (!TextUtils.isEmpty(cities[position].icon))
            Picasso.get().load(cities[position].icon).placeholder(R.drawable.monument).into(holder.ivCityImage)
        else Picasso.get().load("http://images.example/city_placeholder.png").into(holder.ivCityImage)
        // The tap is dropped silently while no listener has been set.
        holder.itemView.setOnClickListener {
            listener?.onCatItemClick(cities[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_cities_popular, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var tvCityName: TextView = v.findViewById(R.id.tvCityName)
        var ivCityImage: ImageView = v.findViewById(R.id.ivCityImage)
    }
}
