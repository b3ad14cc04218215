// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.media.mime;

import android.net.Uri;

import com.longtailvideo.jwplayer.utils.media.MediaTypeUtils;

/**
 * The MIME type a cast receiver is told for a media URL.
 */
public final class MimeTypeResolver {
    private MimeTypeResolver() {
    }

    public static String getMimeType(Uri uri) {
        return MediaTypeUtils.getMediaType(uri);
    }
}
