/*
 * A text view that, in each constructor, applies the regular cricket typeface from the shared CTF
 * instance and drops the extra font padding.
 */
package com.ralvotor.whitelabel.other.textviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CricketTextView extends AppCompatTextView {
    public CricketTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }

    public CricketTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public CricketTextView(Context context) {
        super(context);
        applyTypeface(context);
    }

    private  void applyTypeface(Context context){
        CTF ctf  = CTF.getInstance(context);
        this.setTypeface(ctf.getCricketTypeface());
        // Turning off font padding removes the vertical space TextView reserves beyond the font's
        // ascent and descent.
        this.setIncludeFontPadding(false);
    }

}
