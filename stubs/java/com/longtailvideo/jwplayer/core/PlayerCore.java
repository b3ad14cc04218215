// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core;

import android.content.Context;
import android.webkit.WebView;

import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.core.events.QualityLevelsProvider;
import com.longtailvideo.jwplayer.related.NextUpModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The player's core as the interface components see it. Nothing plays here: the core keeps what
 * its callers set (setup config, playing state, position, selected quality, captions, audio track
 * and rate) so that what they read back follows what they did.
 */
public class PlayerCore implements PlayerStateSource {
    public final Context context;
    public final PlayerModel config = new PlayerModel();
    public final QualityLevelsProvider qualityLevelsProvider = new QualityLevelsProvider();
    public final NextUpModel services = new NextUpModel();
    public final PlayerBridge jsBridge;
    public final WebView webView;
    public final License license = new License();
    public final FileWriter fileWriter = new FileWriter();
    public final Map<String, Object> analyticsValues = new HashMap<>();
    public boolean adPlaying;
    public boolean nextUpRequested;
    private boolean playing;
    private boolean paused;
    private boolean casting;
    private boolean menuOpen;
    private double position;
    private int playlistIndex;
    private int currentQuality;
    private int currentCaptions;
    private int currentAudioTrack;
    private float playbackRate = 1f;
    private String playlistItemJson;

    public PlayerCore(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        this.jsBridge = new PlayerBridge(webView, config);
    }

    public void setup(PlayerConfig playerConfig) {
        config.playerConfig = playerConfig;
        playlistIndex = playerConfig.getPlaylistIndex();
        playing = false;
        paused = false;
        position = 0;
    }

    public void play() {
        playing = true;
        paused = false;
    }

    public void pause() {
        paused = playing;
        playing = false;
    }

    public void stop() {
        playing = false;
        paused = false;
        position = 0;
    }

    public void resume() {
        play();
    }

    public void restartPlayback() {
        position = 0;
        play();
    }

    @Override
    public PlayerState getState() {
        return playing ? PlayerState.PLAYING : paused ? PlayerState.PAUSED : PlayerState.IDLE;
    }

    public void seek(double position) {
        this.position = position;
    }

    /**
     * Back ten seconds, not before the start.
     */
    public void rewind() {
        position = Math.max(0, position - 10);
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isCasting() {
        return casting;
    }

    public boolean hasOpenMenu() {
        return menuOpen;
    }

    public void setCurrentQuality(int index) {
        currentQuality = index;
    }

    public void setCurrentCaptions(int index) {
        currentCaptions = index;
    }

    public void setCurrentAudioTrack(int index) {
        currentAudioTrack = index;
    }

    public void setPlaybackRate(float rate) {
        playbackRate = rate;
    }

    public void playlistItem(int index) {
        playItemAt(index);
    }

    public void playItemAt(int index) {
        playlistIndex = index;
        position = 0;
        play();
    }

    /**
     * Plays an item that need not be in the playlist; countdown is the autoplay countdown left
     * when it was picked.
     */
    public void playItem(PlaylistItem item, int index, int countdown) {
        List<PlaylistItem> playlist = new ArrayList<>();
        playlist.add(item);
        config.playerConfig = new PlayerConfig.Builder(config.playerConfig).playlist(playlist).build();
        playItemAt(0);
    }

    public void setPlaylistItemJson(String json) {
        playlistItemJson = json;
    }

    /**
     * The keys the licence key is decrypted with. The stand-in holds none.
     */
    public static final class License {
        public String getPrimaryKey() {
            return null;
        }

        public String getSecondaryKey() {
            return null;
        }
    }

    /**
     * The files the web core page may load.
     */
    public static final class FileWriter {
        public final List<String> files = new ArrayList<>();

        public void registerFile(String path) {
            files.add(path);
        }
    }
}
