/*
 * Picasso target for the blurred, greyscale background of a story share card.
 * ShareNotificationImageTarget creates it once the centre image has loaded. Whether the load
 * succeeds or fails, it sets the background (the bitmap or a shadow drawable) and starts the
 * delayed capture through the owning ShareNotification. It then clears the tags on both image
 * views, which drops the strong references that kept this target and the image target alive.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ralvotor.whitelabel.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class ShareNotificationBackgroundTarget implements Target {

    final ShareNotificationImageTarget imageTarget ;

    ShareNotificationBackgroundTarget(ShareNotificationImageTarget imageTarget) {
        this.imageTarget = imageTarget;
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        imageTarget.backgroundImage.setImageResource(R.drawable.bg_shadow_s);
        imageTarget.notification.shareAfterDelay(imageTarget.parentLayout);
        imageTarget.backgroundImage.setTag(null);
        imageTarget.centreImage.setTag(null);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        imageTarget.backgroundImage.setImageBitmap(bitmap);
        imageTarget.notification.shareAfterDelay(imageTarget.parentLayout);
        imageTarget.backgroundImage.setTag(null);
        imageTarget.centreImage.setTag(null);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        imageTarget.backgroundImage.setImageResource(R.drawable.bg_shadow_s);
    }
}
