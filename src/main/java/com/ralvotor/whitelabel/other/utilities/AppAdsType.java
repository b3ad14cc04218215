/*
 * Enumerates three ad provider choices.
 */
package com.ralvotor.whitelabel.other.utilities;

public enum AppAdsType {
    GOOGLE_AD_MANAGER,
    IN_MOBI_ADS,
    PUBMATIC
}
