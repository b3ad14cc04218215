/*
 * Page transformer where the outgoing page slides up out of view while the incoming page stays in
 * place and grows from 75% to full size. Pages outside the range -1 to 1 are hidden with zero
 * alpha.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DefaultTransformer implements ViewPager.PageTransformer
{

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position)
    {

        int pageWidth = view.getWidth();
        if (position < -1)
        {
            view.setAlpha(0f);
        } else if (position <= 0)
        {
            view.setAlpha(1f);

            // Counteract the default slide transition
            view.setTranslationX(pageWidth * -position);

            //set Y position to swipe in from top
            float yPosition = position * view.getHeight();
            view.setTranslationY(yPosition);
            view.setScaleX(1);
            view.setScaleY(1);

        } else if (position <= 1)
        {
            view.setAlpha(1f);
            // Counteract the default slide transition
            view.setTranslationX(pageWidth * -position);
            // Scale the page down (between MIN_SCALE and 1)
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else
        {
            view.setAlpha(0f);
        }
    }
}
