/*
 * The ad formats the mediation can run. TypeConverter maps a format mask onto this array.
 */
package com.torneren.ads.mediation;

public enum AdFormat {
    IMAGE, VIDEO, INTERSTITIAL, REWARDED, BANNER, NATIVE, AUDIO
}
