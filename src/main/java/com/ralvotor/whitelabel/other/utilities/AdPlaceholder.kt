/*
 * Builds a full-width, wrap-height ImageView to stand in for an ad and picks its drawable by
 * matching the given AdSize against standard sizes. Only a size equal to MEDIUM_RECTANGLE gets the
 * square drawable; every other case, including a null size, gets the default one, and the declared
 * nullable result is never null here.
 */
package com.ralvotor.whitelabel.other.utilities

import android.content.Context
import android.os.Build
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.gms.ads.AdSize
import com.ralvotor.whitelabel.R

object AdPlaceholder {
    fun getAdPlaceholderImage(adSize: AdSize?, context: Context): ImageView? {
        val ad_iv = ImageView(context)
        ad_iv.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Context.getDrawable(int) needs API 21, so below that the view is returned with no image
        // at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ad_iv.setImageDrawable(context.getDrawable(R.drawable.placeholder_native_default))
            // The default drawable is already set just above, so a null adSize still shows it.
            if (adSize != null) {
                // Sizes are matched by comparing width and height values, not by object identity;
                // e.g. a separately built 300x250 size still matches MEDIUM_RECTANGLE.
                if (adSize.getWidth() == AdSize.BANNER.getWidth() && adSize.getHeight() == AdSize.BANNER.getHeight()) {
                    ad_iv.setImageDrawable(context.getDrawable(R.drawable.placeholder_native_default))
                } else if (adSize.getWidth() == AdSize.LARGE_BANNER.getWidth() && adSize.getHeight() == AdSize.LARGE_BANNER.getHeight()) {
                    ad_iv.setImageDrawable(context.getDrawable(R.drawable.placeholder_native_default))
                } else if (adSize.getWidth() == AdSize.MEDIUM_RECTANGLE.getWidth() && adSize.getHeight() == AdSize.MEDIUM_RECTANGLE.getHeight()) {
                    ad_iv.setImageDrawable(context.getDrawable(R.drawable.placeholder_native_square))
                } else if (adSize.getWidth() == AdSize.FULL_BANNER.getWidth() && adSize.getHeight() == AdSize.FULL_BANNER.getHeight()) {
                    ad_iv.setImageDrawable(context.getDrawable(R.drawable.placeholder_native_default))
                } else if (adSize.getWidth() == AdSize.LEADERBOARD.getWidth() && adSize.getHeight() == AdSize.LEADERBOARD.getHeight()) {
                    ad_iv.setImageDrawable(context.getDrawable(R.drawable.placeholder_native_default))
                } else {
                    ad_iv.setImageDrawable(context.getDrawable(R.drawable.placeholder_native_default))
                }
            }
        }
        ad_iv.requestLayout()
        return ad_iv
    }
}
