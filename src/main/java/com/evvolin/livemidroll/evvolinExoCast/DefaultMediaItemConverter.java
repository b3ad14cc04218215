package com.evvolin.livemidroll.evvolinExoCast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;

/**
 * Turns a {@link MediaItem} into the queue item a cast receiver loads: the URI as content id, the
 * MIME type as content type and the title in the movie metadata.
 */
public final class DefaultMediaItemConverter {

    public MediaQueueItem toMediaQueueItem(MediaItem mediaItem) {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        if (mediaItem.title != null) {
            metadata.putString(MediaMetadata.KEY_TITLE, mediaItem.title);
        }
        MediaInfo mediaInfo = new MediaInfo.Builder(mediaItem.uri.toString())
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(mediaItem.mimeType)
                .setMetadata(metadata)
                .build();
        return new MediaQueueItem.Builder(mediaInfo).build();
    }
}
