/*
 * Reads a MediaStatus's idle reason only when its player state is idle; the value is not returned.
 */
package com.longtailvideo.jwplayer.cast;

import androidx.annotation.NonNull;

import com.google.android.gms.cast.MediaStatus;

class CastStatusHelper {
    public static void handleIdleState(@NonNull MediaStatus mediaStatus) {
        if (mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_IDLE) {
            mediaStatus.getIdleReason();
        }
    }

}
