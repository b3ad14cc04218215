/*
 * Binds each news source to a row with its name, icon and a block switch, and turns switch changes
 * into stored blocking choices. The map is keyed by source id, and true means blocked. It sets
 * each switch on bind and is updated in place when the user toggles one. After every toggle the
 * whole map is serialized with Gson and written under source_blocked_data in the AppConfig
 * preferences, so the stored copy mirrors the full map rather than only the changed entry.
 */
package com.ralvotor.whitelabel.commonActivites

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.entity.NewsSourceModel
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.helper.RwPref
import com.ralvotor.whitelabel.other.log.WLLog
import com.squareup.picasso.Picasso

class BlockedNewsSourcesAdapter constructor(val context: BlockedNewsSourcesActivity, var listNewsSourceModel: ArrayList<NewsSourceModel>?, val blockedSourceHashMap: HashMap<String, Boolean>?) : RecyclerView.Adapter<BlockedNewsSourcesAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return if (listNewsSourceModel?.size!! > 0) listNewsSourceModel?.size!! else 0
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val newsSourceModel = listNewsSourceModel?.get(position)
        holder.item.text = newsSourceModel?.name
        // The switch takes the stored value for ids present in the map. A source with no entry
        // is shown as unblocked.
        holder.aSwitch.setOnCheckedChangeListener(null)
        if (blockedSourceHashMap != null && blockedSourceHashMap[newsSourceModel?.id] != null) {
            holder.aSwitch.isChecked = blockedSourceHashMap[newsSourceModel?.id]!!
        } else {
            holder.aSwitch.isChecked = false
        }

        // Picasso shows the square placeholder while the icon loads; rows without an icon value
        // skip loading and show no icon.
        if (Helper.isContainValue(newsSourceModel?.icon)) {
            Picasso.get().load(newsSourceModel?.icon).placeholder(R.drawable.placeholder_default_image_square).into(holder.categoryIconIV)
        } else {
            Picasso.get().cancelRequest(holder.categoryIconIV)
            holder.categoryIconIV.setImageDrawable(null)
        }

        // Example: switching on a source with id "7" named Daily sets "7" to true, shows "Daily
        // has been blocked", and saves JSON that holds "7":true alongside any other entries.
        holder.aSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (newsSourceModel != null) {
                val id = newsSourceModel.id
                if (id != null) {
                    WLLog.d("LOG_TAG", id.toString())
                    blockedSourceHashMap?.set(id, holder.aSwitch.isChecked)
                    var message = newsSourceModel.name + " has been unblocked"
                    if(holder.aSwitch.isChecked)
                        message = newsSourceModel.name + " has been blocked"
                    Snackbar.make(context.findViewById<View?>(android.R.id.content), message, Snackbar.LENGTH_LONG).show()
                }
            }
            // Serialization and saving run even when the row's model or id is null, which rewrites
            // the stored JSON with the unchanged map. A failure while saving is only printed.
            val gson = Gson()
            val sourcesJson = gson.toJson(blockedSourceHashMap)
            try {
                val prefs = RwPref.getInstance(context, "AppConfig")
                prefs.putString("source_blocked_data", sourcesJson.toString())
                prefs.commit()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.items_blocked_news_sources, parent, false)

        return ViewHolder(v, context)
    }

    /**
     * Holds the row's title, block switch and icon; the switch is looked up by the view id
     * item_iconIV.
     */
    class ViewHolder(v: View, private val activity: Activity) : RecyclerView.ViewHolder(v) {
        val item: TextView = v.findViewById(R.id.item)
        var aSwitch: Switch = v.findViewById(R.id.item_iconIV)
        var categoryIconIV: ImageView = v.findViewById(R.id.categoryIconIV)
        init {
            aSwitch.isChecked
        }
    }
}
