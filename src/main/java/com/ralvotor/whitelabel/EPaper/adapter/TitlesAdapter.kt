/*
 * Displays each Volume in titles as a row with its thumbnail image and title name.
 * onBindViewHolder runs clear and then onBind on the holder. onBind looks up the row's views on
 * every bind instead of caching them.
 */
package com.ralvotor.whitelabel.EPaper.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume
import com.ralvotor.whitelabel.R

class TitlesAdapter(context: Context ,private val titles: ArrayList<Volume>) : RecyclerView.Adapter<TitlesAdapter.TitlesViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitlesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_titles_view, parent, false)
        return TitlesViewHolder(view)
    }

    override fun getItemCount(): Int {
        return titles.size
    }

    /**
     * clear runs before onBind, so any reset work placed there happens before the new data is
     * drawn.
     */
    override fun onBindViewHolder(holder: TitlesViewHolder, position: Int) {
        holder.clear()
        holder.onBind(position)
    }

    inner class TitlesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun clear() {

        }

        fun onBind(position: Int) {
            val currentTitle = titles[position]
            // Glide is scoped to the row view, and loading into the same ImageView replaces any
            // pending request from the row's previous position; the placeholder shows until the
            // thumbnail arrives.
            Glide.with(itemView).asBitmap().centerCrop()
                .load(currentTitle.thumbnailUrl).placeholder(R.drawable.place_holder_epaper_listing)
                .into(itemView.findViewById<ImageView>(R.id.titleImageView))
            val titleTextView =
                itemView.findViewById<TextView>(R.id.titleNameTextView)

            titleTextView.text = currentTitle.titleName
        }
    }
}
