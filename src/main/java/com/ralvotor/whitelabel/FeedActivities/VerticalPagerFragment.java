/*
 * Shows one news story as a styled card and handles what a reader can do on it. onCreateView
 * inflates the layout once and calls simpleView, which finds the views, wires listeners and fills
 * text and images, then applies applyFeaturedCardConfig and, for logged-in users,
 * syncUserActivities. Like, dislike and review pass checkLoginAndNetwork and send a POST under one
 * shared requestInProgress flag; on success they change the on-screen counters and the activity
 * lists held in AppConfiguration. Bookmarks live in FeedWLDBHelper, and share and save render the
 * card through ShareImageIntent, with save asking for storage permission first.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.ralvotor.whitelabel.PersonalisedFeed.UserFeedFragment;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.UserActivities;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.OtherConfigModel;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.mvp.PermissionDescriptionDialog;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.WebEngageTracker;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.network.NetworkUtil.IResult;
import com.ralvotor.whitelabel.other.textviews.DescriptionTextView;
import com.ralvotor.whitelabel.other.textviews.HeaderTextView;
import com.ralvotor.whitelabel.other.utilities.BlurTransform;
import com.ralvotor.whitelabel.other.utilities.GrayscaleTransformation;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * The permission dialog listener is implemented so that a positive answer leads straight to the
 * storage permission request used by the save button.
 */
public class VerticalPagerFragment extends Fragment implements PermissionDescriptionDialog.PermissionDescriptionDialogListener {


    private HeaderTextView avgRatingView;
    private UserPreferences userPrefs;
    private EditText reviewInput;
    /**
     * Controls the in-card review sheet. simpleView creates it from the bottomSheet layout, and
     * handleReviewResponse hides it after a successful submit.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private RatingBar ratingBar;
    /**
     * Set only by newInstance. simpleView does nothing when it is null, and handleReviewResponse
     * writes a new average rating back into it.
     */
    public NewsStory story;
    /**
     * The full feed list, with this card's index in position. Together they give the next story's
     * title and the index passed when the detail page opens.
     */
    private ArrayList<NewsStory> stories;
    private Category category;
    /**
     * Mirrors the database after each check or toggle. toggleBookmark itself re-reads the database
     * rather than trusting this field.
     */
    private boolean isBookmarked;
    private LinearLayout inflatedLayout;
    private FeedWLDBHelper dbHelper;
    /**
     * Inflated on the first onCreateView and reused afterwards, so later calls return the same
     * view tree with the listeners already attached.
     */
    RelativeLayout rootView;
    /**
     * The section design config. simpleView reads otherCategoryConfigDesign from it without a null
     * check once a story is present.
     */
    private OtherConfigModel configModel;
    public interface GotTop{
        void goTop();
    }
    public interface ReloadPost{
        void reloadPost();
    }
    private int position;
    /**
     * At most one host handles scroll-to-top, with briefNewsFragment tried first. Reload works
     * only through briefNewsFragment, which is why the reload button is hidden whenever
     * userFeedFragment is set.
     */
    private BriefNewsFragment briefNewsFragment;
    private UserFeedFragment userFeedFragment;
    private Activity activity;
    private LinearLayout movieReviewLayout;
    private HeaderTextView totalRatingView;
    private TextView likeCountView,dislikeCountView,commentCountView;
    private LikeButton likeButton,dislikeButton;
    /**
     * Created in onAttach and handed to the comment screen so that its result can refresh the
     * counters.
     */
    private ActivityResultLauncher<Intent> commentResultLauncher;
    /**
     * Local mirror of the two toggle buttons. It lets liking clear an existing dislike and
     * disliking clear an existing like.
     */
    private boolean isLikedFlag = false;
    private boolean isDislikedFlag = false;
    /**
     * One flag covers like, dislike and review requests. While any of them is pending, new taps
     * are refused and the like buttons snap back to their previous state.
     */
    private boolean requestInProgress=false;
    /**
     * On a save tap this is replaced by the card config's saveMsg. It is kept in a field because a
     * save that first waits for permission reads it later in onRequestPermissionsResult.
     */
    private String saveMessage="Saved successfully";

    /**
     * With a centre view, the image loads sharp into the centre and grayscaled and blurred into
     * the background view behind it; without one, it loads plainly into imageView. A null or empty
     * path loads nothing and leaves both views as they were.
     */
    private void loadStoryImage(ImageView imageView, ImageView centreImageView, String path, int defaultImage) {
        if (path != null && !TextUtils.isEmpty(path)) {

            if (centreImageView != null) {
                centreImageView.setVisibility(View.VISIBLE);
                try {
                    List<Transformation> transformationList = new ArrayList<>();
                    transformationList.add(new GrayscaleTransformation(Picasso.get(), R.drawable.placeholder_default_image));
                    transformationList.add(new BlurTransform(activity, 25));

                    if (path != null && !TextUtils.isEmpty(path)) {
                        Picasso.get().load(path)
                                .transform(transformationList).
                                placeholder(R.drawable.placeholder_default_image)
                                .into(imageView);
                    }
                    else {
                        imageView.setImageResource(R.drawable.bg_shadow_s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    imageView.setImageResource(R.drawable.bg_shadow_s);
                }

                Picasso.get().load(path).placeholder(defaultImage).into(centreImageView);
            } else {
                Picasso.get().load(path).placeholder(defaultImage).into(imageView);
            }


        }


    }

    /**
     * Inserts at index 0 with a seconds timestamp, so the newest action comes first;
     * syncUserActivities compares that timestamp with the story's cachedOn. There is no duplicate
     * check here, unlike addReviewActivity.
     */
    private void addDislikeActivity(String guid) {
        UserActivities userActivities = new UserActivities();
        userActivities.setGuid(guid);
        userActivities.setTimeStamp(System.currentTimeMillis() / 1000);
        AppConfiguration.getInstance().disLikesActivities.add(0, userActivities);
    }

    /**
     * Same insert-at-front as the dislike variant, on likesActivities.
     */
    private void addLikeActivity(String guid) {
        UserActivities userActivities = new UserActivities();
        userActivities.setGuid(guid);
        userActivities.setTimeStamp(System.currentTimeMillis() / 1000);
        AppConfiguration.getInstance().likesActivities.add(0, userActivities);
    }

    /**
     * Records a review and bumps the shown comment count once per guid. A guid already in
     * reviewActivities (compared ignoring case) leaves both unchanged. Example: the count shows 4
     * and this is the first review, so an entry is added and the count shows 5; a second review of
     * the same story keeps 5.
     */
    private void addReviewActivity(String guid) {
        boolean alreadyReviewed = false;
        Iterator<UserActivities> it2 = AppConfiguration.getInstance().reviewActivities.iterator();
        while (true) {
            if (!it2.hasNext()) {
                break;
            } else if (it2.next().getGuid().equalsIgnoreCase(guid)) {
                alreadyReviewed = true;
                break;
            }
        }

        if (!alreadyReviewed) {
            UserActivities userActivities = new UserActivities();
            userActivities.setGuid(guid);
            userActivities.setTimeStamp(System.currentTimeMillis() / 1000);
            AppConfiguration.getInstance().reviewActivities.add(0, userActivities);
            // The count is parsed back from the view's own text, so that text must stay a plain
            // integer or parseInt throws.
            int parseInt = Integer.parseInt(this.commentCountView.getText().toString()) + 1;
            this.commentCountView.setText(parseInt + "");

        }
    }

    /**
     * Applies fonts, colors, gravity and badges from the featured card config, or from the other
     * card config when there is no featured one. Any failure, such as a malformed color string
     * passed to Color.parseColor or a null alignment string, is caught once at the end. Styling
     * then stops at that point, and the remaining views keep what simpleView gave them.
     */
    private void applyFeaturedCardConfig(TextView titleView, NewsStory newsStory, ImageView playIconView, TextView bylineView, TextView excerptView, TextView nextStoryView, TextView pinPostView, TextView categoryView, ImageView logoView, LinearLayout reviewLayout, TextView movieRateView, TextView movieReviewView, TextView reviewsView, HeaderTextView ratingValueView, HeaderTextView averageRatingView, TextView swipeDescView) {

        CardConfig cardConfig;
        try {

            if (configModel.otherCategoryConfigDesign.featuredCardConfig != null) {
                cardConfig = configModel.otherCategoryConfigDesign.featuredCardConfig;
            } else {
                cardConfig= configModel.otherCategoryConfigDesign.otherCardConfig;
            }



            if (cardConfig != null) {
                titleView.setTextColor(Color.parseColor(cardConfig.titleFontColor));
                // Font sizes are plain numbers passed to setTextSize, which reads them as sp.
                titleView.setTextSize(cardConfig.titleFontSizeiPhone);
                titleView.setMaxLines(cardConfig.titleMaxLine);

                reviewsView.setTextColor(Color.parseColor(cardConfig.titleFontColor));
                averageRatingView.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
                ratingValueView.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
                totalRatingView.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
                excerptView.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
                excerptView.setTextSize(cardConfig.excerptFontSizeiPad);
                swipeDescView.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
                // The swipe hint is two sizes below the excerpt; for example, an excerpt size of
                // 16 gives 14.
                swipeDescView.setTextSize(cardConfig.excerptFontSizeiPad - 2);
                movieRateView.setTextColor(Color.parseColor(cardConfig.titleFontColor));
                movieReviewView.setTextColor(Color.parseColor(cardConfig.titleFontColor));
                bylineView.setTextColor(Color.parseColor(cardConfig.dateFontColor));
                bylineView.setText(Helper.getByLineAndDate(newsStory, cardConfig, this.activity));
                bylineView.setTextSize(cardConfig.bylineFontSizeiPhone);
                titleView.setLineSpacing((float) cardConfig.lineSpace, 1.0f);
                excerptView.setLineSpacing(cardConfig.excerptLineSpacing, 1.0f);
                // With no dateFormat the byline keeps the combined byline-and-date text. A
                // dateFormat replaces it with only the formatted dateString.
                if (TextUtils.isEmpty(cardConfig.dateFormat)) {
                    bylineView.setText(Helper.getByLineAndDate(newsStory, cardConfig, this.activity));


                } else {
                    bylineView.setText(Helper.getDateStringFromTimeStamp(newsStory.dateString, cardConfig.dateFormat));
                }

                // Bottom alignment pins the byline to the parent's bottom with a left margin of 28
                // and a bottom margin of 10 pixels, keeping the top and right margins.
                if (cardConfig.dateAlign.equalsIgnoreCase("bottom")) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bylineView.getLayoutParams();
                    // BELOW is added without an anchor id.
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.BELOW);
                    layoutParams.setMargins(28, layoutParams.topMargin, layoutParams.rightMargin, 10);
                    bylineView.setLayoutParams(layoutParams);

                    RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) excerptView.getLayoutParams();
                    // Excerpt sits above the byline and below the title, so it fills the space
                    // between them when the date is pinned to the bottom.
                    layoutParams6.addRule(RelativeLayout.ABOVE, R.id.newByTV);
                    layoutParams6.addRule(RelativeLayout.BELOW, R.id.textView);
                    excerptView.setLayoutParams(layoutParams6);
                }
                // Only left, right and center change gravity; any other value keeps the gravity
                // from the layout. For center, the excerpt gets horizontal centring only, so it is
                // not centred vertically.
                if (cardConfig.textgravity.equalsIgnoreCase("left")) {
                    titleView.setGravity(Gravity.START);
                    excerptView.setGravity(Gravity.START);
                    bylineView.setGravity(Gravity.START);
                    swipeDescView.setGravity(Gravity.START);
                } else if (cardConfig.textgravity.equalsIgnoreCase("right")) {
                    titleView.setGravity(Gravity.END);
                    excerptView.setGravity(Gravity.END);
                    bylineView.setGravity(Gravity.END);
                    swipeDescView.setGravity(Gravity.END);
                } else if (cardConfig.textgravity.equalsIgnoreCase("center")) {
                    titleView.setGravity(Gravity.CENTER);
                    excerptView.setGravity(Gravity.CENTER_HORIZONTAL);
                    bylineView.setGravity(Gravity.CENTER);
                    swipeDescView.setGravity(Gravity.CENTER);
                }
                // The logo is made visible whenever it is configured. If appWideLogo is empty,
                // nothing is loaded into it.
                if (cardConfig.isLogoVisible) {
                    logoView.setVisibility(View.VISIBLE);
                    String appWideLogo = AppConfiguration.getInstance(this.activity).design.toolbarConfig.appWideLogo;
                    if (appWideLogo != null && !TextUtils.isEmpty(appWideLogo)) {
                        Picasso.get().load(appWideLogo).placeholder(R.drawable.splash_text).into(logoView);
                    }
                }
                // categoryView is a TextView, so this call resolves to the TextView overload of
                // getRoundedButton. The rounded background is drawn only when both colors are
                // present.
                if (cardConfig.isCategoryLabel) {
                    categoryView.setVisibility(View.VISIBLE);
                    categoryView.setTextSize(cardConfig.catLabelFontSize);

                    getRoundedButton(categoryView, cardConfig.catLabelBgColor, cardConfig.catFontColor, cardConfig.catCornerRadius);

                    if (!TextUtils.isEmpty(cardConfig.catTextGravity)) {
                        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) categoryView.getLayoutParams();
                        // Any catTextGravity other than left or right centres the label. The cast
                        // to LinearLayout params fails into the outer catch if the label has a
                        // different parent.
                        if (cardConfig.catTextGravity.equalsIgnoreCase("left")) {
                            layoutParams2.gravity = Gravity.START;
                        } else if (cardConfig.catTextGravity.equalsIgnoreCase("right")) {
                            layoutParams2.gravity = Gravity.END;
                        } else {
                            layoutParams2.gravity = Gravity.CENTER;
                        }
                        categoryView.setLayoutParams(layoutParams2);
                    }

                    if (cardConfig.catBold) {
                        categoryView.setTypeface(Typeface.DEFAULT_BOLD);

                    }
                } else {
                    categoryView.setVisibility(View.GONE);
                }

                // isSwipeDescription holds the hint text itself, and an empty value hides the
                // hint.
                if (!TextUtils.isEmpty(cardConfig.isSwipeDescription)) {
                    swipeDescView.setVisibility(View.VISIBLE);
                    swipeDescView.setText(cardConfig.isSwipeDescription);
                }
                else
                    swipeDescView.setVisibility(View.GONE);

                // An empty byline is hidden but never shown again here, so a byline hidden earlier
                // in simpleView for review posts stays hidden.
                if (bylineView.getText().length() == 0) {
                    bylineView.setVisibility(View.GONE);
                }
                nextStoryView.setTextSize(cardConfig.tapFontSize);
                nextStoryView.setTextColor(Color.parseColor(cardConfig.tapFontColor));
                // The next-story link is set only when a following story exists. With 5 stories
                // and position 4, the check 4+1<5 fails and the view keeps its layout text with no
                // listener.
                if (stories != null && stories.size() > 0 && position + 1 < stories.size()) {
                    if (Helper.isContainValue(stories.get(this.position + 1).title)) {
                        nextStoryView.setText(stories.get(this.position + 1).title);
                        nextStoryView.setOnClickListener(new OnClickListener() {
                            public void onClick(View view) {
                                // Opens the next story by its postId, not by list position.
                                Helper.openDetailPageForStoryId(VerticalPagerFragment.this.activity, VerticalPagerFragment.this.stories.get(VerticalPagerFragment.this.position + 1).postId, false, "", "brief_news_card");
                            }
                        });
                    }
                }
                Helper.setPlayImage(newsStory, playIconView, false, this.activity, cardConfig.isGalleryIconEnable, cardConfig.isVideoIconEnable);
                // Play icon alignment: hide removes the icon, and the named start and center
                // values set gravity on its FrameLayout params. An unknown non-empty value
                // reapplies the current params unchanged.
                if (!TextUtils.isEmpty(cardConfig.videoIconALign)) {
                    FrameLayout.LayoutParams layoutParams3 = (android.widget.FrameLayout.LayoutParams) playIconView.getLayoutParams();
                    if (cardConfig.videoIconALign.equalsIgnoreCase("hide")) {
                        playIconView.setVisibility(View.GONE);
                    } else if (cardConfig.videoIconALign.equalsIgnoreCase("top|start")) {
                        layoutParams3.gravity = 8388659;
                    } else if (cardConfig.videoIconALign.equalsIgnoreCase("bottom|start")) {
                        layoutParams3.gravity = 8388691;
                    } else if (cardConfig.videoIconALign.equalsIgnoreCase("center")) {
                        layoutParams3.gravity = Gravity.CENTER;
                    }
                    playIconView.setLayoutParams(layoutParams3);
                }
                Helper.setPinPostUI(newsStory, pinPostView);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Fills the backdrop with the blurred thumbnail, grayscaled first when grayScaleBelow is set.
     * When there is no thumbnail, or when anything throws (a null cardConfig, for example), the
     * shadow drawable is shown instead.
     */
    private void loadThumbnail(NewsStory story, ImageView imageView, TextView textView, CardConfig cardConfig) {
        try {
            String thumbUrl = story.getThumbImage();
            List<Transformation> transformationList = new ArrayList<>();
            if (cardConfig.grayScaleBelow) {
                transformationList.add(new GrayscaleTransformation(Picasso.get(), R.drawable.noise));
            }
            transformationList.add(new BlurTransform(this.activity, 25));
            if (thumbUrl != null && !TextUtils.isEmpty(thumbUrl)) {
                Picasso.get().load(thumbUrl).transform(transformationList).placeholder(R.drawable.bg_shadow_s).into(imageView);
            }
            else
            {
                imageView.setImageResource(R.drawable.bg_shadow_s);
            }
        } catch (Exception e) {
            e.printStackTrace();
            imageView.setImageResource(R.drawable.bg_shadow_s);
        }
    }

    /**
     * After layout, via post, decides how many lines the text may show, because height and line
     * height are only valid then. A cardConfig.maxLines above zero is used as it is, and zero
     * means fit the text to the view's height. Text is cut and given a blue Read More tail only in
     * that fit mode, and only when isReadMore is non-zero.
     */
    private void applyReadMore(TextView textView, String text, CardConfig cardConfig) {
        if (cardConfig == null) {
            return;
        }

        textView.post(new Runnable() {
            public void run() {
                int mTextViewMaxLines =cardConfig.maxLines;

                // Fit mode example: height 300, line height 30 and lineMargin 2 give 60 reserved,
                // 240 available and 8 lines. If the view is shorter than one line the result is 0,
                // and the cap falls back to 9 lines.
                if(mTextViewMaxLines==0){

                    // height of the lines reserved below the text when computing how many fit
                    int reservedHeight=0;
                    if (cardConfig.lineMargin!=0) {
                        int margin = cardConfig.lineMargin;
                       int  lineHeight = textView.getLineHeight();
                        reservedHeight=margin*lineHeight;
                    }

                    int viewHeight = textView.getHeight();
                    int availableHeight = viewHeight-reservedHeight;
                    int lineHeight = textView.getLineHeight();
                  int  numberOfLines = availableHeight / lineHeight;
                    mTextViewMaxLines = numberOfLines;
                    if (mTextViewMaxLines == 0) {

                        textView.setMaxLines(9);
                        return;
                    }
                }

                if (textView.getLineCount() > mTextViewMaxLines  && cardConfig.maxLines==0) {
                    WLLog.d("brief", "Text is ellipsized");
                    try {
                        int newEndPosition = textView.getLayout().getLineVisibleEnd(mTextViewMaxLines - 1);
                        String readText = "  " + "Read More";
                        // An isReadMore of 0 only caps the lines and adds no tail.
                        if (cardConfig.isReadMore==0) {

                            textView.setMaxLines(mTextViewMaxLines);
                            return;

                        }

                        String cutText=text.substring(0, newEndPosition - readText.length() - 3) + "..." + readText;
                        SpannableString ss = new SpannableString(cutText);
                        // Only the Read More words are coloured, not the dots or the leading
                        // spaces.
                        int firstMatch = cutText.indexOf("Read More");
                        ForegroundColorSpan colorSpanBlue = new ForegroundColorSpan(Color.BLUE);
                        ss.setSpan(colorSpanBlue, firstMatch, firstMatch + "Read More".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                        textView.setText(ss);


                    } catch (Exception e) {
                        // A negative cut index, from very short visible text, or a missing layout
                        // ends here with a 6-line cap.
                        textView.setMaxLines(6);
                    }

                } else {
                    // Text that already fits, or any card with a fixed maxLines from config, just
                    // gets the line cap.
                    textView.setMaxLines(mTextViewMaxLines);
                }
            }
        });
    }

    /**
     * Removes only the first entry whose guid matches, ignoring case. The break right after
     * removing through the list matters: advancing the same iterator after that change would throw
     * ConcurrentModificationException.
     */
    private void removeDislikeActivity(String guid) {
        Iterator<UserActivities> it2 = AppConfiguration.getInstance().disLikesActivities.iterator();
        while (true) {
            if (!it2.hasNext()) {
                break;
            }
            UserActivities userActivities = it2.next();
            if (userActivities.getGuid().equalsIgnoreCase(guid)) {
                AppConfiguration.getInstance().disLikesActivities.remove(userActivities);
                break;
            }
        }
    }

    /**
     * Same single removal as the dislike variant, on likesActivities.
     */
    private void removeLikeActivity(String guid) {
        Iterator<UserActivities> it2 = AppConfiguration.getInstance().likesActivities.iterator();
        while (true) {
            if (!it2.hasNext()) {
                break;
            }
            UserActivities userActivities = it2.next();
            if (userActivities.getGuid().equalsIgnoreCase(guid)) {
                AppConfiguration.getInstance().likesActivities.remove(userActivities);
                break;
            }
        }
    }

    /**
     * showOutline true draws the empty outline for a post that is not bookmarked; false draws the
     * filled icon.
     */
    private void setBookmarkIcon(boolean showOutline, ImageView imageView) {

        try {
            if (showOutline) {
                imageView.setImageDrawable(new IconDrawable(this.activity, Iconify.IconValue.fa_bookmark_o).color(Color.WHITE).actionBarSize());
            } else {
                imageView.setImageDrawable(new IconDrawable(this.activity, Iconify.IconValue.fa_bookmark).color(Color.WHITE).actionBarSize());
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Sizes and fills the card's main image. The height is the screen width times
     * pxFromDp(second)/pxFromDp(first) from the "w,h" ratio, so 16,9 on a 1080 px screen gives
     * about 607 px when both conversions scale alike. A configured ratio fixes the frame's height
     * and zeroes its weight. Without one, the ratio falls back to 4,3, the centre image uses
     * FIT_CENTER, and simpleView later sizes the frame by imageWeight.
     */
    private void setupCardImage(ImageView imageView, ImageView centreImageView, NewsStory newsStory, CardConfig cardConfig, FrameLayout frameLayout) {
        int placeholderRes;
        String fullImageUrl = newsStory.getFullImage();
        DisplayMetrics screenDisplay = Helper.getScreenDisplay(this.activity);
        ScaleType scaleType = null;
        String ratio;
        if (Helper.isContainValue(cardConfig.imageRatio)) {
            ratio = cardConfig.imageRatio;
        } else {
            scaleType = ScaleType.FIT_CENTER;
            ratio = "4,3";
        }
        // A ratio string without a comma makes split[1] throw ArrayIndexOutOfBoundsException,
        // which nothing in this method catches.
        String[] split = ratio.split(",");
        double imageHeight = ((double) screenDisplay.widthPixels) * ((double) Helper.pxFromDp(this.activity, Float.parseFloat(split[1])) / Helper.pxFromDp(this.activity, Float.parseFloat(split[0])));
        float f = ((float) cardConfig.height);
        if (Helper.isContainValue(cardConfig.imageRatio)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
            layoutParams.weight = 0.0f;
            layoutParams.height = (int) Math.round(imageHeight);
            frameLayout.setLayoutParams(layoutParams);
        }
        // Every type except the banner types passes this test; the banner types use the square
        // placeholder.
        if (!cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") && !cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") && !cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            placeholderRes = R.drawable.placeholder_default_image;

            // imageHeight is zero only when the second ratio value converts to zero; the image
            // then fills its parent.
            if (imageHeight != 0.0d) {
                imageView.getLayoutParams().height = (int) imageHeight;
                imageView.requestLayout();
            } else {
                imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                imageView.requestLayout();
            }
        } else {
            placeholderRes = R.drawable.placeholder_default_image_square;
        }
        // With no full image, a YouTube link gives a thumbnail from img.youtube.com, and with
        // neither the placeholder is shown. Without a configured ratio, both real images go
        // through loadStoryImage so that the blurred backdrop and the centre image are used.
        if (fullImageUrl.equalsIgnoreCase("")) {
            if (!newsStory.youTubeUrl.equalsIgnoreCase("")) {
                StringBuilder sb = new StringBuilder();
                sb.append("http://img.youtube.com/vi/");
                // Takes the "v" parameter as the video id, or the last path segment of a short
                // link.
                sb.append(Helper.youTubeVideoId(newsStory.youTubeUrl));
                sb.append("/default.jpg");
                String thumbnailUrl = sb.toString();
                if (Helper.isContainValue(cardConfig.imageRatio)) {
                    Picasso.get().load(thumbnailUrl).placeholder(placeholderRes).into(imageView);
                } else {
                    loadStoryImage(imageView, centreImageView, thumbnailUrl, placeholderRes);
                }
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setImageResource(placeholderRes);
                imageView.setVisibility(View.VISIBLE);
            }
        } else {
            imageView.setImageResource(placeholderRes);
            if (Helper.isContainValue(cardConfig.imageRatio)) {
                Picasso.get().load(fullImageUrl).placeholder(placeholderRes).into(imageView);
            } else {
                loadStoryImage(imageView, centreImageView, fullImageUrl, placeholderRes);
            }
            imageView.setVisibility(View.VISIBLE);
        }
        // scaleType is set only in the no-ratio branch, so with a configured ratio the centre
        // image keeps the scale type from its layout.
        if (scaleType != null) {
            centreImageView.setScaleType(scaleType);
        }
    }

    /**
     * Reports the share to the tracker first. It then either renders the card layout as an image
     * through ShareImageIntent or, when the platform config disables card sharing, shares without
     * a card; shareType names the target app. Exceptions are printed and dropped.
     */
    private void shareStory(String shareType) {
        try {
            WebEngageTracker.getInstance(this.activity).trackSocialShare(this.story, shareType);
            if (!AppConfiguration.getInstance().platFormConfig.disableCardShare) {
                new ShareImageIntent(this.activity, this.story, this.inflatedLayout, shareType);
            } else {
                Helper.sharePostWithoutCard(this.story, this.activity, shareType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestStoragePermission() {
        // Request code 112 is the one onRequestPermissionsResult checks; results carrying any
        // other code are ignored there.
        requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 112);
    }

    /**
     * Posts the guid, session key, rating, review text and the rating scale from the premium
     * config to the review URL for this site. requestInProgress is set before the call and cleared
     * in both callbacks. Only a response with status true and a data object reaches
     * handleReviewResponse; any other success body leaves the sheet open and the form filled.
     */
    private void submitReview(final String guid, String ratingScore, String ratingDescription) {
        String url = AppConfiguration.SUBMIT_REVIEW + AppConfiguration.getInstance().websiteKey;
        HashMap hashMap = new HashMap();
        hashMap.put("guid", guid);
        hashMap.put("session_key", userPrefs.getSessionKey());
        // The same score string also sets the star count in simpleView, so the server receives the
        // scale the user rated on.
        hashMap.put("rating_score", AppConfiguration.getInstance().getPremiumFeaturesConfig().getReviewRatingScore());
        hashMap.put("rating", ratingScore);
        hashMap.put("comment_desc", ratingDescription);
            requestInProgress=true;

        NetworkUtil.getInstance(this.activity).getPOSTJsonObject(url, hashMap, new IResult() {
            public void notifyError(VolleyError volleyError) {
                requestInProgress=false;
                try {
                    Snackbar.make(VerticalPagerFragment.this.commentCountView.getRootView(), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(VerticalPagerFragment.this.getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            public void notifySuccess(JSONObject jSONObject) {
                requestInProgress=false;
                // optBoolean treats a missing or non-boolean status as false.
                if (jSONObject != null && jSONObject.optBoolean("status")) {
                    JSONObject optJSONObject = jSONObject.optJSONObject("data");
                    if (optJSONObject != null) {
                        VerticalPagerFragment.this.handleReviewResponse(guid, optJSONObject);
                    }
                }
            }
        });
    }

    /**
     * Clears the form and hides the sheet before updating the average, so the
     * sheet closes even if the snackbar fails. A zero average from the server leaves the old value
     * shown.
     */
    private void handleReviewResponse(String guid, JSONObject jSONObject) {
        this.reviewInput.setText("");
        this.ratingBar.setRating(0.0f);
        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        try {
            if (jSONObject != null) {
                if (jSONObject.optInt("reviews_avg_rating", 0) != 0) {
                    this.avgRatingView.setText("" + jSONObject.optInt("reviews_avg_rating"));
                    this.story.reviewsAvgRating = jSONObject.optInt("reviews_avg_rating");
                }
            }
            Snackbar.make(this.commentCountView.getRootView(), "Review successfully added.", Snackbar.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), "Review successfully added.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        addReviewActivity(guid);
    }

    /**
     * Changes the dislike counter shown on screen and the flags. Disliking while liked first
     * resets the like button and calls updateLikeState(false), which does not call back here
     * because it only clears a dislike when liking. Undoing never goes below zero, so a 0 stays 0.
     * With record false, as syncUserActivities passes, only the display changes and the activity
     * lists are left alone.
     */
    private void updateDislikeState(boolean disliked, String guid, boolean record) {
        int parseInt = Integer.parseInt(this.dislikeCountView.getText().toString());
        if (disliked) {
            parseInt++;
            this.isDislikedFlag = true;
            if (this.isLikedFlag) {
                this.likeButton.setLiked(Boolean.valueOf(false));
                updateLikeState(false, guid, record);
            }
            if (record) {
                addDislikeActivity(guid);
            }
        } else {
            this.isDislikedFlag = false;
            if (parseInt != 0) {
                parseInt--;
            }
            if (record) {
                removeDislikeActivity(guid);
            }
        }
        this.dislikeCountView.setText("" + parseInt);
    }

    /**
     * Mirror of updateDislikeState. Example: with likes 3, dislikes 2 and a dislike active, liking
     * shows likes 4 and dislikes 1; with record true it also removes the dislike entry and adds a
     * like entry.
     */
    private void updateLikeState(boolean liked, String guid, boolean record) {
        int parseInt = Integer.parseInt(this.likeCountView.getText().toString());
        if (liked) {
            this.isLikedFlag = true;
            parseInt++;
            if (this.isDislikedFlag) {
                this.dislikeButton.setLiked(Boolean.valueOf(false));
                updateDislikeState(false, guid, record);
            }
            if (record) {
                addLikeActivity(guid);
            }
        } else {
            this.isLikedFlag = false;
            if (parseInt != 0) {
                parseInt--;
            }
            if (record) {
                removeLikeActivity(guid);
            }
        }
        this.likeCountView.setText("" + parseInt);
    }

    /**
     * Assigns everything straight into fields, with no arguments Bundle. simpleView reads story,
     * configModel and stories from these fields.
     */
    public static VerticalPagerFragment newInstance(NewsStory newsStory, ArrayList<NewsStory> arrayList, OtherConfigModel otherConfigModel, int position, BriefNewsFragment briefNewsFragment, UserFeedFragment userFeedFragment, Category category) {
        VerticalPagerFragment verticalPagerFragment = new VerticalPagerFragment();

        verticalPagerFragment.configModel = otherConfigModel;
        verticalPagerFragment.story = newsStory;
        verticalPagerFragment.stories = arrayList;
        verticalPagerFragment.position = position;
        verticalPagerFragment.briefNewsFragment = briefNewsFragment;
        verticalPagerFragment.userFeedFragment = userFeedFragment;
        verticalPagerFragment.category = category;
        return verticalPagerFragment;
    }

    /**
     * Gives a Button a rounded solid background with a 4 px transparent stroke and sets its text
     * color. It does nothing unless Helper.isContainValue accepts both colors, and a malformed
     * color string makes Color.parseColor throw.
     */
    public void getRoundedButton(Button button, String bgColor, String textColor, int radius) {

            WLLog.d("SSoLoginHelper"," "+bgColor+" "+textColor);

        if (Helper.isContainValue(bgColor) && Helper.isContainValue(textColor)) {
        GradientDrawable shape = new GradientDrawable();
        button.setTextColor(Color.parseColor(textColor));
        shape.setColor(Color.parseColor(bgColor));
        shape.setCornerRadius(radius);
        shape.setStroke(4, Color.TRANSPARENT);
        button.setBackground(shape);
        }
    }

    public boolean getUserVisibleHint() {

       return super.getUserVisibleHint();

    }
    public Context getViewContext() {
        return getActivity();
    }

    /**
     * The launcher is registered here because registerForActivityResult must be called before the
     * fragment reaches STARTED. Only a RESULT_OK return refreshes the counters.
     */
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        commentResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            updateCount();
                        }
                    }
                });
    }

    /**
     * Inflates and binds only when rootView is still null; later calls return the cached view.
     * When the visible hint is true, simpleView runs again, so a first creation while visible
     * binds the same views twice.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (this.rootView == null) {
            this.rootView = (RelativeLayout) layoutInflater.inflate(R.layout.content_main, viewGroup, false);
            this.activity = getActivity();
            this.userPrefs = new UserPreferences(this.activity);
            simpleView();
            try {
                // The page view is tracked only on the first inflation and includes the story
                // title. A null story throws here and is caught.
                AnalyticsHelper.getInstance(this.activity).trackPageView("Brief Story : " + this.story.title, this.activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("called NONO NO CreateView");
        }
        if (getUserVisibleHint()) {

            simpleView();
        }
        return this.rootView;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Declining the explanation dialog does nothing, and the save is not retried.
     */
    public void onDialogNegativeClick() {
    }

    public void onDialogPositiveClick() {
        requestStoragePermission();
    }


    public void onPause() {
        super.onPause();
    }

    /**
     * Only when the permission is granted is the card saved with the current save message.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 112) {
            return;
        }
        // An empty grantResults array, which a cancelled request produces, counts as denied.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this.activity, "Please allow the permission to save this post", Toast.LENGTH_LONG).show();
        } else {
            new ShareImageIntent(this.activity, this.story, this.inflatedLayout, "", true, this.saveMessage);
        }
    }



    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
        super.getUserVisibleHint();

    }

    public void onStop() {


        super.onStop();

    }

    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        if (z) {
            Activity activity2 = getActivity();
        }
    }

    /**
     * Finds every view, wires all listeners, then applies the card config, text, images and
     * review-only parts. It finishes with applyFeaturedCardConfig and, for logged-in users,
     * syncUserActivities. Nothing happens when story is null. Calling it again finds the same
     * views and replaces their click listeners, and each call adds one more bottom-sheet callback.
     */
    public void simpleView() {
        RelativeLayout relativeLayout = this.rootView;
        if (this.story != null) {
            this.inflatedLayout = (LinearLayout) relativeLayout.findViewById(R.id.inflatedLL);
            HeaderTextView titleView = (HeaderTextView) relativeLayout.findViewById(R.id.textView) ;
            TextView nextStoryView = (TextView) relativeLayout.findViewById(R.id.readTV);
            TextView categoryView = (TextView) relativeLayout.findViewById(R.id.tvCatName);
            TextView pinPostView = (TextView) relativeLayout.findViewById(R.id.pinPostTV);
            TextView excerptView = (DescriptionTextView) relativeLayout.findViewById(R.id.textView_link);
            TextView movieReviewView = (TextView) relativeLayout.findViewById(R.id.tvMovieReview);
            TextView movieRateView = (TextView) relativeLayout.findViewById(R.id.tvMovieRate);
            final ImageView featuredCellImageView = (ImageView) relativeLayout.findViewById(R.id.featuredCellImageView);
            ImageView logoView = (ImageView) relativeLayout.findViewById(R.id.ivLogo);

            final ImageView featuredCellCentreImageView = (ImageView) relativeLayout.findViewById(R.id.featuredCellCentreImageView);
            LinearLayout bookmarkLayout = (LinearLayout) relativeLayout.findViewById(R.id.bookmarkLL);
            LinearLayout shareLayout = (LinearLayout) relativeLayout.findViewById(R.id.shareLL);
            RelativeLayout scrollTopLayout = (RelativeLayout) relativeLayout.findViewById(R.id.upRV);
            RelativeLayout socialLayout = (RelativeLayout) relativeLayout.findViewById(R.id.rlSocial);
            RelativeLayout bottomLayout = (RelativeLayout) relativeLayout.findViewById(R.id.rlBottom);
            RelativeLayout interactLayout = (RelativeLayout) relativeLayout.findViewById(R.id.rlInteract);
            ImageButton whatsAppButton = (ImageButton) relativeLayout.findViewById(R.id.btnWatsApp);
            ImageView shareButton = (ImageView) relativeLayout.findViewById(R.id.imgBtnShare);
            ImageView reloadButton = (ImageView) relativeLayout.findViewById(R.id.imgBtnReload);
            ImageView saveButton = (ImageView) relativeLayout.findViewById(R.id.imgBtnDownload);
            ImageButton twitterButton = (ImageButton) relativeLayout.findViewById(R.id.btnTwitter);
            ImageButton facebookButton = (ImageButton) relativeLayout.findViewById(R.id.btnfb);
            ImageButton mailButton = (ImageButton) relativeLayout.findViewById(R.id.btnMail) ;
            Button submitButton = (Button) relativeLayout.findViewById(R.id.btnSubmit);
            this.ratingBar = (RatingBar) relativeLayout.findViewById(R.id.rating);
            this.reviewInput = (EditText) relativeLayout.findViewById(R.id.etReview);
            final View dimView = relativeLayout.findViewById(R.id.viewBack);
            this.movieReviewLayout = (LinearLayout) relativeLayout.findViewById(R.id.llMovieReview);
            CardView cardView = (CardView) relativeLayout.findViewById(R.id.card_view);
            FrameLayout frameLayout = (FrameLayout) relativeLayout.findViewById(R.id.frameLayout);
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) relativeLayout.findViewById(R.id.cordinatorView);
            LinearLayout bottomSheetLayout = (LinearLayout) coordinatorLayout.findViewById(R.id.bottomSheet);
            ImageView commentsIcon = (ImageView) coordinatorLayout.findViewById(R.id.ivComments);
            TextView directorView = (DescriptionTextView) relativeLayout.findViewById(R.id.tvDirector);
            TextView producerView = (DescriptionTextView) relativeLayout.findViewById(R.id.tvProducer);
            TextView castView = (DescriptionTextView) relativeLayout.findViewById(R.id.tvStars);
            this.avgRatingView =  (HeaderTextView) relativeLayout.findViewById(R.id.tvRating2);
            HeaderTextView ratingValueView =  (HeaderTextView) relativeLayout.findViewById(R.id.tvTotalRating);
            TextView reviewsView = (TextView) relativeLayout.findViewById(R.id.tvReviews);
            TextView bylineView = (TextView) relativeLayout.findViewById(R.id.newByTV);
            final ImageView bookmarkIcon = (ImageView) relativeLayout.findViewById(R.id.bookmarkIV);
            ImageView shareIcon = (ImageView) relativeLayout.findViewById(R.id.shareIV);
            LinearLayout commentsLayout = (LinearLayout) relativeLayout.findViewById(R.id.llComments);
            TextView swipeDescView = (TextView) relativeLayout.findViewById(R.id.tvSwipeDesc);
            this.dislikeCountView = (TextView) relativeLayout.findViewById(R.id.tvDisLikeCount);
            this.likeCountView = (TextView) relativeLayout.findViewById(R.id.tvLikeCount);
            this.commentCountView = (TextView) relativeLayout.findViewById(R.id.tvCommentCount);
            this.totalRatingView= (HeaderTextView) relativeLayout.findViewById(R.id.tvTotalRating2);
            this.likeButton = (LikeButton) relativeLayout.findViewById(R.id.btnLike);
            this.dislikeButton = (LikeButton) relativeLayout.findViewById(R.id.btnDisLike);
            categoryView.setIncludeFontPadding(false);
            // The star count comes from the premium config's rating score string; a non-numeric
            // value throws NumberFormatException out of simpleView.
            this.ratingBar.setNumStars(Integer.parseInt(AppConfiguration.getInstance().getPremiumFeaturesConfig().getReviewRatingScore()));

            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);

            bottomSheetBehavior.addBottomSheetCallback(new BottomSheetCallback() {


                public void onSlide(@NonNull View bottomSheet, float f) {
                }


                // A drag hides the sheet at once, so it only opens or closes by code; the dim
                // backdrop shows only while expanded.
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                    if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        dimView.setVisibility(View.VISIBLE);
                    } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                        dimView.setVisibility(View.GONE);
                        hideKeyboard();
                    } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                        dimView.setVisibility(View.GONE);
                        hideKeyboard();
                    }
                }
            });
            // The sheet starts hidden, so it appears only when comments are tapped on a review
            // post.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            bottomSheetBehavior.setDraggable(true);
            // Tapping the dim backdrop hides the sheet, and the callback then hides the backdrop
            // and the keyboard.
            dimView.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            });
            // The share icon forwards to shareLayout's listener and then stays unclickable for two
            // seconds.
            shareButton.setOnClickListener(new DelayedClickListener(this,shareButton,shareLayout));
            // Each social button passes its own share type string to shareStory.
            whatsAppButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    shareStory("whatsappShare");
                }
            });
            twitterButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    shareStory("twitterShare");
                }
            });
            facebookButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    shareStory("fbShare");
                }
            });
            mailButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    shareStory("gmailShare");
                }
            });



            // On review posts, comments open the in-card review sheet after the login and network
            // checks. Other posts open the comment screen through the launcher, so a successful
            // return refreshes the counts.
            commentsLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    if (story.getPostType().equalsIgnoreCase("review")) {
                        if (checkLoginAndNetwork()) {
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    } else {
                        Helper.openCommentActivity(activity, story,commentResultLauncher);
                    }
                }
            });
            // The empty listener makes the interaction bar clickable, so its taps are consumed
            // there.
            interactLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                }
            });
            // Opens the detail page at this card's index in stories; the image frame below
            // forwards its taps here.
            titleView.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    Helper.openDetailPageWithResult(VerticalPagerFragment.this.activity, VerticalPagerFragment.this.stories, VerticalPagerFragment.this.position, 2, VerticalPagerFragment.this.category, 1 , "Brief News");
                }
            });
            frameLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    titleView.performClick();
                }
            });

            submitButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    if (checkLoginAndNetwork()) {
                        // Checks run in order: login and network, then a non-zero rating, then no
                        // pending request. The rating is cast to an int, so 3.5 stars sends "3".
                        if (ratingBar.getRating() == 0.0f) {
                            try {
                                Snackbar.make(commentCountView.getRootView(), "Please add rating.", Snackbar.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(getContext(), "Please add rating.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if(!requestInProgress) {
                                submitReview(story.guid, "" + ((int) ratingBar.getRating()), reviewInput.getText().toString().trim());

                            }
                        }
                    }
                }
            });

            // A tap is refused while any like, dislike or review request is pending, and also when
            // offline or logged out.
            likeButton.setOnLikeListener(new OnLikeListener() {
                public void liked(LikeButton likeButton) {
                    if (checkLoginAndNetwork() && !requestInProgress) {
                        sendLikeRequest(story.guid, true);
                    } else {
                        // The library toggles the submitButton before calling back; when the request
                        // cannot be sent, the toggle is undone.
                        likeButton.setLiked(false);

                    }
                }

                public void unLiked(LikeButton likeButton) {
                    if (checkLoginAndNetwork() && !requestInProgress) {
                        sendLikeRequest(story.guid, false);
                    } else {
                        likeButton.setLiked(true);

                    }
                }
            });
            // Dislike follows the same rules; on a successful request, updateDislikeState also
            // clears an active like.
            dislikeButton.setOnLikeListener(new OnLikeListener() {
                public void liked(LikeButton likeButton) {
                    if (checkLoginAndNetwork() && !requestInProgress) {
                        sendDislikeRequest(story.guid, true);
                    } else {
                        dislikeButton.setLiked(false);

                    }
                }

                public void unLiked(LikeButton likeButton) {
                    if (checkLoginAndNetwork() && !requestInProgress) {
                        sendDislikeRequest(story.guid, false);
                    } else {
                        dislikeButton.setLiked(true);

                    }
                }
            });
            // The first card has no scroll-to-top; the card config below may still hide the button
            // or change its gravity.
            if (this.position == 0) {
                scrollTopLayout.setVisibility(View.INVISIBLE);
            } else {
                scrollTopLayout.setVisibility(View.VISIBLE);
            }
            ImageView playIconView = (ImageView) relativeLayout.findViewById(R.id.playImage);
            final ImageView backgroundView = (ImageView) relativeLayout.findViewById(R.id.backIV);
            // Icons are white at action bar size. The bookmark starts as an outline, and
            // updateBookmarkState switches it to filled when the database holds this post.
            shareIcon.setImageDrawable(new IconDrawable(this.activity, Iconify.IconValue.fa_share).color(Color.WHITE).actionBarSize());
            bookmarkIcon.setImageDrawable(new IconDrawable(this.activity, Iconify.IconValue.fa_bookmark_o).color(Color.WHITE).actionBarSize());
            updateBookmarkState(this.story, bookmarkIcon);
            titleView.setText(this.story.title);
            SectionConfig sectionConfig = this.configModel.otherCategoryConfigDesign;
            CardConfig featuredCardConfig = sectionConfig.featuredCardConfig;
            // Falls back to the other card config when the featured one is absent; cardConfig may
            // still be null, and the config-driven styling below is then skipped.
            final CardConfig cardConfig = featuredCardConfig == null ? sectionConfig.otherCardConfig : featuredCardConfig;

            // An explicit catText overrides the story's category name, and with neither the label
            // is hidden. applyFeaturedCardConfig may hide it again later when isCategoryLabel is
            // off.
            if (cardConfig != null) {
                categoryView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(cardConfig.catText)) {
                    if (!TextUtils.isEmpty(this.story.categoryName)) {
                        categoryView.setText(this.story.categoryName);
                    } else {
                        categoryView.setVisibility(View.GONE);
                    }
                } else {
                    categoryView.setText(cardConfig.catText);
                }
                setupCardImage(featuredCellImageView, featuredCellCentreImageView, this.story, cardConfig, frameLayout);
                // When premium post activities are enabled, the like, dislike and comment bar
                // replaces both bottom bars, and review posts count reviews instead of comments.
                // Otherwise a bottomType of social picks the share-icon bar, and any other value
                // picks the plain bottom bar.
                if (AppConfiguration.getInstance().getPremiumFeaturesConfig().isPostActivities()) {
                    socialLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    interactLayout.setVisibility(View.VISIBLE);
                    this.likeCountView.setText("" + this.story.getLikes());
                    this.dislikeCountView.setText("" + this.story.getDislikes());
                    if (this.story.getPostType().equalsIgnoreCase("review")) {
                        this.commentCountView.setText("" + this.story.getReviews());
                    } else {
                        this.commentCountView.setText("" + this.story.getComments());
                    }
                } else if (cardConfig.bottomType.equalsIgnoreCase("social")) {
                    socialLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    interactLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    socialLayout.setVisibility(View.GONE);
                    interactLayout.setVisibility(View.GONE);
                }
                // Without a fixed ratio the frame shares space by imageWeight; when a ratio
                // exists, setupCardImage has already given it a fixed height and zero weight.
                if (!Helper.isContainValue(cardConfig.imageRatio)) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
                    layoutParams.weight = cardConfig.imageWeight;
                    frameLayout.setLayoutParams(layoutParams);
                }
                // The card, review sheet and interaction bar all share cardBgColor; a malformed
                // value throws out of simpleView.
                cardView.setCardBackgroundColor(Color.parseColor(cardConfig.cardBgColor));
                bottomSheetLayout.setBackgroundColor(Color.parseColor(cardConfig.cardBgColor));
                interactLayout.setBackgroundColor(Color.parseColor(cardConfig.cardBgColor));
                android.widget.FrameLayout.LayoutParams layoutParams2 = (android.widget.FrameLayout.LayoutParams) scrollTopLayout.getLayoutParams();
                // hide removes the button; top and bottom set raw gravity values on its
                // FrameLayout params, and any other value uses the bottom value.
                if (cardConfig.scrollButton.equalsIgnoreCase("hide")) {
                    scrollTopLayout.setVisibility(View.GONE);
                } else if (cardConfig.scrollButton.equalsIgnoreCase("top")) {
                    layoutParams2.gravity = 8388661;
                } else if (cardConfig.scrollButton.equalsIgnoreCase("bottom")) {
                    layoutParams2.gravity = 8388693;
                } else {
                    layoutParams2.gravity = 8388693;
                }
                scrollTopLayout.setLayoutParams(layoutParams2);
                // Reload is offered only outside the user feed, because only briefNewsFragment
                // handles reloadPost.
                if (cardConfig.isReloadVisible && this.userFeedFragment == null) {
                    reloadButton.setVisibility(View.VISIBLE);
                } else {
                    reloadButton.setVisibility(View.GONE);
                }
                if (cardConfig.isSavedVisible) {
                    saveButton.setVisibility(View.VISIBLE);
                } else {
                    saveButton.setVisibility(View.GONE);
                }
            }
            // The excerpt wins over the body, and body HTML is reduced to plain text before
            // display. With neither, the view keeps its layout text and applyReadMore is not
            // called.
            String excerpt = this.story.getExcerpt();
            String body = this.story.getBody();
            if (excerpt != null && !TextUtils.isEmpty(excerpt)) {



                    excerptView.setText(excerpt);
                    // 9 lines is a temporary cap until applyReadMore runs after layout and sets
                    // the real limit.
                    excerptView.setMaxLines(9);
                    applyReadMore(excerptView, excerpt, cardConfig);

            } else if (body != null && !TextUtils.isEmpty(body)) {
                Spanned fromHtml = Html.fromHtml(body);
                excerptView.setText(fromHtml.toString());
                applyReadMore(excerptView, fromHtml.toString(), cardConfig);
            }
            // A null cardConfig sends loadThumbnail into its catch, so the backdrop shows the
            // shadow drawable.
            loadThumbnail(this.story, backgroundView, bylineView, cardConfig);
            // Captured in a final local for the listener; each tap re-reads the bookmark state
            // from the database.
            final NewsStory newsStory = this.story;
            bookmarkLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    toggleBookmark(newsStory, bookmarkIcon);
                }
            });
            // A plain share with an empty type; unlike shareStory, it does not report to the share
            // tracker.
            shareLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    if (!AppConfiguration.getInstance().platFormConfig.disableCardShare) {
                        new ShareImageIntent(VerticalPagerFragment.this.activity, VerticalPagerFragment.this.story, VerticalPagerFragment.this.inflatedLayout, "");
                    } else {
                        Helper.sharePostWithoutCard(VerticalPagerFragment.this.story, VerticalPagerFragment.this.activity);
                    }
                }
            });
            // Save renders the card at once when storage permission is held. Otherwise it asks for
            // permission, and onRequestPermissionsResult finishes the save with the same message.
            saveButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    if (cardConfig != null && !TextUtils.isEmpty(cardConfig.saveMsg)) {
                        saveMessage = cardConfig.saveMsg;
                    }


                    if (writeExternalStoragePermission()) {
                        new ShareImageIntent(VerticalPagerFragment.this.activity, VerticalPagerFragment.this.story, VerticalPagerFragment.this.inflatedLayout, "", true, saveMessage);
                    } else {
                        requestStoragePermission();
                    }
                }
            });
            scrollTopLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    // briefNewsFragment takes precedence, and with neither host the tap does
                    // nothing.
                    if (VerticalPagerFragment.this.briefNewsFragment != null) {
                        VerticalPagerFragment.this.briefNewsFragment.goTop();
                    } else if (VerticalPagerFragment.this.userFeedFragment != null) {
                        VerticalPagerFragment.this.userFeedFragment.goTop();
                    }
                }
            });
            reloadButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    if (VerticalPagerFragment.this.briefNewsFragment != null) {
                        VerticalPagerFragment.this.briefNewsFragment.reloadPost();
                    }
                }
            });
            // Review posts show the movie block, hide the byline and use the rating icon for
            // comments. Each credit line appears only when its value is present, and takes the
            // excerpt color and iPhone excerpt size when a card config exists.
            if (this.story.getPostType().equalsIgnoreCase("review")) {
                WLLog.d("name   " + this.story.getTitle());
                this.movieReviewLayout.setVisibility(View.VISIBLE);
                bylineView.setVisibility(View.GONE);
                commentsIcon.setImageResource(R.drawable.rating_bag);
                reviewsView.setVisibility(View.VISIBLE);
                if (Helper.isContainValue(this.story.director)) {
                    directorView.setVisibility(View.VISIBLE);
                    directorView.setText("Director : " + this.story.director);
                    if (cardConfig != null) {
                        directorView.setTextColor( Color.parseColor(cardConfig.excerptFontColor));
                        directorView.setTextSize(cardConfig.excerptFontSizeiPhone);
                    }

                } else {
                    directorView.setVisibility(View.GONE);
                }
                if (Helper.isContainValue(this.story.actor)) {
                    castView.setVisibility(View.VISIBLE);
                    castView.setText("Cast : " + this.story.actor);
                    if (cardConfig != null) {
                        castView.setTextColor( Color.parseColor(cardConfig.excerptFontColor));
                        castView.setTextSize(cardConfig.excerptFontSizeiPhone);
                    }
                } else {
                    castView.setVisibility(View.GONE);
                }
                if (Helper.isContainValue(this.story.producer)) {
                    producerView.setVisibility(View.VISIBLE);
                    producerView.setText("Producer : " + this.story.producer);
                    if (cardConfig != null) {
                        producerView.setTextColor( Color.parseColor(cardConfig.excerptFontColor));
                        producerView.setTextSize(cardConfig.excerptFontSizeiPhone);
                    }
                } else {
                    producerView.setVisibility(View.GONE);
                }
                // A missing ratingValue shows 0 instead of leaving the layout text.
                if (Helper.isContainValue(this.story.ratingValue)) {
                    ratingValueView.setText(this.story.ratingValue);
                } else {
                    ratingValueView.setText("0");
                }
                // Both rating counters start from the story; handleReviewResponse and
                // syncUserActivities change them later.
                this.avgRatingView.setText("" + this.story.reviewsAvgRating);
                this.totalRatingView.setText("" + this.story.getReviews());
            } else {
                reviewsView.setVisibility(View.GONE);
                this.movieReviewLayout.setVisibility(View.GONE);
                bylineView.setVisibility(View.VISIBLE);
                commentsIcon.setImageResource(R.drawable.comment);

            }
            // Styling runs after the texts and visibilities are set, so its hides, colors and
            // gravities are applied last.
            applyFeaturedCardConfig(titleView, this.story, playIconView, bylineView, excerptView, nextStoryView, pinPostView, categoryView, logoView, this.movieReviewLayout, movieRateView, movieReviewView, reviewsView, ratingValueView, this.avgRatingView, swipeDescView);
            // Replays locally recorded actions newer than the story's cache time; logged-out users
            // and an empty cachedOn skip it. cachedOn must be numeric, or parseLong throws.
            if (this.userPrefs.getLoggedInMode() && !TextUtils.isEmpty(this.story.cachedOn)) {
                syncUserActivities(this.story.guid, Long.parseLong(this.story.cachedOn));
            }
        }
    }

    /**
     * Resets the counters to the story's values and reapplies local activities newer than the
     * cache time. Called after the comment screen returns OK; a null or empty cachedOn skips the
     * reapply.
     */
    public void updateCount() {


        this.likeCountView.setText("" + this.story.getLikes());
        this.dislikeCountView.setText("" + this.story.getDislikes());
        if (this.story.getPostType().equalsIgnoreCase("review")) {
            this.commentCountView.setText("" + this.story.getReviews());
        } else {
            this.commentCountView.setText("" + this.story.getComments());
        }
        if (!TextUtils.isEmpty(this.story.cachedOn)) {
            syncUserActivities(this.story.guid, Long.parseLong(this.story.cachedOn));
        }
    }

    public boolean writeExternalStoragePermission() {
        return ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Network is checked before login, so an offline user only sees the connection message. A
     * logged-out user gets a toast and the SSO screen opened in sign-up mode. In both cases false
     * is returned and the caller drops the action.
     */
    private boolean checkLoginAndNetwork() {
        if (!Helper.isNetworkAvailable(this.activity)) {
            try {
                Snackbar.make(this.commentCountView.getRootView(), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            return false;
        }
        else if (!this.userPrefs.getLoggedInMode()) {
            Toast.makeText(getContext(), "You have to login", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this.activity, SsoLoginActivity.class);
            intent.putExtra("screen_open", "signUp");
            startActivity(intent);
            return false;
        }

        return true;
    }

    /**
     * getCurrentFocus returns null when nothing has focus; the exception that follows is caught
     * and the keyboard is left as it is.
     */
    private void hideKeyboard() {
        try {
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success the like state updates and is recorded; on error the button toggle is undone and
     * the counter is left unchanged.
     */
    private void sendLikeRequest(final String guid, final boolean liked) {
        String url = AppConfiguration.LIKE_FEED + AppConfiguration.getInstance().websiteKey;
        HashMap hashMap = new HashMap();
        hashMap.put("guid", guid);
        hashMap.put("session_key", this.userPrefs.getSessionKey());
        if (liked) {
            hashMap.put("liked", "yes");
        } else {
            hashMap.put("liked", "no");
        }
        // Set just before sending; both callbacks below clear it, so a request that never calls
        // back keeps all three actions blocked.
        requestInProgress=true;

        NetworkUtil.getInstance(this.activity).getPOSTJsonObject(url, hashMap, new IResult() {
            public void notifyError(VolleyError volleyError) {
                requestInProgress=false;
                try {
                    likeButton.setLiked(liked ? false : true);
                    Snackbar.make(commentCountView.getRootView(), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            public void notifySuccess(JSONObject jSONObject) {
                requestInProgress=false;
                // Success needs both status and data to be true; any other body leaves the counter
                // and flags unchanged.
                if (jSONObject != null && jSONObject.optBoolean("status") && jSONObject.optBoolean("data")) {
                    updateLikeState(liked, guid, true);
                }
            }
        });
    }

    /**
     * Same protocol as sendLikeRequest, with a disliked yes/no field. requestInProgress is held
     * for the call, an error undoes the dislike button's toggle and shows the connection message,
     * and only status and data both true change the counter and activity lists.
     */
    private void sendDislikeRequest(final String guid, final boolean disliked) {
        String url = AppConfiguration.DISLIKE_STATUS + AppConfiguration.getInstance().websiteKey;
        HashMap hashMap = new HashMap();
        hashMap.put("guid", guid);
        hashMap.put("session_key", this.userPrefs.getSessionKey());
        if (disliked) {
            hashMap.put("disliked", "yes");
        } else {
            hashMap.put("disliked", "no");
        }
        requestInProgress=true;

        NetworkUtil.getInstance(this.activity).getPOSTJsonObject(url, hashMap, new IResult() {
            public void notifyError(VolleyError volleyError) {
                requestInProgress=false;
                try {
                    dislikeButton.setLiked(disliked ? false : true);
                    Snackbar.make(commentCountView.getRootView(), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            public void notifySuccess(JSONObject jSONObject) {
                requestInProgress=false;
                if (jSONObject != null && jSONObject.optBoolean("status") && jSONObject.optBoolean("data")) {
                    updateDislikeState(disliked, guid, true);
                }
            }
        });
    }

    /**
     * Reconciles server counts cached at cachedOn, in seconds, with actions recorded locally. For
     * likes and dislikes it takes the first matching entry, the newest one because the add methods
     * insert at index 0, marks the button, and adds one to the count only if the action is newer
     * than the cache. Example: cachedOn 1000, a like at 1005 and a server count of 7 show 8; a
     * like at 990 stays 7 but the button still shows liked.
     */
    private void syncUserActivities(String guid, long cachedOn) {
        ArrayList<UserActivities> arrayList = AppConfiguration.getInstance().likesActivities;
        if (arrayList != null && arrayList.size() > 0) {
            Iterator<UserActivities> it2 = arrayList.iterator();
            boolean liked = false;
            UserActivities next = null;
            while (true) {
                if (!it2.hasNext()) {
                    liked = false;
                    break;
                }
                next = it2.next();
                if (guid.equalsIgnoreCase(next.getGuid())) {
                    liked = true;
                    break;
                }
            }

            if (liked) {
                this.likeButton.setLiked( true);
                this.isLikedFlag = true;
                if (cachedOn < next.getTimeStamp()) {
                    // record is false so the replay does not add a second entry to the list it
                    // just read.
                    updateLikeState(true, next.getGuid(), false);
                }
            }
        }
        ArrayList<UserActivities> arrayList2 = AppConfiguration.getInstance().disLikesActivities;
        if (arrayList2 != null && arrayList2.size() > 0) {
            Iterator<UserActivities> it3 = arrayList2.iterator();
            boolean disliked = false;
            UserActivities next3 = null;
                while (true) {
                    if (!it3.hasNext()) {
                        disliked = false;
                        break;
                    }
                     next3 = it3.next();
                    if (guid.equalsIgnoreCase(next3.getGuid())) {
                        disliked = true;
                        break;
                    }

            }

            if (disliked) {
                this.dislikeButton.setLiked( true);
                this.isDislikedFlag = true;
                if (cachedOn < next3.getTimeStamp()) {
                    updateDislikeState(true, next3.getGuid(), false);
                }
            }
        }

        ArrayList<UserActivities> arrayList3 = AppConfiguration.getInstance().reviewActivities;
        if (arrayList3 != null && arrayList3.size() > 0) {
            Iterator<UserActivities> it4 = arrayList3.iterator();
            boolean reviewed = false;
            UserActivities next4=null;
            while (true) {
                if (!it4.hasNext()) {
                    reviewed = false;
                    break;
                }
                 next4 = it4.next();
                if (guid.equalsIgnoreCase(next4.getGuid())) {
                    reviewed = true;
                    break;
                }


            }

            // A newer review adds one to both the comment and total-rating counters, once per
            // guid, since addReviewActivity keeps one entry per story.
            if (reviewed) {
                int parseInt = Integer.parseInt(this.commentCountView.getText().toString());
                if (cachedOn < next4.getTimeStamp()) {
                    int i = parseInt + 1;
                    this.commentCountView.setText("" + i);
                    this.totalRatingView.setText("" + i);
                }
            }
        }
        // Comments are counted rather than just found: every entry for this guid newer than
        // cachedOn adds one. For example, two new comments on a count of 3 give 5.
        ArrayList<UserActivities> arrayList4 = AppConfiguration.getInstance().commentActivities;
        int parseInt2 = Integer.parseInt(this.commentCountView.getText().toString());
        Iterator<UserActivities> it5 = arrayList4.iterator();
        while (it5.hasNext()) {
            UserActivities next5 = it5.next();
            if (guid.equalsIgnoreCase(next5.getGuid()) && cachedOn < next5.getTimeStamp()) {
                parseInt2++;
            }
        }
        this.commentCountView.setText("" + parseInt2);
    }

    /**
     * Reads the bookmark state from FeedWLDBHelper by postId and shows a filled icon for a saved
     * post and an outline otherwise.
     */
    private void updateBookmarkState(NewsStory newsStory, ImageView imageView) {
        this.dbHelper = FeedWLDBHelper.getFeedWLDBHelperInstance(this.activity);
        boolean checkIfBookmarked = this.dbHelper.checkIfBookmarked(newsStory.postId);
        this.isBookmarked = checkIfBookmarked;
        if (checkIfBookmarked) {
            setBookmarkIcon(false, imageView);
        } else {
            setBookmarkIcon(true, imageView);
        }
    }

    /**
     * Decides from the database, not from isBookmarked; removing uses the postId, while adding
     * stores the whole story. If a database call throws, the icon is not changed.
     */
    private void toggleBookmark(NewsStory newsStory, ImageView imageView) {
        this.dbHelper = FeedWLDBHelper.getFeedWLDBHelperInstance(this.activity);
        try {
            if (this.dbHelper.checkIfBookmarked(newsStory.postId)) {
                this.dbHelper.removeFromBookmarked(newsStory.postId);
                setBookmarkIcon(true, imageView);
                this.isBookmarked = false;
            } else {
                this.isBookmarked = true;
                this.dbHelper.addToBookmarked(newsStory);
                setBookmarkIcon(false, imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TextView variant of the Button overload, used for the category label, with the same rule
     * that both colors must be present.
     */
    public void getRoundedButton(TextView categoryNameTV,String bgColor,String textColor, int radius)
    {
        if (Helper.isContainValue(bgColor) && Helper.isContainValue(textColor)) {

        GradientDrawable shape = new GradientDrawable();
        categoryNameTV.setTextColor(Color.parseColor(textColor));
        shape.setColor(Color.parseColor(bgColor));
        shape.setCornerRadius(radius);
            shape.setStroke(4, Color.TRANSPARENT);
        categoryNameTV.setBackground(shape);

        }
    }


}
