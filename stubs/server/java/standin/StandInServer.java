/*
 * Stand-in for the app's backend servers (its API, CDN, e-paper, viewer, ad and tracking hosts), which can't
 * be had here. The test JVM resolves every fixed host of the code to 127.0.0.1 (stubs/server/hosts) and trusts
 * this server's self-signed certificate (made by build/standin-cert.sh), so the code's own URLs reach it
 * unchanged. It listens on 127.0.0.1:80 and :443, tells hosts apart by the Host header, and answers from its
 * seed data (stubs/server/seed*.json) and from what clients post to it. Endpoints are registered by one
 * route class per part (ROUTES).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    /** One route class per part; each registers the endpoints its jobs call. */
    static final Routes[] ROUTES = {new AppRoutes(), new AdRoutes(), new AppScreensRoutes(), new EvvolinRoutes(), new ViewerRoutes(), new FireworkRoutes(), new FeedRoutes(), new SsoRoutes(), new EpaperRoutes(), new FeatureRoutes()};

    /** Answers a request: a JSONObject/JSONArray, a String, a byte[], a {@link Reply}, or null (404). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A body with its own status and content type. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static StandInServer instance;
    private static JSONObject seed;

    private final List<Object[]> routes = new ArrayList<>();
    private final File root;

    private StandInServer(File root) {
        this.root = root;
    }

    /**
     * Starts the server once per JVM (127.0.0.1:80 and :443) and returns it. Robolectric loads this class once
     * per sandbox, so the first sandbox of the JVM binds the ports and the others answer through it; while
     * another process holds the ports (another build's tests), it waits for them.
     */
    public static synchronized StandInServer start() {
        if (instance != null) return instance;
        try {
            File root = projectRoot();
            StandInServer server = new StandInServer(root);
            for (Routes r : ROUTES) r.register(server);
            // The seed's pictures on the CDN (covers, clips, digicases, flags, logos, stories): one plain placeholder.
            server.get(".*\\.(png|jpe?g|webp)", r -> "cdn.example".equals(r.host()) ? placeholder() : null);
            synchronized (System.getProperties()) {
                if (System.getProperty("standin.server") == null) {
                    bind(server, root);
                    System.setProperty("standin.server", "127.0.0.1");
                }
            }
            instance = server;
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server can't start", e);
        }
    }

    private static void bind(StandInServer server, File root) throws Exception {
        for (int attempt = 0; ; attempt++) {
            HttpServer http = null;
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 64);
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 64);
                http.createContext("/", server::serve);
                http.setExecutor(Executors.newCachedThreadPool());
                http.start();
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext(root)));
                https.createContext("/", server::serve);
                https.setExecutor(Executors.newCachedThreadPool());
                https.start();
                return;
            } catch (java.net.BindException busy) {
                if (http != null) http.stop(0);
                if (attempt >= 600) throw busy;
                Thread.sleep(500);
            }
        }
    }

    /** The seed data: stubs/server/seed.json, and each seed-NAME.json under the key NAME (seed-config.json: "config"). */
    public static synchronized JSONObject seed() {
        if (seed == null) {
            try {
                File dir = new File(projectRoot(), "stubs/server");
                seed = new JSONObject(read(new File(dir, "seed.json")));
                File[] parts = dir.listFiles((d, name) -> name.matches("seed-[a-z0-9]+\\.json"));
                java.util.Arrays.sort(parts);
                for (File part : parts) {
                    seed.put(part.getName().replaceAll("^seed-|\\.json$", ""), new JSONObject(read(part)));
                }
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("stand-in seed data", e);
            }
        }
        return seed;
    }

    public void get(String pathRegex, Handler handler) {
        routes.add(new Object[] {"GET", Pattern.compile(pathRegex), handler});
    }

    public void post(String pathRegex, Handler handler) {
        routes.add(new Object[] {"POST", Pattern.compile(pathRegex), handler});
    }

    public void put(String pathRegex, Handler handler) {
        routes.add(new Object[] {"PUT", Pattern.compile(pathRegex), handler});
    }

    /** A file of the project (seed fixtures), resolved from the project root. */
    public File file(String path) {
        return new File(root, path);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object result;
        int status = 200;
        try {
            Request request = new Request(exchange);
            result = null;
            for (Object[] route : routes) {
                if (!route[0].equals(exchange.getRequestMethod())) continue;
                Matcher m = ((Pattern) route[1]).matcher(request.path());
                if (m.matches()) {
                    request.matcher = m;
                    result = ((Handler) route[2]).handle(request);
                    break;
                }
            }
            if (result == null) {
                status = 404;
                result = error(404, "no such endpoint: " + request.host() + request.path());
            }
        } catch (Exception e) {
            status = 500;
            result = error(500, String.valueOf(e));
        }
        String type = "application/json; charset=utf-8";
        byte[] body;
        if (result instanceof Reply) {
            Reply reply = (Reply) result;
            status = reply.status;
            type = reply.type;
            body = reply.body;
        } else if (result instanceof byte[]) {
            type = "application/octet-stream";
            body = (byte[]) result;
        } else {
            if (result instanceof String) type = "text/plain; charset=utf-8";
            body = result.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] placeholder;

    /** A small solid grey PNG. */
    private static synchronized Reply placeholder() throws IOException {
        if (placeholder == null) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, 0xBDBDBD);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            placeholder = out.toByteArray();
        }
        return new Reply(200, "image/png", placeholder);
    }

    /** The API's error envelope. */
    public static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("status", false)
                    .put("error", new JSONObject().put("code", code).put("message", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The API's success envelope. */
    public static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("status", true).put("data", data);
    }

    private static SSLContext sslContext(File root) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(root, "target/standin/server.p12"))) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(store, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static File projectRoot() {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null && !new File(dir, "stubs/server/hosts").exists()) dir = dir.getParentFile();
        if (dir == null) throw new IllegalStateException("project root not found from " + System.getProperty("user.dir"));
        return dir;
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** One request: host, path, query, form fields, headers and the route's regex groups. */
    public static final class Request {
        private final HttpExchange exchange;
        private final String path;
        private final Map<String, String> query;
        private final Map<String, String> form;
        private final byte[] body;
        Matcher matcher;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.path = exchange.getRequestURI().getRawPath().replaceAll("//+", "/");
            this.query = parse(exchange.getRequestURI().getRawQuery());
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(buffer);
            }
            this.body = buffer.toByteArray();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            this.form = type != null && type.startsWith("application/x-www-form-urlencoded")
                    ? parse(new String(body, StandardCharsets.UTF_8)) : new LinkedHashMap<>();
        }

        public String host() {
            String host = exchange.getRequestHeaders().getFirst("Host");
            return host == null ? "" : host.replaceFirst(":\\d+$", "");
        }

        public String path() {
            return path;
        }

        /** The caller's address. */
        public String remoteAddress() {
            return exchange.getRemoteAddress().getAddress().getHostAddress();
        }

        /** A regex group of the route, URL-decoded. */
        public String group(int i) {
            String g = matcher.group(i);
            return g == null ? null : URLDecoder.decode(g, StandardCharsets.UTF_8);
        }

        public String query(String name) {
            return query.get(name);
        }

        public String form(String name) {
            return form.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String body() {
            return new String(body, StandardCharsets.UTF_8);
        }

        private static Map<String, String> parse(String raw) {
            Map<String, String> map = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) return map;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
            return map;
        }
    }

    /** Copies a JSON array, keeping the items a filter accepts. */
    public static JSONArray filter(JSONArray items, java.util.function.Predicate<JSONObject> keep) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (keep.test(item)) out.put(item);
        }
        return out;
    }
}
