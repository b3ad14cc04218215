/*
 * Renders one good-news story as a styled card whose look comes from a CardConfig passed to
 * newInstance. onCreateView inflates the card layout once and keeps it in rootView, then
 * simpleView fills it with the title, excerpt, byline, thumbnail, category label, and bookmark and
 * share icons, and sizes the card from the config. Tapping a "not good news" control adds the
 * story to a list saved on the device and posts it to the server, with separate analytics events
 * for success and failure. Storage permission goes through a chain: writeExternalStoragePermission
 * shows an explanation dialog, its positive button calls requestStoragePermission, and
 * onRequestPermissionsResult then shares the post.
 */
package com.ralvotor.whitelabel.GoodNews.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.FeedActivities.FeedWLDBHelper;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.mvp.PermissionDescriptionDialog;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.textviews.BylineTextView;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;
import com.ralvotor.whitelabel.other.utilities.BlurTransform;
import com.ralvotor.whitelabel.other.utilities.GrayscaleTransformation;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GoodNewsFragment extends Fragment implements PermissionDescriptionDialog.PermissionDescriptionDialogListener {
    /**
     * Story passed to newInstance. It drives the initial bookmark check, the page-view title and
     * the share-without-card path. Most view binding uses currentStory instead, which is taken
     * from stories at position.
     */
    public NewsStory story;
    /**
     * simpleView returns without binding anything when this list is null or empty.
     */
    private ArrayList<NewsStory> stories;
    /**
     * Shows the "More good news from" line only when it is true and the story has a category name.
     */
    private boolean showMoreFromCategory;
    /**
     * Index into stories. It is also used in the card's view tag.
     */
    private int position;
    private boolean bookmarked;
    /**
     * Set in simpleView, so toggleBookmark only works after simpleView has run.
     */
    private FeedWLDBHelper dbHelper;
    /**
     * With a centre view, loads the URL twice: a grayscale, blurred copy into imageView as a
     * backdrop and the sharp image into the centre view. Without one, loads the plain image into
     * imageView. A null or empty URL loads nothing, and both views keep their current content.
     */
    private void loadImage(ImageView imageView, ImageView centreImageView, String url, int placeHolder)
    {
        if(url != null && !TextUtils.isEmpty(url))
        {
            if (centreImageView != null) {

                // The centre view holds the sharp copy, so it must be visible whenever the blurred
                // backdrop is used.
                centreImageView.setVisibility(View.VISIBLE);
                try {
                    // grayscale and blur (radius 25) the background copy of the image
                    List<Transformation> transformations = new ArrayList<Transformation>();
                    transformations.add(new GrayscaleTransformation(Picasso.get(), R.drawable.placeholder_default_image));
                    transformations.add(new BlurTransform(activity, 25));
                    if (url != null && !TextUtils.isEmpty(url)) {
                        Picasso.get()
                                .load(url)
                                .transform(transformations)
                                .placeholder(R.drawable.placeholder_default_image)
                                .into(imageView);
                    } else {
                        imageView.setImageResource(R.drawable.bg_shadow_s);

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // If building the transformations or starting the blurred load throws, the
                    // backdrop falls back to the shadow drawable. The sharp centre load below
                    // still runs.
                    imageView.setImageResource(R.drawable.bg_shadow_s);
                }
                Picasso.get().load(url).placeholder(placeHolder)
                        .into(centreImageView);
            } else {
                Picasso.get().load(url).placeholder(placeHolder)
                        .into(imageView);
            }
        }
    }

    /**
     * Cached so later onCreateView calls reuse it instead of inflating the card and tracking the
     * page view again.
     */
    RelativeLayout rootView;
    /**
     * Set to stories.get(position) in simpleView. Click handlers read it when clicked, not when
     * registered.
     */
    private NewsStory currentStory;
    /**
     * Assigned in onCreateView before simpleView runs. Every method here that uses it depends on
     * that order.
     */
    private Activity activity;
    /**
     * View that ShareImageIntent receives when the card is shared as an image.
     */
    private LinearLayout inflatedLayout;
    private CardConfig cardConfig;
    /**
     * Reads the stored bookmark state and flips it. A bookmarked story is removed and gets the
     * outline icon. Any other story is added and gets the solid icon. The toast shows before the
     * database write.
     */
    private void toggleBookmark(NewsStory story, ImageView bookmarkIcon) {
        if (dbHelper.checkIfBookmarked(story.postId)) {
            // show empty icon
            setBookmarkIcon(true, bookmarkIcon);
            Toast.makeText(activity, "Removed from bookmarks", Toast.LENGTH_SHORT).show();
            dbHelper.removeFromBookmarked(story.postId);
        } else {
            // show filled icon
            setBookmarkIcon(false, bookmarkIcon);
            Toast.makeText(activity, "Add to bookmarks", Toast.LENGTH_SHORT).show();
            dbHelper.addToBookmarked(story);
        }
    }

    /**
     * Builds the endpoint from API_BASE_STAGING plus "v3/post/unmarkgoodnews" and posts the site
     * token, the story guid and the device id. The UI does not react to the outcome. Only an
     * analytics event records success or failure.
     */
    private void markNotGoodNews(NewsStory story)
    {
        String markBadNewsApi =  new StringBuilder(AppConfiguration.API_BASE_STAGING).append("v3/post/unmarkgoodnews").toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", AppConfiguration.getInstance(getContext()).websiteKey);
        params.put("guid", story.guid);
        params.put("did", new AnalyticsHelper.MobileInfo(getContext()).getSecureID());
        NetworkUtil.getInstance(getContext()).getPOSTJsonObject(markBadNewsApi, params, new NetworkUtil.IResult() {
            @Override
            public void notifyError(VolleyError error) {
                WLLog.d("TAG", "notifyError");
                AnalyticsHelper.getInstance(getContext()).trackGoodNewsEvent("good_news_mark_not_good_news_api_failure", story.postId);
            }

            @Override
            public void notifySuccess(JSONObject response) {
                WLLog.d("TAG", "notifySuccess");
                AnalyticsHelper.getInstance(getContext()).trackGoodNewsEvent("good_news_mark_not_good_news_api_success", story.postId);
            }
        });
    }

    /**
     * The flag is inverted compared with its name: true picks the outline fa_bookmark_o and false
     * picks the solid fa_bookmark. The icon is drawn at 25dp, white on the dark theme and black
     * otherwise.
     */
    private void setBookmarkIcon(boolean isFilled, ImageView bookmarkIcon) {
        Iconify.IconValue iconValue = isFilled ? Iconify.IconValue.fa_bookmark_o : Iconify.IconValue.fa_bookmark;
        if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(activity)) {
            bookmarkIcon.setImageDrawable(new IconDrawable(activity, iconValue).color(Color.parseColor("#FFFFFF")).sizeDp(25));
        } else {
            bookmarkIcon.setImageDrawable(new IconDrawable(activity, iconValue).color(Color.parseColor("#000000")).sizeDp(25));
        }
    }
    /**
     * Picks the image source, placeholder and loading style from the card type and imageRatio. It
     * falls back from the story image to a YouTube thumbnail, then to the placeholder alone.
     */
    private void loadThumbnail(ImageView imageView, ImageView imageViewCenter, NewsStory story, CardView cardLayout, CardConfig cardConfig) {
        String thumbnailImage = story.thumbImage;

        DisplayMetrics displayMetrics = Helper.getScreenDisplay(activity);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        float largeMargin = Helper.pxFromDp(activity, 75);
        float[] margin = cardConfig.margin;
        float leftMargin = margin[0];
        float rightMargin = margin[2];
        int placeHolder = R.drawable.placeholder_default_image;
        String rating[] = null;
        ImageView.ScaleType scaleType = null;

        // When imageRatio is set, it is split as "width,height", e.g. "16,9" becomes ["16","9"].
        // Without it, "4,3" is used and the centre image is set to fit-center scaling.
        if (Helper.isContainValue(this.cardConfig.imageRatio)) {
            rating = this.cardConfig.imageRatio.split(",");
        } else {
            rating = "4,3".split(",");
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }
        float h = Helper.pxFromDp(activity, Float.parseFloat(rating[1]));
        float w = Helper.pxFromDp(activity, Float.parseFloat(rating[0]));

        float cardHeight = this.cardConfig.height;

        // All three banner types use the square placeholder and keep thumbImage as the source.
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            placeHolder = R.drawable.placeholder_default_image_square;

        } else {
            // for phone default placeholder without ratio
            placeHolder = R.drawable.placeholder_default_image;
            // Other card types show the full image. The image fills the card and the card wraps
            // its content, which overrides the height simpleView set just before calling this.
            thumbnailImage = story.fullImage;
            imageView.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
            imageView.requestLayout();
            cardLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            cardLayout.requestLayout();

        }

        // An empty string means no image. thumbImage, fullImage and youTubeUrl are expected to be
        // non-null, since equalsIgnoreCase is called on them.
        if (thumbnailImage.equalsIgnoreCase("")) {
            // we got no image, now load youtube image if youtube url present
            if (!story.youTubeUrl.equalsIgnoreCase("")) {
                // we got you tube image url
                String url = story.youTubeUrl;

                // build the youtube thumbnail url from the video id: the "v" parameter, or the
                // last path segment of a short link
                String youtubeId = Helper.youTubeVideoId(url);
                String youtubeThumbImage = "http://img.youtube.com/vi/" +
                        youtubeId + "/" + "default.jpg";

                // now load this image thumb
                if (Helper.isContainValue(this.cardConfig.imageRatio)) {
                    // With a configured ratio, the image loads straight into the main view, with
                    // no blurred backdrop and no centre image.
                    Picasso.get()
                            .load(youtubeThumbImage)
                            .placeholder(placeHolder)
                            .into(imageView);
                } else {

                    loadImage(imageView, imageViewCenter, youtubeThumbImage, placeHolder);
                }
                imageView.setVisibility(View.VISIBLE);
            } else {
                // we got no image, no youtube image..load default pic
                imageView.setImageResource(placeHolder);
                imageView.setVisibility(View.VISIBLE);
            }
        } else {
            // load this thumb image
            imageView.setImageResource(placeHolder);
            if (Helper.isContainValue(this.cardConfig.imageRatio)) {
                Picasso.get()
                        .load(thumbnailImage)
                        .placeholder(placeHolder)
                        .into(imageView);
            } else {

                // Without a ratio, the blurred-backdrop style is used, with the sharp copy in the
                // centre view.
                loadImage(imageView, imageViewCenter, thumbnailImage, placeHolder);
            }
            imageView.setVisibility(View.VISIBLE);
        }
        // scaleType is non-null only when no ratio was configured.
        if (scaleType != null) {
            imageViewCenter.setScaleType(scaleType);
        }

    }

    /**
     * The result comes back through onRequestPermissionsResult, which recognises it by
     * STORAGE_PERMISSION_CODE.
     */
    private void requestStoragePermission() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                STORAGE_PERMISSION_CODE);
    }

    private static final int STORAGE_PERMISSION_CODE = 112;


    /**
     * Pass cardConfig and position to render the correct news objects
     */
    public static GoodNewsFragment newInstance(NewsStory currentStory,
                                               ArrayList<NewsStory> stories,
                                               CardConfig cardConfig,
                                               int position, boolean showMoreFromCategory) {
        // The values go straight onto fields, not into a Bundle. position must be a valid index
        // into stories. currentStory is stored as story, separately from stories.get(position).
        GoodNewsFragment f = new GoodNewsFragment();
        f.cardConfig = cardConfig;
        f.story = currentStory;
        f.stories = stories;
        f.position = position;
        f.showMoreFromCategory = showMoreFromCategory;
        return f;
    }

    /**
     * Binds every card view from currentStory and cardConfig. It needs rootView inflated and
     * activity set first. It can run more than once per view, and each run sets the values and
     * listeners again.
     */
    private void simpleView() {
        // stories array must not be empty
        if (stories == null || stories.size() <= 0) {
            return;
        }
        // Fetched here because the bookmark check a few lines below needs it.
        dbHelper = FeedWLDBHelper.getFeedWLDBHelperInstance(activity);
        currentStory = stories.get(position);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = rootView;

        TextView title = (TitleTextView) mView.findViewById(R.id.featuredCellTitle);
        ImageView thumbImage = (ImageView) mView.findViewById(R.id.featuredCellImageView);
        ImageView centralImage = (ImageView) mView.findViewById(R.id.featuredCellCentreImageView);
        ImageView shareIV = (ImageView) mView.findViewById(R.id.shareIV);
        ImageView saveIV = (ImageView) mView.findViewById(R.id.saveIV);
        TextView tvNewGoodNews = (TextView)mView.findViewById(R.id.notGoodNewsTv);
        // Checks bookmark state by story.postId, while the save button toggles by
        // currentStory.postId.
        bookmarked = dbHelper.checkIfBookmarked(story.postId);
        // A bookmarked story passes false, which gives the solid icon.
        if (bookmarked) {
            setBookmarkIcon(false, saveIV);
        } else {
            setBookmarkIcon(true, saveIV);
        }
        TextView explerpt = (TextView) mView.findViewById(R.id.description);
        CardView cardview = (CardView) mView.findViewById(R.id.cardLayout);
        // For example, position 3 tags the card "card3".
        cardview.setTag("card" + position);
        LinearLayout sep = (LinearLayout) mView.findViewById(R.id.separator);
        sep.setVisibility(View.GONE);
        RelativeLayout mSeparatorRL = (RelativeLayout) mView.findViewById(R.id.separator_rl);
        TextView categoryName = (TextView) mView.findViewById(R.id.categoryButton);
        TextView tv_more_cat=(TextView) mView.findViewById(R.id.moreFromTV);
        ImageView ivGN = (ImageView) mView.findViewById(R.id.notGoodNewsIcon);
        ImageView playIcon = (ImageView) mView.findViewById(R.id.playImage);
        inflatedLayout = (LinearLayout) rootView.findViewById(R.id.inflatedLL);
        Toolbar toolbar = (Toolbar) mView.findViewById(R.id.toolbar_menu);
        // The toolbar is optional in the layout. menuBarWork below receives it even when it is
        // null.
        if (toolbar != null)
            toolbar.inflateMenu(R.menu.share_save_menu);
        categoryName.setTag(currentStory);
        categoryName.setText(currentStory.categoryName);




        TextView byline = (BylineTextView) mView.findViewById(R.id.featuredCellDate);

        // Appends the story to the list saved under "GoodNews"/"bad_news", saves the list,
        // confirms with a snackbar, logs analytics and notifies the server. Repeated taps append
        // the same story again.
        tvNewGoodNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<NewsStory> badNewsArrayList = new ArrayList<>();
                // When nothing has been saved yet, the empty list created above is used.
                if(Helper.getBadNewsShared(activity,"GoodNews", "bad_news", null)!=null)
                {
                    badNewsArrayList = Helper.getBadNewsShared(activity,"GoodNews", "bad_news", null);
                }
                badNewsArrayList.add(currentStory);
                Helper.saveBadNewsShared(activity,"GoodNews", "bad_news", badNewsArrayList);
                Snackbar.make(mView, "Your feedback has been recorded. Next time you won't be seeing this news.", Snackbar.LENGTH_SHORT).show();
                AnalyticsHelper.getInstance(activity).trackGoodNewsEvent("good_news_marked_not_good_news", currentStory.postId);
                markNotGoodNews(currentStory);


            }
        });

        // Does exactly the same as the text link above.
        ivGN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<NewsStory> badNewsArrayList = new ArrayList<>();
                if(Helper.getBadNewsShared(activity,"GoodNews", "bad_news", null)!=null)
                {
                    badNewsArrayList = Helper.getBadNewsShared(activity,"GoodNews", "bad_news", null);
                }
                badNewsArrayList.add(currentStory);
                Helper.saveBadNewsShared(activity,"GoodNews", "bad_news", badNewsArrayList);
                Snackbar.make(mView, "Your feedback has been recorded. Next time you won't be seeing this news.", Snackbar.LENGTH_SHORT).show();
                AnalyticsHelper.getInstance(activity).trackGoodNewsEvent("good_news_marked_not_good_news", currentStory.postId);
                markNotGoodNews(currentStory);
            }
        });

        // Styles the label as a white pill with black text, a 30px corner radius and a 2px black
        // stroke.
        if (cardConfig.isCardLabelEnable) {
            //it will work as background
            GradientDrawable drawable = new GradientDrawable();
            categoryName.setTextColor(Color.parseColor("#000000"));
            drawable.setColor(Color.parseColor("#ffffff"));
            drawable.setCornerRadius(30);
            drawable.setStroke(2, Color.BLACK);
            categoryName.setBackground(drawable);
            categoryName.setVisibility(View.VISIBLE);
        } else {
            categoryName.setVisibility(View.GONE);
        }
        if (cardConfig.isCardLabelEnable) {
            // Builds a Category from the story's category id, name and type, with empty strings
            // and an empty list for the other fields, and opens it in CustomCategoryActivity.
            categoryName.setOnClickListener(v -> {


                // read id and name
                Category category = new Category(
                        currentStory.categoryId, currentStory.categoryName, currentStory.categoryType, "", new ArrayList<>(), ""
                );

                startActivity(new Intent(activity, CustomCategoryActivity.class).putExtra("custom_cat_object", category));
            });
        }

        if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(activity)) {
            shareIV.setImageDrawable(new IconDrawable(activity, Iconify.IconValue.fa_share_alt).color(Color.parseColor("#FFFFFF")).sizeDp(25));
        } else {
            shareIV.setImageDrawable(new IconDrawable(activity, Iconify.IconValue.fa_share_alt).color(Color.parseColor("#000000")).sizeDp(25));
        }
        // Unless card sharing is disabled, the card is shared as an image built from
        // inflatedLayout. Otherwise the post is shared without the card, using story.
        shareIV.setOnClickListener(view -> {
            if (!AppConfiguration.getInstance().platFormConfig.disableCardShare) {
                 new ShareImageIntent(activity, currentStory, inflatedLayout, "");
            } else {
                Helper.sharePostWithoutCard(story, activity);
            }
        });
        saveIV.setOnClickListener(view -> toggleBookmark(currentStory, saveIV));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardview.getLayoutParams();

        // margin is read in setMargins order, left, top, right, bottom, so it needs four entries.
        float[] margin = this.cardConfig.margin;
        params.setMargins((int) margin[0], (int) margin[1], (int) margin[2], (int) margin[3]);
        NewsStory story = currentStory;
        Activity activity = this.activity;
        CardConfig cardConfig = this.cardConfig;
        Helper.setPlayImage(story, playIcon, false, activity, cardConfig.isGalleryIconEnable, cardConfig.isVideoIconEnable);

        // The separator row shows only when its config exists and is enabled. separatorColor must
        // be a colour string that Color.parseColor accepts, or it throws.
        if (this.cardConfig.separatorConfig != null && this.cardConfig.separatorConfig.status) {
            mSeparatorRL.setVisibility(View.VISIBLE);
            sep.setBackgroundColor(Color.parseColor(this.cardConfig.separatorConfig.separatorColor));
            RelativeLayout.LayoutParams line = (RelativeLayout.LayoutParams) sep.getLayoutParams();
            line.height = 1;
        } else {
            mSeparatorRL.setVisibility(View.GONE);
        }
        // Non-banner cards with an imageRatio wrap their content. Other cards take the larger of
        // the view's minimum height and the configured height. For example, a minimum of 0 and a
        // configured 320.7 give 320.
        int cardHeight = 0;
        if (Helper.isContainValue(this.cardConfig.imageRatio) && !cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner")
                && !cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") && !cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner"))  {
            cardHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
        } else {
            // getMinimumHeight is used only above API 15. Older versions start from 0.
            cardHeight = Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ? cardview.getMinimumHeight() : 0;
            float conifgHeight = this.cardConfig.height;
            if ((int) conifgHeight > cardHeight) {
                cardHeight = (int) conifgHeight;
            }
        }
        params.height  = cardHeight;

        Log.d("Item: ", "simpleView: "+ cardHeight);

        cardview.setLayoutParams(params);
        // cardBgColor, excerptFontColor and titleFontColor all go through Color.parseColor, which
        // throws on a malformed value.
        cardview.setCardBackgroundColor(Color.parseColor(this.cardConfig.cardBgColor));
        if (this.cardConfig.isExcerptEnable) {
            explerpt.setVisibility(View.VISIBLE);
            // A null or empty excerpt falls back to the body converted from HTML to plain text,
            // with blank lines removed.
            if (currentStory.excerpt == null || currentStory.excerpt.equalsIgnoreCase("")) {
                explerpt.setText(Html.fromHtml(currentStory.body.toString()).toString()
                        .replaceAll("(?m)^[ \t]*\r?\n", ""));
            } else {
                explerpt.setText(currentStory.excerpt);
            }
            explerpt.setTextColor(Color.parseColor(this.cardConfig.excerptFontColor));
            // setTextSize(float) treats these config values as scaled pixels (sp).
            explerpt.setTextSize((float) (this.cardConfig.excerptFontSizeiPhone));
        } else {
            explerpt.setVisibility(View.GONE);
        }
        if (this.cardConfig.isDateLabelEnable == true) {
            byline.setVisibility(View.VISIBLE);
        } else {
            byline.setVisibility(View.GONE);
        }
        loadThumbnail(thumbImage, centralImage, currentStory, cardview, this.cardConfig);
        title.setText(currentStory.title);
        title.setTextColor(Color.parseColor(this.cardConfig.titleFontColor));
        title.setTextSize((float) (this.cardConfig.titleFontSizeiPhone));
        byline.setText(Helper.getByLineAndDate(currentStory, cardConfig, activity));
        byline.setTextSize((float) (this.cardConfig.bylineFontSizeiPhone));
        // A failure while setting up the toolbar menu is only logged, so the rest of the card
        // still shows.
        try {
            Helper.menuBarWork(toolbar, currentStory, cardConfig, activity, true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tapping this holder opens the category's good-news list whether or not the "More from"
        // text is visible.
        ConstraintLayout pageIndicatorHolder = (ConstraintLayout) mView.findViewById(R.id.pageIndicatorLayout);

        if(Helper.isContainValue(currentStory.categoryName) && showMoreFromCategory)
        {
            tv_more_cat.setVisibility(View.VISIBLE);
            String colorCode = "#009dff";
            // For example, category Sports shows "More good news from- " followed by Sports in
            // blue.
            String strToHTML = "<font color='" + colorCode + "'>" + currentStory.categoryName + "</font>";
            tv_more_cat.setText(Html.fromHtml("More good news from- " + strToHTML));
        }
        else
        {
            tv_more_cat.setVisibility(View.GONE);
        }
        pageIndicatorHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the local activity captured in simpleView, passing the category id and name
                // as extras.
                activity.startActivity(new Intent(activity, GoodNewsActivity.class)
                        .putExtra("CATEGORY_ID",currentStory.categoryId)
                        .putExtra("CATEGORY_NAME",currentStory.categoryName));
            }
        });






    }

    /**
     * On first creation, inflates the card, stores the host activity, binds the card and records a
     * page view titled with the story. Later calls return the cached view. When the fragment is
     * visible to the user, simpleView runs again, so the first creation binds twice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if(rootView == null)
        {
            rootView = (RelativeLayout) inflater.inflate( R.layout.good_news_news_card, container, false);
            activity = getActivity();
            simpleView();
            // A failure in page-view tracking is caught and printed so the view is still returned.
            try{
                String screen_name = "Good News Story : "+ story.title;
                AnalyticsHelper.getInstance(activity).trackPageView(screen_name, activity);
            }catch (Exception e)
            {
                e.printStackTrace();
            }


        }else {
            System.out.println("called NONO NO CreateView");
        }
        if (getUserVisibleHint()) {
            simpleView();
        }

        return rootView;

    }



    /**
     * The user accepted the explanation, so the system permission prompt is shown.
     */
    @Override
    public void onDialogPositiveClick() {
        requestStoragePermission();

    }

    /**
     * Declining leaves the permission and the share untouched.
     */
    @Override
    public void onDialogNegativeClick() {

    }

    /**
     * Handles only STORAGE_PERMISSION_CODE. When granted, it shares as the share button would, as
     * a card image or a plain post depending on disableCardShare. When denied, it shows a long
     * toast asking for the permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                if (writeExternalStoragePermission()) {
                    if (!AppConfiguration.getInstance().platFormConfig.disableCardShare) {
                        if (writeExternalStoragePermission()) {
                            new ShareImageIntent(activity, currentStory, inflatedLayout, "");
                        }
                    } else {
                        Helper.sharePostWithoutCard(story, activity);

                    }


                }
            } else {
                Toast.makeText(activity, "Please allow the permission to share this post", Toast.LENGTH_LONG).show();



            }
        }


    }

    /**
     * Returns true only if WRITE_EXTERNAL_STORAGE is already granted. Otherwise it shows the
     * explanation dialog with this fragment as listener and returns false, and sharing then
     * resumes through onDialogPositiveClick and onRequestPermissionsResult.
     */
    public boolean writeExternalStoragePermission() {

        boolean isPermissionEnabled = false;
        boolean writeExtStoragePermissionGranted = (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (writeExtStoragePermissionGranted) {
            isPermissionEnabled = true;
        }

        if (!writeExtStoragePermissionGranted) {
            PermissionDescriptionDialog permissionDescriptionDialog = new PermissionDescriptionDialog(
                    activity,
                    "Access Storage",
                    activity.getString(R.string.external_storage_permission_text));
            permissionDescriptionDialog.setListener(this);
            permissionDescriptionDialog.showPermissionDescription();
            permissionDescriptionDialog.show();
        }
        return isPermissionEnabled;
    }

}
