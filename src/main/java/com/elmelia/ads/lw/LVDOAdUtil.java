package com.elmelia.ads.lw;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * SDK-wide helpers: the debug log, the SDK's app context, the events that LVDOAdView routes to
 * the last created ad view, and the targeting query of a request.
 */
public final class LVDOAdUtil {

	private static Context appContext;
	private static String adUnitId;

	private LVDOAdUtil() {
	}

	public static void log(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}

	public static synchronized void initializeSDK(String unitId, Context context) {
		adUnitId = unitId;
		appContext = context.getApplicationContext();
	}

	static synchronized Context getAppContext() {
		return appContext;
	}

	public static void presentListener() {
		LVDOAdView.present();
	}

	public static void dismissListener() {
		LVDOAdView.close();
	}

	public static void leaveAppListener() {
		LVDOAdView.leaveApp();
	}

	public static void clickListener() {
		LVDOAdView.click();
	}

	/**
	 * The request's targeting as query parameters, each starting with "&"; empty for no request.
	 * Example: gender FEMALE and age "30" give "&gender=female&age=30".
	 */
	public static String getFinalTargetParams(LVDOAdRequest request, Context context) {
		if (request == null) return "";
		StringBuilder sb = new StringBuilder();
		if (request.getGender() != null)
			append(sb, "gender", request.getGender().name().toLowerCase(Locale.US));
		append(sb, "age", request.getAge());
		if (request.getBirthday() != null)
			append(sb, "birthday", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(request.getBirthday()));
		if (request.getKeywords() != null && !request.getKeywords().isEmpty())
			append(sb, "keywords", TextUtils.join(",", request.getKeywords()));
		if (request.getLocation() != null) {
			append(sb, "lat", String.valueOf(request.getLocation().getLatitude()));
			append(sb, "lon", String.valueOf(request.getLocation().getLongitude()));
		}
		append(sb, "maritalStatus", request.getMaritalStatus());
		if (request.getTestDevices() != null && !request.getTestDevices().isEmpty())
			append(sb, "testDevices", TextUtils.join(",", request.getTestDevices()));
		return sb.toString();
	}

	private static void append(StringBuilder sb, String key, String value) {
		if (value == null || value.length() == 0) return;
		sb.append('&').append(key).append('=').append(Uri.encode(value));
	}
}
