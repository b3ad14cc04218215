/*
 * A banner container that requests ad markup, shows it in a WebView and reports lifecycle events
 * to the app's listener. loadAd resolves app configuration first when needed. startRequest then
 * builds the ad URL and either fetches once or schedules repeating fetches. The fetch task passes
 * the parsed config back through doAfterFetchAd, which builds a plain or MRAID WebView, sizes it
 * with setLayoutParams and loads the content. Each new WebView stays hidden until fully loaded and
 * then replaces the previous one.
 */
package com.elmelia.ads.lw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elmelia.ads.lw.mraid.LVDOMraidView;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class LVDOAdView extends RelativeLayout implements LVDOAd {

	private static String TAG = LVDOAdView.class.getSimpleName();

	private LVDOAdListener adListener;
	private LVDOAdClickListener clickListener;
	private LVDOAdSize adSize;
	private boolean autoRefresh = false;
	private int refreshRate;
	private Timer refreshTimer;
	private String adUnitId;
	private WebView adWebView;
	private WebView previousWebView;
	private String targetParams;
	private Activity activity;
	/**
	 * Defaults to direct use. Setting DFP mediation before loading stops startRequest from turning
	 * on auto-refresh.
	 */
	private LVDOConstants.LVDOInvocationType invocationType = LVDOConstants.LVDOInvocationType.LVDOInvocationDirect;
	private LVDOAdConfig adConfig;
	private AdFetchTask fetchTask;
	private long loadStartTime = 0, loadEndTime;
	/**
	 * Static, so the static click, close, leaveApp and present methods reach whichever instance
	 * was built last; each constructor replaces it.
	 */
	private static DismissListener dismissListener;
	private boolean ready = false;
	boolean loading = false;
	/**
	 * Set only by presentScreen when a listener exists, and cleared by resetPresented once the
	 * window regains focus.
	 */
	private boolean presented = false;
	private Set<String> testDevices;

	public LVDOAdView(Activity activity, LVDOAdSize adSize, String adUnitId) {
		// The view itself is built on the application context. The Activity is kept separately for
		// the fetch and init tasks, for UI-thread posting and as the WebView context.
		super(activity.getApplicationContext());

		initLayout();

		this.activity = activity;
		this.adUnitId = adUnitId;
		this.adSize = adSize;

		dismissListener = new DismissListener();

		LVDOAdUtil.initializeSDK(this.adUnitId, this.activity);
	}

	public static void click() {
		if (dismissListener != null)
			dismissListener.onClick();
	}

	public static void close() {
		if (dismissListener != null)
			dismissListener.dismiss();
	}

	public static void leaveApp() {
		if (dismissListener != null)
			dismissListener.leaveApp();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(Context c, final LVDOAdSize adSize) {

		loading = true;

		// Load Ad in appropriate WebView
		if (adConfig.isMraid()) {

			// Every size except IAB_MRECT gets an inline MRAID view. A medium rectangle is built
			// as an interstitial placement with expansion disabled and the close button left to
			// the ad.
			if (this.adSize != LVDOAdSize.IAB_MRECT) {
				adWebView = new LVDOMraidView(c, true);
			} else {
				adWebView = new LVDOMraidView(c, LVDOMraidView.ExpansionStyle.DISABLED,
						LVDOMraidView.NativeCloseButtonStyle.AD_CONTROLLED,
						LVDOMraidView.PlacementType.INTERSTITIAL, true);

			}
			// Called before addView, so the new WebView normally has no layout params yet and gets
			// fresh centered ones.
			setLayoutParams(false);

			// Allow JS
			WebSettings settings = adWebView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

			addView(adWebView);

			((LVDOMraidView) adWebView)
					.setOnCloseListener(new LVDOMraidView.OnCloseListener() {
						public void onClose(LVDOMraidView view,
								LVDOMraidView.ViewState newViewState) {
							// For inline ads, closing forces fresh params at the ad size and drops
							// whatever params the WebView had; a closed medium rectangle is only
							// hidden.
							if (LVDOAdView.this.adSize != LVDOAdSize.IAB_MRECT) {
								setLayoutParams(true);
								adWebView.invalidate();
								adWebView.requestLayout();
								LVDOAdUtil.log(TAG,
										"Mraid onclose called: newViewState=>"
												+ newViewState);
							} else {
								adWebView.setVisibility(View.GONE);
							}
						}
					});

		} else {

			adWebView = new LVDOAdWebView(c, adSize, true);
			LVDOAdUtil.log(TAG, "mAdWebView: " + adWebView);
			setLayoutParams(false);
			addView(adWebView);

		}

		// Kept hidden while loading so the previous ad stays on screen. The swap below happens
		// only when progress reaches 100.
		adWebView.setVisibility(View.GONE);
		adWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100) {
					LVDOAdUtil.log(TAG, "banner loaded");
					loading = false;
					adWebView.setVisibility(View.VISIBLE);

					// The old WebView is removed and destroyed only after its replacement has
					// fully loaded. The identity check skips the case where progress reaches 100
					// again on the same view.
					if (previousWebView != null && previousWebView != adWebView) {
						removeView(previousWebView);
						previousWebView.destroy();
					}
					previousWebView = adWebView;
				}
			}
		});
	}

	private synchronized void resetPresented() {
		// clear presented state and report the dismiss
		presented = false;
		LVDOAdUtil.dismissListener();
	}

	/**
	 * The loading flag drops overlapping fetches; it is cleared when a WebView finishes loading,
	 * or when the fetch fails.
	 */
	private void fetchAd(final String adUrl) {

		// return if ad is already being fetched
		if (loading)
			return;

		loading = true;
		fetchTask = new AdFetchTask(activity, LVDOAdView.this, adListener,
				adSize);
		fetchTask.execute(adUrl);
	}

	public static void present() {
		if (dismissListener != null)
			dismissListener.presentScreen();
	}

	/**
	 * Case-sensitive exact match on the enum names. Anything else, including a missing attribute,
	 * gives null, which the XML constructor rejects.
	 */
	private LVDOAdSize parseAdSize(String adSizeStr) {
		if ("BANNER".equals(adSizeStr))
			return LVDOAdSize.BANNER;
		if ("SMART_BANNER".equals(adSizeStr))
			return LVDOAdSize.SMART_BANNER;
		if ("IAB_MRECT".equals(adSizeStr))
			return LVDOAdSize.IAB_MRECT;
		if ("IAB_BANNER".equals(adSizeStr))
			return LVDOAdSize.IAB_BANNER;
		if ("IAB_LEADERBOARD".equals(adSizeStr))
			return LVDOAdSize.IAB_LEADERBOARD;
		if ("EXPANDABLE_BANNER".equals(adSizeStr))
			return LVDOAdSize.EXPANDABLE_BANNER;

		return null;
	}

	private boolean getBooleanAttribute(String attrName, AttributeSet attrSet) {

		return attrSet
				.getAttributeBooleanValue(
						"http://schemas.android.com/apk/lib/com.elmelia.ads.lw",
						attrName, false);
	}

	private Set<String> getTestDevices(String attrName, AttributeSet attrSet) {

		String value = getAttribute(attrName, attrSet);
		LVDOAdUtil.log(TAG, "testDevices in AttributeSet: " + value);
		Set<String> devices = new HashSet<String>();
		if (null != value) {
			// Splits on commas, trims each item and drops empty ones: " a, ,b " gives {"a", "b"}.
			// A missing attribute gives an empty set.
			String[] devicesArray = value.split(",");
			for (String device : devicesArray) {
				device = device.trim();
				if (device.length() != 0)
					devices.add(device);
			}
		}
		return devices;
	}

	/**
	 * Sizes the WebView to the ad size in pixels and makes this container as tall as the ad. With
	 * density 2.0, a 320x50 ad and a 1080-pixel screen, the WebView becomes 640x100 and the left
	 * margin under a FrameLayout parent is (1080 - 640) / 2 = 220. isCloseMraid forces fresh
	 * centered params even when params already exist. Any exception, such as having no WebView
	 * yet, is printed and the layout is left as it was.
	 */
	private void setLayoutParams(boolean isCloseMraid) {

		try {

			DisplayMetrics displayMetrics = getContext().getResources()
					.getDisplayMetrics();
			float pixelDensity = displayMetrics.density;
			float deviceWidth = displayMetrics.widthPixels;
			LVDOAdUtil.log(TAG, "deviceWidth: " + deviceWidth);

			float webViewLeftPos = (deviceWidth - (pixelDensity * adSize
					.getWidth())) / 2;

			int webViewHeight = 0;

			ViewGroup.LayoutParams params = adWebView.getLayoutParams();
			webViewHeight = (int) (pixelDensity * adSize.getHeight());

			if (params == null || isCloseMraid) {

				params = new RelativeLayout.LayoutParams(
						(int) (pixelDensity * adSize.getWidth()), webViewHeight);

				((RelativeLayout.LayoutParams) params).addRule(
						RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				adWebView.setLayoutParams(params);

			} else {
				// Set adWebViewHeight based on LayoutParam exists
				webViewHeight = adWebView.getLayoutParams().height;
				params.height = webViewHeight;

				// If Parent is Framelayout.layoutparam then change layoutparam
				// else use as it is.
				if (adWebView.getParent() instanceof FrameLayout) {
					params = new FrameLayout.LayoutParams(
							(int) (pixelDensity * adSize.getWidth()),
							webViewHeight);

					if (webViewLeftPos > 0) {
						((FrameLayout.LayoutParams) params).setMargins(
								(int) webViewLeftPos, 0, 0, 0);
					}

					adWebView.setLayoutParams(params);
				} else {
					RelativeLayout.LayoutParams centeredParams = new RelativeLayout.LayoutParams(
							(int) (pixelDensity * adSize.getWidth()),
							webViewHeight);
					centeredParams.addRule(
							RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					adWebView.setLayoutParams(centeredParams);
				}
			}

			// Only under a RelativeLayout parent does the container take parent width and the
			// computed ad height.
			if (getParent() instanceof RelativeLayout) {
				setLayoutParams(new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, webViewHeight));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getAttribute(String attrName, AttributeSet attrSet) {
		return attrSet
				.getAttributeValue(
						"http://schemas.android.com/apk/lib/com.elmelia.ads.lw",
						attrName);
	}

	private void initLayout() {
		setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setBackgroundColor(Color.BLACK);
	}

	/**
	 * The ad URL is built once here, so every timed refresh reuses the unit, size and targeting
	 * params captured at this point.
	 */
	private void startRequest() {
		try {
			final String adUrl = AdUrlBuilder.build(adUnitId, activity, adSize,
					targetParams);

			// fetch ad refresh time in secs
			try {
				refreshRate = LVDOAppResolverData
						.getIntValue("refreshRate");
			} catch (Exception e) {
				// If the value can't be read, refreshRate keeps its previous value (0 on the first
				// call), which leaves auto-refresh off.
				LVDOAdUtil
						.log(TAG,
								"error fetching adRefershTime from AppResolver Data");
			}

			// auto refresh only if refresh rate is at least 30 secs & adSize is banner
			if (refreshRate >= 30 && adSize == LVDOAdSize.BANNER)
				autoRefresh = true;

			// no auto refresh for DFP mediation ad view
			if (invocationType == LVDOConstants.LVDOInvocationType.LVDOInvocationDFPMediation) {
				Log.i(TAG, "LVDOInvocationDFPMediation");
				autoRefresh = false;
			}

			if (autoRefresh) {
				// start scheduler
				if (null == refreshTimer) {
					// Only one timer exists per view; stopLoading nulls it so a later request can
					// start a new one. The first run has no delay, then a run follows every
					// refreshRate seconds, so a rate of 45 gives a 45000 ms period.
					refreshTimer = new Timer();
					refreshTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							// Timer tasks run on a background thread, so the fetch is posted to
							// the Activity's UI thread, where the view and task work happens.
							activity.runOnUiThread(new Runnable() {
								public void run() {
									LVDOAdUtil.log(TAG, "Refresh ad called");
									fetchAd(adUrl);
								}
							});
						}
					}, 0, refreshRate * 1000);
				}
			} else {
				fetchAd(adUrl);
			}
		} catch (Exception e) {
			LVDOAdUtil.log(TAG, "Error in startTimerTask");
			e.printStackTrace();
		}
	}

	/**
	 * Called with the parsed config after a fetch. adConfig must be stored before initWebView,
	 * because initWebView reads its MRAID flag to choose the WebView type.
	 */
	protected void doAfterFetchAd(LVDOAdConfig adConfig) {

		LVDOAdUtil.log(TAG, "doAfterFetchAd called in AdView, adConfig is: "
				+ adConfig);

		ready = true;
		this.adConfig = adConfig;

		initWebView(activity, this.adSize);

		if (this.adConfig.isMraid()) {
			LVDOAdUtil.log(TAG, "Loading ad in mraid webView");
			((LVDOMraidView) adWebView).loadHtmlData(this.adConfig.getContent());
		} else {
			LVDOAdUtil.log(TAG, "Loading ad in simple webView");
			adWebView.loadDataWithBaseURL(null, this.adConfig.getContent(),
					"text/html", "UTF-8", null);
		}

		loadEndTime = System.currentTimeMillis();
		long totalTime = loadEndTime - loadStartTime;
		Log.i(TAG, "Total execution time to load ad is: " + (totalTime / 1000)
				+ " sec (" + totalTime + " ms )");

		// Both timestamps are zeroed after the log line.
		loadEndTime = loadStartTime = 0;
	}

	protected LVDOConstants.LVDOInvocationType getSDKInvocationType() {
		return invocationType;
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * Test devices read from XML are added to the caller's request before the targeting params are
	 * computed from it. If the resolver has no ad URL yet, AdInitTask runs first and startRequest
	 * follows in its callback; otherwise the request starts at once.
	 */
	public void loadAd(LVDOAdRequest request) {
		loadStartTime = System.currentTimeMillis();
		String adUrl = LVDOAppResolverData
				.getStringValue("adURL");
		if (null != testDevices && null != request) {
			for (String device : testDevices)
				request.addTestDevice(device);
		}
		this.targetParams = LVDOAdUtil.getFinalTargetParams(request,
				this.activity);
		if (adUrl == null) {
			AdInitTask adInitTask = new AdInitTask(this.activity, this,
					adListener);
			adInitTask.setAdUnitId(adUnitId);
			adInitTask.setCallback(new AdInitTask.InitCallback() {
				public void onInit() {
					startRequest();
				}
			});
			adInitTask.execute();
		} else {
			LVDOAdUtil.log(TAG, "AdInitTask already called");
			startRequest();
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// Pass on the configuration changed event to resize LVDOAdView to get
		// the correct size for the new screen configuration
		setLayoutParams(false);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDetachedFromWindow() {
		LVDOAdUtil.log(TAG, "AdView detached from window");

		// Children are removed and then destroyed, and the second destroy is skipped when both
		// fields hold the same view. The refresh timer and any pending fetch are then cancelled so
		// their callbacks don't reach the detached view.
		removeAllViews();

		if (adWebView != null)
			adWebView.destroy();

		if (previousWebView != null && previousWebView != adWebView)
			previousWebView.destroy();

		if (refreshTimer != null)
			refreshTimer.cancel();

		if (null != fetchTask)
			fetchTask.cancel(true);

		super.onDetachedFromWindow();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// Regaining focus after this view presented a full screen is treated as the end of
			// that screen.
			if (presented)
				resetPresented();
		}

		super.onWindowFocusChanged(hasFocus);
	}

	public void setAdClickListener(LVDOAdClickListener listener) {
		this.clickListener = listener;
	}

	public void setAdListener(LVDOAdListener listener) {
		this.adListener = listener;
	}

	public void setSDKInvocationType(LVDOConstants.LVDOInvocationType invocationType) {
		this.invocationType = invocationType;
	}

	public void stopLoading() {
		if (refreshTimer != null)
			refreshTimer.cancel();
		refreshTimer = null;
	}

	public LVDOAdView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initLayout();

		dismissListener = new DismissListener();
		// The XML constructor needs an Activity context; the cast throws ClassCastException for
		// any other context.
		activity = (Activity) context;
		// get attributes from XML
		adUnitId = getAttribute("adUnitId", attrs);

		// if adUnitId is not present, throw exception
		if (adUnitId == null || adUnitId.equals("")) {
			throw new RuntimeException(
					"Required XML attribute \"adUnitId\" missing");
		}

		String adSizeVal = getAttribute("adSize", attrs);
		LVDOAdUtil
				.log(TAG, "adSizeValue in AttributeSet: " + adSizeVal);
		adSize = parseAdSize(adSizeVal);

		if (adSize == null) {
			throw new RuntimeException("Attribute \"adSize\" invalid: "
					+ adSizeVal);
		}

		boolean loadAdOnCreate = getBooleanAttribute("loadAdOnCreate", attrs);
		LVDOAdUtil.log(TAG, "loadAdOnCreate in AttributeSet: "
				+ loadAdOnCreate);
		testDevices = getTestDevices("testDevices", attrs);
		// The TEST_EMULATOR placeholder is swapped for "emulator" before the set is passed into
		// requests.
		if (testDevices.contains("TEST_EMULATOR")) {
			testDevices.remove("TEST_EMULATOR");
			testDevices.add("emulator");
		}

		LVDOAdUtil.log(TAG, "mAdUnitId in AttributeSet: " + adUnitId);

		LVDOAdUtil.initializeSDK(adUnitId, context);
		// loadAdOnCreate is false when the attribute is absent, so a view from XML loads on its
		// own only when the attribute is set true.
		if (loadAdOnCreate) {
			LVDOAdRequest request = new LVDOAdRequest();
			if (null != testDevices)
				request.setTestDevices(testDevices);
			loadAd(request);
		}
	}

	public class DismissListener {

		public void dismiss() {
			if (adListener != null)
				adListener.onDismissScreen(LVDOAdView.this);
		}

		public void leaveApp() {
			if (adListener != null)
				adListener.onLeaveApplication(LVDOAdView.this);
		}

		public void onClick() {
			if (clickListener != null)
				clickListener.onClick(LVDOAdView.this);
		}

		public void presentScreen() {
			// presented is set only when a listener exists, so a later focus change reports a
			// dismiss only for screens the listener was told about.
			if (adListener != null) {
				presented = true;
				adListener.onPresentScreen(LVDOAdView.this);
			}
		}
	}
}
