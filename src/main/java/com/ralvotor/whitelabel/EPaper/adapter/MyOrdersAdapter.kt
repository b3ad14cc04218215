/*
 * Lists the user's subscription orders straight from a JSONArray, one row per JSON object with
 * name, price, date range, image and a status label. notifyList swaps in the array and the Context
 * together and then refreshes. Because the array starts empty, no row is bound before that call
 * supplies the context that binding, Glide and buildDateRange need. Each bind reads fields by key,
 * using empty-string defaults for optional ones and throwing when a date key is missing.
 */
package com.ralvotor.whitelabel.EPaper.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralvotor.whitelabel.EPaper.coreClasses.Digicases
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.other.helper.DigiCaseHelper
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.textviews.TitleTextView
import org.json.JSONArray

class MyOrdersAdapter : RecyclerView.Adapter<MyOrdersAdapter.MyOrdersViewHolder>() {
    /**
     * Set only by notifyList; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    private var orders: JSONArray? =
        JSONArray()


    interface OnItemClickListener {
        fun onDetailsClicked(position: Int, item: Digicases?)
    }

    inner class MyOrdersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle : TitleTextView = itemView.findViewById(R.id.tvTitle)
        var tvAmount : TextView = itemView.findViewById(R.id.tvAmount)
        var tvDate : TextView = itemView.findViewById(R.id.tvDate)
        var imgView : ImageView = itemView.findViewById(com.indiaglobal.zee.R.id.digicase_image_view)
        var button : Button = itemView.findViewById(R.id.button)
    }

    override fun getItemCount(): Int {
        // Callers must pass a non-null array to notifyList, because the count is read through !!.
        return orders!!.length()
    }

    fun notifyList(optJSONArray: JSONArray?, context: Context) {
        orders = optJSONArray
        this.context = context
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MyOrdersViewHolder, position: Int) {

        holder.tvTitle.text = orders?.getJSONObject(position)?.optString("name","")
        val currency  = orders?.getJSONObject(position)?.optString("currency","")
        // With no currency, the amount text is not set, so the row shows whatever tvAmount already
        // held.
        if (!TextUtils.isEmpty(currency)){
            val currencySymbol = DigiCaseHelper.getCurrencySymbolFromCurrencyCode(currency!!)
            // gross_amount is shown exactly as the server sent it, after the symbol and one space.
            holder.tvAmount.text = ("$currencySymbol ${orders?.getJSONObject(position)?.optString("gross_amount","")}")
        }

        // getString throws JSONException when a date key is absent, and the !! below requires the
        // helper to return non-null for both dates.
        val startDate = Helper.formatShortDateString(orders?.getJSONObject(position)?.getString("current_start_on"))
        val endDate = Helper.formatShortDateString(orders?.getJSONObject(position)?.getString("current_end_on"))

        holder.tvDate.text = buildDateRange(fromText = startDate!!,toText =  endDate!!)

        // Glide loads the image URL into the row's ImageView and shows the placeholder until the
        // image arrives.
        Glide.with(context).asBitmap().centerCrop()
            .load(orders?.getJSONObject(position)?.optString("image","")).placeholder(R.drawable.place_holder_epaper_listing).into(holder.imgView)


        // Status codes map to button labels: "1" shows the cancel string, "-2" Halted, "-3"
        // Cancelled and "2" Ended; any other value leaves the button text unchanged.
        when(orders?.getJSONObject(position)?.optString("status","")){
            "1" ->{
                holder.button.text=context.getString(R.string.cancel)
            }
            "-2" ->{
                holder.button.text="Halted"
            }
            "-3" ->{
                holder.button.text="Cancelled"
            }
            "2"->{
                holder.button.text="Ended"
            }
        }


    }

    /**
     * Only the labels are styled, bold and in colorOnSurface, while the dates stay plain; for
     * dates A and B the result reads "From: A     To: B".
     */
    private fun buildDateRange(fromText : String, toText : String): CharSequence {
        val fromString = SpannableString("From: ")
        fromString.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.colorOnSurface)),
            0,
            fromString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        fromString.setSpan(StyleSpan(Typeface.BOLD), 0, fromString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val toString =SpannableString("     To: ")
        toString.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.colorOnSurface)), 0, toString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        toString.setSpan(StyleSpan(Typeface.BOLD), 0, toString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE  )

        return TextUtils.concat(fromString,fromText,toString,toText)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyOrdersViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_my_subscriptions, parent, false)
        return MyOrdersViewHolder(view)
    }
}
