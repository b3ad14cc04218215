package com.torneren.ads.mediation.common;

/**
 * Lifecycle steps the banner container passes on to the providers' SDKs.
 */
public enum ProviderUpdateAction {
    PAUSE, RESUME, DESTROY
}
