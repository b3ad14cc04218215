/*
 * Turns IMA DAI ad events into reporting calls on the AdEventReporter base class. Each event first
 * stores the content progress passed with it, and describePodPosition later compares pod timing
 * against that progress. The isPlaying flag is cleared by PAUSED and set by RESUMED, and it
 * decides whether AD_PROGRESS events are reported.
 */
package com.longtailvideo.jwplayer.ima.dai;

import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdProgressInfo;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.jwplayer.pub.api.media.ads.AdPosition;
import com.longtailvideo.jwplayer.core.PlayerController;
import com.longtailvideo.jwplayer.ima.AdEventReporter;

import java.util.Map;

/**
 * DAI specific AdEventHandler
 */
public final class DaiAdEventHandler extends AdEventReporter {

  /**
   * Starts true, so progress is reported for ads that play before any PAUSED event arrives.
   */
  boolean isPlaying = true;

  DaiAdEventHandler(PlayerController core) {
    super(core);
    adTag = "";
  }

  public final void handleAdEvent(
      AdEvent adEvent, VideoProgressUpdate contentProgress, StreamManager streamManager) {

    // Get the event type.
    AdEvent.AdEventType eventType = adEvent.getType();
    Ad ad = adEvent.getAd();

    // Stored before the switch so that any report built during this event uses this progress.
    // describePodPosition reads its duration to tell a mid-roll from a post-roll.
    progressUpdate = contentProgress;

    switch (eventType) {
      case AD_PROGRESS:
        if (isPlaying) {
          // Progress is read from the stream manager, not from the event. Both current time and
          // duration come from its AdProgressInfo.
          AdProgressInfo adProgressInfo = streamManager.getAdProgressInfo();

          reportProgress(adProgressInfo.getCurrentTime(), adProgressInfo.getDuration());
        }
        break;
      case COMPLETED:
        reportComplete(ad);
        break;
      case CLICKED:
        reportLoaded(ad);
        break;
      case SKIPPED:
        reportSkipped(ad);
        break;
      case STARTED:
        // A STARTED event reports both playing and resumed, in that order.
        reportPlaying(ad);
        reportResumed(ad);
        break;
      case PAUSED:
        isPlaying = false;
        reportPaused(ad);
        break;
      case RESUMED:
        isPlaying = true;
        reportResumed(ad);
        break;
      case AD_BREAK_STARTED:
        reportBreakStart(ad);
        break;
      case AD_BREAK_ENDED:
        reportBreakEnd(ad);
        break;
      default:
        break;
    }
  }

  @Override
  public final String buildEventJson(@Nullable Ad ad, @Nullable Map<String, String> additionalProperties) {
    // Set on every call, just before delegating, so the event JSON built by the base class carries
    // this client name.
    clientName = "IMA_DAI";
    return super.buildEventJson(ad, additionalProperties);
  }

  @Override
  public final String describePodPosition(AdPodInfo adPodInfo) {
    double offset = adPodInfo.getTimeOffset();
    // An offset of exactly 0 marks a pre-roll. Any other offset is compared with the content
    // duration.
    if (offset == 0) {
      return AdPosition.PRE.toString().toLowerCase();
    }

    double maxDuration = adPodInfo.getMaxDuration();
    // For example, offset 590 plus max duration 15 is 605. That is at least a content duration of
    // 600, so the pod is a post-roll. An offset of 300 gives 315, which makes it a mid-roll.
    if (offset + maxDuration >= progressUpdate.getDuration()) {
      return AdPosition.POST.toString().toLowerCase();
    }
    return AdPosition.MID.toString().toLowerCase();
  }
}
