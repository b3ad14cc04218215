// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.ima;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player IMA plays its ads in. Nothing is rendered here: an ad asked to play reports an
 * error to the IMA callbacks, so IMA goes on without it; no ad progress is ever known. A paused
 * ad can be resumed.
 */
public class ImaAdPlayer implements VideoAdPlayer {
    public ImaAdEventHandler adEventHandler;
    public boolean adsPaused;
    private final List<VideoAdPlayerCallback> callbacks = new CopyOnWriteArrayList<>();
    private AdMediaInfo currentAd;

    @Override
    public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
        currentAd = adMediaInfo;
    }

    @Override
    public void playAd(AdMediaInfo adMediaInfo) {
        for (VideoAdPlayerCallback callback : callbacks) {
            callback.onError(adMediaInfo);
        }
    }

    @Override
    public void pauseAd(AdMediaInfo adMediaInfo) {
        adsPaused = true;
    }

    @Override
    public void stopAd(AdMediaInfo adMediaInfo) {
        currentAd = null;
        adsPaused = false;
    }

    public void resumeAd() {
        adsPaused = false;
    }

    @Override
    public void release() {
        callbacks.clear();
        currentAd = null;
    }

    @Override
    public void addCallback(VideoAdPlayerCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
    }

    @Override
    public int getVolume() {
        return 100;
    }
}
