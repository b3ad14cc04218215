/*
 * Stand-in for FancyButtons (com.github.medyo:fancybuttons, not served): a button whose background is a
 * rounded shape with a border, and another colour while pressed. Its word takes the text colour the caller
 * sets, else black or white, whichever reads on the background; while pressed, whichever reads on the
 * pressed colour. Only the members the app calls.
 */
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class FancyButton extends AppCompatButton {
    private int background = Color.rgb(21, 101, 192);
    private int focusBackground = Color.rgb(13, 71, 161);
    private int borderColor = Color.TRANSPARENT;
    private int borderWidth;
    private int radius;
    private Integer textColor;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        apply();
    }

    @Override
    public void setTextColor(int color) {
        textColor = color;
        apply();
    }

    @Override
    public void setBackgroundColor(int color) {
        background = color;
        apply();
    }

    public void setFocusBackgroundColor(int color) {
        focusBackground = color;
        apply();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        apply();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        apply();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        apply();
    }

    private void apply() {
        float density = getResources().getDisplayMetrics().density;
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, shape(focusBackground, density));
        states.addState(new int[] {}, shape(background, density));
        setBackground(states);
        int text = textColor != null ? textColor : readableOn(background);
        super.setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_pressed}, {}},
                new int[] {readableOn(focusBackground), text}));
    }

    private static int readableOn(int color) {
        return Color.luminance(color) > 0.4f ? Color.BLACK : Color.WHITE;
    }

    private GradientDrawable shape(int color, float density) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius * density);
        shape.setStroke((int) (borderWidth * density), borderColor);
        return shape;
    }
}
