/*
 * Shows an interstitial ad full screen, with a close button over the ad's view. The ad is handed
 * over through a static field that startActivity sets and onCreate reads, so startActivity must
 * run before the activity is created. The close button stays hidden until the ad says it can be
 * closed. Both the close button and the back key go through onBackPressed, which exits only when
 * the ad allows it. On TV the activity also exits by itself once the ad completes.
 */
package com.torneren.ads.rtb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.base.DeviceUtils;
import com.torneren.ads.rtb.drawable.BackgroundButtonClose;

public class AdActivity extends Activity
        implements InterstitialAd.OnAdCanBeClosed, InterstitialAd.OnAdCompleted{

    private static final String BUTTON_NAME_CLOSE = "BUTTON_NAME_CLOSE";
    private static final String BUTTON_TEXT_MOBILE ="\u2573";
    private static final String BUTTON_TEXT_TV = "SKIP";
    /**
     * Holds at most one pending ad, so a second startActivity before onCreate replaces the first.
     */
    private static InterstitialAd sInterstitialAd;

    private InterstitialAd mInterstitialAd;
    private View mView;
    private Button mBtnClose;

    static void startActivity(@NonNull Context context, @NonNull InterstitialAd interstitialAd) {
        sInterstitialAd = interstitialAd;
        Intent intent = new Intent(context, AdActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    public void onAdCanBeClosed() {
        // post puts the change on the view's message queue, so it runs on the UI thread whichever
        // thread calls this.
        mBtnClose.post(new Runnable() {
            @Override
            public void run() {
                mBtnClose.setVisibility(View.VISIBLE);
                mBtnClose.requestFocus();
            }
        });
    }

    @Override
    public void onAdCompleted() {
        // Only TV closes by itself on completion; on mobile the user must press the close button.
        if (DeviceUtils.isGoogleTv(this)) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // While the ad cannot be closed, back presses are ignored and the activity stays open.
        if (mInterstitialAd.canBeClosed()) {
            // An ad closed before it was ever shown reports showFailed before close.
            if (!mInterstitialAd.isShown()) mInterstitialAd.showFailed();

            mInterstitialAd.close();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInterstitialAd = sInterstitialAd;
        // Cleared so the static field stops referring to the ad once this instance owns it.
        sInterstitialAd = null;

        setRequestedOrientation(mInterstitialAd.getScreenOrientation());
        mInterstitialAd.setOnAdCanBeClosed(this);
        mView = mInterstitialAd.createView(this, this);

        // A null view ends the activity with no content, and mBtnClose is never created.
        if (mView == null) {
            finish();
        } else {
            FrameLayout fl = new FrameLayout(this);
            fl.addView(mView);

            // Sizes scale with density; at density 2.0 the button is 40x40 px with 10 px top and
            // right margins.
            float density = getResources().getDisplayMetrics().density;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    (int)(20 * density), (int)(20 * density));
            params.gravity = Gravity.RIGHT;
            int padding = (int)(5 * density);
            params.setMargins(0, padding, padding, 0);
            mBtnClose = new Button(this);
            mBtnClose.setTag(BUTTON_NAME_CLOSE);

            // On TV the button is a wrap-content "SKIP" text; setTextSize takes sp, so at density
            // 2.0 the text is 14 sp.
            if (DeviceUtils.isGoogleTv(this)) {
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                mBtnClose.setText(BUTTON_TEXT_TV);
                mBtnClose.setTextSize(7 * density);
                mBtnClose.setTextColor(Color.GRAY);
                mBtnClose.setBackgroundColor(Color.WHITE);
                mBtnClose.setMinHeight(0);
                mBtnClose.setPadding(padding, 0, padding, 0);
            }
            else {
                mBtnClose.setText(BUTTON_TEXT_MOBILE);
                mBtnClose.setBackground(new BackgroundButtonClose());
                mBtnClose.setTextColor(Color.BLACK);
                mBtnClose.setPadding((int)(1 * density), 0, (int)(1 * density), (int)(1 * density));
            }
            mBtnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // GONE until onAdCanBeClosed makes it visible.
            if (!mInterstitialAd.canBeClosed()) mBtnClose.setVisibility(View.GONE);

            fl.addView(mBtnClose, params);
            setContentView(fl);
        }
    }

    @Override
    protected void onPause() {
        // Lifecycle is forwarded only to views that implement IAdView: before super on pause,
        // after super on resume.
        if (mView != null && mView instanceof IAdView) ((IAdView)mView).onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mView != null && mView instanceof IAdView) ((IAdView)mView).onResume();
    }
}
