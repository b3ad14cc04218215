/*
 * The short-video library's hosts on the stand-in server (see StandInServer), answered from the seed's
 * "firework" data and from what the SDK posts: the OAuth token grants (guest, refresh, login code) at the
 * API host, the feeds (discover pages, channel and playlist pages, hashtags, publisher videos), a
 * video, the ad setting, ad videos, a video's tracking pixels, the reports the
 * players send, play segments and visitor events at the events host, player urls
 * (made at the API host, resolved at the vendor host) and reward grants. Feed and report calls need a
 * bearer token the OAuth grant issued.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FireworkRoutes implements Routes {
    static final String API = "api.videoplatform.example";
    static final String VENDOR = "api.vendor.example";
    static final String EVENTS = "events.analytics.example";
    static final String REWARDS = "rewards-api.example";

    /** Tokens issued by the grants: access token -> {client_id, user_id, refresh_token}. */
    static final Map<String, JSONObject> ACCESS_TOKENS = Collections.synchronizedMap(new LinkedHashMap<>());
    static final Map<String, JSONObject> REFRESH_TOKENS = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Every grant asked for, in order: {grant_type, client_id, guest_uid | code, status}. */
    public static final List<JSONObject> GRANTS = Collections.synchronizedList(new Recorded("firework.grants"));
    /** Every report the players and feeds sent: {host, path, query, body, authorization}. */
    public static final List<JSONObject> REPORTS = Collections.synchronizedList(new Recorded("firework.reports"));
    /** Player urls made by POST api/player_urls, by link id. */
    static final Map<String, JSONObject> PLAYER_URLS = Collections.synchronizedMap(new LinkedHashMap<>());

    @Override
    public void register(StandInServer s) {
        s.post("/oauth/token", r -> on(r, API, () -> token(r)));
        s.get("/embed/videos", r -> on(r, API, () -> authorized(r, () -> discover(r))));
        s.get("/embed/publishers/([^/]+)/videos", r -> on(r, API, () -> authorized(r, () -> publisherVideos(r.group(1)))));
        s.get("/api/tag_category/([^/]+)/videos", r -> on(r, API, () -> authorized(r, () -> hashtag(r.group(1), r.query("exclude_ids")))));
        s.get("/api/channels/([^/]+)/videos", r -> on(r, API, () -> authorized(r, () -> channelPage(r, r.group(1), null))));
        s.get("/api/channels/([^/]+)/playlists/([^/]+)/videos",
                r -> on(r, API, () -> authorized(r, () -> channelPage(r, r.group(1), r.group(2)))));
        s.get("/api/videos/([^/]+)/pixels", r -> on(r, API, () -> pixels(r.group(1))));
        s.get("/api/videos/([^/]+)", r -> on(r, API, () -> authorized(r, () -> video(r.group(1)))));
        s.get("/api/ad_setting", r -> on(r, API, () -> adSetting(r.query("oauth_app_uid"))));
        s.get("/api/publishers/([^/]+)/ad_units", r -> on(r, API, () -> adSetting(r.group(1))));
        s.get("/api/ad_videos", r -> on(r, API, () -> adVideos(r.query("ad_setting_id"))));
        s.post("/api/fwai/ad_videos", r -> on(r, API, () -> vastToAdVideo(r.body())));
        s.post("/api/player_urls", r -> on(r, API, () -> makePlayerUrl(r.body())));
        s.get("/api/player_urls/([^/]+)", r -> on(r, VENDOR, () -> playParams(r.group(1))));
        s.post("/api/(videos/[^/]+/(engagements|views|picked_videos|shares)|embed_instances|embed_impressions"
                + "|cta_impressions|thumbnail_impressions|videos/scroll_videos|videos/scroll_end_videos)",
                r -> on(r, API, () -> authorized(r, () -> report(r))));
        s.get("/trk/([^/]+)", r -> on(r, EVENTS, () -> { report(r); return ""; }));
        s.post("/play_segments", r -> on(r, EVENTS, () -> { report(r); return ""; }));
        s.get("/pixel/([^/]+)/([^/]+)", r -> on(r, EVENTS, () -> { report(r); return ""; }));
        s.post("/default/rewards-calculator-prod-main", r -> on(r, REWARDS, () -> reward(r)));
    }

    interface Body {
        Object get() throws Exception;
    }

    /** Paths are shared by every host, so each route answers only on its own host. */
    private static Object on(StandInServer.Request r, String host, Body body) throws Exception {
        if (!host.equals(r.host())) return null;
        return body.get();
    }

    private static JSONObject firework() throws JSONException {
        return StandInServer.seed().getJSONObject("firework");
    }

    private static Object reply(int status, JSONObject json) {
        return new StandInServer.Reply(status, "application/json; charset=utf-8",
                json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The bearer token of the SDK's request header ("bearer: <token>") must be one a grant issued. */
    private static Object authorized(StandInServer.Request r, Body body) throws Exception {
        String header = r.header("Authorization");
        String token = header == null ? "" : header.replaceFirst("(?i)^bearer:?\\s*", "");
        // Tokens are only checked for having been issued: in this stub an access token never
        // expires, though each grant reports a token_expires_in, unlike an OAuth 2.0 server, whose
        // access token stops being accepted once that lifetime has passed.
        if (!ACCESS_TOKENS.containsKey(token)) return reply(401, new JSONObject().put("error", "invalid_token"));
        return body.get();
    }

    private static JSONObject client(String clientId) throws JSONException {
        JSONArray clients = firework().getJSONArray("clients");
        for (int i = 0; i < clients.length(); i++) {
            if (clients.getJSONObject(i).getString("client_id").equals(clientId)) return clients.getJSONObject(i);
        }
        return null;
    }

    // ---- OAuth ----

    private static Object token(StandInServer.Request r) throws JSONException {
        String grant = String.valueOf(r.form("grant_type"));
        String clientId = r.form("client_id");
        JSONObject asked = new JSONObject().put("grant_type", grant).put("client_id", clientId)
                .put("guest_uid", r.form("guest_uid")).put("code", r.form("code"));
        JSONObject owner = null;
        if (client(clientId) != null) {
            switch (grant) {
                case "guest_uid":
                    if (r.form("guest_uid") != null && !r.form("guest_uid").isEmpty()) {
                        owner = new JSONObject().put("user_id", r.form("guest_uid")).put("user_type", "guest");
                    }
                    break;
                case "refresh_token":
                    JSONObject previous = REFRESH_TOKENS.remove(String.valueOf(r.form("refresh_token")));
                    if (previous != null && clientId.equals(previous.getString("client_id"))) owner = previous;
                    break;
                case "authorization_code":
                    JSONObject logins = firework().getJSONObject("login_codes");
                    String code = String.valueOf(r.form("code"));
                    if (logins.has(code)) owner = new JSONObject().put("user_id", logins.getString(code)).put("user_type", "user");
                    break;
                default:
                    break;
            }
        }
        GRANTS.add(asked.put("status", owner == null ? 401 : 200));
        // A refused grant is answered with status 401 in this stub, unlike an OAuth 2.0 token
        // endpoint, which answers the invalid_grant error with status 400.
        if (owner == null) return reply(401, new JSONObject().put("error", "invalid_grant"));
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        JSONObject session = new JSONObject().put("client_id", clientId).put("user_id", owner.getString("user_id"))
                .put("user_type", owner.getString("user_type"));
        ACCESS_TOKENS.put(access, session);
        // A guest session is not refreshed; a signed-in user gets a refresh token.
        boolean refreshable = "user".equals(owner.getString("user_type"));
        if (refreshable) REFRESH_TOKENS.put(refresh, session);
        int lifetime = firework().optInt("token_expires_in", 1800);
        return new JSONObject().put("access_token", access).put("refresh_token", refreshable ? refresh : "")
                .put("token_expires_in", lifetime).put("refresh_token_expires_in", 5184000)
                .put("token_type", "bearer");
    }

    // ---- feeds ----

    private static JSONArray videos() throws JSONException {
        return firework().getJSONArray("videos");
    }

    private static JSONObject videoById(String encodedId) throws JSONException {
        JSONArray all = videos();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("encoded_id").equals(encodedId)) return all.getJSONObject(i);
        }
        return null;
    }

    private static Set<String> ids(String commaList) {
        Set<String> set = new HashSet<>();
        if (commaList != null && !commaList.isEmpty()) set.addAll(Arrays.asList(commaList.split(",")));
        return set;
    }

    /** The first page_size discover videos, or the discover videos not yet excluded. */
    private static Object discover(StandInServer.Request r) throws JSONException {
        Set<String> excluded = ids(r.query("exclude_ids"));
        int pageSize = r.query("page_size") == null ? 10 : Integer.parseInt(r.query("page_size"));
        JSONArray page = new JSONArray();
        JSONArray all = videos();
        for (int i = 0; i < all.length() && page.length() < pageSize; i++) {
            JSONObject v = all.getJSONObject(i);
            if (v.optBoolean("discover", true) && !excluded.contains(v.getString("encoded_id"))) page.put(v);
        }
        return new JSONObject().put("paging", new JSONObject().put("next", "")).put("videos", page);
    }

    private static Object publisherVideos(String appId) throws JSONException {
        JSONObject client = client(appId);
        if (client == null) return reply(404, new JSONObject().put("error", "no such publisher"));
        JSONArray page = StandInServer.filter(videos(), v -> appId.equals(v.optString("publisher")));
        return new JSONObject().put("paging", new JSONObject().put("next", "")).put("videos", page);
    }

    private static Object hashtag(String tag, String exclude) throws JSONException {
        Set<String> excluded = ids(exclude);
        JSONArray page = StandInServer.filter(videos(), v -> {
            JSONArray tags = v.optJSONArray("hashtags");
            boolean tagged = false;
            for (int i = 0; tags != null && i < tags.length(); i++) tagged |= tag.equals(tags.optString(i));
            return tagged && !excluded.contains(v.optString("encoded_id"));
        });
        return new JSONObject().put("paging", new JSONObject().put("next", "")).put("videos", page);
    }

    /** A page of a channel or of one of its playlists; the cursor ("before") is the offset of the page. */
    private static Object channelPage(StandInServer.Request r, String channelId, String playlistId) throws JSONException {
        JSONArray channels = firework().getJSONArray("channels");
        JSONArray list = null;
        for (int i = 0; i < channels.length(); i++) {
            JSONObject channel = channels.getJSONObject(i);
            if (!channel.getString("id").equals(channelId)) continue;
            if (playlistId == null) {
                list = channel.getJSONArray("videos");
            } else {
                JSONArray playlists = channel.getJSONArray("playlists");
                for (int j = 0; j < playlists.length(); j++) {
                    if (playlists.getJSONObject(j).getString("id").equals(playlistId)) {
                        list = playlists.getJSONObject(j).getJSONArray("videos");
                    }
                }
            }
        }
        String feedId = playlistId == null ? channelId : channelId + "/" + playlistId;
        if (list == null) {
            return reply(404, new JSONObject().put("code", false).put("message", "no such feed").put("feedId", feedId));
        }
        int pageSize = r.query("page_size") == null ? 10 : Integer.parseInt(r.query("page_size"));
        int offset = r.query("before") == null ? 0 : Integer.parseInt(r.query("before"));
        JSONArray page = new JSONArray();
        for (int i = offset; i < list.length() && page.length() < pageSize; i++) {
            JSONObject v = videoById(list.getString(i));
            if (v != null) page.put(v);
        }
        int next = offset + pageSize;
        JSONObject result = new JSONObject().put("code", true).put("message", "ok").put("feedId", feedId).put("videos", page);
        if (next < list.length()) result.put("nextCursor", String.valueOf(next));
        return result;
    }

    private static Object video(String encodedId) throws JSONException {
        JSONObject v = videoById(encodedId);
        return v == null ? reply(404, new JSONObject().put("error", "no such video")) : v;
    }

    // ---- ads ----

    private static Object adSetting(String clientId) throws JSONException {
        JSONObject settings = firework().getJSONObject("ad_settings");
        if (clientId == null || !settings.has(clientId)) return reply(404, new JSONObject().put("error", "no ad setting"));
        return settings.getJSONObject(clientId).toString();
    }

    private static Object adVideos(String adSettingId) throws JSONException {
        JSONArray ads = StandInServer.filter(firework().getJSONArray("ad_videos"),
                a -> a.optString("ad_setting_id").equals(adSettingId));
        return new JSONObject().put("ads", ads);
    }

    /** The linear creative of a posted VAST document as one ad video. */
    private static Object vastToAdVideo(String vast) throws JSONException {
        Matcher media = Pattern.compile("<MediaFile[^>]*>\\s*(?:<!\\[CDATA\\[)?\\s*([^<\\]\\s]+)").matcher(vast);
        if (!media.find()) return new JSONObject().put("ads", new JSONArray());
        Matcher id = Pattern.compile("<Ad[^>]*\\sid=\"([^\"]+)\"").matcher(vast);
        String adId = id.find() ? id.group(1) : "vast-" + Integer.toHexString(media.group(1).hashCode());
        JSONObject ad = new JSONObject().put("id", adId).put("encoded_id", adId).put("badge", "ad")
                .put("file_url", media.group(1)).put("video_type", "ad").put("caption", "");
        return new JSONObject().put("ads", new JSONArray().put(ad));
    }

    /** A VAST document whose trackers point at this video's pixels on the events host. */
    private static Object pixels(String encodedId) throws JSONException {
        if (videoById(encodedId) == null) return reply(404, new JSONObject().put("error", "no such video"));
        String base = "https://" + EVENTS + "/pixel/" + encodedId + "/";
        StringBuilder xml = new StringBuilder("<VAST version=\"3.0\"><Ad id=\"pixel-").append(encodedId)
                .append("\"><InLine><Impression>").append(base).append("impression</Impression><Creatives><Creative><Linear>")
                .append("<TrackingEvents>");
        for (String event : new String[] {"start", "firstQuartile", "midpoint", "thirdQuartile", "complete"}) {
            xml.append("<Tracking event=\"").append(event).append("\">").append(base).append(event).append("</Tracking>");
        }
        xml.append("<Tracking event=\"progress\" offset=\"00:00:03\">").append(base).append("progress-3s</Tracking>")
                .append("</TrackingEvents></Linear></Creative></Creatives></InLine></Ad></VAST>");
        return new StandInServer.Reply(200, "application/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- player urls ----

    /** Makes a share link for a video of a feed: base_url?fwplayer=<link id>. */
    private static Object makePlayerUrl(String body) throws JSONException {
        JSONObject payload = new JSONObject(body);
        if (videoById(payload.optString("video_id")) == null) return reply(404, new JSONObject().put("error", "no such video"));
        String linkId = Integer.toHexString((payload.optString("video_id") + "/" + payload.opt("feed_id")).hashCode());
        PLAYER_URLS.put(linkId, payload);
        return payload.optString("base_url", "https://" + API) + "?fwplayer=" + linkId;
    }

    /** The play parameters of a share link: the video and the feed it was shared from. */
    private static Object playParams(String linkId) throws JSONException {
        JSONObject link = PLAYER_URLS.get(linkId);
        if (link == null) {
            JSONObject seeded = firework().getJSONObject("player_urls");
            if (!seeded.has(linkId)) return reply(404, new JSONObject().put("error", "no such link"));
            link = seeded.getJSONObject(linkId);
        }
        JSONObject params = new JSONObject().put("video_id", link.getString("video_id"))
                .put("feed_type", link.optString("feed_type", "discover")).put("feed_id", link.optInt("feed_id", 0));
        if (link.has("channel_id")) params.put("channel_id", link.getString("channel_id"));
        if (link.has("playlist_id")) params.put("playlist_id", link.getString("playlist_id"));
        return params.toString();
    }

    // ---- reports and rewards ----

    private static Object report(StandInServer.Request r) throws JSONException {
        REPORTS.add(new JSONObject().put("host", r.host()).put("path", r.path()).put("query", queryOf(r))
                .put("body", r.body()).put("authorization", String.valueOf(r.header("Authorization"))));
        return new JSONObject().put("status", "ok");
    }

    private static JSONObject queryOf(StandInServer.Request r) throws JSONException {
        JSONObject q = new JSONObject();
        for (String name : new String[] {"event_type", "session_id", "device_id", "oauth_app_uid", "embed_instance_id",
                "event_properties", "hash"}) {
            if (r.query(name) != null) q.put(name, r.query(name));
        }
        return q;
    }

    /** The reward a view of an ad earns: the amount asked for times the seed's factor for the ad type. */
    private static Object reward(StandInServer.Request r) throws JSONException {
        JSONObject data = new JSONObject(r.body()).getJSONObject("data");
        int factor = firework().getJSONObject("reward_factors").optInt(data.optString("ad_type"), 0);
        JSONObject granted = new JSONObject().put("encoded_id", data.optString("encoded_id"))
                .put("user_id", data.optString("user_id")).put("reward", data.optInt("reward") * factor);
        REPORTS.add(new JSONObject().put("host", r.host()).put("path", r.path()).put("body", granted.toString()));
        return new JSONObject().put("signedResult", new JSONObject().put("data", granted));
    }

    /** The reports sent to a path (regex), in order. */
    public static List<JSONObject> reports(String pathRegex) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (REPORTS) {
            for (JSONObject report : REPORTS) {
                if (report.optString("path").matches(pathRegex)) out.add(report);
            }
        }
        return out;
    }
}
