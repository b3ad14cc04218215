/*
 * Activity shown as an exit-style dialog: it displays a message passed in the intent, an exit
 * button and a cancel button, and optionally a banner ad. onCreate sets the layout, reads the
 * "MSG" extra and calls setupViews, which first starts the ad load and then wires the buttons. The
 * ad settings come from the AppConfiguration singleton and are cached in fields. The created ad
 * view is kept in adView so the lifecycle callbacks can pause, resume or destroy it according to
 * its concrete type.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiBanner;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.myads.AdClass;

public class CustomAlertDialogActivity extends Activity
{
    private static String TAG = CustomAlertDialogActivity.class.getSimpleName();
    private AdConfig adConfig;
    private View adView;
    private LinearLayout adContainer;
    private PlatformConfig platformConfig;
    private Activity activity;

    private void setupViews(Activity activity, String msg)
    {
        adContainer = findViewById(R.id.linearLayout);
        loadAd();
        TextView txtMessage = findViewById(R.id.tv_dialog_message);
        TextView ok = findViewById(R.id.tv_dialog_view);
        TextView cancel = findViewById(R.id.tv_dialog_cancel_two);
        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // finishAffinity closes this activity together with the activities beneath it in
                // the task that share its affinity, not just the dialog.
                activity.finishAffinity();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel closes only this dialog and returns to the activity underneath.
                CustomAlertDialogActivity.this.finish();
            }
        });
        // msg may be null when the intent has no "MSG" extra; the message view is then empty.
        txtMessage.setText(msg);

    }

    private void loadAd()
    {
        // The ad area starts hidden and becomes visible only when an ad load is actually started
        // below.
        adContainer.setVisibility(View.GONE);

        if (adContainer != null)
        {
            if (platformConfig == null)
            {
                platformConfig = AppConfiguration.getInstance().platFormConfig;
                // Ad settings are taken from the shared configuration once and then reused on
                // later calls.
                platformConfig.getAppAdsConfig();
            }
            if (adConfig == null)
            {
                try
                {

                    // Any exception while reading this config is only printed, leaving adConfig
                    // null and the ad area hidden.
                    adConfig = platformConfig.appAdsConfig.alerdAdsConfig;
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            if (adConfig != null && adConfig.isEnable() && Helper.isNetworkAvailable(activity))
            {
                adContainer.setVisibility(View.VISIBLE);
                // The configured width and height are strings that must parse as integers, or
                // parseInt throws here.
                AdSize mAdsize = new AdSize(Integer.parseInt(adConfig.getWidth()), Integer.parseInt(adConfig.getHeight()));
                // runOnUiThread runs the block at once when already on the UI thread, as it is
                // from onCreate.
                activity.runOnUiThread(() ->
                {
                    // The returned view is kept so onPause, onResume and onDestroy can reach it.
                    adView = new AdClass(adContainer, activity, false, "Banner - exitAd", false).loadCustomSizeBanner(mAdsize, adConfig.getAdUnitID(), adConfig.getPubmaticAdUnitID(), null, false, true, null, null, null, adConfig.getAdType());
                });
            }
        }

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.layout_custom_alert);
        activity = this;
        String msg = null;

        Bundle inputParameter = this.getIntent().getExtras();
        if (inputParameter != null)
        {
            msg = inputParameter.getString("MSG");
        }
        setupViews(activity, msg);

    }

    @Override
    protected void onDestroy()
    {
        // Each supported ad type is destroyed through its own API; any other view type is left
        // alone.
        if (adView != null)
        {
            if (adView instanceof AdView)
                ((AdView) adView).destroy();
            else if (adView instanceof POBBannerView)
            {
                ((POBBannerView) adView).destroy();
            } else if (adView instanceof InMobiBanner)
            {
                WLLog.d(TAG, "inmobi ad destroyed ");
                ((InMobiBanner) adView).destroy();
            }
        }

        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        if (adView != null)
        {
            // Only AdView banners are paused and resumed; other ad types receive only destroy.
            if (adView instanceof AdView)
                ((AdView) adView).pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (adView != null)
        {
            if (adView instanceof AdView)
                ((AdView) adView).resume();
        }
    }

    /**
     * Callback contract for a dialog's positive and negative buttons.
     */
    public interface buttonClicks
    {
        void positiveButtonClick();

        void negativeButtonClick();
    }

}
