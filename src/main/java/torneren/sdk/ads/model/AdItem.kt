/*
 * Pairs a Google Mobile Ads AdView with a Prebid AdUnit in one holder.
 */
package torneren.sdk.ads.model

import com.google.android.gms.ads.AdView
import org.prebid.mobile.AdUnit

class AdItem(val adView: AdView, val adUnit: AdUnit)
