/*
 * Shows recency choices as rounded chips labelled in hours and highlights the one equal to
 * recencyFilter. Unlike the category adapter, this one owns a single selection. A tap toggles
 * recencyFilter, tells the listener the tapped index, and redraws every row. notifyList lets the
 * caller overwrite the selection from outside, for example when restoring a saved filter.
 */
package com.ralvotor.whitelabel.unreadSection.Adapters

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.unreadSection.UnreadNewsActivity

class FilterOptionAdapter(
    private val options: ArrayList<String>,
    private var recencyFilter: String,
    private val context: UnreadNewsActivity,
    private val selectionColor: String
) : RecyclerView.Adapter<FilterOptionAdapter.ViewHolder>() {
    private var clickListener: OptionsClickListener? = null
    private fun handleItemClick(view: View, index: Int) {
        // The tap toggles the filter, so at most one chip is highlighted. With the filter at "6",
        // tapping "6" sets it to "" and tapping "12" sets it to "12".
        if(recencyFilter==options[index]){
            recencyFilter = ""
        }else{
            recencyFilter = options[index]
        }
        // The listener fires after recencyFilter is updated but receives only the index. From the
        // argument alone it cannot tell whether that option was selected or cleared.
        val clickListener = clickListener
        if (clickListener != null) {
            clickListener.onItemClick(index)
        }
        // A full rebind is needed so the previously selected chip returns to gray as well as the
        // new one turning colored.
        notifyDataSetChanged()
    }
    interface OptionsClickListener {
        fun onItemClick(position: Int)
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var tvOption: TextView = v.findViewById(R.id.tvOption)
    }

    override fun getItemCount(): Int {
        return options.size
    }
    fun getRoundedButton(
        textView: TextView,
        backColor: String?,
        textColor: Int,
    ) {
        // Styling is applied only when Helper.isContainValue accepts backColor. Color.parseColor
        // throws on an unparseable string.
        if (Helper.isContainValue(backColor)) {
            val buttonGradientDrawable = GradientDrawable()
            textView.setTextColor(textColor)
            buttonGradientDrawable.setColor(Color.parseColor(backColor))

            buttonGradientDrawable.setCornerRadius(16f)
            textView.setBackground(buttonGradientDrawable)
        }
    }
    fun notifyList(recencyFilter: String){
        this.recencyFilter = recencyFilter
        this.notifyDataSetChanged()
    }
    fun setListener(listener: OptionsClickListener) {
        this.clickListener=listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the exact string "1" gets the singular label, so "24" becomes "24 hours".
        if(options[position]=="1") {
            holder.tvOption.text = options[position] + " hour"
        }else{
            holder.tvOption.text = options[position] + " hours"
        }
        // The raw option string is compared with recencyFilter, not the label with its hour
        // suffix.
        if(options[position]==recencyFilter){
            getRoundedButton(
                holder.tvOption,
                selectionColor,
                Color.WHITE
            )
        }else {
            getRoundedButton(
                holder.tvOption,
                "#E0E0E0",
                context.resources.getColor(R.color.text_color)
            )
        }

        holder.itemView.setOnClickListener { view -> handleItemClick(view, position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_option_filter, parent, false)
        return ViewHolder(v)
    }

}
