package com.ralvotor.whitelabel.other.textviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view with the shared semi-bold poll typeface, taken from the CTF singleton when the view is built.
 */
public class PollSemiBoldTextView extends AppCompatTextView {

    public PollSemiBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }

    public PollSemiBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public PollSemiBoldTextView(Context context) {
        super(context);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        CTF ctf = CTF.getInstance(context);
        this.setTypeface(ctf.getPollSemiBoldTypeFace());
    }
}
