/*
 * Supplies one full-page card per NewsStory to its host view: either an ad page or a story card
 * styled from the CardConfig in OtherConfigModel. getView binds a recycled ViewHolder and wires
 * every tap. Shares go out with or without a card image, bookmarks go to the local database, and
 * likes, dislikes and reviews are POSTed through NetworkUtil. Confirmed interactions update the
 * on-screen counts and the activity lists held in AppConfiguration. restoreActivityState replays
 * those lists on later binds so counts cached before an interaction still show it. Navigation taps
 * go to the Callback with an action code, and scroll-to-top and reload go to whichever fragment
 * the constructor received.
 */
package com.ralvotor.whitelabel.FeedActivities.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.ralvotor.whitelabel.FeedActivities.BriefNewsFragment;
import com.ralvotor.whitelabel.FeedActivities.FeedWLDBHelper;
import com.ralvotor.whitelabel.PersonalisedFeed.UserFeedFragment;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.UserActivities;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.OtherConfigModel;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.WebEngageTracker;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.textviews.DescriptionTextView;
import com.ralvotor.whitelabel.other.textviews.HeaderTextView;
import com.ralvotor.whitelabel.other.utilities.BlurTransform;
import com.ralvotor.whitelabel.other.utilities.GrayscaleTransformation;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;
import com.ralvotor.whitelabel.other.utilities.UnifiedNativeAdManager;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class FlipAdapter extends BaseAdapter {

    /**
     * Backing list. The constructors keep the caller's list reference and notifyList swaps in a
     * new one, so getCount and every position lookup read whichever list was supplied last.
     */
    private List<NewsStory> stories = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Each constructor sets one of these two fragments and leaves the other null. The up and
     * reload handlers check the brief fragment first, then the user feed fragment.
     */
    private BriefNewsFragment briefNewsFragment;
    private UserFeedFragment userFeedFragment;
    private OtherConfigModel configModel;
    private Activity activity;
    /**
     * Reassigned from FeedWLDBHelper.getFeedWLDBHelperInstance on every bookmark refresh or toggle
     * rather than once in the constructors.
     */
    private FeedWLDBHelper dbHelper;
    /**
     * Holds the bookmark state of whichever story was last refreshed or toggled; the icons
     * themselves are drawn from the database result, not from this field.
     */
    private boolean bookmarked;
    /**
     * Receives page actions from taps. It is assigned only through setCallback, so it must be set
     * before the user taps a card, title, comments entry or download control.
     */
    private Callback callback;
    /**
     * One manager per adapter, so a native ad load is started only while no load is in progress,
     * however many ad pages are bound.
     */
    private UnifiedNativeAdManager nativeAdManager;
    /**
     * liked, disliked and requestPending belong to the adapter, not to one row, so every visible
     * page shares them. The like/dislike exclusivity reads each page's own buttons instead; a
     * pending request on one page still blocks taps on another.
     */
    private boolean liked = false;
    private boolean disliked = false;
    /**
     * Holds the most recently created banner; each showBannerAd call replaces it with a new
     * AdView.
     */
    private AdView adView;
    /**
     * Set just before every like, dislike or review POST and cleared in both network callbacks.
     * While it is true, the like, dislike and submit handlers refuse new requests.
     */
    private boolean requestPending = false;
    private UserPreferences userPreferences;

    /**
     * Builds the adapter for the brief feed. userFeedFragment stays null, so the reload button
     * follows cardConfig.isReloadVisible and the up button scrolls the brief fragment.
     */
    public FlipAdapter(FragmentActivity activity, FragmentManager fragmentManager, ArrayList<NewsStory> dataList, OtherConfigModel configModel, BriefNewsFragment briefNewsFragment, Category category) {
        inflater = LayoutInflater.from(activity);
        this.stories = dataList;
        this.activity = activity;
        this.configModel = configModel;
        this.briefNewsFragment = briefNewsFragment;
        userPreferences = new UserPreferences(activity);

        nativeAdManager = new UnifiedNativeAdManager();

    }


    @Override
    public int getCount() {
        return stories.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the NewsStory; callers that need the story must index
        // the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever notifyList changes the list; hasStableIds
        // returns false to match.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Styles the view only when both colour strings hold a value; otherwise its text colour and
     * background stay as they were. Color.parseColor throws IllegalArgumentException on a
     * malformed colour, and the exception reaches the caller.
     */
    public void getRoundedButton(TextView textView,String backgroundColorr, String textColorr,int cornerRadius) {
        WLLog.d("SSoLoginHelper"," "+backgroundColorr +" "+textColorr);
        if (Helper.isContainValue(backgroundColorr) && Helper.isContainValue(textColorr)) {
            GradientDrawable gd = new GradientDrawable();
            textView.setTextColor(Color.parseColor(textColorr));
            gd.setColor(Color.parseColor(backgroundColorr)); // Changes this drawbale to use a single color instead of a gradient
            gd.setCornerRadius(cornerRadius);
            // A 4 px stroke in colour 0, which is fully transparent, so no border shows.
            gd.setStroke(4, 0);
            textView.setBackground(gd);
        }
    }

    /**
     * Binds one page. A fresh view is inflated and its ViewHolder stored as the tag. A recycled
     * view reuses the holder from its tag, so every visibility, listener and text set below is
     * applied per story instead of being taken from the layout.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final View vi;
        final NewsStory story = stories.get(position);
        if (convertView == null) {
            holder = new ViewHolder();

            vi = inflater.inflate(R.layout.content_main, parent, false);
            holder.inflatedLayout = vi.findViewById(com.indiaglobal.zee.R.id.inflatedLL);
            holder.titleView = vi.findViewById(R.id.textView);
            holder.readTextView = vi.findViewById(R.id.readTV);
            holder.categoryNameView = vi.findViewById(R.id.tvCatName);
            holder.pinPostView = vi.findViewById(R.id.pinPostTV);

            holder.excerptView = vi.findViewById(R.id.textView_link);
            holder.movieReviewView = vi.findViewById(R.id.tvMovieReview);
            holder.movieRateView = vi.findViewById(R.id.tvMovieRate);

            holder.featuredImageView = vi.findViewById(R.id.featuredCellImageView);

            holder.logoView = vi.findViewById(R.id.ivLogo);
            holder.featuredCentreImageView = vi.findViewById(R.id.featuredCellCentreImageView);

            holder.bookmarkLayout = vi.findViewById(R.id.bookmarkLL);
            holder.shareLayout = vi.findViewById(R.id.shareLL);
            holder.upLayout = vi.findViewById(R.id.upRV);
            holder.socialLayout = vi.findViewById(R.id.rlSocial);
            holder.bottomLayout = vi.findViewById(R.id.rlBottom);
            holder.interactLayout = vi.findViewById(R.id.rlInteract);

            holder.whatsAppButton = vi.findViewById(R.id.btnWatsApp);
            holder.shareImageButton = vi.findViewById(R.id.imgBtnShare);
            holder.reloadButton = vi.findViewById(R.id.imgBtnReload);
            holder.downloadButton = vi.findViewById(R.id.imgBtnDownload);
            holder.twitterButton = vi.findViewById(R.id.btnTwitter);
            holder.facebookButton = vi.findViewById(R.id.btnfb);
            holder.mailButton = vi.findViewById(R.id.btnMail);
            holder.submitButton = vi.findViewById(R.id.btnSubmit);
            holder.ratingBar = vi.findViewById(R.id.rating);
            holder.reviewInput = vi.findViewById(R.id.etReview);


            holder.backView = vi.findViewById(R.id.viewBack);
            holder.movieReviewLayout = vi.findViewById(R.id.llMovieReview);
            holder.cardView = vi.findViewById(R.id.card_view);
            holder.frameLayout = vi.findViewById(R.id.frameLayout);
            holder.coordinatorView = vi.findViewById(R.id.cordinatorView);
            // The bottom sheet and the comments icon are looked up under the coordinator rather
            // than under the whole page.
            holder.bottomSheetLayout = holder.coordinatorView.findViewById(R.id.bottomSheet);
            holder.commentsIcon = holder.coordinatorView.findViewById(R.id.ivComments);

            holder.directorView = vi.findViewById(R.id.tvDirector);
            holder.producerView = vi.findViewById(R.id.tvProducer);
            holder.starsView = vi.findViewById(R.id.tvStars);
            holder.ratingView = vi.findViewById(R.id.tvRating2);
            holder.totalRatingView = vi.findViewById(R.id.tvTotalRating);
            holder.reviewsView = vi.findViewById(R.id.tvReviews);

            holder.newByView = vi.findViewById(R.id.newByTV);
            holder.bookmarkIcon = vi.findViewById(R.id.bookmarkIV);
            holder.shareIcon = vi.findViewById(R.id.shareIV);
            holder.commentsLayout = vi.findViewById(R.id.llComments);

            holder.dislikeCount = vi.findViewById(R.id.tvDisLikeCount);
            holder.likeCount = vi.findViewById(R.id.tvLikeCount);
            holder.commentCount = vi.findViewById(R.id.tvCommentCount);
            holder.totalRating2View = vi.findViewById(R.id.tvTotalRating2);
            holder.likeButton = vi.findViewById(R.id.btnLike);
            holder.dislikeButton = vi.findViewById(R.id.btnDisLike);

            holder.nativeAdsLayout = vi.findViewById(R.id.rlNativeAds);
            holder.adViewContainer = vi.findViewById(R.id.ad_view_container);
            // Both buttons start unliked; restoreActivityState at the end of binding sets them
            // from the recorded activities.
            holder.likeButton.setLiked(false);
            holder.dislikeButton.setLiked(false);


            vi.setTag(holder);
        } else {
            vi = convertView;
            holder = (ViewHolder) vi.getTag();
            // A recycled row still shows the like state of its previous story, so both buttons are
            // cleared before this story's state is restored.
            holder.likeButton.setLiked(false);
            holder.dislikeButton.setLiked(false);
        }


        // Ad rows use the same layout. The ad container is shown and the story coordinator hidden,
        // and none of the story fields are bound for this row.
        if (stories.get(position).postType.equalsIgnoreCase("nativeAds")) {
            holder.nativeAdsLayout.setVisibility(View.VISIBLE);
            holder.coordinatorView.setVisibility(View.GONE);
            NativeAdView adView = vi.findViewById(R.id.ad_view);
            ImageView imageView = vi.findViewById(R.id.ivImage);
            ProgressBar progressBar = vi.findViewById(R.id.progressBar);
            ConstraintLayout constraintLayout = vi.findViewById(R.id.rl);
            // Registers the child views that the ad framework fills when a native ad is rendered
            // into this NativeAdView.
            adView.setMediaView(adView.findViewById(R.id.contentad_image));
            adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
            adView.setBodyView(adView.findViewById(R.id.contentad_body));
            adView.setIconView(adView.findViewById(R.id.contentad_logo));
            adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));

            adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));


            // The ad content stays invisible behind the progress bar until showQueuedNativeAd has
            // an ad to render.
            constraintLayout.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            try {
                final AppAdsConfig adsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig;
                // Three display modes are tried in order. A configured banner image URL wins, then
                // a type of "banner" loads an AdView, and any other type shows a native ad.
                if (!TextUtils.isEmpty(adsConfig.feedsAdsConfig.briefNativeAdConfig.getBannerUrl())) {
                    imageView.setVisibility(View.VISIBLE);
                    adView.setVisibility(View.GONE);
                    holder.adViewContainer.setVisibility(View.GONE);
                    Picasso.get().load(adsConfig.feedsAdsConfig.briefNativeAdConfig.getBannerUrl()).into(imageView);
                } else if (adsConfig.feedsAdsConfig.briefNativeAdConfig.getType().equalsIgnoreCase("banner")) {
                    imageView.setVisibility(View.GONE);
                    adView.setVisibility(View.GONE);
                    holder.adViewContainer.setVisibility(View.VISIBLE);
                    // The banner is created and loaded from the container's message queue, after
                    // getView has returned the row.
                    holder.adViewContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            showBannerAd(holder.adViewContainer, adsConfig.feedsAdsConfig.briefNativeAdConfig.getNativeAdUnitID());
                        }
                    });
                } else {
                    imageView.setVisibility(View.GONE);
                    adView.setVisibility(View.VISIBLE);
                    holder.adViewContainer.setVisibility(View.GONE);
                    // A new load starts only when none is in progress and the manager holds no
                    // ads. The listener stores the delivered queue in nativeAdQueue and renders
                    // from it.
                    if (!nativeAdManager.isLoading() && (nativeAdManager.getmNativeAds() == null || nativeAdManager.getmNativeAds().size() < 1)) {
                        nativeAdManager.loadNativeAds(activity, 1, new UnifiedNativeAdManager.AppendAdsListner() {
                            @Override
                            public void addNativeAd(Queue<NativeAd> ads) {
                                nativeAdQueue = ads;
                                showQueuedNativeAd(adView, progressBar, constraintLayout);
                            }
                        }, true, false);
                    }

                    // Renders at once when an earlier load has already filled nativeAdQueue; if
                    // the queue is empty, the progress bar stays until the load listener calls
                    // this again.
                    showQueuedNativeAd(adView, progressBar, constraintLayout);


                }
            } catch (Exception e) {
                // A failure while reading the ad config leaves the progress bar showing and the
                // row as set above.
                e.printStackTrace();
            }
            try {
                // Counted as a page view on every bind of an ad row, rebinds included.
                AnalyticsHelper.getInstance(activity).trackPageView("Brief Native Ad ", activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.nativeAdsLayout.setVisibility(View.GONE);
            holder.coordinatorView.setVisibility(View.VISIBLE);
            holder.categoryNameView.setIncludeFontPadding(false);
            // The star count comes from the premium config string; a non-numeric value makes
            // parseInt throw here.
            holder.ratingBar.setNumStars(Integer.parseInt(AppConfiguration.getInstance().getPremiumFeaturesConfig().getReviewRatingScore()));

            // BottomSheetBehavior.from requires the sheet to be a direct child of a
            // CoordinatorLayout with this behaviour; otherwise it throws IllegalArgumentException.
            holder.bottomSheetBehavior = BottomSheetBehavior.from(holder.bottomSheetLayout);
            holder.bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {

                    // A reported state of 1 is turned into hidden at once. The checks below then
                    // read the behaviour's current state instead of newState.
                    if (newState == 1) {
                        holder.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                    // The dim back view is shown only while the sheet is expanded; collapsing or
                    // hiding removes it and closes the soft keyboard.
                    if (holder.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        holder.backView.setVisibility(View.VISIBLE);
                    } else if (holder.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                        holder.backView.setVisibility(View.GONE);
                        hideKeyboard();
                    } else if (holder.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                        holder.backView.setVisibility(View.GONE);
                        hideKeyboard();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
            // Each bind starts with the sheet hidden, so a recycled row does not show the previous
            // story's review form open.
            holder.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            holder.bottomSheetBehavior.setDraggable(true);
            // Tapping the dimmed area hides the sheet, and the callback above then removes the
            // back view and the keyboard.
            holder.backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            });


            // The share image is debounced. ClickDebounceListener disables it for two seconds and
            // forwards the tap to the share layout's listener set below.
            holder.shareImageButton.setOnClickListener(new ClickDebounceListener(this, holder));


            holder.cardView.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       // Action code 1 for a card tap. Codes 2, 3 and 4 are
                                                       // used below for download, title and comments, and
                                                       // the Callback implementation decides what each one
                                                       // does.
                                                       callback.onPageRequested(position, 1, holder.inflatedLayout);
                                                   }
                                               }
            );
            // Each social button tracks a share under its own event category string, then shares
            // through shareStory.
            holder.whatsAppButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareStory("whatsappShare", story, holder);

                }
            });
            holder.twitterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareStory("twitterShare", story, holder);
                }
            });
            holder.facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareStory("fbShare", story, holder);
                }
            });
            holder.mailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareStory("gmailShare", story, holder);

                }
            });

            holder.commentsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Review posts open the in-card rating sheet once the network and login checks
                    // pass. Every other post type hands off to the callback with code 4.
                    if (stories.get(position).getPostType().equalsIgnoreCase("review")) {
                        if (checkNetworkAndLogin(holder)) {
                            holder.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                        }
                    } else
                        callback.onPageRequested(position, 4, holder.inflatedLayout);
                }
            });


            // Setting a listener, even an empty one, makes the layout clickable, so taps on it are
            // handled here and are not passed up to its parents.
            holder.interactLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onPageRequested(position, 3, holder.inflatedLayout);

                }
            });

            // Taps on the image area behave exactly like taps on the title.
            holder.frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.titleView.performClick();
                }
            });

            // handling the submit

            holder.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checks run in order: network and login, then a non-zero rating, then no
                    // request in flight. If a request is pending, the tap is dropped without a
                    // message.
                    if (checkNetworkAndLogin(holder)) {
                        if (holder.ratingBar.getRating() == 0) {
                            try {
                                Snackbar.make(holder.commentCount.getRootView(), "Please add rating.", Snackbar.LENGTH_SHORT).show();

                            } catch (Exception e) {
                                Toast.makeText(activity, "Please add rating.", Toast.LENGTH_SHORT).show();
                            }
                        } else{
                            // The rating is truncated to an int before it is sent, so 3.5 stars
                            // goes out as "3". The review text is trimmed.
                            if (!requestPending)
                                submitReview(story.guid, "" + (int) holder.ratingBar.getRating(), holder.reviewInput.getText().toString().trim(), holder, story);
                        }
                    }
                }
            });


            // If the checks fail or a request is pending, the button is flipped back so it matches
            // what was sent. Otherwise the button keeps its new look, and the count moves only
            // after the server confirms.
            holder.likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    if (checkNetworkAndLogin(holder) && !requestPending)
                        sendLike(stories.get(position).guid, true, holder);
                    else
                        holder.likeButton.setLiked(false);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    if (checkNetworkAndLogin(holder) && !requestPending)
                        sendLike(story.guid, false, holder);
                    else
                        holder.likeButton.setLiked(true);
                }
            });

            // Mirrors the like listener for the dislike button and the dislike endpoint.
            holder.dislikeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    if (checkNetworkAndLogin(holder) && !requestPending)
                        sendDislike(story.guid, true, holder);
                    else
                        holder.dislikeButton.setLiked(false);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    if (checkNetworkAndLogin(holder) && !requestPending)
                        sendDislike(story.guid, false, holder);
                    else
                        holder.dislikeButton.setLiked(true);
                }
            });

            // The scroll-to-top control is hidden on the first page. A scrollButton of "hide"
            // below turns it GONE. "top" or "bottom" only change its gravity, so page 0 stays
            // invisible.
            if (position == 0) {
                holder.upLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.upLayout.setVisibility(View.VISIBLE);
            }
            final ImageView playImageView = (ImageView) vi.findViewById(R.id.playImage);
            final ImageView backImageView = (ImageView) vi.findViewById(R.id.backIV);


            final IconDrawable shareDrawable = new IconDrawable(activity, Iconify.IconValue.fa_share).color(Color.WHITE).actionBarSize();
            holder.shareIcon.setImageDrawable(shareDrawable);


            // The outline bookmark icon is a default only; refreshBookmarkState replaces it
            // straight away from the database.
            final IconDrawable bookmarkDrawable = new IconDrawable(activity, Iconify.IconValue.fa_bookmark_o).color(Color.WHITE).actionBarSize();
            holder.bookmarkIcon.setImageDrawable(bookmarkDrawable);

            refreshBookmarkState(story, holder.bookmarkIcon);


            holder.titleView.setText(story.title);

            // The featured card config wins over the other card config. bindFeaturedCard makes the
            // same choice, so both parts of the binding style from one config.
            SectionConfig config = configModel.otherCategoryConfigDesign;
            CardConfig cardConfig = config.featuredCardConfig != null ? config.featuredCardConfig : config.otherCardConfig;

            if (cardConfig != null) {


                holder.categoryNameView.setVisibility(View.VISIBLE);

                // The config's catText overrides the story's category name; when neither is
                // present, the label is hidden.
                if (TextUtils.isEmpty(cardConfig.catText)) {
                    if (!TextUtils.isEmpty(story.categoryName)){
                    holder.categoryNameView.setText(story.categoryName);
                }else {
                        holder.categoryNameView.setVisibility(View.GONE);
                    }

                } else {
                    holder.categoryNameView.setText(cardConfig.catText);
                }
                loadCardImage(holder.featuredImageView, holder.featuredCentreImageView, story, cardConfig);
                // With post activities enabled, the like, dislike and comment bar replaces both
                // the social and bottom bars whatever bottomType says. Review posts show their
                // review count in the comment slot.
                if (AppConfiguration.getInstance().getPremiumFeaturesConfig().isPostActivities()) {
                    holder.socialLayout.setVisibility(View.GONE);
                    holder.bottomLayout.setVisibility(View.GONE);
                    holder.interactLayout.setVisibility(View.VISIBLE);
                    holder.likeCount.setText(story.getLikes() + "");
                    holder.dislikeCount.setText(story.getDislikes() + "");
                    if (story.getPostType().equalsIgnoreCase("review")) {

                        holder.commentCount.setText(story.getReviews() + "");

                    } else {
                        holder.commentCount.setText(story.getComments() + "");
                    }
                } else {
                    // Any bottomType other than "social", compared without case, selects the
                    // bottom bar.
                    if (cardConfig.bottomType.equalsIgnoreCase("social")) {
                        holder.socialLayout.setVisibility(View.VISIBLE);
                        holder.bottomLayout.setVisibility(View.GONE);
                        holder.interactLayout.setVisibility(View.GONE);
                    } else {
                        holder.bottomLayout.setVisibility(View.VISIBLE);
                        holder.socialLayout.setVisibility(View.GONE);
                        holder.interactLayout.setVisibility(View.GONE);
                    }
                }
                // imageWeight sets the image frame's share of its LinearLayout parent.
                LinearLayout.LayoutParams featuredLayoutParams = (LinearLayout.LayoutParams) holder.frameLayout.getLayoutParams();
                featuredLayoutParams.weight = cardConfig.imageWeight;
                holder.frameLayout.setLayoutParams(featuredLayoutParams);

                // One card colour paints the card, the review sheet and the interaction bar; a
                // malformed colour string throws here.
                holder.cardView.setCardBackgroundColor(Color.parseColor(cardConfig.cardBgColor));
                holder.bottomSheetLayout.setBackgroundColor(Color.parseColor(cardConfig.cardBgColor));
                holder.interactLayout.setBackgroundColor(Color.parseColor(cardConfig.cardBgColor));


                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.upLayout.getLayoutParams();
                // "hide" removes the control, "top" docks it top-end, and "bottom" or any other
                // value docks it bottom-end.
                if (cardConfig.scrollButton.equalsIgnoreCase("hide")) {
                    holder.upLayout.setVisibility(View.GONE);

                } else if (cardConfig.scrollButton.equalsIgnoreCase("top")) {
                    params.gravity = Gravity.TOP | Gravity.END;
                } else if (cardConfig.scrollButton.equalsIgnoreCase("bottom")) {
                    params.gravity = Gravity.BOTTOM | Gravity.END;
                } else {
                    params.gravity = Gravity.BOTTOM | Gravity.END;
                }
                holder.upLayout.setLayoutParams(params);


                // Reload is offered only when no user feed fragment was given, so an adapter built
                // with the user-feed constructor hides it.
                if (cardConfig.isReloadVisible && userFeedFragment == null) {
                    holder.reloadButton.setVisibility(View.VISIBLE);

                } else {
                    holder.reloadButton.setVisibility(View.GONE);
                }
                if (cardConfig.isSavedVisible) {
                    holder.downloadButton.setVisibility(View.VISIBLE);

                } else {
                    holder.downloadButton.setVisibility(View.GONE);
                }
            }

            // The excerpt is preferred; otherwise the HTML body is flattened to plain text with
            // Html.fromHtml. When both are empty, no excerpt text is set in this bind.
            String excerpt = story.getExcerpt();
            String body = story.getBody();

            if (excerpt != null && !TextUtils.isEmpty(excerpt)) {
                holder.excerptView.setText(excerpt);
                // Nine lines is a first cap only; ellipsizeExcerpt recomputes the limit after
                // layout.
                holder.excerptView.setMaxLines(9);
                ellipsizeExcerpt(holder.excerptView, excerpt, cardConfig);
            } else if (body != null && !TextUtils.isEmpty(body)) {
                Spanned spanned = Html.fromHtml(body);
                holder.excerptView.setText(spanned.toString());
                String finalText = spanned.toString();
                ellipsizeExcerpt(holder.excerptView, finalText, cardConfig);
            }


            // Fills the page background behind the card with a blurred copy of the thumbnail.
            loadThumbnail(story, backImageView, holder.newByView, cardConfig);

            holder.bookmarkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleBookmark(story, holder.bookmarkIcon);
                }
            });

            // Makes the same card-or-plain share decision as shareStory, but passes an empty event
            // category and makes no tracking call.
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (!AppConfiguration.getInstance().platFormConfig.disableCardShare)
                        new ShareImageIntent(activity, story, holder.inflatedLayout, "");
                    else
                        Helper.sharePostWithoutCard(story, activity);

                }
            });

            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onPageRequested(position, 2, holder.inflatedLayout);
                }
            });
            // Scrolls the hosting fragment back to the first page; the brief feed fragment is
            // checked first.
            holder.upLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (briefNewsFragment != null) {
                        briefNewsFragment.goTop();
                    } else if (userFeedFragment != null) {
                        userFeedFragment.goTop();

                    }

                }
            });
            holder.reloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (briefNewsFragment != null) {
                        briefNewsFragment.reloadPost();
                    } else if (userFeedFragment != null) {


                    }

                }
            });

            // Review posts show the movie review block. The director, cast and producer lines
            // appear only when each value is present, and they use the excerpt colour and size.
            if (story.getPostType().equalsIgnoreCase("review")) {
                WLLog.d("name   " + story.getTitle());
                holder.movieReviewLayout.setVisibility(View.VISIBLE);
                holder.newByView.setVisibility(View.GONE);
                holder.commentsIcon.setImageResource(R.drawable.rating_bag);
                holder.reviewsView.setVisibility(View.VISIBLE);
                if (Helper.isContainValue(story.director)) {
                    holder.directorView.setVisibility(View.VISIBLE);
                    holder.directorView.setText("Director : " + story.director);
                    holder.directorView.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
                    holder.directorView.setTextSize(cardConfig.excerptFontSizeiPhone);
                } else {
                    holder.directorView.setVisibility(View.GONE);
                }

                if (Helper.isContainValue(story.actor)) {
                    holder.starsView.setVisibility(View.VISIBLE);
                    holder.starsView.setText("Cast : " + story.actor);
                    holder.starsView.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
                    holder.starsView.setTextSize(cardConfig.excerptFontSizeiPhone);
                } else {
                    holder.starsView.setVisibility(View.GONE);
                }
                if (Helper.isContainValue(story.producer)) {
                    holder.producerView.setVisibility(View.VISIBLE);
                    holder.producerView.setText("Producer : " + story.producer);
                    holder.producerView.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
                    holder.producerView.setTextSize(cardConfig.excerptFontSizeiPhone);
                } else {
                    holder.producerView.setVisibility(View.GONE);
                }
                // A missing rating value shows "0", so the previous story's value is not carried
                // over on a recycled row.
                if (Helper.isContainValue(story.ratingValue)) {
                    holder.totalRatingView.setText(story.ratingValue);
                } else {
                    holder.totalRatingView.setText("0");
                }

                // The average rating and the review count come from the story; onReviewSubmitted
                // and restoreActivityState update them later.
                holder.ratingView.setText(story.reviewsAvgRating + "");
                holder.totalRating2View.setText(story.getReviews() + "");
            } else {
                holder.reviewsView.setVisibility(View.GONE);
                holder.movieReviewLayout.setVisibility(View.GONE);
                holder.newByView.setVisibility(View.VISIBLE);
                holder.commentsIcon.setImageResource(R.drawable.comment);
            }
            // Applies the rest of the card styling. It re-reads the same card config and catches
            // any exception itself.
            bindFeaturedCard(holder.titleView, story, stories, playImageView, holder.newByView, holder.excerptView, holder.readTextView, holder.pinPostView, holder.categoryNameView, holder.logoView, holder.movieReviewLayout, holder.movieRateView, holder.movieReviewView, holder.reviewsView, holder.totalRatingView, holder.ratingView, holder.totalRating2View, position);


            // Recorded activities are replayed only for logged-in users, and only for stories that
            // carry a cachedOn time; that time must parse as a long.
            if (userPreferences.getLoggedInMode() && !TextUtils.isEmpty(story.cachedOn)) {
                restoreActivityState(story.guid, Long.parseLong(story.cachedOn), holder);
            }
        }
        return vi;


    }

    /**
     * Creates a new medium-rectangle AdView for the given unit. It destroys any AdView already in
     * the container and replaces the container's children with the new view before requesting an
     * ad.
     */
    private void showBannerAd(FrameLayout parent, String adId) {
        adView = new AdView(activity);
        adView.setAdUnitId(adId);
        // Old banners are destroyed before they are removed, so each one releases its resources
        // before it leaves the view tree.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof AdView) {
                ((AdView) parent.getChildAt(i)).destroy();
            }
        }
        parent.removeAllViews();
        parent.addView(adView);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


    }

    // renders the next queued native ad, if one has been loaded
    private void showQueuedNativeAd(NativeAdView nativeAdView, ProgressBar progressBar, ConstraintLayout constraintLayout) {
        // poll removes the ad it renders, so each queued ad appears on one row only. The queue is
        // shared by all ad rows, and nothing is drawn while it is empty.
        Queue<NativeAd> queue = nativeAdQueue;
        if (queue != null && !queue.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            CardConfig config = getNativeAdCardConfig();
            constraintLayout.setVisibility(View.VISIBLE);
            nativeAdManager.renderAd(activity, nativeAdView, nativeAdQueue.poll(), true, config, false);
        }
    }

    // card style used for native ads in the brief feed
    @NotNull
    private CardConfig getNativeAdCardConfig() {
        // Builds a fixed white card for native ads, sized to the full screen height in pixels,
        // with the imageThenTitle layout and fixed font sizes.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        CardConfig config = new CardConfig();
        config.cardBgColor = "#ffffff";
        config.titleFontColor = "#000000";
        config.height = displayMetrics.heightPixels;
        config.isExcerptEnable = true;
        config.isDateLabelEnable = true;
        config.excerptFontColor = "#000000";
        // margin is the config's own array, so writing entries 0 and 2 changes the returned
        // config; the other entries keep their CardConfig defaults.
        float[] margin = config.margin;
        margin[0] = 10.0F;
        margin[2] = 10.0F;
        config.excerptFontSizeiPhone = 13.0F;
        config.titleFontSizeiPhone = 18.0F;
        config.bylineFontSizeiPhone = 12.0F;
        config.cardTypeForiPhone = "imageThenTitle";
        return config;
    }

    /**
     * Swaps the list reference and redraws. Listeners that look the story up by position read the
     * new list on their next tap.
     */
    public void notifyList(ArrayList<NewsStory> updatedList) {
        stories = updatedList;
        notifyDataSetChanged();
    }

    /**
     * Styles the title, excerpt, byline, review labels, logo, category label, next-story teaser,
     * play icon and pin marker from the card config. Everything runs in one try block, so the
     * first exception, such as a bad colour string, skips all styling after it for this card.
     */
    private void bindFeaturedCard(TextView titleView, NewsStory story, List<NewsStory> stories, ImageView playImageView, TextView NewByTextView, TextView excerptTextView, TextView readTextView, TextView pinPostView, TextView labelTextview, ImageView logoView, LinearLayout movieReviewLayout, TextView movieRateView, TextView movieReviewView, TextView reviewsView, HeaderTextView totalRating, HeaderTextView ratingView, HeaderTextView totalRating2View, int position) {
        try {


            CardConfig cardConfig = configModel.otherCategoryConfigDesign.featuredCardConfig != null ? configModel.otherCategoryConfigDesign.featuredCardConfig : configModel.otherCategoryConfigDesign.otherCardConfig;

            if (cardConfig != null) {

                titleView.setTextColor(Color.parseColor(cardConfig.titleFontColor));
                titleView.setTextSize(cardConfig.titleFontSizeiPhone);
                titleView.setMaxLines(cardConfig.titleMaxLine);
                reviewsView.setTextColor(Color.parseColor(cardConfig.titleFontColor));


                ratingView.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
                totalRating.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
                totalRating2View.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
                excerptTextView.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
                // The excerpt takes the iPad font size field, while the title and byline take the
                // iPhone fields.
                excerptTextView.setTextSize(cardConfig.excerptFontSizeiPad);
                movieRateView.setTextColor(Color.parseColor(cardConfig.titleFontColor));
                movieReviewView.setTextColor(Color.parseColor(cardConfig.titleFontColor));

                NewByTextView.setTextColor(Color.parseColor(cardConfig.dateFontColor));
                NewByTextView.setText(Helper.getByLineAndDate(story, cardConfig,activity));
                NewByTextView.setTextSize(cardConfig.bylineFontSizeiPhone);

                // lineSpace is added as extra spacing with a multiplier of 1, and
                // excerptLineSpacing works the same way below.
                titleView.setLineSpacing(cardConfig.lineSpace, 1);

                excerptTextView.setLineSpacing(cardConfig.excerptLineSpacing, 1);


                // With no dateFormat, the byline keeps the byline-and-date text; with one, it is
                // replaced by the formatted date alone.
                if (TextUtils.isEmpty(cardConfig.dateFormat)) {

                    NewByTextView.setText(Helper.getByLineAndDate(story, cardConfig,activity));
                } else
                    NewByTextView.setText(Helper.getDateStringFromTimeStamp(story.dateString, cardConfig.dateFormat));

                // Bottom alignment pins the byline to the card's bottom with a 28 px left margin
                // and a 10 px bottom margin, and places the excerpt between the title and the
                // byline.
                if (cardConfig.dateAlign.equalsIgnoreCase("bottom")) {

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) NewByTextView.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.BELOW);
                    params.setMargins(28, params.topMargin, params.rightMargin, 10);
                    NewByTextView.setLayoutParams(params);

                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) excerptTextView.getLayoutParams();
                    relativeParams.addRule(RelativeLayout.ABOVE, R.id.newByTV);
                    relativeParams.addRule(RelativeLayout.BELOW, R.id.textView);
                    excerptTextView.setLayoutParams(relativeParams);
                }

                // Values other than left, right and center leave each view's current gravity as it
                // is.
                if (cardConfig.textgravity.equalsIgnoreCase("left")) {
                    titleView.setGravity(Gravity.START);
                    excerptTextView.setGravity(Gravity.START);
                    NewByTextView.setGravity(Gravity.START);

                } else if (cardConfig.textgravity.equalsIgnoreCase("right")) {
                    titleView.setGravity(Gravity.END);
                    excerptTextView.setGravity(Gravity.END);
                    NewByTextView.setGravity(Gravity.END);
                } else if (cardConfig.textgravity.equalsIgnoreCase("center")) {
                    titleView.setGravity(Gravity.CENTER);
                    excerptTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                    NewByTextView.setGravity(Gravity.CENTER);

                }

                // The logo loads only when a non-empty app-wide logo URL exists, with the splash
                // text drawable shown until it arrives.
                if (cardConfig.isLogoVisible) {
                    logoView.setVisibility(View.VISIBLE);
                    String logo = AppConfiguration.getInstance(activity).design.toolbarConfig.appWideLogo;

                    if (logo != null && !TextUtils.isEmpty(logo))
                        Picasso.get().load(logo).placeholder(R.drawable.splash_text).into(logoView);

                }

                // The category label takes its size, colours, corner radius, gravity and boldness
                // from the config. An unknown catTextGravity centres it, and an empty one leaves
                // its layout gravity unchanged.
                if (cardConfig.isCategoryLabel) {
                    labelTextview.setVisibility(View.VISIBLE);
                    labelTextview.setTextSize(cardConfig.catLabelFontSize);
                    getRoundedButton(labelTextview,cardConfig.catLabelBgColor,cardConfig.catFontColor,cardConfig.catCornerRadius);
                    if (!TextUtils.isEmpty(cardConfig.catTextGravity)) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) labelTextview.getLayoutParams();
                        if (cardConfig.catTextGravity.equalsIgnoreCase("left")) {
                            params.gravity = Gravity.START;

                        } else if (cardConfig.catTextGravity.equalsIgnoreCase("right")) {
                            params.gravity = Gravity.END;
                        } else {
                            params.gravity = Gravity.CENTER;
                        }
                        labelTextview.setLayoutParams(params);
                    }

                    if (cardConfig.catBold) {
                        labelTextview.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                } else {
                    labelTextview.setVisibility(View.GONE);
                }

                // A byline that ends up empty by either path above is hidden.
                if (NewByTextView.getText().length() == 0) {
                    NewByTextView.setVisibility(View.GONE);
                }

                readTextView.setTextSize(cardConfig.tapFontSize);
                readTextView.setTextColor(Color.parseColor(cardConfig.tapFontColor));

                // Shows the next story's title as a teaser when a next story with a title exists;
                // on the last page this text is not set here.
                if (stories != null && stories.size() > 0 && position + 1 < stories.size() && Helper.isContainValue(stories.get(position + 1).title)) {
                    readTextView.setText(stories.get(position + 1).title);
                    readTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }


                Helper.setPlayImage(story, playImageView, false, activity, cardConfig.isGalleryIconEnable, cardConfig.isVideoIconEnable);

                // "hide" removes the play icon. "top|start", "bottom|start" and "center" move it,
                // and other non-empty values keep its current gravity.
                if (!TextUtils.isEmpty(cardConfig.videoIconALign)) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playImageView.getLayoutParams();
                    if (cardConfig.videoIconALign.equalsIgnoreCase("hide")) {
                        playImageView.setVisibility(View.GONE);
                    } else if (cardConfig.videoIconALign.equalsIgnoreCase("top|start")) {
                        params.gravity = Gravity.TOP | Gravity.START;
                    } else if (cardConfig.videoIconALign.equalsIgnoreCase("bottom|start")) {
                        params.gravity = Gravity.BOTTOM | Gravity.START;
                    } else if (cardConfig.videoIconALign.equalsIgnoreCase("center")) {
                        params.gravity = Gravity.CENTER;
                    }
                    playImageView.setLayoutParams(params);
                }

                Helper.setPinPostUI(story, pinPostView);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grayscale, when grayScaleBelow is set, and then a radius-25 blur are applied in list order.
     * With no thumbnail, or on any exception, the shadow drawable is shown instead.
     */
    private void loadThumbnail(NewsStory story, ImageView backImageView, TextView newByTextView, CardConfig config) {
        try {
            String thumb = story.getThumbImage();
            List<Transformation> transformations = new ArrayList<>();

            if (config.grayScaleBelow) {
                transformations.add(new GrayscaleTransformation(Picasso.get(), R.drawable.noise));
            }
            BlurTransform blurTransform = new BlurTransform(activity, 25);
            transformations.add(blurTransform);
            if (thumb != null && !TextUtils.isEmpty(thumb)) {
                Picasso.get().load(thumb)
                        .transform(transformations)
                        .placeholder(R.drawable.bg_shadow_s)
                        .into(backImageView);
            } else
                backImageView.setImageResource(R.drawable.bg_shadow_s);
        } catch (Exception e) {
            e.printStackTrace();
            backImageView.setImageResource(R.drawable.bg_shadow_s);

        }

    }

    /**
     * Fits the excerpt to the space the card leaves it. When the text overflows a fitted limit, a
     * blue "Read More" suffix can be appended.
     */
    private void ellipsizeExcerpt(final TextView textView, final String finalText, final CardConfig cardConfig) {

        // Posted so it runs after layout, when getHeight, getLineCount and getLayout reflect the
        // text just set.
        textView.post(new Runnable() {
            @Override
            public void run() {
                int maxLine = cardConfig.maxLines;

                // A maxLines of 0 means the limit is fitted to the view. For example, height 400,
                // line height 40 and lineMargin 2 give (400 - 80) / 40 = 8 lines. If not even one
                // line fits, nine lines are allowed and no suffix is added.
                if (maxLine == 0) {
                    int margin = cardConfig.lineMargin != 0 ? textView.getLineHeight() * cardConfig.lineMargin : 0;
                    maxLine = ((textView.getHeight() - margin) / textView.getLineHeight());

                    if (maxLine == 0) {
                        textView.setMaxLines(9);

                        return;
                    }
                }

                // Custom truncation applies only to a fitted limit; a configured maxLines just
                // caps the line count in the else branch.
                if (textView.getLineCount() > maxLine && cardConfig.maxLines == 0) {
                    WLLog.d("brief", "Text is ellipsized"); //for debugging

                    try {
                        Layout layout = textView.getLayout();
                        int lineEndIndex = layout.getLineVisibleEnd(maxLine - 1);
                        String readMore = "  " + "Read More";
                        // An isReadMore of 0 keeps plain truncation at the fitted line count, with
                        // no suffix.
                        if (cardConfig.isReadMore == 0) {
                            textView.setMaxLines(maxLine);
                            return;
                        }
                        // Cuts the text where the last allowed line ends, leaving room for "..."
                        // and the 11-character "  Read More". An end index of 300 keeps 286
                        // characters, which gives 300 in total. This works because the view shows
                        // finalText itself, so layout indices map onto it. A negative cut makes
                        // substring throw, and the catch falls back to six lines.
                        String text = finalText.substring(0, lineEndIndex - readMore.length() - 3) + "..." + readMore;
                        SpannableString readMoreSpan = new SpannableString(text);
                        // "Read More" is 9 characters, so the span colours exactly those words
                        // blue.
                        readMoreSpan.setSpan(new ForegroundColorSpan(Color.BLUE), text.indexOf("Read More"), text.indexOf("Read More") + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setText(readMoreSpan);
                    } catch (Exception e) {
                        textView.setMaxLines(6);
                    }
                } else {
                    textView.setMaxLines(maxLine);
                }
            }
        });
    }


    /**
     * Records the share under the event category first, then shares with the card image unless
     * card sharing is disabled. One catch covers both steps, so a tracking exception also skips
     * the share.
     */
    private void shareStory(String eventCategory, NewsStory story, ViewHolder holder) {
        try {
            WebEngageTracker.getInstance(activity).trackSocialShare(story, eventCategory);
            if (!AppConfiguration.getInstance().platFormConfig.disableCardShare)
                new ShareImageIntent(activity, story, holder.inflatedLayout, eventCategory);
            else
                Helper.sharePostWithoutCard(story, activity, eventCategory);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * POSTs the review with the session key, the configured rating scale (the same value used as
     * the star count), the chosen rating and the comment. Only a reply with status true and a data
     * object updates the UI; any other successful reply leaves the form as it is.
     */
    private void  submitReview(final String guid, String rating, String desc, final ViewHolder holder, final NewsStory story) {

        String url = AppConfiguration.SUBMIT_REVIEW + AppConfiguration.getInstance().websiteKey;
        HashMap<String, String> map = new HashMap<>();
        map.put("guid", guid);
        map.put("session_key", userPreferences.getSessionKey());
        map.put("rating_score", AppConfiguration.getInstance().getPremiumFeaturesConfig().getReviewRatingScore());
        map.put("rating", rating);
        map.put("comment_desc", desc);
        requestPending = true;
        NetworkUtil.getInstance(activity).getPOSTJsonObject(url, map, new NetworkUtil.IResult() {
            @Override
            public void notifySuccess(JSONObject object) {
                requestPending = false;
                if (object != null && object.optBoolean("status")) {
                    JSONObject reviewJson = object.optJSONObject("data");
                    if (reviewJson != null) {
                        onReviewSubmitted(guid, reviewJson, holder, story);
                    }
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                // Any Volley error is reported as no connection, whatever its cause.
                requestPending = false;
                try {
                    Snackbar.make(holder.commentCount.getRootView(), "No Internet Connection", Snackbar.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears the form and hides the sheet, then updates the shown average only when the reply
     * carries a non-zero reviews_avg_rating. The same value is written into the story so a later
     * rebind shows it. addReviewActivity then raises the comment count, at most once per story.
     */
    private void onReviewSubmitted(String guid, JSONObject data, ViewHolder holder, NewsStory story) {

        holder.reviewInput.setText("");
        holder.ratingBar.setRating(0);
        holder.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        try {
            if (data != null && data.optInt("reviews_avg_rating", 0) != 0) {
                holder.ratingView.setText(data.optInt("reviews_avg_rating") + "");
                story.reviewsAvgRating = data.optInt("reviews_avg_rating");
            }
            Snackbar.make(holder.commentCount.getRootView(), "Review successfully added.", Snackbar.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(activity, "Review successfully added.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        addReviewActivity(guid, holder);


    }


    /**
     * Sends the new dislike state. Counts change only when the server returns both status and data
     * true. On a network error the button is flipped back; on any other reply the button keeps its
     * new look and the count stays as it was.
     */
    private void sendDislike(final String guid, final boolean isDisLiked, final ViewHolder holder) {
        String url = AppConfiguration.DISLIKE_STATUS + AppConfiguration.getInstance().websiteKey;
        HashMap<String, String> map = new HashMap<>();
        map.put("guid", guid);
        map.put("session_key", userPreferences.getSessionKey());
        if (isDisLiked)
            map.put("disliked", "yes");
        else
            map.put("disliked", "no");
        requestPending = true;
        NetworkUtil.getInstance(activity).getPOSTJsonObject(url, map, new NetworkUtil.IResult() {
            @Override
            public void notifySuccess(JSONObject object) {
                requestPending = false;
                if (object != null && object.optBoolean("status")) {
                    if (object.optBoolean("data"))
                        updateDislikeState(isDisLiked, guid, true, holder);
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                requestPending = false;
                try {
                    // Puts the button back in the state it had before the tap.
                    holder.dislikeButton.setLiked(!isDisLiked);
                    Snackbar.make(holder.commentCount.getRootView(), "No Internet Connection", Snackbar.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same contract as sendDislike.
     */
    private void sendLike(final String guid, final boolean isLiked, final ViewHolder holder) {
        // Same flow as sendDislike. For example, confirming a like on a story showing 7 likes
        // makes it 8, and a shown dislike is cleared with its count lowered by one.
        String url = AppConfiguration.LIKE_FEED + AppConfiguration.getInstance().websiteKey;
        HashMap<String, String> map = new HashMap<>();
        map.put("guid", guid);
        map.put("session_key", userPreferences.getSessionKey());
        if (isLiked)
            map.put("liked", "yes");
        else
            map.put("liked", "no");
        requestPending = true;
        NetworkUtil.getInstance(activity).getPOSTJsonObject(url, map, new NetworkUtil.IResult() {
            @Override
            public void notifySuccess(JSONObject object) {
                requestPending = false;
                if (object != null && object.optBoolean("status")) {
                    if (object.optBoolean("data"))
                        updateLikeState(isLiked, guid, true, holder);
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                requestPending = false;
                try {
                    holder.likeButton.setLiked(!isLiked);
                    Snackbar.make(holder.commentCount.getRootView(), "No Internet Connection", Snackbar.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns true only when a network is available and the user is logged in. Without a network
     * it shows a message. When logged out it opens SsoLoginActivity on its sign-up screen and
     * returns false, so the caller's action is not carried out.
     */
    private boolean checkNetworkAndLogin(final ViewHolder holder) {
        if (!Helper.isNetworkAvailable(activity)) {
            try {
                Snackbar.make(holder.commentCount.getRootView(), "No Internet Connection", Snackbar.LENGTH_SHORT).show();

            } catch (Exception e) {
                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();

                e.printStackTrace();
            }
            return false;
        } else if (!userPreferences.getLoggedInMode()) {
            Toast.makeText(activity, "You have to login", Toast.LENGTH_SHORT).show();
            Intent loginIntent = new Intent(activity, SsoLoginActivity.class);
            loginIntent.putExtra("screen_open", "signUp");
            activity.startActivity(loginIntent);
            return false;

        } else
            return true;

    }

    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // When nothing has focus, getCurrentFocus returns null; the resulting exception is
            // caught and logged.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides from the database, not from the icon. A bookmarked story is removed and shows the
     * outline icon; otherwise the story is stored and shows the filled icon.
     */
    private void toggleBookmark(NewsStory story, ImageView bookmarkIcon) {
        dbHelper = FeedWLDBHelper.getFeedWLDBHelperInstance(activity);
        try {
            if (dbHelper.checkIfBookmarked(story.postId)) {
                dbHelper.removeFromBookmarked(story.postId);

                setBookmarkIcon(true, bookmarkIcon);
                bookmarked = false;
            } else {
                bookmarked = true;
                dbHelper.addToBookmarked(story);
                setBookmarkIcon(false, bookmarkIcon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the database on every bind. Unlike toggleBookmark, it does not catch exceptions from
     * the lookup, so they reach getView.
     */
    private void refreshBookmarkState(NewsStory story, ImageView bookmarkIcon) {
        dbHelper = FeedWLDBHelper.getFeedWLDBHelperInstance(activity);
        bookmarked = dbHelper.checkIfBookmarked(story.postId);
        if (bookmarked)
            setBookmarkIcon(false, bookmarkIcon);
        else
            setBookmarkIcon(true, bookmarkIcon);
    }

    /**
     * isAdd true draws the outline icon, which offers to add the bookmark; false draws the filled
     * icon of a saved story.
     */
    private void setBookmarkIcon(boolean isAdd, ImageView bookmarkIcon) {
        try {
            if (isAdd) {
                IconDrawable iconDrawable = new IconDrawable(activity, Iconify.IconValue.fa_bookmark_o).color(Color.WHITE).actionBarSize();
                bookmarkIcon.setImageDrawable(iconDrawable);
            } else {
                IconDrawable iconDrawable = new IconDrawable(activity, Iconify.IconValue.fa_bookmark).color(Color.WHITE).actionBarSize();
                bookmarkIcon.setImageDrawable(iconDrawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adjusts the dislike count from the number currently shown, so that text must parse as an
     * int. Turning dislike on also clears a shown like through updateLikeState(false). That call's
     * off branch does not come back here, so the pair cannot loop. For example, 5 dislikes and 3
     * likes with the like on become 6 and 2. With isProcess false, counts change but no activity
     * is recorded or removed.
     */
    private void updateDislikeState(boolean isLiked, String guid, boolean isProcess, ViewHolder holder) {
        int count = Integer.parseInt(holder.dislikeCount.getText().toString());
        if (isLiked) {
            count = count + 1;
            disliked = true;
            if (holder.likeButton.isLiked()) {
                holder.likeButton.setLiked(false);
                updateLikeState(false, guid, isProcess, holder);
            }
            if (isProcess)
                addDislikeActivity(guid);
        } else {
            disliked = false;
            // The count does not drop below 0.
            count = count == 0 ? 0 : count - 1;
            if (isProcess)
                removeDislikeActivity(guid);

        }
        holder.dislikeCount.setText(count + "");
    }

    /**
     * Mirror of updateDislikeState for the like count. Turning a like on clears a shown dislike,
     * and the dislike side's off branch does not call back here. The count does not drop below 0.
     */
    private void updateLikeState(boolean isLiked, String guid, boolean isProcess, ViewHolder holder) {
        int count = Integer.parseInt(holder.likeCount.getText().toString());
        if (isLiked) {
            liked = true;
            count = count + 1;
            if (holder.dislikeButton.isLiked()) {
                holder.dislikeButton.setLiked(false);
                updateDislikeState(false, guid, isProcess, holder);
            }
            if (isProcess)
                addLikeActivity(guid);
        } else {
            liked = false;
            if (count != 0)
                count = count - 1;
            if (isProcess)
                removeLikeActivity(guid);
        }
        holder.likeCount.setText(count + "");
    }

    /**
     * Removes the first record for the story and stops. The break ends the for-each right after
     * the removal, because iterating further over the modified ArrayList can throw
     * ConcurrentModificationException.
     */
    private void removeLikeActivity(String guid) {
        for (UserActivities userActivities : AppConfiguration.getInstance().likesActivities) {
            if (userActivities.getGuid().equalsIgnoreCase(guid)) {
                AppConfiguration.getInstance().likesActivities.remove(userActivities);
                break;
            }
        }
    }

    /**
     * Same as removeLikeActivity, applied to the dislike records.
     */
    private void removeDislikeActivity(String guid) {
        for (UserActivities userActivities : AppConfiguration.getInstance().disLikesActivities) {
            if (userActivities.getGuid().equalsIgnoreCase(guid)) {
                AppConfiguration.getInstance().disLikesActivities.remove(userActivities);
                break;
            }
        }
    }


    /**
     * With a centre view, the back view gets a grayscale, blurred copy and the centre view gets
     * the sharp image over it. Without one, the back view gets the plain image. An empty thumbnail
     * loads nothing.
     */
    private void loadBlurredImage(ImageView backImage, ImageView imageView, String thumb, int placeholder) {

        if (thumb != null && !TextUtils.isEmpty(thumb)) {

            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                try {
                    List<Transformation> transformations = new ArrayList<>();

                    transformations.add(new GrayscaleTransformation(Picasso.get(), R.drawable.placeholder_default_image));

                    transformations.add(new BlurTransform(activity, 25));

                    if (thumb != null && !TextUtils.isEmpty(thumb)) {
                        Picasso.get().load(thumb)
                                .transform(transformations)
                                .placeholder(R.drawable.placeholder_default_image)
                                .into(backImage);
                    } else
                        backImage.setImageResource(R.drawable.bg_shadow_s);
                } catch (Exception e) {
                    e.printStackTrace();
                    backImage.setImageResource(R.drawable.bg_shadow_s);

                }

                Picasso.get().load(thumb).placeholder(placeholder).into(imageView);
            } else {
                Picasso.get().load(thumb).placeholder(placeholder).into(backImage);
            }
        }
    }

    /**
     * Sizes and fills the card's main image from the story's full image. If that is empty it falls
     * back to a video thumbnail, and then to a placeholder.
     */
    private void loadCardImage(final ImageView featuredCellImageView, final ImageView featuredCellCentreImageView, final NewsStory story, final CardConfig config) {
        String thumb = story.getFullImage();

        int screenWidth = Helper.getScreenDisplay(activity).widthPixels;

        String cardType = config.cardTypeForiPhone;
        ImageView.ScaleType scaleType;
        String imageRatio;
        // A configured ratio such as "16,9" is kept. Without one, a 4:3 ratio is assumed and the
        // centre view is later set to FIT_CENTER.
        if (Helper.isContainValue(config.imageRatio)) {
            imageRatio = config.imageRatio;
            scaleType = null;
        } else {
            scaleType = ImageView.ScaleType.FIT_CENTER;
            imageRatio = "4,3";
        }
        String[] xy = imageRatio.split(",");
        // The "x,y" ratio gives height = width * y / x. If pxFromDp scales both numbers by the
        // same density, the density cancels, so a 1080 px wide screen with "4,3" gives 810 px.
        double setHeight = screenWidth * ((double) Helper.pxFromDp(activity, Float.parseFloat(xy[1])) / Helper.pxFromDp(activity, Float.parseFloat(xy[0])));

        int placeHolderImage;
        float height = config.height;
        // The ratio height and the wide placeholder apply to every card type except the banner
        // types, which use the square placeholder.
        if (!cardType.equalsIgnoreCase("banner") && !cardType.equalsIgnoreCase("leftImageBanner") && !cardType.equalsIgnoreCase("rightImageBanner")) {
            placeHolderImage = R.drawable.placeholder_default_image;
            // A computed height of 0 falls back to matching the parent.
            if (setHeight != 0) {
                featuredCellImageView.getLayoutParams().height = (int) setHeight;
                featuredCellImageView.requestLayout();
            } else {
                featuredCellImageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                featuredCellImageView.requestLayout();
            }
        } else {
            placeHolderImage = R.drawable.placeholder_default_image_square;
        }
        // An empty full image falls back to a thumbnail URL built from the video id, and with no
        // video URL either, to the placeholder alone.
        if (thumb.equalsIgnoreCase("")) {

            if (!story.youTubeUrl.equalsIgnoreCase("")) {
                String url = story.youTubeUrl;
                // code to fetch video thumb
                String youtubeId = Helper.youTubeVideoId(url);
                String youtubeThumb = "http://img.youtube.com/vi/" + youtubeId + "/default.jpg";
                // With a ratio, the image goes straight into the main view. Without one, it goes
                // through the blurred-back and sharp-centre pair.
                if (Helper.isContainValue(config.imageRatio)) {
                    Picasso.get().load(youtubeThumb).placeholder(placeHolderImage).into(featuredCellImageView);

                } else {

                    loadBlurredImage(featuredCellImageView, featuredCellCentreImageView, youtubeThumb, placeHolderImage);
                }
                featuredCellImageView.setVisibility(View.VISIBLE);

            } else {
                featuredCellImageView.setImageResource(placeHolderImage);
                featuredCellImageView.setVisibility(View.VISIBLE);
            }
        } else {
            // The placeholder is set first, so the view shows it while Picasso loads.
            featuredCellImageView.setImageResource(placeHolderImage);
            if (Helper.isContainValue(config.imageRatio)) {
                Picasso.get().load(thumb).placeholder(placeHolderImage).into(featuredCellImageView);

            } else {

                loadBlurredImage(featuredCellImageView, featuredCellCentreImageView, thumb, placeHolderImage);
            }

            featuredCellImageView.setVisibility(View.VISIBLE);
        }

        // The scale type is set only when the default ratio was used, so a configured ratio leaves
        // the centre view's scale type as it was.
        if (scaleType != null) {

            featuredCellCentreImageView.setScaleType(scaleType);
        }

    }

    /**
     * Caches a page's view lookups once per inflated view. shareLayout and shareImageButton are
     * package-visible so ClickDebounceListener and ReenableClickRunnable can reach them.
     */
    static class ViewHolder {
        private LinearLayout inflatedLayout;
        private HeaderTextView titleView;
        private DescriptionTextView excerptView;
        private TextView movieReviewView;
        private TextView movieRateView;
        private ImageView featuredImageView;
        private ImageView logoView;
        private ImageView featuredCentreImageView;
        private LinearLayout bookmarkLayout;
         LinearLayout shareLayout;
        private RelativeLayout upLayout;
        private RelativeLayout socialLayout;
        private RelativeLayout bottomLayout;
        private RelativeLayout interactLayout;
        private ImageButton whatsAppButton;
        private ImageButton twitterButton;
        private ImageButton facebookButton;
        private ImageButton mailButton;
        ImageView shareImageButton;
        private ImageView reloadButton;
        private ImageView downloadButton;
        private View backView;
        private CardView cardView;
        private ImageView commentsIcon;
        private LinearLayout commentsLayout;
        private FrameLayout frameLayout;
        private CoordinatorLayout coordinatorView;
        /**
         * Set on every bind of a story row rather than at inflation; ad rows do not set it.
         */
        private BottomSheetBehavior bottomSheetBehavior;
        private LinearLayout bottomSheetLayout;
        private DescriptionTextView directorView;
        private DescriptionTextView producerView;
        private DescriptionTextView starsView;
        private HeaderTextView ratingView;
        private Button submitButton;
        private EditText reviewInput;
        private HeaderTextView totalRatingView;
        private HeaderTextView totalRating2View;
        private TextView reviewsView;
        private LinearLayout movieReviewLayout;
        private TextView newByView;
        private TextView readTextView;
        private TextView categoryNameView;
        private TextView pinPostView;
        private ImageView bookmarkIcon;
        private ImageView shareIcon;
        private TextView dislikeCount;
        private TextView likeCount;
        private TextView commentCount;
        private LikeButton likeButton;
        private LikeButton dislikeButton;
        private RatingBar ratingBar;
        private RelativeLayout nativeAdsLayout;
        private FrameLayout adViewContainer;


    }

    /**
     * actionCode is 1 for a card tap, 2 for download, 3 for the title and 4 for comments on
     * non-review posts. inflatedLayout is the page's content layout, the same one passed to
     * ShareImageIntent.
     */
    public interface Callback {
        public void onPageRequested(int position, int actionCode, LinearLayout inflatedLayout);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Builds the adapter for the user feed. briefNewsFragment stays null, so the reload button is
     * hidden for every page of this adapter.
     */
    public FlipAdapter(Activity activity, FragmentManager fragmentManager, ArrayList<NewsStory> dataList, OtherConfigModel configModel, UserFeedFragment userFeedFragment, Category category) {
        inflater = LayoutInflater.from(activity);
        this.stories = dataList;
        this.activity = activity;
        this.configModel = configModel;
        this.userFeedFragment = userFeedFragment;
        this.userPreferences = new UserPreferences(activity);
        nativeAdManager = new UnifiedNativeAdManager();


    }

    /**
     * Restores the like, dislike, review and comment state of a post from the
     * user activities recorded after the post was cached.
     *
     * @param guid
     * @param cachedTime
     * @param holderHolder
     */
    private void restoreActivityState(String guid, long cachedTime, ViewHolder holderHolder) {
        ArrayList<UserActivities> likesActivities = AppConfiguration.getInstance().likesActivities;
        // Only the first matching record counts. The button shows liked whenever a record exists,
        // but the count is raised only when the record is newer than the cache, because older
        // likes are already in the cached count. For example, cachedOn 1000 and a like stamped
        // 1200 turn 7 into 8. isProcess false keeps the record list unchanged.
        if (likesActivities != null && likesActivities.size() > 0) {
            for (UserActivities userActivities : likesActivities) {
                if (guid.equalsIgnoreCase(userActivities.getGuid())) {
                    holderHolder.likeButton.setLiked(true);
                    liked = true;
                    // Records created in this adapter are stamped in seconds, so cachedOn must
                    // also be in seconds for this comparison to hold.
                    if (cachedTime < userActivities.getTimeStamp()) {
                        updateLikeState(true, userActivities.getGuid(), false, holderHolder);
                    }
                    break;
                }
            }
        }

        ArrayList<UserActivities> disLikesActivities = AppConfiguration.getInstance().disLikesActivities;
        if (disLikesActivities != null && disLikesActivities.size() > 0) {
            for (UserActivities userActivities : disLikesActivities) {
                if (guid.equalsIgnoreCase(userActivities.getGuid())) {
                    holderHolder.dislikeButton.setLiked(true);
                    disliked = true;
                    if (cachedTime < userActivities.getTimeStamp()) {
                        updateDislikeState(true, userActivities.getGuid(), false, holderHolder);
                    }
                    break;
                }
            }
        }

        ArrayList<UserActivities> reviewActivities = AppConfiguration.getInstance().reviewActivities;
        // A newer review record sets both the comment count and the review count in
        // totalRating2View to the comment count plus one.
        if (reviewActivities != null && reviewActivities.size() > 0) {
            for (UserActivities userActivities : reviewActivities) {
                if (guid.equalsIgnoreCase(userActivities.getGuid())) {

                    int count = Integer.parseInt(holderHolder.commentCount.getText().toString());
                    if (cachedTime < userActivities.getTimeStamp()) {
                        holderHolder.commentCount.setText((count + 1) + "");
                        holderHolder.totalRating2View.setText((count + 1) + "");
                    }
                    break;
                }
            }
        }
        ArrayList<UserActivities> commentActivities = AppConfiguration.getInstance().commentActivities;

        // Unlike the lists above, every matching comment record newer than the cache adds one, and
        // the count read here already includes any review increase made above.
        int count = Integer.parseInt(holderHolder.commentCount.getText().toString());
        for (UserActivities userActivities : commentActivities) {
            if (guid.equalsIgnoreCase(userActivities.getGuid())) {

                if (cachedTime < userActivities.getTimeStamp()) {
                    count = count + 1;
                }
            }
        }
        holderHolder.commentCount.setText(count + "");

    }

    /**
     * New records go to the front of the shared list, stamped in seconds since the epoch.
     */
    private void addLikeActivity(String guid) {
        UserActivities likeActivity = new UserActivities();
        likeActivity.setGuid(guid);
        likeActivity.setTimeStamp(System.currentTimeMillis() / 1000);
        AppConfiguration.getInstance().likesActivities.add(0, likeActivity);
    }

    private void addDislikeActivity(String guid) {
        UserActivities dislikeActivity = new UserActivities();
        dislikeActivity.setGuid(guid);
        dislikeActivity.setTimeStamp(System.currentTimeMillis() / 1000);
        AppConfiguration.getInstance().disLikesActivities.add(0, dislikeActivity);
    }

    /**
     * Adds at most one review record per story, so a second review of the same story leaves both
     * the list and the comment count unchanged.
     */
    private void addReviewActivity(String guid, ViewHolder holderReview) {

        boolean already = false;
        for (UserActivities activities : AppConfiguration.getInstance().reviewActivities) {
            if (activities.getGuid().equalsIgnoreCase(guid)) {
                already = true;
                break;
            }

        }
        if (!already) {
            UserActivities reviewActivity = new UserActivities();
            reviewActivity.setGuid(guid);
            reviewActivity.setTimeStamp(System.currentTimeMillis() / 1000);
            AppConfiguration.getInstance().reviewActivities.add(0, reviewActivity);


            // increase count for comment too
            int count = Integer.parseInt(holderReview.commentCount.getText().toString());
            count = count + 1;
            holderReview.commentCount.setText(count + "");

        }

    }

    /**
     * Starts empty. The first native load replaces it with the manager's queue, which
     * showQueuedNativeAd then drains one ad per render.
     */
    Queue<NativeAd> nativeAdQueue = new LinkedList<>();
}
