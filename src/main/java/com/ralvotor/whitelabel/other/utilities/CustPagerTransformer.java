/*
 * Page transformer that shrinks and pulls pages toward the centre as they move away from the
 * middle of the ViewPager. It works from each page's actual pixel offset relative to the pager's
 * scroll, not from the position argument. The pager is taken from the first page's parent and
 * reused for all later calls.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustPagerTransformer implements ViewPager.PageTransformer
{

    private int offsetPx;
    private ViewPager viewPager;

    public CustPagerTransformer(Context context)
    {

        // 150 dp in pixels, rounded to nearest; at density 2 this is 300.
        this.offsetPx = this.dpToPx(context, 150); // this value will be used to offset a view
    }

    private int dpToPx(Context context, float dp)
    {
        return (int) (dp * context.getResources().getDisplayMetrics().density + .5f);
    }

    @Override
    public void transformPage(View view, float position)
    {
        if (viewPager == null)
        {
            viewPager = (ViewPager) view.getParent();
        }
        // The page centre's distance from the pager centre, as a fraction of pager width, times
        // 0.38. A page one full width to the right gives 0.38, so scale 0.62 and a shift left of
        // 0.38 x offsetPx.
        float val = (view.getLeft() - viewPager.getScrollX() + view.getMeasuredWidth() / 2 - viewPager.getMeasuredWidth() / 2) * 0.38f / viewPager.getMeasuredWidth();
        float scale = 1 - Math.abs(val);
        // When |val| reaches 1 (over about 2.6 pager widths away) the page keeps whatever scale
        // and translation it had before.
        if (scale > 0)
        {
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationX(-offsetPx * val);
        }


    }
}
