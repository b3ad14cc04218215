/*
 * A LinearLayout that shows banner ad views supplied by a BannerAdsManager and can reload them on
 * a timer. Each constructor builds the manager with this container as both its view listener and
 * its size provider, so loaded views arrive through onAdView and sizes are read from the layout
 * params. Attaching to a window, or start(), attaches the manager and, when a refresh interval is
 * set, schedules reloads on a single-thread executor. Detaching cancels the schedule and shuts the
 * executor down; refreshAd creates a new one. View changes are posted through the manager's
 * runOnMainThread.
 */
package com.torneren.ads.mediation.adbanner;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.mediation.common.ProviderUpdateAction;
import com.torneren.ads.mediation.logger.AdsATALog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class BannerAdContainer extends LinearLayout implements BannerAdsManager.OnAdViewListener,
        BannerAdsManager.BannerContainerInfoProvider {
    @NonNull
    private final BannerAdsManager manager;
    private ScheduledFuture future;
    /**
     * Set to null by detachBanner and recreated by refreshAd, so it must be null-checked before
     * use.
     */
    private ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    private boolean isStarted = false;
    /**
     * Read by each scheduled run; true stops the refresh chain.
     */
    private boolean isPause = false;
    private boolean isAutoRefreshAd = false;
    /**
     * Seconds between automatic reloads; 0 means auto refresh is off.
     */
    private int refreshInterval = 0;

    public BannerAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        manager = new BannerAdsManager(context, this, this);

        setGravity(Gravity.CENTER);

        // Attributes are read without a namespace; an absent zone passes null to the manager, and
        // an unknown adSize string sets no size here.
        setZone(attrs.getAttributeValue(null, "zone"));

        String bannerSize = attrs.getAttributeValue(null, "adSize");
        if (bannerSize != null) {
            switch (bannerSize) {
                case "BANNER_300x250":
                    setSize(AdSize.BANNER_300x250);
                    break;
                case "BANNER_320x50":
                    setSize(AdSize.BANNER_320x50);
                    break;
                case "BANNER_300x50":
                    setSize(AdSize.BANNER_300x50);
                    break;
                case "BANNER_728x90":
                    setSize(AdSize.BANNER_728x90);
                    break;
            }
        }
    }

    public BannerAdContainer(Context context) {
        super(context);

        manager = new BannerAdsManager(context, this, this);

        setGravity(Gravity.CENTER);
    }

    /**
     * Guard makes repeated attach calls from start() and onAttachedToWindow() harmless; isStarted
     * is reset on detach, so a later reattach calls manager.attach() again.
     */
    private void attach() {
        if (isStarted)
            return;

        isStarted = true;
        isPause = false;
        manager.attach();
        if (isAutoRefreshAd) {
            refreshAd();
        }
    }

    /**
     * Matches children by tag, which addView sets to the view's hashCode, so the same view is not
     * added twice; a null tag never matches.
     */
    private boolean containView(Object id) {
        if (id == null)
            return false;

        for (int i = 0, cn = getChildCount(); i < cn; i++) {
            View v = getChildAt(i);
            if (v != null) {
                Object viewId = v.getTag();
                if (viewId != null && viewId.equals(id))
                    return true;
            }
        }
        return false;
    }

    /**
     * Synchronized with refreshAd, and isPause is set first, so a run already in progress sees the
     * pause under the same lock and schedules no further run; cancel(true) interrupts a running
     * task.
     */
    private synchronized void detachBanner() {
        try {
            isPause = true;
            if (future != null) {
                future.cancel(true);
                future = null;
            }
            if (worker != null) {
                worker.shutdown();
                worker = null;
            }
            AdsATALog.i("#BANNER AD CONTAINER detached!");
        } catch (Exception err) {
            AdsATALog.i("#BANNER AD CONTAINER detached error: " + err.getMessage());
        }
    }

    private boolean isEnableAutoRefreshAd() {
        return isAutoRefreshAd;
    }

    /**
     * Cancels any pending run without interrupting it, then schedules one run after
     * refreshInterval seconds. Each run schedules the next, so the interval starts again only
     * after loadNextAd returns.
     */
    private synchronized void refreshAd() {
        if (future != null) {
            future.cancel(false);
        }

        if (worker == null) {
            worker = Executors.newSingleThreadScheduledExecutor();
        }

        future = worker.schedule(new Runnable() {
            @Override
            public void run() {
                // Both flags are read when the task fires, since pause() or setRefreshInterval(0)
                // may have changed them during the wait.
                if (isAutoRefreshAd && !isPause) {
                    loadNextAd();
                    AdsATALog.i(String.format("#BANNER AD CONTAINER " +
                                    "=refreshInterval=(%d sec.) RELOAD %d",
                            refreshInterval, Thread.currentThread().getId()));
                    synchronized (BannerAdContainer.this) {
                        if (!isPause) {
                            refreshAd();
                        }
                    }
                } else {
                    future.cancel(false);
                }
            }
        }, refreshInterval, TimeUnit.SECONDS);
    }

    private void setEnableAutoRefreshAd(boolean autoRefreshAd) {
        this.isAutoRefreshAd = autoRefreshAd;
        // Timer refresh here and refresh inside the provider SDKs are kept exclusive: enabling one
        // disables the other.
        manager.setAutoRefreshProvidersSDK(!autoRefreshAd);
        if (isAutoRefreshAd)
            refreshAd();
    }

    @Override
    public void addView(final View child) {
        // Routes to the two-argument override so every add goes through its main-thread and
        // duplicate checks.
        addView(child, null);
    }

    public void destroy() {
        // Requires the view's context to be an Activity, or the cast throws ClassCastException;
        // pause and resume share this rule.
        manager.updateProvidersSDK(ProviderUpdateAction.DESTROY, (Activity) getContext());
    }

    @Override
    public int getBannerContainerHeightDp() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            // Without layout params, 320 by 50 dp is reported; the px getters return WRAP_CONTENT
            // and MATCH_PARENT instead.
            return 50;
        }
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Converts px to dp by dividing by density: 150 px at density 3.0 gives 50 dp.
        return (int) (params.height / scale);
    }

    @Override
    public int getBannerContainerHeightPx() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return params.height;
    }

    @Override
    public int getBannerContainerWidthDp() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return 320;
        }
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (params.width / scale);
    }

    @Override
    public int getBannerContainerWidthPx() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return params.width;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public void loadNextAd() {
        manager.loadNextAd();
    }

    @Override
    public void onAdView(View view, ViewGroup.LayoutParams layoutParams) {
        removeAllViews();
        addView(view, layoutParams);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attach();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The manager is detached and isStarted cleared so that a later onAttachedToWindow runs
        // attach again.
        manager.detach();
        isStarted = false;
        detachBanner();
        super.onDetachedFromWindow();
    }

    public void pause() {
        // Stops the refresh chain at its next run; the pending run is not cancelled.
        isPause = true;
        manager.updateProvidersSDK(ProviderUpdateAction.PAUSE, (Activity) getContext());
    }

    @Override
    public void removeAllViews() {
        manager.runOnMainThread(() -> BannerAdContainer.super.removeAllViews());
    }

    public void resume() {
        manager.updateProvidersSDK(ProviderUpdateAction.RESUME, (Activity) getContext());
        isPause = false;
        // Restarts the chain whatever isAutoRefreshAd is; the scheduled run reloads only when auto
        // refresh is on.
        refreshAd();
    }

    public void setBannerListener(BannerListener bannerListener) {
        manager.setBannerListener(bannerListener);
    }

    /**
     * This function enable auto reload banner only for disabled refresh rates from SDK instances
     *
     * @param refreshInterval in seconds (25-120)
     */
    public void setRefreshInterval(int refreshInterval) {
        // 0 turns auto refresh off; values outside 25 to 120 are clamped, so -5 or 10 become 25
        // and 300 becomes 120, and the warning shows the requested value. Any positive result
        // turns auto refresh on.
        if (refreshInterval == 0) {
            this.refreshInterval = refreshInterval;
        } else if (refreshInterval >= 25 && refreshInterval <= 120) {
            this.refreshInterval = refreshInterval;
        } else {
            this.refreshInterval = (refreshInterval < 25) ? 25 : 120;
            AdsATALog.i(String.format(
                    "#WARNING: Please set refreshInterval between 25 and 120 sec. " +
                            "Current value is set to %d sec.", refreshInterval));
        }
        setEnableAutoRefreshAd(this.refreshInterval > 0);
    }

    public void setSize(AdSize size) {
        manager.setSize(size);
    }

    public void setZone(@Nullable String zone) {
        manager.setZone(zone);
    }

    public void start() {
        // Posted to the main thread so start() can be called from any thread; the isStarted guard
        // makes it do nothing if the window attach already ran.
        manager.runOnMainThread(BannerAdContainer.this::attach);
    }

    @Override
    public void addView(final View child, final ViewGroup.LayoutParams params) {
        manager.runOnMainThread(() -> {

            if (child == null) {
                AdsATALog.i("#WARNING: BannerAdContainer.addView() Banner view empty!");
                return;
            }

            // A view still held by another parent is removed from it first, since adding a view
            // that has a parent throws IllegalStateException.
            final ViewParent parent = child.getParent();
            if (parent != null) {
                ((ViewGroup) (child.getParent())).removeView(child);
            }

            // Only a view not already shown replaces the current children; tagging it with its
            // hashCode lets containView recognise it on a repeated add.
            if (!containView(child.getTag())) {
                BannerAdContainer.super.removeAllViews();
                child.setTag(child.hashCode());
                if (params != null) {
                    BannerAdContainer.super.addView(child, params);
                } else {
                    BannerAdContainer.super.addView(child);
                }
            }
            BannerAdContainer.super.invalidate();
        });
    }
}
