// Stand-in for a part of the video player SDK (not served by any registry).
package com.jwplayer.api.internal.json.parsers;

import com.jwplayer.api.internal.json.JsonParser;
import com.jwplayer.pub.api.configuration.ads.ima.dai.ImaDaiAdvertisingConfig;
import com.jwplayer.pub.api.media.ads.dai.ImaDaiSettings;

import org.json.JSONException;
import org.json.JSONObject;

public final class ParserFactory {
    private ParserFactory() {
    }

    /**
     * A DAI config as JSON: its ad client and whether it has stream settings.
     */
    public static JsonParser<ImaDaiAdvertisingConfig> imaDaiAdvertisingConfigParser() {
        return new JsonParser<ImaDaiAdvertisingConfig>() {
            @Override
            public JSONObject toJson(ImaDaiAdvertisingConfig config) {
                JSONObject json = new JSONObject();
                try {
                    json.put("client", config.getAdClient().name());
                    // This stub writes only whether DAI settings exist, and parsing rebuilds empty
                    // settings from that flag; the SDK's parser carries the settings' own fields.
                    json.put("imaDaiSettings", config.getImaDaiSettings() != null);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                return json;
            }

            @Override
            public ImaDaiAdvertisingConfig parseJsonString(String json) throws JSONException {
                JSONObject object = new JSONObject(json);
                ImaDaiAdvertisingConfig.Builder builder = new ImaDaiAdvertisingConfig.Builder();
                if (object.optBoolean("imaDaiSettings")) {
                    builder.imaDaiSettings(new ImaDaiSettings());
                }
                return builder.build();
            }
        };
    }
}
