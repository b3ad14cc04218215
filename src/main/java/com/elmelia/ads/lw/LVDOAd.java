package com.elmelia.ads.lw;

/**
 * An ad of the SDK (banner view or interstitial), as its listeners receive it.
 */
public interface LVDOAd {
	boolean isReady();

	void loadAd(LVDOAdRequest request);

	void setAdListener(LVDOAdListener listener);
}
