/*
 * A text view that, in each constructor, applies the cricket bold typeface from the shared CTF
 * instance and drops the extra font padding.
 */
package com.ralvotor.whitelabel.other.textviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CricketBoldTextView extends AppCompatTextView {
    public CricketBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }

    public CricketBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public CricketBoldTextView(Context context) {
        super(context);
        applyTypeface(context);
    }

    private  void applyTypeface(Context context){
        CTF ctf  = CTF.getInstance(context);
        this.setTypeface(ctf.getCricketBoldTypeface());
        // Without font padding, the text is laid out without the extra space above and below that
        // is reserved for tall glyphs, so it sits tighter in its box.
        this.setIncludeFontPadding(false);
    }

}
