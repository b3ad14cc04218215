// Stand-in for the Adman voice-ad SDK's voice module (com.pelrorio.adman.voice.AdmanVoice), which no
// registry serves.
package com.pelrorio.adman.voice;

import android.content.Context;

public class AdmanVoice {
    public AdmanVoice(Context context) {
    }
}
