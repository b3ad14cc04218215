/*
 * Picasso transformation that blurs a decoded bitmap with RenderScript's intrinsic blur at a
 * radius fixed at construction. transform copies the source into an allocation, runs the blur into
 * a second allocation, and writes the result back to a bitmap. The source is recycled only when a
 * different bitmap is returned.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.RequiresApi;

import com.squareup.picasso.Transformation;

public class BlurTransform implements Transformation
{
    protected static final int LOW_LIMIT = 1;
    protected static final int UP_LIMIT = 25;
    protected final Context context;
    protected final int blurRadius;

    public BlurTransform(Context ctx, int radius)
    {
        context = ctx;

        // Clamps the radius to the 1 to 25 range the intrinsic blur accepts; 0 becomes 1 and 40
        // becomes 25.
        if (radius < LOW_LIMIT)
        {
            radius = LOW_LIMIT;
        } else if (radius > UP_LIMIT)
        {
            radius = UP_LIMIT;
        }

        blurRadius = radius;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public Bitmap transform(Bitmap source)
    {
        // Bitmap.createBitmap(source) may return the source itself, which is why the recycle below
        // checks identity first.
        Bitmap blurred = Bitmap.createBitmap(source);
        RenderScript renderScript = RenderScript.create(context);

        Allocation input = Allocation.createFromBitmap(renderScript, source, Allocation.MipmapControl.MIPMAP_FULL,
                Allocation.USAGE_SCRIPT);
        Allocation output = Allocation.createTyped(renderScript, input.getType());
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        blurScript.setInput(input);
        blurScript.setRadius(blurRadius);
        blurScript.forEach(output);
        // The blurred pixels are written into blurred, so the returned bitmap holds the blurred
        // image.
        output.copyTo(blurred);
        input.destroy();
        output.destroy();
        blurScript.destroy();
        renderScript.destroy();

        if (source != blurred)
        {
            // Picasso requires a transformation to recycle the source when it returns a new
            // bitmap; recycling the returned one would break it.
            source.recycle();
        }

        return blurred;
    }

    @Override
    public String key()
    {
        // Picasso uses this key when caching transformed results; it includes the radius.
        return "blurred" + blurRadius;
    }
}
