// Stand-in for the Adman voice-ad SDK (com.pelrorio.adman.IAdman), which no registry serves.
package com.pelrorio.adman;

import com.pelrorio.adman.voice.AdmanVoice;

public interface IAdman {
    EventDispatcher getDispatcher();

    boolean isPlaying();

    void bindModule(AdmanVoice module);

    void start();

    void pause();

    void play();

    void skip();
}
