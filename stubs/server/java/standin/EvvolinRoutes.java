/*
 * The live-TV SDK's hosts on the stand-in server (see StandInServer): the channel config
 * (config.streamly.example/prod/channel/livemidroll_sdk.json), each channel's mid-roll signal and token API,
 * and the AWS endpoints of its BARC pings: Cognito identity, the S3 config object and Firehose record
 * batches. Answered from the seed's "evvolin" data and from what clients post.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class EvvolinRoutes implements Routes {
    static final String CONFIG_HOST = "config.streamly.example";

    /** Mid-roll signal per channel: starts from the seed, changed by the broadcaster's POST. */
    private static final Map<String, String> SIGNALS = new ConcurrentHashMap<>();
    /** Records Firehose has taken, by delivery stream. */
    private static final Map<String, List<String>> RECORDS = Recorded.map("evvolin.records");

    @Override
    public void register(StandInServer server) {
        server.get("/prod/channel/livemidroll_sdk\\.json", r -> configHost(r) ? seed().getJSONObject("config") : null);
        server.get("/prod/channel/([^/]+)/midroll", r -> configHost(r) ? signal(r.group(1)) : null);
        server.post("/prod/channel/([^/]+)/midroll", r -> configHost(r) ? setSignal(r.group(1), r.form("signal")) : null);
        server.get("/prod/channel/([^/]+)/(live|audio|blank)/index\\.m3u8", r -> configHost(r) ? playlist(r.group(1)) : null);
        server.get("/prod/channel/([^/]+)/token", r -> configHost(r) ? seed().getJSONObject("tokens").optJSONObject(r.group(1)) : null);
        server.get("/config/([^/]+)/([^/]+)/configuration\\.json", r -> r.host().equals("sdk-config-bucket.s3.ap-south-1.amazonaws.com")
                ? barcConfig(r.group(1), r.group(2)) : null);
        server.post("/", r -> {
            String target = r.header("X-Amz-Target");
            if (target == null) return null;
            if (target.endsWith(".GetId") && r.host().startsWith("cognito-identity.")) return identity(new JSONObject(r.body()));
            if (target.endsWith(".GetCredentialsForIdentity") && r.host().startsWith("cognito-identity.")) {
                return credentials(new JSONObject(r.body()));
            }
            if (target.endsWith(".PutRecordBatch") && r.host().startsWith("firehose.")) return putRecordBatch(new JSONObject(r.body()));
            return null;
        });
    }

    /** The records Firehose has taken for a delivery stream, decoded, oldest first. */
    public static List<String> records(String stream) {
        List<String> list = RECORDS.get(stream);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private static JSONObject seed() throws JSONException {
        return StandInServer.seed().getJSONObject("evvolin");
    }

    private static boolean configHost(StandInServer.Request r) {
        return r.host().equals(CONFIG_HOST);
    }

    private static Object signal(String channel) throws JSONException {
        String signal = SIGNALS.get(channel);
        if (signal == null) signal = seed().getJSONObject("midroll").optString(channel, null);
        return signal;
    }

    private static Object setSignal(String channel, String signal) throws JSONException {
        if (signal == null || !(signal.equals("s=ad_s") || signal.equals("s=ad_e"))) {
            return new StandInServer.Reply(400, "text/plain; charset=utf-8", "signal must be s=ad_s or s=ad_e".getBytes(StandardCharsets.UTF_8));
        }
        if (seed().getJSONObject("midroll").optString(channel, null) == null) return null;
        SIGNALS.put(channel, signal);
        return new JSONObject().put("channel", channel).put("signal", signal);
    }

    /**
     * A channel's live HLS playlist: no media is served here, so it is a live playlist that has no
     * segments yet (players wait on it without error).
     */
    private static Object playlist(String channel) throws JSONException {
        if (seed().getJSONObject("midroll").optString(channel, null) == null) return null;
        return new StandInServer.Reply(200, "application/vnd.apple.mpegurl",
                "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:3600\n#EXT-X-MEDIA-SEQUENCE:0\n".getBytes(StandardCharsets.UTF_8));
    }

    /** The SDK config object of an app package, as the one-line JSON file the SDK reads. */
    private static Object barcConfig(String packageName, String platform) throws JSONException {
        JSONObject config = seed().getJSONObject("barc").optJSONObject(packageName);
        return config == null || !platform.equals("android") ? null : config.toString();
    }

    private static Object identity(JSONObject request) throws JSONException {
        String pool = request.getString("IdentityPoolId");
        String region = pool.contains(":") ? pool.substring(0, pool.indexOf(':')) : "ap-south-1";
        return new JSONObject().put("IdentityId", region + ":" + UUID.nameUUIDFromBytes(pool.getBytes(StandardCharsets.UTF_8)));
    }

    private static Object credentials(JSONObject request) throws JSONException {
        String identity = request.getString("IdentityId");
        JSONObject credentials = new JSONObject()
                .put("AccessKeyId", "ASIA" + Integer.toHexString(identity.hashCode()).toUpperCase())
                .put("SecretKey", UUID.randomUUID().toString())
                .put("SessionToken", UUID.randomUUID().toString())
                .put("Expiration", System.currentTimeMillis() / 1000.0 + 3600);
        return new JSONObject().put("IdentityId", identity).put("Credentials", credentials);
    }

    private static Object putRecordBatch(JSONObject request) throws JSONException {
        String stream = request.getString("DeliveryStreamName");
        JSONArray records = request.getJSONArray("Records");
        List<String> list = RECORDS.computeIfAbsent(stream, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        JSONArray responses = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            String data = records.getJSONObject(i).getString("Data");
            list.add(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
            responses.put(new JSONObject().put("RecordId", UUID.randomUUID().toString()));
        }
        return new JSONObject().put("FailedPutCount", 0).put("Encrypted", false).put("RequestResponses", responses);
    }
}
