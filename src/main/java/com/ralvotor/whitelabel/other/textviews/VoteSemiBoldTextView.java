package com.ralvotor.whitelabel.other.textviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view with the shared semi-bold vote typeface, taken from the CTF singleton when the view is built.
 */
public class VoteSemiBoldTextView extends AppCompatTextView {

    public VoteSemiBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }

    public VoteSemiBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public VoteSemiBoldTextView(Context context) {
        super(context);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        CTF ctf = CTF.getInstance(context);
        this.setTypeface(ctf.getVoteSemiBoldTypeFace());
    }
}
