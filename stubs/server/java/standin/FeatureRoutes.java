/*
 * The stand-in's answers for the feature screens (see StandInServer): the live-TV stream of a channel,
 * cricket matches and their scorecards (totals, run rates and results worked out from the batting and
 * bowling cards), the day's horoscope, polls with the votes devices cast, local-news cities
 * (popular, nearest by great-circle distance, located by the caller's IP through the seed's address
 * table), the caller's public IP for the config's ip_url, and the weather service's daily forecast. Data comes
 * from seed-features.json ("features"), whose city stories and photo galleries are joined into the seed's
 * posts (the posts listing and one story by id answer them); votes are kept in memory. Also Firebase's installations service (an
 * installation and its auth token per request) and its Remote Config service, which answers installations it
 * issued a token to with the project's parameters ("remote_config": the categories News For Me shows).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class FeatureRoutes implements Routes {
    static final String IP_HOST = "ip.standin.example";
    static final String WEATHER_HOST = "api.openweathermap.org";
    static final String INSTALLATIONS_HOST = "firebaseinstallations.googleapis.com";
    static final String REMOTE_CONFIG_HOST = "firebaseremoteconfig.googleapis.com";
    /** How long an installation's auth token holds, in seconds. */
    static final long TOKEN_SECONDS = 7 * 24 * 3600;
    /** Nearby cities: at most this many, within this distance. */
    static final int NEARBY_LIMIT = 5;
    static final double NEARBY_KM = 500;
    private static final TimeZone IST = TimeZone.getTimeZone("Asia/Kolkata");

    /** poll id -> device id -> the option ids it voted for. */
    private final Map<String, Map<String, List<String>>> votes = new HashMap<>();
    /** installation auth token -> its installation id. */
    private final Map<String, String> installationTokens = new HashMap<>();
    private int installations;

    @Override
    public void register(StandInServer server) {
        try {
            joinSeed();
        } catch (JSONException e) {
            throw new IllegalStateException("feature seed", e);
        }
        server.get("/v3/livetv/getlivetvurl(/code/([^/]+))?", r -> liveTv(r.group(2)));
        server.get("/v3/cricket/getrecentmatches", r -> StandInServer.ok(recentMatches()));
        server.get("/v3/cricket/getfullmatchdetails/match/([^/]+)", r -> matchDetails(r.group(1)));
        server.get("/v3/astrology/getdailyhoroscope", r -> StandInServer.ok(horoscope(System.currentTimeMillis())));
        String page = "(/page/(\\d+)/record/(\\d+))?(/\\d+)?";
        server.get("/v3/poll/listactivepolls/token/([^/]+)" + page, r -> checked(r.group(1), () -> pollList(true, null, r.group(3), r.group(4))));
        server.get("/v3/poll/listresultpolls/token/([^/]+)" + page, r -> checked(r.group(1), () -> pollList(false, null, r.group(3), r.group(4))));
        server.get("/v3/poll/getpollsbycategory/token/([^/]+)/cid/([^/]+)" + page, r -> checked(r.group(1), () -> pollList(true, r.group(2), r.group(4), r.group(5))));
        server.get("/v3/poll/getpolldetail/token/([^/]+)/pid/([^/]+)", r -> checked(r.group(1), () -> pollOrError(r.group(2), false)));
        server.get("/v3/poll/getpollresult/token/([^/]+)/pid/([^/]+)(/\\d+)?", r -> checked(r.group(1), () -> pollOrError(r.group(2), true)));
        server.post("/v3/poll/updatepollresult/token/([^/]+)", r -> checked(r.group(1), () -> vote(r.form("pid"), r.form("oid"), r.form("did"))));
        server.get("/v3/location/getpopularcities/token/([^/]+)", r -> checked(r.group(1), FeatureRoutes::popularCities));
        server.get("/v3/location/getnearbycities/lat/([^/]+)/long/([^/]+)(/token/([^/]+))?",
                r -> checked(r.group(4), () -> nearby(Double.parseDouble(r.group(1)), Double.parseDouble(r.group(2)))));
        server.get("/v3/location/getnearbycitiesbyip/ip/([^/]+)", r -> nearbyByIp(r.group(1).trim()));
        server.get("/ip", r -> IP_HOST.equals(r.host()) ? r.remoteAddress() + "\n" : null);
        server.get("/data/2.5/forecast/daily", r -> WEATHER_HOST.equals(r.host()) ? forecast(r) : null);
        server.post("/v1/projects/([^/]+)/installations", r -> INSTALLATIONS_HOST.equals(r.host()) ? installation(r.group(1)) : null);
        server.post("/v1/projects/([^/]+)/installations/([^/]+)/authTokens:generate",
                r -> INSTALLATIONS_HOST.equals(r.host()) ? authToken(r.group(2)) : null);
        server.post("/v1/projects/([^/]+)/namespaces/([^/:]+):fetch",
                r -> REMOTE_CONFIG_HOST.equals(r.host()) ? remoteConfig(r.header("X-Goog-Firebase-Installations-Auth")) : null);
    }

    /**
     * A city's news is the posts listing of the city's id, so the seed's posts of each city get the city
     * among their categories; the photo-gallery stories join the seed's posts. (The city ids keep clear of the
     * category ids' digits: My Feed filters its stored stories by a substring of their categories.)
     */
    private static void joinSeed() throws JSONException {
        JSONArray posts = StandInServer.seed().getJSONArray("posts");
        JSONArray extra = data().getJSONArray("posts");
        for (int i = 0; i < extra.length(); i++) posts.put(extra.getJSONObject(i));
        JSONArray cities = data().getJSONArray("cities");
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.getJSONObject(i);
            JSONArray ids = city.getJSONArray("posts");
            for (int j = 0; j < posts.length(); j++) {
                JSONObject post = posts.getJSONObject(j);
                if (contains(ids, post.getString("id"))) {
                    post.getJSONArray("category").put(new JSONObject().put("id", city.getString("id")).put("n", city.getString("name")));
                }
            }
        }
    }

    private static JSONObject data() throws JSONException {
        return StandInServer.seed().getJSONObject("features");
    }

    interface Body {
        Object get() throws JSONException;
    }

    /** The site's key (config feed.k) answers; any other token is refused as the API does. */
    private static Object checked(String token, Body body) throws JSONException {
        JSONObject feed = StandInServer.seed().getJSONObject("config").optJSONObject("feed");
        if (feed == null || token == null || !token.equals(feed.optString("k"))) return StandInServer.error(401, "invalid token");
        Object answer = body.get();
        return answer instanceof JSONObject && ((JSONObject) answer).has("status") ? answer : StandInServer.ok(answer);
    }

    /** The stream of a channel code, or of the first channel when no code is given. */
    private static JSONObject liveTv(String code) throws JSONException {
        JSONArray channels = data().getJSONArray("live_tv");
        for (int i = 0; i < channels.length(); i++) {
            JSONObject channel = channels.getJSONObject(i);
            if (code == null || code.equals(channel.getString("ch_code"))) {
                return StandInServer.ok(new JSONObject().put("live_tv_url", channel.getString("live_tv_url"))
                        .put("ch_code", channel.getString("ch_code")).put("ch_name", channel.getString("name")));
            }
        }
        return StandInServer.error(404, "no channel " + code);
    }

    // ---- Firebase installations and Remote Config ----

    /** A new installation of the app: the service names its id and gives it a refresh token and an auth token. */
    private synchronized JSONObject installation(String project) throws JSONException {
        String fid = String.format(Locale.ROOT, "standinFid%012d", ++installations);
        return new JSONObject().put("name", "projects/" + project + "/installations/" + fid).put("fid", fid)
                .put("refreshToken", "refresh-" + fid).put("authToken", authToken(fid));
    }

    /** A fresh auth token of an installation. */
    private synchronized JSONObject authToken(String fid) throws JSONException {
        String token = "fis-" + fid + "-" + installationTokens.size();
        installationTokens.put(token, fid);
        return new JSONObject().put("token", token).put("expiresIn", TOKEN_SECONDS + "s");
    }

    /** The project's parameters, for an installation the installations service issued the token to. */
    private synchronized Object remoteConfig(String token) throws JSONException {
        if (token == null || !installationTokens.containsKey(token)) {
            return new StandInServer.Reply(401, "application/json",
                    new JSONObject().put("error", new JSONObject().put("code", 401).put("status", "UNAUTHENTICATED")).toString()
                            .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        JSONObject entries = data().optJSONObject("remote_config");
        return new JSONObject().put("entries", entries == null ? new JSONObject() : entries).put("state", "UPDATE").put("templateVersion", 1);
    }

    // ---- cricket ----

    /** A match's status and the section of the match list it is listed under. */
    private static final Map<String, String> SECTIONS = Map.of("started", "live", "notstarted", "scheduled", "completed", "completed");

    /** Live (started) matches, then scheduled (soonest first), then completed (latest first). */
    private static JSONObject recentMatches() throws JSONException {
        JSONArray matches = data().getJSONArray("cricket");
        JSONObject out = new JSONObject().put("live", new JSONArray()).put("scheduled", new JSONArray()).put("completed", new JSONArray());
        List<JSONObject> sorted = new ArrayList<>();
        for (int i = 0; i < matches.length(); i++) sorted.add(matches.getJSONObject(i));
        sorted.sort(Comparator.comparingLong(m -> "notstarted".equals(m.optString("status")) ? m.optLong("date") : -m.optLong("date")));
        for (JSONObject match : sorted) {
            JSONObject summary = header(match);
            JSONArray innings = match.getJSONArray("innings");
            summary.put("inning", innings.length() == 0 ? "" : innings.length() <= 2 ? "1" : "2");
            Map<String, JSONObject> cards = scorecards(match);
            for (Map.Entry<String, JSONObject> card : cards.entrySet()) {
                JSONObject full = card.getValue();
                summary.put(card.getKey(), new JSONObject().put("runs", full.getInt("runs")).put("wickets", full.getInt("wickets"))
                        .put("overs", full.getString("overs")).put("balls", full.getInt("balls")));
            }
            out.getJSONArray(SECTIONS.get(match.getString("status"))).put(summary);
        }
        return out;
    }

    /** The full scorecard of a match, its innings in batting order. */
    private static JSONObject matchDetails(String id) throws JSONException {
        JSONArray matches = data().getJSONArray("cricket");
        for (int i = 0; i < matches.length(); i++) {
            JSONObject match = matches.getJSONObject(i);
            if (!id.equals(match.getString("id"))) continue;
            JSONObject details = header(match);
            JSONArray innings = match.getJSONArray("innings");
            JSONArray order = new JSONArray();
            for (int j = 0; j < innings.length(); j++) order.put(innings.getJSONObject(j).getString("team"));
            details.put("inningsorder", order).put("currentinning", innings.length())
                    .put("firstBattingteam", innings.length() == 0 ? "" : match.getString(order.getString(0)));
            for (Map.Entry<String, JSONObject> card : scorecards(match).entrySet()) details.put(card.getKey(), card.getValue());
            return StandInServer.ok(details);
        }
        return StandInServer.error(404, "no match " + id);
    }

    private static JSONObject header(JSONObject match) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : new String[] {"id", "series", "match", "format", "venue", "date", "status", "status_desc",
                "team1", "team1_nick", "team2", "team2_nick"}) {
            out.put(key, match.get(key));
        }
        return out.put("display_status", displayStatus(match));
    }

    /** Each innings' card under "team1_1", "team2_1", "team1_2"...: the side and its innings number. */
    private static Map<String, JSONObject> scorecards(JSONObject match) throws JSONException {
        Map<String, JSONObject> cards = new LinkedHashMap<>();
        Map<String, Integer> count = new HashMap<>();
        JSONArray innings = match.getJSONArray("innings");
        for (int i = 0; i < innings.length(); i++) {
            JSONObject inning = innings.getJSONObject(i);
            String team = inning.getString("team");
            count.merge(team, 1, Integer::sum);
            cards.put(team + "_" + count.get(team), scorecard(inning));
        }
        return cards;
    }

    /** Runs are the batsmen's plus extras, wickets the batsmen out, balls those the bowlers bowled. */
    static JSONObject scorecard(JSONObject inning) throws JSONException {
        JSONObject extras = inning.getJSONObject("extras");
        int extraRuns = extras.optInt("bye") + extras.optInt("legbye") + extras.optInt("nb") + extras.optInt("wide");
        int runs = extraRuns, wickets = 0, balls = 0;
        JSONArray batsmen = new JSONArray();
        JSONArray batting = inning.getJSONArray("batsman");
        for (int i = 0; i < batting.length(); i++) {
            JSONObject b = batting.getJSONObject(i);
            boolean out = !b.optString("out_desc").isEmpty();
            runs += b.getInt("runs");
            if (out) wickets++;
            JSONObject card = new JSONObject(b.toString()).put("dismissed", out).put("out_desc", out ? b.getString("out_desc") : "not out");
            // A batsman who hasn't faced a ball and isn't out hasn't batted: no strike rate.
            if (b.getInt("balls") > 0 || out) card.put("strikerate", round2(b.getInt("runs") * 100.0 / Math.max(1, b.getInt("balls"))));
            else card.put("out_desc", "yet to bat");
            batsmen.put(card);
        }
        JSONArray bowlers = new JSONArray();
        JSONArray bowling = inning.getJSONArray("bowlers");
        for (int i = 0; i < bowling.length(); i++) {
            JSONObject b = bowling.getJSONObject(i);
            int bowled = balls(b.getString("overs"));
            balls += bowled;
            bowlers.put(new JSONObject(b.toString()).put("economy", round2(b.getInt("runs") * 6.0 / Math.max(1, bowled))));
        }
        return new JSONObject().put("runs", runs).put("wickets", wickets).put("overs", overs(balls)).put("balls", balls)
                .put("extras", extraRuns).put("bye", extras.optInt("bye")).put("legbye", extras.optInt("legbye"))
                .put("nb", extras.optInt("nb")).put("wide", extras.optInt("wide"))
                .put("runrate", String.format(Locale.ROOT, "%.2f", balls == 0 ? 0.0 : runs * 6.0 / balls))
                .put("batsman", batsmen).put("bowlers", bowlers);
    }

    /** Overs as cricket writes them: "3.4" is three overs and four balls. */
    static int balls(String overs) {
        String[] parts = overs.split("\\.");
        return Integer.parseInt(parts[0]) * 6 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
    }

    static String overs(int balls) {
        return balls % 6 == 0 ? String.valueOf(balls / 6) : balls / 6 + "." + balls % 6;
    }

    private static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** The line under the teams: the start, the chase or the result, worked out from the cards. */
    static String displayStatus(JSONObject match) throws JSONException {
        JSONArray innings = match.getJSONArray("innings");
        if (innings.length() == 0) {
            SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH);
            format.setTimeZone(IST);
            return "Starts " + format.format(new Date(match.getLong("date") * 1000L)) + " IST";
        }
        Map<String, Integer> totals = new LinkedHashMap<>();
        for (int i = 0; i < innings.length(); i++) {
            JSONObject inning = innings.getJSONObject(i);
            totals.merge(inning.getString("team"), scorecard(inning).getInt("runs"), Integer::sum);
        }
        JSONObject last = innings.getJSONObject(innings.length() - 1);
        JSONObject lastCard = scorecard(last);
        String batting = last.getString("team");
        String other = "team1".equals(batting) ? "team2" : "team1";
        String battingName = match.getString(batting), otherName = match.getString(other);
        int behind = totals.getOrDefault(other, 0) - totals.get(batting);
        boolean completed = "completed".equals(match.getString("status"));
        if ("started".equals(match.getString("status"))) {
            boolean chasing = innings.length() % 2 == 0 && behind >= 0;
            int maxBalls = "T20".equalsIgnoreCase(match.optString("format")) ? 120 : "ODI".equalsIgnoreCase(match.optString("format")) ? 300 : 0;
            if (!chasing) return battingName + " " + lastCard.getInt("runs") + "/" + lastCard.getInt("wickets") + " (" + lastCard.getString("overs") + " ov)";
            String need = battingName + " need " + (behind + 1) + " runs";
            return maxBalls == 0 ? need : need + " from " + (maxBalls - lastCard.getInt("balls")) + " balls";
        }
        if (!completed) return match.optString("status_desc");
        if (behind < 0) return battingName + " won by " + (10 - lastCard.getInt("wickets")) + " wickets";
        if (behind == 0) return "Match tied";
        return otherName + " won by " + behind + " runs";
    }

    // ---- horoscope ----

    /** Each sign's reading, dated today (dd-MM-yyyy, the server's time zone), keyed by the sign's name. */
    static JSONObject horoscope(long now) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String today = format.format(new Date(now));
        JSONArray signs = data().getJSONArray("horoscope");
        JSONObject out = new JSONObject();
        for (int i = 0; i < signs.length(); i++) {
            JSONObject sign = new JSONObject(signs.getJSONObject(i).toString()).put("prediction_date", today);
            out.put(sign.getString("sun_sign").toLowerCase(Locale.ROOT), sign);
        }
        return out;
    }

    // ---- polls ----

    private static JSONObject findPoll(String id) throws JSONException {
        JSONArray polls = data().getJSONArray("polls");
        for (int i = 0; i < polls.length(); i++) {
            if (polls.getJSONObject(i).getString("id").equals(id)) return polls.getJSONObject(i);
        }
        return null;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private static boolean started(JSONObject poll) throws JSONException {
        return !"suspended".equalsIgnoreCase(poll.getString("poll_status")) && Long.parseLong(poll.getString("sdt")) <= now();
    }

    private static boolean ended(JSONObject poll) throws JSONException {
        return Long.parseLong(poll.getString("edt")) <= now();
    }

    /** Results of an "after_poll_expiry" poll show once it ends; the others' at any time. */
    private static boolean resultsOpen(JSONObject poll) throws JSONException {
        return !"after_poll_expiry".equalsIgnoreCase(poll.getString("res_type")) || ended(poll);
    }

    /**
     * The running polls (of a category), in their positions; or every poll that has started, the
     * latest first. A page counts from 1.
     */
    private synchronized JSONArray pollList(boolean active, String category, String page, String record) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray polls = data().getJSONArray("polls");
        for (int i = 0; i < polls.length(); i++) {
            JSONObject poll = polls.getJSONObject(i);
            if (!started(poll) || active && ended(poll)) continue;
            if (category != null && !contains(poll.getJSONArray("categories"), category)) continue;
            found.add(poll);
        }
        if (active) found.sort(Comparator.comparingInt(p -> p.optInt("poll_position")));
        else found.sort(Comparator.comparingLong(p -> -Long.parseLong(p.optString("sdt"))));
        int size = record == null ? found.size() : Integer.parseInt(record);
        int from = page == null ? 0 : (Integer.parseInt(page) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, from); i < Math.min(found.size(), from + size); i++) out.put(pollJson(found.get(i)));
        return out;
    }

    private synchronized JSONObject pollOrError(String id, boolean resultsOnly) throws JSONException {
        JSONObject poll = findPoll(id);
        if (poll == null || !started(poll)) return StandInServer.error(404, "no poll " + id);
        if (resultsOnly && !resultsOpen(poll)) return StandInServer.error(403, "results are declared when the poll ends");
        return StandInServer.ok(pollJson(poll));
    }

    /** A poll with each option's votes (the seed's plus the devices') and its share of all votes. */
    private JSONObject pollJson(JSONObject poll) throws JSONException {
        JSONObject out = new JSONObject(poll.toString());
        out.remove("categories");
        JSONArray options = out.getJSONArray("options");
        Map<String, List<String>> cast = votes.getOrDefault(poll.getString("id"), Map.of());
        int total = 0;
        int[] counts = new int[options.length()];
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.getJSONObject(i);
            counts[i] = option.optInt("votes");
            for (List<String> chosen : cast.values()) if (chosen.contains(option.getString("id"))) counts[i]++;
            total += counts[i];
            option.remove("votes");
        }
        boolean open = resultsOpen(poll);
        for (int i = 0; i < options.length() && open; i++) {
            options.getJSONObject(i).put("vote_count", String.valueOf(counts[i]))
                    .put("vote_percentage", String.format(Locale.ROOT, "%.2f", total == 0 ? 0.0 : counts[i] * 100.0 / total));
        }
        if (open) out.put("total_votes", String.valueOf(total));
        return out;
    }

    /**
     * A device's vote (option ids joined by ','): one vote per device and poll, while the poll runs, with
     * no more options than it allows.
     */
    private synchronized JSONObject vote(String pollId, String optionIds, String device) throws JSONException {
        if (pollId == null || optionIds == null || optionIds.isEmpty() || device == null || device.isEmpty()) {
            return StandInServer.error(400, "pid, oid and did are required");
        }
        JSONObject poll = findPoll(pollId);
        if (poll == null || !started(poll)) return StandInServer.error(404, "no poll " + pollId);
        if (ended(poll)) return StandInServer.error(410, "the poll has ended");
        List<String> chosen = new ArrayList<>(new java.util.LinkedHashSet<>(Arrays.asList(optionIds.split("\\s*,\\s*"))));
        List<Object> valid = new ArrayList<>();
        JSONArray options = poll.getJSONArray("options");
        for (int i = 0; i < options.length(); i++) valid.add(options.getJSONObject(i).getString("id"));
        if (!valid.containsAll(chosen)) return StandInServer.error(400, "no such option in poll " + pollId);
        String allowed = poll.optString("no_of_choices");
        int max = !"yes".equalsIgnoreCase(poll.optString("mc_alwd")) ? 1 : "all".equalsIgnoreCase(allowed) ? valid.size() : Integer.parseInt(allowed);
        if (chosen.size() > max) return StandInServer.error(400, "at most " + max + " options");
        Map<String, List<String>> cast = votes.computeIfAbsent(pollId, k -> new HashMap<>());
        if (cast.containsKey(device)) return StandInServer.error(409, "this device has voted");
        cast.put(device, chosen);
        return StandInServer.ok(new JSONObject().put("pid", pollId).put("oid", new JSONArray(chosen)));
    }

    // ---- local news cities ----

    private static JSONObject city(JSONObject seed) throws JSONException {
        return new JSONObject().put("id", seed.getString("id")).put("name", seed.getString("name")).put("icon", seed.optString("icon"));
    }

    /** The popular cities, and every city under its state (both by name). */
    private static JSONObject popularCities() throws JSONException {
        JSONArray cities = data().getJSONArray("cities");
        List<JSONObject> all = new ArrayList<>();
        for (int i = 0; i < cities.length(); i++) all.add(cities.getJSONObject(i));
        all.sort(Comparator.comparing(c -> c.optString("name")));
        JSONArray popular = new JSONArray();
        Map<String, JSONArray> states = new java.util.TreeMap<>();
        for (JSONObject c : all) {
            if (c.optBoolean("popular")) popular.put(city(c));
            states.computeIfAbsent(c.getString("state"), k -> new JSONArray()).put(city(c));
        }
        JSONArray stateList = new JSONArray();
        for (Map.Entry<String, JSONArray> state : states.entrySet()) {
            stateList.put(new JSONObject().put("name", state.getKey()).put("cities", state.getValue()));
        }
        return new JSONObject().put("popular_cities", popular).put("states", stateList);
    }

    /** The nearest cities within NEARBY_KM, nearest first. */
    static JSONArray nearby(double lat, double lon) throws JSONException {
        JSONArray cities = data().getJSONArray("cities");
        List<Object[]> found = new ArrayList<>();
        for (int i = 0; i < cities.length(); i++) {
            JSONObject c = cities.getJSONObject(i);
            double km = distanceKm(lat, lon, c.getDouble("lat"), c.getDouble("long"));
            if (km <= NEARBY_KM) found.add(new Object[] {km, c});
        }
        found.sort(Comparator.comparingDouble(o -> (Double) o[0]));
        JSONArray out = new JSONArray();
        for (int i = 0; i < Math.min(NEARBY_LIMIT, found.size()); i++) out.put(city((JSONObject) found.get(i)[1]));
        return out;
    }

    /** Great-circle distance (haversine, mean earth radius). */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The IPv4 address is placed by the seed's address table, then its nearby cities. */
    private static JSONObject nearbyByIp(String ip) throws JSONException {
        long address = ipv4(ip);
        JSONArray table = data().getJSONArray("ip_locations");
        for (int i = 0; address >= 0 && i < table.length(); i++) {
            JSONObject entry = table.getJSONObject(i);
            String[] cidr = entry.getString("cidr").split("/");
            int bits = Integer.parseInt(cidr[1]);
            long mask = bits == 0 ? 0 : (0xFFFFFFFFL << (32 - bits)) & 0xFFFFFFFFL;
            if ((address & mask) == (ipv4(cidr[0]) & mask)) {
                return StandInServer.ok(nearby(entry.getDouble("lat"), entry.getDouble("long")));
            }
        }
        return StandInServer.error(404, "no location for " + ip);
    }

    private static long ipv4(String ip) {
        String[] parts = ip.split("\\.");
        if (parts.length != 4) return -1;
        long value = 0;
        for (String part : parts) {
            if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) return -1;
            value = value << 8 | Integer.parseInt(part);
        }
        return value;
    }

    // ---- the weather service's daily forecast ----

    /**
     * GET /data/2.5/forecast/daily?q=&units=&cnt=&appid=: a key the seed doesn't list gets the service's 401; a
     * known city its next cnt days (from today, UTC), in kelvin, metric or imperial units.
     */
    private static Object forecast(StandInServer.Request r) throws JSONException {
        JSONObject seed = data().getJSONObject("forecast");
        String key = r.query("appid");
        if (key == null || !contains(seed.getJSONArray("keys"), key)) {
            return reply(401, new JSONObject().put("cod", 401)
                    .put("message", "Invalid API key. Please see https://openweathermap.org/faq#error401 for more info."));
        }
        String q = r.query("q") == null ? "" : r.query("q").split(",")[0].trim();
        JSONArray cities = seed.getJSONArray("cities");
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.getJSONObject(i);
            if (!city.getString("name").equalsIgnoreCase(q)) continue;
            JSONArray days = city.getJSONArray("days");
            int cnt = r.query("cnt") == null ? 7 : Math.max(1, Math.min(16, Integer.parseInt(r.query("cnt"))));
            long today = System.currentTimeMillis() / 86_400_000L * 86_400L;
            JSONArray list = new JSONArray();
            for (int d = 0; d < Math.min(cnt, days.length()); d++) {
                JSONObject day = days.getJSONObject(d);
                double min = temperature(day.getDouble("min"), r.query("units")), max = temperature(day.getDouble("max"), r.query("units"));
                list.put(new JSONObject().put("dt", today + d * 86_400L + 6 * 3600)
                        .put("temp", new JSONObject().put("min", min).put("max", max).put("day", round2((min + max) / 2)))
                        .put("humidity", day.getInt("humidity"))
                        .put("weather", new JSONArray().put(new JSONObject().put("main", day.getString("main"))
                                .put("description", day.getString("description")).put("icon", day.getString("icon")))));
            }
            JSONObject place = new JSONObject().put("id", city.getInt("id")).put("name", city.getString("name"))
                    .put("country", city.getString("country"))
                    .put("coord", new JSONObject().put("lat", city.getDouble("lat")).put("lon", city.getDouble("lon")));
            return new JSONObject().put("city", place).put("cod", "200").put("message", 0).put("cnt", list.length()).put("list", list);
        }
        return reply(404, new JSONObject().put("cod", "404").put("message", "city not found"));
    }

    private static double temperature(double celsius, String units) {
        if ("metric".equals(units)) return celsius;
        if ("imperial".equals(units)) return round2(celsius * 9 / 5 + 32);
        return round2(celsius + 273.15);
    }

    private static boolean contains(JSONArray values, String value) throws JSONException {
        for (int i = 0; i < values.length(); i++) if (values.getString(i).equals(value)) return true;
        return false;
    }

    private static StandInServer.Reply reply(int status, JSONObject body) {
        return new StandInServer.Reply(status, "application/json; charset=utf-8", body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
