/*
 * Receives the blurred grayscale copy of the story image that ShareImageTarget requests, and
 * places it as the share card's background. On success it shows the bitmap, and on failure it
 * shows a fixed shadow drawable. In both cases it then asks the owning ShareImageIntent to capture
 * and share the card, and clears the view tags that kept both targets referenced while loading.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class GrayscaleTarget implements Target {

    final ShareImageTarget target;

    GrayscaleTarget(ShareImageTarget shareImageTarget) {
        this.target = shareImageTarget;
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        WLLog.d("ShareImageIntent", "grayscale onBitmapFailed(): " + target.shareIntent.imageUrl);
      target.backgroundImage.setImageResource(R.drawable.bg_shadow_s);
      target.shareIntent.shareAfterLayout(target.parentLayout,false);

      // Clearing both tags drops the view references to this target and to its ShareImageTarget
      // once loading is over. The capture itself runs later from a posted task, so it does not
      // depend on these tags.
      target.backgroundImage.setTag(null);
      target.centreImage.setTag(null);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        WLLog.d("ShareImageIntent", "grayscale onPrepareLoad(): " + target.shareIntent.imageUrl);
      target.backgroundImage.setImageResource(R.drawable.bg_shadow_s);
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
        WLLog.d("ShareImageIntent", "grayscale onBitmapLoaded(): " + target.shareIntent.imageUrl);
      target.backgroundImage.setImageBitmap(bitmap);

      target.shareIntent.shareAfterLayout(target.parentLayout,false);

      target.backgroundImage.setTag(null);
      target.centreImage.setTag(null);

    }
}
