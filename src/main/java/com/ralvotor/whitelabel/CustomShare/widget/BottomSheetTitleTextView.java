package com.ralvotor.whitelabel.CustomShare.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralvotor.whitelabel.R;

/**
 * BottomSheetTitleTextView special {@link TextView} to control view's drawable state when text
 * view is positioned over content's background (i.e. when whole sheet it pulled down)
 */

public class BottomSheetTitleTextView extends AppCompatTextView {

    // State flag
    private static final int[] overContentStateSet = {R.attr.state_over_content};

    private boolean titleOverContent = false;


    public BottomSheetTitleTextView(Context context) {
        super(context);
    }

    public BottomSheetTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetTitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isTitleOverContent() {
        return titleOverContent;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // reserve room for the extra state flag so it can be merged into the drawable state
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        // The flag is added only while the title sits over content, so selectors with
        // state_over_content match only then.
        if (titleOverContent) {
            mergeDrawableStates(drawableState, overContentStateSet);
        }
        return drawableState;
    }

    /**
     * Changing the field alone has no visible effect until the drawable state is rebuilt.
     */
    public void setTitleOverContent(boolean titleOverContent) {
        this.titleOverContent = titleOverContent;
        // important step to refresh UI
        refreshDrawableState();
    }

}
