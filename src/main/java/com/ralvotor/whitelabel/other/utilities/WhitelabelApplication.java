package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.MaterialModule;
import com.ralvotor.whitelabel.awsPush.AWSConfiguration;
import com.ralvotor.whitelabel.awsPush.AWSMobileClient;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;

/**
 * The application. It keeps the activity on screen (the screens register themselves) and, once a
 * configuration has been loaded, sets up what depends on it: the push client of the chosen site,
 * the analytics session and the ad SDK the configuration names.
 */
public class WhitelabelApplication extends Application {

    private static WhitelabelApplication instance;

    /**
     * Set up by initDependency when the configuration names an analytics app; null otherwise.
     */
    public static MobileAnalyticsManager mobileAnalyticsManager;
    /**
     * Whether the InMobi SDK finished its initialisation; InMobi ads are requested only then.
     */
    public static boolean inMobiInitSuccess;
    /**
     * Retries of the YouTube player after a failure, kept across the live video screen's restarts.
     */
    public static int YOUTUBE_FAILURE_RETRY = 0;

    private Activity currentActivity;

    public static WhitelabelApplication Instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());
        // The toolbar and drawer draw Material icons through Iconify 2, which finds them by module.
        Iconify.with(new MaterialModule());
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * Called after a configuration was loaded or the site changed. The push client is built for
     * the configured identity pool (callers drop the previous site's client first), the analytics
     * session for the configured app id, and the InMobi SDK is started when the configuration's
     * ads are InMobi's.
     */
    public void initDependency() {
        try {
            AWSMobileClient.initializeMobileClientIfNecessary(this);
        } catch (Exception e) {
            WLLog.e("initDependency", "push client: " + e);
        }

        if (!TextUtils.isEmpty(AWSConfiguration.AMAZON_MOBILE_ANALYTICS_APP_ID)) {
            try {
                mobileAnalyticsManager = MobileAnalyticsManager.getOrCreateInstance(this,
                        AWSConfiguration.AMAZON_MOBILE_ANALYTICS_APP_ID, AWSConfiguration.AMAZON_COGNITO_IDENTITY_POOL_ID);
            } catch (Exception e) {
                mobileAnalyticsManager = null;
            }
        } else {
            mobileAnalyticsManager = null;
        }

        // The e-paper's screens open the viewer library without setting it up themselves, so an
        // e-paper site sets it up here with the configured API bases.
        Helper.setEpaperConfig(this);

        AppAdsConfig adsConfig = null;
        try {
            adsConfig = AppConfiguration.getInstance(this).platFormConfig.appAdsConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adsConfig != null && adsConfig.getAppAdsType() == AppAdsType.IN_MOBI_ADS
                && !TextUtils.isEmpty(adsConfig.getAccountId())) {
            InMobiSdk.init(this, adsConfig.getAccountId(), null, new SdkInitializationListener() {
                @Override
                public void onInitializationComplete(Error error) {
                    inMobiInitSuccess = error == null;
                }
            });
        }
    }
}
