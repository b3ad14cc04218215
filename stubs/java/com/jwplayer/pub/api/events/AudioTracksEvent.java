// Stand-in for the video player SDK's public event class (not served by any registry).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.media.audio.AudioTrack;
import java.util.List;

public class AudioTracksEvent extends Event {
    private final List<AudioTrack> audioTracks;

    public AudioTracksEvent(JWPlayer player, List<AudioTrack> audioTracks) {
        super(player);
        this.audioTracks = audioTracks;
    }

    public List<AudioTrack> getAudioTracks() {
        return audioTracks;
    }
}
