/*
 * Binds a list of Digicases into RecyclerView rows that show a title, an HTML description folding
 * to two lines with a read-more link, a price line, a publication count, a cover image and buy and
 * details buttons. onCreateViewHolder inflates a row, DigicaseViewHolder caches its views, and
 * onBindViewHolder fills them, handing the price to buildPriceText and the description to
 * postExpandableText, which defers to applyExpandableText until the view has laid out. Expanded
 * descriptions are remembered in expandedCaptions by their plain text, and the shared expanded
 * field is reloaded from that set before each use. Button taps go to an OnItemClickListener
 * registered through setListener. The buy label and the renewal note depend on item flags and a
 * platform configuration text.
 */
package com.ralvotor.whitelabel.EPaper.adapter

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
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
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.other.helper.DigiCaseHelper
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.log.WLLog

/**
 * Rows index straight into digicasesArrayList, held by reference, so changes to that list appear
 * only after a notify call; volumeThumb is the image shown for items without one of their own.
 */
class DigicaseAdapter(private val context: Context,
                      private val digicasesArrayList: ArrayList<Digicases>,
                      private val volumeThumb: String) :
        RecyclerView.Adapter<DigicaseAdapter.DigicaseViewHolder>() {

    /**
     * Must be set before any row button is tapped, because the click handlers dereference it with
     * a non-null assertion.
     */
    private var listener: OnItemClickListener? = null
    /**
     * State of the row currently being laid out. It is loaded from expandedCaptions for each row
     * before use, so rows keep their own expanded state.
     */
    private var expanded: Boolean = false
    /**
     * Keys are the description's plain text, so two rows with identical descriptions share one
     * expanded state.
     */
    private val expandedCaptions = HashSet<String>()

    /**
     * Both callbacks receive the adapter position captured when the row was bound, along with the
     * item at that position.
     */
    interface OnItemClickListener {
        fun onBuyClicked(position: Int, item: Digicases?)
        fun onDetailsClicked(position: Int, item: Digicases?)
    }

    override fun getItemCount(): Int {
        return digicasesArrayList.size
    }


    /**
     * Rebinds every row, so button labels and renewal text are recomputed from the current item
     * flags.
     */
    fun setIsPurchase(status: Boolean) {
        notifyDataSetChanged()
    }

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: DigicaseViewHolder, position: Int) {

        val item = this.digicasesArrayList.get(position)

        // Set title
        holder.title.setText(item.name)


        WLLog.d("case", "isAlreadyPurchasedDigicase ${item.isAlreadyPurchasedNeedRenewDigicase} ")
        // Set the description with a "Read more" link
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the compact HTML mode is used; older versions fall back to the
            // single-argument parse.
            postExpandableText(holder.description, Html.fromHtml(item.description, Html.FROM_HTML_MODE_COMPACT))
        } else {
            postExpandableText(holder.description, Html.fromHtml(item.description))
        }

        // Set the price, struck through when discounted
        holder.price.setText(buildPriceText(item))

        // Set the publications count
        val spannable: Spannable = SpannableString("Publications: ")
        // The count is appended without a colour span, so only the "Publications: " label takes
        // colorOnSurface.
        val string = SpannableString(item.itemCount)
        spannable.setSpan(
                ForegroundColorSpan(
                        context.getResources().getColor(R.color.colorOnSurface)
                ), 0, spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // TextUtils.concat keeps the spans of each piece, so the label colour carries into the
        // joined text.
        val result = TextUtils.concat(spannable, string)

        holder.publicationsCount.setText(result);

        // Load image with Glide
        var thumb: String = ""
        // Falls back to the shared volume thumbnail when the item's own image fails
        // Helper.isContainValue.
        if (Helper.isContainValue(item.getImage())) thumb = item.getImage() else thumb = volumeThumb
        Glide.with(context)
                .asBitmap()
                .centerCrop()
                .load(thumb)
                .placeholder(R.drawable.place_holder_epaper_listing)
                .into(holder.digicaseImage)

        // Enable buy button


        holder.buyNow.isEnabled = true
        holder.buyNow.setTextColor(Color.parseColor("#FF0000"))
        // The lambdas capture position at bind time; if the list changes without a rebind, the
        // callback gets the old index.
        holder.buyNow.setOnClickListener { view: View? ->
            listener!!.onBuyClicked(position, item)
        }
        holder.viewDetails.setOnClickListener { view: View? ->
            listener!!.onDetailsClicked(position, item)
        }

        // Read from the platform configuration singleton on every bind.
        val digicaseRenewTextvarue =
            AppConfiguration.getInstance().platFormConfig.getDigicaseRenewText()

        WLLog.e("DIGI", " renewTextValue- $digicaseRenewTextvarue item.isAlreadyPurchasedNeedRenewDigicase - ${item.isAlreadyPurchasedNeedRenewDigicase} item.isExpired  - ${item.isExpired}")
        // Label rules: any type other than "single" shows Subscribe; "single" shows Renew when
        // renewal is needed, otherwise Buy. For example, a single item needing renewal, not
        // expired, with a non-empty config text shows Renew and the renewal note.
        if (item.isAlreadyPurchasedNeedRenewDigicase) {

            // A null subscriptionType does not equal "single", so it gets the Subscribe label.
            if (!item.subscriptionType.equals("single")) {
                holder.buyNow.text = "Subscribe"
            } else {
                holder.buyNow.text = "Renew"
            }

            // The note is shown only when renewal is needed, the item is not expired, and the
            // config text is non-empty.
            if (item.isExpired || TextUtils.isEmpty(digicaseRenewTextvarue)) {
                holder.digicaseRenewTV.visibility = View.GONE
            } else {
                holder.digicaseRenewTV.visibility = View.VISIBLE
                holder.digicaseRenewTV.text = digicaseRenewTextvarue
            }
        } else {
            if (!item.subscriptionType.equals("single")) {
                holder.buyNow.text = "Subscribe"
            } else {
                holder.buyNow.text = "Buy"
            }
            // Visibility is set on every path, because a recycled row may still show the note from
            // a previous item.
            holder.digicaseRenewTV.visibility = View.GONE
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DigicaseViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_digicase_view_new, parent, false)
        return DigicaseViewHolder(view)
    }   private fun buildPriceText(item: Digicases): CharSequence {
        // Amounts are stored in hundredths and divided by 100. When amount exceeds netAmount, the
        // original price is shown struck through in red, followed by grossAmount in green. For
        // example, amount 20000, netAmount 15000, grossAmount "17700", taxRate "18" and currency
        // INR give "Price: <symbol>200.0 <symbol> 177.0" followed by "(including 18% GST)" on a
        // new line.
        val actualPrice = (item.amount) / 100f
        val discountedPrice:Float = item.netAmount / 100f
        var grossAmount = 0f
        // A null or empty gross amount leaves 0; text that is not a number makes toFloat throw
        // NumberFormatException.
        if (item.grossAmount != "" && item.grossAmount != null) {
            grossAmount = item.grossAmount.toFloat() / 100
        }
        var taxRate = 0
        // Only integer text parses here; a value such as "18.5" throws from toInt.
        if (item.taxRate != "" && item.taxRate != null) {
            taxRate = item.taxRate.toInt();
        }

        val spannable: Spannable = SpannableString("Price: ")
        spannable.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.colorOnSurface)), 0,
            spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        var result: CharSequence = ""
        val currency = item.getCurrency()
        val symbol = DigiCaseHelper.getCurrencySymbolFromCurrencyCode(currency)
        if (actualPrice > discountedPrice) {
            val actualPriceSpannable: Spannable = SpannableString(symbol + actualPrice)
            val discountedPriceSpannable: Spannable = SpannableString(" " + symbol + " " + grossAmount)
            // Built on both paths but appended only when the conditions below hold.
            val taxRateSpannable = SpannableString("\n(including $taxRate% GST)")

            actualPriceSpannable.setSpan(
                StrikethroughSpan(),
                0,
                actualPriceSpannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            actualPriceSpannable.setSpan(ForegroundColorSpan(Color.parseColor("#FF0000")), 0, actualPriceSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            discountedPriceSpannable.setSpan(ForegroundColorSpan(Color.parseColor("#008000")), 0, discountedPriceSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // In the discounted branch, the GST note also requires the currency to be INR
            // (case-insensitive).
            if (taxRate > 0 && item.getCurrency().equals("INR", ignoreCase = true)) {
                result = TextUtils.concat(spannable, actualPriceSpannable, discountedPriceSpannable, taxRateSpannable)
            } else {
                result = TextUtils.concat(spannable, actualPriceSpannable, discountedPriceSpannable)
            }
        } else {
            val priceSpannable = SpannableString(symbol + actualPrice)
            val taxRateSpannable = SpannableString("\n(including $taxRate% GST)")
            // Here the GST note depends only on a positive tax rate, not on the currency.
            result = if (taxRate > 0) {
                TextUtils.concat(spannable, priceSpannable, taxRateSpannable)
            } else {
                TextUtils.concat(spannable, priceSpannable)
            }
        }
        return result
    }

    /**
     * Views are looked up once per inflated row and reused on every rebind.
     */
    inner class DigicaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var digicaseImage: ImageView = itemView.findViewById(R.id.digicase_image_view)
        var title: TextView = itemView.findViewById(R.id.digicase_title_text_view)
        var description: TextView = itemView.findViewById(R.id.digicase_description_text_view)
        var publicationsCount: TextView = itemView.findViewById(R.id.digicase_publications_text_view)
        var price: TextView = itemView.findViewById(R.id.digicase_amount_text_view)
        var viewDetails: Button = itemView.findViewById(R.id.view_digicase_details_button)
        var buyNow: Button = itemView.findViewById(R.id.digicase_buy_button)
        var digicaseRenewTV: TextView =  itemView.findViewById(R.id.digicaseRenewTV)
    }

    /**
     * The work is posted so it runs after the TextView has been measured, when lineCount and
     * layout can be read. It restores the row's saved state, draws the text and installs a tap
     * handler that toggles between two lines and full length.
     */
    private fun postExpandableText(thisSetExpandableText: TextView, caption: Spanned) {
        thisSetExpandableText.post {
            // expanded is shared across rows, so it is reloaded from the set for this caption
            // before drawing.
            expanded = expandedCaptions.contains(caption.toString())
            if (expanded) thisSetExpandableText.maxLines = Int.MAX_VALUE
            applyExpandableText(thisSetExpandableText, caption)
            thisSetExpandableText.setOnClickListener(View.OnClickListener { view ->
                expanded = expandedCaptions.contains(caption.toString())
                // Collapsing goes back to two lines; expanding removes the limit before the flag
                // is flipped and saved.
                if (expanded) thisSetExpandableText.maxLines =
                    2
                else thisSetExpandableText.maxLines = Int.MAX_VALUE
                expanded = !expanded
                if (expanded) expandedCaptions.add(caption.toString()) else expandedCaptions.remove(caption.toString())
                thisSetExpandableText.setText(caption)
                applyExpandableText(thisSetExpandableText, caption)
            })
        }
    }

    /**
     * Expanded text gets the full caption plus a blue read_less suffix. Collapsed text longer than
     * two lines is cut to fit two lines and ends with more_dots and a blue read_more. Two lines or
     * fewer are left as the parsed caption. The rebuilt strings use caption.toString(), so HTML
     * styling is dropped from them.
     */
    private fun applyExpandableText(thisSetExpandableText: TextView, caption: Spanned) {
        thisSetExpandableText.setText(caption)
        if (expanded) {
            val readLess = thisSetExpandableText.context.getString(R.string.read_less)
            val threeDotReadLess = " $readLess"

            val spannableStringBuilderLess = SpannableStringBuilder()
                .append("  ")
                .append(caption.toString())

            val colorForegroundSpan =
                ForegroundColorSpan(Color.BLUE)

            // The span starts after the caption, so only the appended link text turns blue.
            val txtSpaceLength = spannableStringBuilderLess.length
            spannableStringBuilderLess.append(threeDotReadLess)
            spannableStringBuilderLess.setSpan(
                colorForegroundSpan,
                txtSpaceLength,
                spannableStringBuilderLess.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            thisSetExpandableText.setText(spannableStringBuilderLess)
        } else if (thisSetExpandableText.lineCount > 2) {
            // Line indexes start at 0, so this is the character offset where the second visible
            // line ends.
            val lineEndIndex = thisSetExpandableText.layout.getLineVisibleEnd(1)
            // The layout is read before maxLines shrinks it, so the offset reflects the
            // untruncated text.
            thisSetExpandableText.maxLines = 2

            val readMore = thisSetExpandableText.context.getString(R.string.read_more)

            val threeDot = " $readMore"
            val endTextReadMore = thisSetExpandableText.context.getString(R.string.more_dots) + threeDot

            val spannableStringBuilderMore = SpannableStringBuilder()
                .append("  ")
                .append(caption.subSequence(0, (lineEndIndex - threeDot.length - 3 - readMore.length).coerceAtLeast(0)).toString())

            val colorForegroundSpan =
                ForegroundColorSpan(Color.BLUE)

            val txtSpaceLength = spannableStringBuilderMore.length
            spannableStringBuilderMore.append(endTextReadMore)
            spannableStringBuilderMore.setSpan(
                colorForegroundSpan,
                txtSpaceLength,
                spannableStringBuilderMore.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            ) // for changing only selected text color instead of all text color

            thisSetExpandableText.setText(spannableStringBuilderMore)
        }
    }
}
