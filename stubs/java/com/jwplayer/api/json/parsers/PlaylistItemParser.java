// Stand-in for a part of the video player SDK (not served by any registry).
package com.jwplayer.api.json.parsers;

import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.captions.CaptionType;
import com.jwplayer.pub.api.media.playlists.MediaSource;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads a playlist item from the web player's JSON and writes it back: file, title,
 * description, image, duration, sources (file, default) and tracks (file, kind, label, default).
 */
public class PlaylistItemParser {
    /**
     * Keys other than those listed above, such as mediaid, are dropped by this stub, while the
     * SDK's parser keeps them on the item.
     */
    public PlaylistItem parseJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        List<MediaSource> sources = new ArrayList<>();
        JSONArray sourceArray = object.optJSONArray("sources");
        if (sourceArray != null) {
            for (int i = 0; i < sourceArray.length(); i++) {
                JSONObject source = sourceArray.getJSONObject(i);
                sources.add(new MediaSource(source.getString("file"), source.optBoolean("default")));
            }
        }
        List<Caption> tracks = new ArrayList<>();
        JSONArray trackArray = object.optJSONArray("tracks");
        if (trackArray != null) {
            for (int i = 0; i < trackArray.length(); i++) {
                JSONObject track = trackArray.getJSONObject(i);
                tracks.add(new Caption.Builder()
                        .file(track.getString("file"))
                        .kind(CaptionType.valueOf(track.optString("kind", "captions").toUpperCase(Locale.US)))
                        .label(track.optString("label", null))
                        .isDefault(track.optBoolean("default"))
                        .build());
            }
        }
        return new PlaylistItem.Builder()
                .file(object.optString("file", null))
                .title(object.optString("title", null))
                .description(object.optString("description", null))
                .image(object.optString("image", null))
                .duration(object.optInt("duration"))
                .sources(sources)
                .tracks(tracks)
                .build();
    }

    public JSONObject toJson(PlaylistItem item) {
        JSONObject object = new JSONObject();
        try {
            object.putOpt("file", item.getFile());
            object.putOpt("title", item.getTitle());
            object.putOpt("description", item.getDescription());
            object.putOpt("image", item.getImage());
            object.put("duration", item.getDuration());
            JSONArray sources = new JSONArray();
            for (MediaSource source : item.getSources()) {
                sources.put(new JSONObject().put("file", source.getFile()).put("default", source.getDefault()));
            }
            object.put("sources", sources);
            JSONArray tracks = new JSONArray();
            for (Caption track : item.getTracks()) {
                tracks.put(new JSONObject().put("file", track.getFile())
                        .put("kind", track.getKind().name().toLowerCase(Locale.US))
                        .putOpt("label", track.getLabel())
                        .put("default", track.isDefault()));
            }
            object.put("tracks", tracks);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }
}
