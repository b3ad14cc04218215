/*
 * Declares ad configuration lookups by app, channel and playlist, and supplies default parsing
 * that implementations share. parseRespose takes a Retrofit string response and passes its text to
 * parseAdConfig only when the response succeeded and has a body. parseAdConfig builds an AdConfig
 * from the top-level flag and id, then adds one Ad per placement with its list of AdTags. JSON
 * syntax errors propagate as JSONException.
 */
package com.velsalin.fireworklibrary

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

interface AdConfigRepository {

    suspend fun getAdConfigForApp(id: String): AdConfig?

    suspend fun getAdConfigForChannel(id: String): AdConfig?

    suspend fun getAdConfigForPlaylist(id: String): AdConfig?

    @Throws(JSONException::class)
    fun parseAdConfig(jsonStr: String?): AdConfig? {
        // Strings shorter than 12 characters, empty ones included, give null without parsing.
        // Anything longer must be a JSON object, or JSONObject throws.
        if (jsonStr == null || jsonStr.isEmpty() || jsonStr.length < 12) return null
        val configJson = JSONObject(jsonStr)
        val adConfig = AdConfig().apply {
            dedupDirectAds = configJson.optBoolean("dedupe_direct_ads", false)
            id = configJson.optString("id", "")
        }
        configJson.optJSONArray("placements")?.let { placements ->
            val placementLen = placements.length()
            if (placementLen > 0) {
                for (i in 0 until placementLen) {
                    val placementJson = placements.optJSONObject(i)
                    // Entries that are not objects are skipped. optString returns an empty string,
                    // not null, for a missing placement_type, so such placements are still added
                    // under an empty type.
                    placementJson?.optString("placement_type")?.let { pt ->
                        val adTags = arrayListOf<AdTag>()
                        placementJson.optJSONArray("ad_tags")?.let { jsonArray ->
                            val adTagLen = jsonArray.length()
                            if (adTagLen > 0) {
                                for (j in 0 until adTagLen) {
                                    val json = jsonArray.optJSONObject(j)
                                    val adTag = AdTag(
                                        json.optString("id", ""),
                                        json.optString("ad_tag") ?: "",
                                        json.optString("ad_sdk") ?: "",
                                        json.optString("ad_format") ?: "",
                                        json.optString("ad_insertion_method") ?: ""
                                    )
                                    adTags.add(adTag)
                                }
                            }
                        }
                        // The comparison ignores case, but addAd gets pt unchanged. For example,
                        // ad_video_interval 5 and initial_offset 3 become 3 and 1.
                        if (pt.lowercase() == "interstitial") {
                            adConfig.addAd(pt, Ad(
                                placementJson.optString("id", ""),
                                // interstitial placements use the configured interval and offset minus 2
                                placementJson.optInt("ad_video_interval", 0) - 2,
                                placementJson.optInt("initial_offset", 0) - 2,
                                placementJson.optInt("refresh_interval", 0),
                                adTags))
                        } else {
                            adConfig.addAd(pt, Ad(
                                placementJson.optString("id", ""),
                                placementJson.optInt("ad_video_interval", 0),
                                placementJson.optInt("initial_offset", 0),
                                placementJson.optInt("refresh_interval", 0),
                                adTags))
                        }
                    }

                }
            }
        }

        // A config with no placements array still returns an AdConfig with only the flag and id
        // set.
        return adConfig
    }

    @Throws(JSONException::class)
    fun parseRespose(response: Response<String>): AdConfig? {
        // Stays null for a failed response or a missing body.
        var adConfig: AdConfig? = null
        if (response.isSuccessful) {
            response.body()?.let {
                adConfig = parseAdConfig(it)
            }
        }
        return adConfig
    }

}
