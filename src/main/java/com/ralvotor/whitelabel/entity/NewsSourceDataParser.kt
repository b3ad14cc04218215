/*
 * Builds lookups of news sources from JSON saved under the "source_data" preference and merges
 * them with a Gson-saved map of blocked flags. All parsing happens during construction. The init
 * block loads the blocked map, then initSourceData fills the list and the id map and adds each new
 * source id as unblocked. getHyphenSeparatedValue later turns the merged flags into a sorted id
 * string.
 */
package com.ralvotor.whitelabel.entity

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvotor.whitelabel.other.helper.RwPref
import org.json.JSONException
import org.json.JSONObject

class NewsSourceDataParser(context: Context) {

	 var mapNewsSourceModel: HashMap<String, NewsSourceModel>? = null
	 var listNewsSourceModel: ArrayList<NewsSourceModel>? = null
	 /**
	  * Maps each source id to its blocked flag, where false means shown. It stays null when no
	  * blocked map was saved and the source data is missing or its status is false.
	  */
	 var blockedSourceHashMap: HashMap<String,Boolean>? = null

	init {
		val prefs = RwPref.getInstance(context, "AppConfig")
		val response = prefs.getString("source_data","")
		if (!TextUtils.isEmpty(response)) {
			try {
				this.blockedSourceHashMap = getBlockedSourceHashMap( prefs)

				// When no map was saved, a fresh one is filled, so every source starts out
				// unblocked.
				if (this.blockedSourceHashMap == null) {
					initSourceData(JSONObject(response!!), HashMap())
				} else {
					initSourceData(JSONObject(response!!), this.blockedSourceHashMap!!)
				}

			} catch (e: JSONException) {
				e.printStackTrace()
			}

		}
	}

	private fun initSourceData(response: JSONObject, blockedSourceHashMap: HashMap<String, Boolean>) {
		mapNewsSourceModel = HashMap()
		listNewsSourceModel = ArrayList()
		// The list and the id map stay empty unless the response status is true.
		if (response.optBoolean("status")) {
			val responseSection = response.optJSONArray("data")
			listNewsSourceModel!!.clear()
			for (ix in 0 until (responseSection?.length() ?: 0)) {
				val sectionObj = responseSection?.optJSONObject(ix)
				val source = NewsSourceModel(
					sectionObj?.optString("id"),
					sectionObj?.optString("name"),
					sectionObj?.optString("icon"),
					sectionObj?.optString("url"),
					sectionObj?.optString("slug")
				)
				listNewsSourceModel!!.add(source)
				sectionObj?.optString("id")?.let { mapNewsSourceModel?.put(it, source) }

				// Ids that are already present keep their saved flag, and only new ids are added
				// as false.
				val status = blockedSourceHashMap.containsKey(sectionObj?.optString("id"))
				if(!status)
					sectionObj?.optString("id")?.let { blockedSourceHashMap[it] = false }
			}
			this.blockedSourceHashMap = blockedSourceHashMap
		}
	}

	fun getHyphenSeparatedValue(): String? {
		val blockedSourceHashMap = blockedSourceHashMap
		var newSelectedSourceId = ArrayList<Int>()

		newSelectedSourceId.clear()
		if (blockedSourceHashMap != null && blockedSourceHashMap.isNotEmpty()) {
			for ((k, v) in blockedSourceHashMap) {
				//Source id which are not blocked...
				if (!v) {
					// Ids must parse as Int, which makes the sort numeric rather than by string.
					newSelectedSourceId.add(k.toInt())
				}
			}
		}

		if (newSelectedSourceId.size > 0) {
			newSelectedSourceId.sort()
		}

		// Flags {"3":false,"1":false,"2":true} give "1-3". A null map, or one with no unblocked
		// ids, gives an empty string.
		return android.text.TextUtils.join("-",newSelectedSourceId)
	}

	/**
	 * Read saved selected source ids
	 */
	private fun getBlockedSourceHashMap( prefs: RwPref): HashMap<String,Boolean>? {
		val sourceSavedData = prefs.getString("source_blocked_data", "")
		val type = object : TypeToken<HashMap<String, Boolean>>() {}.type

		val gson = Gson()

		if(type == null)
			return  HashMap()

		// Gson returns null for an empty saved string, and the init block handles that case.
		return gson.fromJson<HashMap<String, Boolean>>(sourceSavedData, type)
	}
}
