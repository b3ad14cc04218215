/*
 * Connects the IMA DAI stream player interface to the JW player. Playback commands from IMA go to
 * PlayerController. Content progress comes from the PlayerSession reached through the active
 * provider: a provider change registers this object as a session listener, and each new session
 * gets this object as its metadata output. Stream metadata (ID3 TXXX frames and emsg messages) is
 * passed on to every IMA callback as user text. When loadUrl supplies a URL, it answers the
 * waiting StreamLoadListener. A playbackStarted flag, set on play and cleared on each new playlist
 * item, keeps progress reported as not ready until playback begins.
 */
package com.longtailvideo.jwplayer.ima.dai;

import android.net.Uri;

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.jwplayer.provider.ActiveProviderSource;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.core.PlayerController;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventSink;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;
import com.longtailvideo.jwplayer.core.events.types.WarningLevel;
import com.longtailvideo.jwplayer.core.providers.MediaProvider;
import com.longtailvideo.jwplayer.player.PlayerSession;
import com.longtailvideo.jwplayer.player.ProviderPlayer;
import com.longtailvideo.jwplayer.session.PlayerSessionListener;
import com.longtailvideo.jwplayer.utils.media.MediaTypeUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.HashMap;
import java.util.List;

/** {@link VideoStreamPlayer} implementation that forwards IMA DAI stream calls to the player. */
public final class DaiStreamPlayer
    implements VideoStreamPlayer,
        MetadataOutput,
        ActiveProviderSource.ActiveProviderListener,
        VideoPlayerEvents.OnPlayListener,
        VideoPlayerEvents.OnPlaylistItemListener,
        PlayerSessionListener {

  final ActiveProviderSource adsProvider;
  /**
   * Replaced on every active provider change. resume also plays it when it is set.
   */
  ProviderPlayer providerPlayer;
  /**
   * Null until the first session arrives, and getContentProgress reports not ready until then.
   */
  PlayerSession playerSession;
  private Timeline.Period period = new Timeline.Period();
  /**
   * Overwritten from the stream URL in loadUrl. Only C.TYPE_HLS makes getContentProgress subtract
   * the period offset.
   */
  private int contentType = C.TYPE_OTHER;
  /**
   * Held by reference. addCallback and removeCallback change this list, and onMetadata walks it.
   */
  private List<VideoStreamPlayer.VideoStreamPlayerCallback> callbacks;
  /**
   * Answered at most once by loadUrl and then cleared. A loadUrl call while this is null ignores
   * the URL.
   */
  DaiSession.StreamLoadListener pendingRequest;
  private DaiSession.Logger logger;
  private PlayerController core;
  private boolean playbackStarted = false;

  public DaiStreamPlayer(List<VideoStreamPlayer.VideoStreamPlayerCallback> callbacks, DaiSession.Logger logger, ActiveProviderSource adsProvider, EventSink<PlaylistEventType> playerEvents, EventSink<WarningLevel> eventDispatcher, PlayerController core) {
    this.logger = logger;
    this.callbacks = callbacks;
    this.adsProvider = adsProvider;
    this.core = core;
    this.logger = logger;

    // A provider change triggers onActiveProviderChanged. That adds this object as a session
    // listener, and onSessionAvailable then registers the metadata output and stores the session.
    adsProvider.addListener(this);

    // Playlist-item events clear playbackStarted and play events set it, so progress reports
    // restart as not ready for each new item.
    playerEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
    eventDispatcher.addListener(WarningLevel.PLAY, this);
  }

  private void logMessage(String message) {
    // With no logger, messages are dropped.
    if (this.logger != null) {
      this.logger.log(message);
    }
  }

  @Override
  public final void onSessionAvailable(PlayerSession session) {
    session.addMetadataOutput(this);
    this.playerSession = session;
  }

  @Override
  public final void addCallback(VideoStreamPlayer.VideoStreamPlayerCallback callback) {
    callbacks.add(callback);
  }

  @Override
  public final VideoProgressUpdate getContentProgress() {
    // A session alone is not enough. A play event must also have arrived since the last playlist
    // item.
    if (playerSession == null || !playbackStarted) {
      return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
    }

    // Make the position relative to the current period
    long pos = playerSession.getCurrentPosition();
    // For HLS, the position is made relative to the current period. At 95000 ms with the period
    // starting 90000 ms into the window, it becomes 5000. An empty timeline leaves it unchanged.
    if (contentType == C.TYPE_HLS) {
      pos = playerSession.getCurrentPosition();
      Timeline timeline = playerSession.getCurrentTimeline();
      if (!timeline.isEmpty()) {
        pos -= timeline.getPeriod(playerSession.getCurrentPeriodIndex(), period).getPositionInWindowMs();
      }
    }
    // Only the position is adjusted. The duration is passed through from the session unchanged.
    return new VideoProgressUpdate(pos, playerSession.getDuration());
  }

  @Override
  public final int getVolume() {
    // A constant full volume is always reported.
    return 100;
  }

  @Override
  public final void loadUrl(String url, List<HashMap<String, String>> subtitles) {
    if (pendingRequest != null) {
      // The content type is recomputed from each URL that answers a request, and it is set before
      // the listener runs. That way, progress polled from then on uses the matching offset rule.
      contentType = MediaTypeUtils.toContentType(MediaTypeUtils.getMediaType(Uri.parse(url)));
      pendingRequest.onStreamLoaded(new LoadedStream(url, true));
      pendingRequest = null;
    }
  }

  @Override
  public final void onAdBreakEnded() {
    logMessage("Ad Break Ended\n");
  }

  @Override
  public final void onAdBreakStarted() {
    logMessage("Ad Break Started\n");
  }

  @Override
  public final void onAdPeriodEnded() {
    logMessage("Ad Period Ended\n");
  }

  @Override
  public final void onAdPeriodStarted() {
    logMessage("Ad Period Started\n");
  }

  /**
   * Forwards the values of ID3 TXXX frames and the data of emsg messages to IMA as user text.
   */
  @Override
  @SuppressFBWarnings(justification = "Code is copied directly from Google's example implementation", value = "DM_DEFAULT_ENCODING")
  public final void onMetadata(Metadata metadata) {
    // Entries of any other type are skipped. Each matching text goes to every callback, in entry
    // order.
    for (int i = 0; i < metadata.length(); i++) {
      Metadata.Entry entry = metadata.get(i);
      if (entry instanceof TextInformationFrame) {
        TextInformationFrame textFrame = (TextInformationFrame) entry;
        if ("TXXX".equals(textFrame.id)) {
          for (VideoStreamPlayer.VideoStreamPlayerCallback callback : callbacks) {
            callback.onUserTextReceived(textFrame.value);
          }
        }
      } else if (entry instanceof EventMessage) {
        EventMessage eventMessage = (EventMessage) entry;
        // Decodes the raw message bytes with the platform default charset, since the
        // String(byte[]) constructor uses it.
        String dataAsString = new String(eventMessage.messageData);
        for (VideoStreamPlayer.VideoStreamPlayerCallback callback : callbacks) {
          callback.onUserTextReceived(dataAsString);
        }
      }
    }
  }

  @Override
  public final void onPlay(PlayEvent playEvent) {
    playbackStarted = true;
  }

  @Override
  public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
    playbackStarted = false;
  }

  @Override
  public final void pause() {
    core.pause();
  }

  @Override
  public final void removeCallback(VideoStreamPlayer.VideoStreamPlayerCallback callback) {
    callbacks.remove(callback);
  }

  @Override
  public final void resume() {
    // The play command goes to the core first. The current provider's player is then played
    // directly when one is known.
    core.play();
    if (providerPlayer != null) {
      providerPlayer.play();
    }
  }

  @Override
  public final void seek(long time) {
    // The IMA stream time is passed to the core unchanged.
    core.seek(time);
    logMessage("seek");
  }

  @Override
  public final void onActiveProviderChanged(MediaProvider provider) {
    // Each new provider's player gets this object as its session listener, which leads to
    // onSessionAvailable once it has a session.
    this.providerPlayer = provider.getPlayer();
    providerPlayer.addSessionListener(this);
  }
}
