/*
 * Backs a RecyclerView that compares the free and paid plans feature by feature. Each row shows a
 * feature title with one icon per plan. The adapter works on the very list passed to its
 * constructor. addData clears and refills that list in place and then refreshes everything, so any
 * other holder of the same list sees the new contents too.
 */
package com.ralvotor.whitelabel.mvvm.subscription

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.entity.FeatureSubscriptionItem

class AppSubscriptionFeaturesAdapter(private val featuresList: ArrayList<FeatureSubscriptionItem>) :
    RecyclerView.Adapter<AppSubscriptionFeaturesAdapter.SubscriptionFeaturesHolder>() {

    inner class SubscriptionFeaturesHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun onBind(position: Int) {
            val item = featuresList[position]
            itemView.findViewById<TextView>(R.id.featureTitleTextView).text = item.featureTitle
            // The paid column always shows a check; only the free column varies, showing a check
            // when isFree is true and a cancel icon otherwise. Both branches set both icons, so a
            // recycled row never keeps the previous item's images.
            if (item.isFree) {
                itemView.findViewById<ImageView>(R.id.isFreeImageView)
                    .setImageResource(R.drawable.ic_baseline_check_circle_24)
                itemView.findViewById<ImageView>(R.id.isPaidImageView)
                    .setImageResource(R.drawable.ic_baseline_check_circle_24)
            } else {
                itemView.findViewById<ImageView>(R.id.isFreeImageView)
                    .setImageResource(R.drawable.ic_baseline_cancel_24)
                itemView.findViewById<ImageView>(R.id.isPaidImageView)
                    .setImageResource(R.drawable.ic_baseline_check_circle_24)
            }
        }

        fun onClear() {}
    }

    /**
     * The whole list is replaced at once, so no finer-grained change notification fits; the lint
     * warning about a full refresh is suppressed for that reason.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun addData(newData: ArrayList<FeatureSubscriptionItem>) {
        featuresList.clear()
        featuresList.addAll(newData)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return featuresList.size
    }

    override fun onBindViewHolder(holder: SubscriptionFeaturesHolder, position: Int) {
        holder.onBind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionFeaturesHolder {
        return SubscriptionFeaturesHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_subscription_view, parent, false)
        )
    }
}
