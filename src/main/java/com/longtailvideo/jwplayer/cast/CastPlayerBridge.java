/*
 * Connects JavaScript in a web view to the current Cast session's RemoteMediaClient and reports
 * receiver results back to the page through webBridge.evaluate. Methods marked
 * @JavascriptInterface post their work to the Handler, and getters run theirs on it through
 * MainThreadRunner.runBlocking. Each action looks up the session's client again and does nothing
 * when there is none. Loading an item parses its JSON into a PlaylistItem, builds a MediaInfo with
 * metadata and WebVTT tracks, and after a successful load rebuilds the caption list, dispatches it
 * on two event buses and calls loadComplete() in the page. The JWPlayer must arrive through
 * onPlayerInitialized before loadMedia or applyCaptionTrack run, because both read captions from
 * it.
 */
package com.longtailvideo.jwplayer.cast;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.images.WebImage;
import com.jwplayer.api.json.parsers.PlaylistItemParser;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.events.CaptionsListEvent;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.captions.CaptionType;
import com.jwplayer.pub.api.media.playlists.MediaSource;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.CaptionsEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaybackEventType;
import com.longtailvideo.jwplayer.media.mime.MimeTypeResolver;
import com.longtailvideo.jwplayer.webutil.MainThreadRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CastPlayerBridge implements JWPlayer.PlayerInitializationListener {
   private final Handler handler;
   private final JavaScriptBridge webBridge;
   /**
    * The last SeekTask posted by seek, kept so the next seek can remove it from the handler before
    * it runs.
    */
   private Runnable pendingSeek;
   private final CastContext castContext;
   private final PlaylistItemParser jsonParser;
   private final EventDispatcher<PlaybackEventType> timeEventBus;
   private final EventDispatcher<PlaybackEventType> stateEventBus;
   private final EventDispatcher<CaptionsEventType> mediaEventBus;
   private final EventDispatcher<CaptionsEventType> captionEventBus;
   private JWPlayer player;
   /**
    * Listener created for the most recently loaded media; loadCaptionsList unregisters the
    * previous one from its client before replacing it, so this field holds at most one.
    */
   private CastProgressListener progressListener;

   public CastPlayerBridge(
      CastContext castContext,
      JavaScriptBridge webBridge,
      Handler handler,
      PlaylistItemParser jsonParser,
      EventDispatcher<PlaybackEventType> stateEventBus,
      EventDispatcher<PlaybackEventType> timeEventBus,
      EventDispatcher<CaptionsEventType> mediaEventBus,
      EventDispatcher<CaptionsEventType> captionEventBus
   ) {
      this.castContext = castContext;
      this.webBridge = webBridge;
      this.handler = handler;
      this.jsonParser = jsonParser;
      this.stateEventBus = stateEventBus;
      this.timeEventBus = timeEventBus;
      this.mediaEventBus = mediaEventBus;
      this.captionEventBus = captionEventBus;
   }

   /**
    * Builds a text MediaTrack only for a caption whose file path ends in .vtt; any other file
    * gives null, which buildTrackList skips. The track id is the caption's hashCode widened to
    * long, the same id that loadMedia and applyCaptionTrack pass when activating tracks, so the
    * two must stay in step. The isDefault flag travels as custom data and is read back in
    * loadCaptionsList.
    */
   private static MediaTrack buildCaptionTrack(Caption caption, int trackType) {
      if (!isVttFile(caption.getFile())) {
         Log.w("JWPlayer", "Dropping unsupported captions track: " + caption.getFile() + " is not a supported filetype");
         return null;
      } else {
         MediaTrack.Builder trackBuilder = new MediaTrack.Builder((long)caption.hashCode(), 1);
         trackBuilder.setName(caption.getLabel());

         try {
            // A JSONException here only loses the isDefault flag; the track is still built without
            // it.
            trackBuilder.setCustomData(new JSONObject().put("isDefault", caption.isDefault()));
         } catch (JSONException e) {
            e.printStackTrace();
         }

         trackBuilder.setContentId(caption.getFile());
         trackBuilder.setSubtype(trackType);
         return trackBuilder.build();
      }
   }

   /**
    * Returns null for a null item, otherwise a list that may be empty. Kind CAPTIONS becomes track
    * subtype 2 and CHAPTERS becomes subtype 4; any other kind produces no track.
    */
   @Nullable
   private static List<MediaTrack> buildTrackList(@Nullable PlaylistItem playlistItem) {
      if (playlistItem == null) {
         return null;
      } else {
         List<MediaTrack> trackList = new ArrayList<>();
         List<Caption> captions = playlistItem.getTracks();
         int captionsCount = captions.size();

         for(int i = 0; i < captionsCount; ++i) {
            Caption caption = captions.get(i);
            MediaTrack track = null;
            switch(caption.getKind()) {
               case CAPTIONS: {
                  track = buildCaptionTrack(caption, 2);
                  break;
               }
               case CHAPTERS: {
                  track = buildCaptionTrack(caption, 4);
                  break;
               }
            }

            if (track != null) {
               trackList.add(track);
            }
         }

         return trackList;
      }
   }

   /**
    * When the live range end is 0, the stream duration stands in as the end. For example, start 0,
    * end 0 and duration 600000 give start 0 and end 600000.
    */
   private static Map<String, Long> getSeekableRange(RemoteMediaClient mediaClient) {
      long rangeStart = mediaClient.getApproximateLiveSeekableRangeStart();
      long rangeEnd = mediaClient.getApproximateLiveSeekableRangeEnd();
      long end = rangeEnd;
      if (rangeEnd == 0L) {
         end = mediaClient.getStreamDuration();
      }

      Map<String, Long> range = new HashMap<>();
      range.put("start", rangeStart);
      range.put("end", end);
      return range;
   }

   @JavascriptInterface
   public final void pause() {
      this.handler.post(() -> this.pausePlayback());
   }

   private void pausePlayback() {
      RemoteMediaClient mediaClient = this.getMediaClient();
      if (mediaClient != null && mediaClient.hasMediaSession()) {
         mediaClient.pause();
      }
   }

   @JavascriptInterface
   public final void play() {
      this.handler.post(() -> this.resumePlayback());
   }

   private void resumePlayback(){
      RemoteMediaClient mediaClient = this.getMediaClient();
      if (mediaClient != null && mediaClient.hasMediaSession()) {
         mediaClient.play();
      }
   }

   @JavascriptInterface
   public final void next() {
      this.handler.post(() -> this.queueNext());
   }

   private void queueNext() {
      RemoteMediaClient mediaClient = this.getMediaClient();
      if (mediaClient != null && mediaClient.hasMediaSession()) {
         mediaClient.queueNext(null);
      }
   }

   @JavascriptInterface
   public final long getCurrentTime() {
      // A live position reported as a negative offset from the range end, such as -30000, becomes
      // 30000 here.
      return Math.abs(this.getPosition());
   }

   @JavascriptInterface
   public final long getDuration() {
      // The JavaScript caller waits until computeDuration has run on the handler.
      return new MainThreadRunner<>(this.handler, () -> this.computeDuration()).runBlocking();
   }

   @JavascriptInterface
   public final long getItems() {
      return new MainThreadRunner<>(this.handler, () -> this.getQueueItemCount()).runBlocking().intValue();
   }

   @JavascriptInterface
   public final long getPosition() {
      return new MainThreadRunner<>(this.handler, () -> this.computePosition()).runBlocking();
   }

   @JavascriptInterface
   public final boolean isMuted() {
      return new MainThreadRunner<>(this.handler, () -> this.isMuteState()).runBlocking();
   }

   @JavascriptInterface
   public final double getVolume() {
      return new MainThreadRunner<>(this.handler, () -> this.getVolumeLevel()).runBlocking();
   }

   @JavascriptInterface
   public final void seek(final double seconds) {
      // Debounce: only the last seek requested within 100 ms is sent to the receiver
      this.handler.removeCallbacks(this.pendingSeek);
      this.pendingSeek = new CastPlayerBridge.SeekTask(seconds);
      // The 100 ms delay leaves room for a later call to cancel this task.
      this.handler.postDelayed(this.pendingSeek, 100L);
   }

   @JavascriptInterface
   public final void mute(final boolean muted) {
      this.handler.post(() -> this.setMute(muted));
   }

   private void setMute(boolean muted) {
      RemoteMediaClient mediaClient = this.getMediaClient();
      if (mediaClient != null && mediaClient.hasMediaSession()) {
         mediaClient.setStreamMute(muted);
      }
   }

   @JavascriptInterface
   public final void stop() {
      this.handler.post(() -> this.stopPlayback());
   }

   private void stopPlayback() {
      RemoteMediaClient mediaClient = this.getMediaClient();
      if (mediaClient != null && mediaClient.hasMediaSession()) {
         mediaClient.stop();
      }
   }



   @JavascriptInterface
   public final void volume(final double volume) {
      Handler handler = this.handler;
      handler.post(() -> this.setVolume(volume));
   }

   private void setVolume(double volume) {
      RemoteMediaClient mediaClient = this.getMediaClient();
      if (mediaClient != null && mediaClient.hasMediaSession()) {
         // The page uses a 0 to 100 scale and the receiver uses 0.0 to 1.0, so 50 becomes 0.5;
         // getVolumeLevel applies the inverse.
         mediaClient.setStreamVolume(volume / 100.0D);
      }
   }

   /**
    * Runs on the caller's thread rather than through the handler, and checks only for a client,
    * not for a media session. The page hears triggerPlaybackRateChanged only after the receiver
    * reports success.
    */
   public final void setPlaybackRate(final float playbackRate) {
      RemoteMediaClient mediaClient = this.getMediaClient();
      if (mediaClient != null) {
         PendingResult<RemoteMediaClient.MediaChannelResult> result = mediaClient.setPlaybackRate((double)playbackRate);
         result.addStatusListener(status -> this.onPlaybackRateResult(playbackRate, status));
      }
   }

   private void onPlaybackRateResult(float playbackRate, Status status) {
      if (status.isSuccess()) {
         this.webBridge.evaluate("triggerPlaybackRateChanged(" + playbackRate + ");");
      }
   }

   @JavascriptInterface
   public final void setCastMediaItem(String currentMediaItem, int currentItemIndex, long position, boolean isRestore) {
      this.handler.post(() -> this.loadMedia(currentMediaItem, isRestore, currentItemIndex, position));
   }

   /**
    * With isRestore false, the item is loaded on the receiver and autoplays from position seconds.
    * With isRestore true, nothing is loaded and only the caption list is rebuilt from the media
    * already on the receiver. In both cases the active caption comes from the player's current
    * caption index.
    */
   private void loadMedia(String mediaItemJson, final boolean isRestore, int currentItemIndex, long position) {
      PlaylistItem rootMediaItem = null;

      try {
         rootMediaItem = this.jsonParser.parseJson(mediaItemJson);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      // A parse failure or a null result ends the call with no load and no loadComplete.
      if (rootMediaItem == null) {
         return;
      }
      List<Caption> captions = this.player.getCaptionsList();
      int captionsIndex = this.player.getCurrentCaptions();
      Caption currentCaptionTrack = null;
      // Index 0 and any index outside the list leave no caption selected.
      if (captions != null && captionsIndex > 0 && captionsIndex < captions.size()){
         currentCaptionTrack = captions.get(captionsIndex);
      }
      // An effectively final copy, so the status listener lambda can capture it.
      Caption captionTrack = currentCaptionTrack;

      if (!isRestore) {
         String url = null;
         if (rootMediaItem != null) {
            url = rootMediaItem.getFile();
            if (url == null || url.isEmpty()) {

               List<MediaSource> sources = rootMediaItem.getSources();
               // The comparator orders default sources before non-default ones and treats sources
               // with the same default flag as equal.
               Collections.sort(sources, (s1, s2) -> compareSourceDefault(s1, s2));
               // Because the sort is stable, index 0 now holds the first default source if there
               // is one, otherwise the list's original first entry.
               url = sources.get(0).getFile();
            }
         }

         String mimeType = MimeTypeResolver.getMimeType(Uri.parse(url));

         // Stream type 1 marks the media as buffered (on demand) content.
         MediaInfo.Builder mediaBuilder = (new MediaInfo.Builder(url)).setContentType(mimeType).setStreamType(1);
         MediaMetadata mediaMetadata = new MediaMetadata();
         if (rootMediaItem != null) {
            String title = rootMediaItem.getTitle();
            String image = rootMediaItem.getImage();
            String description = rootMediaItem.getDescription();
            if (isValidString(title)) {
               mediaMetadata.putString("com.google.android.gms.cast.metadata.TITLE", title);
            }

            if (isValidString(description)) {
               mediaMetadata.putString("com.google.android.gms.cast.metadata.SUBTITLE", description);
            }

            if (isValidString(image)) {
               mediaMetadata.addImage(new WebImage(Uri.parse(image)));
            }

            // Stored so that getCurrentItemIndex can read the playlist index back from the
            // receiver's current item.
            mediaMetadata.putInt("index", currentItemIndex);
         }

         MediaInfo mediaInfo = mediaBuilder
                 .setMetadata(mediaMetadata)
                 .setCustomData(this.jsonParser.toJson(rootMediaItem))
                 .setMediaTracks(buildTrackList(rootMediaItem))
                 .build();

         MediaLoadRequestData.Builder mediaLoadRequestDataBuilder = new MediaLoadRequestData.Builder()
                 .setMediaInfo(mediaInfo)
                 .setAutoplay(true).setCurrentTime(position * 1000L);
         
         // The id is the caption's hashCode, the scheme buildCaptionTrack uses for track ids. Only
         // a .vtt caption gets a track, so any other selection activates none.
         if (captionsIndex > 0 && captionTrack != null && isVttFile(captionTrack.getFile())) {
            mediaLoadRequestDataBuilder.setActiveTrackIds(new long[] {(long)captionTrack.hashCode()});
         } else {
            mediaLoadRequestDataBuilder.setActiveTrackIds(new long[0]);
         }

         RemoteMediaClient remoteMediaClient = this.getMediaClient();
         if (remoteMediaClient != null) {
            PendingResult<RemoteMediaClient.MediaChannelResult> loadResult = remoteMediaClient
                    .load(mediaLoadRequestDataBuilder.build());

            // The caption list is rebuilt only when the load succeeds; a failed load keeps the old
            // progress listener and sends no loadComplete.
            loadResult.addStatusListener(status -> onLoadResult(remoteMediaClient, captionTrack, isRestore, status));
         }
      } else {
         RemoteMediaClient remoteMediaClient = this.getMediaClient();
         if (remoteMediaClient != null) {
            this.loadCaptionsList(remoteMediaClient, captionTrack);
         }
      }

   }

   private void onLoadResult(RemoteMediaClient mediaClient, Caption activeTrack, boolean isRestore, Status status) {
      if (status.isSuccess()) {
         this.loadCaptionsList(mediaClient, activeTrack);
      }

   }

   /**
    * Replaces the progress listener, then rebuilds the caption list with an "Off" entry at index 0
    * followed by each subtype-2 receiver track in receiver order. The selected index is
    * captionTrack's position in that list as found by indexOf, so it depends on Caption equality.
    * A null or unmatched track selects 0, which is Off. The list is sent on both buses, then the
    * page is told loadComplete().
    */
   private void loadCaptionsList(RemoteMediaClient mediaClient, Caption captionTrack) {
      if (this.progressListener != null) {
         this.progressListener.remoteMediaClient.unregisterCallback(this.progressListener);
         this.progressListener.remoteMediaClient.removeProgressListener(this.progressListener);
      }

      this.progressListener = new CastProgressListener(this.castContext, mediaClient, this.webBridge, this.stateEventBus, this.timeEventBus, this.player);
      // The media status, its media info and the track list are read without null checks, so all
      // three must exist when this runs.
      MediaStatus mediaStatus = mediaClient.getMediaStatus();
      MediaInfo mediaInfo = mediaStatus.getMediaInfo();
      List<MediaTrack> mediaTrackList = mediaInfo.getMediaTracks();
      List<Caption> captions = new ArrayList<>();
      CaptionType offKind = CaptionType.CAPTIONS;
      captions.add((new com.jwplayer.pub.api.media.captions.Caption.Builder()).file("off").kind(offKind).label("Off").isDefault(false).build());
      Iterator<MediaTrack> captionsListIterator = mediaTrackList.iterator();

      while(captionsListIterator.hasNext()) {
         MediaTrack mediaTrack = captionsListIterator.next();
         // Only caption-subtype tracks are listed; chapter tracks (subtype 4) are left out.
         if (mediaTrack.getSubtype() == 2) {
            JSONObject mediaCustomData = mediaTrack.getCustomData();
            boolean isDefaultTrack = mediaCustomData.optBoolean("isDefault", false);
            CaptionType captionType = CaptionType.CAPTIONS;

            Caption track = new com.jwplayer.pub.api.media.captions.Caption.Builder().
                    file(mediaTrack.getContentId()).label(mediaTrack.getName()).isDefault(
                            isDefaultTrack
                    ).kind(captionType).build();

            captions.add(track);
         }
      }

      int default_captions_index = 0;
      if (captionTrack != null) {
         // Math.max turns the -1 that indexOf returns for no match into 0, the Off entry.
         default_captions_index = Math.max(0, captions.indexOf(captionTrack));
      }

      CaptionsListEvent captionsListEvent = new CaptionsListEvent(
              this.player,
              captions,
              default_captions_index
      );
      this.mediaEventBus.dispatch(CaptionsEventType.CAPTIONS_LIST, captionsListEvent);
      this.captionEventBus.dispatch(CaptionsEventType.CAPTIONS_LIST, captionsListEvent);
      this.webBridge.evaluate("loadComplete();");
   }

   private static int compareSourceDefault(MediaSource source1, MediaSource source2) {
      // Returns -1, 0 or 1. Used with a stable sort, this pushes default sources ahead of
      // non-default ones.
      return Boolean.compare(source2.getDefault(), source1.getDefault());
   }

   private static boolean isValidString(String query) {
      // The literal text "undefined" is rejected along with null and empty strings.
      return query != null && !query.isEmpty() && !"undefined".equals(query);
   }

   /**
    * The no-client case gives 0. Media with a live range start of 0 and a non-negative duration
    * gives the duration. Otherwise the seekable window length decides: over 120 it is returned
    * negated, else -1. For example, start 60000 and end 3660000 give length 3600000, returned as
    * -3600000.
    */
   private Long computeDuration() {
      RemoteMediaClient mediaClient = this.getMediaClient();
      if (mediaClient != null) {
         long streamDuration = mediaClient.getStreamDuration();
         if (mediaClient.getApproximateLiveSeekableRangeStart() == 0L && streamDuration >= 0L) {
            return streamDuration;
         }

         // Live streams with a seekable window over 120 report its length as a negative duration
         Map<String, Long> seekableRange = getSeekableRange(mediaClient);
         long rangeLength = seekableRange.get("end").longValue() - seekableRange.get("start").longValue();
         if (Math.abs(rangeLength) > (long)120) {
            return -rangeLength;
         }

         return -1L;
      }

      return 0L;
   }

   /**
    * Live media (nonzero range start or negative duration) with a window over 120 reports position
    * minus range end, which is negative behind the live edge. For example, position 3600000 and
    * end 3660000 give -60000, which getCurrentTime reports as 60000. Otherwise the raw position is
    * returned, or 0 with no client.
    */
   private Long computePosition() {
      RemoteMediaClient mediaClient = this.getMediaClient();
      if (mediaClient != null) {
         long approximateStreamPosition = mediaClient.getApproximateStreamPosition();
         long streamDuration = mediaClient.getStreamDuration();
         if (mediaClient.getApproximateLiveSeekableRangeStart() != 0L || streamDuration < 0L) {
            Map<String, Long> seekableRange = getSeekableRange(mediaClient);
            long end = seekableRange.get("end").longValue();
            if (Math.abs(end - seekableRange.get("start").longValue()) > (long)120) {
               return approximateStreamPosition - end;
            }
         }

         return approximateStreamPosition;
      }

      return 0L;
   }

   private Integer getQueueItemCount() {
      RemoteMediaClient mediaClient = this.getMediaClient();
      // With no client the queue counts as empty.
      return mediaClient != null ? mediaClient.getMediaQueue().getItemCount() : 0;
   }

   private Boolean isMuteState() {
      RemoteMediaClient mediaClient = this.getMediaClient();
      if (mediaClient != null) {
         MediaStatus mediaStatus = mediaClient.getMediaStatus();
         if (mediaStatus != null) {
            return mediaStatus.isMute();
         }
      }


      // Reached when there is no client or no media status; mute then reads as off.
      return false;
   }
   private Double getVolumeLevel() {
      RemoteMediaClient mediaClient = this.getMediaClient();
      if (mediaClient != null) {
         MediaStatus mediaStatus = mediaClient.getMediaStatus();
         if (mediaStatus != null) {
            return mediaStatus.getStreamVolume() * 100.0D;
         }
      }

      // With no status available, the reported volume is 100.0, on the same 0 to 100 scale as
      // the value derived from getStreamVolume.
      return 100.0;
   }

   @Nullable
   private RemoteMediaClient getMediaClient() {
      // Looked up on every call, so once the session ends, every action finds null and does
      // nothing.
      CastSession castSession = this.castContext.getSessionManager().getCurrentCastSession();
      if (castSession != null) {
         return castSession.getRemoteMediaClient();
      }

      return null;
   }

   /**
    * Reads the index that loadMedia stored in the metadata, falling back to 0 when the client,
    * item, media or metadata is missing or getInt throws. Unlike the getters, it runs on the
    * caller's thread.
    */
   public final Integer getCurrentItemIndex() {
      RemoteMediaClient mediaClient = this.getMediaClient();
      if (mediaClient != null) {
         MediaQueueItem currentItem = mediaClient.getCurrentItem();
         if (currentItem != null) {
            MediaInfo mediaInfo = currentItem.getMedia();
            if (mediaInfo != null) {
               MediaMetadata mediaMetadata = mediaInfo.getMetadata();
               if (mediaMetadata != null) {
                  try {
                     return mediaMetadata.getInt("index");
                  } catch (Exception ignored) {
                  }
               }
            }
         }
      }

      return 0;
   }

   @Override
   public final void onPlayerInitialized(JWPlayer player) {
      this.player = player;
   }

   /**
    * Only the last path segment is checked, case-insensitively, so "subs.VTT?x=1" passes because
    * its segment is "subs.VTT".
    */
   private static boolean isVttFile(String url) {
      if (url == null) {
         return false;
      } else {
         Uri captionUri = Uri.parse(url);
         String captionFileName = captionUri.getLastPathSegment();
         return captionFileName != null && captionFileName.toLowerCase(Locale.US).endsWith(".vtt");
      }
   }

   public final void selectCaptionTrack(final int index) {
      this.handler.post(() -> this.applyCaptionTrack(index));
   }

   /**
    * An index above 0 activates the player's caption at that index by its hashCode id; 0 or a
    * negative index clears all active tracks. The player's caption list must hold that index or
    * get throws.
    */
   private void applyCaptionTrack(int index) {
      RemoteMediaClient mediaClient = this.getMediaClient();
      if (mediaClient != null && mediaClient.hasMediaSession()) {
         if (index > 0) {
            Caption captionTrack = this.player.getCaptionsList().get(index);
            mediaClient.setActiveMediaTracks(new long[] {(long)captionTrack.hashCode()});
         } else {
            mediaClient.setActiveMediaTracks(new long[0]);
         }
      }

   }

   /**
    * One delayed seek request; seek replaces and cancels the pending instance so that only the
    * newest runs.
    */
   final class SeekTask implements Runnable {
      private final double seconds;

      public SeekTask(final double seconds) {
         this.seconds = seconds;
      }

      @Override
      public final void run() {
         RemoteMediaClient mediaClient = CastPlayerBridge.this.getMediaClient();
         if (mediaClient != null && mediaClient.hasMediaSession()) {
            // The seconds are converted to milliseconds before rounding, so fractions of a second
            // are kept. For example, 12.7 seconds becomes 12700 ms. Resume state 1 resumes
            // playback after the seek.
            PendingResult<RemoteMediaClient.MediaChannelResult> result = mediaClient.seek((new MediaSeekOptions.Builder()).setPosition(Math.round(this.seconds * 1000.0D)).setResumeState(1).build());
            result.addStatusListener(status -> this.onSeekResult(status));
         }
      }

      private void onSeekResult(Status status) {
         if (status.isSuccess()) {
            // The page hears triggerSeeked only after the receiver confirms the seek.
            CastPlayerBridge.this.webBridge.evaluate("triggerSeeked();");
         }
      }
   }
}
