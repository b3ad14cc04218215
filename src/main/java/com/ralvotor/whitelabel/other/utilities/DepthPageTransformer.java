/*
 * Page transformer that shrinks pages toward 75% and fades them as they move off centre, shifting
 * them vertically. Pages beyond one page width are hidden; no horizontal translation is applied.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer implements ViewPager.PageTransformer
{

    private static final float MIN_SCALE = 0.75f;
    private static final float MIN_ALPHA = 0.75f;

    @Override
    public void transformPage(View view, float position)
    {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1)
        { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 1)
        { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = (float) Math.max(MIN_SCALE, 1 - Math.abs(position));
            // Margins are the height and width lost by scaling, halved; for a 1000 x 500 page at
            // scale 0.8 they are 100 and 50.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0)
            {
                // Left pages move down and right pages move up; with the numbers above the shift
                // is 100 - 25 = 75 px.
                view.setTranslationY(vertMargin - horzMargin / 2);
            } else
            {
                view.setTranslationY(-vertMargin + horzMargin / 2);
            }



            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // Fade the page relative to its size.
            view.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA));

        } else
        {
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
