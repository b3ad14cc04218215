/*
 * Builds a story share card inside a container supplied by the caller, captures it as a bitmap,
 * and passes it with text to a share chooser. The constructor stores its inputs, reads the
 * native-share flag and calls populateCard right away, so creating the object starts the whole
 * share. populateCard inflates the card and fills in the logos, banner, title and description. It
 * then either loads the story image through ShareNotificationImageTarget or schedules the capture
 * at once. The capture goes through shareAfterDelay, which snapshots parentLayout after 100 ms and
 * calls launchShareIntent to send the intent and then empty and hide the container.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.ralvotor.whitelabel.CustomShare.MaterialActivityChooserBuilder;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareNotification {
    /**
     * Package-private because ShareNotificationImageTarget reads it for the screen width and dp
     * conversion, and also reads imageUrl to load the background a second time.
     */
    Activity activity;
    String imageUrl ;
    private String title;
    private String shareText;
    private String cardType;
    private String description;
    /**
     * Stays false when featuresConfig is null, which selects MaterialActivityChooserBuilder over
     * the system chooser.
     */
    private boolean useNativeShare;
    private LinearLayout container ;
    /**
     * The context must be an Activity, or the cast throws ClassCastException. The container
     * receives the card, and it ends up cleared and GONE once the share intent has been launched.
     */
    public ShareNotification(Context context, String imageUrl, String title,String description, String shareText,String cardType, LinearLayout container) {
        this.activity      = (Activity) context;
        this.container     = container;
        this.imageUrl = imageUrl;
        this.title = title;
        this.description = description;
        this.shareText = shareText;
        this.cardType = cardType;

        if(AppConfiguration.getInstance().platFormConfig.featuresConfig != null) {
            this.useNativeShare = AppConfiguration.getInstance().platFormConfig.featuresConfig.isNativeShare;
        }
        populateCard();
    }


    /**
     * Every call writes the same cache file, images/image.jpeg, at JPEG quality 90, so each share
     * overwrites the previous one. The URI authority is the package name plus ".fileprovider", and
     * it must match a FileProvider the app declares. On IOException the stack trace is printed and
     * null is returned.
     */
    private Uri saveBitmapToCacheUri(Bitmap image, Context context) {

        Uri imageUri = null;
        try {
            File imagePath = new File(context.getCacheDir(), "images");
            // have the object build the directory structure, if needed.
            if (!imagePath.isDirectory())
                imagePath.mkdirs();
            // create a File object for the output file
            FileOutputStream fos = new FileOutputStream(imagePath + "/image.jpeg");
            // now attempt the image save
            image.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            // let's free resources now
            fos.close();
            // declare a new file using the same method as above
            File newFile = new File(context.getCacheDir(), "images");
            // declare a new file
            File imageFileToShare = new File(newFile, "image.jpeg");
            // get a Uri instead of a URL
            imageUri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider", imageFileToShare);

        }

        catch (IOException ex) {
            ex.printStackTrace();

        }
        return imageUri;
    }

    /**
     * The 100 ms delay lets the layout requested by the image callbacks run before the view is
     * captured. new Handler() binds to the calling thread's Looper, and the Picasso callbacks that
     * call this run on the main thread.
     */
    final void shareAfterDelay(final LinearLayout parentLayout) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmapImage = getScreenShot(parentLayout);
                launchShareIntent(bitmapImage);
            }
        }, 100);
    }


    /**
     * The text is built as title, shareText, the app-link constant and appUrl, separated by
     * newlines. For example, title "T" and shareText "S" give "T\nS\n<link>\n<appUrl>". When
     * hideStoryTitleFromShareText is true the "T\n" line is left out.
     */
    private void launchShareIntent(Bitmap bitmapImage) {


        String shareContent = "";

        // As in the constructor, a null featuresConfig is allowed here.
        if(AppConfiguration.getInstance(activity).platFormConfig.featuresConfig == null
                || !AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.hideStoryTitleFromShareText) {
            shareContent = title + "\n";
        }

        shareContent +=  shareText + "\n" + Helper.getApplicationLinkConstant(activity) + "\n"
                + AppConfiguration.getInstance(activity).appUrl;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        Uri imageUri = null;

        // bitmapImage is null when getScreenShot failed. In that case only text is shared, with
        // type text/plain.
        if (bitmapImage != null) {
            shareIntent.setType("image/*");
            imageUri = saveBitmapToCacheUri(bitmapImage, activity);
            shareIntent.putExtra(Intent.EXTRA_STREAM, saveBitmapToCacheUri(bitmapImage, activity));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if(imageUri != null)
                shareIntent.setDataAndType(imageUri, activity.getContentResolver().getType(imageUri));
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);


        } else {
            shareIntent.setType("text/plain");
        }

        if (useNativeShare) {
            activity.startActivity(Intent.createChooser(shareIntent, "Share image via..."));
        } else {
            new MaterialActivityChooserBuilder(activity).withIntent(shareIntent).show();
        }

        // startActivity returns without waiting, so the card is removed while the chooser is still
        // open. The bitmap was already captured and written by then.
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    /**
     * Inflates the card, chooses the logos and banners, and fills in the text. Every branch ends
     * by scheduling a capture, either directly or through an image target callback.
     */
    private void populateCard() {
        container.setVisibility(View.VISIBLE);

        LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View baseLayout = li.inflate(R.layout.share_story_layout, null, true);

        container.addView(baseLayout);

        // INVISIBLE keeps the card in the layout so it is measured and drawn and can be captured,
        // but the user does not see it. GONE would give it zero size.
        container.setVisibility(View.INVISIBLE);


        TextView titleTV                = baseLayout.findViewById(R.id.featuredCellTitle);
        TextView descriptionTV          = baseLayout.findViewById(R.id.description);
        CardView cardLayout             = baseLayout.findViewById(R.id.cardLayout);
        ImageView backgroundImage       = baseLayout.findViewById(R.id.featuredCellImageView);
        ImageView centreImage           = baseLayout.findViewById(R.id.featuredCellCentreImageView);
        ImageView bottomLogo            = baseLayout.findViewById(R.id.bottomLogoIV);
        ImageView logo                  = baseLayout.findViewById(R.id.logoIV);
        ImageView appleIV               = baseLayout.findViewById(R.id.appleIV);
        RelativeLayout topBanner        = baseLayout.findViewById(R.id.topBannerRL);
        LinearLayout parentLayout       = baseLayout.findViewById(R.id.parentLL);

        Drawable bannerDrawable         = null;

        // cardType must not be null, because equalsIgnoreCase is called on it. "breaking_news"
        // picks the breakingnews banner, and any other value picks live_tv.
        if (cardType.equalsIgnoreCase("breaking_news")) {
            bannerDrawable = activity.getResources().getDrawable(R.drawable.breakingnews);
        } else {
            bannerDrawable = activity.getResources().getDrawable(R.drawable.live_tv);
        }
        // The toolbar's wide logo comes first, then the app-wide logo. If both are empty the value
        // becomes null.
        String appLogoURL               = AppConfiguration.getInstance(activity).design.toolbarConfig.appWideLogo;


        if(TextUtils.isEmpty(appLogoURL))
            appLogoURL                  = AppConfiguration.getInstance(activity).appWideLogo; //Fall back to the app-wide logo
        if(TextUtils.isEmpty(appLogoURL))
            appLogoURL                  = null; // Picasso shows the placeholder for a null path

        String sharedCardLogo            = activity.getResources().getString(R.string.share_card_logo);

        // For these two card types both the top banner and the bottom logo are shown. With
        // share_card_logo "1" the app logo goes in the top slot and the banner drawable at the
        // bottom. With any other value the two swap places.
        if ((cardType.equalsIgnoreCase("breaking_news") || cardType.equalsIgnoreCase("livetv_promotion"))) {

            topBanner.setVisibility(View.VISIBLE);
            bottomLogo.setVisibility(View.VISIBLE);

            if(sharedCardLogo.equalsIgnoreCase("1")) {
                Picasso.get().load(appLogoURL).placeholder(R.drawable.splash_text).into(logo);
                bottomLogo.setImageDrawable(bannerDrawable);
            }
            else {
                Picasso.get().load(appLogoURL).placeholder(R.drawable.splash_text).into(bottomLogo);
                logo.setImageDrawable(bannerDrawable);
            }

        } else {
           // For other card types a logo is loaded into both slots only when a URL exists.
           // share_card_logo "1" then shows only the top banner, and any other value shows only
           // the bottom logo.
           if(appLogoURL != null && !TextUtils.isEmpty(appLogoURL)) {
                Picasso.get().load(appLogoURL).placeholder(R.drawable.splash_text).into(logo);
                Picasso.get().load(appLogoURL).placeholder(R.drawable.splash_text).into(bottomLogo);
           }

            if(sharedCardLogo.equalsIgnoreCase("1")) {
                topBanner.setVisibility(View.VISIBLE);
                bottomLogo.setVisibility(View.GONE);
            }
            else {
                topBanner.setVisibility(View.GONE);
                bottomLogo.setVisibility(View.VISIBLE);
            }
        }


        String showApple            = activity.getResources().getString(R.string.apple_card_logo);

        // The apple_card_logo resource string "1" shows the apple image, and any other value hides
        // it.
        if(showApple.equalsIgnoreCase("1")) {
            appleIV.setVisibility(View.VISIBLE);
        }
        else
        {
            appleIV.setVisibility(View.GONE);
        }

        // A null or empty description hides its view, so no blank line is left in the card.
        if ((description != null && (!description.isEmpty()))) {
            descriptionTV.setVisibility(View.VISIBLE);
            descriptionTV.setText(description);
        } else {
            descriptionTV.setVisibility(View.GONE);
        }

        titleTV.setText(title);

        // Picasso holds targets only weakly, so the target is stored as the centre view's tag.
        // That keeps it reachable until the callbacks clear the tag.
        if( Helper.isContainValue(imageUrl) ) {
            try {
                ShareNotificationImageTarget imageTarget = new ShareNotificationImageTarget(this,centreImage, backgroundImage, cardLayout, parentLayout);
                centreImage.setTag(imageTarget);
                Picasso.get().load(imageUrl).placeholder(R.drawable.placeholder_default_image).into(imageTarget);
            }
            catch (Exception e) {
                e.printStackTrace();
                centreImage.setImageResource(R.drawable.placeholder_default_image);
                shareAfterDelay(parentLayout);
            }
        } else {
            // With no image URL both image views are hidden and the capture is scheduled right
            // away.
            centreImage.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.GONE);
            shareAfterDelay(parentLayout);
        }
    }

    /**
     * The drawing cache is copied so the bitmap survives turning the cache off. The method returns
     * null if anything throws, for example when no cache can be built for a view of zero size.
     */
    public Bitmap getScreenShot(View view) {
        try {
            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            return bitmap;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
