// Stand-in for the Adman voice-ad SDK (com.pelrorio.adman.Type), which no registry serves.
package com.pelrorio.adman;

public enum Type {
    VOICE
}
