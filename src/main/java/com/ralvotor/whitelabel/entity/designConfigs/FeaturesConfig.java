/*
 * Turns one JSON object of feature settings into a set of flags and sub-configuration objects, all
 * filled in during a single constructor pass. Plain flags are ints where 1 means on, or are read
 * through Helper.customBoolean. Nested objects are handed to the constructors of their own config
 * classes. Most steps sit in their own try, so a failure sets that field to a fallback and parsing
 * goes on. Choosing a push provider also clears AWS ARN values held in static and singleton state.
 * Getters and setters expose the private fields afterwards.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.awsPush.AWSConfiguration;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.AppSubscriptionConfig;
import com.ralvotor.whitelabel.entity.CustomTitles;
import com.ralvotor.whitelabel.entity.FeedAnnouncement;
import com.ralvotor.whitelabel.entity.Localization;
import com.ralvotor.whitelabel.entity.LocalizationConfig;
import com.ralvotor.whitelabel.entity.ReadAfterLoginConfig;
import com.ralvotor.whitelabel.entity.ReportSpamConfig;
import com.ralvotor.whitelabel.entity.WebEngageConf;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Field initializers are the values kept when the constructor gets a null features object; with a
 * non-null object most fields are reassigned, and for several the optInt fallback differs from the
 * initializer.
 */
public class FeaturesConfig {
    private boolean settingsIconFromRes, menuIconFromRes;
    /**
     * Filled from the "weather" and "horoscope" objects; each is null only if its
     * LocalizationConfig constructor throws.
     */
    public LocalizationConfig weatherConfig, horoscope;

    /**
     * Never assigned in this class, so it stays false unless outside code sets it.
     */
    public boolean isHoroscopeEnabled;

    public boolean isRecentStoriesEnabled = false;
    /**
     * Starts from "rw_enabled", but the constructor later forces it to false for one package name,
     * whatever the JSON says.
     */
    public boolean RWBrandingEnabled = true;
    /**
     * Read from "is_dark"; this is a separate flag from isDarkThemeEnable, which comes from the
     * "isDarkThemeEnable" int.
     */
    public boolean isDarkEnable = false;

    public boolean isReadStoryFeatureEnabled = false;
    public boolean isBreakingNewsEnabled = false;
    public boolean isDeleteAccount = false;
    public boolean hideStoryTitleFromShareText = false;
    public boolean isCustomSharedEnabled = false;
    private EvvolinConfig evvolinConfig;
    private SodyoConfig sodyoConfig;
    /**
     * isSearchEnabled comes from the "s" field of the nested "search" object, not from a top-level
     * key.
     */
    public boolean isWidgetEnabled = false ,isSearchEnabled = false ,isAuthorsEnabled = false;
    public boolean isEditGuidDeep = false;
    public boolean isShortNewsApp = false;
    public boolean isShortNewsTour = true;
    public boolean isVoiceSearch = false;
    /**
     * The initializer only holds when features is null; for {} optInt("search_recency") returns 0,
     * so the flag ends up false.
     */
    public boolean isSearchRecency = true;
    public boolean isMultiGallery = false;
    public boolean isPinPost = false;
    public boolean isChromeCast = false;
    public boolean isSingleClickLanguage = false;
    private CustomTitles customTitles;
    public boolean isStoryDetails = true;
    /**
     * For {} the constructor's optInt fallback of 0 makes this false; only the initializer and the
     * catch give true.
     */
    public boolean isHideToolbar = true;
    public boolean isSavedArticle = true;
    public boolean isShortNewsCategorySwipe = true;
    /**
     * Raw array from "highlightCat"; null when the key is missing or is not an array.
     */
    public JSONArray highLightCat =null;
    private AnnouncementBanner announcementBanner;
    public boolean isRecurring;
    public boolean submitPPId;
    public boolean titleWordCrop;
    public UserRatingConfig userRatingConfig;
    private PaymentOptions paymentOptions;
    private ToolBarNewsOption unreadArticle;
    private ToolBarNewsOption locationNews;
    private TrendingWidgets trendingWidgets;
    private boolean isNewsSource;
    public LocalizationConfig notificationHub;
    public boolean isGroupNotificationEnabled;
  /**
   * Set only by the "pnType" branch in the constructor; at most one of the two push flags ends up
   * true.
   */
  public boolean  isIzootoPushEnable =false,isFeedifyPushEnable =false,isFeedifyNotificationType =false;
    public boolean isImageNotificationEnabled;
    public boolean isForceAppUpdate;
    public CommentConfig commentConfig;
    public StoryViewPlayer storyViewPlayer ;
    private boolean isCarouselCardsInSearchScreen;
    public MultipleSitesConfig multipleSitesConfig;
    public ReadAfterLoginConfig readAfterLoginConfig;
    public TaboolaConfig taboolaConfig;
    /**
     * Taken from widget.categoryId; stays null when "widget" or its "categoryId" is missing.
     */
    public String widgetCategoryId;
    private DynamicLinkingConfig dynamicLinkingConfig;
    public boolean isContextMenu;
    public boolean isNativeShare;
    public UserLoginConfig userLoginConfig;
    public WebEngageConf webEngageConf;
    public Localization localization;
    public TtsConfig ttsConfig;
    public PopularNewsConfig popularNewsConfig;
    public DigiExpNotification digiExpNotification;
    public AutoNotificationConfig autoNotificationConfig;
    public FeedAnnouncement feedAnnouncement;

    private boolean isDarkThemeEnable;
    public PollsConfig pollsConfig;

    public PersonalisationConfig personalisationConfig;
    /**
     * Assigned only when pnType is "feedify"; null otherwise.
     */
    public JSONArray feedifySegment;

    private GoodNewsConfig goodNewsConfig;
    public FabricationConfig fabricationConfig;
    private SusbUnsubCategoryNotificationConfig susbUnsubCategoryNotificationConfig;
    public FeedbackConfig feedbackConfig;

    private ReportSpamConfig reportSpamConfig;
    public AppSubscriptionConfig appSubscriptionConfig;

    /**
     * The context is used only for its package name and as an extra argument to
     * PersonalisationConfig; a null features object skips all parsing.
     */
    public FeaturesConfig(Context context, JSONObject features) {
        if (features != null) {
            // optInt with no fallback returns 0 for a missing key, so an absent key means false
            // here.
            setSettingsIconFromRes(features.optInt("is_settings_icon_from_res") == 1);
            setMenuIconFromRes(features.optInt("is_menu_icon_from_res", 0) == 1);

            // Both search flags stay false when "search" is missing or is not an object.
            JSONObject sJsonObject = features.optJSONObject("search");
            if (sJsonObject != null) {
                isSearchEnabled = sJsonObject.optInt("s") == 1;
                isCarouselCardsInSearchScreen = sJsonObject.optInt("is_carousel_card") == 1;
            }

            try {
                // Any exception thrown by Helper.customBoolean is caught, and the flag is left
                // off.
                isAuthorsEnabled = Helper.customBoolean(features, "author_listing");
            } catch (Exception e) {
                isAuthorsEnabled = false;
            }

            try {
                // An explicit fallback of 1 means an absent key turns the feature on: for {} this
                // gives true.
                isEditGuidDeep = features.optInt("is_edit_guid_deep", 1) == 1;
            } catch (Exception e) {
                isEditGuidDeep = true;
            }

            try {
                isShortNewsApp = Helper.customBoolean(features, "short_news");
            } catch (Exception e) {
                isShortNewsApp = false;
            }

            try {
                isShortNewsTour = features.optInt("short_news_tour", 1) == 1;
            } catch (Exception e) {
                isShortNewsTour = true;
            }
            try {
                // optJSONObject gives null for a missing key, and that null is still passed to the
                // constructor; if the constructor throws, the getter returns null.
                announcementBanner = new AnnouncementBanner(features.optJSONObject("announcement"));
            } catch (Exception e) {
                announcementBanner = null;
            }
            try {
                isRecurring =   features.optInt("is_recurring", 0) == 1;
            } catch (Exception e) {
                isRecurring = false;
            }
            try {
                submitPPId =   features.optInt("submit_ppid", 0) == 1;
            } catch (Exception e) {
                submitPPId = false;
            }
            try {
                titleWordCrop =   features.optInt("title_word_crop", 0) == 1;
            } catch (Exception e) {
                titleWordCrop = false;
            }

            try {
                paymentOptions =   new PaymentOptions(features.optJSONObject("payment_options"));
            } catch (Exception e) {
                paymentOptions = null;
            }
            try {
                // The same ToolBarNewsOption type is built twice, from "unread_news" here and from
                // "is_location_news" next.
                unreadArticle =   new ToolBarNewsOption(features.optJSONObject("unread_news"));
            } catch (Exception e) {
                unreadArticle = null;
            }


            try {
                locationNews =   new ToolBarNewsOption(features.optJSONObject("is_location_news"));
            } catch (Exception e) {
                locationNews = null;
            }

            try {
                trendingWidgets =   new TrendingWidgets(features.optJSONObject("trending_widget"));
            } catch (Exception e) {
                trendingWidgets = null;
            }
            try {
                isBreakingNewsEnabled = Helper.customBoolean(features ,"breaking_news");
            } catch (Exception e) {
                isBreakingNewsEnabled = false;
            }
            try {
                isDeleteAccount = Helper.customBoolean(features,"delete_account");
            } catch (Exception e) {
                isDeleteAccount = false;
            }
            // Read without a try; optInt does not throw for a missing or non-numeric value, so
            // this gives false.
            isNewsSource = features.optInt("is_news_source") == 1;
            try {
                isReadStoryFeatureEnabled = Helper.customBoolean(features, "is_read");
            } catch (Exception e) {
                isReadStoryFeatureEnabled = false;
            }
            try {
                isVoiceSearch = Helper.customBoolean(features, "voice_search");
            } catch (Exception e) {
                isVoiceSearch = false;
            }
            try {
                // For {} this gives false; the catch value of true is only a fallback for a thrown
                // exception.
                isSearchRecency = features.optInt("search_recency") == 1;
            } catch (Exception e) {
                isSearchRecency = true;
            }
            try {
                isMultiGallery = Helper.customBoolean(features,"multi_gallery");
            } catch (Exception e) {
                isMultiGallery = false;
            }
            try {
                isPinPost = Helper.customBoolean(features,"pin_post_ui");
            } catch (Exception e) {
                isPinPost = false;
            }
            try {
                isChromeCast = Helper.customBoolean(features ,"isChromecast");
            } catch (Exception e) {
                isChromeCast = false;
            }
            try {
                highLightCat = features.optJSONArray("highlightCat");
            } catch (Exception e) {
               highLightCat = null;
            }

            try {
                isSingleClickLanguage = Helper.customBoolean(features,"singleClickLang");
            } catch (Exception e) {
                isSingleClickLanguage = false;
            }
            try {
                // A fallback of 1 keeps saved articles on unless the JSON sends a value other than
                // 1.
                isSavedArticle =  features.optInt("saved_article",1) == 1;
            } catch (Exception e) {
                isSavedArticle = true;
            }
            try {
                isShortNewsCategorySwipe =  features.optInt("short_news_swipe",1) == 1;
            } catch (Exception e) {
                isShortNewsCategorySwipe = true;
            }

            try {
                // Absent "hide_toolbar" gives false, while the catch uses true, so a missing key
                // and a failure give opposite results.
                isHideToolbar = features.optInt("hide_toolbar",0) == 1;
            } catch (Exception e) {
                isHideToolbar = true;
            }
            try {
                // Story details stay on by default: {} gives true, and {"story_detail":0} gives
                // false.
                isStoryDetails = features.optInt("story_detail",1) == 1;
            } catch (Exception e) {
                isStoryDetails = true;
            }

            try {
                isRecentStoriesEnabled = Helper.customBoolean(features, "recently_read");
            } catch (Exception e) {
                isRecentStoriesEnabled = false;
            }

            try {
                notificationHub = new LocalizationConfig(features.optJSONObject("noti_hub"));
            } catch (Exception e) {
                notificationHub = null;
            }

            try {
                isGroupNotificationEnabled = Helper.customBoolean(features, "group_noti");
            } catch (Exception e) {
                isGroupNotificationEnabled = false;
            }

            try {
                isImageNotificationEnabled = Helper.customBoolean(features, "image_noti");
            } catch (Exception e) {
                isImageNotificationEnabled = false;
            }

            try {
                horoscope = new LocalizationConfig(features.optJSONObject("horoscope"));
            } catch (Exception e) {
                horoscope = null;
            }
            try {
                isForceAppUpdate = Helper.customBoolean(features,"force_update");
            } catch (Exception e) {
                isForceAppUpdate = false;
            }
            try {
                // getJSONObject throws when "comments" is missing; the empty catch leaves
                // commentConfig null. "video_player" and "taboola" below work the same way.
                commentConfig = new CommentConfig(features.getJSONObject("comments"));
            } catch (Exception e) {
            }
            try {
                storyViewPlayer = new StoryViewPlayer(features.getJSONObject("video_player"));
            } catch (Exception e) {
            }
            try {
                // This uses optJSONObject, unlike the neighbouring blocks, so a missing
                // "multiplesites" key still calls the constructor, with null.
                multipleSitesConfig = new MultipleSitesConfig(features.optJSONObject("multiplesites"));
            } catch (Exception e) {
            }

            try {
                taboolaConfig = new TaboolaConfig(features.getJSONObject("taboola"));
            } catch (Exception e) {
            }

            try {
                weatherConfig = new LocalizationConfig(features.optJSONObject("weather"));
            } catch (Exception e) {
                weatherConfig = null;
            }
            try {
                dynamicLinkingConfig = new DynamicLinkingConfig(features.optJSONObject("d_linking"));
            } catch (Exception e) {
                dynamicLinkingConfig = null;
            }

            try {
                // "pnType" defaults to "default" and is compared case-insensitively, so "IZOOTO"
                // or "izooto" both select the first branch.
                WLLog.d("isIZotto   " + features.optString("pnType", "default"));

                if (features.optString("pnType", "default").equalsIgnoreCase("iZooto")) {
                    isIzootoPushEnable = true;
                    // These writes go to static fields and to the AppConfiguration singleton, so
                    // the cleared ARNs outlast this object and affect any code that reads them
                    // later.
                    AWSConfiguration.AMAZON_SNS_DEFAULT_TOPIC_ARN ="";
                    AWSConfiguration.AMAZON_SNS_PLATFORM_APPLICATION_ARN ="";
                    AppConfiguration.getInstance().awsAndroidArn ="";
                    AppConfiguration.getInstance().awsAppArn ="";
                }else if (features.optString("pnType", "default").equalsIgnoreCase("feedify")) {
                    isFeedifyPushEnable = true;
                    // "noti_type" is only looked at under the feedify provider; for example,
                    // pnType "feedify" with noti_type "FEEDIFY" sets both feedify flags.
                    if (features.optString("noti_type","").equalsIgnoreCase("feedify")) {
                        isFeedifyNotificationType = true;
                    }
///------null the aws configuration

                    AWSConfiguration.AMAZON_SNS_DEFAULT_TOPIC_ARN ="";
                    AWSConfiguration.AMAZON_SNS_PLATFORM_APPLICATION_ARN ="";
                    AppConfiguration.getInstance().awsAndroidArn ="";
                    AppConfiguration.getInstance().awsAppArn ="";

                    try {
                        // optJSONArray returns null when "feed_segment" is missing or is not an
                        // array, so the catch is only a fallback.
                        feedifySegment = features.optJSONArray("feed_segment");
                    } catch (Exception e) {
                        feedifySegment = null;
                    }
                }
            } catch (Exception s) {
                // Resetting the flags does not restore any ARN values that were already cleared
                // before the exception.
                isIzootoPushEnable = false;
                isFeedifyPushEnable = false;
                isFeedifyNotificationType = false;
      }
            try {
                // getJSONObject throws when "widget" is missing, which sends control to the catch
                // and turns the widget off. If "s" parses but "categoryId" is missing, the catch
                // also turns the widget back off.
                isWidgetEnabled = Helper.customBoolean(features.getJSONObject("widget"),"s");
                widgetCategoryId = features.getJSONObject("widget").getString("categoryId");

            } catch (Exception e) {
                isWidgetEnabled = false;
            }

            // Share-text title hiding is driven only by the package name, never by the JSON.
            if (context.getPackageName().equalsIgnoreCase("com.example.alpha")) {
                hideStoryTitleFromShareText = true;
            }
            try {
                // If customBoolean throws, branding stays on through the catch.
                RWBrandingEnabled = Helper.customBoolean(features ,"rw_enabled" );

            } catch (Exception e) {
                RWBrandingEnabled = true;
            }
            try {
                 isDarkEnable = Helper.customBoolean(features ,"is_dark" );

            } catch (Exception e) {
                isDarkEnable = false;
            }
            // These constructors have no try, so an exception from EvvolinConfig or SodyoConfig
            // aborts the whole constructor and every later field keeps its default.
            evvolinConfig = new EvvolinConfig(features.optJSONObject("evvolin"));
            sodyoConfig = new SodyoConfig(features.optJSONObject("sodyo"));
            // This runs after "rw_enabled" was read, so for this package the JSON value is always
            // overridden to false.
            if (context.getPackageName().equalsIgnoreCase("com.example.beta")) {
                RWBrandingEnabled = false;
            }
            try {
                // optBoolean returns false for a missing key or a value it cannot convert; the
                // catch only prints the stack trace and leaves the flag as it was.
                isContextMenu = features.optBoolean("is_context_menu");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Unlike "is_context_menu", this key is read as an int, so only 1 counts as on.
                isNativeShare = features.optInt("is_native_share") == 1;
            } catch (Exception e) {
                isNativeShare = false;
            }
            try {
                // The empty catches here leave each config null when its constructor throws.
                userLoginConfig = new UserLoginConfig(features.optJSONObject("userlogin"));
            } catch (Exception e) {
            }
            try {
                ttsConfig = new TtsConfig(features.optJSONObject("tts"));
            } catch (Exception e) {
            }

            try {
                popularNewsConfig = new PopularNewsConfig(features.optJSONObject("pnews"));
            } catch (Exception e) {
            }
            try {
                digiExpNotification = new DigiExpNotification(features.optJSONObject("noti_digi"));
            } catch (Exception e) {
            }

            try {
                autoNotificationConfig = new AutoNotificationConfig(features.optJSONObject("auto_notification"));
            } catch (Exception e) {
            }
                        try {
                pollsConfig = new PollsConfig(features.optJSONObject("poll"));
            } catch (Exception e) {
            }
                        try {
                // Only this sub-config receives the context besides the JSON object.
                personalisationConfig = new PersonalisationConfig(features.optJSONObject("personalisation"),context);
            } catch (Exception e) {
            }
                        try {
                goodNewsConfig = new GoodNewsConfig(features.optJSONObject("good_news"));
            } catch (Exception e) {
            }
            // Built without a try, so an exception here leaves the constructor and none of the
            // configs below are assigned.
            fabricationConfig = new FabricationConfig(features.optJSONObject("fabricate"));
                        try {
                userRatingConfig = new UserRatingConfig(features.optJSONObject("user_rating"));
            } catch (Exception e) {
                userRatingConfig = null;
            }
                        try {
                susbUnsubCategoryNotificationConfig = new SusbUnsubCategoryNotificationConfig(features.optJSONObject("sub_un_category"));
            } catch (Exception e) {
                susbUnsubCategoryNotificationConfig = null;
            }
            try {
                // From here on, each catch prints the stack trace and then sets its field to null.
                feedbackConfig = new FeedbackConfig(features.optJSONObject("feedback"));
            } catch (Exception e) {
                e.printStackTrace();
                feedbackConfig = null;
            }
            try {
                localization = new Localization(features.optJSONObject("localization"));
            } catch (Exception e) {
                e.printStackTrace();
                localization = null;
            }
            try {
                feedAnnouncement = new FeedAnnouncement(features.optJSONObject("feed_announcement"));
            } catch (Exception e) {
                e.printStackTrace();
                feedAnnouncement = null;
            }
            try {
                readAfterLoginConfig = new ReadAfterLoginConfig(features.optJSONObject("read_beh_login"));
            } catch (Exception e) {
                e.printStackTrace();
                readAfterLoginConfig = null;
            }
            // This and the next four constructors also have no try; each is built even when its
            // key is missing, and then receives a null argument.
            setReportSpamConfig(new ReportSpamConfig(features.optJSONObject("is_report_spam")));
            // The private dark-theme flag is set through its setter, from an int with fallback 0.
            setDarkThemeEnable(features.optInt("isDarkThemeEnable", 0) == 1);

            webEngageConf = new WebEngageConf(features.optJSONObject("web_engage"));
            appSubscriptionConfig = new AppSubscriptionConfig(features.optJSONObject("subs"));

            // Custom titles are the last step, so they are only set if every unguarded constructor
            // above succeeded.
            setCustomTitles(new CustomTitles(features.optJSONObject("custom_titles")));

        }
    }

    /**
     * Null when the AnnouncementBanner constructor threw, and also when features was null.
     */
    public AnnouncementBanner getAnnouncementBanner() {
        return announcementBanner;
    }

    public CustomTitles getCustomTitles() {
        return customTitles;
    }

    /**
     * Returns the "isDarkThemeEnable" flag, not the public isDarkEnable field.
     */
    public boolean isDarkThemeEnable() {
        return isDarkThemeEnable;
    }

    /**
     * Replaces the titles parsed from "custom_titles"; null is accepted as is.
     */
    public void setCustomTitles(CustomTitles  customTitles) {
        this.customTitles = customTitles;
    }

    public SusbUnsubCategoryNotificationConfig getSusbUnsubCategoryNotificationConfig() {
        return susbUnsubCategoryNotificationConfig;
    }

    public DynamicLinkingConfig getDynamicLinkingConfig() {
        return dynamicLinkingConfig;
    }

    /**
     * No try guards this field's construction, so it is set whenever the constructor ran to
     * completion.
     */
    public SodyoConfig getSodyoConfig() {
        return sodyoConfig;
    }

    public boolean isCarouselCardsInSearchScreen() {
        return isCarouselCardsInSearchScreen;
    }

    public PaymentOptions getPaymentOptions() {
        return paymentOptions;
    }

    public EvvolinConfig getEvvolinConfig() {
        return evvolinConfig;
    }

    public FabricationConfig getFabricationConfig() {
        return fabricationConfig;
    }

    public ReportSpamConfig getReportSpamConfig() {
        return reportSpamConfig;
    }

    /**
     * Returns the option parsed from "unread_news", which is stored in the field named
     * unreadArticle.
     */
    public ToolBarNewsOption getUnreadNews() {
        return unreadArticle;
    }

    /**
     * Parsed from the "is_location_news" object.
     */
    public ToolBarNewsOption getLocationNews() {
        return locationNews;
    }

    public TrendingWidgets getTrendingWidgets() {
        return trendingWidgets;
    }

    /**
     * True only when "is_settings_icon_from_res" was exactly 1.
     */
    public boolean isSettingsIconFromRes() {
        return settingsIconFromRes;
    }

    public boolean isMenuIconFromRes() {
        return menuIconFromRes;
    }

    public void setSettingsIconFromRes(boolean settingsIconFromRes) {
        this.settingsIconFromRes = settingsIconFromRes;
    }
    /**
     * Setters like this one overwrite what the constructor parsed; later reads through the getters
     * see the new value.
     */
    public void setUnreadNews(ToolBarNewsOption unreadArticle) {
        this.unreadArticle = unreadArticle;
    }
    public void setLocationNews(ToolBarNewsOption locationNews) {
        this.locationNews = locationNews;
    }
    public void setTrendingWidgets(TrendingWidgets trendList) {
        this.trendingWidgets = trendList;
    }

    public void setMenuIconFromRes(boolean menuIconFromRes) {
        this.menuIconFromRes = menuIconFromRes;
    }

    public GoodNewsConfig getGoodNewsConfig() {
        return goodNewsConfig;
    }

    /**
     * The constructor also uses this setter, so the JSON value and any later call write the same
     * field.
     */
    public void setDarkThemeEnable(boolean darkThemeEnable) {
        isDarkThemeEnable = darkThemeEnable;
    }

    public void setReportSpamConfig(ReportSpamConfig reportSpamConfig) {
        this.reportSpamConfig = reportSpamConfig;
    }

    /**
     * False for a null features object or for any "is_news_source" value other than 1.
     */
    public boolean isNewsSource() {
        return isNewsSource;
    }
}
