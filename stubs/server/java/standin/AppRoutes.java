/*
 * The app's API on the stand-in server (see StandInServer): config, news sources, categories,
 * posts by category with paging (each with its current likes and comments) and the published pinning keys,
 * answered from the seed data.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class AppRoutes implements Routes {
    static final String FEED = "/v3/post/";

    @Override
    public void register(StandInServer server) {
        server.get("/v3/post/getmeta/mk/([^/]+)/v/([^/]+)(/environment/staging)?", r -> config(r.group(1), r.group(2)));
        server.get(FEED + "listsources/token/([^/]+)", r -> checked(r.group(1), () -> section("sources")));
        server.get(FEED + "listcategories/token/([^/]+)(/showall/true)?", r -> checked(r.group(1), () -> section("categories")));
        server.get(FEED + "listposts/token/([^/]+)/cid/(\\d+)/page/(\\d+)/record/(\\d+)/object/(full|lite)(/sources/([^/]+))?",
                r -> checked(r.group(1), () -> posts(r.group(2), Integer.parseInt(r.group(3)), Integer.parseInt(r.group(4)),
                        "full".equals(r.group(5)), r.group(7))));
        server.get("/apps/lifecycle/rwpk(_staging)?\\.json", r -> pinnedKeys(server));
    }

    interface Body {
        Object get() throws JSONException;
    }

    /** Site keys the seed knows answer; any other token is refused as the API does. */
    private static Object checked(String token, Body body) throws JSONException {
        JSONObject feed = StandInServer.seed().getJSONObject("config").optJSONObject("feed");
        if (feed == null || !token.equals(feed.optString("k"))) return StandInServer.error(401, "invalid token");
        return StandInServer.ok(body.get());
    }

    private static Object section(String name) throws JSONException {
        return StandInServer.seed().getJSONArray(name);
    }

    /**
     * The config of a known site (with its own cms_features, design menu, toolbar and home design, and settings keys, if it has any); a version
     * older than the site's minimum asks for an update (1204).
     */
    private static JSONObject config(String metaKey, String version) throws JSONException {
        JSONObject seed = StandInServer.seed();
        JSONArray sites = seed.getJSONArray("sites");
        for (int i = 0; i < sites.length(); i++) {
            JSONObject site = sites.getJSONObject(i);
            if (!metaKey.equals(site.getString("meta_key"))) continue;
            if (compareVersions(version, site.optString("min_version", "0")) < 0) {
                return StandInServer.error(1204, "Please update the app to continue.");
            }
            JSONObject config = seed.getJSONObject("config");
            JSONObject features = site.optJSONObject("cms_features"), menu = site.optJSONObject("menu"), toolbar = site.optJSONObject("toolbar");
            JSONObject settings = site.optJSONObject("settings"), home = site.optJSONObject("home");
            if (features == null && menu == null && toolbar == null && settings == null && home == null) return StandInServer.ok(config);
            // a site with some features or its menu set apart: the common config with these keys changed
            config = new JSONObject(config.toString());
            override(config.getJSONObject("settings").getJSONObject("cms_features"), features);
            override(config.getJSONObject("design").getJSONObject("menu"), menu);
            override(config.getJSONObject("design").getJSONObject("home").getJSONObject("design"), home);
            override(config.getJSONObject("settings"), settings);
            override(config.getJSONObject("design").getJSONObject("toolbar"), toolbar);
            return StandInServer.ok(config);
        }
        return StandInServer.error(404, "unknown app " + metaKey);
    }

    private static void override(JSONObject target, JSONObject values) throws JSONException {
        if (values == null) return;
        for (java.util.Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            target.put(key, values.get(key));
        }
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * Newest first; category 0 is every category; a page counts from 1; given sources (the ids the reader
     * has not blocked, joined by '-'), only their stories; "lite" drops the story body.
     */
    private static JSONArray posts(String cid, int page, int record, boolean full, String sources) throws JSONException {
        List<String> kept = sources == null ? null : Arrays.asList(sources.split("-"));
        List<JSONObject> matching = new ArrayList<>();
        JSONArray all = StandInServer.seed().getJSONArray("posts");
        for (int i = 0; i < all.length(); i++) {
            JSONObject post = all.getJSONObject(i);
            if (kept != null && !kept.contains(post.optString("source_id"))) continue;
            if (!"0".equals(cid) && !inCategory(post, cid)) continue;
            matching.add(post);
        }
        matching.sort((a, b) -> Long.compare(b.optLong("dt"), a.optLong("dt")));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * record; i >= 0 && i < Math.min(matching.size(), page * record); i++) {
            JSONObject post = FeedRoutes.counted(matching.get(i));
            if (!full) post.remove("body");
            out.put(post);
        }
        return out;
    }

    private static boolean inCategory(JSONObject post, String cid) throws JSONException {
        JSONArray categories = post.optJSONArray("category");
        for (int i = 0; categories != null && i < categories.length(); i++) {
            if (cid.equals(categories.getJSONObject(i).optString("id"))) return true;
        }
        return false;
    }

    /** The published pinning keys: the hex of this server's own public key, as the app's pin check computes it. */
    private static JSONObject pinnedKeys(StandInServer server) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(server.file("target/standin/server.p12"))) {
            store.load(in, "changeit".toCharArray());
        }
        Certificate certificate = store.getCertificate("standin");
        String key = new BigInteger(1, certificate.getPublicKey().getEncoded()).toString(16);
        return new JSONObject().put("ralvotor_mobi_key", key).put("readhwere_api_key", key).put("readhwere_key", key);
    }
}
