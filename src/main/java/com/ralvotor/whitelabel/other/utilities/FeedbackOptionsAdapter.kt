/*
 * Adapter for the horizontal list of feedback categories. Each row shows a title and an icon
 * chosen by the item's selected flag, and Glide loads that icon. A tap moves the selected flag
 * from the old item to the new one, redraws the list, and reports the new item to the registered
 * listener. The listener is the form that keeps the chosen category.
 */
package com.ralvotor.whitelabel.other.utilities

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.entity.FeedbackOptions

class FeedbackOptionsAdapter(private val context: Context, private val listItems: ArrayList<FeedbackOptions>) : RecyclerView.Adapter<FeedbackOptionsAdapter.FeedbackOptionsViewHolder>() {
    private var listener: FeedbackOptionClickListener? = null

    interface FeedbackOptionClickListener {
        fun onFeedbackOptionClick(position: Int, feedbackOptions: FeedbackOptions)
    }

    fun setListener(listener: FeedbackOptionClickListener) {
        this.listener = listener
    }

    /**
     * Index of the item currently flagged as selected. It starts at 0, so the list passed in must
     * have its first item already marked selected for the icons and this index to agree.
     */
    private var selectedPosition: Int = 0

    override fun getItemCount(): Int {
        return listItems.size
    }

    override fun onBindViewHolder(holder: FeedbackOptionsViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackOptionsViewHolder {
        val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.item_feedback_options_view, parent, false)
        return FeedbackOptionsViewHolder(layoutView)
    }

    inner class FeedbackOptionsViewHolder(holder: View) : RecyclerView.ViewHolder(holder) {

        /**
         * The click handler captures pos and feedbackOption from this bind. That is safe here
         * because the list is fixed and each rebind installs a fresh handler.
         */
        fun onBind(pos: Int) {
            val feedbackOption: FeedbackOptions = listItems[pos]
            itemView.findViewById<TextView>(R.id.feedbackOptionsItemTitleTextView).text = feedbackOption.feedbackOptionTitle
            if (feedbackOption.isSelected) {
                Glide.with(context).load(feedbackOption.feedbackOptionSelectedIcon).into(itemView.findViewById<ImageView>(R.id.feedbackOptionsItemImageView))
            } else {
                Glide.with(context).load(feedbackOption.feedbackOptionNotSelectedIcon).into(itemView.findViewById<ImageView>(R.id.feedbackOptionsItemImageView))
            }

            // Tapping the item that is already selected does nothing. For example, with item 0
            // selected, tapping item 2 clears item 0, sets item 2, redraws, notifies the listener
            // with (2, option), and then sets selectedPosition to 2.
            itemView.setOnClickListener { view: View? ->
                if (selectedPosition != pos) {
                    listItems[selectedPosition].isSelected = false
                    feedbackOption.isSelected = true
                    // A full rebind is needed because both the old row and the new row must change
                    // their icons.
                    notifyDataSetChanged()
                    listener?.onFeedbackOptionClick(pos, feedbackOption)
                    selectedPosition = pos
                }
            }

        }

        fun clear() {

        }

    }
}
