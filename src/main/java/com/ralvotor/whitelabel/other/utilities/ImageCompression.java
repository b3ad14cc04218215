package com.ralvotor.whitelabel.other.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shrinks a picture in the background and hands the result to the caller. Parameters: the
 * picture's path, the folder to write to, "true" to shrink it (otherwise it is only re-encoded)
 * and the longest side in pixels. The result is a JPEG in that folder, or null when the picture
 * can't be read or written.
 */
public class ImageCompression extends AsyncTask<String, Void, File> {

    public interface SampledImageAsyncResp {
        void onSampledImageAsyncPostExecute(File file);
    }

    private final SampledImageAsyncResp response;

    public ImageCompression(SampledImageAsyncResp response) {
        this.response = response;
    }

    @Override
    protected File doInBackground(String... params) {
        try {
            String path = params[0];
            File outDir = new File(params[1]);
            boolean shrink = params.length > 2 && Boolean.parseBoolean(params[2]);
            int maxSide = params.length > 3 ? Integer.parseInt(params[3]) : 512;

            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            if (shrink) {
                while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= maxSide) {
                    options.inSampleSize *= 2;
                }
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return null;
            }
            if (shrink && Math.max(bitmap.getWidth(), bitmap.getHeight()) > maxSide) {
                float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            File out = new File(outDir, "compressed_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            }
            bitmap.recycle();
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (response != null) {
            response.onSampledImageAsyncPostExecute(file);
        }
    }
}
