/*
 * Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview, not served): a row of dots, one per
 * page, the selected one in its own colour; attached to a ViewPager it follows the pages. Only the members
 * the app calls.
 */
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int selection;
    private int selectedColor = Color.rgb(21, 101, 192);
    private int unselectedColor = Color.rgb(189, 189, 189);

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * Only View sees the attributes, so the library's piv_ settings in XML, such as count and
     * colours, are ignored and the defaults stay.
     */
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        if (selection >= count) selection = Math.max(0, count - 1);
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void setSelection(int position) {
        if (position < 0 || position >= count) return;
        selection = position;
        invalidate();
    }

    public int getSelection() {
        return selection;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setUnselectedColor(int color) {
        unselectedColor = color;
        invalidate();
    }

    public int getUnselectedColor() {
        return unselectedColor;
    }

    public void setViewPager(ViewPager pager) {
        if (pager == null) return;
        if (pager.getAdapter() != null) setCount(pager.getAdapter().getCount());
        setSelection(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pager.getAdapter() != null && pager.getAdapter().getCount() != count) setCount(pager.getAdapter().getCount());
                setSelection(position);
            }
        });
    }

    /**
     * The dot radius is fixed at 4 dp here; the library lets it be set through setRadius or XML.
     */
    private float dot() {
        return 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (count * dot() * 4);
        int height = (int) (dot() * 4);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = dot();
        float start = (getWidth() - count * r * 4) / 2f + r * 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? selectedColor : unselectedColor);
            canvas.drawCircle(start + i * r * 4, getHeight() / 2f, r, paint);
        }
    }
}
