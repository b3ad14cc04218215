/*
 * The e-paper viewer library's API on the stand-in server (see StandInServer), answered from the seed's
 * "viewer" key: issue details, the page PDF list and each page's PDF (locked with the first ten
 * characters of the page key), thumbnails, plugins, page meta with image chunks, EPUB books
 * as the SQLite file the viewer reads, the shelf, the profile, clips and clip books,
 * feedback and read tracking. Pages are drawn from shapes by PDFBox, so thumbnails, chunks and clip
 * images are real renderings of the same pages. Clips, clip books, shelves, feedback and tracking events
 * posted by clients are kept for the server's lifetime. The viewer also reads the app's e-paper issues
 * (seed-epaper.json, "epaper_pages" pages each) and knows the readers signed in through the app's SSO login
 * (SsoRoutes), who read whole the issues they own there (EpaperRoutes).
 */
package standin;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public final class ViewerRoutes implements Routes {
    /** The width, in pixels, of a page's image-mode rendering (level1 of its page meta). */
    static final int LEVEL1_WIDTH = 600;
    private static final String PUBLISHER = "https://www.publisher.example/read/";

    private static JSONArray clips;
    private static JSONArray clipbooks;
    private static JSONArray users;
    /** Readers signed in through the app's SSO login, by session key, as the viewer knows them. */
    private static final java.util.Map<String, JSONObject> ssoReaders = new java.util.HashMap<>();
    /** Feedback posted by the reader and read events posted to the tracker, in arrival order. */
    public static final List<JSONObject> feedback = new Recorded("viewer.feedback");
    public static final List<JSONObject> readEvents = new Recorded("viewer.readEvents");

    @Override
    public void register(StandInServer s) {
        s.get("/v1/content/viewervolume/volume_id/(\\d+)(/session_key/([^/]+))?", r -> volumeDetails(r.group(1)));
        s.get("/read/pagesapi/pdfs/([^/]+)/(\\d+)/?", r -> pdfList(r.group(2), r.query("session_key")));
        s.get("/(\\d+)/([A-Za-z0-9]+)-combined\\.pdf", r -> pagePdf(r.group(1), r.group(2)));
        s.get("/read/pagemeta/getthumb/(\\d+)", r -> thumbs(r.group(1)));
        s.get("/read/thumbs/(\\d+)/(\\d+)\\.png", r -> png(render(page(r.group(1), r.group(2)), 120)));
        s.get("/v1/volume/pluginpages/volume_id/(\\d+)", r -> pluginPages(r.group(1)));
        s.get("/v1/page/plugins/page_key/([^/]+)", r -> plugins(r.group(1)));
        s.get("/v1/volume/pagemeta/volume_id/(\\d+)(/session_key/([^/]+))?", r -> pageMeta(r.group(1), r.group(3)));
        s.get("/read/chunks/(\\d+)/(\\d+)/(\\d)\\.png", r -> chunk(r.group(1), r.group(2), Integer.parseInt(r.group(3))));
        s.get("/read/pagesapi/epub/book/(\\d+)", r -> epubUrl(r.group(1), null));
        s.post("/read/pagesapi/epub/book/(\\d+)", r -> epubUrl(r.group(1), r.form("session_key")));
        s.get("/read/epubfiles/(\\d+)\\.rwb", r -> epubFile(r.group(1)));
        s.get("/v1/user/shelf/isissueexists/session_key/([^/]+)/vol_id/(\\d+)", r -> inShelf(r.group(1), r.group(2)));
        s.post("/v1/user/shelf/addfreeissuetoshelf/session_key/([^/]+)", r -> addToShelf(r.group(1), r.form("vol_id")));
        s.get("/v1/user/profile/get/session_key/([^/]+)", r -> profile(r.group(1)));
        s.get("/v1/clip/getcategories", r -> StandInServer.ok(viewer().getJSONArray("clip_categories")));
        s.post("/v1/clip/create", ViewerRoutes::createClip);
        s.get("/v1/clip/get/vol_id/(\\d+)(clip_id/(\\d+))?", r -> StandInServer.ok(new JSONObject()
                .put("clips", clipsOf(r.group(1), r.group(3) == null ? Integer.MAX_VALUE : Integer.parseInt(r.group(3)), Integer.MAX_VALUE))));
        s.get("/v1/clip/get/clip_id/(\\d+)/record/(\\d+)", r -> StandInServer.ok(new JSONObject()
                .put("clips", clipsOf(null, Integer.parseInt(r.group(1)), Integer.parseInt(r.group(2))))));
        s.post("/v1/clip/delete", r -> deleteClip(r.form("session_key"), r.form("clip_id")));
        s.get("/v1/clipbook/getallbyuser/session_key/([^/]+)/clip_id/(\\d+)", r -> clipbooksOf(r.group(1), r.group(2)));
        s.post("/v1/clipbook/(addclip|removeclip)", r -> changeClipbook(r.group(1), r.form("session_key"), r.form("clipbook_id"), r.form("clip_id")));
        s.post("/v1/clipbook/create", r -> createClipbook(r.form("session_key"), r.form("name")));
        s.get("/v1/clipbook/listclips/clipbook_id/(\\d+)/page/(\\d+)", r -> clipbookClips(r.group(1), Integer.parseInt(r.group(2))));
        s.get("/read/clipimage/(\\d+)\\.png", r -> clipImage(r.group(1)));
        s.post("/v1/feedback/sendfromdevice", r -> received(feedback, new JSONObject().put("feedback_text", r.form("feedback_text"))
                .put("device_data", r.form("device_data")).put("user_data", r.form("user_data"))));
        s.post("/ntracker/track/dotrack", r -> trackRead(r));
    }

    private static synchronized JSONObject viewer() throws JSONException {
        JSONObject viewer = StandInServer.seed().getJSONObject("viewer");
        if (clips == null) {
            clips = new JSONArray(viewer.getJSONArray("clips").toString());
            clipbooks = new JSONArray(viewer.getJSONArray("clipbooks").toString());
            users = new JSONArray(viewer.getJSONArray("users").toString());
        }
        return viewer;
    }

    private static JSONObject volume(String volumeId) throws JSONException {
        for (JSONObject volume : volumes()) {
            if (volumeId.equals(volume.optString("volume_id"))) return volume;
        }
        return null;
    }

    /** The viewer's own volumes, then the app's e-paper issues. */
    private static List<JSONObject> volumes() throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray own = viewer().getJSONArray("volumes");
        for (int i = 0; i < own.length(); i++) out.add(own.getJSONObject(i));
        JSONObject epaper = StandInServer.seed().getJSONObject("epaper");
        JSONArray issues = epaper.getJSONArray("volumes");
        for (int i = 0; i < issues.length(); i++) out.add(epaperVolume(epaper, issues.getJSONObject(i)));
        return out;
    }

    /** An issue of the app's e-paper as the viewer reads it: its title's names, type and price, and its pages. */
    private static JSONObject epaperVolume(JSONObject epaper, JSONObject issue) throws JSONException {
        JSONObject title = null;
        JSONArray titles = epaper.getJSONArray("titles");
        for (int i = 0; i < titles.length(); i++) {
            if (issue.getString("title_id").equals(titles.getJSONObject(i).getString("title_id"))) title = titles.getJSONObject(i);
        }
        String id = issue.getString("volume_id");
        JSONObject size = viewer().getJSONObject("epaper_pages");
        JSONArray pages = new JSONArray();
        for (int n = 1; n <= size.getInt("count"); n++) {
            String key = "k" + id + "p" + n + Integer.toHexString(("standin-" + id + "-" + n).hashCode() | 0x10000000);
            pages.put(new JSONObject().put("key", key).put("width", size.getInt("width")).put("height", size.getInt("height")));
        }
        String price = issue.optString("price", title.getString("price"));
        return new JSONObject().put("volume_id", Integer.parseInt(id)).put("title_id", Integer.parseInt(title.getString("title_id")))
                .put("name", title.getString("name")).put("volume_name", issue.getString("volume_name"))
                .put("description", issue.optString("volume_description")).put("type", title.getString("type").toLowerCase(java.util.Locale.ROOT))
                .put("price", price).put("free", Double.parseDouble(price) <= 0).put("preview_pages", 1).put("pages", pages);
    }

    /** The page with this 1-based number, with its volume under "volume" and its number under "num". */
    private static JSONObject page(String volumeId, String pageNum) throws JSONException {
        JSONObject volume = volume(volumeId);
        int n = Integer.parseInt(pageNum);
        if (volume == null || !volume.has("pages") || n < 1 || n > volume.getJSONArray("pages").length()) return null;
        return new JSONObject(volume.getJSONArray("pages").getJSONObject(n - 1).toString())
                .put("volume", volume.getString("volume_id")).put("num", n);
    }

    private static JSONObject pageByKey(String key) throws JSONException {
        for (JSONObject volume : volumes()) {
            JSONArray pages = volume.optJSONArray("pages");
            for (int p = 0; pages != null && p < pages.length(); p++) {
                if (key.equals(pages.getJSONObject(p).getString("key"))) {
                    return page(volume.getString("volume_id"), String.valueOf(p + 1));
                }
            }
        }
        return null;
    }

    private static synchronized JSONObject user(String sessionKey) throws JSONException {
        viewer();
        for (int i = 0; sessionKey != null && i < users.length(); i++) {
            if (sessionKey.equals(users.getJSONObject(i).getString("session_key"))) return users.getJSONObject(i);
        }
        // a reader signed in through the app, while the session is open
        JSONObject reader = sessionKey == null ? null : SsoRoutes.sessionUser(sessionKey);
        if (reader == null) return null;
        if (!ssoReaders.containsKey(sessionKey)) {
            ssoReaders.put(sessionKey, new JSONObject().put("session_key", sessionKey).put("email", reader.getString("email")));
        }
        return ssoReaders.get(sessionKey);
    }

    /** A free issue, or one the reader owns, can be read whole. */
    private static boolean canRead(JSONObject volume, String sessionKey) throws JSONException {
        return volume.optBoolean("free") || owns(user(sessionKey), volume.getString("volume_id"));
    }

    /** An issue in the reader's viewer shelf, or one the reader owns in the app's e-paper. */
    private static boolean owns(JSONObject user, String volumeId) throws JSONException {
        return user != null && (inShelfOf(user, volumeId) || EpaperRoutes.owns(user.getString("email"), volumeId));
    }

    private static Object volumeDetails(String volumeId) throws JSONException {
        JSONObject volume = volume(volumeId);
        if (volume == null) return StandInServer.error(404, "no such volume");
        return StandInServer.ok(new JSONObject().put("title_id", volume.getInt("title_id")).put("volume_id", volume.getInt("volume_id"))
                .put("volume_name", volume.getString("volume_name")).put("name", volume.getString("name"))
                .put("description", volume.getString("description")).put("type", volume.getString("type"))
                .put("price", volume.getString("price")).put("thumbpath", PUBLISHER + "thumbs/" + volumeId + "/1.png"));
    }

    /** Every page ("all") for a reader who may read the issue, else its preview pages ("sample"). */
    private static Object pdfList(String volumeId, String sessionKey) throws JSONException {
        JSONObject volume = volume(volumeId);
        if (volume == null || !volume.has("pages")) return StandInServer.error(404, "no such volume");
        boolean full = canRead(volume, sessionKey);
        JSONArray pages = volume.getJSONArray("pages");
        int count = full ? pages.length() : Math.min(pages.length(), volume.optInt("preview_pages", 1));
        JSONArray data = new JSONArray();
        for (int i = 0; i < count; i++) data.put(new JSONObject().put("key", pages.getJSONObject(i).getString("key")));
        return new JSONObject().put("status", true).put("mode", full ? "all" : "sample").put("data", data);
    }

    private static Object pagePdf(String volumeId, String key) throws Exception {
        JSONObject page = pageByKey(key);
        if (page == null || !volumeId.equals(page.getString("volume"))) return null;
        try (PDDocument document = draw(page)) {
            AccessPermission permission = new AccessPermission();
            StandardProtectionPolicy policy = new StandardProtectionPolicy("owner-" + key, key.substring(0, 10), permission);
            policy.setEncryptionKeyLength(128);
            document.protect(policy);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return new StandInServer.Reply(200, "application/pdf", out.toByteArray());
        }
    }

    /**
     * A page of shapes: a header band in the page's own colour, and the page number as that many
     * blocks below it over grey text lines.
     */
    private static PDDocument draw(JSONObject page) throws Exception {
        float width = (float) page.getDouble("width");
        float height = (float) page.getDouble("height");
        int num = page.getInt("num");
        PDDocument document = new PDDocument();
        PDPage pdPage = new PDPage(new PDRectangle(width, height));
        document.addPage(pdPage);
        try (PDPageContentStream content = new PDPageContentStream(document, pdPage)) {
            Color band = pageColour(num);
            content.setNonStrokingColor(band);
            content.addRect(0, height * 0.9f, width, height * 0.1f);
            content.fill();
            content.setNonStrokingColor(new Color(0x9E, 0x9E, 0x9E));
            for (float y = height * 0.1f; y < height * 0.7f; y += height * 0.04f) {
                content.addRect(width * 0.05f, y, width * 0.9f, height * 0.015f);
            }
            content.fill();
            content.setNonStrokingColor(Color.BLACK);
            for (int i = 0; i < num; i++) {
                content.addRect(width * (0.05f + 0.1f * i), height * 0.75f, width * 0.07f, height * 0.1f);
            }
            content.fill();
        }
        return document;
    }

    /** Page 1 red, page 2 green, page 3 blue, and round again. */
    static Color pageColour(int num) {
        Color[] colours = {new Color(0xD3, 0x2F, 0x2F), new Color(0x38, 0x8E, 0x3C), new Color(0x19, 0x76, 0xD2)};
        return colours[(num - 1) % colours.length];
    }

    private static BufferedImage render(JSONObject page, int width) throws Exception {
        if (page == null) return null;
        try (PDDocument document = draw(page)) {
            return new PDFRenderer(document).renderImage(0, width / (float) page.getDouble("width"));
        }
    }

    private static Object png(BufferedImage image) throws IOException {
        if (image == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new StandInServer.Reply(200, "image/png", out.toByteArray());
    }

    /** Keyed "1" to the page count. */
    private static Object thumbs(String volumeId) throws JSONException {
        JSONObject volume = volume(volumeId);
        if (volume == null || !volume.has("pages")) return StandInServer.error(404, "no such volume");
        JSONObject out = new JSONObject();
        JSONArray pages = volume.getJSONArray("pages");
        for (int i = 0; i < pages.length(); i++) {
            out.put(String.valueOf(i + 1), new JSONObject().put("key", pages.getJSONObject(i).getString("key"))
                    .put("url", PUBLISHER + "thumbs/" + volumeId + "/" + (i + 1) + ".png"));
        }
        return out;
    }

    /** The pages that carry plugins, by key and number. */
    private static Object pluginPages(String volumeId) throws JSONException {
        JSONObject volume = volume(volumeId);
        if (volume == null || !volume.has("pages")) return StandInServer.error(404, "no such volume");
        JSONArray data = new JSONArray();
        JSONArray pages = volume.getJSONArray("pages");
        for (int i = 0; i < pages.length(); i++) {
            if (pages.getJSONObject(i).has("plugins")) {
                data.put(new JSONObject().put("key", pages.getJSONObject(i).getString("key")).put("num", i + 1));
            }
        }
        return StandInServer.ok(data);
    }

    /** A page's plugins by kind, each with its box and its page's key. */
    private static Object plugins(String pageKey) throws JSONException {
        JSONObject page = pageByKey(pageKey);
        if (page == null) return StandInServer.error(404, "no such page");
        JSONObject kinds = page.optJSONObject("plugins");
        JSONObject data = new JSONObject();
        for (String kind : new String[] {"link", "video", "audio", "upload_video", "gallery"}) {
            JSONArray items = kinds == null ? null : kinds.optJSONArray(kind);
            JSONArray out = new JSONArray();
            for (int i = 0; items != null && i < items.length(); i++) {
                out.put(new JSONObject().put("attributes", new JSONObject(items.getJSONObject(i).toString()).put("page_key", pageKey)));
            }
            data.put(kind, out);
        }
        return StandInServer.ok(data);
    }

    /** Each page at LEVEL1_WIDTH, cut into two columns of two chunks. */
    private static Object pageMeta(String volumeId, String sessionKey) throws JSONException {
        JSONObject volume = volume(volumeId);
        if (volume == null || !volume.has("pages")) return StandInServer.error(404, "no such volume");
        JSONArray pages = volume.getJSONArray("pages");
        int count = canRead(volume, sessionKey) ? pages.length() : Math.min(pages.length(), volume.optInt("preview_pages", 1));
        JSONObject data = new JSONObject();
        for (int n = 1; n <= count; n++) {
            JSONObject page = pages.getJSONObject(n - 1);
            int height = levelHeight(page);
            JSONArray chunks = new JSONArray();
            for (int i = 0; i < 4; i++) {
                int[] box = chunkBox(page, i);
                chunks.put(new JSONObject().put("width", String.valueOf(box[2])).put("height", String.valueOf(box[3]))
                        .put("tx", String.valueOf(box[0])).put("ty", String.valueOf(box[1]))
                        .put("url", PUBLISHER + "chunks/" + volumeId + "/" + n + "/" + i + ".png"));
            }
            data.put(String.valueOf(n), new JSONObject().put("key", page.getString("key")).put("pagenum", String.valueOf(n))
                    .put("levels", new JSONObject().put("level1", new JSONObject().put("width", String.valueOf(LEVEL1_WIDTH))
                            .put("height", String.valueOf(height)).put("chunks", chunks)))
                    .put("clips", new JSONArray()));
        }
        return StandInServer.ok(data);
    }

    private static int levelHeight(JSONObject page) throws JSONException {
        return (int) Math.round(LEVEL1_WIDTH * page.getDouble("height") / page.getDouble("width"));
    }

    /** Chunk i (column by column, top first) as {tx, ty, width, height} at LEVEL1_WIDTH. */
    private static int[] chunkBox(JSONObject page, int i) throws JSONException {
        int height = levelHeight(page);
        int column = i / 2, row = i % 2;
        int left = column * (LEVEL1_WIDTH / 2), top = row * (height / 2);
        int w = column == 0 ? LEVEL1_WIDTH / 2 : LEVEL1_WIDTH - LEVEL1_WIDTH / 2;
        int h = row == 0 ? height / 2 : height - height / 2;
        return new int[] {left, top, w, h};
    }

    private static Object chunk(String volumeId, String pageNum, int i) throws Exception {
        JSONObject page = page(volumeId, pageNum);
        if (page == null || i > 3) return null;
        BufferedImage whole = render(page, LEVEL1_WIDTH);
        int[] box = chunkBox(page, i);
        int w = Math.min(box[2], whole.getWidth() - box[0]), h = Math.min(box[3], whole.getHeight() - box[1]);
        return png(whole.getSubimage(box[0], box[1], w, h));
    }

    /** Where the book's SQLite file is, for a reader who may read it. */
    private static Object epubUrl(String volumeId, String sessionKey) throws JSONException {
        JSONObject volume = volume(volumeId);
        if (volume == null || !volume.has("chapters")) return StandInServer.error(404, "no such book");
        if (!canRead(volume, sessionKey)) return StandInServer.error(403, "not in your shelf");
        return new JSONObject().put("status", true).put("url", "https://www.epubstore.example/read/epubfiles/" + volumeId + ".rwb");
    }

    /** The book as the viewer reads it: tables Epub_metadata, Epub_toc and Epub_html. */
    private static Object epubFile(String volumeId) throws Exception {
        JSONObject volume = volume(volumeId);
        if (volume == null || !volume.has("chapters")) return null;
        File file = File.createTempFile("standin-epub", ".sqlite");
        try {
            try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
                 Statement st = db.createStatement()) {
                st.execute("CREATE TABLE android_metadata (locale TEXT)");
                st.execute("INSERT INTO android_metadata VALUES ('en_US')");
                st.execute("CREATE TABLE Epub_metadata (id INTEGER PRIMARY KEY, title TEXT, creator TEXT, contributor TEXT,"
                        + " publisher TEXT, subject TEXT, description TEXT, date TEXT, type TEXT, format TEXT, source TEXT,"
                        + " relation TEXT, coverage TEXT, rights TEXT, languagae TEXT, identifier TEXT)");
                st.execute("CREATE TABLE Epub_toc (id INTEGER PRIMARY KEY, name TEXT, filename TEXT)");
                st.execute("CREATE TABLE Epub_html (id INTEGER PRIMARY KEY, title TEXT, file_name TEXT, html TEXT)");
                try (PreparedStatement meta = db.prepareStatement("INSERT INTO Epub_metadata (id, title, description, type, identifier) VALUES (1, ?, ?, ?, ?)")) {
                    meta.setString(1, volume.getString("name"));
                    meta.setString(2, volume.getString("description"));
                    meta.setString(3, volume.getString("type"));
                    meta.setString(4, volumeId);
                    meta.executeUpdate();
                }
                JSONArray chapters = volume.getJSONArray("chapters");
                try (PreparedStatement toc = db.prepareStatement("INSERT INTO Epub_toc (id, name, filename) VALUES (?, ?, ?)");
                     PreparedStatement html = db.prepareStatement("INSERT INTO Epub_html (id, title, file_name, html) VALUES (?, ?, ?, ?)")) {
                    for (int i = 0; i < chapters.length(); i++) {
                        JSONObject chapter = chapters.getJSONObject(i);
                        toc.setInt(1, i + 1);
                        toc.setString(2, chapter.getString("name"));
                        toc.setString(3, chapter.getString("filename"));
                        toc.executeUpdate();
                        html.setInt(1, i + 1);
                        html.setString(2, chapter.getString("name"));
                        html.setString(3, chapter.getString("filename"));
                        html.setString(4, chapter.getString("html"));
                        html.executeUpdate();
                    }
                }
            }
            return new StandInServer.Reply(200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        } finally {
            file.delete();
        }
    }

    private static Object inShelf(String sessionKey, String volumeId) throws JSONException {
        if (user(sessionKey) == null) return StandInServer.error(1001, "invalid session");
        return StandInServer.ok(new JSONObject().put("result", volume(volumeId) != null && owns(user(sessionKey), volumeId)));
    }

    /** Only a free issue goes on the shelf this way; a paid one is bought. */
    private static synchronized Object addToShelf(String sessionKey, String volumeId) throws JSONException {
        JSONObject user = user(sessionKey);
        JSONObject volume = volumeId == null ? null : volume(volumeId);
        if (user == null) return StandInServer.error(1001, "invalid session");
        if (volume == null || !volume.optBoolean("free")) return StandInServer.error(403, "not a free issue");
        if (!user.has("shelf")) user.put("shelf", new JSONArray());
        if (!inShelfOf(user, volumeId)) user.getJSONArray("shelf").put(Integer.parseInt(volumeId));
        return StandInServer.ok(new JSONObject().put("vol_id", volumeId));
    }

    private static boolean inShelfOf(JSONObject user, String volumeId) throws JSONException {
        JSONArray shelf = user.optJSONArray("shelf");
        for (int i = 0; shelf != null && i < shelf.length(); i++) if (volumeId.equals(shelf.getString(i))) return true;
        return false;
    }

    private static Object profile(String sessionKey) throws JSONException {
        JSONObject user = user(sessionKey);
        if (user == null) return StandInServer.error(1001, "invalid session");
        return StandInServer.ok(new JSONObject().put("email", user.getString("email")));
    }

    /** A clip as the API shows it, with its volume's names and an image of its area. */
    private static JSONObject clipJson(JSONObject clip) throws JSONException {
        JSONObject volume = volume(clip.getString("volume_id"));
        JSONObject page = page(clip.getString("volume_id"), clip.getString("page_num"));
        String image = PUBLISHER + "clipimage/" + clip.getString("id") + ".png";
        return new JSONObject().put("id", clip.getString("id")).put("x0", clip.getString("x0")).put("y0", clip.getString("y0"))
                .put("x1", clip.getString("x1")).put("y1", clip.getString("y1"))
                .put("page_id", clip.getString("page_num")).put("volume_id", clip.getString("volume_id"))
                .put("title_id", String.valueOf(volume.getInt("title_id"))).put("title_type", volume.getString("type"))
                .put("key", page.getString("key").substring(0, 10) + clip.getString("id"))
                .put("deleted", clip.optBoolean("deleted") ? "1" : "0").put("created", clip.getString("created"))
                .put("is_featured", "0").put("featured_on", "").put("page_num", clip.getString("page_num"))
                .put("title_name", volume.getString("name")).put("volume_name", volume.getString("volume_name"))
                .put("thumb_url", image).put("original_url", image).put("caption", clip.optString("caption", ""));
    }

    /** Clips not deleted, newest (highest id) first, below the given id, at most max; of one volume if given. */
    private static synchronized JSONArray clipsOf(String volumeId, int belowId, int max) throws JSONException {
        viewer();
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < clips.length(); i++) {
            JSONObject clip = clips.getJSONObject(i);
            if (clip.optBoolean("deleted") || Integer.parseInt(clip.getString("id")) >= belowId) continue;
            if (volumeId != null && !volumeId.equals(clip.getString("volume_id"))) continue;
            found.add(clip);
        }
        found.sort((a, b) -> Integer.parseInt(b.optString("id")) - Integer.parseInt(a.optString("id")));
        JSONArray out = new JSONArray();
        for (int i = 0; i < found.size() && i < max; i++) out.put(clipJson(found.get(i)));
        return out;
    }

    private static synchronized JSONObject clip(String id) throws JSONException {
        viewer();
        for (int i = 0; id != null && i < clips.length(); i++) {
            if (id.equals(clips.getJSONObject(i).getString("id"))) return clips.getJSONObject(i);
        }
        return null;
    }

    /** A logged-in reader's clip of a page area given as fractions of the page. */
    private static synchronized Object createClip(StandInServer.Request r) throws JSONException {
        if (user(r.form("session_key")) == null) return StandInServer.error(1001, "Please login to create clips");
        JSONObject page = r.form("page_key") == null ? null : pageByKey(r.form("page_key"));
        if (page == null) return StandInServer.error(404, "no such page");
        double x0 = Double.parseDouble(r.form("x0")), y0 = Double.parseDouble(r.form("y0"));
        double x1 = Double.parseDouble(r.form("x1")), y1 = Double.parseDouble(r.form("y1"));
        if (x0 < 0 || y0 < 0 || x1 > 1 || y1 > 1 || x1 <= x0 || y1 <= y0) return StandInServer.error(400, "invalid area");
        int next = 1;
        for (int i = 0; i < clips.length(); i++) next = Math.max(next, Integer.parseInt(clips.getJSONObject(i).getString("id")) + 1);
        JSONObject clip = new JSONObject().put("id", String.valueOf(next)).put("volume_id", page.getString("volume"))
                .put("page_num", String.valueOf(page.getInt("num"))).put("x0", r.form("x0")).put("y0", r.form("y0"))
                .put("x1", r.form("x1")).put("y1", r.form("y1")).put("caption", r.form("caption") == null ? "" : r.form("caption"))
                .put("category_id", r.form("category_id") == null ? "" : r.form("category_id"))
                .put("created", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()))
                .put("owner", r.form("session_key"));
        clips.put(clip);
        return StandInServer.ok(new JSONObject().put("clipid", clip.getString("id")).put("key", clipJson(clip).getString("key")));
    }

    private static synchronized Object deleteClip(String sessionKey, String clipId) throws JSONException {
        JSONObject clip = clip(clipId);
        if (user(sessionKey) == null) return StandInServer.error(1001, "invalid session");
        if (clip == null || clip.optBoolean("deleted")) return StandInServer.error(404, "no such clip");
        if (!sessionKey.equals(clip.optString("owner"))) return StandInServer.error(403, "not your clip");
        clip.put("deleted", true);
        return StandInServer.ok(new JSONObject().put("clip_id", clipId));
    }

    private static synchronized Object clipbooksOf(String sessionKey, String clipId) throws JSONException {
        if (user(sessionKey) == null) return StandInServer.error(1001, "invalid session");
        JSONArray out = new JSONArray();
        for (int i = 0; i < clipbooks.length(); i++) {
            JSONObject book = clipbooks.getJSONObject(i);
            if (!sessionKey.equals(book.getString("owner"))) continue;
            JSONArray ids = book.getJSONArray("clips");
            boolean added = false;
            String latest = "";
            for (int c = 0; c < ids.length(); c++) {
                added |= ids.getString(c).equals(clipId);
                latest = PUBLISHER + "clipimage/" + ids.getString(c) + ".png";
            }
            out.put(new JSONObject().put("clipbook_id", book.getString("clipbook_id")).put("name", book.getString("name"))
                    .put("slug", book.getString("name").toLowerCase().replaceAll("[^a-z0-9]+", "-"))
                    .put("description", book.optString("description", "")).put("category_id", book.optString("category_id", ""))
                    .put("already_added", added).put("total_clips", String.valueOf(ids.length()))
                    .put("category_name", categoryName(book.optString("category_id", ""))).put("latest_clip_thumburl", latest));
        }
        return StandInServer.ok(out);
    }

    private static String categoryName(String id) throws JSONException {
        JSONArray categories = viewer().getJSONArray("clip_categories");
        for (int i = 0; i < categories.length(); i++) {
            if (id.equals(categories.getJSONObject(i).optString("id"))) return categories.getJSONObject(i).getString("name");
        }
        return "";
    }

    private static synchronized JSONObject clipbook(String id) throws JSONException {
        viewer();
        for (int i = 0; id != null && i < clipbooks.length(); i++) {
            if (id.equals(clipbooks.getJSONObject(i).getString("clipbook_id"))) return clipbooks.getJSONObject(i);
        }
        return null;
    }

    private static synchronized Object changeClipbook(String action, String sessionKey, String clipbookId, String clipId) throws JSONException {
        JSONObject book = clipbook(clipbookId);
        if (user(sessionKey) == null) return StandInServer.error(1001, "invalid session");
        if (book == null || !sessionKey.equals(book.getString("owner"))) return StandInServer.error(404, "no such clip book");
        if (clip(clipId) == null) return StandInServer.error(404, "no such clip");
        JSONArray ids = book.getJSONArray("clips");
        JSONArray kept = new JSONArray();
        for (int i = 0; i < ids.length(); i++) if (!ids.getString(i).equals(clipId)) kept.put(ids.getString(i));
        if ("addclip".equals(action)) kept.put(clipId);
        book.put("clips", kept);
        return StandInServer.ok(new JSONObject().put("total_clips", kept.length()));
    }

    private static synchronized Object createClipbook(String sessionKey, String name) throws JSONException {
        if (user(sessionKey) == null) return StandInServer.error(1001, "invalid session");
        if (name == null || name.trim().isEmpty()) return StandInServer.error(400, "a clip book needs a name");
        int next = 1;
        for (int i = 0; i < clipbooks.length(); i++) next = Math.max(next, Integer.parseInt(clipbooks.getJSONObject(i).getString("clipbook_id")) + 1);
        clipbooks.put(new JSONObject().put("clipbook_id", String.valueOf(next)).put("name", name.trim()).put("description", "")
                .put("owner", sessionKey).put("category_id", "").put("clips", new JSONArray()));
        return StandInServer.ok(new JSONObject().put("clipbook_id", String.valueOf(next)));
    }

    /** Ten clips a page, in the order they were added. */
    private static synchronized Object clipbookClips(String clipbookId, int page) throws JSONException {
        JSONObject book = clipbook(clipbookId);
        if (book == null) return StandInServer.error(404, "no such clip book");
        JSONArray ids = book.getJSONArray("clips");
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * 10; i >= 0 && i < Math.min(ids.length(), page * 10); i++) {
            JSONObject clip = clip(ids.getString(i));
            if (clip != null && !clip.optBoolean("deleted")) out.put(clipJson(clip));
        }
        return StandInServer.ok(out);
    }

    /** The clip's area cut out of its page rendered at LEVEL1_WIDTH. */
    private static Object clipImage(String clipId) throws Exception {
        JSONObject clip = clip(clipId);
        if (clip == null) return null;
        BufferedImage page = render(page(clip.getString("volume_id"), clip.getString("page_num")), LEVEL1_WIDTH);
        int x = (int) (Double.parseDouble(clip.getString("x0")) * page.getWidth());
        int y = (int) (Double.parseDouble(clip.getString("y0")) * page.getHeight());
        int w = Math.max(1, (int) (Double.parseDouble(clip.getString("x1")) * page.getWidth()) - x);
        int h = Math.max(1, (int) (Double.parseDouble(clip.getString("y1")) * page.getHeight()) - y);
        return png(page.getSubimage(x, y, Math.min(w, page.getWidth() - x), Math.min(h, page.getHeight() - y)));
    }

    private static Object received(List<JSONObject> list, JSONObject item) throws JSONException {
        synchronized (list) {
            list.add(item);
        }
        return StandInServer.ok(new JSONObject().put("received", true));
    }

    /** A read event of a known reader for a known issue. */
    private static Object trackRead(StandInServer.Request r) throws JSONException {
        if (user(r.form("user_id")) == null || r.form("vol_id") == null || volume(r.form("vol_id")) == null) {
            return StandInServer.error(400, "unknown reader or issue");
        }
        JSONObject event = new JSONObject();
        for (String name : new String[] {"event", "vol_id", "page_no", "page_key", "title_id", "user_id", "platform", "institutional_reference"}) {
            event.put(name, r.form(name));
        }
        return received(readEvents, event);
    }
}
