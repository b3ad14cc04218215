/*
 * Loads video feeds over Retrofit and pushes each outcome into one shared MutableLiveData, which
 * every feed method returns, so an observer of any one of them sees the results of the others.
 * Each loader reads the vf cache first, then emits Loading, enqueues the call, and on a response
 * appends the returned encoded ids to the comma-separated ids buffer and the videoSet before it
 * emits the feed. The ids buffer is sent back with later category and suggestion requests, so it
 * grows across calls in a fixed order. On failure a shown feed is briefly replaced by Error and
 * then put back. The companion holds blocking HTTP calls for token exchange and guest
 * authorization, which store the raw reply in cachedResponse, and fire-and-forget report calls
 * whose results are dropped.
 */
package com.velsalin.fireworklibrary.api

import android.os.Handler
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.models.Paging
import com.velsalin.fireworklibrary.models.Video
import com.velsalin.fireworklibrary.models.VideoFeed
import com.velsalin.fireworklibrary.models.VideoFeedResult
import com.velsalin.fireworklibrary.utils.Util
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FireworkRepository {
    /**
     * Cache that getServerFeed, getFeed and getFeedForCategory return without any network call
     * while its videos list is non-empty. Only setFeed changes it. Network results are emitted as
     * new VF objects and are never written into it.
     */
    val vf = VideoFeedResult.VF(VideoFeed(Paging(""), ArrayList()))
    /**
     * Ids already recorded. loadNext checks it to keep duplicates out of ids. The other loaders
     * add to it without checking.
     */
    val videoSet = HashSet<String>()
    /**
     * Created on first access. The same instance is set and returned by every loader, so its value
     * is whatever the last callback wrote.
     */
    val feedLiveData: MutableLiveData<VideoFeedResult> by lazy { MutableLiveData<VideoFeedResult>() }
    /**
     * Comma-separated encoded ids, such as "a,b,c", built up across responses. Nothing in this
     * class clears it, so each later request carries every id recorded so far.
     */
    var ids = StringBuffer()


    /**
     * Passes forceReload = false, so a non-empty vf is returned and no request is made.
     */
    fun getFeedForCategory(keyword: String, headers: HashMap<String, String>, fireworkWebService: FireworkWebService, embedInstanceId: String): LiveData<VideoFeedResult> {
        return getFeedForCategory(keyword, false, headers, fireworkWebService, embedInstanceId)
    }

    /**
     * Returns the cached feed at once if it has videos. Otherwise it emits Loading and fills
     * feedLiveData when the call completes. A null body gives Error.
     */
    fun getServerFeed(appid: String, headers: HashMap<String, String>, fireworkWebService: FireworkWebService): LiveData<VideoFeedResult> {

        // Cache hit: the observers are given vf at once and no request is enqueued.
        if (vf.videoFeed.videos.isNotEmpty()) {
            feedLiveData.value = vf
            return feedLiveData
        }
        // Set before enqueueing, so the observers see Loading until a callback replaces it.
        // Setting value must happen on the main thread.
        feedLiveData.value = VideoFeedResult.Loading
        fireworkWebService.getServerFeed(appid, headers).enqueue(object : Callback<VideoFeed> {
            override fun onFailure(call: Call<VideoFeed>, t: Throwable) {
                // If a feed is showing, Error is emitted and the same feed is restored 5 ms later,
                // so observers react to the error but keep their list. From Loading or Error the
                // value just becomes Error. The no-argument Handler binds to the calling thread's
                // Looper.
                if (feedLiveData.value is VideoFeedResult.VF) {
                    val value = feedLiveData.value
                    feedLiveData.value = VideoFeedResult.Error
                    Handler().postDelayed({ postFeedResult(value as VideoFeedResult) }, 5)
                } else {
                    feedLiveData.value = VideoFeedResult.Error
                }
            }

            // Lets the delayed lambda write the saved value back into feedLiveData.
            private fun postFeedResult(result: VideoFeedResult) {
                feedLiveData.value = result
            }

            override fun onResponse(call: Call<VideoFeed>, response: Response<VideoFeed>) {
                val feed = response.body()
                if (feed != null) {
                    // Each id is followed by a comma, for example "a," then "a,b,"; the trailing
                    // comma is trimmed below.
                    for (video in feed.videos) {
                        ids.append(video.encoded_id)
                        ids.append(",")
                        videoSet.add(video.encoded_id ?: "")
                    }
                    // Drop the trailing separator
                    if (ids.isNotEmpty()) {
                        // Example: "a,b," has length 4 and ends in ',', so it is cut to length 3,
                        // "a,b". The isNotEmpty check keeps an empty buffer from being indexed at
                        // -1.
                        if (ids.toString().toCharArray()[ids.length - 1] == ',') {
                            ids.setLength(ids.length - 1)
                        }
                    }
                    // Emits only this response's feed; vf stays as it was.
                    feedLiveData.value = VideoFeedResult.VF(feed)
                } else {
                    feedLiveData.value = VideoFeedResult.Error
                }
            }
        })
        return feedLiveData
    }

    /**
     * Asks for suggested videos given every id recorded so far. Unlike the other loaders it
     * neither checks vf nor emits Loading. A null body emits nothing.
     */
    fun loadNext(headers: HashMap<String, String>, fireworkWebService: FireworkWebService, embedInstanceId: String) {
        fireworkWebService.getSuggestedVideoFeed(ids.toString(), embedInstanceId, FwSDK.publisherClientId, headers).enqueue(object : Callback<VideoFeed> {
            override fun onFailure(call: Call<VideoFeed>, t: Throwable) {
                if (feedLiveData.value is VideoFeedResult.VF) {
                    val value = feedLiveData.value
                    feedLiveData.value = VideoFeedResult.Error
                    Handler().postDelayed({ postFeedResult(value as VideoFeedResult) }, 5)
                } else {
                    feedLiveData.value = VideoFeedResult.Error
                }
            }

            private fun postFeedResult(result: VideoFeedResult) {
                feedLiveData.value = result
            }

            override fun onResponse(call: Call<VideoFeed>, response: Response<VideoFeed>) {
                val videoFeed = response.body()
                if (videoFeed != null) {
                    // Length before this page, used only to decide whether a separator is needed.
                    val size = ids.length
                    // Separate the new ids from those already listed
                    if (size > 0) {
                        // The comma is added before knowing if any id is new. Example: ids "a,b"
                        // and videos b, c give "a,b," then "a,b,c," and, once trimmed, "a,b,c". If
                        // every video is a duplicate, "a,b," is trimmed back to "a,b".
                        ids.append(",")
                    }
                    for (video in videoFeed.videos) {
                        // Skips ids already in videoSet, so each id appears in ids only once here.
                        if (!videoSet.contains(video.encoded_id)) {
                            ids.append(video.encoded_id)
                            ids.append(",")
                            videoSet.add(video.encoded_id)
                        }
                    }
                    // Drop the trailing separator
                    if (ids.isNotEmpty()) {
                        if (ids.toString().toCharArray()[ids.length - 1] == ',') {
                            ids.setLength(ids.length - 1)
                        }
                    }
                    // Emits the whole response, including videos skipped above; earlier pages are
                    // not merged into it.
                    feedLiveData.value = VideoFeedResult.VF(videoFeed)
                }
            }
        })
    }

    /**
     * Replaces the cached list in place. A non-empty list makes the cache-checking loaders skip
     * the network, and an empty list lets them fetch again.
     */
    fun setFeed(videos: ArrayList<Video>) {
        vf.videoFeed.videos = videos
    }

    /**
     * Return the feed that is queried based on category
     *
     * @param keyword used for query
     * @param forceReload query again even if a feed is already set
     * @return livedata of video feed
     */

    fun getFeedForCategory(keyword: String, forceReload: Boolean, headers: HashMap<String, String>, fireworkWebService: FireworkWebService, embedInstanceId: String): LiveData<VideoFeedResult> {
        // forceReload bypasses a non-empty cache and always enqueues a new category request.
        if (vf.videoFeed.videos.isNotEmpty() && !forceReload) {
            feedLiveData.value = vf
            return feedLiveData
        }
        feedLiveData.value = VideoFeedResult.Loading
        // Sends the ids recorded so far together with the keyword.
        fireworkWebService.getVideoFeedForCategory(keyword, headers, ids.toString(), embedInstanceId)
                .enqueue(object : Callback<VideoFeed> {
                    override fun onFailure(call: Call<VideoFeed>, t: Throwable) {
                        if (feedLiveData.value is VideoFeedResult.VF) {
                            val value = feedLiveData.value
                            feedLiveData.value = VideoFeedResult.Error
                            Handler().postDelayed({ postFeedResult(value as VideoFeedResult) }, 5)

                        } else {
                            feedLiveData.value = VideoFeedResult.Error
                        }
                    }

                    private fun postFeedResult(result: VideoFeedResult) {
                        feedLiveData.value = result
                    }

                    override fun onResponse(call: Call<VideoFeed>,
                                            response: Response<VideoFeed>) {
                        val feed = response.body()
                        if (feed != null) {
                            for (video in feed.videos) {
                                ids.append(video.encoded_id)
                                ids.append(",")
                                videoSet.add(video.encoded_id)
                            }
                            // Drop the trailing separator
                            if (ids.isNotEmpty()) {
                                if (ids.toString().toCharArray()[ids.length - 1] == ',') {
                                    ids.setLength(ids.length - 1)
                                }
                            }
                            feedLiveData.value = VideoFeedResult.VF(feed)
                        } else {
                            feedLiveData.value = VideoFeedResult.Error
                        }
                    }
                })
        return feedLiveData
    }

    /**
     * Return the feed that is default
     *
     * @return livedata of video feed
     */

    fun getFeed(headers: HashMap<String, String>, fireworkWebService: FireworkWebService, page_size: Int, embedInstanceId: String): LiveData<VideoFeedResult> {
        // Same cache short-circuit as getServerFeed; page_size is only passed on to the request.
        if (vf.videoFeed.videos.isNotEmpty()) {
            feedLiveData.value = vf
            return feedLiveData
        }
        feedLiveData.value = VideoFeedResult.Loading
        // The response and failure handling match the other loaders: record ids, trim the trailing
        // comma, emit VF or Error.
        fireworkWebService.getVideoFeed(headers, page_size, embedInstanceId, FwSDK.publisherClientId)
                .enqueue(object : Callback<VideoFeed> {
                    override fun onResponse(call: Call<VideoFeed>, response: Response<VideoFeed>) {
                        val feed = response.body()
                        if (feed != null) {
                            for (video in feed.videos) {
                                ids.append(video.encoded_id)
                                ids.append(",")
                                videoSet.add(video.encoded_id)
                            }
                            // Drop the trailing separator
                            if (ids.isNotEmpty()) {
                                if (ids.toString().toCharArray()[ids.length - 1] == ',') {
                                    ids.setLength(ids.length - 1)
                                }
                            }
                            feedLiveData.value = VideoFeedResult.VF(feed)
                        } else {
                            feedLiveData.value = VideoFeedResult.Error
                        }
                    }

                    private fun postFeedResult(result: VideoFeedResult) {
                        feedLiveData.value = result
                    }

                    override fun onFailure(call: Call<VideoFeed>, t: Throwable) {
                        if (feedLiveData.value is VideoFeedResult.VF) {
                            val value = feedLiveData.value
                            feedLiveData.value = VideoFeedResult.Error
                            Handler().postDelayed({ postFeedResult(value as VideoFeedResult) }, 5)
                        } else {
                            feedLiveData.value = VideoFeedResult.Error
                        }
                    }
                })
        return feedLiveData
    }

    companion object {

        /**
         * Raw, line-trimmed body of the last successful token or guest authorization reply; either
         * method overwrites it.
         */
        var cachedResponse: String? = null
        var aid: String? = null

        /**
         * Performs blocking HttpURLConnection I/O on the coroutine's current thread with no
         * dispatcher switch, so it must run where blocking is allowed. Returns the parsed JSON on
         * 200 or 201; JSONObject throws if the body is not JSON.
         */
        suspend fun userLoginGetToken(code: String, redirect_uri: String?, code_verifier: String?): JSONObject {
                    val sb = URL(Util.host + "/oauth/token").openConnection()
                    sb.setRequestProperty("Accept", "application/json")
                    // User-Agent is set only when one is configured; otherwise the connection's
                    // default is used.
                    if (null != FwSDK.fwUserAgent) sb.setRequestProperty("User-Agent", FwSDK.fwUserAgent)
                    // Enables the request body; writing to the output stream makes
                    // HttpURLConnection send a POST.
                    sb.doOutput = true
                    // Everything from the first '#' in code is dropped. For example, "abc#x" is
                    // sent as "abc". redirect_uri and code_verifier are URL-encoded, and a null
                    // one is sent as an empty value.
                    val input = "grant_type=authorization_code&client_id=${FwSDK.clientId}&redirect_uri=${URLEncoder.encode(redirect_uri ?: "", "UTF-8")}&code_verifier=${URLEncoder.encode(code_verifier ?: "", "UTF-8")}&code=${code.substringBefore("#")}"
                    Log.v( "NetworkLog", "userLoginGetToken");
                    // The form body is sent as the platform-default bytes of the string; use
                    // closes the stream even if write throws.
                    sb.getOutputStream().use({os->
                        val input = input.toByteArray()
                        os.write(input, 0, input.size)
                        os.flush()
                        os.close()
                    })
                    val response = StringBuilder()
                    val sbc = (sb as HttpURLConnection)
                    // Reading responseCode sends the request and blocks until the status line
                    // arrives.
                    val responseCode = sbc.responseCode
                    Log.v("SdkLog", " refresh token : $responseCode " )
                    if (responseCode == 201 || responseCode == 200 ) {
                        sbc.inputStream.bufferedReader(Charsets.UTF_8).use({ reader ->
                            var line = reader.readLine()
                            while (line != null) {
                                // Lines are trimmed and joined with no separator; for example "{",
                                // "  \"a\":1", "}" become {"a":1}.
                                response.append(line.trim())
                                line = reader.readLine()
                            }
                        })
                        cachedResponse = response.toString()
                        return JSONObject(response.toString())
                    }else{
                        // On a non-2xx status the error body is closed unread and the connection
                        // is released.
                        sbc.errorStream?.close()
                        sbc.disconnect()
                        val json = JSONObject()
                        json.put("error", responseCode)
                        // The message is itself JSON, for example {"error":401}, so a caller can
                        // parse the status code out of it.
                        throw Exception(json.toString())
                    }
        }

        /**
         * Guest login: posts a guest_uid grant with scope openid to strUrl and follows the same
         * success and error paths as userLoginGetToken, including the blocking I/O. clientId and
         * guestId are inserted as given, with no URL encoding, so they must already be form-safe.
         */
        suspend fun authorize(strUrl: String, clientId: String, guestId: String): JSONObject {
            val url = URL(strUrl)
            val con = url.openConnection()
            con.setRequestProperty("Accept", "application/json")
            if (null != FwSDK.fwUserAgent) con.setRequestProperty("User-Agent", FwSDK.fwUserAgent)
            con.doOutput = true
            // Unlike the token call, nothing here is URL-encoded or cut at '#'.
            val input = "grant_type=guest_uid&scope=openid&client_id=$clientId&guest_uid=$guestId"
            Log.v( "NetworkLog", "$strUrl -> ");
            con.getOutputStream().use { os ->
                val input = input.toByteArray()
                os.write(input, 0, input.size)
                os.flush()
                os.close()
            }
            val response = StringBuilder()
            // Sends the request and blocks until the status is known.
            val responseCode = (con as HttpURLConnection).responseCode
            if (responseCode == 201 || responseCode == 200) {
                con.inputStream.bufferedReader(Charsets.UTF_8).use { reader ->
                    var line = reader.readLine()
                    while (line != null) {
                        response.append(line.trim())
                        line = reader.readLine()
                    }
                }
                // Shares cachedResponse with userLoginGetToken; the most recent successful call of
                // either wins.
                cachedResponse = response.toString()
                return JSONObject(response.toString())
            }else{
                con.errorStream?.close()
                con.disconnect()
                val json = JSONObject()
                json.put("error", responseCode)
                // Same JSON-in-message error format as userLoginGetToken.
                throw Exception(json.toString())
            }
        }

        /**
         * Fire-and-forget: the call is enqueued and both callbacks are empty, so success, HTTP
         * errors and failures all go unreported to the caller.
         */
        fun reportThumbnailImpression(url: String, headers: java.util.HashMap<String, String>, fireworkWebService: FireworkWebService) {
            fireworkWebService.thumbnailImpression(url, headers).enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {}
                override fun onFailure(call: Call<String>, t: Throwable) {}
            })
        }

        /**
         * Posts the given JSON body as an embed impression; the outcome is ignored.
         */
        fun reportEmbedImpression(jsonBody: String, headers: java.util.HashMap<String, String>, fireworkWebService: FireworkWebService) {
            fireworkWebService.postEmbedImpression(jsonBody, headers).enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {}
                override fun onFailure(call: Call<String>, t: Throwable) {}
            })
        }

        /**
         * Posts a call-to-action impression; the outcome is ignored.
         */
        fun reportEmbedCtaImpression(jsonBody: String, headers: java.util.HashMap<String, String>, fireworkWebService: FireworkWebService) {
            fireworkWebService.postEmbedCtaImpression(jsonBody, headers).enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {}
                override fun onFailure(call: Call<String>, t: Throwable) {}
            })
        }

        /**
         * Posts a click event for the given id; the outcome is ignored.
         */
        fun reportEmbedClickEvent(id: String, jsonBody: String, headers: java.util.HashMap<String, String>, fireworkWebService: FireworkWebService) {
            fireworkWebService.postEmbedClick(id, jsonBody, headers).enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {}
                override fun onFailure(call: Call<String>, t: Throwable) {}
            })
        }

        /**
         * trackUrl is passed to the service together with the body; the result is dropped.
         */
        fun reportActionClicked(jsonBody: String, headers: java.util.HashMap<String, String>, fireworkWebService: FireworkWebService, trackUrl: String) {
            fireworkWebService.actionClicked(jsonBody, trackUrl, headers).enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {}
                override fun onFailure(call: Call<String>, t: Throwable) {}
            })
        }

        /**
         * Lets Java callers invoke it as a static method on FireworkRepository.
         */
        @JvmStatic
        fun reportViewPortVideos(jsonString: String, headers: java.util.HashMap<String, String>, fireworkWebService: FireworkWebService, begin: Boolean) {
            // begin selects the scroll-start request; otherwise the end request is sent. Exactly
            // one of them is enqueued per call.
            if (begin) {
                fireworkWebService.scrollVideos(jsonString, headers).enqueue(object : Callback<String> {
                    override fun onResponse(call: Call<String>, response: Response<String>) {}
                    override fun onFailure(call: Call<String>, t: Throwable) {}
                })
                return
            }
            fireworkWebService.scrollVideosEnd(jsonString, headers).enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {}
                override fun onFailure(call: Call<String>, t: Throwable) {}
            })
        }

        /**
         * Reports a share of the given video id; the outcome is ignored.
         */
        fun reportShareVideo(id: String, jsonBody: String, headers: java.util.HashMap<String, String>, fireworkWebService: FireworkWebService) {
            fireworkWebService.shareVideo(id, jsonBody, headers).enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {}
                override fun onFailure(call: Call<String>, t: Throwable) {}
            })
        }
    }

}
