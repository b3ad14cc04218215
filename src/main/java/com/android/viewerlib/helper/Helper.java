/*
 * Static helpers used across the viewer library, covering analytics forwarding to a tracker and to
 * Firebase, permission and network checks, file deletion and sizing, DES string encryption,
 * hashing, image loading, and display-based sizing. Most methods stand alone, but a few keep state
 * in static fields. Display metrics and thumbnail width are computed on first call and reused, the
 * Firebase instance is fetched lazily, and the package name stays null until setPackageName runs.
 * Image loading is handed to LoadImageRunnable on the main looper. Most failures are caught and
 * turned into null, an empty string, or the unchanged input.
 */
package com.android.viewerlib.helper;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.viewerlib.Viewerlib;
import com.android.viewerlib.coredownloader.Filemanager;
import com.android.viewerlib.utility.Analytics;
import com.android.viewerlib.utility.MobileInfo;
import com.android.viewerlib.utility.RWViewerLog;
import com.android.viewerlib.utility.UserAgentProvider;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Helper {

	/**
	 * Filled on the first getScreenDisplay call and reused afterwards; getThumbWidth also reads it
	 * through that method.
	 */
	private static DisplayMetrics displayMetrics;
	/**
	 * Zero means not yet computed; getThumbWidth sets it once from the display density.
	 */
	private static int thumbWidth;
	public static boolean showUpdatePopUp = false;
	public final static String PUBLIC_KEY_PREF = "viewer.public_key_pref";

	private static Helper instance = null;
	/**
	 * Null until setPackageName is called; getPackageName returns whatever was stored last.
	 */
	private static String packageName;
	/**
	 * Fetched lazily by either Firebase tracking method on first use and shared after that.
	 */
	private static FirebaseAnalytics firebaseAnalytics;

	/**
	 * Sends one event to the Analytics tracker and to Firebase. The tracker is given 0 as its
	 * value while Firebase gets eventValue. eventLabel goes to Firebase as its action parameter,
	 * and the Firebase label is left empty. Any exception from either call is printed and
	 * swallowed.
	 */
	public static void AnalyticsEvent(Context context, final String eventAction, final String eventCategory,
			final String eventLabel, final int eventValue) {
		try {
			Analytics.trackEvent(eventAction, eventCategory, eventLabel, 0);
			Helper.trackFirebaseEvent(context, eventAction, eventCategory, eventLabel, "", eventValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as AnalyticsEvent but sends only to the Analytics tracker, again with a value of 0;
	 * context and eventValue are not used.
	 */
	public static void AnalyticsGoogleEvent(Context context, final String eventAction, final String eventCategory,
			final String eventLabel, final int eventValue) {
		try {
			Analytics.trackEvent(eventAction, eventCategory, eventLabel, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records a page view with the tracker and a Firebase "screenview" event whose category is the
	 * screen name prefixed with "E-PAPER|", so "Home" becomes "E-PAPER|Home".
	 */
	public static void AnalyticsPage(Context context, String screenName) {
		try {
			Analytics.trackPageView(screenName);

			String category = "E-PAPER|" + screenName;
			Helper.trackFirebaseEvent(context, "screenview", category, "", "", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void ShowToast(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns the 16-byte MD5 digest of the input, or null if the platform has no MD5
	 * implementation.
	 */
	private static byte[] computeMd5(byte[] bytes) {
		byte[] digest = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(bytes);
			digest = md.digest();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
		return digest;
	}

	/**
	 * True only when READ_MEDIA_IMAGES is granted to the app.
	 */
	public static boolean checkIfAlreadyhaveReadImagePermission(Context mContext) {
		int readimage = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_MEDIA_IMAGES);
		if (readimage == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True only when both READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE are granted; if either
	 * is missing the result is false.
	 */
	public static boolean checkIfAlreadyhaveWritePermission(Context mContext) {
		int readResult = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
		int writeResult = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (readResult == PackageManager.PERMISSION_GRANTED && writeResult == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Deletes the path recursively, depth-first, so each directory is already emptied when its own
	 * delete runs. Each delete is logged before it is attempted, and File.delete results are not
	 * checked.
	 */
	public static void clearExtFile(String str) {
		File file = new File(str);
		if (file.isDirectory()) {
			if (file.list().length > 0) {
				for (String child : file.list()) {
					File f = new File(file, child);
					clearExtFile(f.getAbsolutePath());
				}
			}
			RWViewerLog.i("com.android.viewerlib.helper.Helper", "deleted ext Dir ::" + file.getAbsolutePath());
			file.delete();
		} else {
			RWViewerLog.i("com.android.viewerlib.helper.Helper", "deleted ext File ::" + file.getAbsolutePath());
			file.delete();
		}
	}

	/**
	 * Deletes one entry named str inside the app cache directory. It does not recurse, so a
	 * non-empty directory there stays in place.
	 */
	public static void clearIntFile(Context context, String str) {
		File file = new File(new File(context.getCacheDir().getAbsolutePath()), str);
		file.delete();
	}

	// Decrypt string using DES
	public static String decryptString(String value, String seed) {
		// Starts as the input so that any failure below returns the ciphertext unchanged.
		String decryptedValue = value;

		try {
			// DESKeySpec takes the first 8 bytes of the UTF-8 seed as the key. A seed shorter than
			// 8 bytes throws InvalidKeyException, and the input is then returned.
			DESKeySpec keySpec = new DESKeySpec(seed.getBytes("UTF8"));
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey key = keyFactory.generateSecret(keySpec);

			// The value must be Base64 as produced by encryptString with the same seed.
			byte[] encrypedPwdBytes = Base64.decode(value, Base64.DEFAULT);
			// cipher is not thread safe

			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);

			byte[] decrypedValueBytes = (cipher.doFinal(encrypedPwdBytes));
			decryptedValue = new String(decrypedValueBytes);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return decryptedValue;
	}

	/**
	 * Deletes a file or directory tree depth-first. It returns false as soon as any child cannot
	 * be deleted and leaves the remaining entries in place.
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
	 * Scales dp by horizontal pixels per inch relative to 160; for example, xdpi 320 and dp 10
	 * give 10 * 2 = 20 px.
	 */
	public static int dpToPx(Context mContext, int dp) {
		float density = mContext.getResources().getDisplayMetrics().xdpi;
		return Math.round(dp * (density / 160));
	}

	// Encrypt string using DES
	public static String encryptString(String value, String seed) {
		// Starts as the plaintext; any exception below leaves it as the return value.
		String encryptedString = value;
		try {
			DESKeySpec keySpec = new DESKeySpec(seed.getBytes("UTF8"));
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey key = keyFactory.generateSecret(keySpec);

			byte[] cleartext = value.getBytes("UTF8");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, key);

			// The ciphertext is Base64-encoded so it can be stored as text and passed back to
			// decryptString with the same seed.
			encryptedString = Base64.encodeToString(cipher.doFinal(cleartext), Base64.DEFAULT);

		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedString;
	}

	public static String extractYTId(String ytUrl) {
		String vId = "error";

		String pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";

		Pattern compiledPattern = Pattern.compile(pattern);
		Matcher matcher = compiledPattern.matcher(ytUrl);

		if (matcher.find()) {
			vId = matcher.group();
		}

		return vId;
	}

	/**
	 * Reduces an app JSON to a mode of "a" or "s" plus a data array holding only each entry's key.
	 * Mode "all" maps to "a" and any other mode to "s". A missing mode, data array or key throws
	 * JSONException, which is printed and makes the result null.
	 */
	public static String filterJson(String appJson) {
		try {
			JSONArray data = null;
			JSONArray arrDataChild = null;
			JSONObject json = null;
			JSONObject jsonChild = null;

			json = new JSONObject(appJson);
			jsonChild = new JSONObject();
			if (json.getString("mode").equals("all")) {
				jsonChild.put("mode", "a");
			} else {
				jsonChild.put("mode", "s");
			}

			data = json.getJSONArray("data");
			arrDataChild = new JSONArray();
			for (int i = 0; i < data.length(); i++) {
				JSONObject jsonTemp = data.getJSONObject(i);

				JSONObject jTemp = new JSONObject();
				jTemp.put("key", jsonTemp.getString("key"));
				arrDataChild.put(jTemp);
			}

			jsonChild.put("data", arrDataChild);

			return jsonChild.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the versionName of the calling app's own package, or null if the lookup throws.
	 */
	public static String getAppVersion(Context ctx) {
		String versionName = null;
		PackageManager packageManager = ctx.getPackageManager();
		try {
			versionName = packageManager.getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (Exception ex) {
			RWViewerLog.e("com.android.viewerlib.helper.Helper", "getAppVersion :: Exception==" + ex);
			versionName = null;

		}

		return versionName;
	}

	/**
	 * Decodes the image file and returns at most its top 100 rows at full width: a 400x300 image
	 * gives 400x100, and a 400x60 image keeps all 60 rows. Returns null if decoding fails or
	 * throws.
	 */
	public static Bitmap getBitmapFromFilePath(File file) {
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap == null)
				return null;
			int height = bitmap.getHeight() > 100 ? 100 : bitmap.getHeight();
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), height);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Fetches src with a blocking HTTP GET, buffers the whole body and decodes it as a bitmap.
	 * Returns null when decoding yields nothing or any exception occurs, and both cases are
	 * logged.
	 */
	public static Bitmap getBitmapFromURL(String src) {
		Bitmap mBmp = null;
		RWViewerLog.d("com.android.viewerlib.helper.Helper", "file src>>>" + src);
		try {
			URL url = new URL(src);
			HttpGet httpRequest = new HttpGet(url.toURI());
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpRequest);
			HttpEntity entity = response.getEntity();
			BufferedHttpEntity b_entity = new BufferedHttpEntity(entity);
			InputStream input = b_entity.getContent();
			mBmp = BitmapFactory.decodeStream(input);
			if (mBmp == null) {
				RWViewerLog.d("com.android.viewerlib.helper.Helper", "error in creating bitmap");
				return null;
			}
			return Bitmap.createBitmap(mBmp, 0, 0, mBmp.getWidth(), mBmp.getHeight());
		} catch (Exception e) {
			RWViewerLog.d("com.android.viewerlib.helper.Helper", "exception in bitmap >>>" + e);
			return null;
		}
	}

	/**
	 * Rewrites PNG or JPG/JPEG URLs, judged by the text after the last dot, to a fixed endpoint
	 * when the matching Viewerlib flag is on, passing the original URL-encoded as the in
	 * parameter. The check ignores case, so "page.JPG" matches. "page.png?v=1" yields ".png?v=1"
	 * and is left unchanged, as are null and dot-less URLs.
	 */
	public static String getChunkFinalUrlV2(String url) {
		if (url == null)
			return url;
		if (url.lastIndexOf(".") == -1)
			return url;
		String extention = url.substring(url.lastIndexOf(".")).toLowerCase();
		try {
			if (extention.equalsIgnoreCase(".png") && Viewerlib.getInstance().getEnableWebpPNG()) {
				url = "https://webpcache.example/index.php?in=" + URLEncoder.encode(url, "UTF-8");
			} else if ((extention.equalsIgnoreCase(".jpg") || extention.equalsIgnoreCase(".jpeg"))
					&& Viewerlib.getInstance().getEnableWebpJPG()) {
				url = "https://webpcache.example/index.php?in=" + URLEncoder.encode(url, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {

		}

		return url;
	}

	public static String getCollectionId(Context ctx) {
		return Viewerlib.getInstance().getCollectionId(ctx);
	}

	public static String getCollectionToken(Context ctx) {
		return Viewerlib.getInstance().getCollectionToken(ctx);
	}

	public static String getDefaultUserAgent() {
		return UserAgentProvider.userAgent;
	}

	/**
	 * Builds the device description through MobileInfo; any exception is printed and yields null.
	 */
	public static String getDeviceJson(Context context) {
		try {
			MobileInfo mobileInfo = new MobileInfo(context);
			return mobileInfo.getDeviceInfoJSON();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns 0 for a null or missing file and the length of a plain file. A directory is walked
	 * breadth-first with a work list: each child's length() is added and child directories are
	 * queued. Subdirectory entries' own lengths are therefore counted, but the starting
	 * directory's is not, and directories whose listFiles is null are skipped.
	 */
	public static long getFileSize(File file) {
		if (file == null || !file.exists()) {
			RWViewerLog.d("showDownloadStat", "file not exist or null");
			return 0;
		}
		if (!file.isDirectory()) {
			RWViewerLog.d("showDownloadStat", "file not directory.returning file lenght");
			return file.length();
		}
		long length = 0;
		List<File> files = new LinkedList<File>();
		files.add(file);
		while (!files.isEmpty()) {
			File f = files.remove(0);
			if (!f.exists())
				continue;
			File[] children = f.listFiles();
			if (children == null || children.length == 0)
				continue;
			for (File child : children) {
				length += child.length();
				if (child.isDirectory())
					files.add(child);
			}
		}
		return length;
	}

	/**
	 * Lazily creates one shared Helper on first call; every method here is static and the class
	 * has no instance fields, so the instance carries no state.
	 */
	public static Helper getInstance() {
		if (instance == null)
			instance = new Helper();
		return instance;
	}

	/**
	 * Reads the MD5 digest as a signed big integer, drops the sign and prints it in base 36. The
	 * result is a short lowercase key whose length varies with the digest value, and the input is
	 * encoded with the platform default charset.
	 */
	public static String getMD5Hex(String input) {
		byte[] encodedBytes = computeMd5(input.getBytes());
		BigInteger md5Bytes = new BigInteger(encodedBytes);
		md5Bytes = md5Bytes.abs();
		return md5Bytes.toString(36);
	}

	public static String getPackageName() {
		return packageName;
	}

	public static String getRWToken(Context ctx) {
		return Viewerlib.getInstance().getRWToken(ctx);
	}

	/**
	 * Read from the default display only on the first call; later calls return the same object
	 * whatever context is passed.
	 */
	public static DisplayMetrics getScreenDisplay(Context mContext) {
		if (displayMetrics == null) {
			displayMetrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		}
		return displayMetrics;
	}

	public static SecretKey getSeceretKey(Context ctx) {
		return Filemanager.getSeceretKey(ctx);
	}

	/**
	 * Picks a thumbnail width from screen density once and caches it. TV density gives 213;
	 * otherwise density 2.5 and up gives 266, 2.0 gives 213, 1.5 gives 160, 1.0 gives 106, and
	 * anything lower gives 80. For example, density 3.0 yields 266.
	 */
	public static int getThumbWidth(Context context) {
		if (thumbWidth == 0) {
			displayMetrics = getScreenDisplay(context);

			if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_TV) {
				thumbWidth = 213;
			} else if (displayMetrics.density >= 2.5) {
				thumbWidth = 266;
			} else if (displayMetrics.density >= 2.0) {
				thumbWidth = 213;
			} else if (displayMetrics.density >= 1.5) {
				thumbWidth = 160;
			} else if (displayMetrics.density >= 1.0) {
				thumbWidth = 106;
			} else {
				thumbWidth = 80;
			}
		}

		return thumbWidth;
	}

	/**
	 * Treats dt as a UTC time in yyyy-MM-dd HH:mm:ss, formats it in the device time zone and
	 * parses it back with that same formatter, which gives the same instant. It then returns a
	 * relative phrase such as "5 minutes ago" at one-second granularity. Unparseable input gives
	 * an empty string.
	 */
	public static CharSequence getTimeAgoString(String dt) {
		try {
			SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date parsed = sourceFormat.parse(dt);

			SimpleDateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			destFormat.setTimeZone(TimeZone.getDefault());

			String result = destFormat.format(parsed);
			return DateUtils.getRelativeTimeSpanString(destFormat.parse(result).getTime(), System.currentTimeMillis(),
					DateUtils.SECOND_IN_MILLIS);
		} catch (ParseException ex) {
			return "";
		}
	}

	/**
	 * Hyphens become underscores, the text is cut to 30 characters, and only then are other
	 * characters removed, so the result can be shorter than 30: "my-event name!" becomes
	 * "my_eventname".
	 */
	public static String getValidEventNameFromString(String title) {
		// max character length = 30
		// only alphanumeric & _
		String validTitle = title.replace("-", "_");
		validTitle = validTitle.substring(0, Math.min(30, title.length()));
		validTitle = validTitle.replaceAll("[^A-Za-z0-9_]", "");
		return validTitle;
	}

	/**
	 * Wraps the configured viewer directory name in slashes, so "viewer" becomes "/viewer/".
	 */
	public static String getViewerDirectory() {
		return "/" + Viewerlib.getInstance().getViewerDir() + "/";
	}

	/**
	 * Hashes the message with the named algorithm (upper-cased, so "sha-256" works) and returns
	 * lowercase hex, or null if the algorithm is unknown.
	 */
	public static String hashString(String message, String algorithm) {
		try {
			MessageDigest digest = MessageDigest.getInstance(algorithm.toUpperCase());
			byte[] hashedBytes = digest.digest(message.getBytes());

			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < hashedBytes.length; i++) {
				// OR-ing 0x100 forces three hex digits so the substring keeps a leading zero: byte
				// 0x0A gives "10a" and then "0a".
				sb.append(Integer.toHexString((hashedBytes[i] & 0xFF) | 0x100).substring(1, 3));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException ex) {
			return null;
		}
	}

	/**
	 * Reads FLAG_DEBUGGABLE from the app's ApplicationInfo; false if the package lookup fails.
	 */
	public static boolean isDebuggable(Context ctx) {
		boolean debuggable = false;

		PackageManager pm = ctx.getPackageManager();
		try {
			ApplicationInfo appinfo = pm.getApplicationInfo(ctx.getPackageName(), 0);
			debuggable = (0 != (appinfo.flags &= ApplicationInfo.FLAG_DEBUGGABLE));
		} catch (PackageManager.NameNotFoundException e) {
			/* debuggable variable will remain false */
		}

		return debuggable;
	}

	/**
	 * Matches by fully qualified class name against each running service the ActivityManager
	 * reports.
	 */
	public static boolean isMyServiceRunning(Context mContext, Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True whenever any active network is reported, without checking whether it is actually
	 * connected.
	 */
	public static boolean isNetworkAvailable(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netinfo = cm.getActiveNetworkInfo();

		if (netinfo != null) {

			return true;
		} else {
			return false;
		}

	}

	/**
	 * Does nothing for a null or empty URL. Plain http is upgraded to https, then the Picasso load
	 * is posted to the main looper so the ImageView is touched on the UI thread. LoadImageCallback
	 * hides the progress bar, if one was given, on success.
	 */
	public static void loadImage(Context ctx, String url, ImageView imageViewThumb, ProgressBar progressBar) {
		if (url == null || url.isEmpty()) {
			return;
		}

		url = url.replace("http://", "https://");

		Handler mainHandler = new Handler(Looper.getMainLooper());
		Runnable myRunnable = new LoadImageRunnable(url, imageViewThumb, progressBar);
		mainHandler.post(myRunnable);
	}

	public static String readCipherData(Context ctx, File file) {

		return Filemanager.readCipherData(ctx, file);
	}

	public static String readData(File file) {

		return Filemanager.readData(file);
	}

	/**
	 * Stores the context's package name for later getPackageName calls and returns it.
	 */
	public static String setPackageName(Context ctx) {
		packageName = ctx.getPackageName();
		return packageName;
	}

	/**
	 * The event name is passed through getValidEventNameFromString before logging; category,
	 * action, label and value go into the event's parameter bundle.
	 */
	public static void trackFirebaseEvent(Context mContext, String eventName, String category, String action,
			String label, int value) {
		if (firebaseAnalytics == null) {
			firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
		}

		Bundle bundle = new Bundle();
		bundle.putString("category", category);
		bundle.putString("action", action);
		bundle.putString("label", label);
		bundle.putLong("value", value);

		firebaseAnalytics.logEvent(Helper.getValidEventNameFromString(eventName), bundle);
	}

	/**
	 * Logs the caller's bundle as-is, using the sanitised category as the event name.
	 */
	public static void trackFirebaseEventWithParam(Context mContext, String category,
			Bundle bundle) {
		if (firebaseAnalytics == null) {
			firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
		}
		firebaseAnalytics.logEvent(Helper.getValidEventNameFromString(category), bundle);

	}

	/**
	 * Picks grid columns by width: 1920 or more gives 4, 1280 to 1919 gives 3, and anything
	 * smaller gives 2; for example, 1500 gives 3.
	 */
	public static int getGridViewColumn(int width) {
		int column = 2;

		if (width >= 1920) {
			column = 4;
		} else if (width >= 1280) {
			column = 3;
		}
		return column;
	}
}
