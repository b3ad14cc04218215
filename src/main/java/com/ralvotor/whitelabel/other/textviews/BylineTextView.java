/*
 * A text view for a story's byline and date. Every constructor applies the byline typeface from
 * the shared CTF instance, and loadContent fills the view from Helper.getByLineAndDate.
 */
package com.ralvotor.whitelabel.other.textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

public class BylineTextView extends AppCompatTextView {

    public BylineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }

    public BylineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public BylineTextView(Context context) {
        super(context);
        applyTypeface(context);
    }

    /**
     * CTF.getInstance loads all fonts only on its first call, so later views reuse the same
     * Typeface objects.
     */
    private  void applyTypeface(Context context){
        CTF ctf  = CTF.getInstance(context);
        this.setTypeface(ctf.getByLineTypeface());
    }

    public void loadContent(NewsStory story, Context context, CardConfig card){
        CharSequence byLineDate = Helper.getByLineAndDate(story,card, context);
        // Visibility is decided from the text actually set, so a null or empty result from Helper
        // leaves no text and hides the view.
        this.setText(byLineDate);
        // A reused view is shown again when the loaded story has a byline.
        if(this.getText().length() == 0){
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }

    }

}
