/*
 * Shows an overlay-style menu screen with the app logo, an HTML "about" text, the app version,
 * social-link icons and two buttons, all driven by the AppConfiguration singleton. onCreate sets
 * orientation and layout, fills the branding, logo and about text, sizes the window, then calls
 * initViews to read the link URLs, hide icons with no URL and colour the buttons. onClick later
 * compares the tapped view against the fields initViews filled and opens the matching URL with an
 * ACTION_VIEW intent. Both enter and exit use custom transitions, and the back and menu keys close
 * the screen.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.squareup.picasso.Picasso;

import mehdi.sakout.fancybuttons.FancyButton;

public class CustomMenuActivity extends Activity {

    private FancyButton browserButton, appButton;
    /**
     * Icon views filled by initViews; onClick matches the tapped view against them by reference,
     * so they must be assigned before any click arrives.
     */
    private ImageView facebookIcon, websiteIcon, twitterIcon,linkedinIcon,instagramIcon,pinterestIcon,youtubeIcon,telegramIcon;
    private LinearLayout brandingLayout;
    private TextView contentText;
    private String versionName;
    private TextView aboutText, aboutRalvotor;
    /**
     * Each starts as an empty string but initViews overwrites it with the configured value, which
     * may be null; TextUtils.isEmpty treats null and "" alike.
     */
    private String facebookUrl = "", twitterUrl = "", websiteUrl = "", pinterestUrl = "",linkedinUrl = "",instagramUrl = "",youtubeUrl = "",telegramUrl = "";
    /**
     * Set to this in onCreate before the window-sizing code calls getSystemService on it;
     * onConfigurationChanged relies on that having happened.
     */
    private CustomMenuActivity context;
    /**
     * Holds this as well; it is assigned at the top of initViews and is used as the Context for
     * the icon drawables and for the two button intents.
     */
    private CustomMenuActivity activity;
    private ImageView appLogo;

    /**
     * Must run after setContentView, since every findViewById here reads the custom_menu layout;
     * onCreate calls it near its end for that reason.
     */
    private void initViews() {
        activity = this;
        browserButton = findViewById(R.id.btn_browser);
        facebookUrl = AppConfiguration.getInstance().fb_page_url;
        twitterUrl = AppConfiguration.getInstance().twitter_url;
        websiteUrl = AppConfiguration.getInstance().website_url;
        pinterestUrl = AppConfiguration.getInstance().platFormConfig.pinInterest_url;
        linkedinUrl = AppConfiguration.getInstance().platFormConfig.linkedin_url;
        youtubeUrl = AppConfiguration.getInstance().platFormConfig.youtube_url;
        instagramUrl = AppConfiguration.getInstance().platFormConfig.instagram_url;
        telegramUrl = AppConfiguration.getInstance().platFormConfig.telegram_url;

        // The whole share row is hidden only when all eight URLs are empty or null; if even one is
        // set, the row stays and only the empty icons are hidden below.
        if (TextUtils.isEmpty(facebookUrl) && TextUtils.isEmpty(twitterUrl) &&
                TextUtils.isEmpty(websiteUrl) && TextUtils.isEmpty(pinterestUrl)
                && TextUtils.isEmpty(linkedinUrl) && TextUtils.isEmpty(instagramUrl)
                && TextUtils.isEmpty(youtubeUrl) && TextUtils.isEmpty(telegramUrl)) {
            LinearLayout share = findViewById(R.id.shareLL);
            share.setVisibility(View.GONE);
        }

        facebookIcon = findViewById(R.id.fbIV);
        twitterIcon = findViewById(R.id.twitIV);
        websiteIcon = findViewById(R.id.webIV);
        linkedinIcon = findViewById(R.id.ivLinkedIn);
        instagramIcon = findViewById(R.id.ivInstagram);
        pinterestIcon = findViewById(R.id.ivPinInterest);
        youtubeIcon = findViewById(R.id.ivYoutube);
        telegramIcon = findViewById(R.id.ivTelegram);

        // Five icons get a coloured Iconify glyph at action-bar size, and the telegram icon gets a
        // drawable resource; the twitter and website icons receive no image here.
        IconDrawable facebook = new IconDrawable(activity, Iconify.IconValue.fa_facebook_square)
                .color(Color.parseColor("#3A589B")).actionBarSize();
        facebookIcon.setImageDrawable(facebook);

        IconDrawable youtube = new IconDrawable(activity, Iconify.IconValue.fa_youtube_square)
                .color(Color.parseColor("#EA3323")).actionBarSize();
        youtubeIcon.setImageDrawable(youtube);

        IconDrawable linkedin = new IconDrawable(activity, Iconify.IconValue.fa_linkedin_square)
                .color(Color.parseColor("#3375AB")).actionBarSize();
        linkedinIcon.setImageDrawable(linkedin);

        IconDrawable instagram = new IconDrawable(activity, Iconify.IconValue.fa_instagram)
                .color(Color.parseColor("#E23364")).actionBarSize();
        instagramIcon.setImageDrawable(instagram);

        IconDrawable pinterest = new IconDrawable(activity, Iconify.IconValue.fa_pinterest_square)
                .color(Color.parseColor("#A82525")).actionBarSize();
        pinterestIcon.setImageDrawable(pinterest);

        telegramIcon.setImageDrawable(getDrawable(R.drawable.telegram));

        // Each icon is hidden on its own when its URL is empty, so a visible icon always has a URL
        // for onClick to parse.
        if (TextUtils.isEmpty(facebookUrl)) {
            facebookIcon.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(twitterUrl)) {
            twitterIcon.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(websiteUrl)) {
            websiteIcon.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(linkedinUrl)) {
            linkedinIcon.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(instagramUrl)) {
            instagramIcon.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(pinterestUrl)) {
            pinterestIcon.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(youtubeUrl)) {
            youtubeIcon.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(telegramUrl)) {
            telegramIcon.setVisibility(View.GONE);
        }

        appButton = findViewById(R.id.btn_app);

        // Color.parseColor throws IllegalArgumentException if the configured toolbar colour string
        // is malformed, and this call is not guarded.
        browserButton.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor));
        browserButton.setRadius(4);
        browserButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
        browserButton.setRadius(4);
        browserButton.setBorderWidth(1);
        browserButton.setBorderColor(getResources().getColor(R.color.black));


        appButton.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor));
        appButton.setRadius(4);
        appButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
        appButton.setRadius(4);
        appButton.setBorderWidth(1);
        appButton.setBorderColor(getResources().getColor(R.color.black));

        // Both button labels use the configured icon colour so they contrast with the
        // toolbar-coloured background set above.
        browserButton.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor));
        appButton.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor));

        contentText = findViewById(R.id.tvcontent);
    }

    private void playEnterAnimation() {
        // Only an enter animation is supplied here (exit is 0); to take effect this must be called
        // right after the activity starts, which onCreate does.
        overridePendingTransition( R.anim.anim_in, 0);

    }

    private void playExitAnimation() {
        // The exit animation is supplied with no enter animation, and it only affects the
        // transition begun by the finish() call that comes just before it.
        overridePendingTransition(0, R.anim.anim_out);


    }

    @Override
    public void onBackPressed() {
        // finish() comes first so that the overridePendingTransition in playExitAnimation applies
        // to this closing transition.
        finish();
        playExitAnimation();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A menu key release closes the screen the same way back does; returning true consumes the
        // event so super.onKeyUp does not see it.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            finish();
            playExitAnimation();
            return true; //always eat it!
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * The clicked view is compared by identity against the fields set in initViews; a view
     * matching none of them is ignored.
     */
    public void onClick(View v) {
        if (v == browserButton) {
            AppConfiguration.getInstance(this);
            Uri browser = Uri.parse("https://www.newsportal.example/");
            Intent intent = new Intent(Intent.ACTION_VIEW,browser);
            activity.startActivity(intent);

        } else if (v == appButton) {
            AppConfiguration.getInstance(this);
            Uri googleAppStore = Uri.parse("market://details?id=com.example.newsapp");
            Intent intent = new Intent(Intent.ACTION_VIEW, googleAppStore);
            // Only the store-link launch is wrapped: if no app handles the market scheme, the
            // ActivityNotFoundException is printed and the screen stays open.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }  else if (v == facebookIcon) {
            // The social-link branches do not catch ActivityNotFoundException, so a URL that no
            // installed app can handle makes startActivity throw.
            String appLink = facebookUrl;
            Uri browser = Uri.parse(appLink);
            Intent intent = new Intent(Intent.ACTION_VIEW, browser);
            startActivity(intent);
        } else if (v == twitterIcon) {
            String appLink = twitterUrl;
            Uri browser = Uri.parse(appLink);
            Intent intent = new Intent(Intent.ACTION_VIEW, browser);
            startActivity(intent);
        } else if (v == websiteIcon) {
            String appLink = websiteUrl;
            Uri browser = Uri.parse(appLink);
            Intent intent = new Intent(Intent.ACTION_VIEW, browser);
            startActivity(intent);
        }
        else if (v == linkedinIcon) {
            String appLink = linkedinUrl;
            Uri browser = Uri.parse(appLink);
            Intent intent = new Intent(Intent.ACTION_VIEW, browser);
            startActivity(intent);
        } else if (v == pinterestIcon) {
            String appLink = pinterestUrl;
            Uri browser = Uri.parse(appLink);
            Intent intent = new Intent(Intent.ACTION_VIEW, browser);
            startActivity(intent);
        } else if (v == instagramIcon) {
            String appLink = instagramUrl;
            Uri browser = Uri.parse(appLink);
            Intent intent = new Intent(Intent.ACTION_VIEW, browser);
            startActivity(intent);
        } else if (v == youtubeIcon) {
            String appLink = youtubeUrl;
            Uri browser = Uri.parse(appLink);
            Intent intent = new Intent(Intent.ACTION_VIEW, browser);
            startActivity(intent);
        } else if (v == telegramIcon) {
            String appLink = telegramUrl;
            Uri browser = Uri.parse(appLink);
            Intent intent = new Intent(Intent.ACTION_VIEW, browser);
            startActivity(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-runs the window sizing from onCreate, because the screen's width and height swap
        // after a rotation.
        WLLog.d("CustomMenuActivity : onConfigurationChanged");

        // Keep the window at full width and 80% of the screen height
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        d.getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.width = width;
        // For a display 2000 px tall, height becomes (int)(2000 * 0.8) = 1600 and y becomes
        // (int)(2000 - 1600) = 400.
        params.height = (int) (height * 0.8);
        params.y = (int) (height - height * 0.8);
        getWindow().setAttributes(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WLLog.d("CustomMenuActivity : onCreate : start");
        super.onCreate(savedInstanceState);


        // Orientation is requested before setContentView: if landscape is enabled the user's
        // rotation choice is allowed, otherwise the screen is locked to portrait.
        if (AppConfiguration.getInstance(this).isLandScapeEnabled) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        setContentView(R.layout.custom_menu);
        brandingLayout = findViewById( R.id.RWBrandingLayout);
        // If any exception is thrown while reading the nested platform and feature config, the
        // trace is printed and the branding layout stays visible.
        try {
            if (!AppConfiguration.getInstance(this).platFormConfig.featuresConfig.RWBrandingEnabled) {
                brandingLayout.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        appLogo =findViewById(R.id.app_logo);

        // The toolbar-specific wide logo is used first, and the app-level wide logo is the
        // fallback when it is empty or null.
        String appLogoURL = AppConfiguration.getInstance(this).design.toolbarConfig.appWideLogo;

        if (TextUtils.isEmpty(appLogoURL))
            appLogoURL = AppConfiguration.getInstance(this).appWideLogo;

        if (appLogoURL != null && !TextUtils.isEmpty(appLogoURL))
            Picasso.get().load(appLogoURL).placeholder(R.drawable.splash_text).into(appLogo);


        LinearLayout logoBackgroundLL= findViewById(R.id.ll_logoBackground);

        logoBackgroundLL.setBackgroundColor(Color.parseColor( AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor));

        aboutText = findViewById(R.id.aboutText);

        // LinkMovementMethod makes links in the HTML description tappable.
        aboutText.setMovementMethod(LinkMovementMethod.getInstance());

        // Html.fromHtml with a mode flag needs API 24 (N); older devices use the one-argument form
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            aboutText.setText(Html.fromHtml(AppConfiguration.getInstance(this).appDescription,
                    Html.FROM_HTML_MODE_LEGACY));
        } else{
            aboutText.setText(Html.fromHtml(AppConfiguration.getInstance(this).appDescription));
        }
        aboutRalvotor = findViewById(R.id.aboutRalvotor);

        context = this;
        playEnterAnimation();

        // The version lookup and the page-view tracking share one try block, so if the package
        // lookup throws, the tracking call is skipped too.
        try {
            versionName = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName;

            AnalyticsHelper.getInstance(this).trackPageView("CustomMenu", this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keep the window at full width and 80% of the screen height
        DisplayMetrics metrics = new DisplayMetrics();
        // The "context" field was set to this just above; moving this code before that assignment
        // would make getSystemService run on null.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        d.getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.width = width;
        params.height = (int) (height * 0.8);
        params.y = (int) (height - height * 0.8);
        getWindow().setAttributes(params);
        // initViews runs after the layout and window setup, and it must run before the next line,
        // because it is what assigns contentText.
        initViews();
        // Appends the version to the layout's existing text, e.g. "Version" becomes "Version-1.2";
        // if the lookup above threw, versionName is null and Java string concatenation gives
        // "Version-null".
        contentText.setText(contentText.getText() + "-" + versionName);
    }
}
