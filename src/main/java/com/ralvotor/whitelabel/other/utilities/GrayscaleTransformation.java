package com.ralvotor.whitelabel.other.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that turns a picture grey and lays the given texture over it, tiled and
 * multiplied in. When the texture can't be loaded the picture is only made grey.
 */
public class GrayscaleTransformation implements Transformation {

    private final Picasso picasso;
    private final int overlayResId;

    public GrayscaleTransformation(Picasso picasso, int overlayResId) {
        this.picasso = picasso;
        this.overlayResId = overlayResId;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        ColorMatrix saturation = new ColorMatrix();
        saturation.setSaturation(0f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(saturation));
        canvas.drawBitmap(source, 0, 0, paint);
        source.recycle();

        try {
            // Transformations run on Picasso's worker thread, so the texture is loaded there.
            Bitmap overlay = picasso.load(overlayResId).get();
            if (overlay != null) {
                Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                overlayPaint.setShader(new BitmapShader(overlay, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                canvas.drawRect(0, 0, result.getWidth(), result.getHeight(), overlayPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String key() {
        return "grayscaleTransformation(" + overlayResId + ")";
    }
}
