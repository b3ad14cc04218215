// Stand-in for the Adman voice-ad SDK (com.pelrorio.adman.Adman), which no registry serves. Starting
// asks for an ad and gets none: the listeners receive an AdmanEvent of type NONE (no fill), and
// nothing ever plays.
package com.pelrorio.adman;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelrorio.adman.event.AdmanEvent;
import com.pelrorio.adman.voice.AdmanVoice;

public class Adman implements IAdman {
    private final EventDispatcher dispatcher = new EventDispatcher();
    private final AdmanRequest request;
    private AdmanVoice voice;

    public Adman(Context context, AdmanRequest request) {
        this.request = request;
    }

    @Override
    public EventDispatcher getDispatcher() {
        return dispatcher;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void bindModule(AdmanVoice module) {
        voice = module;
    }

    @Override
    public void start() {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdmanEvent event = new AdmanEvent(AdmanEvent.Type.NONE);
            for (Object listener : dispatcher.getListeners(AdmanEvent.TYPE)) {
                ((AdmanEvent.Listener) listener).onAdmanEvent(event);
            }
        });
    }

    @Override
    public void pause() {
    }

    @Override
    public void play() {
    }

    @Override
    public void skip() {
    }
}
