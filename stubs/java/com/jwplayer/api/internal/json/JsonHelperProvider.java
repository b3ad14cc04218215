// Stand-in for a part of the video player SDK (not served by any registry).
package com.jwplayer.api.internal.json;

public final class JsonHelperProvider {
    private JsonHelperProvider() {
    }

    public static PlaylistItemJsonHelper providePlaylistItemJsonHelperInstance() {
        return new PlaylistItemJsonHelper();
    }
}
