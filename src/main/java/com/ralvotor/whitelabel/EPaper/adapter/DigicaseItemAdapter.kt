/*
 * Shows a selectable list of subscription plans, one row per Digicases entry, each with a duration
 * label and a price line. onBindViewHolder turns each entry's duration code into a title, asks
 * formatPrice for a styled price, and picks the row background by comparing the position with
 * selectedPos. The host calls notifySelectedPosition to move the highlight and must call
 * setListener before any row is tapped. Taps report only the position, so the host decides which
 * row becomes selected.
 */
package com.ralvotor.whitelabel.EPaper.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralvotor.whitelabel.EPaper.coreClasses.Digicases
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.other.helper.DigiCaseHelper

/**
 * selectedPos is the only display state that changes; a row draws as selected only when its
 * position equals it, so a value outside the list highlights no row.
 */
class DigicaseItemAdapter(
    private val context: Context,
    private val digicasesArrayList : List<Digicases>,
    private var selectedPos: Int,
): RecyclerView.Adapter<DigicaseItemAdapter.DigicaseItemViewHolder>(){

    private var listener: OnItemClickListener? = null


    interface OnItemClickListener {
        fun onViewClicked(position: Int)
    }

    inner class DigicaseItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var tvTitle : TextView = itemView.findViewById(R.id.tvTitle)
        var tvPrice : TextView = itemView.findViewById(R.id.tvPrice)
        var clMain : ConstraintLayout = itemView.findViewById(R.id.clMain)

    }

    override fun getItemCount(): Int {
       return digicasesArrayList.size
    }

    /**
     * Builds the price text from minor-unit amounts divided by 100. When the amount field exceeds
     * the net amount, it shows the amount struck through in red followed by the gross amount in
     * green; otherwise it shows the amount alone. Example: net 50000 and gross "59900" give 500.0
     * and 599.0, so an amount above 500.0 yields the two-part text, while one at or below 500.0
     * yields the plain amount.
     */
    private fun formatPrice(digicases: Digicases): CharSequence {
        val grossAmount = digicases.grossAmount
        val netAmount = digicases.netAmount


        val originalPrice = digicases.amount / 100
        // A zero net amount stays 0, so any positive amount then takes the two-part branch.
        val netPrice  =  (netAmount).let{p->
            if(p!=0f){
                p / 100
            }else{
                0f
            }
        }

        // A null or empty gross string becomes 0; a non-numeric string throws
        // NumberFormatException from toFloat.
        val grossPrice  = (grossAmount).let{p->
            if(p!="" && p!=null){
                p.toFloat() / 100
            }else{
                0f
            }
        }

        // Same null or empty fallback for the tax rate, read as a whole number.
        val taxRate = (digicases.taxRate).let {p ->
            if(p!="" && p!=null){
                p.toInt()
            }else{
                0
            }
        }


        val currencySymbol = DigiCaseHelper.getCurrencySymbolFromCurrencyCode(digicases.currency)

        // The comparison uses the net amount, but the green figure shown after it is the gross
        // amount.
        val priceText = if (originalPrice > netPrice) {
            val originalSpannable = SpannableString("$currencySymbol$originalPrice")
            val discountedSpannable = SpannableString(" $currencySymbol $grossPrice")
            val includingTaxSpannable = SpannableString("\n(including $taxRate% GST)")


            originalSpannable.setSpan(
                StrikethroughSpan(), 0, originalSpannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            originalSpannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF0000")), 0, originalSpannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            ) // Red color

            // Set discounted price color
            discountedSpannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#008000")), 0, discountedSpannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            ) // Green color

            // Concatenate spannables
            TextUtils.concat(originalSpannable, discountedSpannable)
        } else {
            TextUtils.concat(SpannableString("$currencySymbol$originalPrice"))
        }

        return priceText
    }

    override fun onBindViewHolder(holder: DigicaseItemViewHolder, position: Int) {
        // Duration codes are strings: "0" means the latest issue only, "1" takes the singular
        // unit, and any other value is printed as it stands followed by "Months".
        if (digicasesArrayList[position].digicaseDuration == "0"){
            holder.tvTitle.text =  "Latest Issue"
        }else if (digicasesArrayList[position].digicaseDuration == "1"){
            holder.tvTitle.text = digicasesArrayList[position].digicaseDuration + " Month"
        }else {
            holder.tvTitle.text = digicasesArrayList[position].digicaseDuration + " Months"
        }
        holder.tvPrice.text = formatPrice(digicasesArrayList[position])

        // The position is captured at bind time; the !! throws if setListener was never called
        // before a tap.
        holder.itemView.setOnClickListener {
            listener!!.onViewClicked(position)
        }

        // The title colour is set on every bind, so a recycled row never keeps a colour from its
        // earlier use.
        holder.tvTitle.setTextColor(Color.parseColor("#000000"))


        // Both branches assign a background, so a recycled row never keeps the highlight of the
        // position it showed before.
        if (selectedPos == position) {
            holder.clMain.background = context.getDrawable(R.drawable.selected_digi_bg)
        } else {
            holder.clMain.background = context.getDrawable(R.drawable.tags_bg)
        }


    }

    /**
     * notifyDataSetChanged rebinds every row, so both the previously selected row and the new one
     * redraw with the right background.
     */
    fun notifySelectedPosition(position: Int) {
        selectedPos = position
        notifyDataSetChanged()
    }

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DigicaseItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_digicase_group_item, parent, false)
        return DigicaseItemViewHolder(view)
    }
}
