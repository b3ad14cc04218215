/*
 * Builds visitor tracking events as flat string maps and sends them to a tracking endpoint. The
 * path "trk/<event type>" is appended to Key.VISITOR_EVENTS_URL to form each event's URL. Common
 * fields in the shared fieldMap are merged with per-event fields and two matching timestamps. When
 * FwSDK.checksum is on, an MD5 digest of the final map is sent as sync_token. Launch events are
 * built in two steps: prepareAppLaunchEvent builds the map, then reportAppLaunchEvent sends it as
 * given. Other events are built and sent in one call, reportVisitorEvent.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworklibrary.utils.Util
import org.json.JSONObject

object VisitorEvents {
    //Event type
    const val SYSTEM_ACTIVATE_APP = "system:activate_app"
    const val SYSTEM_LAUNCH_APP = "system:launch_app"
    const val SYSTEM_DEACTIVATE_APP = "system:deactivate_app"

    const val SESSION_CREATE = "session:session_create"
    const val SESSION_PAUSE = "session:session_pause"
    const val SESSION_RESUME = "session:session_resume"
    const val SESSION_LOGIN = "session:login"

    const val FEED_CREATE_EMBED_INSTANCE = "feed:create_embed_instance"
    const val FEED_CREATE_FEED_IMPRESSION = "feed:create_feed_impression"
    const val FEED_CREATE_THUMBNAIL_IMPRESSION = "feed:create_thumbnail_impression"
    const val FEED_ID_EXPIRED = "feed:feed_id_expired"
    const val FEED_CLICK_VIDEO = "feed:click_video"
    const val FEED_SCROLL_VIDEOS = "feed:scroll_videos"
    const val FEED_SCROLL_END_VIDEOS = "feed:scroll_end_videos"

    const val ENGAGEMENT_CREATE_CTA_IMPRESSION = "engagement:create_cta_impression"
    const val ENGAGEMENT_CLICK_CTA = "engagement:click_cta"
    const val ENGAGEMENT_ROTATE_REVEAL_VIDEO = "engagement:rotate_reveal_video"
    const val ENGAGEMENT_WATCHED_10_VIDEOS = "engagement:watch_10_videos_reached"
    const val ENGAGEMENT_WATCHED_20_VIDEOS = "engagement:watch_20_videos_reached"
    const val ENGAGEMENT_WATCHED_30_VIDEOS = "engagement:watch_30_videos_reached"
    const val ENGAGEMENT_WATCHED_40_VIDEOS = "engagement:watch_40_videos_reached"
    const val ENGAGEMENT_WATCH_VIDEO = "engagement:watch_video"
    const val ENGAGEMENT_CLICK_SHARE_VIDEO = "engagement:click_share_video"

    const val VIDEO_PLAYER_DISMISS = "video_player:dismiss"
    const val VIDEO_PLAYER_NEXT_VIDEO = "video_player:next_video"
    const val VIDEO_PLAYER_PAUSE = "video_player:pause"
    const val VIDEO_PLAYER_PREV_VIDEO = "video_player:previous_video"
    const val VIDEO_PLAYER_RESUME = "video_player:resume"
    const val VIDEO_PLAYER_MUTE = "video_player:mute"
    const val VIDEO_PLAYER_UNMUTE = "video_player:unmute"
    const val VIDEO_PLAYER_ERROR = "video_player:playback_error"

    //ADVERTISING
    const val AD_ADMOB_NATIVE_DISPLAYED = "ad:admob_native_displayed"
    const val AD_ADMOB_BANNER_DISPLAYED = "ad:admob_banner_displayed"
    const val AD_ADMOB_BANNER_CLOSED = "ad:admob_banner_closed"
    const val AD_ADMOB_BANNER_CLICKED = "ad:admob_banner_clicked"

    //visitor event's fields name
    const val FIELD_EVENT_TYPE = "event_type"
    const val FIELD_PLATFORM = "platform"
    const val FIELD_SESSION_ID = "session_id"
    const val FIELD_USER_ID = "user_id"
    const val FIELD_USER_TYPE = "user_type"
    const val FIELD_PRODUCT = "product"
    const val FIELD_PRODUCT_VERSION = "product_version"
    const val FIELD_DEVICE_ID = "device_id"
    const val FIELD_VISITOR_ID = "visitor_id"
    const val FIELD_OAUTH_APP_UID = "oauth_app_uid"
    const val FIELD_PLAY_UID = "play_uid"
    const val FIELD_OS_NAME = "os_name"
    const val FIELD_OS_VERSION = "os_version"
    const val FIELD_APP_CONTEXT_TYPE = "app_context_type"
    const val FIELD_ADVERTISING_ID = "advertising_id"
    const val FIELD_CLIENT_UPLOAD_TIME = "client_upload_time"
    const val FIELD_CLIENT_EVENT_TIME = "client_event_time"
    const val FIELD_BEFORE_VIDEO = "before_video"
    const val FIELD_EMBED_INSTANCE_ID = "embed_instance_id"
    const val FIELD_VIDEO_ID = "_video_id"
    const val FIELD_VIDEO_POSTER_ID = "_video_poster_id"
    const val FIELD_CHANNEL_ID = "_channel_id"
    const val FIELD_PLAYLIST_ID = "_playlist_id"
    const val FIELD_VIEWPORT_VIDEO_IDS = "_viewport_video_ids"
    const val FIELD_ACTION_TYPE = "action_type"
    const val FIELD_CONTEXT = "context"
    const val FIELD_VIDEOS = "videos"
    const val FIELD_LOGIN_TYPE = "login_type"
    const val FIELD_EVENT_PROPERTIES = "event_properties"
    const val FIELD_COUNT = "count"
    const val FIELD_DEGREE = "degree"
    const val VAL_CLICK_X = "click_x"
    const val FIELD_HASH = "hash"
    const val FIELD_ACTION_URL = "action_url"
    const val FIELD_LOOP = "loop"
    const val FIELD_AUTOPLAY = "autoplay"
    const val FIELD_PRESENTATION = "presentation"
    const val FIELD_DISMISS_ACTION = "dismiss_action"
    const val FIELD_VARIANT = "variant"

    //AD
    const val FIELD_BANNER_AD_ID = "banner_ad_id"

    //value
    const val VAL_NOT_AVAILABLE = "Not Available"
    const val VAL_UNKNOWN = "unknown"
    const val VAL_EMBED_PLAYER = "embed_player"
    const val VAL_EMBED = "embed"
    const val VAL_EMBED_GRID = "embed_grid"
    const val VAL_FULLSCREEN = "fullscreen"
    const val VAL_BACK = "back"
    const val VAL_GUEST = "guest"
    const val VAL_USER = "user"

    /**
     * Common fields merged first into every map built by prepareAppLaunchEvent and
     * reportVisitorEvent, so per-event values with the same key replace them. Both methods copy it
     * and never change it.
     */
    val fieldMap = HashMap<String, String>()

    fun prepareAppLaunchEvent(
        eventFieldMap: Map<String, String>
    ): Map<String, String> {
        // A new map is built, so neither fieldMap nor the caller's map is changed.
        val visitorEventFieldsMap: MutableMap<String, String> = HashMap<String, String>()
        visitorEventFieldsMap.putAll(fieldMap)
        visitorEventFieldsMap.putAll(eventFieldMap)
        // Timestamps are set after both merges, so they replace any time values passed in. Both
        // fields get the same value.
        val currentTimeISO = Util.getNowTimeISOLocal()
        visitorEventFieldsMap[VisitorEvents.FIELD_CLIENT_EVENT_TIME] = currentTimeISO
        visitorEventFieldsMap[VisitorEvents.FIELD_CLIENT_UPLOAD_TIME] = currentTimeISO
        return visitorEventFieldsMap
    }

    /**
     * Adds neither fieldMap nor timestamps, so the passed map must already hold them, as the
     * output of prepareAppLaunchEvent does. There is no try block, so exceptions from the request
     * reach the caller.
     */
    fun reportAppLaunchEvent(eventFieldMap: Map<String, String>) {
        val visitorEventFieldsMap = HashMap<String, String>()
        visitorEventFieldsMap.putAll(eventFieldMap)
        val urlPattern = "trk/<event_type>"
        val eventUrl =
            (Key.VISITOR_EVENTS_URL + urlPattern).replace("<event_type>", visitorEventFieldsMap[VisitorEvents.FIELD_EVENT_TYPE] ?: "" , true)
        var hash = ""
        if (FwSDK.checksum) {
            // checksum over all "key=value" pairs joined by '&'
            val syncTokenString = StringBuilder()
            for ((key, value) in visitorEventFieldsMap) {
                syncTokenString.append("&$key=$value")
            }
            // drop(1) removes the leading '&'. For example, {a=1, b=2} gives "&a=1&b=2", then
            // "a=1&b=2". Pairs come in the HashMap's iteration order, and an empty map gives "".
            val syncToken = syncTokenString.toString().drop(1)
            hash = Util.md5(syncToken)
        }
        // Sends the same map as the params that the hash covers, so any change to the params after
        // hashing would break the match.
        FwSDK.visitorEventWebService.visitorEvent(
            url = eventUrl,
            params = visitorEventFieldsMap,
            sync_token = if (FwSDK.checksum) hash else "",
            headers = FwSDK.requestHeader
        ).execute()
    }

    /**
     * Both optional arguments may be null. Without them, only fieldMap, the event type and the
     * timestamps are sent.
     */
    fun reportVisitorEvent(
        event: String,
        embedInstance: EmbedInstance? = null,
        eventProperties: JSONObject? = null
    ) {
        val visitorEventFieldsMap = HashMap<String, String>()
        val urlPattern = "trk/<event_type>"

        visitorEventFieldsMap.putAll(fieldMap)
        // Set after fieldMap is merged, so this event type always wins over any event_type held
        // there.
        visitorEventFieldsMap[VisitorEvents.FIELD_EVENT_TYPE] = event
        embedInstance?.let {
            // An empty embedInstanceId is left out instead of being sent as an empty value.
            if (it.embedInstanceId.isNotEmpty()) {
                visitorEventFieldsMap[VisitorEvents.FIELD_EMBED_INSTANCE_ID] = it.embedInstanceId
            }
        }
        eventProperties?.let {
            if (it.has(VisitorEvents.FIELD_CONTEXT)) {
                // JSONObject.get returns the raw value. A context that is not exactly "channel" or
                // "playlist", including a non-string value, adds no IDs.
                when (it[VisitorEvents.FIELD_CONTEXT]) {
                    "channel" -> {
                        // put changes the caller's JSONObject itself, so the added IDs remain
                        // after this call returns. A null ID is skipped.
                        embedInstance?.channelId?.let { channelId ->
                            it.put(VisitorEvents.FIELD_CHANNEL_ID, channelId)
                        }
                    }
                    "playlist" -> {
                        // The "playlist" context gets both the channel ID and the playlist ID,
                        // each only if it is non-null.
                        embedInstance?.channelId?.let { channelId ->
                            it.put(VisitorEvents.FIELD_CHANNEL_ID, channelId)
                        }
                        embedInstance?.playlistId?.let { playlistId ->
                            it.put(VisitorEvents.FIELD_PLAYLIST_ID, playlistId)
                        }
                    }
                }
            }

            // The whole properties object is sent as a single JSON string under event_properties,
            // after any IDs are added.
            visitorEventFieldsMap[VisitorEvents.FIELD_EVENT_PROPERTIES] = it.toString()
        }

        val currentTimeISO = Util.getNowTimeISOLocal()
        visitorEventFieldsMap[VisitorEvents.FIELD_CLIENT_EVENT_TIME] = currentTimeISO
        visitorEventFieldsMap[VisitorEvents.FIELD_CLIENT_UPLOAD_TIME] = currentTimeISO

        // The URL is built from the map entry, which holds the event argument set earlier, so an
        // empty event gives "trk/".
        val eventUrl =
            (Key.VISITOR_EVENTS_URL + urlPattern).replace("<event_type>", visitorEventFieldsMap[VisitorEvents.FIELD_EVENT_TYPE] ?: "" , true)

        // The hash is built inside the try block, so errors from hashing and from the request are
        // caught alike.
        try {
            var hash = ""
            if (FwSDK.checksum) {
                // checksum over all "key=value" pairs joined by '&'
                val syncTokenString = StringBuilder()
                for ((key, value) in visitorEventFieldsMap) {
                    syncTokenString.append("&$key=$value")
                }
                val syncToken = syncTokenString.toString().drop(1)
                hash = Util.md5(syncToken)
            }
            FwSDK.visitorEventWebService.visitorEvent(
                url = eventUrl,
                params = visitorEventFieldsMap,
                sync_token = if (FwSDK.checksum) hash else "",
                headers = FwSDK.requestHeader
            ).execute()
        } catch (ex: Exception) {
            //fail silent
        }
    }


}
