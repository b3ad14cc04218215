/*
 * Sends event and screen-view hits to a client tracker and, when a usable master analytics id is
 * configured, to a second master tracker. Both trackers and the Context passed to initialize are
 * kept in static fields. initialize must be called once with a Context before tracking, and each
 * track method calls it again with the stored Context whenever either tracker is null. In a
 * debuggable build hits are only logged and never sent, and any exception during tracking is
 * logged rather than thrown.
 */
package com.android.viewerlib.utility;

import android.content.Context;

import com.android.viewerlib.Viewerlib;
import com.android.viewerlib.helper.Helper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Utility class for Google Analytics
 *
 */
public class Analytics {

	private static final String logTag = Analytics.class.getName();
	private static Context context;
	/**
	 * masterTracker stays null when no usable master id exists, so every track call re-enters
	 * initialize; the client tracker is still created only once because of its own null check.
	 */
	private static Tracker clientTracker,masterTracker;

	public static void initialize(Context mcontext) {
		context = mcontext;
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(mcontext);
		if(clientTracker == null)
		{
			clientTracker = analytics.newTracker(Viewerlib.getInstance().getClientAnalyticsId());
		}
		if(masterTracker == null)
		{
			String id = Viewerlib.getInstance().getMasterAnalyticsId();
			RWViewerLog.i(logTag, "Debug Tracked master analytics Id>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> " + id);
			// A null id, an empty id or the literal text "null" in any letter case leaves
			// masterTracker null, and the master side is then skipped.
			if(id != null && !id.isEmpty() && !id.equalsIgnoreCase("null"))
			masterTracker = analytics.newTracker(id);
		}
	}
	
	public static void trackEvent(String category, String action, String label, int value) {
		try {
			if(clientTracker==null || masterTracker == null)
				initialize(context);
			// The debuggable check returns before any send, so debug builds log which trackers
			// exist and report nothing.
			if (Helper.isDebuggable(context)) {
				if(clientTracker!=null)
					RWViewerLog.i(logTag, "Debug Tracked Event Client >>>>>>>>>>>>>>>>>>"+"category= "+category+" action= "+action+" label= "+label+" opt_value= "+value);
				if(masterTracker!=null)
					RWViewerLog.i(logTag, "Debug Tracked Event Master >>>>>>>>>>>>>>>>>>"+"category= "+category+" action= "+action+" label= "+label+" opt_value= "+value);
				return;
			}
			// If clientTracker is still null here, the resulting exception is caught below, and
			// the hit is dropped for both trackers.
			clientTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
			if(masterTracker!=null)
				masterTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
		} catch (Exception e) {
			RWViewerLog.i(logTag, "EXCEPTION::" + e);
		}
	}

	public static void trackPageView(String screenName) {
		try {
			if(clientTracker==null || masterTracker == null)
				initialize(context);
			if (Helper.isDebuggable(context)) {
				if(clientTracker!=null)
				RWViewerLog.i(logTag, "Debug Tracked pageviews Client>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> " + screenName);
				if(masterTracker!=null)
				RWViewerLog.i(logTag, "Debug Tracked pageviews Master>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> " + screenName);
				return;
			}
			// The screen name is stored on the tracker and attaches to this hit and to later hits
			// from the same tracker.
			clientTracker.setScreenName(screenName);
			clientTracker.send(new HitBuilders.ScreenViewBuilder().build());
			if(masterTracker!=null){
				masterTracker.setScreenName(screenName);
				masterTracker.send(new HitBuilders.ScreenViewBuilder().build());
			}
		} catch (Exception e) {
			RWViewerLog.i(logTag, "EXCEPTION::" + e);
		}
	}
}
