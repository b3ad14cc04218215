/*
 * The stand-in's sign-in, profile and billing endpoints (see StandInServer): the SSO operations
 * (form and OTP login, OTP sign-up and form registration with its verification, social login, forgot
 * password, logout), the user (getuser, updateuser, the avatar upload, invalidatesession), the
 * signed-in web URL, the checkout session link, app subscriptions, e-paper
 * in-app purchases and the country of the caller's IP.
 *
 * Users start from seed-sso.json ("sso") and are kept in memory with what clients post: registrations
 * create users, logins open sessions (checked on every user call, from the form's sessionKey or
 * session_key, or the session-key header), logout closes them. One-time codes are made per request and
 * "sent" to the e-mail address or mobile number: the server's outbox (otpSentTo) is where a test reads
 * them, as a user reads an SMS; replies never carry them. Social sign-in needs the provider to confirm
 * its token, and no provider can be reached here, so it is refused. A purchase is granted only when the
 * app store confirms its token; the store can't be reached either (its billing client answers unpaid),
 * so every verify is refused and no subscription is granted. The IP table lists the loopback network as
 * the publisher's home country, where this server stands.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SsoRoutes implements Routes {
    static final String SSO = "/v3/sso/";
    static final String IMAGE_BASE = "https://api.publisher.example/v1/user/profile/image/";

    /** Error codes of the sign-in API; 1507 marks a wrong value the user typed (password or code). */
    static final int BAD_REQUEST = 400, BAD_TOKEN = 401, NO_ACCOUNT = 1502, EXISTS = 1505, NOT_VERIFIED = 1506,
            WRONG_VALUE = 1507, NOT_CONFIRMED = 1508, NO_SESSION = 1509, NOT_PAID = 1601, NO_TRANSACTION = 1602;

    private final SecureRandom random = new SecureRandom();
    private final List<JSONObject> users = new ArrayList<>();
    /** Open one-time codes by purpose and address ("login|9876500001"): code, token, expiry. */
    private final Map<String, JSONObject> codes = new HashMap<>();
    /** Open sessions: session key to user id, user token and expiry. */
    private final Map<String, JSONObject> sessions = new HashMap<>();
    /** Payment transactions by txn_ref_id. */
    private final Map<String, JSONObject> transactions = new HashMap<>();
    /** Uploaded avatars by file name. */
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextUserId;
    /** The instance the server answers with, for other parts' routes (sessionUser). */
    private static SsoRoutes registered;

    @Override
    public void register(StandInServer server) {
        registered = this;
        server.post(SSO + "(formlogin|generateotp|generatesignupotp|registeruser|verifyregisteruser|sociallogin|forgotpassword"
                + "|verifyforgotpassword|logout|getuser|updateuser|invalidatesession|getuserurl)/token/([^/]+)", this::sso);
        server.post("/v1/user/profile/updateuserimage", this::updateImage);
        server.get("/v1/user/profile/image/([^/]+)", r -> image(r.group(1)));
        server.post("/v2/user/session/generatelink", this::generateLink);
        server.post("/v3/subscription/(init|verify|cancel)", r -> subscription(r.group(1), r));
        server.post("/v2/inapppurchase/(init|verify|cancel)", r -> inAppPurchase(r.group(1), r));
        server.get("/v2/geolocation/getcountrybyip", this::countryByIp);
    }

    /**
     * The codes the server has sent to an e-mail address or mobile number, newest last: where a test
     * reads a one-time code, as its user would read the message. Shared by every Robolectric sandbox of
     * the JVM (the server answers from the first one).
     */
    @SuppressWarnings("unchecked")
    static List<String> outbox(String address) {
        Map<String, List<String>> all = (Map<String, List<String>>) System.getProperties()
                .computeIfAbsent("standin.sso.outbox", k -> new ConcurrentHashMap<String, List<String>>());
        return all.computeIfAbsent(address.toLowerCase(Locale.ROOT), k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    /** The last one-time code sent to an e-mail address or mobile number, or null. */
    public static String otpSentTo(String address) {
        List<String> sent = outbox(address);
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    /** For other parts' routes: the user (id, e-mail, names) of an open session, or null. */
    static JSONObject sessionUser(String sessionKey) throws JSONException {
        SsoRoutes routes = registered;
        if (routes == null) return null;
        synchronized (routes) {
            routes.load();
            JSONObject session = routes.session(sessionKey);
            return session == null ? null : routes.userData(routes.byId(session.getInt("user_id")), null);
        }
    }

    // ---- SSO operations

    private synchronized Object sso(StandInServer.Request r) throws JSONException {
        load();
        if (!siteKey().equals(r.group(2))) return fail(BAD_TOKEN, "Invalid token");
        switch (r.group(1)) {
            case "formlogin": return formLogin(r);
            case "generateotp": return sendCode(r, "login");
            case "generatesignupotp": return sendCode(r, "signup");
            case "registeruser": return registerUser(r);
            case "verifyregisteruser": return verifyRegistration(r);
            case "sociallogin": return fail(NOT_CONFIRMED, "Could not confirm the " + field(r, "social_provider")
                    + " sign-in with its provider. Please sign in with your e-mail or mobile.");
            case "forgotpassword": return forgotPassword(r);
            case "verifyforgotpassword": return resetPassword(r);
            case "logout": return logout(r);
            case "getuser": return getUser(r);
            case "updateuser": return updateUser(r);
            case "invalidatesession": return checkSession(r);
            default: return userUrl(r);
        }
    }

    /** Password login by e-mail, mobile or user name; or mobile login with the token and code of generateotp. */
    private JSONObject formLogin(StandInServer.Request r) throws JSONException {
        JSONObject sso = StandInServer.seed().getJSONObject("config").getJSONObject("design").optJSONObject("sso");
        String authKey = sso == null ? "" : sso.optString("auth_key");
        if (!authKey.isEmpty() && !authKey.equals(field(r, "Authorization"))) return fail(BAD_TOKEN, "Not authorised");
        JSONObject user;
        if ("mobile".equals(r.form("login_type"))) {
            String mobile = field(r, "mobile");
            JSONObject error = useCode("login|" + mobile, field(r, "userToken"), field(r, "otp"));
            if (error != null) return error;
            user = find(mobile);
            if (user == null) return fail(NO_ACCOUNT, "No account found for " + mobile);
        } else {
            String username = field(r, "username"), password = field(r, "pwd");
            if (username.isEmpty() || password.isEmpty()) return fail(BAD_REQUEST, "Enter your e-mail or mobile and password");
            user = find(username);
            if (user == null) return fail(NO_ACCOUNT, "No account found for " + username);
            if (!password.equals(user.optString("password"))) return fail(WRONG_VALUE, "Incorrect password");
        }
        if (!user.optBoolean("verified")) return fail(NOT_VERIFIED, "Please verify your account first");
        return StandInServer.ok(openSession(user));
    }

    /** Sends a code for a mobile login (the number must have an account) or a mobile sign-up (it must not). */
    private JSONObject sendCode(StandInServer.Request r, String purpose) throws JSONException {
        String mobile = field(r, "mobile");
        if (!mobile.matches("\\d{10}")) return fail(BAD_REQUEST, "Enter a valid 10-digit mobile number");
        JSONObject user = find(mobile);
        if ("login".equals(purpose) && (user == null || !user.optBoolean("verified"))) {
            return fail(NO_ACCOUNT, "No account found for " + mobile);
        }
        if ("signup".equals(purpose) && user != null) return fail(EXISTS, "This mobile number is already registered");
        String token = issueCode(purpose + "|" + mobile, mobile);
        JSONObject reply = StandInServer.ok(new JSONObject().put("msg", "OTP sent to " + masked(mobile)));
        return reply.put("token", token).put("mobile_number", mobile);
    }

    /**
     * A mobile sign-up with the code of generatesignupotp creates a verified account; a form sign-up
     * (e-mail and/or mobile, password twice, names) creates one that its code, sent to the e-mail (or the
     * mobile), verifies.
     */
    private JSONObject registerUser(StandInServer.Request r) throws JSONException {
        if ("mobile".equals(r.form("signup_type"))) {
            String mobile = field(r, "mobile");
            if (find(mobile) != null) return fail(EXISTS, "This mobile number is already registered");
            JSONObject error = useCode("signup|" + mobile, field(r, "userToken"), field(r, "otp"));
            if (error != null) return error;
            JSONObject user = newUser("", mobile, "", "", "", r.form("src"));
            user.put("verified", true);
            return StandInServer.ok(new JSONObject().put("msg", "Your account is ready. Sign in with your mobile number."));
        }
        String email = field(r, "email"), mobile = field(r, "mobile"), password = field(r, "pwd");
        if (email.isEmpty() && mobile.isEmpty()) return fail(BAD_REQUEST, "Enter a valid e-mail or mobile number");
        if (password.isEmpty()) return fail(BAD_REQUEST, "Enter a password");
        if (!password.equals(r.form("re_pwd"))) return fail(BAD_REQUEST, "Passwords must match");
        JSONObject user = find(email.isEmpty() ? mobile : email);
        if (user == null && !mobile.isEmpty()) user = find(mobile);
        if (user != null && user.optBoolean("verified")) {
            return fail(EXISTS, "An account with this " + (email.isEmpty() ? "mobile number" : "e-mail") + " already exists");
        }
        if (user != null) {
            // The same sign-up again (resend): its details are replaced and a new code is sent.
            user.put("email", email).put("mobile", mobile).put("password", password).put("first_name", field(r, "fn"))
                    .put("last_name", field(r, "ln"));
        } else {
            user = newUser(email, mobile, password, field(r, "fn"), field(r, "ln"), r.form("src"));
        }
        user.put("uuid", field(r, "uuid"));
        String address = email.isEmpty() ? mobile : email;
        issueCode("verify|" + user.getInt("user_id"), address);
        return StandInServer.ok(new JSONObject().put("msg", "We have sent a verification code to " + masked(address)));
    }

    /** The code of a form sign-up, for the account named by its e-mail or, without one, by the sign-up's uuid. */
    private JSONObject verifyRegistration(StandInServer.Request r) throws JSONException {
        String email = field(r, "email"), uuid = field(r, "uuid");
        JSONObject user = null;
        for (JSONObject u : users) {
            if (u.optBoolean("verified")) continue;
            if (!email.isEmpty() ? email.equalsIgnoreCase(u.optString("email")) : !uuid.isEmpty() && uuid.equals(u.optString("uuid"))) user = u;
        }
        if (user == null) return fail(NO_ACCOUNT, "No sign-up is waiting for verification");
        JSONObject error = useCode("verify|" + user.getInt("user_id"), null, field(r, "otp"));
        if (error != null) return error;
        user.put("verified", true);
        return StandInServer.ok(new JSONObject().put("msg", "Your account is verified"));
    }

    private JSONObject forgotPassword(StandInServer.Request r) throws JSONException {
        String username = field(r, "username");
        JSONObject user = find(username);
        if (user == null || !user.optBoolean("verified")) return fail(NO_ACCOUNT, "No account found for " + username);
        issueCode("reset|" + user.getInt("user_id"), username);
        return StandInServer.ok(new JSONObject().put("msg", "OTP sent to " + masked(username)));
    }

    /** A new password with the code forgotpassword sent; it closes the account's open sessions. */
    private JSONObject resetPassword(StandInServer.Request r) throws JSONException {
        JSONObject user = find(field(r, "username"));
        if (user == null) return fail(NO_ACCOUNT, "No account found for " + field(r, "username"));
        String password = field(r, "pwd");
        if (password.isEmpty()) return fail(BAD_REQUEST, "Enter a new password");
        JSONObject error = useCode("reset|" + user.getInt("user_id"), null, field(r, "otp"));
        if (error != null) return error;
        user.put("password", password);
        sessions.values().removeIf(s -> s.optInt("user_id") == user.optInt("user_id"));
        return StandInServer.ok(new JSONObject().put("msg", "Your password has been changed"));
    }

    private JSONObject logout(StandInServer.Request r) throws JSONException {
        String key = sessionKey(r);
        if (session(key) == null) return fail(NO_SESSION, "Your session has expired");
        sessions.remove(key);
        return StandInServer.ok(new JSONObject().put("msg", "You have been logged out"));
    }

    /** The signed-in user; title subscriptions of the shelf named by wl_key (all without one). */
    private JSONObject getUser(StandInServer.Request r) throws JSONException {
        String key = sessionKey(r);
        JSONObject session = session(key);
        if (session == null) return fail(NO_SESSION, "Your session has expired, please login again");
        JSONObject user = byId(session.getInt("user_id"));
        return StandInServer.ok(new JSONObject().put("sessionKey", key).put("userToken", session.getString("user_token"))
                .put("userData", userData(user, r.form("wl_key"))));
    }

    /** The fields sent change; gender is male, female or other; the date of birth is yyyy-MM-dd and past. */
    private JSONObject updateUser(StandInServer.Request r) throws JSONException {
        JSONObject session = session(sessionKey(r));
        if (session == null) return fail(NO_SESSION, "Your session has expired, please login again");
        JSONObject user = byId(session.getInt("user_id"));
        String gender = r.form("gender"), dob = r.form("dob");
        if (gender != null && !gender.matches("male|female|other")) return fail(BAD_REQUEST, "Gender must be male, female or other");
        if (dob != null) {
            try {
                if (!LocalDate.parse(dob).isBefore(LocalDate.now())) return fail(BAD_REQUEST, "The date of birth must be in the past");
            } catch (DateTimeParseException e) {
                return fail(BAD_REQUEST, "The date of birth must be yyyy-MM-dd");
            }
        }
        String[][] fields = {{"fn", "first_name"}, {"ln", "last_name"}, {"gender", "gender"}, {"dob", "dob"},
                {"country_iso", "country_iso"}, {"country_name", "country_name"}, {"about", "about"}};
        for (String[] f : fields) {
            if (r.form(f[0]) != null) user.put(f[1], r.form(f[0]).trim());
        }
        return StandInServer.ok(new JSONObject().put("msg", "Profile updated").put("userData", userData(user, null)));
    }

    /** Answers whether a session is still open (main screen: a closed one signs the app out). */
    private JSONObject checkSession(StandInServer.Request r) throws JSONException {
        JSONObject session = session(sessionKey(r));
        if (session == null) return fail(NO_SESSION, "Your session has expired");
        String userId = r.form("userId");
        if (userId != null && !userId.isEmpty() && !userId.equals(String.valueOf(session.getInt("user_id")))) {
            return fail(NO_SESSION, "This session belongs to another user");
        }
        return StandInServer.ok(new JSONObject().put("valid", true));
    }

    /** A one-time signed-in link to a page of the publisher's site (url_destination, e.g. "redeem"; none: the home page). */
    private JSONObject userUrl(StandInServer.Request r) throws JSONException {
        JSONObject session = session(sessionKey(r));
        if (session == null) return fail(NO_SESSION, "Please login again");
        String destination = field(r, "url_destination");
        if (!destination.matches("[a-z0-9_-]*")) return fail(BAD_REQUEST, "Unknown destination");
        String link = website() + destination + "?sso_token=" + newKey(session.getInt("user_id"));
        return StandInServer.ok(new JSONObject().put("url", link));
    }

    // ---- avatar

    /** The avatar as Base64 of a JPEG or PNG; it becomes the user's image, served at IMAGE_BASE. */
    private synchronized Object updateImage(StandInServer.Request r) throws JSONException {
        load();
        JSONObject session = session(r.form("session_key"));
        if (session == null) return fail(NO_SESSION, "Your session has expired, please login again");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(field(r, "user_image"));
        } catch (IllegalArgumentException e) {
            return fail(BAD_REQUEST, "The image is not Base64");
        }
        String type = bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8 ? "jpg"
                : bytes.length > 8 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G' ? "png" : null;
        if (type == null) return fail(BAD_REQUEST, "Upload a JPEG or PNG image");
        JSONObject user = byId(session.getInt("user_id"));
        String name = user.getInt("user_id") + "-" + (images.size() + 1) + "." + type;
        images.put(name, bytes);
        user.put("image", IMAGE_BASE + name);
        return StandInServer.ok(new JSONObject().put("image", IMAGE_BASE + name));
    }

    private synchronized Object image(String name) {
        byte[] bytes = images.get(name);
        if (bytes == null) return null;
        return new StandInServer.Reply(200, name.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
    }

    // ---- checkout link

    /** A one-time link that opens the signed-in user's web session on the publisher's checkout. */
    private synchronized Object generateLink(StandInServer.Request r) throws JSONException {
        load();
        JSONObject session = session(sessionKey(r));
        if (session == null) return fail(NO_SESSION, "Please login to continue");
        return StandInServer.ok(new JSONObject().put("link", website() + "user/session/" + newKey(session.getInt("user_id"))));
    }

    // ---- app subscriptions and e-paper in-app purchases

    private synchronized Object subscription(String step, StandInServer.Request r) throws JSONException {
        load();
        JSONObject session = session(r.form("session_key"));
        if (session == null) return fail(NO_SESSION, "Please login to continue");
        int userId = session.getInt("user_id");
        if ("init".equals(step)) {
            if (!siteKey().equals(r.form("token"))) return fail(BAD_TOKEN, "Invalid token");
            JSONObject plan = plan(field(r, "plan_key"));
            if (plan == null) return fail(BAD_REQUEST, "Unknown plan " + field(r, "plan_key"));
            return StandInServer.ok(new JSONObject().put("txn_ref_id", newTransaction(userId, "subscription", plan.getString("plan_key"),
                    field(r, "payment_gateway"), field(r, "plan_price"), field(r, "app_package"))));
        }
        JSONObject txn = openTransaction(userId, "subscription", r.form("txn_ref_id"));
        if (txn == null) return fail(NO_TRANSACTION, "No open transaction " + field(r, "txn_ref_id"));
        if ("cancel".equals(step)) {
            txn.put("state", "cancelled");
            return StandInServer.ok(new JSONObject().put("txn_ref_id", txn.getString("txn_ref_id")).put("state", "cancelled"));
        }
        if (!txn.getString("product").equals(r.form("plan_key"))) return fail(BAD_REQUEST, "The plan differs from the transaction's");
        if (!storeConfirms(field(r, "purchase_token"), txn.getString("product"), txn.getString("app_package"))) {
            txn.put("state", "failed");
            return fail(NOT_PAID, "The payment could not be verified with the app store");
        }
        txn.put("state", "paid");
        JSONObject plan = plan(txn.getString("product"));
        LocalDate today = LocalDate.now();
        byId(userId).getJSONArray("app_subscriptions").put(new JSONObject().put("plan_key", txn.getString("product"))
                .put("start_date", today.toString()).put("end_date", today.plusDays(plan.optInt("period_days", 30)).toString()));
        return StandInServer.ok(new JSONObject().put("txn_ref_id", txn.getString("txn_ref_id")).put("state", "paid"));
    }

    private synchronized Object inAppPurchase(String step, StandInServer.Request r) throws JSONException {
        load();
        JSONObject session = session(r.form("session_key"));
        if (session == null) return fail(NO_SESSION, "Please login to continue");
        int userId = session.getInt("user_id");
        String type = field(r, "digicase_txn_type");
        if (!type.matches("new|extend")) return fail(BAD_REQUEST, "digicase_txn_type must be new or extend");
        if ("init".equals(step)) {
            String digicase = field(r, "digicase_id");
            if (digicase.isEmpty()) return fail(BAD_REQUEST, "digicase_id is required");
            JSONObject reply = new JSONObject().put("txn_ref_id", newTransaction(userId, "digicase:" + type, digicase,
                    "google-play-in-app-purchase", field(r, "product_price"), ""));
            return StandInServer.ok(reply);
        }
        JSONObject txn = openTransaction(userId, "digicase:" + type, r.form("txn_ref_id"));
        if (txn == null) return fail(NO_TRANSACTION, "No open transaction " + field(r, "txn_ref_id"));
        if ("cancel".equals(step)) {
            txn.put("state", "cancelled");
            return StandInServer.ok(new JSONObject().put("txn_ref_id", txn.getString("txn_ref_id")).put("state", "cancelled"));
        }
        if (!txn.getString("product").equals(r.form("digicase_id"))) return fail(BAD_REQUEST, "The digicase differs from the transaction's");
        if (!storeConfirms(field(r, "purchase_token"), field(r, "product_id"), field(r, "app_package"))) {
            txn.put("state", "failed");
            return fail(NOT_PAID, "The payment could not be verified with the app store");
        }
        txn.put("state", "paid");
        return StandInServer.ok(new JSONObject().put("txn_ref_id", txn.getString("txn_ref_id"))).put("digicase_id", txn.getString("product"));
    }

    /**
     * Whether the app store confirms a purchase token for a product of an app. The store can't be
     * reached from here (the app's billing client finds none and leaves the user unpaid), so no token
     * is ever confirmed.
     */
    private static boolean storeConfirms(String purchaseToken, String productId, String appPackage) {
        return false;
    }

    private String newTransaction(int userId, String kind, String product, String gateway, String price, String appPackage) throws JSONException {
        String id = "TXN" + (transactions.size() + 1) + new BigInteger(24, random).toString(36).toUpperCase(Locale.ROOT);
        transactions.put(id, new JSONObject().put("txn_ref_id", id).put("user_id", userId).put("kind", kind).put("product", product)
                .put("gateway", gateway).put("price", price).put("app_package", appPackage).put("state", "init"));
        return id;
    }

    /** A transaction of the user and kind still waiting for its payment. */
    private JSONObject openTransaction(int userId, String kind, String id) {
        JSONObject txn = id == null ? null : transactions.get(id);
        if (txn == null || txn.optInt("user_id") != userId || !kind.equals(txn.optString("kind"))) return null;
        return "init".equals(txn.optString("state")) ? txn : null;
    }

    private JSONObject plan(String planKey) throws JSONException {
        JSONArray plans = data().getJSONArray("plans");
        for (int i = 0; i < plans.length(); i++) {
            if (plans.getJSONObject(i).getString("plan_key").equals(planKey)) return plans.getJSONObject(i);
        }
        return null;
    }

    // ---- country by IP

    private Object countryByIp(StandInServer.Request r) throws Exception {
        byte[] ip = InetAddress.getByName(r.remoteAddress()).getAddress();
        JSONArray table = data().getJSONArray("geoip");
        for (int i = 0; i < table.length(); i++) {
            JSONObject range = table.getJSONObject(i);
            String[] cidr = range.getString("cidr").split("/");
            byte[] net = InetAddress.getByName(cidr[0]).getAddress();
            if (net.length == ip.length && samePrefix(ip, net, Integer.parseInt(cidr[1]))) {
                return StandInServer.ok(new JSONObject().put("ip", r.remoteAddress()).put("country_code", range.getString("country_code"))
                        .put("country_name", range.getString("country_name")).put("currency", range.getString("currency")));
            }
        }
        return fail(404, "No country known for " + r.remoteAddress());
    }

    private static boolean samePrefix(byte[] a, byte[] b, int bits) {
        for (int i = 0; i < bits; i++) {
            int mask = 0x80 >> (i % 8);
            if ((a[i / 8] & mask) != (b[i / 8] & mask)) return false;
        }
        return true;
    }

    // ---- users, codes and sessions

    private static JSONObject data() throws JSONException {
        return StandInServer.seed().getJSONObject("sso");
    }

    /** Copies the seed users once. */
    private void load() throws JSONException {
        if (!users.isEmpty()) return;
        JSONArray seeded = data().getJSONArray("users");
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject user = new JSONObject(seeded.getJSONObject(i).toString());
            users.add(user);
            nextUserId = Math.max(nextUserId, user.getInt("user_id") + 1);
        }
    }

    private JSONObject newUser(String email, String mobile, String password, String first, String last, String src) throws JSONException {
        JSONObject user = new JSONObject().put("user_id", nextUserId++).put("email", email).put("mobile", mobile)
                .put("username", email.isEmpty() ? mobile : email.replaceFirst("@.*", "")).put("password", password)
                .put("first_name", first).put("last_name", last).put("gender", "").put("dob", "").put("country_iso", "")
                .put("country_name", "").put("about", "").put("image", "").put("src", src == null ? "" : src).put("verified", false)
                .put("app_subscriptions", new JSONArray()).put("title_subscriptions", new JSONArray());
        users.add(user);
        return user;
    }

    /** A user by e-mail (any case), mobile or user name. */
    private JSONObject find(String login) {
        if (login == null || login.isEmpty()) return null;
        for (JSONObject u : users) {
            if (login.equalsIgnoreCase(u.optString("email")) || login.equals(u.optString("mobile")) || login.equals(u.optString("username"))) return u;
        }
        return null;
    }

    private JSONObject byId(int id) {
        for (JSONObject u : users) if (u.optInt("user_id") == id) return u;
        throw new IllegalStateException("no user " + id);
    }

    /** Makes a code for a purpose, sends it to the address and returns the token that must come back with it. */
    private String issueCode(String purpose, String address) throws JSONException {
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        String token = new BigInteger(96, random).toString(16);
        long minutes = data().optLong("otp_minutes", 10);
        codes.put(purpose, new JSONObject().put("code", code).put("token", token).put("expires", System.currentTimeMillis() + minutes * 60_000));
        outbox(address).add(code);
        return token;
    }

    /**
     * Checks and spends a code: null when it matches, else the error to answer. A code sent for a mobile
     * login or sign-up comes back with its token; one sent for an account (verification, reset) with none.
     */
    private JSONObject useCode(String purpose, String token, String code) throws JSONException {
        JSONObject open = codes.get(purpose);
        if (open == null || token != null && !open.getString("token").equals(token)) return fail(WRONG_VALUE, "Please request a new OTP");
        if (open.getLong("expires") < System.currentTimeMillis()) {
            codes.remove(purpose);
            return fail(WRONG_VALUE, "The OTP has expired, please request a new one");
        }
        if (!open.getString("code").equals(code)) return fail(WRONG_VALUE, "Invalid OTP");
        codes.remove(purpose);
        return null;
    }

    private JSONObject openSession(JSONObject user) throws JSONException {
        String key = newKey(user.getInt("user_id"));
        String token = new BigInteger(128, random).toString(16);
        long days = data().optLong("session_days", 30);
        sessions.put(key, new JSONObject().put("user_id", user.getInt("user_id")).put("user_token", token)
                .put("expires", System.currentTimeMillis() + days * 86_400_000L));
        return new JSONObject().put("sessionKey", key).put("userToken", token).put("userData", userData(user, null));
    }

    private String newKey(int userId) {
        return userId + "x" + new BigInteger(128, random).toString(16);
    }

    /** The session key a call names: the form's sessionKey or session_key, else the session-key header. */
    private static String sessionKey(StandInServer.Request r) {
        String key = r.form("sessionKey");
        if (key == null || key.isEmpty()) key = r.form("session_key");
        if (key == null || key.isEmpty()) key = r.header("session-key");
        return key == null ? "" : key;
    }

    private JSONObject session(String key) {
        JSONObject session = key == null ? null : sessions.get(key);
        if (session != null && session.optLong("expires") < System.currentTimeMillis()) {
            sessions.remove(key);
            return null;
        }
        return session;
    }

    /**
     * The user as the clients read it: the login and getuser parsers (first_name, mobile, profile_image,
     * mcms_app_subscriptions[0].is_active), the profile screen (mobile_number, image, country_iso) and
     * the main screen's title subscriptions (activeSubscriptions / expiredSubscriptions, left out when empty; a seed
     * subscription's "ends_in_days" gives its end date from today).
     */
    private JSONObject userData(JSONObject user, String wlKey) throws JSONException {
        JSONObject data = new JSONObject();
        for (String key : new String[] {"user_id", "username", "email", "mobile", "first_name", "last_name", "gender", "dob",
                "country_iso", "country_name", "about"}) {
            data.put(key, user.opt(key) == null ? "" : user.opt(key));
        }
        data.put("mobile_number", user.optString("mobile")).put("image", user.optString("image"))
                .put("profile_image", user.optString("image"));
        String today = LocalDate.now().toString();
        JSONArray apps = new JSONArray();
        JSONArray own = user.optJSONArray("app_subscriptions");
        for (int i = own == null ? -1 : own.length() - 1; i >= 0; i--) {
            JSONObject s = new JSONObject(own.getJSONObject(i).toString());
            apps.put(s.put("is_active", s.optString("end_date").compareTo(today) >= 0));
        }
        data.put("mcms_app_subscriptions", apps);
        JSONArray active = new JSONArray(), expired = new JSONArray();
        JSONArray titles = user.optJSONArray("title_subscriptions");
        for (int i = 0; titles != null && i < titles.length(); i++) {
            JSONObject s = new JSONObject(titles.getJSONObject(i).toString());
            if (wlKey != null && !wlKey.isEmpty() && !wlKey.equals(s.optString("wl_key"))) continue;
            // a seed subscription given as "ends_in_days" runs out that many days after today
            if (s.has("ends_in_days")) s.put("end_date", LocalDate.now().plusDays(s.getInt("ends_in_days")).toString());
            (s.optString("end_date").compareTo(today) >= 0 ? active : expired).put(s);
        }
        if (active.length() > 0) data.put("activeSubscriptions", active);
        if (expired.length() > 0) data.put("expiredSubscriptions", expired);
        return data;
    }

    // ---- helpers

    private static String siteKey() throws JSONException {
        JSONObject feed = StandInServer.seed().getJSONObject("config").optJSONObject("feed");
        return feed == null ? "" : feed.optString("k");
    }

    private static String website() throws JSONException {
        String url = StandInServer.seed().getJSONObject("config").optString("website_url", "https://www.publisher.example/");
        return url.endsWith("/") ? url : url + "/";
    }

    private static String field(StandInServer.Request r, String name) {
        String value = r.form(name);
        return value == null ? "" : value.trim();
    }

    private static String masked(String address) {
        int at = address.indexOf('@');
        if (at > 1) return address.charAt(0) + "***" + address.substring(at);
        return address.length() > 4 ? "******" + address.substring(address.length() - 4) : address;
    }

    /** The sign-in API's error: the app reads "msg" (sign-in screens) or "message" (purchases, password reset). */
    static JSONObject fail(int code, String message) throws JSONException {
        JSONObject error = StandInServer.error(code, message);
        error.getJSONObject("error").put("msg", message);
        return error;
    }
}
