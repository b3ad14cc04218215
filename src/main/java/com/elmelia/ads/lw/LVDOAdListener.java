package com.elmelia.ads.lw;

/**
 * Callbacks for an ad's lifecycle; LVDOAdView calls these only when a listener has been set, so
 * every method may go uncalled.
 */
public interface LVDOAdListener {

	/**
	 * Sent when an ad request loaded an ad.
	 * 
	 * @param elmeliaAd
	 *            object which sent the message.
	 */
	void onReceiveAd(LVDOAd elmeliaAd);

	/**
	 * Sent when an ad request failed to load.
	 * 
	 * @param elmeliaAd
	 * @param lvdoErrorCode
	 *            ad request error code, described in
	 *            {@link LVDOAdRequest.LVDOErrorCode}.
	 */
	void onFailedToReceiveAd(LVDOAd elmeliaAd, LVDOAdRequest.LVDOErrorCode lvdoErrorCode);

	/**
	 * Sent when a full-screen view is presented to the user, e.g. after the
	 * user touches an ad.
	 * 
	 * @param elmeliaAd
	 */
	void onPresentScreen(LVDOAd elmeliaAd);

	/**
	 * Sent when a full-screen view is dismissed.
	 * 
	 * @param elmeliaAd
	 */
	void onDismissScreen(LVDOAd elmeliaAd);

	/**
	 * Sent when the user leaves the application through the ad.
	 * 
	 * @param elmeliaAd
	 */
	void onLeaveApplication(LVDOAd elmeliaAd);
}
