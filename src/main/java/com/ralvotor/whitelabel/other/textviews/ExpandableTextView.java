package com.ralvotor.whitelabel.other.textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Description text with the shared description typeface that shows its first lines and opens up
 * to the whole text when tapped (a second tap folds it again).
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 3;

    private boolean expanded;

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public ExpandableTextView(Context context) {
        super(context);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        CTF ctf = CTF.getInstance(context);
        this.setTypeface(ctf.getDescTypeface());
    }

    /**
     * Folds the current text to its first lines and lets taps open and fold it.
     */
    public void initViews() {
        expanded = false;
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            }
        });
    }
}
