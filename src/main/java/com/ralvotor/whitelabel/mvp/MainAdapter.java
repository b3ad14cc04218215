/*
 * Turns a list of DataModel sections, with a Category at the same index, into RecyclerView rows in
 * one of two modes. In home mode each adapter position is one section; otherwise every row is a
 * story of dataModels.get(0). getItemViewType derives a numeric view type from the category's
 * design type, the section's SectionConfig and the two home config maps. onCreateViewHolder
 * inflates the layout for that type, and onBindViewHolder sends the holder to one bind method per
 * type. Story cards choose a featured, sub-featured or other CardConfig by index, size the image
 * from a ratio, and open a detail, gallery, web story or shorts screen on tap. Native ads are
 * polled from a shared queue, banner rows reuse the AdView a story carries, and carousel ads
 * auto-scroll on a Handler that is paused on detach.
 */
package com.ralvotor.whitelabel.mvp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.velsalin.fireworklibrary.FwSDK;
import com.velsalin.fireworklibrary.VideoPlayerProperties;
import com.velsalin.fireworklibrary.views.OnItemClickedListener;
import com.ralvotor.whitelabel.Cricket.CricketNewWork;
import com.ralvotor.whitelabel.EpaperCollectionFeed.EpaperCollectionWork;
import com.ralvotor.whitelabel.FeedActivities.Adapters.CarousalAdapter;
import com.ralvotor.whitelabel.FeedActivities.Adapters.FeedListViewHolder;
import com.ralvotor.whitelabel.FeedActivities.Adapters.HorizontalGalleryAdapter;
import com.ralvotor.whitelabel.FeedActivities.Adapters.UnifiedNativeAdViewHolder;
import com.ralvotor.whitelabel.FeedActivities.Adapters.UnifiedNativeCrousalAdViewHolder;
import com.ralvotor.whitelabel.FeedActivities.DataHolder;
import com.ralvotor.whitelabel.FeedActivities.FeedWLDBHelper;
import com.ralvotor.whitelabel.FeedActivities.NotificationHubActivity;
import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.FeedActivities.WebSeriesDetailActivity;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.Horoscope.HoroscopeWork;
import com.ralvotor.whitelabel.MiscellaneousCategory.MiscellaneousWork;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.BannerCategory;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NativeAdsCategory;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsSourceModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.CustomCategoryBanner;
import com.ralvotor.whitelabel.entity.designConfigs.CustomDoubleCategory;
import com.ralvotor.whitelabel.entity.designConfigs.E_PaperCategory;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FireworkConfig;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HeaderConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeSection;
import com.ralvotor.whitelabel.entity.designConfigs.LiveTvCategory;
import com.ralvotor.whitelabel.entity.designConfigs.OtherCategoryConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PersonalizedCategory;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.entity.designConfigs.UserRatingConfig;
import com.ralvotor.whitelabel.multilivetv.MultiLiveTvWork;
import com.ralvotor.whitelabel.newsforme.NewsForMeActivity;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.utilities.AdPlaceholder;
import com.ralvotor.whitelabel.other.utilities.BlurTransform;
import com.ralvotor.whitelabel.other.utilities.GrayscaleTransformation;
import com.ralvotor.whitelabel.other.utilities.ShareSaveBottomSheet;
import com.ralvotor.whitelabel.other.utilities.UnifiedNativeAdManager;
import com.ralvotor.whitelabel.polls.PollModel;
import com.ralvotor.whitelabel.polls.PollsWork;
import com.ralvotor.whitelabel.weather.WeatherWork;
import com.ralvotor.whitelabel.webviewCard.WebviewCardWork;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.Random;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView adapter for home and category feeds: binds section headers, story cards,
 * widgets and native/banner ads.
 */
public abstract class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Tag for WLLog and Log output; it is the simple class name, so log lines from this adapter
     * can be filtered by it.
     */
    private final String logTag = MainAdapter.class.getSimpleName();
    /**
     * When true, the share sheet is told the page is the bookmarks list, the share/save strip on
     * type 3 cards stays hidden, and selectCardConfig never shifts featured positions for a top
     * ad.
     */
    public boolean isBookMarkedPage = false;
    /**
     * Page number forwarded to every detail screen opened from a card; the host keeps it current
     * through setCurrentPage.
     */
    public int currentPage;
    /**
     * Host callback asked to supply ads when a native ad row binds with an empty queue; when it is
     * null the adapter loads ads itself.
     */
    FillNativeAdInHome nativeAdFiller;
    /**
     * Stories already fetched for home rows, keyed by adapter position. Carousel, scroll, zoom and
     * listing rows receive the whole map with their position and treat a missing or empty entry as
     * needing a load. clearHomeStorieHashMap empties it.
     */
    HashMap<Integer, ArrayList<NewsStory>> loadedSections = new HashMap<>();
    /**
     * Category ids already placed into a personalised section, checked so that one id is not
     * placed into two personalised sections.
     */
    List<String> personalisedCategoryIds = new ArrayList<>();
    /**
     * Highest position that has played the entry animation; only rows above it animate, so
     * scrolling back up does not replay it.
     */
    int lastAnimatedPosition = -1;
    /**
     * Queue of loaded native ads. Each ad row that binds polls one, so a queue of three ads fills
     * at most three rows until setNativeAdsList or a load replaces it.
     */
    private Queue<NativeAd> nativeAds;
    /**
     * Selects the row model: true means one row per DataModel and Category index, false means one
     * row per story of the first DataModel.
     */
    private boolean isHomeMode;
    /**
     * Shallow copy of the caller's list, made by clone, so remove() and personalised swaps change
     * this list and not the caller's; its indexes must stay aligned with dataModels.
     */
    private ArrayList<Category> categories;
    private ArrayList<DataModel> dataModels;
    private Activity activity;
    /**
     * Ids of stories the user has read, passed to the horizontal scroll layout and to
     * Helper.readWorkMainAdapter with each card's views.
     */
    private ArrayList<String> allReadIds = new ArrayList<>();
    /**
     * Created again on every native ad bind, so it holds no state between rows.
     */
    private UnifiedNativeAdManager nativeAdManager;
    /**
     * Poll list from setPollListFromApi; home poll rows use it, list mode polls use each story's
     * own list instead.
     */
    private ArrayList<PollModel> pollModels;
    /**
     * isUnreadNews and the other listing flags below are read at bind and click time, so a change
     * affects only rows bound or tapped afterwards.
     */
    private boolean isUnreadNews = false, topAdEnabled, shouldRefreshHomeStories,
            shouldRefreshMyFeed;
    /**
     * Forwarded to carousel and zoom layouts, which decide how to show loading.
     */
    private boolean carouselProgressBar;
    /**
     * Container passed to the share sheet and to Helper.sharePost when a story is shared.
     */
    private LinearLayout shareLayout;
    /**
     * When true, story cards take a fixed width from the card config and the image is sized from
     * that width.
     */
    private boolean isWebSeriesNews = false;
    /**
     * Enables dedicated web story cards, web_story section configs and the web story listing
     * screen on tap.
     */
    private boolean isWebStory = false;
    /**
     * Enables dedicated shorts cards, shorts section configs and the shorts listing screen on tap.
     */
    private boolean isShortsStory = false;
    /**
     * Bookmark store used by the share/save strip; only the six-argument constructor assigns it.
     */
    private FeedWLDBHelper feedDbHelper;
    /**
     * Required before selectCardConfig picks a sub-featured card or applies the top ad shift.
     */
    private boolean isAdEnabled = false;
    /**
     * City for the weather row; when empty, the bind falls back to the city saved in shared
     * preferences.
     */
    private String cityForWeather;
    /**
     * Set through isFromNewsForMe; when true, source labels for detail screens use the news-for-me
     * label ahead of the others.
     */
    private boolean fromNewsForMe;
    /**
     * Marks a location news listing; used in source labels after the news-for-me check.
     */
    private boolean isLocationNews = false;
    /**
     * With isUnreadNews, stops the first position from taking the featured card in
     * selectCardConfig.
     */
    private boolean isPostType = false;
    /**
     * Set by userFeedEnableOrNot; needed to show the category button on cards.
     */
    private boolean userFeedEnabled;
    /**
     * Width in pixels of the first web story or shorts cover measured after layout; 0 means not
     * measured yet, and once set every later such card reuses it.
     */
    private int cachedWebStoryWidth = 0;
    /**
     * Home layout description: its section list is read by getHomeSection and its two maps turn
     * design and section types into view types.
     */
    private HomeConfig homeConfig;
    /**
     * Top ad slot settings; when enabled in a listing it also shifts featured card positions by
     * one.
     */
    private AdConfig topAdConfig;
    /**
     * Alternate section list the host wants detail screens to page through; when non-empty, a
     * card's index is remapped into it by resolveStoryIndex.
     */
    private ArrayList<DataModel> storiesToBePassed;
    /**
     * Rating settings read from AppConfiguration in the six-argument constructor.
     */
    private UserRatingConfig userRatingConfig;
    /**
     * Remote Config instance; loadPersonalisedSections reads a cat_ key per menu category from it.
     * The four-argument constructor leaves it null.
     */
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Adapter-wide override: when set, every row uses this config instead of a per-position
     * lookup, and card taps in listings use the home-style source label.
     */
    private SectionConfig sectionConfig;
    /**
     * Banner ad slot settings; its width and height strings are parsed as integers when a banner
     * row binds.
     */
    private BannerAdConfig bannerAdConfig;


    /**
     * Full constructor: stores the data, copies the category list, starts a Remote Config fetch
     * and reads ad and rating settings from AppConfiguration. Each settings lookup runs in its own
     * try, so a missing level in one chain leaves only that field null.
     */
    public MainAdapter(ArrayList<DataModel> dataModels,
                       boolean isHomeMode,
                       ArrayList<Category> categories,
                       Activity context,
                       boolean isAdEnabled, HomeConfig homeConfig) {
        this.dataModels = dataModels;
        this.isHomeMode = isHomeMode;
        this.isAdEnabled = isAdEnabled;
        // clone copies the list but shares its Category objects, so field changes on a shared
        // Category, such as personalised names, are visible to the caller too.
        this.categories = (ArrayList<Category>) categories.clone();


        // A 10-second minimum fetch interval lets a new adapter fetch fresh values almost every
        // time it is built.
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(10)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        // The completion listener does nothing; fetched values reach the adapter only when
        // loadPersonalisedSections later calls getString and reads whatever is active then.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(context, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                    }
                });
        this.activity = context;
        this.feedDbHelper = FeedWLDBHelper.getFeedWLDBHelperInstance(activity);
        // A new instance has no topAdConfig yet, so this lookup always runs; any null link in the
        // config chain throws and is caught here, leaving the field null.
        if (topAdConfig == null) {
            try {
                topAdConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.programmaticAdsConfig.topAdConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (bannerAdConfig == null) {
            try {
                bannerAdConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.bannerAdConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (userRatingConfig == null) {
            try {
                userRatingConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.userRatingConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A null HomeConfig argument falls back to the app-wide design home config, so homeConfig
        // is not left null by this constructor.
        if (homeConfig != null) {
            this.homeConfig = homeConfig;
        } else {
            this.homeConfig = AppConfiguration.getInstance().design.homeConfig;
        }

    }

    /**
     * Shorter constructor: leaves isAdEnabled false and topAdConfig, bannerAdConfig,
     * userRatingConfig, remoteConfig and feedDbHelper null, so rows that depend on them bind
     * without those features.
     */
    public MainAdapter(ArrayList<DataModel> dataModels,
                       boolean isHomeMode,
                       ArrayList<Category> categories,
                       Activity context) {
        this.dataModels = dataModels;
        this.isHomeMode = isHomeMode;
        this.categories = (ArrayList<Category>) categories.clone();
        this.activity = context;
        if (this.homeConfig == null) {
            this.homeConfig = AppConfiguration.getInstance().design.homeConfig;
        }
    }

    /**
     * Returns the category behind an adapter position: the position itself in home mode and index
     * 0 otherwise. Any failure, such as an index past the list, is printed and gives null, which
     * callers check.
     */
    private Category getCategory(int position) {

        Category category = null;
        try {
            int sectionPosition = getSectionIndex(position);
            category = categories.get(sectionPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return category;
    }

    public abstract void setOnCurrentVideoClick(NewsStory story);

    /**
     * Returns homeSectionsList[position] only when its sectionType is category_detail, nativead or
     * my_feed, and null for any other type or a position past the list. Example: for [banner,
     * category_detail], position 0 gives null and position 1 gives the second entry.
     */
    private HomeSection getHomeSection(int position) {

        HomeSection homeModel = null;
        ArrayList<HomeSection> sections = homeConfig.homeSectionsList;
        for (int j = 0; j < sections.size(); j++) {
            if (position == j) {
                if (sections.get(j).sectionType.equalsIgnoreCase("category_detail") || sections.get(j).sectionType.equalsIgnoreCase("nativead") || sections.get(j).sectionType.equalsIgnoreCase("my_feed")) {
                    homeModel = sections.get(j);
                    break;
                }
            }
        }
        if (homeModel != null) {
            return homeModel;
        } else {
            return null;
        }
    }

    public HashMap<Integer, ArrayList<NewsStory>> getLoadedSections() {
        return loadedSections;
    }

    public ArrayList<PollModel> getPollModelAL() {
        return pollModels;
    }

    /**
     * Scans the app-wide home config, not this adapter's homeConfig, for the first category_detail
     * section whose category id matches ignoring case. Sections whose category is missing or not a
     * Category throw inside the try and are skipped.
     */
    private HomeSection findHomeSection(Category category) {
        Iterator<HomeSection> iterator = AppConfiguration.getInstance(activity).design.homeConfig.homeSectionsList.iterator();

        HomeSection homeSection;
        while (iterator.hasNext()) {
            homeSection = iterator.next();

            try {
                if (homeSection.sectionType.equalsIgnoreCase("category_detail") && ((Category) homeSection.category).categoryId.equalsIgnoreCase(category.categoryId)) {
                    return homeSection;
                }
            } catch (Exception e) {
                // skip sections that cannot be matched
            }
        }
        return null;
    }

    /**
     * Maps an index in dataModels to the index of the same story object in storiesToBePassed.
     * Example: the story at index 3 of section 0 that sits at index 5 of the passed list gives 5;
     * a story absent from it gives -1; any exception returns the index unchanged.
     */
    private int resolveStoryIndex(int position, int sectionIndex) {
        NewsStory story = null;
        try {
            story = dataModels.get(sectionIndex).getNewStories().get(position);
            if (storiesToBePassed != null && storiesToBePassed.size() > 0) {
                position = storiesToBePassed.get(sectionIndex).getNewStories().indexOf(story);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return position;
    }

    /**
     * Home mode counts one row per DataModel; otherwise it counts the stories of the first
     * DataModel, or 0 when the list is empty or its first entry is null.
     */
    private int countItems() {
        int count = 0;
        if (isHomeMode) {
            count = dataModels.size();
        } else {
            if (dataModels.size() > 0 && dataModels.get(0) != null) {
                count = dataModels.get(0).getNewStories().size();
            }
        }
        return count;
    }

    /**
     * Maps a card layout name to a native ad view type: 41 for titleThenImage, 39 for banner and
     * leftImageBanner, 40 for rightImageBanner, and 38 for imageThenTitle, horizontalGalleryView
     * and any other name. onCreateViewHolder builds an ad holder for each of these four.
     */
    private int getAdViewType(CardConfig cardConfig) {
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("imageThenTitle")) {
            return 38;
        } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("horizontalGalleryView")) {
            return 38;
        } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleThenImage")) {
            return 41;
        } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner")) {
            return 39;
        } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            return 40;
        } else {
            return 38;
        }
    }

    /**
     * Marks the adapter as showing the news-for-me feed, which changes the source label sent with
     * opened stories.
     */
    public void isFromNewsForMe(boolean isFromNewsForMe) {
        this.fromNewsForMe = isFromNewsForMe;
    }

    /**
     * Picks the analytics source label: the news-for-me label wins over local news, which wins
     * over unread news, and the home label is used when none applies.
     */
    @NotNull
    private String getSourceLabel(boolean isFromNewsForMe, String sourceLabelNfM, String sourceLabelHome) {
        String sourceLabel;
        if (isFromNewsForMe) {
            sourceLabel = sourceLabelNfM;
        } else {
            if (isLocationNews) {
                sourceLabel = "Local_news_";
            } else if (isUnreadNews) {
                sourceLabel = "Unread_News_";
            } else {
                sourceLabel = sourceLabelHome;
            }
        }
        return sourceLabel;
    }

    /**
     * Dispatches on the view type from getItemViewType. Each branch casts the holder to the class
     * onCreateViewHolder built for the same type, so the two methods must stay in step or the cast
     * throws ClassCastException.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onBindViewHolder(@NotNull final RecyclerView.ViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);
        if (viewType == 0) {
            bindLoadingHeader(position, (FeedListViewHolder) holder);
        } else if (viewType == 1) {
            bindCarousel(position, (FeedListViewHolder) holder);
        } else if (viewType == 42) {
            bindMyFeedCarousel(position, (FeedListViewHolder) holder);
        } else if (viewType == 2) {
            bindHorizontalScroll(position, (FeedListViewHolder) holder);
        } else if (viewType == 35 || viewType == 43) {
            bindZoomInCarousel(position, (FeedListViewHolder) holder, viewType);
        } else if (viewType == 3 || viewType == 4 || viewType == 5 || viewType == 11
                || viewType == 6 || viewType == 7) {
            bindStoryCard((FeedListViewHolder) holder, position, viewType);
        } else if (viewType == 51) {
            bindStoryCard((FeedListViewHolder) holder, position, viewType);
        } else if (viewType == 22) {
            bindBannerCard(position, (FeedListViewHolder) holder);
        } else if (viewType == 23) {
            bindCustomDouble(position, (FeedListViewHolder) holder);
        } else if (viewType == 53) {
            // Carousel ad row. caseType goes to selectCardConfig as a position: 0 lands on the
            // featured slot when no top ad shift applies, 2 on a sub-featured slot, and 4 past
            // both so the other card config is chosen.
            SectionConfig sectionConfig;
            CardConfig sectionTypeCardConfig;
            int caseType = 2;
            if (isHomeMode) {
                sectionConfig = getSectionConfigAt(position);
                caseType = 0;
            } else {
                // List mode always takes the first section's config; a null config here throws
                // before the fallback below is reached.
                sectionConfig = getSectionConfigAt(0);
                if (sectionConfig.subFeaturedCardConfig != null) {
                    caseType = 4;
                }
            }
            if (sectionConfig != null) {
                sectionTypeCardConfig = selectCardConfig(caseType, sectionConfig, false, false, false);
            } else {
                // Without any section config the news category featured card styles the ads.
                sectionTypeCardConfig = AppConfiguration.getInstance().design.newsCategoryConfig.featuredCardConfig;
            }
            // Ads come from the category's JSON only when its s value is 1 and details is a
            // non-empty array. A category that is not a NativeAdsCategory or has no details throws
            // into the empty catch, and the row stays unbound.
            JSONArray nativeAdArray = null;
            try {
                JSONObject adsObject = ((NativeAdsCategory) getCategory(position)).jsonObject;
                int status = adsObject.optInt("s", 0);
                if (status == 1) {
                    if (adsObject.optJSONArray("details").length() > 0) {
                        nativeAdArray = adsObject.optJSONArray("details");
                    }
                }
            } catch (Exception exception) {
            }

            if (nativeAdArray != null) {
                bindCarouselAd((UnifiedNativeCrousalAdViewHolder) holder, sectionTypeCardConfig, nativeAdArray);
            }
        } else if (viewType == 38 || viewType == 39 || viewType == 40 || viewType == 41) {
            // Native ad row, with the same card config choice as the carousel ad row above.
            SectionConfig sectionConfig;
            CardConfig cardConfig;
            int caseType = 2;
            if (isHomeMode) {
                sectionConfig = getSectionConfigAt(position);
                caseType = 0;
            } else {
                sectionConfig = getSectionConfigAt(0);
                if (sectionConfig.subFeaturedCardConfig != null) {
                    caseType = 4;
                }
            }
            if (sectionConfig != null) {
                cardConfig = selectCardConfig(caseType, sectionConfig, false, false, false);
            } else {
                cardConfig = AppConfiguration.getInstance().design.newsCategoryConfig.featuredCardConfig;
            }

            try {
                // Each native ad is consumed once. Rendering takes the head of the queue, so ad
                // rows that find it empty start a new fill or load.
                Queue<NativeAd> nativeAnswers = nativeAds;
                nativeAdManager = new UnifiedNativeAdManager();
                if (nativeAdManager != null && nativeAnswers != null && nativeAnswers.size() > 0) {
                    // The row is shown at full width only when an ad is available; otherwise it
                    // collapses to 0 by 0 so an unfilled slot leaves no gap in the feed.
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT));
                    // The entry animation runs only for ad rows that actually show an ad.
                    animateItemEntry(holder.itemView, position);
                    nativeAdManager.renderAd(activity, ((UnifiedNativeAdViewHolder) holder).getAdView(), nativeAnswers.poll(), false, cardConfig, false);
                } else {
                    holder.itemView.setVisibility(View.GONE);
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                    // With a host filler the host supplies more ads; otherwise this adapter loads
                    // them and, when they arrive, replaces the whole queue and redraws every row
                    // so collapsed slots can fill.
                    if (nativeAdFiller != null) {
                        nativeAdFiller.fillAd();
                    } else {
                        if (nativeAdManager != null) {
                            nativeAdManager.loadNativeAds(activity, 0, new UnifiedNativeAdManager.AppendAdsListner() {
                                @Override
                                public void addNativeAd(Queue<NativeAd> queue) {
                                    nativeAds = queue;
                                    notifyDataSetChanged();
                                }
                            }, false, false);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewType == 31) {
            // Banner listing row: a placeholder of the configured size is shown first, then
            // bindBannerAd swaps in the story's ad view. Width and height must parse as integers,
            // or NumberFormatException leaves the bind.
            if (bannerAdConfig != null) {
                if (((FeedListViewHolder) holder).bannerAdLL != null) {
                    AdSize adSize = new AdSize(Integer.parseInt(bannerAdConfig.getWidth()), Integer.parseInt(bannerAdConfig.getHeight()));
                    ((FeedListViewHolder) holder).bannerAdLL.removeAllViews();
                    ((FeedListViewHolder) holder).bannerAdLL.addView(AdPlaceholder.INSTANCE.getAdPlaceholderImage(adSize, activity));
                    WLLog.d(logTag, "placeholder added at: " + position);
                    bindBannerAd(position, ((FeedListViewHolder) holder).bannerAdLL, adSize, 0);
                    // Returning here skips the failure report below, which is meant only for a
                    // missing container.
                    return;
                }
            }
            // Reached when the banner config is missing or the holder has no banner container;
            // only the missing container is logged and reported to analytics.
            if (((FeedListViewHolder) holder).bannerAdLL == null) {
                WLLog.e(logTag, "adissue view null listing");
                WLLog.e("adissue", "view null listing");
                AnalyticsHelper.getInstance(activity).trackAdFailureFromCodeIssue("banner", getClass().getName(), "Banner-listing", "ui is null, check code",
                        "banner_ad_failure");
            }

        } else if (viewType == 28) {

            // Top ad row: same placeholder-then-ad flow as the banner rows, run only when the top
            // ad is enabled.
            if (topAdConfig != null && topAdConfig.isEnable()) {
                if (((FeedListViewHolder) holder).topAdLL != null) {
                    AdSize adSize = new AdSize(Integer.parseInt(topAdConfig.getWidth()),
                            Integer.parseInt(topAdConfig.getHeight()));
                    ((FeedListViewHolder) holder).topAdLL.removeAllViews();
                    ((FeedListViewHolder) holder).topAdLL.addView(AdPlaceholder.INSTANCE.getAdPlaceholderImage(adSize, activity));
                    bindBannerAd(position, ((FeedListViewHolder) holder).topAdLL, adSize, 0);
                    return;
                }
            }
            // As with banners, only a missing container is reported; a disabled top ad leaves the
            // row empty without a report.
            if (((FeedListViewHolder) holder).topAdLL == null) {
                WLLog.e("adissue", "view null top");
                AnalyticsHelper.getInstance(activity).trackAdFailureFromCodeIssue("banner", getClass().getName(), "Banner-top", "ui is null, check code",
                        "banner_ad_failure");
            }

        } else if (viewType == 25) {
            // Weather module
            try {
                // When no city was set, the city stored in shared preferences under WeatherWork's
                // class name and the key CITY is used.
                if (cityForWeather == null || TextUtils.isEmpty(cityForWeather)) {
                    cityForWeather = Helper.getStringShared(activity, WeatherWork.class.getName(), "CITY");
                }
                // In list mode getSectionIndex gives 0, so every weather row uses the first
                // category.
                Category category = categories.get(getSectionIndex(position));
                WeatherWork weatherWork = new WeatherWork(activity);
                weatherWork.WeatherFunctionality(holder.itemView, cityForWeather, category);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (viewType == 26) {
            // Horoscope module

            DataModel dataModel = dataModels.get(position);
            dataModel.getCurrentCat();
            // The horoscope row reads its section config from the DataModel at this adapter
            // position, so it relies on home mode indexing.
            SectionConfig mSectionConfig = dataModel.getSectionConfig();
            new HoroscopeWork(activity).HoroscopeFunctionality(holder.itemView, mSectionConfig);

        } else if (viewType == 34) {
            // Poll module

            Category category = categories.get(getSectionIndex(position));
            // List mode uses the poll list carried by the story at this position; home mode uses
            // the list from setPollListFromApi, which is null until that is called.
            ArrayList<PollModel> pollList;
            if (!isHomeMode) {
                NewsStory story = dataModels.get(0).getNewStories().get(position);
                pollList = story.getPollList();
                WLLog.e("poll_list", "position- " + position + " title-" + story.title);
            } else {
                pollList = pollModels;
            }
            if (pollList != null) {
                WLLog.e("poll_list", "position- " + position + " polllist-" + pollList.toString());
            }
            // PollsWork receives the list even when null; only the log line above is skipped for
            // it.
            new PollsWork(activity).PollsFunctionality(holder.itemView, category, pollList);

        } else if (viewType == 44) {
            // Fabrication module
            Category category = categories.get(getSectionIndex(position));
            // Each bind builds a new FabricationWork that fills the row for this row's category.
            FabricationWork fabricationWork = new FabricationWork(activity);
            fabricationWork.fabricUi(holder.itemView, category);

        } else if (viewType == 29) {
            // Cricket matches module
            Category category = categories.get(getSectionIndex(position));
            // A new CricketNewWork is created per bind and fills the row from the category.
            CricketNewWork cricketNewWork = new CricketNewWork(activity);
            cricketNewWork.CricketFunctionality(holder.itemView, category);

        } else if (viewType == 32) {
            // Multiple e-papers module
            Category category = categories.get(getSectionIndex(position));
            // requireNonNull makes a null DataModel fail here with NullPointerException rather
            // than inside the e-paper module.
            DataModel dataModel = Objects.requireNonNull(dataModels.get(position));
            EpaperCollectionWork epaperCollectionWork = new EpaperCollectionWork(activity);
            epaperCollectionWork.EpaperCollectionFunctionality(holder.itemView, category, dataModel);

        } else if (viewType == 30) {
            // Miscellaneous module
            Category category = categories.get(getSectionIndex(position));
            // A new MiscellaneousWork fills the row from the category on each bind.
            MiscellaneousWork miscellaneousWork = new MiscellaneousWork(activity);
            miscellaneousWork.MiscellaneousFunctionality(holder.itemView, category);

        } else if (viewType == 47) {
            // Multi live TV module
            Category category = categories.get(getSectionIndex(position));
            // Type 47 reuses the miscellaneous layout but is filled by MultiLiveTvWork.
            MultiLiveTvWork multiLiveTvWork = new MultiLiveTvWork(activity);

            multiLiveTvWork.MultiLiveTvFunctionality(holder.itemView, category);

        } else if (viewType == 24) {

            // The web view card is filled from the category at this row's section index.
            WebviewCardWork webviewCardWork = new WebviewCardWork(activity);
            webviewCardWork.WebviewCard(holder.itemView, categories.get(getSectionIndex(position)));

        } else if (viewType == 36) {

            // Movie review cards have their own layout and bind method.
            bindMovieCard((FeedListViewHolder) holder, position);

        } else if (viewType == 37 || viewType == 52 || viewType == 54) {
            // Types 37, 52 and 54 share one listing layout; only 52 marks the listing as
            // must-read.
            bindFragmentListing((FeedListViewHolder) holder, position, viewType == 52);
        } else if (viewType == 48) {
            // Firework rows exist only when getItemViewType found the SDK present.
            bindFireworkView((FeedListViewHolder) holder, position);
        }
    }

    /**
     * Binds the Firework video row: treats the row's category as a FireworkConfig, points the view
     * at a playlist when one is configured and at the channel otherwise, applies margins, height
     * and background color, draws the section header, then sets player options and listeners.
     */
    private void bindFireworkView(FeedListViewHolder holder, int position) {
        FireworkConfig fireworkConfig = (FireworkConfig) dataModels.get(position).getCurrentCat();
        String fireworkPlaylistId = AppConfiguration.getInstance().platFormConfig.fireworkPlaylistId;
        String fireworkChannelId = AppConfiguration.getInstance().platFormConfig.fireworkChannelId;

        // An empty playlist id means the channel feed is shown; a non-empty one shows that
        // playlist within the channel.
        if (TextUtils.isEmpty(fireworkPlaylistId)) {
            holder.fireworkView.setChannel(fireworkChannelId);
        } else {
            holder.fireworkView.setPlaylist(fireworkChannelId, fireworkPlaylistId);
        }

        // margin holds left, top, right and bottom, matching the order setMargins takes.
        RelativeLayout.LayoutParams rvHorizontalLP = (RelativeLayout.LayoutParams) holder.fireworkView.getLayoutParams();
        rvHorizontalLP.setMargins((int) fireworkConfig.margin[0],
                (int) fireworkConfig.margin[1],
                (int) fireworkConfig.margin[2],
                (int) fireworkConfig.margin[3]);
        // Height comes straight from the config, with no minimum applied.
        rvHorizontalLP.height = fireworkConfig.height;
        holder.fireworkView.setLayoutParams(rvHorizontalLP);

        // bgColor must be a color string Color.parseColor accepts, or IllegalArgumentException
        // leaves the bind.
        holder.fireworkView.getRootView().setBackgroundColor(Color.parseColor(fireworkConfig.bgColor));

        if (dataModels.get(position) != null) {
            try {
                // A missing section config throws inside requireNonNull and is caught, so the row
                // binds without a header.
                HeaderConfig headerConfig = Objects.requireNonNull(dataModels.get(position).getSectionConfig()).headerConfig;
                bindSectionHeader(holder, dataModels.get(position).getCurrentCat(), headerConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Firework integration
        if (AppConfiguration.getInstance().platFormConfig.fireworkshareEnable == 1) {
            VideoPlayerProperties.INSTANCE.setShare(true);
        } else {
            VideoPlayerProperties.INSTANCE.setFullScreenPlayer(true);
            VideoPlayerProperties.INSTANCE.setShare(false);
        }

        // Auto-play on completion follows the fireworkautoplayEnable value, on only when it is 1.
        VideoPlayerProperties.INSTANCE.setAutoPlayOnComplete(AppConfiguration.getInstance().platFormConfig.fireworkautoplayEnable == 1 ? true : false);

        // The view keeps one click listener, so each bind replaces the one set before.
        holder.fireworkView.addOnItemClickedListener(new OnItemClickedListener() {
            @Override
            public void onItemClicked(int i) {

            }

            @Override
            public void onItemClicked(int i, @NonNull String s, @NonNull String s1, long l) {

            }

            @Override
            public boolean onItemClicked(int i, int i1) {
                // returning true consumes the click when offline
                boolean connected = Helper.isNetworkAvailable(activity);

                // Returning true consumes the tap when there is no network, after a toast;
                // returning false lets the SDK handle it.
                if (!connected) {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    return true;
                } else {
                    return false;
                }
            }

        });
        // The SDK keeps one video event listener for the whole app, so each bind replaces the one
        // set before and each event is reported once.
        FwSDK.INSTANCE.addVideoEventListener(new FwSDK.VideoEventListener() {
            @Override
            public void event(@NonNull String event, @NonNull JSONObject jsonObject) {
                // vid stays empty when the event JSON has no video_id, and the event is still
                // reported with that empty id.
                String vid = "";
                try {
                    vid = jsonObject.getString("video_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only five event names are reported; any other event is ignored.
                if (event.equalsIgnoreCase("video-impression")) {
                    AnalyticsHelper.getInstance(activity).fireworkVideoStats("firework_video_impression", vid);
                } else if (event.equalsIgnoreCase("video-start")) {
                    AnalyticsHelper.getInstance(activity).fireworkVideoStats("firework_video_start", vid);
                } else if (event.equalsIgnoreCase("video-complete")) {
                    AnalyticsHelper.getInstance(activity).fireworkVideoStats("firework_video_complete", vid);
                } else if (event.equalsIgnoreCase("video-share")) {
                    AnalyticsHelper.getInstance(activity).fireworkVideoStats("firework_video_share", vid);
                } else if (event.equalsIgnoreCase("video-ad-start")) {
                    AnalyticsHelper.getInstance(activity).fireworkVideoStats("firework_ad_start", vid);
                }
            }
        });
    }

    /**
     * Styles a section header from HeaderConfig. A null or disabled config hides the header and
     * clears its texts, so a recycled holder shows nothing stale. Height takes the larger of the
     * configured height and the view's minimum, e.g. configured 40 with minimum 48 gives 48.
     */
    private void bindSectionHeader(FeedListViewHolder sectionViewHolder, Category category, HeaderConfig headerConfig) {

        if (headerConfig != null && headerConfig.status) {
            // Hiding the no-internet and no-data views first keeps them from showing over a header
            // on a recycled holder.
            sectionViewHolder.rlNoInternet.setVisibility(View.GONE);
            sectionViewHolder.noData_tv.setVisibility(View.GONE);
            sectionViewHolder.sectionHeader.setVisibility(View.VISIBLE);
            sectionViewHolder.categoryName.setText(category.Name);
            sectionViewHolder.categoryName.setTextSize(headerConfig.headerFontSizeMobile);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sectionViewHolder.sectionHeader.getLayoutParams();

            // The vertical icon's color comes from its getIcon string; the background drawable is
            // mutated first so the color change does not spread to other views built from the same
            // drawable resource.
            if (headerConfig.verticalIcon.isStatus() && headerConfig.verticalIcon.getIcon() != null && !headerConfig.verticalIcon.getIcon().isEmpty()) {
                sectionViewHolder.verticalIcon.setVisibility(View.VISIBLE);
                GradientDrawable iv_background = (GradientDrawable) sectionViewHolder.verticalIcon.getBackground().mutate();
                iv_background.setColor(Color.parseColor(headerConfig.verticalIcon.getIcon()));
                sectionViewHolder.verticalIcon.setBackground(iv_background);
            }

            int height = sectionViewHolder.sectionHeader.getMinimumHeight();
            params.height = (int) headerConfig.headerHeightMobile > height ? (int) headerConfig.headerHeightMobile : height;

            params.setMargins((int) headerConfig.margin[0],
                    (int) headerConfig.margin[1],
                    (int) headerConfig.margin[2],
                    (int) headerConfig.margin[3]);
            // viewAll_tv and viewAllNews receive size and text here; both stay GONE in either
            // branch of this method.
            if (headerConfig.viewAllConfig.status) {
                sectionViewHolder.viewAll_tv.setVisibility(View.GONE);
                sectionViewHolder.viewAll_tv.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                sectionViewHolder.viewAllNews.setVisibility(View.GONE);
                sectionViewHolder.viewAll_tv.setText(headerConfig.viewAllConfig.text);
            } else {
                sectionViewHolder.viewAll_tv.setVisibility(View.GONE);
                sectionViewHolder.viewAllNews.setVisibility(View.GONE);
                sectionViewHolder.viewAllNews.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                sectionViewHolder.viewAllNews.setText(headerConfig.viewAllConfig.text);
            }

            sectionViewHolder.categoryName.setTextColor(Color.parseColor(headerConfig.headerFontColor));
            // A gradient config with its status on replaces the plain background; getGradientView
            // still falls back to headerBGColor when fewer than two gradient colors are listed.
            if (headerConfig.gradientConfig != null && headerConfig.gradientConfig.gradientStatus) {
                int color = Color.parseColor(headerConfig.headerBGColor);
                getGradientView(headerConfig.gradientConfig, sectionViewHolder.sectionHeader, color);
            } else {
                sectionViewHolder.sectionHeader.setBackgroundColor(Color.parseColor(headerConfig.headerBGColor));
            }

            // The underline color must parse as a color when the underline is on.
            if (headerConfig.getUnderLineConfig().isStatus()) {
                sectionViewHolder.underLineVW.setVisibility(View.VISIBLE);
                sectionViewHolder.underLineVW.setBackgroundColor(Color.parseColor(headerConfig.getUnderLineConfig().getUnderLineColor()));
            } else {
                sectionViewHolder.underLineVW.setVisibility(View.GONE);
            }

            // Both view-all views forward taps to the subclass with this header's category.
            sectionViewHolder.viewAllNews.setOnClickListener(v -> setOnViewAllClick(category));
            sectionViewHolder.viewAll_tv.setOnClickListener(v -> setOnViewAllClick(category));
            sectionViewHolder.viewAllNews.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
            sectionViewHolder.viewAll_tv.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
        } else {
            // Clearing the texts keeps a recycled holder from showing the previous section's name.
            sectionViewHolder.sectionHeader.setVisibility(View.GONE);
            sectionViewHolder.categoryName.setText("");
            sectionViewHolder.viewAllNews.setText("");
            sectionViewHolder.viewAllNews.setVisibility(View.GONE);

        }
    }

    public abstract void setOnViewAllClick(Category category);

    /**
     * Home variant of the header: shows it only in home mode, with an enabled header config, a
     * home category list and at least one story in this section's DataModel. Otherwise the header
     * is hidden and its texts cleared. Unlike bindSectionHeader, an enabled view-all shows
     * viewAll_tv.
     */
    private void bindHomeSectionHeader(FeedListViewHolder sectionViewHolder, Category category, HeaderConfig headerConfig, int position) {

        // dataModels.get(position) uses the section index passed in, so the header hides while the
        // section has no stories yet.
        if (isHomeMode && headerConfig != null && headerConfig.status &&
                homeConfig.homeCategoryList != null && dataModels.size() > 0 && dataModels.get(position).getNewStories().size() > 0) {
            sectionViewHolder.sectionHeader.setVisibility(View.VISIBLE);
            sectionViewHolder.categoryName.setText(category.Name);
            sectionViewHolder.categoryName.setTextSize(headerConfig.headerFontSizeMobile);

            if (headerConfig.verticalIcon.isStatus() && headerConfig.verticalIcon.getIcon() != null && !headerConfig.verticalIcon.getIcon().isEmpty()) {
                sectionViewHolder.verticalIcon.setVisibility(View.VISIBLE);
                GradientDrawable iv_background = (GradientDrawable) sectionViewHolder.verticalIcon.getBackground().mutate();
                iv_background.setColor(Color.parseColor(headerConfig.verticalIcon.getIcon()));
                sectionViewHolder.verticalIcon.setBackground(iv_background);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sectionViewHolder.sectionHeader.getLayoutParams();
            int height = sectionViewHolder.sectionHeader.getMinimumHeight();
            params.height = (int) headerConfig.headerHeightMobile > height ? (int) headerConfig.headerHeightMobile : height;
            params.setMargins((int) headerConfig.margin[0],
                    (int) headerConfig.margin[1],
                    (int) headerConfig.margin[2],
                    (int) headerConfig.margin[3]);
            if (headerConfig.viewAllConfig.status) {
                sectionViewHolder.viewAll_tv.setVisibility(View.VISIBLE);
                sectionViewHolder.viewAll_tv.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                sectionViewHolder.viewAllNews.setVisibility(View.GONE);
                // One package name replaces the configured view-all text with a chevron character.
                if (activity.getPackageName().equalsIgnoreCase("com.example.headlines.android")) {
                    sectionViewHolder.viewAll_tv.setText("\u276F");
                } else {
                    sectionViewHolder.viewAll_tv.setText(headerConfig.viewAllConfig.text);
                }

            } else {
                sectionViewHolder.viewAll_tv.setVisibility(View.GONE);
                sectionViewHolder.viewAllNews.setVisibility(View.GONE);
                sectionViewHolder.viewAllNews.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                // The same package check applies to the alternate view-all text, with a trailing
                // space.
                if (activity.getPackageName().equalsIgnoreCase("com.example.headlines.android")) {
                    sectionViewHolder.viewAllNews.setText("\u276F ");
                } else {
                    sectionViewHolder.viewAllNews.setText(headerConfig.viewAllConfig.text);
                }
            }
            if (headerConfig.getUnderLineConfig().isStatus()) {
                sectionViewHolder.underLineVW.setVisibility(View.VISIBLE);
                sectionViewHolder.underLineVW.setBackgroundColor(Color.parseColor(headerConfig.getUnderLineConfig().getUnderLineColor()));
            } else {
                sectionViewHolder.underLineVW.setVisibility(View.GONE);
            }

            sectionViewHolder.categoryName.setTextColor(Color.parseColor(headerConfig.headerFontColor));
            if (headerConfig.gradientConfig != null && headerConfig.gradientConfig.gradientStatus) {
                int color = Color.parseColor(headerConfig.headerBGColor);
                getGradientView(headerConfig.gradientConfig, sectionViewHolder.sectionHeader, color);
            } else {
                sectionViewHolder.sectionHeader.setBackgroundColor(Color.parseColor(headerConfig.headerBGColor));
            }
            sectionViewHolder.viewAllNews.setOnClickListener(v -> setOnViewAllClick(category));
            sectionViewHolder.viewAll_tv.setOnClickListener(v -> setOnViewAllClick(category));
            sectionViewHolder.viewAllNews.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
            sectionViewHolder.viewAll_tv.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));

        } else {
            sectionViewHolder.sectionHeader.setVisibility(View.GONE);
            sectionViewHolder.categoryName.setText("");
            sectionViewHolder.viewAllNews.setText("");
            sectionViewHolder.viewAllNews.setVisibility(View.GONE);
        }
        // These two resets run whichever branch was taken, so a recycled holder never keeps the
        // no-internet or no-data state.
        sectionViewHolder.rlNoInternet.setVisibility(View.GONE);
        sectionViewHolder.noData_tv.setVisibility(View.GONE);
    }

    /**
     * Paints a three-stop linear gradient behind the view. With two colors the second serves as
     * center and end, since min(2, size - 1) is 1; with three or more the first three are used.
     * Fewer than two colors, or a null list, sets the plain default color instead.
     */
    public static void getGradientView(GradientConfig gradientConfig, View view, int defaultColor) {
        List<String> colorListGradient = gradientConfig.colorListGradient;
        if (colorListGradient != null && colorListGradient.size() > 1) {
            int startColor = Color.parseColor(colorListGradient.get(0));
            int centerColor = Color.parseColor(colorListGradient.get(1));
            int endColor = Color.parseColor(colorListGradient.get(Math.min(2, colorListGradient.size() - 1)));
            // The shader is rebuilt on each resize from the view's current size, so it follows
            // layout changes. Direction: diagonal ends at the bottom-right, vertical at the
            // bottom-left, and any other or empty type runs left to right.
            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    int endX;
                    int endY;
                    if (Helper.isContainValue(gradientConfig.typeGradient)) {
                        if (gradientConfig.typeGradient.equalsIgnoreCase("diagonal")) {
                            endX = view.getWidth();
                            endY = view.getHeight();
                        } else if (gradientConfig.typeGradient.equalsIgnoreCase("vertical")) {
                            endY = view.getHeight();
                            endX = 0;
                        } else {
                            endX = view.getWidth();
                            endY = 0;
                        }
                    } else {
                        endX = view.getWidth();
                        endY = 0;
                    }
                    // Stops sit at 0, 0.5 and 1, so the center color lands halfway along the line.
                    return new LinearGradient(0f, 0f, endX, endY, new int[]{startColor, centerColor, endColor},
                            new float[]{0f, 0.5f, 1f}, Shader.TileMode.REPEAT);
                }
            };
            PaintDrawable paintDrawable = new PaintDrawable();
            paintDrawable.setShape(new RectShape());
            paintDrawable.setShaderFactory(shaderFactory);
            view.setBackground(paintDrawable);
        } else {
            view.setBackgroundColor(defaultColor);
        }
    }

    /**
     * Home scroll row: the read ids go to the layout first, then it loads or reuses stories for
     * this position from the shared map.
     */
    private void bindHorizontalScroll(final int position, FeedListViewHolder holder) {
        if (holder.horizontalScrollPostsLayout != null) {
            holder.horizontalScrollPostsLayout.setAllReadIds(allReadIds);
        }
        ArrayList<NewsStory> sectionStories = loadedSections.get(position);
        boolean needToLoad = false;
        // A section needs loading when nothing is cached for this position or the cached list is
        // empty.
        if (loadedSections.get(position) == null || sectionStories.size() < 1) {
            needToLoad = true;
        } else {
            needToLoad = false;
        }
        // The row's own category and config come from the position index, so this works only in
        // home mode indexing.
        holder.horizontalScrollPostsLayout.loadPosts(getSectionConfigAt(position), activity, categories.get(position), loadedSections, position, needToLoad, shouldRefreshHomeStories);
    }

    /**
     * Home carousel row: passes the section's current stories, config and cache state to the
     * carousel layout.
     */
    private void bindCarousel(final int position, FeedListViewHolder holder) {
        ArrayList<NewsStory> sectionStories = loadedSections.get(position);
        boolean needToLoad = false;
        // Same rule as the scroll row: load only when the cache for this position is missing or
        // empty.
        if (loadedSections.get(position) == null || sectionStories.size() < 1) {
            needToLoad = true;
        } else {
            needToLoad = false;
        }

        holder.sectionCarouselPostsLayout.loadPosts(dataModels.get(position).getNewStories(),
                getSectionConfigAt(position),
                activity,
                carouselProgressBar,
                categories.get(position),
                loadedSections,
                position,
                needToLoad, shouldRefreshHomeStories);
    }

    /**
     * My-feed carousel row, built like the carousel but with its own refresh flag.
     */
    private void bindMyFeedCarousel(final int position, FeedListViewHolder holder) {
        ArrayList<NewsStory> sectionStories = loadedSections.get(position);
        boolean needToLoad = false;
        if (loadedSections.get(position) == null || sectionStories.size() < 1) {
            needToLoad = true;
        } else {
            needToLoad = false;
        }
        holder.sectionCarouselMyFeedLayout.loadPosts(getSectionConfigAt(position),
                carouselProgressBar,
                categories.get(position),
                loadedSections,
                position,
                needToLoad, false, shouldRefreshMyFeed);
        // The refresh flag is reset after one bind, so later binds reuse loaded stories until
        // setShouldRefreshMyFeed(true) is called again.
        setShouldRefreshMyFeed(false);
    }

    /**
     * Fills the carousel ad row with a horizontal list of the JSON ads that snaps one page at a
     * time, then restarts its auto-scroll. Any runnable left on this holder from an earlier bind
     * is removed first so a rebind does not run two loops.
     */
    private void bindCarouselAd(final UnifiedNativeCrousalAdViewHolder holder, CardConfig cardConfig, JSONArray adArray) {
        // The ad type for each page follows the card layout name, as in getAdViewType.
        int adViewType = getAdViewType(cardConfig);
        holder.getAdView().setVisibility(View.VISIBLE);
        holder.getAdView().setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        SnapHelper snapHelper = new PagerSnapHelper();
        // A PagerSnapHelper installs itself as the fling listener, and attaching one to a list
        // that already has a fling listener throws IllegalStateException, so it is attached only
        // on the first bind of a holder.
        if (holder.getAdView().getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(holder.getAdView());
        }
        ArrayList<JSONObject> adList = new ArrayList<>();
        for (int i = 0; i < adArray.length(); i++) {
            // optJSONObject gives null for a non-object entry, and that null is added to the list
            // as is.
            adList.add(adArray.optJSONObject(i));
        }
        holder.getAdView().setAdapter(new CarousalAdapter(activity, adViewType, cardConfig, adList));
        try {
            // The first bind has no handler yet; the resulting exception is ignored.
            holder.handler.removeCallbacks(holder.runnable);
        } catch (Exception e) {
        }
        // The new Handler uses the Looper of the thread running the bind, the main thread for
        // RecyclerView binds.
        holder.handler = new Handler();
        // auto-scrolls the ad carousel every 5 seconds, wrapping back to the first item
        holder.runnable = new Runnable() {
            @Override
            public void run() {
                // A row no longer in a window (its screen closed) stops here; attaching it again
                // restarts the loop.
                if (!holder.itemView.isAttachedToWindow()) {
                    return;
                }
                // The next tick is queued before scrolling, so the loop keeps running even if the
                // scroll below fails.
                holder.handler.postDelayed(this, 5000L);
                try {
                    int currentPosition = ((LinearLayoutManager) holder.getAdView().getLayoutManager())
                            .findFirstCompletelyVisibleItemPosition();
                    Log.d(logTag, "run: crntPos     " + currentPosition);
                    // At the last item it wraps to 0. findFirstCompletelyVisibleItemPosition
                    // returns -1 when no page is fully visible, so -1 + 1 scrolls to 0 as well.
                    if (holder.getAdView().getAdapter().getItemCount() - 1 == currentPosition) {
                        holder.getAdView().smoothScrollToPosition(0);
                    } else {
                        holder.getAdView().smoothScrollToPosition(currentPosition + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure in reading the position resets the carousel to its first page.
                    holder.getAdView().smoothScrollToPosition(0);
                }
            }
        };
        // The first scroll comes 5 seconds after binding.
        holder.handler.postDelayed(holder.runnable, 5000L);
    }

    /**
     * Listing row: builds a new listing helper for each bind and loads this position's stories
     * into the row. Its view-all tap first marks the category as must-read or not, then forwards
     * to this adapter's callback.
     */
    private void bindFragmentListing(final FeedListViewHolder holder, final int position, final boolean isMustRead) {
        ArrayList<NewsStory> sectionStories = loadedSections.get(position);
        boolean needToLoad = false;
        // Load when nothing is cached for this position or the cached list is empty.
        if (loadedSections.get(position) == null || sectionStories.size() < 1) {
            needToLoad = true;
        }

        // isShown is 1 only for a personalised section whose category has a non-zero isShown; the
        // helper then receives that category's own isShown value, otherwise 0.
        int isShown = (dataModels.get(position).getSectionType().equals("personalised_section")
                && ((PersonalizedCategory) dataModels.get(position).getCurrentCat()).isShown != 0) ? 1 : 0;

        SectionConfig sectionConfig = dataModels.get(position).getSectionConfig();
        FragmentListingUiInsideAdapter fragmentListingUiInsideAdapter = new FragmentListingUiInsideAdapter(activity) {
            @Override
            public void setOnViewAllClick(Category category) {
                // The flag is set on the Category object itself, so it stays on it for later use.
                category.isMustRead = isMustRead;
                MainAdapter.this.setOnViewAllClick(category);
            }
        };
        fragmentListingUiInsideAdapter.loadResources(holder.itemView,
                categories.get(position),
                sectionConfig,
                loadedSections,
                position,
                needToLoad, shouldRefreshHomeStories, isShown != 0 ? ((PersonalizedCategory) Objects.requireNonNull(dataModels.get(position).getCurrentCat())).isShown : 0, isMustRead);
    }

    /**
     * Host hook that supplies more native ads when an ad row binds with an empty queue.
     */
    public interface FillNativeAdInHome {
        void fillAd();
    }

    /**
     * Empties the per-position story cache so every home row reloads on its next bind.
     */
    public void clearHomeStorieHashMap() {
        loadedSections.clear();
    }

    /**
     * Zoom-in carousel row for types 35 and 43; the view type is passed on so the layout can tell
     * the two apart.
     */
    private void bindZoomInCarousel(final int position, FeedListViewHolder holder, int viewType) {
        ArrayList<NewsStory> sectionStories = loadedSections.get(position);
        boolean needToLoad = false;
        // Load when nothing is cached for this position or the cached list is empty.
        if (loadedSections.get(position) == null || sectionStories.size() < 1) {
            needToLoad = true;
        } else {
            needToLoad = false;
        }
        holder.sectionZoomInCarousalPostLayout.loadPosts(
                carouselProgressBar,
                categories.get(position),
                loadedSections,
                position,
                needToLoad, shouldRefreshHomeStories, getSectionConfigAt(position), viewType);
    }

    /**
     * Implemented by the host to show or hide its load-more state.
     */
    public abstract void setIsLoadingMore(boolean loadMore);

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage1) {
        currentPage = currentPage1;
    }

    /**
     * Home mode uses the position as the section index; list mode has a single section, index 0.
     */
    private int getSectionIndex(int position) {
        if (isHomeMode) {
            return position;
        }
        return 0;
    }

    /**
     * Counts the rows that come before section `position`. Each earlier section adds one row, plus
     * its story count when its sectionType is blocklist or movieReview with stories, or one more
     * row otherwise; a section without a config adds only one. Example: sections [blocklist with 3
     * stories, carousel] and position 2 gives (3 + 1) + (1 + 1) = 6.
     */
    private int getItemOffset(int position) {
        int itemCount = 0;
        for (int i = 0; i < categories.size(); i++) {
            if (position == i) {
                break;
            }

            // Looks up each earlier section's config, so an adapter-wide sectionConfig applies the
            // same type to all of them.
            SectionConfig sectionConfig = getSectionConfigAt(i);
            if (sectionConfig != null) {
                if (sectionConfig.sectionType.equalsIgnoreCase("blocklist")
                        || sectionConfig.sectionType.equalsIgnoreCase("movieReview")) {
                    if (dataModels.size() > i && dataModels.get(i).getNewStories().size() > 0)
                        itemCount += dataModels.get(i).getNewStories().size();
                } else {
                    itemCount++;
                }
            }
            itemCount++;
        }
        return itemCount;
    }

    /**
     * Resolves the SectionConfig for a category index; an adapter-wide sectionConfig wins. Home
     * mode reads the matching home section only for category_detail, nativead and my_feed designs
     * and gives null for others. List mode picks by category type: videos, photos, audio and
     * review configs; web_story and shorts only when their flag is on; otherwise a per-category
     * override or the news config.
     */
    private SectionConfig getSectionConfigAt(int position) {
        SectionConfig sectionConfig = this.sectionConfig;
        if (sectionConfig != null) {
            return sectionConfig;
        }

        Category category = categories.get(position);
        if (isHomeMode) {

            if (category.designType.equalsIgnoreCase("category_detail") || category.designType.equalsIgnoreCase("nativead") ||
                    category.designType.equalsIgnoreCase("my_feed")) {
                HomeSection homeSection = getHomeSection(position);
                if (homeSection != null) {
                    sectionConfig = homeSection.categoryConfig;
                }
            }
        } else {
            if (category.type.equalsIgnoreCase("videos")) {
                sectionConfig = AppConfiguration.getInstance(activity).design.videoConfig;
            } else if (category.type.equalsIgnoreCase("photos")) {
                sectionConfig = AppConfiguration.getInstance(activity).design.photoConfig;
            } else if (category.type.equalsIgnoreCase("audio")) {
                sectionConfig = AppConfiguration.getInstance(activity).design.audioConfig;
            } else if (category.type.equalsIgnoreCase("review")) {
                sectionConfig = AppConfiguration.getInstance(activity).design.reviewConfig;
            } else if (category.type.equalsIgnoreCase("web_story") && isWebStory) {
                CardConfig webStoryConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig.webStoryConfig;
                if (webStoryConfig != null) {
                    // The config object from AppConfiguration is changed in place, not copied, so
                    // its sectionType and webStoryConfig stay set for every other user of that
                    // object.
                    sectionConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
                    sectionConfig.sectionType = category.type;
                    sectionConfig.webStoryConfig = webStoryConfig;
                } else {
                    // Without a web story card config, photoConfig is used and its featured card
                    // becomes the web story card.
                    sectionConfig = AppConfiguration.getInstance(activity).design.photoConfig;
                    sectionConfig.webStoryConfig = AppConfiguration.getInstance(activity).design.photoConfig.featuredCardConfig;
                }
            } else if (category.type.equalsIgnoreCase("shorts") && isShortsStory) {
                CardConfig webStoryConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig.shortsConfig;
                if (webStoryConfig != null) {
                    // As for web stories, the news config object is changed in place with the
                    // shorts type and card.
                    sectionConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
                    sectionConfig.sectionType = category.type;
                    sectionConfig.shortsConfig = webStoryConfig;
                } else {
                    // Without a shorts card config, photoConfig is used and its featured card
                    // becomes the shorts card.
                    sectionConfig = AppConfiguration.getInstance(activity).design.photoConfig;
                    sectionConfig.shortsConfig = AppConfiguration.getInstance(activity).design.photoConfig.featuredCardConfig;
                }
            } else {
                try {
                    OtherCategoryConfig otherCategoryConfig = AppConfiguration.getInstance(activity).design.otherCategoryConfig;
                    ArrayList<String> catIdList = otherCategoryConfig.catIdList;
                    // The override lists are matched by index: the id's index in catIdList picks
                    // the entry in otherConfigModelList, so the two lists must stay aligned. Any
                    // failure falls back to the news config.
                    if (otherCategoryConfig.isOtherCatEnable && catIdList.size() > 0 && catIdList.contains(category.categoryId)) {
                        int index = catIdList.indexOf(category.categoryId);
                        sectionConfig = otherCategoryConfig.otherConfigModelList.get(index).otherCategoryConfigDesign;
                    } else {
                        sectionConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sectionConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
                }
            }
        }
        return sectionConfig;
    }

    /**
     * Returns the view type of one story card. A type found in the design map wins outright.
     * Otherwise a card config is chosen and the story's post type maps ad and poll posts to 38–41,
     * 34, 31 and 28; other stories map by card layout name to 3–7, 11, 36 or 51, defaulting to 6.
     */
    private int getCardViewType(int currentSection, SectionConfig mSectionConfig, int position, Integer cardTypeValue) {
        boolean isGallery = false;
        boolean isVideo = false;
        if (cardTypeValue != null) {
            return cardTypeValue;
        }

        CardConfig cardConfig;
        String postType = null;
        // A failed story lookup leaves postType null and both flags false, so the card is typed by
        // its position alone.
        try {
            postType = dataModels.get(currentSection).getNewStories().get(position).postType;
            isGallery = dataModels.get(currentSection).getNewStories().get(position).isGallery;
            isVideo = dataModels.get(currentSection).getNewStories().get(position).isVideo;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Web story posts take the section's web story card only when web stories are enabled.
        if (!TextUtils.isEmpty(postType) && postType.equalsIgnoreCase("web_story") && isWebStory) {
            try {
                cardConfig = mSectionConfig.webStoryConfig;
            } catch (Exception e) {
                e.printStackTrace();
                cardConfig = selectCardConfig(position, mSectionConfig, false, isGallery, isVideo);
            }
        } else if (!TextUtils.isEmpty(postType) && isShortsStory) {
            try {
                cardConfig = mSectionConfig.shortsConfig;
            } catch (Exception e) {
                e.printStackTrace();
                cardConfig = selectCardConfig(position, mSectionConfig, false, isGallery, isVideo);
            }
        } else {
            cardConfig = selectCardConfig(position, mSectionConfig, false, isGallery, isVideo);
        }

        // nativeAds posts get the ad holder that matches the card layout chosen above.
        if (Helper.isContainValue(postType) && postType.equalsIgnoreCase("nativeAds")) {
            return getAdViewType(cardConfig);
        } else if (Helper.isContainValue(postType) && postType.equalsIgnoreCase("post_type_polls")) {
            return 34;
        } else if (Helper.isContainValue(postType) && postType.equalsIgnoreCase("bannerAds")) {
            return 31;
        } else if (Helper.isContainValue(postType) && postType.equalsIgnoreCase("topAds")) {
            return 28;
        } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("imageThenTitle")) {
            return 3;
        } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleThenImage")) {
            return 4;
        } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleOnImageGrad")) {
            return 11;
        } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleOnImage")) {
            return 5;
        } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") ||
                cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner")) {
            return 6;
        } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            return 7;
        } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("movieReview")) {
            return 36;
        } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("horizontalGalleryView")) {
            return 51;
        } else {
            return 6;
        }
    }

    /**
     * Home mode types each row from its DataModel's category and section config; list mode types
     * each story. For category_detail, blocklist sections use the map keyed by design type and
     * others the map keyed by section type; unmapped values give 0, the section header type.
     * nativead maps through getAdViewType, ad_carousal to 53 and firework_video to 48 when the SDK
     * is present.
     */
    @Override
    public int getItemViewType(int position) {

        if (position == countItems()) {      // progress bar
            return -1;
        }
        int sectionIndex = getSectionIndex(position);

        // Looked up for the row's section index, so a list-mode row uses the first section's
        // config.
        SectionConfig mSectionConfig = this.sectionConfig == null ? getSectionConfigAt(sectionIndex) : this.sectionConfig;
        Category category = categories.get(sectionIndex);

        String designType = category.designType;
        String sectionType = mSectionConfig != null ? mSectionConfig.sectionType : null;
        // Two maps from the home config: one keyed by design type, one keyed by section type.
        HashMap<String, Integer> sectionViewTypeHM = homeConfig.getSectionTypeHashMap();
        HashMap<String, Integer> sectionViewTypeDesignHM = homeConfig.getSectionDesignTypeHashMap();

        if (isHomeMode) {
            DataModel dataModel = dataModels.get(position);
            Category category1 = dataModel.getCurrentCat();
            String sectionTypeDM = null;
            // The DataModel's own category and config replace the position-based ones, since a
            // personalised swap can change them.
            SectionConfig SectionConfigDM = dataModel.getSectionConfig();
            if (SectionConfigDM != null) {
                sectionTypeDM = SectionConfigDM.sectionType;
            }
            if (category1 != null) {
                designType = category1.designType;
            }

            sectionType = sectionTypeDM;

            if (designType.equalsIgnoreCase("category_detail")) {
                if (sectionType != null && sectionType.equalsIgnoreCase("blocklist")) {
                    Integer value = sectionViewTypeHM.get(designType);
                    return value != null ? value : 0;
                } else {
                    Integer value = sectionViewTypeDesignHM.get(sectionType);
                    return value != null ? value : 0;
                }
            } else if (designType.equalsIgnoreCase("nativead")) {
                // Native ad sections use the featured slot (position 0) to choose the ad layout.
                return getAdViewType(selectCardConfig(0, mSectionConfig, false, false, false));
            } else if (designType.equalsIgnoreCase("ad_carousal")) {
                return 53;
            } else if (designType.equalsIgnoreCase("firework_video")) {
                return AppConfiguration.getInstance().platFormConfig.isFireworkExist ? 48 : 0;
            } else if (designType.equalsIgnoreCase("personalised_section")) {
                // A personalised section already processed is typed 0. Otherwise getMenuViewType
                // may swap in a real category and return 1; the method then calls itself, and the
                // row, now marked category_detail, is typed as that category. A result of 0 types
                // the row 0.
                return ((PersonalizedCategory) category1).isProcessed ? 0 : getMenuViewType(position) != 0 ? getItemViewType(position) : 0;
            } else if (designType.equalsIgnoreCase("must_read_section")) {
                Integer value = sectionViewTypeHM.get(designType);
                return value != null ? value : 0;
            } else {
                Integer value = sectionViewTypeHM.get(designType);
                return value != null ? value : 0;
            }
        } else {
            // In list mode an empty or missing story list types the row -1, which inflates the
            // bottom progress layout.
            if (dataModels.get(sectionIndex).getNewStories() == null || dataModels.get(sectionIndex).getNewStories().size() < 1) {
                return -1;
            } else {
                if (isHomeMode) {
                    position -= getItemOffset(sectionIndex) + 1;
                    if (designType.equalsIgnoreCase("category_detail")) {
                        Integer value = sectionViewTypeDesignHM != null ? sectionViewTypeDesignHM.get(sectionType) : null;
                        return getCardViewType(sectionIndex, mSectionConfig, position, value);
                    } else {
                        Integer value = sectionViewTypeHM.get(designType);
                        return value != null ? value : 0;
                    }
                }
                // List mode: a type mapped for the section type wins for every story; otherwise
                // getCardViewType types each story.
                Integer value = sectionViewTypeDesignHM != null ? sectionViewTypeDesignHM.get(sectionType) : null;
                return getCardViewType(sectionIndex, mSectionConfig, position, value);
            }
        }
    }

    @Override
    public int getItemCount() {
        return countItems();
    }

    /**
     * Inflates the layout for a view type. Most types get a FeedListViewHolder that is told its
     * type; 38–41 get UnifiedNativeAdViewHolder and 53 the carousel ad holder. Several types share
     * a layout: 5 and 11, 3 and 51, 28 and 31, 30 and 47, 35 and 43, and 37, 52 and 54. Unknown
     * types are logged and return null.
     */
    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder;
        WLLog.d(logTag, "type: " + viewType);
        switch (viewType) {
            case -1:
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_bottom_progressbar, parent, false), viewType);
                break;
            case 0:
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.section_header, parent,
                        false), viewType);
                break;
            case 1:
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.section_carousal_layout, parent,
                        false), viewType);
                break;
            case 2:
                holder = new FeedListViewHolder(activity,
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.section_horizontal_scroll_layout, parent, false), viewType);
                break;
            case 3:
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.image_then_title_card_item, parent, false), viewType);
                break;
            case 4:
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.title_then_image, parent, false), viewType);
                break;
            case 5:
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.title_on_image_grad, parent, false), viewType);
                break;
            case 6:
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_card, parent, false), viewType);
                break;
            case 7:
                holder = new FeedListViewHolder(activity,
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.rightimage_banner_card, parent, false), viewType);
                break;
            case 11:
                holder = new FeedListViewHolder(activity,
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.title_on_image_grad, parent, false), viewType);
                break;
            case 22:
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent,
                        false), viewType);
                break;
            case 23:
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_double_layout, parent,
                        false), viewType);
                break;
            case 24:
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.webview_card, parent, false), viewType);
                break;
            case 25:
                // Weather module
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_weather, parent, false), viewType);
                break;
            case 26:
                // Horoscope module
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_horoscope, parent, false), viewType);
                break;
            case 28:
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent,
                        false), viewType);
                break;
            case 29:
                // Cricket module
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_cricket, parent, false), viewType);
                break;
            case 30:
                // Miscellaneous module
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_miscellaneous_layout, parent, false), viewType);
                break;
            case 31:
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent,
                        false), viewType);
                break;
            case 32:
                // E-paper collection module
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_epaper_collection, parent, false), viewType);
                break;
            case 34:
                // Poll module
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_polls, parent, false), viewType);
                break;
            case 35:
            case 43:
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.section_zoom_in_carousal, parent, false), viewType);
                break;
            case 36:
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_review_card, parent, false), viewType);
                break;
            case 37:
            case 52:
            case 54:
                // The listing types share one layout; bindFragmentListing tells them apart by the
                // must-read flag.
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.feedfragmentview_for_adapter, parent, false),
                        viewType);
                break;
            case 38:
                holder = new UnifiedNativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_image_then_title_card_item,
                        parent, false));
                break;
            case 39:
                holder = new UnifiedNativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_banner_card,
                        parent, false));
                break;
            case 40:
                holder = new UnifiedNativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_rightimage_banner_card,
                        parent, false));
                break;
            case 41:
                holder = new UnifiedNativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_title_then_image,
                        parent, false));
                break;
            case 42:
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.section_carousal_layout_my_feed, parent,
                        false), viewType);
                break;
            case 44:
                // Fabrication module
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_fabrication_layout, parent, false), viewType);
                break;
            case 45:
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_show_rate_us_dialog, parent, false), viewType);
                break;
            case 47:
                // Multi live TV module
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_miscellaneous_layout, parent, false), viewType);
                break;
            case 48:
                // Firework module
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_firework_layout, parent, false), viewType);
                break;
            case 51:
                holder = new FeedListViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.image_then_title_card_item, parent, false), viewType);
                break;
            case 53:
                holder = new UnifiedNativeCrousalAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_scroll_post_layout,
                        parent, false));
                break;
            default:
                WLLog.e("mainadapter-", "viewa type- " + viewType);
                holder = null;
                break;
        }
        return holder;
    }

    /**
     * Restarts the carousel's 5-second auto-scroll when its row comes back on screen; the pending
     * callback is removed first so only one tick stays queued.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof UnifiedNativeCrousalAdViewHolder) {
            UnifiedNativeCrousalAdViewHolder adHolder = (UnifiedNativeCrousalAdViewHolder) holder;
            if (adHolder.handler != null && adHolder.runnable != null) {
                adHolder.handler.removeCallbacks(adHolder.runnable);
                adHolder.handler.postDelayed(adHolder.runnable, 5000L);
            }
        }
    }

    /**
     * Stops the auto-scroll while the row is off screen; onViewAttachedToWindow starts it again.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof UnifiedNativeCrousalAdViewHolder) {
            UnifiedNativeCrousalAdViewHolder adHolder = (UnifiedNativeCrousalAdViewHolder) holder;
            if (adHolder.handler != null && adHolder.runnable != null) {
                adHolder.handler.removeCallbacks(adHolder.runnable);
            }
        }
    }

    /**
     * The window manager argument is not kept.
     */
    public void setWindowManager(WindowManager windowManager) {

    }

    public void setPollListFromApi(ArrayList<PollModel> pollModels) {
        this.pollModels = pollModels;
    }

    public void setBookMarkedPage(boolean bookMarkedPage) {
        isBookMarkedPage = bookMarkedPage;
    }

    public void setAllREadIds(ArrayList<String> allReadIds) {
        this.allReadIds = allReadIds;
    }

    /**
     * List mode only: inserts into the first section's stories and notifies RecyclerView, since in
     * list mode adapter positions equal story indexes.
     */
    public void insertItem(NewsStory newData, int position) {
        dataModels.get(0).getNewStories().add(position, newData);
        notifyItemInserted(position);
    }


    /**
     * List mode only: removes the story at this index and notifies RecyclerView of that row.
     */
    public void removeItem(int position) {
        dataModels.get(0).getNewStories().remove(position);
        notifyItemRemoved(position);
    }

    public void setCarouselProgressBar(boolean carouselProgressBar) {
        this.carouselProgressBar = carouselProgressBar;
    }


    public void setShareLayout(LinearLayout shareLayout) {
        this.shareLayout = shareLayout;
    }

    public void setIsUnreadNews(boolean isUnreadNews1) {
        this.isUnreadNews = isUnreadNews1;
    }

    public void setIsLocationNews(boolean isLocationNews) {
        this.isLocationNews = isLocationNews;
    }

    public void setIsWebSeriesNews(boolean isWebSeriesNews1) {
        this.isWebSeriesNews = isWebSeriesNews1;
    }

    public void setCityForWeather(String city) {
        this.cityForWeather = city;
    }

    public void userFeedEnableOrNot() {
        userFeedEnabled = true;
    }

    public void setWebStory(boolean webStory) {
        this.isWebStory = webStory;
    }

    /**
     * Removes a whole section, keeping categories and dataModels aligned by index; in home mode
     * that index is also the adapter position.
     */
    public void remove(int position) {
        categories.remove(position);
        dataModels.remove(position);
        notifyItemRemoved(position);
    }

    public void setShortsStory(boolean isShortsStory) {
        this.isShortsStory = isShortsStory;
    }

    /**
     * The queue is held by reference; ad rows poll it as they bind, and the filler is asked for
     * more when it runs dry.
     */
    public void setNativeAdsList(Queue<NativeAd> data, FillNativeAdInHome nativeAdFiller) {
        this.nativeAdFiller = nativeAdFiller;
        this.nativeAds = data;
    }


    /**
     * A null config falls back to the app-wide design home config, so homeConfig stays non-null.
     */
    public void setHomeConfig(HomeConfig config) {
        if (config != null) {
            this.homeConfig = config;
        } else {
            this.homeConfig = AppConfiguration.getInstance(activity).design.homeConfig;
        }
    }

    /**
     * Applies the first sub-section's margins and height to an image, whichever image it is; the
     * height never goes below the image's minimum height.
     */
    private void setSubSectionLayout(ImageView view, ArrayList<CustomDoubleCategory.SubSection> subSection) {
        LinearLayout.LayoutParams mLayoutParamsIV = (LinearLayout.LayoutParams) view.getLayoutParams();
        mLayoutParamsIV.setMargins((int) subSection.get(0).margin[0],
                (int) subSection.get(0).margin[1],
                (int) subSection.get(0).margin[2],
                (int) subSection.get(0).margin[3]);
        int height = view.getMinimumHeight();
        mLayoutParamsIV.height = subSection.get(0).height > height ? subSection.get(0).height : height;
    }

    public void setpostType(boolean isPostType) {
        this.isPostType = isPostType;
    }

    /**
     * With the other listing conditions, an open top ad makes selectCardConfig shift featured
     * positions down by one.
     */
    public void topAdSet(boolean open) {
        this.topAdEnabled = open;
    }

    public void setShouldRefreshHomeStories(boolean isRefresh) {
        this.shouldRefreshHomeStories = isRefresh;
    }

    public void setShouldRefreshMyFeed(boolean isRefresh) {
        this.shouldRefreshMyFeed = isRefresh;
    }

    /**
     * Setting a config here makes every row ignore its own section config; pass null to return to
     * per-position lookups.
     */
    public void setSectionConfig(SectionConfig sectionConfig) {
        this.sectionConfig = sectionConfig;
    }

    public void setStoriesToBePass(ArrayList<DataModel> temp) {
        this.storiesToBePassed = temp;
    }

    /**
     * Reads the cached menu JSON from the AppConfig preferences and tries to map this personalised
     * section onto one menu category. Returns 1 when a swap happened and 0 when nothing matched or
     * the menu is empty or cannot be parsed.
     */
    private int getMenuViewType(int position) {
        int value = 0;
        String strMenu = RwPref.getInstance(activity, "AppConfig").getString("menu", "");
        if (strMenu != null) {
            if (!TextUtils.isEmpty(strMenu)) {
                try {
                    JSONObject json = new JSONObject(strMenu);
                    value = loadPersonalisedFromJson(json, position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * The menu's top-level data array is the starting point; categoryList stays empty and is used
     * only in log output.
     */
    private int loadPersonalisedFromJson(JSONObject json, int position) {
        JSONArray topLevelArray = json.optJSONArray("data");
        ArrayList<Category> categoryList = new ArrayList<>();
        return loadPersonalisedSections(topLevelArray, categoryList, false, position);
    }

    /**
     * Walks the menu tree depth first, trying sub-categories before their parent. A category
     * qualifies when Remote Config's cat_ value for its id equals that id ignoring case and no
     * other personalised section has used it. The first qualifying category decides the result; 1
     * means this row now shows it.
     */
    private int loadPersonalisedSections(JSONArray topLevelArray, ArrayList<Category> categoryList, boolean isSubsection, int position) {
        PersonalizedCategory pCategory = (PersonalizedCategory) dataModels.get(position).getCurrentCat();
        for (int i = 0; i < topLevelArray.length(); i++) {
            JSONObject parentObject = topLevelArray.optJSONObject(i);
            if (parentObject != null) {
                JSONArray subSectionArray = parentObject.optJSONArray("sub_category");

                if (subSectionArray != null && subSectionArray.length() > 0) {
                    // A match in a sub-category ends the whole walk at once.
                    int value = loadPersonalisedSections(subSectionArray, categoryList, true, position);
                    if (value == 1) {
                        return 1;
                    }
                }
                String catName = parentObject.optString("name");
                String catValue = parentObject.optString("id");
                String catType = parentObject.optString("type");
                String catIcon = parentObject.optString("icon");

                // Example: a category with id 42 reads key cat_42, and a value of 42 selects it.
                String key = "cat_" + catValue;
                String catValueInRemoteConfig = remoteConfig.getString(key);
                WLLog.d("firebaseRemoteConfig", "cat value in remote config for key " + key + " is- " + catValueInRemoteConfig);
                WLLog.d("firebaseRemoteConfig", "catValueInRemoteConfig- " + catValueInRemoteConfig);
                WLLog.d("firebaseRemoteConfig", "catValue simple - " + catValue);

                if (catValueInRemoteConfig.equalsIgnoreCase(catValue)) {
                    WLLog.d("firebaseRemoteConfig", "in if case- " + key);
                    // The id is recorded before the index lookup, so it counts as used even when
                    // no swap follows.
                    if (!personalisedCategoryIds.contains(catValue)) {

                        AnalyticsHelper.getInstance(activity).trackPersonalisedLoaded("personalised_section_display", catName);
                        personalisedCategoryIds.add(catValue);
                        int catIndex = findCategoryIndex(catValue);
                        if (catIndex == -1) {
                            // When no section shows the category yet, a new Category takes this
                            // position and the placeholder's own designType becomes
                            // category_detail, which getItemViewType reads next to type this row
                            // as a category section.
                            Category cat = new Category(catValue, catName, catType, catIcon, null, "");
                            ((Category) Objects.requireNonNull(dataModels.get(position).getCurrentCat())).designType = "category_detail";
                            categories.set(position, cat);
                            HomeSection homeSection = findHomeSection(cat);
                            if (homeSection != null) {
                                // homeSectionsList is indexed by position here, so the matching
                                // home section is copied into this row's slot where getHomeSection
                                // finds it.
                                homeConfig.homeSectionsList.set(position, homeSection);
                            }
                            // isShown 2 marks a new category placed here; 1 below marks one reused
                            // from another section.
                            pCategory.isShown = 2;

                            String sectionName = categories.get(position).Name;
                            if (!TextUtils.isEmpty(pCategory.sectionPrefix)) {
                                // Example: prefix Top, name Sports and suffix Today give Top
                                // Sports Today.
                                sectionName = "" + pCategory.sectionPrefix + " " + sectionName;
                            }
                            if (!TextUtils.isEmpty(pCategory.sectionSuffix)) {
                                sectionName = "" + sectionName + " " + pCategory.sectionSuffix;
                            }

                            categories.get(position).Name = sectionName;
                            categories.get(position).isPersonalised = true;
                            return 1;
                        } else {
                            // the category already exists in the feed: reuse its model
                            if (pCategory.type == 1) {
                                // Type 1 reuses the Category object of the existing section at
                                // catIndex, so the prefixed name goes into personalisedName and
                                // its Name stays as it is.
                                Category cat = new Category(catValue, catName, catType, catIcon, null, "");
                                ((Category) Objects.requireNonNull(dataModels.get(position).getCurrentCat())).designType = "category_detail";
                                Category category = dataModels.get(catIndex).getCurrentCat();
                                categories.set(position, category);
                                HomeSection homeSection = findHomeSection(cat);
                                // Unlike the branch above, a null result from findHomeSection is
                                // also written into the slot.
                                homeConfig.homeSectionsList.set(position, homeSection);
                                pCategory.isShown = 1;
                                String sectionName = categories.get(position).Name;
                                if (!TextUtils.isEmpty(pCategory.sectionPrefix)) {
                                    sectionName = "" + pCategory.sectionPrefix + " " + sectionName;
                                }
                                if (!TextUtils.isEmpty(pCategory.sectionSuffix)) {
                                    sectionName = "" + sectionName + " " + pCategory.sectionSuffix;
                                }
                                categories.get(position).personalisedName = sectionName;
                                categories.get(position).isPersonalised = true;
                                return 1;
                            } else if (pCategory.type == 0) {
                                // Type 0 stops the walk of this array when the category already
                                // has its own section.
                                break;
                            }
                        }

                    }
                } else {
                    WLLog.d("firebaseRemoteConfig", "in else case- " + key);
                }
                WLLog.d("firebaseRemoteConfig", categoryList.size() + " categories size in 1");
            } else {
                WLLog.d("firebaseRemoteConfig", "Up-dation failed");
            }
        }
        // Reached when no category in this array produced a swap; the flag makes getItemViewType
        // type the row 0 from then on.
        pCategory.isProcessed = true;
        return 0;


    }

    /**
     * Searches from the end for a category_detail DataModel with this id, ignoring case, so the
     * last matching section wins; -1 when none matches.
     */
    private int findCategoryIndex(String catValue) {
        for (int i = dataModels.size() - 1; i >= 0; i--) {
            if (dataModels.get(i).getSectionType().equalsIgnoreCase("category_detail")) {
                Category cat = dataModels.get(i).getCurrentCat();
                if (cat.categoryId.equalsIgnoreCase(catValue)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Binds one story card: finds the story and its index within its section, picks a CardConfig,
     * styles the card, separator, texts, icons and image, then wires the tap, menu, bookmark and
     * source views. Home mode maps the row to a section and subtracts that section's offset and
     * header row; list mode uses the position in section 0.
     */
    private void bindStoryCard(final FeedListViewHolder holder, final int position, final int viewType) {
        NewsStory story;
        int feedPosition;
        int currentSection;
        if (isHomeMode) {
            currentSection = getSectionIndex(position);
            feedPosition = position - getItemOffset(currentSection) - 1;
            story = dataModels.get(currentSection).getNewStories().get(feedPosition);
        } else {
            story = dataModels.get(0).getNewStories().get(position);
            feedPosition = position;
            currentSection = 0;
        }

        final SectionConfig sectionConfig;
        CardConfig cardConfig;

        sectionConfig = getSectionConfigAt(currentSection);
        // web_story and shorts sections use their own card config only when the matching flag is
        // on; otherwise position, gallery and video flags choose it.
        if (sectionConfig.sectionType.equalsIgnoreCase("web_story") && isWebStory) {
            cardConfig = sectionConfig.webStoryConfig;
        } else if (sectionConfig.sectionType.equalsIgnoreCase("shorts") && isShortsStory) {
            cardConfig = sectionConfig.shortsConfig;
        } else {
            cardConfig = selectCardConfig(feedPosition, sectionConfig, false, story.isGallery, story.isVideo);
        }
        // Only banner-style cards get a fixed height, never below the card's minimum height.
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Shows the play icon on non-banner cards of a videos category; the flag goes to
        // Helper.setPlayImage.
        boolean isIVPlayShow = false;
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner")
                || cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            int minH = holder.cardLayout.getMinimumHeight();
            // Example: a configured height of 120 with a minimum of 96 gives 120, while a
            // configured 0 gives 96.
            height = (int) cardConfig.height > minH ? (int) cardConfig.height : minH;
        } else {

            Category category = getCategory(position);
            if (category != null) {

                if (Helper.isContainValue(category.type) && category.type.equalsIgnoreCase("videos")) {
                    isIVPlayShow = true;

                }
            }

        }

        // cardBgColor must be a valid color string, or the bind throws.
        holder.cardLayout.setCardBackgroundColor(Color.parseColor(cardConfig.cardBgColor));
        // A radius of 0 leaves the card's current radius untouched, so a recycled holder keeps its
        // earlier radius.
        if (cardConfig.cornerRadius != 0.f) {
            holder.cardLayout.setRadius(cardConfig.cornerRadius);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.cardLayout.getLayoutParams();
        params.setMargins((int) cardConfig.margin[0], (int) cardConfig.margin[1], (int) cardConfig.margin[2], (int) cardConfig.margin[3]);

        // Web series cards also take a fixed width, which setImage later uses as the image width.
        if (isWebSeriesNews) {
            params.width = (int) cardConfig.width;
        }
        params.height = height;

        // The params go to the wrapper layout when the holder has one, otherwise to the card
        // itself.
        if (holder.cardRL != null) {
            holder.cardRL.setLayoutParams(params);
        } else {
            holder.cardLayout.setLayoutParams(params);
        }

        Helper.EnableRippleOnview(activity, holder.cardLayout);

        // The separator shows only with an enabled separator config and is hidden otherwise, so
        // recycled holders do not keep it.
        if (cardConfig.separatorConfig != null && cardConfig.separatorConfig.status) {
            holder.separator_rl.setVisibility(View.VISIBLE);

            holder.separator_rl.setBackgroundColor(Color.parseColor(cardConfig.separatorConfig.separatorColor));

            RelativeLayout.LayoutParams separatorParams = (RelativeLayout.LayoutParams) holder.separator_rl.getLayoutParams();
            separatorParams.setMargins((int) cardConfig.separatorConfig.margin[0],
                    (int) cardConfig.separatorConfig.margin[1],
                    (int) cardConfig.separatorConfig.margin[2],
                    (int) cardConfig.separatorConfig.margin[3]);
            // The separator is always 1 dp tall, whatever the config says.
            separatorParams.height = (int) Helper.pxFromDp(activity, 1);
            holder.separator_rl.setLayoutParams(separatorParams);
        } else {
            holder.separator_rl.setVisibility(View.GONE);
        }
        // Only banner cards, type 6, show a list marker: a bullet, or the story's 1-based index in
        // its section, e.g. feedPosition 4 shows 5. On a white toolbar the marker is black,
        // otherwise it takes the toolbar color.
        if (viewType == 6) {
            if (Helper.isContainValue(cardConfig.listStyle)) {
                holder.listStyleTV.setVisibility(View.VISIBLE);
                if (AppConfiguration.getInstance().design.toolbarConfig.toolbarColor.equalsIgnoreCase("#ffffff")) {
                    holder.listStyleTV.setTextColor(Color.parseColor("#000000"));
                } else {
                    holder.listStyleTV.setTextColor(Color.parseColor(AppConfiguration.getInstance().design.toolbarConfig.toolbarColor));
                }

                if (cardConfig.listStyle.equalsIgnoreCase("bullet")) {
                    holder.listStyleTV.setTextSize(24);
                    holder.listStyleTV.setText("\u2022");
                } else if (cardConfig.listStyle.equalsIgnoreCase("number")) {
                    holder.listStyleTV.setTextSize(14);
                    holder.listStyleTV.setText((feedPosition + 1) + ".");
                }
            } else {
                holder.listStyleTV.setVisibility(View.GONE);
            }
        }

        holder.titleName.setText(story.title);//Title text
        applyGravity(holder.titleName, cardConfig.titleGravity);
        holder.titleName.setTextColor(Color.parseColor(cardConfig.titleFontColor));
        holder.titleName.setTextSize(cardConfig.titleFontSizeiPhone);
        // A max of 0 means unset: stacked image-and-title cards allow 10 lines and all others 4.
        if (cardConfig.titleMaxLine != 0) {
            holder.titleName.setMaxLines(cardConfig.titleMaxLine);
        } else {
            if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("imageThenTitle") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleThenImage")) {
                holder.titleName.setMaxLines(10);
            } else {
                holder.titleName.setMaxLines(4);
            }
        }

        // The read time label view itself is hidden in both branches; the read time is shown
        // inside the by-line instead.
        if (holder.storyReadTime != null) {
            if (cardConfig.isReadTime && !story.isLiveStory()) {
                WLLog.d(story.postType);

                holder.storyReadTime.setVisibility(View.GONE);
                holder.byAndTime.append(Helper.getStoryReadTime(story.wordCount));
            } else {
                holder.storyReadTime.setVisibility(View.GONE);
            }
        }

        // The by-line text comes from Helper.getByLineAndDate, built from the story and card
        // config.
        holder.byAndTime.setText(Helper.getByLineAndDate(story, cardConfig, activity));
        if (cardConfig.byLineMaxLine != 0) {
            holder.byAndTime.setMaxLines(cardConfig.byLineMaxLine);
        }
        holder.byAndTime.setTextSize(cardConfig.bylineFontSizeiPhone);
        applyGravity(holder.byAndTime, cardConfig.byLineGravity);

        // Read time
        if (holder.byAndTime.getText().length() == 0) {
            // With an empty by-line the read time alone is shown, tinted with the date color; with
            // no read time either, the by-line hides. A non-empty by-line gets " | " and the read
            // time appended, e.g. "By Staff | 3 min read".
            if (cardConfig.isReadTime && !story.isLiveStory()) {
                String readTime = Helper.getStoryReadTime(story.wordCount);
                Spannable spannable = new SpannableString(readTime);
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(cardConfig.dateFontColor)), 0, readTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.byAndTime.setText(spannable);
            } else {
                holder.byAndTime.setVisibility(View.GONE);
            }
        } else {
            if (cardConfig.isReadTime && !story.isLiveStory()) {

                String readTime = " | " + Helper.getStoryReadTime(story.wordCount);
                Spannable spannable = new SpannableString(readTime);
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(cardConfig.dateFontColor)), 0, readTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.byAndTime.append(spannable);
            }

            holder.byAndTime.setVisibility(View.VISIBLE);
        }

        holder.coverImage.setVisibility(View.VISIBLE);
        // Live stories start the pulse animation and show the live badge; the badge is hidden on
        // other stories so recycled holders do not keep it.
        if (holder.livePulsatorTop != null && story.isLiveStory()) {
            holder.livePulsatorTop.start();
            holder.liveCardLayout.setVisibility(View.VISIBLE);
        } else if (holder.liveCardLayout != null) {
            holder.liveCardLayout.setVisibility(View.GONE);
        }

        try {
            ViewGroup.LayoutParams layoutParams = holder.playImageView.getLayoutParams();
            // playIconAlign is one of five gravity strings, and an unknown string leaves gravity
            // unchanged. When the play icon sits in a RelativeLayout, the gallery icon container
            // is aligned instead. Failures are swallowed so alignment never stops the bind.
            if (!TextUtils.isEmpty(cardConfig.playIconAlign) && layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParamsFL = (FrameLayout.LayoutParams) layoutParams;

                if (cardConfig.playIconAlign.equalsIgnoreCase("top|end")) {
                    layoutParamsFL.gravity = Gravity.TOP | Gravity.END;
                } else if (cardConfig.playIconAlign.equalsIgnoreCase("bottom|end")) {
                    layoutParamsFL.gravity = Gravity.BOTTOM | Gravity.END;
                } else if (cardConfig.playIconAlign.equalsIgnoreCase("top|start")) {
                    layoutParamsFL.gravity = Gravity.TOP | Gravity.START;
                } else if (cardConfig.playIconAlign.equalsIgnoreCase("bottom|start")) {
                    layoutParamsFL.gravity = Gravity.BOTTOM | Gravity.START;
                } else if (cardConfig.playIconAlign.equalsIgnoreCase("center")) {
                    layoutParamsFL.gravity = Gravity.CENTER;
                }
                holder.playImageView.setLayoutParams(layoutParamsFL);

            } else if (!TextUtils.isEmpty(cardConfig.playIconAlign) && layoutParams instanceof RelativeLayout.LayoutParams) {
                ViewGroup.LayoutParams layoutParamsGalleryIcon = holder.galleryIconRL.getLayoutParams();
                if (layoutParamsGalleryIcon instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams layoutParamsFL = (FrameLayout.LayoutParams) layoutParamsGalleryIcon;
                    if (cardConfig.playIconAlign.equalsIgnoreCase("top|end")) {
                        layoutParamsFL.gravity = Gravity.TOP | Gravity.END;
                    } else if (cardConfig.playIconAlign.equalsIgnoreCase("bottom|end")) {
                        layoutParamsFL.gravity = Gravity.BOTTOM | Gravity.END;
                    } else if (cardConfig.playIconAlign.equalsIgnoreCase("top|start")) {
                        layoutParamsFL.gravity = Gravity.TOP | Gravity.START;
                    } else if (cardConfig.playIconAlign.equalsIgnoreCase("bottom|start")) {
                        layoutParamsFL.gravity = Gravity.BOTTOM | Gravity.START;
                    } else if (cardConfig.playIconAlign.equalsIgnoreCase("center")) {
                        layoutParamsFL.gravity = Gravity.CENTER;
                    }
                    holder.galleryIconRL.setLayoutParams(layoutParamsFL);
                }
                ViewGroup.LayoutParams layoutParamsCatLabel = holder.galleryIconRL.getLayoutParams();
                if (layoutParamsCatLabel instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams layoutParamsFL = (FrameLayout.LayoutParams) layoutParamsCatLabel;
                    if (cardConfig.playIconAlign.equalsIgnoreCase("top|end")) {
                        layoutParamsFL.gravity = Gravity.TOP | Gravity.END;
                    } else if (cardConfig.playIconAlign.equalsIgnoreCase("bottom|end")) {
                        layoutParamsFL.gravity = Gravity.BOTTOM | Gravity.END;
                    } else if (cardConfig.playIconAlign.equalsIgnoreCase("top|start")) {
                        layoutParamsFL.gravity = Gravity.TOP | Gravity.START;
                    } else if (cardConfig.playIconAlign.equalsIgnoreCase("bottom|start")) {
                        layoutParamsFL.gravity = Gravity.BOTTOM | Gravity.START;
                    } else if (cardConfig.playIconAlign.equalsIgnoreCase("center")) {
                        layoutParamsFL.gravity = Gravity.CENTER;
                    }
                    holder.galleryIconRL.setLayoutParams(layoutParamsFL);
                }
            }
        } catch (Exception e) {
        }

        if (holder.cardImageRight != null) {
            // New-layout cards move the by-line into byAndTime2 beside the right image. Copying
            // with toString drops the color span, so the read time there takes the text's own
            // color.
            if (cardConfig.isNewLayout == 1 && holder.byAndTime.getVisibility() == View.VISIBLE) {


                holder.byAndTime.setVisibility(View.GONE);
                holder.byAndTime2.setVisibility(View.VISIBLE);

                if (cardConfig.byLineMaxLine != 0) {
                    holder.byAndTime2.setMaxLines(cardConfig.byLineMaxLine);
                }
                holder.byAndTime2.setTextSize(cardConfig.bylineFontSizeiPhone);
                holder.byAndTime2.setText(holder.byAndTime.getText().toString());
                applyGravity(holder.byAndTime2, cardConfig.byLineGravity);
                holder.cardImageRight.setRadius(Helper.pxFromDp(activity, 0));

            } else {
                holder.byAndTime2.setVisibility(View.GONE);
            }
        }

        // Play and gallery icons are set from the story and the card's icon flags.
        Helper.setPlayImage(story, holder.playImageView, isIVPlayShow, activity, cardConfig.isGalleryIconEnable, cardConfig.isVideoIconEnable, holder.galleryIconRL);

        FeaturesConfig featuresConfig = null;
        try {
            featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The overflow menu icon needs both the global context menu feature and the card's own
        // flag.
        if (featuresConfig != null && featuresConfig.isContextMenu && cardConfig != null && cardConfig.isContextMenu()) {
            holder.menuOptionsIV.setVisibility(View.VISIBLE);
        } else {
            holder.menuOptionsIV.setVisibility(View.GONE);

        }

        // The thumbnail frame is hidden or shown on every bind so a recycled holder follows the
        // current card config.
        if (cardConfig.isHideThumb()) {
            if (holder.frameImage != null) {
                holder.frameImage.setVisibility(View.GONE);
            }
        } else {
            if (holder.frameImage != null) {
                holder.frameImage.setVisibility(View.VISIBLE);
            }
        }

        // Type 51 replaces the single image with a horizontal gallery; every other type loads one
        // cover image.
        if (viewType != 51) {

            if ((story.categoryType.equalsIgnoreCase("web_story") && isWebStory) || (story.categoryType.equalsIgnoreCase("shorts") && isShortsStory)) {
                // The first web story or shorts card waits for layout to measure its cover width;
                // the listener removes itself after one call and caches the width, and later cards
                // reuse it without waiting.
                if (cachedWebStoryWidth == 0) {
                    final CardConfig mCardConfig = cardConfig;
                    final NewsStory mWebStory = story;
                    holder.coverImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            holder.coverImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            cachedWebStoryWidth = holder.coverImage.getWidth();
                            setImage(holder, mWebStory, mCardConfig, cachedWebStoryWidth);
                        }
                    });
                } else {
                    setImage(holder, story, cardConfig, cachedWebStoryWidth);
                }
            } else if (isWebSeriesNews) {
                // Web series cards size the image from the fixed card width set above.
                setImage(holder, story, cardConfig, (int) params.width);
            } else {
                // Passing 0 makes setImage use the full display width.
                setImage(holder, story, cardConfig, 0);
            }

            if (holder.imageRL != null) {
                holder.imageRL.setVisibility(View.VISIBLE);
            }

            if (holder.recyGalleryView != null) {
                holder.recyGalleryView.setVisibility(View.GONE);
            }
            // The whole row is the tap target; gallery index 0 is passed for single-image cards.
            setCardClickListener(holder.itemView, story, currentSection, feedPosition, 0);
        } else {
            holder.imageRL.setVisibility(View.GONE);


            if (holder.recyGalleryView != null) {
                holder.recyGalleryView.setVisibility(View.VISIBLE);
            }
            HorizontalGalleryAdapter horizontalGalleryAdapter = new HorizontalGalleryAdapter(activity, cardConfig, story, holder.menuOptionsIV.getVisibility() == View.VISIBLE, new HorizontalGalleryAdapter.GalleryClickListener() {
                @Override
                public void onItemClick(int galleryPosition, int type) {
                    // A type 1 gallery tap re-registers the row click with the tapped image index
                    // and fires it; any other type opens the share sheet through rightRL.
                    if (type == 1) {
                        setCardClickListener(holder.itemView, story, currentSection, feedPosition, galleryPosition);
                        holder.itemView.performClick();
                    } else {
                        holder.rightRL.performClick();
                    }
                }
            });


            holder.recyGalleryView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            holder.recyGalleryView.setAdapter(horizontalGalleryAdapter);

        }

        // Hidden shadows set elevation to 0; otherwise the configured shadow is converted from dp
        // to pixels.
        if (cardConfig.isHideCardShadow()) {
            holder.cardLayout.setCardElevation(0f);
        } else {
            holder.cardLayout.setCardElevation(Helper.pxFromDp(activity, cardConfig.getCardShadow()));
        }

        Helper.setPinPostUI(story, holder.pinPostTV);
        // The excerpt shows only when the story has one and the card enables it.
        if (Helper.isContainValue(story.excerpt) && cardConfig.isExcerptEnable) {
            holder.description.setText(story.excerpt);
            holder.description.setVisibility(View.VISIBLE);
            applyGravity(holder.description, cardConfig.excerptGravity);
            holder.description.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
            holder.description.setTextSize(cardConfig.excerptFontSizeiPhone);
        } else {
            holder.description.setVisibility(View.GONE);
        }

        if (holder.categoryLabelTV != null) {
            String categoryName;

            // The display name wins over the raw category name when present.
            if (Helper.isContainValue(story.categoryNameDisplay)) {
                categoryName = story.categoryNameDisplay;
            } else {
                categoryName = story.categoryName;
            }

            if (Helper.isContainValue(categoryName) && cardConfig.isCategoryLabel) {
                holder.categoryLabelTV.setText(categoryName);
                holder.categoryLabelTV.setVisibility(View.VISIBLE);
                holder.categoryLabelTV.setTextColor(Color.parseColor(AppConfiguration.getInstance().design.toolbarConfig.toolbarColor));
                holder.categoryLabelTV.setTextSize(cardConfig.excerptFontSizeiPhone);
            } else {
                holder.categoryLabelTV.setVisibility(View.GONE);
            }
        }

        bindCategoryButton(holder, story);

        if (holder.rightRL != null) {
            final NewsStory finalStory = story;
            final CardConfig finalCardConfig1 = cardConfig;
            // The menu area opens the share/save bottom sheet for this story, told whether the
            // page is the bookmarks list.
            holder.rightRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WLLog.d("MainAdapter", "onClick() menuOptionsIV");
                    ShareSaveBottomSheet.Companion.newInstance(MainAdapter.class.getSimpleName() + "", finalStory, shareLayout, finalCardConfig1, isBookMarkedPage).show(((AppCompatActivity) activity).getSupportFragmentManager(), ShareSaveBottomSheet.class.getSimpleName());
                }
            });
        } else {
            WLLog.d("MainAdapter", "rightRL null");
        }

        // Helper.readWorkMainAdapter receives the card's image and text views with the read ids.
        Helper.readWorkMainAdapter(holder.coverImage, holder.coverCenterImage, holder.titleName, holder.byAndTime, holder.byAndTime2, story, activity, allReadIds);

        // The share/save strip exists only on type 3 cards and is hidden on the bookmarks page.
        if (Helper.isContainValue(cardConfig.cardTypeForiPhone) && viewType == 3) {
            if (cardConfig.isShareEnable && !isBookMarkedPage) {
                bindShareSave(holder, story);
            } else {
                holder.shareNsaveLL.setVisibility(View.GONE);
            }
        }
        // Source views appear only when the news source feature and the card's source config are
        // both on; in every other case they are hidden.
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.isNewsSource()) {
            if (cardConfig.getSourceConfig().isStatus() == true) {
                bindNewsSource(holder, story.newsSourceId, cardConfig);
            } else {
                hideSourceViews(holder);
            }
        } else {
            hideSourceViews(holder);
        }
    }

    /**
     * Looks up the source by id in a map parsed again on every bind. An unknown id, an empty map
     * or missing views hides the source row; otherwise its name, dot and icon are styled from the
     * card's source config.
     */
    private void bindNewsSource(FeedListViewHolder holder, String newsSourceId, CardConfig cardConfig) {
        WLLog.d(logTag, "setSourceData() " + newsSourceId);
        HashMap<String, NewsSourceModel> sourceMap = new NewsSourceDataParser(activity).getMapNewsSourceModel();
        NewsSourceModel newsSourceModel = null;
        if (sourceMap != null && !sourceMap.isEmpty()) {
            newsSourceModel = sourceMap.get(newsSourceId);
        }
        if (newsSourceModel == null || holder.srcTV == null || holder.srcIconIV == null) {
            hideSourceViews(holder);
        } else {
            holder.srcTV.setText(newsSourceModel.getName());
            holder.srcTV.setVisibility(View.VISIBLE);
            holder.dotTV.setVisibility(View.VISIBLE);
            holder.srcTV.setTextColor(Color.parseColor(cardConfig.getSourceConfig().getFontColor()));
            holder.dotTV.setTextColor(Color.parseColor(cardConfig.getSourceConfig().getFontColor()));
            holder.srcTV.setTextSize(cardConfig.getSourceConfig().getFontSize());
            if (Helper.isContainValue(newsSourceModel.getIcon())) {
                holder.srcIconIV.setVisibility(View.VISIBLE);
                Picasso.get().load(newsSourceModel.getIcon()).placeholder(R.drawable.placeholder_default_image_square).into(holder.srcIconIV);
            }
        }
    }

    /**
     * Hides the source views only when both the text and icon views exist.
     */
    private void hideSourceViews(FeedListViewHolder holder) {
        if (holder.srcTV != null && holder.srcIconIV != null) {
            holder.srcTV.setVisibility(View.GONE);
            holder.srcIconIV.setVisibility(View.GONE);
            holder.dotTV.setVisibility(View.GONE);
        }
    }

    /**
     * Labels the category button with the display name when present, else the raw name. It shows
     * only when user feed is enabled and the news source feature is off, and its tap does nothing.
     */
    private void bindCategoryButton(FeedListViewHolder holder, NewsStory story) {
        if (holder.categoryButton != null) {
            String s;
            if (Helper.isContainValue(story.categoryNameDisplay)) {
                s = story.categoryNameDisplay;
            } else {
                s = story.categoryName;
            }
            holder.categoryButton.setText(s);
            holder.categoryButton.setTextColor(Color.RED);
            holder.categoryButton.setAllCaps(false);
            holder.categoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            boolean isNewsSourceFeatureOn =
                    AppConfiguration.getInstance().platFormConfig.featuresConfig != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.isNewsSource();

            if (!isNewsSourceFeatureOn && userFeedEnabled) {
                holder.categoryButton.setVisibility(View.VISIBLE);
            } else {
                holder.categoryButton.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Sizes and loads the cover image. The ratio string is width,height, defaulting to 4,3, and
     * must contain a comma. Both factors pass through the same dp conversion, which cancels in the
     * ratio. Full-width cards get height = width × h/w; banners get width = card height × w/h.
     * Example: 16,9 on a 1080 px screen gives 607 px; a 200 px banner gets 355 px width.
     */
    public void setImage(FeedListViewHolder holder, NewsStory story, CardConfig cardConfig, int screenWidth) {
        ImageView ivCoverImage = holder.coverImage;
        ImageView blurCenterImage = holder.coverCenterImage;
        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
        String imageRatio = null;
        // 0 means use the full display width.
        if (screenWidth == 0) {
            screenWidth = Helper.getScreenDisplay(activity).widthPixels;
        }
        // A configured ratio also switches the scale type to MATRIX; without one the image is
        // fitted and centered.
        if (Helper.isContainValue(cardConfig.imageRatio)) {
            imageRatio = cardConfig.imageRatio;
            scaleType = ImageView.ScaleType.MATRIX;
        } else {
            imageRatio = "4,3";
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }

        String[] split = imageRatio.split(",");
        double h = Helper.pxFromDp(activity, Float.parseFloat(split[1]));
        double w = Helper.pxFromDp(activity, Float.parseFloat(split[0]));

        float cardHeight = cardConfig.height;
        double imageHeight = screenWidth * (h / w);
        double imageWidth = cardHeight * (w / h);

        String imageUrl = null;
        int placeHolderImage = R.drawable.placeholder_default_image_square;
        boolean isBlurred = false;
        // Banner cards use the medium image, falling back to the thumbnail, and are never blurred.
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            imageUrl = Helper.isContainValue(story.mediumImage) ? story.mediumImage : story.thumbImage;
            isBlurred = false;
            if (imageWidth != 0) {
                ivCoverImage.getLayoutParams().width = (int) imageWidth;
            }
            ivCoverImage.requestLayout();
        } else {
            imageUrl = story.fullImage;
            placeHolderImage = R.drawable.placeholder_default_image;
            // Non-banner cards blur only when no ratio was configured; the blurred layer then gets
            // the same height as the cover.
            isBlurred = !Helper.isContainValue(cardConfig.imageRatio);
            if (imageHeight != 0) {
                ivCoverImage.getLayoutParams().height = (int) imageHeight;
                if (blurCenterImage != null && isBlurred) {
                    blurCenterImage.getLayoutParams().height = (int) imageHeight;
                }
                // The card returns to wrap content so it grows with the computed image height.
                holder.cardLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.cardLayout.requestLayout();
            } else {
                // A zero image height, as from a ratio with 0 height, makes the image fill its
                // parent.
                ivCoverImage.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                if (blurCenterImage != null && isBlurred) {
                    blurCenterImage.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }
            ivCoverImage.requestLayout();
        }

        if (holder.cVImage != null && cardConfig.cornerRadius != 0.f) {
            holder.cVImage.setRadius(cardConfig.cornerRadius);
        }

        // An empty image URL falls back to the default YouTube thumbnail. The video id is the "v"
        // parameter of the story's YouTube URL, or the last path segment of a short link.
        if (imageUrl.equalsIgnoreCase("")) {

            // A YouTube URL gives the default thumbnail; with none, both the cover and blur views
            // get the placeholder.
            if (Helper.isContainValue(story.youTubeUrl)) {
                String url = story.youTubeUrl;
                String youtubeId = Helper.youTubeVideoId(url);
                String fullImageUrl = "http://img.youtube.com/vi/" + youtubeId + "/default.jpg";
                if (Helper.isContainValue(fullImageUrl)) {
                    loadCoverImage(ivCoverImage, blurCenterImage, scaleType, isBlurred, placeHolderImage, fullImageUrl, holder
                            , cardConfig.isShapeRound());
                } else {
                    setPlaceholderImage(holder.coverImageCircleImageView, ivCoverImage, placeHolderImage, cardConfig.isShapeRound());
                }
                ivCoverImage.setVisibility(View.VISIBLE);

            } else {
                setPlaceholderImage(holder.coverImageCircleImageView, ivCoverImage, placeHolderImage, cardConfig.isShapeRound());
                setPlaceholderImage(holder.coverImageCircleImageView, blurCenterImage, placeHolderImage, cardConfig.isShapeRound());
            }
        } else {
            // The placeholder is set first so a recycled holder does not show the previous story's
            // image while loading.
            ivCoverImage.setImageResource(placeHolderImage);
            ivCoverImage.setVisibility(View.VISIBLE);
            loadCoverImage(ivCoverImage, blurCenterImage, scaleType, isBlurred, placeHolderImage, imageUrl, holder, cardConfig.isShapeRound());
        }
    }

    /**
     * Round cards show the placeholder in the circular view and hide the plain one; other cards
     * show it center-cropped in the given view. A null view is skipped.
     */
    private void setPlaceholderImage(CircleImageView coverImageCircleImageView, ImageView imageView, int placeHolderImage, boolean isShapeRound) {
        if (isShapeRound && coverImageCircleImageView != null) {
            coverImageCircleImageView.setVisibility(View.VISIBLE);
            coverImageCircleImageView.setImageResource(placeHolderImage);
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        } else {
            if (imageView != null) {
                imageView.setImageResource(placeHolderImage);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Blurred cards load through loadBlurredImage; otherwise the blur layer is hidden and the
     * image goes into the circular view for round cards or the plain view with the requested scale
     * type.
     */
    private void loadCoverImage(ImageView ivCoverImage, ImageView blurCenterImage, ImageView.ScaleType scaleType, boolean isBlurred, int placeholder, String
            imageUrl, FeedListViewHolder holder, boolean isShapeRound) {
        if (isBlurred) {
            // Passes the cover first and the center view second, matching loadBlurredImage's
            // parameter order.
            loadBlurredImage(ivCoverImage, blurCenterImage, imageUrl, placeholder);
            if (scaleType != null && blurCenterImage != null)
                blurCenterImage.setScaleType(scaleType);
        } else {
            if (blurCenterImage != null)
                blurCenterImage.setVisibility(View.GONE);

            if (isShapeRound && holder.coverImageCircleImageView != null) {
                holder.coverImageCircleImageView.setVisibility(View.VISIBLE);
                ivCoverImage.setVisibility(View.GONE);
                Picasso.get().load(imageUrl).placeholder(placeholder).into(holder.coverImageCircleImageView);
            } else {
                ivCoverImage.setVisibility(View.VISIBLE);
                loadImage(scaleType, placeholder, imageUrl, ivCoverImage);
            }
        }
    }

    /**
     * Loads with Picasso and a placeholder; a null scale type keeps the view's current one.
     */
    private void loadImage(ImageView.ScaleType scaleType, int placeholder, String imageUrl, ImageView ivCoverImage) {
        Picasso.get().load(imageUrl).placeholder(placeholder).into(ivCoverImage);
        if (scaleType != null)
            ivCoverImage.setScaleType(scaleType);
    }

    /**
     * Puts the AdView a story carries into a container. Home mode takes the first story of the
     * row's section; list mode the story at this position. With isPlaceholder 1 a loaded ad
     * replaces the placeholder and a failed one puts a placeholder back; with 0 the ad view is
     * added whether or not it loaded.
     */
    private void bindBannerAd(final int currentPosition, LinearLayout bannerAdLL, AdSize adSize, final int isPlaceholder) {
        WLLog.d("MyBannerAd-mainadapter", "in on bind - position- " + currentPosition);
        NewsStory item = null;
        if (isHomeMode) {
            int position = getSectionIndex(currentPosition);
            ArrayList<NewsStory> stories = dataModels.get(position).getNewStories();
            if (stories.size() > 0) {
                item = stories.get(0);
            }
        } else {
            ArrayList<NewsStory> stories = dataModels.get(0).getNewStories();
            if (stories.size() > 0) {
                item = stories.get(currentPosition);
            }
        }

        if (currentPosition == 0) {
            if (item != null) {
                WLLog.d("zero-pos", "tit- " + item.title);
            }
        }

        // A story without an ad view leaves the placeholder in place.
        if (item == null || item.getAdView() == null) {
            WLLog.d("MyBannerAd-mainadapter", "item or adview is null - position- " + currentPosition);
            return;
        }
        if (bannerAdLL == null) {
            WLLog.d("MyBannerAd-mainadapter", "in on bind parent view null - position- " + currentPosition);
            return;
        }
        View view = item.getAdView();
        // addView throws IllegalStateException for a view that already has a parent, so the ad is
        // first removed from the container of the row it was shown in before.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (isPlaceholder == 1) {
            // isAdLoaded 1 means the ad finished loading; the placeholder count check keeps this
            // to containers that had one.
            if (bannerAdLL.getChildCount() > 0 && item.getIsAdLoaded() == 1) {
                WLLog.d("MyBannerAd-mainadapter", "adLoaded for " + currentPosition);
                bannerAdLL.removeAllViews();
                bannerAdLL.addView(view);
                WLLog.d(logTag, "placeholder removed at: " + currentPosition + " isPlaceHolder: " + isPlaceholder);
            } else {
                WLLog.d("MyBannerAd-mainadapter", "adFailed for " + currentPosition);
                bannerAdLL.removeAllViews();
                bannerAdLL.addView(AdPlaceholder.INSTANCE.getAdPlaceholderImage(adSize, activity));
                WLLog.d(logTag, "placeholder added again at: " + currentPosition + " isPlaceHolder: " + isPlaceholder);
            }
        } else {
            String str = "adFailed for ";
            if (item.getIsAdLoaded() == 1) {
                str = "adLoaded for ";
            }

            WLLog.d("MyBannerAd-mainadapter", str + " pos- " + currentPosition);
            bannerAdLL.removeAllViews();
            bannerAdLL.addView(view);
            WLLog.d(logTag, "placeholder removed at: " + currentPosition + " isPlaceHolder: " + isPlaceholder);
        }
    }

    /**
     * Binds a banner row and its tap. E-paper, custom banner and live TV categories carry
     * BannerCategory data for sizing and the image; other banner designs only get the tap. The
     * news_for_me banner shows only when the remote-config preference puts the user in that
     * audience.
     */
    private void bindBannerCard(final int position, FeedListViewHolder bannerViewHolder) {
        int currentSection;
        if (isHomeMode) {
            currentSection = getSectionIndex(position);
        } else {
            currentSection = position;
        }
        final Category category = categories.get(currentSection);
        final BannerCategory bannerCategory;
        if (category instanceof E_PaperCategory || category instanceof CustomCategoryBanner || category instanceof LiveTvCategory) {
            bannerCategory = (BannerCategory) category;
        } else {
            bannerCategory = null;
        }

        if (category.designType.equalsIgnoreCase("news_for_me")) {
            if (Helper.getBooleanShared(activity, "remote-config-pref", "is_user_part_of_news_for_me_audience", Boolean.FALSE)) {
                bannerViewHolder.cardLayout.setVisibility(View.VISIBLE);
            } else {
                bannerViewHolder.cardLayout.setVisibility(View.GONE);
            }
        } else {
            bannerViewHolder.cardLayout.setVisibility(View.VISIBLE);
        }

        // The tap dispatches on designType; an unmatched design does nothing.
        bannerViewHolder.cardLayout.setOnClickListener(v -> {
            if (category.designType.equalsIgnoreCase("epaper")) {
                openEpaper();
            } else if (category.designType.equalsIgnoreCase("unread_articles")) {
                AnalyticsHelper.getInstance(activity).mustReadClickEvent("tapped", "must_read_tapped");
                Helper.openUnreadArticle(activity);
            } else if (category.designType.equalsIgnoreCase("location_news")) {
                Helper.onCheckLocationScreen(activity);
            } else if (category.designType.equalsIgnoreCase("livetv")) {
                Helper.openLiveTv(activity);
            } else if (category.designType.equalsIgnoreCase("notification_hub")) {
                activity.startActivity(new Intent(activity, NotificationHubActivity.class));
            } else if (category.designType.equalsIgnoreCase("horoscope_banner")) {
                // Request code 103 identifies the horoscope screen's result to the host activity.
                activity.startActivityForResult(new Intent(activity, HoroscopeDetailsActivity.class), 103);
                activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.bottom_up);
            } else if (category.designType.equalsIgnoreCase("popularPost")) {
                Intent intent = new Intent(activity, PopularNewsActivity.class);
                activity.startActivity(intent);
            } else if (category.designType.equalsIgnoreCase("web_link_banner")) {
                if (bannerCategory != null) {
                    // YouTube links and banners with openNative 0 open through ACTION_VIEW; others
                    // open inside WebViewActivity.
                    if (Helper.isYouTubeUrl(bannerCategory.tvUrl) || bannerCategory.openNative == 0) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(bannerCategory.tvUrl)));
                    } else {
                        activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", bannerCategory.tvUrl));
                    }
                }
            } else if (category.designType.equalsIgnoreCase("custom_cat")) {
                CustomCategoryBanner customCategoryBanner = null;
                if (category instanceof CustomCategoryBanner) {
                    customCategoryBanner = ((CustomCategoryBanner) category);
                }

                if (customCategoryBanner != null) {
                    if (customCategoryBanner.customCatObj != null) {
                        // A custom banner opens its linked category through the view-all callback;
                        // without one a snackbar, or a toast if that fails, reports the error.
                        setOnViewAllClick(customCategoryBanner.customCatObj);
                    } else {
                        try {
                            Snackbar.make(activity.findViewById(android.R.id.content), "Some thing went wrong", Snackbar.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(activity, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }
            } else if (category.designType.equalsIgnoreCase("news_for_me")) {
                Intent intent = new Intent(activity, NewsForMeActivity.class);
                activity.startActivity(intent);
            }
        });
        if (bannerCategory != null) {

            int phoneWidthInPixel = Helper.getScreenDisplay(activity).widthPixels;
            String imageRatio = Helper.isContainValue(bannerCategory.imageRatio) ? bannerCategory.imageRatio : "16,9";

            String[] split = imageRatio.split(",");
            double heightFactor = Helper.pxFromDp(activity, Float.parseFloat(split[1]));
            double widthFactor = Helper.pxFromDp(activity, Float.parseFloat(split[0]));

            // Height follows the screen width minus side margins at the banner's ratio, default
            // 16,9, and never drops below the card's minimum height. Example: a 1080 px screen
            // with margins 20 and 20 gives 1040 × 9/16 = 585 px.
            double imageHeight = (phoneWidthInPixel - (bannerCategory.margin[0] + bannerCategory.margin[2])) * (heightFactor / widthFactor);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerViewHolder.cardLayout.getLayoutParams();
            params.setMargins((int) bannerCategory.margin[0], (int) bannerCategory.margin[1], (int) bannerCategory.margin[2], (int) bannerCategory.margin[3]);
            int height = bannerViewHolder.cardLayout.getMinimumHeight();
            params.height = imageHeight > height ? (int) imageHeight : height;
            // No image is loaded when the banner URL is empty.
            if (bannerCategory.banner != null && !TextUtils.isEmpty(bannerCategory.banner)) {
                Picasso.get().load(bannerCategory.banner).into(bannerViewHolder.coverImage);
            }
        }
    }

    /**
     * Shows two banner images from the first two sub-sections; with fewer than two the row stays
     * unbound. The first image opens the e-paper if any sub-section has the epaper type, the
     * second opens live TV if any has the livetv type.
     */
    private void bindCustomDouble(final int position, final FeedListViewHolder holder) {
        int currentSection;
        if (isHomeMode) {
            currentSection = getSectionIndex(position);
        } else {
            currentSection = position;
        }

        Category category = categories.get(currentSection);
        CustomDoubleCategory doubleCategory = null;
        if (category instanceof CustomDoubleCategory) {
            doubleCategory = (CustomDoubleCategory) category;
        }

        final ArrayList<CustomDoubleCategory.SubSection> sub_section_list = doubleCategory.sub_section_list;
        if (sub_section_list != null && sub_section_list.size() > 1) {
            Picasso.get().load(sub_section_list.get(0).getBanner()).into(holder.customDoubleIV1);
            Picasso.get().load(sub_section_list.get(1).getBanner()).into(holder.customDoubleIV2);
            // Both images take the first sub-section's margins and height.
            setSubSectionLayout(holder.customDoubleIV1, sub_section_list);
            setSubSectionLayout(holder.customDoubleIV2, sub_section_list);

            holder.customDoubleIV1.setOnClickListener(v -> {
                for (int j = 0; j < sub_section_list.size(); j++) {

                    String sectionType1 = sub_section_list.get(j).getSectionType();
                    if (sectionType1 != null && sectionType1.equalsIgnoreCase("epaper")) {

                        openEpaper();
                        break;
                    }
                }
            });

            holder.customDoubleIV2.setOnClickListener(v -> {
                for (int j = 0; j < sub_section_list.size(); j++) {

                    String sectionType1 = sub_section_list.get(j).getSectionType();
                    if (sectionType1 != null && sectionType1.equalsIgnoreCase("livetv")) {

                        Helper.openLiveTv(activity);
                        break;
                    }
                }
            });
        }
    }

    /**
     * Opening goes through Helper so every e-paper entry point behaves the same.
     */
    private void openEpaper() {
        Helper.openEpaperModule(activity);
    }

    /**
     * Binds type 0 rows. In home mode a category_detail section with a matching home section gets
     * its header; in every mode the progress bar is hidden and the no-internet area is sized to
     * the full screen height.
     */
    private void bindLoadingHeader(final int position, final FeedListViewHolder holder) {
        int currentSection = getSectionIndex(position);
        Category category = categories.get(currentSection);

        if (isHomeMode) {
            if (category.designType.equalsIgnoreCase("category_detail")) {
                HomeSection homeSection = getHomeSection(currentSection);
                if (homeSection != null) {
                    bindHomeSectionHeader(holder, category, homeSection.categoryConfig.headerConfig, currentSection);
                }
            }
        }

        holder.progressBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams rllp = new
                RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Helper.getScreenHeight(activity));
        holder.rlNoInternet.setLayoutParams(rllp);
    }

    /**
     * Replaces the row's tap listener. Inside WebSeriesDetailActivity a tap goes to
     * setOnCurrentVideoClick; otherwise the story's categoryType chooses the screen: videos and
     * audio open the detail page over the section, photos a gallery, web_story and shorts their
     * viewers, and anything else openStoryDetail. position is the gallery image index, sent only
     * to the photo screen.
     */
    private void setCardClickListener(final View itemView, final NewsStory story, final int currentSection, final int feedPosition, final int position) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WLLog.d("MainAdapter", "onClick() setOnClick() card click");
                if (activity instanceof WebSeriesDetailActivity) {
                    setOnCurrentVideoClick(story);
                } else {
                    try {
                        // must read tapped
                        if (categories != null && categories.size() > 0 && categories.get(0).designType.equalsIgnoreCase("must_read_section")) {
                            // A must-read listing is detected from the first category's design and
                            // logged before opening.
                            AnalyticsHelper.getInstance(activity).mustReadClickEvent("article_tapped", "must_read_tapped");

                        }
                    } catch (Exception e) {
                    }

                    if (story.categoryType.equalsIgnoreCase("videos")) {

                        // The toast only warns; the detail page still opens without a network.
                        if (!Helper.isNetworkAvailable(activity)) {
                            Helper.showToast(activity, "Network not available.");
                        }

                        String sourceLabel = null;
                        if (!isHomeMode) {
                            // Outside home mode the label depends on the adapter-wide config:
                            // without one it is Category_Listing followed by a dash and the
                            // activity class name, with one it is the home-style label.
                            if (sectionConfig == null) {
                                WLLog.d("MainAdapter", "not home");
                                String className = activity.getClass().getSimpleName();
                                WLLog.d("StoryDetail-refer", "className- " + className);

                                sourceLabel = "Category_Listing" + "-" + className;
                                // Request code 2 is the one every detail and gallery screen opened
                                // here uses.
                                Helper.openDetailPageWithResult(activity, dataModels.get(currentSection).getNewStories(), feedPosition, 2, categories.get(currentSection), currentPage, sourceLabel);
                            } else {
                                WLLog.d("MainAdapter", "home");
                                sourceLabel = getSourceLabel(fromNewsForMe, "news_for_me", "Home");
                                Helper.openDetailPageWithResult(activity, dataModels.get(currentSection).getNewStories(), feedPosition, 2, categories.get(currentSection), currentPage, sourceLabel);
                            }
                        } else {
                            sourceLabel = getSourceLabel(fromNewsForMe, "news_for_me", "Home");
                            Helper.openDetailPageWithResult(activity, dataModels.get(currentSection).getNewStories(), feedPosition, 2, categories.get(currentSection), currentPage, sourceLabel);
                        }
                    } else if (story.categoryType.equalsIgnoreCase("audio")) {
                        if (!Helper.isNetworkAvailable(activity)) {
                            Helper.showToast(activity, "Network not available.");
                        }

                        String sourceLabel = null;
                        if (!isHomeMode) {
                            if (sectionConfig == null) {
                                WLLog.d("MainAdapter", "not home");

                                String className = activity.getClass().getSimpleName();
                                WLLog.d("StoryDetail-refer", "className- " + className);
                                sourceLabel = "Category_Listing" + "-" + className;
                                Helper.openDetailPageWithResult(activity, dataModels.get(currentSection).getNewStories(), feedPosition, 2, categories.get(currentSection), currentPage, sourceLabel);
                            } else {
                                WLLog.d("MainAdapter", "home");
                                sourceLabel = getSourceLabel(fromNewsForMe, "news_for_me", "Home");
                                Helper.openDetailPageWithResult(activity, dataModels.get(currentSection).getNewStories(), feedPosition, 2, categories.get(currentSection), currentPage, sourceLabel);
                            }
                        } else {
                            sourceLabel = getSourceLabel(fromNewsForMe, "news_for_me", "Home");
                            Helper.openDetailPageWithResult(activity, dataModels.get(currentSection).getNewStories(), feedPosition, 2, categories.get(currentSection), currentPage, sourceLabel);
                        }

                    } else if (story.categoryType.equalsIgnoreCase("photos")) {
                        Intent intent = new Intent(activity, PhotoGalleryActivity.class);
                        intent.putExtra("post", story);
                        // With multi-gallery on, the section is split by postType. A photo story
                        // opens the gallery over only the photo stories, at its index among them,
                        // passed through DataHolder; any other story opens the detail page over
                        // the rest.
                        if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.isMultiGallery) {
                            ArrayList<NewsStory> stories = new ArrayList<>();
                            ArrayList<NewsStory> otherStories = new ArrayList<>();
                            ArrayList<NewsStory> newStories = dataModels.get(currentSection).getNewStories();
                            // split the section into photo stories and the rest
                            for (int j = 0; j < newStories.size(); j++) {
                                NewsStory tempStory = newStories.get(j);
                                if (tempStory.postType.equalsIgnoreCase("photos")) {
                                    stories.add(tempStory);
                                } else {
                                    otherStories.add(tempStory);
                                }
                            }

                            if (!story.postType.equalsIgnoreCase("photos")) {
                                String sourceLabel = null;
                                int storyIndex = indexOfStory(otherStories);
                                sourceLabel = getSourceLabel(fromNewsForMe, "news_for_me", "Home");
                                Helper.openDetailPageWithResult(activity, otherStories, storyIndex, 2,
                                        categories.get(currentSection), currentPage, sourceLabel);
                            } else {
                                int storyIndex = indexOfStory(stories);
                                DataHolder.setData(stories);
                                intent.putExtra("pos", storyIndex);
                                intent.putExtra("title", story.title);
                                intent.putExtra("initialPosition", position);
                                activity.startActivityForResult(intent, 2);
                            }
                        } else {
                            // Without multi-gallery the gallery opens on the single story, at
                            // image 0.
                            intent.putExtra("initialPosition", position);
                            intent.putExtra("pos", 0);
                            intent.putExtra("title", story.title);
                            activity.startActivityForResult(intent, 2);
                        }
                    } else if (story.categoryType.equalsIgnoreCase("web_story")) {
                        // With web stories enabled the whole section opens as a listing at this
                        // card's index; otherwise only this story opens.
                        if (isWebStory) {
                            if (dataModels.get(currentSection).getNewStories().size() > 0) {
                                Helper.openWebStoryListing(activity, dataModels.get(currentSection).getNewStories(), feedPosition);
                            }
                        } else {
                            if (dataModels.get(currentSection).getNewStories().size() > 0) {
                                Helper.openWebStory(activity, story);
                            }
                        }
                    } else if (story.categoryType.equalsIgnoreCase("shorts")) {
                        // With shorts enabled the shorts listing opens; otherwise the plain shorts
                        // viewer, both over the section at this index.
                        if (isShortsStory) {
                            if (dataModels.get(currentSection).getNewStories().size() > 0) {
                                Helper.openShortsListing(activity, dataModels.get(currentSection).getNewStories(), feedPosition);
                            }
                        } else {
                            if (dataModels.get(currentSection).getNewStories().size() > 0) {
                                Helper.openShorts(activity, dataModels.get(currentSection).getNewStories(), feedPosition);
                            }
                        }
                    } else {
                        openStoryDetail();
                    }
                }
            }

            // Index of this card's story in a sub-list, -1 when absent; feedPosition is used only
            // when story is null.
            private int indexOfStory(ArrayList<NewsStory> list) {
                int index = feedPosition;
                if (story != null) {
                    index = list.indexOf(story);
                }
                return index;
            }

            // Opens the detail page over the host's passed-in list when one is set, remapping the
            // index; otherwise over this adapter's stories. A listing without an adapter-wide
            // config gets a label of optional prefixes plus Category_Listing and the activity
            // class, e.g. local news in an activity named FeedScreen gives
            // Local_news_Category_Listing-FeedScreen.
            private void openStoryDetail() {
                String sourceLabel = null;
                int storyIndex = feedPosition;
                ArrayList<DataModel> dataModelList;
                int sectionPosition;
                if (storiesToBePassed != null && storiesToBePassed.size() > 0) {
                    dataModelList = storiesToBePassed;
                    sectionPosition = isHomeMode ? currentSection : 0;
                    storyIndex = resolveStoryIndex(feedPosition, sectionPosition);
                } else {
                    dataModelList = dataModels;
                    sectionPosition = currentSection;
                }
                if (!isHomeMode) {
                    if (sectionConfig == null) {
                        WLLog.d("MainAdapter", "not home");
                        String className = activity.getClass().getSimpleName();
                        WLLog.d("StoryDetail-refer", "className- " + className);

                        String nfmLabel = "", local_news = "", unreadNews = "";

                        if (fromNewsForMe) {
                            nfmLabel = "news_for_me_";
                        } else if (isLocationNews) {
                            local_news = "Local_news_";
                        } else if (isUnreadNews) {
                            unreadNews = "Unread_News_";
                        }
                        sourceLabel = nfmLabel + local_news + unreadNews + "Category_Listing" + "-" + className;

                        // This path always opens the first section of the chosen list.
                        Helper.openDetailPageWithResult(activity, dataModelList.get(0).getNewStories(), storyIndex, 2, categories.get(currentSection), currentPage, sourceLabel);
                    } else {
                        sourceLabel = getSourceLabel(fromNewsForMe, "news_for_me", "Home");
                        WLLog.d("MainAdapter", sourceLabel);
                        Helper.openDetailPageWithResult(activity, dataModelList.get(currentSection).getNewStories(), storyIndex, 2, categories.get(currentSection), currentPage, sourceLabel);
                    }
                } else {
                    // Home mode labels match getSourceLabel, except that news-for-me has no
                    // trailing underscore.
                    if (fromNewsForMe) {
                        sourceLabel = "news_for_me";
                    } else {
                        if (isLocationNews) {
                            sourceLabel = "Local_news_";
                        } else if (isUnreadNews) {
                            sourceLabel = "Unread_News_";
                        } else {
                            sourceLabel = "Home";
                        }
                    }
                    Helper.openDetailPageWithResult(activity, dataModelList.get(sectionPosition).getNewStories(), storyIndex, 2, categories.get(currentSection), currentPage, sourceLabel);
                }
            }
        });

    }

    /**
     * Shows bookmark and share icons. The bookmark icon shows the stored state at bind time; a tap
     * checks the store again, toggles it and swaps the icon, so the icon follows changes made
     * elsewhere. Any failure is printed and leaves the strip as it is.
     */
    private void bindShareSave(FeedListViewHolder holder, final NewsStory story) {
        try {
            holder.shareNsaveLL.setVisibility(View.VISIBLE);
            IconDrawable check = new IconDrawable(activity, Iconify.IconValue.fa_bookmark)
                    .colorRes(R.color.black)
                    .sizeDp(20);
            IconDrawable uncheck = new IconDrawable(activity, Iconify.IconValue.fa_bookmark_o)
                    .colorRes(R.color.black)
                    .sizeDp(20);

            if (feedDbHelper.checkIfBookmarked(story.postId)) {
                holder.saveIV.setImageDrawable(check);
            } else {
                holder.saveIV.setImageDrawable(uncheck);
            }

            IconDrawable shareIcon = new IconDrawable(activity, Iconify.IconValue.fa_share_square_o)
                    .colorRes(R.color.black)
                    .sizeDp(20);
            holder.shareIV.setImageDrawable(shareIcon);

            holder.saveLL.setOnClickListener(view -> {
                if (feedDbHelper.checkIfBookmarked(story.postId)) {
                    holder.saveIV.setImageDrawable(uncheck);
                    feedDbHelper.removeFromBookmarked(story.postId);
                } else {
                    holder.saveIV.setImageDrawable(check);
                    feedDbHelper.addToBookmarked(story);
                }
            });

            holder.shareLL.setOnClickListener(view -> Helper.sharePost(story, activity, shareLayout));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Scales a newly reached row from nothing to full size around its center over a random 0–500
     * ms, since nextInt(501) returns 0 to 500.
     */
    private void animateItemEntry(View view, int position) {
        if (position > lastAnimatedPosition) {
            ScaleAnimation rotateAnimation = new ScaleAnimation(
                    0f, 1f, // Start and end values for the X axis scaling
                    0f, 1f, // Start and end values for the Y axis scaling
                    Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                    Animation.RELATIVE_TO_SELF, 0.5f // Pivot point of Y scaling
            );
            Random random = new Random();
            rotateAnimation.setDuration(random.nextInt(500 + 1));
            view.startAnimation(rotateAnimation);
            lastAnimatedPosition = position;
        }
    }

    /**
     * The caller passes the cover view first and the center view second. With a center view, the
     * cover gets a grayscale copy blurred at radius 25 and the center view the sharp image;
     * without one, the cover gets the sharp image. An empty or null URL returns early and leaves
     * both views as they were.
     */
    private void loadBlurredImage(final ImageView ivBlurredImage,
                                  final ImageView ivOriginalImage,
                                  final String imageUrl,
                                  final int placeholder) {
        if (imageUrl == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (ivOriginalImage != null) {
            ivOriginalImage.setVisibility(View.VISIBLE);
            try {
                List<Transformation> transformationList = new ArrayList<>();
                transformationList.add(new GrayscaleTransformation(Picasso.get(), R.drawable.placeholder_default_image));
                transformationList.add(new BlurTransform(activity, 25));
                if (!TextUtils.isEmpty(imageUrl)) {
                    Picasso.get().load(imageUrl).transform(transformationList).placeholder(R.drawable.placeholder_default_image).into(ivBlurredImage);
                } else {
                    ivBlurredImage.setImageResource(R.drawable.bg_shadow_s);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ivBlurredImage.setImageResource(R.drawable.bg_shadow_s);
            }
            Picasso.get().load(imageUrl).placeholder(placeholder).into(ivOriginalImage);

        } else {
            Picasso.get().load(imageUrl).placeholder(placeholder).into(ivBlurredImage);
        }
    }

    /**
     * l, c and r, in any case, map to start, center and end; other or empty values leave the
     * gravity as it was.
     */
    private void applyGravity(TextView textView, String gravity) {
        if (Helper.isContainValue(gravity)) {
            if (gravity.equalsIgnoreCase("l")) {
                textView.setGravity(Gravity.START);
            } else if (gravity.equalsIgnoreCase("c")) {
                textView.setGravity(Gravity.CENTER);
            } else if (gravity.equalsIgnoreCase("r")) {
                textView.setGravity(Gravity.END);
            }
        }
    }

    /**
     * Chooses the featured, sub-featured or other card by position. Normally 0 is featured and 1–2
     * sub-featured; in a listing with an enabled top ad (not bookmarks, ads on, top ad open, no
     * adapter-wide config) all shift by one: 1 featured and 2–3 sub-featured. In unread news,
     * videos take the featured card and galleries the sub-featured one.
     */
    private CardConfig selectCardConfig(int position, SectionConfig sectionConfig, boolean forceUseOutsGal, boolean isGallery, boolean isVideo) {
        boolean isFeaturedPosition;
        boolean isSubFeaturedPosition;
        CardConfig selectedConfig;

        // with a top ad in the listing, featured positions shift down by one
        if (this.sectionConfig == null && topAdConfig != null && topAdConfig.isEnable() && !isBookMarkedPage &&
                !isHomeMode && isAdEnabled && topAdEnabled) {
            isFeaturedPosition = position == 1;
            isSubFeaturedPosition = position == 2 || position == 3;
        } else {
            isFeaturedPosition = position == 0;
            isSubFeaturedPosition = position == 1 || position == 2;
        }

        // Featured needs an enabled featured card; in unread news with postType set, position 0
        // does not take it.
        if ((sectionConfig.featuredCardConfig != null && sectionConfig.featuredCardConfig.status) &&
                ((isFeaturedPosition && !(isUnreadNews && isPostType)) || (isVideo && isUnreadNews))) {
            selectedConfig = sectionConfig.featuredCardConfig;
        } else if (sectionConfig != null && sectionConfig.subFeaturedCardConfig != null && isAdEnabled &&
                ((isSubFeaturedPosition && !(isUnreadNews)) || (isGallery && isUnreadNews)) && !forceUseOutsGal) {
            // Sub-featured also needs ads enabled and forceUseOutsGal false; every other case
            // falls to the other card config.
            selectedConfig = sectionConfig.subFeaturedCardConfig;
        } else {
            selectedConfig = sectionConfig.otherCardConfig;
        }
        return selectedConfig;
    }

    /**
     * Binds a movie review card. Home mode shows the section's first story; list mode the story at
     * this position. The card config is chosen with forceUseOutsGal, so the sub-featured card is
     * never used here.
     */
    private void bindMovieCard(FeedListViewHolder movieVH, final int position) {
        int currentSection;
        int feedPosition = position;
        NewsStory story;
        if (isHomeMode) {
            currentSection = getSectionIndex(position);
            feedPosition = position - getItemOffset(currentSection) - 1;
            story = dataModels.get(currentSection).getNewStories().get(0);
        } else {
            currentSection = 0;
            story = dataModels.get(currentSection).getNewStories().get(feedPosition);
        }

        final SectionConfig mSectionConfig;
        final CardConfig cardConfig;

        // The adapter-wide config, when set, replaces the per-section lookup.
        if (sectionConfig == null){
            mSectionConfig = getSectionConfigAt(currentSection);
        } else {
            mSectionConfig = sectionConfig;

        }
        cardConfig = selectCardConfig(feedPosition, mSectionConfig, true, story.isGallery, story.isVideo);

        if (Helper.isContainValue(story.movieName)) {
            movieVH.nameTV.setText(story.movieName);
        } else {
            movieVH.nameTV.setText(story.title);
        }
        movieVH.nameTV.setTextColor(Color.parseColor(cardConfig.titleFontColor));
        movieVH.nameTV.setTextSize(cardConfig.titleFontSizeiPhone);

        if (Helper.isContainValue(story.genre)) {
            movieVH.genreTV.setVisibility(View.VISIBLE);
            movieVH.genreTV.setText(story.genre);
            movieVH.genreTV.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
            movieVH.genreTV.setTextSize(cardConfig.excerptFontSizeiPhone);
        } else {
            movieVH.genreTV.setVisibility(View.GONE);
        }

        if (Helper.isContainValue(story.director)) {
            movieVH.directorTV.setVisibility(View.VISIBLE);
            movieVH.directorTV.setText("Director : " + story.director);
            movieVH.directorTV.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
            movieVH.directorTV.setTextSize(cardConfig.excerptFontSizeiPhone);
        } else {
            movieVH.directorTV.setVisibility(View.GONE);
        }

        if (Helper.isContainValue(story.actor)) {
            movieVH.castTV.setVisibility(View.VISIBLE);
            movieVH.castTV.setText("Cast : " + story.actor);
            movieVH.castTV.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
            movieVH.castTV.setTextSize(cardConfig.excerptFontSizeiPhone);
        } else {
            movieVH.castTV.setVisibility(View.GONE);
        }

        // The rating shows only when both value and best rating are present, e.g. 4 and 5 give
        // 4/5.
        if (Helper.isContainValue(story.ratingValue) && Helper.isContainValue(story.bestRating)) {
            movieVH.ratingTV.setVisibility(View.VISIBLE);
            movieVH.ratingTV.setText(story.ratingValue + "/" + story.bestRating);
            movieVH.ratingTV.setTextColor(Color.parseColor(cardConfig.byLineColor));
            movieVH.ratingTV.setTextSize(cardConfig.bylineFontSizeiPhone);
        } else {
            movieVH.ratingTV.setVisibility(View.GONE);
        }

        if (Helper.isContainValue(story.dateString)) {
            movieVH.dateTV.setVisibility(View.VISIBLE);
            // The story date is formatted as day-month-year.
            movieVH.dateTV.setText(Helper.getDateStringFromTimeStamp(story.dateString, "dd-MM-yyyy"));
            movieVH.dateTV.setTextColor(Color.parseColor(cardConfig.dateFontColor));
            movieVH.dateTV.setTextSize(cardConfig.dateFontSizeiPhone);
        } else {
            movieVH.dateTV.setVisibility(View.GONE);
        }

        movieVH.movieDetailLL.setBackgroundColor(Color.parseColor(cardConfig.cardBgColor));
        ViewGroup.LayoutParams params = movieVH.movieCardLL.getLayoutParams();
        params.height = (int) cardConfig.height;
        movieVH.movieCardLL.setLayoutParams(params);
        params = movieVH.movieImageSV.getLayoutParams();
        // The image is 47/70 of the card height wide, e.g. a 280 px card gives a 188 px image.
        params.width = (int) (cardConfig.height * 47) / 70;
        movieVH.movieImageSV.setLayoutParams(params);
        movieVH.movieImageSV.setShadowRadius(cardConfig.cardShadow);
        movieVH.movieDetailSV.setShadowRadius(cardConfig.cardShadow);
        movieVH.movieImageSV.setCornerRadius(cardConfig.imageCardRadius[0], cardConfig.imageCardRadius[1],
                cardConfig.imageCardRadius[2], cardConfig.imageCardRadius[3]);
        movieVH.movieDetailSV.setCornerRadius(cardConfig.imageDetailCardRadius[0], cardConfig.imageDetailCardRadius[1],
                cardConfig.imageDetailCardRadius[2], cardConfig.imageDetailCardRadius[3]);
        // The image shadow takes the left, top and bottom margins and the detail shadow the top,
        // right and bottom ones, with 0 where the two parts meet.
        movieVH.movieImageSV.setShadowMargin((int) cardConfig.margin[0], (int) cardConfig.margin[1], 0, (int) cardConfig.margin[3]);
        movieVH.movieDetailSV.setShadowMargin(0, (int) cardConfig.margin[1], (int) cardConfig.margin[2], (int) cardConfig.margin[3]);

        // The medium image is preferred, then the thumbnail; with neither the square placeholder
        // is shown.
        String imageUrl = Helper.isContainValue(story.mediumImage) ? story.mediumImage : story.thumbImage;
        if (Helper.isContainValue(imageUrl)) {
            Picasso.get().load(imageUrl).placeholder(R.drawable.placeholder_default_image_square).into(movieVH.movieIV);
        } else {
            movieVH.movieIV.setImageDrawable(activity.getResources().getDrawable(R.drawable.placeholder_default_image_square));
        }
        // Movie cards open through the same tap handling as story cards, with gallery index 0.
        setCardClickListener(movieVH.itemView, story,currentSection,feedPosition,0);
    }

}
