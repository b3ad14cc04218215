/*
 * Base activity that applies the app's configured design and tracks which activity is in front.
 * attachBaseContext applies the stored locale before anything else runs. onCreate reads the
 * AppConfiguration design to pick the theme, the foreground color and a darker status bar color,
 * then plays a slide-in transition. onResume and onRestart register this activity as current with
 * WhitelabelApplication, and onDestroy clears that only if it still points here. onResume and
 * onPause resume and pause the analytics session. setSupportActionBar recolors the title and,
 * while isBackButton is true, tints the up arrow.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.Design;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.ContextUtils;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    /**
     * When true, the up arrow is re-tinted on resume, on restart and whenever a toolbar is
     * installed; set it false before those points to keep a custom arrow.
     */
    public boolean isBackButton = true;
    private MobileAnalyticsManager analyticsManager;
    /**
     * Foreground color chosen by applyTheme: black when the configured toolbar is white or the
     * package is one of two listed names, white otherwise.
     */
    public int color;

    /**
     * Set in onCreate. It stays null before that, so the current-activity calls guard against
     * null.
     */
    private WhitelabelApplication whitelabelApp;

    /**
     * Clears the application's current activity only when it is still this instance, so a newer
     * activity that already registered itself is not wiped out.
     */
    private void clearCurrentActivity() {
        if (whitelabelApp != null) {
            try {
                if (equals(whitelabelApp.getCurrentActivity())) {
                    whitelabelApp.setCurrentActivity(null);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Because && binds tighter than ||, the black branch runs either for a white toolbar color
     * (compared case-insensitively) or for either listed package. A null toolbarColor throws here
     * and is caught in onCreate.
     */
    private void applyTheme(Design design) {
        if (design != null && design.toolbarConfig != null && design.toolbarConfig.toolbarColor.equalsIgnoreCase("#FFFFFF")
                || getPackageName().equalsIgnoreCase("com.sakshi.epaper") || getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            setTheme(R.style.AppThemeMaterialDark);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                color = Color.parseColor("#000000");
            } else {
                color = Color.parseColor("#000000");
            }

        } else {
            setTheme(R.style.AppThemeMaterialDark);
            color = Color.parseColor("#ffffff");
        }

    }

    /**
     * The status bar color is only set from Lollipop onward, because Window.setStatusBarColor
     * needs API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for that color to show.
     */
    private void applyStatusBarColor(Design design) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            float[] hsv = new float[3];
            if (design != null && design.toolbarConfig != null) {
                // status bar uses a darker shade of the toolbar color
                Color.colorToHSV(Color.parseColor(design.toolbarConfig.toolbarColor), hsv);
                // Scales brightness to 80% while keeping hue and saturation. For example, #3366CC
                // (V=0.8) becomes V=0.64, roughly #2952A3.
                hsv[2] *= 0.8f;
                int color = Color.HSVToColor(hsv);
                // One listed package gets a fixed status bar color instead of the derived shade.
                if (getPackageName().equalsIgnoreCase("com.abn.jyothy")) {
                    window.setStatusBarColor(Color.parseColor("#052822"));
                } else {
                    window.setStatusBarColor(color);
                }
            }

        }
    }

    /**
     * Recolors only the title present at this moment; a title set later keeps its default color
     * unless recolored again. The callers pass a non-null design.
     */
    private void applyToolbarTitleColor(Design design) {
        if (getSupportActionBar() != null && getSupportActionBar().getTitle() != null
                && design.toolbarConfig != null && design.toolbarConfig.categoryLabelFontColor != null) {
            Spannable title = new SpannableString(getSupportActionBar().getTitle());
            title.setSpan(new ForegroundColorSpan(Color.parseColor(design.toolbarConfig.categoryLabelFontColor)), 0, title.length(), Spannable
                    .SPAN_INCLUSIVE_INCLUSIVE);
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Runs before onCreate, so the resources of this activity resolve in the saved language. A
     * null or empty preference leaves the system locale.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        String language = Helper.getStringShared(newBase, "locale_pref", "current_locale");
        Context context = null;
        if (language != null && !language.isEmpty())
            context = ContextUtils.updateLocale(newBase, new Locale(Helper.getStringShared(newBase, "locale_pref", "current_locale")));
        else
            context = newBase;
        super.attachBaseContext(context);
    }

    /**
     * When this activity is the last one in its task, the home activity is opened first so that
     * backing out does not leave the app. The slide-right animation mirrors the slide-in used in
     * onCreate.
     */
    @Override
    public void onBackPressed() {
        if(isTaskRoot()){
            Helper.openHomeActivity(this);
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.rw_slide_in_left, R.anim.rw_slide_out_right);
    }

    /**
     * setTheme runs after super.onCreate but before any subclass calls setContentView, so views
     * inflated by subclasses get the chosen theme.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while reading the configuration or parsing its colors is printed, and the
        // activity continues with its default theme.
        try {
            AppConfiguration appConfiguration = AppConfiguration.getInstance(this);
            Design design = appConfiguration.design;
            if (design != null) {
                applyTheme(design);
                applyStatusBarColor(design);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        WhitelabelApplication app = (WhitelabelApplication) getApplicationContext();
        // Static analytics manager held by the application; it may be null, so every use below is
        // guarded.
        analyticsManager = WhitelabelApplication.mobileAnalyticsManager;
        overridePendingTransition(R.anim.rw_slide_in_right, R.anim.rw_slide_out_left);
        whitelabelApp = (WhitelabelApplication) getApplicationContext();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so the registration is removed even if this activity is being
        // replaced.
        clearCurrentActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses the session and then submits queued events, so events recorded while visible are
        // sent when the activity leaves the foreground.
        if (analyticsManager != null) {
            analyticsManager.getSessionClient().pauseSession();
            analyticsManager.getEventClient().submitEvents();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Repeats the arrow tint and registration on return from the stopped state; onResume
        // follows and does the same.
        if (isBackButton) {
            setBackButton();
        }
        try {
            if (whitelabelApp != null) {
                whitelabelApp.setCurrentActivity(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Exceptions while tinting are printed so that resuming still reaches the analytics
            // and registration steps.
            if (isBackButton)
                setBackButton();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (analyticsManager != null) {
            analyticsManager.getSessionClient().resumeSession();
        }
        // Activates Facebook app events only when that SDK has been initialized, because calling
        // it earlier is not allowed.
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger.activateApp(this.getApplication());
        }
        // Marks this activity as the one in front; clearCurrentActivity undoes it on destroy.
        if (whitelabelApp != null) {
            whitelabelApp.setCurrentActivity(this);
        }


    }

    /**
     * Tints the standard up arrow with the configured icon color. White is the default, used when
     * no config, toolbar config or valid color string is available.
     */
    public void setBackButton() {

        final Drawable upArrow;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha, null);
        } else {
            upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        }
        int tintColor = Color.parseColor("#ffffff");
        try {
            // A missing design or toolbarConfig throws here and is caught, leaving the tint white.
            String iconsColor = AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor;
            if (iconsColor != null && !TextUtils.isEmpty(iconsColor))
                tintColor = Color.parseColor(iconsColor);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // SRC_ATOP paints the tint over the arrow's opaque pixels only, keeping its shape.
        upArrow.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        try {
            // getSupportActionBar returns null when no action bar is installed; the resulting
            // exception is caught and printed.
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Title recoloring and arrow tinting run after super, because only then does
     * getSupportActionBar return the new toolbar.
     */
    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        Design design = AppConfiguration.getInstance(this).design;
        if (design != null) {
            applyToolbarTitleColor(design);
        }
        if (isBackButton) {
            setBackButton();
        }
    }

    /**
     * Tints the standard up arrow with the given ARGB color instead of the configured one.
     */
    public void setBackButton(int colorFilter) {
        final Drawable upArrow;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha, null);
        } else {
            upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        }

        int tintColor = colorFilter;

        try {
            upArrow.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as above, but with the given drawable resource id as the arrow.
     */
    public void setBackButton(int colorFilter, int drawable) {
        final Drawable upArrow;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            upArrow = getResources().getDrawable(drawable, null);
        } else {
            upArrow = getResources().getDrawable(drawable);
        }

        int tintColor = colorFilter;
        try {
            upArrow.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
