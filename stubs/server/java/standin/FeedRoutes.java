/*
 * The feed, story and engagement endpoints on the stand-in server (see StandInServer): good news,
 * breaking news, trending, tag and entity search, an author's stories, fabricated videos,
 * a story by guid, comments, search and keyword suggestions, likes, dislikes
 * and reviews, a user's activities, SSO credits and article access, the
 * third-party tagging host, and the comments widget's host (its comments page and share bar, over the same
 * comments). Answered from the seed's posts and its "feed" data, and from what clients post
 * (comments, votes, reviews, tags), kept in memory per story and user; a reader is the user of an open SSO
 * session (SsoRoutes).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;

final class FeedRoutes implements Routes {
    private static final String POST = "/v3/post/";
    private static final String ACTIVITY = "/v3/postactivities/";
    private static final String SSO = "/v3/sso/";

    /** One vote, review or comment of a user on a story (the e-mail shown with a comment). */
    private static final class Activity {
        final String guid, user, email, text;
        final int rating;
        final long time;

        Activity(String guid, String user, String email, String text, int rating, long time) {
            this.guid = guid;
            this.user = user;
            this.email = email;
            this.text = text;
            this.rating = rating;
            this.time = time;
        }
    }

    private final List<Activity> likes = new ArrayList<>();
    private final List<Activity> dislikes = new ArrayList<>();
    private final List<Activity> reviews = new ArrayList<>();
    private List<Activity> comments;
    /** Devices that marked a story as not good news, by guid. */
    private final Map<String, List<String>> unmarked = new LinkedHashMap<>();
    /** Tags the tagging host took, by device. */
    private final Map<String, JSONArray> deviceTags = new LinkedHashMap<>();

    @Override
    public void register(StandInServer server) {
        server.get(POST + "listposts/token/([^/]+)(/cid/(\\d+))?/page/(\\d+)/record/(\\d+)/goodnews/true(/object/([^/]+))?",
                r -> checked(r.group(1), () -> goodNews(r.group(3), page(r.group(4)), page(r.group(5)), lite(r.group(7)))));
        server.get(POST + "unmarkgoodnews", r -> checked(r.query("token"), () -> unmark(r.query("guid"), r.query("did"))));
        server.post(POST + "unmarkgoodnews", r -> checked(r.form("token"), () -> unmark(r.form("guid"), r.form("did"))));
        server.get("/v3/notification/getbreakingnews/mk/([^/]+)(/[^/]*)?", r -> breakingNews(r.group(1)));
        server.get(POST + "realtimetrendingarticles/token/([^/]+)/record/(\\d+)/duration/(\\d+)(/sources/([^/]+))?",
                r -> checked(r.group(1), () -> trending(page(r.group(2)), Integer.parseInt(r.group(3)), r.group(5))));
        server.get(POST + "(tag|entity)search/token/([^/]+)/keyword/([^/]+)/object/([^/]+)",
                r -> checked(r.group(2), () -> byTagOrEntity("tag".equals(r.group(1)), r.group(3), lite(r.group(4)))));
        server.get(POST + "listpostsbyauthor/token/([^/]+)/author/([^/]+)/page/(\\d+)/object/([^/]+)",
                r -> checked(r.group(1), () -> byAuthor(r.group(2), page(r.group(3)), lite(r.group(4)))));
        server.get("/v3/fabricate/listgalleryvideos/token/([^/]+)/page/(\\d+)/record/(\\d+)",
                r -> checked(r.group(1), () -> videos(page(r.group(2)), page(r.group(3)))));
        server.get(POST + "postbyid/guid/([^/]+)/token/([^/]+)(/object/([^/]+))?", r -> checked(r.group(2), () -> byGuid(r.group(1))));
        server.get(POST + "search/token/([^/]+)/keyword/([^/]+)/page/(\\d+)/record/(\\d+)/object/([^/]+)((/(recency|ignoredate)/true)*)(/sources/([^/]+))?",
                r -> checked(r.group(1), () -> search(r.group(2), page(r.group(3)), page(r.group(4)), lite(r.group(5)),
                        r.group(6).contains("/recency/true"), r.group(6).contains("/ignoredate/true"), r.group(10))));
        server.get(POST + "suggestkeywords/token/([^/]+)/keyword/([^/]+)/object/([^/]+)", r -> checked(r.group(1), () -> suggest(r.group(2))));
        server.get(ACTIVITY + "getcomments/token/([^/]+)/guid/([^/]+)/page/(\\d+)/record/(\\d+)(/\\d+)?",
                r -> checked(r.group(1), () -> comments(r.group(2), page(r.group(3)), page(r.group(4)))));
        server.post(ACTIVITY + "submitcomment/token/([^/]+)",
                r -> checked(r.group(1), () -> comment(r.form("guid"), r.form("session_key"), r.form("comment_desc"))));
        server.get("/amp(-sharebar)?\\.html", r -> widget(r, r.group(1) != null, false));
        server.post("/amp\\.html", r -> widget(r, false, true));
        server.post(ACTIVITY + "likearticle/token/([^/]+)",
                r -> checked(r.group(1), () -> vote(likes, dislikes, r.form("guid"), r.form("session_key"), r.form("liked"))));
        server.post(ACTIVITY + "dislikearticle/token/([^/]+)",
                r -> checked(r.group(1), () -> vote(dislikes, likes, r.form("guid"), r.form("session_key"), r.form("disliked"))));
        server.post(ACTIVITY + "submitreview/token/([^/]+)", r -> checked(r.group(1), () -> review(r)));
        server.post(ACTIVITY + "getactivitiesbyuser/token/([^/]+)", r -> checked(r.group(1), () -> activities(r.form("session_key"))));
        server.post(SSO + "getusercredits/token/([^/]+)", r -> checked(r.group(1), () -> credits(r.form("userId"))));
        server.post(SSO + "article_based_user_data/token/([^/]+)", r -> articleAccess(r.group(1), r.form("sessionKey"), r.form("article_id")));
        server.post("/api/v1/tag/([^/]+)", r -> "feedify.org".equals(r.host()) ? tag(r.group(1), new JSONObject(r.body())) : null);
        server.get("/api/v1/tag/([^/]+)", r -> "feedify.org".equals(r.host()) ? tags(r.group(1)) : null);
    }

    interface Body {
        Object get() throws JSONException;
    }

    /** The site's token (config feed.k) opens the API; the body's own error envelope passes through. */
    private static Object checked(String token, Body body) throws JSONException {
        JSONObject feed = StandInServer.seed().getJSONObject("config").optJSONObject("feed");
        if (feed == null || token == null || !token.equals(feed.optString("k"))) return StandInServer.error(401, "invalid token");
        Object data = body.get();
        if (data instanceof JSONObject && ((JSONObject) data).has("status")) return data;
        return StandInServer.ok(data);
    }

    private static JSONObject data() throws JSONException {
        return StandInServer.seed().getJSONObject("feed");
    }

    private static int page(String number) {
        return Integer.parseInt(number);
    }

    private static boolean lite(String object) {
        return "lite".equals(object);
    }

    private static List<JSONObject> posts(Predicate<JSONObject> keep) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = StandInServer.seed().getJSONArray("posts");
        for (int i = 0; i < all.length(); i++) {
            if (keep.test(all.getJSONObject(i))) out.add(all.getJSONObject(i));
        }
        return out;
    }

    private static boolean contains(JSONArray values, String value) {
        for (int i = 0; i < values.length(); i++) if (values.optString(i).equals(value)) return true;
        return false;
    }

    private static JSONObject post(String guid) throws JSONException {
        List<JSONObject> found = posts(p -> p.optString("guid").equals(guid));
        return found.isEmpty() ? null : found.get(0);
    }

    private static final Comparator<JSONObject> NEWEST = (a, b) -> Long.compare(b.optLong("dt"), a.optLong("dt"));

    /** The feed's clock: the newest seed story, so windows of hours count back from the latest news. */
    private static long now() throws JSONException {
        long newest = 0;
        for (JSONObject post : posts(p -> true)) newest = Math.max(newest, post.optLong("dt"));
        return newest;
    }

    /** One page (counting from 1) of stories, each with the current counts; lite drops the body. */
    private JSONArray page(List<JSONObject> stories, int page, int record, boolean lite) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * record; i >= 0 && i < Math.min(stories.size(), page * record); i++) {
            JSONObject story = withCounts(stories.get(i));
            if (lite) story.remove("body");
            out.put(story);
        }
        return out;
    }

    /**
     * A copy of a story with its current likes, dislikes, comments, reviews and average rating; its related
     * stories are the whole stories as one story by id gives them (the app opens a related story as it has it).
     */
    synchronized JSONObject withCounts(JSONObject post) throws JSONException {
        JSONObject story = counts(post);
        JSONArray related = story.optJSONArray("related");
        for (int i = 0; related != null && i < related.length(); i++) {
            String id = related.getJSONObject(i).optString("id");
            List<JSONObject> whole = posts(p -> p.optString("id").equals(id));
            if (!whole.isEmpty()) related.put(i, counts(whole.get(0)));
        }
        return story;
    }

    private JSONObject counts(JSONObject post) throws JSONException {
        String guid = post.optString("guid");
        JSONObject story = new JSONObject(post.toString());
        story.put("likes", of(likes, guid).size()).put("dislikes", of(dislikes, guid).size())
                .put("comments", of(comments(), guid).size()).put("reviews", of(reviews, guid).size())
                .put("avg_rating", averageRating(guid));
        return story;
    }

    /** Counts for a story another route class serves, from the serving FeedRoutes. */
    static JSONObject counted(JSONObject post) throws JSONException {
        for (Routes routes : StandInServer.ROUTES) {
            if (routes instanceof FeedRoutes) return ((FeedRoutes) routes).withCounts(post);
        }
        return post;
    }

    private static List<Activity> of(List<Activity> activities, String guid) {
        List<Activity> out = new ArrayList<>();
        for (Activity a : activities) if (a.guid.equals(guid)) out.add(a);
        return out;
    }

    private static Activity find(List<Activity> activities, String guid, String user) {
        for (Activity a : activities) if (a.guid.equals(guid) && a.user.equals(user)) return a;
        return null;
    }

    /** The signed-in user of a session key (an open SSO session), or null. */
    private static JSONObject reader(String session) throws JSONException {
        return session == null || session.isEmpty() ? null : SsoRoutes.sessionUser(session);
    }

    private int averageRating(String guid) {
        List<Activity> rated = of(reviews, guid);
        if (rated.isEmpty()) return 0;
        int sum = 0;
        for (Activity a : rated) sum += a.rating;
        return Math.round((float) sum / rated.size());
    }

    /** The good-news stories (all or one category), newest first, without those marked not good. */
    private synchronized JSONArray goodNews(String cid, int page, int record, boolean lite) throws JSONException {
        JSONObject good = data().getJSONObject("good_news");
        JSONArray guids = good.getJSONArray("guids");
        int votes = good.getInt("unmark_votes");
        List<JSONObject> stories = posts(p -> contains(guids, p.optString("guid"))
                && unmarked.getOrDefault(p.optString("guid"), List.of()).size() < votes
                && (cid == null || "0".equals(cid) || inCategory(p, cid)));
        stories.sort(NEWEST);
        return page(stories, page, record, lite);
    }

    private static boolean inCategory(JSONObject post, String cid) {
        JSONArray categories = post.optJSONArray("category");
        for (int i = 0; categories != null && i < categories.length(); i++) {
            JSONObject category = categories.optJSONObject(i);
            if (category != null && cid.equals(category.optString("id"))) return true;
        }
        return false;
    }

    /** A device's vote that a good-news story is not; enough distinct devices take it out of the good-news stories. */
    private synchronized Object unmark(String guid, String device) throws JSONException {
        if (guid == null || post(guid) == null) return StandInServer.error(404, "no post " + guid);
        if (device == null || device.isEmpty()) return StandInServer.error(400, "did is required");
        List<String> devices = unmarked.computeIfAbsent(guid, g -> new ArrayList<>());
        if (devices.contains(device)) return false;
        devices.add(device);
        return true;
    }

    /** The breaking news of a known site, latest first (the client drops the expired ones). */
    private static Object breakingNews(String metaKey) throws JSONException {
        boolean known = false;
        JSONArray sites = StandInServer.seed().getJSONArray("sites");
        for (int i = 0; i < sites.length(); i++) known |= metaKey.equals(sites.getJSONObject(i).getString("meta_key"));
        if (!known) return StandInServer.error(404, "unknown app " + metaKey);
        List<JSONObject> items = new ArrayList<>();
        JSONArray all = data().getJSONArray("breaking_news");
        for (int i = 0; i < all.length(); i++) {
            if (metaKey.equals(all.getJSONObject(i).getString("mk"))) items.add(all.getJSONObject(i));
        }
        items.sort((a, b) -> Long.compare(b.optLong("sent_on"), a.optLong("sent_on")));
        return StandInServer.ok(new JSONArray(items));
    }

    /** The stories of the last hours (on the feed's clock), most read first, of the given (unblocked) sources only. */
    private synchronized JSONArray trending(int record, int hours, String sources) throws JSONException {
        long since = now() - hours * 3600L;
        List<String> kept = sources == null ? null : Arrays.asList(sources.split("-"));
        JSONObject views = data().getJSONObject("views");
        List<JSONObject> stories = posts(p -> p.optLong("dt") >= since && (kept == null || kept.contains(p.optString("source_id"))));
        stories.sort(Comparator.comparingInt((JSONObject p) -> -(views.optInt(p.optString("guid")) + of(likes, p.optString("guid")).size()))
                .thenComparing(NEWEST));
        return page(stories, 1, record, false);
    }

    /** The stories carrying a tag (among their comma-separated tags) or naming an entity, any case. */
    private JSONArray byTagOrEntity(boolean tag, String keyword, boolean lite) throws JSONException {
        String wanted = keyword.trim();
        List<JSONObject> stories = posts(p -> {
            if (tag) {
                for (String t : p.optString("tags").split(",")) if (t.trim().equalsIgnoreCase(wanted)) return true;
                return false;
            }
            JSONArray entities = p.optJSONArray("entities");
            for (int i = 0; entities != null && i < entities.length(); i++) {
                if (entities.optJSONObject(i).optString("name").equalsIgnoreCase(wanted)) return true;
            }
            return false;
        });
        stories.sort(NEWEST);
        return page(stories, 1, stories.size(), lite);
    }

    /** One page of an author's stories, newest first. */
    private JSONArray byAuthor(String name, int page, boolean lite) throws JSONException {
        List<JSONObject> stories = posts(p -> {
            JSONArray authors = p.optJSONArray("authors");
            for (int i = 0; authors != null && i < authors.length(); i++) {
                if (authors.optJSONObject(i).optString("name").equalsIgnoreCase(name.trim())) return true;
            }
            return false;
        });
        stories.sort(NEWEST);
        return page(stories, page, data().getInt("author_page_size"), lite);
    }

    /** One page of the fabricated videos, newest first. */
    private static JSONArray videos(int page, int record) throws JSONException {
        List<JSONObject> all = new ArrayList<>();
        JSONArray videos = data().getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) all.add(videos.getJSONObject(i));
        all.sort((a, b) -> b.optString("created_on").compareTo(a.optString("created_on")));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * record; i >= 0 && i < Math.min(all.size(), page * record); i++) out.put(all.get(i));
        return out;
    }

    /** One story by guid. */
    private Object byGuid(String guid) throws JSONException {
        JSONObject post = post(guid);
        return post == null ? StandInServer.error(404, "no post " + guid) : StandInServer.ok(withCounts(post));
    }

    /**
     * Stories holding every word of the keyword (title, excerpt, body text or tags, any case). Unless the
     * date is ignored, only the stories of the search window (hours before the feed's latest story) count.
     * Recency orders newest first; otherwise the best matches (title words first) come first.
     */
    private JSONObject search(String keyword, int page, int record, boolean lite, boolean recency, boolean ignoreDate,
                              String sources) throws JSONException {
        String[] words = keyword.toLowerCase(Locale.ROOT).trim().split("\\s+");
        long since = ignoreDate ? Long.MIN_VALUE : now() - data().getInt("search_window_hours") * 3600L;
        List<String> kept = sources == null ? null : Arrays.asList(sources.split("-"));
        List<JSONObject> stories = posts(p -> p.optLong("dt") >= since && (kept == null || kept.contains(p.optString("source_id")))
                && score(p, words) > 0);
        Comparator<JSONObject> order = recency ? NEWEST
                : Comparator.comparingInt((JSONObject p) -> -score(p, words)).thenComparing(NEWEST);
        stories.sort(order);
        return new JSONObject().put("posts", page(stories, page, record, lite));
    }

    /** 0 unless every word is found; then 2 for each word in the title and 1 for each found elsewhere. */
    private static int score(JSONObject post, String[] words) {
        String title = post.optString("t").toLowerCase(Locale.ROOT);
        String rest = (post.optString("excerpt") + " " + post.optString("body").replaceAll("<[^>]*>", " ") + " "
                + post.optString("tags").replace(',', ' ')).toLowerCase(Locale.ROOT);
        int score = 0;
        for (String word : words) {
            if (title.contains(word)) score += 2;
            else if (rest.contains(word)) score += 1;
            else return 0;
        }
        return score;
    }

    /** The titles of the newest stories whose title holds the keyword, at most ten. */
    private static JSONArray suggest(String keyword) throws JSONException {
        String wanted = keyword.toLowerCase(Locale.ROOT).trim();
        List<JSONObject> stories = posts(p -> p.optString("t").toLowerCase(Locale.ROOT).contains(wanted));
        stories.sort(NEWEST);
        JSONArray out = new JSONArray();
        for (int i = 0; i < Math.min(10, stories.size()); i++) {
            out.put(new JSONObject().put("post_title", stories.get(i).optString("t")).put("guid", stories.get(i).optString("guid")));
        }
        return out;
    }

    /** The comments: the seed's, then those posted (kept newest first). */
    private synchronized List<Activity> comments() {
        if (comments == null) {
            comments = new ArrayList<>();
            try {
                JSONArray seeded = data().getJSONArray("comments");
                for (int i = 0; i < seeded.length(); i++) {
                    JSONObject c = seeded.getJSONObject(i);
                    comments.add(new Activity(c.getString("guid"), c.getString("user_id"), c.getString("email"),
                            c.getString("comment_desc"), 0, parseTime(c.getString("created_on"))));
                }
            } catch (JSONException e) {
                throw new IllegalStateException("seed comments", e);
            }
            comments.sort((a, b) -> Long.compare(b.time, a.time));
        }
        return comments;
    }

    /** One page of a story's comments, newest first; a page with none is an error, as the API answers. */
    private synchronized Object comments(String guid, int page, int record) throws JSONException {
        List<Activity> list = of(comments(), guid);
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * record; i >= 0 && i < Math.min(list.size(), page * record); i++) {
            Activity a = list.get(i);
            out.put(new JSONObject().put("guid", guid).put("comment_desc", a.text).put("email", a.email)
                    .put("created_on", formatTime(a.time)));
        }
        return out.length() == 0 ? StandInServer.error(404, "no comments") : StandInServer.ok(out);
    }

    /** A signed-in reader's comment on a known story. */
    private synchronized Object comment(String guid, String session, String text) throws JSONException {
        JSONObject user = reader(session);
        if (user == null) return StandInServer.error(401, "sign in to comment");
        if (text == null || text.trim().isEmpty()) return StandInServer.error(400, "comment_desc is required");
        if (guid == null || post(guid) == null) return StandInServer.error(404, "no post " + guid);
        comments().add(0, new Activity(guid, user.getString("user_id"), user.optString("email"), text.trim(), 0,
                System.currentTimeMillis() / 1000));
        return true;
    }

    /**
     * The comments widget's host: for the story of the page's id (a guid) and a site's key, the comments page
     * (the story's comments, newest first, and a form whose post adds a named reader's comment to them) or the
     * share bar (the story's link and its count of comments).
     */
    private synchronized Object widget(StandInServer.Request r, boolean shareBar, boolean posted) throws JSONException {
        if (!"cdn.torneren.com".equals(r.host())) return null;
        JSONObject keys = StandInServer.seed().getJSONObject("config").getJSONObject("settings")
                .getJSONObject("cms_features").getJSONObject("comments");
        String guid = r.query("id"), name = r.form("name"), text = r.form("comment");
        if (!keys.optString("k").equals(r.query("apiKey"))) return html(401, "<p>Unknown key.</p>");
        if (guid == null || post(guid) == null) return html(404, "<p>No story " + escape(guid) + ".</p>");
        List<Activity> list = of(comments(), guid);
        if (shareBar) {
            return html(200, "<a href=\"" + escape(post(guid).optString("share_url")) + "\">Share</a> " + list.size() + " comments");
        }
        if (posted) {
            if (name == null || name.trim().isEmpty() || text == null || text.trim().isEmpty()) {
                return html(400, "<p>A name and a comment are required.</p>");
            }
            comments().add(0, new Activity(guid, "", name.trim(), text.trim(), 0, System.currentTimeMillis() / 1000));
            list = of(comments(), guid);
        }
        StringBuilder page = new StringBuilder("<h3>" + escape(post(guid).optString("t")) + "</h3><ul>");
        for (Activity a : list) page.append("<li><b>").append(escape(a.email)).append("</b> ").append(formatTime(a.time))
                .append("<p>").append(escape(a.text)).append("</p></li>");
        return html(200, page.append("</ul><form method=\"post\"><input name=\"name\" placeholder=\"Your name\">")
                .append("<textarea name=\"comment\" placeholder=\"Your comment\"></textarea><button>Post</button></form>").toString());
    }

    private static StandInServer.Reply html(int status, String body) {
        return new StandInServer.Reply(status, "text/html; charset=utf-8",
                ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static String formatTime(long seconds) {
        return dateFormat().format(new Date(seconds * 1000));
    }

    private static long parseTime(String text) {
        try {
            return dateFormat().parse(text).getTime() / 1000;
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }

    /**
     * A reader's like (or dislike) of a story, "yes" to set and "no" to take back; setting one takes
     * back the other. The data tells whether anything changed.
     */
    private synchronized Object vote(List<Activity> votes, List<Activity> opposite, String guid, String session, String value)
            throws JSONException {
        JSONObject user = reader(session);
        if (user == null) return StandInServer.error(401, "sign in to vote");
        if (guid == null || post(guid) == null) return StandInServer.error(404, "no post " + guid);
        String id = user.getString("user_id");
        Activity mine = find(votes, guid, id);
        if ("yes".equals(value)) {
            if (mine != null) return false;
            Activity other = find(opposite, guid, id);
            if (other != null) opposite.remove(other);
            votes.add(0, new Activity(guid, id, user.optString("email"), null, 0, System.currentTimeMillis() / 1000));
            return true;
        }
        if ("no".equals(value)) {
            if (mine == null) return false;
            votes.remove(mine);
            return true;
        }
        return StandInServer.error(400, "yes or no");
    }

    /** A reader's rating (1 to the scale) and review of a story; a new one replaces the reader's last. */
    private synchronized Object review(StandInServer.Request r) throws JSONException {
        String guid = r.form("guid");
        JSONObject user = reader(r.form("session_key"));
        if (user == null) return StandInServer.error(401, "sign in to review");
        if (guid == null || post(guid) == null) return StandInServer.error(404, "no post " + guid);
        int rating, scale;
        try {
            rating = Math.round(Float.parseFloat(r.form("rating")));
            scale = Integer.parseInt(r.form("rating_score"));
        } catch (NumberFormatException | NullPointerException e) {
            return StandInServer.error(400, "rating and rating_score are numbers");
        }
        if (rating < 1 || rating > scale) return StandInServer.error(400, "rating is 1 to " + scale);
        Activity last = find(reviews, guid, user.getString("user_id"));
        if (last != null) reviews.remove(last);
        String text = r.form("comment_desc");
        reviews.add(0, new Activity(guid, user.getString("user_id"), user.optString("email"), text == null ? "" : text, rating,
                System.currentTimeMillis() / 1000));
        return new JSONObject().put("reviews", of(reviews, guid).size()).put("reviews_avg_rating", averageRating(guid));
    }

    /** What the reader liked, disliked, commented and reviewed: guid and time, latest first. */
    private synchronized Object activities(String session) throws JSONException {
        JSONObject user = reader(session);
        if (user == null) return StandInServer.error(401, "Please login again");
        JSONObject out = new JSONObject();
        Object[][] kinds = {{"likes", likes}, {"dislikes", dislikes}, {"comments", comments()}, {"reviews", reviews}};
        for (Object[] kind : kinds) {
            JSONArray list = new JSONArray();
            @SuppressWarnings("unchecked")
            List<Activity> activities = (List<Activity>) kind[1];
            for (Activity a : activities) {
                if (a.user.equals(user.getString("user_id"))) list.put(new JSONObject().put("guid", a.guid).put("timeStamp", a.time));
            }
            out.put((String) kind[0], list);
        }
        return out;
    }

    /** A user's credit points, one for each credit event the server took for the user. */
    private static Object credits(String userId) throws JSONException {
        if (userId == null || userId.isEmpty()) return StandInServer.error(400, "userId is required");
        int points = 0;
        for (Routes routes : StandInServer.ROUTES) {
            if (!(routes instanceof AppScreensRoutes)) continue;
            synchronized (routes) {
                for (JSONObject event : ((AppScreensRoutes) routes).creditEvents) {
                    if (userId.equals(event.getString("userId"))) points++;
                }
            }
        }
        return new JSONObject().put("user_id", userId).put("credits", new JSONObject().put("total_points", points));
    }

    /** Whether the reader may open a paid article; without access the answer carries the checkout page. */
    private static Object articleAccess(String token, String session, String articleId) throws JSONException {
        JSONObject feed = StandInServer.seed().getJSONObject("config").optJSONObject("feed");
        if (feed == null || !token.equals(feed.optString("k"))) return StandInServer.error(401, "invalid token");
        JSONArray articles = data().getJSONArray("article_access");
        for (int i = 0; i < articles.length(); i++) {
            JSONObject article = articles.getJSONObject(i);
            if (!article.getString("article_id").equals(articleId)) continue;
            JSONObject user = reader(session);
            boolean allowed = user != null && contains(article.getJSONArray("user_ids"), user.getString("user_id"));
            JSONObject out = new JSONObject().put("status", true).put("allow_access", allowed);
            if (!allowed) out.put("checkout_url", article.getString("checkout_url"));
            return out;
        }
        return StandInServer.error(404, "no article " + articleId);
    }

    /** The tagging host: a device's page tag (the category key of what it read). */
    private synchronized JSONObject tag(String device, JSONObject body) throws JSONException {
        String page = body.optString("page");
        if (page.isEmpty()) return new JSONObject().put("success", false).put("message", "page is required");
        JSONArray tags = deviceTags.computeIfAbsent(device, d -> new JSONArray());
        if (!contains(tags, page)) tags.put(page);
        return new JSONObject().put("success", true).put("tags", tags);
    }

    private synchronized JSONObject tags(String device) throws JSONException {
        return new JSONObject().put("success", true).put("tags", deviceTags.getOrDefault(device, new JSONArray()));
    }
}
