package com.ralvotor.whitelabel.commonActivites;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.viewerlib.Viewerlib;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.FeedWLDBHelper;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.Localization;
import com.ralvotor.whitelabel.entity.NameConstant;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedbackConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MultipleSitesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PersonalisationConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SettingsLocalization;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.entity.designConfigs.TwinAppConfig;
import com.ralvotor.whitelabel.mvp.PermissionDescriptionDialog;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.utilities.FeedBackFormActivity;
import com.ralvotor.whitelabel.other.utilities.SelectNewsForMeSections;
import com.ralvotor.whitelabel.other.utilities.SelectUserFeedClass;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.ssologin.SsoProfileActivity;
import com.evvolin.livemidroll.evvolinPlayerManager.EvvolinStatusInit;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Fragment that owns the settings list and footer, and acts as click listener for the footer icons
 * and as listener for the storage permission explanation dialog. Most fields are filled in
 * onCreateView and read by the dialog, feedback and adapter code afterwards, so those methods
 * assume the view has been created.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class SettingsFragment extends Fragment implements View.OnClickListener, PermissionDescriptionDialog.PermissionDescriptionDialogListener {


    /**
     * Set from getActivity() in onCreateView and used for every dialog, intent, preference and
     * config lookup that follows.
     */
    Context context;

    private RecyclerView recyclerView;
    private SettingListAdapter adapter;
    /**
     * Filled from the package info in onCreateView before initViews runs, because initViews
     * appends it to the version label.
     */
    private String versionName;
    private TextView versionTV;
    private TextView copyrightTV;
    private LinearLayout rwBrandingLayout;
    private ImageView fbIV;
    private ImageView webIV;
    private ImageView twitIV;

    /**
     * Shared database helper; the bookmarks dialog truncates its bookmark table.
     */
    private FeedWLDBHelper dbHelper;
    /**
     * Read in initViews and left null if the lookup throws; sendFeedback treats null as a request
     * to fall back to email.
     */
    private FeedbackConfig feedbackConfig;
    private PlatformConfig platformConfig;
    /**
     * Created before buildSettingsList, which reads its logged-in flag to decide whether the
     * account rows appear.
     */
    private UserPreferences userPreferences;

    private FeaturesConfig featuresConfig;

    /**
     * The three footer URLs start empty and are replaced in initViews; an empty value hides its
     * icon, so onClick is only reached for icons with a URL.
     */
    private String facebookUrl = "";
    private String twitterUrl = "";
    private String websiteUrl = "";
    /**
     * Compared case-insensitively with "E-Paper" in buildSettingsList; that value drops the
     * personalisation section, while this default keeps it.
     */
    private String feedType = "Feed";

    /**
     * Categories offered by the select-categories dialog; when null or empty, tapping that row
     * does nothing.
     */
    private ArrayList<Category> categories;

    /**
     * Stores the categories list only; feedType keeps its default of "Feed".
     */
    public SettingsFragment(ArrayList<Category> categories) {
        this.categories = categories;
    }

    /**
     * No-argument constructor, used by newInstance and needed for the framework to recreate the
     * fragment; in that case categories stays null.
     */
    public SettingsFragment() {

    }

    /**
     * Recursively deletes a directory tree depth-first and returns false as soon as any child
     * fails to delete, leaving the remaining children in place. A plain file skips the loop and is
     * deleted directly. For a cache directory holding folder a with file f, it deletes f, then a,
     * then the cache directory itself, so the directory is removed and not just emptied.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * Appends one row. The title is the text shown and the id is the key the click handler
     * matches, so the two can differ, as with the dark mode row. When iconValue is null the row is
     * drawn as a header unless a non-zero resourceIcon is used; the type value is stored but the
     * adapter does not read it when laying out rows.
     */
    private void addSettingsItem(ArrayList<SettingsModel> models, Iconify.IconValue iconValue, String title,
                                 int type, boolean arrowNeeded, String id, int resourceIcon) {
        SettingsModel stringArrayListObject = new SettingsModel();
        stringArrayListObject.setIconValue(iconValue);
        stringArrayListObject.setResourceIcon(resourceIcon);
        stringArrayListObject.setTitleValue(title);
        stringArrayListObject.setType(type);
        stringArrayListObject.setArrowIcon(arrowNeeded);
        stringArrayListObject.setId(id);
        models.add(stringArrayListObject);
    }

    /**
     * Asks for confirmation before emptying the bookmark table. Only the Yes button touches the
     * database and shows the snackbar; No just dismisses the dialog.
     */
    private void showClearBookmarksDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Bookmarks");
        builder.setMessage("Are you sure you want to clear your saved articles")
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dbHelper.truncateBookMarkTable();
                                showSnackbar("Bookmarks has been cleared");
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Confirmation for deleting the app cache directory through deleteDir. On Yes, the analytics
     * event with value 1 is sent only when the whole tree was deleted, but the snackbar appears
     * either way; No records the event with value 0.
     */
    private void showClearCacheDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Cache Data");
        builder.setMessage("Are you sure you want to clear your Cache")
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // getCacheDir is the app-private cache, so deleteDir removes that
                                // directory and everything beneath it.
                                File fileOrDirectory = context.getCacheDir();

                                if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
                                    boolean deleted = deleteDir(fileOrDirectory);
                                    if (deleted) {
                                        AnalyticsHelper.getInstance(context).trackSettingScreenWork("clear_cache", 1);
                                    }
                                }
                                showSnackbar("Cache has been cleared");
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                AnalyticsHelper.getInstance(context).trackSettingScreenWork("clear_cache", 0);

                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Confirmation for wiping the viewer library's stored data. It is reached only after the
     * storage permission is granted, either directly from the row click or through
     * onRequestPermissionsResult. Yes and No send the same analytics key with 1 or 0.
     */
    private void showClearOfflineDataDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Offline Data");
        builder.setMessage("Are you sure you want to clear your offline history for e-paper")
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                Viewerlib.getInstance().deleteViewerData(context);
                                AnalyticsHelper.getInstance(context).trackSettingScreenWork("clear_offline_data", 1);
                                showSnackbar("Offline data has been cleared");
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                AnalyticsHelper.getInstance(context).trackSettingScreenWork("clear_offline_data", 0);

                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Assembles the ordered rows: optional news-for-me, personalisation and notification sections,
     * the System section (cache, bookmarks, offline data, account, language, blocked sources), the
     * Feedback section (send feedback, share, rate), then the More section (about, contact,
     * privacy, terms, Barc, dark mode). Each label uses the localized text when it is present and
     * non-empty, and otherwise the NameConstant default. Row ids stay the constants so the click
     * handler does not depend on the language shown.
     */
    private ArrayList<SettingsModel> buildSettingsList() {
        ArrayList<SettingsModel> models = new ArrayList<>();

        Localization localization;
        SettingsLocalization settingsLocalization;
        // The localization object is used only when featuresConfig, its localization and its
        // settings localization all exist; every later label choice tests this one variable for
        // null.
        if (featuresConfig != null && (localization = featuresConfig.localization) != null
                && localization.getSettingsLocalization() != null) {
            settingsLocalization = featuresConfig.localization.getSettingsLocalization();
        } else {
            settingsLocalization = null;
        }

        // The news-for-me section needs its config to be present, its status to be on and a stored
        // remote-config flag marking the user as part of that audience, which defaults to false.
        if (AppConfiguration.getInstance().design.getNewsForMeConfig() != null &&
                AppConfiguration.getInstance().design.getNewsForMeConfig().isStatus() && Helper.getBooleanShared(context, "remote-config-pref", "is_user_part_of_news_for_me_audience", false)) {
            // Header row: no icon and no arrow, with the section name used as both title and id.
            addSettingsItem(models, null,
                    AppConfiguration.getInstance().design.getNewsForMeConfig().getNewsForMeName(),
                    0, false, AppConfiguration.getInstance().design.getNewsForMeConfig().getNewsForMeName(), 0);
            if (settingsLocalization != null && !settingsLocalization.getNewsForMeLabel().isEmpty()) {
                addSettingsItem(models, Iconify.IconValue.fa_check_square_o,
                        featuresConfig.localization.getSettingsLocalization().getNewsForMeLabel(),
                        0, true, NameConstant.newsForMeSettings, 0);
            } else
                addSettingsItem(models, Iconify.IconValue.fa_check_square_o,
                        NameConstant.newsForMeSettings,
                        1, true, NameConstant.newsForMeSettings, 0);
        }

        // Read from the config singleton rather than the field, so it works even when initConfigs
        // left featuresConfig null.
        PersonalisationConfig personalisationConfig = null;
        if(AppConfiguration.getInstance(context).platFormConfig.featuresConfig!=null){
            personalisationConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.personalisationConfig;
        }

        // Personalisation is skipped on the e-paper feed; for example, newInstance(..., "e-paper")
        // hides it because the comparison ignores case.
        if (personalisationConfig != null && personalisationConfig.isEnable() && !feedType.equalsIgnoreCase("E-Paper")) {
            addSettingsItem(models, null,
                    personalisationConfig.getTitle(), 0,
                    false, personalisationConfig.getTitle(), 0);
            if (settingsLocalization != null && !settingsLocalization.getSelectCategoriesMessageLabel().isEmpty()) {
                addSettingsItem(models, Iconify.IconValue.fa_check_square_o,
                        featuresConfig.localization.getSettingsLocalization().getSelectCategoriesMessageLabel(),
                        1, true, NameConstant.SELECT_CATEGORIES, 0);
            } else
                addSettingsItem(models, Iconify.IconValue.fa_check_square_o,
                        NameConstant.SELECT_CATEGORIES,
                        1, true, NameConstant.SELECT_CATEGORIES, 0);
        }
        // This reads the field featuresConfig directly, which may still be null after
        // initConfigs.
        if(this.featuresConfig != null && this.featuresConfig.getSusbUnsubCategoryNotificationConfig() != null &&
                this.featuresConfig.getSusbUnsubCategoryNotificationConfig().isEnable() ){
            // Header and sub-row share this config; only the sub-row id, MANAGE_NOTIFICATIONS_SUB,
            // opens the notification control screen when tapped.
            addSettingsItem(models, null,
                    this.featuresConfig.getSusbUnsubCategoryNotificationConfig().getHeadTitle(), 0,
                    false, NameConstant.MANAGE_NOTIFICATIONS, 0);
            addSettingsItem(models, Iconify.IconValue.fa_check_square_o,
                    this.featuresConfig.getSusbUnsubCategoryNotificationConfig().getSubHeading(),
                    1, true, NameConstant.MANAGE_NOTIFICATIONS_SUB, 0);
        }

        // Section headers such as System carry no icon, so onBindViewHolder gives them the bold
        // heading style.
        if (settingsLocalization != null && !settingsLocalization.getSystemLabel().isEmpty()) {
            addSettingsItem(models, null,
                    featuresConfig.localization.getSettingsLocalization().getSystemLabel(), 0,
                    false, NameConstant.system, 0);
        } else
            addSettingsItem(models, null,
                    NameConstant.system, 0, false, NameConstant.system, 0);

        if (settingsLocalization != null && !settingsLocalization.getCleanCacheLabel().isEmpty()) {
            addSettingsItem(models, Iconify.IconValue.fa_trash,
                    featuresConfig.localization.getSettingsLocalization().getCleanCacheLabel(),
                    1, true, NameConstant.clearCache,R.drawable.ic_clear_cache);
        } else
            addSettingsItem(models, Iconify.IconValue.fa_trash,
                    NameConstant.clearCache, 1, true, NameConstant.clearCache,R.drawable.ic_clear_cache);

        // Any exception while walking the config chain, such as a null platform config, leaves
        // twinAppConfig null so the bookmark test below fails and the build continues.
        TwinAppConfig twinAppConfig = null;
        try{
            twinAppConfig = AppConfiguration.getInstance().platFormConfig.twinAppConfig;
        }catch (Exception e){
            twinAppConfig = null;
            e.printStackTrace();
        }
        // Bookmarks appear when feeds are enabled or this is a twin app, and saved articles are
        // switched on as well. The featuresConfig field check comes first so the chained read
        // after it is reached only when a features config was loaded.
        if ((AppConfiguration.getInstance(context).feedsEnabled || (twinAppConfig != null && twinAppConfig.isTwinApp()))
                && featuresConfig != null && AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isSavedArticle) {
            if (settingsLocalization != null && !settingsLocalization.getClearBookmarksLabel().isEmpty()) {
                addSettingsItem(models, Iconify.IconValue.fa_bookmark_o,
                        featuresConfig.localization.getSettingsLocalization().getClearBookmarksLabel(),
                        1, true, NameConstant.clearBookmark,R.drawable.ic_bookmarks);
            } else
                addSettingsItem(models, Iconify.IconValue.fa_bookmark_o,
                        NameConstant.clearBookmark, 1, true, NameConstant.clearBookmark,R.drawable.ic_bookmarks);
        }
        // Offline data clearing is offered only when the e-paper feature is on; the row has no
        // drawable resource, so it always shows the Iconify icon.
        if (AppConfiguration.getInstance(context).ePaperEnabled) {
            if (settingsLocalization != null && !settingsLocalization.getClearOfflineDataLabel().isEmpty()) {
                addSettingsItem(models, Iconify.IconValue.fa_remove,
                        featuresConfig.localization.getSettingsLocalization().getClearOfflineDataLabel(),
                        1, true, NameConstant.clearOfflineData, 0);
            } else
                addSettingsItem(models, Iconify.IconValue.fa_remove,
                        NameConstant.clearOfflineData, 1, true,
                        NameConstant.clearOfflineData, 0);
        }

        if (featuresConfig != null && AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isDeleteAccount) {
            // Account rows need delete-account enabled in config and a logged-in user. The My
            // Account row has no icon, so it is styled as a header, although its arrow flag is
            // true and the arrow still shows.
            if (userPreferences != null && userPreferences.getLoggedInMode()) {

                if (settingsLocalization != null && !settingsLocalization.getMyAccountLabel().isEmpty()) {
                    addSettingsItem(models, null, featuresConfig.localization.getSettingsLocalization().getMyAccountLabel(),
                            0, true, NameConstant.myAccount, 0);
                } else
                    addSettingsItem(models, null, NameConstant.myAccount,
                            0, true, NameConstant.myAccount, 0);

                // The profile row appears only when the SSO login config has a profile form and
                // that form is enabled.
                if (AppConfiguration.getInstance().design.getSsoLogin().getFormProfileConfig() != null &&
                        AppConfiguration.getInstance().design.getSsoLogin().getFormProfileConfig().isProfileEnable()) {

                    if (settingsLocalization != null && !settingsLocalization.getMyProfile().isEmpty()) {
                        addSettingsItem(models, Iconify.IconValue.fa_user, featuresConfig.localization.getSettingsLocalization().getMyProfile(),
                                1, true, NameConstant.myProfile, 0);
                    } else
                        addSettingsItem(models, Iconify.IconValue.fa_user, NameConstant.myProfile, 1,
                                true, NameConstant.myProfile, 0);
                }
                if (settingsLocalization != null && !settingsLocalization.getDeleteAccountLabel().isEmpty()) {
                    addSettingsItem(models, Iconify.IconValue.fa_remove,
                            featuresConfig.localization.getSettingsLocalization().getDeleteAccountLabel(),
                            1, true, NameConstant.deleteAccount, 0);
                } else
                    addSettingsItem(models, Iconify.IconValue.fa_remove,
                            NameConstant.deleteAccount, 1, true,
                            NameConstant.deleteAccount, 0);
            }
        }

        // Same guarded lookup as for twinAppConfig: a broken config chain simply hides the
        // language row.
        MultipleSitesConfig multipleSitesConfig = null;
        try {
            multipleSitesConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.multipleSitesConfig;
        } catch (Exception e) {
            multipleSitesConfig = null;
            e.printStackTrace();
        }
        // Without a localized label, the language row takes its title from the multiple-sites
        // config rather than from a NameConstant default.
        if (multipleSitesConfig != null && multipleSitesConfig.isMultipleSitesEnabled) {
            if (settingsLocalization != null && !settingsLocalization.getChooseLanguageLabel().isEmpty()) {
                addSettingsItem(models, Iconify.IconValue.fa_language,
                        featuresConfig.localization.getSettingsLocalization().getChooseLanguageLabel(),
                        1, true, NameConstant.selectLanguage, R.drawable.ic_language);
            } else
                addSettingsItem(models, Iconify.IconValue.fa_language,
                        multipleSitesConfig.titleMultipleSites,
                        1, true, NameConstant.selectLanguage, R.drawable.ic_language);
        }

        // Blocked news sources has no localized label and always shows the constant as its title.
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null &&
                AppConfiguration.getInstance().platFormConfig.featuresConfig.isNewsSource()) {
            addSettingsItem(models, Iconify.IconValue.fa_ban,
                    NameConstant.blocked_news_sources,
                    1, true, NameConstant.blocked_news_sources, R.drawable.ic_hide_story_from_source);
        }





        if (settingsLocalization != null && !settingsLocalization.getFeedbackLabel().isEmpty()) {
            addSettingsItem(models, null,
                    featuresConfig.localization.getSettingsLocalization().getFeedbackLabel(), 0,
                    false, NameConstant.feedback, 0);
        } else
            addSettingsItem(models, null,
                    NameConstant.feedback, 0, false, NameConstant.feedback, 0);

        if (settingsLocalization != null && !settingsLocalization.getSendFeedbackLabel().isEmpty()) {
            addSettingsItem(models, Iconify.IconValue.fa_mail_reply_all, featuresConfig.localization.getSettingsLocalization().getSendFeedbackLabel(),
                    1, true, NameConstant.sendFeedback, R.drawable.ic_send_feedback);
        } else
            addSettingsItem(models, Iconify.IconValue.fa_mail_reply_all, NameConstant.sendFeedback, 1, true,
                    NameConstant.sendFeedback, R.drawable.ic_send_feedback);

        if (settingsLocalization != null && !settingsLocalization.getShareAppLabel().isEmpty()) {
            addSettingsItem(models, Iconify.IconValue.fa_share, featuresConfig.localization.getSettingsLocalization().getShareAppLabel(),
                    1, true, NameConstant.shareApp, R.drawable.ic_share);
        } else
            addSettingsItem(models, Iconify.IconValue.fa_share, NameConstant.shareApp, 1, true,
                    NameConstant.shareApp, R.drawable.ic_share);

        if (settingsLocalization != null && !settingsLocalization.getRateAppLabel().isEmpty()) {
            addSettingsItem(models, Iconify.IconValue.fa_star, featuresConfig.localization.getSettingsLocalization().getRateAppLabel(),
                    1, true, NameConstant.rateUs, R.drawable.ic_rate_us);
        } else
            addSettingsItem(models, Iconify.IconValue.fa_star, NameConstant.rateUs, 1, true,
                    NameConstant.rateUs, R.drawable.ic_rate_us);

        if (settingsLocalization != null && !settingsLocalization.getMoreSettingsLabel().isEmpty()) {
            addSettingsItem(models, null, featuresConfig.localization.getSettingsLocalization().getMoreSettingsLabel(),
                    0, false,
                    NameConstant.more, 0);
        } else
            addSettingsItem(models, null, NameConstant.more, 0, false, NameConstant.more, 0);

        if (settingsLocalization != null && !settingsLocalization.getAboutUsLabel().isEmpty()) {
            addSettingsItem(models, Iconify.IconValue.fa_info, featuresConfig.localization.getSettingsLocalization().getAboutUsLabel(),
                    1, true, NameConstant.aboutUs, R.drawable.ic_about_us);
        } else
            addSettingsItem(models, Iconify.IconValue.fa_info, NameConstant.aboutUs, 1, true, NameConstant.aboutUs,
                    R.drawable.ic_about_us);

        if (settingsLocalization != null && !settingsLocalization.getContactUsLabel().isEmpty()) {
            addSettingsItem(models, Iconify.IconValue.fa_phone,
                    featuresConfig.localization.getSettingsLocalization().getContactUsLabel(),
                    1, true, NameConstant.contactUs, R.drawable.ic_contact_us);
        } else
            addSettingsItem(models, Iconify.IconValue.fa_phone, NameConstant.contactUs, 1, true, NameConstant.contactUs,
                    R.drawable.ic_contact_us);

        if (settingsLocalization != null && !settingsLocalization.getPrivacyLabel().isEmpty()) {
            addSettingsItem(models, Iconify.IconValue.fa_lock, featuresConfig.localization.getSettingsLocalization().getPrivacyLabel(),
                    1, true, NameConstant.privacyPolicy, R.drawable.ic_privacy_policy);
        } else
            addSettingsItem(models, Iconify.IconValue.fa_lock, NameConstant.privacyPolicy, 1, true,
                    NameConstant.privacyPolicy, R.drawable.ic_privacy_policy);

        if (settingsLocalization != null && !settingsLocalization.getTermsLabel().isEmpty()) {
            addSettingsItem(models, Iconify.IconValue.fa_file, featuresConfig.localization.getSettingsLocalization().getTermsLabel(),
                    1, true, NameConstant.termsConditions, R.drawable.ic_terms);
        } else
            addSettingsItem(models, Iconify.IconValue.fa_file, NameConstant.termsConditions, 1, true, NameConstant.termsConditions,
                    R.drawable.ic_terms);

        // The Barc Policy row uses the literal string as both title and id, and the click handler
        // matches that same literal.
        if (platformConfig != null && platformConfig.isBarcOpt) {
            addSettingsItem(models, Iconify.IconValue.fa_info, "Barc Policy",
                    1, true, "Barc Policy", 0);
        }
        // The dark mode row id is always the dark_mode string so the click handler finds it. Only
        // the title flips: when dark theme is currently selected it reads light_mode, offering the
        // switch back.
        if (featuresConfig != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.isDarkThemeEnable()){

            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context)){
                addSettingsItem(models,Iconify.IconValue.fa_info, getString(R.string.light_mode).toString(), 1, true,getString(R.string.dark_mode).toString(), R.drawable.ic_baseline_settings_brightness_24);
            }else {
                addSettingsItem(models,Iconify.IconValue.fa_info, getString(R.string.dark_mode).toString(), 1, true,getString(R.string.dark_mode).toString(), R.drawable.ic_baseline_settings_brightness_24);
            }

        }
        return models;
    }


    /**
     * Preferred factory: sets categories and feedType on an instance built with the no-argument
     * constructor.
     */
    public static SettingsFragment newInstance(ArrayList<Category> categories, String feedType) {
        SettingsFragment fragmentFirst = new SettingsFragment();
        fragmentFirst.categories = categories;
        fragmentFirst.feedType = feedType;
        return fragmentFirst;
    }

    /**
     * Fills the footer once the view is inflated. Each social icon is hidden when its URL is
     * empty, and the whole share row is hidden when all three are empty. The branding layout is
     * hidden only when its flag is explicitly false; if reading the flag throws, the layout stays
     * visible.
     */
    private void initViews(View view) {

        facebookUrl = AppConfiguration.getInstance().fb_page_url;
        twitterUrl = AppConfiguration.getInstance().twitter_url;
        websiteUrl = AppConfiguration.getInstance().website_url;

        if (TextUtils.isEmpty(facebookUrl) &&
                TextUtils.isEmpty(twitterUrl) && TextUtils.isEmpty(websiteUrl)) {
            view.findViewById(R.id.shareLL).setVisibility(View.GONE);
        }

        fbIV = view.findViewById(R.id.fbIV);
        twitIV = view.findViewById(R.id.twitIV);
        webIV = view.findViewById(R.id.webIV);

        if (TextUtils.isEmpty(facebookUrl))
            fbIV.setVisibility(View.GONE);

        if (TextUtils.isEmpty(twitterUrl))
            twitIV.setVisibility(View.GONE);

        if (TextUtils.isEmpty(websiteUrl))
            webIV.setVisibility(View.GONE);

        rwBrandingLayout = view.findViewById(R.id.RWBrandingLayout);
        // The chain of config reads can throw on any missing link; the catch keeps the screen
        // usable and leaves the branding visible.
        try {
            if (!AppConfiguration.getInstance(context).platFormConfig.featuresConfig.RWBrandingEnabled)
                rwBrandingLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A failed lookup is treated like no feedback config at all, which later sends feedback by
        // email.
        try {
            feedbackConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.feedbackConfig;
        }catch(Exception e){
            feedbackConfig = null;
        }
        copyrightTV = view.findViewById(R.id.copyrightTV);
        copyrightTV.setText("© " + Calendar.getInstance().get(Calendar.YEAR) + ", All Rights Reserved");
        versionTV = view.findViewById(R.id.versionTV);
        // Appends to the label's layout text, which relies on versionName having been read earlier
        // in onCreateView.
        versionTV.setText(versionTV.getText() + versionName);
        fbIV.setOnClickListener(this);
        twitIV.setOnClickListener(this);
        webIV.setOnClickListener(this);
        rwBrandingLayout.setOnClickListener(this);

    }

    private void openBarcPolicy() {
        String barcUrl = EvvolinStatusInit.barcOptOut(context);
        WLLog.d(barcUrl);
        if(!barcUrl.startsWith("http://") && !barcUrl.startsWith("https://")) barcUrl = "http://"+barcUrl;
        WLLog.d(barcUrl);
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra("url", barcUrl);
        startActivity(i);

    }

    /**
     * Picks the feedback route from config: type "email" sends an email, any other non-null type
     * opens the in-app form, and a null config or type also falls back to email. The form title
     * comes from config when non-empty, otherwise from a fixed prompt.
     */
    private void sendFeedback(){
        if(feedbackConfig!=null && feedbackConfig.getType()!=null){
            if(feedbackConfig.getType().equals("email")){
                // send feedback via email
                sendFeedbackByEmail();
            }else{
                // open feedback activity
                Intent intent = new Intent(context, FeedBackFormActivity.class);
                if (feedbackConfig.getTitleFromSettings()!=null && !feedbackConfig.getTitleFromSettings().isEmpty()) {
                    intent.putExtra("title", feedbackConfig.getTitleFromSettings());
                } else {
                    intent.putExtra("title", "Please provide your feedback");
                }
                startActivity(intent);
            }
        }else{
            // no feedback setting from app-config, fall back to email
            sendFeedbackByEmail();
        }
    }

    /**
     * Opens a mail client through ACTION_VIEW on a mailto URI. The address is a built-in default
     * unless the config supplies a non-empty feedbackEmail. The subject names the configured app,
     * and the body lists model, OS version, resolution, manufacturer and app version from
     * AnalyticsHelper.MobileInfo, appended to the URI as plain strings.
     */
    private void sendFeedbackByEmail(){
        Intent emailIntent = new Intent(android.content.Intent.ACTION_VIEW);
        String address = "helpdesk@support.example";
        if (AppConfiguration.getInstance(context).feedbackEmail != null && !AppConfiguration.getInstance(context).feedbackEmail.equals("")) {
            address = AppConfiguration.getInstance(context).feedbackEmail;
        }

        AnalyticsHelper.MobileInfo mobileInfo = new AnalyticsHelper.MobileInfo(context);

        String subject = "Feedback For " + AppConfiguration.getInstance(context).appName + " Android App";
        String body = "\tDevice Info :\n" +
                "\tModel Name : " + mobileInfo.getMobileName() + "\n" +
                "\tAndroid OS Version : " + mobileInfo.getMobileOs() + "\n" +
                "\tMobile Resolution : " + mobileInfo.getMobileResolution() + "\n" +
                "\tManufacturer : " + mobileInfo.getManufacturer() + "\n\tApplication Version : " + mobileInfo.getappVersionName() + "\n\n";
        emailIntent.setData(Uri.parse("mailto:" + address + "?subject=" + subject + "&body=" + body));
        startActivity(emailIntent);
    }

    /**
     * Shows a short message over the activity content. getActivity() returns null once the
     * fragment is detached, so a dialog callback that arrives late would throw here; the catch
     * keeps that from crashing.
     */
    private void showSnackbar(String message) {
        try{
            Snackbar.make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Request code 1234 must match the check in onRequestPermissionsResult, which then opens the
     * offline data dialog.
     */
    private void requestStoragePermission() {
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
    }

    /**
     * Receives the share chooser result, which was started with request code 1. Both branches
     * record the same events with value 1, so the chooser outcome does not change what is tracked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                AnalyticsHelper.getInstance(context).trackSettingScreenWork("share_app", 1);
            } else if (requestCode == 2) {
                AnalyticsHelper.getInstance(context).trackSettingScreenWork("send_feedback,", 1);
            }
        } else {
            if (requestCode == 1) {
                AnalyticsHelper.getInstance(context).trackSettingScreenWork("share_app", 1);
            } else if (requestCode == 2) {
                AnalyticsHelper.getInstance(context).trackSettingScreenWork("send_feedback,", 1);
            }
        }
    }

    /**
     * Handles taps on the footer icons and the branding layout. The URLs were set in initViews,
     * and empty ones had their icons hidden, so each visible icon opens a non-empty URL.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fbIV:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
                break;
            case R.id.twitIV:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl)));
                break;
            case R.id.webIV:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl)));
                break;
            case R.id.RWBrandingLayout:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://branding.example/"));
                startActivity(intent);
                break;
        }
    }

    /**
     * Order matters: context must be set before the database helper and configs are fetched,
     * initConfigs and userPreferences must exist before buildSettingsList reads them, and
     * versionName must be read before initViews appends it to the label.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        this.context = getActivity();
        dbHelper = FeedWLDBHelper.getFeedWLDBHelperInstance(context);
        recyclerView = view.findViewById(R.id.settingRV);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is off so the list scrolls together with the enclosing layout instead
        // of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        initConfigs();
        userPreferences = new UserPreferences(context);
        ArrayList<SettingsModel> settingsArrayList = buildSettingsList();
        adapter = new SettingListAdapter(context, settingsArrayList);
        recyclerView.setAdapter(adapter);

        // A failed package lookup is caught so the screen still shows; in that case versionName
        // stays null and the page-view event is not sent, since it follows in the same try.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
            AnalyticsHelper ah = AnalyticsHelper.getInstance(context);
            ah.trackPageView("Setting Page", context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews(view);
        return view;
    }

    /**
     * Loads the platform and features configs only when they are still null, so they persist
     * across view recreation. Each lookup has its own try, so a failure in the second leaves the
     * first in place; a failure sets the field to null and buildSettingsList then uses its
     * fallbacks.
     */
    private void initConfigs() {
        try{
            if(platformConfig==null)
                platformConfig = AppConfiguration.getInstance(context).platFormConfig;
        }catch(Exception e){
            platformConfig = null;
            e.printStackTrace();
        }
        try{
            if(featuresConfig==null)
                featuresConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig;
        }catch(Exception e){
            featuresConfig = null;
            e.printStackTrace();

            boolean isIconFromRes =false;
            if(platformConfig != null && platformConfig.featuresConfig != null){
                isIconFromRes = platformConfig.featuresConfig.isSettingsIconFromRes();
            }

        }
    }

    /**
     * The user accepted the storage permission explanation, so the system permission request
     * follows.
     */
    @Override
    public void onDialogPositiveClick() {
        requestStoragePermission();
    }

    /**
     * Declining the explanation does nothing: no permission request is made and the offline data
     * dialog is not shown.
     */
    @Override
    public void onDialogNegativeClick() {

    }


    /**
     * Only request code 1234 is handled. An empty grantResults array, which can happen when the
     * request is interrupted, counts as not granted, so the dialog is shown only on an explicit
     * grant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1234)

        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)

            {
                showClearOfflineDataDialog();
            }
        }

    }

    /**
     * Inner, non-static adapter, so its click handler can call the fragment's dialog, feedback and
     * startActivity methods directly. It holds the row list built by buildSettingsList and decides
     * once, in the constructor, whether drawable resources replace Iconify icons.
     */
    public class SettingListAdapter extends RecyclerView.Adapter<SettingListAdapter.ViewHolder> {

        private Context context;
        private ArrayList<SettingsModel> models;
        private boolean iconFromRes = false;

        public SettingListAdapter(Context context, ArrayList<SettingsModel> models) {
            this.context = context;
            this.models = models;
            // Read once from config; when the features config is missing, iconFromRes stays false
            // and every row with an Iconify value uses that icon.
            if(AppConfiguration.getInstance(context).platFormConfig.featuresConfig!=null){
                iconFromRes = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isSettingsIconFromRes();
            }
        }

        @Override
        public int getItemCount() {
            return models.size();
        }

        /**
         * Attaches a tap handler that looks up the row by the position captured at bind time and
         * dispatches on its id, ignoring case. The chain is ordered, and the first matching id
         * wins.
         */
        private void setItemClickListener(final int position, View view) {

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String id = models.get(position).getId();
                    if (id.equalsIgnoreCase(NameConstant.clearCache)) {
                        showClearCacheDialog();
                    } else if (id.equalsIgnoreCase(NameConstant.clearOfflineData)) {

                        // Without storage permission, the explanation dialog is shown with the
                        // fragment as its listener; the rest of the flow continues in
                        // onDialogPositiveClick and onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            PermissionDescriptionDialog permissionDescriptionDialog = new PermissionDescriptionDialog(context, "Access Storage", context.getString(R.string.external_storage_permission_text));
                            permissionDescriptionDialog.setListener(SettingsFragment.this);
                            permissionDescriptionDialog.showPermissionDescription();
                            permissionDescriptionDialog.show();
                        } else {
                            showClearOfflineDataDialog();
                        }



                    }
                    else if(id.equalsIgnoreCase(NameConstant.clearBookmark)) {
                        showClearBookmarksDialog();
                    }
                    else if(id.equalsIgnoreCase(NameConstant.selectLanguage)) {
                        Intent selectLanguageIntent=new Intent(context,ChooseLanguage.class);
                        context.startActivity(selectLanguageIntent);
                    }
                    else if (id.equalsIgnoreCase(NameConstant.sendFeedback)) {
                        sendFeedback();
                    } else if (id.equalsIgnoreCase(NameConstant.shareApp)) {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        // The shared text is the app link line from Helper followed by a newline
                        // and the configured app URL.
                        share.putExtra(Intent.EXTRA_TEXT, Helper.getApplicationLinkConstant(context) + "\n" + AppConfiguration.getInstance(context).appUrl);
                        share.putExtra(Intent.EXTRA_SUBJECT, Helper.getSubjectLineConstant(context));
                        share.setType("text/plain");

                        Intent Sharer = Intent.createChooser(share, "Share Using...");

                        // Request code 1 is what onActivityResult checks to record the share_app
                        // event.
                        startActivityForResult(Sharer, 1);

                    } else if (id.equalsIgnoreCase(NameConstant.rateUs)) {
                        Intent rateUsInt = new Intent(Intent.ACTION_VIEW);

                        // An empty test package name means the store page for this app's own
                        // package is opened; otherwise the test package is used. The launch is
                        // wrapped because a device without a store app throws
                        // ActivityNotFoundException.
                        if (AppConfiguration.appTestPackageName.equalsIgnoreCase("")) {
                            rateUsInt.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                        } else {
                            rateUsInt.setData(Uri.parse("market://details?id=" + AppConfiguration.appTestPackageName));
                        }
                        try {
                            startActivity(rateUsInt);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }

                    } else if (id.equalsIgnoreCase(NameConstant.aboutUs)) {
                        // About, contact, privacy and terms all open ContentActivity, passing the
                        // matching constant as the content key.
                        Intent aboutUsInt = new Intent(context, ContentActivity.class);
                        aboutUsInt.putExtra("content", NameConstant.aboutUs);
                        startActivity(aboutUsInt);

                    } else if (id.equalsIgnoreCase(NameConstant.contactUs)) {
                        Intent contactUsInt = new Intent(context, ContentActivity.class);
                        contactUsInt.putExtra("content", NameConstant.contactUs);
                        startActivity(contactUsInt);

                    } else if (id.equalsIgnoreCase(NameConstant.privacyPolicy)) {
                        Intent privacyPolicyIn = new Intent(context, ContentActivity.class);
                        privacyPolicyIn.putExtra("content", NameConstant.privacyPolicy);
                        startActivity(privacyPolicyIn);

                    } else if (id.equalsIgnoreCase(NameConstant.termsConditions)) {
                        Intent termsIn = new Intent(context, ContentActivity.class);
                        termsIn.putExtra("content", NameConstant.termsConditions);
                        startActivity(termsIn);
                    } else if (id.equalsIgnoreCase(NameConstant.myProfile)) {
                        Intent termsIn = new Intent(context, SsoProfileActivity.class);
                        startActivity(termsIn);
                    }
                    else if (!id.equalsIgnoreCase(NameConstant.deleteAccount)
                            && !id.equalsIgnoreCase(NameConstant.licenses))
                    {
                        if(id.equalsIgnoreCase(NameConstant.blocked_news_sources))
                        {
                            Intent blockedNewsSource = new Intent(context, BlockedNewsSourcesActivity.class);
                            startActivity(blockedNewsSource);
                        }
                        else if (id.equalsIgnoreCase(NameConstant.licenses)) {
                            Intent licensesInt = new Intent(context, ContentActivity.class);
                            licensesInt.putExtra("content", NameConstant.licenses);
                            startActivity(licensesInt);

                        } else if (id.equalsIgnoreCase(NameConstant.SELECT_CATEGORIES)) {

                            ToolbarConfig toolbarConfig = AppConfiguration.getInstance(context).design.toolbarConfig;
                            // The categories dialog opens only when categories exist; its done
                            // callback confirms with a snackbar and falls back to a toast if the
                            // context is not an Activity or has no content view.
                            if ((categories != null) && (categories.size() > 0)) {
                                SelectUserFeedClass sufc = new SelectUserFeedClass(context, categories, toolbarConfig);
                                sufc.setInterface(new SelectUserFeedClass.DoneClick() {
                                    @Override
                                    public void onDoneButtonClicked() {
                                        try {
                                            Snackbar.make(((Activity) context).findViewById(android.R.id.content), "Categories Updated Successfully",
                                                    Snackbar.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                            Toast.makeText(context, "Categories Updated Successfully",
                                                    Toast.LENGTH_SHORT).show();
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                // The arguments are two behaviour flags of SelectUserFeedClass,
                                // passed here as false and true.
                                sufc.showUserFeedDialog(false, true);
                            }
                        } else if (id.equalsIgnoreCase(NameConstant.newsForMeSettings)) {
                            ToolbarConfig toolbarConfig = AppConfiguration.getInstance(context).design.toolbarConfig;
                            SelectNewsForMeSections selectNewsForMeSections = new SelectNewsForMeSections(context, toolbarConfig);
                            selectNewsForMeSections.showNewsForMeSectionsDialog();
                        } else if (id.equalsIgnoreCase("Barc Policy")) {
                            openBarcPolicy();
                        }
                        else if(id.equalsIgnoreCase(NameConstant.MANAGE_NOTIFICATIONS_SUB)) {
                            Intent notificationControlIntent = new Intent(context, NotificationControlActivity.class);
                            startActivity(notificationControlIntent);
                        }
                        else if(id.equalsIgnoreCase(context.getString(R.string.dark_mode))){
                            // Toggles from the current configuration's night bits, not from the
                            // stored preference. Night switches to day: the default mode becomes
                            // MODE_NIGHT_NO, dark_mode is stored as false and the story page mode
                            // as "day mode"; day does the reverse. Any other value, such as an
                            // undefined night mode, skips both cases and only reloads config.
                            switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                                case Configuration.UI_MODE_NIGHT_YES:
                                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                                    Helper.saveBooleanShared(context,"dark_mode_pref", "dark_mode", false);
                                    SharedPreferences prefs = context.getSharedPreferences("storyPageMode",
                                            Context.MODE_PRIVATE);
                                    SharedPreferences.Editor mEditor = prefs.edit();
                                    mEditor.putString("mode", "day mode");
                                    mEditor.apply();
                                    break;

                                case Configuration.UI_MODE_NIGHT_NO:
                                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                                    Helper.saveBooleanShared(context,"dark_mode_pref", "dark_mode", true);
                                    SharedPreferences prefs1 = context.getSharedPreferences("storyPageMode",
                                            Context.MODE_PRIVATE);
                                    SharedPreferences.Editor mEditor1 = prefs1.edit();
                                    mEditor1.putString("mode", "night mode");
                                    mEditor1.apply();
                                    break;
                            }
                            // After the toggle, the stored app config JSON is re-applied so
                            // theme-dependent values are refreshed. When nothing is stored, a
                            // remote refresh runs instead and its result is ignored.
                            String appConfigData = Helper.getStringShared(context, "AppConfig",
                                    "AppConfigData");
                            if(appConfigData!=null) {
                                AppConfiguration.getInstance(context)
                                        .setAppConfigurationData(appConfigData);
                            }
                            else
                            {
                                AppConfiguration.getInstance().refreshConfig(new AppConfiguration.RefreshConfigResponse() {
                                    @Override
                                    public void onRefreshConfig(boolean isSuccess) {
                                    }
                                });
                            }
                        }
                    }
                }
            });

        }

        /**
         * Sets the title, then picks the icon. A non-zero drawable wins when iconFromRes is on, an
         * Iconify value comes next, and a row with neither is styled as a header. For example, the
         * cache row shows ic_clear_cache when iconFromRes is true and the tinted fa_trash glyph
         * when it is false, while the System row gets the header style.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            String title = models.get(position).getTitleValue();
            // The select-categories title is rebuilt as a span: characters from index 19 to the
            // end are shrunk to 0.75 size and colored with categories_color, so the constant must
            // be at least 19 characters long.
            if (title.equalsIgnoreCase(NameConstant.SELECT_CATEGORIES)){
                SpannableString sb = new SpannableString(NameConstant.SELECT_CATEGORIES);
                sb.setSpan(new RelativeSizeSpan(0.75f),19,NameConstant.SELECT_CATEGORIES.length(),0);
                sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.categories_color)),19,NameConstant.SELECT_CATEGORIES.length(),0);
                holder.titleTV.setText(sb);
            }
            else holder.titleTV.setText(title);
            Iconify.IconValue iconValue = models.get(position).getIconValue();
            int resourceIcon = models.get(position).getResourceIcon();
            WLLog.d("LOG_TAG", "resource icon: " + resourceIcon);
            WLLog.d("LOG_TAG", "icon from config: " + iconFromRes);
            if (iconFromRes && resourceIcon!=0){
                holder.iconIV.setVisibility(View.VISIBLE);
                holder.iconIV.setImageResource(resourceIcon);

            } else if (iconValue !=null){
                holder.iconIV.setVisibility(View.VISIBLE);
                IconDrawable iconDrawable = new IconDrawable(context, iconValue)
                        .color(context.getResources().getColor(R.color.settings_icon_color))
                        .actionBarSize();
                holder.iconIV.setImageDrawable(iconDrawable);
            }
            else {
                holder.iconIV.setVisibility(View.GONE);
                // Header styling: 18sp bold text on the heading background, a fixed row height of
                // 130 pixels, and a title pinned to the bottom with pixel margins of 10 on the
                // left and 20 at the bottom.
                holder.titleTV.setTextSize(18);
                holder.titleTV.setTypeface(null,Typeface.BOLD);
                holder.titleTV.setTextColor(context.getResources().getColor(R.color.settings_item_heading_text_color));
                holder.itemLL.setBackgroundColor(context.getResources().getColor(R.color.settings_item_heading_background));
                holder.itemLL.getLayoutParams().height = 130;
                RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams)holder.titleTV.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.setMargins(10,0,0,20);
                holder.titleTV.setLayoutParams(layoutParams);
            }
            if (models.get(position).isArrowIcon()) {
                holder.arrowIV.setVisibility(View.VISIBLE);
            } else {
                holder.arrowIV.setVisibility(View.GONE);
            }
            // Rebinding replaces the previous listener, so a recycled view always dispatches on
            // its current position.
            setItemClickListener(position, holder.itemLL);
        }

        /**
         * Each row inflates settings_list_item; there is only one view type, and headers differ
         * only through the styling in onBindViewHolder.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.settings_list_item, parent, false);

            return new ViewHolder(v);
        }

        /**
         * Caches the four views of a row layout; itemLL must be a RelativeLayout and titleTV a
         * child with RelativeLayout params, because the header styling casts those params.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView titleTV;
            private ImageView arrowIV;
            private ImageView iconIV;
            private RelativeLayout itemLL;

            public ViewHolder(View itemView) {
                super(itemView);

                titleTV = itemView.findViewById(R.id.item);
                arrowIV = itemView.findViewById(R.id.arrow_iconIV);
                iconIV = itemView.findViewById(R.id.item_iconIV);
                itemLL = itemView.findViewById(R.id.itemLL);
            }
        }
    }

    /**
     * Plain holder for one row, filled through addSettingsItem. The id is the dispatch key and the
     * title is the display text; iconValue and resourceIcon together decide between an icon row
     * and a header.
     */
    public class SettingsModel {
        int type;
        int resourceIcon;
        Iconify.IconValue iconValue;
        String titleValue;
        boolean arrowIcon;
        String id;

        public Iconify.IconValue getIconValue() {
            return iconValue;
        }

        public String getId() {
            return id;
        }

        public int getResourceIcon() {
            return resourceIcon;
        }

        public String getTitleValue() {
            return titleValue;
        }

        public int getType() {
            return type;
        }

        public boolean isArrowIcon() {
            return arrowIcon;
        }

        public void setArrowIcon(boolean arrowIcon) {
            this.arrowIcon = arrowIcon;
        }

        public void setIconValue(Iconify.IconValue iconValue) {
            this.iconValue = iconValue;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setResourceIcon(int resourceIcon) {
            this.resourceIcon = resourceIcon;
        }

        public void setTitleValue(String titleValue) {
            this.titleValue = titleValue;
        }

        public void setType(int type) {
            this.type = type;
        }
    }



}
