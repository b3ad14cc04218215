// Stand-in for the Adman voice-ad SDK (com.pelrorio.adman.voice.VoiceEvent), which no registry serves.
package com.pelrorio.adman.voice;

public class VoiceEvent {
    public static final String TYPE = "VoiceEvent";

    public enum Type {
        UPDATE, RESPONSE
    }

    public interface Listener {
        void onVoiceEvent(VoiceEvent event);
    }

    public static class Response {
        public String action;
    }

    private final Type type;
    private final String transcript;
    private final Response response;

    public VoiceEvent(Type type, String transcript, Response response) {
        this.type = type;
        this.transcript = transcript;
        this.response = response;
    }

    public Type getType() {
        return type;
    }

    public String getTranscript() {
        return transcript;
    }

    public Response getResponse() {
        return response;
    }
}
