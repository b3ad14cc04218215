/*
 * A text view for a story's excerpt, styled with the description typeface from CTF and filled by
 * loadContent according to the card's settings.
 */
package com.ralvotor.whitelabel.other.textviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;

public class DescriptionTextView extends AppCompatTextView {

    public DescriptionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }

    public DescriptionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public DescriptionTextView(Context context) {
        super(context);
        applyTypeface(context);
    }

    private  void applyTypeface(Context context){
        CTF ctf  = CTF.getInstance(context);
        this.setTypeface(ctf.getDescTypeface());
        this.setIncludeFontPadding(false);
    }

    /**
     * When the card disables excerpts, the view is hidden and its text, color and size stay as
     * they were.
     */
    public void loadContent(NewsStory story, CardConfig card){
        if(card.isExcerptEnable){
            this.setVisibility(View.VISIBLE);
            // A null or empty excerpt falls back
            // to the body.
            if(story.excerpt == null || story.excerpt.equalsIgnoreCase("")){
                this.setText(story.body);
            }else {
                this.setText(story.excerpt);
            }

            String colorHex = card.excerptFontColor;
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for a string it cannot parse; for example, "#FF0000" gives
            // opaque red.
            this.setTextColor(Color.parseColor(colorHex));
            // The one-argument setTextSize treats the value as scaled pixels (sp).
            this.setTextSize(card.excerptFontSizeiPhone);

        }else{
            this.setVisibility(View.GONE);
        }

    }
}
