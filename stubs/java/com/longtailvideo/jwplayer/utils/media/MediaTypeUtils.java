// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.utils.media;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

/**
 * The media type of a stream URL, and the media engine's content type for it.
 */
public final class MediaTypeUtils {
    private MediaTypeUtils() {
    }

    /**
     * The MIME type the URL's path names: HLS, DASH, Smooth Streaming, or progressive MP4.
     */
    public static String getMediaType(Uri uri) {
        switch (Util.inferContentType(uri)) {
            case C.TYPE_HLS:
                return MimeTypes.APPLICATION_M3U8;
            case C.TYPE_DASH:
                return MimeTypes.APPLICATION_MPD;
            case C.TYPE_SS:
                return MimeTypes.APPLICATION_SS;
            default:
                return MimeTypes.VIDEO_MP4;
        }
    }

    public static int toContentType(String mediaType) {
        if (MimeTypes.APPLICATION_M3U8.equals(mediaType)) {
            return C.TYPE_HLS;
        }
        if (MimeTypes.APPLICATION_MPD.equals(mediaType)) {
            return C.TYPE_DASH;
        }
        if (MimeTypes.APPLICATION_SS.equals(mediaType)) {
            return C.TYPE_SS;
        }
        return C.TYPE_OTHER;
    }
}
