/*
 * Picasso target for the story's centre image, kept alive as the centre view's tag. On success it
 * shows the bitmap and sets the background view to a 4:3 height for the screen width. It then
 * loads the same URL again, with greyscale and blur transforms, into
 * ShareNotificationBackgroundTarget, and that target triggers the capture. If the load fails, or
 * starting the second load throws, this target shows a fallback and triggers the capture itself.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

class ShareNotificationImageTarget implements Target {
    /**
     * Package-private so ShareNotificationBackgroundTarget can reach the views, the layout and the
     * owner.
     */
    final ImageView backgroundImage;
    final ImageView centreImage;
    final CardView cardLayout;
    final LinearLayout parentLayout;
    final ShareNotification notification;


    ShareNotificationImageTarget(ShareNotification notification, ImageView centreImage, ImageView       backgroundImage, CardView cardLayout, LinearLayout parentLayout) {
        this.notification = notification;
        this.centreImage = centreImage;
        this.backgroundImage = backgroundImage;
        this.cardLayout = cardLayout;
        this.parentLayout = parentLayout;
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        centreImage.setImageResource(R.drawable.placeholder_default_image);
        notification.shareAfterDelay(parentLayout);
        centreImage.setTag(null);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        centreImage.setImageBitmap(bitmap);

        int width = Helper.getScreenDisplay(notification.activity).widthPixels;

        String aspectRatioStringArray = "4" + "," + "3";

        String[] cfg = aspectRatioStringArray.split(",");
        // The ratio is the converted 3 divided by the converted 4. With a plain density scale that
        // is 0.75, so a screen 1080 px wide gives a height of 810 px.
        double ratio = (double) Helper.pxFromDp(notification.activity, Float.parseFloat(cfg[1])) / Helper.pxFromDp(notification.activity, Float.parseFloat(cfg[0]));

        int widthRatio = width;
        double height = widthRatio * ratio;

        // The height is 0 only when the width or the ratio is 0. In that case the background falls
        // back to MATCH_PARENT.
        if (height != 0) {
            backgroundImage.getLayoutParams().height = (int) height;
            backgroundImage.requestLayout();
            // The card wraps its content, so it grows to the new background height.
            cardLayout.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            cardLayout.requestLayout();

        } else {
            backgroundImage.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            backgroundImage.requestLayout();
        }

        try {
            List<Transformation> transformations = new ArrayList<>();

            transformations.add(new GrayscaleTransformation(Picasso.get(), R.drawable.placeholder_default_image));
            transformations.add(new BlurTransform(notification.activity, 25));


            ShareNotificationBackgroundTarget backgroundTarget = new  ShareNotificationBackgroundTarget(this);
            // The tag keeps the background target reachable until it clears the tag in its
            // callbacks.
            backgroundImage.setTag(backgroundTarget);
            Picasso.get().load(notification.imageUrl).transform(transformations).into(backgroundTarget);

        }
        catch (Exception e) {
            e.printStackTrace();
            backgroundImage.setImageResource(R.drawable.bg_shadow_s);
            notification.shareAfterDelay(parentLayout);
        }

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        centreImage.setImageResource(R.drawable.placeholder_default_image);
    }
}
