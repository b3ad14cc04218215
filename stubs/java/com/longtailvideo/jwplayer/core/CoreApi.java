// Stand-in for a part of the video player SDK (not served by any registry).
package com.longtailvideo.jwplayer.core;

import android.webkit.WebView;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.model.cues.Cue;

import org.json.JSONArray;

import java.util.List;

/**
 * The web player's core as the IMA client uses it: its mute setting and the ad cue points shown
 * on its timeline.
 */
public class CoreApi extends PlayerBridge {
    public CoreApi(WebView webView, PlayerModel model) {
        super(webView, model);
    }

    public boolean isMuted() {
        PlayerConfig config = getConfig();
        return config != null && config.getMute();
    }

    public void setCuePoints(List<Cue> cues) {
        JSONArray times = new JSONArray();
        for (Cue cue : cues) {
            times.put(cue.time);
        }
        executeJavascript("playerInstance.setCues(" + times + ");");
    }
}
