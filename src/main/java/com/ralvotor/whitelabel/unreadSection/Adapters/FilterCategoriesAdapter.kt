/*
 * Shows each category name as a rounded chip in a RecyclerView. A chip is filled with
 * selectionColor and white text when its lowercased name is in selectedItems, and light gray with
 * the text_color resource otherwise. The adapter never changes its own selection. The caller
 * pushes the selected names in through notifyList, and a tap only reports the row position to the
 * listener registered with setListener.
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

class FilterCategoriesAdapter(
    private val options: ArrayList<String>,
    private val context: UnreadNewsActivity,
    private val selectionColor: String
) : RecyclerView.Adapter<FilterCategoriesAdapter.ViewHolder>() {
    private var clickListener: OptionsClickListener? = null
    /**
     * Matched against the lowercased option text, so entries must be lowercase: option "Sports" is
     * highlighted only if "sports" is in this list.
     */
    private var selectedItems = ArrayList<String> ()
    private fun handleCategoryClick(view: View, index: Int) {
        // Copying the field into a local val lets the null check smart-cast it; with no listener
        // set, a tap does nothing.
        val clickListener = clickListener
        if (clickListener != null) {
            clickListener.onCategoryItemClick(index)
        }

    }
    interface OptionsClickListener {
        fun onCategoryItemClick(position: Int)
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
        // Colors change only when Helper.isContainValue accepts backColor, so otherwise the view
        // keeps its previous styling. Color.parseColor throws IllegalArgumentException on an
        // unparseable string, so selectionColor must be a color such as "#FF5722".
        if (Helper.isContainValue(backColor)) {
            val buttonGradientDrawable = GradientDrawable()
            textView.setTextColor(textColor)
            buttonGradientDrawable.setColor(Color.parseColor(backColor))

            buttonGradientDrawable.setCornerRadius(16f)
            textView.setBackground(buttonGradientDrawable)
        }
    }
    /**
     * Keeps the caller's list by reference, then rebinds every row so each chip's color matches
     * the new selection.
     */
    fun notifyList(list: ArrayList<String>){
        this.selectedItems = list
        this.notifyDataSetChanged()
    }
    fun setListener(listener: OptionsClickListener) {
        this.clickListener=listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvOption.text = options[position]

        if(selectedItems.contains(options[position].lowercase())){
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

        // The listener receives the position captured when this row was bound.
        holder.itemView.setOnClickListener { view -> handleCategoryClick(view, position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_option_filter, parent, false)
        return ViewHolder(v)
    }



}
