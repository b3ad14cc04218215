/*
 * Builds one card's display settings from a single JSON object. An Android Context is used for the
 * dark-theme check and for Helper.pxFromDp conversions. Most keys are read in their own try block,
 * so a missing, null or malformed value resets only that field to a hard-coded default and never
 * stops the reads after it. Several colours ignore the JSON and take fixed values whenever
 * Helper's dark-theme check returns true. The nested objects "cl", "excerpt", "t", "by" and "date"
 * are fetched through optJSONObject, so an absent object shows up as a NullPointerException that
 * the same catch blocks turn into defaults.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;
import android.view.WindowManager;

import com.ralvotor.whitelabel.entity.CardSourceConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

/**
 * Instances hold data only: the no-argument constructor leaves every field at its Java default or
 * initializer, while the Context constructor fills the fields from JSON.
 */
public class CardConfig {
    public int imageRadius;
    public boolean status;
    public String cardBgColor;
    public String textgravity;
    public String bottomType;
    public float imageWeight;
    public String scrollButton;
    public String videoIconALign;
    public String playIconAlign;
    public int isNewLayout;
    public String listingMenuColor;
    public String cardTypeForiPad;
    /***iPhone***/
    public String cardTypeForiPhone;
    public String scaleTypeForImage;
    /**
     * These stay 1 and 2 unless "card_count" holds at least two comma-separated integers.
     */
    public int cardCountPortrait = 1;
    public int cardCountLandscape = 2;
    /**
     * Each four-element array is filled from a comma list of four integers passed through
     * Helper.pxFromDp, and stays all zeros when the constructor gets a null JSON object.
     */
    public float margin[] = new float[4];
    public float padding[] = new float[4];
    public float imageCardRadius[] = new float[4];
    public float imageDetailCardRadius[] = new float[4];
    public float shadowRadius;
    public float width;
    public float height;
    public boolean isExcerptEnable;
    public boolean isCategoryLabel;
    public String isSwipeDescription;
    public boolean isLogoVisible;
    public String catLabelBgColor,catFontColor,catTextGravity,catText;
    public boolean catBold;
    public int catLabelFontSize,catCornerRadius;
    public String excerptFontColor;
    public float excerptFontSizeiPhone;
    public float excerptFontSizeiPad;
    public float excerptLineSpacing;
    public String excerptGravity;
    public int maxLines,lineMargin,isReadMore;
    public String titleFontColor ;
    public float titleFontSizeiPhone;
    public float titleFontSizeiPad;
    public int lineSpace;
    public int titleMaxLine;
    public int byLineMaxLine;
    public String titleGravity;
    public String byLineGravity;
    public boolean isByLineEnable;
    public String byLineColor;
    public String byLineFontFamily;
    public float bylineFontSizeiPhone;
    public float byLineFontSizeiPad;
    public int tapFontSize;
    public String tapFontColor,byLineAndDateSeprator;
    public String byLinePrefixColor;
    public float cornerRadius;
    public int overlay;
    public boolean storyDetail, grayScaleBelow;
    public int cardShadow;
    private boolean isContextMenu;
    public boolean isShareEnable;
    public boolean isGalleryIconEnable=true;
    public boolean isVideoIconEnable=true;
    public  SeparatorConfig separatorConfig;
    private boolean isHideThumb;
    private boolean isHideCardShadow;
    public String listStyle;
    public String sharingIcon;
    public boolean isDateLabelEnable;
    public boolean isReloadVisible;


    public boolean isSavedVisible;
    public String saveMsg;
    public String dateFontColor;
    /**
     * The "" initializer survives only with a null JSON object; on the JSON path this is set again
     * from "date"."format" or to "".
     */
    public String dateFormat = "";
    public boolean isCardLabelEnable;

    public String dateFontFamily;
    public float dateFontSizeiPhone;
    public float dateFontSizeiPad;
    public String excerptFontFamily;

    /**
     * Like dateFormat, "" is kept only when jsonObj is null; the JSON path always assigns "top" or
     * the "align" value.
     */
    public String dateAlign = "";
    public String imageRatio;
    public boolean isReadTime;
    private boolean isAutoHeightForCard;
    private CardSourceConfig sourceConfig;
    private boolean isReportSpam;

    /**
     * Leaves every field at its initializer, including null separatorConfig and sourceConfig.
     */
    public CardConfig(){}


    public int getCardShadow() {
        return cardShadow;
    }

    public CardSourceConfig getSourceConfig() {
        return sourceConfig;
    }

    public boolean isAutoHeightForCard() {
        return isAutoHeightForCard;
    }

    public boolean isContextMenu() {
        return isContextMenu;
    }

    public boolean isHideCardShadow() {
        return isHideCardShadow;
    }

    public boolean isHideThumb() {
        return isHideThumb;
    }

    public boolean isReportSpam() {
        return isReportSpam;
    }

    public void setHideCardShadow(boolean hideCardShadow) {
        isHideCardShadow = hideCardShadow;
    }

    public void setHideThumb(boolean hideThumb) {
        isHideThumb = hideThumb;
    }

    public void setReportSpam(boolean reportSpam) {
        isReportSpam = reportSpam;
    }

    public boolean isShapeRound() {
        return isShapeRound;
    }

    private boolean isShapeRound;



    /**
     * With a null jsonObj all parsing is skipped, leaving status true, card counts 1 and 2, zeroed
     * arrays, null separatorConfig and sourceConfig, and gallery and video icons enabled.
     */
    public CardConfig(Context context, JSONObject jsonObj) {
        try {
            status = true;
        } catch (Exception ex) {
            status = false;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (jsonObj != null) {
            try {
                // In dark theme "#121212" replaces whatever "bg" holds; otherwise a missing "bg"
                // makes getString throw, and the catch picks "#FFFFFF".
                if(Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                {
                    cardBgColor="#121212";
                }else {
                    cardBgColor = jsonObj.getString("bg");
                }
            } catch (Exception ex) {
                if(Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                {
                    cardBgColor="#121212";
                }else {
                    cardBgColor = "#FFFFFF";
                }

            }
            try {
                textgravity = jsonObj.getString("textgravity");
            } catch (Exception ex) {
                textgravity = "left";
            }
            try {
                bottomType = jsonObj.getString("bottom");
            } catch (Exception ex) {
                bottomType = "";
            }
            try {
                // "iw" is read as text and parsed, so "3.5" gives 3.5; an absent or non-numeric
                // value falls to 5.
                imageWeight = Float.parseFloat(jsonObj.getString("iw"));
            } catch (Exception ex) {
                imageWeight = 5;
            }
            try {
                scrollButton = jsonObj.getString("scroll_btn");
            } catch (Exception ex) {
                scrollButton = "bottom";
            }

            try {
                videoIconALign = jsonObj.getString("v_icon_align");
            }catch (Exception ex)
            {
                videoIconALign="top|left";
            }
            try{
                playIconAlign=jsonObj.getString("play_icon_align");
            }catch (Exception e)
            {
                playIconAlign="";
            }

            try {
                isNewLayout = jsonObj.optInt("is_new_layout",0);
            } catch (Exception ex) {
                isNewLayout = 0;
            }
            try {
                // Same dark-theme override as cardBgColor, applied to "menu_c" with "#121212" or
                // "#FFFFFF".
                if(Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                {
                    listingMenuColor="#121212";
                }else {
                    listingMenuColor = jsonObj.getString("menu_c");
                }
            } catch (Exception ex) {
                if(Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                {
                    listingMenuColor="#121212";
                }else {
                    listingMenuColor = "#FFFFFF";
                }
            }
            try {
                // Both cardTypeForiPad and cardTypeForiPhone read the same "type" key, so they
                // always hold the same value, "titleThenImage" when it is missing.
                cardTypeForiPad = jsonObj.getString("type");
            } catch (Exception ex) {
                cardTypeForiPad = "titleThenImage";
            }
            // This read is outside any try: optInt returns 0 for a missing "sr", so only an
            // explicit 1 makes the shape round.
            isShapeRound = jsonObj.optInt("sr") == 1;
            /***iPhone***/
            try {
                cardTypeForiPhone = jsonObj.getString("type");
            } catch (Exception ex) {
                cardTypeForiPhone = "titleThenImage";
            }
            try {
                scaleTypeForImage = jsonObj.getString("scale_type_image");
            } catch (Exception ex) {
                scaleTypeForImage = "CENTER_CROP";
            }
            try {
                // optString gives "" when "card_count" is missing, and that splits to one element,
                // so the length check keeps 1 and 2; "2,3" gives portrait 2 and landscape 3, and
                // any entries after the second are ignored.
                String cardCountStr = jsonObj.optString("card_count");
                String cardCountArr [] = cardCountStr.split(",");
                if(cardCountArr!=null && cardCountArr.length>=2){
                    // Only NumberFormatException is caught and the fields are assigned one at a
                    // time, so "3,x" sets portrait to 3 and leaves landscape at 2.
                    this.cardCountPortrait  = Integer.parseInt(cardCountArr[0]);
                    this.cardCountLandscape = Integer.parseInt(cardCountArr[1]);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                // "m" must hold four comma-separated integers, stored in margin[0] to margin[3] in
                // order. Integer.parseInt rejects spaces and decimals, so "4, 4, 4, 4" or
                // "4.5,4,4,4" fails.
                String strMarginArr [] = jsonObj.getString("m").split(",");
                margin[0] = Helper.pxFromDp(context, Integer.parseInt(strMarginArr[0]));
                margin[1] = Helper.pxFromDp(context, Integer.parseInt(strMarginArr[1]));
                margin[2] = Helper.pxFromDp(context, Integer.parseInt(strMarginArr[2]));
                margin[3] = Helper.pxFromDp(context, Integer.parseInt(strMarginArr[3]));
            } catch (Exception ex) {
                // Any failure, including an index error from fewer than four entries, overwrites
                // all four slots; "8,8" therefore ends with every margin at pxFromDp(5), not a
                // mix.
                margin[0] = Helper.pxFromDp(context, 5);
                margin[1] = Helper.pxFromDp(context, 5);
                margin[2] = Helper.pxFromDp(context, 5);
                margin[3] = Helper.pxFromDp(context, 5);
            }

            try {
                // Same four-integer format and all-or-nothing fallback as "m", applied to padding.
                String strMarginArr [] = jsonObj.getString("p").split(",");
                padding[0] = Helper.pxFromDp(context, Integer.parseInt(strMarginArr[0]));
                padding[1] = Helper.pxFromDp(context, Integer.parseInt(strMarginArr[1]));
                padding[2] = Helper.pxFromDp(context, Integer.parseInt(strMarginArr[2]));
                padding[3] = Helper.pxFromDp(context, Integer.parseInt(strMarginArr[3]));
            } catch (Exception ex) {
                padding[0] = Helper.pxFromDp(context, 5);
                padding[1] = Helper.pxFromDp(context, 5);
                padding[2] = Helper.pxFromDp(context, 5);
                padding[3] = Helper.pxFromDp(context, 5);
            }

            try {

                // Image corner radii from "i_cr", parsed and defaulted exactly like margin.
                String strMarginArr [] = jsonObj.getString("i_cr").split(",");
                imageCardRadius[0] = Helper.pxFromDp(context, Integer.parseInt(strMarginArr[0]));
                imageCardRadius[1] = Helper.pxFromDp(context, Integer.parseInt(strMarginArr[1]));
                imageCardRadius[2] = Helper.pxFromDp(context, Integer.parseInt(strMarginArr[2]));
                imageCardRadius[3] = Helper.pxFromDp(context, Integer.parseInt(strMarginArr[3]));
            } catch (Exception ex) {
                imageCardRadius[0] = Helper.pxFromDp(context, 5);
                imageCardRadius[1] = Helper.pxFromDp(context, 5);
                imageCardRadius[2] = Helper.pxFromDp(context, 5);
                imageCardRadius[3] = Helper.pxFromDp(context, 5);
            }

            try {
                // Radii for imageDetailCardRadius come from "d_cr", with the same parsing and
                // pxFromDp(5) fallback as "i_cr".
                String strMarginArr [] = jsonObj.getString("d_cr").split(",");
                imageDetailCardRadius[0] = Helper.pxFromDp(context, Integer.parseInt(strMarginArr[0]));
                imageDetailCardRadius[1] = Helper.pxFromDp(context, Integer.parseInt(strMarginArr[1]));
                imageDetailCardRadius[2] = Helper.pxFromDp(context, Integer.parseInt(strMarginArr[2]));
                imageDetailCardRadius[3] = Helper.pxFromDp(context, Integer.parseInt(strMarginArr[3]));
            } catch (Exception ex) {
                imageDetailCardRadius[0] = Helper.pxFromDp(context, 5);
                imageDetailCardRadius[1] = Helper.pxFromDp(context, 5);
                imageDetailCardRadius[2] = Helper.pxFromDp(context, 5);
                imageDetailCardRadius[3] = Helper.pxFromDp(context, 5);
            }

            try {
                // Single integer keys are passed through pxFromDp; the values before conversion
                // default to 10 here, 320 for width and 300 for height.
                shadowRadius = Helper.pxFromDp(context, jsonObj.getInt("i_s"));
            } catch (Exception ex) {
                shadowRadius = Helper.pxFromDp(context, 10);
            }
            try {
                width = Helper.pxFromDp(context, jsonObj.getInt("w"));
            } catch (Exception ex) {
                width = Helper.pxFromDp(context, 320);
            }
            try {
                height = Helper.pxFromDp(context, jsonObj.getInt("h"));
            } catch (Exception ex) {
                height = Helper.pxFromDp(context, 300);
            }
            try {
                // Helper.customBoolean reads "s" from the "excerpt" object; false is used only if
                // that call throws.
                isExcerptEnable = Helper.customBoolean(jsonObj.optJSONObject("excerpt"),"s");
            } catch (Exception ex) {
                isExcerptEnable = false;
            }
            try {
                // optInt returns 0 when "isCatLabel" is absent, so only the value 1 enables the
                // label.
                isCategoryLabel = jsonObj.optInt("isCatLabel") == 1;
            } catch (Exception ex) {
                isCategoryLabel = false;
            }
            try{
                isSwipeDescription=jsonObj.optString("swipe_desc","");
            }catch (Exception e)
            {
                isSwipeDescription="";
            }
            try {
                isLogoVisible = jsonObj.optInt("logo") == 1;
            } catch (Exception ex) {
                isLogoVisible = false;

            }

            try {
                // optJSONObject returns null when "cl" is missing, so each read below throws
                // NullPointerException and its catch supplies the default; getString also throws
                // when only the inner key is absent.
                catLabelBgColor = jsonObj.optJSONObject("cl").getString("bg");
            } catch (Exception ex) {
                catLabelBgColor = "#d00a02";

            }
            try {
                catFontColor = jsonObj.optJSONObject("cl").getString("fc");
            } catch (Exception ex) {
                catFontColor = "#ffffff";

            }
            try {
                catTextGravity = jsonObj.optJSONObject("cl").getString("tg");
            } catch (Exception ex) {
                catTextGravity = "center";

            }
            try {
                // With "cl" present, only "bold":1 turns bold on; a missing "bold" gives false
                // through optInt's default.
                catBold=jsonObj.optJSONObject("cl").optInt("bold",0)==1;
            }catch (Exception ex)
            {
                catBold=false;

            }
            try {
                catText= jsonObj.optJSONObject("cl").getString("text");
            } catch (Exception ex) {
                catText="";

            }

            try {
                catLabelFontSize = jsonObj.optJSONObject("cl").getInt("fs");
            } catch (Exception ex) {
                catLabelFontSize=14;

            }

            try {
                // getJSONObject throws JSONException for a missing "cl" instead of returning null,
                // but the result, radius 0, is the same.
                catCornerRadius = jsonObj.getJSONObject("cl").getInt("cr");
            } catch (Exception ex) {
                catCornerRadius=0;
            }


            try {

                // Dark theme forces white excerpt text; otherwise "excerpt"."fc" is used, or black
                // when it is missing.
                if(Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                {
                    excerptFontColor="#FFFFFF";

                }else {
                    excerptFontColor = jsonObj.optJSONObject("excerpt").getString("fc");
                }
            } catch (Exception ex) {
                if(Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                {
                    excerptFontColor="#FFFFFF";

                }else {
                    excerptFontColor = "#000000";
                }
            }
            try {
                // The phone and tablet sizes read the same "fs" key, so they differ only in their
                // defaults: 16 and 18 when "excerpt" or "fs" is missing.
                excerptFontSizeiPhone = jsonObj.optJSONObject("excerpt").getInt("fs");
            } catch (Exception ex) {
                excerptFontSizeiPhone = 16;
            }
            try {
                excerptFontSizeiPad = jsonObj.optJSONObject("excerpt").getInt("fs");
            } catch (Exception ex) {
                excerptFontSizeiPad = 18;
            }

            try {
                // optDouble returns 0 for a missing "ls", and a missing "excerpt" reaches the
                // catch with the same 0.
                excerptLineSpacing = (float) jsonObj.optJSONObject("excerpt").optDouble("ls",0);
            } catch (Exception ex) {
                excerptLineSpacing = 0;
            }
            try{
                // "l" is used only when "excerpt" is absent; an "excerpt" without "ta" yields ""
                // from optString.
                excerptGravity=jsonObj.optJSONObject("excerpt").optString("ta");
            }catch (Exception e)
            {
                excerptGravity="l";
            }

            try {
                // Six lines is the fallback both for a missing "ml" and for a missing "excerpt".
                maxLines = jsonObj.optJSONObject("excerpt").getInt("ml");
            } catch (Exception ex) {
                maxLines =6;
            }

            try {
                lineMargin= jsonObj.optJSONObject("excerpt").getInt("line_margin");
            } catch (Exception ex) {
                lineMargin=0;
            }

            try {
                // getJSONObject throws when "excerpt" is missing, so isReadMore falls back to 1,
                // as it also does when "show_more" is absent.
                isReadMore= jsonObj.getJSONObject("excerpt").getInt("show_more");
            } catch (Exception ex) {
                isReadMore=1;
            }

            try {
                if(Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                {
                    titleFontColor="#FFFFFF";

                }else {
                    // Title colour follows the same dark-theme rule as the excerpt: white in dark
                    // theme, else "t"."fc" or black.
                    titleFontColor = jsonObj.optJSONObject("t").getString("fc");
                }
            } catch (Exception ex) {
                if(Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                {
                    titleFontColor="#FFFFFF";

                }else {
                    titleFontColor = "#000000";
                }
            }
            try {
                // Title sizes share "t"."fs"; the defaults are 18 for phone and 22 for tablet.
                titleFontSizeiPhone = jsonObj.optJSONObject("t").getInt("fs");
            } catch (Exception ex) {
                titleFontSizeiPhone = 18;
            }
            try {
                titleFontSizeiPad = jsonObj.optJSONObject("t").getInt("fs");
            } catch (Exception ex) {
                titleFontSizeiPad = 22;
            }

            try{
                lineSpace=jsonObj.optJSONObject("t").optInt("ls",0);
            }catch (Exception e)
            {
              lineSpace=0;
            }

            try{
                // The result is 3 both when "t" lacks "ml" and when "t" is missing.
                titleMaxLine=jsonObj.optJSONObject("t").optInt("ml",3);
            }catch (Exception e)
            {
                titleMaxLine=3;
            }

try{

    // The result is 0 when "by" or its "ml" is missing.
    byLineMaxLine=jsonObj.optJSONObject("by").getInt("ml");
}catch (Exception e)
{
    byLineMaxLine=0;
}

            try{
                // As with excerptGravity, "l" applies only to a missing "t"; a "t" without "ta"
                // gives "".
                titleGravity=jsonObj.optJSONObject("t").optString("ta");
            }catch (Exception e)
            {
                titleGravity="l";
            }
            try{
                // "l" applies only to a missing "by"; a "by" without "ta" gives "".
                byLineGravity=jsonObj.optJSONObject("by").optString("ta");
            }catch (Exception e)
            {
                byLineGravity="l";
            }
            try {
                // The fallback true applies only when Helper.customBoolean throws.
                isByLineEnable =  Helper.customBoolean(jsonObj.optJSONObject("by"), "s");
            } catch (Exception ex) {
                isByLineEnable =  true;
            }
            try {
                if(Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                {
                    byLineColor="#FFFFFF";

                }else {
                    // Outside dark theme a missing "by" or "fc" gives grey "#888888".
                    byLineColor = jsonObj.optJSONObject("by").getString("fc");
                }
            } catch (Exception ex) {
                if(Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                {
                    byLineColor="#FFFFFF";

                }else {
                    byLineColor = "#888888";
                }
            }
            try {
                byLineFontFamily = jsonObj.optJSONObject("by").getString("fn");
            } catch (Exception ex) {
                byLineFontFamily = "HelveticaNeue-Light";
            }
            try {
                // Byline sizes share "by"."fs", with defaults 12 for phone and 13 for tablet.
                bylineFontSizeiPhone = jsonObj.optJSONObject("by").getInt("fs");
            } catch (Exception ex) {
                bylineFontSizeiPhone = 12;
            }
            try {
                byLineFontSizeiPad = jsonObj.optJSONObject("by").getInt("fs");
            } catch (Exception ex) {
                byLineFontSizeiPad = 13;
            }

            try{
                // optInt yields 0 for a missing "tap_fs", so the 12 in the catch is reached only
                // through an exception.
                tapFontSize=jsonObj.optInt("tap_fs");
            }catch (Exception e)
            {
                tapFontSize=12;
            }
            try{
                // In dark theme the tap text is forced to "#000000", unlike the white used for the
                // other texts; otherwise optString returns "" for a missing "tap_fc", so "#ffffff"
                // is reached only through an exception.
                if(Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                {
                    tapFontColor="#000000";

                }else {
                    tapFontColor = jsonObj.optString("tap_fc");
                }
            }catch (Exception e)
            {
                if(Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                {
                    tapFontColor="#000000";

                }else {
                    tapFontColor = "#ffffff";
                }
            }
            try {
                // " | " is used when "by" or its "sp" is missing.
                byLineAndDateSeprator = jsonObj.optJSONObject("by").getString("sp");
            } catch (Exception ex) {
                byLineAndDateSeprator = " | ";
            }



            try {
                // This reads the same "by"."fc" key with the same defaults as byLineColor, so both
                // fields always end equal.
                if(Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                {
                    byLinePrefixColor="#FFFFFF";

                }else {
                    byLinePrefixColor = jsonObj.optJSONObject("by").getString("fc");
                }
            } catch (Exception ex) {
                if(Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                {
                    byLinePrefixColor="#FFFFFF";

                }else {
                    byLinePrefixColor = "#888888";
                }
            }

            try {
                // This "cr" is the top-level key, separate from the "cr" inside "cl" used for
                // catCornerRadius; it defaults to pxFromDp(5).
                cornerRadius = Helper.pxFromDp(context, jsonObj.getInt("cr"));
            } catch (Exception ex) {
                cornerRadius = Helper.pxFromDp(context, 5);
            }
            // These reads sit outside try blocks; optInt returns the given default for a missing
            // key: overlay 0, story detail on, grayscale on, shadow 2, context menu on.
            overlay = jsonObj.optInt("overlay_transformation", 0);
            storyDetail = jsonObj.optInt("story_detail", 1) == 1;
            // Any non-zero value, such as 2, counts as true here, while the neighbouring flags
            // require exactly 1.
            grayScaleBelow = jsonObj.optInt("grey_scale_below", 1) !=0?true:false;
            cardShadow = jsonObj.optInt("cs", 2);
            isContextMenu = jsonObj.optInt("is_context_menu", 1) == 1;

            try {

                isShareEnable =  Helper.customBoolean(jsonObj,"share");
            } catch (Exception ex) {
                isShareEnable = false;
            }

            try {
                // optBoolean returns true when the key is absent, so both icons stay enabled
                // unless the JSON says false.
                isGalleryIconEnable=  jsonObj.optBoolean("isGalleyIcon",true);
            } catch (Exception ex) {
                isGalleryIconEnable= true;
            }
            try {
                isVideoIconEnable=jsonObj.optBoolean("isVideoIcon",true);
            }catch (Exception ex)
            {
                isVideoIconEnable=true;
            }

            try {

                isHideThumb =Helper.customBoolean(jsonObj,"is_hide_thumb");
            } catch (Exception ex) {
                isHideThumb = false;
            }
            try {

                // This reads the same "cs" key as cardShadow, but through Helper.customBoolean
                // instead of as an integer.
                isHideCardShadow =Helper.customBoolean(jsonObj,"cs");
            } catch (Exception ex) {
                isHideCardShadow = false;
            }


            // optString gives "" when "list_style" is absent; imageRatio below behaves the same
            // way.
            listStyle = jsonObj.optString("list_style");

            try {

                sharingIcon = jsonObj.getString("sharingIcon");
            } catch (Exception ex) {
                sharingIcon = "";
            }
            try {

                // true is used only if Helper.customBoolean throws on the "date" object.
                isDateLabelEnable = Helper.customBoolean(jsonObj.optJSONObject("date"),"s");
            } catch (Exception ex) {
                isDateLabelEnable = true;
            }
            try {

                isReloadVisible=Helper.customBoolean(jsonObj,"reload");
            } catch (Exception ex) {
                isReloadVisible = false;
            }


            try {

                isSavedVisible=Helper.customBoolean(jsonObj,"save");
            } catch (Exception ex) {
                isSavedVisible = false;
            }
            try {

                saveMsg= jsonObj.getString("save_msg");
            } catch (Exception ex) {
                saveMsg = "";
            }

            try {
                if(Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                {
                    dateFontColor="#FFFFFF";

                }else {
                    // Outside dark theme a missing "date" or "fc" gives "#FF5600".
                    dateFontColor = jsonObj.optJSONObject("date").getString("fc");
                }
            } catch (Exception ex) {
                if(Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                {
                    dateFontColor="#FFFFFF";

                }else {
                    dateFontColor = "#FF5600";
                }
            }
            try {
                dateFormat = jsonObj.optJSONObject("date").getString("format");
            } catch (Exception ex) {
                dateFormat = "";
            }
            try{
                // "top" is used whenever "date" or its "align" is missing.
                dateAlign = jsonObj.optJSONObject("date").getString("align");
            }catch (Exception ex)
            {
                dateAlign = "top";
            }
           
            try{
                isCardLabelEnable=Helper.customBoolean(jsonObj,"isCardLabelEnable");
            }catch (Exception e)
            {
                isCardLabelEnable=false;
            }

            try{
                // "dateFontFamily" is a top-level key, not part of the "date" object.
                dateFontFamily=jsonObj.getString("dateFontFamily");
            }catch (Exception e)
            {
                dateFontFamily="HelveticaNeue-Light";
            }
            try {
                // Date sizes share "date"."fs", with defaults 12 for phone and 13 for tablet.
                dateFontSizeiPhone = jsonObj.optJSONObject("date").getInt("fs");
            } catch (Exception ex) {
                dateFontSizeiPhone = 12;
            }
            try {
                dateFontSizeiPad = jsonObj.optJSONObject("date").getInt("fs");
            } catch (Exception ex) {
                dateFontSizeiPad = 13;
            }

            try{
                // Like dateFontFamily, this is a top-level key; "RobotoCondensed-Light" is the
                // fallback.
                excerptFontFamily=jsonObj.getString("excerptFontFamily");
            }catch (Exception e)
            {
                excerptFontFamily="RobotoCondensed-Light";
            }

            imageRatio=jsonObj.optString("ir");

            try{
                isReadTime=jsonObj.optInt("is_read_time",0)==1;
            }catch (Exception e)
            {
                isReadTime=false;
            }

            // This read is outside a try: a missing "is_height_auto" gives 0 and therefore false.
            isAutoHeightForCard = jsonObj.optInt("is_height_auto") == 1;

            // optJSONObject passes null to CardSourceConfig when "src" is absent.
            sourceConfig =  new CardSourceConfig(jsonObj.optJSONObject("src"));

            // The line between cards; a missing "separator" gives none.
            separatorConfig = new SeparatorConfig(context, jsonObj.optJSONObject("separator"));

            // Spam reporting is on by default; only a value other than 1 turns it off.
            setReportSpam(jsonObj.optInt("is_report_spam",1) == 1);
        }
    }
}
