/*
 * A TextView whose XML typeface attribute selects one of several bundled Roboto asset fonts
 * together with a fixed text size. Only the constructors that receive attributes apply this
 * choice; the one-argument constructor keeps the TextView defaults.
 */
package com.android.viewerlib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.TextView;

import com.android.viewerlib.R;

/*
 TypefaceTextView allows specification of a typeface in XML
 The value is just an index referencing one of the included font files
 These text views are somewhat expensive as they will load a typeface from the assets directory,
 so they should not be used if performance is a problem (e.g. listview/gridview item view)
*/
// only support the 'Roboto' font.
public class MyTextView extends TextView {

    private static final SparseArray<Typeface> typefaceCache = new SparseArray<Typeface>(7);
    /**
     * Default of 14, overwritten by loadTypeface as a side effect of choosing a font.
     */
    private float textSize = 14;

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyAttributes(context, attributeSet);
    }

    public MyTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        applyAttributes(context, attributeSet);
    }

    private Typeface getTypeface(Context context, int index) throws IllegalArgumentException {
        Typeface typeface = loadTypeface(context, index);
        typefaceCache.put(index, typeface);

        return typeface;
    }

    private Typeface loadTypeface(Context context, int index) {

        Typeface typeface ;
        // Index to font and size: 0 is Regular 26, 1 is Regular 22, 2 is Condensed Bold 22, 3 is
        // Regular 18, 4 is Light 16, 5 is Light 14, 6 is Light 12, and any other value is Light
        // 14. For example, attribute value 2 gives condensed bold at 22.
        switch (index) {
            case 0:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                textSize = 26;
                break;
            case 1:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                textSize = 22;
                break;
            case 2:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Bold.ttf");
                textSize = 22;
                break;
            case 3:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                textSize = 18;
                break;
            case 4:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
                textSize = 16;
                break;
            case 5:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
                textSize = 14;
                break;
            case 6:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
                textSize = 12;
                break;
            default:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
                textSize = 14;
                break;
        }
        return typeface;
    }

    private void applyAttributes(Context context, AttributeSet attributeSet) {
        TypedArray attributeArray = context.obtainStyledAttributes(attributeSet, R.styleable.MyTextView);
        // A missing attribute falls back to index 0, so a plain MyTextView declared in XML gets
        // Roboto Regular at 26.
        int typeFaceIndex = attributeArray.getInt(R.styleable.MyTextView_typeface, 0);
        attributeArray.recycle();
        // The typeface must be loaded first because that step sets textSize. The one-argument
        // setTextSize then applies the size in scaled pixels.
        setTypeface(getTypeface(context, typeFaceIndex));
        setTextSize(textSize);
    }
}
