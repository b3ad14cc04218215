// Stand-in for the Adman voice-ad SDK (com.pelrorio.adman.Region), which no registry serves.
package com.pelrorio.adman;

public enum Region {
    GLOBAL, EUROPE, AMERICA, ASIA
}
