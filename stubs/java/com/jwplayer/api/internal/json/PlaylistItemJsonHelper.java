// Stand-in for a part of the video player SDK (not served by any registry).
package com.jwplayer.api.internal.json;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Writes playlist items as the JSON the web player reads.
 */
public class PlaylistItemJsonHelper {
    public JSONObject toJson(PlaylistItem item) {
        JSONObject json = new JSONObject();
        if (item == null) {
            return json;
        }
        try {
            json.putOpt("file", item.getFile());
            json.putOpt("title", item.getTitle());
            json.putOpt("description", item.getDescription());
            json.putOpt("image", item.getImage());
            if (item.getDuration() > 0) {
                json.put("duration", item.getDuration());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public JSONArray toJsonArray(List<PlaylistItem> items) {
        JSONArray array = new JSONArray();
        if (items != null) {
            for (PlaylistItem item : items) {
                array.put(toJson(item));
            }
        }
        return array;
    }
}
