package com.elmelia.ads.lw;

import android.content.Context;

/**
 * The ad request URL: the resolver's "adURL" with the ad unit, the slot size, the network type
 * and the targeting query.
 */
class AdUrlBuilder {

	static String build(String adUnitId, Context context, LVDOAdSize adSize, String targetParams) {
		String adUrl = LVDOAppResolverData.getStringValue("adURL");
		StringBuilder sb = new StringBuilder(adUrl);
		sb.append(adUrl.contains("?") ? '&' : '?');
		sb.append("adUnitId=").append(android.net.Uri.encode(adUnitId));
		sb.append("&w=").append(adSize.getWidth());
		sb.append("&h=").append(adSize.getHeight());
		sb.append("&networkType=").append(LVDONetworkManager.getNetworkType(context));
		if (targetParams != null) sb.append(targetParams);
		return sb.toString();
	}
}
