// Stand-in for the Vungle SDK 6.x (com.vungle.warren.AdConfig), which no registry serves: the sizes
// the mediation's Vungle banner provider asks for.
package com.vungle.warren;

public class AdConfig {
    public enum AdSize {
        VUNGLE_MREC, BANNER, BANNER_SHORT, BANNER_LEADERBOARD
    }
}
