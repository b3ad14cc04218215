/*
 * Binds each group of digicases into a card with a title, an expandable HTML description, and
 * separate one-time and subscription pickers, each with its own buy button. When digicaseDesign is
 * "groupListingGrid" the pickers are nested RecyclerViews laid out by Flexbox with
 * DigicaseItemAdapter; any other value uses Spinners with DigicaseDropDownAdapter. The chosen
 * index for each group lives in two maps keyed by adapter position: picker callbacks write them
 * and buy buttons read them before passing the chosen Digicases to OnItemClickListener.
 * Descriptions are cut to two lines after layout, and tapping one switches that row alone
 * between short and full text.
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
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.ralvotor.whitelabel.EPaper.coreClasses.Digicases
import com.ralvotor.whitelabel.EPaper.coreClasses.DigicasesGroup
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.other.helper.DigiCaseHelper
import com.ralvotor.whitelabel.other.log.WLLog

/**
 * Only the exact string "groupListingGrid" in digicaseDesign selects the grid pickers; every other
 * value, including an empty one, gives Spinners.
 */
class DigicaseGroupAdapter(
    private val context: Context,
    private var digicasesArrayList: ArrayList<DigicasesGroup>,
    volumeThumb: String,
    private val digicaseDesign: String
) : RecyclerView.Adapter<DigicaseGroupAdapter.DigicaseViewHolder>() {

    /**
     * Maps a group's adapter position to an index into that group's oneTimeDigicases. Every bind
     * rewrites the entry, to 0 or to the first renewable item, so a choice lasts only until the
     * row is bound again.
     */
    private val selectedOnceDigicases = HashMap<Int, Int>()
    /**
     * Maps a group's adapter position to an index into its subscribeDigicases. Every bind resets
     * it to 0, and the subscription buy button reads it when tapped.
     */
    private val selectedSubscribeDigicases = HashMap<Int, Int>()

    // Last subscription chosen in the grid layout, shared by all groups
    private var selectedSubscribePosition = 0

    /**
     * Must be set before any buy button is tapped, because every click handler dereferences it
     * with !!.
     */
    private var listener: OnItemClickListener? = null

    /**
     * State of the description being drawn; each row keeps its own state in its tag, and
     * showTruncatedText reads this flag.
     */
    private var expanded: Boolean = false

    override fun getItemCount(): Int {
        return digicasesArrayList.size
    }

    /**
     * Keeps the passed list itself as the backing list and rebinds every row, so all selections
     * are recomputed from their defaults.
     */
    fun notifyListing(digicasesGroupList: ArrayList<DigicasesGroup>) {
        digicasesArrayList = digicasesGroupList
        notifyDataSetChanged()
    }

    /**
     * Rebinds every row, which resets the button labels and the selection maps.
     */
    fun setIsPurchase(status: Boolean) {
        notifyDataSetChanged()
    }

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: DigicaseViewHolder, position: Int) {
        val digicasesGroup = digicasesArrayList[position]
        holder.title.text = digicasesGroup.name
        if (TextUtils.isEmpty(digicasesGroup.description)) {
            holder.description.visibility = View.GONE
        } else {
            holder.description.visibility = View.VISIBLE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.description.postExpandableText(
                    Html.fromHtml(
                        digicasesGroup.description, Html.FROM_HTML_MODE_COMPACT
                    )
                )
            } else {
                holder.description.postExpandableText(Html.fromHtml(digicasesGroup.description))
            }
        }
        // Holders are recycled, so the label and state are reset here; otherwise a row could keep
        // "Renew" from the group it showed before.
        holder.buyNow.isEnabled = true
        holder.buyNow.setTextColor(Color.parseColor("#FF0000"))
        holder.btnBuySubscribe.setTextColor(Color.parseColor("#FF0000"))
        holder.buyNow.text = "Buy"
        // The one-time section appears only when the group has one-time items; otherwise all of
        // its views are hidden below.
        if (digicasesGroup.oneTimeDigicases.size > 0) {
            holder.recyOnce.visibility = View.GONE
            holder.tvBuyOnce.visibility = View.VISIBLE
            holder.buyNow.visibility = View.VISIBLE
            holder.spinnerBuyOnce.visibility = View.GONE
            selectedOnceDigicases[position] = 0
            // Preselect the first purchased, still valid digicase that needs renewal
            for (i in 0 until digicasesGroup.oneTimeDigicases.size) {
                val item = digicasesGroup.oneTimeDigicases[i]
                if (item.isAlreadyPurchasedNeedRenewDigicase && !item.isExpired) {
                    selectedOnceDigicases[position] = i
                    holder.buyNow.text = "Renew"
                    break
                }
            }
            if (digicaseDesign == "groupListingGrid") {
                holder.recyOnce.visibility = View.VISIBLE
                val layoutManager = FlexboxLayoutManager(context)
                layoutManager.flexDirection = FlexDirection.ROW
                holder.recyOnce.layoutManager = layoutManager
                // The starting highlight comes from the map entry set just above, so the !! cannot
                // fail here.
                val digicaseItemAdapter = DigicaseItemAdapter(
                    context,
                    digicasesGroup.oneTimeDigicases, selectedOnceDigicases[position]!!
                )
                holder.recyOnce.adapter = digicaseItemAdapter
                digicaseItemAdapter.setListener(object : DigicaseItemAdapter.OnItemClickListener {
                    // itemPosition is the index inside this group; position is the outer group
                    // position captured when the row was bound.
                    override fun onViewClicked(itemPosition: Int) {
                        selectedOnceDigicases[position] = itemPosition
                        digicaseItemAdapter.notifySelectedPosition(itemPosition)
                        // Applies the same rule as the preselection loop, so the label follows the
                        // tapped item.
                        if (digicasesGroup.oneTimeDigicases[selectedOnceDigicases[position]!!]
                                .isAlreadyPurchasedNeedRenewDigicase && !digicasesGroup.oneTimeDigicases[selectedOnceDigicases[position]!!].isExpired
                        )
                            holder.buyNow.text = "Renew" else holder.buyNow.text = "Buy"
                    }
                })
                // Reads the map when tapped rather than when bound, so the most recent grid tap
                // decides what is bought.
                holder.buyNow.setOnClickListener(View.OnClickListener {
                    listener!!.onBuyClicked(
                        position,
                        digicasesGroup.oneTimeDigicases[selectedOnceDigicases[position]!!]
                    )
                })
            } else {
                holder.spinnerBuyOnce.visibility = View.VISIBLE
                val oneTimeDigicaseDropDownAdapter = DigicaseDropDownAdapter(
                    context,
                    digicasesGroup.oneTimeDigicases
                )
                holder.spinnerBuyOnce.adapter = oneTimeDigicaseDropDownAdapter
                // A freshly attached Spinner adapter starts at index 0, so it only has to be moved
                // when the preselected item is not the first.
                if (selectedOnceDigicases[position]!! != 0) holder.spinnerBuyOnce.setSelection(
                    selectedOnceDigicases[position]!!
                )

                holder.spinnerBuyOnce.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    // Runs both for user picks and for selections the Spinner reports itself, and
                    // each time rewrites the map entry and the Buy/Renew label.
                    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                        selectedOnceDigicases[position] = i
                        if (digicasesGroup.oneTimeDigicases[selectedOnceDigicases[position]!!]
                                .isAlreadyPurchasedNeedRenewDigicase && !digicasesGroup.oneTimeDigicases[selectedOnceDigicases[position]!!].isExpired
                        )
                            holder.buyNow.text = "Renew" else holder.buyNow.text = "Buy"
                    }

                    override fun onNothingSelected(adapterView: AdapterView<*>?) {
                        WLLog.d("LOG_TAG", "onNothingSelected")
                    }
                }

                // In Spinner mode the item to buy is taken from the Spinner's current position,
                // not from the map.
                holder.buyNow.setOnClickListener(View.OnClickListener {
                    listener!!.onBuyClicked(
                        position, digicasesGroup.oneTimeDigicases[holder.spinnerBuyOnce.selectedItemPosition]
                    )
                })
            }
            // The one-time heading is shown only when both kinds of items exist in the group.
            if (digicasesGroup.subscribeDigicases.size == 0) {
                holder.tvBuyOnce.visibility = View.GONE
            }
        } else {
            holder.recyOnce.visibility = View.GONE
            holder.tvBuyOnce.visibility = View.GONE
            holder.buyNow.visibility = View.GONE
            holder.spinnerBuyOnce.visibility = View.GONE
        }
        // The subscription section mirrors the one-time section but has no renewal preselection
        // and no Renew label.
        if (digicasesGroup.subscribeDigicases.size > 0) {
            holder.recySubscribe.visibility = View.GONE
            holder.tvSubscribe.visibility = View.VISIBLE
            holder.btnBuySubscribe.visibility = View.VISIBLE
            holder.spinnerSubscribe.visibility = View.GONE
            selectedSubscribeDigicases[position] = 0
            if (digicaseDesign == "groupListingGrid") {
                holder.recySubscribe.visibility = View.VISIBLE
                val layoutManager = FlexboxLayoutManager(context)
                layoutManager.flexDirection = FlexDirection.ROW
                holder.recySubscribe.layoutManager = layoutManager
                val digicaseItemAdapter = DigicaseItemAdapter(
                    context,
                    digicasesGroup.subscribeDigicases, selectedSubscribeDigicases[position]!!
                )
                holder.recySubscribe.adapter = digicaseItemAdapter
                digicaseItemAdapter.setListener(object : DigicaseItemAdapter.OnItemClickListener {
                    override fun onViewClicked(itemPosition: Int) {
                        // Records the tap both in the field shared by all groups and in this
                        // group's own map entry, which the buy button reads.
                        selectedSubscribePosition = itemPosition
                        selectedSubscribeDigicases[position] = itemPosition
                        digicaseItemAdapter.notifySelectedPosition(itemPosition)
                    }
                })
            } else {
                holder.spinnerSubscribe.visibility = View.VISIBLE
                val subscriptionDigicaseDropDownAdapter =
                    DigicaseDropDownAdapter(context, digicasesGroup.subscribeDigicases)
                holder.spinnerSubscribe.adapter = subscriptionDigicaseDropDownAdapter
                holder.spinnerSubscribe.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                        selectedSubscribeDigicases[position] = i
                    }

                    override fun onNothingSelected(adapterView: AdapterView<*>?) {
                        WLLog.d("LOG_TAG", "onNothingSelected")
                    }
                }
            }
            // As with the one-time heading, the subscription heading only appears when the group
            // has both kinds of items.
            if (digicasesGroup.oneTimeDigicases.size == 0) {
                holder.tvSubscribe.visibility = View.GONE
            }
            // The index is read when the button is tapped, so it reflects the latest grid tap or
            // Spinner selection.
            holder.btnBuySubscribe.setOnClickListener(View.OnClickListener {
                listener!!.onBuyClicked(
                    position,
                    digicasesGroup.subscribeDigicases[selectedSubscribeDigicases[position]!!]
                )
            })
        } else {
            holder.recySubscribe.visibility = View.GONE
            holder.tvSubscribe.visibility = View.GONE
            holder.btnBuySubscribe.visibility = View.GONE
            holder.spinnerSubscribe.visibility = View.GONE
        }

    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
     * only so layout params resolve.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DigicaseViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_digicase_group_view, parent, false)
        return DigicaseViewHolder(view)
    }

    /**
     * Looks up the row's child views once per inflated row so that binding does not repeat
     * findViewById.
     */
    inner class DigicaseViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var title: TextView
        var description: TextView
        var buyNow: Button
        var recyOnce: RecyclerView
        var recySubscribe: RecyclerView
        var btnBuySubscribe: Button
        var tvSubscribe: TextView
        var tvBuyOnce: TextView
        var spinnerBuyOnce: Spinner
        var spinnerSubscribe: Spinner

        init {
            title = itemView.findViewById(R.id.digicase_title_text_view)
            tvSubscribe = itemView.findViewById(R.id.tvSubscribe)
            description = itemView.findViewById(R.id.digicase_description_text_view)
            buyNow = itemView.findViewById(R.id.digicase_buy_button)
            recyOnce = itemView.findViewById(R.id.recyOnce)
            recySubscribe = itemView.findViewById(R.id.recySubscribe)
            btnBuySubscribe = itemView.findViewById(R.id.btnBuySubscribe)
            tvBuyOnce = itemView.findViewById(R.id.tvBuyOnce)
            spinnerBuyOnce = itemView.findViewById(R.id.spinnerBuyOnce)
            spinnerSubscribe = itemView.findViewById(R.id.spinnerSubscribe)
        }
    }



    /**
     * Sets the plain caption first so the text is measured untruncated, then rewrites it. When
     * expanded, it appends the read-less suffix. When collapsed and longer than two lines, it
     * keeps only the head of the text and appends the more-dots suffix. In both cases the text
     * gets two leading spaces and a blue suffix.
     */
    private fun showTruncatedText(textView: TextView, caption: Spanned) {
        textView.text = caption
        val readMore = textView.context.getString(R.string.read_more)
        val readLess = textView.context.getString(R.string.read_less)
        val moreDots = textView.context.getString(R.string.more_dots)
        val readLessWithSpace = " $readLess"
        val readMoreWithSpace = " $readMore"
        val moreDotsWithSpace = "$moreDots $readMore"
        // The expanded form keeps every character of the caption.
        if (expanded) {
            val contentWithReadLess = SpannableStringBuilder()
                .append("  ")
                .append(caption.toString())
                .append(readLessWithSpace)
            contentWithReadLess.setSpan(
                ForegroundColorSpan(Color.BLUE),
                contentWithReadLess.length - readLessWithSpace.length,
                contentWithReadLess.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = contentWithReadLess
        } else {
            // lineCount only reflects the real wrapping after layout, which is why this runs from
            // postExpandableText. Captions of two lines or fewer are left as set.
            if (textView.lineCount > 2) {
                // Line indices start at zero, so this is the character offset where the second
                // visible line ends.
                val lineEndIndex = textView.layout.getLineVisibleEnd(1)
                textView.maxLines = 2
                // Example: if the second line ends at 80, readMore has 9 characters and
                // readMoreWithSpace has 10, the cut is 80 - 10 - 3 - 9 = 58 characters. The cut
                // must not be negative, or subSequence throws.
                val content =
                    SpannableStringBuilder()
                        .append("  ")
                        .append(
                            caption.subSequence(
                                0,
                                (lineEndIndex - readMoreWithSpace.length - 3 - readMore.length).coerceAtLeast(0)
                            )
                                .toString()
                        )
                        .append(moreDotsWithSpace)
                // The colour span covers only the appended suffix, not the caption text.
                content.setSpan(
                    ForegroundColorSpan(Color.BLUE),
                    content.length - moreDotsWithSpace.length,
                    content.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                textView.text = content
            }
        }
    }

    /**
     * Flips maxLines and then the row's flag before redrawing, because showTruncatedText chooses
     * its branch from the new value of expanded.
     */
    private fun toggleExpandableText(
        textView: TextView,
        caption: Spanned,
        v: View
    ) {
        expanded = textView.tag == true
        if (expanded) {
            textView.maxLines = 2
        } else {
            textView.maxLines = Integer.MAX_VALUE
        }
        expanded = !expanded
        textView.tag = expanded
        textView.text = caption
        showTruncatedText(textView, caption)
    }

    /**
     * Posting defers the work until after the view has been measured and laid out, so lineCount
     * and layout are set when showTruncatedText reads them.
     */
    private fun TextView.postExpandableText(caption: Spanned) {
        post {
            setupExpandableText(this, caption)
        }
    }

    /**
     * A tap anywhere on the description toggles it, and the same caption is reused to rebuild
     * either form.
     */
    private fun setupExpandableText(textView: TextView, caption: Spanned) {
        expanded = false
        textView.tag = false
        showTruncatedText(textView, caption)
        textView.setOnClickListener { v: View ->
            toggleExpandableText(
                textView,
                caption,
                v
            )
        }
    }

    /**
     * A fun interface, so callers can pass a Kotlin lambda to setListener.
     */
    fun interface OnItemClickListener {
        fun onBuyClicked(position: Int, item: Digicases?)
    }

    companion object {
        /**
         * Divides the stored amounts by 100 and prefixes the symbol for item.currency. If amount
         * is above netAmount it returns the struck-through amount followed by the gross amount;
         * otherwise it returns only the amount. Example: amount 50000, netAmount 40000 and
         * grossAmount "47200" give 500.0 > 400.0, so the text is the struck "500.0" followed by "
         * 472.0", each after the symbol.
         */
        fun getPrice(item: Digicases, context: Context): CharSequence {
            var amount: Float = item.amount / 100.0f
            var actualAmount: Float =
                item.netAmount / 100.0f
            // A null or empty grossAmount becomes 0.0. Any other value must parse as a number, or
            // toFloat throws.
            var amountActualAmount: Float =
                if (item.grossAmount != "" && item.grossAmount != null) item.grossAmount.toFloat() / 100.0f else 0.0f
            // A null or empty taxRate becomes 0. Any other value must be an integer string, or
            // toInt throws.
            var amountActualAmountInt =
                if (item.taxRate != "" && item.taxRate != null) item.taxRate.toInt() else 0

            val currencyCode =
                item.currency
            val currencySymbol: String = DigiCaseHelper.getCurrencySymbolFromCurrencyCode(currencyCode)
            val priceText: CharSequence
            if (amount > actualAmount) {
                val actualPrice: Spannable = SpannableString("$currencySymbol$amount")
                val amountPrice: Spannable =
                    SpannableString(" $currencySymbol $amountActualAmount")

                val taxText: Spannable =
                    SpannableString("\n(including $amountActualAmountInt% GST)")

                actualPrice.setSpan(StrikethroughSpan(), 0, actualPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                actualPrice.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF0000")),
                    0,
                    actualPrice.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                amountPrice.setSpan(
                    ForegroundColorSpan(Color.parseColor("#008000")),
                    0,
                    amountPrice.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                priceText = TextUtils.concat(actualPrice, amountPrice)
            } else {
                val actualPrice: Spannable = SpannableString(("$currencySymbol$amount"))
                priceText = TextUtils.concat(actualPrice)
            }
            return priceText
        }
    }
}
