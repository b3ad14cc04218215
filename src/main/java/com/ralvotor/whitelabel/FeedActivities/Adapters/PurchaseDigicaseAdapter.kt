/*
 * Shows a list of MenuOptions as rows that display each option's title, and reports row taps to
 * one listener set by the host. RecyclerView calls onCreateViewHolder to inflate a row and then
 * onBindViewHolder, which passes the position to the holder. The holder reads the item from the
 * adapter's list, sets the title and replaces the row's click handler.
 */
package com.ralvotor.whitelabel.FeedActivities.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.entity.MenuOptions

class PurchaseDigicaseAdapter(private val items: ArrayList<MenuOptions>) : RecyclerView.Adapter<PurchaseDigicaseAdapter.PurchaseOptionsHolder>() {

    private var listener: OptionsClickListener? = null

    override fun onBindViewHolder(holder: PurchaseOptionsHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setListener(listener: OptionsClickListener){
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseOptionsHolder {
        val view : View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_purchase_bottom_options_view, parent, false)
        return PurchaseOptionsHolder(view)
    }

    inner class PurchaseOptionsHolder(val view : View ) : RecyclerView.ViewHolder(view){

        fun onBind(position: Int) {
            val item = this@PurchaseDigicaseAdapter.items.get(position)
            val option = item.title
            view.findViewById<TextView>(R.id.optionTitle).text = option

            view.setOnClickListener {
                // The lambda captures the position and item from this bind. A tap before
                // setListener is called is dropped by the safe call.
                this@PurchaseDigicaseAdapter.listener?.onItemClick(position, item)
            }

        }
    }

    interface OptionsClickListener {
        fun onItemClick(position: Int,item : MenuOptions)
    }
}
