/*
 * The stand-in's answers for the app-screens part (see StandInServer): the notification history, the
 * current weather of a city, one story by id, the publisher's e-paper collection, the
 * custom-profile registration check and the profile form's registration, and the SSO read credits.
 * Data comes from seed.json under "appscreens" and the seed's posts; registrations and credits are kept in memory.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class AppScreensRoutes implements Routes {
    /** nick + "|" + session key of each registered custom profile. */
    private final Set<String> profiles = new HashSet<>();
    /** The credit events received: userId, event_name, uniqueKey. */
    final List<JSONObject> creditEvents = new ArrayList<>();

    @Override
    public void register(StandInServer server) {
        server.get("/v3/notification/history/mk/([^/]+)", r -> history(r.group(1)));
        server.get("/v3/weather/getcurrentweather/city/([^/]+)", r -> weather(URLDecoder.decode(r.group(1), StandardCharsets.UTF_8)));
        server.get("/v3/post/postbyid/pid/([^/]+)/token/([^/]+)(/object/(full|lite))?", r -> postById(r.group(1), r.group(2)));
        server.get("/v1/collection/getmeta/pub_slug/([^/]+)/order/order", r -> collection(r.group(1)));
        server.get("/v1/customuserprofile/checkregistration/session_key/([^/]+)/nick/([^/]*)",
                r -> StandInServer.ok(new JSONObject().put("registered", isRegistered(r.group(2), r.group(1)))));
        server.post("/v1/customuserprofile/register", r -> registerProfile(r));
        server.post("/v3/sso/trackcreditevent/token/([^/]+)", r -> credit(r));
    }

    private static JSONObject data() throws JSONException {
        return StandInServer.seed().getJSONObject("appscreens");
    }

    /** The history of a known site, as the seed lists it. */
    private static JSONObject history(String metaKey) throws JSONException {
        JSONArray sites = StandInServer.seed().getJSONArray("sites");
        for (int i = 0; i < sites.length(); i++) {
            if (metaKey.equals(sites.getJSONObject(i).getString("meta_key"))) {
                return StandInServer.ok(data().getJSONArray("notifications"));
            }
        }
        return StandInServer.error(404, "unknown app " + metaKey);
    }

    /** A city the seed has weather for (by name, any case); any other city is not found. */
    private static JSONObject weather(String city) throws JSONException {
        JSONArray cities = data().getJSONArray("weather");
        for (int i = 0; i < cities.length(); i++) {
            JSONObject weather = cities.getJSONObject(i);
            if (weather.getString("city_name").equalsIgnoreCase(city.trim())) {
                return StandInServer.ok(weather);
            }
        }
        return StandInServer.error(404, "no weather for " + city);
    }

    /** A seed post by id, for the site's token. */
    private static JSONObject postById(String id, String token) throws JSONException {
        JSONObject feed = StandInServer.seed().getJSONObject("config").optJSONObject("feed");
        if (feed == null || !token.equals(feed.optString("k"))) return StandInServer.error(401, "invalid token");
        JSONArray posts = StandInServer.seed().getJSONArray("posts");
        for (int i = 0; i < posts.length(); i++) {
            if (id.equals(posts.getJSONObject(i).optString("id"))) {
                return StandInServer.ok(FeedRoutes.counted(posts.getJSONObject(i)));
            }
        }
        return StandInServer.error(404, "no post " + id);
    }

    /** The collections (sections, sub-collections and titles) of the publisher's slug. */
    private static JSONObject collection(String slug) throws JSONException {
        JSONObject collections = data().getJSONObject("epaper_collections");
        if (!collections.has(slug)) return StandInServer.error(404, "unknown publisher " + slug);
        return StandInServer.ok(collections.getJSONArray(slug));
    }

    private synchronized boolean isRegistered(String nick, String sessionKey) {
        return profiles.contains(nick + "|" + sessionKey);
    }

    /** The profile form: every field is needed; the profile is then registered for the session and nick. */
    private synchronized JSONObject registerProfile(StandInServer.Request r) throws JSONException {
        for (String field : new String[] {"session_key", "nick", "name", "email", "mobile", "city"}) {
            String value = r.form(field);
            if (value == null || value.trim().isEmpty()) return StandInServer.error(400, field + " is required");
        }
        profiles.add(r.form("nick") + "|" + r.form("session_key"));
        return StandInServer.ok(new JSONObject().put("registered", true));
    }

    /** A read credit for a user; the same story earns a user one credit. */
    private synchronized JSONObject credit(StandInServer.Request r) throws JSONException {
        String user = r.form("userId"), key = r.form("uniqueKey"), event = r.form("event_name");
        if (user == null || user.isEmpty() || event == null || event.isEmpty()) return StandInServer.error(400, "userId and event_name are required");
        for (JSONObject earned : creditEvents) {
            if (user.equals(earned.getString("userId")) && String.valueOf(key).equals(earned.getString("uniqueKey"))) {
                return StandInServer.error(409, "already credited");
            }
        }
        creditEvents.add(new JSONObject().put("userId", user).put("event_name", event).put("uniqueKey", String.valueOf(key)));
        return StandInServer.ok(new JSONObject().put("credited", true));
    }
}
