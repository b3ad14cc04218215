/*
 * The stand-in's answers for the app's e-paper (see StandInServer): a title's issues with paging and by month,
 * a title's clips, digicase groups and detail, the last active subscription,
 * shelf ownership, the renew list, a title's push topic, the cart, login-read tracking,
 * the shelf's titles and a title's issues, the user's subscriptions, one issue's
 * detail and the web checkout page, which takes no payment. Titles, issues, clips, digicases and what
 * each reader owns (by e-mail) come from seed-epaper.json ("epaper"); the reader of a request is the user of
 * its session as SsoRoutes holds it; carts and read events are kept in memory. Other parts answer the rest of
 * the e-paper's calls: the collection and the custom-profile check AppScreensRoutes, the store's
 * transactions and the checkout link SsoRoutes, one clip by id ViewerRoutes.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class EpaperRoutes implements Routes {
    /** The API's "no content" code: a page past the end, a month without issues. */
    static final int NO_CONTENT = 1102;
    /** The cart already holds the item (the app goes on to checkout as after an add). */
    static final int ALREADY_IN_CART = 1202;
    /** The web checkout's host. */
    static final String CHECKOUT_HOST = "www.checkout.example";

    /** Items in each reader's cart: title_id, vol_id, subscription_id. */
    private final Map<String, List<JSONObject>> carts = new HashMap<>();
    /** Each read tracked after a login: reader, publisher_id, title_id, volume_id. */
    final List<JSONObject> loginReads = new ArrayList<>();

    @Override
    public void register(StandInServer server) {
        server.get("/v1/content/titlevolumes/title_id/([^/]+)(/page/(\\d+))?(/record/(\\d+))?(/yyyy/(\\d{4}))?(/mm/(\\d{1,2}))?/?",
                r -> titleVolumes(r.group(1), intOr(r.group(3), 1), intOr(r.group(5), 10), r.group(7), r.group(9)));
        server.get("/v1/content/volumedetail/volume_id/([^/]+)", r -> volumeDetail(r.group(1)));
        server.get("/v1/clip/get/title_id/([^/]+)(/page/(\\d+))?(/record/(\\d+))?(/clip_id/(\\d+))?/?",
                r -> clips(r.group(1), intOr(r.group(3), 1), intOr(r.group(5), 20), r.group(7)));
        server.get("/v2/digicase/getgroupsbypublisher/pid/([^/]+)", r -> groups(r.group(1)));
        server.get("/v1/digicase/detail/digicase_id/([^/]+)", r -> digicaseDetail(r.group(1)));
        server.get("/v2/user/shelf/lastactivesubscription/title_id/([^/]+)", r -> lastActive(reader(r, null), r.group(1)));
        server.get("/v2/user/shelf/isissueexists/session_key/([^/]+)/vol_id/([^/]+)", r -> issueExists(reader(r, r.group(1)), r.group(2)));
        server.post("/v2/digicase/getrenewlist/?", r -> renewList(reader(r, null), r.form("wl_key")));
        server.get("/v2/whitelabel/gettopicarn/title_id/([^/]+)", r -> topicArn(r.group(1)));
        server.post("/v1/cart/additem/?", r -> addToCart(r));
        server.post("/v2/track/loginread/?", r -> trackLoginRead(r));
        server.get("/v2/user/shelf/titles/type/([^/]+)/page/(\\d+)/wl/([^/]+)(/session_key/([^/]+)|/\\d+)?/?",
                r -> shelfTitles(reader(r, r.group(5)), r.group(1), Integer.parseInt(r.group(2)), r.group(3)));
        server.get("/v2/user/shelf/titleissues/title_id/([^/]+)/status/([01])/record/(\\d+)/page/(\\d+)",
                r -> titleIssues(reader(r, null), r.group(1), "1".equals(r.group(2)),
                        Integer.parseInt(r.group(3)), Integer.parseInt(r.group(4))));
        server.post("/v2/digicase/getsubscriptions/token/([^/]+)", r -> subscriptions(r.group(1), reader(r, null)));
        server.get("/m/checkoutv2(/.*)?", r -> CHECKOUT_HOST.equals(r.host()) ? checkoutPage() : null);
        server.post("/m/checkoutv2(/.*)?", r -> CHECKOUT_HOST.equals(r.host()) ? checkoutPage() : null);
    }

    private static int intOr(String value, int fallback) {
        return value == null ? fallback : Integer.parseInt(value);
    }

    private static JSONObject data() throws JSONException {
        return StandInServer.seed().getJSONObject("epaper");
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * The reader signed in with the request's session (from its path, else the form's session_key, else the
     * session-key header), by e-mail, as SsoRoutes holds the sessions; null without an open session.
     */
    private static String reader(StandInServer.Request r, String fromPath) throws JSONException {
        String key = fromPath;
        if (key == null || key.isEmpty()) key = r.form("session_key");
        if (key == null || key.isEmpty()) key = r.header("session-key");
        JSONObject user = key == null || key.isEmpty() ? null : SsoRoutes.sessionUser(key);
        return user == null ? null : user.optString("email", null);
    }

    private static JSONObject noSession() {
        return StandInServer.error(SsoRoutes.NO_SESSION, "Please login to continue");
    }

    private static JSONObject find(String array, String key, String value) throws JSONException {
        JSONArray items = data().getJSONArray(array);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString(key).equals(value)) return items.getJSONObject(i);
        }
        return null;
    }

    /** A title's issues, newest first. */
    private static List<JSONObject> issuesOf(String titleId) throws JSONException {
        List<JSONObject> issues = new ArrayList<>();
        JSONArray all = data().getJSONArray("volumes");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("title_id").equals(titleId)) issues.add(all.getJSONObject(i));
        }
        issues.sort((a, b) -> b.optString("published").compareTo(a.optString("published")));
        return issues;
    }

    /** One page (counted from 1) of a list; past the end, the API's no-content error. */
    private static <T> Object page(List<T> items, int page, int record, Mapper<T> mapper) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * record; page > 0 && record > 0 && i < Math.min(items.size(), page * record); i++) {
            out.put(mapper.map(items.get(i)));
        }
        if (out.length() == 0) return StandInServer.error(NO_CONTENT, "No content found");
        return StandInServer.ok(out);
    }

    interface Mapper<T> {
        Object map(T item) throws JSONException;
    }

    /** A digicase as the API sends it (its titles stay out of the lists). */
    private static JSONObject digicase(JSONObject seed) throws JSONException {
        JSONObject out = new JSONObject(seed.toString());
        out.remove("titles");
        out.put("image", data().getJSONObject("publisher").getString("cover_base") + "digicase_" + seed.getString("id") + ".png");
        return out;
    }

    /** The digicases that sell a title. */
    private static JSONArray digicasesFor(String titleId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = data().getJSONArray("digicases");
        for (int i = 0; i < all.length(); i++) {
            if (contains(all.getJSONObject(i).getJSONArray("titles"), titleId)) out.put(digicase(all.getJSONObject(i)));
        }
        return out;
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (value.equals(array.optString(i))) return true;
        }
        return false;
    }

    /** An issue with its title's fields, as the issue lists, the digicase detail and one issue send it. */
    private static JSONObject volume(JSONObject issue) throws JSONException {
        JSONObject title = find("titles", "title_id", issue.getString("title_id"));
        JSONObject publisher = data().getJSONObject("publisher");
        String id = issue.getString("volume_id");
        return new JSONObject()
                .put("volume_id", id).put("volume_name", issue.getString("volume_name"))
                .put("title_id", title.getString("title_id")).put("name", title.getString("name"))
                .put("pid", publisher.getString("pid")).put("pname", publisher.getString("pname"))
                .put("coverimage_300", publisher.getString("cover_base") + id + "_300.png")
                .put("coverimage_600", publisher.getString("cover_base") + id + "_600.png")
                .put("description", title.getString("description"))
                .put("volume_description", issue.optString("volume_description"))
                .put("price", issue.optString("price", title.getString("price")))
                .put("market_price", title.getJSONObject("market_price"))
                .put("published", issue.getString("published"))
                .put("language", title.getString("language")).put("category", title.getString("category"))
                .put("type", title.getString("type"))
                .put("subscription", title.getBoolean("subscription"))
                .put("subscription_type", title.getString("subscription_type"))
                .put("digicase_only", title.getBoolean("digicase_only"))
                .put("digicases", digicasesFor(title.getString("title_id")))
                .put("tags", title.getJSONArray("tags"))
                .put("web_url", publisher.getString("share_base") + "goto/v/" + id);
    }

    /** A title's issues, newest first, a page at a time; with yyyy (and mm) only those of that year (month). */
    private static Object titleVolumes(String titleId, int page, int record, String year, String month) throws JSONException {
        if (find("titles", "title_id", titleId) == null) return StandInServer.error(404, "unknown title " + titleId);
        List<JSONObject> issues = new ArrayList<>();
        for (JSONObject issue : issuesOf(titleId)) {
            String published = issue.getString("published");
            if (year != null && !published.startsWith(year + "-")) continue;
            if (month != null && Integer.parseInt(published.substring(5, 7)) != Integer.parseInt(month)) continue;
            issues.add(issue);
        }
        return page(issues, page, record, EpaperRoutes::volume);
    }

    /** One issue. */
    private static Object volumeDetail(String volumeId) throws JSONException {
        JSONObject issue = find("volumes", "volume_id", volumeId);
        return issue == null ? StandInServer.error(404, "unknown volume " + volumeId) : StandInServer.ok(volume(issue));
    }

    /**
     * A title's clips newest first (by id), deleted ones left out; with a clip id, only the clips before
     * it (the next page after the last one loaded). Sent as data.clips.
     */
    private static Object clips(String titleId, int page, int record, String beforeClipId) throws JSONException {
        if (find("titles", "title_id", titleId) == null) return StandInServer.error(404, "unknown title " + titleId);
        List<JSONObject> matching = new ArrayList<>();
        JSONArray all = data().getJSONArray("clips");
        for (int i = 0; i < all.length(); i++) {
            JSONObject clip = all.getJSONObject(i);
            if ("1".equals(clip.optString("deleted"))) continue;
            JSONObject issue = find("volumes", "volume_id", clip.getString("volume_id"));
            if (!issue.getString("title_id").equals(titleId)) continue;
            if (beforeClipId != null && Long.parseLong(clip.getString("id")) >= Long.parseLong(beforeClipId)) continue;
            matching.add(clip);
        }
        matching.sort((a, b) -> Long.compare(Long.parseLong(b.optString("id")), Long.parseLong(a.optString("id"))));
        Object result = page(matching, page, record, EpaperRoutes::clip);
        if (result instanceof JSONObject && ((JSONObject) result).optBoolean("status")) {
            return StandInServer.ok(new JSONObject().put("clips", ((JSONObject) result).getJSONArray("data")));
        }
        return result;
    }

    private static JSONObject clip(JSONObject seed) throws JSONException {
        JSONObject issue = find("volumes", "volume_id", seed.getString("volume_id"));
        JSONObject title = find("titles", "title_id", issue.getString("title_id"));
        String base = data().getJSONObject("publisher").getString("cover_base");
        JSONObject clip = new JSONObject(seed.toString());
        return clip.put("key", "clip-" + seed.getString("id"))
                .put("thumb_url", base + "clips/" + seed.getString("id") + "_thumb.png")
                .put("original_url", base + "clips/" + seed.getString("id") + ".png")
                .put("page_id", issue.getString("volume_id") + "-" + seed.getString("page_num"))
                .put("title_id", title.getString("title_id")).put("title_name", title.getString("name"))
                .put("title_type", title.getString("type"))
                .put("volume_id", issue.getString("volume_id")).put("volume_name", issue.getString("volume_name"));
    }

    /** The publisher's digicase groups, each with its digicases. */
    private static Object groups(String pid) throws JSONException {
        if (!data().getJSONObject("publisher").getString("pid").equals(pid)) return StandInServer.error(404, "unknown publisher " + pid);
        JSONArray out = new JSONArray();
        JSONArray groups = data().getJSONArray("digicase_groups");
        JSONArray digicases = data().getJSONArray("digicases");
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = new JSONObject(groups.getJSONObject(i).toString());
            JSONArray members = new JSONArray();
            for (int j = 0; j < digicases.length(); j++) {
                if (digicases.getJSONObject(j).getString("group_id").equals(group.getString("id"))) members.put(digicase(digicases.getJSONObject(j)));
            }
            out.put(group.put("digicases", members));
        }
        return StandInServer.ok(out);
    }

    /** A digicase with the latest issue of each title it sells. */
    private static Object digicaseDetail(String id) throws JSONException {
        JSONObject seed = find("digicases", "id", id);
        if (seed == null) return StandInServer.error(404, "unknown digicase " + id);
        JSONArray titles = new JSONArray();
        JSONArray ids = seed.getJSONArray("titles");
        for (int i = 0; i < ids.length(); i++) {
            List<JSONObject> issues = issuesOf(ids.getString(i));
            if (!issues.isEmpty()) titles.put(volume(issues.get(0)));
        }
        return StandInServer.ok(digicase(seed).put("titles", titles));
    }

    // ----- what a reader owns -----

    private static JSONObject shelf(String reader) throws JSONException {
        JSONObject shelves = data().getJSONObject("shelves");
        return reader == null ? null : shelves.optJSONObject(reader);
    }

    private static List<JSONObject> subscriptionsOf(String reader) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONObject shelf = shelf(reader);
        JSONArray subscriptions = shelf == null ? null : shelf.optJSONArray("subscriptions");
        for (int i = 0; subscriptions != null && i < subscriptions.length(); i++) out.add(subscriptions.getJSONObject(i));
        return out;
    }

    private static boolean active(JSONObject subscription) {
        return subscription.optString("end_date").compareTo(now()) >= 0;
    }

    /** The subscription that gives an issue: one of its title published within the subscription's period. */
    private static JSONObject subscriptionGiving(String reader, JSONObject issue) throws JSONException {
        for (JSONObject subscription : subscriptionsOf(reader)) {
            String published = issue.getString("published");
            if (contains(subscription.getJSONArray("titles"), issue.getString("title_id"))
                    && published.compareTo(subscription.getString("start_date")) >= 0
                    && published.compareTo(subscription.getString("end_date")) <= 0) {
                return subscription;
            }
        }
        return null;
    }

    private static JSONObject purchase(String reader, String volumeId) throws JSONException {
        JSONObject shelf = shelf(reader);
        JSONArray volumes = shelf == null ? null : shelf.optJSONArray("volumes");
        for (int i = 0; volumes != null && i < volumes.length(); i++) {
            if (volumes.getJSONObject(i).getString("volume_id").equals(volumeId)) return volumes.getJSONObject(i);
        }
        return null;
    }

    /** Shelf ownership. */
    private static Object issueExists(String reader, String volumeId) throws JSONException {
        if (reader == null) return noSession();
        return StandInServer.ok(new JSONObject().put("result", owns(reader, volumeId)));
    }

    /** An issue is the reader's when bought, or given by one of their subscriptions. */
    static boolean owns(String reader, String volumeId) throws JSONException {
        JSONObject issue = find("volumes", "volume_id", volumeId);
        return issue != null && (purchase(reader, volumeId) != null || subscriptionGiving(reader, issue) != null);
    }

    /**
     * A title's issues on the reader's shelf, newest first: current ones (bought, or given by a subscription
     * still running) or archived ones (given only by a subscription that has ended).
     */
    private static List<JSONObject> shelfIssues(String reader, String titleId, boolean current) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject issue : issuesOf(titleId)) {
            JSONObject subscription = subscriptionGiving(reader, issue);
            boolean bought = purchase(reader, issue.getString("volume_id")) != null;
            boolean isCurrent = bought || (subscription != null && active(subscription));
            if (current ? isCurrent : (!isCurrent && subscription != null)) out.add(issue);
        }
        return out;
    }

    private static JSONObject shelfVolume(String reader, JSONObject issue) throws JSONException {
        JSONObject bought = purchase(reader, issue.getString("volume_id"));
        JSONObject subscription = subscriptionGiving(reader, issue);
        String base = data().getJSONObject("publisher").getString("cover_base");
        String id = issue.getString("volume_id");
        return new JSONObject().put("v_id", id).put("v_name", issue.getString("volume_name"))
                .put("v_published", issue.getString("published"))
                .put("via", bought != null ? bought.getString("via") : "subscription")
                .put("added_on", bought != null ? bought.getString("added_on") : subscription.getString("start_date"))
                .put("coverimage", new JSONObject().put("300", base + id + "_300.png").put("600", base + id + "_600.png"))
                .put("v_content_type", "pdf");
    }

    /** The reader's running subscription of a title that ends last. */
    private static JSONObject activeSubscription(String reader, String titleId) throws JSONException {
        JSONObject best = null;
        for (JSONObject subscription : subscriptionsOf(reader)) {
            if (!contains(subscription.getJSONArray("titles"), titleId) || !active(subscription)) continue;
            if (best == null || subscription.getString("end_date").compareTo(best.getString("end_date")) > 0) best = subscription;
        }
        return best;
    }

    /** The last active subscription. */
    private static Object lastActive(String reader, String titleId) throws JSONException {
        if (reader == null) return noSession();
        JSONObject subscription = activeSubscription(reader, titleId);
        if (subscription == null) return StandInServer.error(NO_CONTENT, "No active subscription");
        JSONObject digicase = find("digicases", "id", subscription.optString("digicase_id"));
        return StandInServer.ok(new JSONObject().put("title_id", titleId)
                .put("subscription_id", subscription.getString("subscription_id"))
                .put("start_date", subscription.getString("start_date")).put("end_date", subscription.getString("end_date"))
                .put("currency", digicase == null ? "" : digicase.getString("currency"))
                .put("is_free", subscription.getString("is_free")).put("subsc_type", subscription.getString("subsc_type")));
    }

    private static String wlKey() throws JSONException {
        return data().getJSONObject("publisher").getString("wl_key");
    }

    /** The digicases the reader has bought, each marked expired once its last subscription ended. */
    private static Object renewList(String reader, String wl) throws JSONException {
        if (!wlKey().equals(wl)) return StandInServer.error(401, "invalid wl_key");
        if (reader == null) return noSession();
        Map<String, JSONObject> latest = new HashMap<>();
        for (JSONObject subscription : subscriptionsOf(reader)) {
            String id = subscription.optString("digicase_id");
            if (id.isEmpty()) continue;
            JSONObject seen = latest.get(id);
            if (seen == null || subscription.getString("end_date").compareTo(seen.getString("end_date")) > 0) latest.put(id, subscription);
        }
        JSONArray out = new JSONArray();
        for (JSONObject subscription : latest.values()) {
            JSONObject digicase = find("digicases", "id", subscription.getString("digicase_id"));
            out.put(new JSONObject().put("digi_id", digicase.getString("id")).put("digi_name", digicase.getString("name"))
                    .put("digi_cnt", digicase.getString("item_count")).put("sale_date", subscription.getString("start_date"))
                    .put("price", digicase.getString("gross_amount")).put("expired", !active(subscription)));
        }
        if (out.length() == 0) return StandInServer.error(NO_CONTENT, "Nothing to renew");
        return StandInServer.ok(out);
    }

    /** The push topic of a title. */
    private static Object topicArn(String titleId) throws JSONException {
        if (find("titles", "title_id", titleId) == null) return StandInServer.error(404, "unknown title " + titleId);
        return StandInServer.ok(new JSONObject().put("title_id", titleId)
                .put("topic_arn", data().getJSONObject("publisher").getString("sns_topic_base") + "ralvotor-titleid-" + titleId));
    }

    /**
     * A plan of a title (subscription_id 1 is the single issue, 2-5 the periods) goes into the reader's
     * cart; a free or already owned issue can't be bought, and the same item twice is reported (1202).
     */
    private synchronized Object addToCart(StandInServer.Request r) throws JSONException {
        String reader = reader(r, null);
        if (reader == null) return noSession();
        String titleId = r.form("title_id"), volumeId = r.form("vol_id"), plan = r.form("subscription_id");
        JSONObject issue = volumeId == null ? null : find("volumes", "volume_id", volumeId);
        if (issue == null || !issue.getString("title_id").equals(titleId)) return StandInServer.error(404, "unknown issue " + volumeId);
        if (plan == null || !plan.matches("[1-5]")) return StandInServer.error(400, "unknown plan " + plan);
        JSONObject volume = volume(issue);
        if (Double.parseDouble(volume.getString("price")) <= 0) return StandInServer.error(400, "This issue is free");
        if (owns(reader, volumeId)) return StandInServer.error(1203, "This issue is already on your shelf");
        List<JSONObject> cart = carts.computeIfAbsent(reader, k -> new ArrayList<>());
        for (JSONObject item : cart) {
            if (item.getString("vol_id").equals(volumeId) && item.getString("subscription_id").equals(plan)) {
                return StandInServer.error(ALREADY_IN_CART, "Item already in your cart");
            }
        }
        cart.add(new JSONObject().put("title_id", titleId).put("vol_id", volumeId).put("subscription_id", plan));
        return StandInServer.ok(new JSONObject().put("result", true).put("cart_count", cart.size()));
    }

    /** A read after login, for an issue of the title and of the publisher named. */
    private synchronized Object trackLoginRead(StandInServer.Request r) throws JSONException {
        String reader = reader(r, null);
        if (reader == null) return noSession();
        JSONObject issue = find("volumes", "volume_id", String.valueOf(r.form("volume_id")));
        if (issue == null || !issue.getString("title_id").equals(r.form("title_id"))
                || !data().getJSONObject("publisher").getString("pid").equals(r.form("publisher_id"))) {
            return StandInServer.error(400, "unknown issue");
        }
        loginReads.add(new JSONObject().put("reader", reader).put("publisher_id", r.form("publisher_id"))
                .put("title_id", r.form("title_id")).put("volume_id", r.form("volume_id")));
        return StandInServer.ok(new JSONObject().put("tracked", true));
    }

    /**
     * The titles of a type (newspaper, magazine...) with current issues on the reader's shelf, ten a
     * page: the first four issues, their count, and the running subscription if any.
     */
    private static Object shelfTitles(String reader, String type, int page, String wl) throws JSONException {
        if (!wlKey().equals(wl)) return StandInServer.error(401, "invalid wl key");
        if (reader == null) return noSession();
        List<JSONObject> titles = new ArrayList<>();
        JSONArray all = data().getJSONArray("titles");
        for (int i = 0; i < all.length(); i++) {
            JSONObject title = all.getJSONObject(i);
            if (!title.getString("type").equalsIgnoreCase(type)) continue;
            if (!shelfIssues(reader, title.getString("title_id"), true).isEmpty()) titles.add(title);
        }
        return page(titles, page, 10, title -> {
            String titleId = title.getString("title_id");
            List<JSONObject> issues = shelfIssues(reader, titleId, true);
            JSONArray firstIssues = new JSONArray();
            for (int i = 0; i < Math.min(4, issues.size()); i++) firstIssues.put(shelfVolume(reader, issues.get(i)));
            JSONObject subscription = activeSubscription(reader, titleId);
            JSONObject out = new JSONObject().put("t_id", titleId).put("t_name", title.getString("name"))
                    .put("t_type", title.getString("type")).put("issues", firstIssues).put("total_issues", issues.size())
                    .put("subscribed", subscription != null)
                    .put("subscription_type", subscription == null ? "" : subscription.getString("subsc_type"));
            if (subscription != null) {
                out.put("start_date", subscription.getString("start_date")).put("end_date", subscription.getString("end_date"));
            }
            return out;
        });
    }

    /** A title's current (status 1) or archived (status 0) issues on the reader's shelf, a page at a time. */
    private static Object titleIssues(String reader, String titleId, boolean current, int record, int page) throws JSONException {
        if (reader == null) return noSession();
        if (find("titles", "title_id", titleId) == null) return StandInServer.error(404, "unknown title " + titleId);
        return page(shelfIssues(reader, titleId, current), page, record, issue -> shelfVolume(reader, issue));
    }

    /** The web checkout: a plain page that takes no payment and offers the way back. */
    private static Object checkoutPage() {
        String html = "<!doctype html><html><head><meta charset=\"utf-8\"><title>Checkout</title></head><body>"
                + "<h1>Checkout</h1><p>Payments can't be taken here: nothing has been bought.</p>"
                + "<button onclick=\"Android.continueShopping()\">Continue shopping</button></body></html>";
        return new StandInServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The reader's digicase subscriptions, newest first: 1 while running, 2 once ended. */
    private static Object subscriptions(String token, String reader) throws JSONException {
        JSONObject feed = StandInServer.seed().getJSONObject("config").optJSONObject("feed");
        if (feed == null || !token.equals(feed.optString("k"))) return StandInServer.error(401, "invalid token");
        if (reader == null) return noSession();
        List<JSONObject> bought = new ArrayList<>();
        for (JSONObject subscription : subscriptionsOf(reader)) {
            if (!subscription.optString("digicase_id").isEmpty()) bought.add(subscription);
        }
        bought.sort((a, b) -> b.optString("start_date").compareTo(a.optString("start_date")));
        JSONArray out = new JSONArray();
        for (JSONObject subscription : bought) {
            JSONObject digicase = digicase(find("digicases", "id", subscription.getString("digicase_id")));
            out.put(new JSONObject().put("id", subscription.getString("subscription_id")).put("digicase_id", digicase.getString("id"))
                    .put("name", digicase.getString("name")).put("currency", digicase.getString("currency"))
                    .put("gross_amount", String.format(java.util.Locale.ROOT, "%.2f", Double.parseDouble(digicase.getString("gross_amount")) / 100))
                    .put("image", digicase.getString("image"))
                    .put("current_start_on", subscription.getString("start_date")).put("current_end_on", subscription.getString("end_date"))
                    .put("status", active(subscription) ? "1" : "2"));
        }
        if (out.length() == 0) return StandInServer.error(NO_CONTENT, "No subscriptions");
        return StandInServer.ok(out);
    }
}
