/*
 * Builds the story detail screen's display settings from one JSON config object. Most settings are
 * read in their own try block, so a missing key, a wrong type or an absent parent object only
 * sends that one setting to its default. Fields are filled only in the constructor; after that the
 * object is read through public fields and getters, and a few setters can replace the ad slots,
 * the edited-by text flag and the author styling. Whenever the Helper reports the dark theme for
 * the given Context, text and background colours are replaced by fixed dark-mode values, so config
 * colours take effect only in light mode. A null object leaves every field at its declared or Java
 * default.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.entity.StoryDetailSource;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class StoryDetailTheme {
    /**
     * Colours are kept as raw strings, either from config or from the hex literals below;
     * liveHeadingColor falls back to an empty string rather than to a colour.
     */
    public String titleFontColor, dateFontColor, byLineFontColor, descFontColor, backgroundColor, linkColor,liveHeadingColor;
    public boolean showPageIndicator, isBodyHTML, isStoryImageEnabled, isVideoStoryImageEnabled, isImageStoryImageEnabled, isAudioStoryImageEnabled, isNativeAudioPlayer;
    public boolean isBookMarkEnable,isWebViewVisible;
    public boolean isVideoDesc;
    public boolean isTaboolaEnabled;
    public StoryDetailSource source;
    public HeaderConfig headerConfig;
    /**
     * The description pair reads the same key and the same default for both sizes, and so does the
     * byline pair, so each pair always ends up equal; only the title pair reads different keys,
     * "fs" for mobile and "f" for tablet.
     */
    public float bylineFontSizeForMobile, descFontSizeForMobile, bylineFontSizeForTablet, descFontSizeForTablet,titleFontSizeForMobile,titleFontSizeForTablet;
    public boolean isSocialIcons, isEntity, isTags, isRandomGallery;
    public boolean isAnchorTagDisable;
    public boolean openLinkInWebBrowser;
    public boolean isRelatedNews;
    public int relatedCount;
    public int adSwipeCount;
    public boolean hideVideoView;
    public boolean isStoryReadTime;
    public boolean isExcerpt;
    public boolean isReadMore;
    public String galleryIconALign;
    public String imageRatio;
    public boolean showShareButtonAtBottom;
    public int liveStoryUpdateRate;
    public boolean isStoryImageClickable;
    public String templateName;
    public float lineSpacing;
    public String lineHeight;
    public boolean showDate;
    /**
     * These initialisers mean a null config leaves the byline hidden and its separator empty
     * rather than null.
     */
    public boolean showByLineText = false;
    public String byLineSpecialChar = "";
    public String webViewUrl;
    public String webViewPos;
    public String authorImagePlaceholder;
    public boolean isAuthor;
    /**
     * The caption fields are set only when a "fullImageCaption" object exists; without it the flag
     * stays false, the size stays 0 and both colours stay null.
     */
    private boolean isfullImageCaptionEnable;
    private String fullImageCaptionFontColor;
    private String fullImageCaptionBackColor;
    /**
     * Built from "new_layout" for any non-null config, even when that key is absent; it stays null
     * only when the whole config is null.
     */
    public NewLayout newLayout = null;
    public boolean userLikelyToShare;
    public boolean isShowTrendStory;
    private String viewGravity;
    public String dateFormat;
    public boolean showCategoryHeader;
    public float categoryHeaderFontSize;
    public String categoryHeaderFontColor;
    public boolean isEditedByNextLine;
    /**
     * Comes from "edited_by" with a default of 1; getInt also accepts a numeric string and
     * truncates fractions, so 2.7 reads as 2.
     */
    private int isEditedBy;
    private int isEditedByText;
    /**
     * Author sizes and colour are set only when an "is_author" object exists; otherwise the sizes
     * stay 0 and the colour stays null.
     */
    private int authorTitleTextSize;
    private int authorDescTextSize;
    private String authorFontColor;
    private int excerptTextSize;
    private String excerptFontColor;
    private NativeAdConfig topStaticAd;
    private NativeAdConfig bottomStaticAd;

    private boolean isAuthorArticle;
    private String authorColor;
    private boolean isShowAppLogo;
    private int fullImageCaptionFontSize;
    private boolean isSearchPost;

    /**
     * Reads that use get* throw on a missing key, and the catch supplies the default. Calls
     * chained after optJSONObject on an absent child object throw a NullPointerException, which
     * the same catch handles.
     */
    public StoryDetailTheme(Context context, JSONObject obj) {
        if (obj != null) {
            // Only an integer 1 turns these on; a missing key reads as 0 and leaves them false.
            userLikelyToShare = obj.optInt("is_user_likely_share") == 1;
            isShowTrendStory = obj.optInt("is_show_trend_story") == 1;

            newLayout = new NewLayout(obj.optJSONObject("new_layout"));

            try {

                // Example: {"t":{"fs":20}} gives 20, while a config without "t" falls back to 17.
                titleFontSizeForMobile = obj.getJSONObject("t").getInt("fs");

            } catch (Exception e) {
                titleFontSizeForMobile = 17;
            }
            try {

                // Line spacing is read as a double, so a fractional "ls" such as 1.5 is kept.
                lineSpacing = (float) obj.getJSONObject("t").getDouble("ls");

            } catch (Exception e) {
                lineSpacing = 0;
            }

            try {

                galleryIconALign = obj.getString("g_icon_align");

            } catch (Exception e) {
                galleryIconALign = "end|top";
            }

            try {

                descFontSizeForMobile = obj.getJSONObject("desc").getInt("fs");

            } catch (Exception e) {
                descFontSizeForMobile = 15;
            }
            try {

                // optString keeps "0" when "lh" is missing, but a missing "desc" object makes
                // getJSONObject throw, which lands on the same "0".
                lineHeight = obj.getJSONObject("desc").optString("lh", "0");

            } catch (Exception e) {
                lineHeight = "0";
            }

            try {

                bylineFontSizeForMobile = obj.getJSONObject("by").getInt("fs");

            } catch (Exception e) {
                bylineFontSizeForMobile = 17;
            }
            try {

                // False whenever "by" is absent, because getJSONObject throws before customBoolean
                // runs.
                showByLineText = Helper.customBoolean(obj.getJSONObject("by"), "s");

            } catch (Exception e) {
                showByLineText = false;
            }
            try {

                // optJSONObject may hand customBoolean a null; if that call throws, the catch sets
                // the webview hidden.
                isWebViewVisible = Helper.customBoolean(obj.optJSONObject("webview"), "s");

            } catch (Exception e) {
                isWebViewVisible = false;
            }

            try {

                // An absent "webview" makes optJSONObject return null and optString throw, so the
                // catch yields ""; a present object without "url" also yields "", from optString
                // itself.
                webViewUrl = obj.optJSONObject("webview").optString("url");

            } catch (Exception e) {
                webViewUrl = "";
            }
            try {

                webViewPos = obj.optJSONObject("webview").optString("pos");

            } catch (Exception e) {
                webViewPos = "";
            }
            try {

                // The " | " fallback applies only when the "by" object is missing; a "by" object
                // without "sp" gives "" because optString does not throw, so {"by":{"fs":14}}
                // shows no separator.
                byLineSpecialChar = obj.optJSONObject("by").optString("sp");

            } catch (Exception e) {
                byLineSpecialChar = " | ";
            }


            try {

                titleFontSizeForTablet = obj.getJSONObject("t").getInt("f");

            } catch (Exception e) {

                titleFontSizeForTablet = 17;
            }
            try {
                // Only a missing "staticAds" object leads to null here; a present "staticAds"
                // without "top" still reaches the NativeAdConfig constructor with a null argument.
                topStaticAd = new NativeAdConfig(obj.optJSONObject("staticAds").optJSONObject("top"));
            } catch (Exception e) {
                topStaticAd = null;
            }
            try {
                bottomStaticAd = new NativeAdConfig(obj.optJSONObject("staticAds").optJSONObject("bottom"));
            } catch (Exception e) {
                bottomStaticAd = null;
            }
            try {
                descFontSizeForTablet = obj.getJSONObject("desc").getInt("fs");

            } catch (Exception e) {

                descFontSizeForTablet = 15;
            }

            try {

                bylineFontSizeForTablet = obj.getJSONObject("by").getInt("fs");

            } catch (Exception e) {

                bylineFontSizeForTablet = 17;
            }
            try {

                // Both "date" and "format" must be present, or the pattern falls back to day,
                // short month name and four-digit year.
                dateFormat = obj.getJSONObject("date").getString("format");

            } catch (Exception e) {
                dateFormat = "dd MMM yyyy";
            }
            try {
                // A missing "date" object hides the date.
                showDate = Helper.customBoolean(obj.getJSONObject("date"), "s");
            } catch (Exception e) {
                showDate = false;
            }

            try {
                showCategoryHeader = Helper.customBoolean(obj.getJSONObject("categoryHeader"), "s");
            } catch (Exception e) {
                showCategoryHeader = false;
            }

            try {

                // In dark theme the colour is always white and "fc" is ignored; in light theme a
                // missing "categoryHeader" or "fc" gives black.
                if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                    categoryHeaderFontColor = "#FFFFFF";
                else
                    categoryHeaderFontColor = obj.getJSONObject("categoryHeader").getString("fc");

            } catch (Exception e) {

                if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                    categoryHeaderFontColor = "#FFFFFF";
                else
                    categoryHeaderFontColor = "#000000";
            }
            try {

                categoryHeaderFontSize = obj.getJSONObject("categoryHeader").getInt("fs");

            } catch (Exception e) {

                categoryHeaderFontSize = 12;

            }
            try {

                // Same dark-theme rule as the category header: white in dark mode, config or black
                // otherwise.
                if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                    titleFontColor = "#FFFFFF";
                else
                    titleFontColor = obj.getJSONObject("t").getString("fc");

            } catch (Exception e) {

                if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                    titleFontColor = "#FFFFFF";
                else
                    titleFontColor = "#000000";

            }

            // optString never throws, so no try block is needed; "l" is used when "gravity" is
            // missing.
            viewGravity = obj.optString("gravity", "l");

            try {

                // The light-theme fallback here is a dark grey rather than pure black.
                if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                    descFontColor = "#FFFFFF";
                else
                    descFontColor = obj.getJSONObject("desc").getString("fc");

            } catch (Exception e) {

                if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                    descFontColor = "#FFFFFF";
                else
                    descFontColor = "#2f2f2f";

            }
            try {

                linkColor = obj.getString("linkColor");


            } catch (Exception e) {

                linkColor = "#0000dd";

            }

            try {

                liveHeadingColor = obj.getString("liveHeadingColor");


            } catch (Exception e) {

                liveHeadingColor = "";

            }

            try {

                // The catch does not check the theme, so in light theme a missing "by" or "fc"
                // also gives the light grey used for dark mode.
                if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                    byLineFontColor = "#d3d3d3";
                else
                    byLineFontColor = obj.getJSONObject("by").getString("fc");

            } catch (Exception e) {

                byLineFontColor = "#d3d3d3";

            }
            try {

                // Same as the byline: a missing "date" or "fc" gives light grey in either theme.
                if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                    dateFontColor = "#d3d3d3";
                else
                    dateFontColor = obj.getJSONObject("date").getString("fc");

            } catch (Exception e) {

                dateFontColor = "#d3d3d3";

            }
            // Built for every non-null config, with null passed when "src" is absent.
            source = new StoryDetailSource(obj.optJSONObject("src"));

            JSONObject caption = obj.optJSONObject("fullImageCaption");

            if (caption != null) {
                // Only 1 enables captions; "fs" defaults to 12, and the light colours default to
                // grey text on white.
                isfullImageCaptionEnable = caption.optInt("s", 0) == 1;
                fullImageCaptionFontSize = caption.optInt("fs", 12);

                if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context)) {
                    fullImageCaptionFontColor = "#FFFFFF";
                    fullImageCaptionBackColor = "#121212";
                } else {
                    fullImageCaptionFontColor = caption.optString("fc", "#808080");
                    fullImageCaptionBackColor = caption.optString("bg", "#ffffff");
                }
            }

            try {

                showShareButtonAtBottom = obj.getBoolean("shareBottom");

            } catch (Exception e) {

                showShareButtonAtBottom = false;
            }
            try {

                // optBoolean returns true when "pageIndicator" is missing or is not a boolean, so
                // the indicator shows by default.
                showPageIndicator = obj.optBoolean("pageIndicator", true);

            } catch (Exception e) {

                showPageIndicator = true;
            }

            try {

                hideVideoView = obj.optBoolean("hideVideo", false);

            } catch (Exception e) {

                hideVideoView = false;
            }

            try {

                // Dark theme forces the dark background; in light theme a missing "bgcolor" gives
                // white.
                if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                    backgroundColor = "#121212";
                else
                    backgroundColor = obj.getString("bgcolor");

            } catch (Exception e) {

                if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                    backgroundColor = "#121212";
                else
                    backgroundColor = "#ffffff";

            }

            try {

                // getBoolean also accepts the strings "true" and "false"; any other value, or a
                // missing key, gives false.
                isBodyHTML = obj.getBoolean("bodyHtml");


            } catch (Exception e) {

                isBodyHTML = false;

            }

            try {

                isAnchorTagDisable = obj.getBoolean("is_atd");


            } catch (Exception e) {

                isAnchorTagDisable = false;

            }

            try {

                // The thumbnail flags default to true, so images show unless the config sets them
                // false.
                isStoryImageEnabled = obj.getBoolean("thumbImage");


            } catch (Exception e) {

                isStoryImageEnabled = true;

            }
            try {

                isNativeAudioPlayer = obj.getBoolean("isNativeAudioPlayer");


            } catch (Exception e) {

                isNativeAudioPlayer = true;

            }

            try {

                isVideoStoryImageEnabled = obj.getBoolean("videothumbImage");


            } catch (Exception e) {

                isVideoStoryImageEnabled = true;

            }
            try {

                isImageStoryImageEnabled = obj.getBoolean("imagethumbImage");


            } catch (Exception e) {

                isImageStoryImageEnabled = true;

            }

            try {

                isAudioStoryImageEnabled = obj.getBoolean("audiothumbImage");


            } catch (Exception e) {

                isAudioStoryImageEnabled = true;

            }

            try {

                isBookMarkEnable = obj.getBoolean("bookmark");


            } catch (Exception e) {

                isBookMarkEnable = true;

            }

            // optBoolean gives false when "randomGallery" is missing.
            isRandomGallery = obj.optBoolean("randomGallery");

            try {

                isVideoDesc = obj.getBoolean("video_desc");


            } catch (Exception e) {

                isVideoDesc = true;

            }


            try {

                openLinkInWebBrowser = obj.getBoolean("openLinkInWebBrowser");


            } catch (Exception e) {

                openLinkInWebBrowser = false;

            }


            try {

                // The value is read as a string and then parsed, so "7" or 7 gives 7, while "abc"
                // or 7.5 makes Integer.valueOf throw and gives 5.
                adSwipeCount = Integer.valueOf(obj.getString("adSwipeCount"));


            } catch (Exception e) {

                adSwipeCount = 5;

            }

            try {

                isTaboolaEnabled = obj.getBoolean("taboola");


            } catch (Exception e) {

                isTaboolaEnabled = false;

            }
            try {

                // Needs both "related" and "header" inside it; if either is missing, headerConfig
                // stays null.
                headerConfig = new HeaderConfig(context, null, obj.getJSONObject("related").getJSONObject("header"));


            } catch (Exception e) {

                headerConfig = null;

            }

            try {

                isRelatedNews = Helper.customBoolean(obj.getJSONObject("related"), "s");

            } catch (Exception e) {

                isRelatedNews = false;

            }
            try {

                // A missing "related" object or "count" key gives 6 related items.
                relatedCount = obj.getJSONObject("related").getInt("count");

            } catch (Exception e) {

                relatedCount = 6;

            }
            try {

                isTags = obj.getBoolean("isTags");

            } catch (Exception e) {

                isTags = false;

            }
            try {

                isEntity = obj.getBoolean("isEntity");


            } catch (Exception e) {

                isEntity = false;

            }

            try {

                isSocialIcons = obj.getBoolean("isSocialShare");

            } catch (Exception e) {
                isSocialIcons = false;
            }
            try {

                isEditedBy = obj.getInt("edited_by");

            } catch (Exception e) {

                isEditedBy = 1;

            }
            try {

                authorImagePlaceholder = obj.optString("author_img", "");

            } catch (Exception e) {
                authorImagePlaceholder = "";
            }
            try {

                isEditedByText = obj.optInt("is_edited_by_text", 1);

            } catch (Exception e) {
                isEditedByText = 1;
            }

            // isAuthor is true only for "s" equal to 1; the sizes default to 14, and the colour
            // defaults to light grey in light theme.
            JSONObject authorObject = obj.optJSONObject("is_author");

            if (authorObject != null) {
                isAuthor = authorObject.optInt("s") == 1;
                authorTitleTextSize = authorObject.optInt("ts", 14);
                authorDescTextSize = authorObject.optInt("ds", 14);
                if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                    authorFontColor = "#FFFFFF";
                else
                    authorFontColor = authorObject.optString("fc", "#cccccc");
            }

            // Mirrors the author block: the excerpt is on only for "s" equal to 1, with a size of
            // 14 and a light-grey colour by default.
            JSONObject excerptObject = obj.optJSONObject("excerpt");

            if (excerptObject != null) {
                isExcerpt = excerptObject.optInt("s") == 1;
                excerptTextSize = excerptObject.optInt("fs", 14);
                if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                    excerptFontColor = "#FFFFFF";
                else
                    excerptFontColor = excerptObject.optString("fc", "#cccccc");
            }

            try {

                // If customBoolean throws, the empty catch leaves isReadMore at its Java default
                // of false.
                isReadMore = Helper.customBoolean(obj, "is_read_more");


            } catch (Exception e) {

            }


            // These opt reads cannot throw, so they need no try block; each one has an explicit
            // default.
            isAuthorArticle = obj.optBoolean("is_author_article", false);
            authorColor = obj.optString("authorColor", "#000000");
            isShowAppLogo = obj.optInt("app_logo", 0) == 1;
            isSearchPost = obj.optInt("a_postSearch", 0) == 1;


            try {

                isEditedByNextLine = obj.optInt("isEditedByNextLine", 0) == 1;

            } catch (Exception e) {

                isEditedByNextLine = false;

            }

            try {

                // A missing or non-numeric "u_rate" gives 60.
                liveStoryUpdateRate = obj.getInt("u_rate");

            } catch (Exception e) {

                liveStoryUpdateRate = 60;

            }

            try {

                isStoryImageClickable = obj.getBoolean("thumb_click");

            } catch (Exception e) {
                isStoryImageClickable = true;
            }
            try {
                // The template name comes from the "type" key and is "" when that key is absent.
                templateName = obj.getString("type");

            } catch (Exception e) {
                templateName = "";
            }
            // optString returns "" when "ir" is missing.
            imageRatio = obj.optString("ir");

            try {

                isStoryReadTime = obj.optInt("is_read_time", 0) == 1;

            } catch (Exception e) {
                isStoryReadTime = false;
            }


        }

    }


    public NativeAdConfig getTopStaticAd() {
        return topStaticAd;
    }

    /**
     * Replaces the ad parsed in the constructor; any value, null included, is stored as given.
     */
    public void setTopStaticAd(NativeAdConfig topStaticAd) {
        this.topStaticAd = topStaticAd;
    }

    public NativeAdConfig getBottomStaticAd() {
        return bottomStaticAd;
    }

    public void setBottomStaticAd(NativeAdConfig bottomStaticAd) {
        this.bottomStaticAd = bottomStaticAd;
    }

    public int getExcerptTextSize() {
        return excerptTextSize;
    }

    public int getAuthorTitleTextSize() {
        return authorTitleTextSize;
    }

    public int getAuthorDescTextSize() {
        return authorDescTextSize;
    }

    public int getIsEditedBy() {
        return isEditedBy;
    }

    public int getIsEditedByText() {
        return isEditedByText;
    }

    public void setIsEditedByText(int isEditedByText) {
        this.isEditedByText = isEditedByText;
    }

    public String getAuthorFontColor() {
        return authorFontColor;
    }

    public String getExcerptFontColor() {
        return excerptFontColor;
    }


    /**
     * Returns "l" unless the config set "gravity"; it is null only when the config was null.
     */
    public String getViewGravity() {

        return viewGravity;
    }

    public boolean isIsfullImageCaptionEnable() {
        return isfullImageCaptionEnable;
    }

    /**
     * Null when the config had no "fullImageCaption" object.
     */
    public String getFullImageCaptionFontColor() {
        return fullImageCaptionFontColor;
    }

    public String getFullImageCaptionBackColor() {
        return fullImageCaptionBackColor;
    }

    public int getFullImageCaptionFontSize() {
        return fullImageCaptionFontSize;
    }

    public boolean isAuthorArticle() {
        return isAuthorArticle;
    }

    public void setAuthorArticle(boolean authorArticle) {
        isAuthorArticle = authorArticle;
    }

    /**
     * Defaults to black in both themes, because no dark-theme override is applied to this field.
     */
    public String getAuthorColor() {
        return authorColor;
    }

    public void setAuthorColor(String authorColor) {
        this.authorColor = authorColor;
    }

    public boolean isShowAppLogo() {
        return isShowAppLogo;
    }

    public boolean isSearchPost() {
        return isSearchPost;
    }
}
