// Stand-in for a part of the video player SDK (not served by any registry).
package com.jwplayer.api.internal.json;

import com.jwplayer.pub.api.media.meta.Metadata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the media metadata as the JSON the web player page reads; unknown values are left out.
 */
public class MetadataSerializer {
    public JSONObject toJson(Metadata metadata) {
        JSONObject json = new JSONObject();
        try {
            putKnown(json, "videoBitrate", metadata.getVideoBitrate());
            if (metadata.getFrameRate() >= 0) {
                json.put("frameRate", metadata.getFrameRate());
            }
            putKnown(json, "width", metadata.getWidth());
            putKnown(json, "height", metadata.getHeight());
            json.putOpt("videoId", metadata.getVideoId());
            json.putOpt("videoMimeType", metadata.getVideoMimeType());
            putKnown(json, "audioChannels", metadata.getAudioChannels());
            putKnown(json, "audioSamplingRate", metadata.getAudioSamplingRate());
            putKnown(json, "audioBitrate", metadata.getAudioBitrate());
            json.putOpt("language", metadata.getLanguage());
            json.putOpt("audioMimeType", metadata.getAudioMimeType());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static void putKnown(JSONObject json, String key, int value) throws JSONException {
        if (value >= 0) {
            json.put(key, value);
        }
    }
}
