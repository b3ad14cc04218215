/*
 * Loads the app's typefaces once and hands them out from a single static instance. The first
 * getInstance call stores the application context and runs loadFonts, which fills every typeface
 * field. The getters only return those fields, so the fonts chosen at that moment stay in use for
 * the life of the process. Each typeface comes from createTypeface, which prefers a downloaded
 * font file and falls back to a bundled asset.
 */
package com.ralvotor.whitelabel.other.textviews;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NameConstant;
import com.ralvotor.whitelabel.entity.designConfigs.FontConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.File;
import java.util.Locale;

public class CTF {
    /**
     * Null until the first getInstance call, and nothing in this class resets it.
     */
    public static  CTF ctf;

    /**
     * Each typeface field is set once by loadFonts and then shared by every text view that asks
     * for it.
     */
    private Typeface tittleTypeface;
    private Typeface descTypeface;
    private Typeface menuTypeface;
    private Typeface dateTypeface;
    private Typeface byLineTypeface;
    private Typeface storyTitleTypeface;
    private Typeface weatherTypeface;
    private Typeface cricketTypeface;
    private Typeface cricketBoldTypeface;
    private Typeface pollBoldTypeface;
    private Typeface pollExtraBoldTypeface;
    private Typeface pollSemiBoldTypeface;
    private Typeface voteSemiBoldTypeface;
    private Context context;
    private FontConfig fontConfig;
    private Typeface headerTypeface;


    private void loadFonts() {
        // A configured font source selects the Urdu font; otherwise the localized default font file is used
        fontConfig = AppConfiguration.getInstance(context).design.otherFontConfig;

        // Only whether each configured source is set is tested. Its value is never used as a path,
        // and the typeface is always built from this one file name.
        String urduFontFileName = NameConstant.urduFontFileName;

        String tittleFontPath = fontConfig.tittleFontSrc;
        if(tittleFontPath != null && !TextUtils.isEmpty(tittleFontPath)){
            tittleTypeface = createTypeface(urduFontFileName);
        }else {
            // getCurrentResources builds new Resources on every call, so each of the six fallback
            // lookups creates its own instance.
            String tittleFontFileName = getCurrentResources(context).getString(R.string.tittleFontFileName);
            tittleTypeface = createTypeface(tittleFontFileName);
        }

        String bylineFontPath = fontConfig.byLineFontSrc;
        if(bylineFontPath != null && !TextUtils.isEmpty(bylineFontPath)){
            byLineTypeface = createTypeface(urduFontFileName);
        }else {
            String byLineFontFileName = getCurrentResources(context).getString(R.string.byLineFontFileName);
            byLineTypeface = createTypeface(byLineFontFileName);
        }

        String descFontPath = fontConfig.descriptionFontSrc;
        if(descFontPath != null && !TextUtils.isEmpty(descFontPath)){
            descTypeface = createTypeface(urduFontFileName);
        }else {
            String descFontFileName = getCurrentResources(context).getString(R.string.descFontFileName);
            descTypeface = createTypeface(descFontFileName);
        }

        String menuFontPath = fontConfig.menuFontSrc;
        if(menuFontPath != null && !TextUtils.isEmpty(menuFontPath)){
            menuTypeface = createTypeface(urduFontFileName);
        }else {
            String menuFontFileName = getCurrentResources(context).getString(R.string.menuFontFileName);
            menuTypeface = createTypeface(menuFontFileName);
        }

        String dateFontPath = fontConfig.dateFontSrc;
        if(dateFontPath != null && !TextUtils.isEmpty(dateFontPath)){
            dateTypeface = createTypeface(urduFontFileName);
        }else {
            String dateFontFileName = getCurrentResources(context).getString(R.string.dateFontFileName);
            dateTypeface = createTypeface(dateFontFileName);
        }

        String storyTitleFontPath = fontConfig.storyTitleFontSrc;
        if(storyTitleFontPath != null && !TextUtils.isEmpty(storyTitleFontPath)){
            storyTitleTypeface = createTypeface(urduFontFileName);
        }else {
            String storyTitleFontFileName = getCurrentResources(context).getString(R.string.storyTitleFontFileName);
            storyTitleTypeface = createTypeface(storyTitleFontFileName);
        }

        // These fonts use fixed names from NameConstant and ignore both the configuration and the
        // locale.
        weatherTypeface = createTypeface(NameConstant.weatherFonttFileName);
        cricketTypeface = createTypeface(NameConstant.cricketFontFileName);
        cricketBoldTypeface = createTypeface(NameConstant.cricketBoldFontFileName);
        pollBoldTypeface = createTypeface(NameConstant.pollBoldFontFileName);
        pollSemiBoldTypeface = createTypeface(NameConstant.pollSemiBoldFontFileName);
        pollExtraBoldTypeface = createTypeface(NameConstant.pollExtraBoldFontFileName);
        voteSemiBoldTypeface = createTypeface(NameConstant.voteSemiBoldFontFileName);
        headerTypeface = createTypeface(NameConstant.headerFontFileName);

    }

    /**
     * Looks in Helper.getFontDirectoryPath first and then under the asset folder "fonts/". For
     * example, "abc.ttf" loads the downloaded file if it exists and otherwise the bundled asset
     * fonts/abc.ttf, so a downloaded font overrides the bundled one with the same name.
     */
    private Typeface createTypeface(String path){
        File fontFile = new File(Helper.getFontDirectoryPath(context), path);
        Typeface retVal = null;
        if(fontFile.exists()){
            retVal = Typeface.createFromFile(fontFile);
        }else{
            retVal = Typeface.createFromAsset(context.getAssets(), "fonts/"+path);
        }
        return retVal;

    }

    /**
     * The context must be stored before loadFonts runs, because every lookup there reads it. The
     * application context is kept so the static instance does not hold on to a caller's activity.
     */
    public  static CTF getInstance(Context context){
        if(ctf==null){
            ctf = new CTF();
            ctf.context = context.getApplicationContext();
            ctf.loadFonts();
        }
        return ctf;
    }

    public Typeface getTittleTypeface() {
        return tittleTypeface;
    }

    public Typeface getDescTypeface() {
        return descTypeface;
    }

    public Typeface getMenuTypeface() {
        return menuTypeface;
    }

    public Typeface getDateTypeface() {
        return dateTypeface;
    }

    public Typeface getByLineTypeface() {
        return byLineTypeface;
    }

    public Typeface getStoryTitleTypeface() {
        return storyTitleTypeface;
    }

    public Typeface getWeatherTypeFace(){return weatherTypeface;}

    public Typeface getCricketTypeface() { return cricketTypeface; }

    public Typeface getCricketBoldTypeface() {return cricketBoldTypeface;}

    /**
     * Builds Resources for the default locale's language with no country, so a default of ur_PK
     * selects ur string resources for the font file names.
     */
    public Resources getCurrentResources(Context ctx) {
        Configuration overrideConfiguration = ctx.getResources().getConfiguration();
        String lang = Locale.getDefault().getLanguage();
        Locale locale = new Locale(lang);
        overrideConfiguration.locale = locale;
        DisplayMetrics metrics = new DisplayMetrics();
        return new Resources(ctx.getAssets(), metrics, overrideConfiguration);
    }

    public Typeface getPollBoldTypeFace() {return pollBoldTypeface;}

    public Typeface getPollExtraBoldTypeFace() {return pollExtraBoldTypeface;}

    public Typeface getPollSemiBoldTypeFace() {
        return pollSemiBoldTypeface;
    }
    public Typeface getVoteSemiBoldTypeFace() {
        return voteSemiBoldTypeface;
    }
    public Typeface getHeaderTypeFace() {
        return headerTypeface;
    }
}
