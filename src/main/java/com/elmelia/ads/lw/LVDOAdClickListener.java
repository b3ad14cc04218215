/*
 * Callback that receives the ad that was clicked.
 */
package com.elmelia.ads.lw;

public interface LVDOAdClickListener {
	void onClick(LVDOAd lvdoAd);
}
