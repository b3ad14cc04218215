/*
 * Holds the child views of one RecyclerView row in the news feed, looking up only the views that
 * belong to the layout type passed to the constructor. The constructor branches on that integer
 * code, stores the matching views in public fields, and leaves every other field null. Binding
 * code elsewhere reads these fields directly, so it must null-check any field not set for its
 * type. For the rating row the constructor also wires the thumbs-up and thumbs-down buttons to
 * analytics, a feedback form and the store page. setRead then restyles whichever title, excerpt
 * and image views exist for a story's read state.
 */
package com.ralvotor.whitelabel.FeedActivities.Adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.loopeer.shadow.ShadowView;
import com.velsalin.fireworklibrary.views.VideoFeedView;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.HorizontalScrollPostsLayout;
import com.ralvotor.whitelabel.FeedActivities.SectionCarouselMyFeedLayout;
import com.ralvotor.whitelabel.FeedActivities.SectionCarouselPostsLayout;
import com.ralvotor.whitelabel.FeedActivities.SectionZoomInCarousalPostLayout;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.customviews.PercentageCropImageView;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedbackConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.textviews.BylineTextView;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;
import com.ralvotor.whitelabel.other.utilities.FeedBackFormActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

/**
 * Every view field is public and filled once, at construction. None is reassigned later, so a
 * field that was not looked up for this row's code stays null for the life of the holder.
 */
public class FeedListViewHolder extends RecyclerView.ViewHolder {
    /**
     * coverImage is looked up for codes 3, 4, 5, 6, 7, 11, 22 and 51. For the larger card codes it
     * is cast to PercentageCropImageView, but it is stored as a plain ImageView.
     */
    public ImageView verticalIcon,coverImage;
    public CardView cardLayout;
    public TextView categoryName,titleName;
    public TextView categoryButton ;
    public Button viewAllNews;
    public TextView viewAll_tv,noData_tv,categoryLabelTV,pinPostTV;
    public RelativeLayout cardRL,imageRL;
    /**
     * byAndTime2 is only looked up for code 7, which carries a second date view beside the
     * right-hand image card.
     */
    public TextView description,byAndTime,byAndTime2,storyReadTime,listStyleTV,srcTV,dotTV;
    public HorizontalScrollPostsLayout horizontalScrollPostsLayout;
    public ProgressBar progressBar;
    public LinearLayout titleAndDate_ll,shareNsaveLL,saveLL,shareLL;
    /**
     * Most of these containers belong to the card codes. rlNoInternet and sectionHeader are only
     * set for the header-style codes 0 and 48, and fireworklayout and rlFireworkHeader are not
     * looked up in the constructor.
     */
    public RelativeLayout rlNoInternet, sectionHeader,separator_rl,fireworklayout,galleryIconRL,rlFireworkHeader,rightRL;
    public NativeAdView adView;
    public Toolbar toolbar;
    public ImageView coverCenterImage;
    public ImageView playImageView,menuOptionsIV,srcIconIV,saveIV,shareIV;
    public CircleImageView coverImageCircleImageView;
    public CardView cVImage,cardImageRight;
    public FrameLayout frameImage,frameLayout;
    public VideoFeedView fireworkView;
    public View underLineVW;
    /**
     * The constructor does not assign this field, so it keeps its default of 0 unless code outside
     * the constructor writes it.
     */
    public int position;
    public ImageView movieIV;
    public LinearLayout topAdLL,movieDetailLL,bannerAdLL,movieCardLL;
    public TextView nameTV,genreTV,directorTV,castTV,ratingTV,dateTV;
    public TextView tvFireWorkTitle;
    public SectionCarouselPostsLayout sectionCarouselPostsLayout;
    public SectionCarouselMyFeedLayout sectionCarouselMyFeedLayout;
    public SectionZoomInCarousalPostLayout sectionZoomInCarousalPostLayout;
    public ShadowView movieImageSV,movieDetailSV;
    public ImageView customDoubleIV1,customDoubleIV2;
    public RecyclerView recyGalleryView;
    public PulsatorLayout livePulsatorTop;
    public CardView liveCardLayout;


    /**
     * pos picks the branch that decides which view ids are looked up. A code that matches no
     * branch leaves all view fields null. Codes that share a branch, such as 3 and 51, 11 and 5,
     * or 35 and 43, expect layouts with the same ids.
     */
    public FeedListViewHolder(final Activity activity, final View view, final int pos) {
        super(view);
        if(pos == 0) {
            // Section header row: an icon, a section name, view-all controls, an empty-data label,
            // a no-internet panel, a progress bar and an underline. Code 48 looks up the same set
            // plus the video feed view.
            verticalIcon = (ImageView) view.findViewById(R.id.verticalIcon);
            categoryName = (TextView) view.findViewById(R.id.sectionName);
            viewAllNews = (Button) view.findViewById(R.id.viewAllButton);
            viewAll_tv = (TextView) view.findViewById(R.id.viewAll_tv);
            noData_tv =   (TextView) view.findViewById(R.id.noData_tv);
            sectionHeader = (RelativeLayout) view.findViewById(R.id.sectionHeader);
            rlNoInternet = (RelativeLayout) view.findViewById(R.id.no_internet_goto_saved_article);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            underLineVW = (View) view.findViewById(R.id.underLineVW);
        }
        else if(pos == 1) {
            // Codes 1 and 42 both look up R.id.carousel, but cast it to different custom layout
            // classes. The inflated layout must therefore hold the class that matches the code, or
            // the cast throws ClassCastException.
            sectionCarouselPostsLayout =  (SectionCarouselPostsLayout) view.findViewById(R.id.carousel);
        }
        else if(pos == 2) {
            horizontalScrollPostsLayout =  (HorizontalScrollPostsLayout) view.findViewById(R.id.horizontalScrollPostsLayout);
        }
        else if(pos == 35 || pos == 43) {
            // Codes 35 and 43 share the zoom-in carousel lookup.
            sectionZoomInCarousalPostLayout =  (SectionZoomInCarousalPostLayout) view.findViewById(R.id.zoomInCarousal);
        }
        else if(pos == 20) {
            // Only the ad placeholder frame is kept for this code. Filling it is left to the code
            // that binds the row.
            frameLayout = (FrameLayout) view.findViewById(R.id.fl_adplaceholder);
        }
        else if(pos == 22) {
            // A minimal card that exposes only the card container and the cover image, so the text
            // fields stay null for this code.
            cardLayout =  (CardView) view.findViewById(R.id.cardLayout);
            coverImage = (ImageView) view.findViewById(R.id.featuredCellImageView);
        }
        else if(pos == 3 || pos == 51) {
            // Full card layout. The casts to TitleTextView, PercentageCropImageView and
            // BylineTextView make the holder fail with ClassCastException if the layout puts a
            // different view class at those ids.
            cardRL = (RelativeLayout) view.findViewById(R.id.cardRL);
            cardLayout =  (CardView) view.findViewById(R.id.cardLayout);
            titleName = (TitleTextView) view.findViewById(R.id.featuredCellTitle);
            categoryLabelTV = (TitleTextView) view.findViewById(R.id.categoryLabelTV);
            coverImage = (PercentageCropImageView) view.findViewById(R.id.featuredCellImageView);
            coverCenterImage = (ImageView) view.findViewById(R.id.featuredCellCentreImageView);
            playImageView = (ImageView) view.findViewById(R.id.playImage);
            galleryIconRL = (RelativeLayout) view.findViewById(R.id.galleryIconRL);
            description = (TextView) view.findViewById(R.id.description);
            byAndTime = (BylineTextView) view.findViewById(R.id.featuredCellDate);
            storyReadTime = (TextView) view.findViewById(R.id.storyReadTime);
            separator_rl = (RelativeLayout) view.findViewById(R.id.separator_rl);
            categoryButton = (TextView) view.findViewById(R.id.categoryButton);
            pinPostTV = (TextView) view.findViewById(R.id.pinPostTV);
            toolbar = (Toolbar) view.findViewById(R.id.toolbar_menu);
            menuOptionsIV = (ImageView) view.findViewById(R.id.menuOptionsIV);
            imageRL = (RelativeLayout) view.findViewById(R.id.imageRL);
            rightRL = (RelativeLayout) view.findViewById(R.id.rightRL);
            shareNsaveLL = (LinearLayout) view.findViewById(R.id.shareNsaveLL);
            saveLL = (LinearLayout) view.findViewById(R.id.saveLL);
            shareLL = (LinearLayout) view.findViewById(R.id.shareLL);
            saveIV = (ImageView) view.findViewById(R.id.saveIV);
            shareIV = (ImageView) view.findViewById(R.id.shareIV);
            livePulsatorTop = (PulsatorLayout) view.findViewById(R.id.livePulsatorTop);
            liveCardLayout = (CardView) view.findViewById(R.id.liveCardLayout);
            recyGalleryView = (RecyclerView) view.findViewById(R.id.recyGalleryView);
            srcIconIV = (ImageView) view.findViewById(R.id.srcIconIV);
            srcTV = (TextView) view.findViewById(R.id.srcTV);
            dotTV = (TextView) view.findViewById(R.id.dotTV);
            // The toolbar menu is hidden as soon as the row is built. The null check allows
            // layouts for this code that have no toolbar_menu view.
            if(toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
        }
        else if(pos == 6) {
            // List-style card. It adds a circular cover image, an image card wrapper and the
            // titleAndDate_ll container, whose gravity can change with the stored language
            // setting.
            cardRL= (RelativeLayout) view.findViewById(R.id.cardRL);
            listStyleTV = (TextView) view.findViewById(R.id.listStyleTV);
            cardLayout =  (CardView) view.findViewById(R.id.cardLayout);
            titleName = (TextView) view.findViewById(R.id.featuredCellTitle);
            coverImage = (ImageView) view.findViewById(R.id.featuredCellImageView);
            cVImage = (CardView) view.findViewById(R.id.cVImage);
            coverImageCircleImageView = (CircleImageView) view.findViewById(R.id.featuredCellCircleImageView);
            coverCenterImage = (ImageView) view.findViewById(R.id.featuredCellCentreImageView);
            playImageView = (ImageView) view.findViewById(R.id.playImage);
            description = (TextView) view.findViewById(R.id.description);
            separator_rl=(RelativeLayout)view.findViewById(R.id.separator_rl);
            byAndTime = (TextView) view.findViewById(R.id.featuredCellDate);
            storyReadTime = (TextView) view.findViewById(R.id.storyReadTime);
            toolbar = (Toolbar) view.findViewById(R.id.toolbar_menu);
            menuOptionsIV = (ImageView) view.findViewById(R.id.menuOptionsIV);
            categoryButton = (TextView) view.findViewById(R.id.categoryButton);
            pinPostTV = (TextView) view.findViewById(R.id.pinPostTV);
            titleAndDate_ll=(LinearLayout)view.findViewById(R.id.titleAndDate_ll);
            rightRL = (RelativeLayout) view.findViewById(R.id.rightRL);
            if(toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
            // The saved language selection is read from shared preferences stored under the
            // ChooseLanguage class name. When it matches the code below, ignoring case, the
            // title-and-date block is aligned to the end edge. Otherwise it keeps the gravity set
            // in the layout.
            String language = Helper.getStringShared(activity, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY");
            // titleAndDate_ll must exist in this layout. The gravity call has no null check,
            // unlike the toolbar call.
            if (language.equalsIgnoreCase("826885342")){
                titleAndDate_ll.setGravity(Gravity.END);
            }
            livePulsatorTop = (PulsatorLayout) view.findViewById(R.id.livePulsatorTop);
            liveCardLayout = (CardView) view.findViewById(R.id.liveCardLayout);
            frameImage = (FrameLayout) view.findViewById(R.id.frameImage);
        }
        else if(pos == 7) {
            // Card with the image in a right-hand card view. It also has a second date view
            // (featuredCellDate2) besides featuredCellDate.
            cardRL = (RelativeLayout) view.findViewById(R.id.cardRL);
            cardLayout = (CardView) view.findViewById(R.id.cardLayout);
            titleName = (TextView) view.findViewById(R.id.featuredCellTitle);
            coverImage = (PercentageCropImageView) view.findViewById(R.id.featuredCellImageView);
            coverCenterImage = (ImageView) view.findViewById(R.id.featuredCellCentreImageView);
            playImageView = (ImageView) view.findViewById(R.id.playImage);
            galleryIconRL = (RelativeLayout) view.findViewById(R.id.galleryIconRL);
            srcIconIV = (ImageView) view.findViewById(R.id.srcIconIV);
            srcTV = (TextView) view.findViewById(R.id.srcTV);
            dotTV = (TextView) view.findViewById(R.id.dotTV);
            description = (TextView) view.findViewById(R.id.description);
            cardImageRight = (CardView) view.findViewById(R.id.cardImageRight);
            byAndTime2 = (TextView) view.findViewById(R.id.featuredCellDate2);
            separator_rl = (RelativeLayout) view.findViewById(R.id.separator_rl);
            byAndTime = (TextView) view.findViewById(R.id.featuredCellDate);
            storyReadTime = (TextView) view.findViewById(R.id.storyReadTime);
            pinPostTV = (TextView) view.findViewById(R.id.pinPostTV);
            toolbar = (Toolbar) view.findViewById(R.id.toolbar_menu);
            menuOptionsIV = (ImageView) view.findViewById(R.id.menuOptionsIV);
            frameImage = (FrameLayout) view.findViewById(R.id.frameImage);
            categoryButton = (TextView) view.findViewById(R.id.categoryButton);
            rightRL = (RelativeLayout) view.findViewById(R.id.rightRL);

            // Same toolbar hiding as the other card codes. The live indicator views are looked up
            // after it, and the order has no effect because each lookup is independent.
            if(toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
            livePulsatorTop = (PulsatorLayout) view.findViewById(R.id.livePulsatorTop);
            liveCardLayout = (CardView) view.findViewById(R.id.liveCardLayout);
        }
        else if(pos == 4) {
            // Card variant close to code 3. It has the category label, source icon, source text
            // and dot separator, but no share/save row, gallery recycler or list-style label.
            cardRL = (RelativeLayout) view.findViewById(R.id.cardRL);
            cardLayout = (CardView) view.findViewById(R.id.cardLayout);
            titleName = (TitleTextView) view.findViewById(R.id.featuredCellTitle);
            coverImage = (PercentageCropImageView) view.findViewById(R.id.featuredCellImageView);
            coverCenterImage = (ImageView) view.findViewById(R.id.featuredCellCentreImageView);
            playImageView = (ImageView) view.findViewById(R.id.playImage);
            galleryIconRL = (RelativeLayout) view.findViewById(R.id.galleryIconRL);
            description = (TextView) view.findViewById(R.id.description);
            byAndTime = (BylineTextView) view.findViewById(R.id.featuredCellDate);
            storyReadTime = (TextView) view.findViewById(R.id.storyReadTime);
            separator_rl = (RelativeLayout) view.findViewById(R.id.separator_rl);
            categoryButton = (TextView) view.findViewById(R.id.categoryButton);
            toolbar = (Toolbar) view.findViewById(R.id.toolbar_menu);
            menuOptionsIV = (ImageView) view.findViewById(R.id.menuOptionsIV);
            categoryLabelTV = (TitleTextView) view.findViewById(R.id.categoryLabelTV);
            pinPostTV = (TextView) view.findViewById(R.id.pinPostTV);
            srcIconIV = (ImageView) view.findViewById(R.id.srcIconIV);
            srcTV = (TextView) view.findViewById(R.id.srcTV);
            dotTV = (TextView) view.findViewById(R.id.dotTV);
            rightRL = (RelativeLayout) view.findViewById(R.id.rightRL);
            livePulsatorTop = (PulsatorLayout) view.findViewById(R.id.livePulsatorTop);
            liveCardLayout = (CardView) view.findViewById(R.id.liveCardLayout);
            if(toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
        }
        else if(pos == 11 || pos == 5) {
            // Codes 11 and 5 share this lookup. Like code 6, it reads the saved language and may
            // align titleAndDate_ll to the end, so that view must be present in both layouts.
            cardRL = (RelativeLayout) view.findViewById(R.id.cardRL);
            cardLayout = (CardView) view.findViewById(R.id.cardLayout);
            titleName = (TitleTextView) view.findViewById(R.id.featuredCellTitle);
            coverImage = (PercentageCropImageView) view.findViewById(R.id.featuredCellImageView);
            coverCenterImage = (ImageView) view.findViewById(R.id.featuredCellCentreImageView);
            playImageView = (ImageView) view.findViewById(R.id.playImage);
            galleryIconRL = (RelativeLayout) view.findViewById(R.id.galleryIconRL);
            byAndTime = (BylineTextView) view.findViewById(R.id.featuredCellDate);
            storyReadTime = (TextView) view.findViewById(R.id.storyReadTime);
            description = (TextView) view.findViewById(R.id.description);
            separator_rl = (RelativeLayout) view.findViewById(R.id.separator_rl);
            categoryButton = (TextView) view.findViewById(R.id.categoryButton);
            toolbar = (Toolbar) view.findViewById(R.id.toolbar_menu);
            menuOptionsIV = (ImageView) view.findViewById(R.id.menuOptionsIV);
            categoryLabelTV = (TitleTextView) view.findViewById(R.id.categoryLabelTV);
            pinPostTV = (TextView) view.findViewById(R.id.pinPostTV);
            titleAndDate_ll=(LinearLayout)view.findViewById(R.id.titleAndDate_ll);
            srcIconIV = (ImageView) view.findViewById(R.id.srcIconIV);
            srcTV = (TextView) view.findViewById(R.id.srcTV);
            dotTV = (TextView) view.findViewById(R.id.dotTV);
            rightRL = (RelativeLayout) view.findViewById(R.id.rightRL);
            // The same preference key and comparison as code 6. A language value that does not
            // match leaves the layout gravity untouched.
            String language = Helper.getStringShared(activity, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY");
            if (language.equalsIgnoreCase("826885342")){
                titleAndDate_ll.setGravity(Gravity.END);
            }
            livePulsatorTop = (PulsatorLayout) view.findViewById(R.id.livePulsatorTop);
            liveCardLayout = (CardView) view.findViewById(R.id.liveCardLayout);
            if(toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
        }
        else if(pos == 23) {
            // Two image slots shown side by side. Nothing else is looked up for this code.
            customDoubleIV1 = (ImageView) view.findViewById(R.id.customDoubleIV1);
            customDoubleIV2 = (ImageView) view.findViewById(R.id.customDoubleIV2);
        }
        else if(pos == 28) {
            // Codes 28 and 31 both read R.id.linearLayout, but store it in different fields
            // (topAdLL or bannerAdLL). Binding code must read the field that matches the code,
            // because the other one is null.
            topAdLL=(LinearLayout)view.findViewById(R.id.linearLayout);
        }
        else if(pos == 31) {
            bannerAdLL=(LinearLayout)view.findViewById(R.id.linearLayout);
        }
        else if(pos == 36) {
            // Movie card row: text views for the name, genre, director, cast, rating and date, a
            // poster image, the card and detail containers, and two ShadowView wrappers around the
            // poster and the detail block.
            nameTV=(TextView)view.findViewById(R.id.nameTV);
            genreTV=(TextView)view.findViewById(R.id.genreTV);
            directorTV=(TextView)view.findViewById(R.id.directorTV);
            castTV=(TextView)view.findViewById(R.id.castTV);
            ratingTV=(TextView)view.findViewById(R.id.ratingTV);
            dateTV=(TextView)view.findViewById(R.id.dateTV);
            movieIV=(ImageView)view.findViewById(R.id.movieIV);
            movieCardLL=(LinearLayout)view.findViewById(R.id.movieCardLL);
            movieDetailLL=(LinearLayout)view.findViewById(R.id.movieDetailLL);
            movieImageSV=(ShadowView)view.findViewById(R.id.movieImageSV);
            movieDetailSV=(ShadowView)view.findViewById(R.id.movieDetailSV);
        }
        else if(pos == 42) {
            // Same id as code 1 but cast to SectionCarouselMyFeedLayout.
            sectionCarouselMyFeedLayout =  (SectionCarouselMyFeedLayout) view.findViewById(R.id.carousel);
        }
        else if(pos == 45) {
            // The rating row keeps its views as locals instead of fields. They are wired once
            // here, so later binds of this holder need no further setup for them.
            TextView rwMessageTV = view.findViewById(R.id.text);
            ImageButton rateDownIB = view.findViewById(R.id.rateDownIB);
            ImageButton rateUpIB = view.findViewById(R.id.rateUpIB);
            // Binding here means the show event is tracked when the holder is created, not each
            // time the row is rebound to a position.
            bindRatingButtons(activity,rwMessageTV,rateDownIB,rateUpIB);
        }
        else if(pos == 48) {
            // Video feed row. It looks up the header views of code 0 so that the header above the
            // video feed can be bound the same way.
            fireworkView = (VideoFeedView) view.findViewById(R.id.fireworkView);
            verticalIcon = (ImageView) view.findViewById(R.id.verticalIcon);
            categoryName = (TextView) view.findViewById(R.id.sectionName);
            viewAllNews = (Button) view.findViewById(R.id.viewAllButton);
            viewAll_tv = (TextView) view.findViewById(R.id.viewAll_tv);
            noData_tv =   (TextView) view.findViewById(R.id.noData_tv);
            sectionHeader = (RelativeLayout) view.findViewById(R.id.sectionHeader);
            rlNoInternet = (RelativeLayout) view.findViewById(R.id.no_internet_goto_saved_article);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            underLineVW = (View) view.findViewById(R.id.underLineVW);
        }
    }
    /**
     * Sets the thumb icons and click handlers for the rating prompt. The rwMessageTV parameter is
     * received but not used in this method.
     */
    private void bindRatingButtons(final Activity activity, TextView rwMessageTV, ImageButton rateDownIB, ImageButton rateUpIB) {


        // The hosting activity's simple class name is the analytics key for the show event and for
        // both button clicks, so the same row in two activities is reported separately.
        final String apiKey = activity.getClass().getSimpleName();
        AnalyticsHelper.getInstance(activity).trackRatingShowEvent(apiKey);

        // Stays null if reading the config chain throws. The down-button handler then falls back
        // to its built-in title.
        FeedbackConfig feedbackConfig = null;

        // Any exception while walking the configuration chain is caught and printed, so holder
        // creation goes ahead without feedback settings.
        try {
            feedbackConfig = AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.feedbackConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The local is copied into an effectively final variable because the click lambda below
        // can only capture effectively final locals.
        final FeedbackConfig finalFeedbackConfig = feedbackConfig;
        // Font Awesome thumbs-down icon, tinted with the theme's colorOnBackground and sized to
        // the action bar icon size.
        rateDownIB.setImageDrawable(new IconDrawable(activity, Iconify.IconValue.fa_thumbs_down)
                .color(ContextCompat.getColor(activity, R.color.colorOnBackground))
                .actionBarSize());

        // A thumbs-down tap logs a "down" rating and opens the feedback form. Unlike the up
        // button, it does not set the feedback preference flags.
        rateDownIB.setOnClickListener(view -> {
            AnalyticsHelper.getInstance(activity).trackRatingEvent("down",apiKey);
            Intent i = new Intent(activity, FeedBackFormActivity.class);
            // The configured title is used only when the config, its title and a non-empty value
            // all exist. For example, a config title of "" gives "What went wrong?".
            if (finalFeedbackConfig != null && finalFeedbackConfig.getTitleFromUserRating()!=null &&!finalFeedbackConfig.getTitleFromUserRating().isEmpty()) {
                i.putExtra("title", finalFeedbackConfig.getTitleFromUserRating());
            }
            else{
                i.putExtra("title", "What went wrong?");
            }
            activity.startActivity(i);
        });


        // Matching thumbs-up icon, with the same tint and size as the down button.
        rateUpIB.setImageDrawable(new IconDrawable(activity, Iconify.IconValue.fa_thumbs_up)
                .color(ContextCompat.getColor(activity, R.color.colorOnBackground))
                .actionBarSize());

        // A thumbs-up tap records the positive rating and sends the user to a store listing.
        rateUpIB.setOnClickListener(view -> {
            // Two flags are saved under the "feedback-pref" preferences before the store is
            // opened, so they stay set even when no store app handles the intent.
            Helper.saveBooleanShared(activity,"feedback-pref", "FEEDBACK_SUBMIT_FLAG",true);
            Helper.saveBooleanShared(activity,"feedback-pref", "FEEDBACK_SUBMIT_NEVER_SHOW",true);
            AnalyticsHelper.getInstance(activity).trackRatingEvent("up",apiKey);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
            // An empty appTestPackageName means the store page for this app's own package is
            // opened. Any other value sends the user to that package's page instead. On a device
            // without a market handler, ActivityNotFoundException is caught and nothing opens.
            if(AppConfiguration.appTestPackageName.equals(""))
                goToMarket.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
            else goToMarket.setData(Uri.parse("market://details?id=" + AppConfiguration.appTestPackageName));
            // Without this catch, a device with no market handler would crash on the tap. Here the
            // failure is only printed.
            try {
                activity.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Restyles the row for a story's read state, and does nothing unless the read-story feature is
     * enabled in the app configuration. Each view is null-checked because the fields present
     * depend on the constructor code. Color.parseColor throws IllegalArgumentException for a
     * colour string it cannot parse.
     */
    public void setRead(Context context, boolean scrolled, CardConfig cardConfig, NewsStory story) {
        if(AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isReadStoryFeatureEnabled) {
            // Only an unread story with scrolled set to true takes the first branch, which
            // restores the card config's title and excerpt colours and removes image filters.
            // Every other case, an already-read story or scrolled false, takes the else branch.
            if (!story.isRead && scrolled) {
                if (titleName != null)
                    titleName.setTextColor(Color.parseColor(cardConfig.titleFontColor));

                if (description != null)
                    description.setTextColor(Color.parseColor(cardConfig.excerptFontColor));

                if (coverImage != null) {
                    coverImage.setColorFilter(null);
                }

                if (coverCenterImage != null) {
                    coverCenterImage.setColorFilter(null);
                }

            } else {
                // The else branch marks the story read through NewsStory.setRead before restyling,
                // so the same call that greys the row also records the read state.
                story.setRead(context);
                if (titleName != null)
                    titleName.setTextColor(Color.parseColor("#333333"));

                if (description != null)
                    description.setTextColor(Color.parseColor("#333333"));

                // The center image gets the grey filter only inside this block, so it is left
                // unfiltered when coverImage is null even if coverCenterImage exists.
                if (coverImage != null) {
                    // A ColorMatrix with saturation 0 maps every pixel to its grey level, so the
                    // cover shows in greyscale.
                    ColorMatrix matrix = new ColorMatrix();
                    float workSaturr = 0;
                    matrix.setSaturation(workSaturr);
                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                    coverImage.setColorFilter(filter);
                    // One filter instance is shared by both image views, since the matrix is the
                    // same for each.
                    if (coverCenterImage != null) {
                        coverCenterImage.setColorFilter(filter);
                    }
                }

            }
        }
    }
}
