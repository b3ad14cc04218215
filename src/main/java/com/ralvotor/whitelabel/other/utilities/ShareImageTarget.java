/*
 * Receives the story image for the share card and shows it in the centre view. It sizes the image
 * frame to 3/4 of the screen width in height, then loads the same URL again through grayscale and
 * blur transforms into a GrayscaleTarget for the background. Its callbacks drive the owning
 * ShareImageIntent: a failed load shares with the placeholder, and the background target triggers
 * the final capture and share.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

class ShareImageTarget implements Target {

    final ShareImageIntent shareIntent;
    final ImageView centreImage;
    final FrameLayout imageFrame;
    final LinearLayout parentLayout;
    final ImageView backgroundImage;

    ShareImageTarget(ShareImageIntent pShareImageIntent, ImageView centreImage, FrameLayout imageFrame, LinearLayout parentLayout, final ImageView backgroundImage) {
        this.shareIntent = pShareImageIntent;

        this.centreImage = centreImage;
        this.imageFrame = imageFrame;
        this.parentLayout = parentLayout;
        this.backgroundImage = backgroundImage;
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        WLLog.d("ShareImageIntent", "onBitmapFailed(): " + shareIntent.imageUrl);
        centreImage.setImageResource(R.drawable.placeholder_default_image);

        shareIntent.shareAfterLayout(parentLayout,false);

        centreImage.setTag(null);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        WLLog.d("ShareImageIntent", "onPrepareLoad(): " + shareIntent.imageUrl);
        centreImage.setImageResource(R.drawable.placeholder_default_image);

        // While loading, a snapshot is taken but not shared, since skipShare is true; sharing
        // waits for the load result.
        shareIntent.shareAfterLayout(parentLayout,true);
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
        WLLog.d("ShareImageIntent", "onBitmapLoaded(): " + shareIntent.imageUrl);
        centreImage.setImageBitmap(bitmap);

        int screenWidth = Helper.getScreenDisplay(shareIntent.activity).widthPixels;
        int bitmapHeight = bitmap.getHeight();

        String storyCellWidthHeightRatio = "4,3";

        String[] data = storyCellWidthHeightRatio.split(",");

        double width = screenWidth;
        // Height is the screen width times px(3)/px(4). On a 1080-pixel-wide screen, if both
        // conversions keep the 3:4 proportion, the frame becomes 810 pixels high.
        double height = width * ((double) Helper.pxFromDp(shareIntent.activity, Float.parseFloat(data[1])) / Helper.pxFromDp(shareIntent.activity, Float.parseFloat(data[0])));
        // A zero height, for example from a zero screen width, makes the frame fill its parent
        // instead.
        if (height != 0)
        {
            imageFrame.getLayoutParams().height = (int) height;
            imageFrame.requestLayout();

            // The card wraps its content so it grows with the resized frame before the snapshot.
            parentLayout.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            parentLayout.requestLayout();
        }
        else
        {
            imageFrame.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
            imageFrame.requestLayout();
        }

        try
        {
            List<Transformation> transformations = new ArrayList<>();
            // Grayscale is applied first, then a blur of radius 25, both to the background copy
            // only.
            transformations.add(new GrayscaleTransformation(Picasso.get(), R.drawable.placeholder_default_image));

            transformations.add(new BlurTransform(shareIntent.activity, 25));

            final GrayscaleTarget target = new GrayscaleTarget(this);
            // The tag keeps the GrayscaleTarget reachable while Picasso loads; GrayscaleTarget
            // clears it when done.
            backgroundImage.setTag(target);

            Picasso.get().load(shareIntent.imageUrl).transform(transformations).into(target);
        }
        catch (Exception e)
        {
            e.printStackTrace();

            // If starting the background load throws, the shadow drawable is used and the share
            // proceeds without it.
            backgroundImage.setImageResource(R.drawable.bg_shadow_s);
            shareIntent.shareAfterLayout(parentLayout, false);
        }
    }
}
