/*
 * The GDPR consent states a user can be in: consent, no consent or UNKNOWN.
 */
package com.torneren.ads.mediation.common;

public enum GDPRUserConsent {
    CONSENT, NO_CONSENT, UNKNOWN
}
