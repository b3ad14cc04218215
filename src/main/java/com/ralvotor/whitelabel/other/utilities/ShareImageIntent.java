/*
 * Renders a news story into an off-screen share card, snapshots it as a bitmap, and hands the
 * image and share text either to a chooser or to the photo library. The story constructors inflate
 * the card into the supplied container and start a Picasso load through ShareImageTarget. Its
 * callbacks, and GrayscaleTarget's, call shareAfterLayout, which posts a delayed capture. The
 * capture then branches to dynamic-link building, saving to photos, or direct sharing. The
 * bitmap-only constructor skips the card and shares at once. Each finishing path that has a
 * container empties it and hides it.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.ralvotor.whitelabel.CustomShare.MaterialActivityChooserBuilder;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;

public class ShareImageIntent
{
    /**
     * Package-visible because ShareImageTarget reads it for screen size and for the blur
     * transform's context.
     */
    Activity activity;
    /**
     * Chosen in setupShareView, then read by the targets for logging and for the second,
     * transformed background load.
     */
    String imageUrl;
    /**
     * Defaults to false when the platform has no features config. True opens the system chooser;
     * false opens the MaterialActivityChooserBuilder dialog.
     */
    private boolean nativeShare = false;
    /**
     * Only consulted when dynamic linking is off; that branch in shareAfterLayout takes precedence
     * over saving.
     */
    private boolean saveToPhotos = false;
    private NewsStory story;
    private LinearLayout container;
    private String shareType;
    /**
     * Shown after a successful save to photos; the constructors that only share leave it empty.
     */
    private String toastMessage = "";
    /**
     * Stays null when the platform config has no features config, and several checks below treat
     * null as defaults.
     */
    private FeaturesConfig featuresConfig;

    public ShareImageIntent(Context context, NewsStory story,
                            LinearLayout container, String shareType)
    {
        // The context must be an Activity; any other context makes this cast throw before anything
        // is rendered.
        this.activity = (Activity) context;
        this.story = story;
        this.container = container;
        this.shareType = shareType;

        if(AppConfiguration.getInstance().platFormConfig.featuresConfig!=null)
        {
            featuresConfig=AppConfiguration.getInstance().platFormConfig.featuresConfig;
            nativeShare = featuresConfig.isNativeShare;
        }

        // Sharing starts as a side effect of construction. The card is inflated and the image load
        // begins before the constructor returns.
        setupShareView();
    }

    /**
     * Shares a ready-made bitmap with no card. The placeholder story has an empty title and share
     * URL, so the text holds blank lines plus the app link constant and app URL. Because container
     * stays null, shareImage skips its cleanup.
     */
    public ShareImageIntent(Context context, Bitmap bitmap)
    {
        this.activity = (Activity) context;
        this.story = new NewsStory();
        this.story.title = "";
        this.story.shareUrl = "";
        if(AppConfiguration.getInstance().platFormConfig.featuresConfig!=null)
        {

            featuresConfig=AppConfiguration.getInstance().platFormConfig.featuresConfig;
            nativeShare = featuresConfig.isNativeShare;
        }

        shareImage(bitmap, "");
    }

    /**
     * Same flow as the first constructor. However, with saveToPhotos true the captured card is
     * written to the gallery instead of shared, unless dynamic linking is enabled, and
     * toastMessage is shown when the write succeeds.
     */
    public ShareImageIntent(Context context, NewsStory story,
                            LinearLayout container, String shareType, boolean saveToPhotos, String toastMessage)
    {
        this.activity = (Activity) context;
        this.story = story;
        this.container = container;
        this.shareType = shareType;
        this.saveToPhotos = saveToPhotos;
        this.toastMessage = toastMessage;

        if(AppConfiguration.getInstance().platFormConfig.featuresConfig!=null)
        {
            featuresConfig=AppConfiguration.getInstance().platFormConfig.featuresConfig;
            nativeShare = featuresConfig.isNativeShare;
        }

        setupShareView();
    }

    /**
     * Fills the inflated card from the story and the app configuration. It then either starts the
     * image load, whose callbacks trigger the capture, or triggers the capture directly when the
     * story has no usable image URL.
     */
    private void setupShareView()
    {
        container.setVisibility(View.VISIBLE);
        LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // inflate the background views

        View v = vi.inflate(R.layout.share_story_layout, null, true);
        container.addView(v);
        // The card is added while the container is visible, then set INVISIBLE rather than GONE.
        // That way it still takes part in measure and layout, so the snapshot has a size, but it
        // is not shown.
        container.setVisibility(View.INVISIBLE);

        LinearLayout parentLayout = v.findViewById(R.id.parentLL);

        TextView title = v.findViewById(R.id.featuredCellTitle);
        TextView tv_desc = v.findViewById(R.id.description);
        CardView cardLayout = v.findViewById(R.id.cardLayout);
        ImageView imageView = v.findViewById(R.id.featuredCellImageView);
        ImageView centreImageView = v.findViewById(R.id.featuredCellCentreImageView);
        ImageView bottomLogo = v.findViewById(R.id.bottomLogoIV);
        ImageView ivLogo =  v.findViewById(R.id.logoIV);
        ImageView ivApple =  v.findViewById(R.id.appleIV);
        FrameLayout imageFrame = v.findViewById(R.id.imageFL);

        // The toolbar's wide logo comes first; the app-level logo is used when that is empty.
        String appLogo = AppConfiguration.getInstance(activity).design.toolbarConfig.appWideLogo;
        if (TextUtils.isEmpty(appLogo))
        {
            appLogo = AppConfiguration.getInstance(activity).appWideLogo;
        }

        if (appLogo != null && !TextUtils.isEmpty(appLogo))
        {
            // Both logo views load the same URL. The share_card_logo setting below decides which
            // of them is visible.
            Picasso.get().load(appLogo).placeholder(R.drawable.splash_text).into(ivLogo);
            Picasso.get().load(appLogo).placeholder(R.drawable.splash_text).into(bottomLogo);
        }
        RelativeLayout topBanner = v.findViewById(R.id.topBannerRL);

        String showLogo = activity.getResources().getString(R.string.share_card_logo);

        // share_card_logo "1" shows the top banner. "2" moves the banner to the bottom, aligns the
        // logo bottom-right and allows up to 30 description lines. Any other value hides the
        // banner and shows the bottom logo.
        if(showLogo.equalsIgnoreCase("1"))
        {
            topBanner.setVisibility(View.VISIBLE);
            bottomLogo.setVisibility(View.GONE);
        }else if(showLogo.equalsIgnoreCase("2"))
        {
            topBanner.setVisibility(View.VISIBLE);
            bottomLogo.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivLogo.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ivLogo.setLayoutParams(params);

            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) topBanner.getLayoutParams();
            params1.gravity = Gravity.BOTTOM;
            topBanner.setLayoutParams(params1);

            tv_desc.setMaxLines(30);
        }
        else
        {
            topBanner.setVisibility(View.GONE);
            bottomLogo.setVisibility(View.VISIBLE);
        }

        String showApple = activity.getResources().getString(R.string.apple_card_logo);

        // apple_card_logo "1" shows the extra badge; any other value hides it.
        if(showApple.equalsIgnoreCase("1"))
            ivApple.setVisibility(View.VISIBLE);
        else
            ivApple.setVisibility(View.GONE);

        // The description view is collapsed for a null or empty excerpt, so the card shrinks
        // instead of leaving a blank line.
        if(story.excerpt!=null && !story.excerpt.isEmpty())
        {
            tv_desc.setVisibility(View.VISIBLE);
            tv_desc.setText(story.excerpt);
        }
        else
            tv_desc.setVisibility(View.GONE);

        title.setText(story.title);


        // The full image is preferred; the thumbnail is used when Helper.isContainValue rejects
        // the full image URL.
        imageUrl = story.fullImage;

        if (!Helper.isContainValue(imageUrl))
        {
            imageUrl = story.thumbImage;
        }

        if (Helper.isContainValue(imageUrl))
        {
            try
            {
                final  ShareImageTarget target = new ShareImageTarget(this,centreImageView,imageFrame,parentLayout,imageView);

                // Picasso keeps targets only weakly. Storing the target as the view's tag keeps it
                // reachable until a callback clears the tag, so the load can still reach
                // shareAfterLayout.
                centreImageView.setTag(target);
                Picasso.get().load(imageUrl).placeholder(R.drawable.placeholder_default_image).into(target);
            }
            catch (Exception e)
            {
                // If starting the load throws, the card is captured with the placeholder image so
                // the share still goes ahead.
                e.printStackTrace();
                centreImageView.setImageResource(R.drawable.placeholder_default_image);
                shareAfterLayout(parentLayout,false);

            }
        }
        else
        {
            // Without an image, both image views are hidden and the card is captured with its text
            // and logos only.
            centreImageView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);

            shareAfterLayout(parentLayout,false);
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 90 to the fixed cache file images/image.jpeg, replacing
     * whatever an earlier call left there. It returns a FileProvider content URI under the
     * authority packageName + ".fileprovider", or null when writing throws an IOException.
     */
    private Uri getCachedImageUri(Bitmap inImage, Context context) {
        try {
            File cachePath = new File(context.getCacheDir(), "images");
            if (!cachePath.isDirectory()) {
                cachePath.mkdirs();
            }
            FileOutputStream stream = new FileOutputStream(cachePath + "/image.jpeg");
            inImage.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.close();
            cachePath = new File(context.getCacheDir(), "images");
            File newFile = new File(cachePath, "image.jpeg");
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", newFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * Copies the drawing cache into a new bitmap, so the result stays valid after the cache is
     * disabled again. Returns null when the copy throws.
     */
    private Bitmap createBitmapFromView(View view)
    {
        try
        {
            view.setDrawingCacheEnabled(true);
            Bitmap clone = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            return clone;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Text is the optional title, the share URL, the app link constant and the app URL, one per
     * line.
     */
    @NonNull
    private Intent buildShareIntent(Bitmap bitmap)
    {
        String preText="";
        // The title line is included unless the features config asks to hide it; with no config it
        // is always included.
        if(featuresConfig == null || !featuresConfig.hideStoryTitleFromShareText)
            preText = story.title + "\n";
        // For title "Storm" and shareUrl "u", text becomes "Storm\nu\n" followed by the app link
        // constant, "\n" and the app URL.
        String text = preText + story.shareUrl + "\n" + Helper.getApplicationLinkConstant(activity)+ "\n"+AppConfiguration.getInstance(activity).appUrl;

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);

        if (!TextUtils.isEmpty(text))
            sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
        if (!TextUtils.isEmpty(story.title))
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, story.title);
        // With a bitmap, the intent carries a content URI to the cached JPEG plus a read grant for
        // the receiving app. Without a bitmap it is a plain-text share.
        if (bitmap != null)
        {
            sharingIntent.setType("image/*");
            Uri uri =   getCachedImageUri(bitmap, activity);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, getCachedImageUri(bitmap, activity));
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (uri != null)
            sharingIntent.setDataAndType(uri, activity.getContentResolver().getType(uri));
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        else
        {
            sharingIntent.setType("text/plain");
        }

        // shareType pins a target app. The first resolved activity whose package contains the
        // given name is used. When no such app is installed, the intent stays open to any app.
        if (Helper.isContainValue(shareType))
        {
            if (shareType.equalsIgnoreCase("fbShare"))
            {
                String packageName = findPackageName(sharingIntent, "com.facebook.katana");
                if (packageName != null)
                sharingIntent.setPackage(packageName);
            } else if (shareType.equalsIgnoreCase("gmailShare"))
            {
                String packageName = findPackageName(sharingIntent, "com.google.android.gm");
                if (packageName != null)
                sharingIntent.setPackage(packageName);

            } else if (shareType.equalsIgnoreCase("twitterShare"))
            {
                String packageName = findPackageName(sharingIntent, "com.twitter.android");
                if (packageName != null)
                sharingIntent.setPackage(packageName);
            } else if (shareType.equalsIgnoreCase("whatsappShare"))
            {
                String packageName = findPackageName(sharingIntent, "com.whatsapp");

                if (packageName != null)
                sharingIntent.setPackage(packageName);
            }
            else if (shareType.equalsIgnoreCase("instagramShare"))
            {
                String name  = "com.instagram.android";

                String packageName = findPackageName(sharingIntent, name);

                if (packageName != null)
                sharingIntent.setPackage(packageName);
            }
        }
        return sharingIntent;
    }


    /**
     * Used when a link string was produced. The text is the optional title line followed by the
     * link alone, without the app link constant or app URL. In the shown callers, a non-empty link
     * comes only from the dynamic-link path, which runs only when featuresConfig is non-null.
     */
    @NonNull
    private Intent buildShareIntentWithText(Bitmap bitmap,String text)
    {
        String preTitle="";
        if(!featuresConfig.hideStoryTitleFromShareText)
            preTitle = story.title + "\n";
        text = preTitle + text;

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);

        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, story.title);
        if (bitmap != null)
        {
            sharingIntent.setType("image/*");
            Uri uri =   getCachedImageUri(bitmap, activity);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, getCachedImageUri(bitmap, activity));
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (uri != null)
            sharingIntent.setDataAndType(uri, activity.getContentResolver().getType(uri));
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        else
        {
            sharingIntent.setType("text/plain");
        }

        if (Helper.isContainValue(shareType))
        {
            if (shareType.equalsIgnoreCase("fbShare"))
            {
                String packageName = findPackageName(sharingIntent, "com.facebook.katana");
                if (packageName != null)
                sharingIntent.setPackage(packageName);
            } else if (shareType.equalsIgnoreCase("gmailShare"))
            {
                String packageName = findPackageName(sharingIntent, "com.google.android.gm");
                if (packageName != null)
                sharingIntent.setPackage(packageName);

            } else if (shareType.equalsIgnoreCase("twitterShare"))
            {
                String packageName = findPackageName(sharingIntent, "com.twitter.android");
                if (packageName != null)
                sharingIntent.setPackage(packageName);
            } else if (shareType.equalsIgnoreCase("whatsappShare"))
            {
                String packageName = findPackageName(sharingIntent, "com.whatsapp");

                if (packageName != null)
                sharingIntent.setPackage(packageName);
            }
            else if (shareType.equalsIgnoreCase("instagramShare"))
            {
                String name  = "com.instagram.android";

                String packageName = findPackageName(sharingIntent, name);

                if (packageName != null)
                sharingIntent.setPackage(packageName);
            }
        }
        return sharingIntent;
    }


    /**
     * Text-only version of the share, passed as the secondary intent of the custom chooser dialog.
     */
    private Intent buildTextShareIntent()
    {
        return buildShareIntent(null);
    }

    /**
     * Queries the activities that can handle the intent and returns the first package whose
     * lower-cased name contains packageName. For example, "com.whatsapp" also matches
     * "com.whatsapp.w4b". Returns null when nothing matches or the query throws.
     */
    private String findPackageName(Intent sharingIntent, String packageName)
    {
        try {
            PackageManager pm = activity.getPackageManager();
            List<ResolveInfo> resInfos = pm.queryIntentActivities(sharingIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    if (resInfo.activityInfo.packageName.toLowerCase().contains(packageName)) {
                        return resInfo.activityInfo.packageName;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Used below Android 10. Writes the bitmap off the main thread into the given directory, then
     * on the main thread shows the toast on success and clears the container in either case.
     */
    class SaveBitmapTask extends AsyncTask<Bitmap, Void, String>
    {
        File directory;
        String fileName = "";

        public SaveBitmapTask(File directory, String fileName)
        {
            this.directory = directory;
            this.fileName = fileName;
        }

        @Override
        protected String doInBackground(Bitmap... locations)
        {
            try
            {
                // The name comes from the story title; path separators are replaced before use.
                FileOutputStream stream = new FileOutputStream(directory + "/" + String.valueOf(fileName).replace("/", "_")+".jpg");
                // Only the first bitmap is written. String.valueOf above turns a null title into
                // the file name "null.jpg".
                locations[0].compress(Bitmap.CompressFormat.JPEG, 50, stream);

                stream.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                // The empty result marks a failure, which suppresses the toast in onPostExecute.
                return "";
            }
            return "ok";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(!TextUtils.isEmpty(result))
                Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT).show();
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    /**
     * On Android 10 (Q) and later, inserts a MediaStore row under Pictures/<app_name> and writes
     * the JPEG through the resolver on the calling thread. Earlier versions write to the app's
     * Photos folder through SaveBitmapTask. That folder is created on every call, whichever branch
     * then runs.
     */
    private void saveImageToPhotos(Bitmap bitmap, Context context, String name)
    {

        File directory = new File(Helper.getAppParentFolder(context), "Photos");
        if(!directory.isDirectory()) {
            directory.mkdirs();
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name + ".jpg");
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + File.separator +
                            context.getResources().getString(R.string.app_name));

            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            try {
                // requireNonNull turns a failed insert into an exception caught below. No toast is
                // shown then, but the container is still cleared.
                OutputStream outputStream = resolver.openOutputStream(Objects.requireNonNull(imageUri));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
                Objects.requireNonNull(outputStream).close();
                Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                e.printStackTrace();
            }
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }else {
            new SaveBitmapTask(directory, name).execute(bitmap);
        }

    }

    /**
     * Posts the capture 100 ms later on the calling thread's Looper, so layout requested by the
     * image callbacks can run before the snapshot. With skipShare true, only the snapshot is
     * taken. Otherwise the bitmap goes to dynamic-link building when that config is enabled, or
     * else to saving or sharing. A null bitmap on the share path gives a text-only intent.
     */
    final void shareAfterLayout(final LinearLayout layout, final boolean skipShare)
    {
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run() {
                int measuredWidth = 0;
                int measuredHeight = 0;

                int height = layout.getHeight();

                int width = layout.getWidth();

                measuredHeight = layout.getMeasuredHeight();
                measuredWidth = layout.getMeasuredWidth();

                Bitmap bitmap = createBitmapFromView(layout);
                if (!skipShare)
                {
                    if (featuresConfig != null && featuresConfig.getDynamicLinkingConfig() != null && featuresConfig.getDynamicLinkingConfig().isStatus())
                    {
                        buildDynamicLink(bitmap, story.shareUrl);
                    } else {
                        if (saveToPhotos)
                        {
                            saveImageToPhotos(bitmap, activity, story.title);
                        }
                        else
                            shareImage(bitmap, "");
                    }
                }
            }
        }, 100);
    }

    private void buildDynamicLink(final Bitmap bitmap, String shareUrl) {
        WLLog.d("LOG_TAG","buildDynamicLink ");
        final DynamicLink.Builder dynamicLink = FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse(shareUrl))
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder(activity.getPackageName())
                                .setMinimumVersion(0)
                                .build());

        if (Helper.isContainValue(featuresConfig.getDynamicLinkingConfig().getDomainPreFix())) {
            dynamicLink.setDomainUriPrefix(featuresConfig.getDynamicLinkingConfig().getDomainPreFix());
        } else {
            dynamicLink.setDomainUriPrefix("https://" + activity.getString(R.string.deep_link_host));
        }

        if (Helper.isContainValue(featuresConfig.getDynamicLinkingConfig().getIosBundle())) {
            dynamicLink.setIosParameters(new DynamicLink.IosParameters.Builder(featuresConfig.getDynamicLinkingConfig().getIosBundle())
                    .setAppStoreId(featuresConfig.getDynamicLinkingConfig().getAppStoreId()).build());
        }

        if(featuresConfig.getDynamicLinkingConfig().isShortLink())
        {
        // When the request succeeds, onSuccess shares the short link and onComplete only logs it.
        // When the task fails or has no result, onComplete falls back to sharing the long link,
        // while onFailure only logs.
        dynamicLink.buildShortDynamicLink().addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
            @Override
            public void onComplete(@NonNull Task<ShortDynamicLink> task) {


                if (task.isSuccessful())
                {
                    if (task.getResult() != null)
                    {
                        Uri shortLink = task.getResult().getShortLink();

                        Uri flowchartLink = task.getResult().getPreviewLink();

                        WLLog.d("LOG_TAG", "shortLink: " + shortLink);
                        WLLog.d("LOG_TAG", "flowchartLink: " + flowchartLink);
                    } else
                    {
                        WLLog.d("LOG_TAG", "error");

                        shareDynamicLink(bitmap, dynamicLink);
                    }

                }
                else
                {
                    WLLog.d("LOG_TAG", "error");

                    shareDynamicLink(bitmap, dynamicLink);
                }

            }
        }).addOnFailureListener(activity, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                WLLog.d("LOG_TAG", e.getLocalizedMessage());
            }
        }).addOnSuccessListener(activity, new OnSuccessListener<ShortDynamicLink>() {
            @Override
            public void onSuccess(ShortDynamicLink shortDynamicLink) {
                WLLog.d("LOG_TAG", "shortDynamic Link: " + shortDynamicLink.getShortLink());

                shareImage(bitmap, shortDynamicLink.getShortLink().toString());

            }
        });
    }
        else
        {
            shareDynamicLink(bitmap, dynamicLink);
        }
    }

    /**
     * The long link is assembled locally without a network call, and the image is shared with it
     * as the link text.
     */
    private void shareDynamicLink(Bitmap bitmap, DynamicLink.Builder dynamicLink) {
        Uri mInvitationUrl = dynamicLink.buildDynamicLink().getUri();

        shareImage(bitmap, mInvitationUrl.toString());

    }


    /**
     * Records the share event, then builds the intent: with the link text when shareUrl has a
     * value, or with the default story text otherwise. It then opens the system chooser or the
     * custom dialog.
     */
    private void shareImage(Bitmap bitmap, String shareUrl)
    {

        if (story != null)
        AnalyticsHelper.getInstance(activity).trackShareFcmEvent(story);
        Intent shareIntent;
        if (Helper.isContainValue(shareUrl)) {
            shareIntent = buildShareIntentWithText(bitmap,shareUrl);
        } else
            shareIntent = buildShareIntent(bitmap);


        if (nativeShare)
        {
            activity.startActivity(Intent.createChooser(shareIntent, "Share image via..."));
        }
        else
        {
            // build the dialog
            MaterialActivityChooserBuilder b = new MaterialActivityChooserBuilder(activity).withIntent(shareIntent);
            // The dialog gets the text-only intent as a secondary option tied to the Twitter
            // package, alongside the image intent.
            b.withSecondaryIntent(buildTextShareIntent(), "com.twitter.android").show();
        }

        // Null only for the bitmap-only constructor, which never inflates a card.
        if (container != null)
        {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }


}
