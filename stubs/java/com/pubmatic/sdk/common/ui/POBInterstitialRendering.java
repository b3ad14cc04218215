// Stand-in for the PubMatic OpenWrap SDK class of the same name, which no registry serves.
package com.pubmatic.sdk.common.ui;

public interface POBInterstitialRendering {
}
