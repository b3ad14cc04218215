/*
 * The ad hosts on the stand-in server (see StandInServer). Every ad request gets no fill:
 * - RTB (rtb.first.example, rtb.second.example): GET /ad answers 204 No Content; PUT /stat takes the
 *   mediation SDK's device stats and log batches; POST /credentials answers the mediation waterfalls of
 *   the seed ("ads.mediation") to a known SDK key (Authorization "Bearer KEY"), else 401.
 * - Elmelia (ads.elmelia.example): GET /resolver answers the SDK's app resolver plist from the seed
 *   ("ads.elmelia"); GET /ad answers the no-fill error document.
 * - Prebid (pb.adserver.example): POST /openrtb2/auction answers 204 (no bid).
 * What the clients sent is kept in {@link #received} (one JSON object per request, once per JVM: see Recorded) for the tests.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

public final class AdRoutes implements Routes {
    static final String[] RTB_HOSTS = {"rtb.first.example", "rtb.second.example"};
    static final String ELMELIA_HOST = "ads.elmelia.example";

    /** Requests the ad hosts received, in order. */
    public static final List<JSONObject> received = new Recorded("ads.received");

    private static final String[] AD_PARAMS = {"js", "platform", "bundle", "format", "linearity", "devw", "devh",
            "ppi", "pxratio", "gdpr_consent", "w", "h", "androidid", "osv", "model", "language", "request",
            "placement", "adid"};
    private static final String[] STAT_PARAMS = {"platform", "bundle", "version", "adid", "s.height", "s.width",
            "s.density", "s.androidid", "s.manufaturer", "s.model", "s.lat", "s.lon"};
    private static final String[] CREDENTIALS_PARAMS = {"platform", "bundle", "version", "plugin", "open_date",
            "adid", "click_id", "format"};

    @Override
    public void register(StandInServer server) {
        server.get("/ad", r -> isRtb(r) ? rtbAd(r) : isElmelia(r) ? elmeliaAd(r) : null);
        server.put("/stat", r -> isRtb(r) ? stat(r) : null);
        server.post("/credentials", r -> isRtb(r) ? credentials(r) : null);
        server.get("/resolver", r -> isElmelia(r) ? resolver(r) : null);
        server.post("/openrtb2/auction", r -> "pb.adserver.example".equals(r.host()) ? noContent() : null);
    }

    private static boolean isRtb(StandInServer.Request r) {
        for (String host : RTB_HOSTS) if (host.equals(r.host())) return true;
        return false;
    }

    private static boolean isElmelia(StandInServer.Request r) {
        return ELMELIA_HOST.equals(r.host());
    }

    private static JSONObject ads() throws JSONException {
        return StandInServer.seed().getJSONObject("ads");
    }

    private static JSONObject record(StandInServer.Request r, String[] params) throws JSONException {
        JSONObject o = new JSONObject().put("host", r.host()).put("path", r.path());
        for (String name : params) if (r.query(name) != null) o.put(name, r.query(name));
        if (r.header("Authorization") != null) o.put("authorization", r.header("Authorization"));
        if (!r.body().isEmpty()) o.put("body", r.body());
        synchronized (received) {
            received.add(o);
        }
        return o;
    }

    private static StandInServer.Reply noContent() {
        return new StandInServer.Reply(204, "application/json", new byte[0]);
    }

    /** An RTB ad request: no bidder has an ad. */
    private static Object rtbAd(StandInServer.Request r) throws JSONException {
        record(r, AD_PARAMS);
        return noContent();
    }

    private static Object stat(StandInServer.Request r) throws JSONException {
        record(r, STAT_PARAMS);
        return new JSONObject().put("status", "ok");
    }

    /** The seed's waterfalls for a key the seed knows. */
    private static Object credentials(StandInServer.Request r) throws JSONException {
        record(r, CREDENTIALS_PARAMS);
        JSONObject mediation = ads().getJSONObject("mediation");
        String auth = r.header("Authorization");
        JSONArray keys = mediation.getJSONArray("keys");
        for (int i = 0; i < keys.length(); i++) {
            if (("Bearer " + keys.getString(i)).equals(auth)) return mediation.getJSONObject("credentials");
        }
        byte[] body = new JSONObject().put("status", "unauthorized").toString().getBytes(StandardCharsets.UTF_8);
        return new StandInServer.Reply(401, "application/json", body);
    }

    /** The Elmelia SDK's app resolver data, as its plist document. */
    private static Object resolver(StandInServer.Request r) throws JSONException {
        record(r, new String[] {"adUnitId"});
        JSONObject elmelia = ads().getJSONObject("elmelia");
        String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
                + "<key>adURL</key><string>" + elmelia.getString("adURL") + "</string>"
                + "<key>refreshRate</key><integer>" + elmelia.getInt("refreshRate") + "</integer>"
                + "</dict></plist>";
        return new StandInServer.Reply(200, "application/xml", plist.getBytes(StandardCharsets.UTF_8));
    }

    /** An Elmelia ad request: the error document of no fill. */
    private static Object elmeliaAd(StandInServer.Request r) throws JSONException {
        record(r, new String[] {"adUnitId", "w", "h", "networkType"});
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><error><errorCode>NO_FILL</errorCode>"
                + "<errorReason>No ad is available for this request.</errorReason></error>";
        return new StandInServer.Reply(200, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }
}
