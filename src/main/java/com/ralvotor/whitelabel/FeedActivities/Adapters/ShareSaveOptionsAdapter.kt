/*
 * Lists MenuOptions as rows that show each option's title with its icon drawn to the left, and
 * sends taps to one listener that the host sets. RecyclerView inflates a row in onCreateViewHolder
 * and then binds it through the holder's onBind. onBind reads the item by position from the
 * adapter's list.
 */
package com.ralvotor.whitelabel.FeedActivities.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.entity.MenuOptions

class ShareSaveOptionsAdapter(private val items: ArrayList<MenuOptions>) : RecyclerView.Adapter<ShareSaveOptionsAdapter.ShareSaveOptionsHolder>() {

    private var listener: OptionsClickListener? = null


    override fun onBindViewHolder(holder: ShareSaveOptionsHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setListener(listener: OptionsClickListener){
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareSaveOptionsHolder {
        val view : View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_share_save_options_view, parent, false)
        return ShareSaveOptionsHolder(view)
    }

    inner class ShareSaveOptionsHolder(val view : View ) : RecyclerView.ViewHolder(view){

        fun onBind(position: Int) {
            val item = this@ShareSaveOptionsAdapter.items.get(position)
            val option = item.title
            view.findViewById<TextView>(R.id.optionTitle).text = option
            // The arguments are the left, top, right and bottom drawables, so iconId goes on the
            // left and the zeros clear the other sides. An iconId of 0 leaves the row without an
            // icon.
            view.findViewById<TextView>(R.id.optionTitle).setCompoundDrawablesWithIntrinsicBounds(item.iconId,0,0,0)

            // The row's click handler is set again on every bind, so a recycled row reports its
            // current item.
            view.setOnClickListener {
                this@ShareSaveOptionsAdapter.listener?.onItemClick(position, item)
            }


        }
    }

    interface OptionsClickListener {
        fun onItemClick(position: Int,item : MenuOptions)
    }
}
